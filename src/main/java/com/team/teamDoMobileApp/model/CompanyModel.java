/*
 * Holds a company's id and name for search. The name is its search text, and it never reports
 * itself as a group.
 */
package com.team.teamDoMobileApp.model;

import com.team.teamDoMobileApp.listeners.SearchListener;

/**
 * A company the user belongs to; searched by name.
 */
public class CompanyModel implements SearchListener {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getStringForSearch() {
        // Null while no name has been set.
        return name;
    }

    @Override
    public boolean isGroup() {
        return false;
    }
}
