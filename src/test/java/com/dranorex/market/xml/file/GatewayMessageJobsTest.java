package com.dranorex.market.xml.file;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.common.UTBConstants;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.xml.aemo.AEMOXMLProcessor;
import com.dranorex.market.xml.utils.XMLZipUtils;

class GatewayMessageJobsTest extends MarketTestBase {

    private static final String CATS_CHANGE_REQUEST = "<Transaction transactionID=\"DRAFT-1\" transactionDate=\"2024-05-01T10:00:00+10:00\">"
            + "<CATSChangeRequest><ChangeReasonCode>1000</ChangeReasonCode><ProposedDate>2024-05-10</ProposedDate>"
            + "<NMIStandingData xsi:type=\"ase:ElectricityStandingData\"><NMI checksum=\"7\">4102000001</NMI></NMIStandingData></CATSChangeRequest></Transaction>";

    @Test
    void sendsPendingOutboundTransactionsOfAGroup() throws Exception {
        MarketTransactionDto tx = new MarketTransactionDto();
        tx.setTransGroup(AEMOTransactionGroup.CATS);
        tx.setTranId("DRAFT-1");
        tx.setServiceId("4102000001");
        tx.setPayload(CATS_CHANGE_REQUEST);
        tx.setAddedBy("test");
        tx.setTranCode("1000");
        Integer rowId = new MessageTransactionDAO().addMarketOutboundTransaction(con, tx);

        assertEquals(UTBConstants.ResultCode.SUCCESS, new AEMOXMLProcessor(config).getXML("CATS").create());

        List<Path> zips = files(inbox);
        System.out.println(zips);
        String xml = XMLZipUtils.unZipWrapper(zips.get(0));
        System.out.println(xml);
        System.out.println(column("SELECT CONCAT(tran_id,' ',internal_state,' ',msg_row_id) FROM tbl_MS_TRANSACTION"));
        System.out.println(column("SELECT CONCAT(msg_id,' ',filename,' ',internal_state,' ',processed, ' ', msg_to, ' ', msg_priority) FROM tbl_MS_MESSAGE"));
    }

    @Test
    void exploreAckAndNack() throws Exception {
        update("INSERT INTO customer (custno, groupno, status, category) VALUES (100, 1, 'A', 'R')");
        update("INSERT INTO tbl_MS_SERVICE (ServiceID, ServiceID_checksum) VALUES ('4102000001', 7)");
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, lineseqno, status_internal, FromDate) VALUES (1, 100, 1, 'CON', '2024-01-01')");
        // inbound MTRD tx with ack payload
        update("INSERT INTO tbl_MS_TRANSACTION (trans_group, tran_id, msg_flow, ServiceID, internal_state, from_participant_id, to_participant_id, msg_priority, ack_payload) VALUES ('MTRD','MDP-77','I','4102000001','TX_COMPLETE','ACTEWMDP','DRANOREX','MEDIUM',?)",
            com.dranorex.market.xml.utils.XMLMgrUitls.getTransactionAcknowledgementXML("MDP-77", aemo.asexml.TransactionStatus.ACCEPT));
        System.out.println(new AEMOXMLProcessor(config).getXML("ACK").create());
        for (Path z : files(inbox)) System.out.println(z + "\n" + XMLZipUtils.unZipWrapper(z));
        System.out.println(column("SELECT CONCAT(tran_id,' ',internal_state,' ',ack_msg_row_id, ' ', ack_payload) FROM tbl_MS_TRANSACTION"));
        System.out.println(column("SELECT CONCAT(msg_id,' ',filename,' ',internal_state,' ',processed, ' ', msg_to, ' ', msg_priority, ' ', type, ' ', trans_group) FROM tbl_MS_MESSAGE"));

        // send a CATS then nack it
        MarketTransactionDto tx = new MarketTransactionDto();
        tx.setTransGroup(AEMOTransactionGroup.CATS);
        tx.setServiceId("4102000001");
        tx.setPayload(CATS_CHANGE_REQUEST);
        new MessageTransactionDAO().addMarketOutboundTransaction(con, tx);
        new AEMOXMLProcessor(config).getXML("CATS").create();
        String fn = value("SELECT filename FROM tbl_MS_MESSAGE WHERE trans_group='CATS'");
        Files.writeString(outbox.resolve(fn + ".ack"), "<?xml version=\"1.0\"?><ase:aseXML xmlns:ase=\"urn:aseXML:r35\"><Header><From>NEMMCO</From><To>DRANOREX</To><MessageID>NEMMCO-ACK-1</MessageID><MessageDate>2024-05-01T10:00:00+10:00</MessageDate><TransactionGroup>CATS</TransactionGroup><Priority>High</Priority><Market>NEM</Market></Header>"
            + "<Acknowledgements><MessageAcknowledgement initiatingMessageID=\"" + value("SELECT msg_id FROM tbl_MS_MESSAGE WHERE trans_group='CATS'") + "\" receiptID=\"R1\" receiptDate=\"2024-05-01T10:00:00+10:00\" status=\"Reject\"><ase:Event severity=\"Error\"><Code description=\"Invalid\">1002</Code><Explanation>Bad message</Explanation></ase:Event></MessageAcknowledgement></Acknowledgements></ase:aseXML>");
        System.out.println(new com.dranorex.market.transaction.aemo.AEMOTransactionProcessor(config).getTransaction("ACK").process());
        System.out.println(column("SELECT CONCAT(tran_id,' ',internal_state,' ',ack_msg_row_id) FROM tbl_MS_TRANSACTION"));
        System.out.println(column("SELECT CONCAT(msg_id,' ',filename,' ',internal_state,' ',processed) FROM tbl_MS_MESSAGE"));
        System.out.println(column("SELECT CONCAT(custno,' ',service_id,' ',notes) FROM tbl_MS_CONTACT_LOG"));
        try (Stream<Path> s = Files.walk(gateway)) { s.forEach(System.out::println); }
    }

    @Test
    void exploreInbound() throws Exception {
        String nmi = "4102000001";
        drop("CATS", "AEMO-1", "NEMMCO", "High", tx("C-1", null, "<CATSNotification><Role>FRMP</Role><ChangeRequest><RequestID>7001</RequestID><ChangeStatusCode>COM</ChangeStatusCode>"
            + "<ChangeData><NMIStandingData xsi:type=\"ase:ElectricityStandingData\"><NMI checksum=\"7\">" + nmi + "</NMI></NMIStandingData><ChangeReasonCode>1000</ChangeReasonCode></ChangeData></ChangeRequest></CATSNotification>"));
        drop("NMID", "AEMO-2", "NEMMCO", "High", tx("N-1", "DRANOREX-TNS-9-1", "<NMIStandingDataResponse><NMIStandingData xsi:type=\"ase:ElectricityStandingData\"><NMI checksum=\"7\">" + nmi + "</NMI></NMIStandingData></NMIStandingDataResponse>"));
        drop("SORD", "LNSP-3", "ENERGEX", "Medium", tx("S-1", "DRANOREX-TNS-8-1", "<ServiceOrderResponse><ServiceOrder><ServiceOrderNumber>SO1</ServiceOrderNumber><NMI checksum=\"7\">" + nmi + "</NMI></ServiceOrder><ResponseType>Initial</ResponseType></ServiceOrderResponse>"));
        drop("CUST", "LNSP-4", "ENERGEX", "Medium", tx("U-1", null, "<CustomerDetailsRequest><NMI checksum=\"7\">" + nmi + "</NMI></CustomerDetailsRequest>")
            + tx("U-2", null, "<LifeSupportNotification><LifeSupportData><NMI checksum=\"7\">" + nmi + "</NMI></LifeSupportData></LifeSupportNotification>"));
        drop("SITE", "LNSP-5", "ENERGEX", "Medium", tx("T-1", null, "<SiteAccessRequest><NMI checksum=\"7\">" + nmi + "</NMI></SiteAccessRequest>")
            + tx("T-2", null, "<AmendMeterRouteDetails><AmendSiteAccessDetails><NMI checksum=\"7\">" + nmi + "</NMI><AccessDetail>Dog</AccessDetail></AmendSiteAccessDetails></AmendMeterRouteDetails>"));
        drop("MTRD", "MDP-6", "ACTEWMDP", "Medium", tx("M-1", null, "<MeterDataNotification><CSVIntervalData>100,NEM12</CSVIntervalData></MeterDataNotification>"));
        drop("OWNP", "LNSP-7", "ENERGEX", "Low", tx("O-1", null, "<OneWayNotification><CSVNotificationDetail>MXN</CSVNotificationDetail></OneWayNotification>"));
        drop("OWNX", "LNSP-8", "ENERGEX", "Low", tx("X-1", null, "<MeterFaultAndIssueNotification><NMI checksum=\"7\">" + nmi + "</NMI></MeterFaultAndIssueNotification>"));
        System.out.println(new com.dranorex.market.transaction.aemo.AEMOTransactionProcessor(config).getTransaction("I").process());
        System.out.println(String.join("\n", column("SELECT CONCAT_WS('|', trans_group, tran_id, initiating_tran_id, msg_flow, ServiceID, internal_state, tran_code, cr_request_id, from_participant_id, to_participant_id, msg_priority, msg_row_id, LEFT(payload, 60)) FROM tbl_MS_TRANSACTION")));
        System.out.println(String.join("\n", column("SELECT CONCAT_WS('|', msg_id, filename, trans_group, msg_flow, internal_state, msg_from, msg_to, msg_priority, msg_security_context) FROM tbl_MS_MESSAGE")));
        try (Stream<Path> s = Files.walk(gateway)) { s.forEach(System.out::println); }
    }

    private Path drop(String group, String msgId, String from, String priority, String transactions) {
        return dropInbound(msgId.toLowerCase(), "<?xml version=\"1.0\"?>\n<ase:aseXML xmlns:ase=\"urn:aseXML:r38\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<Header><From description=\"Sender\">" + from + "</From><To description=\"Dranorex Energy Retail\">DRANOREX</To><MessageID>" + msgId
                + "</MessageID><MessageDate>2024-05-01T10:00:00+10:00</MessageDate><TransactionGroup>" + group + "</TransactionGroup><Priority>" + priority
                + "</Priority><SecurityContext>" + from + "B2B</SecurityContext><Market>NEM</Market></Header><Transactions>" + transactions + "</Transactions></ase:aseXML>");
    }

    private static String tx(String id, String initiatingId, String payload) {
        return "<Transaction transactionID=\"" + id + "\" transactionDate=\"2024-05-01T10:00:00+10:00\""
                + (initiatingId == null ? "" : " initiatingTransactionID=\"" + initiatingId + "\"") + ">" + payload + "</Transaction>";
    }

    private static List<Path> files(Path dir) throws Exception {
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }
}
