package com.dranorex.market;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.dranorex.market.process.aemo.AEMOMarket;

class MarketMainTest extends MarketTestBase {

    @Test
    void startRunsTheAemoMarket() throws Exception {
        assertSame(AEMOMarket.getInstance(), MarketMain.getMarketProcess(1));
        assertNull(MarketMain.getMarketProcess(2));
        MarketMain.main(new String[0]);
        assertEquals("DRANOREX", value("SELECT ItemValue FROM tbl_MS_REF_INI_SETTINGS WHERE ItemKey = ?", "MS_PARTICIPANT_ID_DEFAULT"));
    }
}
