/*
 * Maps the one-letter direction codes "I" and "O" to the inbound and outbound flows, each with a
 * description.
 */
package com.dranorex.market.type;

public enum TransactionMessageFlow {
	
	INBOUND("I","Inbound"), 
	OUTBOUND("O","Outbound");
	
	private String code;
	private String desc;
	
	private TransactionMessageFlow(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
	
	/**
	 * Compares codes ignoring case, so "o" gives OUTBOUND; null or any other key returns null
	 * rather than a default constant.
	 */
	public static TransactionMessageFlow getByCode(String key) {
        for (int i=0; i < TransactionMessageFlow.values().length;i++) {
            if (TransactionMessageFlow.values()[i].getCode().equalsIgnoreCase(key)) {
                return TransactionMessageFlow.values()[i];
            }
        }
        return null;
    }

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
	
}
