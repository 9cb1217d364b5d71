/*
 * Navigation requests: logout, open task details by task and project id, or refresh.
 */
package com.team.teamDoMobileApp.listeners;

public interface ScreenLauncherListener {
    void screenLauncherLogout();
    void screenLauncherOpenTaskDetails(int taskId, int projectId);
    void screenLauncherRefreshTask();
}
