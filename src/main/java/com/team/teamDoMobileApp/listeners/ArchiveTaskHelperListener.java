/*
 * Callback contract with separate no-argument methods for the success and error outcomes.
 */
package com.team.teamDoMobileApp.listeners;

public interface ArchiveTaskHelperListener {
    void onSuccessArchiveTask();
    void onErrorArchiveTask();
}
