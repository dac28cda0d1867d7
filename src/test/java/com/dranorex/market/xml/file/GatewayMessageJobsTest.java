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

    private static List<Path> files(Path dir) throws Exception {
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }
}
