/*
 * Resolves a code to its group from tbl_MS_TX_CR_CODES through a static helper that uses the
 * caller's connection. It returns the first matching row's group, or null when nothing matches or
 * the query fails.
 */
package com.dranorex.market.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class RefereceDataDAO
{

    private static Logger logger = Logger.getLogger(RefereceDataDAO.class);

    public RefereceDataDAO()
    {
    }

    public static String getCRCodeGroup(Connection dbCon, String code)
    {
        // The group column is bracketed because GROUP is a reserved word in SQL.
        String sql = "SELECT [group] FROM [tbl_MS_TX_CR_CODES] WHERE code = ?";

        try (CallableStatement cs = dbCon.prepareCall(sql))
        {
            cs.setString(1, code);

            ResultSet rs = cs.executeQuery();
            if (rs.next())
            {
                return rs.getString("GROUP");
            }
        }
        catch (SQLException e)
        {
            logger.error("Exception:", e);
        }

        return null;
    }

}
