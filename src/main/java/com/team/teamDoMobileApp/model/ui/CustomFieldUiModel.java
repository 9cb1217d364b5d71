package com.team.teamDoMobileApp.model.ui;

/**
 * A custom field value as shown on a task list row: its text and, for list choices, the choice's
 * colour.
 */
public class CustomFieldUiModel {

    private CharSequence name;
    private String color;

    public CharSequence getName() {
        return name;
    }

    public void setName(CharSequence name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
