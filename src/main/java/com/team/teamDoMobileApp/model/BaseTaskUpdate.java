/*
 * Collects a pending change to a task. It holds the current TaskModel, a TaskRequestModel with the
 * new values to send, and an action type that decides how custom fields are written. Custom-field
 * values go into the request's custom-fields map, keyed by field id. Each value is a small map
 * with a Value entry, plus an InfoId copied from the task's existing field in custom-field-update
 * mode. The date getters prefer the request's value. The two validation methods read the same map
 * back.
 */
package com.team.teamDoMobileApp.model;

import com.google.gson.internal.LinkedTreeMap;
import com.team.teamDoMobileApp.enumeration.ActionType;
import com.team.teamDoMobileApp.utils.CustomFieldUtils;

import java.util.List;

public class BaseTaskUpdate {
    public static final String VALUE_KEY = "Value";
    public static final String INFO_ID_KEY = "InfoId";
    private TaskModel taskModel;
    private UserModel userModel;
    private TaskRequestModel requestTaskModel;
    private int type;
    private ProjectModel projectModel;

    /**
     * The request model is created here so the custom-field and date methods can use it before any
     * setter. taskModel stays null until setTaskModel is called.
     */
    public BaseTaskUpdate() {
        this.requestTaskModel = new TaskRequestModel();
    }

    public TaskModel getTaskModel() {
        return taskModel;
    }

    public LinkedTreeMap<String, LinkedTreeMap> getCustomFieldsForRequest() {
        return requestTaskModel.getCustomFields();
    }

    public void setTaskModel(TaskModel taskModel) {
        this.taskModel = taskModel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public TaskRequestModel getRequestTaskModel() {
        return requestTaskModel;
    }

    public String getDueDate() {
        // Returns the request's due date when set, otherwise the task's. The fallback needs
        // taskModel to be set.
        return requestTaskModel.getDueDate() == null ? taskModel.getDueDate() : requestTaskModel.getDueDate();
    }

    public String getStartDate() {
        // Same rule as the due date: the request's start date, else the task's.
        return requestTaskModel.getStartDate() == null ? taskModel.getStartDate() : requestTaskModel.getStartDate();
    }

    public void setRequestTaskModel(TaskRequestModel requestTaskModel) {
        this.requestTaskModel = requestTaskModel;
    }

    public ProjectModel getProjectModel() {
        return projectModel;
    }

    public void setProjectModel(ProjectModel projectModel) {
        this.projectModel = projectModel;
    }

    public void setupCustomFieldsForTaskRequest(List<SortModel> customFields) {
        for (SortModel customField : customFields){
            // Every listed field gets an empty Value, so each id has an entry in the request map.
            setupCustomFieldValueForRequest("", String.valueOf(customField.getId()));
        }
    }

    public boolean isNewTaskCreation() {
        return getType() == ActionType.ACTION_TYPE_NEW_TASK.getValue() || getType() == ActionType.ACTION_TYPE_NEW_SUB_TASK.getValue();
    }

    /**
     * The value is stored as given. A null id means nothing is stored.
     */
    public void setupCustomFieldValueForRequest(String value, String id) {
        LinkedTreeMap<String, LinkedTreeMap> customFieldsFromRequestTask = getCustomFieldsForRequest();
        LinkedTreeMap<String, Object> fieldValue = new LinkedTreeMap<>();
        fieldValue.put(VALUE_KEY, value);
        // Only in custom-field-update mode is the existing InfoId carried over, and that path
        // reads taskModel.
        if (type == ActionType.ACTION_TYPE_UPDATE_CUSTOM_FIELD.getValue()) {
            if (id != null && taskModel.getCustomFields().containsKey(id)){
                LinkedTreeMap<String, Object> previousValue = taskModel.getCustomFields().get(id);
                if (previousValue != null && previousValue.containsKey(INFO_ID_KEY)){
                    // Gson reads JSON numbers in untyped maps as Double, so the value is cast and
                    // truncated, for example 42.0 becomes 42.
                    fieldValue.put(INFO_ID_KEY, ((Double)previousValue.get(INFO_ID_KEY)).intValue());
                }
            }
        }
        if (id != null) {
            customFieldsFromRequestTask.put(id, fieldValue);
        }
    }

    /**
     * Only fields present in the request map are checked. The scan stops at the first mandatory
     * field found empty. An empty list returns false.
     */
    public Boolean isEmptyMandatoryField(List<SortModel> sortModels) {
        Boolean hasEmptyField = false;
        LinkedTreeMap<String, LinkedTreeMap> customFieldsForRequest = getCustomFieldsForRequest();
        for (SortModel model : sortModels) {
            String id = String.valueOf(model.getId());
            if (customFieldsForRequest.containsKey(id)) {
                LinkedTreeMap<String, String> linkedTreeMap = customFieldsForRequest.get(id);
                String value = linkedTreeMap.get(VALUE_KEY);
                // A stored value of "]" is treated as empty. The Value entry must be non-null,
                // since equals is called on it.
                if (value.equals("]")){
                    value = "";
                }
                if (CustomFieldUtils.isMandatoryFieldEmpty(model, value)){
                    hasEmptyField = true;
                    break;
                }
            }
        }
        return hasEmptyField;
    }

    /**
     * Same scan as isEmptyMandatoryField, but uses the number-validity check and stops at the
     * first field that fails it.
     */
    public Boolean isEmptyMandatoryNumberNotValidField(List<SortModel> sortModels) {
        Boolean hasInvalidField = false;
        LinkedTreeMap<String, LinkedTreeMap> customFieldsForRequest = getCustomFieldsForRequest();
        for (SortModel model : sortModels) {
            String id = String.valueOf(model.getId());
            if (customFieldsForRequest.containsKey(id)) {
                LinkedTreeMap<String, String> linkedTreeMap = customFieldsForRequest.get(id);
                String value = linkedTreeMap.get(VALUE_KEY);
                if (value.equals("]")){
                    value = "";
                }
                if (CustomFieldUtils.isMandatoryNumberNotValid(model, value)){
                    hasInvalidField = true;
                    break;
                }
            }
        }
        return hasInvalidField;
    }
}
