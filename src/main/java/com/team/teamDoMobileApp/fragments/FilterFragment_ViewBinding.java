/*
 * Looks up the fragment's list and label views in an inflated layout and assigns them to its
 * fields; unbind sets those fields back to null.
 */
package com.team.teamDoMobileApp.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  public FilterFragment_ViewBinding(FilterFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks either id or holds a view of another type, so binding fails at
    // once rather than leaving a null field.
    target.mRecyclerViewFilter = Utils.findRequiredViewAsType(source, R.id.recyclerViewFilter, "field 'mRecyclerViewFilter'", RecyclerView.class);
    target.mTextViewFilterName = Utils.findRequiredViewAsType(source, R.id.textViewFilterName, "field 'mTextViewFilterName'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewFilter = null;
    target.mTextViewFilterName = null;
  }
}
