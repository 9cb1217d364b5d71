/*
 * Bundles one TaskModel with two lists, ListItem entries and SortModel custom fields. The lists
 * start empty, but each setter stores whatever list it receives, null included, and the getters
 * hand back that same list object.
 */
package com.team.teamDoMobileApp.model;

import com.team.teamDoMobileApp.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailsHeaderModel {
    private TaskModel taskModel;
    private List<ListItem> listItems = new ArrayList<>();
    private List<SortModel> customFields = new ArrayList<>();

    public void setTaskModel(TaskModel taskModel) {
        this.taskModel = taskModel;
    }

    public void setListItems(List<ListItem> listItems) {
        this.listItems = listItems;
    }

    public void setCustomFields(List<SortModel> customFields) {
        this.customFields = customFields;
    }

    /**
     * Passes the value along with the held task to TaskUtils. taskModel is null until setTaskModel
     * runs, and that null is what TaskUtils would receive.
     */
    public void setFavoriteValueInAdapter(boolean value){
        TaskUtils.setFavoriteValueInAdapter(value, taskModel);
    }

    public TaskModel getTaskModel() {
        return taskModel;
    }

    public List<ListItem> getListItems() {
        return listItems;
    }

    public List<SortModel> getCustomFields() {
        return customFields;
    }
}
