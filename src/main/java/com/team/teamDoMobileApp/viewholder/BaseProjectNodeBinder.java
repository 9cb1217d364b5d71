/*
 * Shared tree-row binding for projects and companies: subclasses supply the layout and view
 * holder, and bindView styles each row by whether its content is a group and whether it matches
 * the current project or company id. Row heights are fixed dp values converted to pixels once,
 * when the class is initialised, not on every bind. Callers set the selected ids before rows are
 * bound, and the highlight follows them from the next bind on.
 */
package com.team.teamDoMobileApp.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.team.recyclertreeview.LayoutItemType;
import com.team.recyclertreeview.TreeNode;
import com.team.recyclertreeview.TreeViewBinder;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.listeners.SearchListener;
import com.team.teamDoMobileApp.model.CompanyModel;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.utils.CommonUtils;

public abstract class BaseProjectNodeBinder<VH extends BaseProjectNodeBinder.BaseProjectViewHolder> extends
    TreeViewBinder<VH> {
  protected static final int GROUP_ITEM_HEIGHT_IN_DP = 25;
  protected static final int ITEM_HEIGHT_IN_DP = 50;

  protected static final int GROUP_ITEM_HEIGHT_IN_PIXEL = CommonUtils.dpToPx(GROUP_ITEM_HEIGHT_IN_DP);
  protected static final int ITEM_HEIGHT_IN_PIXEL = CommonUtils.dpToPx(ITEM_HEIGHT_IN_DP);

  /**
   * -1 means nothing is selected, as long as no project or company has that id.
   */
  protected int currentProjectID = -1;
  protected int currentCompanyID = -1;

  public void setCurrentProjectID(int currentProjectID) {
    this.currentProjectID = currentProjectID;
  }

  public void setCurrentCompanyID(int currentCompanyID) {
    this.currentCompanyID = currentCompanyID;
  }

  @Override public void bindView(VH holder, int position, TreeNode node) {
    LayoutItemType object = node.getContent();
    // Content that does not implement SearchListener is left entirely unstyled.
    if (object instanceof SearchListener) {
      SearchListener model = (SearchListener) object;
      boolean isGroup = model.isGroup();
      // Group rows hide the select icon and use the shorter height and group colours; other rows
      // are full height, with black text on white.
      holder.projectSelectImageView.setVisibility(isGroup ? View.GONE : View.VISIBLE);
      holder.projectItemLinearLayout.setLayoutParams(
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              isGroup ? GROUP_ITEM_HEIGHT_IN_PIXEL : ITEM_HEIGHT_IN_PIXEL));
      holder.projectItemTextView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
          isGroup ? R.color.projects_group_item_text_color : R.color.black_color));
      holder.projectItemLinearLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
          isGroup ? R.color.projects_item_background_color : R.color.white_color));

      String name;
      // Only ProjectModel and CompanyModel content can be selected; any other SearchListener shows
      // its search string and is never highlighted.
      boolean isItemSelected = false;
      if (object instanceof ProjectModel) {
        ProjectModel project = (ProjectModel) object;
        isItemSelected = project.getId() == this.currentProjectID;
        name = project.getName();
      } else if(object instanceof CompanyModel) {
        CompanyModel company = (CompanyModel) object;
        isItemSelected = company.getId() == this.currentCompanyID;
        name = company.getName();
      } else {
        name = model.getStringForSearch();
      }

      holder.projectItemTextView.setText(name);
      // This second colour call overrides the one set above: the selection colour wins, then the
      // group colour, then black.
      holder.projectItemTextView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
          isItemSelected ? R.color.projects_selection_item_text_color : isGroup ? R.color.projects_group_item_text_color : R.color.black_color));
    }
  }

  /**
   * Holds the three views the base binder styles; subclasses must call setViews after their own
   * fields are bound, or bindView and setOpenProjectClick would reach null views.
   */
  public static class BaseProjectViewHolder extends TreeViewBinder.ViewHolder {
    LinearLayout projectItemLinearLayout;
    TextView projectItemTextView;
    ImageView projectSelectImageView;

    public BaseProjectViewHolder(View rootView) {
      super(rootView);
    }

    protected void setViews(LinearLayout linearLayout, TextView textView, ImageView imageView) {
      this.projectItemLinearLayout = linearLayout;
      this.projectItemTextView = textView;
      this.projectSelectImageView = imageView;
    }

    /**
     * The label and the select icon both open the project through the same listener.
     */
    public void setOpenProjectClick(View.OnClickListener onClickListener) {
      projectItemTextView.setOnClickListener(onClickListener);
      projectSelectImageView.setOnClickListener(onClickListener);
    }
  }
}
