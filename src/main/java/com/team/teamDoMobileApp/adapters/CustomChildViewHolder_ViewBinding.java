/*
 * Connects each of the seventeen view fields of CustomChildViewHolder to its view by id in the row
 * layout, and unbind clears them all again. Utils.findRequiredViewAsType throws an exception
 * naming the field, using the quoted description, when a view is missing or has another type. A
 * layout that drops one of these ids therefore fails when the holder is created, not at first use.
 */
package com.team.teamDoMobileApp.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class CustomChildViewHolder_ViewBinding implements Unbinder {
  private CustomChildViewHolder target;

  /**
   * Every lookup searches source, the row view; the target keeps the found views until unbind.
   */
  public CustomChildViewHolder_ViewBinding(CustomChildViewHolder target, View source) {
    this.target = target;

    // The animation strip is looked up as a TextView, matching the field type that the holder's
    // animation code expects.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", TextView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewDescription = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'mTextViewDescription'", TextView.class);
    target.mTextViewDueDate = Utils.findRequiredViewAsType(source, R.id.textViewDueDate, "field 'mTextViewDueDate'", TextView.class);
    target.mTextViewProjectName = Utils.findRequiredViewAsType(source, R.id.textViewProjectName, "field 'mTextViewProjectName'", TextView.class);
    target.mTextViewOwnerName = Utils.findRequiredViewAsType(source, R.id.textViewOwnerName, "field 'mTextViewOwnerName'", TextView.class);
    target.mTextViewStatus = Utils.findRequiredViewAsType(source, R.id.textViewStatus, "field 'mTextViewStatus'", TextView.class);
    target.mImageViewStatusIcon = Utils.findRequiredViewAsType(source, R.id.imageViewStatusIcon, "field 'mImageViewStatusIcon'", ImageView.class);
    target.mTextViewIndicator = Utils.findRequiredViewAsType(source, R.id.textViewIndicator, "field 'mTextViewIndicator'", TextView.class);
    target.mTextViewLastUpdateDate = Utils.findRequiredViewAsType(source, R.id.textViewLastUpdateDate, "field 'mTextViewLastUpdateDate'", TextView.class);
    target.mCheckBoxFavorite = Utils.findRequiredViewAsType(source, R.id.checkboxFavorite, "field 'mCheckBoxFavorite'", CheckBox.class);
    target.mLinearLayoutTitleView = Utils.findRequiredViewAsType(source, R.id.linearLayoutTitleView, "field 'mLinearLayoutTitleView'", LinearLayout.class);
    target.customFieldsHolder = Utils.findRequiredViewAsType(source, R.id.tiCustomFieldsHolder, "field 'customFieldsHolder'", LinearLayout.class);
    target.tiCustomField1 = Utils.findRequiredViewAsType(source, R.id.tiCustomField1, "field 'tiCustomField1'", TextView.class);
    target.tiCustomField2 = Utils.findRequiredViewAsType(source, R.id.tiCustomField2, "field 'tiCustomField2'", TextView.class);
    target.tiCustomField3 = Utils.findRequiredViewAsType(source, R.id.tiCustomField3, "field 'tiCustomField3'", TextView.class);
    target.imageViewAttachmentsCount = Utils.findRequiredViewAsType(source, R.id.imageViewAttachmentsCount, "field 'imageViewAttachmentsCount'", ImageView.class);
  }

  /**
   * Works only once: the first call nulls target, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    CustomChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every view field of the holder is null, so binding a task to it again would
    // throw NullPointerException.
    target.animationView = null;
    target.mTextViewTitle = null;
    target.mTextViewDescription = null;
    target.mTextViewDueDate = null;
    target.mTextViewProjectName = null;
    target.mTextViewOwnerName = null;
    target.mTextViewStatus = null;
    target.mImageViewStatusIcon = null;
    target.mTextViewIndicator = null;
    target.mTextViewLastUpdateDate = null;
    target.mCheckBoxFavorite = null;
    target.mLinearLayoutTitleView = null;
    target.customFieldsHolder = null;
    target.tiCustomField1 = null;
    target.tiCustomField2 = null;
    target.tiCustomField3 = null;
    target.imageViewAttachmentsCount = null;
  }
}
