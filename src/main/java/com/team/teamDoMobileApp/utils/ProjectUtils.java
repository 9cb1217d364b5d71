/*
 * Prepares a flat project list for tree display by trimming names, tagging the layout mode and
 * flagging each parent that has children.
 */
package com.team.teamDoMobileApp.utils;

import com.team.teamDoMobileApp.model.ProjectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to provide static methods related to Project Model.
 */

public class ProjectUtils {
  /**
   * A null or empty list is left untouched. Each project with a parent id looks up that parent in
   * the same list and flags it; for example, projects 1 and 2, where 2 has parent 1, leave project
   * 1 marked as having children.
   */
  public static void setChildren(ArrayList<ProjectModel> projects, boolean isLayout) {
    if (projects != null && !projects.isEmpty()) {
      for (final ProjectModel project : projects) {
        project.setName(project.getName().trim());
        project.setIsProjectLayout(isLayout);
        if (project.getParentId() != null) {
          ProjectModel parentProject = findProjectById(projects, project.getParentId());
          if (parentProject != null) {
            try {
              projects.get(projects.indexOf(parentProject)).setChildren(true);
            } catch (ArrayIndexOutOfBoundsException ignored) {
            }
          }
        }
      }
    }
  }

  /**
   * Linear search returning the first project whose id equals the given id, or null if none
   * matches.
   */
  private static ProjectModel findProjectById(List<ProjectModel> projects, Integer id) {
    for (ProjectModel project : projects) {
      if (project.getId().equals(id)) {
        return project;
      }
    }
    return null;
  }
}
