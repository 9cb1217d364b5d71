/*
 * On success the deleted FileModel is passed back, while errors carry no detail.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.FileModel;

public interface HelperDeleteAttachedFileListener {
    void onSuccessDeleteAttachedFile(FileModel file);
    void onErrorDeleteAttachedFile();
}
