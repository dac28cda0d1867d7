package com.dranorex.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.text.ParseException;

import org.junit.jupiter.api.Test;

import com.dranorex.global.db.dtos.RefIniSettingsDTO;
import com.dranorex.global.genericdb.DBType;
import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.global.util.ObjectsCompareUtil;
import com.dranorex.market.MarketTestBase;
import com.dranorex.market.dto.HolidayDto;

class GlobalRulesTest extends MarketTestBase {

    @Test
    void settingsAreReadByKeyAndFlagsMeanYes() throws Exception {
        assertEquals("DRANOREX", new RefIniSettingsDTO(con, "MS_PARTICIPANT_ID_DEFAULT").getItemvalue());
        assertNull(RefIniSettingsDTO.getItemValue(con, "NO_SUCH_KEY"));
        assertFalse(RefIniSettingsDTO.isFlagSet(con, "MS_FILES_BACKUP_TO_CLIENT_ENABLED"));
        update("UPDATE tbl_MS_REF_INI_SETTINGS SET ItemValue = ? WHERE ItemKey = ?", "y", "MS_FILES_BACKUP_TO_CLIENT_ENABLED");
        assertTrue(RefIniSettingsDTO.isFlagSet(con, "MS_FILES_BACKUP_TO_CLIENT_ENABLED"));
        assertFalse(RefIniSettingsDTO.isFlagSet(con, "NO_SUCH_KEY"));
    }

    @Test
    void theDatabaseSettingReplacesTheFixedAddress() throws Exception {
        try (Connection other = DBType.SQLServer.getConnection("jdbc:sqlserver://203.0.113.10:1433;database=X")) {
            update("UPDATE tbl_MS_REF_INI_SETTINGS SET ItemValue = ? WHERE ItemKey = ?", "SEEN", "MS_PARTICIPANT_ID_DEFAULT");
            assertEquals("SEEN", RefIniSettingsDTO.getItemValue(other, "MS_PARTICIPANT_ID_DEFAULT"));
        }
    }

    @Test
    void changeTextListsOnlyWhatDiffers() {
        HolidayDto before = new HolidayDto();
        before.setDescription("Christmas Day");
        HolidayDto after = new HolidayDto();
        after.setDescription("Christmas Day");
        assertEquals("", new ObjectsCompareUtil().getUpdatesContentString(before, after).trim());
        after.setDescription("Boxing Day");
        String text = new ObjectsCompareUtil().getUpdatesContentString(before, after);
        assertTrue(text.contains("Christmas Day") && text.contains("Boxing Day"), text);
    }

    @Test
    void datesParseByPatternOrFail() throws Exception {
        assertEquals("2026-12-25", DateTimeGLobalUtil.toFormattedString(DateTimeGLobalUtil.toDate("25/12/2026", "dd/MM/yyyy"), "yyyy-MM-dd"));
        assertThrows(ParseException.class, () -> DateTimeGLobalUtil.toDate("Christmas", "dd/MM/yyyy"));
    }
}
