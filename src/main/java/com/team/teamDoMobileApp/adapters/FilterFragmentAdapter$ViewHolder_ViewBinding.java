/*
 * Binds the five view fields of FilterFragmentAdapter.ViewHolder to the child views of one
 * inflated filter row, and clears them again on unbind. The constructor looks up each id in the
 * source view and casts it to the widget type the field needs. unbind works once per binding: it
 * clears target first, so a second call finds null and throws.
 */
package com.team.teamDoMobileApp.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class FilterFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterFragmentAdapter.ViewHolder target;

  public FilterFragmentAdapter$ViewHolder_ViewBinding(FilterFragmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails when the id is absent or has another type. The quoted
    // field name is used only in that failure message.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textViewTask, "field 'mTextView'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkboxTask, "field 'mCheckBox'", CheckBox.class);
    target.mImageViewTaskArrow = Utils.findRequiredViewAsType(source, R.id.imageViewTaskArrow, "field 'mImageViewTaskArrow'", ImageView.class);
    target.mTextViewUserName = Utils.findRequiredViewAsType(source, R.id.textViewTaskUserName, "field 'mTextViewUserName'", TextView.class);
    target.mImageViewUserImage = Utils.findRequiredViewAsType(source, R.id.imageViewTaskUserImage, "field 'mImageViewUserImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    FilterFragmentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder's fields are cleared after target is cleared, so the holder no longer keeps the
    // row's views.
    this.target = null;

    target.mTextView = null;
    target.mCheckBox = null;
    target.mImageViewTaskArrow = null;
    target.mTextViewUserName = null;
    target.mImageViewUserImage = null;
  }
}
