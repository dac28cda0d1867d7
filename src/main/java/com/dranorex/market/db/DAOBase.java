package com.dranorex.market.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 * Base class/a set of commonly used methods for accessing data
 *
 */
public abstract class DAOBase<T> {

    private static final Logger logger = Logger.getLogger(ParticipantRoleDAO.class);

    /**
     * Saves the object and return ID
     *
     * @param con Database connection
     * @param sql Save Query
     * @param t Object to be saved
     * @return String of ID provided by database
     */
    protected String saveBySql(Connection con, String sql, T t) {
        String result = null;
        try (CallableStatement prepared = con.prepareCall(sql)) {
            // populate must hand back a CallableStatement, because the result is cast back to one
            // before execution.
            CallableStatement cs = (CallableStatement) populate(prepared, t);
            // The save SQL must produce a result set, and its first column of the first row is
            // taken as the new ID.
            ResultSet rs = cs.executeQuery();
            if (!rs.next()) {
                return null;
            }
            // String.valueOf turns a NULL ID into the text "null", not a null reference.
            result = String.valueOf(rs.getString(1));
            return result;
        } catch (SQLException ex) {
            logger.error("Problem trying to save", ex);
            return null;
        }
    }

    /**
     * Retrieve one object by the given Sql
     *
     * @param con Database connection
     * @param sql Get Query
     * @return <T> (Param Type)
     */
    protected T getOne(Connection con, String sql) {
        // try-with-resources closes the statement, and closing it also closes its result set.
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                return null;
            }

            // Only the first row is mapped, and any further rows are ignored. No row gives null.
            return populate(rs);
        } catch (SQLException ex) {
            logger.error("Problem trying to retrieve", ex);
        }
        return null;
    }

    /**
     * Retrieve list of objects data
     *
     * @param con Database connection
     * @param sql Get Query
     * @return List<T> (Param Type)
     */
    protected List<T> getList(Connection con, String sql) {
        // No rows give an empty list. A query failure gives null, so callers can tell the two
        // cases apart.
        List<T> list = new ArrayList<>();
        try (PreparedStatement ps = con.prepareStatement(sql);) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                list.add(populate(rs));
            }
            return list;
        } catch (SQLException ex) {
            logger.error("Problem trying to retrieve all", ex);
        }
        return null;
    }

    /**
     * Populate object's fields to the prepared statement
     *
     * @param ps Prepared statement
     * @param t Object
     * @return Prepared statement with it's filled fields
     */
    abstract PreparedStatement populate(PreparedStatement ps, T t);

    /**
     * Populate object with rs data
     *
     * @param rs Result Set
     * @return Object of type (T)
     */
    abstract T populate(ResultSet rs);
}
