/*
 * Exercises storing a service order, queueing its outbound request, and the SORD XML batch that
 * sends queued requests as zips into the inbox. The first test goes through the DAO in order: save
 * the details, write a TX_CREATED transaction row, link the order to that row, then run the batch
 * and read back the order status, transaction state and zipped XML. The second test queues an
 * order without an NMI through ServiceOrderXMLMgr. The third saves, loads, edits and saves the
 * same order again. All three start from order().
 */
package com.dranorex.market.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

import aemo.asexml.ActionType;
import aemo.asexml.AustralianTelephoneServiceType;
import aemo.asexml.ServiceOrderSubType;
import aemo.asexml.ServiceOrderType;
import aemo.asexml.ServiceTimeType;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.dto.ServiceOrderRequestDto;
import com.dranorex.market.dto.serviceorders.SOPersonBusinessAggregation;
import com.dranorex.market.dto.serviceorders.SOPersonName;
import com.dranorex.market.dto.serviceorders.SOPhoneNumber;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.xml.aemo.AEMOXMLProcessor;
import com.dranorex.market.xml.file.ServiceOrderXMLMgr;
import com.dranorex.market.xml.utils.XMLZipUtils;

/** Storing a service order and queueing its request, which the next "SORD" batch sends. */
class ServiceOrderDetailsJobsTest extends MarketTestBase {

    /** A re-energisation order with a site address and a licensed electrical contractor. */
    private ServiceOrderRequestDto order() {
        ServiceOrderRequestDto dto = new ServiceOrderRequestDto();
        // SO200 is the key the tests use to find the order, link its transaction row and load it
        // back.
        dto.setServiceOrderNumber("SO200");
        // Customer 501 in group 4 matches the customer rows the tests insert and the groupno
        // expected on the transaction.
        dto.setCustomerNumber(501);
        dto.setGroupno(4);
        dto.setCreatedBy("csr1");
        // The recipient becomes the transaction's to_participant_id and the To element of the sent
        // XML.
        dto.setRecipient("RESPONDER1");
        dto.setInitiator("DRANOREX");
        dto.setCreationDate(new Timestamp(System.currentTimeMillis()));
        dto.setActionType(ActionType.NEW);
        dto.setNMI("6203858577");
        dto.setServiceOrderType(ServiceOrderType.RE_ENERGISATION);
        dto.setServiceOrderSubType(ServiceOrderSubType.RECIPIENT_DISCRETION);
        dto.setServiceTimeType(ServiceTimeType.ANY_TIME);
        dto.setScheduledDate(java.sql.Date.valueOf("2030-01-01"));
        // The site address fields are read back from tbl_MS_SO_CompositeAddress in the first test,
        // and the postcode is searched for in the XML of the second.
        dto.getBaseCustomer().getAddress().setAustralianUnstructuredLineOne("1 Main Street");
        dto.getBaseCustomer().getAddress().setSuburb("Carlton");
        dto.getBaseCustomer().getAddress().setStateOrTeritory("VIC");
        dto.getBaseCustomer().getAddress().setPostcode("3053");
        SOPersonName name = new SOPersonName();
        name.setGiven("Felicity");
        name.setFamily("Morda");
        SOPhoneNumber phone = new SOPhoneNumber();
        phone.setPrefix("0421");
        phone.setNumber("123456");
        phone.setServiceType(AustralianTelephoneServiceType.MOBILE_VOICE);
        // The contractor links a person, a business and a phone. The first test follows these
        // links through the business and contactable person tables.
        SOPersonBusinessAggregation contractor = new SOPersonBusinessAggregation();
        contractor.setPerson(name);
        contractor.setBusiness("Sparky Co");
        contractor.setFirstPhone(phone);
        dto.setRegisteredElectricalContractor(contractor);
        // With useLicence set, the licence number below appears in the sent XML as LicenseNumber.
        dto.setUseLicence(true);
        dto.setRegisteredElectricalContractorLicenseNumber("12345678");
        return dto;
    }

    @Test
    void storedServiceOrderIsQueuedAndSentByTheNextSordBatch() throws Exception {
        update("INSERT INTO customer (custno, groupno, category) VALUES (501, 4, 'R')");
        // The service row for the order's NMI. The allocate-NMI test inserts no customer or
        // service rows.
        update("INSERT INTO tbl_MS_SERVICE (ServiceID, ServiceID_checksum) VALUES ('6203858577', 7)");
        ServiceOrderDetailsDAO dao = new ServiceOrderDetailsDAO();
        ServiceOrderRequestDto dto = order();

        // Saving returns true once the order and its address, contractor and contact log rows are
        // written.
        assertTrue(dao.saveServiceOrderDetails(con, dto));
        // The returned row id is used twice: to link the order and to look up the transaction.
        Integer row = dao.writeToTransactionTable(con, InternalState.TX_CREATED, dto);
        // Without this link, the order's transaction_row_id would not equal row, and the batch
        // could not update the order status seen below.
        dao.updateServiceOrderToSetTransactionRow(con, "SO200", row);

        assertEquals("Created but not yet acknowledged.|" + row,
                value("SELECT CONCAT(status, '|', transaction_row_id) FROM tbl_MS_SERVICE_ORDER WHERE serviceOrderNumber = 'SO200'"));
        assertEquals("Carlton|3053", value("SELECT CONCAT(australianSuburb, '|', australianPostCode) FROM tbl_MS_SO_CompositeAddress"));
        // The joins follow the order's contractor id to the business row and from there to its
        // main contactable person. This shows the three saved pieces point at each other.
        assertEquals("Sparky Co|Morda|123456", value("SELECT CONCAT(b.businessName, '|', p.familyName, '|', p.firstNumber) "
                + "FROM tbl_MS_SO_BusinessPerson b JOIN tbl_MS_SO_ContactablePerson p ON p.id = b.mainContactablePersonID "
                + "JOIN tbl_MS_SERVICE_ORDER o ON o.registeredElectricalContractorID = b.pbid"));
        // Saving also writes a contact log note for the customer naming the order.
        assertTrue(value("SELECT notes FROM tbl_MS_CONTACT_LOG WHERE custno = 501").contains("For service order id SO200"));
        // The queued row is outbound (O), group SORD and TX_CREATED, and carries the order's NMI,
        // recipient and group.
        assertEquals("O|SORD|TX_CREATED|6203858577|RESPONDER1|4", value("SELECT CONCAT(msg_flow, '|', trans_group, '|', internal_state, '|', "
                + "ServiceID, '|', to_participant_id, '|', groupno) FROM tbl_MS_TRANSACTION WHERE row_id = ?", row));

        // The SORD batch sends the TX_CREATED row. Afterwards both the transaction and the order
        // report it as sent.
        new AEMOXMLProcessor(config).getXML("SORD").create();

        assertEquals("MSG_SENT_TO_HUB", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE row_id = ?", row));
        assertEquals("Message sent to hub", value("SELECT status FROM tbl_MS_SERVICE_ORDER WHERE serviceOrderNumber = 'SO200'"));
        // Exactly one zip, for the one queued transaction.
        List<Path> zips = Files.list(inbox).toList();
        assertEquals(1, zips.size());
        String xml = XMLZipUtils.unZipWrapper(zips.get(0));
        assertTrue(xml.contains("<TransactionGroup>SORD</TransactionGroup>"));
        assertTrue(xml.contains("<ServiceOrderNumber>SO200</ServiceOrderNumber>"));
        assertTrue(xml.contains("<LicenseNumber>12345678</LicenseNumber>"));
    }

    @Test
    void allocateNmiOrderHasNoNmiAndIsSentToItsRecipientWithTheAddress() throws Exception {
        ServiceOrderRequestDto dto = order();
        // No NMI is set; the order type and subtype change to an allocate-NMI order.
        dto.setNMI(null);
        dto.setServiceOrderType(ServiceOrderType.SUPPLY_SERVICE_WORKS);
        dto.setServiceOrderSubType(ServiceOrderSubType.ALLOCATE_NMI);

        // The manager stores the transaction directly and returns its row id. No order detail rows
        // are saved on this path.
        Integer row = new ServiceOrderXMLMgr().addTransactionXML(con, dto);
        new AEMOXMLProcessor(config).getXML("SORD").create();

        assertEquals("MSG_SENT_TO_HUB", value("SELECT internal_state FROM tbl_MS_TRANSACTION WHERE row_id = ?", row));
        String xml = XMLZipUtils.unZipWrapper(Files.list(inbox).toList().get(0));
        // The XML still names the recipient, the allocate-NMI work subtype and the site postcode.
        assertTrue(xml.contains(">RESPONDER1</To>"));
        assertTrue(xml.contains("<WorkType workSubType=\"Allocate NMI\">"));
        assertTrue(xml.contains("<PostCode>3053</PostCode>"));
    }

    @Test
    void savingAStoredOrderAgainUpdatesItInPlace() throws Exception {
        update("INSERT INTO customer (custno, groupno, category) VALUES (501, 4, 'R')");
        ServiceOrderDetailsDAO dao = new ServiceOrderDetailsDAO();
        // The first save creates the order with its contractor.
        dao.saveServiceOrderDetails(con, order());

        // Loading by order number gives back a DTO that includes the stored contractor.
        ServiceOrderRequestDto stored = dao.loadServiceOrderDetails(con, "SO200");
        assertEquals("Sparky Co", stored.getRegisteredElectricalContractor().getBusiness());
        stored.setSpecialInstructionsLineOne("dog on site");
        stored.setStatus("On hold");
        // The second save of the same order number must succeed and change the existing order row.
        assertTrue(dao.saveServiceOrderDetails(con, stored));

        // A single-element list shows there is still one order row, now with the new instructions
        // and status.
        assertEquals(List.of("dog on site|On hold|Sparky Co"), column("SELECT CONCAT(o.specialInstructionsLineOne, '|', o.status, '|', b.businessName) "
                + "FROM tbl_MS_SERVICE_ORDER o JOIN tbl_MS_SO_BusinessPerson b ON b.pbid = o.registeredElectricalContractorID"));
        // The test expects two business-person rows after both saves.
        assertEquals("2", value("SELECT COUNT(*) FROM tbl_MS_SO_BusinessPerson"));
        // The newest contact log note, by descending ticketno, records the new status.
        assertTrue(value("SELECT notes FROM tbl_MS_CONTACT_LOG ORDER BY ticketno DESC").contains("New Status On hold"));
    }
}
