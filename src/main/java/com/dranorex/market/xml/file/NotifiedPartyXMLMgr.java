/*
 * Links pending notified-party transactions to the service order they refer to before the normal
 * outbound processing runs. Each pending transaction whose tranCode is set is treated as a
 * reference to the row id of a service order transaction. Once that order has a TranId, its parsed
 * payload is embedded as the notified party's reference transaction, the link is cleared and the
 * row is marked ready to send. Otherwise the row is kept in INIT, and every linked row is written
 * back before the inherited processing is called.
 */
package com.dranorex.market.xml.file;

import aemo.asexml.NotificationPayload;
import aemo.asexml.Transaction;
import aemo.asexml.TransactionGroup;
import aemo.asexml.TransactionPriority;

import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.type.AEMOSchemaVersion;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class NotifiedPartyXMLMgr extends XMLMgrBase {

  private static final Logger logger = Logger.getLogger(NotifiedPartyXMLMgr.class);

  public NotifiedPartyXMLMgr(String inboxFolder, String outboxFolder) {
    super(inboxFolder, outboxFolder);
  }

  @Override
  public TransactionGroup getTransactionGroup() {
    return TransactionGroup.NPNX;
  }

  @Override
  public TransactionPriority getTransactionPriority() {
    return TransactionPriority.MEDIUM;
  }

  @Override
  public AEMOSchemaVersion getAEMOSchemaVersion() {
    return AEMOSchemaVersion.R36;
  }

  @Override
  public void processPendingOutboundTransactions(Connection dbConnection) throws Exception {

    MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
    // Maps the ASEXML group name onto the internal enum so the DAO can query by the same group.
    AEMOTransactionGroup aemoTransactionGroup = AEMOTransactionGroup.getByKey(this.getTransactionGroup().name());
    List<MarketTransactionDto> fullPendingTransactionDtoList = messageTransactionDAO.getMarketTransactions(dbConnection, TransactionMessageFlow.OUTBOUND, aemoTransactionGroup, InternalState.TX_CREATED);
    // Rows in TX_CREATED and INIT are gathered into one list. This needs the first DAO result to
    // be a modifiable list.
    fullPendingTransactionDtoList.addAll(messageTransactionDAO.getMarketTransactions(dbConnection, TransactionMessageFlow.OUTBOUND, aemoTransactionGroup, InternalState.INIT));

    for (MarketTransactionDto npTxnDto : fullPendingTransactionDtoList) {
      // Rows with a blank tranCode have no pending link; they are neither changed nor updated
      // here.
      if (StringUtils.isNotBlank(npTxnDto.getTranCode())) {
        // tranCode holds a numeric row id; a non-numeric value makes Integer.parseInt throw a
        // NumberFormatException, which ends the whole run.
        MarketTransactionDto sordTxnDto = messageTransactionDAO.getMarketTransactionByTxnRowId(dbConnection, Integer.parseInt(npTxnDto.getTranCode()));

        // find the SORDER transaction being linked and ensure it has TRANID associated
        if (sordTxnDto != null && StringUtils.isNotBlank(sordTxnDto.getTranId())) {

          XMLObjectConverter xMLObjectConverter = new XMLObjectConverter();
          Transaction npTxn = XMLMgrUitls.toTransaction(npTxnDto.getPayload());
          Transaction soTxn = XMLMgrUitls.toTransaction(sordTxnDto.getPayload());

          // If the row's own payload does not parse or has no NotifiedParty, the row is still
          // written back below, unchanged.
          if (npTxn != null && npTxn.getNotifiedParty() != null) {
            NotificationPayload notificationPayload = new NotificationPayload();
            notificationPayload.setTransactionNotified(soTxn);
            npTxn.getNotifiedParty().setRefTransaction(notificationPayload);

            npTxnDto.setPayload(xMLObjectConverter.transactionConvertXml(npTxn));
            npTxnDto.setTranCode(""); // clear the link to the SOR transaction, if successful
            npTxnDto.setInternalState(InternalState.TX_CREATED); // ready to be sent
          }
        } else {
          // ensure it remains in a pending status INIT
          npTxnDto.setInternalState(InternalState.INIT);
        }

        messageTransactionDAO.updateMarketTransaction(dbConnection, npTxnDto);
      }
    }

    // Runs after the linking, so any row moved to TX_CREATED above is already stored when the base
    // processing starts.
    super.processPendingOutboundTransactions(dbConnection);
  }

}
