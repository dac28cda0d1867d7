/*
 * Reads acknowledgement files and zipped inbound messages from gateway folders and records them
 * against stored market messages and transactions through MessageTransactionDAO. Every DAO call
 * goes through the one shared connection. processAcknowledgementFile and
 * processNacknowledgementFile update the internal state and ack payload of rows that already
 * exist. processRespondFile inserts a new inbound message with its transactions, and it applies
 * any acks carried in the same envelope through the same private helpers the ack scan uses.
 * Service-order transactions also have their service-order status updated by
 * specialSneakyUpdateIfServiceOrder. Each handled file is moved into an archive or exception
 * subfolder, and a file left in place is read again on the next call.
 */
package com.dranorex.market.xml.file;

import aemo.asexml.AmendMeterRouteDetails;
import aemo.asexml.CustomerDetailsNotification;
import aemo.asexml.CustomerDetailsRequest;
import aemo.asexml.Envelope;
import aemo.asexml.Event;
import aemo.asexml.Header;
import aemo.asexml.LifeSupportNotification;
import aemo.asexml.LifeSupportRequest;
import aemo.asexml.MessageAcknowledgement;
import aemo.asexml.SiteAccessDetails;
import aemo.asexml.SiteAccessRequest;
import aemo.asexml.Transaction;
import aemo.asexml.TransactionAcknowledgement;

import com.dranorex.global.db.dtos.RefIniSettingsDTO;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.ServiceOrderDetailsDAO;
import com.dranorex.market.db.UserTaskDAO;
import com.dranorex.market.dto.MarketMessageDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.xml.utils.XMLZipUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * One instance keeps a single JDBC connection and one DAO, and every method reads and writes
 * through them. processRespondFile switches that connection's auto-commit off for the length of
 * its run and restores it afterwards.
 */
public class MessageTransactionService {
    private static final Logger logger = Logger.getLogger(MessageTransactionService.class);
    /**
     * Appended to each client backup path in processRespondFile, so copies land in
     * <clientPath>/outbox.
     */
    public static final String OUTBOX_FOLDER = "outbox";
    public static final String INBOX_FOLDER = "inbox";
    /**
     * Shared by every DAO call in this class. It can be replaced through setConnection, and
     * processRespondFile changes its auto-commit mode while it runs.
     */
    private Connection connection;
    /**
     * Created once in the constructor and reused for every file and every call.
     */
    private MessageTransactionDAO messageTransactionDAO;

    /**
     * Only stores the connection; it is neither opened nor checked here.
     */
    public MessageTransactionService(Connection connection ) {
        this.connection = connection;
        this.messageTransactionDAO = new MessageTransactionDAO();
    }

    /**
     * Scans gatewayAckFolder and, for each ack-type file, applies its transaction and message
     * acknowledgements to the stored rows. The file goes to the archive subfolder only when both
     * helpers report success. A blank folder name throws, while any other exception is logged and
     * turns into a false return.
     */
    public boolean processAcknowledgementFile(String gatewayAckFolder) throws Exception {


        // Counts ack files that have been read but not archived. It goes up once per ack-type file
        // and down once per successful archive, so a file that is blank, unresolved or not moved
        // keeps the final value above zero.
        int result = 0;
        if(StringUtils.isBlank(gatewayAckFolder)) {
            throw new Exception("Gateway Acknowledgement Folder is not defined.");
        }
        // The archive subfolder is not created here; if it is missing, Files.move throws
        // NoSuchFileException, the catch below ends the scan and the method returns false.
        Path paths = Paths.get(gatewayAckFolder);
        // archive folder
        Path pArchive = Paths.get(gatewayAckFolder + File.separator + "archive");

        // The directory stream lists direct entries only, in no guaranteed order, and
        // try-with-resources closes it even when the loop throws.
        try (DirectoryStream<Path> fileStream = Files.newDirectoryStream(paths)) {
            for(Path path : fileStream) {
                // Subdirectories are skipped, which includes the archive folder that sits inside
                // the scanned folder.
                if (Files.isDirectory(path)) continue;
                // The file type is decided from the file name alone; other files are logged, left
                // in place and not counted, so they do not affect the return value.
                if (!XMLZipUtils.isFileType(path.getFileName().toString(), "ack")) {
                    logger.error("Exception: Not a ack file: " + path.toString());
                    continue;
                }
                // The count is raised before the file is read, so a blank file stays counted and
                // makes the method return false while the file is left in the folder.
                result++;
                logger.info("Infomation: File: "+ path.getFileName() + " processing start...");
                // The whole file is read into one string, and both helpers below parse that same
                // text.
                String sFile = XMLZipUtils.scanFileToString(path);
                if(StringUtils.isBlank(sFile)) {
                    logger.error("Exception: File is empty: " + path.toString());
                    continue;
                }
                // Both helpers run on every file even if the first reports unresolved. Each one
                // returns true when the file has no element of its own kind, so a file holding
                // only message acks can still be archived.
                boolean isTxnAckResolved = processTransactionAcknowledgement(sFile, path);
                boolean isMsgAckResolved = processMessageAcknowledgement(sFile, path);
                // An unresolved file stays in the folder and is processed again on the next call,
                // which repeats any updates that already succeeded.
                if(isTxnAckResolved && isMsgAckResolved){
                    // move to archive
                    if(null != Files.move(path, Paths.get(pArchive.toString() + File.separator + path.getFileName().toString()))) {
                        logger.info("Infomation: All transaction updated, ack file archived. " + path.getFileName());
                        // Balances the increment made when the file was counted; for example,
                        // three ack files with two archived leave result at 1 and the method
                        // returns false.
                        result--;
                    } else{
                        logger.error("Exception: Archive failed. " + path.getFileName());
                    }
                }
            }
        } catch(Exception ex) {
            // An exception from any file, including a failed move, ends the whole scan; files not
            // yet visited stay for the next call.
            logger.error("Exception catched", ex);
            return false;
        }
        // A folder with no ack-type files leaves result at 0 and returns true.
        if(0 == result) return  true;
        return false;
    }

    /**
     * Works in two passes over the same text: string extraction collects the raw
     * TransactionAcknowledgement elements for the stored payload, and unmarshalling into an
     * Envelope supplies the ids and statuses. It returns true when there is nothing to apply, and
     * false when any acknowledged transaction is not found or its update fails. The remaining acks
     * are still applied in either case.
     */
    private boolean processTransactionAcknowledgement(String sFile, Path path) throws Exception {
        boolean isResolved = true;
        InternalState internalState = null;

        // The self-closing form is tried first, and the form with a closing tag is searched only
        // when no self-closing element was found, so a file is handled as using one form or the
        // other.
        List<String> sTransactionAcknowledgements = XMLZipUtils.extractXML(sFile, "<TransactionAcknowledgement ", "/>");
        if(sTransactionAcknowledgements.isEmpty())
            sTransactionAcknowledgements = XMLZipUtils.extractXML(sFile, "<TransactionAcknowledgement ", "</TransactionAcknowledgement>");
        // A file with no transaction acks counts as resolved, so the caller's decision rests on
        // the message-ack result.
        if(sTransactionAcknowledgements.isEmpty()) {
            logger.error("Exception: TransactionAcknowledgements not exist: " + path.toString());
            return isResolved;
        } else {
            // parse ack
            XMLObjectConverter xMLObjectConverter = new XMLObjectConverter();
            // The whole file is unmarshalled again here; the extracted strings are used only for
            // the payload text.
            Envelope envelope = xMLObjectConverter.xmlConvertToObject(Envelope.class, sFile);
            if(null == envelope) {
                logger.error("Exception: Nothing unmarshalled: " + path.toString());
                return isResolved;
            }
            List<TransactionAcknowledgement> transactionAcknowledgements = (null !=  envelope.getAcknowledgements()) ? envelope.getAcknowledgements().getTransactionAcknowledgement() : null ;
            for(TransactionAcknowledgement transactionAcknowledgement : transactionAcknowledgements) {
                // find the acknowledged transaction and update its status
                String initiatingTranId = transactionAcknowledgement.getInitiatingTransactionID();
                // ACCEPT maps to TACK_FROM_RECIPIENT, both PARTIAL and REJECT map to
                // NTACK_FROM_RECIPIENT, and any other status leaves the state null.
                switch(transactionAcknowledgement.getStatus()) {
                    case ACCEPT:
                        internalState = InternalState.TACK_FROM_RECIPIENT;
                        break;
                    case PARTIAL:
                        internalState = InternalState.NTACK_FROM_RECIPIENT;
                        break;
                    case REJECT:
                        internalState = InternalState.NTACK_FROM_RECIPIENT;
                        break;
                    default:
                        internalState = null;
                }
                // Picks the first raw fragment containing initiatingTransactionID="<id>", quotes
                // included; for an id of T100 it searches for initiatingTransactionID="T100". When
                // no fragment matches, the stored payload is null.
                String transactionAcknowledgementsXml = sTransactionAcknowledgements.stream().filter( s -> s.contains("initiatingTransactionID=\"" + transactionAcknowledgement.getInitiatingTransactionID() + "\"")).findFirst().orElse(null);
                // getConnection() returns the same field as connection, so lookup and update share
                // one connection and, inside processRespondFile, one database transaction.
                MarketTransactionDto marketTransactionDto = messageTransactionDAO.getMarketTransaction(getConnection(), initiatingTranId);

                // An id with no stored transaction marks the file unresolved, which keeps it in
                // the folder for a later retry while the other acks in the file are still applied.
                if(null == marketTransactionDto) {
                    logger.error("Exception: TransactionId not exist in table: " + initiatingTranId + " in " + path.toString());
                    isResolved = false;
                    continue;
                }

                // The state is null here when the status was not one of the mapped values.
                marketTransactionDto.setInternalState(internalState);
                marketTransactionDto.setAckPayload(transactionAcknowledgementsXml);
                // Service-order transactions get their order status updated before the transaction
                // row itself; true is passed as the cancelable flag on the acknowledgement path.
                specialSneakyUpdateIfServiceOrder(marketTransactionDto, true);
                // A false return from the update marks the file unresolved without stopping the
                // loop.
                if( !messageTransactionDAO.updateMarketTransaction(connection, marketTransactionDto)){
                    logger.error("Transaction update failed: TransactionId=\""+ initiatingTranId + "\"");
                    isResolved = false;
                }
            }
        }
        return isResolved;
    }

    /**
     * Has the same structure as processTransactionAcknowledgement but for MessageAcknowledgement
     * elements and stored messages. It returns true when there are no message acks or nothing
     * unmarshals, and false when any acknowledged message is missing or fails to update.
     */
    private boolean processMessageAcknowledgement(String sFile, Path path) throws Exception {
        boolean isResolved = true;
        InternalState internalState = null;

        // As with transaction acks, the closing-tag form is searched only when no self-closing
        // element is found.
        List<String> sMessageAcknowledgements = XMLZipUtils.extractXML(sFile, "<MessageAcknowledgement ", "/>");
        if(sMessageAcknowledgements.isEmpty())
            sMessageAcknowledgements = XMLZipUtils.extractXML(sFile, "<MessageAcknowledgement ", "</MessageAcknowledgement>");
        if(sMessageAcknowledgements.isEmpty()) {
            // Having no message acks is normal for a transaction-ack file, so it is logged at
            // debug level and the file counts as resolved.
            logger.debug("Exception: MessageAcknowledgements not exist: " + path.toString());
            return isResolved;
        } else {
            // parse ack
            XMLObjectConverter xMLObjectConverter = new XMLObjectConverter();
            Envelope envelope = xMLObjectConverter.xmlConvertToObject(Envelope.class, sFile);
            if(null == envelope) {
                logger.error("Exception: Nothing unmarshalled: " + path.toString());
                return isResolved;
            }
            List<MessageAcknowledgement> messageAcknowledgements = (null !=  envelope.getAcknowledgements()) ? envelope.getAcknowledgements().getMessageAcknowledgement() : null;
            for(MessageAcknowledgement messageAcknowledgement : messageAcknowledgements) {
                // find the acknowledged message and update its status
                String initiatingMessageId = messageAcknowledgement.getInitiatingMessageID();
                // ACCEPT maps to MACK_FROM_RECIPIENT, REJECT maps to NMACK_FROM_RECIPIENT, and any
                // other status leaves the state null.
                switch(messageAcknowledgement.getStatus()) {
                    case ACCEPT:
                        internalState = InternalState.MACK_FROM_RECIPIENT;
                        break;
                    case REJECT:
                        internalState = InternalState.NMACK_FROM_RECIPIENT;
                        break;
                    default:
                        internalState = null;
                }
                String messageAcknowledgementsXml = sMessageAcknowledgements.stream().filter( s -> s.contains("initiatingMessageID=\"" + messageAcknowledgement.getInitiatingMessageID() + "\"")).findFirst().orElse(null);
                MarketMessageDto marketMessageDto = messageTransactionDAO.getMarketMessage(getConnection(), initiatingMessageId);

                // An unknown message id marks the file unresolved and moves on to the next
                // acknowledgement.
                if(null == marketMessageDto) {
                    logger.error("Exception: MessageId not exist in table: " + initiatingMessageId + " in " + path.toString());
                    isResolved = false;
                    continue;
                }

                marketMessageDto.setInternalState(internalState);
                // The ack payload stored on the message is the entire file text rather than the
                // single matched element.
                marketMessageDto.setAckPayload(sFile);
                if( !messageTransactionDAO.updateMarketMessage(connection, marketMessageDto)){
                    logger.error("Message update failed: MessageId=\""+ initiatingMessageId + "\"");
                    isResolved = false;
                    continue;
                }
            }
        }
        return isResolved;
    }

    /**
     * Handles hub rejections. For each ack-type file that unmarshals as an Event, it finds the
     * outbound message whose stored filename equals the file name without ".ack". It marks that
     * message, and those of its transactions still waiting on the hub, as MSG_NACK_FROM_HUB, then
     * archives the file. It returns true whenever the loop finishes without an exception, however
     * many files were skipped or left in place.
     */
    public boolean processNacknowledgementFile(String gatewayNackFolder)throws Exception {


        int result = 0;
        if(StringUtils.isBlank(gatewayNackFolder)) {
            throw new Exception("Gateway nack Folder is not defined.");
        }
        InternalState internalState = null;
        // The archive subfolder must already exist; a failed move throws, ending the scan with
        // false.
        Path paths = Paths.get(gatewayNackFolder);
        // archive folder
        Path pArchive = Paths.get(gatewayNackFolder + File.separator + "archive");

        try (DirectoryStream<Path> fileStream = Files.newDirectoryStream(paths)) {
            for(Path path : fileStream) {
                if (Files.isDirectory(path)) continue;
                // Uses the same file-type filter as processAcknowledgementFile, so both scans
                // accept the same file names.
                if (!XMLZipUtils.isFileType(path.getFileName().toString(), "ack")) {
                    logger.error("Exception: Not a ack file: " + path.toString());
                    continue;
                }
                result++;
                logger.info("Infomation: File: "+ path.getFileName() + " processing start...");
                String sFile = XMLZipUtils.scanFileToString(path);
                if(StringUtils.isBlank(sFile)) {
                    logger.error("Exception: File is empty: " + path.toString());
                    continue;
                }
                // parse ack
                XMLObjectConverter xMLObjectConverter = new XMLObjectConverter();
                // The parsed Event serves as a check that the file unmarshals; when the result is
                // null, the file is skipped and left in the folder.
                Event event = xMLObjectConverter.xmlConvertToEvent(sFile);
                if (null == event) {
                    logger.error("Exception: Nothing unmarshalled: " + path.toString());
                    continue;
                }
                // Every ".ack" in the name is removed, so "MSG123.ack" looks up a message stored
                // with filename "MSG123".
                String filename = path.getFileName().toString().replace(".ack", "");
                MarketMessageDto marketMessageDto = messageTransactionDAO.getMarketMessageByFilename(connection, filename);
                // When no stored message matches, nothing is updated or logged and the file stays
                // in the folder.
                if(marketMessageDto != null) {
                    marketMessageDto.setInternalState(InternalState.MSG_NACK_FROM_HUB);
                    marketMessageDto.setAckPayload(sFile);
                    // The return value of this update is not checked, so the transactions below
                    // are processed even if the message row was not changed.
                    messageTransactionDAO.updateMarketMessage(connection, marketMessageDto);
                    // The message's row id links it to its transactions.
                    List<MarketTransactionDto> transactionDtoList = messageTransactionDAO.getMarketTransactions(connection, marketMessageDto.getRowId());
                    ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
                    for(MarketTransactionDto marketTransactionDto : transactionDtoList){
                        // Only transactions still in MSG_SENT_TO_HUB are moved to the NACK state;
                        // transactions that were already acknowledged or answered keep their
                        // current state.
                        if(marketTransactionDto.getInternalState() == InternalState.MSG_SENT_TO_HUB){
                            marketTransactionDto.setAckPayload(sFile);
                            marketTransactionDto.setInternalState(InternalState.MSG_NACK_FROM_HUB);
                            // Runs before the transaction update, with cancelable false on this
                            // path.
                            specialSneakyUpdateIfServiceOrder(marketTransactionDto, false);
                            messageTransactionDAO.updateMarketTransaction(connection,marketTransactionDto);
                            // The contact-log note is written only when the transaction carries a
                            // service id.
                            if(StringUtils.isNotBlank(marketTransactionDto.getServiceId())){
                                String notes = String.format("NACK received for transactionId (%s)", marketTransactionDto.getTranId());
                                UserTaskDAO.writeBasicChangeToContactLog(connection, marketTransactionDto.getServiceId(), notes);
                            }
                            logger.info(" " + marketTransactionDto.getServiceId() + " related transaction got Negative Acknowledgement: " + marketTransactionDto.getTranId());
                        }
                    }
                    // move to archive
                    if(null != Files.move(path, Paths.get(pArchive.toString() + File.separator + path.getFileName().toString()))) {
                        // The archive move happens whether or not any transaction was in
                        // MSG_SENT_TO_HUB.
                        logger.info("Infomation: message updated, nack file archived. " + path.getFileName());
                    } else{
                        logger.error("Exception: Archive failed. " + path.getFileName());
                    }
                }
            }
        } catch(Exception ex) {
            // Any exception stops the remaining files and returns false; the rows already updated
            // stay as they are.
            logger.error("exception catched", ex);
            return false;
        }
        return true;
    }

    /**
     * Treats every entry in the outbox folder as a zip. It stores the message and its transactions
     * as inbound, applies any acks it carries, copies the zip to the client folders, then moves it
     * to archive or exception. Returns true only if every counted file was moved or balanced out.
     * An exception in one file is logged, what it stored is rolled back, and the next file is processed.
     */
    public boolean processRespondFile(String gatewayOutboxFolder) throws Exception {



        // Counts zips whose XML was read, minus those moved and those balanced out as unparsable
        // or duplicate. For example, with four zips where one is empty (never counted), one is a
        // duplicate (counted, then decremented) and two are archived, result ends at 0 and the
        // method returns true.
        int result = 0;
        if(StringUtils.isBlank(gatewayOutboxFolder)) {
            throw new Exception("Gateway Outbox Folder is not defined.");
        }
        // The archive and exception subfolders are resolved inside this folder and must already
        // exist.
        Path pZipFilePath = Paths.get(gatewayOutboxFolder);

        // Each zip is stored whole or not at all, so one that fails part-way is read again in full
        // on the next run rather than taken for a duplicate.
        connection.setAutoCommit(false);
        // Unlike the ack scans, no directory or file-type filter is applied here, so every entry
        // goes to unZipWrapper.
        try (DirectoryStream<Path> zipFileStream = Files.newDirectoryStream(pZipFilePath)) {
            for (Path zipFile : zipFileStream) {
                // The finally block below runs on every exit from this try, including each
                // continue, so each file's writes are committed before the next file starts.
                try {
                    // Records whether every transaction insert for this file succeeded; it is
                    // combined with the two ack results to choose between archive and exception.
                    Boolean isResolved = true;
                    logger.info("Infomation: File: "+ zipFile.getFileName() + " processing start...");
                    // Returns the XML text unpacked from the zip.
                    String xmlString = XMLZipUtils.unZipWrapper(zipFile);

                        // Null or empty content is not counted, and the zip is left in place
                        // without being moved.
                        if (null == xmlString || "".equals(xmlString)) {
                            isResolved = false;
                            continue;
                        }
                        // From here on, the zip counts toward the result until it is moved or
                        // balanced out.
                        result++;
                        // get transactions fragment
                        List<String> sTransactions = XMLZipUtils.extractXML(xmlString, "<Transaction ", "</Transaction>");
                        // parse zip
                        XMLObjectConverter xMLObjectConverter = new XMLObjectConverter();
                        // The envelope supplies header values and object fields, while the
                        // extracted Transaction strings supply each transaction's raw payload.
                        Envelope envelope = xMLObjectConverter.xmlConvertToObject(Envelope.class, xmlString);
                        if(null == envelope) {
                            logger.error("Exception: Nothing unmarshalled: " + zipFile.toString());
                            isResolved = false;
                            // An unparsable zip is balanced out so it does not make the run fail,
                            // but it stays in the outbox and is tried again on each run.
                            result--;
                            continue;
                        }

                        // Check MessageId
                        Header header = envelope.getHeader();
                        // A message id already in the table means this zip was stored by an
                        // earlier run, so it is balanced out and left unmoved rather than stored
                        // twice.
                        String messageId = header.getMessageID();
                        MarketMessageDto marketMessageDtoCheck = messageTransactionDAO.getMarketMessage(connection, messageId);
                        if(marketMessageDtoCheck != null){
                            logger.error(String.format("Exception: MessageId (%s) already exists in database ", messageId));
                            isResolved = false;
                            result--;
                            continue;
                        }

                        // Fields are first given blank or zero values; filename and addedBy are
                        // set again below, and those later values are the ones stored.
                        MarketMessageDto messageDto = new MarketMessageDto();
                        messageDto.setAddedBy("");
                        messageDto.setCreator("");
                        messageDto.setDateAdded(null);
                        messageDto.setFilename("");
                        messageDto.setLocation("");
                        messageDto.setMarket("");
                        messageDto.setMarketId(0);
                        // The message date is the processing time, not a date taken from the
                        // header.
                        messageDto.setMessageDate(new Date());
                        messageDto.setMessageFlow(TransactionMessageFlow.INBOUND);
                        messageDto.setMessageFrom(header.getFrom().getValue());
                        messageDto.setMessageFromDesc(header.getFrom().getDescription());
                        messageDto.setMessageId(messageId);
                        messageDto.setMessageTo(header.getTo().getValue());
                        messageDto.setMessageToDesc(header.getTo().getDescription());
                        messageDto.setPayload(xmlString);
                        // The priority is stored as the enum constant's name, and the same text is
                        // turned back into a transaction priority with
                        // AEMOMessagePriority.getByKey further down.
                        messageDto.setPriority(header.getPriority().name());
                        messageDto.setSecurityContext(header.getSecurityContext());
                        // Maps by constant name through Enum.valueOf, which throws
                        // IllegalArgumentException when there is no constant of the same name; the
                        // per-file catch then rolls back this zip.
                        AEMOTransactionGroup tranGroup = AEMOTransactionGroup.valueOf(header.getTransactionGroup().name());
                        messageDto.setTransGroup(tranGroup);
                        // replaceAll treats ".zip" as a regular expression, so the dot matches any
                        // character; "MSG123.zip" is stored as "MSG123", and the NACK scan looks
                        // messages up by that name.
                        messageDto.setFilename(zipFile.getFileName().toString().replaceAll(".zip", ""));
                        messageDto.setAddedBy("system_user");
                        // The message is stored as received from the hub before its acks and
                        // transactions are applied.
                        messageDto.setInternalState(InternalState.MSG_RCVD_FROM_HUB);

                        // Add zip file information into DB.
                        messageDto = messageTransactionDAO.addMarketMessage(connection, messageDto);
                        // A failed message insert leaves the zip counted and unmoved, so the
                        // method returns false and the zip is read again on the next run.
                        if(null == messageDto) {
                            isResolved = false;
                            continue;
                        }

                        // Each of these lists is null when the envelope lacks the element that
                        // holds it.
                        List<Transaction> transactions = (envelope.getTransactions() == null) ? null : envelope.getTransactions().getTransaction();
                        List<MessageAcknowledgement> messageAcknowledgement = (envelope.getAcknowledgements() == null) ? null : envelope.getAcknowledgements().getMessageAcknowledgement();
                        List<TransactionAcknowledgement> transactionAcknowledgement = (envelope.getAcknowledgements() == null) ? null :  envelope.getAcknowledgements().getTransactionAcknowledgement();

                        // Add Ack into transaction
                        boolean isTxnAckResolved = true;
                        // Acks are applied before this message's transactions are inserted, using
                        // the same helpers as the ack folder scan; they re-extract and
                        // re-unmarshal xmlString and write inside this zip's database transaction.
                        if (transactionAcknowledgement != null && !transactionAcknowledgement.isEmpty()) {
                            isTxnAckResolved = processTransactionAcknowledgement(xmlString, zipFile);
                        }

                        boolean isMsgAckResolved = true;
                        if (messageAcknowledgement != null && !messageAcknowledgement.isEmpty()) {
                            isMsgAckResolved = processMessageAcknowledgement(xmlString, zipFile);
                        }

                        // loop transactions
                        if (transactions != null && !transactions.isEmpty()) {
                            // Each transaction in the envelope becomes one inbound transaction row
                            // linked to the message id.
                            for (Transaction transaction : transactions) {
                                String serviceId = ""; // nmi
                                Long crRequestId = null;    //ChangeRequestID
                                String tran_code = "";   // tran code
                                // Here the group is resolved from the header's value() through
                                // getByKey, while the message above used valueOf on name().
                                AEMOTransactionGroup transGroup = AEMOTransactionGroup.getByKey(header.getTransactionGroup().value());
                                String tranId = transaction.getTransactionID();
                                // A null initiating id becomes an empty string, and that blank
                                // value later marks the transaction as new rather than as a
                                // response.
                                String initiatingTranId = (null == transaction.getInitiatingTransactionID()) ? "" : transaction.getInitiatingTransactionID();

                                // Derives the service id and, for some groups, the change request
                                // id and transaction code from whichever payload the group
                                // carries.
                                switch(transGroup) {
                                    case NMID:
                                        // The NMI is taken from the standing data when it is
                                        // present; otherwise the service id is copied from the
                                        // stored request that this transaction answers.
                                        if (transaction.getNMIStandingDataResponse() != null && transaction.getNMIStandingDataResponse().getNMIStandingData() != null && transaction.getNMIStandingDataResponse().getNMIStandingData().getNMI() != null) {
                                            serviceId = transaction.getNMIStandingDataResponse().getNMIStandingData().getNMI().getValue();
                                        } else if (StringUtils.isNotBlank(initiatingTranId)) {
                                            // An error response carries no standing data: it answers the NMI of our request.
                                            MarketTransactionDto request = messageTransactionDAO.getMarketTransaction(connection, initiatingTranId);
                                            if (request != null && request.getServiceId() != null) {
                                                serviceId = request.getServiceId();
                                            }
                                        }
                                        break;
                                    case CATS:
                                        // A change response supplies only the request id, while a
                                        // notification supplies the request id, the NMI and the
                                        // change reason code.
                                        if (transaction.getCATSChangeResponse() != null) {
                                            crRequestId = transaction.getCATSChangeResponse().getRequestID();
                                        } else if (transaction.getCATSNotification() != null) {
                                            // This chain expects ChangeRequest, ChangeData,
                                            // NMIStandingData and NMI all to be present. Any
                                            // exception here goes to the per-file catch, which
                                            // rolls back the message and the earlier transactions
                                            // of the same file.
                                            crRequestId = transaction.getCATSNotification().getChangeRequest().getRequestID();
                                            // The service id comes from the notification's NMI
                                            // standing data.
                                            serviceId = transaction.getCATSNotification().getChangeRequest().getChangeData().getNMIStandingData().getNMI().getValue();
                                            tran_code = transaction.getCATSNotification().getChangeRequest().getChangeData().getChangeReasonCode();

                                        }
                                        break;
                                    // The four payloads are checked in order, and each one found
                                    // overwrites the previous values, so when several are present
                                    // the last one wins: LSN over LSR over CDN over CDR.
                                    case CUST:
                                        CustomerDetailsRequest cdr = transaction.getCustomerDetailsRequest();
                                        if(null != cdr){
                                            serviceId = cdr.getNMI().getValue();
                                            tran_code = "CDR";
                                        }
                                        CustomerDetailsNotification cdn = transaction.getCustomerDetailsNotification();
                                        if(null != cdn){
                                            serviceId = cdn.getCustomer().getNMI().getValue();
                                            tran_code = "CDN";
                                        }
                                        LifeSupportRequest lsr = transaction.getLifeSupportRequest();
                                        if(null != lsr){
                                            serviceId = lsr.getNMI().getValue();
                                            tran_code = "LSR";
                                        }
                                        LifeSupportNotification lsn = transaction.getLifeSupportNotification();
                                        if(null != lsn){
                                            serviceId = lsn.getLifeSupportData().getNMI().getValue();
                                            tran_code = "LSN";
                                        }
                                        break;
                                    // When both a site access request and amended site access
                                    // details are present, the amended details (SAN) win because
                                    // they are checked second.
                                    case SITE:
                                        SiteAccessRequest sar = transaction.getSiteAccessRequest();
                                        if(null != sar){
                                            serviceId = sar.getNMI().getValue();
                                            tran_code = "SAR";
                                        }
                                        AmendMeterRouteDetails amrd = transaction.getAmendMeterRouteDetails();
                                        if(null != amrd){
                                            SiteAccessDetails sad = amrd.getAmendSiteAccessDetails();
                                            if(null != sad) {
                                                serviceId = sad.getNMI().getValue();
                                                tran_code = "SAN";
                                            }
                                        }
                                        break;
                                    case SORD:
                                        // An exception from a missing nested object is caught and
                                        // logged here, so the service id stays empty and the
                                        // transaction is still inserted.
                                        try {
                                            if (transaction.getServiceOrderRequest() != null)
                                                serviceId = transaction.getServiceOrderRequest().getServiceOrder().getNMI().getValue();
                                            else if (transaction.getServiceOrderResponse() != null)
                                                serviceId = transaction.getServiceOrderResponse().getServiceOrder().getNMI().getValue();
                                            else
                                                serviceId = "";
                                        } catch(Exception ex) {
                                            logger.error("-- Dana made a bad assumption about processing service orders", ex);
                                        }
                                        break;
                                    // Groups not listed above get an empty service id.
                                    default:
                                        serviceId = "";
                                }

                                String addedBy = "system_user";
                                // Picks the first raw fragment containing transactionID="<id>";
                                // the match is case-sensitive, so initiatingTransactionID
                                // attributes, with their capital T, do not match. When nothing
                                // matches, the payload is null.
                                String transactionXml = sTransactions.stream().filter( s -> s.contains("transactionID=\"" + transaction.getTransactionID() + "\"")).findFirst().orElse(null);

                                MarketTransactionDto transactionDto = new MarketTransactionDto();
                                transactionDto.setTransGroup(transGroup);
                                transactionDto.setTranId(tranId);
                                transactionDto.setInitiatingTranId(initiatingTranId);
                                transactionDto.setServiceId(serviceId);
                                transactionDto.setPayload(transactionXml);
                                transactionDto.setAddedBy(addedBy);
                                transactionDto.setGroupNo(-1);
                                transactionDto.setCrRequestId(crRequestId);
                                transactionDto.setTranCode(tran_code);
                                transactionDto.setFromParticipantId(messageDto.getMessageFrom());
                                transactionDto.setToParticipantId(messageDto.getMessageTo());
                                // Converts the priority name stored on the message back into the
                                // transaction's priority type.
                                transactionDto.setPriority(AEMOMessagePriority.getByKey(messageDto.getPriority()));
                                transactionDto.setMessageId(messageId);

                                // Transactions with an initiating id are stored as responses to
                                // earlier outbound transactions; those without one are stored as
                                // new inbound work.
                                if (StringUtils.isBlank(initiatingTranId)) {
                                    // new transaction
                                    transactionDto.setInternalState(InternalState.MSG_RCVD_FROM_HUB);
                                } else {
                                    // transaction response
                                    transactionDto.setInternalState(InternalState.RESP_RECVD_FROM_RECIPIENT);
                                }

                                // A failed insert (no row id) marks the file as unresolved. The
                                // remaining transactions are still inserted.
                                if (null == messageTransactionDAO.addMarketInboundTransaction(connection,transactionDto)) {
                                    // The file then goes to the exception folder, but the rows
                                    // already written for it are still committed.
                                    isResolved = false;
                                }

                                // Runs after the insert with cancelable false; the service order
                                // is updated by transaction row id when the DTO carries a positive
                                // one, and by service id otherwise.
                                specialSneakyUpdateIfServiceOrder(transactionDto, false);
                            }
                        }
                        // The copies to the client folders below are made whether or not the file
                        // resolved.
                        logger.info("Infomation: XML file Processed. " + zipFile.getFileName());
                        // copy to client outbox folder
                        boolean filesToClientEnabled = RefIniSettingsDTO.isFlagSet(connection, "MS_FILES_BACKUP_TO_CLIENT_ENABLED");
                        // Settings are read from the database for every zip, so changes to them
                        // take effect on the next file.
                        String clientFilePath1 = RefIniSettingsDTO.getItemValue(connection, "MS_FILES_BACKUP_TO_CLIENT_PATH1");
                        String clientFilePath2 = RefIniSettingsDTO.getItemValue(connection, "MS_FILES_BACKUP_TO_CLIENT_PATH2");
                        // Each client path is used only when the flag is set and that path is
                        // non-blank; a copy that throws sends the zip to the per-file catch and
                        // rolls back what was stored for it.
                        if (filesToClientEnabled && StringUtils.isNotBlank(clientFilePath1)) {
                            copyFileToClientPath(zipFile, clientFilePath1 + File.separator + OUTBOX_FOLDER);
                        } else {
                            logger.debug("MS_FILES_BACKUP_TO_CLIENT_ENABLED is false or empty MS_FILES_BACKUP_TO_CLIENT_PATH1 ");
                        }
                        if (filesToClientEnabled && StringUtils.isNotBlank(clientFilePath2)) {
                            copyFileToClientPath(zipFile, clientFilePath2 + File.separator + OUTBOX_FOLDER);
                        } else {
                            logger.debug("MS_FILES_BACKUP_TO_CLIENT_ENABLED is false or empty MS_FILES_BACKUP_TO_CLIENT_PATH2 ");
                        }

                        // The zip is archived only when the inserts and both ack passes succeeded;
                        // otherwise it goes to the exception folder.
                        if(isResolved && isTxnAckResolved && isMsgAckResolved){
                            // move to archive
                            Path pArchive = Paths.get(pZipFilePath.toString() + File.separator + "archive");
                            // A missing archive folder leaves the zip in place and still counted,
                            // so the method returns false.
                            if(Files.exists(pArchive)){
                                if(null != Files.move(zipFile, Paths.get(pArchive.toString() + File.separator + zipFile.getFileName().toString()))) {
                                    logger.info("Infomation: All completed, ZIP file archived. " + zipFile.getFileName());
                                    // Balances the count taken at the start of this zip.
                                    result--;
                                } else{
                                    logger.error("Exception: Archive failed. " + zipFile.getFileName());
                                }
                            }else{
                                logger.error("Exception: Archive folder not exist ");
                            }
                        }
                        else {
                            logger.error("Exception: not all XML files under ZIP successfully processed " + zipFile.getFileName());
                            // Unresolved zips are kept apart in the exception subfolder, and
                            // moving one there also balances the count.
                            Path pArchive = Paths.get(pZipFilePath.toString() + File.separator + "exception");
                            if(Files.exists(pArchive)){
                                if (null != Files.move(zipFile, Paths.get(pArchive.toString() + File.separator + zipFile.getFileName().toString()))) {
                                    logger.info("Moved exception file. " + zipFile.getFileName());
                                    // A zip moved to exception still balances the count, so an
                                    // unresolved but moved zip does not by itself make the method
                                    // return false.
                                    result--;
                                } else {
                                    logger.error("Exception: move exception file  failed. " + zipFile.getFileName());
                                }
                            }else{
                                logger.error("Exception: exception folder not exist ");
                            }
                        }
                    } catch (Exception ex) {
                        // This zip's uncommitted writes are rolled back, its count is left in
                        // place and the loop continues with the next entry.
                        logger.error(String.format("Zip file error: %s", zipFile.getFileName()), ex);
                        connection.rollback();
                    } finally {
                        connection.commit();
                    }
            }
        } catch (IOException ioException) {
            // Reached when the outbox folder itself cannot be listed or iterated.
            logger.error("Problem Outbox Folder not found!" + ioException);
            return false;
        } finally {
            // Auto-commit is restored on every exit, including the early false return and any
            // exception thrown by commit or rollback.
            connection.setAutoCommit(true);
        }
        if(0 == result) return  true;
        return false;
    }

    /**
     * Copies the zip into the client folder under a ".tmp" name and then renames it, so the final
     * name appears only after the full copy is in place. Because Files.copy and Files.move are
     * called without options, they throw FileAlreadyExistsException if the temporary file or the
     * final file already exists. The caller's per-file catch then rolls back that zip.
     */
    private void copyFileToClientPath(Path orginalFilePath, String clientTargetFileFolderName) throws IOException {

        Path pClientFolder = Paths.get(clientTargetFileFolderName);
        Path pTempTargetFolder = Paths.get(pClientFolder.toString() + File.separator + orginalFilePath.getFileName().toString()  + ".tmp");
        Path pTargetFolder = Paths.get(pClientFolder.toString() + File.separator + orginalFilePath.getFileName().toString());

        // A missing client folder is only logged; no exception is raised, so the zip can still be
        // archived.
        if(Files.exists(pClientFolder)){

            if(null != Files.copy(orginalFilePath, pTempTargetFolder)) {
                if(Files.exists(pTempTargetFolder)) {
                    if(null != Files.move(pTempTargetFolder, pTargetFolder)) {
                        logger.info("Client file renamed. " + pTargetFolder.getFileName());
                    }
                } else{
                    logger.error("Exception on client file copy. " + orginalFilePath.getFileName());
                }
            } else{
                logger.error("Exception on client file copy. " + orginalFilePath.getFileName());
            }
        } else{
            logger.error("Exception: client folder not exist ");
        }
    }

    /**
     * The ack helpers fetch their lookup connection through this method, so replacing the
     * connection changes both lookups and updates.
     */
    public Connection getConnection() {
        return connection;
    }

    /**
     * Replaces the connection used by all later calls; the DAO instance stays the same.
     */
    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /**
     * Acts only on SORD transactions and passes the description of the transaction's internal
     * state as the service-order status. A positive transaction row id is preferred; otherwise a
     * non-empty service id is used, and when neither is available nothing is updated. The
     * cancelable flag is passed to the DAO unchanged.
     */
    private void specialSneakyUpdateIfServiceOrder(MarketTransactionDto marketTransactionDto, boolean cancelable) {
        if(marketTransactionDto.getTransGroup() == AEMOTransactionGroup.SORD){
            ServiceOrderDetailsDAO sodd = new ServiceOrderDetailsDAO();
            String s = marketTransactionDto.getInternalState().getDesc();
            int x = marketTransactionDto.getTransactionRowId();
            // Row ids of zero or below are treated as having no stored row.
            if(x > 0) {
                sodd.updateServiceOrderStatusByTransactionRow(connection, x, s, cancelable);
                return;
            }
            String y = marketTransactionDto.getServiceId();
            // An empty service id gives the DAO nothing to match, so the method ends without any
            // update.
            if(null != y && !"".equalsIgnoreCase(y)){
                sodd.updateServiceOrderStatusByNMI(connection, y, s, cancelable);
                return;
            }
        }
    }
}
