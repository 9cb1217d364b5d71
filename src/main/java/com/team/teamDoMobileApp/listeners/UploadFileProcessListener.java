/*
 * Reports upload progress as two long values, the amount uploaded and the total.
 */
package com.team.teamDoMobileApp.listeners;

public interface UploadFileProcessListener {
    void uploadFileProcess(long uploaded, long total);
}
