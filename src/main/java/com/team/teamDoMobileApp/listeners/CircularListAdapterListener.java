package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.ListItem;

/**
 * Reports a selected ListItem together with an int fragment id.
 */
public interface CircularListAdapterListener {
    void adapterOnSelectedItemObject(ListItem item, int fragmentId);
}
