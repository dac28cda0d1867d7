/*
 * Implements XMLMgr with parse and create methods that each print a console line and return
 * ResultCode.FAIL without building or reading any XML.
 */
package com.dranorex.market.xml.aemo.proc;

import com.dranorex.market.common.UTBConstants;
import com.dranorex.market.xml.file.XMLMgr;

public class AckXMLMgr implements XMLMgr {

	public AckXMLMgr() {
	}

	@Override
	public UTBConstants.ResultCode parse() {
		UTBConstants.ResultCode oRet = UTBConstants.ResultCode.FAIL;
		System.out.println("Parsing ACK XML...");
		return oRet;
	}

	@Override
	public UTBConstants.ResultCode create() {
		UTBConstants.ResultCode oRet = UTBConstants.ResultCode.FAIL;
		System.out.println("Creating ACK XML...");
		return oRet;
	}

}
