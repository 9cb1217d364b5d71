/*
 * Carries an item GUID and a file name for a file-storage request. Both stay null until set.
 */
package com.team.teamDoMobileApp.model;

public class FileStorageRequestModel {
    private String itemGuid;
    private String fileName;

    public String getItemGuid() {
        return itemGuid;
    }

    public void setItemGuid(String itemGuid) {
        this.itemGuid = itemGuid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
