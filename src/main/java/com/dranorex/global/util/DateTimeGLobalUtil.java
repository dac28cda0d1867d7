package com.dranorex.global.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Date and time helpers. Calendar arithmetic uses the JVM's default time zone; the
 * conversions accept null and give null back.
 */
public final class DateTimeGLobalUtil {

    private static final Logger logger = Logger.getLogger(DateTimeGLobalUtil.class);

    private DateTimeGLobalUtil() {
    }

    /**
     * The current date and time.
     */
    public static Date getNowDate() {
        return new Date();
    }

    /**
     * The current date and time less one day.
     */
    public static Date getYesterdayDate() {
        return new Date(getYesterday(System.currentTimeMillis()));
    }

    /**
     * The same time of day on the previous calendar day.
     */
    public static long getYesterday(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.getTimeInMillis();
    }

    /**
     * 00:00:00.000 of the day holding millis.
     */
    public static long getStartOfDay(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 23:59:59.999 of the day holding millis.
     */
    public static long getEndOfDay(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTimeInMillis();
    }

    /**
     * date plus the given number of calendar days (weekends and holidays are not skipped).
     * A null date gives null.
     */
    public static Date addDayToDate(Date date, int days) {
        if (date == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    /**
     * The same instant as a Timestamp; a Timestamp is returned as it is.
     */
    public static Timestamp toTimestamp(Date date) {
        if (date == null) {
            return null;
        }
        if (date instanceof Timestamp) {
            return (Timestamp) date;
        }
        return new Timestamp(date.getTime());
    }

    /**
     * The day of date as a java.sql.Date, set to midnight as java.sql.Date requires.
     */
    public static java.sql.Date toSqlDate(Date date) {
        if (date == null) {
            return null;
        }
        return new java.sql.Date(getStartOfDay(date.getTime()));
    }

    /**
     * Same as toSqlDate, for values bound with setDate.
     */
    public static java.sql.Date convertJavaDate(Date date) {
        return toSqlDate(date);
    }

    /**
     * date formatted with a SimpleDateFormat pattern such as "yyyy-MM-dd"; null gives null.
     */
    public static String toFormattedString(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Today formatted with the pattern.
     */
    public static String getCurrentDate(String pattern) {
        return toFormattedString(getNowDate(), pattern);
    }

    /**
     * Parses text with the pattern. The parse is lenient, so "2024-3-7" is read with
     * "yyyy-MM-dd" too.
     */
    public static Date toDate(String text, String pattern) throws ParseException {
        if (text == null) {
            throw new ParseException("No date text to parse", 0);
        }
        return new SimpleDateFormat(pattern).parse(text.trim());
    }

    /**
     * Parses text with the pattern; on a parse failure the failure is logged and defaultValue
     * is returned.
     */
    public static Date toDate(String text, String pattern, Date defaultValue) {
        try {
            return toDate(text, pattern);
        } catch (ParseException e) {
            logger.warn("Could not parse date '" + text + "' with pattern '" + pattern + "'", e);
            return defaultValue;
        }
    }
}
