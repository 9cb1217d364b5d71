/*
 * Opens a date picker that can lead into a 24-hour time picker, both starting from a given date
 * string or from the passed calendar. The caller's listeners receive the chosen values; this class
 * only sets the initial values and wires the buttons.
 */
package com.team.teamDoMobileApp.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.misc.Formatters;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {


    /**
     * The date dialog is shown first, and its neutral button opens the time dialog. selectedData
     * must be non-null, and the passed calendar is changed in place.
     */
    public static void createDatePickerDialog(Context aContext,
                                              DatePickerDialog.OnDateSetListener dateSetListener,
                                              TimePickerDialog.OnTimeSetListener timeSetListener,
                                              final Calendar calendar,
                                              DialogInterface.OnClickListener timePrickerCancelListener,
                                              DialogInterface.OnClickListener timePrickerOkListener,
                                              String selectedData) {
        // Samsung devices on API levels 21 and 22 get the Holo light dialog theme instead of the
        // caller's theme.
        Context context = aContext;
        if (isBrokenSamsungDevice())
            context = new ContextThemeWrapper(aContext, android.R.style.Theme_Holo_Light_Dialog);
        Date date = null;
        // The full date format is tried first, then the short one. If both fail, or the string is
        // empty, the calendar keeps its current value.
        if (!selectedData.isEmpty()) {
            try {
                date = Formatters.SIMPLE_DATE_FORMAT.parse(selectedData);
                System.out.println(date);
            } catch (ParseException e) {
                try {
                    date = Formatters.SIMPLE_DATE_FORMAT_SHORT.parse(selectedData);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        }
        if (date != null) calendar.setTime(date);
        int hours = 0;
        // The time picker starts at the calendar's hour and minute and opens in 24-hour mode.
        if (calendar.get(Calendar.HOUR_OF_DAY) != 0) hours = calendar.get(Calendar.HOUR_OF_DAY);
        int min = 0;
        if (calendar.get(Calendar.MINUTE) != 0) min = calendar.get(Calendar.MINUTE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, dateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        final TimePickerDialog timePickerDialog =
                new TimePickerDialog(context, timeSetListener, hours, min, true);
        // Without a cancel listener, neither dialog gets a Cancel button here; the time picker's
        // OK button is always set, even when its listener is null.
        if (timePrickerCancelListener != null) {
            timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    context.getString(android.R.string.cancel), timePrickerCancelListener);
        }
        timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(android.R.string.ok), timePrickerOkListener);
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                context.getResources().getString(R.string.SelectTime), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The date dialog is cancelled before the time dialog opens, so only one
                        // of them is on screen.
                        datePickerDialog.cancel();
                        timePickerDialog.show();
                    }
                });
        if (timePrickerCancelListener != null) {
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    context.getString(android.R.string.cancel), timePrickerCancelListener);
        }
        datePickerDialog.show();
    }

    /**
     * True when the manufacturer is "samsung", in any letter case, on API levels LOLLIPOP through
     * LOLLIPOP_MR1 inclusive.
     */
    private static boolean isBrokenSamsungDevice() {
        return (Build.MANUFACTURER.equalsIgnoreCase("samsung") && isBetweenAndroidVersions(
                Build.VERSION_CODES.LOLLIPOP,
                Build.VERSION_CODES.LOLLIPOP_MR1
        ));
    }

    private static boolean isBetweenAndroidVersions(int min, int max) {
        return Build.VERSION.SDK_INT >= min && Build.VERSION.SDK_INT <= max;
    }
}
