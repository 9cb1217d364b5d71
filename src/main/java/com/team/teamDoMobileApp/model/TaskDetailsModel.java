/*
 * Pairs a TaskDetails object with a map of Integer keys to Integer height values; both are filled
 * through the two-argument constructor or the setters.
 */
package com.team.teamDoMobileApp.model;

import java.util.HashMap;

public class TaskDetailsModel {

    private HashMap<Integer, Integer> webViewsHeight;
    private TaskDetails taskDetails;


    public TaskDetailsModel(HashMap<Integer, Integer> webViewsHeight, TaskDetails taskDetails) {
        this.webViewsHeight = webViewsHeight;
        this.taskDetails = taskDetails;
    }

    public void setTaskDetails(TaskDetails taskDetails) {
        this.taskDetails = taskDetails;
    }

    public TaskDetails getTaskDetails() {
        return taskDetails;
    }

    /**
     * Leaves both fields null, so both getters return null until a setter runs.
     */
    public TaskDetailsModel() {
    }

    public void setWebViewsHeight(HashMap<Integer, Integer> webViewsHeight) {
        this.webViewsHeight = webViewsHeight;
    }

    /**
     * Returns the stored map itself rather than a copy, so a caller that puts or removes entries
     * changes this model's state.
     */
    public HashMap<Integer, Integer> getWebViewsHeight() {
        return webViewsHeight;
    }
}
