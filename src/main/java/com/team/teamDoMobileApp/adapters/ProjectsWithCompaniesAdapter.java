/*
 * Shows a searchable list of projects and companies under group header rows, and draws the current
 * project or company in a selection colour. The SearchFilter built in the constructor filters the
 * source list and hands its result to publishResult. publishResult drops groups left empty, swaps
 * in the result and tells the listener whether anything remains. Taps on project or company rows
 * pass the tapped model to the listener.
 */
package com.team.teamDoMobileApp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.listeners.ProjectWithCompaniesAdapterListener;
import com.team.teamDoMobileApp.listeners.SearchFilterListener;
import com.team.teamDoMobileApp.listeners.SearchListener;
import com.team.teamDoMobileApp.misc.SearchFilter;
import com.team.teamDoMobileApp.model.CompanyModel;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.utils.CommonUtils;

import java.util.ArrayList;

public class ProjectsWithCompaniesAdapter extends RecyclerView.Adapter<ProjectsWithCompaniesAdapter.ViewHolder> implements SearchFilterListener {

    /**
     * Row heights in dp, passed through CommonUtils.dpToPx once when the class loads; group rows
     * use the shorter height.
     */
    private static final int GROUP_ITEM_HEIGHT_IN_DP = 25;
    private static final int ITEM_HEIGHT_IN_DP = 50;
    private static final int GROUP_ITEM_HEIGHT_IN_PIXEL = CommonUtils.dpToPx(GROUP_ITEM_HEIGHT_IN_DP);
    private static final int ITEM_HEIGHT_IN_PIXEL = CommonUtils.dpToPx(ITEM_HEIGHT_IN_DP);

    private Context context;
    private ArrayList<SearchListener> searchListenersObjectsResult;
    private SearchFilter searchFilter;
    private ProjectWithCompaniesAdapterListener projectWithCompaniesAdapterListener;

    /**
     * -1 matches no id, so no row is highlighted until one of the setters is called.
     */
    private int currentProjectID = -1;
    private int currentCompanyID = -1;

    public ProjectsWithCompaniesAdapter(ArrayList<SearchListener> searchListenersObjectsResult,
                                        ProjectWithCompaniesAdapterListener projectWithCompaniesAdapterListener) {

        this.searchListenersObjectsResult = searchListenersObjectsResult;
        // The filter gets the same list and this adapter, so its results come back through
        // publishResult.
        searchFilter = new SearchFilter(searchListenersObjectsResult, this);
        this.projectWithCompaniesAdapterListener = projectWithCompaniesAdapterListener;
    }

    @Override
    public ProjectsWithCompaniesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.projetcs_and_companyes_item, parent, false);
        // Stored here because onBindViewHolder needs it for colours, and a row is always created
        // before it is bound.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProjectsWithCompaniesAdapter.ViewHolder holder, int position) {

        SearchListener searchListener = searchListenersObjectsResult.get(position);

        boolean isGroup = searchListener.isGroup();
        // Every attribute is set for both kinds of row, because a recycled holder may have shown
        // the other kind before. Group rows get no icon, the short height and the group colours;
        // other rows get the icon, full height, and black text on white.
        holder.projectsAndCompaniesImageView.setVisibility(isGroup ? View.GONE : View.VISIBLE);
        holder.projectsAndCompaniesItemLinearLayout.setLayoutParams(new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, isGroup ? GROUP_ITEM_HEIGHT_IN_PIXEL : ITEM_HEIGHT_IN_PIXEL));
        holder.projectsAndCompaniesItemTextView.setTextColor(ContextCompat.getColor(context, isGroup ? R.color.projects_group_item_text_color : R.color.black_color));
        holder.projectsAndCompaniesItemLinearLayout.setBackgroundColor(ContextCompat.getColor(context, isGroup ? R.color.projects_item_background_color : R.color.white_color));

        boolean isSelectedItem = false;
        String itemName = "";
        // Only projects and companies are compared with a current id. Any other row type shows its
        // search string and is never selected.
        if (searchListener instanceof ProjectModel) {
            ProjectModel projectModel = (ProjectModel) searchListener;
            isSelectedItem = projectModel.getId() == currentProjectID;
            itemName = projectModel.getName();
        } else if (searchListener instanceof CompanyModel) {
            CompanyModel companyModel = (CompanyModel) searchListener;
            isSelectedItem = companyModel.getId() == currentCompanyID;
            itemName = companyModel.getName();
        } else {
            itemName = searchListener.getStringForSearch();
        }

        holder.projectsAndCompaniesItemTextView.setText(itemName);
        // This runs after the group colour was set above, so a group row keeps its group colour.
        holder.projectsAndCompaniesItemTextView.setTextColor(ContextCompat.getColor(context, isSelectedItem ? R.color.projects_selection_item_text_color : isGroup ? R.color.projects_group_item_text_color : R.color.black_color));
    }

    @Override
    public int getItemCount() {
        return searchListenersObjectsResult.size();
    }

    @Override
    public void publishResult(ArrayList<SearchListener> searchListenersObjectsResult) {
        // The given list is pruned in place and then kept as the adapter's rows, so the filter's
        // list object is the one shown.
        removeGroupIfNeededInSearchListenersObjects(searchListenersObjectsResult);
        this.searchListenersObjectsResult = searchListenersObjectsResult;
        notifyDataSetChanged();

        // Checked after pruning, so a result that holds only group rows counts as empty.
        projectWithCompaniesAdapterListener.isEmptyResult(searchListenersObjectsResult.isEmpty());
    }

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }

    // Removes group headers that are not followed by any non-group item
    private void removeGroupIfNeededInSearchListenersObjects(ArrayList<SearchListener> searchListenersObjects) {

        // Example: for [G1, G2, P1, G3], G1 is dropped because G2 follows it, P1 clears lastGroup,
        // and G3 is dropped as the last entry, which leaves [G2, P1].
        ArrayList<SearchListener> searchListenersToRemove = new ArrayList<>();
        SearchListener lastGroup = null;
        for (SearchListener searchListener : searchListenersObjects) {
            if (lastGroup != null && lastGroup.isGroup() && searchListener.isGroup())
                searchListenersToRemove.add(lastGroup);
            if (!searchListener.isGroup()) {
                lastGroup = null;
                continue;
            }
            lastGroup = searchListener;
        }

        if (lastGroup != null && lastGroup.isGroup()) {
            searchListenersToRemove.add(lastGroup);
        }

        // Removal waits until after the loop, because removing inside the for-each would throw a
        // ConcurrentModificationException.
        for (SearchListener group : searchListenersToRemove) {
            searchListenersObjects.remove(group);
        }
    }

    /**
     * Points both the adapter and the filter at the new source list; nothing is redrawn here.
     */
    public void setSearchListenersObjectsResult(ArrayList<SearchListener> searchListenersObjectsResult) {
        this.searchListenersObjectsResult = searchListenersObjectsResult;
        searchFilter.setSearchListenersObjects(searchListenersObjectsResult);
    }

    /**
     * Like setCurrentCompanyID, this does not notify, so it takes effect on the next bind.
     */
    public void setCurrentProjectID(int currentProjectID) {
        this.currentProjectID = currentProjectID;
    }

    public void setCurrentCompanyID(int currentCompanyID) {
        this.currentCompanyID = currentCompanyID;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.projectsAndCompaniesItemLinearLayout) LinearLayout projectsAndCompaniesItemLinearLayout;
        @BindView(R.id.projectsAndCompaniesItemTextView) TextView projectsAndCompaniesItemTextView;
        @BindView(R.id.projectsAndCompaniesImageView) ImageView projectsAndCompaniesImageView;

        public ViewHolder(final View view) {
            super(view);

            ButterKnife.bind(this, view);
            view.setOnClickListener(v -> {
                // Group rows and other row types fall through both checks, so clicking them does
                // nothing. So does a tap before the list is laid out again after a new result, when
                // the row's position is not known.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The row is looked up in the current result, which publishResult may have
                // replaced since this holder was made.
                SearchListener searchListener = searchListenersObjectsResult.get(getAdapterPosition());
                if (searchListener instanceof ProjectModel) {
                    projectWithCompaniesAdapterListener.projectWithCompaniesAdapterSelectProject((ProjectModel) searchListener);
                } else if (searchListener instanceof CompanyModel) {
                    projectWithCompaniesAdapterListener.projectWithCompaniesAdapterSelectCompany((CompanyModel) searchListener);
                }
            });
        }
    }
}
