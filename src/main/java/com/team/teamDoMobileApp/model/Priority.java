/*
 * Priority filter value. Its id is held in the inherited FilterObjectValue field, and its
 * localised title serves as its display value. Two static helpers map between the four fixed
 * priorities and their resource strings: one builds the selectable list, and the other turns a
 * displayed title back into its id.
 */
package com.team.teamDoMobileApp.model;

import android.content.Context;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.listeners.SelectedItemAdapterDisplayValue;

import java.util.ArrayList;

public class Priority extends FilterObjectValue implements SelectedItemAdapterDisplayValue {
    private String priorityTitle;


    public Priority()
    {

    }

    public Priority(int id, String title)
    {
        this.id = id;
        this.priorityTitle = title;
    }

    public static ArrayList<SelectedItemAdapterDisplayValue> getPrioritiesArray(Context context)
    {
        // Ids run 1 to 4 in list order, urgent first, and getPriorityId(String) must stay in step
        // with these pairs.
        ArrayList<SelectedItemAdapterDisplayValue> priorities = new ArrayList<>();

        Priority priority1 = new Priority(1, context.getResources().getString(R.string.priority_urgent));
        priorities.add(priority1);
        Priority priority2 = new Priority(2, context.getResources().getString(R.string.priority_high));
        priorities.add(priority2);
        Priority priority3 = new Priority(3, context.getResources().getString(R.string.priority_normal));
        priorities.add(priority3);
        Priority priority4 = new Priority(4, context.getResources().getString(R.string.priority_low));
        priorities.add(priority4);

        return priorities;
    }

    public static int getPriorityId(String displayValue, Context context)
    {
        // Matches against the current resource strings, so the title must come from the same
        // locale. For example, the high-priority title gives 2, unknown text gives 0, and a null
        // displayValue throws NullPointerException.
        if (displayValue.equals(context.getResources().getString(R.string.priority_urgent)))
            return 1;
        else if (displayValue.equals(context.getResources().getString(R.string.priority_high)))
            return  2;
        else if (displayValue.equals(context.getResources().getString(R.string.priority_normal)))
            return 3;
        else if (displayValue.equals(context.getResources().getString(R.string.priority_low)))
            return 4;

        return 0;
    }

    public int getPriorityId() {
        return id;
    }

    public void setPriorityId(int id) {
        this.id = id;
    }

    public String getPriorityTitle() {
        return priorityTitle;
    }

    public void setPriorityTitle(String priorityTitle) {
        this.priorityTitle = priorityTitle;
    }

    @Override
    public String getDisplayValue() {
        return getPriorityTitle();
    }
}
