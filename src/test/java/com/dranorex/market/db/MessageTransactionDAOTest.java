/*
 * Checks how storing an outbound transaction depends on the XML validation settings kept in
 * tbl_MS_REF_INI_SETTINGS. The test turns validation on with an empty schema file and stores a
 * well-formed payload, then a malformed one. It then lets errors skip, and finally points the
 * schema name at a file that does not exist. A null return from addMarketOutboundTransaction is
 * read as nothing stored, and a non-null return as stored.
 */
package com.dranorex.market.db;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.type.AEMOTransactionGroup;

class MessageTransactionDAOTest extends MarketTestBase {

    private final MessageTransactionDAO dao = new MessageTransactionDAO();

    @Test
    void withValidationOnAMalformedB2bPayloadIsStoredOnlyWhenErrorsMaySkip() throws Exception {
        // An empty schema is written into the gateway folder so the validator has a file to load.
        // Its path becomes the enumerations setting.
        String enumerations = Files.writeString(gateway.resolve("Enumerations.xsd"), "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"/>").toString();
        setting("MS_AEMO_ENUMERATIONS_FILENAME", enumerations);
        setting("MS_AEMO_XML_VALIDATION_MODULE_ENABLED", "Y");
        // Malformed because the CustomerDetailsRequest element is opened but never closed.
        String malformed = "<Transaction transactionID=\"\" transactionDate=\"\"><CustomerDetailsRequest></Transaction>";

        assertNotNull(dao.addMarketOutboundTransaction(con, transaction("<Transaction transactionID=\"\" transactionDate=\"\"><CustomerDetailsRequest/></Transaction>")));
        // With validation on and error skip not enabled, the malformed payload is refused and null
        // comes back.
        assertNull(dao.addMarketOutboundTransaction(con, transaction(malformed)));
        setting("MS_AEMO_XML_VALIDATION_MODULE_ERROR_SKIP", "Y");
        // Error skip Y lets the same malformed payload be stored.
        assertNotNull(dao.addMarketOutboundTransaction(con, transaction(malformed)));
        // Skip is off again and the schema file is absent, so even the well-formed payload is
        // refused.
        setting("MS_AEMO_ENUMERATIONS_FILENAME", gateway.resolve("missing.xsd").toString());
        setting("MS_AEMO_XML_VALIDATION_MODULE_ERROR_SKIP", "N");
        assertNull(dao.addMarketOutboundTransaction(con, transaction("<Transaction transactionID=\"\" transactionDate=\"\"><CustomerDetailsRequest/></Transaction>")));
    }

    /**
     * The setting is changed by UPDATE, so the key must already be a row in the table. For an
     * absent key no row changes.
     */
    private void setting(String key, String value) throws Exception {
        update("UPDATE tbl_MS_REF_INI_SETTINGS SET ItemValue = ? WHERE ItemKey = ?", value, key);
    }

    /**
     * Builds a CUST-group transaction with an empty tranId and fixed NMI and participants. Only
     * the payload differs between calls.
     */
    private static MarketTransactionDto transaction(String payload) {
        MarketTransactionDto tx = new MarketTransactionDto();
        tx.setTransGroup(AEMOTransactionGroup.CUST);
        tx.setTranId("");
        tx.setServiceId("6001234567");
        tx.setPayload(payload);
        tx.setAddedBy("system_user");
        tx.setFromParticipantId("DRANOREX");
        tx.setToParticipantId("LNSP1");
        return tx;
    }
}
