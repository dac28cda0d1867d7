/*
 * Queues a service order through the DAO as the screen does, sends it with the "SORD" XML batch,
 * and then creates the notified-party transaction for it. The test expects the NPNX row to be
 * created straight away, embedding the SORD transaction ID read after sending, with the order's
 * initiator as ServiceRequestor.
 */
package com.dranorex.market.transaction.aemo.proc.npnx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

import aemo.asexml.ActionType;
import aemo.asexml.ServiceOrderSubType;
import aemo.asexml.ServiceOrderType;
import aemo.asexml.ServiceTimeType;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.db.ServiceOrderDetailsDAO;
import com.dranorex.market.dto.ServiceOrderRequestDto;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.xml.aemo.AEMOXMLProcessor;

/** Notified-party (NPNX) transactions for a queued service order, sent by the "NPNX" batch. */
class NotifiedPartyJobsTest extends MarketTestBase {

    /** Queues a service order request as the service order screen does; returns its row id. */
    private int queuedServiceOrder() {
        ServiceOrderRequestDto dto = new ServiceOrderRequestDto();
        dto.setServiceOrderNumber("SO300");
        dto.setGroupno(4);
        dto.setCreatedBy("csr1");
        // RESPONDER1 is the order's recipient. The notified party is passed separately to
        // createTransaction.
        dto.setRecipient("RESPONDER1");
        dto.setInitiator("DRANOREX");
        dto.setCreationDate(new Timestamp(System.currentTimeMillis()));
        dto.setActionType(ActionType.NEW);
        dto.setNMI("6203858577");
        dto.setServiceOrderType(ServiceOrderType.DE_ENERGISATION);
        dto.setServiceOrderSubType(ServiceOrderSubType.RECIPIENT_DISCRETION);
        dto.setServiceTimeType(ServiceTimeType.ANY_TIME);
        dto.setScheduledDate(java.sql.Date.valueOf("2030-01-01"));
        // Returns the row id of the new TX_CREATED row, which later identifies the order to the
        // notified-party processor.
        return new ServiceOrderDetailsDAO().writeToTransactionTable(con, InternalState.TX_CREATED, dto);
    }

    private String npnx(String participant, String column) throws Exception {
        // Looks up the NPNX row addressed to the given participant. The column expression is
        // pasted into the SQL.
        return value("SELECT " + column + " FROM tbl_MS_TRANSACTION WHERE trans_group = 'NPNX' AND to_participant_id = ?", participant);
    }

    @Test
    void notificationOfAnAlreadySentOrderEmbedsItAtOnce() throws Exception {
        int sordRow = queuedServiceOrder();
        new AEMOXMLProcessor(config).getXML("SORD").create();
        // The transaction ID is read after the SORD batch has run, because that is the ID the
        // notification has to reference.
        String sordTranId = value("SELECT tran_id FROM tbl_MS_TRANSACTION WHERE row_id = ?", sordRow);

        new NotifiedPartyProcessor().createTransaction(con, sordRow, List.of("NPARTY1"));

        assertEquals("TX_CREATED", npnx("NPARTY1", "internal_state"));
        // NULLIF turns an empty tran_code into null, so the assertion holds whether the column is
        // null or empty.
        assertEquals(null, npnx("NPARTY1", "NULLIF(tran_code, '')"));
        assertTrue(npnx("NPARTY1", "payload").contains("<TransactionNotified transactionID=\"" + sordTranId + "\""));
        assertTrue(npnx("NPARTY1", "payload").contains("<ServiceRequestor>DRANOREX</ServiceRequestor>"));
    }
}
