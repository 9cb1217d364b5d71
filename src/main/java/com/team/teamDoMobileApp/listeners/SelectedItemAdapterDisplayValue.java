/*
 * Anything shown in a select list exposes one string to display.
 */
package com.team.teamDoMobileApp.listeners;

public interface SelectedItemAdapterDisplayValue {
    String getDisplayValue();
}
