package com.dranorex.market.transaction.aemo.proc.mtrd;

import java.nio.file.*;
import java.time.LocalDate;
import org.junit.jupiter.api.Test;
import com.dranorex.market.MarketTestBase;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;
import com.dranorex.market.xml.aemo.AEMOXMLProcessor;

class ScratchMtrdTest extends MarketTestBase {
    String msg(String id, String group, String tx) {
        return "<ase:aseXML xmlns:ase=\"urn:aseXML:r38\"><Header><From description=\"m\">MDP1</From><To>DRANOREX</To>"
            + "<MessageID>" + id + "</MessageID><MessageDate>2024-01-01T10:00:00+10:00</MessageDate><TransactionGroup>" + group + "</TransactionGroup>"
            + "<Priority>Medium</Priority><SecurityContext>x</SecurityContext><Market>NEM</Market></Header><Transactions>" + tx + "</Transactions></ase:aseXML>";
    }
    @Test
    void explore() throws Exception {
        Path nem12 = Files.createDirectories(gateway.resolve("nem12"));
        Path nem13 = Files.createDirectories(gateway.resolve("nem13"));
        update("UPDATE tbl_MS_REF_INI_SETTINGS SET ItemValue = ? WHERE ItemKey = 'MS_NEM12_UPLOAD_FOLDER'", nem12.toString());
        update("UPDATE tbl_MS_REF_INI_SETTINGS SET ItemValue = ? WHERE ItemKey = 'MS_NEM13_UPLOAD_FOLDER'", nem13.toString());
        dropInbound("m1", msg("M1", "MTRD", "<Transaction transactionID=\"T12\" transactionDate=\"2024-01-01T10:00:00+10:00\"><MeterDataNotification><CSVIntervalData>100,NEM12\n200,6203858577,E1\n300,20240101,1\n900</CSVIntervalData></MeterDataNotification></Transaction>"
            + "<Transaction transactionID=\"T13\" transactionDate=\"2024-01-01T10:00:00+10:00\"><MeterDataNotification><CSVConsumptionData>100,NEM13\n250,6203858577\n900</CSVConsumptionData></MeterDataNotification></Transaction>"));
        dropInbound("o1", msg("O1", "OWNP", "<Transaction transactionID=\"P1\" transactionDate=\"2024-01-01T10:00:00+10:00\"><OneWayNotification><CSVNotificationDetail>MXN,6203858577,meter exchanged</CSVNotificationDetail></OneWayNotification></Transaction>"));
        dropInbound("x1", msg("X1", "OWNX", "<Transaction transactionID=\"X1\" transactionDate=\"2024-01-01T10:00:00+10:00\"><MeterFaultAndIssueNotification><NMI checksum=\"1\">6203858577</NMI></MeterFaultAndIssueNotification></Transaction>"));
        AEMOTransactionProcessor p = new AEMOTransactionProcessor(config);
        p.getTransaction("I").process();
        dump();
        System.out.println(p.getTransaction("MTRD").process());
        System.out.println(p.getTransaction("OWNP").process());
        System.out.println(p.getTransaction("OWNX").process());
        dump();
        System.out.println(Files.list(nem12).toList() + " " + Files.list(nem13).toList());
        // PMD
        update("INSERT INTO customer (custno, groupno, category) VALUES (501, 4, 'R')");
        update("INSERT INTO tbl_MS_SERVICE (ServiceID, ServiceID_checksum) VALUES ('6203858577', 1)");
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, status_internal, FromDate, ToDate) VALUES (1, 501, 'CON', ?, '9999-12-31')", java.sql.Date.valueOf(LocalDate.now().minusDays(5)));
        update("INSERT INTO tbl_MS_SERVICE_DATA_STREAM (service_row_id, Suffix, Status, DataStreamType, FromDate, ToDate) VALUES (1, 'E1', 'A', 'I', '2000-01-01', '9999-12-31')");
        update("INSERT INTO tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS (service_row_id, ParticipantID, Role, FromDate, ToDate) VALUES (1, 'MDP1', 'MDP', '2000-01-01', '9999-12-31')");
        System.out.println(p.getTransaction("PMD").process());
        System.out.println("TRACK " + column("SELECT CONCAT(nmi,'|',recordTime,'|',date_processed,'|',date_processed_2) FROM tbl_ms_missing_nem12_reads_tracking"));
        dump();
        new AEMOXMLProcessor(config).getXML("MTRD").create();
        dump();
        System.out.println(Files.list(inbox).toList());
        // washup
        update("INSERT INTO tbl_MS_WASHUP_TRANSACTION (nmi, start_date, end_date, cr_code) VALUES ('6203858577', '2024-01-01', '2024-02-01', '1000')");
        System.out.println(p.getTransaction("WASHUP").process());
        System.out.println("BATCH " + column("SELECT CONCAT(row_id,'|',groupno,'|',stmtdatestart,'|',stmtdateend,'|',processed) FROM tbl_MS_WASHUP_BATCH") + column("SELECT CONCAT(row_id,'|',batch_row_id) FROM tbl_MS_WASHUP_TRANSACTION"));
        var list = new com.dranorex.market.db.WashupTransactionDAO().getWashupEngineParameterList(con);
        for (var d : list) System.out.println("ENGINE " + d.getGroupno() + " " + d.getStatementStartDate() + " " + d.getStatementEndDate());
        System.out.println("BATCH " + column("SELECT CONCAT(row_id,'|',groupno,'|',stmtdatestart,'|',stmtdateend,'|',processed) FROM tbl_MS_WASHUP_BATCH"));
    }
    void dump() throws Exception {
        System.out.println("TX: " + String.join("\n", column("SELECT CONCAT(row_id,'|',msg_flow,'|',trans_group,'|',tran_id,'|',internal_state,'|',ServiceID,'|',tran_code,'|',to_participant_id,'|',groupno,'|',ack_payload) FROM tbl_MS_TRANSACTION")));
        System.out.println("CL: " + column("SELECT CONCAT(ticketno,'|',custno,'|',type,'|',notes) FROM tbl_MS_CONTACT_LOG"));
    }
}
