/*
 * Connects the child project row's three views to the holder's fields by id, failing if any is
 * missing or of the wrong type, and clears them again on unbind.
 */
package com.team.teamDoMobileApp.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class ChildProjectNodeBinder$ViewHolder_ViewBinding implements Unbinder {
  private ChildProjectNodeBinder.ViewHolder target;

  public ChildProjectNodeBinder$ViewHolder_ViewBinding(ChildProjectNodeBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Runs inside ButterKnife.bind in the holder constructor, before setViews copies these fields
    // into the base holder.
    target.childProjectItemLinearLayout = Utils.findRequiredViewAsType(source, R.id.childProjectItemLinearLayout, "field 'childProjectItemLinearLayout'", LinearLayout.class);
    target.childProjectItemTextView = Utils.findRequiredViewAsType(source, R.id.childProjectItemTextView, "field 'childProjectItemTextView'", TextView.class);
    target.childProjectSelectImageView = Utils.findRequiredViewAsType(source, R.id.childProjectSelectImageView, "field 'childProjectSelectImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChildProjectNodeBinder.ViewHolder target = this.target;
    // A second unbind throws, since target is nulled on the first call; clearing the fields lets
    // the views be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.childProjectItemLinearLayout = null;
    target.childProjectItemTextView = null;
    target.childProjectSelectImageView = null;
  }
}
