/*
 * Passes a task id and its favorite value, both as boxed Integers.
 */
package com.team.teamDoMobileApp.listeners;

public interface MainTasksUpdateFavoriteListener {
    void onUpdate(Integer taskId, Integer isFavorite);
}
