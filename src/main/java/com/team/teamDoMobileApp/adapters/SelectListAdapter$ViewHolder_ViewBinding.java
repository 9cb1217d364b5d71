/*
 * Attaches SelectListAdapter.ViewHolder to its row view. The constructor finds the TextView by id
 * in the inflated row and stores it on the holder. unbind drops that reference so the holder no
 * longer keeps the view, and it may run only once per binding.
 */
package com.team.teamDoMobileApp.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class SelectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectListAdapter.ViewHolder target;

  @UiThread
  public SelectListAdapter$ViewHolder_ViewBinding(SelectListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name is used in that error.
    target.mTextViewStatusPriority = Utils.findRequiredViewAsType(source, R.id.textViewStatusPriority, "field 'mTextViewStatusPriority'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, because clearing has already happened.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewStatusPriority = null;
  }
}
