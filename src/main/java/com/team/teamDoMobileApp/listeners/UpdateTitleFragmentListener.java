/*
 * Title update outcome: cancel, success with the TaskModel, or error with its Throwable.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.TaskModel;

public interface UpdateTitleFragmentListener {
    void onCancelClick();
    void onSuccessUpdateTitle(TaskModel task);
    void onErrorUpdateTitle(Throwable error);
}
