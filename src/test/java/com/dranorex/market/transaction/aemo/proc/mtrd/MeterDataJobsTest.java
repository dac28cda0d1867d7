/*
 * Covers the meter data jobs end to end. Inbound MeterDataNotification messages are dropped in the
 * inbox and stored by the import job "I". The "MTRD" job writes their CSV payloads to the NEM12 or
 * NEM13 upload folders, and the "PMD" job works out the missing interval read days for a supplied
 * NMI, tracks them and queues one outbound PMD per day. Manual VMD and PMD requests are queued
 * straight on the connection. The "MTRD" XML batch then zips the queued outbound rows into the
 * inbox, so a test must queue rows before it calls sentMessage.
 */
package com.dranorex.market.transaction.aemo.proc.mtrd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.xml.bind.JAXB;

import org.junit.jupiter.api.Test;

import aemo.asexml.ElecIndexInvestigationCode;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.dto.UBVerifyMeterDataRequestDto;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;
import com.dranorex.market.xml.aemo.AEMOXMLProcessor;
import com.dranorex.market.xml.utils.XMLZipUtils;

/**
 * Inbound MeterDataNotification ("MTRD"), missing-read tracking and PMD requests ("PMD"),
 * manual VMD and PMD requests; the outbound requests are sent by the "MTRD" XML batch.
 */
class MeterDataJobsTest extends MarketTestBase {

    /**
     * The same NMI is seeded in tbl_MS_SERVICE and written into the CSV 200 records, so the jobs
     * match the received data to the seeded service.
     */
    private static final String NMI = "6203858577";
    /**
     * Read once when the class loads, and every date in these tests is relative to it. The PMD job
     * stamps date_processed with the current day, and the assertions compare that stamp with this
     * value.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** Drops one MTRD message from the MDP with the given transactions and runs the import "I". */
    private void receive(String transactions) {
        // The header and the file name are fixed, so each test calls receive at most once.
        dropInbound("mdp1-msg-1", "<ase:aseXML xmlns:ase=\"urn:aseXML:r38\"><Header><From description=\"MDP\">MDP1</From>"
                + "<To>DRANOREX</To><MessageID>MDP1-MSG-1</MessageID><MessageDate>2024-05-01T10:00:00+10:00</MessageDate>"
                + "<TransactionGroup>MTRD</TransactionGroup><Priority>Medium</Priority><SecurityContext>MDPB2B</SecurityContext>"
                + "<Market>NEM</Market></Header><Transactions>" + transactions + "</Transactions></ase:aseXML>");
        // The import only stores the transactions as inbound rows, and the group job has to be run
        // after it.
        new AEMOTransactionProcessor(config).getTransaction("I").process();
    }

    /**
     * The initiatingTransactionID attribute is written only when it is non-null. A non-null value
     * marks the notification as the answer to one of our requests.
     */
    private static String notification(String tranId, String initiatingTranId, String data) {
        return "<Transaction transactionID=\"" + tranId + "\" transactionDate=\"2024-05-01T10:00:00+10:00\""
                + (initiatingTranId == null ? "" : " initiatingTransactionID=\"" + initiatingTranId + "\"")
                + "><MeterDataNotification>" + data + "</MeterDataNotification></Transaction>";
    }

    /** The NMI supplied by us (customer 501, group 4) since the day given, with an interval data stream and MDP1 as MDP. */
    private void suppliedSince(LocalDate from) throws Exception {
        // Group 4 reappears as the groupno of every outbound transaction the jobs create.
        update("INSERT INTO customer (custno, groupno, category) VALUES (501, 4, 'R')");
        update("INSERT INTO tbl_MS_SERVICE (ServiceID, ServiceID_checksum) VALUES (?, 7)", NMI);
        // The CON instance starts on the given day, and that day is the first one the PMD job
        // checks for missing reads.
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, status_internal, FromDate, ToDate) "
                + "VALUES (1, 501, 'CON', ?, '9999-12-31')", Date.valueOf(from));
        // The data stream dates back to 2000, so only the service instance limits the window. Type
        // 'I' makes it an interval stream.
        update("INSERT INTO tbl_MS_SERVICE_DATA_STREAM (service_row_id, Suffix, Status, DataStreamType, FromDate, ToDate) "
                + "VALUES (1, 'E1', 'A', 'I', '2000-01-01', '9999-12-31')");
        // This MDP relationship is why outbound requests go to MDP1.
        update("INSERT INTO tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS (service_row_id, ParticipantID, Role, FromDate, ToDate) "
                + "VALUES (1, 'MDP1', 'MDP', '2000-01-01', '9999-12-31')");
    }

    /**
     * The argument is pasted into the SQL, so only fixed expressions from the test are passed.
     * Ordering by row_id gives creation order.
     */
    private List<String> outbound(String column) throws Exception {
        return column("SELECT " + column + " FROM tbl_MS_TRANSACTION WHERE msg_flow = 'O' AND trans_group = 'MTRD' ORDER BY row_id");
    }

    /**
     * Exactly one zip is expected, even when several transactions are queued, because all of them
     * go into one message.
     */
    private String sentMessage() throws Exception {
        new AEMOXMLProcessor(config).getXML("MTRD").create();
        List<Path> zips = Files.list(inbox).toList();
        assertEquals(1, zips.size());
        return XMLZipUtils.unZipWrapper(zips.get(0));
    }

    @Test
    void meterDataNotificationsAreWrittenAsNem12AndNem13FilesAndAcknowledged() throws Exception {
        Path nem12 = Files.createDirectories(gateway.resolve("nem12"));
        Path nem13 = Files.createDirectories(gateway.resolve("nem13"));
        // The job reads the upload folders from these ini settings, so they are pointed at
        // temporary subfolders of the gateway directory.
        update("UPDATE tbl_MS_REF_INI_SETTINGS SET ItemValue = ? WHERE ItemKey = 'MS_NEM12_UPLOAD_FOLDER'", nem12.toString());
        update("UPDATE tbl_MS_REF_INI_SETTINGS SET ItemValue = ? WHERE ItemKey = 'MS_NEM13_UPLOAD_FOLDER'", nem13.toString());
        receive(notification("MDP1-T1", null, "<CSVIntervalData>100,NEM12,202405011000,MDP1,DRANOREX\n200," + NMI + ",E1\n900</CSVIntervalData>")
                + notification("MDP1-T2", null, "<CSVConsumptionData>100,NEM13,202405011000,MDP1,DRANOREX\n250," + NMI + "\n900</CSVConsumptionData>"));

        new AEMOTransactionProcessor(config).getTransaction("MTRD").process();

        // Each file is named after the transaction ID with a .csv suffix and holds the CSV text
        // verbatim, newlines included.
        assertEquals("100,NEM12,202405011000,MDP1,DRANOREX\n200," + NMI + ",E1\n900", Files.readString(nem12.resolve("MDP1-T1.csv")));
        assertEquals("100,NEM13,202405011000,MDP1,DRANOREX\n250," + NMI + "\n900", Files.readString(nem13.resolve("MDP1-T2.csv")));
        // tran_code records which CSV element the notification carried.
        assertEquals(List.of("MDP1-T1|TX_COMPLETE|CSVIntervalData", "MDP1-T2|TX_COMPLETE|CSVConsumptionData"),
                column("SELECT CONCAT(tran_id, '|', internal_state, '|', tran_code) FROM tbl_MS_TRANSACTION ORDER BY row_id"));
        for (String ack : column("SELECT ack_payload FROM tbl_MS_TRANSACTION")) {
            assertTrue(ack.contains("status=\"Accept\""));
        }
    }

    @Test
    void aNotificationAnsweringARequestIsProcessedAndOneWithoutCsvDataIsSkipped() throws Exception {
        Path nem12 = Files.createDirectories(gateway.resolve("nem12"));
        update("UPDATE tbl_MS_REF_INI_SETTINGS SET ItemValue = ? WHERE ItemKey = 'MS_NEM12_UPLOAD_FOLDER'", nem12.toString());
        // The first notification answers request DRANOREX-TNS-3-1. The second has an empty body.
        receive(notification("MDP1-T1", "DRANOREX-TNS-3-1", "<CSVIntervalData>200," + NMI + ",E1</CSVIntervalData>")
                + notification("MDP1-T2", null, ""));

        new AEMOTransactionProcessor(config).getTransaction("MTRD").process();

        assertTrue(Files.exists(nem12.resolve("MDP1-T1.csv")));
        // The notification with no CSV is skipped with an empty tran_code, yet the next assertion
        // shows it is still accepted.
        assertEquals(List.of("MDP1-T1|TX_COMPLETE|CSVIntervalData", "MDP1-T2|TX_SKIPPED|"),
                column("SELECT CONCAT(tran_id, '|', internal_state, '|', tran_code) FROM tbl_MS_TRANSACTION ORDER BY row_id"));
        assertTrue(value("SELECT ack_payload FROM tbl_MS_TRANSACTION WHERE tran_id = 'MDP1-T2'").contains("status=\"Accept\""));
    }

    @Test
    void missingIntervalReadsAreTrackedAndRequestedFromTheMdp() throws Exception {
        // Supply starts five days back and only TODAY-3 is received. That leaves TODAY-5, TODAY-4
        // and TODAY-2 missing, and TODAY-1 and TODAY are not expected to be tracked.
        suppliedSince(TODAY.minusDays(5));
        LocalDate received = TODAY.minusDays(3);
        // The 300 record carries the read day in yyyyMMdd form.
        receive(notification("MDP1-T1", null, "<CSVIntervalData>100,NEM12\n200," + NMI + ",E1\n300,"
                + received.format(DateTimeFormatter.BASIC_ISO_DATE) + ",1.5\n900</CSVIntervalData>"));

        // MTRD is not run here, so the received day comes only from the imported notification.
        new AEMOTransactionProcessor(config).getTransaction("PMD").process();

        List<LocalDate> missing = List.of(TODAY.minusDays(5), TODAY.minusDays(4), TODAY.minusDays(2));
        // Each first request stamps date_processed with TODAY and leaves date_processed_2 empty.
        assertEquals(missing.stream().map(d -> NMI + "|" + d + "|" + TODAY + "|").toList(), column("SELECT CONCAT(nmi, '|', "
                + "recordTime, '|', date_processed, '|', date_processed_2) FROM tbl_ms_missing_nem12_reads_tracking ORDER BY recordTime"));
        assertEquals(List.of("TX_CREATED|PMD|MDP1|4|" + NMI, "TX_CREATED|PMD|MDP1|4|" + NMI, "TX_CREATED|PMD|MDP1|4|" + NMI),
                outbound("CONCAT(internal_state, '|', tran_code, '|', to_participant_id, '|', groupno, '|', ServiceID)"));
        // a workflow task and a contact-log note per request
        assertEquals(2, column("SELECT notes FROM tbl_MS_CONTACT_LOG WHERE custno = 501 AND notes LIKE ?",
                "Meter data requested ( " + NMI + " ) for ( " + TODAY.minusDays(4) + " - " + TODAY.minusDays(4) + " )%").size());
        // Three requests with two rows each give six contact-log rows.
        assertEquals("6", value("SELECT COUNT(*) FROM tbl_MS_CONTACT_LOG"));

        String message = sentMessage();
        assertEquals(List.of("MSG_SENT_TO_HUB", "MSG_SENT_TO_HUB", "MSG_SENT_TO_HUB"), outbound("internal_state"));
        assertTrue(message.contains("<To description=\"\">MDP1</To>"));
        assertTrue(message.contains("<MeterDataMissingNotification>"));
        // Each request covers a single day, sent as midnight with milliseconds.
        assertTrue(message.contains("<BeginDate>" + TODAY.minusDays(2) + "T00:00:00.000</BeginDate>"));
    }

    @Test
    void aTrackedReadIsRequestedOnceMoreAfterTheGraceDays() throws Exception {
        // Supply starts today, so the supply window adds no missing days, and only the seeded rows
        // below can trigger a request.
        suppliedSince(TODAY);
        // Each triple is a recordTime offset, a date_processed offset and a date_processed_2
        // offset, with -1 meaning null. For example, {10, 3, -1} is a read tracked ten days back,
        // first requested three days ago and not yet requested again.
        for (int[] days : new int[][] { { 10, 3, -1 }, { 11, 0, -1 }, { 12, 5, 3 } }) {
            update("INSERT INTO tbl_ms_missing_nem12_reads_tracking (nmi, recordTime, date_processed, date_processed_2) VALUES (?, ?, ?, ?)",
                    NMI, Date.valueOf(TODAY.minusDays(days[0])), Date.valueOf(TODAY.minusDays(days[1])),
                    days[2] < 0 ? null : Date.valueOf(TODAY.minusDays(days[2])));
        }

        new AEMOTransactionProcessor(config).getTransaction("PMD").process();

        // Only the row first requested three days ago is requested again and gets TODAY as
        // date_processed_2. The row requested today is still inside the grace days, and the row
        // already requested twice is left alone.
        assertEquals(List.of(TODAY.minusDays(3) + "|" + TODAY, TODAY + "|", TODAY.minusDays(5) + "|" + TODAY.minusDays(3)),
                column("SELECT CONCAT(date_processed, '|', date_processed_2) FROM tbl_ms_missing_nem12_reads_tracking ORDER BY row_id"));
        assertEquals(List.of("PMD"), outbound("tran_code"));
        // The single repeat request is for the day of the 10-day row.
        assertTrue(value("SELECT payload FROM tbl_MS_TRANSACTION WHERE msg_flow = 'O'")
                .contains("<BeginDate>" + TODAY.minusDays(10) + "T00:00:00.000</BeginDate>"));
    }

    @Test
    void manualVerifyAndProvideMeterDataRequestsAreQueuedForTheMdp() throws Exception {
        suppliedSince(TODAY.minusDays(60));
        UBVerifyMeterDataRequestDto verify = new UBVerifyMeterDataRequestDto();
        verify.setServiceId(NMI);
        verify.setStartReadDate(Date.valueOf("2024-03-01"));
        verify.setEndReadDate(Date.valueOf("2024-03-31"));
        // JAXB builds the investigation code from its XML text.
        verify.setInvestigationCode(JAXB.unmarshal(new StringReader("<InvestigationCode>Confirm Read</InvestigationCode>"), ElecIndexInvestigationCode.class));
        verify.setInvestigationDescription("customer disputes the read");

        // Both manual methods write the outbound rows on the connection directly, without any job
        // run.
        new MeterDataVerifyRequestProcessor().addManualVMDMarketTransaction(con, verify);
        new ProvideMeterDataRequestProcess().addManualPMDMarketTransaction(con, NMI, Date.valueOf("2024-04-01"), Date.valueOf("2024-04-05"));

        assertEquals(List.of("TX_CREATED|VMD|MDP1|4", "TX_CREATED|PMD|MDP1|4"),
                outbound("CONCAT(internal_state, '|', tran_code, '|', to_participant_id, '|', groupno)"));
        assertEquals(List.of("VMD raised for serviceId (" + NMI + ")"), column("SELECT notes FROM tbl_MS_CONTACT_LOG WHERE notes LIKE 'VMD%'"));
        // a workflow task and a contact-log note
        assertEquals(2, column("SELECT notes FROM tbl_MS_CONTACT_LOG WHERE notes LIKE ?",
                "Meter data requested ( " + NMI + " ) for ( 2024-04-01 - 2024-04-05 )%").size());
        // A manual PMD adds no tracking row.
        assertEquals("0", value("SELECT COUNT(*) FROM tbl_ms_missing_nem12_reads_tracking"));

        String message = sentMessage();
        assertTrue(message.contains("<MeterDataVerifyRequest>"));
        assertTrue(message.contains("<InvestigationCode>Confirm Read</InvestigationCode>"));
        // No LR relationship is seeded in this test, and the verify request names role FRMP.
        assertTrue(message.contains("<Role>FRMP</Role>"));
        assertTrue(message.contains("<MeterDataMissingNotification>"));
        assertTrue(message.contains("<EndDate>2024-04-05T00:00:00.000</EndDate>"));
    }

    @Test
    void verifyRequestNamesTheLocalRetailerWhenTheNmiHasNoFrmp() throws Exception {
        suppliedSince(TODAY.minusDays(60));
        update("INSERT INTO tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS (service_row_id, ParticipantID, Role, FromDate, ToDate) "
                + "VALUES (1, 'LOCALR', 'LR', '2000-01-01', '9999-12-31')");
        UBVerifyMeterDataRequestDto verify = new UBVerifyMeterDataRequestDto();
        verify.setServiceId(NMI);
        verify.setStartReadDate(Date.valueOf("2024-03-01"));

        new MeterDataVerifyRequestProcessor().addManualVMDMarketTransaction(con, verify);

        String payload = value("SELECT payload FROM tbl_MS_TRANSACTION WHERE tran_code = 'VMD'");
        assertTrue(payload.contains("<Role>LR</Role>"));
        // Without an end read date, the request carries no EndDate element.
        assertFalse(payload.contains("<EndDate>"));
    }
}
