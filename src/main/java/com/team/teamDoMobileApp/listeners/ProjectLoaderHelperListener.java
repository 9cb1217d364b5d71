/*
 * Success delivers the loaded list of ProjectModel, while the error callback carries no cause.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.ProjectModel;

import java.util.List;

public interface ProjectLoaderHelperListener {
    void onSuccessLoadingProject(List<ProjectModel> projectModelList);
    void onErrorLoadingProject();
}
