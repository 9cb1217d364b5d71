/*
 * Finds the four views that ProjectsWithCompaniesFragment marks with @BindView in an inflated
 * layout and assigns them to its fields. unbind nulls those fields again.
 */
package com.team.teamDoMobileApp.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.swiperefreshlayout.CustomSwipeRefreshLayout;

public class ProjectsWithCompaniesFragment_ViewBinding implements Unbinder {
  private ProjectsWithCompaniesFragment target;

  /**
   * Each lookup uses findRequiredViewAsType, which fails if the id is missing or the view has
   * another type; the quoted field name goes into that error message.
   */
  public ProjectsWithCompaniesFragment_ViewBinding(ProjectsWithCompaniesFragment target,
      View source) {
    this.target = target;

    target.projectsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.projectsSwipeLayout, "field 'projectsSwipeRefreshLayout'", CustomSwipeRefreshLayout.class);
    target.projectsSearchEditText = Utils.findRequiredViewAsType(source, R.id.projectsSearchEditText, "field 'projectsSearchEditText'", EditText.class);
    target.projectsRecyclerView = Utils.findRequiredViewAsType(source, R.id.projectsRecyclerView, "field 'projectsRecyclerView'", RecyclerView.class);
    target.noDataForThisFilter = Utils.findRequiredViewAsType(source, R.id.noDataForThisFilter, "field 'noDataForThisFilter'", TextView.class);
  }

  @Override
  public void unbind() {
    ProjectsWithCompaniesFragment target = this.target;
    // The target reference is cleared before the fields, so a second unbind call fails at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy. The fragment
    // is retained across configuration changes, so it would otherwise keep those views.
    target.projectsSwipeRefreshLayout = null;
    target.projectsSearchEditText = null;
    target.projectsRecyclerView = null;
    target.noDataForThisFilter = null;
  }
}
