/*
 * Single callback passing a title string when a custom field value is saved.
 */
package com.team.teamDoMobileApp.listeners;

public interface SaveCustomFieldValueListener {
    void onSaveCustomFieldValue(String title);
}
