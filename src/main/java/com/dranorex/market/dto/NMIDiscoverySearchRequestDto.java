package com.dranorex.market.dto;

/**
 * Request for an NMI discovery search. Only the NMI and the reason are set by callers; added by,
 * group number and the initiating transaction id stay null/0 unless set.
 */
public class NMIDiscoverySearchRequestDto extends TransactionRequestBase {
    private String nmi;
    private String reason;
    private String addedBy;
    private int groupno;

    public NMIDiscoverySearchRequestDto() {
    }

    public String getNmi() {
        return nmi;
    }

    public void setNmi(String nmi) {
        this.nmi = nmi;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAddedBy() {
        return addedBy;
    }

    public int getGroupno() {
        return groupno;
    }
}
