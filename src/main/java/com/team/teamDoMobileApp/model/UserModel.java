package com.team.teamDoMobileApp.model;

import com.team.teamDoMobileApp.listeners.SearchListener;

/**
 * A member of the current company. The id is FilterObjectValue's, so a user can be a filter value;
 * the displayName key is how FilterObjectValueDeserializer recognises a user.
 */
public class UserModel extends FilterObjectValue implements SearchListener {

    private String displayName;
    private String firstName;
    private String lastName;
    private String name;
    private String email;
    private String avatarUrl;

    /**
     * True for the signed-in user.
     */
    private boolean isCurrent;
    private boolean isManager;
    private boolean isActive;
    private boolean isExternal;
    private boolean canGetEmail;
    private boolean canForwardTask;

    /**
     * A blank user: id 0 and no names.
     */
    public UserModel() {
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public boolean isManager() {
        return isManager;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public boolean getCanGetEmail() {
        return canGetEmail;
    }

    public boolean getCanForwardTask() {
        return canForwardTask;
    }

    public boolean isEqualUser(int userId) {
        return id == userId;
    }

    @Override
    public String getStringForSearch() {
        return displayName;
    }

    @Override
    public boolean isGroup() {
        return false;
    }
}
