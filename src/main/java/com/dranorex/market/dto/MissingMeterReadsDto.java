package com.dranorex.market.dto;

import java.util.Date;

/**
 * An NMI whose meter reads are missing, and the period to request them for. A null record end
 * date means an open-ended period.
 */
public class MissingMeterReadsDto {
    private int missedDays;
    private String nmi;
    private Date recordTime;
    private Date recordEndDate;
    private String toParticipantId;

    public MissingMeterReadsDto() {
    }

    public void setMissedDays(int missedDays) {
        this.missedDays = missedDays;
    }

    public String getNmi() {
        return nmi;
    }

    public void setNmi(String nmi) {
        this.nmi = nmi;
    }

    public Date getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Date recordTime) {
        this.recordTime = recordTime;
    }

    public Date getRecordEndDate() {
        return recordEndDate;
    }

    public void setRecordEndDate(Date recordEndDate) {
        this.recordEndDate = recordEndDate;
    }

    public void setToParticipantId(String toParticipantId) {
        this.toParticipantId = toParticipantId;
    }
}
