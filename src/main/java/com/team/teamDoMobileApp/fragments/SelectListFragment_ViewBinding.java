/*
 * Binds SelectListFragment's mRecyclerViewStatusPriority field to the recyclerViewStatusPriority
 * view of the inflated layout, and clears it on unbind.
 */
package com.team.teamDoMobileApp.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class SelectListFragment_ViewBinding implements Unbinder {
  private SelectListFragment target;

  public SelectListFragment_ViewBinding(SelectListFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks this id or the view found is not a RecyclerView.
    target.mRecyclerViewStatusPriority = Utils.findRequiredViewAsType(source, R.id.recyclerViewStatusPriority, "field 'mRecyclerViewStatusPriority'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectListFragment target = this.target;
    // The target is nulled on the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewStatusPriority = null;
  }
}
