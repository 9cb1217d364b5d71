/*
 * Reports upload progress as a single int percentage.
 */
package com.team.teamDoMobileApp.listeners;

public interface UploadFilePercentListener {
    void onProgressUpdate(int percentage);
}
