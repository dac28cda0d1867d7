package com.dranorex.market.process.aemo;

import com.dranorex.market.common.UTBConstants;
import com.dranorex.market.dto.SystemConfigDto;
import com.dranorex.market.process.MarketProcess;
import com.dranorex.market.transaction.TransactionProcessor;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;
import com.dranorex.market.xml.XMLProcessor;
import com.dranorex.market.xml.aemo.AEMOXMLProcessor;

/**
 * Singleton created eagerly at class load. The private constructor makes getInstance the only
 * access.
 */
public class AEMOMarket implements MarketProcess {
	private static final AEMOMarket instance = new AEMOMarket();
	private int cnMarketTypeId= 1;
	private AEMOMarket()
	{	
	}
	
	public static AEMOMarket getInstance() {
		return instance;
	}

	@Override
	public int getPropertyId()
	{
		return this.cnMarketTypeId;
	}

	/**
	 * The settings of a run, from the system properties market.db.url, market.gateway.inbox (where
	 * outbound zips are written), market.gateway.outbox (where the gateway drops inbound zips and
	 * ack files) and market.gateway.nack (where it drops the hub's NACK files).
	 */
	public static SystemConfigDto getSystemConfig() {
		SystemConfigDto config = new SystemConfigDto();
		config.setDbUrl(System.getProperty("market.db.url"));
		config.setMarketGatewayInbox(System.getProperty("market.gateway.inbox"));
		config.setMarketGatewayOutbox(System.getProperty("market.gateway.outbox"));
		config.setMarketGatewayNack(System.getProperty("market.gateway.nack"));
		return config;
	}

	/**
	 * The main method for processing in the AEMO Market
	 * 1) Take in the gateway's ack files and inbound messages
	 * 2) Process the received transactions of each group
	 * 3) Raise the automatic outbound requests
	 * 4) Create Outbound XML, the acknowledgements last
	 */
	@Override
	public int run() {
		System.out.println("AEMO Market running..");
		SystemConfigDto config = getSystemConfig();
		
		TransactionProcessor oTrans = new AEMOTransactionProcessor(config);
		for (String code : new String[] { UTBConstants.TX_CODE_ACK, UTBConstants.MESSAGE_INCOMING,
				"CATS", "NMID", "SORD", "MTRD", "OWNP", "OWNX", "CUST", "SITE",
				UTBConstants.SMALL_COOLING_PERIOD, UTBConstants.TX_CODE_CR1000, UTBConstants.PENDING_NMI_DISCOVERY,
				"PMD", AEMOTransactionProcessor.WASHUP }) {
			oTrans.process(code);
		}
		
		XMLProcessor oXML  = new AEMOXMLProcessor(config);
		// SORD goes before NPNX, which embeds the sent service order; the ACK XML goes last, so
		// the acknowledgements raised in this run are sent.
		for (String code : new String[] { "CATS", "NMID", "SORD", "CUST", "SITE", "MTRD", "NPNX", UTBConstants.TX_CODE_ACK }) {
			oXML.createXML(code);
		}
		
		// Always returns 0, whatever the steps did.
		return 0;
	}

}
