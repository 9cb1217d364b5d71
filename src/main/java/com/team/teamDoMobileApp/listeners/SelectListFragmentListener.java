/*
 * Fragment-side selection events, each passing a SelectedItemAdapterDisplayValue, with
 * onSelectedUpdateItemObject matching the adapter listener's signature.
 */
package com.team.teamDoMobileApp.listeners;

public interface SelectListFragmentListener {
    void onSelectedUpdateItemObject(SelectedItemAdapterDisplayValue selectedItem);
    void fragmentOnSelectedItemObject(SelectedItemAdapterDisplayValue selectedItem);
}
