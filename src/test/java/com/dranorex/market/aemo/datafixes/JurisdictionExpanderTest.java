/*
 * Runs the jurisdiction expander's main on a reference table holding one classification for ALL
 * and one already present for VIC. It checks that every jurisdiction ends with the ALL row's
 * value.
 */
package com.dranorex.market.aemo.datafixes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;

class JurisdictionExpanderTest extends MarketTestBase {

    /** Each 'ALL' classification gets one row per jurisdiction; an existing one takes the value. */
    @Test
    void mainCopiesAllRowsToEachJurisdiction() throws Exception {
        update("INSERT INTO tbl_MS_REF_SERVICE_CLASSIFICATION (market_id, code, jurisdictionCode, value) VALUES (1, 'SMALL', 'ALL', 'Small NMI')");
        // This VIC row already exists with a different value. It was inserted second, so its
        // row_id is 2.
        update("INSERT INTO tbl_MS_REF_SERVICE_CLASSIFICATION (market_id, code, jurisdictionCode, value) VALUES (1, 'SMALL', 'VIC', 'old')");

        JurisdictionExpander.main(new String[0]);

        // Ordered by jurisdictionCode. The ALL row itself remains, and six jurisdictions each
        // carry its value, VIC included.
        assertEquals(List.of("ACT:Small NMI", "ALL:Small NMI", "NSW:Small NMI", "QLD:Small NMI", "SA:Small NMI", "TAS:Small NMI", "VIC:Small NMI"),
                column("SELECT jurisdictionCode || ':' || value FROM tbl_MS_REF_SERVICE_CLASSIFICATION WHERE code = 'SMALL' ORDER BY jurisdictionCode"));
        // The VIC row still has row_id 2, so it was updated in place rather than deleted and added
        // again.
        assertEquals("2", value("SELECT row_id FROM tbl_MS_REF_SERVICE_CLASSIFICATION WHERE jurisdictionCode = 'VIC'"));
    }
}
