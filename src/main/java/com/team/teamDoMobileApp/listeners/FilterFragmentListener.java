/*
 * Argument-free filter fragment events: row and checkbox clicks, and four requests to open the
 * status, priority, assign-to or creator screen.
 */
package com.team.teamDoMobileApp.listeners;

public interface FilterFragmentListener {
    void filterFragmentOnClickRow();
    void filterFragmentOnClickCheckbox();
    void filterFragmentOnOpenStatusScreen();
    void filterFragmentOnOpenPriorityScreen();
    void filterFragmentOnOpenAssignToScreen();
    void filterFragmentOnOpenCreatorScreen();
}
