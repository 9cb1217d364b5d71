/*
 * Shared date patterns for parsing and display, plus a helper that renders a date for the UI as
 * day-month-year with hours and minutes, dropping the time when it is exactly midnight.
 */
package com.team.teamDoMobileApp.misc;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Formatters {

    public static final SimpleDateFormat SIMPLE_DATE_FORMAT_SHORT = new SimpleDateFormat("dd-MM-yyyy");
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT_WITH_TIME = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT_MONTH_DAY = new SimpleDateFormat("MMM d");
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT_MONTH_DAY_TIME = new SimpleDateFormat("MMM dd HH:mm");

    public static String getUIDateString(Date date) {
        // The replacement removes only the literal 00:00. The space before it stays, so a midnight
        // value comes back as the date with a trailing space.
        String sDate = SIMPLE_DATE_FORMAT.format(date);
        sDate = sDate.replace("00:00", "");
        return sDate;
    }

}
