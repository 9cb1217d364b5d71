/*
 * Turns a timestamp string into a short display label: the localized word for today, yesterday or
 * tomorrow when the calendar day matches, otherwise month and day, with the time added unless the
 * time is exactly midnight. A second helper checks whether a text already contains the localized
 * today or tomorrow word.
 */
package com.team.teamDoMobileApp.utils;

import android.content.Context;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.misc.Formatters;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * Throws ParseException when the string does not match
     * Formatters.SIMPLE_DATE_FORMAT_WITH_TIME, and the caller decides what to show then.
     */
    public static String getDateFormat(Context context, String date) throws ParseException {
        Date startDate;
        startDate = Formatters.SIMPLE_DATE_FORMAT_WITH_TIME.parse(date);
        Calendar calendarStartDate = Calendar.getInstance();
        calendarStartDate.setTime(startDate);
        // Each reference day is built from the current time. Days are matched on year plus day of
        // year, so a date on January 1 still counts as tomorrow when today is December 31.
        Calendar calendarTomorrow = Calendar.getInstance();
        calendarTomorrow.add(Calendar.DATE, 1);
        Calendar calendarToday = Calendar.getInstance();
        Calendar calendarYesterday = Calendar.getInstance();
        calendarYesterday.add(Calendar.DATE, -1);
        if (calendarStartDate.get(Calendar.YEAR) == calendarToday.get(Calendar.YEAR) && calendarStartDate.get(Calendar.DAY_OF_YEAR) == calendarToday.get(Calendar.DAY_OF_YEAR)) {
            return context.getResources().getText(R.string.today).toString();
        } else if (calendarStartDate.get(Calendar.YEAR) == calendarYesterday.get(Calendar.YEAR) && calendarStartDate.get(Calendar.DAY_OF_YEAR) == calendarYesterday.get(Calendar.DAY_OF_YEAR)) {
            return context.getResources().getText(R.string.yesterday).toString();
        } else if (calendarStartDate.get(Calendar.YEAR) == calendarTomorrow.get(Calendar.YEAR) && calendarStartDate.get(Calendar.DAY_OF_YEAR) == calendarTomorrow.get(Calendar.DAY_OF_YEAR)) {
            return context.getResources().getText(R.string.tomorrow).toString();
        } else if (calendarStartDate.get(Calendar.HOUR_OF_DAY) == 0 && calendarStartDate.get(Calendar.MINUTE) == 0) {
            return Formatters.SIMPLE_DATE_FORMAT_MONTH_DAY.format(startDate);
        } else {
            return Formatters.SIMPLE_DATE_FORMAT_MONTH_DAY_TIME.format(startDate);
        }
    }
    /**
     * Whether the text contains the localized "today" or "tomorrow" word
     */
    public static boolean isTodayOrTomorrowAddedTask(Context context,String str){
        if(str != null && (str.contains(context.getString(R.string.today)) || str.contains(context.getString(R.string.tomorrow))))
            return true;
        return false;
    }
}
