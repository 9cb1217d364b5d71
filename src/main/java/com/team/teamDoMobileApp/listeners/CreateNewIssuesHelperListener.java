/*
 * Success passes the created TaskModel back, while the error callback carries no detail.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.TaskModel;

public interface CreateNewIssuesHelperListener {
    void onSuccessCreateNewIssues(TaskModel task);
    void onErrorCreateNewIssues();
}
