/*
 * Wraps one MeterFaultAndIssueNotification from MPROV1 around the given body, imports it with "I"
 * and runs the OWNX batch. A body with no NMI leaves the transaction in TX_ERROR with an empty
 * ServiceID and a Reject acknowledgement.
 */
package com.dranorex.market.transaction.aemo.proc.ownx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;

/** Inbound OWNX MeterFaultAndIssueNotification (batch code "OWNX"), stored by the import "I" first. */
class MeterFaultAndIssueNotificationJobsTest extends MarketTestBase {

    /** Drops an OWNX message with the notification body, imports it and runs the OWNX batch. */
    private void receive(String notificationBody) {
        dropInbound("mp-msg-1", "<ase:aseXML xmlns:ase=\"urn:aseXML:r38\"><Header><From description=\"MP\">MPROV1</From>"
                + "<To>DRANOREX</To><MessageID>MPROV1-MSG-1</MessageID><MessageDate>2024-05-01T10:00:00+10:00</MessageDate>"
                + "<TransactionGroup>OWNX</TransactionGroup><Priority>Medium</Priority><SecurityContext>MPB2B</SecurityContext>"
                + "<Market>NEM</Market></Header><Transactions><Transaction transactionID=\"MP-T1\" "
                + "transactionDate=\"2024-05-01T10:00:00+10:00\"><MeterFaultAndIssueNotification>" + notificationBody
                + "</MeterFaultAndIssueNotification></Transaction></Transactions></ase:aseXML>");
        // The import must run before the OWNX batch, which works on stored rows.
        AEMOTransactionProcessor processor = new AEMOTransactionProcessor(config);
        processor.getTransaction("I").process();
        processor.getTransaction("OWNX").process();
    }

    @Test
    void meterFaultNotificationWithoutNmiIsRejected() throws Exception {
        // An empty body gives a notification without an NMI.
        receive("");

        assertEquals("TX_ERROR|MeterFaultAndIssueNotification|",
                value("SELECT CONCAT(internal_state, '|', tran_code, '|', ServiceID) FROM tbl_MS_TRANSACTION"));
        assertTrue(value("SELECT ack_payload FROM tbl_MS_TRANSACTION").contains("status=\"Reject\""));
    }
}
