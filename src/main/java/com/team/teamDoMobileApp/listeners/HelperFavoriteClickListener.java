/*
 * Outcome callbacks for a favorite click, and neither passes the task or its state.
 */
package com.team.teamDoMobileApp.listeners;

public interface HelperFavoriteClickListener {
    void onFavoriteClickSuccess();
    void onFavoriteClickError();
}
