/*
 * Gson-mapped search result holding project and company lists under the keys Projects and
 * Companies.
 */
package com.team.teamDoMobileApp.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ProjectsWithCompaniesModel {

    @Expose
    private ArrayList<ProjectModel> Projects;
    @Expose
    private ArrayList<CompanyModel> Companies;

    public ArrayList<ProjectModel> getProjects() {
        return Projects;
    }

    public ArrayList<CompanyModel> getCompanies() {
        return Companies;
    }

    public boolean isEmptyResult() {
        // Both lists must be present. A response missing either key leaves that list null, and
        // this throws NullPointerException.
        return Projects.isEmpty() && Companies.isEmpty();
    }
}
