/*
 * Maps participant role rows in tbl_MS_REF_PARTICIPANTROLE to and from ParticipantRoleDto, and
 * lists the roles tied to a service. save and getAllCurrentActive go through DAOBase together with
 * the two populate methods. getRolesForNMI queries the service participant relationships directly.
 * Errors are logged through log4j and yield false, null, or an empty or partly filled map.
 */
package com.dranorex.market.db;

import com.dranorex.market.dto.ParticipantRoleDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ParticipantRoleDAO extends DAOBase<ParticipantRoleDto> {

    private static final Logger logger = Logger.getLogger(ParticipantRoleDAO.class);	
	
    /**
     * The nine placeholders are filled by populate(PreparedStatement, dto). Success means
     * saveBySql returned a non-null string.
     */
    public boolean save(Connection con, ParticipantRoleDto participantRoleDto){
        String sql = "{ call utb_add_ms_ref_participantrole (?, ?, ?, ?, ?, ?, ?, ?, ? ) }";
        String result = super.saveBySql(con, sql, participantRoleDto);
        if(null != result){
            return true;
        }
        return false;
    }
    
	/**
	 * Each active relationship's Role becomes a map key. If a service has two active rows for the
	 * same role, the one the query returns last overwrites the other. There is no filter on
	 * FromDate or ToDate, so any row still marked active counts. The map is empty when nothing
	 * matches or the query fails before the first row.
	 */
	public static Map<String,String> getRolesForNMI( Connection con, int service_row_id ){
		Map<String,String> themap = new HashMap<String,String>();
		String SQL = "SELECT * FROM tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS WHERE service_row_id = ? AND RowStatus = 'A'";
		try (PreparedStatement ps = con.prepareStatement( SQL )){
			ps.setInt( 1, service_row_id );
			ResultSet rs = ps.executeQuery();
			while( rs.next() ){
				String key = rs.getString("Role");
				String value = rs.getString("ParticipantID");
				themap.put(key, value);
			}
		}
		catch( Exception e ){
			logger.error("Problem trying to figure out if we are the frump for that particular NMI",e);
		}
		return themap;
	}
	
    /**
     * Among the active, open-ended rows for this participant and role pair, the row with the
     * latest MaintenanceDate is returned. Returns null when nothing matches or on an SQL error.
     */
    public ParticipantRoleDto getCurrentActiveByParticipantIdAndRole(Connection con, String participantId, String role){
        String sql = "SELECT TOP 1 * FROM tbl_MS_REF_PARTICIPANTROLE WHERE ParticipantId = ?" + 
                " AND Role = ? AND toDate = '9999-12-31' AND RowStatus = 'A' ORDER BY MaintenanceDate DESC";
        try (PreparedStatement ps = con.prepareStatement(sql)){
            ps.setString(1, participantId);
            ps.setString(2, role);
            ResultSet rs = ps.executeQuery();
            if(rs.next()){
                return populate(rs);
            }
        } catch (SQLException ex) {
            logger.error("ParticipantRoleDAO trying to read a participant role",ex);
        }
        return null;
    }
    
    public List<ParticipantRoleDto> getAllCurrentActive(Connection con){
        // Takes the latest row for each participant and role pair, and keeps it only if that row
        // is itself active and has toDate 9999-12-31.
        String sql = "select * from (select *, ROW_NUMBER() over(partition by ParticipantID, Role order by MaintenanceDate desc) num from tbl_MS_REF_ParticipantRole ) t where t.num = 1 and RowStatus = 'A' and ToDate = '9999-12-31'";
        return super.getList(con, sql);
    }
    
    @Override
    public ParticipantRoleDto populate(ResultSet rs) {
        try {
            ParticipantRoleDto partrole = new ParticipantRoleDto(rs.getInt("sequenceNumber"),rs.getDate("fromDate"), rs.getDate("toDate"), rs.getTimestamp("maintenanceDate"),
            		rs.getTimestamp("creationDate"), rs.getString("rowStatus"),rs.getString("participantID"),rs.getString("role"),
                    rs.getString("added_by"), rs.getTimestamp("date_added"));
          
            return partrole;
        } catch (SQLException ex) {
            logger.error("ParticipantRoleDAO trying to populate a DTO from a ResultSet",ex);
            return null;
        }
    }

    @Override
    public PreparedStatement populate(PreparedStatement ps, ParticipantRoleDto participantRoleDto) {
        try {
            ps.setDate(1, participantRoleDto.getFromDate());
            ps.setDate(2, participantRoleDto.getToDate());
            ps.setTimestamp(3, participantRoleDto.getCreationDate());
            ps.setString(4, participantRoleDto.getRowStatus());
            ps.setString(5, participantRoleDto.getParticipantID());
            ps.setString(6, participantRoleDto.getRole());
            ps.setString(7, participantRoleDto.getAdded_by());
            ps.setInt(8, participantRoleDto.getSequenceNumber());
            ps.setTimestamp(9,participantRoleDto.getMaintenanceDate());
        } catch (SQLException ex) {
            logger.error("ParticipantRoleDAO trying to populate a prepared statement from a DTO",ex);
        }
        return ps;
    }        
	
}
