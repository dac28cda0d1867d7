/*
 * Reads and updates the tracking of missing meter reads. getMissingMeterReadRequest calls a stored
 * procedure and turns each row into a MissingMeterReadsDto through convertToMissingMeterReadsDto.
 * updateMissingMeterReadsTracking runs a second procedure. updateMissingMeterReadProcessedDate
 * stamps one tracked row, found by NMI and record time. Every method works on a connection the
 * caller supplies and logs database errors instead of throwing them.
 */
package com.dranorex.market.db;

import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.global.util.DbUtil;
import com.dranorex.market.dto.MissingMeterReadsDto;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class MeterReadDAO 
{
	private static final Logger logger = Logger.getLogger(MeterReadDAO.class);
	/**
	 * Returns null when the result has fewer than two columns and an empty list when there are no
	 * rows. If an exception is logged partway through the loop, it returns only the rows read
	 * before that point.
	 */
	public List<MissingMeterReadsDto> getMissingMeterReadRequest(Connection dbCon)
	{
		List<MissingMeterReadsDto> retList = new ArrayList<MissingMeterReadsDto>();
		try (CallableStatement cs = dbCon.prepareCall("{ call utb_get_missing_meter_reads_for_pmd() }");
			ResultSet rs = cs.executeQuery())
		{
			
			ResultSetMetaData rsmd = rs.getMetaData();
			int numberOfColumns = rsmd.getColumnCount();
			if(numberOfColumns < 2)
				return null;
			
			MissingMeterReadsDto dtoObj = null;
			while(rs.next())
			{
				dtoObj = convertToMissingMeterReadsDto(rs);
				retList.add(dtoObj);
			}
		}
		catch(Exception e)
		{
			logger.error("Exception:",e);
		}
		return retList;
	}
	public void updateMissingMeterReadsTracking(Connection dbCon)
	{
		try (CallableStatement cs = dbCon.prepareCall("{ call utb_populate_missing_meter_reads_tracking() }"))
		{
			 cs.executeUpdate();
	      
		}
		catch(Exception e)
		{
			logger.error("Exception:",e);
		}
	}
	
	/**
	 * Both CASE expressions test the value date_processed had before this update. A first call
	 * with date D1 sets date_processed to D1 and date_processed_2 to null. A second call with D2
	 * keeps D1 and writes D2 into date_processed_2. Returns true once the statement runs without
	 * an SQLException.
	 */
	public boolean updateMissingMeterReadProcessedDate(Connection dbCon, String nmi, Date meterReadDate, Date processedDate)
	{
		boolean isOK = false;
		
		try (CallableStatement cs = dbCon.prepareCall("UPDATE dbo.tbl_ms_missing_nem12_reads_tracking  set date_processed = case when date_processed is null then  ? else date_processed end, " + 
					    "    date_processed_2 = case when date_processed is null then  null else ? end  where nmi = ? and recordTime = ?"))
		{
			cs.setDate(1, DateTimeGLobalUtil.toSqlDate( processedDate));
			cs.setDate(2, DateTimeGLobalUtil.toSqlDate( processedDate));
			cs.setString(3, nmi);
			cs.setDate(4, DateTimeGLobalUtil.toSqlDate( meterReadDate));
			cs.execute();
			isOK = true;
		}
		catch(SQLException e)
		{
			logger.error("Exception:",e);
		}
		
		return isOK;
	}
	
	/**
	 * The three column names must match the procedure's result set as written.
	 */
	private MissingMeterReadsDto convertToMissingMeterReadsDto(ResultSet rs)
	{
		MissingMeterReadsDto dto = new MissingMeterReadsDto();
		
		dto.setMissedDays(DbUtil.getInt(rs, "missed_days"));
		dto.setNmi(DbUtil.getString(rs, "NMI"));
		dto.setRecordTime( DbUtil.getDate(rs, "recordTime"));
		
		return dto;
	}
	}
