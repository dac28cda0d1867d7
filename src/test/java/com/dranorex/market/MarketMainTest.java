/*
 * Runs the whole program through MarketMain.main on the per-test database and gateway folders from
 * MarketTestBase. A zipped meter fault notification dropped into the gateway outbox must be
 * archived, stored as a completed inbound transaction, and answered by one zipped acknowledgement
 * in the gateway inbox.
 */
package com.dranorex.market;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.dranorex.market.process.aemo.AEMOMarket;
import com.dranorex.market.xml.utils.XMLZipUtils;

class MarketMainTest extends MarketTestBase {

    /** A run takes in a dropped meter fault notification, processes it and sends its acknowledgement. */
    @Test
    void aRunCarriesADroppedInboundMessageThroughToItsAcknowledgement() throws Exception {
        assertSame(AEMOMarket.getInstance(), MarketMain.getMarketProcess(1));
        assertNull(MarketMain.getMarketProcess(2));
        // The zip is named lnsp-8, while LNSP-8 is the message id, which is what the transaction
        // query below matches on.
        dropInbound("lnsp-8", message("OWNX", "LNSP-8", "ENERGEX", "Low", "<Transaction transactionID=\"X-1\" transactionDate=\"2024-05-01T10:00:00+10:00\">"
                + "<MeterFaultAndIssueNotification><NMI checksum=\"7\">4102000001</NMI></MeterFaultAndIssueNotification></Transaction>"));

        MarketMain.main(new String[0]);

        assertEquals(List.of("lnsp-8.zip"), names(outbox.resolve("archive")));
        assertEquals("I|OWNX|4102000001|TX_COMPLETE|MeterFaultAndIssueNotification",
                value("SELECT CONCAT(t.msg_flow, '|', t.trans_group, '|', t.ServiceID, '|', t.internal_state, '|', t.tran_code) "
                        + "FROM tbl_MS_TRANSACTION t JOIN tbl_MS_MESSAGE m ON m.row_id = t.msg_row_id WHERE t.tran_id = 'X-1' AND m.msg_id = 'LNSP-8'"));
        // The ack's file name comes from its message row. value gives null when no row matches, so
        // the next assertion would then look for null.zip.
        String ackMessage = value("SELECT filename FROM tbl_MS_MESSAGE WHERE type = 'ACK' AND msg_to = 'ENERGEX' AND internal_state = 'MSG_SENT_TO_HUB'");
        assertEquals(List.of(ackMessage + ".zip"), names(inbox));
        String xml = XMLZipUtils.unZipWrapper(inbox.resolve(ackMessage + ".zip"));
        assertTrue(xml.contains("<TransactionGroup>OWNX</TransactionGroup>"), xml);
        assertTrue(xml.contains("<TransactionAcknowledgement initiatingTransactionID=\"X-1\"") && xml.contains("status=\"Accept\""), xml);
    }

    /**
     * Only regular files are listed, so the archive folder is left out, and they are sorted for a
     * stable comparison; the Files.list stream is closed because it holds the directory open.
     */
    private static List<String> names(Path dir) throws Exception {
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(Files::isRegularFile).map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList());
        }
    }
}
