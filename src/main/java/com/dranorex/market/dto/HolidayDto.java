/*
 * Carries one holiday calendar entry as a mutable bean; each setter replaces its field with no
 * checks and each getter returns it, so which fields apply depends on typeA as the class comment
 * describes.
 */
package com.dranorex.market.dto;

import java.util.Date;

/**
 * A holiday calendar entry. typeA is 'C' for a configuration item (a recurring day and month
 * valid from year_start to year_end) or 'H' for a resolved holiday whose date is in holiday.
 */
public class HolidayDto {
    private int calendar_id;
    private String description;
    private String type;
    /**
     * day and month are primitive ints, so an unset value reads as 0, which is no calendar day or
     * month; nothing here checks them against each other or against the month's length.
     */
    private int day;
    private int month;
    /**
     * Stored by reference, so changing the Date object after setHoliday also changes this entry.
     */
    private Date holiday;
    private int year_start;
    private int year_end;
    /**
     * A char, so it holds the zero character until setTypeA is called, and nothing here limits it
     * to 'C' or 'H'.
     */
    private char typeA;

    public HolidayDto() {
    }

    public int getCalendar_id() {
        return calendar_id;
    }

    public void setCalendar_id(int calendar_id) {
        this.calendar_id = calendar_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public Date getHoliday() {
        return holiday;
    }

    public void setHoliday(Date holiday) {
        this.holiday = holiday;
    }

    public int getYear_start() {
        return year_start;
    }

    public void setYear_start(int year_start) {
        this.year_start = year_start;
    }

    public int getYear_end() {
        return year_end;
    }

    public void setYear_end(int year_end) {
        this.year_end = year_end;
    }

    public void setTypeA(char typeA) {
        this.typeA = typeA;
    }
}
