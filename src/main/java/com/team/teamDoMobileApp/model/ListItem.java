package com.team.teamDoMobileApp.model;

/**
 * One choice of a list. color is "#RRGGBB", or "#background;#foreground" of which the part before
 * ';' is used.
 */
public class ListItem {

    private Integer id;
    private Integer listId;
    private String name;
    private String color;
    private String textColor;
    private Double orderRow;

    public Integer getId() {
        return id;
    }

    public Integer getListId() {
        return listId;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getTextColor() {
        return textColor;
    }

    public Double getOrderRow() {
        return orderRow;
    }
}
