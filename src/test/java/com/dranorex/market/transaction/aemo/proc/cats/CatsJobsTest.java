/*
 * Tests the CATS batch, which processes stored inbound responses, notifications and C4 report
 * responses. It also tests the "1000" batch that raises automatic transfer requests, and the
 * ChangeRequestProcessor and ObjectionRulesProcess calls a UI makes. Fixtures build the state:
 * service() adds a customer, service, instance and our FRMP role; inbound() stores a CATS
 * transaction; transferReady() adds a transfer-ready instance; the static builders make payloads.
 * Tests then run a batch with run(), send queued CATS requests with sendCats(), and read tables
 * back. workflows() lists the contact log notes whose type is not C.
 */
package com.dranorex.market.transaction.aemo.proc.cats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import aemo.asexml.ElectricityMasterStandingData;
import aemo.asexml.ElectricityStandingData;
import aemo.asexml.ObjectFactory;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.dto.ChangeRequestDto;
import com.dranorex.market.dto.UBCatsNotificationDto;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;
import com.dranorex.market.type.CATSChangeReasonCode;
import com.dranorex.market.type.CATSObjectionCode;
import com.dranorex.market.type.CatsTransferType;
import com.dranorex.market.type.ParticipantRoleType;
import com.dranorex.market.xml.aemo.AEMOXMLProcessor;
import com.dranorex.market.xml.utils.XMLZipUtils;

/**
 * The CATS batch ("CATS": responses and notifications, C4 report), the automatic transfer batch
 * ("1000") and the manual CATS requests a UI makes.
 */
class CatsJobsTest extends MarketTestBase {

    /**
     * The NMI most tests use. standingDataChange builds its payloads with it.
     */
    static final String NMI = "6001234567";

    // ---- fixture -------------------------------------------------------------------------

    /** Customer custno (group 1), its service nmi, an instance from 2023 and our FRMP role; returns the service row. */
    int service(String nmi, int custno, String status) throws Exception {
        // Each customer starts active (A) in group 1. The transfer-away tests check this status
        // changes.
        update("INSERT INTO customer (custno, groupno, status, category) VALUES (?, 1, 'A', 'R')", custno);
        update("INSERT INTO tbl_MS_SERVICE (ServiceID) VALUES (?)", nmi);
        // The service row id is assigned by the table, so it is read back. The details, instance
        // and role rows all key on it.
        int row = Integer.parseInt(value("SELECT row_id FROM tbl_MS_SERVICE WHERE ServiceID = ?", nmi));
        update("INSERT INTO tbl_MS_SERVICE_DETAILS (service_row_id, JurisdictionCode, ServiceClassificationCode) VALUES (?, 'VIC', 'SMALL')", row);
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, status_internal, FromDate, ToDate) VALUES (?, ?, ?, '2023-01-01', '9999-12-31')", row, custno, status);
        // Our participant holds FRMP from 2023 with an open end. A test that needs another party
        // as FRMP overwrites ParticipantID afterwards.
        update("INSERT INTO tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS (service_row_id, ParticipantID, Role, FromDate, ToDate) VALUES (?, 'DRANOREX', 'FRMP', '2023-01-01', '9999-12-31')", row);
        return row;
    }

    /** Stores an inbound CATS transaction in the state the import gives it. */
    void inbound(String tranId, String initiating, String code, String nmi, String payload) throws Exception {
        // Every stored row gets cr_request_id 555 and groupno -1. The code argument goes into
        // tran_code and may be null.
        update("INSERT INTO tbl_MS_TRANSACTION (tran_code, trans_group, tran_id, initiating_tran_id, msg_flow, ServiceID, payload, internal_state, cr_request_id, groupno) "
                + "VALUES (?, 'CATS', ?, ?, 'I', ?, ?, ?, 555, -1)", code, tranId, initiating, nmi, payload,
                initiating.isEmpty() ? "MSG_RCVD_FROM_HUB" : "RESP_RECVD_FROM_RECIPIENT");
    }

    /** A CATSNotification for request 555 naming party as the FRMP of the NMI. */
    static String notification(String tranId, String code, String status, String nmi, String party) {
        // RequestID 555 matches the cr_request_id that inbound() stores. The party given is the
        // only role assignment, so it names the FRMP the notification reports.
        return "<Transaction transactionID=\"" + tranId + "\" transactionDate=\"2024-05-01T10:00:00+10:00\"><CATSNotification><Role>FRMP</Role>"
                + "<ChangeRequest><RequestID>555</RequestID><ChangeStatusCode>" + status + "</ChangeStatusCode><ChangeData>"
                + "<NMIStandingData xsi:type=\"ase:ElectricityStandingData\"><NMI>" + nmi + "</NMI><RoleAssignments>"
                + "<RoleAssignment><Party>" + party + "</Party><Role>FRMP</Role></RoleAssignment></RoleAssignments></NMIStandingData>"
                + "<ChangeReasonCode>" + code + "</ChangeReasonCode><ActualChangeDate>2024-05-01</ActualChangeDate></ChangeData>"
                + "</ChangeRequest></CATSNotification></Transaction>";
    }

    /** A replication row; ToDate is the market's open end. */
    static String row(String type, String fields) {
        // Every row has sequence 1, fixed dates and status A, and fields adds the table-specific
        // elements. The C4 test expects the instance FromDate to equal this row's FromDate.
        return "<Row xsi:type=\"ase:" + type + "\"><SequenceNumber>1</SequenceNumber><FromDate>2024-01-01</FromDate><ToDate>9999-12-31</ToDate>"
                + "<MaintenanceDate>2024-01-02T00:00:00</MaintenanceDate><CreationDate>2024-01-01T00:00:00</CreationDate><RowStatus>A</RowStatus>" + fields + "</Row>";
    }

    /** A PTR instance with provisioning (transfer in 14 days, nominated RP) and one current BASIC meter. */
    void transferReady(String readType) throws Exception {
        // Customer 100's instance starts in PTR.
        int srow = service(NMI, 100, "PTR");
        // DATEADD puts the proposed transfer 14 days after today whenever the test runs. The read
        // type is the variable part: PR lets the 1000 batch raise a request, and XX sends it to
        // manual follow-up.
        update("INSERT INTO tbl_MS_PROVISIONING (service_row_id, custno, SERVICECLASSIFICATIONCODE, TRANSFER_TYPE, DATE_SOLD, DATE_PROPOSED_TRANSFER, TRANSFER_READ_TYPE, NominatedRP) "
                + "VALUES (?, 100, 'SMALL', 'TFR', CURRENT_DATE, DATEADD(DAY, 14, CURRENT_DATE), ?, 'RPX')", srow, readType);
        // One current BASIC meter on the service.
        update("INSERT INTO tbl_MS_METER (service_row_id, SerialNumber, InstallationTypeCode, Status, FromDate, ToDate) VALUES (?, 'M1', 'BASIC', 'C', '2020-01-01', '9999-12-31')", srow);
    }

    void run(String code) {
        // getTransaction picks the handler by batch code. The first test runs "I" on a file
        // dropped by dropInbound before running "CATS".
        new AEMOTransactionProcessor(config).getTransaction(code).process();
    }

    /** Runs the CATS XML manager and returns the aseXML of the zips it put into the inbox. */
    String sendCats() throws Exception {
        // The CATS manager sends the queued CATS requests. The XML of all zips is concatenated, so
        // assertions search the joined text.
        new AEMOXMLProcessor(config).getXML("CATS").create();
        // try-with-resources closes the directory stream that Files.list opens.
        try (Stream<Path> zips = Files.list(inbox)) {
            StringBuilder xml = new StringBuilder();
            for (Path zip : zips.collect(Collectors.toList())) {
                xml.append(XMLZipUtils.unZipWrapper(zip));
            }
            return xml.toString();
        }
    }

    List<String> workflows() throws Exception {
        // Excludes type C notes, so only workflow entries are counted, in ticket order.
        return column("SELECT notes FROM tbl_MS_CONTACT_LOG WHERE type <> 'C' ORDER BY ticketno");
    }

    // ---- CATS responses and notifications ---------------------------------------------

    @Test
    void catsJobCompletesATransferNotificationImportedFromTheHub() throws Exception {
        service(NMI, 100, "CON");
        // A full message, header included, with one completed 1000 notification naming OTHER as
        // the new FRMP.
        dropInbound("msats-1", "<ase:aseXML xmlns:ase=\"urn:aseXML:r38\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><Header>"
                + "<From>NEMMCO</From><To>DRANOREX</To><MessageID>M1</MessageID><MessageDate>2024-05-01T10:00:00+10:00</MessageDate>"
                + "<TransactionGroup>CATS</TransactionGroup><Priority>Medium</Priority><Market>NEM</Market></Header><Transactions>"
                + notification("N1", "1000", "COM", NMI, "OTHER") + "</Transactions></ase:aseXML>");
        run("I");
        run("CATS");

        // Completed, with market state COM taken from the notification's ChangeStatusCode.
        assertEquals("TX_COMPLETE COM", value("SELECT internal_state || ' ' || market_state FROM tbl_MS_TRANSACTION WHERE tran_id = 'N1'"));
        // we were the FRMP: our instance, customer and role end on the actual change date
        assertEquals("DCN 2024-05-01", value("SELECT status_internal || ' ' || ToDate FROM tbl_MS_SERVICE_INSTANCE"));
        assertEquals("I", value("SELECT status FROM customer"));
        // Our FRMP row is closed on the actual change date as well.
        assertEquals("2024-05-01", value("SELECT ToDate FROM tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS WHERE Role = 'FRMP'"));
        // One workflow note names the completed transfer, its CR code and the NMI.
        assertEquals(List.of("Transfer Request Completed, CR1000, NMI 6001234567, "), workflows());
    }

    @Test
    void changeAndObjectionResponsesKeepTheirIdsAndEventsAndTheObjectionCanBeWithdrawn() throws Exception {
        // The instance is in TRQ. OUT1 is our sent change request, and OUT2 our sent objection
        // with code BADMETER.
        service(NMI, 100, "TRQ");
        update("INSERT INTO tbl_MS_TRANSACTION (tran_code, trans_group, tran_id, msg_flow, ServiceID, payload, internal_state) "
                + "VALUES ('1000', 'CATS', 'OUT1', 'O', ?, '<Transaction transactionID=\"OUT1\"><CATSChangeRequest/></Transaction>', 'MSG_SENT_TO_HUB')", NMI);
        update("INSERT INTO tbl_MS_TRANSACTION (groupno, tran_code, trans_group, tran_id, msg_flow, ServiceID, payload, internal_state, msg_priority) "
                + "VALUES (1, '1010', 'CATS', 'OUT2', 'O', ?, '<Transaction transactionID=\"OUT2\"><CATSObjectionRequest><InitiatingRequestID>555</InitiatingRequestID>"
                + "<Role>FRMP</Role><ObjectionCode>BADMETER</ObjectionCode></CATSObjectionRequest></Transaction>', 'MSG_SENT_TO_HUB', 'MEDIUM')", NMI);
        // Supplies a description for error code 1234, used when an event carries none.
        update("INSERT INTO tbl_MS_REF_CATS_ERROR_CODES (FromDate, ToDate, RowStatus, Code, Description) VALUES ('2000-01-01', '9999-12-31', 'A', '1234', 'Invalid NMI')");
        // R1 answers OUT1 with request id 777 and two events; the second has code 0.
        inbound("R1", "OUT1", null, NMI, "<Transaction transactionID=\"R1\" initiatingTransactionID=\"OUT1\"><CATSChangeResponse><RequestID>777</RequestID>"
                + "<Event severity=\"Error\"><Code>1234</Code><Explanation>checksum</Explanation></Event><Event><Code>0</Code></Event></CATSChangeResponse></Transaction>");
        // R2 answers OUT2 with objection id 888 and carries its own description.
        inbound("R2", "OUT2", null, NMI, "<Transaction transactionID=\"R2\" initiatingTransactionID=\"OUT2\"><CATSObjectionResponse><ObjectionID>888</ObjectionID>"
                + "<Event severity=\"Error\"><Code description=\"Objection period over\">55</Code></Event></CATSObjectionResponse></Transaction>");
        run("CATS");

        // The response ids land on the requests: OUT1 takes 777 and completes, while OUT2 takes
        // 888 but stays MSG_SENT_TO_HUB. Both responses keep the 555 they were stored with.
        assertEquals(List.of("OUT1 TX_COMPLETE 777", "OUT2 MSG_SENT_TO_HUB 888", "R1 TX_COMPLETE 555", "R2 TX_COMPLETE 555"),
                column("SELECT tran_id || ' ' || internal_state || ' ' || cr_request_id FROM tbl_MS_TRANSACTION ORDER BY row_id"));
        // code 0 is no event; a missing description comes from the error code table
        assertEquals(List.of("R1 1234 Invalid NMI checksum", "R2 55 Objection period over"),
                column("SELECT t.tran_id || ' ' || e.code || ' ' || e.description || coalesce(' ' || e.explanation, '') "
                        + "FROM tbl_MS_EVENT_INSTANCES e JOIN tbl_MS_TRANSACTION t ON t.row_id = e.source_row_id ORDER BY e.row_id"));

        // Withdrawal returns a one-entry map whose value is true. It must follow run("CATS"),
        // because the queued withdrawal carries objection id 888, which only R2 supplied.
        assertEquals(List.of(true), List.copyOf(new ChangeRequestProcessor().processWithdrawnRequest(con, "OUT2").values()));
        // Whitespace is stripped so the element sequence can be matched as one string.
        assertTrue(sendCats().replaceAll("\\s", "").contains("<CATSObjectionWithdrawal><InitiatingRequestID>555</InitiatingRequestID>"
                + "<ObjectionID>888</ObjectionID><Role>FRMP</Role><ObjectionCode>BADMETER</ObjectionCode></CATSObjectionWithdrawal>"));
    }

    @Test
    void notificationsAreTakenOnlyForOurRoleExceptEclr() throws Exception {
        service(NMI, 100, "CON");
        // Another party now holds FRMP, so we hold no role for this NMI.
        update("UPDATE tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS SET ParticipantID = 'OTHER'");
        // A notification for this NMI, where we hold no role, is skipped.
        inbound("N1", "", "1000", NMI, notification("N1", "1000", "REQ", NMI, "THIRD"));
        // An ECLR notification for an NMI with no service row is still completed.
        inbound("N2", "", "ECLR", "6009999999", notification("N2", "ECLR", "COM", "6009999999", "OTHER"));
        run("CATS");

        assertEquals(List.of("N1 TX_SKIPPED", "N2 TX_COMPLETE"),
                column("SELECT tran_id || ' ' || internal_state FROM tbl_MS_TRANSACTION WHERE msg_flow = 'I' ORDER BY row_id"));
        // The skipped notification leaves the customer active.
        assertEquals("A", value("SELECT status FROM customer"));
        // the embedded child's NMI goes to NMI discovery
        assertEquals("6009999999 TX_CREATED", value("SELECT ServiceID || ' ' || internal_state FROM tbl_MS_TRANSACTION WHERE trans_group = 'NMID' AND msg_flow = 'O'"));
    }

    @Test
    void changeNotificationsGoToTheHandlerOfTheirCrCodeGroup() throws Exception {
        service(NMI, 100, "CON");
        service("6002222222", 200, "CON");
        // A 1021 request and a completed 2020 change, each for a different customer.
        inbound("N1", "", "1021", NMI, notification("N1", "1021", "REQ", NMI, "OTHER"));
        inbound("N2", "", "2020", "6002222222", notification("N2", "2020", "COM", "6002222222", "OTHER"));
        run("CATS");

        // Both complete, with market state taken from their ChangeStatusCode.
        assertEquals(List.of("TX_COMPLETE REQ", "TX_COMPLETE COM"), column("SELECT internal_state || ' ' || market_state FROM tbl_MS_TRANSACTION ORDER BY row_id"));
        // Change Retailer, we are FRMP: churning out, transfer correction to review
        assertEquals(List.of("T VFT", "A PND"), column("SELECT c.status || ' ' || i.status_internal FROM customer c JOIN tbl_MS_SERVICE_INSTANCE i ON i.custno = c.custno ORDER BY c.custno"));
        assertEquals(1, workflows().size());
        // The one workflow note opens with the objection logging period.
        assertTrue(workflows().get(0).startsWith("1 Day Objection Logging Period."), workflows().get(0));
    }

    @Test
    void transferAwayOfAnNmiWithoutAnActiveInstanceIsCompletedWithARetroObjection() throws Exception {
        // TCX means the instance is not active for this NMI.
        service(NMI, 100, "TCX");
        inbound("N1", "", "1010", NMI, notification("N1", "1010", "REQ", NMI, "OTHER"));
        run("CATS");

        assertEquals("TX_COMPLETE REQ", value("SELECT internal_state || ' ' || market_state FROM tbl_MS_TRANSACTION WHERE tran_id = 'N1'"));
        // The completed notification leaves an outbound FRMP objection with code RETRO queued.
        assertTrue(value("SELECT payload FROM tbl_MS_TRANSACTION WHERE msg_flow = 'O'").replaceAll("\\s", "").contains("<Role>FRMP</Role><ObjectionCode>RETRO</ObjectionCode>"));
    }

    @Test
    void debtOnATransferAwayRaisesADebtObjection() throws Exception {
        service(NMI, 100, "CON");
        // A statement with current charges gives the customer a debt.
        update("INSERT INTO statement (custno, curr_charges, date_issued) VALUES (100, 250.00, '2024-04-01')");
        // An LNSP assignment is added ahead of the FRMP one. The churn note still names only the
        // new FRMP.
        inbound("N1", "", "1000", NMI, notification("N1", "1000", "REQ", NMI, "OTHER")
                .replace("<RoleAssignments>", "<RoleAssignments><RoleAssignment><Party>LNSP1</Party><Role>LNSP</Role></RoleAssignment>"));
        run("CATS");

        assertEquals(2, workflows().size());
        // The churn note names the new FRMP taken from the notification's party.
        assertEquals("WF00018-Customer churning out, CR1000, NMI 6001234567, New FRMP (OTHER) ", workflows().get(0));
        assertTrue(workflows().get(1).startsWith("WF00019-Debt objection review"), workflows().get(1));
        // The queued objection that is sent carries code DEBT against request 555.
        assertTrue(sendCats().replaceAll("\\s", "").contains("<CATSObjectionRequest><InitiatingRequestID>555</InitiatingRequestID><Role>FRMP</Role><ObjectionCode>DEBT</ObjectionCode></CATSObjectionRequest>"));
    }

    @Test
    void tariffReadDateAndMasterDataChangesAreApplied() throws Exception {
        int srow = service(NMI, 100, "CON");
        // M1 has a next read date, which later bounds the new tariff row.
        update("INSERT INTO tbl_MS_METER (service_row_id, SerialNumber, Status, FromDate, ToDate, NextScheduledReadDate) VALUES (?, 'M1', 'C', '2020-01-01', '9999-12-31', '2024-06-01')", srow);
        // meter_row_id 1 relies on M1 being the first meter row inserted.
        update("INSERT INTO tbl_MS_REGISTER_IDENTIFIER_DETAILS (meter_row_id, RegisterID, NetworkTariffCode, Suffix, ConsumptionType, Status, FromDate, ToDate) VALUES (1, 'E1', 'OLD', 'E1', 'A', 'C', '2020-01-01', '9999-12-31')");
        // a meter stored without a read date, and one listed below that is not stored
        update("INSERT INTO tbl_MS_METER (service_row_id, SerialNumber, Status, FromDate, ToDate) VALUES (?, 'M3', 'C', '2020-01-01', '9999-12-31')", srow);
        // Change A (3101) sets register E1 on M1 to tariff NEW.
        inbound("A", "", "3101", NMI, standingDataChange("A", "3101", "<MeterRegister><Meter><SerialNumber>M1</SerialNumber><RegisterConfiguration><Register>"
                + "<RegisterID>E1</RegisterID><NetworkTariffCode>NEW</NetworkTariffCode></Register></RegisterConfiguration></Meter></MeterRegister>"));
        // Change B (5070) lists M2, which is not stored, along with M1 and M3.
        inbound("B", "", "5070", NMI, standingDataChange("B", "5070", "<MeterRegister><Meter><SerialNumber>M2</SerialNumber><NextScheduledReadDate>2024-07-20</NextScheduledReadDate></Meter>"
                + "<Meter><SerialNumber>M1</SerialNumber><NextScheduledReadDate>2024-07-15</NextScheduledReadDate></Meter>"
                + "<Meter><SerialNumber>M3</SerialNumber><NextScheduledReadDate>2024-07-15</NextScheduledReadDate></Meter></MeterRegister>"));
        // Change C (5051) sets a new jurisdiction, classification and loss factor.
        inbound("C", "", "5051", NMI, standingDataChange("C", "5051", "<MasterData><JurisdictionCode>NSW</JurisdictionCode><NMIClassificationCode>LARGE</NMIClassificationCode>"
                + "<DistributionLossFactorCode>DL02</DistributionLossFactorCode></MasterData>"));
        run("CATS");

        assertEquals(List.of("TX_COMPLETE"), column("SELECT DISTINCT internal_state FROM tbl_MS_TRANSACTION"));
        // The old tariff row now ends the day before the actual change date. The new one runs from
        // that date to the actual end date.
        assertEquals(List.of("OLD 2020-01-01 2024-04-30", "NEW 2024-05-01 2024-06-01"),
                column("SELECT NetworkTariffCode || ' ' || FromDate || ' ' || ToDate FROM tbl_MS_REGISTER_IDENTIFIER_DETAILS ORDER BY row_id"));
        // Washup rows come from the 3101 and 5051 changes, spanning the change and end dates. The
        // 5070 read date change adds none.
        assertEquals(List.of("CR3101 2024-05-01 2024-06-01", "CR5051 2024-05-01 2024-06-01"), column("SELECT cr_code || ' ' || start_date || ' ' || end_date FROM tbl_MS_WASHUP_TRANSACTION ORDER BY cr_code"));
        // M1 and M3 take the new read date, M3 even though it had none, and M2 is not added.
        assertEquals(List.of("M1 2024-07-15", "M3 2024-07-15"), column("SELECT SerialNumber || ' ' || CAST(NextScheduledReadDate AS DATE) FROM tbl_MS_METER ORDER BY row_id"));
        assertEquals("NSW LARGE", value("SELECT JurisdictionCode || ' ' || ServiceClassificationCode FROM tbl_MS_SERVICE_DETAILS"));
        // The test expects four workflow notes from the three changes.
        assertEquals(4, workflows().size());
    }

    /** A completed change of the NMI's standing data from 2024-05-01 to 2024-06-01. */
    static String standingDataChange(String tranId, String code, String standingData) {
        return "<Transaction transactionID=\"" + tranId + "\"><CATSNotification><Role>FRMP</Role><ChangeRequest><RequestID>555</RequestID><ChangeStatusCode>COM</ChangeStatusCode><ChangeData>"
                + "<NMIStandingData xsi:type=\"ase:ElectricityStandingData\"><NMI>" + NMI + "</NMI>" + standingData + "</NMIStandingData><ChangeReasonCode>" + code
                + "</ChangeReasonCode><ActualChangeDate>2024-05-01</ActualChangeDate><ActualEndDate>2024-06-01</ActualEndDate></ChangeData></ChangeRequest></CATSNotification></Transaction>";
    }

    // ---- C4 report --------------------------------------------------------------------

    @Test
    void reportResponseAppliesTheC4RolesAndMasterData() throws Exception {
        service(NMI, 100, "TRQ");
        // A C4 reply to RR1 with role, master and data stream blocks.
        inbound("C4", "RR1", null, NMI, "<Transaction transactionID=\"C4\" initiatingTransactionID=\"RR1\"><ReportResponse><ReportResults xsi:type=\"ase:ReplicationReportFormat\">"
                + "<ReplicationBlock><TableName>ElectricityNMIRoles</TableName>" + row("ElectricityNMIRoleRow", "<NMI>" + NMI + "</NMI><Party>DRANOREX</Party><Role>FRMP</Role>") + "</ReplicationBlock>"
                + "<ReplicationBlock><TableName>ElectricityNMIMaster</TableName>" + row("ElectricityNMIMasterRow", "<NMI>" + NMI + "</NMI><JurisdictionCode>NSW</JurisdictionCode>"
                        + "<NMIClassificationCode>LARGE</NMIClassificationCode><Status>A</Status><DistributionLossFactorCode>DL01</DistributionLossFactorCode>") + "</ReplicationBlock>"
                // a data stream without AveragedDailyLoad
                + "<ReplicationBlock><TableName>ElectricityNMIDataStreams</TableName>" + row("ElectricityNMIDataStreamRow", "<NMI>" + NMI + "</NMI><Suffix>E1</Suffix><Status>A</Status>") + "</ReplicationBlock>"
                + "</ReportResults></ReportResponse></Transaction>");
        run("CATS");

        assertEquals("TX_COMPLETE", value("SELECT internal_state FROM tbl_MS_TRANSACTION"));
        // The data stream is stored with a null AveragedDailyLoad.
        assertEquals(List.of("E1 A"), column("SELECT Suffix || ' ' || Status FROM tbl_MS_SERVICE_DATA_STREAM WHERE AveragedDailyLoad IS NULL"));
        // The TRQ instance becomes CON from the role row's FromDate.
        assertEquals("CON 2024-01-01", value("SELECT status_internal || ' ' || FromDate FROM tbl_MS_SERVICE_INSTANCE"));
        assertEquals("NSW LARGE A", value("SELECT JurisdictionCode || ' ' || ServiceClassificationCode || ' ' || Status FROM tbl_MS_SERVICE_DETAILS"));
        // The loss factor code goes to code versioning under DLF.
        assertEquals("DL01", value("SELECT Value FROM tbl_MS_SERVICE_CODE_VERSIONING WHERE Code = 'DLF'"));
        // The log note records the TRQ to CON transition.
        assertTrue(value("SELECT notes FROM tbl_MS_CONTACT_LOG ORDER BY ticketno").contains("Status: (TRQ) -> (CON)"));
    }

    @Test
    void reportResponsesVersionEachNewDlfOnceAndKeepANullHouseNumber() throws Exception {
        // An instance of another service row with an earlier FromDate. A DL02 version dated from
        // the wrong instance would show its date.
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, status_internal, FromDate) VALUES (99, 1, 'CON', '2001-01-01')");
        service(NMI, 100, "CON");
        // Three replies for the same NMI: DL01 twice, then DL02.
        for (String[] c4 : new String[][] {{"C4", "DL01"}, {"C5", "DL01"}, {"C6", "DL02"}}) {
            inbound(c4[0], "RR1", null, NMI, "<Transaction transactionID=\"" + c4[0] + "\" initiatingTransactionID=\"RR1\"><ReportResponse><ReportResults xsi:type=\"ase:ReplicationReportFormat\">"
                    + "<ReplicationBlock><TableName>ElectricityNMIMaster</TableName>" + row("ElectricityNMIMasterRow", "<NMI>" + NMI + "</NMI><JurisdictionCode>NSW</JurisdictionCode>"
                            + "<NMIClassificationCode>LARGE</NMIClassificationCode><Status>A</Status><DistributionLossFactorCode>" + c4[1] + "</DistributionLossFactorCode>") + "</ReplicationBlock>"
                    + "</ReportResults></ReportResponse></Transaction>");
        }
        run("CATS");

        // DL01 once, then DL02 from the NMI's own instance FromDate (the capped DL01 row loses its inverted dates)
        assertEquals(List.of("DL01", "DL02 2023-01-01 9999-12-31"),
                column("SELECT Value || COALESCE(' ' || FromDate || ' ' || ToDate, '') FROM tbl_MS_SERVICE_CODE_VERSIONING WHERE Code = 'DLF' ORDER BY row_id"));
        // No HouseNumber is set on the details row, since the replies carry none.
        assertEquals("0", value("SELECT count(*) FROM tbl_MS_SERVICE_DETAILS WHERE HouseNumber IS NOT NULL"));
    }

    // ---- automatic transfer requests ---------------------------------------------------

    @Test
    void autoTransferQueuesAChangeRequestThatTheCatsManagerSends() throws Exception {
        transferReady("PR");
        run("1000");

        // One outbound 1000 request is queued and waits for sending.
        assertEquals("O 1000 TX_CREATED", value("SELECT msg_flow || ' ' || tran_code || ' ' || internal_state FROM tbl_MS_TRANSACTION WHERE trans_group = 'CATS'"));
        // Raising the request moves the instance to TRQ.
        assertEquals("TRQ", value("SELECT status_internal FROM tbl_MS_SERVICE_INSTANCE"));
        String xml = sendCats().replaceAll("\\s", "");
        assertTrue(xml.contains("<ChangeReasonCode>1000</ChangeReasonCode>"), xml);
        // The request names our FRMP and the nominated RP taken from provisioning.
        assertTrue(xml.contains("<Party>DRANOREX</Party><Role>FRMP</Role></RoleAssignment><RoleAssignment><Party>RPX</Party><Role>RP</Role>"), xml);
        assertEquals("MSG_SENT_TO_HUB", value("SELECT internal_state FROM tbl_MS_TRANSACTION"));
    }

    @Test
    void autoTransferThatCannotBeRaisedGoesToManualFollowUp() throws Exception {
        transferReady("XX");
        run("1000");

        // With read type XX, nothing is queued, the instance goes to PMT and one workflow is
        // logged.
        assertEquals("0", value("SELECT count(*) FROM tbl_MS_TRANSACTION"));
        assertEquals("PMT", value("SELECT status_internal FROM tbl_MS_SERVICE_INSTANCE"));
        assertEquals(1, workflows().size());
    }

    @Test
    void crCodeFollowsTransferTypeRetroGapAndClassification() {
        ChangeRequestProcessor p = new ChangeRequestProcessor();
        // Edges traced: with TFR and the first flag false, 65 gives CR1000 but 66 gives BLANK.
        // With MVIN and the first flag true, 10 gives CR1024 but 5 gives CR1040. With MVIN, the
        // first flag false and 5, the seventh argument decides between CR1030 and BLANK.
        assertEquals(CATSChangeReasonCode.CR1000, p.getCRCode(con, "VIC", CatsTransferType.TFR, false, 65, "SMALL", false, false));
        assertEquals(CATSChangeReasonCode.CR1080, p.getCRCode(con, "VIC", CatsTransferType.TFR, false, 10, "SMALL", false, true));
        assertEquals(CATSChangeReasonCode.BLANK, p.getCRCode(con, "VIC", CatsTransferType.TFR, false, 66, "SMALL", false, false));
        assertEquals(CATSChangeReasonCode.CR1010, p.getCRCode(con, "VIC", CatsTransferType.TFR, true, 130, "SMALL", false, false));
        assertEquals(CATSChangeReasonCode.CR1020, p.getCRCode(con, "VIC", CatsTransferType.TFR, true, 20, "LARGE", false, true));
        assertEquals(CATSChangeReasonCode.CR1024, p.getCRCode(con, "VIC", CatsTransferType.MVIN, true, 10, "SMALL", true, false));
        assertEquals(CATSChangeReasonCode.CR1040, p.getCRCode(con, "VIC", CatsTransferType.MVIN, true, 5, "SMALL", true, false));
        assertEquals(CATSChangeReasonCode.CR1030, p.getCRCode(con, "VIC", CatsTransferType.MVIN, false, 5, "SMALL", true, false));
        assertEquals(CATSChangeReasonCode.BLANK, p.getCRCode(con, "VIC", CatsTransferType.MVIN, false, 5, "SMALL", false, false));
    }

    // ---- manual requests ----------------------------------------------------------

    @Test
    void manualTransferRequestIsQueuedAndSent() throws Exception {
        transferReady("PR");
        ChangeRequestDto dto = new ChangeRequestDto();
        dto.setServiceId(NMI);
        dto.setGroup_no(1);
        dto.getChangeRequest().setChangeReasonCode("1010");
        dto.getChangeRequest().setMeterReadTypeCode("SP");
        dto.getChangeRequest().setProposedDate(XMLZipUtils.convertDateToXMLGregorianCalendar(Date.valueOf("2024-04-01")));

        // The one-entry result map holds true when the request is queued.
        assertEquals(List.of(true), List.copyOf(new ChangeRequestProcessor().processManualTransferRequest(con, dto).values()));
        assertEquals("O 1010 TX_CREATED", value("SELECT msg_flow || ' ' || tran_code || ' ' || internal_state FROM tbl_MS_TRANSACTION"));
        // The instance moves to TRQ from the proposed date given.
        assertEquals("TRQ 2024-04-01", value("SELECT status_internal || ' ' || FromDate FROM tbl_MS_SERVICE_INSTANCE"));
        assertTrue(sendCats().replaceAll("\\s", "").contains("<ChangeReasonCode>1010</ChangeReasonCode>"));
    }

    @Test
    void standingDataChangeRequestSendsOnlyAChangedClassification() throws Exception {
        service(NMI, 100, "CON");
        ChangeRequestProcessor p = new ChangeRequestProcessor();
        LinkedHashMap<String, Object> details = new LinkedHashMap<>();
        // details holds the classification as currently stored.
        details.put("serviceClassification", "SMALL");

        // The same classification returns the Nothing change message with false, and nothing is
        // queued.
        assertEquals(Map.of("Nothing change. ", false), p.saveChangeRequestDto(con, classificationChange("SMALL"), details));
        // A changed classification is queued as a 5054 request.
        assertEquals(List.of(true), List.copyOf(p.saveChangeRequestDto(con, classificationChange("LARGE"), details).values()));
        assertEquals("O 5054 TX_CREATED", value("SELECT msg_flow || ' ' || tran_code || ' ' || internal_state FROM tbl_MS_TRANSACTION"));
        String xml = sendCats().replaceAll("\\s", "");
        // Only the changed master data is sent, without role assignments.
        assertTrue(xml.contains("<MasterData><NMIClassificationCode>LARGE</NMIClassificationCode></MasterData>"), xml);
        assertFalse(xml.contains("RoleAssignments"), xml);
    }

    /** A UI's 5054 request: the NMI's standing data with the classification as entered. */
    ChangeRequestDto classificationChange(String classification) {
        ChangeRequestDto dto = new ChangeRequestDto();
        dto.setServiceId(NMI);
        dto.setGroup_no(1);
        dto.getChangeRequest().setChangeReasonCode("5054");
        // The cast relies on a new ChangeRequestDto holding ElectricityStandingData.
        ElectricityStandingData standingData = (ElectricityStandingData) dto.getChangeRequest().getNMIStandingData();
        ElectricityMasterStandingData master = new ElectricityMasterStandingData();
        master.setNMIClassificationCode(new ObjectFactory().createElectricityMasterStandingDataNMIClassificationCode(classification));
        standingData.setMasterData(master);
        return dto;
    }

    @Test
    void objectionToATransferNotificationIsQueued() throws Exception {
        service(NMI, 100, "CON");
        inbound("N1", "", "1010", NMI, notification("N1", "1010", "REQ", NMI, "OTHER"));
        // the same request received as LR: the batch completes the FRMP copy and skips this one
        inbound("N2", "", "1010", NMI, notification("N2", "1010", "REQ", NMI, "OTHER").replaceFirst("FRMP", "LR"));
        run("CATS");
        // The FRMP copy completes with market state REQ.
        assertEquals("TX_COMPLETE REQ", value("SELECT internal_state || ' ' || market_state FROM tbl_MS_TRANSACTION WHERE tran_id = 'N1'"));
        assertEquals("TX_SKIPPED", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE tran_id = 'N2' AND market_state IS NULL"));
        ChangeRequestProcessor p = new ChangeRequestProcessor();

        // only while the instance is in transfer
        assertEquals(Map.of("transaction cannot be objected.", false), p.processObjectionRequest(con, "N1", "FRMP", CATSObjectionCode.BADMETER));
        // Moving the instance into transfer makes the same call succeed.
        update("UPDATE tbl_MS_SERVICE_INSTANCE SET status_internal = 'TRQ'");
        assertEquals(List.of(true), List.copyOf(p.processObjectionRequest(con, "N1", "FRMP", CATSObjectionCode.BADMETER).values()));
        // The objection is queued as 1010, with N1 as its initiating transaction.
        assertEquals("O 1010 TX_CREATED N1", value("SELECT msg_flow || ' ' || tran_code || ' ' || internal_state || ' ' || initiating_tran_id FROM tbl_MS_TRANSACTION WHERE msg_flow = 'O' AND tran_code = '1010'"));
        // Queueing the objection moves the instance to OBJ.
        assertEquals("OBJ", value("SELECT status_internal FROM tbl_MS_SERVICE_INSTANCE"));
        assertTrue(sendCats().replaceAll("\\s", "").contains("<InitiatingRequestID>555</InitiatingRequestID><Role>FRMP</Role><ObjectionCode>BADMETER</ObjectionCode>"));
    }

    @Test
    void sentChangeRequestIsWithdrawnOnce() throws Exception {
        service(NMI, 100, "TRQ");
        // A completed request with request id 777.
        update("INSERT INTO tbl_MS_TRANSACTION (groupno, tran_code, trans_group, tran_id, msg_flow, ServiceID, payload, internal_state, cr_request_id, msg_priority) "
                + "VALUES (1, '1000', 'CATS', 'OUT1', 'O', ?, '<Transaction transactionID=\"OUT1\"><CATSChangeRequest><ChangeReasonCode>1000</ChangeReasonCode></CATSChangeRequest></Transaction>', 'TX_COMPLETE', 777, 'HIGH')", NMI);
        ChangeRequestProcessor p = new ChangeRequestProcessor();

        // The first withdrawal queues a 1000 transaction as row 2 that refers to OUT1.
        assertEquals(List.of(true), List.copyOf(p.processWithdrawnRequest(con, "OUT1").values()));
        assertEquals("1000 TX_CREATED OUT1", value("SELECT tran_code || ' ' || internal_state || ' ' || initiating_tran_id FROM tbl_MS_TRANSACTION WHERE row_id = 2"));
        // A second withdrawal of the same request returns false.
        assertEquals(List.of(false), List.copyOf(p.processWithdrawnRequest(con, "OUT1").values()));
        // The sent withdrawal names request id 777.
        assertTrue(sendCats().replaceAll("\\s", "").contains("<CATSChangeWithdrawal><RequestID>777</RequestID></CATSChangeWithdrawal>"));
    }

    @Test
    void objectionCodesFollowDebtRetroAndTheCrCodeRules() throws Exception {
        service(NMI, 100, "CON");
        update("INSERT INTO statement (custno, curr_charges, date_issued) VALUES (100, 80.00, '2024-04-01')");
        // Request 555 matches the cr_request_id that inbound() stores.
        UBCatsNotificationDto dto = new UBCatsNotificationDto();
        dto.setServiceId(NMI);
        dto.setCrRequestId(555L);
        ObjectionRulesProcess rules = new ObjectionRulesProcess();

        // With charges owing and allow_retro_transfer unset, three codes come back in this order.
        assertEquals(List.of(CATSObjectionCode.DEBT, CATSObjectionCode.NOTRANS, CATSObjectionCode.RETRO), rules.getObjectionCode(con, dto));
        update("UPDATE tbl_MS_SERVICE_INSTANCE SET allow_retro_transfer = 1");
        update("UPDATE statement SET curr_charges = 0");
        inbound("N1", "", "1029", NMI, notification("N1", "1029", "REQ", NMI, "OTHER"));
        // After clearing the charges, allowing retro and storing a 1029 notification, no codes
        // remain.
        assertEquals(List.of(), rules.getObjectionCode(con, dto));

        List<CATSObjectionCode> debt = Arrays.asList(CATSObjectionCode.DEBT);
        // With DEBT, CR1029 validates even with the classification written as Small.
        assertTrue(rules.validateObjectionCode(CATSChangeReasonCode.CR1029, "Small", "VIC", ParticipantRoleType.FRMP, true, debt));
        // CR1023, CR1021 for LARGE, CR1021 with the flag false, and CR1000 each fail with DEBT.
        assertFalse(rules.validateObjectionCode(CATSChangeReasonCode.CR1023, "SMALL", "VIC", ParticipantRoleType.FRMP, true, debt));
        assertFalse(rules.validateObjectionCode(CATSChangeReasonCode.CR1021, "LARGE", "VIC", ParticipantRoleType.FRMP, true, debt));
        assertFalse(rules.validateObjectionCode(CATSChangeReasonCode.CR1021, "SMALL", "VIC", ParticipantRoleType.FRMP, false, debt));
        assertFalse(rules.validateObjectionCode(CATSChangeReasonCode.CR1000, "SMALL", "VIC", ParticipantRoleType.FRMP, true, debt));
    }
}
