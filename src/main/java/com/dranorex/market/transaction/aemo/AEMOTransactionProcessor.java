/*
 * Maps a job code to a Transaction that runs market gateway file handling or one transaction
 * group's processing against the SQL Server database whose URL the system config holds.
 * getTransaction upper-cases the code and builds a lambda for the matching case. Nothing runs
 * until the returned Transaction's process is called; each call then opens its own connection,
 * runs the step and closes it. The config given at construction supplies the database URL, the
 * gateway folders and, for several processors, their settings. A step that throws yields FAIL
 * instead of propagating.
 */
package com.dranorex.market.transaction.aemo;

import java.sql.Connection;

import org.apache.log4j.Logger;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.aemo.NMIStandingDataHelper;
import com.dranorex.market.aemo.PendingNMIHelper;
import com.dranorex.market.aemo.ReferenceDataImportProcesser;
import com.dranorex.market.common.UTBConstants;
import com.dranorex.market.db.WashupTransactionDAO;
import com.dranorex.market.dto.SystemConfigDto;
import com.dranorex.market.process.ServiceInstanceStatusProcess;
import com.dranorex.market.transaction.Transaction;
import com.dranorex.market.transaction.TransactionProcessor;
import com.dranorex.market.transaction.aemo.proc.cats.ChangeRequestProcessor;
import com.dranorex.market.transaction.aemo.proc.cats.ChangeRequestResponseProcessor;
import com.dranorex.market.transaction.aemo.proc.cats.ReportResponseProcessor;
import com.dranorex.market.transaction.aemo.proc.cust.LifeSupportNotificationProcess;
import com.dranorex.market.transaction.aemo.proc.cust.RequestProcessCust;
import com.dranorex.market.transaction.aemo.proc.mtrd.MeterDataNotificationProcessor;
import com.dranorex.market.transaction.aemo.proc.mtrd.ProvideMeterDataRequestProcess;
import com.dranorex.market.transaction.aemo.proc.ownp.OneWayNotificationPrcoessor;
import com.dranorex.market.transaction.aemo.proc.ownx.MeterFaultAndIssueNotificationProcessor;
import com.dranorex.market.transaction.aemo.proc.site.RequestProcessSite;
import com.dranorex.market.transaction.aemo.proc.sord.ServiceOrderRequestResponseProcessor;
import com.dranorex.market.type.InternalTranCode;
import com.dranorex.market.xml.file.MessageTransactionService;

public class AEMOTransactionProcessor extends TransactionProcessor {
	private static final Logger logger = Logger.getLogger(AEMOTransactionProcessor.class);
	/**
	 * Code for the batched washup job; getTransaction upper-cases codes, so callers may pass it in
	 * any case.
	 */
	public static final String WASHUP = "WASHUP";
	private SystemConfigDto systemConfig;

	public AEMOTransactionProcessor(SystemConfigDto sc) {
		this.systemConfig = sc;
	}

	/** A step of a run that needs a database connection. */
	private interface Step {
		/**
		 * Steps may throw any checked exception; onConnection turns it into FAIL.
		 */
		void run(Connection con) throws Exception;
	}

	/**
	 * Runs the step on a connection of its own; a failure is logged and reported as FAIL.
	 */
	private Transaction onConnection(Step step) {
		return () -> {
			// The URL is read when the Transaction runs, not when it is built, and
			// try-with-resources closes the connection on both the success and failure paths.
			try (Connection con = DBType.SQLServer.getConnection(systemConfig.getDbUrl())) {
				step.run(con);
				return UTBConstants.ResultCode.SUCCESS;
			} catch (Exception e) {
				logger.error("Transaction step failed", e);
				return UTBConstants.ResultCode.FAIL;
			}
		};
	}

	/**
	 * "ACK" reads the gateway's nack files from its nack folder and its ack files from the outbox,
	 * "I" its inbound messages, a transaction group processes that group's received transactions,
	 * and the batch codes raise the automatic requests. Null, empty or other codes give null.
	 */
	@Override
	public Transaction getTransaction(String sCode) {
		
		Transaction oTrans = null;
		// Checked before toUpperCase, which would throw on null.
		if(null == sCode || sCode.isEmpty()) {
			return oTrans;
		}
		// Read once here and captured by both the ACK and the inbound steps.
		String outbox = systemConfig.getMarketGatewayOutbox();
		// Because the code is upper-cased, 'cats' or 'Cats' match the CATS case, and a label
		// containing lower-case letters could never match.
		switch (sCode.toUpperCase()) {
		case UTBConstants.TX_CODE_ACK:
			// Nacks are handled before acks, both through the same service and connection.
			oTrans = onConnection(con -> {
				MessageTransactionService service = new MessageTransactionService(con);
				service.processNacknowledgementFile(systemConfig.getMarketGatewayNack());
				service.processAcknowledgementFile(outbox);
			});
			break;
		case UTBConstants.MESSAGE_INCOMING:
			oTrans = onConnection(con -> new MessageTransactionService(con).processRespondFile(outbox));
			break;
		case "CATS":
			// Runs in order: response processing, report responses, then reference data import;
			// the first is given the config rather than the connection. A throw skips the
			// remaining steps and the run reports FAIL.
			oTrans = onConnection(con -> {
				new ChangeRequestResponseProcessor(systemConfig).processReceivedResponseTransactions();
				new ReportResponseProcessor().execute(con);
				new ReferenceDataImportProcesser().execute(con);
			});
			break;
		case "NMID":
			// The static helper takes the connection directly, so it fits Step's signature as is.
			oTrans = onConnection(NMIStandingDataHelper::runNMIDiscoveryTransactionProcessing);
			break;
		case "SORD":
			oTrans = onConnection(con -> new ServiceOrderRequestResponseProcessor(systemConfig).processReceivedResponseTransactions(con));
			break;
		case "MTRD":
			oTrans = onConnection(con -> new MeterDataNotificationProcessor(systemConfig).processReceivedTransactions(con));
			break;
		case "OWNP":
			oTrans = onConnection(con -> new OneWayNotificationPrcoessor(systemConfig).processReceivedTransactions(con));
			break;
		case "OWNX":
			oTrans = onConnection(con -> new MeterFaultAndIssueNotificationProcessor(systemConfig).processReceivedTransactions(con));
			break;
		case "CUST":
			// Inbound customer requests are processed before life support notifications.
			oTrans = onConnection(con -> {
				new RequestProcessCust().process(con);
				new LifeSupportNotificationProcess().processInboundLifeSupportNotification(con);
			});
			break;
		case "SITE":
			oTrans = onConnection(con -> new RequestProcessSite().process(con));
			break;
		case UTBConstants.SMALL_COOLING_PERIOD:
			oTrans = onConnection(con -> new ServiceInstanceStatusProcess().process(con));
			break;
		case UTBConstants.TX_CODE_CR1000:
			oTrans = onConnection(con -> new ChangeRequestProcessor().processAutoTriggerTransferRequest(con));
			break;
		case UTBConstants.PENDING_NMI_DISCOVERY:
			oTrans = onConnection(PendingNMIHelper::beginProcessingPendingNMIs);
			break;
		case "PMD":
			// Missing meter read tracking runs before the data requests, on one processor
			// instance.
			oTrans = onConnection(con -> {
				ProvideMeterDataRequestProcess pmd = new ProvideMeterDataRequestProcess();
				pmd.processMissingMeterReadTracking(con);
				pmd.processRequest(con);
			});
			break;
		case WASHUP:
			oTrans = onConnection(con -> new WashupTransactionDAO().generateBatchedWashup(con));
			break;
		// Unknown codes leave oTrans null, so TransactionProcessor.process reports EXCEPTION_1.
		default:
			break;
		}
		
		return oTrans;
	}

}
