/*
 * Transaction codes defined by the application alongside the standard ones, each with a
 * description, looked up by exact constant name with UNKNOWN as the fallback.
 */
package com.dranorex.market.type;

/**
 * Values manually added by application - NOT to be found within the normal AEMO codes
 */
public enum InternalTranCode {

    PMD("ProvideMeterDataRequest"),
    VMD("VerifyMeterDataRequest"),
    /**
     * These constants use mixed-case names equal to their descriptions, and getByKey compares
     * case-sensitively, so the key must be spelt exactly, for example "ServiceOrderResponse".
     */
    ServiceOrderResponse("ServiceOrderResponse"),
    CustomerDetailsRequest("CustomerDetailsRequest"),
    MeterFaultAndIssueNotification("MeterFaultAndIssueNotification"),
    NotifiedParty("NotifiedParty"),
    CSVIntervalData("CSVIntervalData"),
    CSVConsumptionData("CSVConsumptionData"),
    MXN("Meter Exchange Notification"),
    NTN("Network Tariff Notification"),
    UNKNOWN("Unknown");

    private String desc;

    private InternalTranCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public static InternalTranCode getByKey(String key) {
        for (InternalTranCode state : values()) {
            if (state.name().equals(key))
                return state;
        }
        return UNKNOWN;
    }
}
