/*
 * Mutable record of a code/value pair for a service row, with an effective timestamp and an
 * optional from/to period. The static factories fill only the service row id, code and value,
 * leaving row_id at its -1000 default and all three dates null for the caller to set.
 */
package com.dranorex.market.dto;

import java.sql.Date;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * This describes a new service code:value tuple for a given service
 */
public class ServiceCodeVersioningDTO {
	private static Logger logger = Logger.getLogger(ServiceCodeVersioningDTO.class);
	
	/**
	 * The row id of this entry
	 */
	private int row_id = -1000;
	
	/**
	 * The service's row id
	 */
	private int service_row_id = -2000;
	
	/**
	 * What kind of code is this
	 */
	private String code = "";
	
	/**
	 * The value of the code
	 */
	private String value = "";
	
	/**
	 * Stored by setEffectiveDate, whose parameter is named creationDate; null until set.
	 */
	private Timestamp effectiveDate = null;
	
	private Date fromDate = null;
	
	private Date toDate = null;
	
	/**
	 * Builds a DTO for the given service, code and value.
	 */
	public static ServiceCodeVersioningDTO makeDTO(int service_row_id, String code, String value) {
		ServiceCodeVersioningDTO result = new ServiceCodeVersioningDTO();
		result.setCode(code);
		result.setValue(value);
		result.setServiceRowID(service_row_id);
		return result;
	}
	
	/**
	 * makeDLF, makeStatus, makeTNI and makeMLF differ only in the fixed code string they pass:
	 * "DLF", "STATUS", "TNI" or "MLF". For example, makeDTO(7, "DLF", v) gives the same field
	 * values as makeDLF(7, v).
	 */
	public static ServiceCodeVersioningDTO makeDLF(int service_row_id, String value) {
		return makeDTO(service_row_id,"DLF",value);
	}
	
	public static ServiceCodeVersioningDTO makeStatus(int service_row_id, String value) {
		return makeDTO(service_row_id,"STATUS",value);
	}
	
	public static ServiceCodeVersioningDTO makeTNI(int service_row_id, String value) {
		return makeDTO(service_row_id,"TNI",value);
	}
	
	public static ServiceCodeVersioningDTO makeMLF(int service_row_id, String value) {
		return makeDTO(service_row_id,"MLF",value);
	}
	
	public int getRow_id() {
		return row_id;
	}
	public void setRow_id(int row_id) {
		this.row_id = row_id;
	}
	public int getServiceRowID() {
		return service_row_id;
	}
	/**
	 * Writes service_row_id despite the parameter name serviceID.
	 */
	public void setServiceRowID(int serviceID) {
		this.service_row_id = serviceID;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public Timestamp getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(Timestamp creationDate) {
		this.effectiveDate = creationDate;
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
}
