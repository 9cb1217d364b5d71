/*
 * Task update outcome: success passes the TaskModel, and failure passes the Throwable.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.TaskModel;

public interface HelperUpdateTaskListener {

    void onUpdateTaskSuccess(TaskModel model);
    void onUpdateTaskError(Throwable error);
}
