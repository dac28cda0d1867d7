/*
 * Reads and writes rows of tbl_MS_REF_DLF_CODES over a JDBC Connection that the caller supplies
 * and keeps ownership of. save first checks for an existing row with the same sequence number and
 * maintenance timestamp, then routes to update or insert, so that pair acts as the row's key for
 * upserts. getAllActiveByDateAndJurisCode returns status 'A' rows of one jurisdiction whose
 * FromDate to ToDate range strictly contains a given date. SQLExceptions are logged through
 * java.util.logging and become a false or null return instead of being thrown.
 */
package com.dranorex.market.db;

import com.dranorex.market.dto.DistributionLossFactorCodesDto;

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

public class DistributionLossFactorCodesDAO {

    private static final Logger logger = Logger.getLogger(DistributionLossFactorCodesDAO.class);

    /**
     * A null maintenance date skips the lookup and always inserts. Otherwise a stored row with the
     * same sequence number and maintenance timestamp is updated. For example, sequence 7 with an
     * already stored timestamp updates that row, while sequence 7 with a different timestamp
     * inserts a second row. The result is true only when the chosen statement changed at least one
     * row.
     */
    public boolean save(Connection con, DistributionLossFactorCodesDto distributionLossFactorCodesDto) {
        // The && short-circuits, so the lookup is never run with a null timestamp.
        if (distributionLossFactorCodesDto.getMaintenanceDate() != null
                && isExistsBySequenceNumberAndMaitenanceDate(con, distributionLossFactorCodesDto.getSequenceNumber(), distributionLossFactorCodesDto.getMaintenanceDate())) {
            return update(con, distributionLossFactorCodesDto);
        } else {
            return insert(con, distributionLossFactorCodesDto);
        }
    }

    private boolean insert(Connection con, DistributionLossFactorCodesDto distributionLossFactorCodesDto) {
        // desc is bracketed because DESC is an SQL keyword; the 13 placeholders follow the column
        // list in order.
        String sql = "insert into tbl_MS_REF_DLF_CODES ( SequenceNumber, market_id, FromDate, ToDate, MaintenanceDate, CreationDate, RowStatus, code, value, jurisdictionCode, [desc],  added_by, date_added ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setInt(1, distributionLossFactorCodesDto.getSequenceNumber());
            ps.setInt(2, distributionLossFactorCodesDto.getMarket_id());
            // From and To dates are wrapped as java.sql.Date so they bind as DATE values; a null
            // date is passed on to setDate unchanged instead of being dereferenced.
            ps.setDate(3, null == distributionLossFactorCodesDto.getFromDate() ? null : new Date(distributionLossFactorCodesDto.getFromDate().getTime()));
            ps.setDate(4, null == distributionLossFactorCodesDto.getToDate() ? null : new Date(distributionLossFactorCodesDto.getToDate().getTime()));
            ps.setTimestamp(5, distributionLossFactorCodesDto.getMaintenanceDate());
            ps.setTimestamp(6, distributionLossFactorCodesDto.getCreationDate());
            ps.setString(7, distributionLossFactorCodesDto.getRowStatus());
            ps.setString(8, distributionLossFactorCodesDto.getCode());
            ps.setBigDecimal(9, distributionLossFactorCodesDto.getValue());
            ps.setString(10, distributionLossFactorCodesDto.getJurisdictionCode());
            ps.setString(11, distributionLossFactorCodesDto.getDesc());
            ps.setString(12, distributionLossFactorCodesDto.getAdded_by());
            ps.setTimestamp(13, distributionLossFactorCodesDto.getDate_added());
            // executeUpdate returns the affected row count, so a successful insert yields 1 and
            // true.
            return ps.executeUpdate() > 0;
        } catch (SQLException ex) {
            // After logging, control falls through to return false, the same value as a zero-row
            // insert.
            java.util.logging.Logger.getLogger(DistributionLossFactorCodesDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * Both comparisons are strict, so a row is kept only if FromDate < date < ToDate. With
     * FromDate on day 1 and ToDate on day 10, a date on day 10 is excluded. The result is an empty
     * list when nothing matches and null when an SQLException is caught. The date must be
     * non-null, because getTime is called on it.
     */
    public static List<DistributionLossFactorCodesDto> getAllActiveByDateAndJurisCode(Connection con, java.util.Date date, String jurisdictionCode) {
        String sql = "SELECT * "
                + " FROM tbl_MS_REF_DLF_CODES "
                + " WHERE jurisdictionCode = ?"
                + " AND RowStatus = 'A' and ToDate > ?"
                + " and FromDate < ?";
        List<DistributionLossFactorCodesDto> listDistributionLossFactorCodesDto = new ArrayList<>();
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setString(1, jurisdictionCode);
            // The same instant is bound twice, once for the ToDate test and once for the FromDate
            // test.
            ps.setDate(2, new Date(date.getTime()));
            ps.setDate(3, new Date(date.getTime()));
            try (ResultSet rs = ps.executeQuery()) {

                while (rs.next()) {
                    // Columns are read by label in a different letter case than the SQL uses; JDBC
                    // label lookup is case-insensitive, so these still match.
                    listDistributionLossFactorCodesDto.add(new DistributionLossFactorCodesDto(
                            rs.getInt("sequenceNumber"),
                            rs.getInt("market_id"),
                            rs.getDate("fromDate"),
                            rs.getDate("toDate"),
                            rs.getTimestamp("maintenanceDate"),
                            rs.getTimestamp("creationDate"),
                            rs.getString("rowStatus"),
                            rs.getString("code"),
                            rs.getBigDecimal("value"),
                            rs.getString("jurisdictionCode"),
                            rs.getString("desc"),
                            rs.getString("added_by"),
                            rs.getTimestamp("date_added")));
                }
                // The list is returned from inside the try; only a caught exception reaches the
                // null return below.
                return listDistributionLossFactorCodesDto;
            } catch (SQLException ex) {
                java.util.logging.Logger.getLogger(DistributionLossFactorCodesDAO.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (SQLException exx) {
            java.util.logging.Logger.getLogger(DistributionLossFactorCodesDAO.class.getName()).log(Level.SEVERE, null, exx);
        }
        return null;
    }

    /**
     * The lookup is true as soon as one matching row exists. The timestamp must match exactly,
     * fractional seconds included. A null sequenceNumber fails when unboxed for setInt.
     */
    private boolean isExistsBySequenceNumberAndMaitenanceDate(Connection con, Integer sequenceNumber, Timestamp maintenanceDate) {
        String sql = "SELECT * FROM tbl_MS_REF_DLF_CODES WHERE SequenceNumber = ? AND MaintenanceDate = ?";
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setInt(1, sequenceNumber);
            ps.setTimestamp(2, maintenanceDate);
            try (ResultSet rs = ps.executeQuery()) {
                if(rs.next()){
                    return true;
                }else{
                    return false;
                }
            }
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(ParticipantDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * The key columns SequenceNumber and MaintenanceDate are not in the SET list, so a row is
     * never moved to another key. They are bound last, as parameters 12 and 13, to follow the
     * WHERE clause. If the row is gone after the existence check, zero rows change and the result
     * is false.
     */
    private boolean update(Connection con, DistributionLossFactorCodesDto distributionLossFactorCodesDto) {
        String sql = "UPDATE tbl_MS_REF_DLF_CODES"
                + " SET  market_id = ?, FromDate = ?, ToDate = ?, CreationDate = ?, RowStatus = ?, code = ?, value = ?, jurisdictionCode = ?, [desc] = ?,  added_by = ?, date_added = ?"
                + " WHERE SequenceNumber = ? AND MaintenanceDate = ? ";
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            
            ps.setInt(1, distributionLossFactorCodesDto.getMarket_id());
            ps.setDate(2, null == distributionLossFactorCodesDto.getFromDate() ? null : new Date(distributionLossFactorCodesDto.getFromDate().getTime()));
            ps.setDate(3, null == distributionLossFactorCodesDto.getToDate() ? null : new Date(distributionLossFactorCodesDto.getToDate().getTime()));
            ps.setTimestamp(4, distributionLossFactorCodesDto.getCreationDate());
            ps.setString(5, distributionLossFactorCodesDto.getRowStatus());
            ps.setString(6, distributionLossFactorCodesDto.getCode());
            ps.setBigDecimal(7, distributionLossFactorCodesDto.getValue());
            ps.setString(8, distributionLossFactorCodesDto.getJurisdictionCode());
            ps.setString(9, distributionLossFactorCodesDto.getDesc());
            ps.setString(10, distributionLossFactorCodesDto.getAdded_by());
            ps.setTimestamp(11, distributionLossFactorCodesDto.getDate_added());
            ps.setInt(12, distributionLossFactorCodesDto.getSequenceNumber());
            ps.setTimestamp(13, distributionLossFactorCodesDto.getMaintenanceDate());
            return ps.executeUpdate() > 0;
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(DistributionLossFactorCodesDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

}
