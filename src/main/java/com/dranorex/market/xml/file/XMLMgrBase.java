/*
 * Builds outbound aseXML market messages from pending outbound transactions and drops them as zip
 * files into the gateway inbox folder. processPendingOutboundTransactions reads the transactions
 * in state TX_CREATED for the subclass's group and buckets them by recipient and priority. For
 * each bucket it reserves a message row to get a message ID, then rewrites each transaction's ID
 * and date and stores it. It wraps the transactions with a generated header in the envelope, zips
 * the result and marks the rows MSG_SENT_TO_HUB. Subclasses supply the transaction group, default
 * priority and schema version that steer which rows are read and how the header and envelope are
 * written.
 */
package com.dranorex.market.xml.file;

import aemo.asexml.EnergyMarket;
import aemo.asexml.Header;
import aemo.asexml.PartyIdentifier;
import aemo.asexml.Transaction;
import aemo.asexml.TransactionGroup;
import aemo.asexml.TransactionPriority;
import aemo.asexml.Transactions;

import com.dranorex.global.db.dtos.RefIniSettingsDTO;
import com.dranorex.global.genericdb.DBType;
import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.market.common.UTBConstants;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.ServiceOrderDetailsDAO;
import com.dranorex.market.dto.MarketMessageDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.type.AEMOSchemaVersion;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.xml.utils.XMLMgrUitls;
import com.dranorex.market.xml.utils.XMLZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class XMLMgrBase implements XMLMgr{
	protected static final String DUMMY_NEW_MESSAGE_ID_TOKEN = "@newMessageID@";
	/**
	 * Markers that the convertXML overloads use to cut one element out of a fully marshalled
	 * document; the trailing space keeps the transaction marker from matching the enclosing
	 * Transactions wrapper tag.
	 */
	private static final String START_TRANSACTION_TAG = "<Transaction ";
	private static final String END_TRANSACTION_TAG = "</Transaction>";
	private static final String START_HEADER_TAG = "<Header>";
	private static final String END_HEADER_TAG = "</Header>";
	private static final Logger logger = Logger.getLogger(XMLMgrBase.class);
	public static final String SYSTEM_USER = "system_user";
	public static final AEMOSchemaVersion SCHEMA_VERSION_CURRENT = AEMOSchemaVersion.R38;
	public static final String MESSAGE_TOP = "<?xml version=\"1.0\"?>\n" +
		"<ase:aseXML xmlns:ase=\"urn:aseXML:@SCHEMA_VERSION@\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" + 
		" xsi:schemaLocation=\"urn:aseXML:@SCHEMA_VERSION@ http://www.nemmco.com.au/aseXML/schemas/@SCHEMA_VERSION@/aseXML_@SCHEMA_VERSION@.xsd\">";
	public static final String message_bottom = "</ase:aseXML>";

	public static final String NEMMCO = "NEMMCO";
	public static final String NEMMCO_DESC = "National Electricity Market Management Company";	
	/**
	 * The inbox folder is where processPendingOutboundTransactions writes the finished zip; within
	 * this class the outbox folder is only read for a debug log.
	 */
	private String gatewayInboxFolder;
	private String gatewayOutboxFolder;

    protected XMLMgrBase(String inboxFolder, String outboxFolder) {
		this.gatewayInboxFolder = inboxFolder;
		this.gatewayOutboxFolder = outboxFolder;
    }	

	/**
	 * Marshals a single transaction inside a Transactions wrapper, then keeps only the text from
	 * the first transaction start tag to the end of its closing tag, indented four spaces for
	 * placement inside the message body. Both markers sit after the XML declaration, so a found
	 * tag has a position above zero; if either is missing the whole marshalled document is
	 * returned. On a JAXBException the result is an empty string.
	 */
	protected String convertXML(Transaction transaction){
		String retXML = "";
		JAXBContext jc = null;
		try {
			jc = JAXBContext.newInstance(Transactions.class);
			Transactions transactions = new aemo.asexml.Transactions();
			transactions.getTransaction().add(transaction);
			Marshaller marshaller = jc.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			StringWriter stringWriter = new StringWriter();
			JAXBElement<Transactions> root = new JAXBElement<Transactions>(new QName("", "Transactions"), Transactions.class, transactions);
			marshaller.marshal(root, stringWriter);
			retXML = stringWriter.toString();
			if(retXML.indexOf(START_TRANSACTION_TAG)>0 && retXML.indexOf(END_TRANSACTION_TAG)>0){
				retXML = "    " + retXML.substring(retXML.indexOf(START_TRANSACTION_TAG), retXML.indexOf(END_TRANSACTION_TAG) + END_TRANSACTION_TAG.length());
			}				
		} catch (JAXBException jexception) {
			System.out.println(jexception.toString());
		}
		return retXML;
	}	

	/**
	 * Same approach as the transaction overload, for the message header with no indent; it returns
	 * the full marshalled text if the tags are not found, or an empty string if marshalling fails.
	 */
	protected String convertXML(Header header){
		String retXML = "";
		JAXBContext jc = null;
		try {
			jc = JAXBContext.newInstance(Header.class);
			Marshaller marshaller = jc.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			StringWriter stringWriter = new StringWriter();
			JAXBElement<Header> root = new JAXBElement<Header>(new QName("", "Header"), Header.class, header);
			marshaller.marshal(root, stringWriter);
			retXML = stringWriter.toString();
			if(retXML.indexOf(START_HEADER_TAG)>0 && retXML.indexOf(END_HEADER_TAG)>0){
				retXML = retXML.substring(retXML.indexOf(START_HEADER_TAG), retXML.indexOf(END_HEADER_TAG) + END_HEADER_TAG.length());
			}				
		} catch (JAXBException jexception) {
			System.out.println(jexception.toString());
		}		
		return retXML;
	}	
	
	/**
	 * Groups transactions by sender, transaction group and priority, e.g. sender ABC, group SORD
	 * and priority P give key ABC-SORD-P. Rows with a blank sender are left out of the result, and
	 * a missing priority is written back into the DTO itself from the subclass default before the
	 * key is built.
	 */
	protected Map<String, List<MarketTransactionDto>> convertFromParticipantMapForB2BAck(List<MarketTransactionDto> list) {
		Map<String, List<MarketTransactionDto>> tranMap = new HashMap<String, List<MarketTransactionDto>>();
		for (MarketTransactionDto transactionDto: list) {
			if (StringUtils.isBlank(transactionDto.getFromParticipantId())) {
				continue;
			}
			
			if (transactionDto.getPriority() == null) {
				//Priority cannot be null
				transactionDto.setPriority(AEMOMessagePriority.getByTransactionPriority(this.getTransactionPriority()));
			}
			String mapKey = transactionDto.getFromParticipantId() + '-' + transactionDto.getTransGroup().name() + '-' + transactionDto.getPriority().name();
			List<MarketTransactionDto> currentList = tranMap.get(mapKey);
			// Get-or-create: a new list is made for the first transaction with a given key, and
			// put stores it in the map (for later ones it re-stores the same list).
			if (currentList == null) {
				currentList = new ArrayList<MarketTransactionDto>();
			}
			currentList.add(transactionDto);		
			tranMap.put(mapKey, currentList);
		}
		return tranMap;
	}
	
	/**
	 * Groups transactions by recipient and priority into keys like ABC-P. A blank recipient and a
	 * missing priority are both filled into the DTO itself, using the NEMMCO constant and the
	 * subclass default, so every key has exactly two parts before any dash inside the values.
	 */
	protected Map<String, List<MarketTransactionDto>> convertToRecipientMap(List<MarketTransactionDto> list) {
		Map<String, List<MarketTransactionDto>> tranMap = new HashMap<String, List<MarketTransactionDto>>();
		for (MarketTransactionDto transactionDto: list) {
			if (StringUtils.isBlank(transactionDto.getToParticipantId())) {
				transactionDto.setToParticipantId(NEMMCO);
			}
			if (transactionDto.getPriority() == null) {
				//Priority cannot be null
				transactionDto.setPriority(AEMOMessagePriority.getByTransactionPriority(this.getTransactionPriority()));
			}
			String mapKey = transactionDto.getToParticipantId() + '-' + transactionDto.getPriority().name();
			List<MarketTransactionDto> currentList = tranMap.get(mapKey);
			if (currentList == null) {
				currentList = new ArrayList<MarketTransactionDto>();
			}
			currentList.add(transactionDto);
			tranMap.put(mapKey, currentList);
		}
		return tranMap;
	}

    /**
     * Throws before any database work if the inbox folder is blank. Each recipient-and-priority
     * bucket becomes one message; an exception thrown while handling a bucket stops the method, so
     * later buckets are not handled in that call.
     */
    public void processPendingOutboundTransactions(Connection dbConnection) throws Exception{
    	if(StringUtils.isBlank(getGatewayInboxFolder())) {
    		throw new Exception("Gateway Inbox Folder is not defined");
    	}
    	logger.debug("Gateway inbox folder : " + getGatewayInboxFolder());
    	logger.debug("Gateway outbox folder : " + getGatewayOutboxFolder());
    	MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
    	// Maps the subclass's JAXB group to the internal enum by matching constant names.
    	AEMOTransactionGroup aemoTransactionGroup = AEMOTransactionGroup.getByKey(this.getTransactionGroup().name());

		List<MarketTransactionDto> fullPendingTransactionDtoList = messageTransactionDAO.getMarketTransactions(dbConnection,
				TransactionMessageFlow.OUTBOUND, aemoTransactionGroup, InternalState.TX_CREATED);
		Map<String, List<MarketTransactionDto>> tranMap = convertToRecipientMap(fullPendingTransactionDtoList);
    	for (String mapKey: tranMap.keySet()) {
    		List<MarketTransactionDto> pendingTransactionDtoList = tranMap.get(mapKey);
			// Every list built by convertToRecipientMap holds at least one transaction, so this
			// branch guards only against an empty map value.
			if(pendingTransactionDtoList == null
				|| pendingTransactionDtoList.isEmpty() ) {
				logger.debug("   " + Thread.currentThread().getName() + "   No pending outbound transaction found..");
				continue;
			}    		
    		// Recovers the recipient and priority from the bucket key; with fewer than two pieces
    		// both stay empty, and generateHeaderXML then falls back to the NEMMCO recipient and
    		// the subclass priority.
    		String[] keys = mapKey.split("-");
    		String toParticipantId = "";
    		String msgPriority = "";
			if (keys.length >= 2) {
				toParticipantId = keys[0];
				msgPriority = keys[1];
				
			}
		  	// Sender, sender description and security context come from database settings read
		  	// once per bucket and replace the dummy values; the same setting values are later
		  	// passed to the header.
		  	MarketMessageDto messageDto = this.getDummyOutboundMarketMessageDto();
	    	RefIniSettingsDTO pIdRefIniSettingsDTO =
					new RefIniSettingsDTO(dbConnection, "MS_PARTICIPANT_ID_DEFAULT");
			RefIniSettingsDTO pIdDescRefIniSettingsDTO =
					new RefIniSettingsDTO(dbConnection, "MS_PARTICIPANT_ID_DESC_DEFAULT");	
			RefIniSettingsDTO securityContextRefIniSettingsDTO = 
					new RefIniSettingsDTO(dbConnection, "MS_MESSAGE_SECURITY_CONTEXT_DEFAULT");
	    	messageDto.setSecurityContext(securityContextRefIniSettingsDTO.getItemvalue());
			messageDto.setMessageFrom(pIdRefIniSettingsDTO.getItemvalue());
			messageDto.setMessageFromDesc(pIdDescRefIniSettingsDTO.getItemvalue());;
	    	messageDto.setPayload(""); //Temporary
			messageDto.setMessageTo(toParticipantId);
			// Only the NEMMCO recipient gets a description; any other recipient is sent with an
			// empty one.
			if (NEMMCO.equalsIgnoreCase(toParticipantId)) {
				messageDto.setMessageToDesc(NEMMCO_DESC);
			} else {
				messageDto.setMessageToDesc("");
			}
			messageDto.setPriority(msgPriority);

			//1 Insert a temporary message into database with dummy information first. Then generate 
			//XML message with accurate information.  
			messageDto = messageTransactionDAO.addMarketMessage(dbConnection, messageDto);
			
	    	// The inserted row must come back with a message ID, because the number after its last
	    	// dash feeds every transaction ID; for example, a message ID ending in -42 gives
	    	// msgNumber 42.
	    	if(messageDto == null) {
				logger.error("Error in addMarketMessage in database....");
	    		throw new Exception("Error in addMarketMessage in database....");
	    	}
			String msgNumber = "";
	    	if(StringUtils.isBlank(messageDto.getMessageId())) {
				logger.error("MessageId is empty?????");
	    		throw new Exception("Error in addMarketMessage in database, returned messageId is empty....");
	    	}else {
	    		msgNumber = StringUtils.substringAfterLast(messageDto.getMessageId(), "-");
	    	}
	    	
		   	//generate message header XML
		   	String headerXml = generateHeaderXML(pIdRefIniSettingsDTO.getItemvalue(), 
		    										pIdDescRefIniSettingsDTO.getItemvalue(), 
		    										messageDto.getMessageTo(), 
		    										messageDto.getMessageToDesc(), 
		    										securityContextRefIniSettingsDTO.getItemvalue(), 
		    										messageDto.getMessageId(),
		    										msgPriority,
		    										this.getTransactionGroup().name());    	
		   	
	    	// idx counts every transaction in the bucket, including those whose payload fails to
	    	// parse, so if the second of three fails the surviving IDs end in -1 and -3.
	    	List<String> transactionXmlList = new ArrayList<>();
	    	int idx = 0;
	    	aemo.asexml.Transaction transaction = null;
	    	XMLObjectConverter xmlObjectConverter = new XMLObjectConverter();
	    	for (MarketTransactionDto transactionDto:pendingTransactionDtoList) {
	    		idx++;
	    		transaction = null;
	    		try {
					// A parse failure is logged and leaves transaction null, which routes the row
					// to the expiry check below instead of aborting the bucket.
					transaction = xmlObjectConverter.xmlConvertTransaction(transactionDto.getPayload());
				} catch (Exception e) {
					logger.error("Exception catched ",e);
				}
		    	if (transaction == null) {
					// An unparseable row added before yesterday's date is saved as TX_ERROR; a
					// newer one is left unchanged and is not linked to this message.
					if(DateTimeGLobalUtil.getYesterdayDate().after(transactionDto.getDateAdded())) {
						//Message older than 1 day, set to TX_ERROR
						transactionDto.setInternalState(InternalState.TX_ERROR);
						messageTransactionDAO.updateMarketTransaction(dbConnection, transactionDto);
			    	}

		    	}else {
		        	// For example, participant ABC, message number 42 and position 3 give
		        	// ABC-TNS-42-3. The transaction date is reset to now, the payload is
		        	// re-marshalled, and the row is linked to the message and saved before the
		        	// message XML is built.
		        	String newTxnId = pIdRefIniSettingsDTO.getItemvalue() + "-TNS-" + msgNumber + "-" + String.valueOf(idx);
		        	transaction.setTransactionID(newTxnId);
		        	transaction.setTransactionDate(XMLMgrUitls.getXMLGregorianCalendarNow());
		        	String newPayload = xmlObjectConverter.transactionConvertXml(transaction);
		        	transactionDto.setTranId(newTxnId);
		        	transactionDto.setMessageRowId(messageDto.getRowId());
		        	transactionDto.setMessageId(messageDto.getMessageId());
		        	transactionDto.setPayload(newPayload);
		        	
		        	//Update database saved transactionId and payload
					messageTransactionDAO.updateMarketTransaction(dbConnection, transactionDto);
		        	transactionXmlList.add(newPayload);
		    	}
	    	}

	    	//2  generate message 
	    	String fullMessageXML = generateMessageXML(headerXml, transactionXmlList);
	    	// generateMessageXML returns null for an empty list, so a blank result means no
	    	// transaction in the bucket could be converted, and the reserved message row is
	    	// deleted.
	    	if(StringUtils.isBlank(fullMessageXML)) {
	    		//This could occur because all transactions expired
				logger.error("Not transaction need to send, pre-generated messageDto will be removed from db ");
		    	messageTransactionDAO.deleteMarketMessageByMessageId(dbConnection, messageDto.getMessageId());
	    	}else {
		    	// A failed payload update throws, ending the method before any file is written for
		    	// this bucket.
		    	messageDto.setPayload(fullMessageXML);
		    	boolean result = messageTransactionDAO.updateMarketMessage(dbConnection, messageDto);
		    	if(result == false) {
		    		logger.error("updateMarketMessage error");
		    		throw new Exception("updateMarketMessage error");
		    	}
		    	messageDto.setTransactionDtoList(pendingTransactionDtoList);
		    	
				// The file name is taken from the DTO returned by addMarketMessage, since the
				// dummy DTO starts with an empty name.
				String targetFilename = getGatewayInboxFolder() + "/" + messageDto.getFilename();
		
		    	// The zip is written under a .tmp name and moved to .zip only after client copies
		    	// are made, so the .zip name appears in the inbox only once the content is
		    	// complete.
		    	String targetTmpFilename = targetFilename + ".tmp";
		    	String targetZipFilename = targetFilename + ".zip";
		    	if (XMLZipUtils.zipWrapper(messageDto.getFilename(), messageDto.getPayload(), targetTmpFilename)) {
		    		//Check MS_FILES_BACKUP_TO_CLIENT_ENABLED
		    		this.processCopyFileToClientFolder(dbConnection, 
		    				targetTmpFilename);	    		
		    		// Files.move with no options throws if the .zip target already exists; the
		    		// returned path is the target.
		    		if (null != Files.move(Paths.get(targetTmpFilename), Paths.get(targetZipFilename))) {
						logger.info("Client file renamed. " + targetZipFilename);
					}
		    		
					// After the file is in place, each transaction linked to this message is
					// reloaded by its new ID and marked MSG_SENT_TO_HUB, with any service-order
					// status synced before the save. Rows skipped by the ID check are those that
					// failed to parse. The message row is then marked sent and processed.
					for(MarketTransactionDto dto:pendingTransactionDtoList) {
						if (!messageDto.getMessageId().equals(dto.getMessageId())) {
							continue;
						}
						MarketTransactionDto dbTxnDto = messageTransactionDAO.getMarketTransaction(dbConnection, dto.getTranId());
						dbTxnDto.setInternalState(InternalState.MSG_SENT_TO_HUB);
						specialSneakyUpdateIfServiceOrder(dbConnection,dbTxnDto,true);
						messageTransactionDAO.updateMarketTransaction(dbConnection, dbTxnDto);
					}
					MarketMessageDto dbMessageDto = messageTransactionDAO.getMarketMessage(dbConnection, messageDto.getMessageId());
					dbMessageDto.setInternalState(InternalState.MSG_SENT_TO_HUB);;
					dbMessageDto.setProcessed(1);
					messageTransactionDAO.updateMarketMessage(dbConnection, dbMessageDto);
		    	} else {
		    		// A zip failure is only logged; the message row keeps its payload, and its
		    		// transactions keep the state they were read with.
		    		logger.error("Error in create zip file....");
		    	}	    	
	    	}   
    	}
    }
    
    /**
     * Runs only when the MS_FILES_BACKUP_TO_CLIENT_ENABLED flag is set; the .tmp file is copied
     * into an inbox subfolder under each of the two client paths that is not blank. An IOException
     * from a copy propagates and stops the outbound run.
     */
    private void processCopyFileToClientFolder(Connection dbConnection, String targetTmpFilename) 
    		throws IOException{
		boolean filesToClientEnabled = RefIniSettingsDTO.isFlagSet(dbConnection, "MS_FILES_BACKUP_TO_CLIENT_ENABLED");
		if (filesToClientEnabled) {
			String clientFilePath1 = RefIniSettingsDTO.getItemValue(dbConnection, "MS_FILES_BACKUP_TO_CLIENT_PATH1");
			String clientFilePath2 = RefIniSettingsDTO.getItemValue(dbConnection, "MS_FILES_BACKUP_TO_CLIENT_PATH2");
			Path orginalFilePath = Paths.get(targetTmpFilename);    		
			if (StringUtils.isNotBlank(clientFilePath1)) {
				this.copyTempFileToClientPathAsZipFile(orginalFilePath,	clientFilePath1 + File.separator + "inbox");
			} else {
				logger.debug("MS_FILES_BACKUP_TO_CLIENT_PATH1 is empty ");
			}
			if (StringUtils.isNotBlank(clientFilePath2)) {
				this.copyTempFileToClientPathAsZipFile(orginalFilePath,	clientFilePath2 + File.separator + "inbox");
			} else {
				logger.debug("MS_FILES_BACKUP_TO_CLIENT_PATH2 is empty ");
			}
		}
    }
    
    /**
     * Copies the .tmp file into the client folder under its own name, then renames it there with
     * the .tmp suffix replaced by .zip, so readers of that folder see the zip name only after the
     * copy finishes. A missing client folder is only logged. Files.copy and Files.move with no
     * options throw if their target already exists.
     */
    private void copyTempFileToClientPathAsZipFile(Path orginalFilePath, String clientTargetFileFolderName) 
    		throws IOException{
		Path pClientFolder = Paths.get(clientTargetFileFolderName);
		Path pTempTargetFolder = Paths.get(pClientFolder.toString() +File.separator + orginalFilePath.getFileName().toString());	
		Path pTargetFolder = Paths.get(pClientFolder.toString() +File.separator + orginalFilePath.getFileName().toString().replaceAll(".tmp", ".zip"));		
		if (Files.exists(pClientFolder)) {
			//Copy .tmp file 
			Path resultFilePath =  Files.copy(orginalFilePath, pTempTargetFolder);
			if (null != resultFilePath) {
				if (Files.exists(pTempTargetFolder)) {
					//Rename
					Path resultFilePath2 = Files.move(pTempTargetFolder, pTargetFolder);
					if (null != resultFilePath2) {
						logger.info("Client file renamed. " + pTargetFolder.getFileName());
					}
				} else {
					logger.error("Exception on client file copy. " + orginalFilePath.getFileName());
				}
			} else {
				logger.error("Exception on client file copy. " + orginalFilePath.getFileName());
			}				
		} else {
			logger.error("Exception: client folder not exist ");
		}    	
    }
	    
    /**
     * Builds and marshals the message header. A blank recipient is replaced by the NEMMCO constant
     * and its description, overriding any description passed in. A blank group or priority falls
     * back to the subclass values; otherwise the group is looked up by name and the priority
     * through AEMOMessagePriority.getByKey. The market is always NEM and the message date is the
     * current time.
     */
    protected String generateHeaderXML(	String fromParticipantId,
    									String fromParticipantIdDesc,
										String toParticipantId,
										String toParticipantIdDesc,
    									String securityContext,
    									String messageId,
    									String messagePriority,
    									String transactionGroup){
		//generate header xml
    	Header header = new Header();
    	PartyIdentifier fromPartyIdentifier = new PartyIdentifier();
    	PartyIdentifier toPartyIdentifier = new PartyIdentifier();
    	fromPartyIdentifier.setValue(fromParticipantId);
		fromPartyIdentifier.setDescription(fromParticipantIdDesc);
		if (StringUtils.isBlank(toParticipantId)) {
			toParticipantId = NEMMCO;
			toParticipantIdDesc = NEMMCO_DESC;
		}
		toPartyIdentifier.setValue(toParticipantId);
		toPartyIdentifier.setDescription(toParticipantIdDesc);

    	header.setFrom(fromPartyIdentifier);
    	header.setTo(toPartyIdentifier);
    	header.setMessageID(messageId);
    	header.setMessageDate(XMLMgrUitls.getXMLGregorianCalendarNow());
    	if(StringUtils.isBlank(transactionGroup)) {
        	header.setTransactionGroup(this.getTransactionGroup());
    	}else {
        	header.setTransactionGroup(TransactionGroup.valueOf(transactionGroup));   		
    	}    	
    	if (StringUtils.isBlank(messagePriority)) {
    		header.setPriority(this.getTransactionPriority());
    	} else {
    		header.setPriority(AEMOMessagePriority.getByKey(messagePriority).getTransactionPriority());
    	}

    	header.setSecurityContext(securityContext);
    	header.setMarket(EnergyMarket.NEM);
    	return this.convertXML(header);
    }
    
	@Override
	public UTBConstants.ResultCode parse() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Sends this group's pending outbound transactions, on a connection to the database that the
	 * market.db.url setting names. A failure is logged and reported as FAIL.
	 */
	@Override
	public UTBConstants.ResultCode create() {
		// The connection is closed by try-with-resources whether processing returns or throws.
		try (Connection con = DBType.SQLServer.getConnection(System.getProperty(DBType.URL_OVERRIDE_PROPERTY))) {
			processPendingOutboundTransactions(con);
			return UTBConstants.ResultCode.SUCCESS;
		} catch (Exception e) {
			logger.error("Sending the pending outbound transactions failed", e);
			return UTBConstants.ResultCode.FAIL;
		}
	}
	
    /**
     * Placeholder values let the message row be inserted before its real ID, payload and sender
     * are known; processPendingOutboundTransactions overwrites sender, recipient, security
     * context, payload and priority. Priority and group are set only when the subclass returns
     * non-null values.
     */
    protected MarketMessageDto getDummyOutboundMarketMessageDto(){
    	MarketMessageDto messageDto = new MarketMessageDto();
		messageDto.setAddedBy("");
		messageDto.setCreator("");
		messageDto.setDateAdded(null);
		messageDto.setFilename("");
		messageDto.setLocation("");
		messageDto.setMarket("");
		messageDto.setMarketId(0);
		messageDto.setMessageDate(new Date());
		messageDto.setMessageFlow(TransactionMessageFlow.OUTBOUND);
		messageDto.setMessageFrom("dummy");
		messageDto.setMessageFromDesc("dummy");
		messageDto.setMessageId("");
		messageDto.setMessageTo(XMLMgrBase.NEMMCO);
		messageDto.setMessageToDesc(XMLMgrBase.NEMMCO_DESC);
		messageDto.setPayload("<XML payload here>");
    	if(this.getTransactionPriority() != null) {
        	messageDto.setPriority(this.getTransactionPriority().name());
    	}
		messageDto.setSecurityContext("dummy");
    	if(this.getTransactionGroup() != null) {
    		messageDto.setTransGroup(AEMOTransactionGroup.getByKey(this.getTransactionGroup().name()));
    	}
		
		return messageDto;
    }
    
    /**
     * Subclass hooks: the group selects which transactions are read and names the header group,
     * the priority is the default for rows and headers, and the schema version picks the envelope
     * namespace.
     */
    public abstract aemo.asexml.TransactionGroup getTransactionGroup();
    public abstract aemo.asexml.TransactionPriority getTransactionPriority();
    public abstract AEMOSchemaVersion getAEMOSchemaVersion();

	public static String getMessageTopCurrentSchemaVersion() {
		return getMessageTop(SCHEMA_VERSION_CURRENT);
	}

	public static AEMOSchemaVersion getCurrentVersion() {
		return SCHEMA_VERSION_CURRENT;
	}

	/**
	 * A null version falls back to the current one.
	 */
	public static String getMessageTop(AEMOSchemaVersion aemoSchemaVersion) {
		if(aemoSchemaVersion == null) {
			//TODO: At the moment, use current version
			aemoSchemaVersion = SCHEMA_VERSION_CURRENT;
		}		
		return MESSAGE_TOP.replaceAll("@SCHEMA_VERSION@", aemoSchemaVersion.name().toLowerCase());
	}
    
    /**
     * Returns null for a null or empty list, which the caller treats as nothing to send. Otherwise
     * it writes the envelope opening, the header, a Transactions element holding the fragments in
     * list order, and the closing tags.
     */
    protected String generateMessageXML(String headerXml, List<String> transactions){
    	StringBuilder retStringBuilder = new StringBuilder();
    	if(transactions == null || transactions.isEmpty()) {
    		return null;
    	}
    	retStringBuilder.append(getMessageTop(this.getAEMOSchemaVersion()));
		retStringBuilder.append("\n");
    	retStringBuilder.append(headerXml);
		retStringBuilder.append("\n");
    	retStringBuilder.append("<Transactions> \n");
    	transactions.forEach((tran)->{
    		retStringBuilder.append(tran);
    	});
    	retStringBuilder.append("\n</Transactions>");
    	retStringBuilder.append("\n</ase:aseXML>");
    	return retStringBuilder.toString();
    }
        
    /**
     * Same layout with an Acknowledgements element; it has no empty check, so the list must not be
     * null and an empty list still yields a complete envelope with no acknowledgements.
     */
    protected String generateMessageXMLForTransactionAcknowledgement(String headerXml, List<String> transactions){
    	StringBuilder retStringBuilder = new StringBuilder();
    	retStringBuilder.append(getMessageTop(this.getAEMOSchemaVersion()));
		retStringBuilder.append("\n");
    	retStringBuilder.append(headerXml);
		retStringBuilder.append("\n");
    	retStringBuilder.append("<Acknowledgements> \n");
    	transactions.forEach((tran)->{
    		retStringBuilder.append(tran);
    	});
    	retStringBuilder.append("\n</Acknowledgements>");
    	retStringBuilder.append("\n</ase:aseXML>");
    	return retStringBuilder.toString();
    }	
	public String getGatewayInboxFolder() {
		return gatewayInboxFolder;
	}
	
	public String getGatewayOutboxFolder() {
		return gatewayOutboxFolder;
	}

	public void setGatewayInboxFolder(String gatewayInboxFolder) {
		this.gatewayInboxFolder = gatewayInboxFolder;
	}
	
	public void setGatewayOutboxFolder(String gatewayOutboxFolder) {
		this.gatewayOutboxFolder = gatewayOutboxFolder;
	}
	
	/**
	 * Acts only on SORD transactions, writing the internal state's description as the
	 * service-order status. The transaction row ID is used when positive; otherwise the service ID
	 * is used when present, and with neither nothing is updated. cancelable is passed through
	 * unchanged.
	 */
	private void specialSneakyUpdateIfServiceOrder(Connection dbConnection,MarketTransactionDto marketTransactionDto,
			boolean cancelable) {
		if (marketTransactionDto.getTransGroup() == AEMOTransactionGroup.SORD) {
			ServiceOrderDetailsDAO serviceOrderDetailsDAO = new ServiceOrderDetailsDAO();
			String stateDesc = marketTransactionDto.getInternalState().getDesc();
			int transactionRowId = marketTransactionDto.getTransactionRowId();
			if (transactionRowId>0) {
				serviceOrderDetailsDAO.updateServiceOrderStatusByTransactionRow(dbConnection, transactionRowId,
						stateDesc, cancelable);	
			}else {
				String serviceId = marketTransactionDto.getServiceId();
				if(serviceId != null && !"".equalsIgnoreCase(serviceId)) {
					serviceOrderDetailsDAO.updateServiceOrderStatusByNMI(dbConnection, serviceId, stateDesc, cancelable);		
				}
			}
		}		
	}
}
