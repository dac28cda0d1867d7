package com.dranorex.market.process.aemo;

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
	 * The main method for processing in the AEMO Market
	 * 1) Create Outbound XML
	 * 2) Process transactions
	 */
	@Override
	public int run() {
		System.out.println("AEMO Market running..");
		
		// The ACK XML is created before the ACK transactions are processed.
		XMLProcessor oXML  = new AEMOXMLProcessor();
		//Use the AEMO Outbound XML document creator for the ACK transaction
		oXML.createXML("ACK");
		
		TransactionProcessor oTrans = new AEMOTransactionProcessor();
		//Use the AEMO Transaction processor for the ACK transaction
		oTrans.process("ACK");
		
		// Always returns 0, whatever the two steps did.
		return 0;
	}

}
