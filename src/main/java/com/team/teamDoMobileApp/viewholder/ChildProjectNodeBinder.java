/*
 * Binds child project rows using the item_child_project layout; all styling comes from the base
 * binder, and the view holder only finds its three views and hands them to the base holder.
 */
package com.team.teamDoMobileApp.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.recyclertreeview.TreeNode;
import com.team.teamDoMobileApp.R;

public class ChildProjectNodeBinder extends BaseProjectNodeBinder<ChildProjectNodeBinder.ViewHolder> {

  @Override public ViewHolder provideViewHolder(View itemView) {
    return new ViewHolder(itemView);
  }

  /**
   * Adds nothing to the base binding; child rows have no expand arrow.
   */
  @Override public void bindView(ViewHolder holder, int position, TreeNode node) {
    super.bindView(holder, position, node);
  }

  @Override public int getLayoutId() {
    return R.layout.item_child_project;
  }

  public class ViewHolder extends BaseProjectViewHolder {
    @BindView(R.id.childProjectItemLinearLayout) LinearLayout childProjectItemLinearLayout;
    @BindView(R.id.childProjectItemTextView) TextView childProjectItemTextView;
    @BindView(R.id.childProjectSelectImageView) ImageView childProjectSelectImageView;


    public ViewHolder(View rootView) {
      super(rootView);
      // The bind must run before setViews, otherwise null fields would be handed to the base
      // holder.
      ButterKnife.bind(this, rootView);
      super.setViews(childProjectItemLinearLayout, childProjectItemTextView, childProjectSelectImageView);
    }
  }
}
