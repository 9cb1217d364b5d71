/*
 * Gson-mapped push payload. The one-letter keys c, p, i, u, t and a carry the company, project,
 * task, user, item type and action type ids, beside the alert text and the content-available flag.
 * Helper predicates classify a payload as silent, as a task payload or as one that refreshes a
 * task, and compare its company and project with given ids.
 */
package com.team.teamDoMobileApp.model;

import com.google.gson.annotations.SerializedName;
import com.team.teamDoMobileApp.enumeration.ActionType;

public class RemotePushPayload {

    /**
     * Item type value that isTaskPayload treats as a task.
     */
    private static final int ITEM_TYPE_ISSUE = 1;

    @SerializedName("alert")
    private String payloadAlertTitle;

    @SerializedName("c")
    private int payloadCompanyId;

    @SerializedName("p")
    private int payloadProjectId;

    @SerializedName("i")
    private int payloadTaskId;

    @SerializedName("u")
    private int payloadUserId;

    @SerializedName("t")
    private int payloadItemType;

    @SerializedName("a")
    private int payloadActionType;

    @SerializedName("content-available")
    private int contentAvailable;

    public RemotePushPayload(
            int payloadCompanyId,
            int payloadTaskId){
        // Only the company and task ids are set; every other field keeps 0 or null, so
        // isSilentPayload and isTaskPayload are false for such an object.
        this.payloadCompanyId = payloadCompanyId;
        this.payloadTaskId = payloadTaskId;
    }

    public boolean isSilentPayload(){
        return contentAvailable == 1;
    }

    public String getPayloadAlertTitle() {
        return payloadAlertTitle;
    }

    public int getPayloadCompanyId() {
        return payloadCompanyId;
    }

    public int getPayloadTaskId() {
        return payloadTaskId;
    }

    public int getPayloadProjectId() { return payloadProjectId; }

    public int getPayloadUserId() { return payloadUserId; }

    public int getPayloadItemType() { return payloadItemType; }

    public int getPayloadActionType() { return payloadActionType; }

    public boolean isEqualCompany(int companyId){
        return payloadCompanyId == companyId;
    }

    public boolean isEqualProject(int projectId){
        return payloadProjectId == projectId;
    }

    public boolean isRefreshTaskPayload(){
        // True for any action type other than the forward and new-task values. A payload without
        // the a key reads as 0, so it counts as a refresh unless one of those values is 0.
        return
            (payloadActionType != ActionType.ACTION_TYPE_FORWARD.getValue() &&
             payloadActionType != ActionType.ACTION_TYPE_NEW_TASK.getValue());
    }

    public boolean isTaskPayload(){
        return payloadItemType == ITEM_TYPE_ISSUE;
    }

    @Override
    public String toString() {
        // The isSilentPayload label prints the raw content-available number, not the boolean.
        return "RemotePushPayload{" +
                "isSilentPayload=" + contentAvailable +
                ", payloadAlertTitle='" + payloadAlertTitle + '\'' +
                ", payloadCompanyId=" + payloadCompanyId +
                ", payloadTaskId=" + payloadTaskId +
                ", payloadProjectId=" + payloadProjectId +
                ", payloadUserId=" + payloadUserId +
                ", payloadItemType=" + payloadItemType +
                ", payloadActionType=" + payloadActionType +
                '}';
    }
}
