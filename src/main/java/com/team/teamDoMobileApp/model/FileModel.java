/*
 * Describes a stored file attached to an item: id, key, name, size, URL, icon, the owning item's
 * id, type and per-company id, and the upload date. Each has a getter and setter.
 */
package com.team.teamDoMobileApp.model;

import com.google.gson.annotations.Expose;

public class FileModel {

    @Expose
    private Integer FileID;

    @Expose
    private String FileKey;

    @Expose
    private String Name;

    /**
     * Primitive, so an absent size reads as 0, not null.
     */
    @Expose
    private long Size;

    @Expose
    private String Url;

    @Expose
    private String Icon;

    @Expose
    private Integer ItemID;

    @Expose
    private Integer ItemType;

    @Expose
    private Integer ItemPerCompanyId;

    /**
     * Kept as unparsed text.
     */
    @Expose
    private String UploadDate;

    public Integer getFileID() {
        return FileID;
    }

    public void setFileID(Integer FileID) {
        this.FileID = FileID;
    }

    public String getFileKey() {
        return FileKey;
    }

    public void setFileKey(String FileKey) {
        this.FileKey = FileKey;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long Size) {
        this.Size = Size;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public Integer getItemID() {
        return ItemID;
    }

    public void setItemID(Integer ItemID) {
        this.ItemID = ItemID;
    }

    public Integer getItemType() {
        return ItemType;
    }

    public void setItemType(Integer ItemType) {
        this.ItemType = ItemType;
    }

    public Integer getItemPerCompanyId() {
        return ItemPerCompanyId;
    }

    public void setItemPerCompanyId(Integer itemPerCompanyId) {
        this.ItemPerCompanyId = itemPerCompanyId;
    }

    public void setUploadDate(String uploadDate) {
        this.UploadDate = uploadDate;
    }

    public String getUploadDate() {
        return UploadDate;
    }
}
