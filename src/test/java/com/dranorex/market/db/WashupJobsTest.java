/*
 * Tests that the WASHUP batch groups stored washup requests into one batch per customer group, and
 * that the engine parameter list hands each batch out only once. Three requests are added: two for
 * an NMI with a connected instance of customer 501, and one for an NMI that has no service row.
 */
package com.dranorex.market.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.dto.WashupEngineParameterDto;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;
import com.dranorex.market.type.CATSChangeReasonCode;

/** The "WASHUP" batch puts washup requests into batches; the engine takes the batches once. */
class WashupJobsTest extends MarketTestBase {

    @Test
    void washupRequestsAreBatchedPerCustomerGroupAndHandedToTheEngineOnce() throws Exception {
        update("INSERT INTO customer (custno, groupno, category) VALUES (501, 4, 'R')");
        update("INSERT INTO tbl_MS_SERVICE (ServiceID) VALUES ('6203858577')");
        // Instance for customer 501 with an open end. The group of the batch, 4, comes from this
        // customer.
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, status_internal, FromDate, ToDate) "
                + "VALUES (1, 501, 'CON', '2023-01-01', '9999-12-31')");
        WashupTransactionDAO dao = new WashupTransactionDAO();
        dao.addWashupTxnData(con, "6203858577", Date.valueOf("2024-02-01"), Date.valueOf("2024-02-29"), CATSChangeReasonCode.CR3000);
        // This request starts earlier than the CR3000 one but ends earlier, so each request sets
        // one end of the batch's span.
        dao.addWashupTxnData(con, "6203858577", Date.valueOf("2024-01-15"), Date.valueOf("2024-02-10"), CATSChangeReasonCode.CR5001);
        // An NMI with no service row. Its request is stored but is not put into a batch.
        dao.addWashupTxnData(con, "4103000001", Date.valueOf("2024-01-01"), Date.valueOf("2024-01-31"), CATSChangeReasonCode.CR3000);

        new AEMOTransactionProcessor(config).getTransaction("WASHUP").process();

        // One batch for group 4. It starts at the CR5001 request's start and ends at the CR3000
        // request's end, the widest span of the two.
        assertEquals(List.of("4|2024-01-15|2024-02-29"), column("SELECT CONCAT(groupno, '|', stmtdatestart, '|', stmtdateend) FROM tbl_MS_WASHUP_BATCH"));
        // Both known-NMI rows point at batch 1. The unknown NMI's batch_row_id stays null, which
        // CONCAT shows as nothing after the bar.
        assertEquals(List.of("6203858577|1", "6203858577|1", "4103000001|"), column("SELECT CONCAT(nmi, '|', batch_row_id) FROM tbl_MS_WASHUP_TRANSACTION ORDER BY row_id"));

        List<WashupEngineParameterDto> batches = dao.getWashupEngineParameterList(con);
        assertEquals(1, batches.size());
        assertEquals(4, batches.get(0).getGroupno());
        // The returned dates are rewrapped as java.sql.Date so that equals compares them with
        // Date.valueOf values.
        assertEquals(Date.valueOf("2024-01-15"), new Date(batches.get(0).getStatementStartDate().getTime()));
        assertEquals(Date.valueOf("2024-02-29"), new Date(batches.get(0).getStatementEndDate().getTime()));
        // A second call returns nothing, so each batch reaches the engine once.
        assertTrue(dao.getWashupEngineParameterList(con).isEmpty());
    }
}
