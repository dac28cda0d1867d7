/*
 * Maps network tariff code rows in tbl_MS_REF_NT_CODES to and from NetworkTariffCodeDto, building
 * on DAOBase. save hands a stored-procedure call to saveBySql, and populate(PreparedStatement,
 * dto) supplies its ten parameters. The lookups read rows and build DTOs through
 * populate(ResultSet). SQL errors are logged through java.util.logging and become null or false
 * results.
 */
package com.dranorex.market.db;

import com.dranorex.market.dto.NetworkTariffCodeDto;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.log4j.Logger;

public class NetworkTariffCodeDAO extends DAOBase<NetworkTariffCodeDto>{

    private static final Logger logger = Logger.getLogger(NetworkTariffCodeDAO.class);	
	
    /**
     * Counts as success whenever saveBySql returns any non-null string; the string itself is not
     * used.
     */
    public boolean save(Connection con, NetworkTariffCodeDto networkTariffCodeDto){
        String sql = "{ call utb_add_ms_ref_networkTarrifCode (?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) }";
        String result = super.saveBySql(con, sql, networkTariffCodeDto);
        if(null != result){
            return true;
        }
        return false;
    }
    
    /**
     * When several active, open-ended rows (toDate 9999-12-31) share the code, the one with the
     * latest MaintenanceDate is returned. Returns null when nothing matches or when the query
     * fails.
     */
    public NetworkTariffCodeDto getCurrentActiveByCode(Connection con, String code){
        String sql = "SELECT TOP 1 * FROM tbl_MS_REF_NT_CODES WHERE code = ? AND toDate = '9999-12-31' AND RowStatus = 'A' ORDER BY MaintenanceDate DESC";
        try(PreparedStatement ps = con.prepareStatement(sql)){
            ps.setString(1, code);
            ResultSet rs = ps.executeQuery();
            if(rs.next()){
                return populate(rs);
            }
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(NetworkTariffCodeDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Returns null on an SQL error but an empty list when nothing matches, so callers can tell the
     * two cases apart.
     */
    public List<NetworkTariffCodeDto> getByDateAndLNSP(Connection con, Date date, String lnspCode){
        // Both date bounds are strict, so a code whose FromDate or ToDate equals the given date is
        // left out. The date enters the text as java.sql.Date.toString() gives it, in yyyy-mm-dd
        // form.
        String sql = "select *  from tbl_MS_REF_NT_CODES  where  LNSP = ? AND RowStatus = 'A' and ToDate > '"+ date.toString() + "' and FromDate < '"+ date.toString()+"'";
        List<NetworkTariffCodeDto> listNetworkTariffCodeDto = new ArrayList<NetworkTariffCodeDto>();
        try(PreparedStatement ps = con.prepareStatement(sql)){
            ps.setString(1, lnspCode);
            ResultSet rs = ps.executeQuery();
            while(rs.next()){
                listNetworkTariffCodeDto.add(populate(rs));
            }
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(NetworkTariffCodeDAO.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return listNetworkTariffCodeDto;
    }    

    @Override
    public NetworkTariffCodeDto populate(ResultSet rs) {
        try {
            NetworkTariffCodeDto network = new NetworkTariffCodeDto(rs.getString("LNSP"),rs.getString("code"),rs.getString("desc"),
                    rs.getInt("sequenceNumber"), rs.getDate("fromDate"), rs.getDate("toDate"),rs.getTimestamp("maintenanceDate"),
                    rs.getTimestamp("creationDate"),rs.getString("rowStatus"), rs.getString("added_by"), rs.getTimestamp("date_added"));      
            return network;
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(NetworkTariffCodeDAO.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    @Override
    public PreparedStatement populate(PreparedStatement ps, NetworkTariffCodeDto networkTariffCodeDto) {
        try {
            ps.setDate(1, networkTariffCodeDto.getFromDate());
            ps.setDate(2, networkTariffCodeDto.getToDate());
            ps.setTimestamp(3, networkTariffCodeDto.getCreationDate());
            ps.setString(4, networkTariffCodeDto.getRowStatus());
            ps.setString(5, networkTariffCodeDto.getCode());
            ps.setString(6, networkTariffCodeDto.getLnsp());
            ps.setString(7, networkTariffCodeDto.getDesc());
            ps.setString(8, networkTariffCodeDto.getAdded_by());
            ps.setInt(9, networkTariffCodeDto.getSequenceNumber());
            ps.setTimestamp(10, networkTariffCodeDto.getMaintenanceDate());
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(NetworkTariffCodeDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ps;
    }
		
}
