package com.team.teamDoMobileApp.listeners;

/**
 * Callback with one boolean parameter, isEmpty, tied to search results.
 */
public interface SearchAdapterListener {
    void isEmptyResult(boolean isEmpty);
}
