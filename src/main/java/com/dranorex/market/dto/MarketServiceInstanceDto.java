/*
 * Carries one service instance of an NMI as a mutable bean whose setters store each value as
 * given. The ids and counters are primitive ints and the two flags are primitive booleans, so any
 * that were not set read 0 or false; every other field is a reference and reads null until it is
 * set.
 */
package com.dranorex.market.dto;

import java.math.BigDecimal;
import java.util.Date;

import aemo.asexml.SensitiveLoadType;

import com.dranorex.market.type.ServiceInstanceStatus;

/**
 * One row of tbl_MS_SERVICE_INSTANCE, plus the NMI (ServiceID) and its checksum from
 * tbl_MS_SERVICE. Note the setter spelling setplanSeqId, which callers use.
 */
public class MarketServiceInstanceDto {
    private int rowId;                   // row_id
    private int serviceRowId;            // service_row_id (tbl_MS_SERVICE.row_id)
    private String serviceId;            // ServiceID (the NMI)
    /**
     * Held as an int apart from serviceId; nothing here computes the checksum or checks it against
     * the NMI.
     */
    private int checkSum;                // ServiceID_checksum
    private int custno;                  // custno
    private int lineseqno;               // lineseqno
    private int planSeqId;               // planseqid
    private ServiceInstanceStatus statusInternal; // status_internal
    /**
     * The three Date fields keep the caller's object itself, not a copy, so changing a Date after
     * passing it to a setter, or after getting it back, changes this instance too.
     */
    private Date fromDate;               // FromDate
    private Date toDate;                 // ToDate
    private Date provisionDate;          // ProvisionDate
    /**
     * Defaults to false, so an instance whose flag was never set reads as not on life support.
     */
    private boolean lifeSupport;         // life_support
    /**
     * Null until set; BigDecimal.equals also compares scale, so compare loss factors with
     * compareTo, under which 1.0 and 1.00 are equal.
     */
    private BigDecimal lossFactor;       // LossFactor
    private boolean allowRetroTransfer;  // allow_retro_transfer
    private String access_details;       // access_details
    private String hazard_description;   // hazard_description
    private SensitiveLoadType sensitive_load; // sensitive_load

    public MarketServiceInstanceDto() {
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public int getServiceRowId() {
        return serviceRowId;
    }

    public void setServiceRowId(int serviceRowId) {
        this.serviceRowId = serviceRowId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public int getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(int checkSum) {
        this.checkSum = checkSum;
    }

    public int getCustno() {
        return custno;
    }

    public void setCustno(int custno) {
        this.custno = custno;
    }

    public int getLineseqno() {
        return lineseqno;
    }

    public void setLineseqno(int lineseqno) {
        this.lineseqno = lineseqno;
    }

    public int getPlanSeqId() {
        return planSeqId;
    }

    /**
     * Pairs with getPlanSeqId, since both use the planSeqId field.
     */
    public void setplanSeqId(int planSeqId) {
        this.planSeqId = planSeqId;
    }

    public ServiceInstanceStatus getStatusInternal() {
        return statusInternal;
    }

    /**
     * Accepts null, and null is also what getStatusInternal returns before any call.
     */
    public void setStatusInternal(ServiceInstanceStatus statusInternal) {
        this.statusInternal = statusInternal;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public Date getProvisionDate() {
        return provisionDate;
    }

    public void setProvisionDate(Date provisionDate) {
        this.provisionDate = provisionDate;
    }

    public boolean isLifeSupport() {
        return lifeSupport;
    }

    public void setLifeSupport(boolean lifeSupport) {
        this.lifeSupport = lifeSupport;
    }

    public BigDecimal getLossFactor() {
        return lossFactor;
    }

    public void setLossFactor(BigDecimal lossFactor) {
        this.lossFactor = lossFactor;
    }

    public boolean isAllowRetroTransfer() {
        return allowRetroTransfer;
    }

    public void setAllowRetroTransfer(boolean allowRetroTransfer) {
        this.allowRetroTransfer = allowRetroTransfer;
    }

    public String getAccess_details() {
        return access_details;
    }

    public void setAccess_details(String access_details) {
        this.access_details = access_details;
    }

    public String getHazard_description() {
        return hazard_description;
    }

    public void setHazard_description(String hazard_description) {
        this.hazard_description = hazard_description;
    }

    public SensitiveLoadType getSensitive_load() {
        return sensitive_load;
    }

    public void setSensitive_load(SensitiveLoadType sensitive_load) {
        this.sensitive_load = sensitive_load;
    }
}
