/*
 * Holds one meter register row as plain fields with getters and setters. Every setter stores its
 * argument as given, with no width check. The one exception is `setTimeOfDay`, which also writes
 * the consumption type for some values. The constructor gives ids -1000000, text fields empty
 * strings, numbers zero and dates the epoch. Consumption type and row status both start as "A".
 */
package com.dranorex.market.dto;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class ElectricityMeterRegisterDto
{
	private static Logger logger = Logger.getLogger(ElectricityMeterRegisterDto.class);

	private int row_id;
	private int meter_row_id;
	private String registerID;
	private String networkTariffCode;
	private String unitOfMeasure;
	private String timeOfDay;
	private BigDecimal multiplier;
	private BigDecimal dialFormat;
	private String suffix;
	private String controlledLoad;
	private String status;
	private String consumptionType;
	private BigDecimal demand1;
	private BigDecimal demand2;
	private Date from;
	private Date to;
	private Timestamp maintenance;
	private Timestamp creation;
	private String rowStatus;

	public ElectricityMeterRegisterDto()
	{
		// Both ids start at -1000000 until their setters are called.
		this.row_id = -1000000;
		this.meter_row_id = -1000000;
		this.registerID = "";
		this.networkTariffCode = ""; // Char(10)
		this.unitOfMeasure = ""; // Char(5)
		this.timeOfDay = ""; // Char(15)
		// `new BigDecimal(0)` has value 0 and scale 0, the same as `BigDecimal.ZERO`.
		this.multiplier = new BigDecimal(0);
		this.dialFormat = new BigDecimal(0);
		this.suffix = ""; // Char(2)
		this.controlledLoad = ""; // Char(10)
		this.status = ""; // Char(15)
		// This "A" default is the same value that `setTimeOfDay` forces for null or "Interval".
		this.consumptionType = "A"; // Char(1)
		this.demand1 = new BigDecimal(0);
		this.demand2 = new BigDecimal(0);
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

	public int getMeter_row_id()
	{
		return this.meter_row_id;
	}

	public void setMeter_row_id(int meter_row_id)
	{
		this.meter_row_id = meter_row_id;
	}

	public String getRegisterID()
	{
		return this.registerID;
	}

	public void setRegisterID(String registerID)
	{
		this.registerID = registerID;
	}

    public String getNetworkTariffCode()
    {
		return this.networkTariffCode;
	}

	public void setNetworkTariffCode(String networkTariffCode)
	{
		this.networkTariffCode = networkTariffCode; // Char(10)
	}

	public String getUnitOfMeasure()
	{
		return this.unitOfMeasure;
	}

	public void setUnitOfMeasure(String unitOfMeasure)
	{
		this.unitOfMeasure = unitOfMeasure; // Char(5)
	}

	public String getTimeOfDay()
	{
		return this.timeOfDay;
	}

	public void setTimeOfDay(String timeOfDay)
	{
		// The field is stored first, and then the consumption type may be overwritten. "interval"
		// in any case, or null, sets it to "A". Any other value, for example "Peak", leaves
		// whatever was set before, such as "B". So call order matters: `setConsumptionType` called
		// after this method wins, and one called before it is lost for null or "Interval".
		this.timeOfDay = timeOfDay;
		// Null is tested first so that `equalsIgnoreCase` is never called on a null reference.
		if(timeOfDay == null)
		{
			setConsumptionType("A");
		}
		else if(timeOfDay.equalsIgnoreCase("Interval"))
		{
			setConsumptionType("A");
		}
	}

    public BigDecimal getMultiplier()
    {
		return this.multiplier;
	}
    
	public void setMultiplier(BigDecimal multiplier)
	{
		this.multiplier = multiplier;
	}
    
	public BigDecimal getDialFormat()
	{
		return this.dialFormat;
	}

	public void setDialFormat(BigDecimal dialFormat)
	{
		this.dialFormat = dialFormat;
	}
    
	public String getSuffix()
	{
		return this.suffix;
	}
    
	public void setSuffix(String suffix)
	{
		this.suffix = suffix; // Char(2)
	}

    public String getControlledLoad()
    {
		return this.controlledLoad;
	}
    
	public void setControlledLoad(String controlledLoad)
	{
		this.controlledLoad = controlledLoad; // Char(10)
	}
    
	public String getStatus()
	{
		return this.status;
	}

	public void setStatus(String status)
	{
		this.status = status; // Char(15)
	}
    
	public String getConsumptionType()
	{
		return this.consumptionType;
	}
    
	public void setConsumptionType(String consumptionType)
	{
		// No check ties this value to the time of day, so any string, including null, is kept.
		this.consumptionType = consumptionType; // Char(1)
	}

	public BigDecimal getDemand1()
	{
		return this.demand1;
	}

	public void setDemand1(BigDecimal demand1)
	{
		this.demand1 = demand1;
	}
    
	public BigDecimal getDemand2()
	{
		return this.demand2;
	}

	public void setDemand2(BigDecimal demand2)
	{
		this.demand2 = demand2;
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
		this.rowStatus = rowStatus; // Char(1)
	}

}
