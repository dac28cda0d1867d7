/*
 * Exercises NMI discovery through AEMOTransactionProcessor and AEMOXMLProcessor. Batch "NMID"
 * turns stored NMIStandingDataResponse rows into participant, data stream, meter and register rows
 * and moves the service instance status on; batch "PND" queues outbound NMID requests for
 * instances in PND; and createXML("NMID") sends them as zips to the gateway inbox. service builds
 * the customer, service, instance and details rows, and inbound inserts an already received
 * response, so most tests call runNmid without the gateway. status reads an NMI's instance status
 * back.
 */
package com.dranorex.market.aemo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;
import com.dranorex.market.xml.aemo.AEMOXMLProcessor;
import com.dranorex.market.xml.utils.XMLZipUtils;

/** NMI discovery: batch "NMID", batch "PND" then the "NMID" sender, and their tool mains. */
class NmidJobsTest extends MarketTestBase {

    /** An NMIStandingDataResponse as the gateway import stores it; extra goes into MasterData. */
    static String response(String nmi, String cls, String mdp, String meterStatus, int eventCode, String extra) {
        // The response holds one MDP role, one interval data stream E1 and one meter M1 with
        // register E1. Its transaction id is NMID-<nmi>, and its initiatingTransactionID equals
        // the one inbound writes.
        return "<Transaction transactionID=\"NMID-" + nmi + "\" transactionDate=\"2024-03-01T10:00:00+10:00\" initiatingTransactionID=\"DRANOREX-TNS-1-1\">"
            + "<NMIStandingDataResponse version=\"r4\"><NMIStandingData xsi:type=\"ase:ElectricityStandingData\" version=\"r35\">"
            + "<NMI>" + nmi + "</NMI><MasterData><JurisdictionCode>VIC</JurisdictionCode><NMIClassificationCode>" + cls
            + "</NMIClassificationCode><Status>A</Status>" + extra + "</MasterData>"
            + "<RoleAssignments><RoleAssignment><Party>" + mdp + "</Party><Role>MDP</Role></RoleAssignment></RoleAssignments>"
            + "<DataStreams><DataStream><Suffix>E1</Suffix><DataStreamType>Interval</DataStreamType><Status>A</Status></DataStream></DataStreams>"
            + "<MeterRegister><Meter><SerialNumber>M1</SerialNumber><InstallationTypeCode>COMMS4</InstallationTypeCode><Status>" + meterStatus + "</Status>"
            + "<RegisterConfiguration><Register><RegisterID>E1</RegisterID><NetworkTariffCode>NT1</NetworkTariffCode><UnitOfMeasure>KWH</UnitOfMeasure>"
            + "<TimeOfDay>ALLDAY</TimeOfDay><Multiplier>1</Multiplier><DialFormat>6.0</DialFormat><Status>C</Status></Register></RegisterConfiguration></Meter></MeterRegister>"
            + "</NMIStandingData><Event severity=\"Information\"><Code>" + eventCode + "</Code></Event></NMIStandingDataResponse></Transaction>";
    }

    /** Customer 100+n with an instance in the given status of NMI (service row n when added in order). */
    void service(int n, String nmi, String status) throws Exception {
        // The instance and details rows use n directly as service_row_id, so calling service out
        // of order, or after other tbl_MS_SERVICE inserts, links them to the wrong service.
        update("INSERT INTO customer (custno, groupno, status, category) VALUES (?, 1, 'PENDING', 'R')", 100 + n);
        update("INSERT INTO tbl_MS_SERVICE (market_id, ServiceID) VALUES (1, ?)", nmi);
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, lineseqno, status_internal) VALUES (?, ?, 1, ?)", n, 100 + n, status);
        update("INSERT INTO tbl_MS_SERVICE_DETAILS (market_id, service_row_id) VALUES (1, ?)", n);
    }

    void inbound(String nmi, String payload) throws Exception {
        // State RESP_RECVD_FROM_RECIPIENT is the state the NMID batch works on in these tests, and
        // tran_id NMID-<nmi> matches the id inside the payload built by response.
        update("INSERT INTO tbl_MS_TRANSACTION (market_id, groupno, trans_group, tran_id, initiating_tran_id, msg_flow, ServiceID, payload, internal_state) "
                + "VALUES (1, 1, 'NMID', ?, 'DRANOREX-TNS-1-1', 'I', ?, ?, 'RESP_RECVD_FROM_RECIPIENT')", "NMID-" + nmi, nmi, payload);
    }

    void runNmid() {
        new AEMOTransactionProcessor(config).process("NMID");
    }

    String status(String nmi) throws Exception {
        // Gives null when the NMI has no instance; with several instances, only the first row the
        // database returns.
        return value("SELECT i.status_internal FROM tbl_MS_SERVICE_INSTANCE i JOIN tbl_MS_SERVICE s ON s.row_id = i.service_row_id WHERE s.ServiceID = ?", nmi);
    }

    @Test
    void nmidJobSavesStandingDataAndMovesTheInstanceOn() throws Exception {
        service(1, "6102000001", "PNP");
        inbound("6102000001", response("6102000001", "SMALL", "MDPA", "C", 0, ""));

        // After one run the transaction must be TX_COMPLETE, the instance must move from PNP to
        // CLP, and each standing data section must be stored against service row 1. DataStreamType
        // Interval is stored as I, and the meter instance links instance row 1 to meter row 1.
        runNmid();

        assertEquals("TX_COMPLETE", value("SELECT internal_state FROM tbl_MS_TRANSACTION"));
        assertEquals("CLP", status("6102000001"));
        assertEquals("1:MDPA:MDP:A", value("SELECT service_row_id || ':' || ParticipantID || ':' || Role || ':' || RowStatus FROM tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS"));
        assertEquals("E1:A:I", value("SELECT Suffix || ':' || Status || ':' || DataStreamType FROM tbl_MS_SERVICE_DATA_STREAM WHERE service_row_id = 1"));
        assertEquals("1:M1:C", value("SELECT row_id || ':' || SerialNumber || ':' || Status FROM tbl_MS_METER WHERE service_row_id = 1"));
        assertEquals("1:1", value("SELECT service_inst_row_id || ':' || meter_row_id FROM tbl_MS_METER_INSTANCE"));
        assertEquals("E1:1:NT1", value("SELECT RegisterID || ':' || meter_row_id || ':' || NetworkTariffCode FROM tbl_MS_REGISTER_IDENTIFIER_DETAILS"));
        assertEquals("VIC:SMALL:A", value("SELECT JurisdictionCode || ':' || ServiceClassificationCode || ':' || Status FROM tbl_MS_SERVICE_DETAILS"));
    }

    @Test
    void aFailedServiceLookupLeavesTheResponseForTheNextRun() throws Exception {
        service(1, "6102000001", "PNP");
        inbound("6102000001", response("6102000001", "SMALL", "MDPA", "C", 0, ""));
        // Renaming tbl_MS_SERVICE makes the service lookup fail. The response must stay
        // RESP_RECVD_FROM_RECIPIENT with no task raised, so restoring the table and rerunning
        // completes it.
        update("ALTER TABLE tbl_MS_SERVICE RENAME TO tbl_MS_SERVICE_OFFLINE");
        runNmid();
        assertEquals("RESP_RECVD_FROM_RECIPIENT", value("SELECT internal_state FROM tbl_MS_TRANSACTION"));
        assertEquals("0", value("SELECT COUNT(*) FROM tbl_MS_CONTACT_LOG"));

        update("ALTER TABLE tbl_MS_SERVICE_OFFLINE RENAME TO tbl_MS_SERVICE");
        runNmid();
        assertEquals("TX_COMPLETE", value("SELECT internal_state FROM tbl_MS_TRANSACTION"));
        assertEquals("CLP", status("6102000001"));
    }

    @Test
    void anErrorResponseWithoutStandingDataSendsTheRequestedNmiToErrWithItsEvent() throws Exception {
        service(1, "6102000001", "PNP");
        // The error response carries no NMIStandingData, yet the inbound row is expected to get
        // ServiceID 6102000001. Its only link to this outbound row is initiatingTransactionID
        // matching this row's tran_id.
        update("INSERT INTO tbl_MS_TRANSACTION (market_id, groupno, trans_group, tran_id, msg_flow, ServiceID, internal_state) "
                + "VALUES (1, 1, 'NMID', 'DRANOREX-TNS-1-1', 'O', '6102000001', 'MSG_SENT_TO_HUB')");
        dropInbound("msats-1", message("NMID", "MSATS-1", "NEMMCO", "Medium", "<Transaction transactionID=\"NMID-E1\" transactionDate=\"2024-03-01T10:00:00+10:00\" "
                + "initiatingTransactionID=\"DRANOREX-TNS-1-1\"><NMIStandingDataResponse version=\"r4\"><Event severity=\"Error\"><Code>1901</Code>"
                + "<Explanation>No access</Explanation></Event></NMIStandingDataResponse></Transaction>"));

        // Batch "I" turns the dropped zip into an NMID transaction row before the NMID batch runs.
        new AEMOTransactionProcessor(config).process("I");
        runNmid();

        assertEquals("6102000001 TX_COMPLETE", value("SELECT ServiceID || ' ' || internal_state FROM tbl_MS_TRANSACTION WHERE tran_id = 'NMID-E1'"));
        assertEquals("ERR", status("6102000001"));
        assertEquals("1", value("SELECT source_row_id FROM tbl_MS_EVENT_INSTANCES WHERE code = '1901'"));
    }

    @Test
    void largeNmisGoToPtrErrorEventsToErrAndUnknownNmisRaiseATask() throws Exception {
        service(1, "6102000001", "PNP");
        service(2, "6102000002", "PNP");
        // Three cases go through one run: a LARGE classification, event code 1 on a SMALL
        // response, and an NMI with no service row.
        inbound("6102000001", response("6102000001", "LARGE", "MDPA", "C", 0, ""));
        inbound("6102000002", response("6102000002", "SMALL", "MDPA", "C", 1, ""));
        inbound("6102000999", response("6102000999", "SMALL", "MDPA", "C", 0, ""));

        runNmid();

        // LARGE goes to PTR and event code 1 goes to ERR. Every transaction still ends
        // TX_COMPLETE, including the unknown NMI's, which gets an event naming it and an open task
        // but no service row.
        assertEquals("PTR", status("6102000001"));
        assertEquals("ERR", status("6102000002"));
        assertEquals("2:1", value("SELECT source_row_id || ':' || code FROM tbl_MS_EVENT_INSTANCES WHERE source_row_id = 2"));
        assertEquals(List.of("TX_COMPLETE"), column("SELECT DISTINCT internal_state FROM tbl_MS_TRANSACTION"));
        assertEquals("1", value("SELECT COUNT(*) FROM tbl_MS_EVENT_INSTANCES WHERE description LIKE '%6102000999%'"));
        assertEquals("2", value("SELECT COUNT(*) FROM tbl_MS_CONTACT_LOG WHERE status = 'OP'")); // error event and unknown NMI
        assertEquals("0", value("SELECT COUNT(*) FROM tbl_MS_SERVICE WHERE ServiceID = '6102000999'"));
    }

    @Test
    void registersOfAMeterNotStoredAreLeftOutAndTheRestIsSaved() throws Exception {
        service(1, "6102000001", "PNP");
        // the meter has only a serial number and registers, so it is not stored
        inbound("6102000001", response("6102000001", "SMALL", "MDPA", "C", 0, "").replace("<InstallationTypeCode>COMMS4</InstallationTypeCode><Status>C</Status>", ""));

        // Leaving out the meter does not fail the response: the details row and the CLP status are
        // still written, and no register is kept without its meter.
        runNmid();

        assertEquals("CLP", status("6102000001"));
        assertEquals("VIC:SMALL:A", value("SELECT JurisdictionCode || ':' || ServiceClassificationCode || ':' || Status FROM tbl_MS_SERVICE_DETAILS"));
        // CONCAT of the two counts gives 0|0 only when both tables are empty.
        assertEquals("0|0", value("SELECT CONCAT((SELECT COUNT(*) FROM tbl_MS_METER), '|', (SELECT COUNT(*) FROM tbl_MS_REGISTER_IDENTIFIER_DETAILS))"));
    }

    @Test
    void aLaterResponseClosesTheChangedRoleAndUpdatesTheSameMeter() throws Exception {
        service(1, "6102000001", "PNP");
        inbound("6102000001", response("6102000001", "SMALL", "MDPA", "C", 0, ""));
        runNmid();
        // Renaming the first transaction's id frees NMID-6102000001, because inbound gives the
        // second response that same tran_id.
        update("UPDATE tbl_MS_TRANSACTION SET tran_id = 'NMID-old'");
        // The second response names a different MDP party, MDPB, and meter status R for the same
        // serial M1.
        inbound("6102000001", response("6102000001", "SMALL", "MDPB", "R", 0, ""));

        runNmid();

        // MDPA must be kept but set to RowStatus I, with MDPB added as A. Meter row 1 must be
        // updated in place to R rather than a second meter being added, and only one meter
        // instance may exist.
        assertEquals(List.of("MDPA:I", "MDPB:A"), column("SELECT ParticipantID || ':' || RowStatus FROM tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS ORDER BY row_id"));
        assertEquals(List.of("1:R"), column("SELECT row_id || ':' || Status FROM tbl_MS_METER"));
        assertEquals("1", value("SELECT COUNT(*) FROM tbl_MS_METER_INSTANCE"));
    }

    @Test
    void anUnknownChildOfAnEmbeddedNetworkIsCreatedOnTheParentsCustomer() throws Exception {
        service(1, "6102000001", "CON");
        // The parent NMI is CON with ParentEmbeddedNetwork_id EN1. The unknown NMI's response
        // names EN1 through the extra MasterData field.
        update("UPDATE tbl_MS_SERVICE_DETAILS SET ParentEmbeddedNetwork_id = 'EN1' WHERE service_row_id = 1");
        inbound("6102000002", response("6102000002", "SMALL", "MDPA", "C", 0, "<ChildEmbeddedNetworkIdentifier>EN1</ChildEmbeddedNetworkIdentifier>"));

        runNmid();

        // The new service becomes row 2, and its instance is created on the parent's customer 101
        // with parent_network_service_row_id 1 and status ENC.
        assertEquals("2:101:1", value("SELECT i.service_row_id || ':' || i.custno || ':' || i.parent_network_service_row_id FROM tbl_MS_SERVICE_INSTANCE i "
                + "JOIN tbl_MS_SERVICE s ON s.row_id = i.service_row_id WHERE s.ServiceID = '6102000002'"));
        assertEquals("EN1", value("SELECT ChildEmbeddedNetwork_id FROM tbl_MS_SERVICE_DETAILS WHERE service_row_id = 2"));
        assertEquals("2:MDPA", value("SELECT service_row_id || ':' || ParticipantID FROM tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS"));
        assertEquals("ENC", status("6102000002"));
    }

    @Test
    void pndJobQueuesAStandingDataRequestThatTheNmidSenderSends() throws Exception {
        service(1, "6102008468", "PND");

        // PND moves the instance to PNP and queues an outbound NMID row in TX_CREATED with groupno
        // 1. createXML then sends it, which sets MSG_SENT_TO_HUB and writes exactly one zip to the
        // gateway inbox.
        new AEMOTransactionProcessor(config).process("PND");

        assertEquals("PNP", status("6102008468"));
        assertEquals("O:NMID:TX_CREATED:1", value("SELECT msg_flow || ':' || trans_group || ':' || internal_state || ':' || groupno FROM tbl_MS_TRANSACTION WHERE ServiceID = '6102008468'"));

        new AEMOXMLProcessor(config).createXML("NMID");

        assertEquals("MSG_SENT_TO_HUB", value("SELECT internal_state FROM tbl_MS_TRANSACTION"));
        String[] files = inbox.toFile().list();
        assertEquals(1, files.length);
        String xml = XMLZipUtils.unZipWrapper(inbox.resolve(files[0]));
        assertTrue(xml.contains("<NMIStandingDataRequest") && xml.contains("6102008468"), xml);
    }

    @Test
    void pndSkipsNmisWithATransactionInFlight() throws Exception {
        service(1, "6102000001", "PND");
        service(2, "6102000002", "PND");
        service(3, "6102000003", "PND");
        // NMI 1 has an outbound CATS row in INIT, and NMI 2 has a completed inbound CATS row whose
        // market_state is REQ. Both count as in flight, so only NMI 3 moves to PNP and gets the
        // single NMID request.
        update("INSERT INTO tbl_MS_TRANSACTION (trans_group, msg_flow, ServiceID, internal_state) VALUES ('CATS', 'O', '6102000001', 'INIT')");
        update("INSERT INTO tbl_MS_TRANSACTION (trans_group, msg_flow, ServiceID, internal_state, market_state) VALUES ('CATS', 'I', '6102000002', 'TX_COMPLETE', 'REQ')");

        new AEMOTransactionProcessor(config).process("PND");

        assertEquals(List.of("PND", "PND", "PNP"), List.of(status("6102000001"), status("6102000002"), status("6102000003")));
        assertEquals("1", value("SELECT COUNT(*) FROM tbl_MS_TRANSACTION WHERE trans_group = 'NMID'"));
    }

    @Test
    void nmiStandingDataHelperMainReprocessesTransactionRow3495() throws Exception {
        service(1, "VAAA003196", "PNP");
        // The row is inserted with row_id 3495, the row the helper main is expected to reprocess
        // even though it is already TX_COMPLETE. Its payload is the helper's own bigDummyXML.
        update("INSERT INTO tbl_MS_TRANSACTION (row_id, market_id, groupno, trans_group, tran_id, msg_flow, ServiceID, payload, internal_state) "
                + "VALUES (3495, 1, 1, 'NMID', 'NMID-728976569', 'I', 'VAAA003196', ?, 'TX_COMPLETE')", NMIStandingDataHelper.bigDummyXML);

        NMIStandingDataHelper.main(new String[0]);

        assertEquals("PTR", status("VAAA003196"));
        assertEquals("5", value("SELECT COUNT(*) FROM tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS"));
        assertEquals("4", value("SELECT COUNT(*) FROM tbl_MS_METER"));
    }

    @Test
    void pendingNmiHelperMainQueuesTheRequestForItsNmi() throws Exception {
        service(1, "6102008468", "PND");

        // The helper main carries out the PND step for this NMI on its own: the instance moves to
        // PNP, and an outbound NMID row with groupno 1 is queued.
        PendingNMIHelper.main(new String[0]);

        assertEquals("PNP", status("6102008468"));
        assertEquals("NMID:1", value("SELECT trans_group || ':' || groupno FROM tbl_MS_TRANSACTION WHERE ServiceID = '6102008468' AND msg_flow = 'O'"));
    }
}
