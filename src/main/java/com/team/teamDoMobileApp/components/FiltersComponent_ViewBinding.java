/*
 * Looks up the bar's four views by id and type, assigns them to FiltersComponent's fields, and
 * nulls those fields on unbind. FiltersComponent.init obtains one of these through
 * ButterKnife.bind and unbinds the previous one first.
 */
package com.team.teamDoMobileApp.components;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class FiltersComponent_ViewBinding implements Unbinder {
  private FiltersComponent target;

  public FiltersComponent_ViewBinding(FiltersComponent target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, so the bound view must
    // contain all four ids.
    target.mEditTextSearch = Utils.findRequiredViewAsType(source, R.id.editTextSearch, "field 'mEditTextSearch'", EditText.class);
    target.mTextViewFilter = Utils.findRequiredViewAsType(source, R.id.textViewFilter, "field 'mTextViewFilter'", TextView.class);
    target.mTextViewSort = Utils.findRequiredViewAsType(source, R.id.textViewSort, "field 'mTextViewSort'", TextView.class);
    target.mSortTitleLinearLayout = Utils.findRequiredViewAsType(source, R.id.sortTitle, "field 'mSortTitleLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FiltersComponent target = this.target;
    // unbind works once; later calls throw, and afterwards the fields are null, so
    // FiltersComponent methods that touch the views fail until init binds again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextSearch = null;
    target.mTextViewFilter = null;
    target.mTextViewSort = null;
    target.mSortTitleLinearLayout = null;
  }
}
