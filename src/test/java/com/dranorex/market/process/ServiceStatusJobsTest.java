/*
 * Tests the CLP batch, which moves service instances on from their status according to the
 * provisioning transfer type and dates. instance() builds customer n with service row n, its
 * details and an instance, plus a provisioning row when a type is given. runClp() runs the batch,
 * and statuses() reads instance statuses in customer order.
 */
package com.dranorex.market.process;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;

/** Batch "CLP" (ServiceInstanceStatusProcess). */
class ServiceStatusJobsTest extends MarketTestBase {

    /**
     * Dates are relative to the day the tests run, so each case sits the same distance from its
     * threshold on any day.
     */
    static final LocalDate TODAY = LocalDate.now();

    /** Customer n with an instance of service row n in the status; provisioning when type is given. */
    void instance(int n, String status, String type, LocalDate sold, LocalDate proposed) throws Exception {
        update("INSERT INTO customer (custno, groupno, status, category) VALUES (?, 1, 'PENDING', 'R')", n);
        // For n from 1 to 4 this gives ten-digit NMIs ending in n.
        update("INSERT INTO tbl_MS_SERVICE (market_id, ServiceID) VALUES (1, ?)", "610200000" + n);
        update("INSERT INTO tbl_MS_SERVICE_DETAILS (market_id, service_row_id, JurisdictionCode) VALUES (1, ?, 'VIC')", n);
        // The instance points at service row n. This matches only when instance() is called for 1,
        // 2, 3 and so on, in order, on an empty table.
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, lineseqno, status_internal) VALUES (?, ?, 1, ?)", n, n, status);
        // With a null type, no provisioning row is written and the dates are not read.
        if (type != null)
            update("INSERT INTO tbl_MS_PROVISIONING (service_row_id, custno, TRANSFER_TYPE, DATE_SOLD, DATE_PROPOSED_TRANSFER) VALUES (?, ?, ?, ?, ?)",
                    n, n, type, Date.valueOf(sold), Date.valueOf(proposed));
    }

    List<String> statuses() throws Exception {
        return column("SELECT status_internal FROM tbl_MS_SERVICE_INSTANCE ORDER BY custno");
    }

    void runClp() {
        new AEMOTransactionProcessor(config).process("CLP");
    }

    @Test
    void clpJobMovesCooledOffAndNearLargeInstancesOn() throws Exception {
        // Each of the first three was sold 30 days ago with the transfer due today. MVIN goes to
        // CON, MVINT to PMI and TFR to PTR.
        instance(1, "CLP", "MVIN", TODAY.minusDays(30), TODAY);
        instance(2, "CLP", "MVINT", TODAY.minusDays(30), TODAY);
        instance(3, "CLP", "TFR", TODAY.minusDays(30), TODAY);
        // An LNT instance whose transfer is 30 days ahead also moves to PTR.
        instance(4, "LNT", "TFR", TODAY, TODAY.plusDays(30));

        runClp();

        assertEquals(List.of("CON", "PMI", "PTR", "PTR"), statuses());
        // Only customer 1, whose instance became CON, turns status A. The others stay PENDING.
        assertEquals(List.of("A", "PENDING", "PENDING", "PENDING"), column("SELECT status FROM customer ORDER BY custno"));
        // The log note for customer 1 starts with the old and new internal status.
        assertEquals("1", value("SELECT COUNT(*) FROM tbl_MS_CONTACT_LOG WHERE custno = 1 AND notes LIKE 'Previous StatusInternal CLP : New StatusInternal CON%'"));
    }

    @Test
    void instancesBeforeTheirThresholdOrWithoutProvisioningStay() throws Exception {
        // Sold only two days ago, so unlike the 30-day case it stays CLP.
        instance(1, "CLP", "MVIN", TODAY.minusDays(2), TODAY);
        // An LNT transfer 200 days away stays LNT, where 30 days moved it on.
        instance(2, "LNT", "TFR", TODAY, TODAY.plusDays(200));
        // Without provisioning the instance stays CLP, and a note saying no provisioning data was
        // found is logged for customer 3.
        instance(3, "CLP", null, null, null);

        runClp();

        assertEquals(List.of("CLP", "LNT", "CLP"), statuses());
        assertEquals(List.of("3"), column("SELECT custno FROM tbl_MS_CONTACT_LOG WHERE notes LIKE '%No Provisioning Data found%'"));
        // That note is the only log row, so the instances left in place add no notes.
        assertEquals("1", value("SELECT COUNT(*) FROM tbl_MS_CONTACT_LOG"));
    }
}
