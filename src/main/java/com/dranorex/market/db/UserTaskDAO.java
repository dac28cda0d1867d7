/*
 * Reads workflow reference rows into DTOs and writes contact-log entries through the
 * utb_add_contact stored procedure. Several convenience wrappers fill fixed values (status, type,
 * user, group) and then delegate to writeToContactLog, which truncates the strings, clamps
 * priority and splits the notes across two columns before binding. It also builds a default
 * rejection ContactDTO whose custno comes from a service-id lookup, and raiseAnError inserts such
 * a DTO. Database errors are logged rather than thrown, so callers see an empty map, null or -1
 * instead of an exception and must check results.
 */
package com.dranorex.market.db;

import com.dranorex.global.db.dtos.ContactDTO;
import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.global.util.DbUtil;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.RefWorkflowDto;
import com.dranorex.market.type.WorkflowId;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class UserTaskDAO {
	private static Logger logger = Logger.getLogger(UserTaskDAO.class);

	/**
	 * Loads every workflow reference row, keyed by workflow_id, so a duplicate id keeps the row
	 * read last; on SQLException the rows read so far are returned, not null.
	 */
	public static Map<String, RefWorkflowDto> getRefWorkflows(Connection con) {
		Map<String, RefWorkflowDto> retMap = new HashMap<String, RefWorkflowDto>();
		String sql = "SELECT * FROM dbo.tbl_MS_REF_WORKFLOW ORDER BY workflow_id";

		try (PreparedStatement ps = con.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				RefWorkflowDto dto = populateRefWorflowDto(rs);
				retMap.put(dto.getWorkflowId(), dto);
			}
		} catch (SQLException ex) {
			logger.error("Error catch", ex);
		}

		return retMap;
	}

	/**
	 * Returns the first matching row, since the loop returns on its first pass, or null when
	 * nothing matches or a SQLException occurs; a null workflowId fails on toString with an
	 * exception the catch does not handle.
	 */
	public static RefWorkflowDto getWorkflowByWorkflowId(Connection con, WorkflowId workflowId) {
		String sql = "SELECT * FROM dbo.tbl_MS_REF_WORKFLOW WHERE workflow_id = ?";

		try (PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setString(1, workflowId.toString());
			try (ResultSet rs = ps.executeQuery()) {
               		while (rs.next()) {
                    			return populateRefWorflowDto(rs);
                		}
			}
		} catch (SQLException ex) {
			logger.error("Error catch", ex);
		}

		return null;
	}
	
	/**
	 * Maps columns by name; the priority column is stored through setPrority as it stands on the
	 * DTO.
	 */
	private static RefWorkflowDto populateRefWorflowDto(ResultSet rs) {
		RefWorkflowDto dto = new RefWorkflowDto();
		dto.setAssignee(DbUtil.getString(rs, "assignee"));
		dto.setBusinessDays(DbUtil.getInt(rs, "business_days"));
		dto.setDescription(DbUtil.getString(rs, "description"));
		dto.setExceptionCode(DbUtil.getString(rs, "exception_code"));
		dto.setPrority(DbUtil.getString(rs, "priority"));
		dto.setStatus(DbUtil.getString(rs, "status"));
		dto.setWorkflowId(DbUtil.getString(rs, "workflow_id"));

		return dto;
	}

	/**
	 * Builds an unsaved open rejection contact; the NMI argument is used as the service id for the
	 * customer lookup, and any failure there leaves custno at -1000000 so a DTO is still returned.
	 */
	public static ContactDTO getDefaultErrorForServiceID(Connection con, String NMI) {

		ContactDTO dto = new ContactDTO();

		dto.setDateAdded(new Timestamp(System.currentTimeMillis()));
		dto.setDateAction(null);
		dto.setDateDue(null);
		dto.setDateModified(null);
		dto.setNotes("Message rejected.  Notify system administrator if issue is not apparent.");
		dto.setStatus("OP"); // hard-coded open on error messages.
		dto.setType("NDREJ"); // hardcoded b/c this is an error message.
		dto.setPriority(new Integer(1));
		dto.setUserAdded("System");
		dto.setUserModified(""); // not populated on the first creation, only
									// after modification
		dto.setUserAction("Provisioning"); // hardcoded.
		dto.setSubtype("");
		try {
			dto.setCustno(ServiceDetailsDAO.getCustNoFromServiceID(con, NMI));
		} catch (Exception e) {
			dto.setCustno(-1000000);
			logger.warn("Trying to get a default DTO via reverse lookup on service id in the MessageFlowDAO failed.",
					e);
		}

		return dto;
	}

	/**
	 * Inserts through the DTO itself; any failure is only logged, so the caller gets no signal
	 * that nothing was written.
	 */
	public static void raiseAnError(Connection con, ContactDTO dto) {
		try {
			dto.insert(con);
		} catch (Exception ex) {
			logger.warn("Trying to raise an error in the MessageFlowDAO failed.", ex);
		}
	}

	/**
	 * Calls utb_add_contact with fifteen positional parameters and returns the ticketno from the
	 * first result row, or null when no row comes back or anything throws.
	 */
	public static Integer writeToContactLog(Connection con, int custno, String type, String status,
            int priority, String notes, String user_action, Timestamp date_action,
            String user_added, int groupno, String notes2,
            Timestamp date_added, Timestamp date_due, String subType, String receivedBy, int service_id) {

    		Integer retTicketno = null;

    		System.out.println("\tcontact write begun");
        String SQL = "{ call utb_add_contact(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) } ";

        // restricting the lengths of strings for type, status, priority...
        type = restrict(type, 5);
        status = restrict(status, 2);
        // Any priority outside 1..3, e.g. 0 or 5, is replaced by 3.
        if (priority > 3 || priority < 1) {
            priority = 3; // Default
        }
        Timestamp current = new Timestamp(System.currentTimeMillis());
        // Falls back to the current time so parameter 11 is never bound as null.
        if (date_added == null) {
            date_added = current;
        }

        // There are two notes sections in a contacts record.
        // Both notes are first restricted to 8000, joined, and then split so that
        // the first section holds up to 4000 characters and the second the rest.
        String one = restrict(notes, 8000);
        String two = restrict(notes2, 8000);
        one = one + two;
        
        // Example: notes of 3000 chars and notes2 of 2500 join to 5500; two becomes chars
        // 4000..5499 (1500 chars) and one is cut to the first 4000, so the second column can
        // receive up to 12000 chars.
        if (one.length() > 4000) {
            two = one.substring(4000);
        } else {
            two = "";
        }
        one = restrict(one, 4000);
        
        // restrict turns null into an empty string, so a null user_action, subType or receivedBy
        // is stored as "" rather than SQL NULL.
        user_action = restrict(user_action, 50);
        subType = restrict(subType, 5);
        
        receivedBy = restrict(receivedBy, 50);
        
        try
        {
        		
        	try (PreparedStatement ps = con.prepareStatement(SQL))
            {
        		ps.setInt(1, custno);
                ps.setString(2, type);
                ps.setString(3, status);
                ps.setInt(4, priority);
                ps.setString(5, one);
                ps.setString(6, user_action);

                // Null timestamps are bound explicitly as SQL NULL of type TIMESTAMP; the other
                // timestamp parameter never needs this because date_added was defaulted above.
                if(date_action == null ) {
                    ps.setNull(7, java.sql.Types.TIMESTAMP);
                }
                else{
                    ps.setTimestamp(7, date_action);
                }
                
                ps.setString(8, user_added);
                ps.setInt(9, groupno);
                ps.setString(10, two);
                ps.setTimestamp(11, date_added);
                
                if(date_due == null) {
                    ps.setNull(12, java.sql.Types.TIMESTAMP);
                }
                else {
                    ps.setTimestamp(12, date_due);
                }
                
                ps.setString(13, subType);
                ps.setString(14, receivedBy);
                ps.setInt(15, service_id);
               
                // The procedure answers with a result set whose ticketno column carries the new
                // entry's number.
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    retTicketno = DbUtil.getIntToInteger(rs, "ticketno");
                }

                System.out.println("\tcontact write done");
            }
        }
        catch ( Exception e ) {
        	System.out.println("Failed to write toi contacts log: " + e);
            logger.error("MESSAGEFLOWDAO - Could not save to contact log.", e);
            
        }
        
        return retTicketno;
    }

    // closed contact-log entry
    public static Integer writeClosedToContactLog(Connection con, int custno, String type,
            int priority, String notes, String teamToNotify){
       // Writes a closed ("CL") entry added by "System" with groupno -1, no action or due date,
       // empty subtype and receivedBy, and service id 0; teamToNotify goes into user_action.
       return writeToContactLog(con, custno, type, "CL", priority,
            notes, teamToNotify, null, "System", -01, null, null, null, "" ,"" , 0);
    }
    
    // create a basic contact-log entry indicating some basic service/customer change
	public static Integer writeBasicChangeToContactLog(Connection con, int custno, String notes) {
		// Closed change entry of type "C" at priority 3, not tied to a service instance (service
		// id 0).
		return writeToContactLog(con, custno, "C", "CL", 3, notes, null, null, "System", -01, null, null, null, "",
				"", 0);
	}
    
    // create a basic contact-log entry indicating some basic service/customer change for a particular service instance 
	public static Integer writeBasicChangeToContactLog(Connection con, int custno, String notes, int service_row_id) {
		// Same as the two-argument form but records the given service row id.
		return writeToContactLog(con, custno, "C", "CL", 3, notes, null, null, "System", -01, null, null, null, "",
				"", service_row_id);
	}
	
	    // create a basic contact-log entry indicating some basic service/customer change for a particular service instance 
		public static Integer writeBasicChangeToContactLog(Connection con, String serviceId, String notes) {
	    	// Resolves the active service instance to get both custno and service row id; when
	    	// none is found nothing is written and null is returned.
	    	ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
			MarketServiceInstanceDto mServiceInstanceDto = serviceInstanceDAO.getActiveServiceInstanceByServiceId(con, serviceId);
	    	
			if(mServiceInstanceDto != null ) {
				return  writeBasicChangeToContactLog(con, mServiceInstanceDto.getCustno(), notes, mServiceInstanceDto.getServiceRowId());
			}else {
				logger.error(String.format("No active service instance found for serviceId (%s)", serviceId)); 
				return null; 
			}
			
		}

    public static Integer writeOpenToContactLog(Connection con, int custno, String type,
            int priority, String notes, String teamToNotify,int businessDays, int groupno, String addedBy, int serviceRowId) {
   	
    	// A due date is set only for a positive businessDays, added to now by
    	// DateTimeGLobalUtil.addDayToDate; otherwise the due date stays null. teamToNotify is
    	// passed as both user_action and receivedBy.
    	Date current = DateTimeGLobalUtil.getNowDate();
        Date dueDate = null;
        if (businessDays > 0) {
        		dueDate = DateTimeGLobalUtil.addDayToDate(current, businessDays);
        }
        return writeToContactLog(con, custno, type, "OP", priority,
                notes, teamToNotify, null, addedBy, groupno, 
                null, DateTimeGLobalUtil.toTimestamp(current),DateTimeGLobalUtil.toTimestamp(dueDate), "", teamToNotify, serviceRowId);
    }

    /**
     * Null becomes ""; longer input keeps its first len chars, e.g. restrict("ABCDEFG", 5) gives
     * "ABCDE".
     */
    private static String restrict(String input, int len) {
        if(input == null) {
            return "";
        }
        if (input.length() > len) {
            return input.substring(0, len);
        }
        return input;
    }
    
    /**With Service Instance row id - get latest - most recent - version of the service instance
     * including custno 
     * **/
    public static int lookupCustomerNumberFromServiceRowID(Connection con, int service_row_id) {
        // Ordering by row_id descending makes the first row the latest version; -1 is returned
        // when no row exists or the query fails.
        final String SQL = "SELECT custno FROM tbl_MS_SERVICE_INSTANCE WHERE service_row_id = ? ORDER BY row_id DESC";
            
        int first = -1;
        
        try (PreparedStatement ps = con.prepareStatement(SQL))
        {
            ps.setInt(1, service_row_id);
            
            ResultSet rs = ps.executeQuery();
            if(rs.next()){
                first = rs.getInt("custno");
            }
        }
        catch ( Exception e ) {
        		logger.error("Trying to get service information for service id: "+service_row_id, e);
      }
        
    return first; 
   }
}
