package com.dranorex.market.xml.aemo;

import com.dranorex.market.xml.XMLProcessor;
import com.dranorex.market.xml.aemo.proc.AckXMLMgr;
import com.dranorex.market.xml.file.XMLMgr;

public class AEMOXMLProcessor extends XMLProcessor {
	
	@Override
	public XMLMgr getXML(String sCode) {
		XMLMgr oXML = null;
		
		// Only "ACK", in any case, yields a manager; null, empty or other codes return null.
		if(null != sCode 
				&& false == sCode.isEmpty()) {
			if(true == sCode.equalsIgnoreCase("ACK")) {
				oXML = new AckXMLMgr();
			}
		}
		
		return oXML;
	}
}
