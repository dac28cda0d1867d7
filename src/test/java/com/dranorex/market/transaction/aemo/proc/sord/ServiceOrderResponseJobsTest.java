/*
 * Checks how an inbound ServiceOrderResponse updates the service order it answers. Each test
 * starts from one outbound SORD transaction already in MSG_SENT_TO_HUB and one service order,
 * SO100, linked to it. `respond` drops a response into the gateway folder and runs the import job
 * "I" first. That job must leave the response in RESP_RECVD_FROM_RECIPIENT, and only then can the
 * "SORD" batch act on it. The tests then read the response row, the order status, the stored event
 * instances and the contact log to see what the batch did.
 */
package com.dranorex.market.transaction.aemo.proc.sord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;

/** Inbound ServiceOrderResponse (batch code "SORD"), stored by the import "I" first. */
class ServiceOrderResponseJobsTest extends MarketTestBase {

    /**
     * The tran_id of the sent request; a response matches it only when its initiatingTransactionID
     * carries this value.
     */
    private static final String SENT_TRAN_ID = "DRANOREX-TNS-7-1";

    @BeforeEach
    void sentServiceOrder() throws Exception {
        update("INSERT INTO customer (custno, groupno, category) VALUES (501, 4, 'R')");
        update("INSERT INTO tbl_MS_TRANSACTION (trans_group, tran_id, msg_flow, ServiceID, internal_state, to_participant_id, payload) "
                + "VALUES ('SORD', ?, 'O', '6203858577', 'MSG_SENT_TO_HUB', 'RESPONDER1', '<Transaction/>')", SENT_TRAN_ID);
        // transaction_row_id 1 points the order at the SORD row inserted above, which the tests
        // expect to get row_id 1.
        update("INSERT INTO tbl_MS_SERVICE_ORDER (serviceOrderNumber, customerNumber, groupNumber, serviceID, actionType, status, transaction_row_id) "
                + "VALUES ('SO100', 501, 4, '6203858577', 'New', 'Message sent to hub', 1)");
    }

    /** Drops a response to the initiating id as the gateway does, imports it and runs the SORD batch. */
    private void respond(String initiatingTranId, String responseType, int eventCode) throws Exception {
        // The response always has transactionID RESP-T1, which the helpers below look up. Only the
        // initiating id, response type and event code vary; the event's description and
        // explanation stay fixed so the stored event can be compared.
        dropInbound("resp1", "<ase:aseXML xmlns:ase=\"urn:aseXML:r38\"><Header><From description=\"Responder\">RESPONDER1</From>"
                + "<To>DRANOREX</To><MessageID>RESPONDER1-MSG-1</MessageID><MessageDate>2024-05-01T10:00:00+10:00</MessageDate>"
                + "<TransactionGroup>SORD</TransactionGroup><Priority>Medium</Priority><SecurityContext>R1B2B</SecurityContext>"
                + "<Market>NEM</Market></Header><Transactions>"
                + "<Transaction transactionID=\"RESP-T1\" transactionDate=\"2024-05-01T10:00:00+10:00\" initiatingTransactionID=\""
                + initiatingTranId + "\"><ServiceOrderResponse><ServiceOrder><ServiceOrderNumber>SO100</ServiceOrderNumber>"
                + "<NMI checksum=\"7\">6203858577</NMI></ServiceOrder><ResponseType>" + responseType + "</ResponseType>"
                + "<Event><Code description=\"No access\">" + eventCode + "</Code><Explanation>dog on site</Explanation></Event>"
                + "</ServiceOrderResponse></Transaction></Transactions></ase:aseXML>");
        AEMOTransactionProcessor processor = new AEMOTransactionProcessor(config);
        processor.getTransaction("I").process();
        // A guard that the import step stored the response in the state the SORD batch picks up;
        // without it, a failure here would show up later as a misleading status mismatch.
        assertEquals("RESP_RECVD_FROM_RECIPIENT", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE tran_id = 'RESP-T1'"));
        processor.getTransaction("SORD").process();
    }

    /**
     * The column name is pasted into the SQL, so it is only ever passed fixed names from these
     * tests.
     */
    private String response(String column) throws Exception {
        return value("SELECT " + column + " FROM tbl_MS_TRANSACTION WHERE tran_id = 'RESP-T1'");
    }

    private String orderStatus() throws Exception {
        return value("SELECT status FROM tbl_MS_SERVICE_ORDER WHERE serviceOrderNumber = 'SO100'");
    }

    @Test
    void responseWithAnErrorEventRejectsTheOrderAndAcceptsTheTransaction() throws Exception {
        // A nonzero event code counts as an error event, so the order is expected to turn Rejected
        // while the response itself is still accepted.
        respond(SENT_TRAN_ID, "Closure", 1234);

        assertEquals("TX_COMPLETE", response("internal_state"));
        assertTrue(response("ack_payload").contains("initiatingTransactionID=\"RESP-T1\""));
        assertTrue(response("ack_payload").contains("status=\"Accept\""));
        assertEquals("6203858577", response("ServiceID"));
        assertEquals("Rejected", orderStatus());
        // The stored event points back at the response row through source_row_id and keeps the
        // code, description and explanation from the XML.
        assertEquals(response("row_id") + "|1234|No access|dog on site",
                value("SELECT CONCAT(source_row_id, '|', code, '|', description, '|', explanation) FROM tbl_MS_EVENT_INSTANCES"));
        // Notes are written under the custno -1000 placeholder customer, so they are read in
        // ticketno order: first the receipt note, then the rejection note.
        assertEquals(java.util.List.of("Response received for SO SO100", "Service Order: SO100 had errors so we assume it is rejected."),
                column("SELECT notes FROM tbl_MS_CONTACT_LOG WHERE custno = -1000 ORDER BY ticketno"));
    }

    @Test
    void responseWithoutErrorsSetsTheStatusOfItsType() throws Exception {
        respond(SENT_TRAN_ID, "Appointment", 0);

        assertEquals("Response Received - Appointment", orderStatus());
        assertTrue(response("ack_payload").contains("status=\"Accept\""));
        // With event code 0 no event instance is stored and only the receipt note is logged.
        assertEquals("0", value("SELECT COUNT(*) FROM tbl_MS_EVENT_INSTANCES"));
        assertEquals("1", value("SELECT COUNT(*) FROM tbl_MS_CONTACT_LOG WHERE custno = -1000"));
    }

    @Test
    void responseToAnUnknownRequestIsRejected() throws Exception {
        // No transaction has this id, so the response cannot be matched and its acknowledgement
        // carries status Reject.
        respond("DRANOREX-TNS-99-1", "Closure", 0);

        assertEquals("TX_COMPLETE", response("internal_state"));
        assertTrue(response("ack_payload").contains("status=\"Reject\""));
        assertEquals("We rejected their response because there was no transaction id", orderStatus());
    }
}
