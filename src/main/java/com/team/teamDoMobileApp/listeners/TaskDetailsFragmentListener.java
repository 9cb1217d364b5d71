/*
 * Host-facing task detail events: a file click hands over a DownloadingFilesHelper, subtask clicks
 * and update requests carry ids and models, and favorite updates report success or error without
 * data.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.helpers.DownloadingFilesHelper;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.model.UserModel;

public interface TaskDetailsFragmentListener {
    void onFragmentFileClick(DownloadingFilesHelper helper);
    void onSubTaskClick(int taskId, String guid, int projectId);
    void onUpdateTaskClick(int projectId, TaskModel mainTask, UserModel currentUser);
    void onFavoriteClickSuccessUpdate();
    void onFavoriteClickErrorUpdate();
}
