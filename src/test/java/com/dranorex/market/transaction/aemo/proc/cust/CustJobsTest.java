/*
 * Exercises the CUST transaction flow end to end against the test database from MarketTestBase.
 * Each test seeds a customer with customer() and sometimes lifeSupport(). Inbound messages are fed
 * through receive(), which also runs the import job "I", before run("CUST") processes them. Manual
 * request, notification and reconciliation classes are called directly with the shared connection
 * con. Results are checked through transaction states, acknowledgement payloads, outbound rows in
 * OUTBOUND order and open contact log tasks, and sendCust() then builds the outgoing zip and reads
 * it back from inbox.
 */
package com.dranorex.market.transaction.aemo.proc.cust;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import aemo.asexml.CustomerDetailsRequest;
import aemo.asexml.LifeSupportRequest;
import aemo.asexml.UpdateReason;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.dto.CustomerDetailsDto;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.aemo.AEMOXMLProcessor;
import com.dranorex.market.xml.utils.XMLMgrUitls;
import com.dranorex.market.xml.utils.XMLZipUtils;

/**
 * CUST jobs: the "CUST" batch answering requests and storing received life support
 * notifications, and the manual outbound requests and notifications.
 */
class CustJobsTest extends MarketTestBase {

    /**
     * Every seeded service row and most payloads use this NMI, so lookups by NMI find customer
     * 100.
     */
    static final String NMI = "6001234567";
    /**
     * Yields one "code|to|initiating|priority" string per outbound row in insertion order.
     * COALESCE turns a missing initiating transaction into an empty field, so a manual send reads
     * like "CDR|LNSP1||MEDIUM".
     */
    static final String OUTBOUND = "SELECT CONCAT(tran_code, '|', to_participant_id, '|', COALESCE(initiating_tran_id, ''), '|', msg_priority) "
            + "FROM tbl_MS_TRANSACTION WHERE msg_flow = 'O' ORDER BY row_id";

    /**
     * Incremented before use, so the first message of a test is LNSP1-MSG-1. JUnit 5 creates a new
     * instance for each test method by default, so the count restarts in each test.
     */
    private int messages;

    @Test
    void custBatchAnswersCustomerDetailsAndLifeSupportRequests() throws Exception {
        customer();
        // an account holder contact listed before the life support one
        update("INSERT INTO customer_additional_me (custno, contact_type, contact_firstname) VALUES (100, 'ACCH', 'Bob')");
        lifeSupport();
        // The assertion below expects card type 2 to appear as "Pension Card" in the notification.
        update("INSERT INTO concession_cards (custno, card_no, card_type) VALUES (100, '012345678A', 2)");
        // A fixed modification time lets the CDN's LastModifiedDateTime be checked exactly.
        update("UPDATE customer SET date_modified = '2024-03-04 15:30:00' WHERE custno = 100");
        // One message carries three transactions, numbered T1 to T3 in argument order: a details
        // request, a life support request and a notification.
        receive("<CustomerDetailsRequest><NMI checksum=\"1\">" + NMI + "</NMI></CustomerDetailsRequest>",
                "<LifeSupportRequest><NMI checksum=\"1\">" + NMI + "</NMI></LifeSupportRequest>",
                "<CustomerDetailsNotification><Customer><NMI checksum=\"1\">" + NMI + "</NMI><MovementType>Update</MovementType></Customer></CustomerDetailsNotification>");

        run("CUST");

        // a notification is no request: skipped, not acknowledged
        assertEquals(List.of("T1|TX_COMPLETE", "T2|TX_COMPLETE", "T3|TX_SKIPPED"), inboundStates());
        assertNull(value("SELECT ack_payload FROM tbl_MS_TRANSACTION WHERE tran_id = 'T3'"));
        assertTrue(value("SELECT ack_payload FROM tbl_MS_TRANSACTION WHERE tran_id = 'T1'").contains("status=\"Accept\""));
        // Each reply names the request it answers in initiating_tran_id. The details reply goes at
        // MEDIUM priority and the life support reply at HIGH.
        assertEquals(List.of("CDN|LNSP1|T1|MEDIUM", "LSN|LNSP1|T2|HIGH"), column(OUTBOUND));
        assertTrue(outboundPayload("CDN").contains("<GivenName>John</GivenName>"));
        // Whitespace between tags is removed first, so the check does not depend on how the XML is
        // indented.
        assertTrue(outboundPayload("CDN").replaceAll(">\\s+<", "><").contains("<Number>012345678A</Number><RebateType>Pension Card</RebateType>"));
        assertTrue(outboundPayload("CDN").contains("<LastModifiedDateTime>2024-03-04T15:30:00"));
        assertTrue(outboundPayload("LSN").contains("<Equipment>Ventilator</Equipment>"));
        assertEquals(1, tasks("Customer details response sent%"));
        assertEquals(1, tasks("Life support status request received%"));
        // A life support notification sent by the batch records SystemUser as the sender.
        assertEquals("SystemUser", value("SELECT NotificationSentBy FROM tbl_MS_CUSOMER_LIFESUPPORT WHERE custNo = 100"));
    }

    @Test
    void customerDetailsRequestThatCannotBeAnsweredIsRejected() throws Exception {
        customer();
        // another retailer is the FRMP
        update("UPDATE tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS SET ParticipantID = 'OTHER' WHERE Role = 'FRMP'");
        receive("<CustomerDetailsRequest><NMI checksum=\"1\">" + NMI + "</NMI></CustomerDetailsRequest>");
        run("CUST");
        // Not being the FRMP makes the request fail (TX_ERROR) while still sending a Reject
        // acknowledgement.
        assertEquals(List.of("T1|TX_ERROR"), inboundStates());
        assertTrue(value("SELECT ack_payload FROM tbl_MS_TRANSACTION WHERE tran_id = 'T1'").contains("status=\"Reject\""));

        // we are the FRMP again, but a business customer without an account contact is not valid
        update("UPDATE tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS SET ParticipantID = 'DRANOREX' WHERE Role = 'FRMP'");
        update("UPDATE customer SET category = 'C', company = 'Acme Pty Ltd' WHERE custno = 100");
        // receive numbers transactions from T1 on each call, so this second message again holds a
        // T1.
        receive("<CustomerDetailsRequest><NMI checksum=\"1\">" + NMI + "</NMI></CustomerDetailsRequest>");
        run("CUST");
        // Both rows read T1 because they come from two separate messages.
        assertEquals(List.of("T1|TX_ERROR", "T1|TX_ERROR"), inboundStates());
        assertEquals(List.of(), column(OUTBOUND));
        // The LIKE pattern keeps the double space and uses % around the customer-specific part.
        assertEquals(1, tasks("Customer details changed.  Customer Detail notification sent failed.%Customer Details not valid:100%"));
    }

    @Test
    void custBatchStoresReceivedLifeSupportNotification() throws Exception {
        customer();
        receive(lifeSupportNotification(NMI, "Oxygen Concentrator"));

        run("CUST");

        // Folds the stored record into one string. The expected value shows RegistrationOwner
        // taken from the payload's "No", LastModified_By set to the sending participant and
        // ReminderNeeded set to TRUE.
        assertEquals("No|Registered - Medical Confirmation|Oxygen Concentrator|LNSP1|TRUE", value("SELECT CONCAT(CASE WHEN RegistrationOwner = 1 "
                + "THEN 'Yes' ELSE 'No' END, '|', LifeSupportStatus, '|', LSEquipment, '|', LastModified_By, '|', ReminderNeeded) "
                + "FROM tbl_MS_CUSOMER_LIFESUPPORT WHERE custNo = 100"));
        // customer() sets no sensitive load, so this value comes from storing the notification.
        assertEquals("Life Support", value("SELECT sensitive_load FROM tbl_MS_SERVICE_INSTANCE"));
        assertEquals(List.of("T1|TX_COMPLETE"), inboundStates());
        assertTrue(value("SELECT ack_payload FROM tbl_MS_TRANSACTION WHERE tran_id = 'T1'").contains("status=\"Accept\""));
        assertEquals(1, tasks("LSN received.%"));
        // Storing a received notification queues no outbound reply.
        assertEquals(List.of(), column(OUTBOUND));

        // A second run with no new message adds no task, so the completed transaction is not
        // handled again.
        run("CUST");
        assertEquals(1, tasks("LSN received.%"));
    }

    @Test
    void lifeSupportNotificationChangesTheStoredRecordOrIsRejected() throws Exception {
        customer();
        lifeSupport();
        receive(lifeSupportNotification(NMI, "Oxygen Concentrator"));
        run("CUST");
        assertEquals("Oxygen Concentrator", value("SELECT LSEquipment FROM tbl_MS_CUSOMER_LIFESUPPORT WHERE custNo = 100"));
        // The change is logged as a closed ('CL') contact log entry naming the old and new
        // equipment in upper case with underscores.
        assertTrue(value("SELECT notes FROM tbl_MS_CONTACT_LOG WHERE status = 'CL'").contains("Previous Equipment VENTILATOR : New Equipment OXYGEN_CONCENTRATOR"));

        // an NMI we do not have
        receive(lifeSupportNotification("7009999999", "Ventilator"));
        // The second message again uses transaction id T1.
        run("CUST");
        assertEquals(List.of("T1|TX_COMPLETE", "T1|TX_COMPLETE"), inboundStates());
        // The unknown NMI still completes, but its acknowledgement is a Reject, and the stored
        // record stays unchanged.
        assertTrue(value("SELECT ack_payload FROM tbl_MS_TRANSACTION WHERE ServiceID = '7009999999'").contains("status=\"Reject\""));
        assertEquals("Oxygen Concentrator", value("SELECT LSEquipment FROM tbl_MS_CUSOMER_LIFESUPPORT WHERE custNo = 100"));
        assertEquals(1, tasks("LSN received.%"));
    }

    @Test
    void manualCustomerDetailsRequestIsSentToTheLnsp() throws Exception {
        customer();
        CustomerDetailsRequest request = XMLMgrUitls.toTransaction("<Transaction><CustomerDetailsRequest><NMI checksum=\"1\">" + NMI + "</NMI></CustomerDetailsRequest></Transaction>")
                .getCustomerDetailsRequest();

        // The returned map holds a boolean per message. Asserting that it contains no false also
        // passes for an empty map.
        Map<String, Boolean> result = new CustomerDetailsRequestProcess().processCUSTRequest(con, request);

        assertFalse(result.containsValue(false));
        // A manual request answers nothing, so the initiating field is empty.
        assertEquals(List.of("CDR|LNSP1||MEDIUM"), column(OUTBOUND));
        String sent = sendCust();
        assertTrue(sent.contains("<CustomerDetailsRequest>") && sent.contains(">" + NMI + "</NMI>"));
        // Building the zip in sendCust moves the queued row to MSG_SENT_TO_HUB.
        assertEquals("MSG_SENT_TO_HUB", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE tran_code = 'CDR'"));
    }

    @Test
    void manualLifeSupportRequestIsSentToTheLnsp() throws Exception {
        customer();
        LifeSupportRequest request = XMLMgrUitls.toTransaction("<Transaction><LifeSupportRequest><NMI checksum=\"1\">" + NMI + "</NMI></LifeSupportRequest></Transaction>")
                .getLifeSupportRequest();

        Map<String, Boolean> result = new LifeSupportRequestProcess().processLifeSupportRequest(con, request);

        assertFalse(result.containsValue(false));
        assertEquals(List.of("LSR|LNSP1||MEDIUM"), column(OUTBOUND));
        assertTrue(sendCust().contains("<LifeSupportRequest>"));
    }

    @Test
    void manualCustomerDetailsNotificationIsQueuedWithWorkflow() throws Exception {
        customer();

        // The null argument and the workflow id come straight from a caller such as a UI action.
        Map<String, Boolean> result = new CustomerDetailsNotificationProcess().processCUSTNotification(con, details(), null, WorkflowId.WF00055);

        assertFalse(result.containsValue(false));
        assertEquals(List.of("CDN|LNSP1||MEDIUM"), column(OUTBOUND));
        assertTrue(outboundPayload("CDN").contains("<MovementType>Update</MovementType>"));
        assertEquals(1, tasks("Customer Detail Notification sent to LNSP%"));
        assertTrue(sendCust().contains("<CustomerDetailsNotification>"));
    }

    @Test
    void customerDetailsNotificationCarriesWhatTheCustomerKindAllows() throws Exception {
        customer();
        update("INSERT INTO customer_additional_me (custno, contact_type, contact_sal, contact_firstname, contact_surname) "
                + "VALUES (100, 'ACCH', 'Ms', 'Ann', 'Lee')");
        update("UPDATE customer SET category = 'C', company = 'Acme Pty Ltd' WHERE custno = 100");
        CustomerDetailsNotificationProcess process = new CustomerDetailsNotificationProcess();
        // The ACCH contact supplies the person name for a business customer, while the company
        // supplies BusinessName.
        process.processCUSTNotification(con, details(), null, WorkflowId.UNKNOWN);
        String business = outboundPayload("CDN");
        assertTrue(business.contains("<BusinessName>Acme Pty Ltd</BusinessName>") && business.contains("<GivenName>Ann</GivenName>"));
        assertFalse(business.contains("<PersonName>"));

        // Clears the earlier CDN so outboundPayload matches exactly one row.
        update("DELETE FROM tbl_MS_TRANSACTION");
        // A VACANT electricity customer type turns the notification into "Site Vacant" with no
        // customer detail block.
        update("INSERT INTO customer_electricity_ext (custno, custTypeEl) VALUES (100, 'VACANT')");
        process.processCUSTNotification(con, details(), null, WorkflowId.UNKNOWN);
        String vacant = outboundPayload("CDN");
        assertTrue(vacant.contains("<MovementType>Site Vacant</MovementType>"));
        assertFalse(vacant.contains("<CustomerDetail>"));
    }

    @Test
    void customerDetailsReconciliationQueuesLowPriorityNotifications() throws Exception {
        customer();
        CustomerDetailsNotificationProcess process = new CustomerDetailsNotificationProcess();
        // Using the current time as the cutoff makes the just-seeded customer due, giving exactly
        // one record.
        List<CustomerDetailsDto> due = process.getReconciliationByParams(con, new Timestamp(System.currentTimeMillis()));
        assertEquals(1, due.size());

        assertTrue(process.processReconciliation(con, records(due)));

        // The assertion runs through awaitOutbound because the row is queued on the reconciliation
        // thread. Reconciliation CDNs go at LOW priority.
        awaitOutbound("CDN|LNSP1||LOW");
        assertTrue(outboundPayload("CDN").contains("<MovementType>Reconciliation</MovementType>"));
    }

    @Test
    void manualLifeSupportNotificationIsSentForTheCustomer() throws Exception {
        customer();
        lifeSupport();

        // The user id given here is stored as NotificationSentBy, and ReminderNeeded is set to
        // FALSE.
        Map<String, Boolean> result = new LifeSupportNotificationProcess().ProcessOutboundLifeSupportNotification(con, 100, UpdateReason.UPDATE, "user1");

        assertFalse(result.containsValue(false));
        assertEquals(List.of("LSN|LNSP1||HIGH"), column(OUTBOUND));
        assertTrue(outboundPayload("LSN").contains("<Reason>Update</Reason>"));
        assertEquals("user1|FALSE", value("SELECT CONCAT(NotificationSentBy, '|', ReminderNeeded) FROM tbl_MS_CUSOMER_LIFESUPPORT"));
        assertEquals(1, tasks("Life support details updated/added to customer account.%"));
        assertTrue(sendCust().contains("<LifeSupportNotification>"));
    }

    @Test
    void lifeSupportNotificationNotSentReconciledOrRefused() throws Exception {
        customer();
        lifeSupport();
        LifeSupportNotificationProcess process = new LifeSupportNotificationProcess();
        process.ProcessOutboundLifeSupportNotification(con, 100, UpdateReason.UPDATE, "user1");

        // Declining to notify clears NotificationSentBy and opens a task recording that no
        // notification was sent.
        assertTrue(process.noProcessOutboundLifeSupportNotification(con, 100, "user1"));
        assertNull(value("SELECT NotificationSentBy FROM tbl_MS_CUSOMER_LIFESUPPORT"));
        assertEquals(1, tasks("Life support details changed.  User did not send LS notification%"));

        // Clears the earlier LSN so the reconciliation row is the only outbound one.
        update("DELETE FROM tbl_MS_TRANSACTION");
        List<CustomerDetailsDto> due = process.getLifeSupportReconciliationByParams(con);
        assertEquals(1, due.size());
        process.processReconciliation(con, records(due));
        // Unlike CDN reconciliation, a reconciliation LSN keeps HIGH priority.
        awaitOutbound("LSN|LNSP1||HIGH");
        assertTrue(outboundPayload("LSN").contains("<Reason>Reconciliation</Reason>"));

        // a registered customer without equipment is not valid to send
        update("DELETE FROM tbl_MS_TRANSACTION");
        // Removing the equipment makes the record invalid. The result is then a single false
        // entry, and nothing is queued.
        update("UPDATE tbl_MS_CUSOMER_LIFESUPPORT SET LSEquipment = NULL");
        Map<String, Boolean> result = process.ProcessOutboundLifeSupportNotification(con, 100, UpdateReason.UPDATE, "user1");
        assertEquals(Map.of("Life Support Data not valid:100", false), result);
        assertEquals(List.of(), column(OUTBOUND));
    }

    /** Customer 100 of group 1 (our participant DRANOREX, its FRMP) on NMI 6001234567, whose LNSP is LNSP1. */
    private void customer() throws Exception {
        // Group 1 belongs to DRANOREX acting as FRMP.
        update("INSERT INTO groupx (groupno, participant_id, participant_role) VALUES (1, 'DRANOREX', 'FRMP')");
        update("INSERT INTO customer (custno, groupno, category, contact_sal, contact_firstname, contact_surname, contact_phone, contact_mobile) "
                + "VALUES (100, 1, 'R', 'Mr', 'John', 'Smith', '0398765432', '0412345678')");
        update("INSERT INTO customer_home_address_details (custno, h_address, h_suburb, h_state, postcode) VALUES (100, '1 Main St', 'Melbourne', 'VIC', '3000')");
        update("INSERT INTO tbl_MS_SERVICE (ServiceID) VALUES (?)", NMI);
        // The far ToDate keeps the instance open-ended, so it counts as active for any test date.
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, lineseqno, status_internal, FromDate, ToDate) "
                + "VALUES (1, 100, 1, 'CON', '2020-01-01', '9999-12-31')");
        update("INSERT INTO tbl_MS_SERVICE_DETAILS (service_row_id, Status) VALUES (1, 'A')");
        // Two relationships: DRANOREX as FRMP, which tests change by Role, and LNSP1 as LNSP,
        // which outbound rows are addressed to.
        update("INSERT INTO tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS (service_row_id, ParticipantID, Role, FromDate, ToDate) "
                + "VALUES (1, 'DRANOREX', 'FRMP', '2020-01-01', '9999-12-31'), (1, 'LNSP1', 'LNSP', '2020-01-01', '9999-12-31')");
    }

    /** The customer is registered for life support (a ventilator), with a life support contact. */
    private void lifeSupport() throws Exception {
        // Only one service instance exists, so this unfiltered update marks that instance.
        update("UPDATE tbl_MS_SERVICE_INSTANCE SET sensitive_load = 'Life Support'");
        // The LSCO contact is the life support contact whose details go into life support
        // notifications.
        update("INSERT INTO customer_additional_me (custno, contact_type, contact_sal, contact_firstname, contact_surname, contact_mobile, contact_email) "
                + "VALUES (100, 'LSCO', 'Mrs', 'Jane', 'Smith', '0411111111', 'jane@example.com')");
        update("INSERT INTO tbl_MS_CUSOMER_LIFESUPPORT (custNo, RegistrationOwner, LifeSupportStatus, DateRequired, LSEquipment, LastModifiedDateTime) "
                + "VALUES (100, 1, 'Registered - Medical Confirmation', '2024-01-01', 'Ventilator', '2024-01-01')");
    }

    private String lifeSupportNotification(String nmi, String equipment) {
        // Builds an Update notification that is not owned by the receiver, with only the NMI and
        // equipment varying between calls.
        return "<LifeSupportNotification><LifeSupportData><NMI checksum=\"1\">" + nmi + "</NMI><Reason>Update</Reason>"
                + "<Status>Registered - Medical Confirmation</Status><RegistrationOwner>No</RegistrationOwner>"
                + "<DateRequired>2024-02-01T00:00:00+10:00</DateRequired><Equipment>" + equipment + "</Equipment>"
                + "<LastModifiedDateTime>2024-01-02T09:00:00+10:00</LastModifiedDateTime></LifeSupportData></LifeSupportNotification>";
    }

    /** One CUST message from LNSP1 with transactions T1, T2, ... stored by the import job ("I"). */
    private void receive(String... payloads) {
        StringBuilder transactions = new StringBuilder();
        for (int i = 0; i < payloads.length; i++) {
            // Transaction ids start at T1 on every call, with a fixed transaction date.
            transactions.append("<Transaction transactionID=\"T").append(i + 1).append("\" transactionDate=\"2024-01-02T10:00:00+10:00\">")
                    .append(payloads[i]).append("</Transaction>");
        }
        String id = "LNSP1-MSG-" + (++messages);
        // The dropped file is named after the lowercased message id and comes from LNSP1 at Medium
        // priority.
        dropInbound(id.toLowerCase(), message("CUST", id, "LNSP1", "Medium", transactions.toString()));
        // The import job must run here so that the transaction rows exist before a later
        // run("CUST") looks for them.
        run("I");
    }

    private void run(String code) {
        // One pass of the named job, processing whatever is pending at that moment.
        new AEMOTransactionProcessor(config).getTransaction(code).process();
    }

    private List<String> inboundStates() throws Exception {
        return column("SELECT CONCAT(tran_id, '|', internal_state) FROM tbl_MS_TRANSACTION WHERE msg_flow = 'I' ORDER BY row_id");
    }

    private String outboundPayload(String tranCode) throws Exception {
        // Expects one matching outbound row, so tests clear tbl_MS_TRANSACTION before queuing a
        // second row of the same code.
        return value("SELECT payload FROM tbl_MS_TRANSACTION WHERE msg_flow = 'O' AND tran_code = ?", tranCode);
    }

    private int tasks(String notesLike) throws Exception {
        // Counts open ('OP') contact log tasks for customer 100 whose notes match the LIKE
        // pattern. COUNT comes back as text and is parsed.
        return Integer.parseInt(value("SELECT COUNT(*) FROM tbl_MS_CONTACT_LOG WHERE custno = 100 AND status = 'OP' AND notes LIKE ?", notesLike));
    }

    private CustomerDetailsDto details() {
        // Loads the notification data from the currently active service instance of the test NMI.
        return new CustomerDetailsService().getCustomerData(con, new ServiceInstanceDAO().getActiveServiceInstanceByServiceId(con, NMI));
    }

    /** The records as a UI hands them to a reconciliation run. */
    private List<HashMap> records(List<CustomerDetailsDto> dtos) {
        List<HashMap> records = new ArrayList<>();
        for (CustomerDetailsDto dto : dtos) {
            HashMap<String, Object> record = new HashMap<>();
            // Each DTO is stored under this key in its own map.
            record.put("CustomerDetailsDto", dto);
            records.add(record);
        }
        return records;
    }

    /** Waits for the reconciliation thread to queue the outbound row. */
    private void awaitOutbound(String expected) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds. The exact-list assertion afterwards
        // turns a timeout or an extra row into a failure instead of a hang.
        for (int i = 0; i < 100 && !column(OUTBOUND).contains(expected); i++) {
            Thread.sleep(50);
        }
        assertEquals(List.of(expected), column(OUTBOUND));
    }

    /** Runs the "CUST" XML manager and gives the text of the one zip it wrote into the inbox. */
    private String sendCust() throws Exception {
        // Creating the CUST XML writes the outgoing zip into inbox.
        new AEMOXMLProcessor(config).getXML("CUST").create();
        try (Stream<Path> zips = Files.list(inbox)) {
            List<Path> files = zips.toList();
            // Exactly one zip is expected, so a leftover or extra file fails the test.
            assertEquals(1, files.size());
            return XMLZipUtils.unZipWrapper(files.get(0));
        }
    }
}
