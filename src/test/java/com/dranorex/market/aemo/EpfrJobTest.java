/*
 * Checks how the CATS batch handles an EPFR change notification. Each epfr call drops a zipped
 * CATSNotification into the gateway outbox, runs batch "I" then batch "CATS", and returns the
 * transaction's internal_state; any tasks raised are read from tbl_MS_CONTACT_LOG.
 */
package com.dranorex.market.aemo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;

/** Embedded network EPFR handling, reached through the CATS batch. */
class EpfrJobTest extends MarketTestBase {

    static final String TASKS = "SELECT CONCAT(custno, '|', service_id, '|', notes) FROM tbl_MS_CONTACT_LOG ORDER BY ticketno";

    @Test
    void epfrForUnknownNmiRaisesTaskToAssignIt() throws Exception {
        assertEquals("TX_COMPLETE", epfr("7001234567"));
        // With no service for the NMI, the task uses custno -1000 and service_id 0.
        assertEquals(List.of("-1000|0|EPFR - NMI does not exist - please assign it to a customer"), column(TASKS));
    }

    @Test
    void epfrForKnownNmiRaisesTaskOnlyWhenItIsNotActive() throws Exception {
        update("INSERT INTO customer (custno, groupno, category) VALUES (100, 1, 'R')");
        update("INSERT INTO tbl_MS_SERVICE (ServiceID) VALUES ('6001234567')");
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, status_internal, FromDate, ToDate) VALUES (1, 100, 'CON', '2020-01-01', '9999-12-31')");
        // Customer 100 holds service row 1 through an open instance; the details Status A is the
        // one value changed later to make the NMI inactive.
        update("INSERT INTO tbl_MS_SERVICE_DETAILS (service_row_id, Status) VALUES (1, 'A')");

        assertEquals("TX_COMPLETE", epfr("6001234567"));
        assertEquals(List.of(), column(TASKS));

        update("UPDATE tbl_MS_SERVICE_DETAILS SET Status = 'D'");
        assertEquals("TX_COMPLETE", epfr("6001234567"));
        // Only the second run raises a task, and it names customer 100 and service row 1.
        assertEquals(List.of("100|1|EPFR - NMI exists but is not active"), column(TASKS));
    }

    /**
     * JUnit makes a new instance per test, so this restarts at 0 and each call in a test gets
     * distinct names: msats-1/E1, then msats-2/E2.
     */
    private int received;

    /** Receives an EPFR CATSNotification for the NMI from the hub, runs the CATS batch and gives the row's state. */
    private String epfr(String nmi) throws Exception {
        String id = "E" + (++received);
        dropInbound("msats-" + received, message("CATS", id, "NEMMCO", "Medium", "<Transaction transactionID=\"" + id + "\" "
                + "transactionDate=\"2024-05-01T10:00:00+10:00\"><CATSNotification><Role>FRMP</Role><ChangeRequest><RequestID>555</RequestID>"
                + "<ChangeStatusCode>COM</ChangeStatusCode><ChangeData><NMIStandingData xsi:type=\"ase:ElectricityStandingData\"><NMI>" + nmi + "</NMI></NMIStandingData>"
                + "<ChangeReasonCode>EPFR</ChangeReasonCode></ChangeData></ChangeRequest></CATSNotification></Transaction>"));
        // Batch "I" runs first so the dropped zip is already a transaction row before "CATS" looks
        // for work.
        new AEMOTransactionProcessor(config).getTransaction("I").process();
        new AEMOTransactionProcessor(config).getTransaction("CATS").process();
        return value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE tran_id = ?", id);
    }
}
