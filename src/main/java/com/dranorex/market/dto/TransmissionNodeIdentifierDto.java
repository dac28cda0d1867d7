/*
 * Read-only reference row pairing a code with a BigDecimal value for a market and jurisdiction,
 * plus a description, on top of the shared columns held by REFBaseDto.
 */
package com.dranorex.market.dto;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class TransmissionNodeIdentifierDto extends REFBaseDto {
    private int market_id;
    private String jurisdictionCode;
    private String code;
    private BigDecimal value;
    private String desc;

    public TransmissionNodeIdentifierDto(Integer sequenceNumber, int market_id, Date FromDate, Date ToDate, Timestamp MaintenanceDate, Timestamp CreationDate,String RowStatus,String code,BigDecimal value,String jurisdictionCode,String desc,String added_by, Timestamp date_added) {
        // Parameters are positional and mixed: code, value and jurisdictionCode come after
        // RowStatus, and added_by and date_added close the list, so callers must match this order.
        super(sequenceNumber, FromDate, ToDate, MaintenanceDate, CreationDate,RowStatus, added_by, date_added);
        this.market_id = market_id;
        this.jurisdictionCode = jurisdictionCode;
        this.code = code;
        this.value = value;
        this.desc = desc;
    }

    @Override
    public String toString() {
        // Output is this class's fields in braces followed directly by REFBaseDto's "REFDto{...}"
        // text, with no separator.
        return "TransmissionNodeIdentifierDto{" +
                "market_id=" + market_id +
                ", jurisdictionCode=" + jurisdictionCode +
                ", code=" + code +
                ", value=" + value +
                ", desc=" + desc +
                '}' +
                super.toString();
    }

    public int getMarket_id() {
        return market_id;
    }

    public String getJurisdictionCode() {
        return jurisdictionCode;
    }

    public String getCode() {
        return code;
    }

    public BigDecimal getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
