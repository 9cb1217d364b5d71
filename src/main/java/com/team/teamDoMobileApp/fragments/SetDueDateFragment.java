/*
 * Lets the user pick a start date and a due date through date and time dialogs, and keeps both as
 * strings in the with-time pattern from Formatters. newInstance stores the incoming strings and
 * the two formats. onCreateView then parses the strings, writes the display labels and opens the
 * picker for the due field. One Calendar serves both fields, and whichever EditText has focus
 * decides which field a dialog result, a removal or a seeding parse applies to. isValidDate checks
 * the stored strings afterwards, and the getters hand them back to the caller.
 */
package com.team.teamDoMobileApp.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.misc.Formatters;
import com.team.teamDoMobileApp.model.BaseTaskUpdate;
import com.team.teamDoMobileApp.utils.AndroidUtils;
import com.team.teamDoMobileApp.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SetDueDateFragment extends BaseFragment {
    /**
     * Held only for the caller through its getter and setter; nothing in this class reads it.
     */
    private BaseTaskUpdate baseTaskUpdate;
    @BindView(R.id.editTextStartDate)
    EditText mEditTextStartDate;
    @BindView(R.id.editTextDueDate)
    EditText mEditTextDueDate;
    /**
     * Kept in simpleDateFormat's pattern; null means no date, which only onRemove or a null
     * argument produces.
     */
    private String dueDate;
    private String startDate;
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateFormatWithoutTime;
    /**
     * Shared by both fields and every callback, so its value is whatever the last parse or pick
     * left in it.
     */
    Calendar calendar;

    public static SetDueDateFragment newInstance(String dueDate,String startDate){
        final SetDueDateFragment fragment = new SetDueDateFragment();
        fragment.setDueDate(dueDate);
        fragment.setStartDate(startDate);
        // The formats are assigned here, not in a constructor, so onCreateView depends on the
        // instance coming from this factory.
        fragment.simpleDateFormat = Formatters.SIMPLE_DATE_FORMAT_WITH_TIME;
        fragment.simpleDateFormatWithoutTime = Formatters.SIMPLE_DATE_FORMAT_SHORT;
        return fragment;
    }



    public BaseTaskUpdate getBaseTaskUpdate() {
        return baseTaskUpdate;
    }

    public void setBaseTaskUpdate(BaseTaskUpdate baseTaskUpdate) {
        this.baseTaskUpdate = baseTaskUpdate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(final String startDate) {
        this.startDate = startDate;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select_dates,container,false);
        ButterKnife.bind(this, root);

        Date parsedDueDate = null;
        Date parsedStartDate = null;
        // A failure on dueDate skips the parse of startDate, so both stay null and are treated as
        // absent below.
        try {
            parsedDueDate = dueDate != null ?
                    simpleDateFormat.parse(dueDate)
                    : null;
            parsedStartDate = startDate != null ?
                    simpleDateFormat.parse(startDate)
                    : null;
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        calendar = Calendar.getInstance();
        if (parsedDueDate != null) {
            calendar.setTime(parsedDueDate);
            updateLabel(mEditTextDueDate);
            dueDate = getDate(calendar);
        } else {
            calendar = Calendar.getInstance();
            updateLabel(mEditTextDueDate);
            dueDate = getDate(calendar);
        }
        // Runs after the due block on the same calendar, so a present start date is what the
        // calendar ends up holding; with none, startDate stays null and its field keeps the
        // layout's text.
        if (parsedStartDate!=null){
            calendar.setTime(parsedStartDate);
            updateLabel(mEditTextStartDate);
            startDate = getDate(calendar);
        }

        final DatePickerDialog.OnDateSetListener callback = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Picking a day resets the time to midnight; a time pick then sets hour and minute on
            // that same day.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            updateDateAndTime();
        };
        final TimePickerDialog.OnTimeSetListener callbackTimePickerDialog = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minuteOfHour);
                updateDateAndTime();
            }
        };
        final DialogInterface.OnClickListener onRemove = (dialog, which) -> {
            // Clears the focused field; with neither field focused, the due date is the one
            // cleared.
            if (mEditTextStartDate.hasFocus()){
                mEditTextStartDate.setText("");
                startDate=null;
            } else {
                mEditTextDueDate.setText("");
                dueDate=null;
            }
        };
        final DialogInterface.OnClickListener onCancel = (dialogInterface, i) -> AndroidUtils.hideKeyboard(getActivity());
        // Returning true consumes every touch, so the EditText's own touch handling never runs;
        // that is why focus is requested by hand before the dialog opens on ACTION_DOWN.
        View.OnTouchListener datePickListener = (view, motionEvent)  -> {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (view.equals(mEditTextDueDate)) {
                    mEditTextDueDate.requestFocus();
                } else {
                    mEditTextStartDate.requestFocus();
                }
                initDateDialogPicker(callback, onRemove, onCancel, callbackTimePickerDialog);
            }
            return true;

        };
        mEditTextDueDate.setOnTouchListener(datePickListener);
        mEditTextStartDate.setOnTouchListener(datePickListener);
        // Focusing the due field first makes the opening dialog seed from and write to the due
        // date.
        mEditTextDueDate.requestFocus();
        initDateDialogPicker(callback, onRemove, onCancel, callbackTimePickerDialog);
        return root;

    }

    private void updateDateAndTime() {
        // Focus picks the target; the label and the stored string both come from the shared
        // calendar.
        if (mEditTextStartDate.hasFocus()) {
            updateLabel(mEditTextStartDate);
            startDate = getDate(calendar);
        } else {
            updateLabel(mEditTextDueDate);
            dueDate = getDate(calendar);
        }
    }

    private void initDateDialogPicker(final DatePickerDialog.OnDateSetListener callback, final DialogInterface.OnClickListener onRemove, final DialogInterface.OnClickListener onCancel, final TimePickerDialog.OnTimeSetListener callbackTimePickerDialog) {
        try {
            // If the focused field's text does not parse with Formatters.SIMPLE_DATE_FORMAT, such
            // as the empty text left by onRemove, the exception is printed and the calendar keeps
            // its current value, which may be the other field's date.
            final String date = mEditTextDueDate.hasFocus() ? mEditTextDueDate.getText().toString() : mEditTextStartDate.getText().toString();
            final Date parsedDate = Formatters.SIMPLE_DATE_FORMAT.parse(date);

            if (parsedDate != null) {
                calendar.setTime(parsedDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateUtils.createDatePickerDialog(getContext(), callback, callbackTimePickerDialog, calendar, onRemove, onCancel, "");
    }

    private void updateLabel(final EditText editText) {
        editText.setText(Formatters.getUIDateString(calendar.getTime()));
    }
    public String getDate(Calendar calendar){
        // Uses the same pattern onCreateView and isValidDate parse with, so strings stored here
        // read back the same way.
        return simpleDateFormat.format(calendar.getTime());
    }
    /**
     * A null due date is always valid, and a null or empty start date is ignored. Otherwise the
     * due date must be no earlier than the start date and no earlier than the start of the current
     * day. Any parse failure makes the dates invalid.
     */
    public boolean isValidDate(){
        try {
            if (dueDate != null) {
                final Date parsedDueDate = simpleDateFormat.parse(dueDate);
                final Date parsedStartDate = startDate!=null && !startDate.isEmpty() ? simpleDateFormat.parse(startDate) : null;
                // Round-trips the current time through simpleDateFormatWithoutTime, keeping only
                // what that pattern prints; if it prints only the day, a due date of today 00:00
                // passes and yesterday 23:59 fails.
                final Date currentDate = simpleDateFormatWithoutTime.parse(simpleDateFormatWithoutTime.format(new Date()));
                // The >= 0 comparison lets the due date equal the start date, so a start and a due
                // both at 10:00 on one day pass.
                return (parsedStartDate==null || parsedDueDate.compareTo(parsedStartDate)>=0) && parsedDueDate.compareTo(currentDate)>=0;
            }
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when one of the parses above throws.
        return false;
    }
}
