/*
 * Reports which item index was toggled and whether it is now checked.
 */
package com.team.teamDoMobileApp.listeners;

public interface MultiChoiceClickListener {
    void onMultiChoiceItemClick(int which, boolean isChecked);
}
