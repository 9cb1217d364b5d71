/*
 * Asks the host to open the main task fragment with either a chosen CompanyModel or a chosen
 * ProjectModel, one method per kind.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.CompanyModel;
import com.team.teamDoMobileApp.model.ProjectModel;

public interface ProjectWithCompaniesFragmentListener {
    void projectWithCompaniesFragmentOpenMainTaskFragmentWithCompany(CompanyModel company);
    void projectWithCompaniesFragmentOpenMainTaskFragmentWithProject(ProjectModel project);
}
