/*
 * Attaches SelectUserAdapter.ViewHolder to its row view. The constructor looks up four views by id
 * and stores them on the holder: the name text, the avatar image, the card that contains the
 * avatar, and the selection checkbox. unbind nulls all four so the holder stops referencing the
 * row, and it throws if the bindings were already cleared.
 */
package com.team.teamDoMobileApp.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class SelectUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectUserAdapter.ViewHolder target;

  @UiThread
  public SelectUserAdapter$ViewHolder_ViewBinding(SelectUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextViewSelectedUser = Utils.findRequiredViewAsType(source, R.id.textViewSelectedUser, "field 'mTextViewSelectedUser'", TextView.class);
    target.mImageViewSelectedUser = Utils.findRequiredViewAsType(source, R.id.imageViewSelectedUser, "field 'mImageViewSelectedUser'", ImageView.class);
    // The avatar container is bound separately from the avatar image so project rows can hide the
    // whole card.
    target.mImageViewSelectedUserContainer = Utils.findRequiredViewAsType(source, R.id.imageViewSelectedUserContainer, "field 'mImageViewSelectedUserContainer'", CardView.class);
    target.mCheckboxSelectedUser = Utils.findRequiredViewAsType(source, R.id.checkboxSelectedUser, "field 'mCheckboxSelectedUser'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectUserAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so the guard sees null on any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewSelectedUser = null;
    target.mImageViewSelectedUser = null;
    target.mImageViewSelectedUserContainer = null;
    target.mCheckboxSelectedUser = null;
  }
}
