package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.FileModel;

/**
 * Adapter-level task detail events. onDeleteFile passes both the removed file and the id of
 * the entry it belongs to.
 */
public interface TaskDetailsFragmentAdapterListener {
    void onSubtaskClick(int taskId, String guid, int projectId);
    void showPopup();
    void didPressedCustomField();
    void onFavoriteClick(Integer taskId, Integer isFavorite);
    void onAddComment();
    void onAdapterFileClick(String url, String name);
    void onDeleteFile(FileModel removedItem, Integer actionId);
}
