package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.ListItem;

/**
 * Reports a selected ListItem together with the position of its row.
 */
public interface CircularListAdapterListener {
    void adapterOnSelectedItemObject(ListItem item, int position);
}
