/*
 * Reads and writes a service's participant role assignments in the service participant
 * relationships table, and maps rows to and from RoleAssignmentDto through the two populate
 * overrides that DAOBase uses. Most lookups start from getLatestRoleAssignments, which resolves
 * the service's row_id and then keeps only the newest row for each role. getActiveRole,
 * isParticipantCurrentActiveRole and the two date updaters all build on that lookup. Every write
 * goes through saveParticipant, which calls a stored procedure with seven parameters.
 * updateServiceRoleAssignmentByActuralChangeDate takes incoming ASExML role assignments, closes
 * the current row for a role when a different party takes it over, and adds a new row that runs
 * from the change date to XMLMgrUitls.getMaxDate().
 */
package com.dranorex.market.db;

import aemo.asexml.PartyIdentifier;
import aemo.asexml.RoleAssignment;

import com.dranorex.global.db.dtos.RefIniSettingsDTO;
import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.global.util.DbUtil;
import com.dranorex.market.dto.RoleAssignmentDto;
import com.dranorex.market.type.ParticipantRoleType;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceParticipantRelationshipsDAO extends DAOBase<RoleAssignmentDto> {
    
    private static Logger logger = Logger.getLogger(ServiceParticipantRelationshipsDAO.class);

    /**
     * Ignores serviceId and returns the configured default participant with the FRMP role. If an
     * exception is thrown before the DTO is created, it is logged and the method returns null; if
     * thrown after, the partly filled DTO is returned.
     */
    public RoleAssignmentDto getGroupParticipantRole(Connection dbCon, String serviceId) {
        RoleAssignmentDto participantRoleDto = null;
        try {
            RefIniSettingsDTO pIdRefIniSettingsDTO = new RefIniSettingsDTO(dbCon, "MS_PARTICIPANT_ID_DEFAULT");
            participantRoleDto = new RoleAssignmentDto();
            participantRoleDto.setParticipantID(pIdRefIniSettingsDTO.getItemvalue());
            participantRoleDto.setRole(ParticipantRoleType.FRMP.name());
        } catch (Exception e) {
            logger.error("Exception:", e);
        }
        return participantRoleDto;
    }

    /**
     * Returns the first latest-per-role row whose Role matches the enum name, ignoring case. It
     * returns null for null arguments, for an unknown service, or when no row has that role.
     */
    public RoleAssignmentDto getActiveRole(Connection dbCon, String serviceId, ParticipantRoleType role) {
        if(dbCon == null || serviceId == null || role == null)
            return null;
        List<RoleAssignmentDto> roleAssignmens = getLatestRoleAssignments(dbCon, serviceId);
        if(roleAssignmens == null)
            return null;
        for(RoleAssignmentDto roleAssignmentDto : roleAssignmens) {
            if(role.name().equalsIgnoreCase(roleAssignmentDto.getRole()))
                return roleAssignmentDto;
        }
        return null;
    }

    /**
     * True only when the latest row for the role belongs to the participant configured under
     * MS_PARTICIPANT_ID_DEFAULT, with both the role and the participant compared without case.
     */
    public boolean isParticipantCurrentActiveRole(Connection dbCon, String serviceId, ParticipantRoleType role) {
        if(dbCon == null || serviceId == null || role == null)
            return false;
        List<RoleAssignmentDto> roleAssignmens = getLatestRoleAssignments(dbCon, serviceId);
        if(roleAssignmens == null)
            return false;
        String systemDefaultParticipant = RefIniSettingsDTO.getItemValue(dbCon, "MS_PARTICIPANT_ID_DEFAULT");
        for(RoleAssignmentDto roleAssignmentDto : roleAssignmens) {

            if(role.name().equalsIgnoreCase(roleAssignmentDto.getRole()) && roleAssignmentDto.getParticipantID().equalsIgnoreCase(systemDefaultParticipant))
                return true;
        }
        return false;
    }


    /**
     * Works in two steps: it looks up the service's row_id, then ranks that service's active ('A')
     * rows within each Role by ToDate descending and keeps rank 1. For example, two FRMP rows and
     * one LNSP row yield two results: the FRMP row with the later ToDate and the LNSP row. It
     * returns null, not an empty list, when the service is not found or the lookup fails.
     */
    public List<RoleAssignmentDto> getLatestRoleAssignments(Connection dbCon, String serviceId){
        String sql = "select row_id from tbl_MS_SERVICE where serviceId = ?";
        int service_row_id= 0;
        try (PreparedStatement ps = dbCon.prepareCall(sql)) {
            ps.setString(1, serviceId);
            ResultSet rs = ps.executeQuery();
            if(rs.next()){
                // Only the first matching row is read; a missing service leaves the value at 0,
                // which is treated as "not found" below.
                service_row_id = rs.getInt(1);
            }
        } catch (SQLException ex) {
            // SQL errors are logged through java.util.logging rather than the class's log4j
            // logger, and they leave service_row_id at 0.
            java.util.logging.Logger.getLogger(ServiceParticipantRelationshipsDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (service_row_id != 0) {
            // latest row per role, ordered by ToDate
            sql ="select r.*, s.serviceId from   "
                    + "(select *, ROW_NUMBER() over(partition by Role order by ToDate desc) num  "
                    + "from tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS where rowStatus = 'A' and service_row_id = "+service_row_id+") r  "
                    + "left join tbl_MS_SERVICE s on s.row_id = r.service_row_id  "
                    + "where r.num = 1";
            
            return super.getList(dbCon, sql);
        } else {
            return null;
        }
    }
    
    /**
     * Sets FromDate on every latest-per-role row and saves each one through the stored procedure,
     * which receives the existing row_id as its seventh parameter. An unknown service makes this a
     * no-op.
     */
    public void updateFromDateForLatestRoles(Connection dbCon, String serviceId, Date actualChangeDate) {
        List<RoleAssignmentDto> listRoleAssignments = getLatestRoleAssignments(dbCon, serviceId);
        if(listRoleAssignments == null)
            return;
        for(RoleAssignmentDto roleAssignmentDto : listRoleAssignments) {            
            roleAssignmentDto.setFrom(new java.sql.Date(actualChangeDate.getTime()));
            saveParticipant(dbCon, roleAssignmentDto);
        }
    }
    
    /**
     * Same flow as updateFromDateForLatestRoles, but moves ToDate, which ends the current
     * assignments at the change date.
     */
    public void updateToDateForLatestRoles(Connection dbCon, String serviceId, Date actualChangeDate) {
        List<RoleAssignmentDto> listRoleAssignments = getLatestRoleAssignments(dbCon, serviceId);
        if(listRoleAssignments == null)
            return;
        for(RoleAssignmentDto roleAssignmentDto : listRoleAssignments) {            
            roleAssignmentDto.setTo(new java.sql.Date(actualChangeDate.getTime()));
            saveParticipant(dbCon, roleAssignmentDto);
        }
    }    
    
    /**
     * The seven placeholders are bound by populate(PreparedStatement, ...) in this order:
     * serviceId, market_id, participant, role, from, to, row_id. That order must match the
     * procedure's parameter list.
     */
    public String saveParticipant(Connection dbCon, RoleAssignmentDto roleAssignmentDto){
        String sql = "{ call utb_add_ms_participantRelationShip (?, ?, ?, ?, ?, ?, ? ) }";
        return super.saveBySql(dbCon, sql, roleAssignmentDto);
    }
    
    /**
     * Maps one row by column name. A SQLException stops the mapping and returns the DTO with only
     * the fields set before the failure. ServiceID comes from the joined tbl_MS_SERVICE, so every
     * query fed to this method selects s.serviceId.
     */
    @Override
    RoleAssignmentDto populate(ResultSet rs) {
        
        RoleAssignmentDto dto = new RoleAssignmentDto();
        try {
            dto.setRow_id(DbUtil.getInt(rs, "row_id"));
            dto.setMarket_id(DbUtil.getInt(rs, "market_id"));
            dto.setService_row_id(DbUtil.getInt(rs, "service_row_id"));
            dto.setParticipantID(DbUtil.getString(rs, "ParticipantID"));
            dto.setRole(DbUtil.getString(rs, "Role"));
            dto.setFrom(rs.getDate("FromDate"));
            dto.setTo(rs.getDate("ToDate"));
            dto.setMaintenance(rs.getTimestamp("MaintenanceDate"));
            dto.setCreation(rs.getTimestamp("CreationDate"));
            dto.setRowStatus(DbUtil.getString(rs, "RowStatus"));
            dto.setServiceId(DbUtil.getString(rs, "ServiceID"));
        } catch (SQLException e) {
            logger.error("Error caught.", e);
        }
        return dto;
    }
    
    /**
     * If a SQLException occurs, it is logged and the statement is returned with only some of its
     * parameters bound.
     */
    @Override
    PreparedStatement populate(PreparedStatement ps, RoleAssignmentDto t) {
        try {
            ps.setString(1, t.getServiceId());
            ps.setInt(2, t.getMarket_id());
            ps.setString(3, t.getParticipantID());
            ps.setString(4, t.getRole());
            ps.setDate(5, t.getFrom());
            ps.setDate(6, t.getTo());
            ps.setInt(7, t.getRow_id());
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(ServiceParticipantRelationshipsDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ps;
        
    }

    /**
     * Returns every active FRMP row whose date range covers the given time, with a NULL ToDate
     * treated as open-ended. A query error is logged and yields the rows read so far.
     */
    public List<RoleAssignmentDto> getAssignmentsByFRMPAndDate(Connection con, Timestamp date) {
        List<RoleAssignmentDto> roleAssignmentDtoList = new ArrayList<RoleAssignmentDto>();
        try (CallableStatement cs = con.prepareCall("SELECT r.*, s.serviceId FROM dbo.tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS r  "
                    + "left join tbl_MS_SERVICE s on s.row_id = r.service_row_id  "
                    + "WHERE r.role = 'FRMP' and r.fromDate <= ? and ( r.toDate >= ? or r.toDate is NULL ) and r.rowStatus = 'A' ")) {
            cs.setTimestamp(1, date);
            cs.setTimestamp(2, date);
            ResultSet rs = cs.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            // Returns null instead of a list when the result has fewer than two columns, so
            // callers can get null as well as an empty list.
            if (rsmd.getColumnCount()<2 )
                    return null;

            while (rs.next()) {
                RoleAssignmentDto dtoObj = this.populate(rs);
                roleAssignmentDtoList.add(dtoObj);
            }
        } catch (SQLException e) {
            logger.error("Exception:", e);
        }
        return roleAssignmentDtoList;
    }
    
    /**
     * Applies the same time-window test as getAssignmentsByFRMPAndDate, narrowed to one service
     * and one FRMP participant.
     */
    public RoleAssignmentDto getFRMPRoleByDateAndServiceId(Connection con, String frmpID, String serviceId, Timestamp date) {
        RoleAssignmentDto dtoObj = null;
        try (CallableStatement cs = con.prepareCall("SELECT r.*, s.serviceId FROM dbo.tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS r  "
                    + "left join tbl_MS_SERVICE s on s.row_id = r.service_row_id  "
                    + "WHERE s.serviceId = ? and r.role = 'FRMP' AND participantID = ? and "
                    + "r.fromDate <= ? and ( r.toDate >= ? or r.toDate is NULL ) "
                    + "and r.rowStatus = 'A' ")) {
            cs.setString(1, serviceId);
            cs.setString(2, frmpID);
            cs.setTimestamp(3, date);
            cs.setTimestamp(4, date);
            ResultSet rs = cs.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            if (rsmd.getColumnCount()<2 )
                    return null;

            // When several rows match, each overwrites dtoObj, so the last row the database
            // returns wins; with no match the result stays null.
            while (rs.next()) {
               dtoObj = this.populate(rs);
            }
        } catch (SQLException e) {
            logger.error("Exception:", e);
        }
        return dtoObj;
    }
    
    /**
     * Wraps the party in a JAXBElement named "Party" with an empty namespace URI, which is the
     * shape RoleAssignment.setParty accepts.
     */
    public static RoleAssignment convertToRoleAssignment(String participantId, String role) {
        final QName q1 = new QName("", "Party");

        PartyIdentifier partyIdentifier = new PartyIdentifier();
        partyIdentifier.setValue(participantId);

        JAXBElement<PartyIdentifier> party = new JAXBElement(q1, partyIdentifier.getClass(), partyIdentifier);

        RoleAssignment roleAssignment = new RoleAssignment();
        roleAssignment.setParty(party);
        roleAssignment.setRole(role);
        return roleAssignment;
    }

    /**
     * If the role is held by a different participant, that row's ToDate is set to the change date.
     * A new row is then added, with market_id 1, running from the change date to the max date. If
     * the same participant already holds the role, nothing is written. For example, if A holds
     * FRMP and B arrives, A's row is closed on the change date and B's row starts on it.
     */
    public void updateServiceRoleAssignmentByActuralChangeDate(Connection dbConnection, String serviceId, Date actualChangeDate, List<RoleAssignment> roleAssignments) {
        for(RoleAssignment roleAssignment : roleAssignments) {
            String participantId = roleAssignment.getParty().getValue().getValue();
            // valueOf throws for any role string that is not a ParticipantRoleType constant, which
            // stops the loop; assignments already processed stay saved.
            ParticipantRoleType role = ParticipantRoleType.valueOf(roleAssignment.getRole());

            // Re-queries the database for each entry, so rows saved for earlier entries in the
            // list are visible here.
            RoleAssignmentDto activeRole = getActiveRole(dbConnection, serviceId, role);
            if(activeRole != null && !StringUtils.equalsIgnoreCase(participantId, activeRole.getParticipantID())) {
                activeRole.setTo(DateTimeGLobalUtil.toSqlDate(actualChangeDate));
                saveParticipant(dbConnection, activeRole);
            }

            if(activeRole == null || !StringUtils.equalsIgnoreCase(participantId, activeRole.getParticipantID())) {
                RoleAssignmentDto roleAssignmentDto = new RoleAssignmentDto();
                roleAssignmentDto.setServiceId(serviceId);
                roleAssignmentDto.setMarket_id(1);
                roleAssignmentDto.setParticipantID(participantId);
                roleAssignmentDto.setRole(role.toString());
                roleAssignmentDto.setFrom(DateTimeGLobalUtil.toSqlDate(actualChangeDate));
                roleAssignmentDto.setTo(DateTimeGLobalUtil.toSqlDate(XMLMgrUitls.getMaxDate()));

                saveParticipant(dbConnection, roleAssignmentDto);
            }
        }
    }
}
