package com.dranorex.market.xml.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import javax.xml.datatype.DatatypeFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLZipUtilsTest {

    @Test
    void aZippedMessageReadsBack(@TempDir Path dir) throws Exception {
        String xml = "<ase:aseXML xmlns:ase=\"urn:aseXML:r38\"><Header/>\u00e9</ase:aseXML>";
        Path zip = dir.resolve("dranorex_msg_1.zip");
        assertTrue(XMLZipUtils.zipWrapper("dranorex_msg_1", xml, zip.toString()));
        assertEquals(xml, XMLZipUtils.unZipWrapper(zip));
        assertNull(XMLZipUtils.unZipWrapper(dir));
        assertTrue(XMLZipUtils.isFileType("MSG_1.ACK", "ack"));
        assertFalse(XMLZipUtils.isFileType("MSG_1.zip", "ack"));
    }

    @Test
    void fragmentsAreTakenWholeAndInOrder() {
        String xml = "<Transactions><Transaction transactionID=\"A\">1</Transaction>"
                + "<Transaction transactionID=\"B\">2</Transaction><Transaction transactionID=\"C\">";
        List<String> found = XMLZipUtils.extractXML(xml, "<Transaction ", "</Transaction>");
        assertEquals(List.of("<Transaction transactionID=\"A\">1</Transaction>",
                "<Transaction transactionID=\"B\">2</Transaction>"), found);
    }

    @Test
    void aMarketDateKeepsItsDayWhateverTheZone() throws Exception {
        DatatypeFactory f = DatatypeFactory.newInstance();
        assertEquals("2026-07-01", XMLZipUtils.convertXMLGregorianCalendarToDate(f.newXMLGregorianCalendar("2026-07-01+10:00")).toString());
        assertEquals("2026-07-01", XMLZipUtils.convertXMLGregorianCalendarToDate(f.newXMLGregorianCalendar("2026-07-01T23:59:00-12:00")).toString());
    }
}
