/*
 * Connects the linear layout and text view fields of the circular list's row holder to their views
 * by id, and fails with the quoted field name when a view is missing or has another type.
 */
package com.team.teamDoMobileApp.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class CircularListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CircularListAdapter.ViewHolder target;

  public CircularListAdapter$ViewHolder_ViewBinding(CircularListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.iclLinearLayout, "field 'linearLayout'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.iclTextView, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    CircularListAdapter.ViewHolder target = this.target;
    // Unbind works only once: the first call nulls target, so a second call throws, and afterwards
    // both view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.textView = null;
  }
}
