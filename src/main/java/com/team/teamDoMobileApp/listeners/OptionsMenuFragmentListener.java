/*
 * Fragment-level options menu actions, each a no-argument call: closing the menu, taking or
 * choosing a photo or video, archiving, completion, refresh, updating priority, status, title, due
 * date, project or details, and creating a subtask.
 */
package com.team.teamDoMobileApp.listeners;

public interface OptionsMenuFragmentListener {
    void closeOptionFragment();
    void onTakePhotoMenuPressed();
    void onArchivedTaskMenuPressed();
    void onCompletionMenuPressed();
    void onChooseExistingPhotoMenuPressed();
    void onChooseExistingVideoMenuPressed();
    void onRefreshMenuPressed();
    void onUpdatePriorityMenuPressed();
    void onUpdateStatusMenuPressed();
    void onUpdateTitleMenuPressed();
    void onUpdateDueDateMenuPressed();
    void onUpdateProjectMenuPressed();
    void onUpdateDetailsMenuPressed();
    void onCreateSubTask();
}
