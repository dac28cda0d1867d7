/*
 * Configures an XMLMgrBase manager by fixing the transaction group to CATS, the priority to HIGH
 * and the AEMO schema version to R35; any sending logic comes from the base class.
 */
package com.dranorex.market.xml.file;

import aemo.asexml.TransactionGroup;
import aemo.asexml.TransactionPriority;

import com.dranorex.market.type.AEMOSchemaVersion;

import org.apache.log4j.Logger;

public class CATSChangeRequestXMLMgr extends XMLMgrBase {
	private static final Logger logger = Logger.getLogger(CATSChangeRequestXMLMgr.class);

	public CATSChangeRequestXMLMgr(String inboxFolder, String outboxFolder) {
		super(inboxFolder, outboxFolder);
	}

	@Override
	public TransactionGroup getTransactionGroup() {
		return TransactionGroup.CATS;
	}

	@Override
	public TransactionPriority getTransactionPriority() {
		return TransactionPriority.HIGH;
	}

	@Override
	public AEMOSchemaVersion getAEMOSchemaVersion() {
		return AEMOSchemaVersion.R35;
	}
}
