/*
 * A mutable pair of byte counts for one file's upload. Both start at 0, and the setters accept any
 * value without checking it against the other.
 */
package com.team.teamDoMobileApp.model.local;

/**
 * Upload progress of one file, in bytes.
 */
public class UploadFileProcessModel {

    private long totalBytes;
    private long uploadedBytes;

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public void setUploadedBytes(long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }
}
