package com.team.teamDoMobileApp.model;

import java.util.List;

/**
 * A choice list of single- and multiple-choice custom fields, with its items.
 */
public class ListModel {

    private Integer id;
    private List<ListItem> items;

    public Integer getId() {
        return id;
    }

    public List<ListItem> getItems() {
        return items;
    }
}
