/*
 * EventBus message posted once the user confirms a forbidden-error dialog.
 */
package com.team.teamDoMobileApp.utils;

public class EventBusEvent {

    public final String message;

    public EventBusEvent (String message) {
        this.message = message;
    }

}
