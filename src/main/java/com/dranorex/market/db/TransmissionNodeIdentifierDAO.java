/*
 * Reads and writes rows of tbl_MS_REF_TNI_CODES through JDBC on a Connection the caller supplies,
 * mapping each row to and from a TransmissionNodeIdentifierDto. save is the one write entry point:
 * it looks for a row with the same SequenceNumber and MaintenanceDate, then updates that row or
 * inserts a new one. Two readers return current active versions, one for a single code and one for
 * all codes. No method here closes or commits the connection, so its lifetime and transactions
 * stay with the caller. SQL errors are logged and turned into false or null rather than thrown.
 */
package com.dranorex.market.db;

import com.dranorex.market.dto.TransmissionNodeIdentifierDto;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.log4j.Logger;

public class TransmissionNodeIdentifierDAO {
    private static final Logger logger = Logger.getLogger(TransmissionNodeIdentifierDAO.class);
    
    /**
     * The existence check runs only when MaintenanceDate is non-null. A null MaintenanceDate
     * always goes to insert, because the update's WHERE clause uses equality, and equality with
     * NULL never matches in SQL. The result is true when at least one row was written.
     */
    public boolean save(Connection con, TransmissionNodeIdentifierDto transmissionNodeIdentifierDto){
        if(null != transmissionNodeIdentifierDto.getMaintenanceDate() && this.isExistsBySequenceNumberAndMaitenanceDate(
                con, 
                transmissionNodeIdentifierDto.getSequenceNumber(), 
                transmissionNodeIdentifierDto.getMaintenanceDate()))
            return this.update(con, transmissionNodeIdentifierDto);
        else
            return this.insert(con, transmissionNodeIdentifierDto);
    }

    private boolean insert(Connection con, TransmissionNodeIdentifierDto transmissionNodeIdentifierDto) {
        // The 13 placeholders are bound in the same order as this column list. desc is bracketed
        // because it is a reserved word in SQL Server, whose dialect (TOP, brackets) these
        // statements use.
        String sql = "insert into tbl_MS_REF_TNI_CODES ( SequenceNumber, market_id, FromDate, ToDate, MaintenanceDate, CreationDate, RowStatus, code, value, jurisdictionCode, "
                + "[desc],  added_by, date_added ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
        
            try(PreparedStatement statement = con.prepareStatement(sql)){
                
                statement.setInt(1, transmissionNodeIdentifierDto.getSequenceNumber());
                statement.setInt(2, transmissionNodeIdentifierDto.getMarket_id());
                // A null date is bound as SQL NULL. Otherwise the value is rewrapped as
                // java.sql.Date from its millisecond time, because setDate accepts only that type.
                statement.setDate(3, null == transmissionNodeIdentifierDto.getFromDate() ? null : new Date(transmissionNodeIdentifierDto.getFromDate().getTime()));
                statement.setDate(4, null == transmissionNodeIdentifierDto.getToDate() ? null : new Date(transmissionNodeIdentifierDto.getToDate().getTime()));
                // MaintenanceDate is passed through unchanged. Together with SequenceNumber it is
                // the key that save and update use to find this row later.
                statement.setTimestamp(5, transmissionNodeIdentifierDto.getMaintenanceDate());
                statement.setTimestamp(6, transmissionNodeIdentifierDto.getCreationDate());
                statement.setString(7, transmissionNodeIdentifierDto.getRowStatus());
                statement.setString(8, transmissionNodeIdentifierDto.getCode());
                statement.setBigDecimal(9, transmissionNodeIdentifierDto.getValue());
                statement.setString(10, transmissionNodeIdentifierDto.getJurisdictionCode());
                statement.setString(11, transmissionNodeIdentifierDto.getDesc());
                statement.setString(12, transmissionNodeIdentifierDto.getAdded_by());
                statement.setTimestamp(13, transmissionNodeIdentifierDto.getDate_added());
                
                // executeUpdate() reports how many rows changed.
                return statement.executeUpdate() > 0;
                
            } catch (SQLException ex) {
                // A failure, including a constraint violation, is logged at SEVERE and the method
                // returns false. False therefore covers both "no row written" and "statement
                // failed".
                java.util.logging.Logger.getLogger(TransmissionNodeIdentifierDAO.class.getName()).log(Level.SEVERE, null, ex);
            }
            return false;
    }

    /**
     * The filter runs before the ordering: among this code's rows with RowStatus 'A' and ToDate
     * '9999-12-31', TOP 1 keeps the one with the latest MaintenanceDate. Example: suppose code X
     * has an active open row from day 1 and a newer inactive row from day 2. This method returns
     * the day-1 row, while getAllCurrentActive leaves X out. It returns null when nothing matches
     * or on an SQL error.
     */
    public TransmissionNodeIdentifierDto getCurrentActiveByCode(Connection con, String code) {
        String sql = "SELECT TOP 1 * FROM tbl_MS_REF_TNI_CODES WHERE code = ? AND toDate = '9999-12-31' AND RowStatus = 'A' ORDER BY MaintenanceDate DESC";
        
            try(PreparedStatement statement = con.prepareStatement(sql)){
                statement.setString(1, code);
                ResultSet resultSet = statement.executeQuery();
                // TOP 1 means this loop body runs at most once, so returning inside it yields that
                // single row.
                while(resultSet.next()){
                    TransmissionNodeIdentifierDto transmissionNodeIdentifierDto 
                            = new TransmissionNodeIdentifierDto(
                                    resultSet.getInt("sequenceNumber"),
                                    resultSet.getInt("market_id"),
                                    resultSet.getDate("fromDate"), 
                                    resultSet.getDate("toDate"),
                                    resultSet.getTimestamp("maintenanceDate"),
                                    resultSet.getTimestamp("creationDate"),
                                    resultSet.getString("rowStatus"),
                                    resultSet.getString("code"),
                                    resultSet.getBigDecimal("value"),
                                    resultSet.getString("jurisdictionCode"),
                                    resultSet.getString("desc"),
                                    resultSet.getString("added_by"),
                                    resultSet.getTimestamp("date_added"));
                    
                    return transmissionNodeIdentifierDto;
                }
            } catch (SQLException ex) {
                java.util.logging.Logger.getLogger(TransmissionNodeIdentifierDAO.class.getName()).log(Level.SEVERE, null, ex);
            }
            return null;
    }

    /**
     * ROW_NUMBER numbers each code's rows from the newest MaintenanceDate down. The outer filter
     * first keeps only num = 1 and then tests status and ToDate. So a code whose newest row is not
     * active and open-ended is missing from the result, even if an older row would qualify. If two
     * rows of one code share the newest MaintenanceDate, the query does not decide which one gets
     * number 1.
     */
    public List<TransmissionNodeIdentifierDto> getAllCurrentActive(Connection con) {
        // latest row per code, kept only if it is active and open-ended
        String sql = "select * from (select *, ROW_NUMBER() over(partition by code order by MaintenanceDate desc) num from tbl_MS_REF_TNI_CODES ) t where t.num = 1 and RowStatus = 'A' and ToDate = '9999-12-31'";
        
        // The list is created before the query runs. No matching rows gives an empty list, and
        // null is returned only after an SQLException, so callers need to check both cases.
        List<TransmissionNodeIdentifierDto> listTransmissionNodeIdentifierDto = new ArrayList<>();
        
            try(PreparedStatement statement = con.prepareStatement(sql)){
                ResultSet resultSet = statement.executeQuery();
                while(resultSet.next()){
                    
                    // The extra num column produced by the subquery is never read, because only
                    // named columns are mapped.
                    TransmissionNodeIdentifierDto transmissionNodeIdentifierDto = new TransmissionNodeIdentifierDto(
                                    resultSet.getInt("sequenceNumber"),
                                    resultSet.getInt("market_id"),
                                    resultSet.getDate("fromDate"), 
                                    resultSet.getDate("toDate"),
                                    resultSet.getTimestamp("maintenanceDate"),
                                    resultSet.getTimestamp("creationDate"),
                                    resultSet.getString("rowStatus"),
                                    resultSet.getString("code"),
                                    resultSet.getBigDecimal("value"),
                                    resultSet.getString("jurisdictionCode"),
                                    resultSet.getString("desc"),
                                    resultSet.getString("added_by"),
                                    resultSet.getTimestamp("date_added"));
                    
                    listTransmissionNodeIdentifierDto.add(transmissionNodeIdentifierDto);
                }
                return listTransmissionNodeIdentifierDto;
            } catch (SQLException ex) {
                java.util.logging.Logger.getLogger(TransmissionNodeIdentifierDAO.class.getName()).log(Level.SEVERE, null, ex);
            }
            return null;
    }

    /**
     * Only whether any row comes back matters, so the first next() call decides the result. The
     * MaintenanceDate match is exact equality with the stored value, so a timestamp that differs
     * only in fractions of a second counts as a different row.
     */
    private boolean isExistsBySequenceNumberAndMaitenanceDate(Connection con, Integer sequenceNumber, Timestamp maintenanceDate) {
        String sql = "SELECT * FROM tbl_MS_REF_TNI_CODES WHERE SequenceNumber = ? AND MaintenanceDate = ?";
        
            try(PreparedStatement statement = con.prepareStatement(sql)){
                statement.setInt(1, sequenceNumber);
                statement.setTimestamp(2, maintenanceDate);
                try (ResultSet resultSet = statement.executeQuery()){
                    if(resultSet.next()){
                        return true;
                    }
                    return false;
                }
            } catch (SQLException ex) {
                // On an SQLException this returns false, so save falls through to insert for that
                // DTO.
                java.util.logging.Logger.getLogger(ParticipantDAO.class.getName()).log(Level.SEVERE, null, ex);
            }
            return false;
    }

    /**
     * Every column except the two key columns is overwritten with the DTO's values, nulls
     * included. SequenceNumber and MaintenanceDate are used only to find the row and are never
     * changed here.
     */
    private boolean update(Connection con, TransmissionNodeIdentifierDto transmissionNodeIdentifierDto) {
        String sql = "UPDATE tbl_MS_REF_TNI_CODES SET  market_id = ?, FromDate = ?, ToDate = ?, CreationDate = ?, RowStatus = ?, " 
            +"code = ?, value = ?, jurisdictionCode = ?, [desc] = ?,  added_by = ?, date_added = ? "
            +"WHERE SequenceNumber = ? AND MaintenanceDate = ? ";
        
        try(PreparedStatement statement = con.prepareStatement(sql)){
                
                statement.setInt(1, transmissionNodeIdentifierDto.getMarket_id());
                statement.setDate(2, null == transmissionNodeIdentifierDto.getFromDate() ? null : new Date(transmissionNodeIdentifierDto.getFromDate().getTime()));
                statement.setDate(3, null == transmissionNodeIdentifierDto.getToDate() ? null : new Date(transmissionNodeIdentifierDto.getToDate().getTime()));
                statement.setTimestamp(4, transmissionNodeIdentifierDto.getCreationDate());
                statement.setString(5, transmissionNodeIdentifierDto.getRowStatus());
                statement.setString(6, transmissionNodeIdentifierDto.getCode());
                statement.setBigDecimal(7, transmissionNodeIdentifierDto.getValue());
                statement.setString(8, transmissionNodeIdentifierDto.getJurisdictionCode());
                statement.setString(9, transmissionNodeIdentifierDto.getDesc());
                statement.setString(10, transmissionNodeIdentifierDto.getAdded_by());
                statement.setTimestamp(11, transmissionNodeIdentifierDto.getDate_added());
                
                // Parameters 12 and 13 bind the WHERE clause; they come after the 11 SET values.
                statement.setInt(12, transmissionNodeIdentifierDto.getSequenceNumber());
                statement.setTimestamp(13, transmissionNodeIdentifierDto.getMaintenanceDate());
                
                // This is true when at least one row matched; if several rows share the key, all
                // of them are updated.
                return statement.executeUpdate() > 0;
                
            } catch (SQLException ex) {
                // Errors are handled as in insert: logged at SEVERE, and the method then returns
                // false.
                java.util.logging.Logger.getLogger(DistributionLossFactorCodesDAO.class.getName()).log(Level.SEVERE, null, ex);
            }
            return false;
    }

    
}
