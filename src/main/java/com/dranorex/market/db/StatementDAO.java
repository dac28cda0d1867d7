/*
 * Sums the curr_charges column of the statement table for one customer, split at a change date
 * into bills issued strictly before it and bills issued strictly after it. Bills issued on the
 * date itself fall into neither sum. Both methods format the date as java.sql.Date text into the
 * SQL and return 0 on any failure.
 */
package com.dranorex.market.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StatementDAO {

    public static long getSumOfBillsBeforeDate(Connection con, int custno, Date actualChangeDate) {
        String sql = String.format("SELECT SUM(curr_charges) FROM statement WHERE custno = %s AND date_issued < '%s'", custno, new java.sql.Date(actualChangeDate.getTime()));
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next())
                    return rs.getLong(1);
            }
        } catch (Exception ex) {
            Logger.getLogger(StatementDAO.class.getName()).log(Level.WARNING, "Failed to sum bills before date for custno " + custno, ex);
        }
        return 0l;
    }

    public static long getSumOfBillsAfterDate(Connection con, int custno, Date actualChangeDate) {
        String sql = String.format("SELECT SUM(curr_charges) FROM statement WHERE custno = %s AND date_issued > '%s'", custno, new java.sql.Date(actualChangeDate.getTime()));
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next())
                    return rs.getLong(1);
            }
        } catch (Exception ex) {
            Logger.getLogger(StatementDAO.class.getName()).log(Level.WARNING, "Failed to sum bills after date for custno " + custno, ex);
        }
        return 0l;
    }
}
