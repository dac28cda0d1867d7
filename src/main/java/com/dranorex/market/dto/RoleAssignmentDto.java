/*
 * Mutable record of a participant's role for one service within a market over a from/to period,
 * with maintenance and creation timestamps and a row status. Fields start at the defaults below,
 * and every setter stores its argument as given, with no checks.
 */
package com.dranorex.market.dto;

import com.dranorex.market.common.UTBConstants;

import java.sql.Date;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * Unset ids hold the sentinel -1000000 rather than 0. The period defaults to the epoch through
 * UTBConstants.MAX_DATE. Timestamps default to the epoch and the status to "A".
 */
public class RoleAssignmentDto {
	private static Logger logger = Logger.getLogger(RoleAssignmentDto.class);
	/**
	 * Because -1000000 is the unset marker, a caller testing for a missing id must compare against
	 * it, not 0.
	 */
	private int row_id = -1000000;
	
	private int market_id = -1000000;
	
	private int service_row_id = -1000000;
	
	/**
	 * Unlike participantID and role, which start as empty strings, serviceId starts null.
	 */
	private String serviceId;
	
	private String participantID = "";
	private String role = "";
	private Date from = new Date(0L);
	/**
	 * Holds a reference to the UTBConstants.MAX_DATE object itself rather than a copy.
	 */
	private Date to = UTBConstants.MAX_DATE;
	private Timestamp maintenance = new Timestamp(0L);
	/**
	 * Creation and maintenance share the same epoch default but are separate Timestamp objects.
	 */
	private Timestamp creation = new Timestamp(0L);
	private String rowStatus = "A";
	
	public int getRow_id() {
		return row_id;
	}
	public void setRow_id(int row_id) {
		this.row_id = row_id;
	}
	public int getMarket_id() {
		return market_id;
	}
	public void setMarket_id(int market_id) {
		this.market_id = market_id;
	}
	public int getService_row_id() {
		return service_row_id;
	}
	public void setService_row_id(int service_row_id) {
		this.service_row_id = service_row_id;
	}
	public String getParticipantID() {
		return participantID;
	}
	public void setParticipantID(String participantID) {
		this.participantID = participantID;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public Date getFrom() {
		return from;
	}
	public void setFrom(Date from) {
		this.from = from;
	}
	public Date getTo() {
		return to;
	}
	public void setTo(Date to) {
		this.to = to;
	}
	public Timestamp getMaintenance() {
		return maintenance;
	}
	public void setMaintenance(Timestamp maintenance) {
		this.maintenance = maintenance;
	}
	public Timestamp getCreation() {
		return creation;
	}
	public void setCreation(Timestamp creation) {
		this.creation = creation;
	}
	public String getRowStatus() {
		return rowStatus;
	}
	public void setRowStatus(String rowStatus) {
		this.rowStatus = rowStatus;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
}
