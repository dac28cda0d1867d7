/*
 * Persists electricity meter standing data in three tables: meters (tbl_MS_METER), meter instances
 * that link a meter to a service instance, and register details. Each save looks up an existing
 * row first, then updates it, marks it removed (Status R with an end date) or inserts a new one. A
 * meter save must run before the instance save, because the instance row takes its meter_row_id
 * from the same dto's row_id, which a meter insert fills from SCOPE_IDENTITY(). After a meter
 * save, a field-by-field comparison with the earlier row goes to the customer's contact log. Read
 * methods rebuild dtos from current rows with status C. Most database failures are only logged, so
 * writes return normally even when nothing was stored, and lookups report that through null or
 * sentinel values.
 */
package com.dranorex.market.db;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.market.aemo.NMIChecksumHelper;
import com.dranorex.market.dto.ElectricityMeterDto;
import com.dranorex.market.dto.ElectricityMeterRegisterDto;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Extends ContactLogAwareDAO, which supplies the compareForLog helper that writeToContacts relies
 * on to build its change notes.
 */
public class ElectricityMeterDAO extends ContactLogAwareDAO
{
	private static Logger logger = Logger.getLogger(ElectricityMeterDAO.class);

	/**
	 * Returns three kinds of value: 0 when the dto has no usable meter row id or RegisterID, the
	 * newest matching row_id when a row exists, and -1000 when no row matches or the query fails.
	 * saveMeterRegister tests only for a value above 0, so every other outcome leads to an insert.
	 */
	private static int checkIfMeterRegisterAlreadyExists(Connection con, ElectricityMeterRegisterDto dto)
	{
		// A meter_row_id of 0 or less means the parent meter has no stored row yet, so no register
		// can belong to it.
		if(dto.getMeter_row_id() < 1) return 0;
		// RegisterID is treated as absent when it is null, empty, or the literal text "null" in
		// any case.
		if(dto.getRegisterID() == null || dto.getRegisterID().equalsIgnoreCase("null") || dto.getRegisterID().equalsIgnoreCase("")) return 0;
		// ORDER BY row_id DESC makes the newest duplicate win when several rows share the same
		// meter and RegisterID.
		String SQL = "SELECT row_id FROM tbl_MS_REGISTER_IDENTIFIER_DETAILS WHERE meter_row_id = ? AND RegisterID = ? ORDER BY row_id DESC";
		try(PreparedStatement ps = con.prepareStatement(SQL);)
		{
			ps.setInt(1, dto.getMeter_row_id());
			ps.setString(2, dto.getRegisterID());
			ResultSet rs = ps.executeQuery();
			if(rs.next())
			{
				return rs.getInt(1);
			}
		}
		catch(Exception e)
		{
			logger.error("Retrieving meter register instance to check if it already exists", e);
		}
		
		return -1000;
	}//checkIfMeterRegisterAlreadyExists

	/**
	 * Binds the 18 register columns shared by doInsertRegister and doUpdateRegister. The parameter
	 * positions must follow the column order in both SQL strings. The update adds row_id as
	 * parameter 19.
	 */
	private static void populateMeterRegister(PreparedStatement ps, ElectricityMeterRegisterDto dto) throws SQLException
	{
		ps.setInt(1, dto.getMeter_row_id());
		ps.setString(2, dto.getRegisterID());
		ps.setString(3, dto.getNetworkTariffCode());
		ps.setString(4, dto.getUnitOfMeasure());
		ps.setString(5, dto.getTimeOfDay());
		ps.setBigDecimal(6, dto.getMultiplier());
		ps.setBigDecimal(7, dto.getDialFormat());
		// A null suffix is stored as an empty string, as the column is declared not null.
		ps.setString(8, dto.getSuffix() == null ? "" : dto.getSuffix());//suffix - not null in sql tbl
		ps.setString(9, dto.getControlledLoad());
		ps.setString(10, dto.getStatus());
		//ConsumptionType NOT NULL
		ps.setString(11, (dto.getConsumptionType() == null ? "" : StringUtils.left(dto.getConsumptionType(), 1).toUpperCase()));
		
		ps.setBigDecimal(12, dto.getDemand1());
		ps.setBigDecimal(13, dto.getDemand2());
		ps.setDate(14, dto.getFrom());
		ps.setDate(15, dto.getTo());
		ps.setTimestamp(16, dto.getMaintenance());
		ps.setTimestamp(17, dto.getCreation());
		ps.setString(18, dto.getRowStatus());
	}//populateMeterRegister

	/**
	 * Derives a consumption type from InstallationTypeCode on the meter rows that match a service
	 * and serial number. Rows come newest first. The first row's code is kept unless a row with
	 * RowStatus A turns up, and then that row's code wins. Example: newest row code X with status
	 * I, next row code Y with status A, so Y is returned. Returns null when no rows match or the
	 * query fails.
	 */
	static String inferConsumptionTypeFromInstallationType(Connection con, int service_row_id, String serialNumber)
	{
		//Let's use installation type
		String consumptionType = null;
		String SQL = "SELECT InstallationTypeCode, RowStatus FROM tbl_MS_METER WHERE service_row_id = ? AND SerialNumber = ? ORDER BY row_id DESC";
		try(PreparedStatement ps = con.prepareStatement(SQL);)
		{
			ps.setInt(1, service_row_id);
			ps.setString(2, serialNumber);
			ResultSet rs = ps.executeQuery();
			//where possible we want the most recent with a rowStatus set to A, otherwise the most recent row
			boolean first = true;
			while(rs.next())
			{
				String installationType = rs.getString(1);
				String stat = rs.getString(2);
				if(first)
				{
					consumptionType = installationType;
					first = false;
				}
				// The loop stops at the first status A row, which is the newest such row because
				// of the descending order.
				if(stat != null && stat.equalsIgnoreCase("A"))//the most current
				{
					consumptionType = installationType;
					break;
				}
			}
		}
		catch(Exception e)
		{
			logger.error("Trying to infer the consumption type from the installation type failed for the meter: " + serialNumber + "\t\tFor service row: " + service_row_id, e);
			return null;
		}
		
		return consumptionType;
	}//inferConsumptionTypeFromInstallationType

	/**
	 * Sets NextScheduledReadDate on the single meter row given by row id. A failure is logged and
	 * printed but not thrown, so the caller cannot tell whether the update happened.
	 */
	public void updateNSRD(Connection con, int meterRowId, Timestamp newNSRD)
	{
		String SQL  = "UPDATE tbl_MS_METER SET NextScheduledReadDate = ? WHERE row_id = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL);)
		{
			ps.setTimestamp(1, newNSRD);
			ps.setInt(2, meterRowId);
			ps.execute();
		}
		catch(SQLException ex)
		{
			logger.error("Error in ElectricityMeterDao.updateNSRD", ex);
			ex.printStackTrace();
		}
	}//updateNSRD

	/**
	 * Hands a tariff change period for one register to the stored procedure
	 * utb_update_network_tariff_code_changes. The work done with the dates and the code happens in
	 * the database. Any exception is logged and swallowed.
	 */
	public void updateNetworkTariffCodeChanges(Connection dbCon, int meterRowId,
										String registerId, Date changeStartDate, Date changeEndDate,
										String newNetworkTariffCode){
		try(CallableStatement cs = dbCon.prepareCall("{ call utb_update_network_tariff_code_changes(?,?,?,?,?) }");)
		{
			cs.setInt(1, meterRowId);
			cs.setString(2, registerId);
			// setDate needs java.sql.Date, so both java.util.Date values go through
			// DateTimeGLobalUtil.convertJavaDate first.
			cs.setDate(3, DateTimeGLobalUtil.convertJavaDate(changeStartDate));
			cs.setDate(4, DateTimeGLobalUtil.convertJavaDate(changeEndDate));
			cs.setString(5, newNetworkTariffCode);
                cs.executeQuery();
		}
		catch(Exception e)
		{
            logger.error("Exception:", e);
		}

	}//updateNetworkTariffCodeChanges

	/**
	 * Upserts a meter and then logs the changes. If a matching meter exists, its row_id is copied
	 * into the dto. A dto whose row_id is above 0 is then updated, or marked removed when its
	 * status is R. Otherwise it is inserted. The contact log entry is written whatever branch ran,
	 * comparing against the existing meter or against a blank one.
	 */
	public void saveMeter(Connection con, ElectricityMeterDto dto)
	{
		ElectricityMeterDto existingMeter = checkIfMeterAlreadyExists(con, dto);
		if(existingMeter != null)
		{
			dto.setRow_id(existingMeter.getRow_id());
		}
		// A dto that arrives with its own row_id above 0 is updated by that id even when the
		// lookup found nothing. The status must be non-null on this branch, because
		// equalsIgnoreCase is called on it.
		if(dto.getRow_id() > 0)
		{
			if(dto.getStatus().equalsIgnoreCase("R"))
			{
				doRemoveMeter(con, dto);
			}
			else
			{
				doUpdateMeter(con, dto);
			}
		}
		else
		{
			doInsertMeter(con, dto);
		}
		// existingMeter is the row read before the write, so the log compares old values with the
		// values just saved.
		writeToContacts(con, dto, existingMeter);		
	}

	/**
	 * Upserts the instance row for (service_inst_row_id, meter row_id). Any value from
	 * checkIfMeterInstanceAlreadyExists that is not above 0, meaning not found (-1000) or a failed
	 * query, leads to an insert.
	 */
	public void saveMeterInstance(Connection con, ElectricityMeterDto dto)
	{
		int n = checkIfMeterInstanceAlreadyExists(con, dto);
		if(n > 0)
		{
			doUpdateInstance(con, dto, n);
		}
		else
		{
			doInsertInstance(con, dto);
		}
	}//saveMeterInstance

	/**
	 * Removal is a soft delete: the row stays, with Status R and ToDate set to the dto's end date.
	 * No other column changes.
	 */
	private void doRemoveMeter(Connection con, ElectricityMeterDto dto)
	{
		String SQL = "UPDATE tbl_MS_METER SET Status = 'R', ToDate = ? WHERE row_id = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL);)
		{
			ps.setDate(1, dto.getTo());
			ps.setInt(2, dto.getRow_id());
			ps.execute();
		}
		catch(SQLException ex)
		{
			logger.error("Error in ElectricityMeterDao.doRemoveMeter", ex);
			ex.printStackTrace();
		}
	}//doRemoveMeter
	
	/**
	 * Rewrites all 22 meter columns from the dto, then binds row_id as parameter 23 for the WHERE
	 * clause.
	 */
	private void doUpdateMeter(Connection con, ElectricityMeterDto dto)
	{
		String SQL ="UPDATE tbl_MS_METER SET service_row_id = ?, SerialNumber = ?, Hazard = ?, Location = ?, Point = ?, NextScheduledReadDate = ?, "
				+ "MeasurementType = ?, Constant = ?, InstallationTypeCode = ?, ReadTypeCode = ?, Status = ?, TranformerRatio = ?, AdditionalSiteInfo = ?, "
				+ "Manufacturer = ?, Model = ?, Route = ?, LastTestDate = ?, FromDate = ?, ToDate = ?, MaintenanceDate = ?, CreationDate = ?, RowStatus = ? WHERE row_id = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL);)
		{
			populateMeterQuery(ps, dto);
			ps.setInt(23, dto.getRow_id());
			ps.execute();
		}
		catch(SQLException ex)
		{
			logger.error("Error in ElectricityMeterDao.doUpdateMeter", ex);
			ex.printStackTrace();
		}
	}//doUpdateMeter
	
	/**
	 * Inserts the meter and, in the same batch, selects SCOPE_IDENTITY() so the new identity value
	 * can be read back. That value becomes the dto's row_id, which saveMeterInstance later binds
	 * as meter_row_id. If no row comes back, row_id keeps its earlier value.
	 */
	private void doInsertMeter(Connection con, ElectricityMeterDto dto)
	{
		String SQL = "INSERT INTO tbl_MS_METER (service_row_id, SerialNumber, Hazard, Location, Point, NextScheduledReadDate, MeasurementType, Constant, "
				+ "InstallationTypeCode, ReadTypeCode, Status, TranformerRatio, AdditionalSiteInfo, Manufacturer, Model, Route, LastTestDate, "
				+ "FromDate, ToDate, MaintenanceDate, CreationDate, RowStatus) VALUES "
				+ "(?, ?, ?, ?, ?, ?, ?, ?, "
				+ "?, ?, ?, ?, ?, ?, ?, ?, ?, "
				+ "?, ?, ?, ?, ?); "
				+ "SELECT SCOPE_IDENTITY();";
		try(PreparedStatement ps = con.prepareStatement(SQL);)
		{
			populateMeterQuery(ps, dto);
			ResultSet rs = ps.executeQuery();
			if(rs.next()) dto.setRow_id(rs.getInt(1));
		}
		catch(SQLException ex)
		{
			logger.error("Error in ElectricityMeterDao.doInsertMeter", ex);
			ex.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}//doInsertMeter
	
	/**
	 * Binds the 22 meter columns shared by doInsertMeter and doUpdateMeter. The positions must
	 * match the column order in both SQL strings.
	 */
	private void populateMeterQuery(PreparedStatement ps, ElectricityMeterDto dto) throws SQLException
	{
		ps.setInt(1, dto.getService_row_id());
		ps.setString(2, dto.getSerialNumber());
		ps.setString(3, dto.getHazard());
		ps.setString(4, dto.getLocation());
		ps.setString(5, dto.getPoint());
		ps.setTimestamp(6, dto.getNextScheduledReadDate());
		ps.setString(7, dto.getMeasurementType());
		ps.setString(8, dto.getConstant());
		ps.setString(9, dto.getInstallationTypeCode());
		ps.setString(10, dto.getReadTypeCode());
		ps.setString(11, dto.getStatus());
		ps.setString(12,  dto.getTransformerRatio());
		ps.setString(13, dto.getAdditionalSiteInfo());
		ps.setString(14, dto.getManufacturer());
		ps.setString(15, dto.getModel());
		ps.setString(16, dto.getRoute());
		ps.setTimestamp(17, dto.getLastTestDate());
		ps.setDate(18, dto.getFrom());
		ps.setDate(19, dto.getTo());
		ps.setTimestamp(20, dto.getMaintenance());
		ps.setTimestamp(21, dto.getCreation());
		ps.setString(22, dto.getRowStatus());
	}//populateMeterQuery
	
	/**
	 * Overwrites every column of the instance row given by theRow with the dto's values, including
	 * the meter link, and binds theRow as parameter 12.
	 */
	private void doUpdateInstance(Connection con, ElectricityMeterDto dto, int theRow)
	{
			String SQL = "UPDATE tbl_MS_METER_INSTANCE SET service_inst_row_id = ?, meter_row_id = ?, lineseqno = ?, walk_order = ?, date_connected = ?, "
					+ "date_disconnected = ?, date_released = ?, added_by = ?, date_added = ?, updated_by = ?, date_updated = ? WHERE row_id = ?";
			try(PreparedStatement ps = con.prepareStatement(SQL);)
			{
				populateMeterInstanceQuery(ps, dto);
				ps.setInt(12, theRow);
				ps.execute();
			}
			catch(Exception ex)
			{
				logger.error("Problem when saving meter instance", ex);
			}
	}//doUpdateInstance
	
	/**
	 * Inserts an instance row. A line sequence number of 0 counts as unset and is calculated
	 * first, so callers that supply a non-zero value keep it.
	 */
	private void doInsertInstance(Connection con, ElectricityMeterDto dto)
    {
    		if(dto.getLineSeqNo() == 0) calculateLineSequenceNumber(con, dto);
			String SQL = "INSERT INTO tbl_MS_METER_INSTANCE (service_inst_row_id, meter_row_id, lineseqno, walk_order, date_connected, date_disconnected, "
					+ "date_released, added_by, date_added, updated_by, date_updated) VALUES "
					+ "(?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?)";
			try(PreparedStatement ps = con.prepareStatement(SQL);)
			{
				populateMeterInstanceQuery(ps, dto);
				ps.execute();
			}
			catch(Exception ex)
			{
				logger.error("Problem when saving meter instance", ex);
			}
	}//doInsertInstance
	
	/**
	 * Binds the 11 instance columns in the order used by both instance SQL strings. The meter link
	 * comes from the dto's row_id, not from a separate field.
	 */
	private void populateMeterInstanceQuery(PreparedStatement ps, ElectricityMeterDto dto) throws SQLException
	{
		ps.setInt(1, dto.getService_inst_row_id());
		ps.setInt(2, dto.getRow_id());
		ps.setInt(3, dto.getLineSeqNo());
		ps.setInt(4, dto.getWalkOrder());
		ps.setTimestamp(5, dto.getDateConnected());
		ps.setTimestamp(6, dto.getDateDisconnected());
		ps.setTimestamp(7, dto.getDateReleased());
		ps.setString(8, dto.getAddedBy());
		ps.setTimestamp(9, dto.getDateAdded());
		ps.setString(10, dto.getUpdatedBy());
		ps.setTimestamp(11, dto.getDateUpdated());
	}//populateMeterInstanceQuery
	
	/**
	 * Finds an existing meter with the same serial number and service row. The date match takes
	 * one of two forms. The first is an exact match, where FromDate equals the dto's start (or
	 * holds the 1970-01-01 placeholder) and ToDate equals its end. The second is an existing
	 * period that covers the dto's whole period. Returns null when the serial is missing, nothing
	 * matches or the query fails.
	 */
	public static ElectricityMeterDto checkIfMeterAlreadyExists(Connection con, ElectricityMeterDto dto)
	{
		ElectricityMeterDto result = null;
		// A serial that is null, empty or the literal text "null" ends the lookup with null, so
		// saveMeter goes on with whatever row_id the dto already carries.
		if(dto.getSerialNumber() == null || dto.getSerialNumber().equalsIgnoreCase("") || dto.getSerialNumber().equalsIgnoreCase("null"))
		{
			System.out.println("Exiting because the meter we're looking for is: " + dto.getSerialNumber());
			return result;
		}
		String SQL = "SELECT * FROM tbl_MS_METER WHERE SerialNumber = ? AND service_row_id = ? AND ( ((FromDate = ? OR FromDate = '1970-01-01') AND ToDate = ?) " +
                " or (FromDate <= ? and ToDate >= ? ) " +
				 " )";
		try(PreparedStatement ps = con.prepareStatement(SQL);)
		{
			// Parameters 3 and 5 both take the dto's start date, and 4 and 6 both take its end
			// date, one pair for each branch of the OR.
			ps.setString(1, dto.getSerialNumber());
			ps.setInt(2, dto.getService_row_id());
			ps.setDate(3, dto.getFrom());
            ps.setDate(5, dto.getFrom());
			// With no end date, both ToDate slots are bound as a typed SQL NULL.
			if(dto.getTo() == null)
			{
				ps.setNull(4, Types.DATE);
                ps.setNull(6, Types.DATE);
			}
			else
			{
				ps.setDate(4, dto.getTo());
                ps.setDate(6, dto.getTo());
			}
			ResultSet rs = ps.executeQuery();
			// Only the first matching row is read. The query has no ORDER BY, so when several rows
			// match, the database decides which one is returned.
			if(rs.next())
			{
				// Only the meter table columns are copied. Instance fields such as AddedBy,
				// DateConnected, LineSeqNo and WalkOrder stay at their defaults in the returned
				// dto.
				result = new ElectricityMeterDto();
				result.setRow_id(rs.getInt("row_id"));
				result.setSerialNumber(rs.getString("SerialNumber"));
				result.setService_row_id(rs.getInt("service_row_id"));
				result.setStatus(rs.getString("Status"));

				result.setHazard(rs.getString("Hazard"));
				result.setLocation(rs.getString("Location"));
				result.setPoint(rs.getString("Point"));
				result.setNextScheduledReadDate(rs.getTimestamp("NextScheduledReadDate"));
				
				result.setMeasurementType(rs.getString("MeasurementType"));
				result.setConstant(rs.getString("Constant"));
				result.setInstallationTypeCode(rs.getString("InstallationTypeCode"));
				result.setReadTypeCode(rs.getString("ReadTypeCode"));
				
				result.setTransformerRatio(rs.getString("TranformerRatio"));					
				result.setManufacturer(rs.getString("Manufacturer"));
				result.setAdditionalSiteInfo(rs.getString("AdditionalSiteInfo"));
				result.setModel(rs.getString("Model"));
				result.setRoute(rs.getString("Route"));
				result.setLastTestDate(rs.getTimestamp("LastTestDate"));
				result.setFrom(rs.getDate("FromDate"));
				result.setTo(rs.getDate("ToDate"));
				result.setMaintenance(rs.getTimestamp("MaintenanceDate"));
				result.setCreation(rs.getTimestamp("CreationDate"));
				result.setRowStatus(rs.getString("RowStatus"));
			}
		}
		catch(Exception e)
		{
			logger.error("Retrieving existing meter: ", e);
		}		
		return result;
	}//checkIfMeterAlreadyExists
	
	/**
	 * Returns the row_id of an instance that links this service instance to the dto's meter row.
	 * It returns -1000 when there is none or the query fails. The query has no ORDER BY, so with
	 * duplicates the database picks the row.
	 */
	public static int checkIfMeterInstanceAlreadyExists(Connection con, ElectricityMeterDto dto)
	{
		String SQL = "SELECT row_id FROM tbl_MS_METER_INSTANCE WHERE service_inst_row_id = ? AND meter_row_id = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL);)
		{
			ps.setInt(1, dto.getService_inst_row_id());
			ps.setInt(2, dto.getRow_id());
			ResultSet rs = ps.executeQuery();
			if(rs.next())
			{
				return rs.getInt(1);
			}
		}
		catch(Exception e)
		{
			logger.error("Retrieving meter instance to check if it already exists", e);
		}
		return -1000;
	}//checkIfMeterInstanceAlreadyExists
	
	private static boolean populateWithMeterRow(Connection con, ElectricityMeterDto dto)
	{
		return true;
	}//populateWithMeterRow
	
	/**
	 * Upserts a register. An existing row is marked removed when the dto's status is R, or updated
	 * otherwise, and any lookup result not above 0 leads to an insert. On the existing-row branch
	 * the status must be non-null.
	 */
	public static void saveMeterRegister(Connection con, ElectricityMeterRegisterDto dto)
	{
		int n = checkIfMeterRegisterAlreadyExists(con, dto);
		if(n > 0)
		{
			if(dto.getStatus().equalsIgnoreCase("R")) doRemoveMeterRegister(con, dto, n);
			else doUpdateRegister(con, dto, n);
		}
		else doInsertRegister(con, dto);
	}//saveMeterRegister
	
	
	/**
	 * Inserts a register row. Errors are logged and swallowed, and no generated id is read back.
	 */
	public static void doInsertRegister(Connection con, ElectricityMeterRegisterDto dto)
	{
		String SQL = "INSERT INTO tbl_MS_REGISTER_IDENTIFIER_DETAILS (meter_row_id, RegisterID, NetworkTariffCode, UnitOfMeasure, TimeOfDay, Multiplier, "
				+ "DialFormat, Suffix, ControlledLoad, Status, ConsumptionType, Demand1, Demand2, FromDate, ToDate, MaintenanceDate, CreationDate, RowStatus) VALUES "
				+ "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		try(PreparedStatement ps = con.prepareStatement(SQL);)
		{
			populateMeterRegister(ps, dto);
			ps.execute();
		}
		catch(Exception e)
		{
			logger.error("Problem when inserting meter register", e);
		}
	}//doInsertRegister
	
	/**
	 * Soft-deletes a register: sets Status R and ToDate to the dto's end date on row therow and
	 * leaves every other column as it was.
	 */
	public static void doRemoveMeterRegister(Connection con, ElectricityMeterRegisterDto dto, int therow)
	{
		String SQL = "UPDATE tbl_MS_REGISTER_IDENTIFIER_DETAILS SET Status = 'R', ToDate = ? WHERE row_id = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL);)
		{
			ps.setDate(1, dto.getTo());
			ps.setInt(2, therow);
			ps.execute();
		}
		catch(Exception e)
		{
			logger.error("Problem when updating meter register", e);
		}
	}//doRemoveMeterRegister
	
	/**
	 * Rewrites all 18 register columns of row therow from the dto, with therow bound as parameter
	 * 19.
	 */
	public static void doUpdateRegister(Connection con, ElectricityMeterRegisterDto dto, int therow)
	{
		String SQL = "UPDATE tbl_MS_REGISTER_IDENTIFIER_DETAILS SET meter_row_id = ?, RegisterID = ?, NetworkTariffCode = ?, UnitOfMeasure = ?, TimeOfDay = ?, "
				+ "Multiplier = ?, DialFormat = ?, Suffix = ?, ControlledLoad = ?, Status = ?, ConsumptionType = ?, Demand1 = ?, Demand2 = ?, FromDate = ?, "
				+ "ToDate = ?, MaintenanceDate = ?, CreationDate = ?, RowStatus = ? WHERE row_id = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL);)
		{
			populateMeterRegister(ps, dto);
			ps.setInt(19, therow);
			ps.execute();
		}
		catch(Exception e)
		{
			logger.error("Problem when updating meter register", e);
		}
	}//doUpdateRegister
	
	/**
	 * Builds a plain-text change note and writes it to the contact log of the customer who owns
	 * the service row. The header lines give the customer number, the service row and the section
	 * name. After them come, in a fixed order, the results of compareForLog for each tracked
	 * field.
	 */
	private void writeToContacts(Connection con, ElectricityMeterDto dto, ElectricityMeterDto old)
	{
		int customer = UserTaskDAO.lookupCustomerNumberFromServiceRowID(con, dto.getService_row_id());
		// When there was no earlier meter, a blank dto stands in, so every field is compared
		// against its default value.
		if(old == null) old = new ElectricityMeterDto();
		String notes = "Changes on Electricity Meter\n";
		notes += "For customer number " + customer + "\n";
		notes += "For service row id " + dto.getService_row_id() + "\n";
		notes += "For STANDING-DATA METER-DETAILS\n";
		// The meter lookup never fills AddedBy, UpdatedBy, DateAdded, DateConnected,
		// DateDisconnected, DateReleased, DateUpdated, LineSeqNo, NextTestDate,
		// Service_inst_row_id or WalkOrder. For these fields the earlier value is always the
		// default.
		notes += compareForLog("AddedBy", old.getAddedBy(), dto.getAddedBy());
		notes += compareForLog("AdditionalSiteInfo", old.getAdditionalSiteInfo(), dto.getAdditionalSiteInfo());
		notes += compareForLog("Constant", old.getConstant(), dto.getConstant());
		notes += compareForLog("Hazard", old.getHazard(), dto.getHazard());
		notes += compareForLog("InstallationTypeCode", old.getInstallationTypeCode(), dto.getInstallationTypeCode());
		notes += compareForLog("Location", old.getLocation(), dto.getLocation());
		notes += compareForLog("Manufacturer", old.getManufacturer(), dto.getManufacturer());
		notes += compareForLog("MeasurementType", old.getMeasurementType(), dto.getMeasurementType());
		notes += compareForLog("Model", old.getModel(), dto.getModel());
		notes += compareForLog("Point", old.getPoint(), dto.getPoint());
		notes += compareForLog("ReadTypeCode", old.getReadTypeCode(), dto.getReadTypeCode());
		notes += compareForLog("Route", old.getRoute(), dto.getRoute());
		notes += compareForLog("RowStatus", old.getRowStatus(), dto.getRowStatus());
		notes += compareForLog("SerialNumber", old.getSerialNumber(), dto.getSerialNumber());
		notes += compareForLog("Status", old.getStatus(), dto.getStatus());
		notes += compareForLog("TransformerRatio", old.getTransformerRatio(), dto.getTransformerRatio());
		notes += compareForLog("UpdatedBy", old.getUpdatedBy(), dto.getUpdatedBy());
		notes += compareForLog("Creation", old.getCreation(), dto.getCreation());
		notes += compareForLog("DateAdded", old.getDateAdded(), dto.getDateAdded());
		notes += compareForLog("DateConnected", old.getDateConnected(), dto.getDateConnected());
		notes += compareForLog("DateDisconnected", old.getDateDisconnected(), dto.getDateDisconnected());
		notes += compareForLog("DateReleased", old.getDateReleased(), dto.getDateReleased());
		notes += compareForLog("DateUpdated", old.getDateUpdated(), dto.getDateUpdated());
		notes += compareForLog("FromDate", old.getFrom(), dto.getFrom());
		notes += compareForLog("LastTestDate", old.getLastTestDate(), dto.getLastTestDate());
		notes += compareForLog("LineSeqNo", old.getLineSeqNo(), dto.getLineSeqNo());
		notes += compareForLog("Maintenance", old.getMaintenance(), dto.getMaintenance());
		notes += compareForLog("NextScheduledReadDate", old.getNextScheduledReadDate(), dto.getNextScheduledReadDate());
		notes += compareForLog("NextTestDate", old.getNextTestDate(), dto.getNextTestDate());
		notes += compareForLog("Service_inst_row_id", old.getService_inst_row_id(), dto.getService_inst_row_id());
		notes += compareForLog("Service_row_id", old.getService_row_id(), dto.getService_row_id());
		notes += compareForLog("ToDate", old.getTo(), dto.getTo());
		notes += compareForLog("WalkOrder", old.getWalkOrder(), dto.getWalkOrder());
		
		UserTaskDAO.writeBasicChangeToContactLog(con, customer, notes, dto.getService_row_id());
	}//writeToContacts
	
	/**
	 * Sets the line sequence to one more than the number of instance rows already under the
	 * service instance: two existing rows give 3. The value from
	 * NMIChecksumHelper.getBigRandomNumber is used only if the count query fails or returns no
	 * row.
	 */
	private void calculateLineSequenceNumber(Connection con, ElectricityMeterDto dto)
	{
		int result = NMIChecksumHelper.getBigRandomNumber();
		String SQL = "SELECT COUNT(*) FROM tbl_MS_METER_INSTANCE WHERE service_inst_row_id = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL);)
		{
			ps.setInt(1, dto.getService_inst_row_id());
			ResultSet rs = ps.executeQuery();
			if(rs.next())
			{
				result = 1 + rs.getInt(1);
			}
		}
		catch(Exception e)
		{
			logger.error("Error trying to calculate line sequence numbers.", e);
		}
		dto.setLineSeqNo(result);
	}//calculateLineSequenceNumber

	/**
	 * Returns the current meters of the service, ordered by serial number and then latest maintenance date.
	 * @param con
	 * @param serviceId
	 * @return	List<ElectricityMeterDto>, or null on error
	 */
	public List<ElectricityMeterDto> getActiveMetersByServiceId(Connection con, String serviceId)
	{
		// Although the join is a LEFT JOIN, the WHERE test on service.ServiceId drops meters with
		// no matching service. Only rows with status C and the open-ended ToDate literal count as
		// active. The sort groups rows by serial, with the most recent maintenance first inside
		// each group.
		final String SQL = "SELECT meter.* FROM tbl_MS_METER meter " +
				" LEFT JOIN tbl_MS_SERVICE service " +
				" ON meter.service_row_id = service.row_id " +
				" WHERE service.ServiceId = ? And Status = 'C' " +
				" and meter.ToDate = '9999-12-31' " +
				" order BY meter.SerialNumber, meter.MaintenanceDate desc ";
		// An unknown service or one with no active meters gives an empty list. Only a failure
		// gives null.
		List<ElectricityMeterDto> meterList = new ArrayList<>();
		try (PreparedStatement ps = con.prepareStatement(SQL);) {
			ps.setString(1, serviceId);
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
                meterList.add(populateMeter(rs));
			}
			return meterList;
		} catch (Exception e) {
			logger.error("ElectricityMeterDAO getMeterByServiceId catching error ", e);
			return null;
		}
	}

	/**
	 * Returns the first current meter of the service with the given serial number, or null.
	 * @param con
	 * @param serviceId
	 * @param serialNumber
	 * @return ElectricityMeterDto
	 */
	public ElectricityMeterDto getActiveMeter(Connection con, String serviceId, String serialNumber){
        List<ElectricityMeterDto> allMeters = getActiveMetersByServiceId(con, serviceId);
        if(allMeters == null) return null;

		// The first case-insensitive serial match is returned. Because of the query's ordering,
		// that is the row with the latest MaintenanceDate for that serial.
		// StringUtils.equalsIgnoreCase treats two nulls as equal, so a null serial matches a meter
		// whose serial is null.
		for(ElectricityMeterDto electricityMeterDto : allMeters){
			if(StringUtils.equalsIgnoreCase(serialNumber, electricityMeterDto.getSerialNumber())){
				return electricityMeterDto;
			}
		}

        return null;
	}


	/**
	 * Returns the first register whose RegisterID matches ignoring case. As the list is sorted by
	 * ToDate descending, this is the matching register with the latest end date. Returns null on a
	 * query failure or when nothing matches.
	 */
	public ElectricityMeterRegisterDto getActiveMetersRegister(Connection con, int meterRowId, String registerId){
		List<ElectricityMeterRegisterDto> meterRegisterDtoList = getActiveMetersRegisters(con, meterRowId);
		if(meterRegisterDtoList == null) return null;
		for(ElectricityMeterRegisterDto meterRegisterDto : meterRegisterDtoList){
			if(StringUtils.equalsIgnoreCase(registerId, meterRegisterDto.getRegisterID())){
				return meterRegisterDto;
			}
		}
		return null;
	}

	/**
	 * Lists every register with status C for one meter row, latest ToDate first. Returns an empty
	 * list when there are none and null on any failure.
	 */
	public List<ElectricityMeterRegisterDto> getActiveMetersRegisters(Connection con, int meterRowId) {
		final String SQL = "SELECT r.* " +
				" FROM tbl_MS_REGISTER_IDENTIFIER_DETAILS r " +
				" WHERE r.meter_row_id = ? AND r.Status = 'C' " +
				" ORDER BY r.ToDate DESC ";
		List<ElectricityMeterRegisterDto> meterRegisterList = new ArrayList<>();
		try (PreparedStatement ps = con.prepareStatement(SQL);) {
			ps.setInt(1, meterRowId);
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				meterRegisterList.add(populateMeterRegisterDto(rs));
			}
			return meterRegisterList;
		} catch (Exception e) {
			logger.error("ElectricityMeterDAO getActiveMetersRegisters catching error ", e);
			return null;
		}
	}

	/**
	 * Maps one register row back into a dto by column name, covering the columns that
	 * populateMeterRegister writes plus row_id.
	 */
	private ElectricityMeterRegisterDto populateMeterRegisterDto(ResultSet rs) throws SQLException {
		ElectricityMeterRegisterDto erd = new ElectricityMeterRegisterDto();
		erd.setConsumptionType(rs.getString("ConsumptionType"));
		erd.setControlledLoad(rs.getString("ControlledLoad"));
		erd.setCreation(rs.getTimestamp("CreationDate"));
		erd.setDemand1(rs.getBigDecimal("Demand1"));
		erd.setDemand2(rs.getBigDecimal("Demand2"));
		erd.setDialFormat(rs.getBigDecimal("DialFormat"));
		erd.setFrom(rs.getDate("FromDate"));
		erd.setMaintenance(rs.getTimestamp("MaintenanceDate"));
		erd.setMeter_row_id(rs.getInt("meter_row_id"));
		erd.setMultiplier(rs.getBigDecimal("Multiplier"));
		erd.setNetworkTariffCode(rs.getString("NetworkTariffCode"));
		erd.setRegisterID(rs.getString("RegisterID"));
		erd.setRowStatus(rs.getString("RowStatus"));
		erd.setRow_id(rs.getInt("row_id"));
		erd.setStatus(rs.getString("Status"));
		erd.setSuffix(rs.getString("Suffix"));
		erd.setTimeOfDay(rs.getString("TimeOfDay"));
		erd.setTo(rs.getDate("ToDate"));
		erd.setUnitOfMeasure(rs.getString("UnitOfMeasure"));
		return erd;
	}

	/**
	 * Maps one meter row into a dto by column name, with the same field set as
	 * checkIfMeterAlreadyExists, so instance fields stay at their defaults.
	 */
	private ElectricityMeterDto populateMeter(ResultSet rs) throws SQLException
	{
		ElectricityMeterDto dto = new ElectricityMeterDto();
		dto.setRow_id(rs.getInt("row_id"));
		dto.setSerialNumber(rs.getString("SerialNumber"));
		dto.setService_row_id(rs.getInt("service_row_id"));
		dto.setStatus(rs.getString("Status"));
		dto.setHazard(rs.getString("Hazard"));
		dto.setLocation(rs.getString("Location"));
		dto.setPoint(rs.getString("Point"));
		dto.setNextScheduledReadDate(rs.getTimestamp("NextScheduledReadDate"));
		dto.setMeasurementType(rs.getString("MeasurementType"));
		dto.setConstant(rs.getString("Constant"));
		dto.setInstallationTypeCode(rs.getString("InstallationTypeCode"));
		dto.setReadTypeCode(rs.getString("ReadTypeCode"));
		dto.setTransformerRatio(rs.getString("TranformerRatio"));
		dto.setManufacturer(rs.getString("Manufacturer"));
		dto.setAdditionalSiteInfo(rs.getString("AdditionalSiteInfo"));
		dto.setModel(rs.getString("Model"));
		dto.setRoute(rs.getString("Route"));
		dto.setLastTestDate(rs.getTimestamp("LastTestDate"));
		dto.setFrom(rs.getDate("FromDate"));
		dto.setTo(rs.getDate("ToDate"));
		dto.setMaintenance(rs.getTimestamp("MaintenanceDate"));
		dto.setCreation(rs.getTimestamp("CreationDate"));
		dto.setRowStatus(rs.getString("RowStatus"));
		return dto;
	}//populateMeter
	
	/**
	 * Inserts six instance rows under service instance 276 on a connection whose URL comes from
	 * the DBType.URL_OVERRIDE_PROPERTY system property.
	 */
	public static void main(String args[])
    {
    	ElectricityMeterDto dto = new ElectricityMeterDto();
    	dto.setAddedBy("Sam");
    	dto.setUpdatedBy("Sam");
    	dto.setService_inst_row_id(276);
    	
    	int i = 1;
    	ElectricityMeterDAO emd = new ElectricityMeterDAO();
    	String constr = System.getProperty(DBType.URL_OVERRIDE_PROPERTY);
        try(Connection con = DBType.SQLServer.getConnection(constr);)
        {
    		// For i from 1 to 6 this writes meter rows 756 to 761, line sequence numbers 7 to 12
    		// and walk orders 1 to 6. Each line sequence is non-zero, so
    		// calculateLineSequenceNumber is never called here.
    		for(i = 1; i< 7; i++)
    		{
    			dto.setRow_id(755 + i);
    			dto.setLineSeqNo(6 + i);
    			dto.setWalkOrder(i);
    			emd.doInsertInstance(con, dto);
    		}
        } 
        catch(Exception e)
        {
        	logger.error("Trying to hack the gibson (electricity meter data fix)", e);
        }
    }//main
}//ElectricityMeterDAO
