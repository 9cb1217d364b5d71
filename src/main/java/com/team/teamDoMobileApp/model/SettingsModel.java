/*
 * Company-level settings record: company id and name, default project, user, list column settings,
 * a version token and upload size limits per file category in megabytes. The two list accessors
 * reach through ListColumns, so setListColumns or deserialization must have filled it first.
 */
package com.team.teamDoMobileApp.model;

import java.util.List;

public class SettingsModel {

    /**
     * The boxed ids stay null until set, unlike the int size limits below, which default to 0.
     */
    private Integer companyId;
    private String companyName;
    private Integer defaultProjectId;
    private UserModel user;
    private com.team.teamDoMobileApp.model.ListColumns ListColumns;
    private String VersionToken;

    private int maxFileSizeImagesMB;
    private int maxFileSizeVideosMB;
    private int maxFileSizeOtherMB;

    public List<FieldsInProjectsModel> getFieldsInProjectsModel() {
        // Throws NullPointerException when ListColumns is null. Otherwise it returns the stored
        // list itself, so changes by the caller show up in this settings object.
        return getListColumns().fieldsInProjects;
    }

    public List<OrderModel> getOrder() {
        return getListColumns().orders;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Integer getDefaultProjectId() {
        return defaultProjectId;
    }

    public void setDefaultProjectId(Integer defaultProjectId) {
        this.defaultProjectId = defaultProjectId;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public com.team.teamDoMobileApp.model.ListColumns getListColumns() {
        return ListColumns;
    }

    public void setListColumns(com.team.teamDoMobileApp.model.ListColumns listColumns) {
        ListColumns = listColumns;
    }

    public String getVersionToken() {
        return VersionToken;
    }

    public void setVersionToken(String versionToken) {
        VersionToken = versionToken;
    }

    public int getMaxFileSizeImagesMB() {
        return maxFileSizeImagesMB;
    }

    public void setMaxFileSizeImagesMB(int maxFileSizeImagesMB) {
        this.maxFileSizeImagesMB = maxFileSizeImagesMB;
    }

    public int getMaxFileSizeVideosMB() {
        return maxFileSizeVideosMB;
    }

    public void setMaxFileSizeVideosMB(int maxFileSizeVideosMB) {
        this.maxFileSizeVideosMB = maxFileSizeVideosMB;
    }

    public int getMaxFileSizeOtherMB() {
        return maxFileSizeOtherMB;
    }

    public void setMaxFileSizeOtherMB(int maxFileSizeOtherMB) {
        this.maxFileSizeOtherMB = maxFileSizeOtherMB;
    }
}
