/*
 * Links a project-and-company row holder to its row layout, text view and icon by id when the
 * holder is made, and drops all three on unbind.
 */
package com.team.teamDoMobileApp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class ProjectsWithCompaniesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProjectsWithCompaniesAdapter.ViewHolder target;

  public ProjectsWithCompaniesAdapter$ViewHolder_ViewBinding(
      ProjectsWithCompaniesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks that id or the view has another type, so the
    // layout and the holder fields must match.
    target.projectsAndCompaniesItemLinearLayout = Utils.findRequiredViewAsType(source, R.id.projectsAndCompaniesItemLinearLayout, "field 'projectsAndCompaniesItemLinearLayout'", LinearLayout.class);
    target.projectsAndCompaniesItemTextView = Utils.findRequiredViewAsType(source, R.id.projectsAndCompaniesItemTextView, "field 'projectsAndCompaniesItemTextView'", TextView.class);
    target.projectsAndCompaniesImageView = Utils.findRequiredViewAsType(source, R.id.projectsAndCompaniesImageView, "field 'projectsAndCompaniesImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProjectsWithCompaniesAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.projectsAndCompaniesItemLinearLayout = null;
    target.projectsAndCompaniesItemTextView = null;
    target.projectsAndCompaniesImageView = null;
  }
}
