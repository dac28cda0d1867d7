package com.dranorex.market.xml.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

/**
 * Helpers for the gateway files (zipped aseXML messages and ack files), for cutting fragments
 * out of XML text, and for converting between XMLGregorianCalendar and the java.sql types.
 * Text is read and written as UTF-8, the default encoding of aseXML.
 */
public final class XMLZipUtils {

    private static final Logger logger = Logger.getLogger(XMLZipUtils.class);

    /** Extension given to the XML entry of a zip written by zipWrapper. */
    private static final String XML_EXTENSION = ".xml";

    private static DatatypeFactory datatypeFactory;

    private XMLZipUtils() {
    }

    /**
     * True when fileName has the extension type ("ack" or ".ack"), ignoring case.
     */
    public static boolean isFileType(String fileName, String type) {
        if (fileName == null || type == null || type.isEmpty()) {
            return false;
        }
        String extension = type.startsWith(".") ? type : "." + type;
        return fileName.toLowerCase().endsWith(extension.toLowerCase());
    }

    /**
     * The whole file as text (a leading byte order mark is dropped).
     */
    public static String scanFileToString(Path path) throws IOException {
        return toText(Files.readAllBytes(path));
    }

    /**
     * Writes a zip file at zipFilePath holding one entry with content. The entry is named
     * entryName, with ".xml" added unless it already ends so. Returns false, having logged the
     * cause and removed any partly written file, when the zip cannot be written.
     */
    public static boolean zipWrapper(String entryName, String content, String zipFilePath) {
        if (entryName == null || entryName.trim().isEmpty() || content == null || zipFilePath == null) {
            logger.error("Zip not written: entry name, content and zip path are all required (zip path "
                    + zipFilePath + ", entry " + entryName + ")");
            return false;
        }
        String name = entryName.toLowerCase().endsWith(XML_EXTENSION) ? entryName : entryName + XML_EXTENSION;
        Path zipPath = Paths.get(zipFilePath);
        try (OutputStream out = Files.newOutputStream(zipPath);
                ZipOutputStream zip = new ZipOutputStream(out, StandardCharsets.UTF_8)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            logger.error("Could not write zip file " + zipFilePath, e);
            try {
                Files.deleteIfExists(zipPath);
            } catch (IOException ignored) {
                logger.warn("Could not remove the partly written zip file " + zipFilePath);
            }
            return false;
        }
        return true;
    }

    /**
     * The text of the XML message in a zip file: its first entry named *.xml, or else its first
     * file entry. Returns null for a directory, and for a zip with no file entry or a file that
     * is not a zip (both logged).
     */
    public static String unZipWrapper(Path zipFile) throws IOException {
        if (Files.isDirectory(zipFile)) {
            logger.debug("Not a zip file but a directory: " + zipFile);
            return null;
        }
        String firstOther = null;
        try (InputStream in = Files.newInputStream(zipFile);
                ZipInputStream zip = new ZipInputStream(in, StandardCharsets.UTF_8)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                String text = toText(zip.readAllBytes());
                if (entry.getName().toLowerCase().endsWith(XML_EXTENSION)) {
                    return text;
                }
                if (firstOther == null) {
                    firstOther = text;
                }
            }
        }
        if (firstOther == null) {
            logger.warn("No file entry found in zip " + zipFile);
        }
        return firstOther;
    }

    /**
     * Every fragment of xml that starts with startToken and runs through the next endToken, both
     * tokens included and the text kept verbatim, in document order. A start with no end after
     * it is left out. Never null.
     */
    public static List<String> extractXML(String xml, String startToken, String endToken) {
        List<String> fragments = new ArrayList<String>();
        if (xml == null || startToken == null || endToken == null
                || startToken.isEmpty() || endToken.isEmpty()) {
            return fragments;
        }
        int from = 0;
        while (true) {
            int start = xml.indexOf(startToken, from);
            if (start < 0) {
                break;
            }
            int end = xml.indexOf(endToken, start + startToken.length());
            if (end < 0) {
                break;
            }
            end += endToken.length();
            fragments.add(xml.substring(start, end));
            from = end;
        }
        return fragments;
    }

    /**
     * The calendar date as written in the value (year, month and day, whatever its time zone)
     * as a java.sql.Date at local midnight; null gives null.
     */
    public static java.sql.Date convertXMLGregorianCalendarToDate(XMLGregorianCalendar cal) {
        if (cal == null) {
            return null;
        }
        if (cal.getYear() == DatatypeConstants.FIELD_UNDEFINED
                || cal.getMonth() == DatatypeConstants.FIELD_UNDEFINED
                || cal.getDay() == DatatypeConstants.FIELD_UNDEFINED) {
            Calendar c = cal.toGregorianCalendar();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return new java.sql.Date(c.getTimeInMillis());
        }
        Calendar c = new GregorianCalendar(cal.getYear(), cal.getMonth() - 1, cal.getDay());
        return new java.sql.Date(c.getTimeInMillis());
    }

    /**
     * The instant of a date-time value as a Timestamp. A value with no time of day (an xs:date)
     * gives local midnight of its date. null gives null.
     */
    public static Timestamp convertXMLGregorianCalendarToTimeStamp(XMLGregorianCalendar cal) {
        if (cal == null) {
            return null;
        }
        if (cal.getHour() == DatatypeConstants.FIELD_UNDEFINED) {
            return new Timestamp(convertXMLGregorianCalendarToDate(cal).getTime());
        }
        return new Timestamp(cal.toGregorianCalendar().getTimeInMillis());
    }

    /**
     * date (a java.util.Date or java.sql.Date) as a date-time calendar in the default time
     * zone; null gives null.
     */
    public static XMLGregorianCalendar convertDateToXMLGregorianCalendar(Date date) {
        if (date == null) {
            return null;
        }
        GregorianCalendar c = new GregorianCalendar();
        c.setTimeInMillis(date.getTime());
        return getDatatypeFactory().newXMLGregorianCalendar(c);
    }

    /**
     * timestamp as a date-time calendar in the default time zone; null gives null.
     */
    public static XMLGregorianCalendar convertTimeStampToXMLGregorianCalendar(Timestamp timestamp) {
        return convertDateToXMLGregorianCalendar(timestamp);
    }

    private static synchronized DatatypeFactory getDatatypeFactory() {
        if (datatypeFactory == null) {
            try {
                datatypeFactory = DatatypeFactory.newInstance();
            } catch (DatatypeConfigurationException e) {
                throw new IllegalStateException("No XML DatatypeFactory available", e);
            }
        }
        return datatypeFactory;
    }

    private static String toText(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        return text;
    }
}
