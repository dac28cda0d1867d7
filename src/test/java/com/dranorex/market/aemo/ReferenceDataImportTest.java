/*
 * Checks that the CATS batch copies ReplicationNotification rows into the tbl_MS_REF_ tables.
 * notification stores an inbound CATS transaction in MSG_RCVD_FROM_HUB whose payload holds one
 * block for each of six tables, with description written into a name or description field. block
 * wraps the fields in a row with shared sequence, date and status fields. stored reads back one
 * summary line per table in a fixed order, so a whole import is compared in one assertion.
 */
package com.dranorex.market.aemo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.transaction.aemo.AEMOTransactionProcessor;

/** Reference data from CATS ReplicationNotifications, imported by the "CATS" batch. */
class ReferenceDataImportTest extends MarketTestBase {

    /** Stores a ReplicationNotification as the import does (no initiating id) with one block per table. */
    void notification(String tranId, String description) throws Exception {
        // Changing description between calls is how the tests tell which import's row survived,
        // since every other field and key stays the same.
        String payload = "<Transaction transactionID=\"" + tranId + "\"><ReplicationNotification>"
                + block("Participants", "ParticipantRow", "<ParticipantID>OTHER</ParticipantID><Name>" + description + "</Name><ContactPhone>0399990000</ContactPhone><State>VIC</State>")
                + block("ParticipantRoles", "ParticipantRolesRow", "<ParticipantID>OTHER</ParticipantID><Role>FRMP</Role>")
                + block("DistributionLossFactorCodes", "DistributionLossFactorCodeRow", "<Code>DL01</Code><Value>1.0123</Value><Jurisdiction>VIC</Jurisdiction><Description>" + description + "</Description>")
                + block("TransmissionNodeIdentifiers", "TransmissionNodeIdentifierRow", "<Code>VAAA</Code><Description>" + description + "</Description>")
                + block("CATSNetworkTariffCodes", "CATSNetworkTariffCodeRow", "<LNSP>LNSP1</LNSP><Code>NT1</Code><Description>" + description + "</Description>")
                + block("ErrorCodes", "ErrorCodeRow", "<Code>1234</Code><Description>" + description + "</Description>")
                + "</ReplicationNotification></Transaction>";
        update("INSERT INTO tbl_MS_TRANSACTION (trans_group, tran_id, msg_flow, payload, internal_state) VALUES ('CATS', ?, 'I', ?, 'MSG_RCVD_FROM_HUB')", tranId, payload);
    }

    static String block(String table, String type, String fields) {
        // Every row gets SequenceNumber 7, FromDate 2024-01-01, ToDate 9999-12-31 and RowStatus A.
        // type sets xsi:type, which must agree with the table name, as the mismatched-type test
        // shows.
        return "<ReplicationBlock><TableName>" + table + "</TableName><Row xsi:type=\"ase:" + type + "\"><SequenceNumber>7</SequenceNumber>"
                + "<FromDate>2024-01-01</FromDate><ToDate>9999-12-31</ToDate><MaintenanceDate>2024-01-02T03:04:05</MaintenanceDate>"
                + "<CreationDate>2024-01-01T00:00:00</CreationDate><RowStatus>A</RowStatus>" + fields + "</Row></ReplicationBlock>";
    }

    List<String> stored() throws Exception {
        // value returns only the first row, so duplicates are checked separately by counting each
        // table.
        return List.of(
                value("SELECT ParticipantID || ' ' || Name || ' ' || Contact_Phone || ' ' || State || ' ' || ToDate FROM tbl_MS_REF_PARTICIPANT"),
                value("SELECT ParticipantID || ' ' || Role || ' ' || RowStatus FROM tbl_MS_REF_PARTICIPANTROLE"),
                value("SELECT code || ' ' || value || ' ' || jurisdictionCode || ' ' || [desc] || ' ' || FromDate FROM tbl_MS_REF_DLF_CODES"),
                value("SELECT code || ' ' || [desc] || ' ' || SequenceNumber FROM tbl_MS_REF_TNI_CODES"),
                value("SELECT LNSP || ' ' || code || ' ' || [desc] FROM tbl_MS_REF_NT_CODES"),
                value("SELECT Code || ' ' || Description || ' ' || MaintenanceDate FROM tbl_MS_REF_CATS_ERROR_CODES"));
    }

    @Test
    void catsJobImportsEveryReferenceTable() throws Exception {
        notification("RN1", "First");
        new AEMOTransactionProcessor(config).getTransaction("CATS").process();

        assertEquals("TX_COMPLETE", value("SELECT internal_state FROM tbl_MS_TRANSACTION"));
        // Values come back in each column's own format: the DLF value 1.0123 reads as 1.012300,
        // MaintenanceDate 2024-01-02T03:04:05 reads as 2024-01-02 03:04:05, and the phone lands in
        // Contact_Phone.
        assertEquals(List.of("OTHER First 0399990000 VIC 9999-12-31", "OTHER FRMP A", "DL01 1.012300 VIC First 2024-01-01",
                "VAAA First 7", "LNSP1 NT1 First", "1234 First 2024-01-02 03:04:05"), stored());
    }

    @Test
    void aResentRowReplacesTheStoredOne() throws Exception {
        notification("RN1", "First");
        // Both notifications carry the same keys and are processed in one batch, so the second's
        // descriptions must win.
        notification("RN2", "Second");
        new AEMOTransactionProcessor(config).getTransaction("CATS").process();

        assertEquals(List.of("OTHER Second 0399990000 VIC 9999-12-31", "OTHER FRMP A", "DL01 1.012300 VIC Second 2024-01-01",
                "VAAA Second 7", "LNSP1 NT1 Second", "1234 Second 2024-01-02 03:04:05"), stored());
        // Each table must still hold a single row, so the resend replaced the row rather than
        // adding one.
        for (String table : new String[] {"PARTICIPANT", "PARTICIPANTROLE", "DLF_CODES", "TNI_CODES", "NT_CODES", "CATS_ERROR_CODES"}) {
            assertEquals("1", value("SELECT count(*) FROM tbl_MS_REF_" + table), table);
        }
    }

    @Test
    void aRowOfAnotherTypeOrARefusedRowEndsInErrorAndTheNextTransactionIsStillImported() throws Exception {
        // RN1 declares a ParticipantRolesRow inside a Participants block, a row type that does not
        // match the table.
        update("INSERT INTO tbl_MS_TRANSACTION (trans_group, tran_id, msg_flow, payload, internal_state) VALUES ('CATS', 'RN1', 'I', ?, 'MSG_RCVD_FROM_HUB')",
                "<Transaction transactionID=\"RN1\"><ReplicationNotification>" + block("Participants", "ParticipantRolesRow", "<Role>FRMP</Role>")
                + "</ReplicationNotification></Transaction>");
        notification("RN2", "Second");
        // The CHECK constraint makes RN2's NT codes insert fail, while its other tables can still
        // be written.
        update("ALTER TABLE tbl_MS_REF_NT_CODES ADD CONSTRAINT no_lnsp1 CHECK (LNSP <> 'LNSP1')");
        new AEMOTransactionProcessor(config).getTransaction("CATS").process();

        // Both transactions end TX_ERROR, RN1 for the mismatched type and RN2 for the refused NT
        // row. RN1's failure does not stop RN2 from being processed, and RN2's participant row is
        // still stored.
        assertEquals(List.of("RN1 TX_ERROR", "RN2 TX_ERROR"), column("SELECT tran_id || ' ' || internal_state FROM tbl_MS_TRANSACTION ORDER BY row_id"));
        assertEquals("OTHER Second", value("SELECT ParticipantID || ' ' || Name FROM tbl_MS_REF_PARTICIPANT"));
    }
}
