/*
 * Holds one electricity meter row as plain fields with getters and setters. There is no field-size
 * base class here, so every setter stores its argument as given, whatever the width noted beside
 * it. The constructor fills every field. Ids get -1000000 and text fields get empty strings. Most
 * dates get the epoch, and the disconnect date gets `UTBConstants.MAX_TIMESTAMP`. The added and
 * updated stamps get the construction time, and the audit names get "System". The walk order is
 * drawn by `getRandomBasedOnLowestPrimeFactor` from `NMIChecksumHelper.getBigRandomNumber`. A
 * static `main` prints two timestamps and touches no instance.
 */
package com.dranorex.market.dto;

import com.dranorex.market.aemo.NMIChecksumHelper;
import com.dranorex.market.common.UTBConstants;

import java.sql.Date;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class ElectricityMeterDto
{
	private static Logger logger = Logger.getLogger(ElectricityMeterDto.class);

	private int row_id;
	private int service_row_id;
	private int service_inst_row_id;
	private String serialNumber;
	private String hazard;
	private String location;
	private String point;
	private String measurementType;
	private String constant;
	private String installationTypeCode;
	private String readTypeCode;
	private String status;
	private String transformerRatio;
	private String additionalSiteInfo;
	private String manufacturer;
	private String model;
	private String route;
	private Timestamp nextScheduledReadDate;
	private Timestamp lastTestDate;
	private Timestamp nextTestDate;
	private Date from;
	private Date to;
	private Timestamp maintenance;
	private Timestamp creation;
	private String rowStatus;
	private int lineSeqNo;
	private int walkOrder;
	private Timestamp dateConnected;
	private Timestamp dateDisconnected;
	private Timestamp dateReleased;
	private Timestamp dateAdded;
	private Timestamp dateUpdated;
	private String addedBy;
	private String updatedBy;
	
	public ElectricityMeterDto()
	{
		// The three ids start at -1000000 and keep that value until their setters run.
		this.row_id = -1000000;
		this.service_row_id = -1000000;
		this.service_inst_row_id = -1000000;
		// Text fields start empty rather than null. Their setters apply no length limit.
		this.serialNumber = "";
		this.hazard = "";
		this.location = "";
		this.point = "";
		this.measurementType = "";
		this.constant = "";
		this.installationTypeCode = "";
		this.readTypeCode = "";
		this.status = ""; // Char(15)
		this.transformerRatio = "";
		this.additionalSiteInfo = "";
		this.manufacturer = "";
		this.model = "";
		this.route = "";
		// The read and test dates start at epoch millisecond 0, not null.
		this.nextScheduledReadDate = new Timestamp(0); // datetime
		this.lastTestDate = new Timestamp(0); // datetime
		this.nextTestDate = new Timestamp(0); // datetime
		this.from = new Date(0);
		this.to = new Date(0);
		this.maintenance = new Timestamp(0); // datetime
		this.creation = new Timestamp(0); // datetime
		this.rowStatus = "A"; // Char(1), Active
		this.lineSeqNo = 0;
		// The result always lies in 1..26. A caller that needs a fixed order must call
		// `setWalkOrder` after construction.
		this.walkOrder=getRandomBasedOnLowestPrimeFactor(); // random value, drawn anew for every instance
		this.dateConnected = new Timestamp(0); // datetime
		// The disconnect date defaults to UTBConstants.MAX_TIMESTAMP, while the other dates
		// default to the epoch. A comparison that treats the epoch as "unset" does not apply to
		// this field.
		this.dateDisconnected = UTBConstants.MAX_TIMESTAMP; // datetime
		this.dateReleased = new Timestamp(0); // datetime
		// The two calls read the clock separately, so dateAdded and dateUpdated can differ by a
		// millisecond.
		this.dateAdded = new Timestamp(System.currentTimeMillis()); // datetime
		this.dateUpdated = new Timestamp(System.currentTimeMillis()); // datetime
		// Both audit names stay "System" until their setters replace them.
		this.addedBy = "System";
		this.updatedBy = "System";
	}
	
    public int getRow_id()
    {
		return this.row_id;
	}

	public void setRow_id(int row_id)
	{
		this.row_id = row_id;
	}

	public int getService_row_id()
	{
		return this.service_row_id;
	}

	public void setService_row_id(int service_row_id)
	{
		this.service_row_id = service_row_id;
	}

	public int getService_inst_row_id()
	{
		return this.service_inst_row_id;
	}

	public void setService_inst_row_id(int service_inst_row_id)
	{
		this.service_inst_row_id = service_inst_row_id;
	}

	public String getSerialNumber()
	{
		return this.serialNumber;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

    public String getHazard()
    {
		return this.hazard;
	}

	public void setHazard(String hazard)
	{
		this.hazard = hazard;
	}

	public String getLocation()
	{
		return this.location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getPoint()
	{
		return this.point;
	}

	public void setPoint(String point)
	{
		this.point = point;
	}

    public String getMeasurementType()
    {
		return this.measurementType;
	}

	public void setMeasurementType(String measurementType)
	{
		this.measurementType = measurementType;
	}

    public String getConstant()
    {
		return this.constant;
	}
    
	public void setConstant(String constant)
	{
		this.constant = constant;
	}
    
	public String getInstallationTypeCode()
	{
		return this.installationTypeCode;
	}

	public void setInstallationTypeCode(String installationTypeCode)
	{
		this.installationTypeCode = installationTypeCode;
	}

	public String getReadTypeCode()
	{
		return this.readTypeCode;
	}

	public void setReadTypeCode(String readTypeCode)
	{
		this.readTypeCode = readTypeCode;
	}

	public String getStatus()
	{
		return this.status;
	}

	public void setStatus(String status)
	{
		// Nothing holds the value to the 15 characters noted, unlike the `constrict` setters in
		// the field-size DTOs.
		this.status = status; // Char(15)
	}

	public String getTransformerRatio()
	{
		return this.transformerRatio;
	}

	public void setTransformerRatio(String transformerRatio)
	{
		this.transformerRatio = transformerRatio;
	}

    public String getAdditionalSiteInfo()
    {
		return this.additionalSiteInfo;
	}

	public void setAdditionalSiteInfo(String additionalSiteInfo)
	{
		this.additionalSiteInfo = additionalSiteInfo;
	}

    public String getManufacturer()
    {
		return this.manufacturer;
	}

	public void setManufacturer(String manufacturer)
	{
		this.manufacturer = manufacturer;
	}

	public String getModel()
	{
		return this.model;
	}

	public void setModel(String model)
	{
		this.model = model;
	}

    public String getRoute()
    {
		return this.route;
	}

	public void setRoute(String route)
	{
		this.route = route;
	}
	
	public Timestamp getNextScheduledReadDate()
	{
		return this.nextScheduledReadDate;
	}

	public void setNextScheduledReadDate(Timestamp nextScheduledReadDate)
	{
		this.nextScheduledReadDate = nextScheduledReadDate;
	}
	
	public Timestamp getLastTestDate()
	{
		return this.lastTestDate;
	}

	public void setLastTestDate(Timestamp lastTestDate)
	{
		this.lastTestDate = lastTestDate;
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
	
    public int getLineSeqNo()
    {
		return this.lineSeqNo;
	}

	public void setLineSeqNo(int lineSeqNo)
	{
		this.lineSeqNo = lineSeqNo;
	}
	
    public int getWalkOrder()
    {
		return this.walkOrder;
	}

	public void setWalkOrder(int walkOrder)
	{
		this.walkOrder = walkOrder;
	}
	
    public Timestamp getDateConnected()
    {
		return this.dateConnected;
	}

	public void setDateConnected(Timestamp dateConnected)
	{
		this.dateConnected = dateConnected;
	}
	
    public Timestamp getDateDisconnected()
    {
		return this.dateDisconnected;
	}

	public void setDateDisconnected(Timestamp dateDisconnected)
	{
		// Passing null here replaces the `MAX_TIMESTAMP` default, so later code that compares
		// against that default will not match.
		this.dateDisconnected = dateDisconnected;
	}
	
    public Timestamp getDateReleased()
    {
		return this.dateReleased;
	}

	public void setDateReleased(Timestamp dateReleased)
	{
		this.dateReleased = dateReleased;
	}
	
    public Timestamp getDateAdded()
    {
		return this.dateAdded;
	}

	public void setDateAdded(Timestamp dateAdded)
	{
		this.dateAdded = dateAdded;
	}
	
    public Timestamp getDateUpdated()
    {
		return this.dateUpdated;
	}

	public void setDateUpdated(Timestamp dateUpdated)
	{
		this.dateUpdated = dateUpdated;
	}
	
    public String getAddedBy()
    {
		return this.addedBy;
	}

	public void setAddedBy(String addedBy)
	{
		this.addedBy = addedBy;
	}
	
    public String getUpdatedBy()
    {
		return this.updatedBy;
	}

	public void setUpdatedBy(String updatedBy)
	{
		this.updatedBy = updatedBy;
	}
	
	public Timestamp getNextTestDate()
	{
		return this.nextTestDate;
	}

	public void setNextTestDate(Timestamp nextTestDate)
	{
		this.nextTestDate = nextTestDate;
	}
	
	/**
	 * Standalone check that prints a fixed millisecond instant next to MAX_TIMESTAMP, both
	 * in the JVM's default time zone. It does not touch any instance.
	 */
	public static void main(String[] args)
	{
		try
		{
			long millisec = 253402210800000L;
			java.util.Date d = new java.util.Date(millisec);
			// `java.util.Date.toString` prints in its own zone-named format, while
			// `Timestamp.toString` prints yyyy-mm-dd hh:mm:ss.fffffffff, so the two lines come out
			// in different layouts.
			System.out.println("" + d);
			System.out.println("" + UTBConstants.MAX_TIMESTAMP);
		
		}
		catch(Exception pe)
		{
			// Any exception is printed to stderr, and `main` then returns normally.
			System.err.println(pe);
		}
	}


	// Maps a random number to 1..26 by its smallest prime factor below 100 (26 if there is none)
	private int getRandomBasedOnLowestPrimeFactor()
	{
		int retVal = 0;
		// The tests run from 2 upward and the first divisor wins. For example, l = 30 gives 1 (2
		// divides it before 3 or 5 are tried), l = 35 gives 3, and l = 0 gives 1. Negative values
		// work the same way, because % on a negative long is zero exactly when it divides: -15
		// gives 2. If l is evenly spread, about half the results are 1 and a sixth are 2.
		long l = NMIChecksumHelper.getBigRandomNumber();
		if(l % 2 == 0)
		{
			retVal = 1;
		}
		else if(l % 3 == 0)
		{
			retVal = 2;
		}
		else if(l % 5 == 0)
		{
			retVal = 3;
		}
		else if(l % 7 == 0)
		{
			retVal = 4;
		}
		else if(l % 11 == 0)
		{
			retVal = 5;
		}
		else if(l % 13 == 0)
		{
			retVal = 6;
		}
		else if(l % 17 == 0)
		{
			retVal = 7;
		}
		else if(l % 19 == 0)
		{
			retVal = 8;
		}
		else if(l % 23 == 0)
		{
			retVal = 9;
		}
		else if(l % 29 == 0)
		{
			retVal = 10;
		}
		else if(l % 31 == 0)
		{
			retVal = 11;
		}
		else if(l % 37 == 0)
		{
			retVal = 12;
		}
		else if(l % 41 == 0)
		{
			retVal = 13;
		}
		else if(l % 43 == 0)
		{
			retVal = 14;
		}
		else if(l % 47 == 0)
		{
			retVal = 15;
		}
		else if(l % 53 == 0)
		{
			retVal = 16;
		}
		else if(l % 59 == 0)
		{
			retVal = 17;
		}
		else if(l % 61 == 0)
		{
			retVal = 18;
		}
		else if(l % 67 == 0)
		{
			retVal = 19;
		}
		else if(l % 71 == 0)
		{
			retVal = 20;
		}
		else if(l % 73 == 0)
		{
			retVal = 21;
		}
		else if(l % 79 == 0)
		{
			retVal = 22;
		}
		else if(l % 83 == 0)
		{
			retVal = 23;
		}
		else if(l % 89 == 0)
		{
			retVal = 24;
		}
		else if(l % 97 == 0)
		{
			retVal = 25;
		}
		else
		{
			// This branch is reached when no prime up to 97 divides l, for example l = 1, -1, or a
			// prime such as 101.
			retVal = 26;
		}
		
		return retVal;
	}

}
