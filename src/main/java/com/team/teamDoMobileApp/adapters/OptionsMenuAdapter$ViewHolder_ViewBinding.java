/*
 * Links an options-menu row holder to its text view when the holder is made, and drops that link
 * on unbind.
 */
package com.team.teamDoMobileApp.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class OptionsMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OptionsMenuAdapter.ViewHolder target;

  public OptionsMenuAdapter$ViewHolder_ViewBinding(OptionsMenuAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.optionsTextView = Utils.findRequiredViewAsType(source, R.id.optionsTextView, "field 'optionsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    OptionsMenuAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionsTextView = null;
  }
}
