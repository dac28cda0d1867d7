/*
 * Processes inbound OWNX transactions that are waiting in two internal states. For payloads that
 * mention a meter fault and issue notification, it records the NMI as the service id, stores an
 * acknowledgement and gives the row a final state. The no-argument entry opens and closes its own
 * SQL Server connection around the overload that loops over the rows.
 */
package com.dranorex.market.transaction.aemo.proc.ownx;

import aemo.asexml.Transaction;
import aemo.asexml.TransactionStatus;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.SystemConfigDto;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.InternalTranCode;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class MeterFaultAndIssueNotificationProcessor {

	private static final Logger logger = Logger.getLogger(MeterFaultAndIssueNotificationProcessor.class);
	private SystemConfigDto systemConfig = null;
	
	public MeterFaultAndIssueNotificationProcessor(SystemConfigDto sc) {
		this.systemConfig = sc;
	}
	
	/**
	 * Errors, including a failed connection, are only logged, and the connection is closed
	 * whenever it was obtained.
	 */
	public void processReceivedTransactions() {
		Connection dbConnection = null;
		try {
			dbConnection = DBType.SQLServer.getConnection(this.systemConfig.getDbUrl());
			this.processReceivedTransactions(dbConnection);
		} catch (Exception e) {
			logger.error("Exception catched", e);			
		} finally {
			if (dbConnection!=null) {
				try {dbConnection.close();} catch (Exception ee) { logger.error("Exception catched", ee);	}
			}
		}
	}
	
	/**
	 * Hub-received rows come first, then recipient-response rows. A failure on one row is stored
	 * as TX_ERROR without stopping the rest.
	 */
	public void processReceivedTransactions(Connection dbConnection) {
		MessageTransactionDAO marketTxnDAO = new MessageTransactionDAO();
		List<MarketTransactionDto> txnList = marketTxnDAO.getMarketTransactions(dbConnection, TransactionMessageFlow.INBOUND, AEMOTransactionGroup.OWNX, InternalState.MSG_RCVD_FROM_HUB);
		txnList.addAll(marketTxnDAO.getMarketTransactions(dbConnection, TransactionMessageFlow.INBOUND, AEMOTransactionGroup.OWNX, InternalState.RESP_RECVD_FROM_RECIPIENT));
		for (MarketTransactionDto txnDto : txnList) {
			try {
				// This is a plain substring test on the raw XML, and a null payload gives false,
				// so the row is skipped.
				if (StringUtils.contains(txnDto.getPayload(), "MeterFaultAndIssueNotification")) {
					this.processMeterFaultAndIssueNotification(dbConnection, txnDto);
				} else {
					logger.info(String.format("Txn transactionId (%s)),  Skip process as not related txn", txnDto.getTranId()));
					marketTxnDAO.updateMarketTransactionInternalState(dbConnection, txnDto.getTranId(), InternalState.TX_SKIPPED);  
				}
			} catch(Exception e) {
				logger.error("Exception catched", e);
				// If this update throws, the loop ends and the rows left are not touched in this
				// run.
				marketTxnDAO.updateMarketTransactionInternalState(dbConnection, txnDto.getTranId(), InternalState.TX_ERROR);  
			}
		}
	}
	
	/**
	 * Accepts only when the parsed transaction has a notification with an NMI. Otherwise it gives
	 * REJECT and TX_ERROR with an empty service id, and thrown exceptions reach the caller's
	 * catch.
	 */
	private void processMeterFaultAndIssueNotification(Connection dbConnection, MarketTransactionDto transactionDto) throws Exception {
		if (dbConnection == null) {
			throw new Exception("dbConnection is null");
		}
		if (transactionDto == null) {
			throw new Exception("transactionDto is null");
		}

		MessageTransactionDAO marketTxnDAO = new MessageTransactionDAO();
		InternalState targetInternalState = InternalState.TX_COMPLETE;
		TransactionStatus transactionStatus = TransactionStatus.ACCEPT;
		Transaction txn = XMLMgrUitls.toTransaction(transactionDto.getPayload());
		String serviceId = "";
		if (txn!=null && txn.getMeterFaultAndIssueNotification()!=null && txn.getMeterFaultAndIssueNotification().getNMI()!=null) {
			serviceId = txn.getMeterFaultAndIssueNotification().getNMI().getValue();
			targetInternalState = InternalState.TX_COMPLETE;
			transactionStatus = TransactionStatus.ACCEPT;
		} else {
			targetInternalState = InternalState.TX_ERROR;
			transactionStatus = TransactionStatus.REJECT;
		}
		// Re-reads the stored row by tran id and writes the outcome onto that copy. The tran code
		// is MeterFaultAndIssueNotification for both accepted and rejected rows.
		MarketTransactionDto dbTxnDto = marketTxnDAO.getMarketTransaction(dbConnection, transactionDto.getTranId());
		dbTxnDto.setAckPayload(XMLMgrUitls.getTransactionAcknowledgementXML(transactionDto.getTranId(), transactionStatus));
		dbTxnDto.setInternalState(targetInternalState);
		dbTxnDto.setTranCode(InternalTranCode.MeterFaultAndIssueNotification.name());
		dbTxnDto.setServiceId(serviceId);
		marketTxnDAO.updateMarketTransaction(dbConnection, dbTxnDto);
	}
	
}
