/*
 * Extends TaskModel with a list of FileInfoRequestModel entries written under the JSON key
 * "AttachedFiles", alongside all the inherited task fields.
 */
package com.team.teamDoMobileApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskRequestModel extends TaskModel{
    /**
     * SerializedName replaces the field name as the JSON key, so renaming the Java field does not
     * change the key.
     */
    @Expose
    @SerializedName("AttachedFiles")
    private List<FileInfoRequestModel> attachedFiles;

    public List<FileInfoRequestModel> getAttachedFiles() {
        return attachedFiles;
    }

    public void setAttachedFiles(List<FileInfoRequestModel> attachedFiles) {
        this.attachedFiles = attachedFiles;
    }
}
