/*
 * User selection adapter events: a chosen UserModel, a chosen ProjectModel, and whether the
 * current result is empty.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.model.UserModel;

public interface SelectUserAdapterListener {
    void adapterOnSelectedItemObject(UserModel userModel);
    void onSelectedProject(ProjectModel projectModel);
    void isEmptyResult(boolean isEmptyResult);
}
