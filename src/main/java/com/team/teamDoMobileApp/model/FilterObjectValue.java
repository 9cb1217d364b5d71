package com.team.teamDoMobileApp.model;

public class FilterObjectValue {

    /**
     * Shared id that Priority and Status expose as their priority or status id.
     */
    protected int id;

/* filter value holder object to provide filter value to generic filter model
 */
}
