/*
 * Adapter events for a list holding both companies and projects: a selected CompanyModel or
 * ProjectModel, and a flag telling whether the result is empty.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.CompanyModel;
import com.team.teamDoMobileApp.model.ProjectModel;

public interface ProjectWithCompaniesAdapterListener {
    void projectWithCompaniesAdapterSelectCompany(CompanyModel item);
    void projectWithCompaniesAdapterSelectProject(ProjectModel item);
    void isEmptyResult(boolean isEmptyResult);
}
