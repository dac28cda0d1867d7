/*
 * Stand-in: part of the SQL Server stand-in (H2). Replaces SQL Server's handling of
 * "INSERT ...; SELECT SCOPE_IDENTITY();" batches, which H2 cannot run as one query.
 */
package sqlserver.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps an H2 connection. prepareStatement(sql) and prepareCall(sql) whose SQL is an INSERT
 * followed by {@code SELECT SCOPE_IDENTITY()} prepare only the INSERT, with generated keys, and
 * the statement's executeQuery() runs the INSERT and returns the generated key (one row, one
 * column), which is what SQL Server gives for the batch. Everything else goes straight to H2.
 */
final class ScopeIdentityConnection implements InvocationHandler {

    /** INSERT ... ; SELECT SCOPE_IDENTITY() [;] - group 1 is the INSERT without its ';'. */
    private static final Pattern INSERT_THEN_IDENTITY = Pattern.compile(
            "^\\s*(INSERT\\s.*?)\\s*;\\s*SELECT\\s+SCOPE_IDENTITY\\s*\\(\\s*\\)\\s*;?\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final Connection target;

    private ScopeIdentityConnection(Connection target) {
        this.target = target;
    }

    /** Returns a Connection that forwards to target, rewriting the SCOPE_IDENTITY batches. */
    static Connection wrap(Connection target) {
        return (Connection) Proxy.newProxyInstance(ScopeIdentityConnection.class.getClassLoader(),
                new Class<?>[] { Connection.class }, new ScopeIdentityConnection(target));
    }

    /** The INSERT part of an INSERT + SELECT SCOPE_IDENTITY() batch, or null for other SQL. */
    static String insertPart(String sql) {
        if (sql == null) {
            return null;
        }
        Matcher m = INSERT_THEN_IDENTITY.matcher(sql);
        return m.matches() ? m.group(1) : null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (name.equals("equals") && args != null && args.length == 1) {
            return proxy == args[0];
        }
        if (name.equals("hashCode") && (args == null || args.length == 0)) {
            return System.identityHashCode(proxy);
        }
        if (name.equals("toString") && (args == null || args.length == 0)) {
            return "StandIn[" + target + "]";
        }
        if ((name.equals("prepareStatement") || name.equals("prepareCall"))
                && args != null && args.length == 1 && args[0] instanceof String) {
            String insert = insertPart((String) args[0]);
            if (insert != null) {
                PreparedStatement ps = target.prepareStatement(insert, Statement.RETURN_GENERATED_KEYS);
                Class<?> type = name.equals("prepareCall") ? CallableStatement.class : PreparedStatement.class;
                return Proxy.newProxyInstance(ScopeIdentityConnection.class.getClassLoader(),
                        new Class<?>[] { type }, new IdentityStatement(ps, (Connection) proxy));
            }
        }
        return forward(target, method, args);
    }

    private static Object forward(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * A prepared INSERT whose executeQuery() runs the INSERT and returns the generated key, as
     * "SELECT SCOPE_IDENTITY()" would. Other calls go to the H2 statement; the CallableStatement
     * extras (out parameters) are not supported.
     */
    private static final class IdentityStatement implements InvocationHandler {

        private final PreparedStatement target;
        private final Connection connection;

        IdentityStatement(PreparedStatement target, Connection connection) {
            this.target = target;
            this.connection = connection;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            boolean noArgs = args == null || args.length == 0;
            if (name.equals("equals") && args != null && args.length == 1) {
                return proxy == args[0];
            }
            if (name.equals("hashCode") && noArgs) {
                return System.identityHashCode(proxy);
            }
            if (name.equals("toString") && noArgs) {
                return "StandIn[" + target + "]";
            }
            if (name.equals("executeQuery") && noArgs) {
                target.executeUpdate();
                return target.getGeneratedKeys();
            }
            if (name.equals("getConnection") && noArgs) {
                return connection;
            }
            if (method.getDeclaringClass() == CallableStatement.class) {
                throw new SQLFeatureNotSupportedException(
                        "CallableStatement." + name + " is not supported on an INSERT ... SCOPE_IDENTITY() batch");
            }
            return forward(target, method, args);
        }
    }
}
