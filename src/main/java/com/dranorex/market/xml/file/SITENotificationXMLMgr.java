/*
 * Declares the SITE transaction group with a MEDIUM priority and schema R36. It adds no behaviour
 * of its own, so all parsing and sending comes from XMLMgrBase.
 */
package com.dranorex.market.xml.file;

import aemo.asexml.TransactionGroup;
import aemo.asexml.TransactionPriority;

import com.dranorex.market.type.AEMOSchemaVersion;

import org.apache.log4j.Logger;

public class SITENotificationXMLMgr extends XMLMgrBase {

    private static final Logger logger = Logger.getLogger(SITENotificationXMLMgr.class);

    public SITENotificationXMLMgr(String inboxFolder, String outboxFolder) {
        super(inboxFolder, outboxFolder);
    }

    @Override
    public TransactionGroup getTransactionGroup() {
        return TransactionGroup.SITE;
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
