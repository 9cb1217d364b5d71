/*
 * Binds the sort list RecyclerView from an inflated layout into the fragment and clears it again
 * on unbind.
 */
package com.team.teamDoMobileApp.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class SelectSortFragment_ViewBinding implements Unbinder {
  private SelectSortFragment target;

  public SelectSortFragment_ViewBinding(SelectSortFragment target, View source) {
    this.target = target;

    target.mRecyclerViewSort = Utils.findRequiredViewAsType(source, R.id.recyclerViewSort, "field 'mRecyclerViewSort'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectSortFragment target = this.target;
    // Unbind can succeed only once per binding: the first call nulls target, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewSort = null;
  }
}
