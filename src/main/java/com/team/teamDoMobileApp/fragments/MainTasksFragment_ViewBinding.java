/*
 * Connects three views of the main tasks layout to a fragment's fields using ButterKnife, and
 * clears them again. The constructor looks up the task list, the swipe-to-refresh container and
 * the empty-filter message by id in the given root view, and it throws when a view is missing or
 * has another type. unbind works once: it drops the target and nulls the three fields.
 */
package com.team.teamDoMobileApp.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.swiperefreshlayout.CustomSwipeRefreshLayout;

public class MainTasksFragment_ViewBinding implements Unbinder {
  private MainTasksFragment target;

  public MainTasksFragment_ViewBinding(MainTasksFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewTasks, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipelayout, "field 'mSwipeRefreshLayout'", CustomSwipeRefreshLayout.class);
    target.noDataForThisFilter = Utils.findRequiredViewAsType(source, R.id.noDataForThisFilter, "field 'noDataForThisFilter'", TextView.class);
  }

  @Override
  public void unbind() {
    MainTasksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.noDataForThisFilter = null;
  }
}
