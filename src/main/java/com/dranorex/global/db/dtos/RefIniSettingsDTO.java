package com.dranorex.global.db.dtos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * One item of the system settings ("ini") table tbl_MS_REF_INI_SETTINGS, looked up by its key
 * (column ItemKey); the value is column ItemValue.
 */
public class RefIniSettingsDTO {

    private static final Logger logger = Logger.getLogger(RefIniSettingsDTO.class);

    private static final String SELECT_SQL =
            "SELECT ItemValue FROM tbl_MS_REF_INI_SETTINGS WHERE ItemKey = ?";

    /** Values that mean "on" for isFlagSet, compared ignoring case. */
    private static final String[] FLAG_SET_VALUES = {"Y", "YES", "TRUE", "1", "ON"};

    private String itemValue;

    /**
     * Loads the item with that key. When the table has no such key the value is null.
     */
    public RefIniSettingsDTO(Connection con, String itemKey) throws SQLException {
        try (PreparedStatement ps = con.prepareStatement(SELECT_SQL)) {
            ps.setString(1, itemKey);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    this.itemValue = rs.getString(1);
                } else {
                    logger.debug("No ini setting found for key " + itemKey);
                }
            }
        }
    }

    /**
     * The item's value as stored, or null when the key is not in the table.
     */
    public String getItemvalue() {
        return itemValue;
    }

    /**
     * The value of the item with that key; null when the key is missing or the lookup fails
     * (the failure is logged).
     */
    public static String getItemValue(Connection con, String itemKey) {
        try {
            return new RefIniSettingsDTO(con, itemKey).getItemvalue();
        } catch (SQLException e) {
            logger.error("Could not read ini setting " + itemKey, e);
            return null;
        }
    }

    /**
     * True when the item's value means yes (Y, YES, TRUE, 1 or ON, ignoring case and surrounding
     * blanks); false for any other value, a missing key or a failed lookup.
     */
    public static boolean isFlagSet(Connection con, String itemKey) {
        String value = getItemValue(con, itemKey);
        if (value == null) {
            return false;
        }
        value = value.trim();
        for (String flag : FLAG_SET_VALUES) {
            if (flag.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
