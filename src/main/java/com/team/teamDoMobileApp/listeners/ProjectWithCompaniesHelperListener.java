/*
 * Success delivers a single ProjectsWithCompaniesModel, while the error callback passes nothing.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.ProjectsWithCompaniesModel;

public interface ProjectWithCompaniesHelperListener {
    void onSuccessLoadProjectsWithCompanies(ProjectsWithCompaniesModel model);
    void onErrorLoadProjectsWithCompanies();
}
