/*
 * On success delivers a list of TaskDetails alongside a TaskModel, while onError carries nothing.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.TaskDetails;
import com.team.teamDoMobileApp.model.TaskModel;

import java.util.List;

public interface HelperLoaderTaskDetailsListener {
    void onSuccess(List<TaskDetails> taskDetailsList, TaskModel task);
    void onError();
}
