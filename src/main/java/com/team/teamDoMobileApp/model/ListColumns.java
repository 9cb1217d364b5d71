/*
 * Gson-mapped column settings. The sort list comes from the key Issue under default field naming,
 * and the other two lists come from their serialized names. All three start empty and stay empty
 * when the JSON omits a key.
 */
package com.team.teamDoMobileApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ListColumns {

    @Expose
    private List<SortModel> Issue = new ArrayList<>();

    @SerializedName("Order")
    List<OrderModel> orders = new ArrayList<>();

    @SerializedName("FieldsInProjects")
    List<FieldsInProjectsModel> fieldsInProjects = new ArrayList<>();

    public ListColumns() {
    }

    public List<SortModel> getSortModel() {
        return Issue;
    }

    public void setSortModel(List<SortModel> sortModel) {
        this.Issue = sortModel;
    }
}
