/*
 * Customer statuses, each with a one-letter code and a description, resolved from that code.
 */
package com.dranorex.market.type;

public enum CustomerStatus {

    ACTIVE("A", "Active"),
    CLOSED("D", "Closed"),
    INACTIVE("I", "Inactive"),
    CANCELLED("L", "Cancelled"),
    COOLED_OFF("O", "Cooled off"),
    PENDING("P", "Pending"),
    VERIFIED("V", "Verified"),
    CHURN_OUT("T", "Churn out");

    private String code;
    private String desc;

    private CustomerStatus(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Walks the constants comparing codes case-insensitively, so "a" yields ACTIVE; null or an
     * unknown letter yields null.
     */
    public static CustomerStatus getByCode(String key) {

        for (int i = 0; i < values().length; i++) {

            if (values()[i].getCode().equalsIgnoreCase(key)) {
                return values()[i];
            }
        }
        return null;
    }

    public String getCode() {
        return this.code;
    }

    public String getDesc() {
        return this.desc;
    }
}
