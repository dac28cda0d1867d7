package com.dranorex.market.dto;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Reference row of a network tariff code of a distributor (tbl_MS_REF_NT_CODES). Read-only:
 * every field is fixed by the constructor. LNSP, code and description come first.
 */
public class NetworkTariffCodeDto extends REFBaseDto {
    private String lnsp;
    private String code;
    private String desc;

    public NetworkTariffCodeDto(String lnsp, String code, String desc, Integer sequenceNumber, Date fromDate, Date toDate,
            Timestamp maintenanceDate, Timestamp creationDate, String rowStatus, String added_by, Timestamp date_added) {
        super(sequenceNumber, fromDate, toDate, maintenanceDate, creationDate, rowStatus, added_by, date_added);
        this.lnsp = lnsp;
        this.code = code;
        this.desc = desc;
    }

    public String getLnsp() {
        return lnsp;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
