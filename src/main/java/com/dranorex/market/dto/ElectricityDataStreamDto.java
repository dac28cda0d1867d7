/*
 * Holds one electricity data-stream row as plain fields with getters and setters. The four string
 * setters (suffix, status, data-stream type, row status) pass the value through the inherited
 * `constrict` with the column width noted beside them. Every other setter stores its argument as
 * given, null included. The constructor assigns its defaults straight to the fields, so those
 * defaults never go through `constrict`.
 */
package com.dranorex.market.dto;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class ElectricityDataStreamDto extends FieldSizeRestrictedDTO
{
	private static Logger logger = Logger.getLogger(ElectricityDataStreamDto.class);

	private int row_id;
	private int market_id;
	private int service_row_id;
	private String suffix;
	private String status;
	private String dataStreamType;
	private BigDecimal averageDailyLoad;
	private Date from;
	private Date to;
	private Timestamp maintenance;
	private Timestamp creation;
	private String rowStatus;

	public ElectricityDataStreamDto()
	{
		// Each int id starts at -1000000, not 0, and keeps that value until its setter is called.
		this.row_id = -1000000;
		this.market_id = -1000000;
		this.service_row_id = -1000000;
		this.suffix = ""; // Char(2)
		this.status = ""; // Char(1)
		this.dataStreamType = ""; // Char(1)
		this.averageDailyLoad = BigDecimal.ZERO;
		// The dates start at epoch millisecond 0 rather than null, so the getters return non-null
		// values until a setter stores null.
		this.from = new Date(0);
		this.to = new Date(0);
		this.maintenance = new Timestamp(0); // datetime
		this.creation = new Timestamp(0); // datetime
		this.rowStatus = "A"; // Char(1), Active
	}
	
    public int getRow_id()
    {
		return this.row_id;
	}

	public void setRow_id(int row_id)
	{
		this.row_id = row_id;
	}

	public int getMarket_id()
	{
		return this.market_id;
	}

	public void setMarket_id(int market_id)
	{
		this.market_id = market_id;
	}

	public int getService_row_id()
	{
		return this.service_row_id;
	}

	public void setService_row_id(int service_row_id)
	{
		this.service_row_id = service_row_id;
	}

	public String getSuffix()
	{
		return this.suffix;
	}

	public void setSuffix(String suffix)
	{
		// The width passed here matches the Char(2) column. The constructor's "" default skips
		// this call.
		this.suffix = constrict(suffix, 2); // Char(2)
	}

	public String getStatus()
	{
		return this.status;
	}

	public void setStatus(String status)
	{
		this.status = constrict(status, 1); // Char(1)
	}

    public String getDataStreamType()
    {
		return this.dataStreamType;
	}
    
	public void setDataStreamType(String dataStreamType)
	{
		this.dataStreamType = constrict(dataStreamType, 1); // Char(1)
	}
    
	public BigDecimal getAverageDailyLoad()
	{
		return this.averageDailyLoad;
	}
    
	public void setAverageDailyLoad(BigDecimal averageDailyLoad)
	{
		// No width or null check is made here, so a null load replaces the BigDecimal.ZERO
		// default.
		this.averageDailyLoad = averageDailyLoad;
	}
	
	public Date getFrom()
	{
		return this.from;
	}

	public void setFrom(Date from)
	{
		this.from = from;
	}

	public Date getTo()
	{
		return this.to;
	}

	public void setTo(Date to)
	{
		this.to = to;
	}
    
	public Timestamp getMaintenance()
	{
		return this.maintenance;
	}
    
	public void setMaintenance(Timestamp maintenance)
	{
		this.maintenance = maintenance;
	}
    
	public Timestamp getCreation()
	{
		return this.creation;
	}
    
	public void setCreation(Timestamp creation)
	{
		this.creation = creation;
	}
	
    public String getRowStatus()
    {
		return this.rowStatus;
	}

	public void setRowStatus(String rowStatus)
	{
		this.rowStatus = constrict(rowStatus, 1); // Char(1)
	}

}
