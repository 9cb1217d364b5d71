/*
 * Binds CompletionUpdateFragment's RecyclerView by the id menuOptionsRecycleView when constructed
 * and clears it in unbind. findRequiredViewAsType fails if that view is missing or of another
 * type.
 */
package com.team.teamDoMobileApp.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class CompletionUpdateFragment_ViewBinding implements Unbinder {
  private CompletionUpdateFragment target;

  public CompletionUpdateFragment_ViewBinding(CompletionUpdateFragment target, View source) {
    this.target = target;

    target.completionRecycleView = Utils.findRequiredViewAsType(source, R.id.menuOptionsRecycleView, "field 'completionRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CompletionUpdateFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.completionRecycleView = null;
  }
}
