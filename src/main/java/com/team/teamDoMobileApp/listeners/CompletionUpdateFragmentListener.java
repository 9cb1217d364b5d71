/*
 * Single callback handing back a TaskModel once the completion update has finished.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.TaskModel;

public interface CompletionUpdateFragmentListener {
    void onFinishUpdateCompletion(TaskModel task);
}
