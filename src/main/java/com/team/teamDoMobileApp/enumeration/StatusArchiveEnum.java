/*
 * Three archive states with codes 0, 1 and 2, read through getValue.
 */
package com.team.teamDoMobileApp.enumeration;

public enum StatusArchiveEnum {

    ACTIVE(0),
    ARCHIVED(1),
    DELETED(2);

    private final int value;

    StatusArchiveEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
