/*
 * Binds parent project rows, which add an expand arrow to the base styling: the arrow is hidden
 * for leaf nodes and otherwise turned to show whether the node is expanded. The holder exposes the
 * arrow and its click hook so callers can toggle the node.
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

/**
 * Provide binding for Project.
 */

public class ParentProjectNodeBinder extends BaseProjectNodeBinder<ParentProjectNodeBinder.ViewHolder> {

  @Override public ViewHolder provideViewHolder(View itemView) {
    return new ViewHolder(itemView);
  }

  @Override public void bindView(ViewHolder holder, int position, TreeNode node) {
    // Rotation and image are reset first because holders are reused, so a recycled row would
    // otherwise keep the last node's arrow state; an expanded node then gets 90 degrees and a
    // collapsed one 0.
    holder.parentOpenProjectImageView.setRotation(0);
    holder.parentOpenProjectImageView.setImageResource(R.drawable.ic_arrow);
    int rotateDegree = node.isExpand() ? 90 : 0;
    holder.parentOpenProjectImageView.setRotation(rotateDegree);
    holder.parentOpenProjectImageView.setVisibility(node.isLeaf() ? View.GONE : View.VISIBLE);
    super.bindView(holder, position, node);
  }

  @Override public int getLayoutId() {
    return R.layout.item_parent_project;
  }

  public class ViewHolder extends BaseProjectViewHolder {
    @BindView(R.id.parentProjectItemLinearLayout) LinearLayout parentProjectItemLinearLayout;
    @BindView(R.id.parentOpenProjectImageView) ImageView parentOpenProjectImageView;
    @BindView(R.id.parentProjectItemTextView) TextView parentProjectItemTextView;
    @BindView(R.id.parentProjectSelectImageView) ImageView parentProjectSelectImageView;

    public ViewHolder(View rootView) {
      super(rootView);
      // The bind fills the fields before setViews passes three of them to the base holder; the
      // arrow is kept only in this holder.
      ButterKnife.bind(this, rootView);
      super.setViews(parentProjectItemLinearLayout, parentProjectItemTextView, parentProjectSelectImageView);
    }

    public ImageView getOpenChildArrow() {
      return parentOpenProjectImageView;
    }

    public void setOpenChildClick(View.OnClickListener onClickListener) {
      parentOpenProjectImageView.setOnClickListener(onClickListener);
    }
  }
}
