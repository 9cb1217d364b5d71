/*
 * Lets an item receive the expandable group that contains it.
 */
package com.team.teamDoMobileApp.items;

public interface CustomExpandableItem {
    void setExpandableGroup(CustomExpandableGroup expandableGroup);
}
