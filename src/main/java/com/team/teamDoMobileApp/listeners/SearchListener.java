/*
 * Searchable item that supplies the text to match and whether it is a group.
 */
package com.team.teamDoMobileApp.listeners;

public interface SearchListener {
    String getStringForSearch();
    boolean isGroup();
}
