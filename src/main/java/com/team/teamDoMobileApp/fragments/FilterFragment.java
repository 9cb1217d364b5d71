/*
 * Shows the current filter as a list whose rows come from FilterFragmentAdapter, and passes each
 * row action from the adapter on to the FilterFragmentListener given to newInstance. The
 * FilterObject is read from the injected FiltersComponent each time the view is created, and that
 * same object is handed to the adapter. onFilterSave writes it back to the component. The host
 * must be MainTasksActivity, whose component fills mFiltersComponent, and the instance is retained
 * so the values set in newInstance outlive activity recreation.
 */
package com.team.teamDoMobileApp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.adapters.FilterFragmentAdapter;
import com.team.teamDoMobileApp.components.FiltersComponent;
import com.team.teamDoMobileApp.listeners.FilterFragmentAdapterListener;
import com.team.teamDoMobileApp.listeners.FilterFragmentListener;
import com.team.teamDoMobileApp.model.FilterObject;
import com.team.teamDoMobileApp.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import javax.inject.Inject;

public class FilterFragment extends Fragment implements FilterFragmentAdapterListener {

    @Inject
    FiltersComponent mFiltersComponent;

    /**
     * Handed to the adapter when the view is built, where it can change how rows are shown.
     */
    private boolean isManager;

    @BindView(R.id.recyclerViewFilter)
    RecyclerView mRecyclerViewFilter;
    @BindView(R.id.textViewFilterName)
    TextView mTextViewFilterName;

    FilterFragmentListener filterFragmentListener;
    FilterObject filterObject;
    FilterFragmentAdapter mAdapter;
    Context context;
    private RecyclerView.LayoutManager mLayoutManager;


    /**
     * The listener and flag go into plain fields rather than arguments, so they last only because
     * onCreate retains the instance.
     */
    public static FilterFragment newInstance(FilterFragmentListener filterFragmentListener, boolean isManager) {
        FilterFragment filterFragment = new FilterFragment();
        filterFragment.setFilterFragmentListener(filterFragmentListener);
        filterFragment.isManager = isManager;
        return filterFragment;
    }

    public void setFilterFragmentListener(FilterFragmentListener filterFragmentListener) {
        this.filterFragmentListener = filterFragmentListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining keeps the fields set by newInstance when the activity is recreated, since
        // nothing is stored in arguments.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.filter, container, false);
        ButterKnife.bind(this, view);

        ((MainTasksActivity) getActivity()).getComponent().inject(this);

        // Read on every view creation, so a rebuilt view shows the component's current filter.
        filterObject = mFiltersComponent.getFilterObject();
        context = getActivity();
        // Appended to the freshly inflated label, so each new view gets exactly one colon.
        mTextViewFilterName.append(":");
        // create a recycler view
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerViewFilter.setLayoutManager(mLayoutManager);
        mAdapter = new FilterFragmentAdapter(filterObject, context, this, isManager);
        mRecyclerViewFilter.setAdapter(mAdapter);
        // The adapter itself supplies divider paint, visibility and margins for each row.
        mRecyclerViewFilter.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(context)
                        .paintProvider(mAdapter)
                        .visibilityProvider(mAdapter)
                        .marginProvider(mAdapter)
                        .build());

        return view;
    }

    /**
     * Rebinds all rows from the current data. It needs mAdapter, which exists only after
     * onCreateView has run.
     */
    public void updateFilterFragmentAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the same FilterObject instance the adapter displays back in the component. The field
     * is null until onCreateView has run.
     */
    public void onFilterSave() {
        mFiltersComponent.setFilter(filterObject);
    }

    /**
     * Each adapter callback maps to exactly one listener call. filterFragmentListener must have
     * been set, or these calls throw NullPointerException.
     */
    @Override
    public void adapterFilterFragmentOnAssignToSelected() {
        filterFragmentListener.filterFragmentOnOpenAssignToScreen();
    }

    @Override
    public void adapterFilterFragmentOnPrioritySelected() {
        filterFragmentListener.filterFragmentOnOpenPriorityScreen();
    }

    @Override
    public void adapterFilterFragmentOnStatusSelected() {
        filterFragmentListener.filterFragmentOnOpenStatusScreen();
    }

    @Override
    public void adapterFilterFragmentOnCreatorSelected() {
        filterFragmentListener.filterFragmentOnOpenCreatorScreen();
    }

    @Override
    public void adapterFilterFragmentOnClickRow() {
        filterFragmentListener.filterFragmentOnClickRow();
    }

    @Override
    public void adapterFilterFragmentOnClickCheckbox() {
        filterFragmentListener.filterFragmentOnClickCheckbox();
    }

}
