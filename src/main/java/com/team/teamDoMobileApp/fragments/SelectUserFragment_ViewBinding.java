/*
 * Binds the seven views SelectUserFragment uses from its inflated layout, and nulls them all again
 * on unbind.
 */
package com.team.teamDoMobileApp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.FastScroller;

public class SelectUserFragment_ViewBinding implements Unbinder {
  private SelectUserFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or its view has another
   * type, so a layout change fails here rather than later in onCreateView.
   */
  public SelectUserFragment_ViewBinding(SelectUserFragment target, View source) {
    this.target = target;

    target.mRecyclerViewSelectedUser = Utils.findRequiredViewAsType(source, R.id.recyclerViewSelectedUser, "field 'mRecyclerViewSelectedUser'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", FastScroller.class);
    target.mEditTextSearchSelectedUser = Utils.findRequiredViewAsType(source, R.id.editTextSearchSelectedUser, "field 'mEditTextSearchSelectedUser'", EditText.class);
    target.mLayoutSearchAssignTo = Utils.findRequiredViewAsType(source, R.id.linearLayoutSearchSelectedUser, "field 'mLayoutSearchAssignTo'", LinearLayout.class);
    target.mButtonSaveEmailsId = Utils.findRequiredViewAsType(source, R.id.buttonSaveEmailsId, "field 'mButtonSaveEmailsId'", Button.class);
    target.mLinearLayoutFooterSelectUser = Utils.findRequiredViewAsType(source, R.id.linearLayoutFooterSelectUser, "field 'mLinearLayoutFooterSelectUser'", LinearLayout.class);
    target.noDataForThisFilter = Utils.findRequiredViewAsType(source, R.id.noDataForThisFilter, "field 'noDataForThisFilter'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectUserFragment target = this.target;
    // Unbind works once per binding: the first call nulls target, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields stops the fragment from holding the old view tree once this binding
    // is released.
    target.mRecyclerViewSelectedUser = null;
    target.fastScroller = null;
    target.mEditTextSearchSelectedUser = null;
    target.mLayoutSearchAssignTo = null;
    target.mButtonSaveEmailsId = null;
    target.mLinearLayoutFooterSelectUser = null;
    target.noDataForThisFilter = null;
  }
}
