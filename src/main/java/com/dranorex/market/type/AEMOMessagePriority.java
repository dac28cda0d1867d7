/*
 * Maps each local priority constant to the schema's TransactionPriority and back, with two static
 * lookups that match constant names case-insensitively and return null when nothing matches.
 */
package com.dranorex.market.type;

import aemo.asexml.TransactionPriority;

/**
 * AEMO Message Priority Type, mapped to the Priority field in the transactions.
 */
public enum AEMOMessagePriority {

    HIGH(TransactionPriority.HIGH),
    MEDIUM(TransactionPriority.MEDIUM),
    LOW(TransactionPriority.LOW);

    private TransactionPriority transactionPriority;

    private AEMOMessagePriority(TransactionPriority transactionPriority)  {
        this.transactionPriority = transactionPriority;
    }

    /**
     * Matches by enum name rather than by the stored field, so a TransactionPriority named HIGH
     * yields HIGH; an unmatched name yields null, and a null argument throws NullPointerException
     * at transactionPriority.name().
     */
    public static AEMOMessagePriority getByTransactionPriority(TransactionPriority transactionPriority)  {
        for(AEMOMessagePriority aemoMessagePriority: AEMOMessagePriority.values() )  {
            if ( aemoMessagePriority.name().equalsIgnoreCase(transactionPriority.name() ) ){
                return aemoMessagePriority;
            }
        }
        return null;
    }

    /**
     * Case-insensitive, so "low" yields LOW; a null or unlisted key yields null.
     */
    public static AEMOMessagePriority getByKey(String key)  {
        for(com.dranorex.market.type.AEMOMessagePriority aemoMessagePriority: com.dranorex.market.type.AEMOMessagePriority.values() )  {
            if ( aemoMessagePriority.name().equalsIgnoreCase(key) ){
                return aemoMessagePriority;
            }
        }
        return null;
    }

    public TransactionPriority getTransactionPriority()  {
        return transactionPriority;
    }
}
