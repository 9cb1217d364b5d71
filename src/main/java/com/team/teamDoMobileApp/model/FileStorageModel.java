package com.team.teamDoMobileApp.model;

/**
 * Upload policy for one file: the form fields AmazonRestRepository posts with the file, and the
 * key the file is stored under.
 */
public class FileStorageModel {

    private String acl;
    private String awsAccessKeyId;
    private String key;
    private String policy;
    private String signature;
    private String successActionStatus;

    public String getAcl() {
        return acl;
    }

    public String getAwsAccessKeyId() {
        return awsAccessKeyId;
    }

    public String getKey() {
        return key;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public String getSuccessActionStatus() {
        return successActionStatus;
    }
}
