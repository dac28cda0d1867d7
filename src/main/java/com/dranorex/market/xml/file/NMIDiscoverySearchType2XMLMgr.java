/*
 * Builds an NMI standing data request and stores it as an outbound NMID market transaction.
 * generateTransactionXML stamps a Transaction with the current time and the request's initiating
 * id, attaches the NMI with a checksum computed from it and an optional reason, then serialises it
 * through the inherited convertXML. addTransactionXML calls it and hands the XML to
 * MessageTransactionDAO. The overrides fix the group, a HIGH priority and schema R35, where the
 * other managers here use R36.
 */
package com.dranorex.market.xml.file;

import aemo.asexml.NMIStandingDataRequest;
import aemo.asexml.NMIWithChecksum;
import aemo.asexml.Transaction;
import aemo.asexml.TransactionGroup;
import aemo.asexml.TransactionPriority;

import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.NMIDiscoverySearchRequestDto;
import com.dranorex.market.type.AEMOSchemaVersion;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class NMIDiscoverySearchType2XMLMgr extends XMLMgrBase {

  private static final Logger logger = Logger.getLogger(NMIDiscoverySearchType2XMLMgr.class);

  /**
   * Passes empty strings for both the inbox and the outbox folder.
   */
  public NMIDiscoverySearchType2XMLMgr() {
    super("", "");
  }

  public NMIDiscoverySearchType2XMLMgr(String inboxFolder, String outboxFolder) {
    super(inboxFolder, outboxFolder);
  }

  public String generateTransactionXML(NMIDiscoverySearchRequestDto dto) {

    Transaction transaction = new Transaction();
    transaction.setTransactionDate(XMLMgrUitls.getXMLGregorianCalendarNow());
    transaction.setInitiatingTransactionID(dto.getInitiatingTransactionId());

    NMIStandingDataRequest nmiStandingDataRequest = new NMIStandingDataRequest();

    NMIWithChecksum mniWithChecksum = new NMIWithChecksum();
    // The checksum is computed from the same NMI string that is stored as the value, so both
    // fields always describe one NMI.
    mniWithChecksum.setChecksum(XMLMgrUitls.getNmiChecksum(dto.getNmi()));
    mniWithChecksum.setValue(dto.getNmi());
    nmiStandingDataRequest.setNMI(mniWithChecksum);

    // Reason is optional: when the request has none, the element is left unset rather than
    // explicitly cleared.
    if (dto.getReason() != null) {
      nmiStandingDataRequest.setReason(dto.getReason());
    }

    transaction.setNMIStandingDataRequest(nmiStandingDataRequest);

    return convertXML(transaction);

  }

  /**
   * Generates the XML first, then records it with the NMI as service id and the request's creator
   * and group number; the Integer returned is whatever the DAO gives back for the inserted row.
   */
  public Integer addTransactionXML(Connection dbConnection, NMIDiscoverySearchRequestDto req) {
    String transactionXml = generateTransactionXML(req);

    MessageTransactionDAO instance = new MessageTransactionDAO();
    MarketTransactionDto transactionDto = new MarketTransactionDto();
    transactionDto.setTransGroup(AEMOTransactionGroup.NMID);
    transactionDto.setServiceId(req.getNmi());
    transactionDto.setPayload(transactionXml);
    transactionDto.setAddedBy(req.getAddedBy());
    transactionDto.setGroupNo(req.getGroupno());

    return instance.addMarketOutboundTransaction(dbConnection, transactionDto);
  }

  @Override
  public TransactionGroup getTransactionGroup() {
    return TransactionGroup.NMID;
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
