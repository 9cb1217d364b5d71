/*
 * Success hands back the new ProjectModel, while the error callback carries no cause or data.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.ProjectModel;

public interface CreateNewProjectHelperListener {
        void onSuccessCreateNewProject(ProjectModel project);
        void onErrorCreateNewProject();
}
