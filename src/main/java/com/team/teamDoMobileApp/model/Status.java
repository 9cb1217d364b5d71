/*
 * Status filter value. It stores its id in the inherited FilterObjectValue field and shows its
 * localised title as the display value. Static helpers build the fixed list of four statuses and
 * map a displayed title back to its id.
 */
package com.team.teamDoMobileApp.model;

import android.content.Context;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.listeners.SelectedItemAdapterDisplayValue;

import java.util.ArrayList;

public class Status extends FilterObjectValue implements SelectedItemAdapterDisplayValue {

    private String statusTitle;

    public Status()
    {

    }

    public Status(int id, String title)
    {
        this.id = id;
        this.statusTitle = title;
    }

    public int getStatusId() {
        return id;
    }

    public void setStatusId(int id) {
        this.id = id;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    @Override
    public String getDisplayValue() {
        return getStatusTitle();
    }

    public static ArrayList<SelectedItemAdapterDisplayValue> getStatusesArray(Context context)
    {
        // Ids are 1, 2, 3 and 5, with no 4, so the id is not the list position: the fourth entry,
        // canceled, has id 5.
        ArrayList<SelectedItemAdapterDisplayValue> statuses = new ArrayList<>();

        Status status1 = new Status(1, context.getResources().getString(R.string.status_open));
        statuses.add(status1);
        Status status2 = new Status(2, context.getResources().getString(R.string.status_for_approve));
        statuses.add(status2);
        Status status3 = new Status(3, context.getResources().getString(R.string.status_completed));
        statuses.add(status3);
        Status status4 = new Status(5, context.getResources().getString(R.string.status_canceled));
        statuses.add(status4);

        return statuses;
    }

    public static int getStatusId(String displayValue, Context context)
    {
        // Compares with the current resource strings. The canceled title gives 5, unknown text
        // gives 0, and a null displayValue throws NullPointerException.
        if (displayValue.equals(context.getResources().getString(R.string.status_open)))
            return 1;
        else if (displayValue.equals(context.getResources().getString(R.string.status_for_approve)))
            return  2;
        else if (displayValue.equals(context.getResources().getString(R.string.status_completed)))
            return 3;
        else if (displayValue.equals(context.getResources().getString(R.string.status_canceled)))
            return 5;

        return 0;
    }

}
