/*
 * Binds the title editor and the cancel button of an UpdateTitleFragment from its root view and
 * routes cancel clicks to the fragment's cancelUpdateTitle; unbind clears the fields and the click
 * listener, and may run only once.
 */
package com.team.teamDoMobileApp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class UpdateTitleFragment_ViewBinding implements Unbinder {
  private UpdateTitleFragment target;

  /**
   * Kept so unbind can remove the click listener, whose anonymous class holds the fragment.
   */
  private View buttonUpdateTitleCancelView;

  public UpdateTitleFragment_ViewBinding(final UpdateTitleFragment target, View source) {
    this.target = target;

    target.mEditTextUpdateTitleTaskTitle = Utils.findRequiredViewAsType(source, R.id.editTextUpdateTitleTaskTitle, "field 'mEditTextUpdateTitleTaskTitle'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.buttonUpdateTitleCancel, "field 'mButtonUpdateTitleCancel' and method 'cancelUpdateTitle'");
    target.mButtonUpdateTitleCancel = Utils.castView(view, R.id.buttonUpdateTitleCancel, "field 'mButtonUpdateTitleCancel'", Button.class);
    buttonUpdateTitleCancelView = view;
    // The debouncing listener drops extra taps that arrive before it re-enables, so a quick double
    // tap calls cancelUpdateTitle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelUpdateTitle();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateTitleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextUpdateTitleTaskTitle = null;
    target.mButtonUpdateTitleCancel = null;

    // Removing the listener drops its captured target, so the button no longer keeps the fragment
    // alive.
    buttonUpdateTitleCancelView.setOnClickListener(null);
    buttonUpdateTitleCancelView = null;
  }
}
