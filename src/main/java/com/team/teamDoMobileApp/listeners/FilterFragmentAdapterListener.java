/*
 * Adapter-level filter events, all without arguments: row and checkbox clicks, plus one selection
 * signal each for status, priority, assign-to and creator.
 */
package com.team.teamDoMobileApp.listeners;

public interface FilterFragmentAdapterListener {
    void adapterFilterFragmentOnClickRow();
    void adapterFilterFragmentOnClickCheckbox();
    void adapterFilterFragmentOnStatusSelected();
    void adapterFilterFragmentOnPrioritySelected();
    void adapterFilterFragmentOnAssignToSelected();
    void adapterFilterFragmentOnCreatorSelected();
}
