/*
 * Writes one row per failed transaction-processing attempt to a failure-log table, binding the
 * nine fields of a TPErrorDto in the insert's column order. save never throws: any error,
 * including an unreachable database, is logged through log4j and also printed to standard error.
 * main is a manual check that opens a SQL Server connection from the URL override system property
 * and saves a sample failure.
 */
package com.dranorex.market.db;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.dto.TPErrorDto;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

public class TPErrorDAO {

    private static Logger logger = Logger.getLogger(TPErrorDAO.class);

    public void save(Connection con, TPErrorDto dto) {
        String SQL = "INSERT INTO technical_failed_transaction_processing_dana "
                + "(timeOfFailure, uiVersion, dbVersion, serviceID, customerNumber, transactionName, xml, errorMessage, remark) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // Only the statement is closed here; the caller owns the connection.
        try (PreparedStatement ps = con.prepareStatement(SQL)) {
            ps.setTimestamp(1, dto.getTimeOfFailure());
            ps.setString(2, dto.getUiVersion());
            ps.setString(3, dto.getDbVersion());
            ps.setString(4, dto.getServiceID());
            ps.setString(5, dto.getCustomerNumber());
            ps.setString(6, dto.getTransactionName());
            ps.setString(7, dto.getXml());
            ps.setString(8, dto.getErrorMessage());
            ps.setString(9, dto.getRemark());
            // save does not commit, so whether the row persists depends on the connection's commit
            // mode.
            ps.execute();
            System.out.println("Wrote to Dana's secret log table");
        } catch (Exception e) {
            logger.error("Failed while trying to record transaction processing failure to the DB.  " +
                    "Might indicate that the DB is down.", e);
            System.err.println("Failed to write to Dana's secret log table");
            e.printStackTrace();
        }
    }

    /**
     * Manual check that writes one sample failure row through the market.db.url setting. Failures
     * are only printed.
     */
    public static void main(String[] args) {
        String constr = System.getProperty(DBType.URL_OVERRIDE_PROPERTY);
        // try-with-resources closes this connection even when save has already swallowed its own
        // error.
        try (Connection con = DBType.SQLServer.getConnection(constr)) {
            TPErrorDAO dao = new TPErrorDAO();
            TPErrorDto tped = new TPErrorDto("the NMI", "1234", "insert xml here", new Exception("Oops"), dao);
            dao.save(con, tped);
        } catch (Exception e) {
            System.out.println("Tried to save bogus transaction processing message but couldn't.  Very suspicious.");
            e.printStackTrace();
        }
    }
}
