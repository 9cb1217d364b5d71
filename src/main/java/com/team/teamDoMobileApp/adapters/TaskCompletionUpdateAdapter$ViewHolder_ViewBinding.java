/*
 * Connects the completion row's single text view to a TaskCompletionUpdateAdapter.ViewHolder and
 * clears that link on unbind.
 */
package com.team.teamDoMobileApp.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class TaskCompletionUpdateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaskCompletionUpdateAdapter.ViewHolder target;

  public TaskCompletionUpdateAdapter$ViewHolder_ViewBinding(TaskCompletionUpdateAdapter.ViewHolder target,
                                                            View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row has no R.id.optionsTextView view or if that view is
    // not a TextView.
    target.optionsTextView = Utils.findRequiredViewAsType(source, R.id.optionsTextView, "field 'optionsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskCompletionUpdateAdapter.ViewHolder target = this.target;
    // Unbinding works only once, because the first call sets target to null and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionsTextView = null;
  }
}
