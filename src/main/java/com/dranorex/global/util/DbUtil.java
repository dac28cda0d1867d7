package com.dranorex.global.util;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Null-safe readers for one column of the current ResultSet row, by column label.
 * <p>
 * None of them throws: a SQLException (for example a label the result does not have) is
 * logged and the reader returns its default, which is the same value it returns for SQL NULL
 * (null for the object readers, 0 or false for the primitive ones).
 */
public final class DbUtil {

    private static final Logger logger = Logger.getLogger(DbUtil.class);

    private DbUtil() {
    }

    /**
     * The column as text, or null for SQL NULL or on error.
     */
    public static String getString(ResultSet rs, String columnLabel) {
        try {
            return rs.getString(columnLabel);
        } catch (SQLException e) {
            logFailure(columnLabel, e);
            return null;
        }
    }

    /**
     * The column as int, 0 for SQL NULL or on error.
     */
    public static int getInt(ResultSet rs, String columnLabel) {
        try {
            return rs.getInt(columnLabel);
        } catch (SQLException e) {
            logFailure(columnLabel, e);
            return 0;
        }
    }

    /**
     * The column as Integer, null for SQL NULL or on error.
     */
    public static Integer getIntToInteger(ResultSet rs, String columnLabel) {
        try {
            int value = rs.getInt(columnLabel);
            return rs.wasNull() ? null : Integer.valueOf(value);
        } catch (SQLException e) {
            logFailure(columnLabel, e);
            return null;
        }
    }

    /**
     * The column as boolean, false for SQL NULL or on error.
     */
    public static boolean getBoolean(ResultSet rs, String columnLabel) {
        try {
            return rs.getBoolean(columnLabel);
        } catch (SQLException e) {
            logFailure(columnLabel, e);
            return false;
        }
    }

    /**
     * The column as a date that keeps its time of day (the runtime object is a
     * java.sql.Timestamp), or null for SQL NULL or on error.
     */
    public static Date getDate(ResultSet rs, String columnLabel) {
        return getTimestamp(rs, columnLabel);
    }

    /**
     * The column as Timestamp, or null for SQL NULL or on error.
     */
    public static Timestamp getTimestamp(ResultSet rs, String columnLabel) {
        try {
            return rs.getTimestamp(columnLabel);
        } catch (SQLException e) {
            logFailure(columnLabel, e);
            return null;
        }
    }

    /**
     * The column as BigDecimal, or null for SQL NULL or on error.
     */
    public static BigDecimal getBigDecimal(ResultSet rs, String columnLabel) {
        try {
            return rs.getBigDecimal(columnLabel);
        } catch (SQLException e) {
            logFailure(columnLabel, e);
            return null;
        }
    }

    /**
     * A decimal column as Long (any fraction is dropped), or null for SQL NULL or on error.
     */
    public static Long getBigDecimalToLong(ResultSet rs, String columnLabel) {
        BigDecimal value = getBigDecimal(rs, columnLabel);
        return value == null ? null : Long.valueOf(value.longValue());
    }

    private static void logFailure(String columnLabel, SQLException e) {
        logger.warn("Could not read column '" + columnLabel + "': " + e.getMessage(), e);
    }
}
