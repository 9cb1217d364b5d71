/*
 * Update-task screen events: field taps pass a value (display strings for priority and status,
 * separate date and time strings, one emails string, models for assignee and project), and the
 * result arrives as onUpdateSuccess or onUpdateError.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.model.UserModel;

public interface UpdateTaskFragmentListener {
    void onCheckBoxClick(Integer taskId, Integer isFavorite);
    void onCancelUpdateClick();
    void onPriorityClick(String displayed);
    void onStatusClick(String displayed);
    void onAssignToClick(UserModel userModel);
    void onDueDateClick(String date, String time);
    void onProjectClick(ProjectModel project);
    void onEmailClick(String emails);
    void onUpdateSuccess(int projectId, TaskModel task);
    void onUpdateError(Throwable throwable);
    void onCommentClick(boolean isComments);
}
