/*
 * Holds the task-list filter state. It keeps a fixed list of eight FilterObjectItem entries, whose
 * checked flags and attached values the UI toggles, and the nullable Integer request parameters
 * derived from them. The constructor adds the items in the order of the POSITION_ constants, so
 * each constant is both the item's filter type and its index in the list. Every positional lookup
 * here depends on that. Callers set projectId and isManager and adjust items, may call
 * updateCheckedStateAssignToMeFilter to restore the assign-to-me default, then call
 * filterRequestParameters before reading the getters.
 */
package com.team.teamDoMobileApp.model;

import com.team.teamDoMobileApp.listeners.SelectedItemAdapterDisplayValue;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class FilterObject  {

    /**
     * Each constant is a list index and a filter type at once, and FilterObjectItem.getFilterTitle
     * also uses it to index R.array.filter_values. Reordering or adding one means changing the
     * constructor and that array in step.
     */
    public static final int POSITION_ASSIGN_TO_ME = 0;
    public static final int POSITION_DUE_THIS_WEEK = 1;
    public static final int POSITION_ASSIGN_TO = 2;
    public static final int POSITION_PRIORITY = 3;
    public static final int POSITION_STATUS = 4;
    public static final int POSITION_CREATOR = 5;
    public static final int POSITION_SHOW_COMPLETED_TASKS = 6;
    public static final int POSITION_INVOLVED_ONLY = 7;

    /**
     * Zero, the default until setProjectId is called, puts the object in company mode (see
     * isCompanyMode).
     */
    private int projectId;
    /**
     * Only filterRequestParameters fills these parameters. Null means the matching item is
     * unchecked or has not been processed; the flag parameters hold 1 when set.
     */
    private Integer ownerId = null; //assign to
    private Integer creatorId = null;
    private Integer priorityId = null;
    private Integer statusId = null;
    private Integer assignToMe = null;
    private Integer showCompleted = null;
    private Integer managerInvolvedOnly = null;
    private Integer dueSoon = null;

    private boolean isManager = false;

    private ArrayList<FilterObjectItem> filterObjectItems;

    public FilterObject()
    {
        // Only assign-to-me starts checked, and every item starts with a null value. hasArrow is
        // true for exactly the assign-to, priority, status and creator items.
        filterObjectItems = new ArrayList<>();
        //hard-coded filter objects
        FilterObjectItem assignToMe = new FilterObjectItem(POSITION_ASSIGN_TO_ME, true, false, null);
        filterObjectItems.add(assignToMe);

        FilterObjectItem dueThisWeek = new FilterObjectItem(POSITION_DUE_THIS_WEEK, false, false, null);
        filterObjectItems.add(dueThisWeek);

        FilterObjectItem assignTo = new FilterObjectItem(POSITION_ASSIGN_TO, false, true, null);
        filterObjectItems.add(assignTo);

        FilterObjectItem priority = new FilterObjectItem(POSITION_PRIORITY, false, true, null);
        filterObjectItems.add(priority);

        FilterObjectItem status = new FilterObjectItem(POSITION_STATUS, false, true, null);
        filterObjectItems.add(status);

        FilterObjectItem creator = new FilterObjectItem(POSITION_CREATOR, false, true, null);
        filterObjectItems.add(creator);

        FilterObjectItem showCompleted = new FilterObjectItem(POSITION_SHOW_COMPLETED_TASKS, false, false, null);
        filterObjectItems.add(showCompleted);

        FilterObjectItem managerInvolvedOnly = new FilterObjectItem(POSITION_INVOLVED_ONLY, false, false, null);
        filterObjectItems.add(managerInvolvedOnly);
    }

    //setters/getters part

    public void setIsManager(boolean isManager)
    {
        this.isManager = isManager;
    }

    public void setProjectId(int projectId)
    {
        this.projectId = projectId;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
    }

    public Integer getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(Integer priorityId) {
        this.priorityId = priorityId;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public Integer getAssignToMe() {
        return assignToMe;
    }

    public void setAssignToMe(Integer assignToMe) {
        this.assignToMe = assignToMe;
    }

    public Integer getShowCompleted() {
        return showCompleted;
    }

    public void setShowCompleted(Integer showCompleted) {
        this.showCompleted = showCompleted;
    }

    public Integer getManagerInvolvedOnly() {
        return managerInvolvedOnly;
    }

    public void setManagerInvolvedOnly(Integer managerInvolvedOnly) {
        this.managerInvolvedOnly = managerInvolvedOnly;
    }

    public Integer getDueSoon() {
        return dueSoon;
    }

    public void setDueSoon(Integer dueSoon) {
        this.dueSoon = dueSoon;
    }

    public int getCount()
    {
        return filterObjectItems.size();
    }

    /**
     * The position must be 0 to 7, otherwise ArrayList.get throws IndexOutOfBoundsException. The
     * named getters below pass the matching constant.
     */
    public FilterObjectItem getFilterObjectItem(int position)
    {
        return filterObjectItems.get(position);
    }

    public FilterObjectItem getPriorityFilterObjectItem()
    {
        return getFilterObjectItem(POSITION_PRIORITY);
    }

    public FilterObjectItem getStatusFilterObjectItem()
    {
        return getFilterObjectItem(POSITION_STATUS);
    }

    public FilterObjectItem getAssignToFilterObjectItem()
    {
        return getFilterObjectItem(POSITION_ASSIGN_TO);
    }

    public FilterObjectItem getCreatorFilterObjectItem()
    {
        return getFilterObjectItem(POSITION_CREATOR);
    }

    public FilterObjectItem getAssignToMeFilterObjectItem()
    {
        return getFilterObjectItem(POSITION_ASSIGN_TO_ME);
    }

    public void resetFilterObjectCheckbox()
    {
        // Unchecking the assign-to-me item here also saves its unchecked preference as true
        // through FilterObjectItem.setIsChecked, so a reset changes how later
        // updateCheckedStateAssignToMeFilter calls behave.
        for (int i =0; i < getCount(); i++)
        {
            filterObjectItems.get(i).setIsChecked(false);
        }
    }

    public String firstCheckedItem()
    {
        String item = "";
        // List order decides the label. With assign-to-me (index 0) and status (index 4) both
        // checked, the assign-to-me label is returned. If no item is checked, the result stays
        // empty.
        for (FilterObjectItem filterItem: filterObjectItems)
        {
            if (filterItem.isChecked())
            {
                // A user value shows the user's display name and a priority or status value shows
                // its display value. A value-less item falls back to its localised title.
                if (filterItem.getFilterValue() instanceof UserModel)
                {
                    item = ((UserModel)filterItem.getFilterValue()).getDisplayName();
                }
                else if (filterItem.getFilterValue() instanceof SelectedItemAdapterDisplayValue)
                {
                    item = ((SelectedItemAdapterDisplayValue) filterItem.getFilterValue()).getDisplayValue();
                }
                else
                {
                    if (filterItem.getFilterType() == POSITION_INVOLVED_ONLY) {
                        // For a manager in company mode whose involved-only preference is not
                        // marked unchecked, the involved-only item yields an empty label, and the
                        // loop still stops on it.
                        if (isManager && isCompanyMode() && SharedPreferencesUtils.getIsUncheckedFilterInvolvedOnly() == false)
                        {
                            // no title shown in this case
                        } else {
                            item = filterItem.getFilterTitle();
                        }
                    }  else {
                        item = filterItem.getFilterTitle();
                    }

                }
                break;
            }
        }
        return item;
    }

    public void updateCheckedStateAssignToMeFilter()
    {
        FilterObjectItem assigneeObjectItem = filterObjectItems.get(POSITION_ASSIGN_TO_ME);
        FilterObjectItem involvedOnlyObjectItem = filterObjectItems.get(POSITION_INVOLVED_ONLY);
        boolean hasOneOrMoreItemChecked = false;

        // The involved-only item is skipped here, so on its own it never counts as a chosen
        // filter.
        for (FilterObjectItem item: filterObjectItems)
        {
            if (item.isChecked() && item.getFilterType() != POSITION_INVOLVED_ONLY)
            {
                hasOneOrMoreItemChecked = true;
                break;
            }
        }
        
        // Non-manager with nothing else checked who has never unchecked assign-to-me: assign-to-me
        // is checked again.
        if (isManager == false && hasOneOrMoreItemChecked == false && SharedPreferencesUtils.getIsUncheckedFilterAssignToMe() == false)
        {
            assigneeObjectItem.setIsChecked(true);
        }  else if (isManager && isCompanyMode() && hasOneOrMoreItemChecked == false && SharedPreferencesUtils.getIsUncheckedFilterInvolvedOnly() == false && SharedPreferencesUtils.getIsUncheckedFilterAssignToMe() == false)
        {
            // Manager in company mode with neither preference marked unchecked: involved-only is
            // cleared and assign-to-me becomes the default.
            involvedOnlyObjectItem.setIsChecked(false);
            assigneeObjectItem.setIsChecked(true);
        } else if (isManager && isCompanyMode() && hasOneOrMoreItemChecked == false && SharedPreferencesUtils.getIsUncheckedFilterInvolvedOnly() && involvedOnlyObjectItem.isChecked() == false && SharedPreferencesUtils.getIsUncheckedFilterAssignToMe() == false)
        {
            // Manager in company mode who has unchecked involved-only and currently has it off:
            // assign-to-me is checked.
            assigneeObjectItem.setIsChecked(true);
        }else if (isCompanyMode() == false && isManager && hasOneOrMoreItemChecked == false && SharedPreferencesUtils.getIsUncheckedFilterInvolvedOnly() == false && SharedPreferencesUtils.getIsUncheckedFilterAssignToMe() == false)
        {
            // Manager inside a project: with nothing but involved-only checked, assign-to-me is
            // already off. This step therefore clears involved-only and, through
            // setIsChecked(false), stores the assign-to-me unchecked preference as true, which
            // keeps later calls out of this branch.
            assigneeObjectItem.setIsChecked(false);
            involvedOnlyObjectItem.setIsChecked(false);
        }
    }

    private boolean isCompanyMode()
    {
        // Company mode is simply projectId 0. After setProjectId(5), the company-mode branches
        // above and in firstCheckedItem no longer apply.
        return projectId == 0;
    }

    public void filterRequestParameters()
    {
        // Every item is processed in list order and writes at most one parameter, so the getters
        // are only current after this runs.
        for (int i = 0; i < filterObjectItems.size(); i++)
        {
            setFilterParamsByFilterValue(filterObjectItems.get(i));
        }
    }

    private void setFilterParamsByFilterValue(FilterObjectItem object)
    {
        // An unchecked item resets its parameter to null. Items with a null value can only drive
        // dueSoon, showCompleted and managerInvolvedOnly. A value-less item at any other position,
        // such as the initial assign-to-me item, changes nothing.
        boolean isChecked = object.isChecked();
        int position = object.getFilterType();

        if (object.getFilterValue() != null)
        {
            if (object.getFilterValue() instanceof UserModel)
            {
                UserModel userModel = (UserModel) object.getFilterValue();
                if (isAssignTo(position))
                {
                    ownerId = isChecked ? userModel.getId() : null;
                } else if (isCreator(position))
                {
                    creatorId = isChecked ? userModel.getId() : null;
                } else if (isAssignToMe(position))
                {
                    // Even with a user attached, assign-to-me sends only the 1/null flag. Only the
                    // assign-to and creator slots send the user's id.
                    assignToMe = isChecked ? 1 : null;
                }
            } else if (object.getFilterValue() instanceof SelectedItemAdapterDisplayValue)
            {
                SelectedItemAdapterDisplayValue displayValue = (SelectedItemAdapterDisplayValue)object.getFilterValue();
                if (isStatus(position))
                {
                    // The display value must be a Status in this slot and a Priority in the next,
                    // otherwise the cast throws ClassCastException.
                    statusId = isChecked ? ((Status)displayValue).getStatusId() : null;
                } else if (isPriority(position))
                {
                    priorityId = isChecked ? ((Priority)displayValue).getPriorityId() : null;
                }
            }
        } else {
            if (position == POSITION_DUE_THIS_WEEK)
            {
                dueSoon = isChecked ? 1 : null;
            } else if (position == POSITION_SHOW_COMPLETED_TASKS)
            {
                showCompleted = isChecked ? 1 : null;
            } else if (position == POSITION_INVOLVED_ONLY)
            {
                managerInvolvedOnly = isChecked ? 1 : null;
            }
        }
    }

    public boolean isAssignTo(int position)
    {
        return (position == POSITION_ASSIGN_TO) ? true : false;
    }

    public boolean isAssignToMe(int position)
    {
        return (position == POSITION_ASSIGN_TO_ME) ? true : false;
    }

    public boolean isCreator(int position)
    {
        return (position == POSITION_CREATOR) ? true : false;
    }

    public boolean isPriority(int position)
    {
        return (position == POSITION_PRIORITY) ? true : false;
    }

    public boolean isStatus(int position)
    {
        return (position == POSITION_STATUS) ? true : false;
    }
}
