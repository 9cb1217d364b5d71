/*
 * Event callbacks keyed by int positions, and onUpdateFilter also passes an int type code.
 */
package com.team.teamDoMobileApp.listeners;

public interface EventFragment {
    void onClickEvent(int parentPosition);
    void onUpdateFilter(int position, int type);
}
