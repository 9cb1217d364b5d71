/*
 * Mirrors the fragment menu actions one for one under optionsMenu-prefixed names, with close
 * matching closeOptionFragment, and every method takes no arguments, so no task data travels with
 * any call.
 */
package com.team.teamDoMobileApp.listeners;

public interface OptionsMenuListener {
    void close();
    void optionsMenuTakePhotoPressed();
    void optionsMenuArchivePressed();
    void optionsMenuCompletionPressed();
    void optionsMenuChooseExistingPhotoPressed();
    void optionsMenuChooseExistingVideoPressed();
    void optionsMenuRefreshPressed();
    void optionsMenuUpdatePriorityPressed();
    void optionsMenuUpdateStatusPressed();
    void optionsMenuUpdateTitlePressed();
    void optionsMenuUpdateDueDatePressed();
    void optionsMenuUpdateProjectPressed();
    void optionsMenuUpdateDetailsPressed();
    void optionsMenuCreateSubTask();
}
