/*
 * Tests the SITE jobs. site() seeds one customer, its service and its FRMP and LNSP relationships,
 * and receive() stores SiteAccessRequests from LNSP1 through the import "I". run() makes the
 * "SITE" batch answer them with SAN transactions. The manual path builds the details with
 * SiteAccessNotificationProcess and queues a SAN without an initiating transaction. Outcomes are
 * read back from the outbound transaction rows and from the open contact-log tasks for customer
 * 100.
 */
package com.dranorex.market.transaction.aemo.proc.site;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.dto.CustomerDetailsDto;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.aemo.AEMOXMLProcessor;
import com.dranorex.market.xml.utils.XMLZipUtils;

/**
 * SITE jobs: the "SITE" batch answering site access requests and the manual site access
 * notification.
 */
class SiteJobsTest extends MarketTestBase {

    static final String NMI = "6001234567";
    /**
     * COALESCE turns a missing initiating transaction into an empty field, so a manual
     * notification reads as "SAN|LNSP1||MEDIUM".
     */
    static final String OUTBOUND = "SELECT CONCAT(tran_code, '|', to_participant_id, '|', COALESCE(initiating_tran_id, ''), '|', msg_priority) "
            + "FROM tbl_MS_TRANSACTION WHERE msg_flow = 'O' ORDER BY row_id";

    /**
     * Gives each receive call its own message ID. JUnit 5 creates a new instance per test by
     * default, so the count starts at zero in every test.
     */
    private int messages;

    @Test
    void siteBatchAnswersSiteAccessRequest() throws Exception {
        site();
        receive(1);

        run();

        assertEquals(List.of("T1|TX_COMPLETE"), inboundStates());
        assertTrue(value("SELECT ack_payload FROM tbl_MS_TRANSACTION WHERE tran_id = 'T1'").contains("status=\"Accept\""));
        // The reply goes to the requesting LNSP, points back to T1 and carries the message's
        // Medium priority in upper case.
        assertEquals(List.of("SAN|LNSP1|T1|MEDIUM"), column(OUTBOUND));
        // The access detail comes from access_details on the service instance.
        assertTrue(outboundPayload().contains("<AccessDetail>Dog in yard</AccessDetail>"));
        assertEquals(1, tasks("Site Access details response sent%"));
    }

    @Test
    void twoRequestsForOneNmiInOneRunAreBothAnswered() throws Exception {
        site();
        receive(2);

        run();

        assertEquals(List.of("T1|TX_COMPLETE", "T2|TX_COMPLETE"), inboundStates());
        // the reply still waiting to be sent answers the later request
        assertEquals(List.of("SAN|LNSP1|T2|MEDIUM"), column(OUTBOUND));
    }

    @Test
    void requestThatCannotBeAnsweredIsRejected() throws Exception {
        site();
        // the sender holds no role on the NMI
        update("UPDATE tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS SET ParticipantID = 'LNSP2' WHERE Role = 'LNSP'");
        receive(1);

        run();

        assertEquals(List.of("T1|TX_ERROR"), inboundStates());
        assertTrue(value("SELECT ack_payload FROM tbl_MS_TRANSACTION WHERE tran_id = 'T1'").contains("status=\"Reject\""));
        assertEquals(List.of(), column(OUTBOUND));
        // The rejection reason names the sender that holds no role on the NMI.
        assertEquals(1, tasks("Site Access changed.  Notification sent failed. Reason: %LNSP1 related Role does not exist%"));
    }

    @Test
    void manualSiteAccessNotificationIsSentToTheLnsp() throws Exception {
        site();
        SiteAccessNotificationProcess process = new SiteAccessNotificationProcess();
        CustomerDetailsDto details = process.getSiteAccessDetail(con, NMI, 1);

        // With no false value in the returned map, the process counts as fully successful.
        Map<String, Boolean> result = process.processNotification(con, details, null, WorkflowId.WF00063);

        assertFalse(result.containsValue(false));
        assertEquals(List.of("SAN|LNSP1||MEDIUM"), column(OUTBOUND));
        assertEquals(1, tasks("Site Access Notification sent to LNSP%"));
        new AEMOXMLProcessor(config).getXML("SITE").create();
        // Files.list keeps the directory open, so the stream is closed with try-with-resources.
        try (Stream<Path> zips = Files.list(inbox)) {
            List<Path> files = zips.toList();
            assertEquals(1, files.size());
            assertTrue(XMLZipUtils.unZipWrapper(files.get(0)).contains("<AmendMeterRouteDetails>"));
        }
        // After the SITE XML batch has sent it, the SAN is marked MSG_SENT_TO_HUB.
        assertEquals("MSG_SENT_TO_HUB", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE tran_code = 'SAN'"));
    }

    @Test
    void blankAccessAndHazardTextGetTheDefaultWording() throws Exception {
        site();
        // An empty access text and a null hazard text both fall back to the default wording.
        update("UPDATE tbl_MS_SERVICE_INSTANCE SET access_details = '', hazard_description = NULL");
        SiteAccessNotificationProcess process = new SiteAccessNotificationProcess();

        process.processNotification(con, process.getSiteAccessDetail(con, NMI, 1), null, WorkflowId.UNKNOWN);

        String payload = outboundPayload();
        assertTrue(payload.contains("<AccessDetail>Customer reports no access requirements</AccessDetail>"));
        assertTrue(payload.contains("<Description>Customer Reports No Hazard</Description>"));
    }

    /** Customer 100 of group 1 (our participant DRANOREX, its FRMP) on NMI 6001234567, whose LNSP is LNSP1. */
    private void site() throws Exception {
        // groupx ties group 1 to our participant DRANOREX as FRMP.
        update("INSERT INTO groupx (groupno, participant_id, participant_role) VALUES (1, 'DRANOREX', 'FRMP')");
        update("INSERT INTO customer (custno, groupno, category, contact_sal, contact_firstname, contact_surname) VALUES (100, 1, 'R', 'Mr', 'John', 'Smith')");
        update("INSERT INTO tbl_MS_SERVICE (ServiceID) VALUES (?)", NMI);
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, lineseqno, status_internal, FromDate, ToDate, access_details) "
                + "VALUES (1, 100, 1, 'CON', '2020-01-01', '9999-12-31', 'Dog in yard')");
        // The service details status is 'A'.
        update("INSERT INTO tbl_MS_SERVICE_DETAILS (service_row_id, Status) VALUES (1, 'A')");
        // LNSP1 holds the LNSP role, so it may send requests and receive SAN replies. The
        // rejection test moves this role to LNSP2.
        update("INSERT INTO tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS (service_row_id, ParticipantID, Role, FromDate, ToDate) "
                + "VALUES (1, 'DRANOREX', 'FRMP', '2020-01-01', '9999-12-31'), (1, 'LNSP1', 'LNSP', '2020-01-01', '9999-12-31')");
    }

    /** One SITE message from LNSP1 with site access requests T1..Tn for the NMI, stored by the import job ("I"). */
    private void receive(int requests) {
        StringBuilder transactions = new StringBuilder();
        for (int i = 1; i <= requests; i++) {
            transactions.append("<Transaction transactionID=\"T").append(i).append("\" transactionDate=\"2024-01-02T10:00:00+10:00\">")
                    .append("<SiteAccessRequest><NMI checksum=\"1\">").append(NMI).append("</NMI></SiteAccessRequest></Transaction>");
        }
        String id = "LNSP1-MSG-" + (++messages);
        // The inbound file name is the message ID in lower case. The message ID itself keeps its
        // case in the header.
        dropInbound(id.toLowerCase(), message("SITE", id, "LNSP1", "Medium", transactions.toString()));
        new AEMOTransactionProcessor(config).getTransaction("I").process();
    }

    private void run() {
        new AEMOTransactionProcessor(config).getTransaction("SITE").process();
    }

    private List<String> inboundStates() throws Exception {
        return column("SELECT CONCAT(tran_id, '|', internal_state) FROM tbl_MS_TRANSACTION WHERE msg_flow = 'I' ORDER BY row_id");
    }

    private String outboundPayload() throws Exception {
        return value("SELECT payload FROM tbl_MS_TRANSACTION WHERE msg_flow = 'O'");
    }

    private int tasks(String notesLike) throws Exception {
        // Counts only open (OP) contact-log rows for customer 100 whose notes match the LIKE
        // pattern.
        return Integer.parseInt(value("SELECT COUNT(*) FROM tbl_MS_CONTACT_LOG WHERE custno = 100 AND status = 'OP' AND notes LIKE ?", notesLike));
    }
}
