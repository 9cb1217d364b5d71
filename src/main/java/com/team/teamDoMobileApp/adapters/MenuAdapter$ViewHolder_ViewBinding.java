/*
 * Binds MenuAdapter.ViewHolder's row layout, title text and arrow image fields to their views in
 * an inflated menu row, and nulls them on unbind. Each lookup requires the id to exist with the
 * given widget type. Because target is cleared on the first unbind, a second call throws.
 */
package com.team.teamDoMobileApp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class MenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.ViewHolder target;

  public MenuAdapter$ViewHolder_ViewBinding(MenuAdapter.ViewHolder target, View source) {
    this.target = target;

    // The row layout is bound so that MenuAdapter can replace its layout params with a per-row
    // height.
    target.menuItemLinearLayout = Utils.findRequiredViewAsType(source, R.id.menuItemLinearLayout, "field 'menuItemLinearLayout'", LinearLayout.class);
    target.menuItemTextView = Utils.findRequiredViewAsType(source, R.id.menuItemTextView, "field 'menuItemTextView'", TextView.class);
    target.menuImageView = Utils.findRequiredViewAsType(source, R.id.menuImageView, "field 'menuImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuItemLinearLayout = null;
    target.menuItemTextView = null;
    target.menuImageView = null;
  }
}
