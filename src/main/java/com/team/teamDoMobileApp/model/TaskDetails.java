package com.team.teamDoMobileApp.model;

import java.util.List;

/**
 * One row of a task's history: who did what (actionsTitle follows the user's name), when, the
 * comment and changed data as HTML, and the files attached with it.
 */
public class TaskDetails {

    private Integer id;
    private UserModel actionUser;
    private String actionsTitle;
    private String createDate;
    private String commentHtml;
    private String dataHtml;
    private List<FileModel> files;

    public Integer getId() {
        return id;
    }

    public UserModel getActionUser() {
        return actionUser;
    }

    public String getActionsTitle() {
        return actionsTitle;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCommentHtml() {
        return commentHtml;
    }

    public String getDataHtml() {
        return dataHtml;
    }

    public List<FileModel> getFiles() {
        return files;
    }
}
