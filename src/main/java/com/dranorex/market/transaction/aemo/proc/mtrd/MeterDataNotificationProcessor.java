/*
 * Picks up inbound MTRD transactions in either the received-from-hub or response-received state
 * and, for those whose payload mentions MeterDataNotification, writes the embedded interval
 * (NEM12) or consumption (NEM13) CSV to a folder read from reference settings, using the
 * transaction id as the file name. The no-argument entry point opens a SQL Server connection from
 * the system config, hands it to the connection overload and closes it in a finally block. Each
 * handled transaction is then reloaded from the database, given an accept acknowledgement, a final
 * internal state and a tran code, and saved. An exception on one transaction marks it TX_ERROR and
 * the loop carries on.
 */
package com.dranorex.market.transaction.aemo.proc.mtrd;

import aemo.asexml.CSVDataWithName;
import aemo.asexml.Transaction;
import aemo.asexml.TransactionStatus;

import com.dranorex.global.db.dtos.RefIniSettingsDTO;
import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.SystemConfigDto;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.InternalTranCode;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class  MeterDataNotificationProcessor {
    private static final Logger logger = Logger.getLogger(MeterDataNotificationProcessor.class);
    /**
     * Keys looked up through RefIniSettingsDTO.getItemValue to find the output folder for each CSV
     * kind.
     */
    public static final String REF_INI_MS_NEM12_UPLOAD_FOLDER = "MS_NEM12_UPLOAD_FOLDER";
    public static final String REF_INI_MS_NEM13_UPLOAD_FOLDER = "MS_NEM13_UPLOAD_FOLDER";
    
    /**
     * Only its database URL is used, by the no-argument entry point.
     */
    private SystemConfigDto systemConfig;


    public MeterDataNotificationProcessor(SystemConfigDto sc) {
        this.systemConfig = sc;
    }

    /**
     * Errors from opening, processing or closing are logged and not rethrown, so the caller cannot
     * tell whether the run succeeded.
     */
    public void processReceivedTransactions() {
        Connection dbConnection = null;
        try {
            dbConnection = DBType.SQLServer.getConnection(systemConfig.getDbUrl());
            this.processReceivedTransactions(dbConnection);
        } catch (Exception ex) {
            logger.error("Exception catched", ex);
        } finally {
            if (dbConnection != null) {
                try {
                    dbConnection.close();
                } catch (Exception ex) {
                    logger.error("Exception catched", ex);
                }
            }
        }
    }


    /**
     * Uses the caller's connection and does not close it.
     */
    public void processReceivedTransactions(Connection dbConnection) {
        MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
        List<MarketTransactionDto> transactionList = messageTransactionDAO.getMarketTransactions(
                dbConnection, TransactionMessageFlow.INBOUND, AEMOTransactionGroup.MTRD,
                InternalState.MSG_RCVD_FROM_HUB);

        List<MarketTransactionDto> transactionList2 = messageTransactionDAO.getMarketTransactions(
                dbConnection, TransactionMessageFlow.INBOUND, AEMOTransactionGroup.MTRD,
                InternalState.RESP_RECVD_FROM_RECIPIENT);
        // The second list is appended to the first, so hub-received transactions are handled
        // before recipient responses.
        transactionList.addAll(transactionList2);

        for (MarketTransactionDto transactionDto : transactionList) {
            try {
                // A plain substring test on the raw payload, not an XML check; a null payload
                // fails the test and goes to the skip branch.
                if (StringUtils.contains(transactionDto.getPayload(), "MeterDataNotification")) {
                    // process the metering data in transaction payload
                    this.processMeterDataNotification(dbConnection, transactionDto);
                } else {
                    // Skipped transactions keep their state, so the next run selects them again.
                    logger.info(String
                            .format("Txn transactionId (%s)),  Skip process as not related to CR reponse",
                                    transactionDto.getTranId()));
                }
            } catch (Exception ex) {
                // TX_ERROR is outside the two states queried above, so a failed transaction is not
                // picked up again.
                logger.error("Exception catched", ex);
                messageTransactionDAO.updateMarketTransactionInternalState(dbConnection,
                        transactionDto.getTranId(), InternalState.TX_ERROR);
            }
        }
    }

    /**
     * Throws on null input, which the caller turns into TX_ERROR.
     */
    private void processMeterDataNotification(Connection dbConnection,
            MarketTransactionDto transactionDto) throws Exception {
        if (dbConnection == null) {
            throw new Exception("dbConnection is null");
        }
        if (transactionDto == null) {
            throw new Exception("transactionDto is null");
        }

        MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
        InternalState targetInternalState = InternalState.TX_COMPLETE;
        InternalTranCode targetInternalTranCode = null;

        // The interval marker is tested first, so a payload holding both markers is treated as
        // NEM12 only.
        if (StringUtils.contains(transactionDto.getPayload(), "CSVIntervalData")) {
            // process nem12 file
            Transaction transaction = XMLMgrUitls.toTransaction(transactionDto.getPayload());
            String csvData = null;
            // If any layer of the parsed tree is missing, csvData stays null and only a debug line
            // is logged.
            if (transaction != null && transaction.getMeterDataNotification() != null
                    && transaction.getMeterDataNotification().getCSVIntervalData() != null
                    && transaction.getMeterDataNotification().getCSVIntervalData().getValue() != null
                    && transaction.getMeterDataNotification().getCSVIntervalData().getValue()
                            .getValue() != null) {

                csvData = transaction.getMeterDataNotification().getCSVIntervalData().getValue()
                        .getValue();
            }

            if (StringUtils.isNotBlank(csvData)) {
                String nem12UploadFolder = RefIniSettingsDTO.getItemValue(dbConnection,
                        REF_INI_MS_NEM12_UPLOAD_FOLDER);

                // A missing folder is only logged; the transaction is still marked complete below,
                // so this data is not retried.
                if (StringUtils.isBlank(nem12UploadFolder)) {
                    logger.error("No REF_INI_MS_NEM12_UPLOAD_FOLDER defined for NEM13");
                } else {
                    // For example, folder "/data/nem12" and tran id "T1" give "/data/nem12/T1.csv"
                    // on a Unix host.
                    String nem12UploadFilename = nem12UploadFolder + File.separator
                            + transactionDto.getTranId() + ".csv";
                    Path path = Paths.get(nem12UploadFilename);
                    // getBytes uses the platform default charset, and Files.write with no options
                    // creates the file or truncates an existing one, so reprocessing the same id
                    // overwrites it.
                    byte[] strToBytes = csvData.getBytes();
                    Files.write(path, strToBytes);
                }
            } else {
                logger.debug(String.format("No NEM12 meter data in transaction (%s)",
                        transactionDto.getTranId()));

            }

            // Set whether or not a file was written.
            targetInternalState = InternalState.TX_COMPLETE;
            targetInternalTranCode = InternalTranCode.CSVIntervalData;

        } else if (StringUtils.contains(transactionDto.getPayload(), "CSVConsumptionData")) {
            // process nem13 file
            Transaction transaction = XMLMgrUitls.toTransaction(transactionDto.getPayload());
            String csvData = null;
            if (transaction != null && transaction.getMeterDataNotification() != null
                    && transaction.getMeterDataNotification().getCSVConsumptionData() != null
                    && transaction.getMeterDataNotification().getCSVConsumptionData().getValue() != null
                    && transaction.getMeterDataNotification().getCSVConsumptionData().getValue()
                            .getValue() != null) {

                csvData = transaction.getMeterDataNotification().getCSVConsumptionData().getValue()
                        .getValue();
            }

            if (StringUtils.isNotBlank(csvData)) {
                String nem13UploadFolder = RefIniSettingsDTO.getItemValue(dbConnection,
                        REF_INI_MS_NEM13_UPLOAD_FOLDER);

                if (StringUtils.isBlank(nem13UploadFolder)) {
                    logger.error("No REF_INI_MS_NEM13_UPLOAD_FOLDER defined for NEM13");
                } else {
                    String nem13UploadFilename = nem13UploadFolder + File.separator
                            + transactionDto.getTranId() + ".csv";
                    Path path = Paths.get(nem13UploadFilename);
                    byte[] strToBytes = csvData.getBytes();
                    Files.write(path, strToBytes);
                }
            } else {
                logger.debug(String.format("No NEM13 meter data in transaction (%s)",
                        transactionDto.getTranId()));
            }

            targetInternalState = InternalState.TX_COMPLETE;
            targetInternalTranCode = InternalTranCode.CSVConsumptionData;
        } else {
            // A MeterDataNotification with neither CSV marker ends as TX_SKIPPED with an empty
            // tran code.
            targetInternalState = InternalState.TX_SKIPPED;
            targetInternalTranCode = null;
        }

        // get database transaction
        MarketTransactionDto dbTxnDto = messageTransactionDAO.getMarketTransaction(dbConnection,
                transactionDto.getTranId());
        // set the ack payload
        dbTxnDto.setAckPayload(XMLMgrUitls.getTransactionAcknowledgementXML(
                transactionDto.getTranId(), TransactionStatus.ACCEPT));

        // set the internal state
        dbTxnDto.setInternalState(targetInternalState);
        // The acknowledgement above is ACCEPT on every path, including skipped and unwritten data.
        dbTxnDto.setTranCode(targetInternalTranCode == null ? "" : targetInternalTranCode.name());

        // The reloaded record is saved rather than the list entry, so the stored row gets the new
        // ack, state and code on top of its current database values.
        messageTransactionDAO.updateMarketTransaction(dbConnection, dbTxnDto);
    }
}
