package com.dranorex.market.transaction.aemo;

import com.dranorex.market.transaction.Transaction;
import com.dranorex.market.transaction.TransactionProcessor;
import com.dranorex.market.transaction.aemo.proc.AckTransaction;

public class AEMOTransactionProcessor extends TransactionProcessor {
	
	

	/**
	 * Only "ACK", in any letter case, maps to a transaction; null, empty or other codes give null.
	 */
	@Override
	public Transaction getTransaction(String sCode) {
		
		Transaction oTrans = null;
		if(null != sCode && false == sCode.isEmpty() && 
		   true == sCode.equalsIgnoreCase("ACK")){
			oTrans = new AckTransaction();
		}
		
		
		return oTrans;
	}

}
