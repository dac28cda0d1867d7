/*
 * Holds six standing-data codes for a service as plain string properties. No value is parsed,
 * trimmed or checked, so each reads back exactly as it was set and is null until then.
 */
package com.dranorex.market.dto;

public class UBStandingDataMasterDataDto {
	private String jurisdictionCode;

	private String nmiClassificationCode;

	private String transmissionNodeIdentifier;

	private String distributionLossFactorCode;

	/**
	 * Kept as text rather than a boolean, so whatever flag spelling the source supplies passes
	 * through unchanged.
	 */
	private String aggregate;

	/**
	 * Free text; nothing here limits it to a fixed set of values.
	 */
	private String status;

	public String getJurisdictionCode() {
		return jurisdictionCode;
	}

	public void setJurisdictionCode(String jurisdictionCode) {
		this.jurisdictionCode = jurisdictionCode;
	}

	public String getNmiClassificationCode() {
		return nmiClassificationCode;
	}

	public void setNmiClassificationCode(String nmiClassificationCode) {
		this.nmiClassificationCode = nmiClassificationCode;
	}

	public String getTransmissionNodeIdentifier() {
		return transmissionNodeIdentifier;
	}

	public void setTransmissionNodeIdentifier(String transmissionNodeIdentifier) {
		this.transmissionNodeIdentifier = transmissionNodeIdentifier;
	}

	public String getDistributionLossFactorCode() {
		return distributionLossFactorCode;
	}

	public void setDistributionLossFactorCode(String distributionLossFactorCode) {
		this.distributionLossFactorCode = distributionLossFactorCode;
	}

	public String getAggregate() {
		return aggregate;
	}

	public void setAggregate(String aggregate) {
		this.aggregate = aggregate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
