/*
 * One of two factory methods builds the adapter from users or projects. The rows shown are always
 * searchListenersObjectsResult. publishResult replaces that list with filtered matches. setUsers
 * and setProjects replace it with sorted data and hand the same list to the filter as its new
 * source. Binding derives each row's color and checked state from emailUsersIds or selectedObject
 * on every bind, so recycled rows show the right state. Clicks in checkbox mode edit that id
 * string.
 */
package com.team.teamDoMobileApp.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.BubbleTextGetter;
import com.team.teamDoMobileApp.listeners.SearchFilterListener;
import com.team.teamDoMobileApp.listeners.SearchListener;
import com.team.teamDoMobileApp.listeners.SelectUserAdapterListener;
import com.team.teamDoMobileApp.misc.SearchFilter;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Searchable list of users or projects. In checkbox mode it keeps the chosen user ids as a
 * comma-separated string in emailUsersIds. Otherwise a tap reports the user or project to the
 * listener. SearchFilter hands filtered results back through publishResult.
 */
public class SelectUserAdapter extends RecyclerView.Adapter < SelectUserAdapter.ViewHolder > implements BubbleTextGetter, Filterable, SearchFilterListener {

    private Context context;
    private SelectUserAdapterListener adapterListener;

    /**
     * Rows currently on screen. It starts as the full list and holds only the matches after
     * filtering, so every position in this class indexes this list.
     */
    private ArrayList<SearchListener> searchListenersObjectsResult;
    /**
     * Comma-separated ids such as "3,17,42". Both null and "" mean no user is checked.
     */
    private String emailUsersIds;
    /**
     * Fixed at construction. It decides checkbox visibility, how rows are colored, and which click
     * listeners each ViewHolder installs.
     */
    private boolean showCheckbox;
    /**
     * Preselected item for single-choice mode, compared to rows by id. It may be null.
     */
    private SearchListener selectedObject;
    /**
     * Searches the list it was last given; setUsers and setProjects replace that list so searches
     * cover the new data.
     */
    private SearchFilter searchFilter;

    /**
     * Private so callers go through projectAdapter or userAdapter, which copy the typed list into
     * an ArrayList of SearchListener.
     */
    private SelectUserAdapter(Context context, SearchListener searchableObject, ArrayList<SearchListener> objects, SelectUserAdapterListener listener, boolean showCheckbox, String usersIds) {
        this.context = context;
        this.selectedObject = searchableObject;
        this.adapterListener = listener;
        this.showCheckbox = showCheckbox;
        this.emailUsersIds = usersIds;
        this.searchListenersObjectsResult = objects;
        searchFilter = new SearchFilter(objects, this);
    }

    public static SelectUserAdapter projectAdapter(Context context, SearchListener searchableObject, List<ProjectModel> objects, SelectUserAdapterListener listener, boolean showCheckbox, String usersIds) {
        // The copy widens the element type to SearchListener. The adapter keeps the copy, not the
        // caller's list.
        final ArrayList<SearchListener> array = new ArrayList<>(objects);
        return new SelectUserAdapter(context, searchableObject ,array, listener, showCheckbox, usersIds);
    }

    public static SelectUserAdapter userAdapter(Context context, SearchListener searchableObject, List<UserModel> objects, SelectUserAdapterListener listener, boolean showCheckbox, String usersIds) {
        final ArrayList<SearchListener> array = new ArrayList<>(objects);
        return new SelectUserAdapter(context, searchableObject, array, listener, showCheckbox, usersIds);
    }

    // removes one id from a comma-separated id list
    private static String deleteId(String str, String id) {
        // Example: deleteId("3,17,42", "17") returns "3,42". remove(Object) drops only the first
        // equal entry, an absent id leaves the string unchanged, and removing the only id returns
        // "".
        final List<String> ids = new ArrayList<>(Arrays.asList(str.split(",")));
        ids.remove(id);
        return TextUtils.join(",", ids);
    }

    @Override
    public String getTextToShowInBubble(int position) {
        // RecyclerView.NO_POSITION is -1, so this guard keeps the fast scroller from indexing an
        // empty list or an invalid position.
        if(searchListenersObjectsResult.size() == 0 || position == RecyclerView.NO_POSITION){
            return "";
        }
        final String stringForSearch = searchListenersObjectsResult.get(position).getStringForSearch();
        if(stringForSearch != null) {
            return Character.toString(stringForSearch.charAt(0));
        } else {
            return "";
        }
    }

    public void setUsers(List<UserModel> users) {
        // The same new list becomes both the displayed rows and the filter's source. No notify
        // call is made here, so the caller must refresh the view.
        CommonUtils.sortUsersArrayInAlphabetOrder(users);
        searchListenersObjectsResult = new ArrayList<>(users);
        searchFilter.setSearchListenersObjects(searchListenersObjectsResult);
    }

    public void setProjects(List<ProjectModel> projects) {
        CommonUtils.sortProjectsArrayInAlphabetOrder(projects);
        searchListenersObjectsResult = new ArrayList<>(projects);
        searchFilter.setSearchListenersObjects(searchListenersObjectsResult);
    }

    /**
     * Reflects every checkbox and row toggle so far; added ids are appended in the order they were
     * checked.
     */
    public String getEmailUsersIds() {
        return emailUsersIds;
    }

    public void setEmailUsersIds(String emailUsersIds) {
        this.emailUsersIds = emailUsersIds;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selected_user_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SearchListener searchListener = searchListenersObjectsResult.get(position);
        holder.mTextViewSelectedUser.setText(searchListener.getStringForSearch());

        // One adapter serves both kinds of row, so the runtime type decides how the row is styled.
        if(searchListener instanceof UserModel) {
            UserModel userSearchObject = (UserModel) searchListener;
            UserModel selectedUserObject = null;
            if(selectedObject instanceof UserModel) {
                selectedUserObject = (UserModel) selectedObject;
            }

            // A user is checked when its id appears anywhere in emailUsersIds. The loop stops at
            // the first match so a later miss cannot overwrite it. Entries equal to "null" are
            // skipped, and every other entry is parsed as an int.
            if(showCheckbox) {
                // Example: emailUsersIds is "3,null,17" and the row's user id is 17. Entry "3"
                // sets grey and unchecked, and "17" sets blue and checked. If no entry matches,
                // the last entry examined leaves the row grey and unchecked.
                if(isValidUsersIDsString()) {
                    final String[] idsArray = emailUsersIds.split(",");
                    for (String userId : idsArray) {
                        final boolean isEquals = userId != null && !"null".equals(userId) && userSearchObject.isEqualUser(Integer.parseInt(userId));
                        holder.mTextViewSelectedUser.setTextColor(ContextCompat.getColor(context, isEquals ? R.color.dark_blue : R.color.background_material_dark));
                        holder.mCheckboxSelectedUser.setChecked(isEquals);

                        if (isEquals) {
                            break;
                        }
                    }
                } else {
                    // Resetting both views keeps a recycled holder from showing a previous row's
                    // checked state.
                    holder.mTextViewSelectedUser.setTextColor(ContextCompat.getColor(context, R.color.background_material_dark));
                    holder.mCheckboxSelectedUser.setChecked(false);
                }
            } else {
                // Single-choice mode sets a color only when a preselected user with a name exists;
                // otherwise the row keeps its current color.
                if(selectedUserObject != null && selectedUserObject.getName() != null) {
                    final boolean isEquals = userSearchObject.isEqualUser(selectedUserObject.getId());
                    holder.mTextViewSelectedUser.setTextColor(ContextCompat.getColor(context, isEquals ? R.color.dark_blue : R.color.background_material_dark));
                }
            }

            if(userSearchObject.getAvatarUrl() != null) {
                Glide.with(context).load(Uri.parse(userSearchObject.getAvatarUrl())).into(holder.mImageViewSelectedUser);
            } else {
                // Clearing cancels any pending Glide load into this recycled view, so a previous
                // user's avatar cannot arrive after the placeholder is set.
                Glide.with(context).clear(holder.mImageViewSelectedUser);
                holder.mImageViewSelectedUser.setImageResource(R.drawable.ic_contact_people);
            }
            holder.mCheckboxSelectedUser.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        } else if(searchListener instanceof ProjectModel) {
            ProjectModel projectSearchObject = (ProjectModel) searchListener;
            ProjectModel selectedProjectObject = (ProjectModel) selectedObject;

            // Project rows never show a checkbox or avatar, whatever showCheckbox is.
            holder.mCheckboxSelectedUser.setVisibility(View.GONE);
            holder.mImageViewSelectedUserContainer.setVisibility(View.GONE);
            // Projects are highlighted only when the preselected project has a non-null id,
            // compared with isEqualProject.
            if(selectedProjectObject != null && selectedProjectObject.getId() != null) {
                final boolean isEquals = projectSearchObject.isEqualProject(selectedProjectObject.getId());
                final int color = ContextCompat.getColor(context, isEquals ? R.color.dark_blue : R.color.background_material_dark);
                holder.mTextViewSelectedUser.setTextColor(color);
            }
        }
    }

    /**
     * True only when the string is non-null and non-empty, which is the condition for splitting
     * it.
     */
    private boolean isValidUsersIDsString() {
        if(emailUsersIds != null && !emailUsersIds.equals("")) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return searchListenersObjectsResult.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewSelectedUser)
        TextView mTextViewSelectedUser;

        @BindView(R.id.imageViewSelectedUser)
        ImageView mImageViewSelectedUser;

        @BindView(R.id.imageViewSelectedUserContainer)
        CardView mImageViewSelectedUserContainer;

        @BindView(R.id.checkboxSelectedUser)
        CheckBox mCheckboxSelectedUser;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this ,itemView);

            // Listeners are chosen once, when the holder is created, so the mode cannot change for
            // existing holders.
            if(showCheckbox) {
                mCheckboxSelectedUser.setOnClickListener(view -> {

                    // CompoundButton flips its checked state before calling the click listener, so
                    // isChecked here means the user has just checked the box.
                    UserModel searchUserObject = getUserModelWithPosition(getAdapterPosition());

                    if(mCheckboxSelectedUser.isChecked()) {
                        addEmailId(mTextViewSelectedUser, searchUserObject);
                    } else {
                        deleteEmailId(mTextViewSelectedUser, searchUserObject);
                    }
                });

                // A row tap does not toggle the checkbox, so the test is inverted and the box is
                // set by hand after the id list changes.
                itemView.setOnClickListener(view -> {
                    UserModel searchUserObject = getUserModelWithPosition(getAdapterPosition());

                    if(!mCheckboxSelectedUser.isChecked()) {
                        addEmailId(mTextViewSelectedUser, searchUserObject);
                        mCheckboxSelectedUser.setChecked(true);
                    } else {
                        deleteEmailId(mTextViewSelectedUser, searchUserObject);
                        mCheckboxSelectedUser.setChecked(false);
                    }
                });
            } else {
                // Single-choice taps only report the item; no selection state is kept in the
                // adapter.
                itemView.setOnClickListener(view -> {
                    SearchListener searchListener = searchListenersObjectsResult.get(getAdapterPosition());
                    if(searchListener instanceof UserModel) {
                        UserModel userModel = (UserModel) searchListener;
                        adapterListener.adapterOnSelectedItemObject(userModel);
                    } else if (searchListener instanceof ProjectModel) {
                        ProjectModel projectModel = (ProjectModel) searchListener;
                        adapterListener.onSelectedProject(projectModel);
                    }
                });
            }
        }
    }

    @Override
    public void publishResult(ArrayList<SearchListener> results) {
        // The list is replaced before notifyDataSetChanged so the redraw binds from the filtered
        // results, and the listener then learns whether there are no matches.
        this.searchListenersObjectsResult = results;
        notifyDataSetChanged();
        adapterListener.isEmptyResult(searchListenersObjectsResult.isEmpty());
    }

    /**
     * Returns null for project rows; only checkbox mode calls this, and there rows are expected to
     * be users.
     */
    private UserModel getUserModelWithPosition(@NonNull Integer pos) {
        SearchListener searchListener = searchListenersObjectsResult.get(pos);
        if(searchListener instanceof UserModel) {
            return (UserModel) searchListener;
        }
        return null;
    }

    private void addEmailId(TextView textView, UserModel userListModel) {
        // The color is set here because these click paths do not rebind the row.
        textView.setTextColor(ContextCompat.getColor(context, R.color.dark_blue));

        if(emailUsersIds != null) {
            if(emailUsersIds.equals("")) {
                // Example: with null or "" the result is "17"; with "3" it is "3,17".
                emailUsersIds = String.valueOf(userListModel.getId());
            } else {
                emailUsersIds = emailUsersIds + "," + String.valueOf(userListModel.getId());
            }
        } else {
            emailUsersIds = String.valueOf(userListModel.getId());
        }
    }

    private void deleteEmailId(TextView textView, UserModel userListModel) {
        // When the id string is null there is nothing to remove, and the row's color is left as it
        // was.
        if(emailUsersIds != null) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.background_material_dark));
            emailUsersIds = deleteId(emailUsersIds, String.valueOf(userListModel.getId()));
        }
    }

    @Override
    public Filter getFilter() {
        // Returns the same SearchFilter instance on every call, and that filter reports back
        // through publishResult.
        return searchFilter;
    }
}
