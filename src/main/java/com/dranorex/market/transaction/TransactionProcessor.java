/*
 * Runs a transaction chosen by code: subclasses map the code to a Transaction, and process runs
 * it.
 */
package com.dranorex.market.transaction;

import com.dranorex.market.common.UTBConstants;

public abstract class TransactionProcessor {

	public final UTBConstants.ResultCode process(String sCode){
		
		// Returned unchanged when no transaction matches the code.
		UTBConstants.ResultCode  oRes = UTBConstants.ResultCode.EXCEPTION_1;
		
		Transaction oTrans = getTransaction(sCode);
		if(null != oTrans){
			oRes = oTrans.process();
		}else{
			System.out.println("Error: Transaction can't be found");
		}
		
		return oRes;
	}
	
	public abstract Transaction getTransaction(String sCode);

}
