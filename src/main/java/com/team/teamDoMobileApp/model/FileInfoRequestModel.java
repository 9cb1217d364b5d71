package com.team.teamDoMobileApp.model;

/**
 * An uploaded file to attach to a task. itemId and itemIdPerComp stay null for a task not created
 * yet; they are then left out of the JSON.
 */
public class FileInfoRequestModel {

    private Integer itemId;
    private Integer itemIdPerComp;
    private int itemType;
    private String name;
    private long size;
    private String key;
    private String url;

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setItemIdPerComp(Integer itemIdPerComp) {
        this.itemIdPerComp = itemIdPerComp;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
