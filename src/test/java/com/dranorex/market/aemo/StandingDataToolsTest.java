/*
 * Tests two standing data re-processing tools by calling their main methods with no arguments
 * against the test database that MarketTestBase provides. Each test stores one inbound CATS
 * notification, with its customer, service, instance, details and an open MDP relationship. It
 * then runs one main and reads the tables back. The general tool applies the master data and roles
 * and completes the transaction. The role tool only moves the MDP role, and the transaction stays
 * in the state it arrived in.
 */
package com.dranorex.market.aemo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;

/** The standing data re-processors, run through their mains against the stand-in. */
class StandingDataToolsTest extends MarketTestBase {

    /** A stored CATS notification (COM) whose standing data names MDPB as MDP from 2024-02-20. */
    void storedNotification(String tranId) throws Exception {
        update("INSERT INTO customer (custno, groupno, status, category) VALUES (101, 1, 'ACTIVE', 'R')");
        update("INSERT INTO tbl_MS_SERVICE (market_id, ServiceID) VALUES (1, '6102000001')");
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, lineseqno, status_internal) VALUES (1, 101, 1, 'CON')");
        update("INSERT INTO tbl_MS_SERVICE_DETAILS (market_id, service_row_id) VALUES (1, 1)");
        // This open MDPA row is the one both tools must end. After a run it reads as inactive (I),
        // while the notification's MDPB party gets a new active (A) row.
        update("INSERT INTO tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS (market_id, service_row_id, ParticipantID, Role, FromDate, ToDate, RowStatus) "
                + "VALUES (1, 1, 'MDPA', 'MDP', '2020-01-01', '9999-12-31', 'A')");
        // The payload's NMI matches the service inserted above. Its MasterData (VIC, SMALL) and
        // its single MDP RoleAssignment are what the assertions read back.
        String payload = "<Transaction transactionID=\"" + tranId + "\" transactionDate=\"2024-03-01T10:00:00+10:00\">"
            + "<CATSNotification><Role>FRMP</Role><ChangeRequest><RequestID>77</RequestID><ChangeStatusCode>COM</ChangeStatusCode>"
            + "<ChangeData><ChangeReasonCode>3000</ChangeReasonCode><ActualChangeDate>2024-02-20</ActualChangeDate>"
            + "<NMIStandingData xsi:type=\"ase:ElectricityStandingData\" version=\"r35\"><NMI>6102000001</NMI>"
            + "<MasterData><JurisdictionCode>VIC</JurisdictionCode><NMIClassificationCode>SMALL</NMIClassificationCode><Status>A</Status></MasterData>"
            + "<RoleAssignments><RoleAssignment><Party>MDPB</Party><Role>MDP</Role></RoleAssignment></RoleAssignments>"
            + "</NMIStandingData></ChangeData></ChangeRequest></CATSNotification></Transaction>";
        // The row is stored as received from the hub. The first test expects this state to become
        // TX_COMPLETE, and the second expects it unchanged.
        update("INSERT INTO tbl_MS_TRANSACTION (market_id, groupno, trans_group, tran_id, msg_flow, ServiceID, payload, internal_state, tran_code) "
                + "VALUES (1, 1, 'CATS', ?, 'I', '6102000001', ?, 'MSG_RCVD_FROM_HUB', '3000')", tranId, payload);
    }

    @Test
    void generalStandingDataMessageMainSavesTheNotificationsStandingData() throws Exception {
        storedNotification("NOTF-1588049298");

        GeneralStandingDataMessage.main(new String[0]);

        // One concatenated value checks both master data fields: the jurisdiction and
        // classification written to the details row come from the payload.
        assertEquals("VIC:SMALL", value("SELECT JurisdictionCode || ':' || ServiceClassificationCode FROM tbl_MS_SERVICE_DETAILS"));
        // Ordering by row_id puts the pre-existing MDPA row first, now I, and the row added for
        // MDPB second, as A.
        assertEquals(List.of("MDPA:I", "MDPB:A"), column("SELECT ParticipantID || ':' || RowStatus FROM tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS ORDER BY row_id"));
        assertEquals("TX_COMPLETE", value("SELECT internal_state FROM tbl_MS_TRANSACTION"));
        // The instance status stays CON, so saving standing data leaves the instance as it was.
        assertEquals("CON", value("SELECT status_internal FROM tbl_MS_SERVICE_INSTANCE"));
    }

    @Test
    void roleReassignmentsMessageMainMovesTheRoleOnTheActualChangeDate() throws Exception {
        storedNotification("NOTF-1657195945");

        RoleReassignmentsMessage.main(new String[0]);

        // The old row's ToDate and the new row's FromDate are both the payload's ActualChangeDate.
        // The new row runs to the open end that the old one had.
        assertEquals(List.of("MDPA:I:2020-01-01:2024-02-20", "MDPB:A:2024-02-20:9999-12-31"),
                column("SELECT ParticipantID || ':' || RowStatus || ':' || FromDate || ':' || ToDate FROM tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS ORDER BY row_id"));
        // Unlike the general tool, this tool leaves internal_state as MSG_RCVD_FROM_HUB.
        assertEquals("MSG_RCVD_FROM_HUB", value("SELECT internal_state FROM tbl_MS_TRANSACTION"));
    }
}
