package com.team.teamDoMobileApp.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;

import java.util.List;

/**
 * One group of the task list: its title and its tasks.
 */
public class CustomParentObject implements ParentObject {

    /**
     * The title LoaderTasksHelper gives the group it puts in front of rows that came without a
     * group header.
     */
    private static final String PLACEHOLDER_GROUP_TITLE = "titleGroup";

    private List<Object> childObjectList;
    private String parentText;

    @Override
    public List<Object> getChildObjectList() {
        return childObjectList;
    }

    @Override
    public void setChildObjectList(List<Object> childObjectList) {
        this.childObjectList = childObjectList;
    }

    public String getParentText() {
        return parentText;
    }

    public void setParentText(String parentText) {
        this.parentText = parentText;
    }

    /**
     * The placeholder group has no real title, so its header row is never shown.
     */
    public boolean isHideGroup() {
        return PLACEHOLDER_GROUP_TITLE.equals(parentText);
    }
}
