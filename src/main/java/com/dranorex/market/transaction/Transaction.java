/*
 * A runnable unit of work whose single call returns a result code.
 */
package com.dranorex.market.transaction;

import com.dranorex.market.common.UTBConstants;

public interface Transaction {
	UTBConstants.ResultCode process();
}
