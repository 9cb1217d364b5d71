/*
 * EventBus message posted once the user confirms an unauthorized-error dialog.
 */
package com.team.teamDoMobileApp.utils;

public class EventBusClearLoginData {
    private final String message;

    EventBusClearLoginData(String message) {
        this.message = message;
    }
}
