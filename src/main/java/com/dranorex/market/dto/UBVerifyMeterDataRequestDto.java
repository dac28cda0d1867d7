/*
 * Carries the input for a meter data verification request for one service. It holds the read
 * period, an investigation code with a free-text description, the initiator's role, and the meter,
 * register and suffixes that identify what was read. It also holds the current read with its date
 * and consumption, and the participant the request goes to. Every field is a plain property
 * without validation, so nothing checks that the start read date precedes the end read date or
 * that the current read falls inside that period.
 */
package com.dranorex.market.dto;

import aemo.asexml.ElecIndexInvestigationCode;

import com.dranorex.market.type.ParticipantRoleType;

import java.math.BigDecimal;
import java.util.Date;

public class UBVerifyMeterDataRequestDto {

	private String serviceId;
	private Date startReadDate;
	private Date endReadDate;
	/**
	 * Held as the message schema's own enum, so it can go into an outgoing message without
	 * mapping.
	 */
	private ElecIndexInvestigationCode investigationCode;
	private String investigationDescription;
	private ParticipantRoleType initiatorRole;

	private String meterSerial;
	private String meterRegisterId;

	private String meterSuffix;
	private String nmiSuffix;

	private Date currentReadDate;
	/**
	 * A BigDecimal keeps decimal consumption exact, while the read itself in currentRead is kept
	 * as text.
	 */
	private BigDecimal currentConsumption;
	private String currentRead;

	/**
	 * Null until set; nothing in this class derives it from initiatorRole or serviceId.
	 */
	private String toParticipantId;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getToParticipantId() {
		return toParticipantId;
	}
	
	public void setToParticipantId(String toParticipantId) {
		this.toParticipantId = toParticipantId;
	}
	
	public ElecIndexInvestigationCode getInvestigationCode() {
		return investigationCode;
	}

	public void setInvestigationCode(ElecIndexInvestigationCode investigationCode) {
		this.investigationCode = investigationCode;
	}

	public Date getStartReadDate() {
		return startReadDate;
	}

	public void setStartReadDate(Date startReadDate) {
		this.startReadDate = startReadDate;
	}

	public Date getEndReadDate() {
		return endReadDate;
	}

	public void setEndReadDate(Date endReadDate) {
		this.endReadDate = endReadDate;
	}

	public String getInvestigationDescription() {
		return investigationDescription;
	}

	public void setInvestigationDescription(String investigationDescription) {
		this.investigationDescription = investigationDescription;
	}

	public ParticipantRoleType getInitiatorRole() {
		return initiatorRole;
	}

	public void setInitiatorRole(ParticipantRoleType initiatorRole) {
		this.initiatorRole = initiatorRole;
	}

	public String getNmiSuffix() {
		return nmiSuffix;
	}

	public void setNmiSuffix(String nmiSuffix) {
		this.nmiSuffix = nmiSuffix;
	}

	public String getMeterSerial() {
		return meterSerial;
	}

	public void setMeterSerial(String meterSerial) {
		this.meterSerial = meterSerial;
	}

	public String getMeterRegisterId() {
		return meterRegisterId;
	}

	public void setMeterRegisterId(String meterRegisterId) {
		this.meterRegisterId = meterRegisterId;
	}

	public Date getCurrentReadDate() {
		return currentReadDate;
	}

	public void setCurrentReadDate(Date currentReadDate) {
		this.currentReadDate = currentReadDate;
	}

	public BigDecimal getCurrentConsumption() {
		return currentConsumption;
	}

	public void setCurrentConsumption(BigDecimal currentConsumption) {
		this.currentConsumption = currentConsumption;
	}

	public String getMeterSuffix() {
		return meterSuffix;
	}

	public void setMeterSuffix(String meterSuffix) {
		this.meterSuffix = meterSuffix;
	}

	public String getCurrentRead() {
		return currentRead;
	}

	public void setCurrentRead(String currentRead) {
		this.currentRead = currentRead;
	}
	
}
