/*
 * Abstract base for change request transactions. Its process method prints one line and always
 * returns FAIL, and subclasses map reason codes to CRTransaction handlers.
 */
package com.dranorex.market.transaction.aemo.proc.cats;

import com.dranorex.market.common.UTBConstants;
import com.dranorex.market.transaction.Transaction;

public abstract class ChangeRequestTransaction implements Transaction {
    @Override
    public UTBConstants.ResultCode process() {

        UTBConstants.ResultCode oRes = UTBConstants.ResultCode.FAIL;
        System.out.println("Change Request Transaction");
        return oRes;
    }

    public abstract CRTransaction getCRProc(String reasonCode);
}
