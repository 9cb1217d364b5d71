/*
 * Argument-free success and error callbacks for a file upload.
 */
package com.team.teamDoMobileApp.listeners;

public interface HelperUploaderFilesListener {
    void onSuccessUploadFile();
    void onErrorUploadFile();
}
