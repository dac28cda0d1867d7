/*
 * Saves and loads one customer's life support record in a single table, keyed by customer number.
 * A save first reads the stored row. If there is no row, it inserts one; if there is, it compares
 * string forms and rewrites the row only when they differ. Insert and update both go through
 * populateAndExecute, which binds eleven parameters by position, so both SQL strings must list
 * their columns in that order with custNo last. Reads turn the columns back into an ASEXML
 * LifeSupportData, and the notification columns also have a narrower update of their own.
 */
package com.dranorex.market.db;

import aemo.asexml.LifeSupportData;
import aemo.asexml.LifeSupportEquipmentType;
import aemo.asexml.LifeSupportStatus;
import aemo.asexml.SpecialComments;
import aemo.asexml.YesNo;

import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.global.util.DbUtil;
import com.dranorex.global.util.ObjectsCompareUtil;
import com.dranorex.market.dto.LifeSupportDto;
import com.dranorex.market.xml.utils.XMLZipUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class LifeSupportDAO {

	private static Logger logger = Logger.getLogger(LifeSupportDAO.class);
	ServiceInstanceDAO serviceInstanceDao = new ServiceInstanceDAO();

	
	/**
	 * Which path runs depends only on whether getLifeSupportDtoByCustNo returns null. A read that
	 * throws also yields null, which leads to an insert.
	 */
	public boolean updateLifeSupport(Connection con, LifeSupportDto lifeSupportDto) {
				
		LifeSupportDto lifeSupportDtoInTable = getLifeSupportDtoByCustNo(con, lifeSupportDto.getCustNo());
		
		if(null==lifeSupportDtoInTable) {			
			return doInsert(con, lifeSupportDto);
		} else {
 			return compareAndUpdate(con, lifeSupportDto, lifeSupportDtoInTable);
		}
		
	}
	
	/**
	 * Whole DTOs are compared through toString, so any field that toString covers, not just the
	 * life support data, triggers a write. If the two strings match, the method returns true with
	 * no database write and no contact log entry.
	 */
	private boolean compareAndUpdate(Connection con, LifeSupportDto lifeSupportDto, LifeSupportDto lifeSupportDtoInTable) {
		ObjectsCompareUtil objectsCompareUtil =  new ObjectsCompareUtil();	
		String updatesContent = objectsCompareUtil.getUpdatesContentString(lifeSupportDtoInTable.getLifeSupportData(), lifeSupportDto.getLifeSupportData());
		
		if(lifeSupportDto.toString().equals(lifeSupportDtoInTable.toString())) {	// both are equal, nothing to update
			return true;
		}
		// The field-by-field difference text from ObjectsCompareUtil becomes the contact log entry
		// for this change.
		return doUpdate(con, lifeSupportDto, updatesContent);
							
	}
	
	/**
	 * Writes the same eleven values as an insert, matched on custNo, then records updatesContent
	 * in the customer's contact log on the same connection.
	 */
	private boolean doUpdate (Connection con, LifeSupportDto lifeSupportDto, String updatesContent ) {
		boolean is_OK =  false;
		String sql = "Update tbl_MS_CUSOMER_LIFESUPPORT SET "
				+ "RegistrationOwner = ?, "
				+ "LifeSupportStatus = ? , "
				+ "DateRequired = ? , "
				+ "LSEquipment = ? , "
				+ "SpecialNotes = ? , "
				+ "LastModifiedDateTime = ? , "
				+ "LastModified_By = ? , "
				+ "NotificationSentOn = ? , "
				+ "NotificationSentBy = ? , "
				+ "ReminderNeeded = ?  "
				+ " Where custNo = ? ";
				
		is_OK = populateAndExecute(con, sql, lifeSupportDto);
		
		UserTaskDAO.writeBasicChangeToContactLog(con, lifeSupportDto.getCustNo(), updatesContent);
		
		return is_OK;		
	}
	
	private boolean doInsert(Connection con, LifeSupportDto lifeSupportDto) {
	
		// A new record whose status is NONE writes nothing and still reports success.
		if(lifeSupportDto.getLifeSupportData().getStatus().equals(LifeSupportStatus.NONE)) { // no need to insert if status is NONE
			return true;
		}
		
		boolean is_OK =  false;
		String sql = "INSERT INTO tbl_MS_CUSOMER_LIFESUPPORT "
				+ "( RegistrationOwner,LifeSupportStatus, DateRequired, LSEquipment, SpecialNotes, LastModifiedDateTime, LastModified_By, NotificationSentOn, NotificationSentBy, ReminderNeeded, custNo) "
				+ "VALUES (?,?,?,?,?,?,?,?,?,?,?)";
		
		is_OK = populateAndExecute(con, sql, lifeSupportDto);
		
		UserTaskDAO.writeBasicChangeToContactLog(con, lifeSupportDto.getCustNo(), "New Life Support Data Added: " + lifeSupportDto.toString() );
		
		return is_OK;	
	}
	
	/**
	 * Returns null when the select throws or matches no row. If several rows match, each is
	 * converted in turn and the last one is returned. Closing the statement at the end of the try
	 * block also closes its ResultSet.
	 */
	public LifeSupportDto getLifeSupportDtoByCustNo(Connection con, int custno) {
		LifeSupportDto retDto = null;		
		
		 try (CallableStatement cs = con
	                            .prepareCall("SELECT * FROM dbo.tbl_MS_CUSOMER_LIFESUPPORT WHERE custNo = ? ")) {

	            cs.setInt(1, custno); 
	            
	            ResultSet rs = cs.executeQuery();
		   
		            ResultSetMetaData rsmd = rs.getMetaData();
		            
		            if (rsmd.getColumnCount() < 2) {
		                return null;
		            }

	            while (rs.next()) {
	            	retDto = convertToLifeSupportDto(rs);
	            }
	            

	         } catch (Exception e) {
	            logger.error("Exception:", e);
	        }

		return retDto;
	}	
	
	/**
	 * Maps one row, as the cursor currently stands, into a DTO. Nullable columns stay null rather
	 * than becoming defaults.
	 */
	private LifeSupportDto convertToLifeSupportDto(ResultSet rs)	{
		LifeSupportDto dto = new LifeSupportDto();
		dto.setRow_id(DbUtil.getInt(rs, "row_id"));
		dto.setCustNo(DbUtil.getInt(rs, "custNo"))	;
		dto.setLastModifiedBy(DbUtil.getString(rs, "LastModified_By"));
		//lifesupportdata
		LifeSupportData lifeSupportData = new LifeSupportData();
		// DateRequired is converted only when present, going from Date to Timestamp to
		// XMLGregorianCalendar.
		lifeSupportData.setDateRequired(null==DbUtil.getDate(rs, "DateRequired")?null:XMLZipUtils.convertTimeStampToXMLGregorianCalendar(DateTimeGLobalUtil.toTimestamp(DbUtil.getDate(rs, "DateRequired"))));
		// A blank or null LSEquipment leaves the equipment unset. Any other text must match an
		// enum value, or fromValue rejects it.
		lifeSupportData.setEquipment(StringUtils.isBlank(DbUtil.getString(rs, "LSEquipment"))?null:LifeSupportEquipmentType.fromValue(DbUtil.getString(rs, "LSEquipment")));		
		lifeSupportData.setStatus(LifeSupportStatus.fromValue(DbUtil.getString(rs, "LifeSupportStatus")));
		// The boolean column is turned into the "Yes" or "No" enum. For example, true gives
		// YesNo.fromValue("Yes").
		lifeSupportData.setRegistrationOwner(YesNo.fromValue(DbUtil.getBoolean(rs, "RegistrationOwner")?"Yes":"No"));
		//specialecomments
		String specialNotes = DbUtil.getString(rs, "SpecialNotes");
		SpecialComments specialComments = null;
		// SpecialNotes is stored as one string, so it comes back as a single comment line.
		if (specialNotes != null) {
			specialComments = new SpecialComments();
			specialComments.getCommentLine().add(specialNotes);
		}
		lifeSupportData.setSpecialNotes(specialComments);
		lifeSupportData.setLastModifiedDateTime(XMLZipUtils.convertTimeStampToXMLGregorianCalendar(DateTimeGLobalUtil.toTimestamp(DbUtil.getDate(rs, "LastModifiedDateTime"))));
		//specialecomments
		lifeSupportData.setSpecialNotes(specialComments);
		// end of lifesupportdata
		dto.setLifeSupportData(lifeSupportData);
		
		dto.setNetificationSentOn(DbUtil.getTimestamp(rs, "NotificationSentOn"));
		dto.setNotificationSentBy(DbUtil.getString(rs, "NotificationSentBy"));
		dto.setReminderNeeded(DbUtil.getBoolean(rs, "ReminderNeeded"));
	
		return dto;
	}
	
	
	/**
	 * Returns false only when a SQLException is thrown. Both the insert and update SQL rely on
	 * this fixed parameter order.
	 */
	private boolean populateAndExecute(Connection con, String sql, LifeSupportDto lifeSupportDto) {
		
		 try {
			 
	           try (CallableStatement cs = con.prepareCall(sql)) {
	            
	            // A missing registration owner is stored as SQL NULL of type BIT. Otherwise only
	            // YES is stored as true.
	            if (lifeSupportDto.getLifeSupportData().getRegistrationOwner()==null) {
	            	cs.setNull(1, Types.BIT);
	            } else {
	            	cs.setBoolean(1, lifeSupportDto.getLifeSupportData().getRegistrationOwner().equals(YesNo.YES));
	            }
	            cs.setString(2, lifeSupportDto.getLifeSupportData().getStatus().value());
	            cs.setTimestamp(3, lifeSupportDto.getLifeSupportData().getDateRequired()==null?null:XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(lifeSupportDto.getLifeSupportData().getDateRequired()));
	            cs.setString(4, lifeSupportDto.getLifeSupportData().getEquipment()==null?null:lifeSupportDto.getLifeSupportData().getEquipment().value());
	            // Comment lines are joined with no separator, so the lines "a" and "b" are stored
	            // as "ab". A later read returns them as the single line "ab".
	            cs.setString(5, lifeSupportDto.getLifeSupportData().getSpecialNotes()==null?null:lifeSupportDto.getLifeSupportData().getSpecialNotes().getCommentLine().stream().collect(Collectors.joining()));
	            // The modification time is the moment of the write, not a value taken from the
	            // DTO.
	            cs.setTimestamp(6, new java.sql.Timestamp(System.currentTimeMillis()));
	            cs.setString(7, lifeSupportDto.getLastModifiedBy());
	            // Every insert or update through this method clears NotificationSentOn and
	            // NotificationSentBy and sets ReminderNeeded to true. updateNotificationSendFields
	            // is the way to set those three columns afterwards.
	            cs.setTimestamp(8, null);
	            cs.setString(9, null);
	            cs.setBoolean(10, true);
	            cs.setInt(11, lifeSupportDto.getCustNo());
	            	
	            cs.execute();
	           }
	            
	     } catch (SQLException e) {
	                    logger.error("Exception:", e);
	                    return false;
	       }
		
	        return true; 		
	}
	
	/**
	 * Touches only the three notification columns for the matching custNo and leaves the life
	 * support data unchanged. It returns true only if execute did not throw.
	 */
	public boolean updateNotificationSendFields(Connection con, int custno, Timestamp notificationSentOn, String username, boolean isReminderNeeded) {
		boolean is_OK =  false;
		String sql = "Update tbl_MS_CUSOMER_LIFESUPPORT SET "
				+ "NotificationSentOn = ?, "
				+ "NotificationSentBy = ? , "
				+ "ReminderNeeded = ?  "
				+ " Where custNo = ? ";
		
		try (CallableStatement cs = con.prepareCall(sql)) {
           cs.setTimestamp(1, notificationSentOn);
           cs.setString(2, username);
           cs.setBoolean(3, isReminderNeeded);
           cs.setInt(4, custno);
           cs.execute();
           is_OK = true;
        } catch (SQLException e) {
            logger.error("Exception:", e);
    		}

		return is_OK;
	}
	
	/**
	 * Records who last changed the record by re-saving the stored row with a new modifier.
	 */
	public boolean updateLifeSupportModifiedInfo(Connection con, int custno, String lastModifiedBy) {
		LifeSupportDto lifeSupportDtoInTable = getLifeSupportDtoByCustNo(con, custno);
		
		if(null==lifeSupportDtoInTable) { // create lifesuport dto and call insert method
			LifeSupportDto lifeSupportDto = new LifeSupportDto();
			lifeSupportDto.setCustNo(custno);
			LifeSupportData lifeSupportData = new LifeSupportData();			
			lifeSupportData.setStatus(LifeSupportStatus.NONE);
			lifeSupportDto.setLifeSupportData(lifeSupportData);
			return doInsert(con, lifeSupportDto);	
		} 
		lifeSupportDtoInTable.setLastModifiedBy(lastModifiedBy);
		// Because the DTO was just read back, every stored value is written again. The save time
		// is refreshed, the notification fields are reset, and the contact log receives a null
		// change description.
		return doUpdate(con, lifeSupportDtoInTable, null);			
	}
	
}
