package com.team.teamDoMobileApp.listeners;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;

import java.util.ArrayList;

public interface HelperLoaderTasksListener {
    /**
     * Passes the parent list, whether it has group headers, whether more pages can be loaded,
     * and the current page.
     */
    void helperLoaderTasksOnSuccess(ArrayList<ParentObject> parentObjectList, boolean hasGroup, boolean hasLoadTasks, int curPage);
    void updateTasksListAdapter();
    void helperLoaderTasksOnError();
}
