package com.team.teamDoMobileApp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.adapters.SelectSortFragmentAdapter;
import com.team.teamDoMobileApp.components.FiltersComponent;
import com.team.teamDoMobileApp.db.table.SortTableMeta;
import com.team.teamDoMobileApp.listeners.SelectSortFragmentAdapterListener;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.RecyclerViewUtils;
import com.team.teamDoMobileApp.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment helps to load and display to the user Sort options.
 * And handle events and send them to {@link FiltersComponent}
 */
public class SelectSortFragment extends BaseFragment implements SelectSortFragmentAdapterListener {
    private ArrayList<SortModel> sort = new ArrayList<>();
    @BindView(R.id.recyclerViewSort)
    RecyclerView mRecyclerViewSort;
    @Inject
    Repository repository;
    @Inject
    BriteDatabase db;
    private SelectSortFragmentAdapter sortFragmentAdapter;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private SortModel sortModel;
    private boolean sortOption;
    @Inject
    FiltersComponent mFiltersComponent;

    public void setSortOption(boolean sortOption) {
        this.sortOption = sortOption;
    }

    public void setSortModel(SortModel sortModel) {
        this.sortModel = sortModel;
    }

    /**
     * Create SelectSortFragment with specific fields
     *
     * @param sortModel - currently selected Sort option
     * @param sortOption - selected sorting flag
     * @return a new Instance of the SelectSortFragment
     */
    public static SelectSortFragment newInstance(SortModel sortModel , boolean sortOption) {
        SelectSortFragment selectSortFragment = new SelectSortFragment();
        selectSortFragment.setSortModel(sortModel);
        selectSortFragment.setSortOption(sortOption);
        return  selectSortFragment;
    }
    /**
     * Set fragment to retain instance during configuration changes.
     * @param savedInstanceState Current state of fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this instance across configuration changes, so the selection and flag handed in
        // through the setters, rather than an arguments Bundle, survive rotation.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_sort, container, false);
        ButterKnife.bind(this, view);
        ((MainTasksActivity) getActivity()).getComponent().inject(this);

        // onDestroyView unsubscribes the composite, and an unsubscribed CompositeSubscription
        // immediately unsubscribes anything added to it. A fresh one must be in place before
        // onResume adds the query.
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);

        // The adapter starts with the empty field list plus the current selection and flag; the
        // rows arrive later through setSortDataToAdapter.
        sortFragmentAdapter = new SelectSortFragmentAdapter(
                getContext(), sort ,sortModel , sortOption, this);
        mRecyclerViewSort.setAdapter(sortFragmentAdapter);
        mRecyclerViewSort.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerViewSort.addItemDecoration(RecyclerViewUtils.getDecoration(getContext()));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the table query when the view goes, so no emission reaches an adapter whose
        // RecyclerView is gone.
        RxUtils.unsubscribeIfNotNull(subscriptions);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the table query, which onResume starts again.
        RxUtils.unsubscribeIfNotNull(subscriptions);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the sqlbrite query then re-emits whenever the "sort" table changes
        // through this BriteDatabase.
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        getSortModels();
    }

    /**
     * Get from the database Sort options and pass them to the {@link RecyclerView} if not empty.
     */
    public void getSortModels() {
        // The first argument is the table whose changes trigger a new emission.
        subscriptions.add(db.createQuery(SortTableMeta.TABLE,
                SortTableMeta.GET)
                .map(SortTableMeta.MAP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sort -> {
                    // An empty table leaves whatever rows the adapter already shows.
                    if (!sort.isEmpty()){
                        setSortDataToAdapter(sort);
                    }
                }));
    }

    /**
     * Pass Sort option to the {@link SelectSortFragmentAdapter}
     *
     * @param sortModels - list of Sort options
     */
    private void setSortDataToAdapter (List<SortModel> sortModels){
        // The update is posted as a message on the main thread, so it runs after the current
        // callback returns.
        new Handler(Looper.getMainLooper()).post(() -> {
            sortFragmentAdapter.setSortModels(sortModels);
            sortFragmentAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Select specific Sort option and send it to the {@link FiltersComponent}
     *
     * @param sortModel - Selected option
     * @param sortSelect - Selected sorting flag
     */

    @Override
    public void selectSortFragmentAdapterOnSelectSortModel(SortModel sortModel, boolean sortSelect) {
        // The fragment keeps no selection of its own; both the option and the flag go straight to
        // the shared FiltersComponent.
        mFiltersComponent.setSortModel(sortModel , sortSelect);
    }
}
