/*
 * Chooses which XML manager handles an AEMO message code and hands it the market gateway inbox and
 * outbox folders from the system configuration held here. XMLProcessor.createXML calls getXML and
 * then runs create on the manager returned.
 */
package com.dranorex.market.xml.aemo;

import com.dranorex.market.dto.SystemConfigDto;
import com.dranorex.market.xml.XMLProcessor;
import com.dranorex.market.xml.file.B2BTransactionAcknowledgementSendXMLMgr;
import com.dranorex.market.xml.file.CATSChangeRequestXMLMgr;
import com.dranorex.market.xml.file.CUSTNotificationXMLMgr;
import com.dranorex.market.xml.file.MeterDataMissingNotificationXMLMgr;
import com.dranorex.market.xml.file.NMIDiscoverySearchType2XMLMgr;
import com.dranorex.market.xml.file.NotifiedPartyXMLMgr;
import com.dranorex.market.xml.file.SITENotificationXMLMgr;
import com.dranorex.market.xml.file.ServiceOrderXMLMgr;
import com.dranorex.market.xml.file.XMLMgr;

public class AEMOXMLProcessor extends XMLProcessor {
	/**
	 * Source of the gateway folder paths; it is read on every getXML call, so it must be non-null
	 * before any lookup.
	 */
	private SystemConfigDto systemConfig;

	public AEMOXMLProcessor(SystemConfigDto sc) {
		this.systemConfig = sc;
	}
	
	@Override
	public XMLMgr getXML(String sCode) {
		XMLMgr oXML = null;
		// The folders are read before the code is checked, so even a null or unknown code needs a
		// non-null systemConfig.
		String inbox = systemConfig.getMarketGatewayInbox();
		String outbox = systemConfig.getMarketGatewayOutbox();
		
		// "ACK" or an outbound group code, in any case, yields the manager that sends it; null, empty or other codes return null.
		if(null != sCode 
				&& false == sCode.isEmpty()) {
			// Upper-casing lets "sord" select ServiceOrderXMLMgr; each call builds a fresh manager
			// instance.
			switch (sCode.toUpperCase()) {
			case "ACK": oXML = new B2BTransactionAcknowledgementSendXMLMgr(inbox, outbox); break;
			// one manager per group: each sends all the group's pending rows
			case "CATS": oXML = new CATSChangeRequestXMLMgr(inbox, outbox); break;
			case "NMID": oXML = new NMIDiscoverySearchType2XMLMgr(inbox, outbox); break;
			case "SORD": oXML = new ServiceOrderXMLMgr(inbox, outbox); break;
			case "CUST": oXML = new CUSTNotificationXMLMgr(inbox, outbox); break;
			case "SITE": oXML = new SITENotificationXMLMgr(inbox, outbox); break;
			case "MTRD": oXML = new MeterDataMissingNotificationXMLMgr(inbox, outbox); break;
			case "NPNX": oXML = new NotifiedPartyXMLMgr(inbox, outbox); break;
			default: break;
			}
		}
		
		return oXML;
	}
}
