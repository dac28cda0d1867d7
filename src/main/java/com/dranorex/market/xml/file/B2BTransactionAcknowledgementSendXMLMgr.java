/*
 * Builds and sends transaction acknowledgement messages. Transactions awaiting an acknowledgement
 * are read from the database and grouped by recipient, group and priority. Each group becomes one
 * stored market message whose payload collects the rewritten acknowledgements. A message row is
 * inserted first because its generated message ID supplies the header and the receipt IDs; then
 * the transactions are linked to it and the finished payload is saved. The payload is zipped into
 * the gateway inbox folder and, on success, the stored message is marked as sent to the hub.
 */
package com.dranorex.market.xml.file;

import aemo.asexml.TransactionAcknowledgement;
import aemo.asexml.TransactionGroup;
import aemo.asexml.TransactionPriority;

import com.dranorex.global.db.dtos.RefIniSettingsDTO;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.dto.MarketMessageDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.type.AEMOSchemaVersion;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.xml.utils.XMLZipUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class B2BTransactionAcknowledgementSendXMLMgr extends XMLMgrBase {
    private static final Logger logger = Logger.getLogger(B2BTransactionAcknowledgementSendXMLMgr.class);


	public B2BTransactionAcknowledgementSendXMLMgr(String inboxFolder, String outboxFolder) {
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

	@Override
	public void processPendingOutboundTransactions(Connection dbConnection) throws Exception {
		// A blank inbox folder stops the run before any database work, since every group's zip is
		// written there.
		if (StringUtils.isBlank(getGatewayInboxFolder())){
			throw new Exception("Gateway Inbox Folder is not defined");
		}

		MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();

		List<MarketTransactionDto> fullPendingTransactionDtoList = messageTransactionDAO.getMarketTransactionsForTxnAck(dbConnection);
		Map<String,List<MarketTransactionDto>> tranMap = convertFromParticipantMapForB2BAck(fullPendingTransactionDtoList);
		for(String mapKey : tranMap.keySet()){
			List<MarketTransactionDto> pendingTransactionDtoList = tranMap.get(mapKey);
			if(pendingTransactionDtoList == null || pendingTransactionDtoList.isEmpty()){
				logger.debug("   " + Thread.currentThread().getName() + "   No pending outbound transaction found..");
				continue;
			}
			
			// map key is "<participant>-<transaction group>-<priority>"
			String [] keys = mapKey.split("-");
			String toParticipantId ="";
			String txnGroup = "";
			String msgPriority = "";
			// A key with fewer than three parts leaves all three values empty, so the message gets
			// an empty recipient and priority and an empty group key.
			if(keys.length >= 3){
				toParticipantId = keys[0];	
				txnGroup = keys[1];
				msgPriority = keys[2];
			}
			
			MarketMessageDto messageDto = getDummyOutboundMarketMessageDto();		

			// Sender ID, sender description and security context come from these ini settings,
			// which are loaded again for every group.
			RefIniSettingsDTO pIdRefIniSettingsDTO = new RefIniSettingsDTO(dbConnection,"MS_PARTICIPANT_ID_DEFAULT");
			RefIniSettingsDTO pIdDescRefIniSettingsDTO = new RefIniSettingsDTO(dbConnection,"MS_PARTICIPANT_ID_DESC_DEFAULT");
			RefIniSettingsDTO securityContextRefIniSettingsDTO = new RefIniSettingsDTO(dbConnection,"MS_MESSAGE_SECURITY_CONTEXT_DEFAULT");
			messageDto.setTransGroup(AEMOTransactionGroup.getByKey(txnGroup)); 
			messageDto.setSecurityContext(securityContextRefIniSettingsDTO.getItemvalue());
			messageDto.setMessageFrom(pIdRefIniSettingsDTO.getItemvalue());
			messageDto.setMessageFromDesc(pIdDescRefIniSettingsDTO.getItemvalue());
			messageDto.setPayload("");
			messageDto.setMessageTo(toParticipantId);
			if("NEMMCO".equalsIgnoreCase(toParticipantId)){
				messageDto.setMessageToDesc("National Electricity Market Management Company");
			}
			else {
				messageDto.setMessageToDesc("");
			}
			messageDto.setPriority(msgPriority);
			// The returned DTO supplies the message ID and row ID used below; a null result aborts
			// the whole run, while groups handled earlier stay sent.
			messageDto = messageTransactionDAO.addMarketMessage(dbConnection, messageDto);
			if (messageDto == null){
				logger.error("Error in addMarketMessage in database....");
				throw new Exception("Error in addMarketMessage in database....");
			}
			
			String msgNumber = "";
			if (StringUtils.isBlank(messageDto.getMessageId())){
				logger.error("MessageId is empty?????");
				throw new Exception("Error in addMarketMessage in database, returned messageId is empty....");
			}
			// The message number is the text after the last hyphen of the message ID; for example,
			// "X-000123" gives "000123".
			msgNumber = StringUtils.substringAfterLast(messageDto.getMessageId(), "-");
			String headerXml = generateHeaderXML(pIdRefIniSettingsDTO.getItemvalue(), pIdDescRefIniSettingsDTO.getItemvalue(),
					messageDto.getMessageTo(), messageDto.getMessageToDesc(), securityContextRefIniSettingsDTO.getItemvalue(),
					messageDto.getMessageId(),msgPriority, txnGroup);
			
			List<String> transactionAcknowledgementXmlList = new ArrayList<String>();
			int idx = 0;
			XMLObjectConverter xmlObjectConverter = new XMLObjectConverter();
			for(MarketTransactionDto transactionDto : pendingTransactionDtoList){
				idx++;
				TransactionAcknowledgement transactionAcknowledgement =
				xmlObjectConverter.xmlConvertTransactionAcknowledgement(transactionDto.getAckPayload());
				// Receipt IDs count from one within each message: with sender ID P and message
				// number 000123, the third transaction gets "P-000123-3".
				String receiptId = pIdRefIniSettingsDTO.getItemvalue() + "-" + msgNumber + "-" + String.valueOf(idx);
				transactionAcknowledgement.setReceiptID(receiptId);
				String ackPayload = xmlObjectConverter.transactionAcknowledgementConvertXml(transactionAcknowledgement);
				transactionDto.setAckPayload(ackPayload);
				// Each transaction is linked to the message row and saved before the message
				// payload exists, so a later failure leaves these links in place.
				transactionDto.setAckMessageRowId(messageDto.getRowId());
				messageTransactionDAO.updateMarketTransaction(dbConnection, transactionDto);
				transactionAcknowledgementXmlList.add(ackPayload);
			}

			String fullMessageXML = generateMessageXMLForTransactionAcknowledgement(headerXml, transactionAcknowledgementXmlList);
			
			messageDto.setPayload(fullMessageXML);
			messageDto.setType("ACK");
			if (!messageTransactionDAO.updateMarketMessage(dbConnection, messageDto)){
				logger.error("updateMarketMessage error");
				throw new Exception("updateMarketMessage error");
			}

			messageDto.setTransactionDtoList(pendingTransactionDtoList);
			// The zip entry and the archive share the message filename, written as
			// <inbox>/<filename>.zip.
			if(XMLZipUtils.zipWrapper(messageDto.getFilename(),messageDto.getPayload(), getGatewayInboxFolder() + "/" + messageDto.getFilename() + ".zip")){
				// The message is reloaded from the database and only then marked MSG_SENT_TO_HUB
				// and processed, so a message whose zip was not written stays unmarked.
				MarketMessageDto dbMessageDto = messageTransactionDAO.getMarketMessage(dbConnection, messageDto.getMessageId());
				dbMessageDto.setInternalState(InternalState.MSG_SENT_TO_HUB);
				dbMessageDto.setProcessed(1);
				messageTransactionDAO.updateMarketMessage(dbConnection, dbMessageDto);
			}
			else{
				// A failed zip is only logged; the loop carries on with the next group, and this
				// message stays unmarked.
				logger.error("Error in create zip file....");

			}
		}
	}

	
}
