/*
 * Task row events whose ids and favorite value are boxed Integers, so they may be null.
 */
package com.team.teamDoMobileApp.listeners;

public interface MainTasksFragmentAdapterListener {
    void onTaskClick(Integer taskId, String guid, Integer projectId);
    void onFavoriteClick(Integer taskId, Integer isFavorite);
}
