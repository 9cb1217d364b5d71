/*
 * Binds the two EditText fields of a SetDueDateFragment by id from its root view and nulls them on
 * unbind; a missing or wrongly typed view makes findRequiredViewAsType throw, and a second unbind
 * throws IllegalStateException.
 */
package com.team.teamDoMobileApp.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class SetDueDateFragment_ViewBinding implements Unbinder {
  private SetDueDateFragment target;

  public SetDueDateFragment_ViewBinding(SetDueDateFragment target, View source) {
    this.target = target;

    target.mEditTextStartDate = Utils.findRequiredViewAsType(source, R.id.editTextStartDate, "field 'mEditTextStartDate'", EditText.class);
    target.mEditTextDueDate = Utils.findRequiredViewAsType(source, R.id.editTextDueDate, "field 'mEditTextDueDate'", EditText.class);
  }

  @Override
  public void unbind() {
    SetDueDateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextStartDate = null;
    target.mEditTextDueDate = null;
  }
}
