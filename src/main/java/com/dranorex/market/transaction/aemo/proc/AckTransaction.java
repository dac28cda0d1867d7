/*
 * Transaction whose process only prints a line to standard output and returns FAIL each time.
 */
package com.dranorex.market.transaction.aemo.proc;

import com.dranorex.market.common.UTBConstants;
import com.dranorex.market.transaction.Transaction;

public class AckTransaction implements Transaction {

	@Override
	public UTBConstants.ResultCode process() {
		
		UTBConstants.ResultCode  oRes = UTBConstants.ResultCode.FAIL;
		System.out.println("ACK Transaction");
		
		return oRes;
	}

}
