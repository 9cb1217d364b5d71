/*
 * Shows a searchable list of projects and companies and passes a tapped entry to the host
 * activity. onCreateView wires the views, builds ProjectWithCompaniesHelper and
 * ChangeCompanyHelper on one shared CompositeSubscription, and starts a load. Results come back
 * through the helper callbacks, which sort and group the rows for the adapter. Tapping a company
 * other than the stored current one first runs a company change, and navigation waits for
 * onSuccessChangeCompany. The subscription set is unsubscribed in onDestroyView and replaced when
 * the view is created again.
 */
package com.team.teamDoMobileApp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.adapters.ProjectsWithCompaniesAdapter;
import com.team.teamDoMobileApp.controller.UserStateController;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.team.teamDoMobileApp.helper.ChangeCompanyHelper;
import com.team.teamDoMobileApp.helper.ProgressDialogHelper;
import com.team.teamDoMobileApp.helper.ProjectWithCompaniesHelper;
import com.team.teamDoMobileApp.listeners.ChangeCompanyHelperListener;
import com.team.teamDoMobileApp.listeners.ProjectWithCompaniesAdapterListener;
import com.team.teamDoMobileApp.listeners.ProjectWithCompaniesFragmentListener;
import com.team.teamDoMobileApp.listeners.ProjectWithCompaniesHelperListener;
import com.team.teamDoMobileApp.listeners.SearchListener;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.misc.BaseTextWatcher;
import com.team.teamDoMobileApp.model.CompanyModel;
import com.team.teamDoMobileApp.model.GroupObject;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.model.ProjectsWithCompaniesModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.AndroidUtils;
import com.team.teamDoMobileApp.utils.CommonUtils;
import com.team.teamDoMobileApp.utils.L;
import com.team.teamDoMobileApp.utils.RecyclerViewUtils;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Acts as listener for three sources: the loading helper's results, the adapter's row taps and the
 * company-change helper's outcome.
 */
public class ProjectsWithCompaniesFragment extends BaseFragment implements ProjectWithCompaniesHelperListener, ProjectWithCompaniesAdapterListener, ChangeCompanyHelperListener {

    @BindView(R.id.projectsSwipeLayout)
    CustomSwipeRefreshLayout projectsSwipeRefreshLayout;
    @BindView(R.id.projectsSearchEditText)
    EditText projectsSearchEditText;
    @BindView(R.id.projectsRecyclerView)
    RecyclerView projectsRecyclerView;

    @BindView(R.id.noDataForThisFilter)
    TextView noDataForThisFilter;

    /**
     * Set by ProjectsWithCompaniesFragment_MembersInjector together with the same-typed fields
     * from BaseFragment. Both helpers are built from these three fields.
     */
    @Inject
    Repository repository;

    @Inject
    BriteDatabase briteDatabase;

    @Inject
    UserDataManager userDataManager;

    private ProjectWithCompaniesHelper projectWithCompaniesHelper;

    private ProjectsWithCompaniesAdapter projectsWithCompaniesAdapter;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private ProjectWithCompaniesFragmentListener projectWithCompaniesFragmentListener;
    private ChangeCompanyHelper changeCompanyHelper;

    private ProgressDialogHelper progressDialogHelper;
    /**
     * Holds the tapped company while the asynchronous company change runs, so
     * onSuccessChangeCompany can navigate to it.
     */
    private CompanyModel selectedCompany;

    private UserStateController userStateController;
    /**
     * Cast from getActivity() in onCreateView; onDestroyView uses it to show the toolbar again if
     * onCreateView hid it.
     */
    MainTasksActivity mainTasksActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setRetainInstance(true); //Avoid recreate the fragment while orientation changing
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.projects_and_companyes_fragment, container, false);
        ButterKnife.bind(this, view);
        // Injection must finish before the helpers below are built, since they take repository,
        // briteDatabase and userDataManager.
        getApplicationComponent().inject(this);

        // The cast throws ClassCastException if the host activity does not implement
        // ProjectWithCompaniesFragmentListener.
        projectWithCompaniesFragmentListener = (ProjectWithCompaniesFragmentListener) getActivity();
        // onDestroyView unsubscribes this set, so a retained fragment gets a fresh one here. This
        // lets both helpers add subscriptions again.
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        changeCompanyHelper = new ChangeCompanyHelper(getContext(), briteDatabase, subscriptions, repository, this, userDataManager);

        projectsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no rows; rows arrive only in onSuccessLoadProjectsWithCompanies.
        projectsWithCompaniesAdapter = new ProjectsWithCompaniesAdapter(new ArrayList<>(), this);
        projectsRecyclerView.setAdapter(projectsWithCompaniesAdapter);
        projectsRecyclerView.addItemDecoration(RecyclerViewUtils.getSimplifyDecoration(getContext()));

        projectWithCompaniesHelper = new ProjectWithCompaniesHelper(subscriptions, repository, this);


        // Pull-to-refresh reloads through the same helper; the success or error callback turns the
        // spinner off again.
        projectsSwipeRefreshLayout.setOnRefreshListener(() -> {
            projectsSwipeRefreshLayout.setRefreshing(true);
            projectWithCompaniesHelper.loadProjectWithCompanies(getContext());
        });
        projectsSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbar_background_color));

        // Only switching the spinner on is posted to the view's queue; the load itself starts
        // immediately on the next line.
        projectsSwipeRefreshLayout.post(() -> projectsSwipeRefreshLayout.setRefreshing(true));
        projectWithCompaniesHelper.loadProjectWithCompanies(getContext());

        projectsSearchEditText.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Each keystroke filters the adapter's current rows again, using the whole text
                // typed so far.
                projectsWithCompaniesAdapter.getSearchFilter().filter(s);
            }
        });

        progressDialogHelper = new ProgressDialogHelper(getContext());

        mainTasksActivity = (MainTasksActivity) getActivity();
        userStateController = UserStateController.getInstance();
        // For external users for whom actions are available, the activity toolbar is hidden while
        // this list is shown. onDestroyView checks the same flag to show it again.
        if (userStateController.isActionsAvailableForExternalUser()) {
            mainTasksActivity.hideToolbar();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (userStateController.isActionsAvailableForExternalUser()) {
            mainTasksActivity.showToolbar();
        }
        // Unsubscribing cancels pending load and company-change work started through the shared
        // set, so their callbacks no longer reach the destroyed views.
        RxUtils.unsubscribeIfNotNull(subscriptions);
    }

    @Override
    public void projectWithCompaniesAdapterSelectProject(ProjectModel project) {
        AndroidUtils.hideKeyboard(projectsRecyclerView);
        projectWithCompaniesFragmentListener.projectWithCompaniesFragmentOpenMainTaskFragmentWithProject(project);
    }

    @Override
    public void projectWithCompaniesAdapterSelectCompany(CompanyModel selectedCompany) {
        AndroidUtils.hideKeyboard(projectsRecyclerView);
        this.selectedCompany = selectedCompany;
        // The id is compared with the current company id in shared preferences. A different id
        // shows a progress dialog and starts changeCompanyHelper, and navigation waits for
        // onSuccessChangeCompany. The same id navigates at once.
        if (selectedCompany.getId() != SharedPreferencesUtils.getCurrentCompanyID()) {
            progressDialogHelper.show();
            changeCompanyHelper.changeCompany(selectedCompany.getId());
        } else {
            projectWithCompaniesFragmentListener.projectWithCompaniesFragmentOpenMainTaskFragmentWithCompany(selectedCompany);
        }
    }

    @Override
    public void isEmptyResult(boolean isEmptyResult) {
        L.d(String.valueOf(isEmptyResult));
        noDataForThisFilter.setVisibility(isEmptyResult ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccessLoadProjectsWithCompanies(ProjectsWithCompaniesModel projectsWithCompaniesModel) {
        projectsSwipeRefreshLayout.setRefreshing(false);

        // The sort runs on the model before grouping, so projects and companies each appear in
        // alphabetical order.
        CommonUtils.sortProjectsAndCompaniesArrayInAlphabetOrder(projectsWithCompaniesModel);

        noDataForThisFilter.setVisibility(projectsWithCompaniesModel.isEmptyResult() ? View.VISIBLE : View.GONE);

        // Builds one flat list of group headers, each followed by its members. For example, 2
        // projects and 1 company give [projects header, p1, p2, company header, c1]. An empty
        // group gets no header.
        ArrayList<SearchListener> result = new ArrayList<>();
        if (projectsWithCompaniesModel.getProjects().size() > 0) {
            result.add(new GroupObject(getString(R.string.projects_group_title)));
            result.addAll(projectsWithCompaniesModel.getProjects());
        }
        if (projectsWithCompaniesModel.getCompanies().size() > 0) {
            // Uses the singular title for exactly one company and the plural title otherwise.
            result.add(new GroupObject(getString((projectsWithCompaniesModel.getCompanies().size() == 1) ? R.string.company_group_title : R.string.companies_group_title)));
            result.addAll(projectsWithCompaniesModel.getCompanies());
        }

        projectsWithCompaniesAdapter.setSearchListenersObjectsResult(result);
        // The stored current company and project ids are passed to the adapter along with the new
        // rows.
        projectsWithCompaniesAdapter.setCurrentCompanyID(SharedPreferencesUtils.getCurrentCompanyID());
        projectsWithCompaniesAdapter.setCurrentProjectID(SharedPreferencesUtils.getCurrentProjectID());
        // A full refresh, because the whole row list was replaced.
        projectsWithCompaniesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorLoadProjectsWithCompanies() {
        projectsSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccessChangeCompany() {
        progressDialogHelper.dismiss();
        SharedPreferencesUtils.clearFilterParameters();
        SharedPreferencesUtils.saveFilterAssignToMeUncheckedState(false);
        projectWithCompaniesFragmentListener.projectWithCompaniesFragmentOpenMainTaskFragmentWithCompany(selectedCompany);
    }

    @Override
    public void onErrorChangeCompany() {
        progressDialogHelper.dismiss();
    }
}
