/*
 * Fragment-to-host events for user selection, where a single pick also passes the
 * SelectUserFragment instance and a project pick passes its ProjectModel.
 */
package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.fragments.SelectUserFragment;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.model.UserModel;

import java.util.List;

public interface SelectUserFragmentListener {
    void selectUserFragmentListenerOnSelectUserModel(UserModel userModel, SelectUserFragment selectUserFragment);
    void onSelectedProject(ProjectModel projectModel);
    /**
     * Receives a list of full UserModel objects, not bare ids.
     */
    void selectedEmailUsersIds(List<UserModel> userModelList);
}
