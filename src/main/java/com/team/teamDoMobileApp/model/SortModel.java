package com.team.teamDoMobileApp.model;

/**
 * A task column from the settings: a sortable built-in column, or a custom field definition when
 * isCustom is true. colType tells the custom field's kind (2 date, 4 number, 5 e-mail, 6 link,
 * 7 phone, 80 single choice, 90 multiple choice, else text); listId names the choice list of 80
 * and 90. showInMobileTable is set on the device from the project's FieldsInProjects.
 */
public class SortModel {

    private Integer id;
    private String name;
    private boolean isSortable;
    private boolean isCustom;
    private boolean isMandatory;
    private boolean isCheckbox;
    private Integer colType;
    private Integer listId;
    private Double orderRow;
    private boolean showInMobileTable;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSortable() {
        return isSortable;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public boolean isCheckbox() {
        return isCheckbox;
    }

    public Integer getColType() {
        return colType;
    }

    public Integer getListId() {
        return listId;
    }

    public Double getOrderRow() {
        return orderRow;
    }

    public boolean isShowInMobileTable() {
        return showInMobileTable;
    }

    public void setShowInMobileTable(boolean showInMobileTable) {
        this.showInMobileTable = showInMobileTable;
    }
}
