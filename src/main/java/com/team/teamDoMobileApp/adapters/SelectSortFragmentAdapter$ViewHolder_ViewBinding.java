/*
 * Attaches SelectSortFragmentAdapter.ViewHolder to its row view. The constructor finds the label
 * TextView and the direction ImageView by id and stores them on the holder. unbind clears both
 * references and throws if it is called again after the references are already cleared.
 */
package com.team.teamDoMobileApp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class SelectSortFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectSortFragmentAdapter.ViewHolder target;

  @UiThread
  public SelectSortFragmentAdapter$ViewHolder_ViewBinding(SelectSortFragmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mSortName = Utils.findRequiredViewAsType(source, R.id.textViewSortItem, "field 'mSortName'", TextView.class);
    // Each lookup fails at once if the id is absent or the view has a different type, so a layout
    // change shows up when the row is bound.
    target.mImageViewSortImage = Utils.findRequiredViewAsType(source, R.id.imageViewSortImage, "field 'mImageViewSortImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSortFragmentAdapter.ViewHolder target = this.target;
    // Nulling target first makes any later unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSortName = null;
    target.mImageViewSortImage = null;
  }
}
