/*
 * Status codes of a CATS change request, each with a readable description; getByKey needs the
 * exact, case-sensitive constant name and returns UNKNOWN for null or unmatched keys.
 */
package com.dranorex.market.type;

/**
 * Transaction status for a CATS change request instance.
 */
public enum CATSChangeStatusCode {
    CAN("Cancelled"),
    COM("Completed"),
    OBJ("Objected"),
    PEND("Pending"),
    REJ("Rejected"),
    REQ("Requested"),
    UNKNOWN("Unknown");

    private String desc;
    private CATSChangeStatusCode(String desc) {
        this.desc=desc;
    }

    public String getDesc() {
        return desc;
    }

    public static CATSChangeStatusCode getByKey(String key)  {
        for(CATSChangeStatusCode code: CATSChangeStatusCode.values() )  {
            if ( code.name().equals(key) ) {
                return code;
            }
        }
        return UNKNOWN;
    }

}
