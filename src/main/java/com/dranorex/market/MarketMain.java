/*
 * Starts the market process: main asks getMarketProcess for type 1, which returns the AEMO market
 * singleton, and runs it; getMarketProcess returns null for any other type.
 */
package com.dranorex.market;

import com.dranorex.market.process.MarketProcess;
import com.dranorex.market.process.aemo.AEMOMarket;

public class MarketMain {
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        MarketProcess oMarket = getMarketProcess(1);
        oMarket.run();
    }
    
    public static MarketProcess getMarketProcess(int nType){
        MarketProcess oMarket = null;
        if(1 == nType){
            oMarket = AEMOMarket.getInstance();
        }
        return oMarket;
    }
}
