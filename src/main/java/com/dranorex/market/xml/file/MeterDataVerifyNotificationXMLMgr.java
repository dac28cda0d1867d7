/*
 * Configures an XMLMgrBase manager with the MTRD transaction group, MEDIUM priority and AEMO
 * schema R36. It differs from MeterDataMissingNotificationXMLMgr only in its class name and
 * logger.
 */
package com.dranorex.market.xml.file;

import aemo.asexml.TransactionGroup;
import aemo.asexml.TransactionPriority;

import com.dranorex.market.type.AEMOSchemaVersion;

import org.apache.log4j.Logger;

public class MeterDataVerifyNotificationXMLMgr extends XMLMgrBase {
	private static final Logger logger = Logger.getLogger(MeterDataVerifyNotificationXMLMgr.class);

	public MeterDataVerifyNotificationXMLMgr(String inboxFolder, String outboxFolder) {
		super(inboxFolder, outboxFolder);
	}

	@Override
	public TransactionGroup getTransactionGroup() {
		return TransactionGroup.MTRD;
	}

	@Override
	public TransactionPriority getTransactionPriority() {
		return TransactionPriority.MEDIUM;
	}

	@Override
	public AEMOSchemaVersion getAEMOSchemaVersion() {
		return AEMOSchemaVersion.R36;
	}
}
