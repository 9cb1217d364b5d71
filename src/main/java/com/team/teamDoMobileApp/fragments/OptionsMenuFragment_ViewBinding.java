/*
 * Binds the menuOptionsRecycleView field of an OptionsMenuFragment to the RecyclerView with that
 * id in the inflated view, and nulls that field again on unbind.
 */
package com.team.teamDoMobileApp.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class OptionsMenuFragment_ViewBinding implements Unbinder {
  private OptionsMenuFragment target;

  public OptionsMenuFragment_ViewBinding(OptionsMenuFragment target, View source) {
    this.target = target;

    target.menuOptionsRecycleView = Utils.findRequiredViewAsType(source, R.id.menuOptionsRecycleView, "field 'menuOptionsRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OptionsMenuFragment target = this.target;
    // The target is cleared on the first unbind, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuOptionsRecycleView = null;
  }
}
