package com.team.teamDoMobileApp.controller;

import com.team.teamDoMobileApp.model.UserModel;

/**
 * Process-wide singleton that holds the current user and tells which actions that user may do,
 * from the user's active and external flags. Commenting, deleting files, editing custom fields and
 * the task details bottom bar need an active user who is not external. An active external user
 * keeps the toolbar but gets the reduced options menu and no new projects. An inactive user, and
 * no user at all, gets neither.
 */
public class UserStateController {

    private static UserStateController instance;

    /**
     * Null until MainTasksActivity loads the current user from the database.
     */
    private UserModel userModel;

    public static synchronized UserStateController getInstance() {
        if (instance == null) {
            instance = new UserStateController();
        }
        return instance;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    /**
     * True for an active user who is not external: every action is available.
     */
    public boolean isActionsAvailableForActiveUser() {
        return userModel != null && userModel.isActive() && !userModel.isExternal();
    }

    /**
     * True for an active external user, who gets the reduced set of actions.
     */
    public boolean isActionsAvailableForExternalUser() {
        return userModel != null && userModel.isActive() && userModel.isExternal();
    }

    /**
     * The opposite of isActionsAvailableForActiveUser: true for an external or an inactive user,
     * and while no user is known.
     */
    public boolean isExternalOrNotActiveUser() {
        return !isActionsAvailableForActiveUser();
    }
}
