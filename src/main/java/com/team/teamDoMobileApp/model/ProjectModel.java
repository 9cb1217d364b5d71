package com.team.teamDoMobileApp.model;

import com.team.teamDoMobileApp.listeners.SearchListener;

import java.util.List;

/**
 * A project, as listed by the server and as sent to create one. usersIDs are the members of a
 * private project. The two layout flags are set on the device and never sent.
 */
public class ProjectModel implements SearchListener {

    private Integer id;
    private String name;
    private String description;
    /**
     * The new project form starts on public and sets this only when toggled.
     */
    private boolean isPublic = true;
    private List<Integer> usersIDs;
    private Integer parentId;

    /**
     * True when another project in the same list names this one as its parent.
     */
    private transient boolean children;
    private transient boolean isProjectLayout;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setUsersIDs(List<Integer> usersIDs) {
        this.usersIDs = usersIDs;
    }

    /**
     * Null for a top-level project.
     */
    public Integer getParentId() {
        return parentId;
    }

    public void setChildren(boolean children) {
        this.children = children;
    }

    public void setIsProjectLayout(boolean isProjectLayout) {
        this.isProjectLayout = isProjectLayout;
    }

    /**
     * False while this project has no id.
     */
    public boolean isEqualProject(int projectId) {
        return id != null && id == projectId;
    }

    @Override
    public String getStringForSearch() {
        return name;
    }

    @Override
    public boolean isGroup() {
        return false;
    }
}
