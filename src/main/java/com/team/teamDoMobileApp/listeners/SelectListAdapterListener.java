/*
 * Two selection callbacks, both passing an item that exposes only its display value.
 */
package com.team.teamDoMobileApp.listeners;

public interface SelectListAdapterListener {
    void adapterOnSelectedItemObject(SelectedItemAdapterDisplayValue selectedItem);
    void onSelectedUpdateItemObject(SelectedItemAdapterDisplayValue selectedItem);
}
