package com.dranorex.market.transaction.aemo.proc.cats;

/**
 * This subclass inherits process() unchanged and supplies only the reason-code lookup.
 */
public class ChangeRequestTransactionProcessor extends ChangeRequestTransaction {

    /*
    * Returns the processor for the given reason code; none is mapped yet, so null is returned
    * */
    @Override
    public CRTransaction getCRProc(String sReasonCode) {

        CRTransaction oCR = null;

        if(null != sReasonCode && false == sReasonCode.isEmpty()){

            // A "1000" code is matched ignoring case, but the branch assigns nothing.
            if(true == sReasonCode.equalsIgnoreCase("1000")){

            }

        }


        return  oCR;
    }
}
