/*
 * Builds CATS objection request transactions and stores them as pending outbound market
 * transactions. generateTransactionXML turns a request DTO into XML through the inherited
 * convertXML. addTransactionXML saves that XML with the service ID under the CATS group, and the
 * manager also declares HIGH priority and schema R35.
 */
package com.dranorex.market.xml.file;

import aemo.asexml.CATSObjectionRequest;
import aemo.asexml.Transaction;
import aemo.asexml.TransactionGroup;
import aemo.asexml.TransactionPriority;

import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.UBCatsObjectRequestDto;
import com.dranorex.market.type.AEMOSchemaVersion;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class CATSObjectionRequestXMLMgr extends XMLMgrBase {
	private static final Logger logger = Logger.getLogger(CATSObjectionRequestXMLMgr.class);

	public CATSObjectionRequestXMLMgr(String inboxFolder, String outboxFolder) {
		super(inboxFolder, outboxFolder);
	}

	public String generateTransactionXML(UBCatsObjectRequestDto req) {
		Transaction transaction = new Transaction();
		// The transaction date is the time of generation, not a time taken from the request.
		transaction.setTransactionDate(XMLMgrUitls.getXMLGregorianCalendarNow());
		CATSObjectionRequest catObjectionRequest = new CATSObjectionRequest();
		catObjectionRequest.setInitiatingRequestID(req.getInitiatingRequestId());
		// Objection code and role are stored by constant name and must be non-null, or name()
		// throws a NullPointerException.
		catObjectionRequest.setObjectionCode(req.getObjectionCode().name());
		catObjectionRequest.setRole(req.getRole().name());
		
		transaction.setCATSObjectionRequest(catObjectionRequest);
		return convertXML(transaction);
	}

	public Integer addTransactionXML(Connection dbConnection, UBCatsObjectRequestDto req) {
		String transactionXml = generateTransactionXML(req);
		MessageTransactionDAO instance = new MessageTransactionDAO();
		MarketTransactionDto transactionDto = new MarketTransactionDto();
		// The group is looked up by the name of getTransactionGroup(), which here is "CATS".
		transactionDto.setTransGroup(AEMOTransactionGroup.getByKey(getTransactionGroup().name()));
		transactionDto.setPayload(transactionXml);
		transactionDto.setServiceId(req.getServiceId());
		transactionDto.setAddedBy("system_user");
		// Returns whatever the DAO insert yields for the new row.
		return instance.addMarketOutboundTransaction(dbConnection, transactionDto);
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
