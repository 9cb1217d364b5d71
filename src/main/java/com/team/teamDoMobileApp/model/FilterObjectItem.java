/*
 * Models one filter row. Its type doubles as the index into FilterObject's list and into the
 * R.array.filter_values titles. FilterObject reads its checked flag and optional value to build
 * labels and request parameters.
 */
package com.team.teamDoMobileApp.model;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.TeamDoApplication;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

public class FilterObjectItem {

    /*general filter model to be used for the following:
        1. show item title
        2. switch item state (checked/unchecked)
        3. parameter value to be sent for request
     */
    private int filterType;
    private FilterObjectValue filterValue;
    private boolean isChecked;
    private boolean hasArrow;


    public FilterObjectItem()
    {

    }

    public FilterObjectItem(int filterType, boolean isChecked, boolean hasArrow, FilterObjectValue filterValue)
    {
        this.filterType = filterType;
        this.filterValue = filterValue;
        this.isChecked = isChecked;
        this.hasArrow = hasArrow;
    }

    public String getFilterTitle(){
        // Titles are re-read from the application resources on each call. A type at or beyond the
        // array length returns an empty string instead of throwing.
        String[] filterValues =  TeamDoApplication.get().getResources().getStringArray(R.array.filter_values);
        if (filterType < filterValues.length) {
            return filterValues[filterType];
        }else
        {
            return "";
        }
    }

    public int getFilterType() {
        return filterType;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {

        // Unchecking the assign-to-me item, even when it is already unchecked, saves its unchecked
        // preference. Checking it never clears that preference here.
        if(filterType == FilterObject.POSITION_ASSIGN_TO_ME
                && !isChecked) {
            SharedPreferencesUtils.saveFilterAssignToMeUncheckedState(true);
        }
        this.isChecked = isChecked;

    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    public FilterObjectValue getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(FilterObjectValue filterValue) {
        this.filterValue = filterValue;
    }
}
