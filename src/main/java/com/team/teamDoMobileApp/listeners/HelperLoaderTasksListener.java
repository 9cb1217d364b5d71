package com.team.teamDoMobileApp.listeners;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;

import java.util.ArrayList;

public interface HelperLoaderTasksListener {
    /**
     * Passes the parent list, the refresh and selection flags, and an int deln.
     */
    void helperLoaderTasksOnSuccess(ArrayList<ParentObject> parentObjectList, boolean isNeedToRefreshAdapter, boolean isDoNotSetSelection, int deln);
    void updateTasksListAdapter();
    void helperLoaderTasksOnError();
}
