package com.team.teamDoMobileApp.model;

import java.util.List;

/**
 * One page of the task list. responseDate is the server's time of the answer
 * ("yyyy-MM-dd'T'HH:mm:ss").
 */
public class ListResponseTaskModel {

    private List<TaskModel> tasks;
    private String responseDate;

    public List<TaskModel> getTasks() {
        return tasks;
    }

    public String getResponseDate() {
        return responseDate;
    }
}
