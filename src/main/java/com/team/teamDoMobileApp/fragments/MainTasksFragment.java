/*
 * Shows tasks in an expandable RecyclerView and drives loading through LoaderTasksHelper, which
 * reports back via helperLoaderTasksOnSuccess or helperLoaderTasksOnError. Search, filter, sort
 * and refresh requests each cancel pending work first by replacing the CompositeSubscription that
 * both helpers share, and only then pass the request to the loader. Scrolling to the end of the
 * list asks for the next page. Each result is combined with list items and custom fields from
 * DbItemsProvider before the adapter is built or updated. The instance is retained, so the adapter
 * and the filter, sort and paging settings outlive view recreation, while both helpers are rebuilt
 * with each new view.
 */
package com.team.teamDoMobileApp.fragments;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.CustomLinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.adapters.MyExpandableTasksAdapter;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.team.teamDoMobileApp.data.providers.DbItemsProvider;
import com.team.teamDoMobileApp.helpers.FavoriteClickHelper;
import com.team.teamDoMobileApp.helpers.LoaderTasksHelper;
import com.team.teamDoMobileApp.listeners.HelperFavoriteClickListener;
import com.team.teamDoMobileApp.listeners.HelperLoaderTasksListener;
import com.team.teamDoMobileApp.listeners.MainTasksFragmentAdapterListener;
import com.team.teamDoMobileApp.listeners.MainTasksFragmentListener;
import com.team.teamDoMobileApp.model.CustomParentObject;
import com.team.teamDoMobileApp.model.FilterObject;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.AndroidUtils;
import com.team.teamDoMobileApp.utils.RecyclerViewUtils;
import com.team.teamDoMobileApp.utils.RxUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MainTasksFragment extends BaseFragment implements HelperLoaderTasksListener, MainTasksFragmentAdapterListener, HelperFavoriteClickListener {
    @BindView(R.id.recyclerViewTasks)
    RecyclerView recyclerView;

    @BindView(R.id.swipelayout)
    CustomSwipeRefreshLayout mSwipeRefreshLayout;

    @Inject
    Repository repository;

    @Inject
    DbItemsProvider listItemsProvider;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private FilterObject filterObject;
    private MyExpandableTasksAdapter mExpandableAdapter;

    private MainTasksFragmentListener mainTasksFragmentListener;
    private LoaderTasksHelper loaderTasksHelper;
    private FavoriteClickHelper favoriteClickHelper;
    private View footer;

    private View viewSortBar;
    /**
     * The sort id the loader receives when it is built. It stays null unless newInstance got a
     * sort model with a non-empty name, or setSortId was called.
     */
    private Integer sort1 = null;
    private Integer projectID = null;
    private Integer dueSoon = null;
    private Integer favorites = null;

    /**
     * Gates paging. It is cleared when a next page is requested or a load fails, and set again
     * only by a successful load, so one scroll to the end sends one request.
     */
    private boolean loadNext = true;
    /**
     * When false, the adapter is built without the sort bar header.
     */
    private boolean isShowHeader = true;
    /**
     * onResume reloads the list only while this is true.
     */
    private boolean isSimpleMode = true;

    /**
     * -1 means no selection is pending. Any other id is applied to the adapter once data arrives
     * and then reset to -1.
     */
    private int selectedTaskId = -1;

    public void setIsSimpleMode(boolean isSimpleMode) {
        this.isSimpleMode = isSimpleMode;
    }

    public void setMainTasksFragmentListener(MainTasksFragmentListener mainTasksFragmentListener) {
        this.mainTasksFragmentListener = mainTasksFragmentListener;
    }

    /**
     * Holds the subscription that merges a loaded page with database data. It is kept apart from
     * subscriptions and replaced on each successful load.
     */
    Subscription subscription = null;

    public LoaderTasksHelper getLoaderTasksHelper() {
        return loaderTasksHelper;
    }

    public void setSortId(Integer sortId) {
        this.sort1 = sortId;
    }


    public static MainTasksFragment newInstance(View viewSortBar, FilterObject filterObject, SortModel sortModel, Integer projectID, Integer dueSoon, Integer favorites, MainTasksFragmentListener mainTasksFragmentListener, boolean isShowHeader) {
        MainTasksFragment mainTasksFragment = new MainTasksFragment();
        mainTasksFragment.viewSortBar = viewSortBar;
        mainTasksFragment.filterObject = filterObject;
        mainTasksFragment.projectID = projectID;
        mainTasksFragment.dueSoon = dueSoon;
        mainTasksFragment.favorites = favorites;
        // Example: a sort model whose name is null or empty leaves sort1 null, so the loader gets
        // no sort id.
        if (sortModel != null && sortModel.getName() != null && !sortModel.getName().equals(""))
            mainTasksFragment.setSortId(sortModel.getId());
        mainTasksFragment.setMainTasksFragmentListener(mainTasksFragmentListener);
        mainTasksFragment.isShowHeader = isShowHeader;
        return mainTasksFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining keeps the values from newInstance and the built adapter across activity
        // recreation, since none of them are stored in arguments.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_main_tasks, container, false);

        // The footer is inflated separately and given to the adapter when the adapter is first
        // built, or below when a retained instance already has one.
        footer = inflater.inflate(R.layout.footer, container, false);

        ButterKnife.bind(this, convertView);
        // Injection must come before the helpers below are built, because they need repository.
        getApplicationComponent().inject(this);

        // Runs before the helpers are built, because onDestroyView unsubscribed the previous
        // composite and each helper keeps the reference it is given.
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);

        // Rebuilt with each view from the retained filterObject, sort1, projectID, dueSoon and
        // favorites.
        loaderTasksHelper = new LoaderTasksHelper(repository, subscriptions, "", getContext(), this, filterObject, sort1, projectID, dueSoon, favorites);
        favoriteClickHelper = new FavoriteClickHelper(this, subscriptions, repository);

        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        // A retained instance keeps its adapter when the view is recreated, so the new list gets it.
        if (mExpandableAdapter != null) {
            mExpandableAdapter.setFooter(footer);
            recyclerView.setAdapter(mExpandableAdapter);
        }

        // Pull-to-refresh goes through refreshTasks, which cancels pending loads first.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            refreshTasks();
        });

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbar_background_color));
        // Posted to the view's message queue, so the indicator is switched on after the current
        // layout pass.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));

        // Parent rows whose group isGroupVisible reports as not visible get a hidden, 0px divider;
        // every other row uses R.dimen.divider.
        recyclerView.addItemDecoration(RecyclerViewUtils.getSimplifyDecorationNew(getContext(), new FlexibleDividerDecoration.SizeProvider() {
            @Override
            public int dividerSize(int position, RecyclerView parent) {
                Object object = mExpandableAdapter.getObjectForPosition(position);
                return object != null && object instanceof CustomParentObject && !mExpandableAdapter.isGroupVisible((CustomParentObject) object)
                        ? 0
                        :
                        getResources().getDimensionPixelSize(R.dimen.divider);
            }
        }, new FlexibleDividerDecoration.VisibilityProvider() {
            @Override
            public boolean shouldHideDivider(int position, RecyclerView parent) {
                Object object = mExpandableAdapter.getObjectForPosition(position);
                return object != null && object instanceof CustomParentObject && !mExpandableAdapter.isGroupVisible((CustomParentObject) object);
            }
        }));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                CustomLinearLayoutManager layoutManager = (CustomLinearLayoutManager) recyclerView
                        .getLayoutManager();

                // Example: with 21 items, the next page is requested once position 20 is fully
                // visible and the user is scrolling down (dy > 0). The footer shows while it
                // loads.
                if (mExpandableAdapter != null && layoutManager.findLastCompletelyVisibleItemPosition() == mExpandableAdapter.getItemCount() - 1) {

                    if (dy > 0) {
                        // loadNext stops repeat requests while scroll events keep arriving at the
                        // end of the list.
                        if (mExpandableAdapter != null && loadNext) {
                            mExpandableAdapter.setShowHideFooter(true);
                            mExpandableAdapter.notifyDataSetChanged();
                            loaderTasksHelper.loadNextPartTasks();
                            loadNext = false;
                        }
                    }

                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    AndroidUtils.hideKeyboard(recyclerView);
                }
            }
        });



        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSimpleMode)
            refreshTasks();
    }

    public void searchClick(String searchString) {
        // Each request cancels pending work before the loader receives the new criteria.
        restoreSubscriptions();
        loaderTasksHelper.searchTasks(searchString);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    public void filterClick(FilterObject filterObject) {
        // Kept, so a helper rebuilt with a recreated view loads with this filter.
        this.filterObject = filterObject;
        restoreSubscriptions();
        loaderTasksHelper.filterTasks(filterObject);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    public void sortClick(Integer sort, Boolean ascending) {
        restoreSubscriptions();
        loaderTasksHelper.sortTasks(sort, ascending);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Needs mExpandableAdapter to exist, so it is called right after the adapter is first built.
     * It also registers this fragment as the adapter's listener.
     */
    public void setAnimationArrowIcon() {

        mExpandableAdapter.setParentAndIconExpandOnClick(true);
        mExpandableAdapter.setCustomParentAnimationViewId(R.id.recyclerItemArrowParent);
        mExpandableAdapter.setParentClickableViewAnimationDuration(100);
        mExpandableAdapter.setMainTasksFragmentAdapterListener(this);
    }

    @Override
    public void helperLoaderTasksOnSuccess(ArrayList<ParentObject> tasksList, boolean isGroup, boolean lastLoaded, int page) {
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
        // Paging is switched back on by every success, including a refresh that follows an error.
        loadNext = true;

        // Counts tasks, not groups. Example: two groups holding 0 and 3 tasks give 3 and hide the
        // empty message, while groups that all hold no tasks show it.
        int countItems = 0;
        for (ParentObject parentObject : tasksList) {
            countItems += parentObject.getChildObjectList().size();
        }
        noDataForThisFilter.setVisibility(countItems == 0 ? View.VISIBLE : View.GONE);
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Waits for both the list items and the custom fields, which go to the adapter as a pair.
        // Any earlier merge still pending was cancelled above, so an older page cannot overwrite
        // this one.
        subscription = Observable.combineLatest(listItemsProvider.getListItems(), listItemsProvider.getCustomFields(),
                (listItems, customFields) -> new Pair<>(listItems, customFields))
                .subscribe(pair -> {
                    // A copy, so the adapter gets its own list separate from the loader's
                    // tasksList.
                    ArrayList<ParentObject> tasks = new ArrayList<>(tasksList);

                    // Stops here if the fragment is detached by the time the database emits.
                    if (getContext() == null) return;

                    // The first result builds and attaches the adapter. A retained adapter is
                    // instead reattached in onCreateView.
                    if (mExpandableAdapter == null) {
                        mExpandableAdapter = new MyExpandableTasksAdapter(getContext(), tasks, isShowHeader ? viewSortBar : null, pair);
                        setAnimationArrowIcon();
                        mExpandableAdapter.setFooter(footer);
                        recyclerView.setAdapter(mExpandableAdapter);
                    } else {
                        // The first page resets the adapter before the new data goes in. Later pages
                        // keep its current state.
                        if (page == 1) {
                            mExpandableAdapter.resetAdapter();
                        }
                        mExpandableAdapter.setFromPair(pair);
                        mExpandableAdapter.updateData(tasks);
                    }
                    if (selectedTaskId != -1) {
                        mExpandableAdapter.setSelectedTaskId(selectedTaskId);
                        selectedTaskId = -1;
                    }
                    // Every result hides the footer, ending the loading row shown by the scroll
                    // listener.
                    mExpandableAdapter.setIsGroup(isGroup);
                    mExpandableAdapter.setShowHideFooter(false);
                    mExpandableAdapter.notifyDataSetChanged();
                    subscription.unsubscribe();
                });

    }

    @Override
    public void helperLoaderTasksOnError() {
        mSwipeRefreshLayout.setRefreshing(false);
        if (mExpandableAdapter != null) {
            mExpandableAdapter.setShowHideFooter(false);
            mExpandableAdapter.notifyDataSetChanged();
        }
        // Paging stays off after a failure until a later load succeeds, so scrolling to the end
        // does not retry.
        loadNext = false;
    }

    @Override
    public void updateTasksListAdapter() {
        if (mExpandableAdapter != null) {
            mExpandableAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFavoriteClick(Integer taskId, Integer favorite) {
        favoriteClickHelper.favoriteClickPost(taskId, favorite);
    }

    @Override
    public void onTaskClick(Integer taskId, String guid, Integer projectId) {
        mainTasksFragmentListener.onTaskClick(taskId, guid, projectId);
    }

    @Override
    public void onFavoriteClickSuccess() {
        // Both favorite results update the value through the adapter, so they need it to exist.
        mExpandableAdapter.setFavoriteValueInAdapter(true);
    }

    @Override
    public void onFavoriteClickError() {
        mExpandableAdapter.setFavoriteValueInAdapter(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels loads tied to the old view. The next onCreateView replaces the composite before
        // building new helpers.
        RxUtils.unsubscribeIfNotNull(subscriptions);
        recyclerView.removeAllViews();
    }

    /**
     * Both helpers hold the composite they were given, so after it is replaced each must receive
     * the new one. Otherwise their later work would be added to the unsubscribed composite.
     */
    private void restoreSubscriptions() {
        // Hides the empty message until the next result decides whether to show it.
        noDataForThisFilter.setVisibility(View.GONE);
        RxUtils.unsubscribeIfNotNull(subscriptions);
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        if (loaderTasksHelper != null)
            loaderTasksHelper.setSubscriptions(subscriptions);
        if (favoriteClickHelper != null)
            favoriteClickHelper.setSubscriptions(subscriptions);
    }

    public void refreshTasks() {
        restoreSubscriptions();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        if (loaderTasksHelper != null) {
            // Reapplies dueSoon and favorites before reloading.
            loaderTasksHelper.setLoadingParams(dueSoon, favorites);
            loaderTasksHelper.refreshTasks();
        }
        // After starting the reload, clears MainTasksActivity's pending-refresh flag.
        if(getActivity() instanceof MainTasksActivity) {
            ((MainTasksActivity) getActivity()).updateTaskHelper.setNeedRefresh(false);
        }
    }

    /**
     * Clears the adapter's selection and also any pending selection that has not been applied yet.
     */
    public void resetSelectedItem() {
        if (mExpandableAdapter != null) {
            mExpandableAdapter.resetSelectedItem();
        }
        selectedTaskId = -1;
    }

    public void setSelectedTaskId(int taskId) {
        selectedTaskId = taskId;
    }

    @BindView(R.id.noDataForThisFilter)
    TextView noDataForThisFilter;
}
