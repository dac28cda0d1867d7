/*
 * Stand-in: replaces the SQL Server database (and its JDBC driver) with an embedded H2 database
 * that runs the program's T-SQL unchanged. Not part of the real product.
 */
package sqlserver.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.Logger;
import org.h2.tools.RunScript;

/**
 * JDBC driver for the SQL Server stand-in. It accepts
 * <ul>
 * <li>{@code jdbc:sqlserver-standin:mem:<name>} - an in-memory database kept while the JVM
 * lives, and</li>
 * <li>{@code jdbc:sqlserver-standin:file:<path>} - a file database, so one run's data is there
 * for the next.</li>
 * </ul>
 * <p>
 * H2 runs in SQL Server mode with case-insensitive identifiers and comparisons, schema dbo. A new
 * database (one without dbo tables) gets the classpath script {@value #SCHEMA_SCRIPT}. The utb_*
 * procedures of {@link Procedures} are registered as aliases in dbo on every open. The returned
 * connection accepts the program's {@code INSERT ...; SELECT SCOPE_IDENTITY();} batches
 * (see {@link ScopeIdentityConnection}).
 */
public class StandInDriver implements Driver {

    /** URL prefix this driver accepts. */
    public static final String URL_PREFIX = "jdbc:sqlserver-standin:";

    /** Classpath resource run once on a new database: DDL and seed rows. */
    public static final String SCHEMA_SCRIPT = "db/schema.sql";

    /** Schema that holds the tables and the procedures. */
    public static final String SCHEMA = "dbo";

    private static final String COLLATION = "ENGLISH STRENGTH SECONDARY";

    private static final Logger logger = Logger.getLogger(StandInDriver.class);

    /** One lock per database, so two first connections do not both run the script. */
    private static final ConcurrentMap<String, Object> LOCKS = new ConcurrentHashMap<String, Object>();

    static {
        try {
            DriverManager.registerDriver(new StandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String location = url.substring(URL_PREFIX.length()).trim();

        Map<String, String> settings = new LinkedHashMap<String, String>();
        settings.put("MODE", "MSSQLServer");
        settings.put("DATABASE_TO_UPPER", "FALSE");
        settings.put("CASE_INSENSITIVE_IDENTIFIERS", "TRUE");
        settings.put("NON_KEYWORDS", "VALUE");
        String h2Base;
        if (location.regionMatches(true, 0, "mem:", 0, 4) && location.length() > 4) {
            h2Base = "jdbc:h2:mem:" + location.substring(4).trim();
            settings.put("DB_CLOSE_DELAY", "-1");
        } else if (location.regionMatches(true, 0, "file:", 0, 5) && location.length() > 5) {
            h2Base = "jdbc:h2:file:" + filePath(location.substring(5).trim());
        } else {
            throw new SQLException("Unsupported stand-in URL (use " + URL_PREFIX + "mem:<name> or "
                    + URL_PREFIX + "file:<path>): " + url);
        }
        StringBuilder h2Url = new StringBuilder(h2Base);
        for (Map.Entry<String, String> e : settings.entrySet()) {
            h2Url.append(';').append(e.getKey()).append('=').append(e.getValue());
        }

        Properties h2Info = new Properties();
        h2Info.setProperty("user", "sa");
        h2Info.setProperty("password", "");
        Connection h2 = new org.h2.Driver().connect(h2Url.toString(), h2Info);
        if (h2 == null) {
            throw new SQLException("H2 did not accept the URL " + h2Url);
        }
        try {
            Object lock = LOCKS.computeIfAbsent(h2Base.toLowerCase(), k -> new Object());
            synchronized (lock) {
                prepare(h2, h2Base);
            }
        } catch (SQLException | RuntimeException e) {
            h2.close();
            throw e;
        }
        return ScopeIdentityConnection.wrap(h2);
    }

    /**
     * Sets up a fresh connection: collation (only while the database has no tables), schema dbo
     * as the session schema, the schema script when dbo has no tables yet, and the procedure
     * aliases.
     */
    private static void prepare(Connection h2, String h2Base) throws SQLException {
        try (Statement st = h2.createStatement()) {
            if (countTables(h2, null) == 0) {
                // Must come before any table exists; repeating the same collation is allowed.
                st.execute("SET COLLATION " + COLLATION);
            }
            st.execute("CREATE SCHEMA IF NOT EXISTS " + SCHEMA);
            st.execute("SET SCHEMA " + SCHEMA);
            if (countTables(h2, SCHEMA) == 0) {
                runSchemaScript(h2);
                logger.info("Stand-in database " + h2Base + " created from " + SCHEMA_SCRIPT);
            }
            for (String name : procedureNames()) {
                st.execute("CREATE ALIAS IF NOT EXISTS " + SCHEMA + "." + name + " FOR '"
                        + Procedures.class.getName() + "." + name + "'");
            }
        }
    }

    /** Counts base tables, in one schema or (schema null) in all user schemas. */
    private static int countTables(Connection h2, String schema) throws SQLException {
        String sql = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'BASE TABLE'"
                + " AND UPPER(TABLE_SCHEMA) <> 'INFORMATION_SCHEMA'"
                + (schema == null ? "" : " AND UPPER(TABLE_SCHEMA) = '" + schema.toUpperCase() + "'");
        try (Statement st = h2.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    private static void runSchemaScript(Connection h2) throws SQLException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = StandInDriver.class.getClassLoader();
        }
        InputStream in = loader.getResourceAsStream(SCHEMA_SCRIPT);
        if (in == null) {
            in = StandInDriver.class.getClassLoader().getResourceAsStream(SCHEMA_SCRIPT);
        }
        if (in == null) {
            throw new SQLException("Schema script " + SCHEMA_SCRIPT + " is not on the classpath");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            RunScript.execute(h2, reader);
        } catch (IOException e) {
            throw new SQLException("Cannot read " + SCHEMA_SCRIPT, e);
        }
    }

    /** The public static utb_* methods of {@link Procedures}. */
    static List<String> procedureNames() {
        List<String> names = new ArrayList<String>();
        for (Method m : Procedures.class.getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers())
                    && m.getName().startsWith("utb_")) {
                names.add(m.getName());
            }
        }
        return names;
    }

    /**
     * H2 refuses paths that are only implicitly relative to the working directory, so such a
     * path gets "./" in front (data/market becomes ./data/market).
     */
    private static String filePath(String path) {
        if (path.startsWith("/") || path.startsWith("\\") || path.startsWith(".") || path.startsWith("~")
                || path.matches("^[A-Za-z]:.*")) {
            return path;
        }
        return "./" + path;
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length());
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("No java.util.logging in the stand-in driver");
    }
}
