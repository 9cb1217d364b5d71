/*
 * A fragment that lets the user pick users or projects. The factory methods set the mode flags as
 * plain fields. onCreateView then picks an adapter from the runtime type of the selected object.
 * In user mode, onResume loads users from UserDataManager into the shared userModels list. In
 * project mode, ProjectLoaderHelper loads projects and hands them back through
 * onSuccessLoadingProject. Typing in the search box filters the adapter. Row picks go to the
 * SelectUserFragmentListener, and so do the email recipients collected by the save button.
 */
package com.team.teamDoMobileApp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.adapters.SelectUserAdapter;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.FastScroller;
import com.team.teamDoMobileApp.helpers.ProjectLoaderHelper;
import com.team.teamDoMobileApp.listeners.ProjectLoaderHelperListener;
import com.team.teamDoMobileApp.listeners.SearchListener;
import com.team.teamDoMobileApp.listeners.SelectUserAdapterListener;
import com.team.teamDoMobileApp.listeners.SelectUserFragmentListener;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.misc.BaseTextWatcher;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.AndroidUtils;
import com.team.teamDoMobileApp.utils.RecyclerViewUtils;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class SelectUserFragment extends BaseFragment implements SelectUserAdapterListener,
        ProjectLoaderHelperListener {
    /**
     * Threshold for showing the search box: with 4 users it is hidden, and with 5 or more it is
     * shown.
     */
    public static final int countUser = 5;
    @BindView(R.id.recyclerViewSelectedUser)
    RecyclerView mRecyclerViewSelectedUser;
    @BindView(R.id.fastscroller)
    FastScroller fastScroller;
    @BindView(R.id.editTextSearchSelectedUser)
    EditText mEditTextSearchSelectedUser;
    @BindView(R.id.linearLayoutSearchSelectedUser)
    LinearLayout mLayoutSearchAssignTo;
    @BindView(R.id.buttonSaveEmailsId)
    Button mButtonSaveEmailsId;
    @BindView(R.id.linearLayoutFooterSelectUser)
    LinearLayout mLinearLayoutFooterSelectUser;
    @BindView(R.id.noDataForThisFilter)
    TextView noDataForThisFilter;
    @Inject
    Repository repository;
    @Inject
    UserDataManager userDataManager;
    @Inject
    BriteDatabase db;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ArrayList<UserModel> userModels = new ArrayList<>();
    private String emailUsersIds;
    private SelectUserAdapter selectUserAdapter;
    private SearchListener selectedUser;
    private SelectUserFragmentListener userFragmentListener;
    private boolean isAssignToFragment;
    private boolean showCheckbox;
    /**
     * Set only by selectUsersForProject. It makes getUserModelsFromDb list every active user
     * whatever the checkbox mode.
     */
    private boolean isProjectList = false;

    public SelectUserFragment() {
    }

    /**
     * Assign-to mode with no checkboxes and no preselected email ids. Whether users or projects
     * are listed still depends on the type of selectedObject.
     */
    public static SelectUserFragment selectProjectFragment(SearchListener selectedObject,
                                                           SelectUserFragmentListener userFragmentListener) {
        return newInstance(selectedObject, userFragmentListener, true, false, null);
    }

    public static SelectUserFragment selectAssignToUserFragment(SearchListener selected,
                                                                SelectUserFragmentListener userFragmentListener,
                                                                boolean showCheckbox,
                                                                String emailUsersIds) {
        return newInstance(selected, userFragmentListener, true, showCheckbox, emailUsersIds);
    }

    /**
     * Like selectAssignToUserFragment, but the flag set afterwards switches the user query to all
     * active users.
     */
    public static SelectUserFragment selectUsersForProject(UserModel selected,
                                                           SelectUserFragmentListener userFragmentListener,
                                                           boolean showCheckbox,
                                                           String emailUsersIds) {
        SelectUserFragment fragment = newInstance(selected, userFragmentListener, true, showCheckbox, emailUsersIds);
        fragment.isProjectList = true;
        return fragment;
    }

    /**
     * The only factory that leaves isAssignToFragment false, with no checkboxes or email ids.
     */
    public static SelectUserFragment selectCreatorUserFragment(SearchListener selectedObject,
                                                               SelectUserFragmentListener userFragmentListener) {
        return newInstance(selectedObject, userFragmentListener, false, false, null);
    }

    /**
     * The settings are kept as plain fields rather than in an arguments Bundle. They last across
     * configuration changes because onCreate retains the instance.
     */
    private static SelectUserFragment newInstance(SearchListener selectedUser,
                                                  SelectUserFragmentListener userFragmentListener,
                                                  boolean isAssignToFragment,
                                                  boolean showCheckbox,
                                                  String emailUsersIds) {
        SelectUserFragment selectUserFragment = new SelectUserFragment();
        selectUserFragment.isAssignToFragment = isAssignToFragment;

        selectUserFragment.setSelectedUser(selectedUser);
        selectUserFragment.setUserFragmentListener(userFragmentListener);
        selectUserFragment.setShowCheckbox(showCheckbox);
        selectUserFragment.setEmailUsersIds(emailUsersIds);

        return selectUserFragment;
    }

    public void setUserFragmentListener(SelectUserFragmentListener userFragmentListener) {
        this.userFragmentListener = userFragmentListener;
    }

    public void setSelectedUser(SearchListener selectedObject) {
        this.selectedUser = selectedObject;
    }

    public ArrayList<UserModel> getUserModels() {
        return userModels;
    }

    public void setUserModels(ArrayList<UserModel> userModels) {
        this.userModels = userModels;
    }

    public boolean isAssignToFragment() {
        return isAssignToFragment;
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public void setEmailUsersIds(String emailUsersIds) {
        this.emailUsersIds = emailUsersIds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_user, container, false);
        ButterKnife.bind(this, view);
        // Injection runs before the adapters are built, because the project branch below needs
        // repository right away.
        getApplicationComponent().inject(this);

        mRecyclerViewSelectedUser.setLayoutManager(new LinearLayoutManager(getContext()));

        // A null selection takes the user branch, and that adapter shares the userModels list that
        // onResume later refills.
        if (selectedUser instanceof UserModel || selectedUser == null) {
            selectUserAdapter = SelectUserAdapter.userAdapter(getContext(),
                    selectedUser, userModels, this, showCheckbox, emailUsersIds);

        } else if (selectedUser instanceof ProjectModel) {
            // The project adapter starts with an empty list. Projects arrive later through
            // onSuccessLoadingProject.
            selectUserAdapter = SelectUserAdapter.projectAdapter(getContext(), selectedUser,
                    new ArrayList<>(), this, showCheckbox, emailUsersIds);
            // onDestroyView unsubscribes this composite, and an unsubscribed CompositeSubscription
            // unsubscribes anything added to it. So it is renewed before being handed to the
            // loader.
            subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
            new ProjectLoaderHelper(getContext(), subscriptions, repository, this).loadProjects();
        }

        // The footer holding the save button appears only in checkbox mode.
        mLinearLayoutFooterSelectUser.setVisibility(isShowCheckbox() ? View.VISIBLE : View.GONE);

        mRecyclerViewSelectedUser.setAdapter(selectUserAdapter);
        mRecyclerViewSelectedUser.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        fastScroller.setRecyclerView(mRecyclerViewSelectedUser);
        mRecyclerViewSelectedUser.addItemDecoration(RecyclerViewUtils.getDecoration(getContext()));

        // Each text change runs the adapter's Filter with the full current text. It does not work
        // on just the changed part.
        mEditTextSearchSelectedUser.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                selectUserAdapter.getFilter().filter(s);
            }
        });

        // Storing the checked ids in the field matters because onCreateView passes emailUsersIds
        // to the adapter. A rebuilt view therefore shows the same boxes checked.
        mButtonSaveEmailsId.setOnClickListener(v -> {
            emailUsersIds = selectUserAdapter.getEmailUsersIds();
            setSelectedEmailUserIds(emailUsersIds);
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard so it does not stay open when the fragment leaves the screen.
        AndroidUtils.hideKeyboard(mEditTextSearchSelectedUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any project loading still running for the view that is being destroyed.
        RxUtils.unsubscribeIfNotNull(subscriptions);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Users are reloaded on every resume. Project mode skips this, since its data comes from
        // the loader started in onCreateView.
        if (!(selectedUser instanceof ProjectModel)) getUserModelsFromDb();
    }

    public void checkShowInHideSearchInput(List<UserModel> users) {
        mLayoutSearchAssignTo.setVisibility(users.size() < countUser ? View.GONE : View.VISIBLE);
    }

    @Override
    public void adapterOnSelectedItemObject(UserModel selectedUser) {
        // The fragment passes itself so the listener can tell which picker produced the selection.
        userFragmentListener.selectUserFragmentListenerOnSelectUserModel(selectedUser, this);
    }

    @Override
    public void onSelectedProject(ProjectModel selectedProject) {
        userFragmentListener.onSelectedProject(selectedProject);
    }

    @Override
    public void isEmptyResult(boolean visible) {
        // Shows the no-data text when the callback passes true and hides it otherwise.
        noDataForThisFilter.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Checkbox mode lists only active users who can get email, and other modes list all active
     * users. isProjectList overrides both with all active users. If the result is empty, the
     * previous list, adapter contents and search box visibility are all left as they were.
     */
    public void getUserModelsFromDb() {
        List<UserModel> users;
        if (isShowCheckbox())
            users = userDataManager.getUsersIsActiveAndCanGetEmail();
        else
            users = userDataManager.getUsersIsActive();

        if (isProjectList) {
            users = userDataManager.getUsersIsActive();
        }

        if (!users.isEmpty()) {
            // The list is changed in place rather than replaced, so the adapter created with this
            // same list and callers of getUserModels see the new users.
            userModels.clear();
            userModels.addAll(users);

            setUserDataToAdapter(users);

            checkShowInHideSearchInput(users);
        }

    }

    private void setUserDataToAdapter(List<UserModel> users) {
        // When called from onResume, which already runs on the main thread, the post only defers
        // the adapter update until after the current message.
        new Handler(Looper.getMainLooper()).post(() -> {
            selectUserAdapter.setUsers(users);
            selectUserAdapter.notifyDataSetChanged();
        });
    }

    public void setSelectedEmailUserIds(String emailUsersIds) {
        // Turns the id string gathered by the adapter into user models looked up through
        // userDataManager, then gives them to the listener.
        List<UserModel> selectedEmailsIdsUser = UserUtils.getEmailsIdsUserModelsFromDb(emailUsersIds, userDataManager);

        userFragmentListener.selectedEmailUsersIds(selectedEmailsIdsUser);
    }

    @Override
    public void onSuccessLoadingProject(List<ProjectModel> loadingProjects) {
        // Replaces the project list after an asynchronous load. The adapter began with an empty
        // list.
        selectUserAdapter.setProjects(loadingProjects);
        selectUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorLoadingProject() {
    }
}
