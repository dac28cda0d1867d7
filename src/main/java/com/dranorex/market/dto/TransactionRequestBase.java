/*
 * Base for request DTOs, carrying only the initiating transaction's identifier, which is null
 * until set.
 */
package com.dranorex.market.dto;

public class TransactionRequestBase {
    private String initiatingTransactionId;

    public String getInitiatingTransactionId() {
        return initiatingTransactionId;
    }

    public void setInitiatingTransactionId(String initiatingTransactionId) {
        this.initiatingTransactionId = initiatingTransactionId;
    }
}
