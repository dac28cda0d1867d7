/*
 * Configures an XMLMgrBase manager by fixing the transaction group to CUST, the priority to MEDIUM
 * and the AEMO schema version to R38; it is the only manager here on R38.
 */
package com.dranorex.market.xml.file;

import aemo.asexml.TransactionGroup;
import aemo.asexml.TransactionPriority;

import com.dranorex.market.type.AEMOSchemaVersion;

import org.apache.log4j.Logger;

public class CUSTNotificationXMLMgr extends XMLMgrBase {
	private static final Logger logger = Logger.getLogger(CUSTNotificationXMLMgr.class);

	public CUSTNotificationXMLMgr(String inboxFolder, String outboxFolder) {
		super(inboxFolder, outboxFolder);
	}
	
	@Override
	public TransactionGroup getTransactionGroup() {
		return TransactionGroup.CUST;
	}

	@Override
	public TransactionPriority getTransactionPriority() {
		return TransactionPriority.MEDIUM;
	}

	@Override
	public AEMOSchemaVersion getAEMOSchemaVersion() {
		return AEMOSchemaVersion.R38;
	}

}
