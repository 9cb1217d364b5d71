/*
 * Shows tasks as an expandable list of group title rows on top of the library's flat row list
 * mItemList, where each group row is followed by its tasks while it is expanded. An optional
 * sort-bar view takes adapter position 0 and an optional footer view takes the last position. The
 * position methods shift every other position back by the header's slot before handing it to the
 * library, so the result is an mItemList index. Task rows report taps and favourite toggles to the
 * listener, and selectedTaskId, taskFavorite and the grouping flag are applied on the next bind.
 */
package com.team.teamDoMobileApp.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.listeners.CustomChildClickListener;
import com.team.teamDoMobileApp.listeners.MainTasksFragmentAdapterListener;
import com.team.teamDoMobileApp.model.CustomParentObject;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.utils.TaskUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyExpandableTasksAdapter extends ExpandableRecyclerAdapter<CustomParentViewHolder, CustomChildViewHolder> {

    /**
     * View types for the extra rows. getItemViewType checks for these before asking the library,
     * so they have to differ from the types the library returns for group and task rows.
     */
    private final int TYPE_HEADER = 100;
    private final int TYPE_FOOTER = 200;
    /**
     * The last task whose favourite star was tapped; setFavoriteValueInAdapter works on this one
     * task only.
     */
    private TaskModel taskFavorite;
    private MainTasksFragmentAdapterListener mainTasksFragmentAdapterListener;
    /**
     * When true, getItemCount adds one row at the end that shows the view set through setFooter.
     */
    private boolean showHideFooter = false;

    private LayoutInflater mInflater;
    private View footer;
    private View viewSortBar;
    private Context context;
    private List<SortModel> customFields;
    private List<ListItem> listItems;
    private boolean isGroup;

    /**
     * Id of the highlighted task; -1 matches no task, so no row is highlighted.
     */
    private int selectedTaskId = -1;

    List<ParentObject> parentItemList;

    public MyExpandableTasksAdapter(Context context, List<ParentObject> parentItemList, View viewSortBar, Pair<List<ListItem>, List<SortModel>> pair) {
        super(context, parentItemList);
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.parentItemList = parentItemList;
        this.viewSortBar = viewSortBar;
        setHasStableIds(true);
        setFromPair(pair);
    }

    /**
     * first holds the list items and second the sort fields. Both are handed to every task row on
     * bind, so a change shows once rows are bound again.
     */
    public void setFromPair(Pair<List<ListItem>, List<SortModel>> pair) {
        this.customFields = pair.second;
        this.listItems = pair.first;
    }

    public void setMainTasksFragmentAdapterListener(MainTasksFragmentAdapterListener mainTasksFragmentAdapterListener) {
        this.mainTasksFragmentAdapterListener = mainTasksFragmentAdapterListener;
    }

    public void setSelectedTaskId(int selectedTaskId) {
        this.selectedTaskId = selectedTaskId;
    }

    public void resetSelectedItem() {
        this.selectedTaskId = -1;
        notifyDataSetChanged();
    }

    /**
     * Forgets which groups the user collapsed, so the next updateData shows every group expanded,
     * as a new adapter does.
     */
    public void resetAdapter() {
        mItemList.clear();
    }

    /**
     * Replaces the rows with these groups, each followed by its tasks. A group whose title is
     * collapsed in the current rows stays collapsed, so loading the next page keeps the user's
     * choice.
     */
    public void updateData(ArrayList<ParentObject> parentObjects) {
        // A group counts as collapsed when no task row follows it, because the next row is another
        // group or the list ends there. Example: rows [A, t1, B, C, t2] with groups A, B and C
        // give the set {B}.
        Set<String> collapsedTitles = new HashSet<>();
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i) instanceof CustomParentObject
                    && (i + 1 == mItemList.size() || mItemList.get(i + 1) instanceof ParentObject)) {
                collapsedTitles.add(((CustomParentObject) mItemList.get(i)).getParentText());
            }
        }
        parentItemList = parentObjects;
        mItemList.clear();
        for (ParentObject parentObject : parentObjects) {
            mItemList.add(parentObject);
            // Titles are matched as strings, so a collapsed group stays collapsed only while its
            // title text stays the same between loads.
            if (!collapsedTitles.contains(((CustomParentObject) parentObject).getParentText())) {
                mItemList.addAll(parentObject.getChildObjectList());
            }
        }
    }

    public void setShowHideFooter(boolean showHideFooter) {
        this.showHideFooter = showHideFooter;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    @Override
    public CustomParentViewHolder onCreateParentViewHolder(ViewGroup parent) {
        View taskView;
        taskView = mInflater.inflate(R.layout.group_title_item, parent, false);
        return new CustomParentViewHolder(taskView);
    }

    private int getDecreasePositionValue() {
        return (isShowHeader()) ? 1 : 0;
    }

    public boolean isShowHeader() {
        return viewSortBar != null;
    }

    @Override
    public CustomChildViewHolder onCreateChildViewHolder(ViewGroup parent) {
        View taskView = mInflater.inflate(R.layout.task_item, parent, false);
        return new CustomChildViewHolder(this.context, taskView);
    }

    @Override
    public void onBindParentViewHolder(CustomParentViewHolder parentViewHolder, int position, Object customParentObject) {

        CustomParentObject customParentObjectCast = (CustomParentObject) customParentObject;

        // A hidden group row is not removed but squeezed to zero height, so its tasks keep the
        // same list positions; the title text is set only while the row is shown.
        if (isGroupVisible(customParentObjectCast)) {
            changeViewHeight(parentViewHolder.mHolder, (int) context.getResources().getDimension(R.dimen.headerHeight));
            parentViewHolder.mTextViewGroupName.setText(setColorTextTitleGroup(customParentObjectCast.getParentText()));
        } else {
            changeViewHeight(parentViewHolder.mHolder, 0);
        }
    }

    public boolean isGroupVisible(CustomParentObject customParentObjectCast) {
        return isGroup && !customParentObjectCast.isHideGroup();
    }

    private void changeViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindChildViewHolder(final CustomChildViewHolder holder, int position, Object childObject) {
        final TaskModel task = (TaskModel) childObject;
        // A new listener is built on every bind, so the callbacks act on the task now shown in
        // this holder and not on one the recycled holder showed before.
        final CustomChildClickListener customChildClickListener = new CustomChildClickListener() {
            @Override
            public void clickCheckBoxFavourite() {
                // The flag is flipped before the listener is told, so the star shows the new state
                // at once and the listener receives 1 for favourite or 0 for not.
                task.setIsFavorite(!task.getIsFavorite());
                final int isFav = task.getIsFavorite() ? 1 : 0;
                taskFavorite = task;
                // setMainTasksFragmentAdapterListener must have been called before any task row is
                // tapped.
                mainTasksFragmentAdapterListener.onFavoriteClick(task.getId(), isFav);
            }

            @Override
            public void clickOnItem() {
                selectedTaskId = task.getId();
                mainTasksFragmentAdapterListener.onTaskClick(task.getId(), task.getGuid(), task.getProjectId());
                // All rows are redrawn so the task selected before also loses its highlight.
                notifyDataSetChanged();
            }
        };
        boolean isPositionSelected = selectedTaskId == task.getId();
        holder.onBindViewHolder(childObject, customFields, listItems, customChildClickListener, isPositionSelected);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == TYPE_HEADER) {
            return new CustomParentViewHolder(viewSortBar);
        } else if (viewType == TYPE_FOOTER) {
            return new CustomParentViewHolder(footer);
        } else {
            return super.onCreateViewHolder(viewGroup, viewType);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (!isPositionHeader(position) && !isPositionFooter(position)) {
            super.onBindViewHolder(holder, getActualPosition(position));
        }
    }

    private int getActualPosition(int position) {
        return position - getDecreasePositionValue();
    }

    /**
     * Returns the group or task at an adapter position, or null for the header, the footer or a
     * position outside the list. With a header, position 0 gives index -1 and so null.
     */
    public Object getObjectForPosition(int position) {
        int actualPosition = getActualPosition(position);
        Object item = null;
        if (actualPosition >= 0 && actualPosition < mItemList.size()) {
            item = mItemList.get(actualPosition);
        }
        return item;
    }

    @Override
    public int getItemViewType(int position) {

        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }

        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }

        return super.getItemViewType(getActualPosition(position));
    }

    private boolean isPositionHeader(int position) {
        return position == 0 && isShowHeader();
    }

    private boolean isPositionFooter(int position) {
        return showHideFooter && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        // Counts the library rows plus one for a header and one for a footer. Example: 5 library
        // rows with a header and a footer give 7 rows; 0 is the header, 1 to 5 are library rows 0
        // to 4, and 6 is the footer.
        return showHideFooter ? super.getItemCount() + (isShowHeader() ? 2 : 1) : super.getItemCount() + getDecreasePositionValue();
    }

    @Override
    public void onParentItemClickListener(int position) {

        // Taps on the header or footer are ignored; other taps reach the library's handling with
        // the shifted index.
        if (!isPositionHeader(position) && !isPositionFooter(position)) {
            super.onParentItemClickListener(getActualPosition(position));
        }
    }

    private Spannable setColorTextTitleGroup(String text) {
        Spannable wordtoSpan = new SpannableString(text);
        // Colours everything after the first colon. Example: "Status: Open" has its colon at 6, so
        // characters 7 to the end are coloured. With no colon, indexOf gives -1, the start becomes
        // 0 and the whole title is coloured.
        int indexColon = text.indexOf(":") + 1;
        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.dark_blue)), indexColon, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordtoSpan;
    }

    public void setFavoriteValueInAdapter(boolean isFavorite) {
        // Redraws all rows so the remembered task's star shows the value given here.
        TaskUtils.setFavoriteValueInAdapter(isFavorite, taskFavorite);
        notifyDataSetChanged();
    }

    public void setFooter(View view) {
        this.footer = view;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal the adapter position, so with stable ids turned on an id names a row slot
        // rather than a task.
        return position;
    }
}
