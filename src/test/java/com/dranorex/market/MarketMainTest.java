package com.dranorex.market;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.dranorex.market.process.aemo.AEMOMarket;

class MarketMainTest {

    @Test
    void startRunsTheAemoMarket() {
        assertSame(AEMOMarket.getInstance(), MarketMain.getMarketProcess(1));
        assertNull(MarketMain.getMarketProcess(2));
        assertEquals(0, MarketMain.getMarketProcess(1).run());
    }
}
