/*
 * Processes inbound OWNP transactions that are waiting in two internal states. If a payload holds
 * a CSV notification detail, a workflow is started, picked by an MXN or NTN marker in the CSV
 * text, and an acknowledgement is stored. The no-argument entry opens and closes its own SQL
 * Server connection around the overload that loops over the rows. Each row either gets a final
 * state (TX_COMPLETE, TX_ERROR or TX_SKIPPED) or keeps its old state only if writing TX_ERROR
 * itself throws.
 */
package com.dranorex.market.transaction.aemo.proc.ownp;

import aemo.asexml.CSVDataWithName;
import aemo.asexml.Transaction;
import aemo.asexml.TransactionStatus;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.SystemConfigDto;
import com.dranorex.market.process.WorkflowProcessor;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.InternalTranCode;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class OneWayNotificationPrcoessor {

	private static final Logger logger = Logger.getLogger(OneWayNotificationPrcoessor.class);
	private SystemConfigDto systemConfig = null;
	
	public OneWayNotificationPrcoessor(SystemConfigDto sc) {
		this.systemConfig = sc;
	}
	
	/**
	 * Any failure, including failing to connect, is only logged, and a connection that was opened
	 * is closed in every case.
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
	 * Rows in MSG_RCVD_FROM_HUB are handled before rows in RESP_RECVD_FROM_RECIPIENT, and one
	 * row's failure marks only that row TX_ERROR.
	 */
	public void processReceivedTransactions(Connection dbConnection) {
		MessageTransactionDAO marketTxnDAO = new MessageTransactionDAO();
		List<MarketTransactionDto> txnList = marketTxnDAO.getMarketTransactions(dbConnection, TransactionMessageFlow.INBOUND, AEMOTransactionGroup.OWNP, InternalState.MSG_RCVD_FROM_HUB);
		txnList.addAll(marketTxnDAO.getMarketTransactions(dbConnection, TransactionMessageFlow.INBOUND, AEMOTransactionGroup.OWNP, InternalState.RESP_RECVD_FROM_RECIPIENT));
		for (MarketTransactionDto txnDto : txnList) {
			try {
				// StringUtils.contains gives false for a null payload, so such a row is marked
				// skipped rather than failing.
				if (StringUtils.contains(txnDto.getPayload(), "CSVNotificationDetail")) {
					this.processCSVNotificationDetail(dbConnection, txnDto);
				} else {
					logger.info(String.format("Txn transactionId (%s)),  Skip process as not related txn", txnDto.getTranId()));
					marketTxnDAO.updateMarketTransactionInternalState(dbConnection, txnDto.getTranId(), InternalState.TX_SKIPPED);  
				}
			} catch(Exception e) {
				logger.error("Exception catched", e);
				// If this state update itself throws, the exception leaves the loop, and the
				// remaining rows stay in their current state.
				marketTxnDAO.updateMarketTransactionInternalState(dbConnection, txnDto.getTranId(), InternalState.TX_ERROR);  
			}
		}
	}
	
	/**
	 * Sets ACCEPT and TX_COMPLETE when the parsed transaction has a CSV notification detail, and
	 * REJECT and TX_ERROR otherwise. Any exception goes to the caller, which marks the row
	 * TX_ERROR.
	 */
	private void processCSVNotificationDetail(Connection dbConnection, MarketTransactionDto transactionDto) throws Exception {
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
		InternalTranCode internalTranCode = null;
		if (txn!=null && txn.getOneWayNotification()!=null && txn.getOneWayNotification().getCSVNotificationDetail()!=null) {
			CSVDataWithName csvDataWithName = txn.getOneWayNotification().getCSVNotificationDetail();
			// MXN is tested first, so a value holding both MXN and NTN starts only WF00031. A
			// value with neither starts no workflow but is still accepted, with an empty tran
			// code.
			if (StringUtils.contains(csvDataWithName.getValue(), "MXN")) {
				internalTranCode = InternalTranCode.MXN;
				WorkflowProcessor.createWorkflow(dbConnection, WorkflowId.WF00031, csvDataWithName.getValue());
			} else if (StringUtils.contains(csvDataWithName.getValue(), "NTN")) {
				internalTranCode = InternalTranCode.NTN;
				WorkflowProcessor.createWorkflow(dbConnection, WorkflowId.WF00032, csvDataWithName.getValue());
			} else {
				internalTranCode = null;				
			}
			targetInternalState = InternalState.TX_COMPLETE;
			transactionStatus = TransactionStatus.ACCEPT;
		} else {
			targetInternalState = InternalState.TX_ERROR;
			transactionStatus = TransactionStatus.REJECT;
		}
		// The row is re-read by tran id and that copy is written. The workflow already exists at
		// this point, even if this update fails.
		MarketTransactionDto dbTxnDto = marketTxnDAO.getMarketTransaction(dbConnection, transactionDto.getTranId());
		dbTxnDto.setAckPayload(XMLMgrUitls.getTransactionAcknowledgementXML(transactionDto.getTranId(), transactionStatus));
		dbTxnDto.setInternalState(targetInternalState);
		dbTxnDto.setTranCode(internalTranCode==null ? "" : internalTranCode.name());
		// serviceId is never taken from the payload here, so the stored service id becomes an
		// empty string.
		dbTxnDto.setServiceId(serviceId);
		marketTxnDAO.updateMarketTransaction(dbConnection, dbTxnDto);
	}
	
}
