/*
 * Stores and reads versioned per-service code values (DLF, MLF, TNI, TLF) in
 * tbl_MS_SERVICE_CODE_VERSIONING. Each row holds a value, an effective timestamp and a from/to
 * date range. saveDTO first writes a contact-log note comparing the DTO with the latest stored
 * row, then either updates the DTO's own row or inserts a new one. Inserting fills missing dates,
 * from a reference table when one matches, and caps older rows of the same service and code at the
 * day getYesterday gives for the new FromDate. Readers pick the latest row by EffectiveDate, then
 * row_id, and each SQL statement here logs its own failure instead of throwing.
 */
package com.dranorex.market.db;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.market.common.UTBConstants;
import com.dranorex.market.dto.ServiceCodeVersioningDTO;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Objects;

import org.apache.log4j.Logger;

public class ServiceCodeVersioningDAO
{
	private static Logger logger = Logger.getLogger(ServiceCodeVersioningDAO.class);

	/**
	 * Update happens only when a stored row exists, its value differs, and the DTO's row_id is
	 * positive. A DTO with row_id 5 whose value matches the latest stored value is therefore
	 * inserted as a new row rather than updating row 5.
	 */
	public static void saveDTO(Connection con, ServiceCodeVersioningDTO dto) 
	{
		// The contact-log note is written on every save. The returned flag, together with whether
		// the DTO has its own row_id, chooses between updating that row_id and inserting a new row.
		if(doDiffToContactLog(con, dto) && dto.getRow_id() > 0)
		{
			updateDTO(con,dto);
		}
		else
		{
			insertDTO(con,dto);
		}
	}

	/**
	 * Mutates the DTO: it fills EffectiveDate and the dates, and sets row_id on success.
	 */
	static void insertDTO(Connection con, ServiceCodeVersioningDTO dto)
	{
		if(dto.getEffectiveDate() == null)
		{
			dto.setEffectiveDate(new Timestamp(System.currentTimeMillis()));
		}

		// For codes without a reference table, the dates stay null here. When the lookup finds no
		// row, both are set to null. FromDate then falls to today below, while ToDate stays null.
		if(dto.getFromDate() == null && dto.getToDate() == null)
		{
			// Take the latest from and to dates from the reference table
			populateWithLatestReferenceTableFromDateAndToDate(con,dto);
		}
		else if(dto.getFromDate() != null && dto.getToDate() == null)
		{
			// A given start with no end becomes an open-ended range.
			dto.setToDate(UTBConstants.MAX_DATE);
		}
		
		if(dto.getFromDate() == null)
		{
			dto.setFromDate(new Date(System.currentTimeMillis()));
		}
		
		Date cap = new Date(DateTimeGLobalUtil.getYesterday(dto.getFromDate().getTime()));
		
		// Now cap things down that need capping
		capToDates(con, dto,cap);

		// Capping runs before this insert so the new row is not capped itself. If it were, a
		// ToDate past the cap would be cut to the day before its own FromDate, and both dates
		// would then be cleared as inverted.
		String SQL = "INSERT INTO tbl_MS_SERVICE_CODE_VERSIONING (service_row_id, Code, Value, EffectiveDate, FromDate, ToDate) VALUES (?, ?, ?, ?, ?, ?); SELECT SCOPE_IDENTITY();";

		try (PreparedStatement ps = con.prepareStatement(SQL))
		{
			populateStatement(ps, dto);
			// The batch's SCOPE_IDENTITY select supplies the new row_id; if no row comes back,
			// row_id keeps its previous value.
			ResultSet rs = ps.executeQuery();
			if(rs.next())
			{
				dto.setRow_id(rs.getInt(1));
			}
		}
		catch (Exception e)
		{
			logger.error("Problem inserting service code versioning dto.",e);
		}
		
	}
	
	/**
	 * Writes every column as the DTO holds it, with no date defaulting or capping, so null dates
	 * are stored as NULL.
	 */
	static void updateDTO(Connection con, ServiceCodeVersioningDTO dto) 
	{
		String SQL = "UPDATE tbl_MS_SERVICE_CODE_VERSIONING SET service_row_id = ?, Code = ?, Value = ?, EffectiveDate = ?, FromDate = ?, ToDate = ? WHERE row_id = ?";
		
		try (PreparedStatement ps = con.prepareStatement(SQL))
		{
			populateStatement(ps, dto);
			// Parameters 1 to 6 come from populateStatement; row_id is the seventh, matching the
			// WHERE clause.
			ps.setInt(7, dto.getRow_id());
			ps.executeUpdate();
		}
		catch (Exception e)
		{
			logger.error("Problem inserting service code versioning dto.",e);
		}
	}

	/**
	 * Binds the six shared columns in the order both the INSERT and UPDATE statements list them.
	 */
	private static void populateStatement(PreparedStatement ps, ServiceCodeVersioningDTO dto)
			throws SQLException {
		ps.setInt(1, dto.getServiceRowID());
		ps.setString(2, dto.getCode());
		ps.setString(3, dto.getValue());
		ps.setTimestamp(4, dto.getEffectiveDate());
		ps.setDate(5, dto.getFromDate());
		ps.setDate(6, dto.getToDate());
	}
	
	/**
	 * Generic function to pull out the latest Value in the Value column of the tbl_MS_SERVICE_CODE_VERSIONING. 
	 */
	public static String getCurrentValueForNMI(Connection con, int service_row_id, String code) {
		
		// An empty string is returned when no row matches or the query fails. A matching row whose
		// value is NULL gives null instead.
		String result = "";
		
		// row_id breaks ties between rows with the same EffectiveDate, so the higher row_id wins.
		String SQL = "SELECT [value] FROM tbl_MS_SERVICE_CODE_VERSIONING WHERE [Code] = ? AND [service_row_id] = ? ORDER BY EffectiveDate DESC, row_id DESC";
		
		try (PreparedStatement ps = con.prepareStatement(SQL)) {
			
			ps.setString(1, code);
			ps.setInt(2, service_row_id);
			ResultSet rs = ps.executeQuery();
			if(rs.next()) {
				result = rs.getString(1);
			}
			
		} catch (Exception e) {
			logger.error("Problem finding maximum value for code: " + code + " \tservice: " + service_row_id, e);
		}
				
		return result;
	}
	
	public static String getCurrentDLFforNMI(Connection con, int service_row_id) {
		return getCurrentValueForNMI(con, service_row_id, "DLF");
	}
	
	public static String getCurrentMLFforNMI(Connection con, int service_row_id) {
		return getCurrentValueForNMI(con, service_row_id, "MLF");
	}

	public static String getCurrentTNIforNMI(Connection con, int service_row_id) 
	{
		return getCurrentValueForNMI(con, service_row_id, "TNI");
	}

	/**
	 * Current TLF is different from MLF and DLF because they are BigDecimal values and not strings
	 */
	public static BigDecimal getCurrentTLFforNMI(Connection con, int service_row_id) 
	{
		// Null when there is no TLF row or the query fails. Reads the separate _TLF table, not the
		// one saveDTO writes to.
		BigDecimal result = null;
		
		String SQL = "SELECT [Value] FROM tbl_MS_SERVICE_CODE_VERSIONING_TLF WHERE [service_row_id] = ? AND [Code] = 'TLF' ORDER BY EffectiveDate DESC, row_id DESC";
		
		try (PreparedStatement ps = con.prepareStatement(SQL)) 
		{
			ps.setInt(1, service_row_id);
			ResultSet rs = ps.executeQuery();
			if(rs.next())
			{
				result = rs.getBigDecimal(1);
			}
			
		} catch (Exception e) {
			logger.error("Problem finding maximum TLF for service: " + service_row_id, e);
		}
				
		return result;
	}

	/**
	 * Runs before insertDTO fills defaults, so the note's new timestamp and dates are whatever the
	 * caller set, possibly null. Returns true only when a stored row exists and its value differs;
	 * Objects.equals treats two nulls as equal.
	 */
	private static boolean doDiffToContactLog(Connection con, ServiceCodeVersioningDTO dto)
	{
		int custno = UserTaskDAO.lookupCustomerNumberFromServiceRowID(con, dto.getServiceRowID());
		
		ServiceCodeVersioningDTO old = getPreviousDTO(con, dto);
		
		String notes = "Changes on Service Code Versioning\n";
		
		notes += "For customer number " + custno + "\n";
		notes += "For service row id: " + dto.getServiceRowID() + "\n";
		notes += "For " + dto.getCode() + "\n";

		// With no stored row, old carries the placeholder n/a and null dates, and these appear in
		// the note.
		notes += "Previous Value " + old.getValue() + " : Previous Creation Timestamp " + old.getEffectiveDate() + "\n";
		notes += "New Value " + dto.getValue() + " : New Creation Timestamp " + dto.getEffectiveDate() + "\n";

		notes += "Previous From " + old.getFromDate() + " : Previous To " + old.getToDate() + "\n";
		notes += "New From " + dto.getFromDate() + " : New To " + dto.getToDate() + "\n";
		
		UserTaskDAO.writeBasicChangeToContactLog(con, custno, notes, dto.getServiceRowID());
		
		return (old.getRow_id() > 0 && !Objects.equals(old.getValue(), dto.getValue()));
	}
	
	/**
	 * Never returns null. row_id is set only when a row is found, which is how doDiffToContactLog
	 * tells found from not found.
	 */
	private static ServiceCodeVersioningDTO getPreviousDTO(Connection con, ServiceCodeVersioningDTO dto) {

		ServiceCodeVersioningDTO result = new ServiceCodeVersioningDTO();
		result.setServiceRowID(dto.getServiceRowID());
		result.setCode(dto.getCode());
		
		result.setValue("n/a");
		result.setEffectiveDate(null);
		result.setFromDate(null);
		result.setToDate(null);
		
		// TOP 1 with a descending EffectiveDate order picks the row with the latest
		// EffectiveDate for this code and service.
		String SQL = "SELECT TOP 1 * FROM tbl_MS_SERVICE_CODE_VERSIONING as [data] WHERE [data].Code = ? AND [data].service_row_id = ? ORDER BY [data].EffectiveDate DESC, [data].row_id DESC";

		try (PreparedStatement ps = con.prepareStatement(SQL)) {
			
			ps.setString(1, dto.getCode());
			ps.setInt(2, dto.getServiceRowID());
			ResultSet rs = ps.executeQuery();
			if(rs.next()) {
				result.setRow_id(rs.getInt("row_id"));
				result.setValue(rs.getString("value"));
				result.setEffectiveDate(rs.getTimestamp("EffectiveDate"));
				result.setFromDate(rs.getDate("FromDate"));
				result.setToDate(rs.getDate("ToDate"));
			}
			
		} catch (Exception e) {
			logger.error("Problem trying to find previous CODE for Service " + dto.getCode() + " : " + dto.getServiceRowID(), e);
		}

		return result;
	}
	
	/**
	 * Only DLF, TNI and TLF map to a reference table. Any other code, such as MLF, leaves the DTO
	 * unchanged, as does a null DTO or a null code.
	 */
	public static void populateWithLatestReferenceTableFromDateAndToDate(Connection con, ServiceCodeVersioningDTO dto)
	{
		if(dto == null)
		{
			return;
		}
		
		String codeType = dto.getCode();
		if(codeType == null)
		{
			return;
		}

		String TABLENAME = null;
		if(codeType.equalsIgnoreCase("DLF"))
		{
			TABLENAME = "tbl_MS_REF_DLF_CODES";
		}
		else if(codeType.equalsIgnoreCase("TNI"))
		{
			TABLENAME = "tbl_MS_REF_TNI_CODES";
		}
		else if(codeType.equalsIgnoreCase("TLF"))
		{
			TABLENAME = "tbl_MS_REF_TLF_VALUES";
		}
		
		if(TABLENAME == null)
		{
			return;
		}
		
		// TLF reference rows are keyed by their tni column and the others by code; either way the
		// DTO's value is the key.
		String code = "code";
		if(codeType.equalsIgnoreCase("TLF"))
		{
			code = "tni";
		}
		
		// The table and column names come only from the literals above, so no caller text enters
		// the SQL string. Each MAX is taken separately, so the two dates may come from different
		// rows. With no matching rows the aggregate still returns one row of NULLs, which clears
		// both dates.
		String SQL = "SELECT MAX(FromDate) as fdate, MAX(ToDate) as tdate FROM " + TABLENAME + " WHERE " + code + " = ?";
		
		try (PreparedStatement ps = con.prepareStatement(SQL)) 
		{
			ps.setString(1, dto.getValue());
			ResultSet rs = ps.executeQuery();
			if(rs.next())
			{
				dto.setFromDate(rs.getDate(1));
				dto.setToDate(rs.getDate(2));
			}
		}
		catch (Exception e) 
		{
			logger.warn("Fancy function to pull out DLF/TLF values has fallen over in the SQL", e);
		}
		
	}
	
	/**
	 * Manual check against the SQL Server database named by the URL override property. It prints
	 * two previous rows and saves a TEST DLF value for service row 1, which writes a contact-log
	 * note and a table row. It then reads that row back and prints the current DLF for service 53.
	 */
	public static void main(String[] args)
	{
		String constr = System.getProperty(DBType.URL_OVERRIDE_PROPERTY);
		try(Connection con = DBType.SQLServer.getConnection(constr))
		{
			ServiceCodeVersioningDTO dto = new ServiceCodeVersioningDTO();
			dto.setCode("DLF");
			dto.setServiceRowID(37);
			
			ServiceCodeVersioningDTO dto2 = getPreviousDTO(con, dto);
			
			System.out.println(dto2.getValue());
			System.out.println(dto2.getEffectiveDate());
			System.out.println(dto2.getFromDate());
			System.out.println(dto2.getToDate());
			
			dto.setCode("TNI");
			dto.setServiceRowID(38);
			
			dto2 = getPreviousDTO(con, dto);
			
			System.out.println(dto2.getValue());
			System.out.println(dto2.getEffectiveDate());
			System.out.println(dto2.getFromDate());
			System.out.println(dto2.getToDate());
			
			dto.setCode("DLF");
			dto.setServiceRowID(1);
			dto.setValue("TEST");
			saveDTO(con,dto);
			
			dto2 = getPreviousDTO(con, dto);
			
			System.out.println(dto2.getValue());
			System.out.println(dto2.getEffectiveDate());
			System.out.println(dto2.getFromDate());
			System.out.println(dto2.getToDate());
			
			String s = getCurrentDLFforNMI(con,53);			
			System.out.println(s);
			
		}
		catch(Exception e)
		{
			System.out.println("Tried to save bogus transaction processing message but couldn't.  Very suspicious.");
			e.printStackTrace();
		}	
	}

	/**
	 * Caps the ToDate of existing rows for the service and code at the given date,
	 * and clears the dates of rows whose FromDate is after their ToDate.
	 */
	private static void capToDates(Connection con, ServiceCodeVersioningDTO dto, Date cap) 
	{
		
		// Every row for this service and code whose range runs past the cap now ends at the cap;
		// rows already ending on or before it are untouched.
		String SQL = "UPDATE tbl_MS_SERVICE_CODE_VERSIONING SET ToDate = ? WHERE service_row_id = ? AND Code = ? AND ToDate > ?";

		try (PreparedStatement ps = con.prepareStatement(SQL))
		{
			ps.setDate(1,cap);
			ps.setInt(2, dto.getServiceRowID());
			ps.setString(3, dto.getCode());
			ps.setDate(4, cap);
			ps.executeUpdate();
		}
		catch(Exception e)
		{
			logger.error("Problem capping ToDate for service code versioning.", e);
			
		}

		// Example: an older row running from D to MAX_DATE, followed by a new FromDate of D, is
		// capped to the day before D. Its FromDate is then after its ToDate, so both dates are set
		// to NULL here. Each update has its own try, so this step still runs if the cap fails.
		SQL = "UPDATE tbl_MS_SERVICE_CODE_VERSIONING SET FromDate = ?, ToDate = ? WHERE service_row_id = ? AND Code = ? AND FromDate > ToDate";
		
		try (PreparedStatement ps = con.prepareStatement(SQL))
		{
			ps.setDate(1,null);
			ps.setDate(2, null);
			ps.setInt(3, dto.getServiceRowID());
			ps.setString(4, dto.getCode());
			ps.executeUpdate();
		}
		catch(Exception e)
		{
			logger.error("Problem clearing inverted dates for service code versioning.", e);
			
		}
	}
	
}
