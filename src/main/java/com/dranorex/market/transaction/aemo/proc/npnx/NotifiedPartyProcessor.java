/*
 * Fans one stored service-order request out into an NPNX notified-party message for each listed
 * participant. createTransaction loads the source transaction by row id. For each participant id
 * it calls populateNotifiedPartyTransaction, which copies grouping and service fields and gets the
 * XML body from generatePayLoadXML, then inserts the result as an outbound transaction.
 * generatePayLoadXML parses the source payload and rebuilds the service order, requestor, provider
 * and scheduled date from it. A source without a ServiceOrderRequest yields null, which
 * createTransaction turns into an exception.
 */
package com.dranorex.market.transaction.aemo.proc.npnx;

import aemo.asexml.NotificationPayload;
import aemo.asexml.NotificationStatus;
import aemo.asexml.NotifiedParty;
import aemo.asexml.PartyIdentifier;
import aemo.asexml.Transaction;

import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.xml.file.XMLObjectConverter;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class NotifiedPartyProcessor {
	private static final Logger logger = Logger.getLogger(NotifiedPartyProcessor.class);

	public void NotifiedPartyProcessor() {

	}
	
	/**
	 * Checks the connection, the list and the source row before any insert. In the loop the first
	 * failing participant throws, and rows already added for earlier participants are not removed
	 * here. Duplicate ids in the list produce duplicate messages.
	 */
	public void createTransaction(Connection con, int sordTransactionRowId, List<String> participantIdList)
	throws Exception
	{
		
		if ( con == null )
			throw new Exception("connection is null.");
		
		if ( participantIdList == null || participantIdList.isEmpty())
			throw new Exception("Empty Participant id list.");
		
		MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
		
		MarketTransactionDto sordTxnDto = messageTransactionDAO.getMarketTransactionByTxnRowId(con, sordTransactionRowId);
		
		if ( sordTxnDto == null )
			throw new Exception("No  sordTransactionRowId found.");
			
		for ( String participantId : participantIdList )
		{
			MarketTransactionDto marketTransactionDto = populateNotifiedPartyTransaction(con, sordTxnDto, participantId);
			if ( marketTransactionDto != null )
			{
				Integer transactionRowId = messageTransactionDAO.addMarketOutboundTransaction(con, marketTransactionDto);
				if ( transactionRowId == null )
				{
					String errorMessage = String.format("Fail to create NotifiedPartyTransaction for sordTransactionRowId (%d) and ParticipantId (%s)",sordTransactionRowId,participantId);
					logger.error(errorMessage);
					throw new Exception(errorMessage);
				}
			}
			else
			{
				String errorMessage = String.format("Fail to create marketTransactionDto in populateNotifiedPartyTransaction() for sordTransactionRowId (%d) and ParticipantId (%s)",sordTransactionRowId,participantId);
				logger.error(errorMessage);
				throw new Exception(errorMessage);
			}
		}
	}
	
	
	/**
	 * Returns null when no payload can be built. The date added and group number are copied from
	 * the source, so each notice keeps the source's timestamp and grouping.
	 */
	private MarketTransactionDto populateNotifiedPartyTransaction(Connection con, MarketTransactionDto sordTxnDto, String participantId) 
	throws Exception
	{
			
			
			MarketTransactionDto marketTransactionDto = new MarketTransactionDto();
			marketTransactionDto.setAddedBy("system_user");
			String payload = generatePayLoadXML(sordTxnDto, participantId);
			if ( payload == null )
				return null;
			marketTransactionDto.setPayload(payload);
			marketTransactionDto.setDateAdded(sordTxnDto.getDateAdded());
			marketTransactionDto.setGroupNo(sordTxnDto.getGroupNo());
			
			marketTransactionDto.setInternalState(InternalState.TX_CREATED);
			marketTransactionDto.setMarketId(1);
			marketTransactionDto.setMessageFlow(TransactionMessageFlow.OUTBOUND);
			marketTransactionDto.setInitiatingTranId("");
			// The tran code is set to the source row id only when the source has no tran id, and
			// is otherwise left unset; for example, a source at row 42 with a blank tran id gives
			// tran code 42.
			if ( StringUtils.isBlank(sordTxnDto.getTranId()) )
				marketTransactionDto.setTranCode(String.valueOf(sordTxnDto.getTransactionRowId()));
			
			marketTransactionDto.setTransGroup(AEMOTransactionGroup.NPNX);
			marketTransactionDto.setTranId("");
			marketTransactionDto.setPriority(AEMOMessagePriority.MEDIUM);
			marketTransactionDto.setServiceId(sordTxnDto.getServiceId());
			marketTransactionDto.setToParticipantId(participantId);
		
		return marketTransactionDto;
	}
	
	public String generatePayLoadXML(MarketTransactionDto sordTxnDto, String ParticipantId)
	{
		XMLObjectConverter xMLObjectConverter = new XMLObjectConverter();
		Transaction transaction = new Transaction();
		NotifiedParty notifiedParty = new NotifiedParty();
		
		// The source payload is parsed back into a Transaction; if that gives null or the
		// transaction is not a service-order request, the method logs and returns null.
		Transaction soTxn = XMLMgrUitls.toTransaction(sordTxnDto.getPayload());
		
		if  ( soTxn != null && soTxn.getServiceOrderRequest() != null )
		{
			notifiedParty.setServiceOrder(soTxn.getServiceOrderRequest().getServiceOrder());
			
			PartyIdentifier fromPartyIdentifier = new PartyIdentifier();
			// The requestor is the source's from participant and the provider is its to
			// participant, both wrapped as party identifiers.
			fromPartyIdentifier.setValue(sordTxnDto.getFromParticipantId());			
			notifiedParty.setServiceRequestor(fromPartyIdentifier );
			
			PartyIdentifier toPartyIdentifier = new PartyIdentifier();
			toPartyIdentifier.setValue(sordTxnDto.getToParticipantId());
			notifiedParty.setServiceProvider(toPartyIdentifier );
			
			// The scheduled date is read from the source request's appointment detail, and the
			// status is always SO_REQUESTED.
			notifiedParty.setScheduledDate(soTxn.getServiceOrderRequest().getAppointmentDetail().getScheduledDate());
			notifiedParty.setNotificationStatus(NotificationStatus.SO_REQUESTED);
			
			// The whole source transaction is embedded as the referenced transaction only when it
			// carries a non-blank transaction ID.
			if (StringUtils.isNotBlank(soTxn.getTransactionID()))
			{
				NotificationPayload notificationPayload = new 	NotificationPayload();					
				notificationPayload.setTransactionNotified(soTxn);
				
				notifiedParty.setRefTransaction(notificationPayload );
			}
			
			transaction.setNotifiedParty(notifiedParty);
			
		}
		else
		{
			logger.error("sordTxnDto.getServiceOrderRequest() is null");
			return null;
		}
		
		
		return xMLObjectConverter.transactionConvertXml(transaction);

	}

}
