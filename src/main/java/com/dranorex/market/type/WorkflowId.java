/*
 * Enumerates workflow identifiers, each with a description, and resolves a name string back to its
 * constant, with UNKNOWN as the fallback for unmatched input.
 */
package com.dranorex.market.type;

public enum WorkflowId {
    
    /**
     * Constant names are the keys that getByKey accepts; the descriptions are free text and play
     * no part in the lookup.
     */
    WF00001("Rejected"),
    WF00002("Objected"),
    WF00003("Data Request"),
    WF00004("Cancelled"),
    WF00005("Move Out Final Read"),
    WF00006("Create NMI Request"),
    WF00007("NMI Discovery Error - Error DESC"),
    WF00008("NMI Discovery Address Mismatch"),
    WF00009("NMI Discovery 3 Complete"),
    WF00010("NMI Discovery Address Not Verified"),
    WF00011("NMI Discovery Invalid NMI"),
    WF00012("NMI Discovery No Participant ID"),
    WF00013("NMI Discovery Review"),
    WF00014("NMI Discovery Rejected"),
    WF00015("Transfer Cancelled"),
    WF00016("Transfer Objected"),
    WF00017("Transfer Request Rejected"),
    WF00018("Customer churning out"),
    WF00019("Debt objection review"),
    WF00020("Completion"),
    WF00021("Read Fail Notification"),
    WF00022("Review Transfer Correction"),
    WF00023("Service Order Re-energisation"),
    WF00024("Billing adjustment"),
    WF00025("Create NMI Completion"),
    WF00026("Provide Meter Data Request"),
    WF00027("Meter Data Notification"),
    WF00028("PMD Internal Error"),
    WF00029("PMD Rejection"),
    WF00030("VMD Rejection"),
    WF00031("Meter Exchange Notification"),
    WF00032("Network Tariff Notification"),
    WF00033("Embedded Network Child Created"),
    WF00034("No Parent NMI Found"),
    WF00035("Hold - Future Transfer"),
    WF00036("Parent NMI is not active"),
    WF00037("Parent NMI Not Found"),
    WF00038("Multiple Potential Parent NMIs"),
    WF00039("Manual Transfer Request"),
    WF00040("Meter Exchange Notification - Adjustment"),
    WF00041("Changed Meter Installation Details"),
    WF00042("Meter Details Changed - Adjustment"),
    WF00043("Network Tariff Code Change"),
    WF00044("Create/Change NMI Datastream"),
    WF00045("Next Schedule Read Date Changed"),
    WF00046("Backdate NMI Start Date"),
    WF00047("Change NMI"),
    WF00048("Change Parent Name"),
    WF00049("Change Role"),
	WF00050("Service Order Response Received"),
	WF00051("Service Order Rejected"),
	/**
	 * Numbering jumps from WF00051 to WF00055, so the keys WF00052 to WF00054 have no constant and
	 * getByKey returns UNKNOWN for them.
	 */
	WF00055("Sent CSDN"),
    WF00056("Customer Details Request"),
    WF00057("Life Support Request Received"),
    WF00058("Life Support Notificaiton Received"),
    WF00059("Life Support Notificaiton Sent"),
    WF00060("No Life Support Notification Sent"),
    WF00061("No Customer Details Notification Sent"),
    WF00062("No Site Access Details Notification Sent"),
    WF00063("Sent Site Access Notification"),
    WF00064("Site Access Details Request"),
    /**
     * Fallback returned by getByKey; its description is the same text as its name.
     */
    UNKNOWN("UNKNOWN")
	;
    
    /**
     * Human-readable label for the workflow, set once per constant by the private constructor and
     * afterwards only read through getDesc.
     */
    private String desc;

    private WorkflowId(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }
    
    /**
     * Scans values() in declaration order and compares each constant's name exactly. For example,
     * "WF00020" yields WF00020, while "wf00020", a key without the leading zeros such as "WF20",
     * or null all fall through to UNKNOWN.
     */
    public static WorkflowId getByKey(String key) {
        for (WorkflowId code : WorkflowId.values()) {
            if (code.name().equals(key)) {
                return code;
            }
        }
        return UNKNOWN;
    }
}
