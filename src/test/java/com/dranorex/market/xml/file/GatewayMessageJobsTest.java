/*
 * Runs the gateway jobs end to end against the database and the gateway folders from the test
 * base. `createXML` runs a creator for a group code or "ACK", and these write zipped messages into
 * `inbox`, the folder the tests read outgoing files from. `process` runs either the
 * MESSAGE_INCOMING import of zips or the TX_CODE_ACK handling. The zips and the ack files are read
 * from `outbox`, and NACK files from `nackFolder`; each handled file is moved to an archive or
 * exception subfolder. Outbound rows start in TX_CREATED with an empty tran id. The send job gives
 * each one an id of the form DRANOREX-TNS-<message number>-<position in message> and puts it in a
 * message DRANOREX-MSG-<n>. For that reason, the order of calls within a test fixes every id it
 * asserts.
 */
package com.dranorex.market.xml.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import aemo.asexml.Envelope;
import aemo.asexml.Header;
import aemo.asexml.TransactionPriority;
import aemo.asexml.TransactionStatus;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.common.UTBConstants;
import com.dranorex.market.common.UTBConstants.ResultCode;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;
import com.dranorex.market.transaction.aemo.proc.npnx.NotifiedPartyProcessor;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.xml.aemo.AEMOXMLProcessor;
import com.dranorex.market.xml.utils.XMLMgrUitls;
import com.dranorex.market.xml.utils.XMLZipUtils;

/**
 * The gateway jobs: sending outbound transactions, NPNX and acknowledgements,
 * importing inbound zips, gateway ack files and hub NACK files in their own folder.
 */
class GatewayMessageJobsTest extends MarketTestBase {

    /**
     * The NMI used as ServiceID on every outbound row and inside every NMI element, so imported
     * rows can be checked against it.
     */
    private static final String NMI = "4102000001";
    /**
     * The transactionID is left empty because the send job assigns it; the first test expects
     * DRANOREX-TNS-1-1.
     */
    private static final String CATS_CHANGE_REQUEST = "<Transaction transactionID=\"\" transactionDate=\"2024-05-01T10:00:00+10:00\">"
            + "<CATSChangeRequest><ChangeReasonCode>1000</ChangeReasonCode><ProposedDate>2024-05-10</ProposedDate>"
            + "<NMIStandingData xsi:type=\"ase:ElectricityStandingData\"><NMI checksum=\"7\">" + NMI + "</NMI></NMIStandingData>"
            + "</CATSChangeRequest></Transaction>";
    /**
     * The order number SO-1 is what the NPNX test expects to find copied into the notified-party
     * message.
     */
    private static final String SERVICE_ORDER_REQUEST = "<Transaction transactionID=\"\" transactionDate=\"2024-05-01T10:00:00+10:00\">"
            + "<ServiceOrderRequest><ActionType>New</ActionType><ServiceOrder><ServiceOrderNumber>SO-1</ServiceOrderNumber>"
            + "<NMI checksum=\"7\">" + NMI + "</NMI></ServiceOrder><AppointmentDetail><ScheduledDate>2024-05-20</ScheduledDate>"
            + "</AppointmentDetail></ServiceOrderRequest></Transaction>";

    // ---------------------------------------------------------------- send outbound

    @Test
    void sendsPendingOutboundTransactionsOfAGroupAsOneZippedMessage() throws Exception {
        // A null recipient; the header check below shows that a CATS message is still addressed to
        // NEMMCO.
        int rowId = addOutbound(AEMOTransactionGroup.CATS, CATS_CHANGE_REQUEST, null);

        assertEquals(ResultCode.SUCCESS, createXML("CATS"));

        // The zip is named after the lower-cased message id, so message 1 becomes
        // dranorex-msg-1.zip.
        assertEquals(List.of("dranorex-msg-1.zip"), names(inbox));
        String xml = XMLZipUtils.unZipWrapper(inbox.resolve("dranorex-msg-1.zip"));
        Envelope envelope = new XMLObjectConverter().XmlConvertEnvelope(xml);
        Header header = envelope.getHeader();
        assertEquals("DRANOREX", header.getFrom().getValue());
        assertEquals("NEMMCO", header.getTo().getValue());
        assertEquals("DRANOREX-MSG-1", header.getMessageID());
        assertEquals("CATS", header.getTransactionGroup().value());
        assertEquals(TransactionPriority.HIGH, header.getPriority());
        // Message 1 with a single transaction gives position 1, hence DRANOREX-TNS-1-1.
        assertEquals("DRANOREX-TNS-1-1", envelope.getTransactions().getTransaction().get(0).getTransactionID());
        assertTrue(xml.contains("<ChangeReasonCode>1000</ChangeReasonCode>"), xml);
        // The join on msg_row_id proves the transaction was linked to the message row it was sent
        // in and moved to MSG_SENT_TO_HUB.
        assertEquals("DRANOREX-TNS-1-1|MSG_SENT_TO_HUB|DRANOREX-MSG-1",
                value("SELECT CONCAT(t.tran_id, '|', t.internal_state, '|', m.msg_id) FROM tbl_MS_TRANSACTION t "
                        + "JOIN tbl_MS_MESSAGE m ON m.row_id = t.msg_row_id WHERE t.row_id = ?", rowId));
        // The stored filename has no .zip extension, and processed is 1 once the file has been
        // written.
        assertEquals("O|CATS|MSG_SENT_TO_HUB|1|NEMMCO|HIGH|dranorex-msg-1",
                value("SELECT CONCAT(msg_flow, '|', trans_group, '|', internal_state, '|', processed, '|', msg_to, '|', msg_priority, '|', filename) FROM tbl_MS_MESSAGE"));
        // The message row keeps exactly the XML that was zipped, so the stored copy and the sent
        // file cannot drift apart.
        assertEquals(xml, value("SELECT msg_payload FROM tbl_MS_MESSAGE"));
    }

    @Test
    void sendsOneMessagePerRecipientAndOnlyThePendingRowsOfItsGroup() throws Exception {
        // Two rows for ENERGEX and one for ACTEWMDP should give two messages. The CATS row must be
        // left untouched by a SORD run.
        addOutbound(AEMOTransactionGroup.SORD, SERVICE_ORDER_REQUEST, "ENERGEX");
        addOutbound(AEMOTransactionGroup.SORD, SERVICE_ORDER_REQUEST, "ENERGEX");
        addOutbound(AEMOTransactionGroup.SORD, SERVICE_ORDER_REQUEST, "ACTEWMDP");
        int catsRow = addOutbound(AEMOTransactionGroup.CATS, CATS_CHANGE_REQUEST, null);

        createXML("SORD");

        assertEquals(2, names(inbox).size());
        // The rows are grouped per recipient: ACTEWMDP's message holds 1 transaction and ENERGEX's
        // holds 2.
        assertEquals(List.of("ACTEWMDP|1", "ENERGEX|2"),
                column("SELECT CONCAT(m.msg_to, '|', COUNT(*)) FROM tbl_MS_TRANSACTION t JOIN tbl_MS_MESSAGE m ON m.row_id = t.msg_row_id "
                        + "WHERE t.internal_state = 'MSG_SENT_TO_HUB' GROUP BY m.msg_to ORDER BY m.msg_to"));
        // Only rows of the requested group are sent.
        assertEquals("TX_CREATED", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE row_id = ?", catsRow));
    }

    @Test
    void unreadablePayloadIsRetriedForADayThenSetToErrorAndNoEmptyMessageIsLeft() throws Exception {
        int young = addOutbound(AEMOTransactionGroup.CATS, "<Transaction><Broken>", null);
        int old = addOutbound(AEMOTransactionGroup.CATS, "<Transaction><Broken>", null);
        // Moves the second row's date_added two days back, past the retry window, while the first
        // stays inside it.
        update("UPDATE tbl_MS_TRANSACTION SET date_added = DATEADD(DAY, -2, date_added) WHERE row_id = ?", old);

        createXML("CATS");

        // A row that cannot be parsed and is still young stays TX_CREATED, so the next run retries
        // it; the older one is given up as TX_ERROR.
        assertEquals("TX_CREATED", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE row_id = ?", young));
        assertEquals("TX_ERROR", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE row_id = ?", old));
        // With every payload failing, no message row and no zip are left behind.
        assertEquals("0", value("SELECT COUNT(*) FROM tbl_MS_MESSAGE"));
        assertEquals(List.of(), names(inbox));
    }

    // ---------------------------------------------------------------- NPNX

    @Test
    void notifiedPartyWaitsForItsServiceOrderToBeSentThenCarriesIt() throws Exception {
        int sordRow = addOutbound(AEMOTransactionGroup.SORD, SERVICE_ORDER_REQUEST, "ENERGEX");
        // Creates an NPNX row for ACTEWMDP that refers to the SORD row.
        new NotifiedPartyProcessor().createTransaction(con, sordRow, List.of("ACTEWMDP"));

        createXML("NPNX");
        // Until the SORD row is sent, the NPNX row waits in INIT with the SORD row id in
        // tran_code, and nothing is written.
        assertEquals("INIT|" + sordRow, value("SELECT CONCAT(internal_state, '|', tran_code) FROM tbl_MS_TRANSACTION WHERE trans_group = 'NPNX'"));
        assertEquals(List.of(), names(inbox));

        // The order matters: SORD has to be sent before the NPNX run can find the tran id it must
        // quote.
        createXML("SORD");
        createXML("NPNX");

        String sordTranId = value("SELECT tran_id FROM tbl_MS_TRANSACTION WHERE row_id = ?", sordRow);
        // Once sent, the NPNX row's tran_code is cleared.
        assertEquals("MSG_SENT_TO_HUB|", value("SELECT CONCAT(internal_state, '|', tran_code) FROM tbl_MS_TRANSACTION WHERE trans_group = 'NPNX'"));
        String npnxZip = value("SELECT filename FROM tbl_MS_MESSAGE WHERE trans_group = 'NPNX' AND msg_to = 'ACTEWMDP'") + ".zip";
        String xml = XMLZipUtils.unZipWrapper(inbox.resolve(npnxZip));
        // Only the RefTransaction part is checked, so that the tran id and order number are found
        // inside the notified section.
        String notified = xml.substring(xml.indexOf("<RefTransaction>"));
        assertTrue(notified.contains("<TransactionNotified transactionID=\"" + sordTranId + "\""), xml);
        assertTrue(notified.contains("<ServiceOrderNumber>SO-1</ServiceOrderNumber>"), xml);
    }

    // ---------------------------------------------------------------- send acknowledgements

    @Test
    void sendsPendingTransactionAcknowledgementsOncePerSenderAndGroup() throws Exception {
        // Two acks to the same sender in the same group, and one to another sender and group,
        // should give exactly two messages.
        int first = addInboundWithAck("MDP-1", "MTRD", "ACTEWMDP", TransactionStatus.ACCEPT);
        int second = addInboundWithAck("MDP-2", "MTRD", "ACTEWMDP", TransactionStatus.REJECT);
        int other = addInboundWithAck("LNSP-1", "OWNX", "ENERGEX", TransactionStatus.ACCEPT);

        assertEquals(ResultCode.SUCCESS, createXML("ACK"));

        assertEquals(2, names(inbox).size());
        String msgId = value("SELECT msg_id FROM tbl_MS_MESSAGE WHERE msg_to = 'ACTEWMDP'");
        // The message number is the part after the last hyphen of the message id.
        String msgNo = msgId.substring(msgId.lastIndexOf('-') + 1);
        Envelope envelope = new XMLObjectConverter().XmlConvertEnvelope(
                XMLZipUtils.unZipWrapper(inbox.resolve(value("SELECT filename FROM tbl_MS_MESSAGE WHERE msg_id = ?", msgId) + ".zip")));
        assertEquals("MTRD", envelope.getHeader().getTransactionGroup().value());
        assertEquals("ACTEWMDP", envelope.getHeader().getTo().getValue());
        List<aemo.asexml.TransactionAcknowledgement> acks = envelope.getAcknowledgements().getTransactionAcknowledgement();
        assertEquals(List.of("MDP-1:ACCEPT", "MDP-2:REJECT"),
                acks.stream().map(a -> a.getInitiatingTransactionID() + ":" + a.getStatus()).collect(Collectors.toList()));
        // Each receiptID is DRANOREX-<message number>-<position>; the second ack in the message
        // ends in -2.
        assertTrue(value("SELECT ack_payload FROM tbl_MS_TRANSACTION WHERE row_id = ?", second).contains("receiptID=\"DRANOREX-" + msgNo + "-2\""));
        assertEquals("ACK|MSG_SENT_TO_HUB|1", value("SELECT CONCAT(type, '|', internal_state, '|', processed) FROM tbl_MS_MESSAGE WHERE msg_id = ?", msgId));
        // Both MTRD rows point ack_msg_row_id at the same ACK message.
        assertEquals(List.of(msgId, msgId), column("SELECT m.msg_id FROM tbl_MS_TRANSACTION t JOIN tbl_MS_MESSAGE m ON m.row_id = t.ack_msg_row_id "
                + "WHERE t.row_id IN (?, ?)", first, second));
        // The OWNX ack went in a separate message of its own group.
        assertEquals("OWNX", value("SELECT m.trans_group FROM tbl_MS_TRANSACTION t JOIN tbl_MS_MESSAGE m ON m.row_id = t.ack_msg_row_id WHERE t.row_id = ?", other));

        // A second run finds nothing pending, so no new file appears.
        createXML("ACK");
        assertEquals(2, names(inbox).size());
    }

    // ---------------------------------------------------------------- import inbound zips

    @Test
    void importsInboundMessagesOfEveryGroupWithTheirFields() throws Exception {
        // One zip per group, covering every group the import handles.
        String nmiXml = "<NMI checksum=\"7\">" + NMI + "</NMI>";
        String esd = "<NMIStandingData xsi:type=\"ase:ElectricityStandingData\">" + nmiXml + "</NMIStandingData>";
        drop("CATS", "AEMO-1", "NEMMCO", "High",
                tx("C-1", null, "<CATSNotification><Role>FRMP</Role><ChangeRequest><RequestID>7001</RequestID><ChangeStatusCode>COM</ChangeStatusCode>"
                        + "<ChangeData>" + esd + "<ChangeReasonCode>1000</ChangeReasonCode></ChangeData></ChangeRequest></CATSNotification>")
                + tx("C-2", "DRANOREX-TNS-5-1", "<CATSChangeResponse><RequestID>7002</RequestID></CATSChangeResponse>"));
        drop("NMID", "AEMO-2", "NEMMCO", "High", tx("N-1", "DRANOREX-TNS-6-1", "<NMIStandingDataResponse>" + esd + "</NMIStandingDataResponse>"));
        drop("SORD", "LNSP-3", "ENERGEX", "Medium", tx("S-1", "DRANOREX-TNS-7-1",
                "<ServiceOrderResponse><ServiceOrder><ServiceOrderNumber>SO-1</ServiceOrderNumber>" + nmiXml + "</ServiceOrder><ResponseType>Initial</ResponseType></ServiceOrderResponse>"));
        drop("CUST", "LNSP-4", "ENERGEX", "Medium", tx("U-1", null, "<CustomerDetailsRequest>" + nmiXml + "</CustomerDetailsRequest>")
                + tx("U-2", null, "<CustomerDetailsNotification><Customer>" + nmiXml + "</Customer></CustomerDetailsNotification>")
                + tx("U-3", null, "<LifeSupportRequest>" + nmiXml + "</LifeSupportRequest>")
                + tx("U-4", null, "<LifeSupportNotification><LifeSupportData>" + nmiXml + "</LifeSupportData></LifeSupportNotification>"));
        drop("SITE", "LNSP-5", "ENERGEX", "Medium", tx("T-1", null, "<SiteAccessRequest>" + nmiXml + "</SiteAccessRequest>")
                + tx("T-2", null, "<AmendMeterRouteDetails><AmendSiteAccessDetails>" + nmiXml + "<AccessDetail>Dog</AccessDetail></AmendSiteAccessDetails></AmendMeterRouteDetails>"));
        drop("MTRD", "MDP-6", "ACTEWMDP", "Medium", tx("M-1", null, "<MeterDataNotification><CSVIntervalData>100,NEM12</CSVIntervalData></MeterDataNotification>"));
        drop("OWNP", "LNSP-7", "ENERGEX", "Low", tx("O-1", null, "<OneWayNotification><CSVNotificationDetail>MXN</CSVNotificationDetail></OneWayNotification>"));
        drop("OWNX", "LNSP-8", "ENERGEX", "Low", tx("X-1", null, "<MeterFaultAndIssueNotification>" + nmiXml + "</MeterFaultAndIssueNotification>"));

        // The expected rows below show the derivations made on import. Rows with an initiating id
        // land in RESP_RECVD_FROM_RECIPIENT and the rest in MSG_RCVD_FROM_HUB. tran_code is the
        // ChangeReasonCode for a CATS notification and a short code per element for CUST and SITE,
        // for example CDR for CustomerDetailsRequest. Priority is upper-cased.
        assertEquals(ResultCode.SUCCESS, process(UTBConstants.MESSAGE_INCOMING));

        // tran id | initiating id | NMI | tran code | CR request id | state | from | to | priority | message | group
        assertEquals(List.of(
                "C-1||" + NMI + "|1000|7001|MSG_RCVD_FROM_HUB|NEMMCO|DRANOREX|HIGH|AEMO-1|CATS",
                "C-2|DRANOREX-TNS-5-1|||7002|RESP_RECVD_FROM_RECIPIENT|NEMMCO|DRANOREX|HIGH|AEMO-1|CATS",
                "M-1|||||MSG_RCVD_FROM_HUB|ACTEWMDP|DRANOREX|MEDIUM|MDP-6|MTRD",
                "N-1|DRANOREX-TNS-6-1|" + NMI + "|||RESP_RECVD_FROM_RECIPIENT|NEMMCO|DRANOREX|HIGH|AEMO-2|NMID",
                "O-1|||||MSG_RCVD_FROM_HUB|ENERGEX|DRANOREX|LOW|LNSP-7|OWNP",
                "S-1|DRANOREX-TNS-7-1|" + NMI + "|||RESP_RECVD_FROM_RECIPIENT|ENERGEX|DRANOREX|MEDIUM|LNSP-3|SORD",
                "T-1||" + NMI + "|SAR||MSG_RCVD_FROM_HUB|ENERGEX|DRANOREX|MEDIUM|LNSP-5|SITE",
                "T-2||" + NMI + "|SAN||MSG_RCVD_FROM_HUB|ENERGEX|DRANOREX|MEDIUM|LNSP-5|SITE",
                "U-1||" + NMI + "|CDR||MSG_RCVD_FROM_HUB|ENERGEX|DRANOREX|MEDIUM|LNSP-4|CUST",
                "U-2||" + NMI + "|CDN||MSG_RCVD_FROM_HUB|ENERGEX|DRANOREX|MEDIUM|LNSP-4|CUST",
                "U-3||" + NMI + "|LSR||MSG_RCVD_FROM_HUB|ENERGEX|DRANOREX|MEDIUM|LNSP-4|CUST",
                "U-4||" + NMI + "|LSN||MSG_RCVD_FROM_HUB|ENERGEX|DRANOREX|MEDIUM|LNSP-4|CUST",
                "X-1|||||MSG_RCVD_FROM_HUB|ENERGEX|DRANOREX|LOW|LNSP-8|OWNX"),
                column("SELECT CONCAT(t.tran_id, '|', t.initiating_tran_id, '|', t.ServiceID, '|', t.tran_code, '|', t.cr_request_id, '|', t.internal_state, '|', "
                        + "t.from_participant_id, '|', t.to_participant_id, '|', t.msg_priority, '|', m.msg_id, '|', t.trans_group) "
                        + "FROM tbl_MS_TRANSACTION t JOIN tbl_MS_MESSAGE m ON m.row_id = t.msg_row_id WHERE t.msg_flow = 'I' AND m.msg_flow = 'I' ORDER BY t.tran_id"));
        // Payload detail beyond the parsed fields is kept in the stored transaction payload.
        assertTrue(value("SELECT payload FROM tbl_MS_TRANSACTION WHERE tran_id = 'T-2'").contains("<AccessDetail>Dog</AccessDetail>"));
        // The message filename is the lower-cased message id without its extension.
        assertEquals("mdp-6|MTRD|MSG_RCVD_FROM_HUB|ACTEWMDPB2B", value("SELECT CONCAT(filename, '|', trans_group, '|', internal_state, '|', msg_security_context) "
                + "FROM tbl_MS_MESSAGE WHERE msg_id = 'MDP-6'"));
        // All eight imported zips leave the folder and end up in archive.
        assertEquals(List.of(), names(outbox));
        assertEquals(8, names(outbox.resolve("archive")).size());
    }

    @Test
    void aMessageIdAlreadyStoredIsNotImportedAgainAndItsFileStays() throws Exception {
        String body = tx("X-1", null, "<MeterFaultAndIssueNotification><NMI>" + NMI + "</NMI></MeterFaultAndIssueNotification>");
        drop("OWNX", "LNSP-8", "ENERGEX", "Low", body);
        process(UTBConstants.MESSAGE_INCOMING);
        // The same message id is sent again under a different file name.
        dropInbound("lnsp-8-resent", message("OWNX", "LNSP-8", "ENERGEX", "Low", body));

        process(UTBConstants.MESSAGE_INCOMING);

        // The duplicate adds neither a message nor a transaction.
        assertEquals("1|1", value("SELECT CONCAT((SELECT COUNT(*) FROM tbl_MS_MESSAGE), '|', (SELECT COUNT(*) FROM tbl_MS_TRANSACTION))"));
        // The duplicate file is neither archived nor deleted.
        assertEquals(List.of("lnsp-8-resent.zip"), names(outbox));
    }

    @Test
    void aFileThatFailsPartWayIsStoredWholeOnTheNextRun() throws Exception {
        // a partial copy left in the client folder fails the file after its rows were inserted
        Path client = gateway.resolve("client");
        // A leftover .tmp of the same name in the client backup outbox makes the backup step fail
        // once the rows are already inserted. The two settings below turn that backup on and point
        // it at this folder.
        Path leftover = Files.createDirectories(client.resolve(MessageTransactionService.OUTBOX_FOLDER)).resolve("lnsp-8.zip.tmp");
        Files.writeString(leftover, "");
        update("UPDATE tbl_MS_REF_INI_SETTINGS SET ItemValue = 'Y' WHERE ItemKey = 'MS_FILES_BACKUP_TO_CLIENT_ENABLED'");
        update("UPDATE tbl_MS_REF_INI_SETTINGS SET ItemValue = ? WHERE ItemKey = 'MS_FILES_BACKUP_TO_CLIENT_PATH1'", client.toString());
        drop("OWNX", "LNSP-8", "ENERGEX", "Low", tx("X-1", null, "<MeterFaultAndIssueNotification/>") + tx("X-2", null, "<MeterFaultAndIssueNotification/>"));
        String counts = "SELECT CONCAT((SELECT COUNT(*) FROM tbl_MS_MESSAGE), '|', (SELECT COUNT(*) FROM tbl_MS_TRANSACTION))";

        process(UTBConstants.MESSAGE_INCOMING);
        // Counts of 0|0 show that the rows inserted before the failure were not kept, and the zip
        // stays for another attempt.
        assertEquals("0|0", value(counts));
        assertEquals(List.of("lnsp-8.zip"), names(outbox));

        Files.delete(leftover);
        // With the leftover gone, the same file imports whole: one message with two transactions.
        process(UTBConstants.MESSAGE_INCOMING);
        assertEquals("1|2", value(counts));
        assertEquals(List.of("lnsp-8.zip"), names(outbox.resolve("archive")));
    }

    @Test
    void idsContainingASchemaVersionNameAreStoredAsSent() throws Exception {
        // Ids containing "r35" are stored unchanged.
        drop("OWNX", "ENERGEX-r35-1", "ENERGEX", "Low", tx("X-r35-1", null, "<MeterFaultAndIssueNotification/>"));

        process(UTBConstants.MESSAGE_INCOMING);

        assertEquals("ENERGEX-r35-1|X-r35-1", value("SELECT CONCAT(m.msg_id, '|', t.tran_id) FROM tbl_MS_TRANSACTION t JOIN tbl_MS_MESSAGE m ON m.row_id = t.msg_row_id"));
    }

    @Test
    void aTransactionTheDatabaseRefusesSendsTheFileToTheExceptionFolder() throws Exception {
        Files.createDirectories(outbox.resolve("exception"));
        // The second transaction has an id of over a hundred characters, which the database
        // refuses.
        drop("OWNX", "LNSP-8", "ENERGEX", "Low", tx("X-1", null, "<MeterFaultAndIssueNotification/>")
                + tx("X-2-" + "9".repeat(100), null, "<MeterFaultAndIssueNotification/>"));

        process(UTBConstants.MESSAGE_INCOMING);

        // X-1, inserted before the refused row, is still kept, while the file goes to exception
        // rather than archive.
        assertEquals(List.of("X-1"), column("SELECT tran_id FROM tbl_MS_TRANSACTION"));
        assertEquals(List.of("lnsp-8.zip"), names(outbox.resolve("exception")));
        assertEquals(List.of(), names(outbox.resolve("archive")));
    }

    @Test
    void acknowledgementsCarriedInAnInboundZipAreApplied() throws Exception {
        addOutbound(AEMOTransactionGroup.SORD, SERVICE_ORDER_REQUEST, "ENERGEX");
        createXML("SORD");
        // `message` with null transactions yields an empty Transactions element, which is replaced
        // here by acknowledgements. The message ack is Accept and the transaction ack is Reject.
        dropInbound("energex-9", message("SORD", "ENERGEX-9", "ENERGEX", "Medium", null)
                .replace("<Transactions></Transactions>", acks("DRANOREX-MSG-1", "Accept", "DRANOREX-TNS-1-1", "Reject")));

        process(UTBConstants.MESSAGE_INCOMING);

        // The transaction Reject gives NTACK_FROM_RECIPIENT, and the message Accept gives
        // MACK_FROM_RECIPIENT.
        assertEquals("NTACK_FROM_RECIPIENT", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE tran_id = 'DRANOREX-TNS-1-1'"));
        assertEquals("MACK_FROM_RECIPIENT", value("SELECT internal_state FROM tbl_MS_MESSAGE WHERE msg_id = 'DRANOREX-MSG-1'"));
        // The carrying zip is itself stored as an inbound message.
        assertEquals("I|MSG_RCVD_FROM_HUB", value("SELECT CONCAT(msg_flow, '|', internal_state) FROM tbl_MS_MESSAGE WHERE msg_id = 'ENERGEX-9'"));
        assertEquals(List.of("energex-9.zip"), names(outbox.resolve("archive")));
    }

    // ---------------------------------------------------------------- gateway ack files

    @Test
    void gatewayAckFileCompletesTheRoundTripOfASentMessage() throws Exception {
        int rowId = addOutbound(AEMOTransactionGroup.CATS, CATS_CHANGE_REQUEST, null);
        createXML("CATS");
        String tranId = value("SELECT tran_id FROM tbl_MS_TRANSACTION WHERE row_id = ?", rowId);
        // The ack file goes into the same folder the import reads zips from.
        writeAckFile("dranorex-msg-1.ack", envelopeOf("CATS", acks("DRANOREX-MSG-1", "Accept", tranId, "Accept")));

        assertEquals(ResultCode.SUCCESS, process(UTBConstants.TX_CODE_ACK));

        assertEquals("TACK_FROM_RECIPIENT", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE row_id = ?", rowId));
        // The transaction's ack_payload holds just its own TransactionAcknowledgement element.
        assertTrue(value("SELECT ack_payload FROM tbl_MS_TRANSACTION WHERE row_id = ?", rowId).startsWith("<TransactionAcknowledgement initiatingTransactionID=\"" + tranId + "\""));
        assertEquals("MACK_FROM_RECIPIENT", value("SELECT internal_state FROM tbl_MS_MESSAGE WHERE msg_id = 'DRANOREX-MSG-1'"));
        assertTrue(value("SELECT ack_payload FROM tbl_MS_MESSAGE WHERE msg_id = 'DRANOREX-MSG-1'").contains("<MessageAcknowledgement"));
        assertEquals(List.of(), names(outbox));
        assertEquals(List.of("dranorex-msg-1.ack"), names(outbox.resolve("archive")));
    }

    @Test
    void rejectAndPartialAcksGiveTheNegativeStatesAndAnUnknownIdKeepsTheFile() throws Exception {
        addOutbound(AEMOTransactionGroup.SORD, SERVICE_ORDER_REQUEST, "ENERGEX");
        addOutbound(AEMOTransactionGroup.SORD, SERVICE_ORDER_REQUEST, "ENERGEX");
        createXML("SORD");
        // The message Reject gives NMACK, and both Partial and Reject give NTACK for the two
        // transactions.
        writeAckFile("a.ack", envelopeOf("SORD", acks("DRANOREX-MSG-1", "Reject", "DRANOREX-TNS-1-1", "Partial")
                .replace("</Acknowledgements>", ack("DRANOREX-TNS-1-2", "Reject") + "</Acknowledgements>")));
        // b.ack names a tran id that matches nothing, so the file is expected to stay where it
        // was.
        writeAckFile("b.ack", envelopeOf("SORD", "<Acknowledgements>" + ack("UNKNOWN-TNS-1", "Accept") + "</Acknowledgements>"));

        process(UTBConstants.TX_CODE_ACK);

        assertEquals(List.of("NTACK_FROM_RECIPIENT", "NTACK_FROM_RECIPIENT"), column("SELECT internal_state FROM tbl_MS_TRANSACTION ORDER BY row_id"));
        assertEquals("NMACK_FROM_RECIPIENT", value("SELECT internal_state FROM tbl_MS_MESSAGE WHERE msg_id = 'DRANOREX-MSG-1'"));
        assertEquals(List.of("a.ack"), names(outbox.resolve("archive")));
        assertEquals(List.of("b.ack"), names(outbox));
    }

    @Test
    void aRecipientAckWithARejectCarryingAnEventIsNoHubNack() throws Exception {
        addOutbound(AEMOTransactionGroup.SORD, SERVICE_ORDER_REQUEST, "ENERGEX");
        createXML("SORD");
        // The Event is nested inside the transaction ack, not the message ack, so the message
        // still ends in MACK rather than a hub NACK state.
        writeAckFile("dranorex-msg-1.ack", envelopeOf("SORD", acks("DRANOREX-MSG-1", "Accept", "DRANOREX-TNS-1-1", "Reject").replace("\"Reject\"/>",
                "\"Reject\"><ase:Event severity=\"Error\"><Code description=\"Bad NMI\">1001</Code><Explanation>x</Explanation></ase:Event></TransactionAcknowledgement>")));

        process(UTBConstants.TX_CODE_ACK);

        assertEquals("NTACK_FROM_RECIPIENT", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE tran_id = 'DRANOREX-TNS-1-1'"));
        assertEquals("MACK_FROM_RECIPIENT", value("SELECT internal_state FROM tbl_MS_MESSAGE WHERE msg_id = 'DRANOREX-MSG-1'"));
    }

    // ---------------------------------------------------------------- hub NACK files

    @Test
    void hubNackMarksTheMessageAndItsWaitingTransactionsAndNotesTheContactLog() throws Exception {
        // A customer, a service and a CON service instance let the NACK's contact log entry name
        // custno 100 and the service row.
        update("INSERT INTO customer (custno, groupno, status, category) VALUES (100, 1, 'A', 'R')");
        update("INSERT INTO tbl_MS_SERVICE (ServiceID, ServiceID_checksum) VALUES (?, 7)", NMI);
        int serviceRow = Integer.parseInt(value("SELECT row_id FROM tbl_MS_SERVICE WHERE ServiceID = ?", NMI));
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, lineseqno, status_internal, FromDate) VALUES (?, 100, 1, 'CON', '2024-01-01')", serviceRow);
        int waiting = addOutbound(AEMOTransactionGroup.CATS, CATS_CHANGE_REQUEST, null);
        int acked = addOutbound(AEMOTransactionGroup.CATS, CATS_CHANGE_REQUEST, null);
        createXML("CATS");
        // Marks one of the two sent rows as already acknowledged, so the NACK should leave it
        // alone.
        update("UPDATE tbl_MS_TRANSACTION SET internal_state = 'TACK_FROM_RECIPIENT' WHERE row_id = ?", acked);
        String nack = envelopeOf("CATS", "<Acknowledgements><MessageAcknowledgement initiatingMessageID=\"DRANOREX-MSG-1\" receiptID=\"N1\" "
                + "receiptDate=\"2024-05-01T10:00:00+10:00\" status=\"Reject\"><ase:Event severity=\"Error\"><Code description=\"Invalid message\">1002</Code>"
                + "<Explanation>Schema failure</Explanation></ase:Event></MessageAcknowledgement></Acknowledgements>");
        // NACK files are read from their own folder, not the outbox.
        Files.writeString(nackFolder.resolve("dranorex-msg-1.ack"), nack);

        assertEquals(ResultCode.SUCCESS, process(UTBConstants.TX_CODE_ACK));

        assertEquals("MSG_NACK_FROM_HUB", value("SELECT internal_state FROM tbl_MS_MESSAGE WHERE msg_id = 'DRANOREX-MSG-1'"));
        assertEquals("MSG_NACK_FROM_HUB", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE row_id = ?", waiting));
        assertEquals("TACK_FROM_RECIPIENT", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE row_id = ?", acked));
        // The waiting row keeps the whole NACK envelope as its ack payload.
        assertEquals(nack, value("SELECT ack_payload FROM tbl_MS_TRANSACTION WHERE row_id = ?", waiting));
        // Only the waiting transaction gets a note.
        assertEquals(List.of("100|" + serviceRow + "|NACK received for transactionId (DRANOREX-TNS-1-1)"),
                column("SELECT CONCAT(custno, '|', service_id, '|', notes) FROM tbl_MS_CONTACT_LOG"));
        assertEquals(List.of("dranorex-msg-1.ack"), names(nackFolder.resolve("archive")));
    }

    // ---------------------------------------------------------------- fixture

    private ResultCode createXML(String code) {
        return new AEMOXMLProcessor(config).getXML(code).create();
    }

    private ResultCode process(String code) {
        return new AEMOTransactionProcessor(config).getTransaction(code).process();
    }

    /** An OUTBOUND row as the creators add it (TX_CREATED); returns its row id. */
    private int addOutbound(AEMOTransactionGroup group, String payload, String to) {
        MarketTransactionDto tx = new MarketTransactionDto();
        tx.setTransGroup(group);
        tx.setTranId("");
        tx.setServiceId(NMI);
        tx.setPayload(payload);
        tx.setAddedBy("system_user");
        tx.setFromParticipantId("DRANOREX");
        tx.setToParticipantId(to);
        // The DAO inserts the row in TX_CREATED and returns its row id. The recipient may be null,
        // as for CATS.
        return new MessageTransactionDAO().addMarketOutboundTransaction(con, tx);
    }

    /** A processed INBOUND row holding the acknowledgement to reply with; returns its row id. */
    private int addInboundWithAck(String tranId, String group, String from, TransactionStatus status) throws Exception {
        // Builds the reply acknowledgement with the same helper the application uses, for a
        // completed inbound row.
        update("INSERT INTO tbl_MS_TRANSACTION (trans_group, tran_id, msg_flow, ServiceID, internal_state, from_participant_id, "
                + "to_participant_id, msg_priority, ack_payload) VALUES (?, ?, 'I', ?, 'TX_COMPLETE', ?, 'DRANOREX', 'MEDIUM', ?)",
                group, tranId, NMI, from, XMLMgrUitls.getTransactionAcknowledgementXML(tranId, status));
        return Integer.parseInt(value("SELECT row_id FROM tbl_MS_TRANSACTION WHERE tran_id = ?", tranId));
    }

    private void drop(String group, String msgId, String from, String priority, String transactions) {
        // The file is named after the lower-cased message id, for example LNSP-8 gives lnsp-8.
        dropInbound(msgId.toLowerCase(), message(group, msgId, from, priority, transactions));
    }

    /** A gateway ack or NACK file: a message from NEMMCO holding only acknowledgements. */
    private static String envelopeOf(String group, String acknowledgements) {
        // Every ack file comes from NEMMCO with message id NEMMCO-ACK-1. Only the acknowledgements
        // inside it differ.
        return message(group, "NEMMCO-ACK-1", "NEMMCO", "High", null).replace("<Transactions></Transactions>", acknowledgements);
    }

    private static String acks(String msgId, String msgStatus, String tranId, String tranStatus) {
        return "<Acknowledgements><MessageAcknowledgement initiatingMessageID=\"" + msgId + "\" receiptID=\"R1\" receiptDate=\"2024-05-01T10:00:00+10:00\" status=\""
                + msgStatus + "\"/>" + ack(tranId, tranStatus) + "</Acknowledgements>";
    }

    private static String ack(String tranId, String status) {
        return "<TransactionAcknowledgement initiatingTransactionID=\"" + tranId + "\" receiptID=\"R-" + tranId
                + "\" receiptDate=\"2024-05-01T10:00:00+10:00\" status=\"" + status + "\"/>";
    }

    private static String tx(String id, String initiatingId, String payload) {
        // The initiatingTransactionID attribute is left out entirely when the id is null, which
        // makes the transaction unsolicited rather than a response.
        return "<Transaction transactionID=\"" + id + "\" transactionDate=\"2024-05-01T10:00:00+10:00\""
                + (initiatingId == null ? "" : " initiatingTransactionID=\"" + initiatingId + "\"") + ">" + payload + "</Transaction>";
    }

    private void writeAckFile(String name, String xml) throws Exception {
        Files.writeString(outbox.resolve(name), xml);
    }

    private static List<String> names(Path dir) throws Exception {
        // Lists only regular files, sorted by name, so the archive and exception subfolders are
        // ignored and list comparisons are stable.
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(Files::isRegularFile).map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList());
        }
    }
}
