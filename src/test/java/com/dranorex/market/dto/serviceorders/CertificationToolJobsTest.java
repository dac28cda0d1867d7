/*
 * Runs the certification tool's main with no arguments. It checks that the tool queues one
 * outbound SORD transaction, a Cancel service order for a fixed NMI addressed to RESPONDER1 with
 * its own added_by name, and that the next SORD batch sends it as a single zip.
 */
package com.dranorex.market.dto.serviceorders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.xml.aemo.AEMOXMLProcessor;

/** The certification tool's main, on the database named by market.db.url. */
class CertificationToolJobsTest extends MarketTestBase {

    @Test
    void mainQueuesTheCancelServiceOrderThatTheSordBatchSends() throws Exception {
        ServiceOrderCompatibilityCheckerForAEMOCertification.main(new String[0]);

        // The concatenation checks direction, NMI, recipient, group and added_by in one value.
        assertEquals("O|3053006458|RESPONDER1|4|Certification Spoofer", value("SELECT CONCAT(msg_flow, '|', ServiceID, '|', "
                + "to_participant_id, '|', groupno, '|', added_by) FROM tbl_MS_TRANSACTION WHERE trans_group = 'SORD'"));
        String payload = value("SELECT payload FROM tbl_MS_TRANSACTION WHERE trans_group = 'SORD'");
        assertTrue(payload.contains("<ActionType>Cancel</ActionType>"));
        assertTrue(payload.contains(">3053006458</NMI>"));
        // The cancel payload carries no RequestData element.
        assertFalse(payload.contains("<RequestData"));

        new AEMOXMLProcessor(config).getXML("SORD").create();

        assertEquals("MSG_SENT_TO_HUB", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE trans_group = 'SORD'"));
        // One zip in the inbox for the one queued order.
        assertEquals(1, Files.list(inbox).count());
    }
}
