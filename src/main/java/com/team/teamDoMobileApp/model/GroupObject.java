/*
 * Section entry for searchable lists: it is matched by its title and always reports isGroup true.
 */
package com.team.teamDoMobileApp.model;

import com.team.teamDoMobileApp.listeners.SearchListener;

public class GroupObject implements SearchListener {

    private String title;

    public GroupObject(String title) {
        this.title = title;
    }

    @Override
    public String getStringForSearch() {
        return title;
    }

    @Override
    public boolean isGroup() { // or isSection
        return true;
    }
}
