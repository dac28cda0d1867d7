/*
 * Answers participant questions for groups and services, and maps tbl_MS_REF_PARTICIPANT rows to
 * and from ParticipantDto. The static helpers query groupx, Customer and the service participant
 * relationships directly on the caller's connection. isFrmpForNMI combines
 * getParticipantIDForGroup with a service's FRMP relationships. The instance methods save through
 * DAOBase.saveBySql using populate(PreparedStatement, dto) and read through populate(ResultSet).
 * Failures are logged, and the result falls back to false, an empty string or null.
 */
package com.dranorex.market.db;

import com.dranorex.market.dto.ParticipantDto;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;

import org.apache.log4j.Logger;

public class ParticipantDAO extends DAOBase<ParticipantDto> {
	
    private static final Logger logger = Logger.getLogger(ParticipantDAO.class);	
	
	/**
	 * True if at least one groupx row for the group has the FRMP role. False when there is none or
	 * when the query fails.
	 */
	public static boolean isFrmpGroup( Connection con, int group ){
		boolean frmp = false;
		String SQL = "SELECT * FROM groupx WHERE participant_role = 'FRMP' AND groupno = ?";
		try (PreparedStatement ps = con.prepareStatement( SQL )){
			ps.setInt( 1, group );
			ResultSet rs = ps.executeQuery();
			if( rs.next() )
				frmp = true;
		}
		catch( Exception e ){
			logger.error("Problem trying to figure out if a group is frumpy",e);
		}
		return frmp;
	}

	/**
	 * Takes participant_id from the first matching row. Returns an empty string both when the
	 * group is unknown and when the query fails, so callers cannot tell these cases apart.
	 */
	public static String getParticipantIDForGroup( Connection con, int group ){
		String SQL = "SELECT * FROM groupx WHERE groupno = ?";
		try (PreparedStatement ps = con.prepareStatement( SQL )){
			ps.setInt( 1, group );
			ResultSet rs = ps.executeQuery();
			if( rs.next() )
				return rs.getString("participant_id");
		}
		catch( Exception e ){
			logger.error("Problem trying to figure out a group's Participant ID",e);
		}
		return "";
	}
	
	public static String getParticipantIDByCustNo( Connection con, int custNo ){
	      // The loop returns on the first row. When several customer rows match, only one
	      // participant id comes back, in whatever order the database produces.
	      String SQL = "SELECT participant_id FROM groupx grp Left Join Customer cust On cust.groupno = grp.groupno WHERE cust.custno = ? ";
	        try (PreparedStatement ps = con.prepareStatement( SQL )){
	            ps.setInt(1, custNo);
	            ResultSet rs = ps.executeQuery();
	            while(rs.next()){
	                return rs.getString("participant_id");
	            }
	        }
	        catch( Exception e ){
	            logger.error("Problem trying to figure out a group's Participant ID",e);
	        }
	        return "";
	    }
	
	/**
	 * The result depends on the clock when the call is made. A FRMP row counts only if it is
	 * active and in effect now, and its ParticipantID must equal the group's participant id,
	 * ignoring case. If no such row exists, or the ParticipantID is null, the result is false.
	 */
	public static boolean isFrmpForNMI( Connection con, int market_id, int group, int service_row_id ){
		String theGroupsPartID = getParticipantIDForGroup( con, group );
		boolean frmp = false;
		
		String SQL = "SELECT * FROM tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS WHERE Role = 'FRMP' AND service_row_id = ? AND market_id = ? AND RowStatus = 'A'";
		try (PreparedStatement ps = con.prepareStatement( SQL )){
			ps.setInt( 1, service_row_id );
			ps.setInt( 2, market_id );
			ResultSet rs = ps.executeQuery();
			// the first relationship that is in effect right now decides
			while( rs.next() ){
				// FromDate is read without a null check, so a null value raises an exception that
				// ends up in the catch block and gives false.
				long sd = rs.getDate("FromDate").getTime();
				Date ed = rs.getDate("ToDate");
				long now = System.currentTimeMillis();
				// getDate returns midnight of the stored day. A ToDate equal to today therefore
				// lies before now at noon, and that row is skipped. A null ToDate counts as
				// open-ended.
				if( sd <= now && (ed == null|| ed.getTime() >= now )){
					String PID = rs.getString("ParticipantID");
					frmp = theGroupsPartID.equalsIgnoreCase( PID );
					break;
				}
			}
		}
		catch( Exception e ){
			logger.error("Problem trying to figure out if we are the frump for that particular NMI",e);
		}
		return frmp;
	}
	
    /**
     * Succeeds when saveBySql returns non-null. The procedure's twenty-one placeholders are filled
     * by populate(PreparedStatement, dto).
     */
    public boolean save(Connection con, ParticipantDto participantDto){
        String sql = "{ call utb_add_ms_ref_participant (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) }";
        String result = super.saveBySql(con, sql, participantDto);
        if(null != result){
            return true;
        }
        return false;
    }
    
    /**
     * Among the active, open-ended rows for this id, the latest by MaintenanceDate is returned.
     * Returns null when nothing matches or on an SQL error.
     */
    public ParticipantDto getCurrentActiveById(Connection con, String participantId){
        String sql = "SELECT TOP 1 * FROM tbl_MS_REF_PARTICIPANT WHERE ParticipantId = ? AND toDate = '9999-12-31' AND RowStatus = 'A' ORDER BY MaintenanceDate DESC";
        try (PreparedStatement ps = con.prepareStatement(sql)){
            ps.setString(1, participantId);
            ResultSet rs = ps.executeQuery();
            if(rs.next()){
                return populate(rs);
            }
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(ParticipantDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
    
    public List<ParticipantDto> getAllCurrentActive(Connection con){
        // ROW_NUMBER keeps only the most recently maintained row for each participant, and that
        // row must itself be active and open-ended. A participant whose latest row is inactive is
        // dropped; the query does not fall back to an older active row.
        String sql = "select * from (select *, ROW_NUMBER() over(partition by ParticipantID order by MaintenanceDate desc) num from tbl_MS_REF_Participant ) t where t.num = 1 and RowStatus = 'A' and ToDate = '9999-12-31'";
        return super.getList(con, sql);
    }

    @Override
    public PreparedStatement populate(PreparedStatement ps, ParticipantDto participantDto) {
        try {
            ps.setDate(1, participantDto.getFromDate());
            ps.setDate(2, participantDto.getToDate());
            ps.setTimestamp(3, participantDto.getCreationDate());
            ps.setString(4, participantDto.getRowStatus());
            ps.setString(5, participantDto.getParticipantID());
            ps.setString(6, participantDto.getName());
            ps.setString(7, participantDto.getShortName());
            ps.setString(8, participantDto.getPhoneArea());
            ps.setString(9, participantDto.getContact_Phone());
            ps.setString(10, participantDto.getAddress1());
            ps.setString(11, participantDto.getAddress2());
            ps.setString(12, participantDto.getAddress3());
            ps.setString(13, participantDto.getCity());
            ps.setString(14, participantDto.getState());
            ps.setString(15, participantDto.getPostCode());
            ps.setString(16, participantDto.getCountry());
            ps.setString(17, participantDto.getContact_Mobile());
            ps.setString(18, participantDto.getDeregistrationCode());
            ps.setString(19, participantDto.getAdded_by());
            ps.setInt(20, participantDto.getSequenceNumber());
            ps.setTimestamp(21, participantDto.getMaintenanceDate());
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(ParticipantDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ps;
    }    
    
    @Override
    public ParticipantDto populate(ResultSet rs) {
        try {
        	ParticipantDto part = new ParticipantDto(rs.getInt("sequenceNumber"), rs.getDate("fromDate"),rs.getDate("toDate"),
        			rs.getTimestamp("maintenanceDate"), rs.getTimestamp("creationDate"),rs.getString("rowStatus"),  rs.getString("participantID"), 
        			rs.getString("name"), rs.getString("shortName"), rs.getString("phoneArea"), rs.getString("contact_Phone"), rs.getString("address1"),
        			rs.getString("address2"), rs.getString("address3"), rs.getString("city"), rs.getString("state")	, rs.getString("postCode"), 
        			rs.getString("country"), rs.getString("contact_Mobile"), rs.getString("deregistrationCode"), 
        			rs.getString("added_by"), rs.getTimestamp("date_added"));
        	
            return part;
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(ParticipantDAO.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
	
}
