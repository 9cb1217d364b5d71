/*
 * One no-argument callback named for dismissing progress, and it passes no state.
 */
package com.team.teamDoMobileApp.listeners;

public interface DismissProgressListener {
    void onDismissProgress();
}
