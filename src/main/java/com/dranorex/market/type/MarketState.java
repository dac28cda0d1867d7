/*
 * Application states for change request records, each with a readable description, such as PVAL
 * for "Pending Validation".
 */
package com.dranorex.market.type;

/**
 * Application state values on CATS Change Request records
 */
public enum MarketState {

    CAN("Cancelled"),
    COM("Completed"),
    INIT("Initiated"),
    NOT("Notification"),
    OBJ("Objected"),
    PEND("Pending"),
    PVAL("Pending Validation"),
    REJ("Rejected"),
    REQ("Requested");

    private String desc;


    MarketState(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
