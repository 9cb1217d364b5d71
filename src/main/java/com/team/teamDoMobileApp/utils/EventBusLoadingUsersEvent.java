/*
 * EventBus message posted when an error dialog on the loading screen is confirmed.
 */
package com.team.teamDoMobileApp.utils;

public class EventBusLoadingUsersEvent {
    public final String message;

    EventBusLoadingUsersEvent(String message) {
        this.message = message;
    }
}
