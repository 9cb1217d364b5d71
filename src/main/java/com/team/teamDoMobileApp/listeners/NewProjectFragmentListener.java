/*
 * One request to open the users list, and one callback delivering the created ProjectModel.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.ProjectModel;

public interface NewProjectFragmentListener {
    void newProjectFragmentOpenUsersList();
    void onSuccessCreateProject(ProjectModel project);
}
