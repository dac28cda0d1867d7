/*
 * Creates XML output by asking the subclass's getXML for a manager for the given code and then
 * calling that manager's create.
 */
package com.dranorex.market.xml;

import com.dranorex.market.common.UTBConstants;
import com.dranorex.market.xml.file.XMLMgr;

public abstract class XMLProcessor {
	
	public XMLProcessor() {
		
	}
	
	public UTBConstants.ResultCode createXML(String sCode) {
		// Returned unchanged when getXML finds no manager for the code.
		UTBConstants.ResultCode oRes = UTBConstants.ResultCode.EXCEPTION_1;
		
		XMLMgr oXML = getXML(sCode);
		if(null != oXML) {
			oRes = oXML.create();
		}
		else {
			System.out.println("Error: XML can't be found");
		}
		
		return oRes;
	}
	
	public abstract XMLMgr getXML(String sCode);

}
