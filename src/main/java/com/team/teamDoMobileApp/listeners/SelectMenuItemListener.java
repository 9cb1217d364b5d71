/*
 * Reports a selected menu entry by its int id.
 */
package com.team.teamDoMobileApp.listeners;

public interface SelectMenuItemListener {
    void selectMenu(int id);
}
