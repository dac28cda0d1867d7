/*
 * Holds one distribution loss factor code row: market id, jurisdiction code, code, decimal value
 * and description, with the remaining constructor arguments forwarded to REFBaseDto; this class
 * offers getters only.
 */
package com.dranorex.market.dto;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class DistributionLossFactorCodesDto extends REFBaseDto{
	
    private int market_id;
	private String jurisdictionCode;
	private String code;
	private BigDecimal value;
	private String desc;
	
	/**
	 * Argument order differs from field order: market id comes second, and jurisdiction code
	 * follows the code and value, so callers must match this signature.
	 */
	public DistributionLossFactorCodesDto(Integer sequenceNumber, int market_id, Date FromDate, Date ToDate, Timestamp MaintenanceDate, Timestamp CreationDate, String RowStatus, String code, BigDecimal value, String jurisdictionCode, String desc, String added_by, Timestamp date_added ) {
	    super(sequenceNumber, FromDate, ToDate, MaintenanceDate, CreationDate, RowStatus,added_by,date_added);
	    this.market_id = market_id;
		this.jurisdictionCode = jurisdictionCode;
		this.code = code;
		this.value = value;
		this.desc = desc;
		
	}
	
	@Override
	public String toString() {
	    // The base class text follows desc directly, with no separator added.
	    return "DistributionLossFactorCodesDto{" + "market_id=" + market_id + ", jurisdictionCode=" + jurisdictionCode + ", code=" + code + ", value=" + value + ", desc=" + desc + super.toString() +'}';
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
