/*
 * Expands recurring holiday rules into concrete dates inside a date window. Rule rows come from
 * v_common_calendar_details for calendars of a country whose name starts with the jurisdiction
 * code. Each rule is then built for every year from startDate's year through endDate's year, and a
 * date is kept when that year is within the rule's year_start..year_end and the date falls inside
 * the window. Rule DTOs are tagged 'C' and produced holidays 'H'; a produced holiday holds its
 * concrete date, with day, month and the year bounds set to zero.
 */
package com.dranorex.market.db;

import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.market.dto.HolidayDto;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HolidayDAO {

    public static ArrayList<HolidayDto> getHolidaysByCountryJurisdictionDates(Connection con, String country, String jurisdictionCode, Date startDate, Date endDate) {
        ArrayList<HolidayDto> holidaysConfiguration = new ArrayList<>();
        ArrayList<HolidayDto> holidays = new ArrayList<>();

        String sql = "SELECT * "
                + "FROM v_common_calendar_details "
                + "WHERE calendar_id IN ( "
                + " SELECT id FROM v_common_calendar_list WHERE country = ? AND name like ? )";
        try (CallableStatement cs = con.prepareCall(sql)) {

            cs.setString(1, country);
            // The appended % makes the name test a prefix match; a % or _ in the code acts as a
            // LIKE wildcard too.
            cs.setString(2, jurisdictionCode + "%");

            ResultSet rs = cs.executeQuery();
            while (rs.next()) {
                holidaysConfiguration.add(HolidayDAO.populdateHolidayConfigDto(rs));
            }
        } catch (SQLException ex) {
            // On a query failure the rule list stays empty, so the method returns an empty list.
            Logger.getLogger(HolidayDAO.class.getName()).log(Level.SEVERE, null, ex);
        }

        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        // The start is moved back to midnight, so a holiday on the start day is kept even when
        // startDate carries a time; for example, 14:30 on day 3 becomes 00:00 on day 3. The end
        // keeps its time, and any midnight holiday on the end day still compares as not after it.
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        int startYear = startCal.get(Calendar.YEAR);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        int endYear = endCal.get(Calendar.YEAR);

        Calendar holiday = null;

        for (int year = startYear; year <= endYear; year++) {
            // loop the holiday configuration items
            for (HolidayDto configItem : holidaysConfiguration) {
                // create the calendar date of the holiday
                holiday = Calendar.getInstance();
                // clear removes the current time that getInstance set, so each holiday sits at
                // midnight. Months are zero-based, so month 12 becomes 11, which is December.
                // Calendar is lenient by default, so day 31 of month 4 rolls over to the first of
                // the next month.
                holiday.clear();
                holiday.set(year, configItem.getMonth() - 1, configItem.getDay());
                // validate the holiday date is part of a valid year for the configuration and
                // the holiday date is between the startDate and endDate
                if (configItem.getYear_start() <= year && configItem.getYear_end() >= year && holiday.compareTo(startCal) >= 0 && holiday.compareTo(endCal) <= 0) {
                    // A fresh DTO is built for each year, so one rule can yield several holidays.
                    holidays.add(HolidayDAO.populdateHolidayDto(year, configItem, holiday));
                }
            }
        }

        return holidays;
    }

    /**
     * Maps a row that already holds a full date. date_start, month and day are joined with dashes
     * and parsed as yyyy-MM-dd. If parsing fails, the exception is logged and the holiday date is
     * left unset.
     */
    private static HolidayDto populdateHolidayDto (ResultSet rs) {
        HolidayDto dto = new HolidayDto();
        try {
            dto.setCalendar_id(rs.getInt("calendar_id"));
            dto.setDescription(rs.getString("description"));
            dto.setType(rs.getString("type"));
            dto.setDay(0);
            dto.setMonth(0);
            try {
                dto.setHoliday(DateTimeGLobalUtil.toDate(rs.getInt("date_start") +
                        "-" + rs.getInt("month") +
                        "-" + rs.getInt("day"), "yyyy-MM-dd"));
            } catch (ParseException ex) {
                Logger.getLogger(HolidayDAO.class.getName()).log(Level.SEVERE, null, ex);
            }
            dto.setYear_start(0);
            dto.setYear_end(0);
            dto.setTypeA('H');
        } catch (SQLException ex) {
            Logger.getLogger(HolidayDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
        return dto;
    }

    /**
     * Keeps a rule row's day, month and year range, which the expansion loop reads for each year.
     */
    private static HolidayDto populdateHolidayConfigDto (ResultSet rs) {
        HolidayDto dto = new HolidayDto();
        try {
            dto.setCalendar_id(rs.getInt("calendar_id"));
            dto.setDescription(rs.getString("description"));
            dto.setType(rs.getString("type"));
            dto.setDay(rs.getInt("day"));
            dto.setMonth(rs.getInt("month"));
            dto.setYear_start(rs.getInt("year_start"));
            dto.setYear_end(rs.getInt("year_end"));
            dto.setTypeA('C');
        } catch (SQLException ex) {
            Logger.getLogger(HolidayDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
        return dto;
    }

    /**
     * Copies the rule's calendar id, description and type, and stamps the date built for that
     * year.
     */
    private static HolidayDto populdateHolidayDto (int year, HolidayDto configItem, Calendar holiday) {
        HolidayDto dto = new HolidayDto();

        dto.setCalendar_id(configItem.getCalendar_id());
        dto.setDescription(configItem.getDescription());
        dto.setType(configItem.getType());
        dto.setDay(0);
        dto.setMonth(0);
        dto.setYear_end(0);
        dto.setYear_start(0);
        dto.setHoliday(holiday.getTime());
        dto.setTypeA('H');

        return dto;
    }
}
