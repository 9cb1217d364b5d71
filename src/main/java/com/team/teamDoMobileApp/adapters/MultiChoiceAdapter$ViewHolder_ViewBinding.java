/*
 * Binds MultiChoiceAdapter.ViewHolder's title text, checkbox and row layout fields to their views
 * in an inflated item, and nulls them on unbind. Every lookup requires the id with the given
 * widget type. A second unbind throws because target is cleared on the first.
 */
package com.team.teamDoMobileApp.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class MultiChoiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultiChoiceAdapter.ViewHolder target;

  public MultiChoiceAdapter$ViewHolder_ViewBinding(MultiChoiceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.imcTitleTextView, "field 'titleTextView'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.imcCheckBox, "field 'checkBox'", CheckBox.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.imcLinearLayout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MultiChoiceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.checkBox = null;
    target.linearLayout = null;
  }
}
