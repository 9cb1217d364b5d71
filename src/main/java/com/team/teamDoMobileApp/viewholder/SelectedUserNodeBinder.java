/*
 * Binds tree nodes whose content is a project or a user into recycler tree rows, and keeps a
 * comma-separated list of checked user ids in checkbox mode. bindView styles each row by its
 * content type: project rows get an expand arrow that follows the node's expansion state, and user
 * rows get an avatar, a highlight colour and an optional checkbox. In single-select mode the
 * highlighted row is the one matching the selectedObject given to the constructor. In checkbox
 * mode the checked state comes from emailUsersIds, which the inner ViewHolder edits when a
 * checkbox or row is clicked. Rows are recycled, so each branch resets the views it styles.
 */
package com.team.teamDoMobileApp.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.team.recyclertreeview.LayoutItemType;
import com.team.recyclertreeview.TreeNode;
import com.team.recyclertreeview.TreeViewBinder;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.listeners.SearchListener;
import com.team.teamDoMobileApp.listeners.SelectUserAdapterListener;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.model.UserModel;

public class SelectedUserNodeBinder extends TreeViewBinder<SelectedUserNodeBinder.ViewHolder> {

    /**
     * True puts rows in multi-select mode: user rows show a checkbox, and clicks toggle ids in
     * emailUsersIds instead of reporting a single selection.
     */
    private boolean showCheckbox;
    private SearchListener selectedObject;

    /**
     * Checked user ids joined by commas, e.g. "3,7". Both null and "" mean that none are checked.
     */
    public String emailUsersIds;

    public SelectedUserNodeBinder(boolean showCheckbox, SearchListener selectedObject) {
        super();
        this.showCheckbox = showCheckbox;
        this.selectedObject = selectedObject;
    }

    @Override
    public SelectedUserNodeBinder.ViewHolder provideViewHolder(View itemView) {
        return new SelectedUserNodeBinder.ViewHolder(itemView);
    }

    @Override
    public void bindView(SelectedUserNodeBinder.ViewHolder holder, int position, TreeNode node) {
        // The node content has to be both a LayoutItemType and a SearchListener, otherwise these
        // casts throw ClassCastException. The row text is the item's search string.
        LayoutItemType model = (LayoutItemType) node.getContent();
        SearchListener searchListener = (SearchListener) model;
        holder.mTextViewSelectedUser.setText(searchListener.getStringForSearch());
        if (model instanceof ProjectModel) {
            holder.mOpenProjectImageView.setRotation(0);
            holder.mOpenProjectImageView.setImageResource(R.drawable.ic_arrow);
            // The arrow stays at 0 degrees when collapsed and turns 90 degrees when the node is
            // expanded. Leaf projects have nothing to open, so the arrow is hidden for them.
            holder.mOpenProjectImageView.setRotation(node.isExpand() ? 90 : 0);

            holder.mOpenProjectImageView.setVisibility(node.isLeaf() ? View.GONE : View.VISIBLE);
            ProjectModel projectModel = (ProjectModel) model;
            ProjectModel selectedProjectModel = selectedObject instanceof ProjectModel ? (ProjectModel) selectedObject : null;

            // Project rows never show the checkbox or the avatar.
            holder.mCheckboxSelectedUser.setVisibility(View.GONE);
            holder.mImageViewSelectedUserContainer.setVisibility(View.GONE);

            // Only a selected project with this project's id highlights the row; every other row
            // gets the plain colour, which a recycled row needs.
            boolean isSelectedProject = selectedProjectModel != null && selectedProjectModel.getId() != null
                    && projectModel.isEqualProject(selectedProjectModel.getId());
            holder.mTextViewSelectedUser.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), isSelectedProject ? R.color.dark_blue : R.color.background_material_dark));
        } else if (model instanceof UserModel) {
            holder.mOpenProjectImageView.setVisibility(View.GONE);
            // A recycled project row had its avatar hidden.
            holder.mImageViewSelectedUserContainer.setVisibility(View.VISIBLE);
            UserModel currentUser = (UserModel) model;
            UserModel selectedModel = null;
            if (selectedObject instanceof UserModel)
                selectedModel = (UserModel) selectedObject;
            if (showCheckbox) {
                // The listener is set again on every bind so it captures this row's current user.
                // It reads the checkbox's state after the click to decide whether to add or remove
                // the id.
                holder.mCheckboxSelectedUser.setOnClickListener(view -> {
                    if (holder.mCheckboxSelectedUser.isChecked()) {
                        holder.addEmailId(holder.mTextViewSelectedUser, currentUser);
                    } else {
                        holder.deleteEmailId(holder.mTextViewSelectedUser, currentUser);
                    }
                });
                if (isValidUsersIDsString()){
                    // Colour and check state are written for each id, and the loop stops at the
                    // first match. If no id matches, the last pass leaves the row plain and
                    // unchecked. Example: with "3,7" and user 7, the first pass unchecks, the
                    // second checks and breaks. "null" entries never match; any other non-numeric
                    // entry makes parseInt throw NumberFormatException.
                    String[] userIds = emailUsersIds.split(",");
                    for (String userId:userIds){
                        boolean isSelected = false;
                        if (userId != null && !("null".equals(userId))){
                            isSelected = currentUser.isEqualUser(Integer.parseInt(userId));
                        }
                        holder.mTextViewSelectedUser.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), isSelected ? R.color.dark_blue : R.color.background_material_dark));
                        holder.mCheckboxSelectedUser.setChecked(isSelected);
                        if (isSelected){
                            break;
                        }
                    }
                } else {
                    holder.mTextViewSelectedUser.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.background_material_dark));
                    holder.mCheckboxSelectedUser.setChecked(false);
                }
            } else {
                // The row is highlighted only when the selected user has a non-null name and the
                // same id as this row's user.
                boolean isSelectedUser = selectedModel != null && selectedModel.getName() != null
                        && currentUser.isEqualUser(selectedModel.getId());
                holder.mTextViewSelectedUser.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), isSelectedUser ? R.color.dark_blue : R.color.background_material_dark));
            }
            // The avatar loads only when the user has a URL; otherwise the row shows the default
            // image, not the avatar of the user it showed before.
            if (currentUser.getAvatarUrl() != null)
                Glide.with(holder.itemView.getContext())
                        .load(Uri.parse(currentUser.getAvatarUrl()))
                        .into(holder.mImageViewSelectedUser);
            else {
                Glide.with(holder.itemView.getContext()).clear(holder.mImageViewSelectedUser);
                holder.mImageViewSelectedUser.setImageResource(R.drawable.ic_contact_people);
            }
            // Checkbox visibility follows the mode, so a recycled row drops a checkbox it no
            // longer needs.
            holder.mCheckboxSelectedUser.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isValidUsersIDsString() {
        return emailUsersIds != null && !(emailUsersIds.equals(""));
    }

    @Override
    public int getLayoutId() {
        return R.layout.selected_user_item;
    }

    /**
     * An inner, non-static class, so every holder reads the binder's showCheckbox and edits the
     * one shared emailUsersIds string.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewSelectedUser)
        TextView mTextViewSelectedUser;
        @BindView(R.id.imageViewSelectedUser)
        ImageView mImageViewSelectedUser;
        @BindView(R.id.imageViewSelectedUserContainer)
        CardView mImageViewSelectedUserContainer;
        @BindView(R.id.checkboxSelectedUser)
        CheckBox mCheckboxSelectedUser;
        @BindView(R.id.openProjectImageView)
        ImageView mOpenProjectImageView;

        public ViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }

        /**
         * Exposes the arrow so code outside the binder can rotate it or attach the expand and
         * collapse click.
         */
        public ImageView getOpenChildArrow() {
            return mOpenProjectImageView;
        }

        public void setOpenChildClick(View.OnClickListener listener) {
            mOpenProjectImageView.setOnClickListener(listener);
        }

        /**
         * Highlights the text and appends the id. Example: null or "" becomes "5", and "3" becomes
         * "3,5". An id that is already present is appended again.
         */
        private void addEmailId(TextView mTextViewSelectedUser, UserModel model) {
            mTextViewSelectedUser.setTextColor(ContextCompat.getColor(mTextViewSelectedUser.getContext(), R.color.dark_blue));
            if (emailUsersIds != null) {
                if (emailUsersIds.equals(""))
                    emailUsersIds = String.valueOf(model.getId());
                else
                    emailUsersIds = emailUsersIds + "," + String.valueOf(model.getId());
            } else
                emailUsersIds = String.valueOf(model.getId());
        }

        /**
         * When the list is null, nothing changes and the text colour is not reset either.
         */
        private void deleteEmailId(TextView mTextViewSelectedUser, UserModel model) {
            if (emailUsersIds != null) {
                mTextViewSelectedUser.setTextColor(ContextCompat.getColor(mTextViewSelectedUser.getContext(), R.color.background_material_dark));
                emailUsersIds = deleteId(emailUsersIds, String.valueOf(model.getId()));
            }
        }

        // Removes the given id from the comma-separated id list
        private String deleteId(String usersIDs, String searchId) {
            StringBuilder remaining = new StringBuilder();
            for (String id : usersIDs.split(",")) {
                if (!id.equals(searchId)) {
                    if (remaining.length() > 0)
                        remaining.append(",");
                    remaining.append(id);
                }
            }
            return remaining.toString();
        }

        /**
         * In checkbox mode only user rows get a row click listener from here, and it toggles both
         * the id and the checkbox. In single-select mode every row reports its user or project to
         * the adapter listener.
         */
        public void setHolderClickListener(int position, TreeNode node, SelectUserAdapterListener selectUserAdapterListener) {
            LayoutItemType model = (LayoutItemType) node.getContent();
            if (showCheckbox) {
                if (model instanceof UserModel) {
                    itemView.setOnClickListener(view -> {
                        UserModel currentUser = (UserModel) model;
                        // A row click decides from the checkbox state before the toggle, the
                        // reverse of the checkbox's own listener, then sets the checkbox to match.
                        if (!mCheckboxSelectedUser.isChecked()) {
                            addEmailId(mTextViewSelectedUser, currentUser);
                            mCheckboxSelectedUser.setChecked(true);
                        } else {
                            deleteEmailId(mTextViewSelectedUser, currentUser);
                            mCheckboxSelectedUser.setChecked(false);
                        }
                    });
                }
            } else {
                itemView.setOnClickListener(view -> {
                    if (model instanceof UserModel) {
                        selectUserAdapterListener.adapterOnSelectedItemObject((UserModel) model);
                    } else if (model instanceof ProjectModel) {
                        selectUserAdapterListener.onSelectedProject((ProjectModel) model);
                    }
                });
            }
        }
    }

}
