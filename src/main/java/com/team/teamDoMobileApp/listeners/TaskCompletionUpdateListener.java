/*
 * Passes a new completion value as a boxed Integer, which may be null.
 */
package com.team.teamDoMobileApp.listeners;

public interface TaskCompletionUpdateListener {
    void changeCompletion(Integer completion);
}
