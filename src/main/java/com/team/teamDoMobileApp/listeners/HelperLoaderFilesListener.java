/*
 * Success and error callbacks for loading a file, both without arguments.
 */
package com.team.teamDoMobileApp.listeners;

public interface HelperLoaderFilesListener {
    void onSuccessLoadFile();
    void onErrorLoadFile();
}
