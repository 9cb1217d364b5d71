/*
 * Connects the five view fields of a SelectedUserNodeBinder.ViewHolder to the views in a row
 * layout, looking each one up by id, and later clears them again. The constructor fills the fields
 * from the source view, and unbind drops both the target and every field, so the views are no
 * longer held.
 */
package com.team.teamDoMobileApp.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class SelectedUserNodeBinder$ViewHolder_ViewBinding implements Unbinder {
  private SelectedUserNodeBinder.ViewHolder target;

  /**
   * Each lookup fails when the id is missing from source or the view is not of the requested
   * class; the quoted string names the field in that failure.
   */
  public SelectedUserNodeBinder$ViewHolder_ViewBinding(SelectedUserNodeBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextViewSelectedUser = Utils.findRequiredViewAsType(source, R.id.textViewSelectedUser, "field 'mTextViewSelectedUser'", TextView.class);
    target.mImageViewSelectedUser = Utils.findRequiredViewAsType(source, R.id.imageViewSelectedUser, "field 'mImageViewSelectedUser'", ImageView.class);
    target.mImageViewSelectedUserContainer = Utils.findRequiredViewAsType(source, R.id.imageViewSelectedUserContainer, "field 'mImageViewSelectedUserContainer'", CardView.class);
    target.mCheckboxSelectedUser = Utils.findRequiredViewAsType(source, R.id.checkboxSelectedUser, "field 'mCheckboxSelectedUser'", CheckBox.class);
    target.mOpenProjectImageView = Utils.findRequiredViewAsType(source, R.id.openProjectImageView, "field 'mOpenProjectImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectedUserNodeBinder.ViewHolder target = this.target;
    // Setting target to null before clearing the fields makes a second unbind call throw instead
    // of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewSelectedUser = null;
    target.mImageViewSelectedUser = null;
    target.mImageViewSelectedUserContainer = null;
    target.mCheckboxSelectedUser = null;
    target.mOpenProjectImageView = null;
  }
}
