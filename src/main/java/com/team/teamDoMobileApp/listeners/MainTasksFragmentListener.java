/*
 * Single task-click callback with the same arguments as the adapter's onTaskClick.
 */
package com.team.teamDoMobileApp.listeners;

public interface MainTasksFragmentListener {
    void onTaskClick(Integer taskId, String guid, Integer projectId);
}
