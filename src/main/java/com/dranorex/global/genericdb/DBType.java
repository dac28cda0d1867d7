package com.dranorex.global.genericdb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * The database products the programs connect to, each opening JDBC connections by URL.
 * <p>
 * When the system property {@value #URL_OVERRIDE_PROPERTY} is set, its value is used in place
 * of every URL a caller passes, so a run can be pointed at another database (for example a
 * test database) without dialling the addresses written into the callers.
 */
public enum DBType {

    /** Microsoft SQL Server, URLs of the form jdbc:sqlserver://host:port;database=...;... */
    SQLServer;

    /** System property whose value, when set, replaces the caller's JDBC URL. */
    public static final String URL_OVERRIDE_PROPERTY = "market.db.url";

    private static final Logger logger = Logger.getLogger(DBType.class);

    /**
     * Opens a connection through DriverManager, to the URL in {@value #URL_OVERRIDE_PROPERTY}
     * when that property is set, otherwise to url. The JDBC driver for the URL must be on the
     * classpath.
     */
    public Connection getConnection(String url) throws SQLException {
        String override = System.getProperty(URL_OVERRIDE_PROPERTY);
        if (override != null && !override.trim().isEmpty()) {
            logger.debug(name() + ": connecting to the URL given by " + URL_OVERRIDE_PROPERTY
                    + " instead of the caller's URL");
            return DriverManager.getConnection(override.trim());
        }
        if (url == null || url.trim().isEmpty()) {
            throw new SQLException("No JDBC URL given for " + name());
        }
        return DriverManager.getConnection(url);
    }
}
