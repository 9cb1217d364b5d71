/*
 * Connects the parent project row's four views, including the expand arrow, to the holder's fields
 * by id, and clears them on unbind.
 */
package com.team.teamDoMobileApp.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class ParentProjectNodeBinder$ViewHolder_ViewBinding implements Unbinder {
  private ParentProjectNodeBinder.ViewHolder target;

  public ParentProjectNodeBinder$ViewHolder_ViewBinding(ParentProjectNodeBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view has another
    // type, so a layout missing any of these four ids fails at holder creation.
    target.parentProjectItemLinearLayout = Utils.findRequiredViewAsType(source, R.id.parentProjectItemLinearLayout, "field 'parentProjectItemLinearLayout'", LinearLayout.class);
    target.parentOpenProjectImageView = Utils.findRequiredViewAsType(source, R.id.parentOpenProjectImageView, "field 'parentOpenProjectImageView'", ImageView.class);
    target.parentProjectItemTextView = Utils.findRequiredViewAsType(source, R.id.parentProjectItemTextView, "field 'parentProjectItemTextView'", TextView.class);
    target.parentProjectSelectImageView = Utils.findRequiredViewAsType(source, R.id.parentProjectSelectImageView, "field 'parentProjectSelectImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ParentProjectNodeBinder.ViewHolder target = this.target;
    // Unbinding twice throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentProjectItemLinearLayout = null;
    target.parentOpenProjectImageView = null;
    target.parentProjectItemTextView = null;
    target.parentProjectSelectImageView = null;
  }
}
