/*
 * Builds one OWNP message from LNSP1 with a OneWayNotification per CSV detail, stores it with the
 * import "I" and then runs the OWNP batch. The tests check the transaction state, the tran_code
 * taken from the detail's first field, the Accept acknowledgement, and the contact-log row written
 * for MXN and NTN details. A detail with another code completes without a code and without a note.
 */
package com.dranorex.market.transaction.aemo.proc.ownp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;

/** Inbound OWNP one-way notifications (batch code "OWNP"), stored by the import "I" first. */
class OneWayNotificationJobsTest extends MarketTestBase {

    /** Drops an OWNP message with one notification per CSV detail, imports it and runs the OWNP batch. */
    private void receive(String... csvDetails) {
        StringBuilder transactions = new StringBuilder();
        for (int i = 0; i < csvDetails.length; i++) {
            // Transaction IDs are numbered from 1, as LNSP-T1, LNSP-T2 and so on, in argument
            // order.
            transactions.append("<Transaction transactionID=\"LNSP-T").append(i + 1)
                    .append("\" transactionDate=\"2024-05-01T10:00:00+10:00\"><OneWayNotification><CSVNotificationDetail>")
                    .append(csvDetails[i]).append("</CSVNotificationDetail></OneWayNotification></Transaction>");
        }
        dropInbound("lnsp-msg-1", "<ase:aseXML xmlns:ase=\"urn:aseXML:r38\"><Header><From description=\"LNSP\">LNSP1</From>"
                + "<To>DRANOREX</To><MessageID>LNSP1-MSG-1</MessageID><MessageDate>2024-05-01T10:00:00+10:00</MessageDate>"
                + "<TransactionGroup>OWNP</TransactionGroup><Priority>Low</Priority><SecurityContext>LNSPB2B</SecurityContext>"
                + "<Market>NEM</Market></Header><Transactions>" + transactions + "</Transactions></ase:aseXML>");
        // The same processor runs both jobs, the import first, because the OWNP batch reads only
        // rows that are already stored.
        AEMOTransactionProcessor processor = new AEMOTransactionProcessor(config);
        processor.getTransaction("I").process();
        processor.getTransaction("OWNP").process();
    }

    @Test
    void meterExchangeNotificationRaisesAWorkflowAndIsAcknowledged() throws Exception {
        receive("MXN,6203858577,E1,2024-04-30,meter exchanged");

        // The code MXN becomes tran_code, but ServiceID stays empty even though the detail holds
        // an NMI.
        assertEquals("TX_COMPLETE|MXN|", value("SELECT CONCAT(internal_state, '|', tran_code, '|', ServiceID) FROM tbl_MS_TRANSACTION"));
        String ack = value("SELECT ack_payload FROM tbl_MS_TRANSACTION");
        assertTrue(ack.contains("initiatingTransactionID=\"LNSP-T1\""));
        assertTrue(ack.contains("status=\"Accept\""));
        // The contact-log row has status OP and holds the whole detail line as its note.
        assertEquals(List.of("-1000|OP|MXN,6203858577,E1,2024-04-30,meter exchanged"),
                column("SELECT CONCAT(custno, '|', status, '|', notes) FROM tbl_MS_CONTACT_LOG"));
    }

    @Test
    void networkTariffNotificationRaisesAWorkflowAndOtherDetailsOnlyComplete() throws Exception {
        receive("NTN,6203858577,N71,2024-07-01", "XYZ,6203858577");

        // The unknown XYZ code still completes, with an empty tran_code.
        assertEquals(List.of("LNSP-T1|TX_COMPLETE|NTN", "LNSP-T2|TX_COMPLETE|"),
                column("SELECT CONCAT(tran_id, '|', internal_state, '|', tran_code) FROM tbl_MS_TRANSACTION ORDER BY row_id"));
        // Only the NTN detail writes a contact-log note.
        assertEquals(List.of("NTN,6203858577,N71,2024-07-01"), column("SELECT notes FROM tbl_MS_CONTACT_LOG"));
        for (String ack : column("SELECT ack_payload FROM tbl_MS_TRANSACTION")) {
            assertTrue(ack.contains("status=\"Accept\""));
        }
    }
}
