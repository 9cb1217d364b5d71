package com.team.teamDoMobileApp.model;

import java.util.List;

/**
 * Which custom fields a project has, in display order, and which of them show on the task list
 * rows.
 */
public class FieldsInProjectsModel {

    private Integer projectId;
    private List<Integer> fields;
    private List<Integer> showInMobileTable;

    public Integer getProjectId() {
        return projectId;
    }

    public List<Integer> getFields() {
        return fields;
    }

    public List<Integer> getShowInMobileTable() {
        return showInMobileTable;
    }
}
