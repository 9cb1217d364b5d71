/*
 * Runs the main task screen: the task list, the project browser, filter and sort screens, task
 * details and the task edit and picker screens, all as fragments it stacks and pops. On phones
 * everything goes into the main container. When the layout has a details container, details, edit
 * and picker screens go into a side pane with their own toolbar. Fragments are added with their
 * class simple name as tag, so "is X active" means that tag is found in the fragment manager, and
 * the back stack count drives most navigation choices. The screens share one UpdateTaskHelper that
 * holds the task being edited. Toolbar titles and buttons are reset from fragment lifecycle and
 * back stack callbacks.
 */
package com.team.teamDoMobileApp.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.adapters.MenuAdapter;
import com.team.teamDoMobileApp.components.FiltersComponent;
import com.team.teamDoMobileApp.controller.UserStateController;
import com.team.teamDoMobileApp.enumeration.ActionType;
import com.team.teamDoMobileApp.enumeration.MenuEnum;
import com.team.teamDoMobileApp.fragments.CompletionUpdateFragment;
import com.team.teamDoMobileApp.fragments.FilterFragment;
import com.team.teamDoMobileApp.fragments.MainTasksFragment;
import com.team.teamDoMobileApp.fragments.NewProjectFragment;
import com.team.teamDoMobileApp.fragments.OptionsMenuFragment;
import com.team.teamDoMobileApp.fragments.ProjectsWithCompaniesFragment;
import com.team.teamDoMobileApp.fragments.SelectListFragment;
import com.team.teamDoMobileApp.fragments.SelectSortFragment;
import com.team.teamDoMobileApp.fragments.SelectUserFragment;
import com.team.teamDoMobileApp.fragments.SetDueDateFragment;
import com.team.teamDoMobileApp.fragments.TaskDetailsFragment;
import com.team.teamDoMobileApp.fragments.UpdateTaskFragment;
import com.team.teamDoMobileApp.fragments.UpdateTitleFragment;
import com.team.teamDoMobileApp.gsonparser.CustomGsonParser;
import com.team.teamDoMobileApp.helper.AttachHelper;
import com.team.teamDoMobileApp.helpers.DownloadingFilesHelper;
import com.team.teamDoMobileApp.helpers.LanguageManager;
import com.team.teamDoMobileApp.helpers.LoaderUserAndSortParametersHelper;
import com.team.teamDoMobileApp.helpers.RealtimeRegisterHelper;
import com.team.teamDoMobileApp.helpers.SignUpCompanyInfoHelper;
import com.team.teamDoMobileApp.helpers.UpdateTaskHelper;
import com.team.teamDoMobileApp.injector.components.MainTasksActivityComponent;
import com.team.teamDoMobileApp.injector.modules.MainTasksActivityModule;
import com.team.teamDoMobileApp.listeners.CompletionUpdateFragmentListener;
import com.team.teamDoMobileApp.listeners.FilterFragmentListener;
import com.team.teamDoMobileApp.listeners.MainTasksFragmentListener;
import com.team.teamDoMobileApp.listeners.MainTasksUpdateFavoriteListener;
import com.team.teamDoMobileApp.listeners.NewProjectFragmentListener;
import com.team.teamDoMobileApp.listeners.OnBackPressedListener;
import com.team.teamDoMobileApp.listeners.OptionsMenuFragmentListener;
import com.team.teamDoMobileApp.listeners.ProjectWithCompaniesFragmentListener;
import com.team.teamDoMobileApp.listeners.ScreenLauncherListener;
import com.team.teamDoMobileApp.listeners.SelectListFragmentListener;
import com.team.teamDoMobileApp.listeners.SelectMenuItemListener;
import com.team.teamDoMobileApp.listeners.SelectUserFragmentListener;
import com.team.teamDoMobileApp.listeners.SelectedItemAdapterDisplayValue;
import com.team.teamDoMobileApp.listeners.TaskDetailsFragmentListener;
import com.team.teamDoMobileApp.listeners.UpdateTaskFragmentListener;
import com.team.teamDoMobileApp.listeners.UpdateTitleFragmentListener;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.model.BaseTaskUpdate;
import com.team.teamDoMobileApp.model.CompanyModel;
import com.team.teamDoMobileApp.model.FilterObject;
import com.team.teamDoMobileApp.model.Priority;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.model.Status;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.push.PushNotificationManager;
import com.team.teamDoMobileApp.push.ScreenLauncher;
import com.team.teamDoMobileApp.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.AndroidUtils;
import com.team.teamDoMobileApp.utils.CommonUtils;
import com.team.teamDoMobileApp.utils.ErrorHandler;
import com.team.teamDoMobileApp.utils.EventBusEvent;
import com.team.teamDoMobileApp.utils.FileUtils;
import com.team.teamDoMobileApp.utils.L;
import com.team.teamDoMobileApp.utils.LogoutUtils;
import com.team.teamDoMobileApp.utils.ProgressDialogUtils;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Each fragment calls back into this activity through the listener interfaces it implements. The
 * activity then routes each call to another fragment, to UpdateTaskHelper or to a navigation step.
 */
public class MainTasksActivity extends BaseActivity implements SelectListFragmentListener, ScreenLauncherListener,
        SelectUserFragmentListener, FilterFragmentListener, MainTasksFragmentListener, MainTasksUpdateFavoriteListener,
        TaskDetailsFragmentListener, ProjectWithCompaniesFragmentListener, UpdateTaskFragmentListener,
        NewProjectFragmentListener, OptionsMenuFragmentListener, CompletionUpdateFragmentListener,
        UpdateTitleFragmentListener, FiltersComponent.SortListener {

    private static final int SAVE_BUTTON_RIGHT_MARGIN_IN_DP = 8;
    private static final int TOOLBAR_DEFAULT_TITLE_RIGHT_MARGIN_IN_DP = 10;
    private static final int TOOLBAR_TITLE_RIGHT_MARGIN_IN_DP = 50;
    /**
     * Converted to pixels once, when the class loads. configureToolbar applies these as right
     * margins of the title and the save button. 0 means no margin.
     */
    private static final int SAVE_BUTTON_RIGHT_MARGIN_IN_PX = CommonUtils.dpToPx(SAVE_BUTTON_RIGHT_MARGIN_IN_DP);
    private static final int TOOLBAR_DEFAULT_TITLE_RIGHT_MARGIN_IN_PX = CommonUtils.dpToPx(TOOLBAR_DEFAULT_TITLE_RIGHT_MARGIN_IN_DP);
    private static final int TOOLBAR_TITLE_RIGHT_MARGIN_IN_PX = CommonUtils.dpToPx(TOOLBAR_TITLE_RIGHT_MARGIN_IN_DP);

    @BindView(R.id.toolbarTitle)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbarSave)
    TextView mSave;
    @BindView(R.id.dueSoonTextView)
    TextView dueSoonTextView;
    @BindView(R.id.addTaskAndProjectsImageView)
    ImageView addTaskAndProjectsImageView;
    @BindView(R.id.saveButton)
    Button saveButton;
    @BindView(R.id.userEmailTextView)
    TextView userEmailTextView;
    @BindView(R.id.userFullNameTextView)
    TextView userFullNameTextView;
    @BindView(R.id.menuNavigationView)
    NavigationView menuNavigationView;
    @BindView(R.id.menuDrawerLayout)
    DrawerLayout menuDrawerLayout;
    @BindView(R.id.menu_recycler_view)
    RecyclerView menuRecycleView;
    @BindView(R.id.userIconImageView)
    ImageView userIconImageView;

    /**
     * Holds the details container only after a method has looked it up. isTablet tests this field,
     * and hideTabletFragment sets it back to null. Until showNewProjectFragment,
     * landscapeConfigure or showUpdateTaskFragment look the view up again, the activity behaves as
     * on a phone even on a layout with a pane.
     */
    ViewGroup mDetailsLayout;

    /**
     * Shared edit state. setupBaseTaskUpdate puts a fresh BaseTaskUpdate here before each edit
     * screen opens, and the edit fragments, the menu option handlers and checkIsTasks all read the
     * same instance.
     */
    public UpdateTaskHelper updateTaskHelper;
    /**
     * Replaced by a new instance every time showTasksFragment runs. Many callbacks dereference it
     * without a null check, so it must be set before any of them run, which onCreate does early.
     */
    MainTasksFragment mMainTasksFragment;
    /**
     * True when a due-soon or favorites parameter is stored. It left-aligns the title, shows the
     * right subtitle and hides the list header through isShowHeader.
     */
    private boolean isRightSubtitle;
    private FilterFragment mFilterFragment;
    private MenuAdapter menuAdapter;
    private TextView mToolbarTitleDetails;
    private TextView mToolbarSaveDetails;
    private Button mToolbarSaveButtonDetails;
    private ImageView mToolbarBack;
    private ImageView mAddTaskAndProjectsImageViewDetails;
    private Toolbar mLandToolbar;
    private UpdateTaskFragment mUpdateTaskFragment;
    private UserModel currentUser;
    /**
     * Set by onCommentClick. While it is true, the next navigation step pushes the comment and
     * title into the request instead of closing the update form, and then it is reset.
     */
    private boolean clickComment;
    /**
     * Counts sub-task detail screens opened on top of each other. Each navigation step that pops
     * one decrements it, and hideTabletFragment resets it to 0.
     */
    private int clickSubtaskCount;
    /**
     * Guards executePendingTransactions against re-entry. A fragment callback fired while
     * transactions execute can call replaceFragment again, and that nested call then only commits.
     */
    private boolean isExecutedTransactions;
    private MainTasksActivityComponent component;

    @Inject
    Repository repository;
    @Inject
    FiltersComponent mFiltersComponent;
    @Inject
    UserDataManager userDataManager;
    @Inject
    BriteDatabase db;

    LoaderUserAndSortParametersHelper loaderUserAndSortParametersHelper;

    private ScreenLauncher screenLauncher;
    UserStateController userStateController;
    /**
     * The same CompositeSubscription is handed to UpdateTaskHelper, ScreenLauncher and the sign-up
     * request, and all of them are unsubscribed together in onDestroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * replaceFragment does nothing while this is false. Fragment changes requested between onPause
     * and onResume are therefore dropped, not queued.
     */
    private boolean isResumed;

    /**
     * Handles taps in the drawer menu. First it updates the stored due-soon and favorites state
     * and the subtitle, then it opens the chosen screen, and finally it closes the drawer.
     */
    private SelectMenuItemListener selectMenuItemListener = new SelectMenuItemListener() {
        @Override
        public void selectMenu(int menuId) {

            // The language branch doesn't return, so the steps below also run for this item: both
            // mode flags are saved as false, the subtitle is cleared and the tablet pane is
            // closed.
            if (menuId == MenuEnum.MENU_LANGUAGE.getValue()) {
                int isCurrentLanguageEnglish = LanguageManager.getInstance().currentLanguageIs("en") ? 1 : 0;
                // The checked row is the XOR of the flag with 1. For English the flag is 1, so
                // 1^1=0 checks row 0; for any other language it is 0, so 0^1=1 checks row 1. The
                // Done handler maps row 0 back to "en" and any other row to "iw".
                new AlertDialog.Builder(MainTasksActivity.this).setSingleChoiceItems(R.array.languages,
                        isCurrentLanguageEnglish ^ 1, null).setPositiveButton(getString(R.string.Done),
                        (dialog, which) -> {
                    String language;

                    if (((AlertDialog) dialog).getListView().getCheckedItemPosition() == 0) {
                        language = "en";
                    } else {
                        language = "iw";
                    }

                    dialog.dismiss();

                    // The activity restarts only when the chosen language differs from the stored
                    // one, so that resources load again in the new locale.
                    if (!language.equals(LanguageManager.getInstance().getSelectedLanguage())) {
                        LanguageManager.getInstance().onAppLanguageChanged(MainTasksActivity.this, language);
                        restartMainTasksActivity();
                    }
                }).create().show();
            }
            boolean isDueSoonSelected = menuId == MenuEnum.MENU_DUE_SOON.getValue();
            boolean isFavoritesSelected = menuId == MenuEnum.MENU_FAVORITES.getValue();

            // Models in the database are reloaded for the task, due-soon, favorites and refresh
            // items.
            if (isDueSoonSelected || isFavoritesSelected || menuId == MenuEnum.MENU_TASK.getValue() ||
                    menuId == MenuEnum.MENU_REFRESH.getValue()) {
                loaderUserAndSortParametersHelper.updateAllModelsInDb();
            }

            // Refresh keeps the current mode. Any other item overwrites both flags, so at most one
            // of due soon and favorites is saved as selected.
            if (menuId != MenuEnum.MENU_REFRESH.getValue()) {
                SharedPreferencesUtils.saveDueSoonState(isDueSoonSelected);
                SharedPreferencesUtils.saveFavoritesState(isFavoritesSelected);
            }

            // Recomputed from the stored parameters rather than from the two flags just saved, so
            // it reflects whatever SharedPreferencesUtils derives from them.
            isRightSubtitle = SharedPreferencesUtils.getFavoritesParameter() == null
                    && SharedPreferencesUtils.getDueSoonParameter() == null ? false : true;

            if (isDueSoonSelected) {
                SharedPreferencesUtils.saveTaskRightSubtitle(MainTasksActivity.this.getString(R.string.tasks_due_soon_title));
            } else if (isFavoritesSelected) {
                SharedPreferencesUtils.saveTaskRightSubtitle(MainTasksActivity.this.getString(R.string.tasks_favorites_title));
            } else if (menuId != MenuEnum.MENU_REFRESH.getValue()){
                SharedPreferencesUtils.saveTaskRightSubtitle("");
                mTitle.setGravity(Gravity.CENTER);
                hideTabletFragment();
            }

            // The order matters. Log out, projects and tasks are checked before the subtitle-mode
            // test, so for example due soon (isRightSubtitle true) reloads the list with the
            // stored project id, while the video and privacy items are reached only when no mode
            // is active.
            if (menuId == MenuEnum.MENU_LOG_OUT.getValue()) {
                logout();
                hideTabletFragment();
            } else if (menuId == MenuEnum.MENU_PROJECTS.getValue()) {
                showProjectsWithCompaniesFragment();
            } else if (menuId == MenuEnum.MENU_TASK.getValue()) {
                SharedPreferencesUtils.saveCurrentProjectID(0);
                showTasksFragment(0, null, null);
                hideTabletFragment();
            } else if (isRightSubtitle || menuId == MenuEnum.MENU_REFRESH.getValue()) {
                showTasksFragment(SharedPreferencesUtils.getCurrentProjectID(),
                        SharedPreferencesUtils.getDueSoonParameter(),
                        SharedPreferencesUtils.getFavoritesParameter());
                hideTabletFragment();
            } else if (menuId == MenuEnum.MENU_SHOW_VIDEO.getValue()) {
                startActivity(new Intent(MainTasksActivity.this, WelcomeVideoActivity.class));
            } else if (menuId == MenuEnum.MENU_PRIVACY_POLICY.getValue()) {
                startActivity(new Intent(MainTasksActivity.this, PrivacyPolicyActivity.class));
            }
            // Runs after every item, including the language item whose dialog is still showing.
            menuDrawerLayout.closeDrawers();
        }
    };

    /**
     * The setup order matters. Fragment callbacks are registered before any fragment exists, views
     * are bound and fields injected before mFiltersComponent and the toolbar are used, and
     * ScreenLauncher is built before handleIntent reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(R.layout.activity_main_tasks);

        // Registered before the first fragment is added, so toolbar titles follow every fragment
        // from the start.
        detectCurrentFragment();

        ButterKnife.bind(this);
        L.d("onPause MainTasksActivity C " + PushNotificationManager.IS_REFRESH_TASKS);
        isResumed = true;
        EventBus.getDefault().register(this);
        // Builds the activity's injection component from the application component. inject fills
        // the @Inject fields, and the components used below need them.
        component = getApplicationComponent().plus(new MainTasksActivityModule(this));
        component.inject(this);

        LanguageManager.getInstance().setApplicationLanguage(this);

        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // Creates a new CompositeSubscription if the current one is already unsubscribed.
        // UpdateTaskHelper is given whichever instance results.
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        updateTaskHelper = new UpdateTaskHelper(subscriptions, repository);
        userStateController = UserStateController.getInstance();
        // The filters component gets the toolbar and this activity as its SortListener, so search,
        // sort and filter taps arrive in onStartSearch, onSortClick, onFilterClick and the related
        // methods here.
        mFiltersComponent.init(mToolbar, this);
        // Fills currentUser, the user state controller and the drawer header. If the database has
        // no user, currentUser stays null.
        loadCurrentUserFromDbInFilter();
        mTitle.setTextColor(ContextCompat.getColor(this, R.color.action_bar_color));
        // Must be computed before setupDefaultTitle, which reads it for the gravity and subtitle
        // visibility.
        isRightSubtitle = SharedPreferencesUtils.getDueSoonParameter() == null && SharedPreferencesUtils
                .getFavoritesParameter() == null
                ? false : true;
        mTitle.setGravity(isRightSubtitle ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        setupDefaultTitle();
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left_white);
        setSupportActionBar(mToolbar);
        // Get rid of default Bar title AKA application name
        getSupportActionBar().setTitle("");
        mSave.setText(getText(R.string.save));

        // The first list opens with the stored project id and due-soon and favorites parameters,
        // so the previous selection survives a restart.
        showTasksFragment(SharedPreferencesUtils.getCurrentProjectID(),
                          SharedPreferencesUtils.getDueSoonParameter(),
                          SharedPreferencesUtils.getFavoritesParameter());

        // Tapping the title opens the project browser, but only while the task list fragment is
        // present.
        mTitle.setOnClickListener(v -> {
            if (isTasksFragmentActive()) {
                showProjectsWithCompaniesFragment();
                mTitle.setGravity(Gravity.CENTER);
                mFiltersComponent.hideKeyboard();
            }
        });

        // screenLauncher is assigned further down in onCreate. These callbacks run only once the
        // drawer moves, by which time it is set.
        menuDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                screenLauncher.setIsDrawerOpen(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                screenLauncher.setIsDrawerOpen(false);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // Relies on the user state controller that loadCurrentUserFromDbInFilter filled above.
        setToolbarState();
        // The same add button does different things. With task details shown, a phone opens the
        // options menu and a tablet opens a new task form in the pane. Without the task list
        // (project browser) it opens a new project. Otherwise it opens a new task form over the
        // list.
        addTaskAndProjectsImageView.setOnClickListener(v -> {
            mTitle.setGravity(Gravity.CENTER);
            AndroidUtils.hideKeyboard(menuDrawerLayout);
            if (isTaskDetailsActive()) {
                if (!isTablet()) {
                    showOptionsFragment();
                } else {
                    mMainTasksFragment.resetSelectedItem();
                    showUpdateTaskFragment(ActionType.ACTION_TYPE_NEW_TASK.getValue(), new TaskModel(), currentUser,
                            getTaskDetailsFragment());
                }
            } else if (!isTasksFragmentActive()) {
                showNewProjectFragment();
            } else {
                showUpdateTaskFragment(ActionType.ACTION_TYPE_NEW_TASK.getValue(), new TaskModel(), currentUser,
                        mMainTasksFragment);
            }
        });
        // The toolbar save button creates either a project or a task, depending on which form is
        // present when it is tapped.
        saveNewProjectOrTask(saveButton);

        menuRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // Created after the first showTasksFragment call. The drawer handler and onResume use it,
        // and onResume checks it for null.
        loaderUserAndSortParametersHelper = new LoaderUserAndSortParametersHelper(repository, this, db,
                null, userDataManager);
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        // Menu rows are sized from the current window size. onConfigurationChanged passes the new
        // size after a rotation.
        menuAdapter = new MenuAdapter(this, selectMenuItemListener, CommonUtils.getCurrentWindowSize
                (getWindowManager()));
        menuRecycleView.setAdapter(menuAdapter);
        menuRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.menu_divider_color))
                .sizeResId(R.dimen.divider)
                .build());
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_toggle);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_background_color));
        // When the stored flag asks for it, a company-info dialog is shown. Its result is sent
        // with the stored auth data on the shared subscriptions, and a progress dialog stays up
        // while the request runs.
        if (SharedPreferencesUtils.isNeedToSendSignUpCompanyInfoToServer()) {
            SignUpCompanyInfoHelper.createCompanyInfoDialog(this, signUpCompanyInfoModelToSend -> {
                ProgressDialogUtils.showProgressDialog(this, R.string.loading);
                subscriptions.add(repository.setSignUpCompanyInfo(SharedPreferencesUtils.getAuthData("authticket"),
                                                SharedPreferencesUtils.getAuthData("cguid"),
                                                signUpCompanyInfoModelToSend)
                        .compose(RxUtils.applyAndroidSchedulers())
                        .subscribe(new WelcomeVideoObserver(this)));

            }).show();
        }

        // ScreenLauncher gets the same database, subscriptions, repository and fragment manager,
        // and this activity as its listener for logout, refresh and open-details requests.
        screenLauncher = new ScreenLauncher(this, db, subscriptions, repository,
                getSupportFragmentManager(), this, userDataManager);
        // The repository must be set before register runs.
        RealtimeRegisterHelper.getInstance().setRepository(repository);
        RealtimeRegisterHelper.getInstance().register();
        // The launch intent is handled last, because it needs both updateTaskHelper and
        // screenLauncher.
        handleIntent(getIntent());
    }

    /**
     * Two hooks keep the toolbar matched to what is shown. A fragment's view creation covers added
     * fragments, and because of the recursive flag also child fragments. A back stack change
     * covers pops and uses the topmost visible fragment.
     */
    private void detectCurrentFragment() {
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                setupUIBaseOnFragment(f);
            }

            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                super.onFragmentDestroyed(fm, f);
            }
        }, true);

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment currentFragment = getVisibleFragment();
                if (currentFragment != null) {
                    setupUIBaseOnFragment(currentFragment);
                }
            }
        });
    }

    /**
     * Only these five fragment types change the toolbar here. For all others, the toolbar is set
     * by the method that showed them.
     */
    private void setupUIBaseOnFragment(Fragment fragment) {
        if (fragment instanceof TaskDetailsFragment) {
            setupTaskDetailsTitle();
        } else if (fragment instanceof UpdateTaskFragment) {
            setupTaskUpdateTitleOrNewTaskTitle();
        } else if (fragment instanceof SetDueDateFragment) {
            setupDueDateTitle((SetDueDateFragment) fragment);
        } else if (fragment instanceof OptionsMenuFragment) {
            setupOptionsTitle();
        } else if (fragment instanceof UpdateTitleFragment) {
            setUpdateTitleToolbar((UpdateTitleFragment) fragment);
        }
    }

    /**
     * The new instance receives the same intent, so handleIntent runs again on its extras.
     */
    private void restartMainTasksActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    public MainTasksActivityComponent getComponent() {
        return component;
    }

    private boolean isShowHeader() {
        return !isRightSubtitle;
    }


    /**
     * This depends on the field, not the device. It returns false until the details container has
     * been looked up, and false again after hideTabletFragment clears it.
     */
    private boolean isTablet() {
        return mDetailsLayout != null;
    }

    /**
     * The title comes from the stored task title, or R.string.task if none is stored. The subtitle
     * shows only in due-soon or favorites mode.
     */
    private void setupDefaultTitle() {
        mTitle.setGravity(isRightSubtitle ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        addTaskAndProjectsImageView.setImageResource(R.drawable.ic_add_task);
        dueSoonTextView.setText(SharedPreferencesUtils.getTaskRightSubtitle());
        mTitle.setText(getStringForTaskTitle());
        configureToolbarTablet(View.GONE, isRightSubtitle ? View.VISIBLE : View.GONE, View.VISIBLE, View.GONE, TOOLBAR_DEFAULT_TITLE_RIGHT_MARGIN_IN_PX, 0);
    }

    /**
     * The toolbar buttons show when either the active-user or the external-user check allows
     * actions.
     */
    public void setToolbarState() {
        if (userStateController.isActionsAvailableForActiveUser() ||
                userStateController.isActionsAvailableForExternalUser()) {
            showToolbar();
        } else {
            L.d("Button " + userStateController.isActionsAvailableForActiveUser() + " state external user " +
                    userStateController.isActionsAvailableForExternalUser());
            hideToolbar();
        }
    }

    /**
     * The title gets 48dp of right padding while the add button is gone, and showToolbar sets it
     * back to 0. The pane toolbar gets the same treatment, but only when its views exist.
     */
    public void hideToolbar() {
        L.d("ADD hide toolbar");
        L.d("Button hide");
        addTaskAndProjectsImageView.setVisibility(View.GONE);
        mTitle.setPadding(0, 0, CommonUtils.dpToPx(48), 0);
        // This view exists only in the layout with a details pane, so on phones the lookup returns
        // null and the block is skipped.
        View addTaskAndProjectsImageViewDetails = findViewById(R.id.addTaskAndProjectsImageViewDetails);
        if (addTaskAndProjectsImageViewDetails != null) {
            addTaskAndProjectsImageViewDetails.setVisibility(View.GONE);
            findViewById(R.id.toolbarTitleDetails).setPadding(0, 0, CommonUtils.dpToPx(48), 0);
        }
    }

    public void showNewTaskAfterRefreshForActiveAndExternalUser() {
        loadCurrentUserFromDbInFilter();
        setToolbarState();
    }

    /**
     * A tablet always returns true. On a phone the count is the number of back stack entries. For
     * example, the task list with nothing stacked gives 0 and true. Opening details adds one
     * entry, so 1 with details present is also true and the options button shows. The filter over
     * the list is also 1 entry, but no details are present, so it returns false.
     */
    public Boolean isRightImageViewInToolbarCouldBeVisible() {
        if (isTablet()) {
            return true;
        } else {
            String fragmentName = getVisibleFragment() != null ? getVisibleFragment().getClass().getSimpleName() : null;
            L.d("Button " + getFragmentsCount() + " " + fragmentName);
            if (getFragmentsCount() == 0 && isTasksFragmentActive()) {
                return true;
            } else if (getFragmentsCount() == 1 && isTaskDetailsActive()) {
                return true;
            } else if (getFragmentsCount() == 0 && isProjectsWithCompaniesActive()) {
                return true;
            } else if (isMainTaskFragmentActive()
                    && getFragmentsCount() == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * The add button shows when the current screen allows it and the user is either active or
     * matches isExternalOrNotActiveUser. The pane's button is shown whenever it exists.
     */
    public void showToolbar() {
        L.d("ADD show toolbar");
        mTitle.setPadding(0, 0, 0, 0);
        if (isRightImageViewInToolbarCouldBeVisible() &&
                (userStateController.isActionsAvailableForActiveUser() ||
                        userStateController.isExternalOrNotActiveUser())) {
            L.d("Button show");
            addTaskAndProjectsImageView.setVisibility(View.VISIBLE);
        } else {
            addTaskAndProjectsImageView.setVisibility(View.GONE);
        }
        View addTaskAndProjectsImageViewDetails = findViewById(R.id.addTaskAndProjectsImageViewDetails);
        if (addTaskAndProjectsImageViewDetails != null) {
            addTaskAndProjectsImageViewDetails.setVisibility(View.VISIBLE);
            findViewById(R.id.toolbarTitleDetails).setPadding(0, 0, 0, 0);
        }

    }

    /**
     * On a tablet the title and cancel icon go to the pane toolbar. On a phone the home indicator
     * becomes the cancel icon and the drawer is locked. Either way the save button is shown with
     * its 8dp margin.
     */
    private void setupNewTaskTitle() {
        Drawable unwrappedDrawableBigX = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                getResources().getDrawable(R.drawable.ic_big_cancel, null) :
                getResources().getDrawable(R.drawable.ic_big_cancel);
        Drawable wrappedDrawableBigX = DrawableCompat.wrap(unwrappedDrawableBigX);
        DrawableCompat.setTint(wrappedDrawableBigX, ContextCompat.getColor(this, R.color.white_color));
        if (isTablet()) {
            mToolbarTitleDetails.setText(getText(R.string.new_task));
            mToolbarBack.setImageResource(R.drawable.ic_big_cancel);
        } else {
            mTitle.setText(getText(R.string.new_task));
            setBackButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_big_cancel);
        }
        configureToolbarTablet(View.GONE, View.GONE, View.GONE, View.VISIBLE, 0, SAVE_BUTTON_RIGHT_MARGIN_IN_PX);
    }

    /**
     * This calls configureToolbar directly, so even on a tablet it changes the main toolbar, since
     * the filter always opens in the main container.
     */
    private void setupFilterTitle() {
        mTitle.setText(getText(R.string.filter));
        configureToolbar(View.VISIBLE, View.GONE, View.GONE, View.GONE, TOOLBAR_DEFAULT_TITLE_RIGHT_MARGIN_IN_PX, 0);
    }

    private void setupSortTitle() {
        mTitle.setText(getText(R.string.sort));
        configureToolbar(View.GONE, View.GONE, View.GONE, View.GONE, TOOLBAR_TITLE_RIGHT_MARGIN_IN_PX, 0);
    }

    private void setupOptionsTitle() {
        setupTitleIfTablet(-1);
        configureToolbarTablet(View.GONE, View.GONE, View.GONE, View.GONE, TOOLBAR_TITLE_RIGHT_MARGIN_IN_PX, 0);
    }

    private void setupProjectTitle() {
        mTitle.setText(getText(R.string.projects_group_title));
        setBackButtonEnabled(false);
        configureToolbarTablet(View.GONE, View.GONE, View.VISIBLE, View.GONE, TOOLBAR_DEFAULT_TITLE_RIGHT_MARGIN_IN_PX, 0);
    }

    /**
     * On a phone the title is set and the drawer locked first. The configureToolbarTablet call
     * after the if block runs for both layouts.
     */
    private void setupNewProjectTitle() {
        if (!isTablet()) {
            mTitle.setText(getText(R.string.new_project_title));
            configureToolbarTablet(View.GONE, View.GONE, View.GONE, View.VISIBLE, 0, SAVE_BUTTON_RIGHT_MARGIN_IN_PX);
            setBackButtonEnabled(true);
        }
        configureToolbarTablet(View.GONE, View.GONE, View.GONE, View.VISIBLE, 0, SAVE_BUTTON_RIGHT_MARGIN_IN_PX);
    }

    private void setupSelectUsersTitle(int title) {
        setupTitleIfTablet(title);
        configureToolbarTablet(View.GONE, View.GONE, View.GONE, View.GONE, TOOLBAR_TITLE_RIGHT_MARGIN_IN_PX, 0);
    }

    /**
     * -1 means an empty title. Tablets put it in the pane toolbar with a back arrow, and phones
     * put it in the main toolbar and switch to the back indicator.
     */
    private void setupTitleIfTablet(int title) {
        if (isTablet()) {
            setupTitle(title, mToolbarTitleDetails);
            mToolbarBack.setImageResource(R.drawable.ic_arrow_left_white);
        } else {
            setupTitle(title, mTitle);
            setBackButtonEnabled(true);
        }
    }

    private void setupTitle(int title, TextView textView) {
            textView.setText(title == -1 ? "" : getText(title));
    }

    /**
     * On a phone the add button turns into the options icon, matching its click handler, which
     * opens the options menu while details are present.
     */
    private void setupTaskDetailsTitle() {
        setupTitleIfTablet(-1);

        if (!isTablet()) {
            addTaskAndProjectsImageView.setImageResource(R.drawable.ic_options_menu);
        }
        configureToolbarTablet(View.GONE, View.GONE, View.VISIBLE, View.GONE, TOOLBAR_DEFAULT_TITLE_RIGHT_MARGIN_IN_PX, 0);
    }

    private void setupTaskUpdateTitle() {
        setupTitleIfTablet(-1);
        configureToolbarTablet(View.GONE, View.GONE, View.GONE, View.GONE, TOOLBAR_TITLE_RIGHT_MARGIN_IN_PX, 0);
    }

    private void setupPriorityOrStatusTitle(int title) {
        setupTitleIfTablet(title);
        configureToolbarTablet(View.GONE, View.GONE, View.GONE, View.GONE, TOOLBAR_TITLE_RIGHT_MARGIN_IN_PX, 0);
    }

    // Configures the details toolbar on tablets, the main toolbar otherwise
    private void configureToolbarTablet(int save, int rightSubtitle, int addTaskAndProjectsImage, int saveButton,
                                        int titleRightMargin, int saveButtonRightMargin) {
        // On tablets, rightSubtitle and both margins are ignored. The pane's add button changes
        // only for active users, and otherwise keeps whatever visibility it had.
        if (isTablet()) {
            mToolbarSaveDetails.setVisibility(save);
            mToolbarSaveDetails.setText(getText(R.string.save));
            if (userStateController.isActionsAvailableForActiveUser()) {
                mAddTaskAndProjectsImageViewDetails.setVisibility(addTaskAndProjectsImage);
            }
            mToolbarSaveButtonDetails.setVisibility(saveButton);
        } else {
            configureToolbar(save, rightSubtitle, addTaskAndProjectsImage, saveButton, titleRightMargin, saveButtonRightMargin);
        }
    }

    // Mobile
    private void configureToolbar(int save, int rightSubtitle, int addTaskAndProjectsImage, int saveButton, int titleRightMargin, int saveButtonRightMargin) {
        // The addTaskAndProjectsImage argument doesn't set the button's visibility. Visibility
        // comes from the active-user check and isRightImageViewInToolbarCouldBeVisible.
        mSave.setVisibility(save);
        dueSoonTextView.setVisibility(rightSubtitle);

        if (userStateController.isActionsAvailableForActiveUser() &&
                isRightImageViewInToolbarCouldBeVisible()) {
            L.d("Button visibility "+  addTaskAndProjectsImage);
            addTaskAndProjectsImageView.setVisibility(View.VISIBLE);
        } else {
            addTaskAndProjectsImageView.setVisibility(View.GONE);
        }

        this.saveButton.setVisibility(saveButton);
        setupRightMarginForToolbarView(titleRightMargin, mTitle);
        setupRightMarginForToolbarView(saveButtonRightMargin, this.saveButton);
    }

    /**
     * The cast needs the view's layout params to be LinearLayout.LayoutParams; any other parent
     * type throws ClassCastException. Left, top and bottom margins are reset to 0.
     */
    private void setupRightMarginForToolbarView(int margin, View view) {
        LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) view.getLayoutParams();
        titleParam.setMargins(0, 0, margin, 0);
        view.setLayoutParams(titleParam);
    }

    /**
     * This runs each time a due-date fragment view is created, so the save click is bound again to
     * the current picker instance.
     */
    private void setupDueDateTitle(SetDueDateFragment dueDateFragment) {
        configureToolbarTablet(View.VISIBLE, View.GONE, View.GONE, View.GONE, TOOLBAR_TITLE_RIGHT_MARGIN_IN_PX, 0);
        if (isTablet()) {
            setupTitleIfTablet(-1);
            saveDueDate(mToolbarSaveDetails, dueDateFragment);
        } else {
            setBackButtonEnabled(true);
            mTitle.setText("");
            saveDueDate(mSave, dueDateFragment);
        }
    }

    /**
     * The drawer is locked closed while the back arrow is shown. The arrow also appears during an
     * active search, but the lock follows only the argument.
     */
    public void setBackButtonEnabled(boolean enable) {
        //lock side menu if user click on task details, new task, task options
        // or custom toolbar for assign, set status, set priority etc.
        setMenuDrawerLocked(enable);
        getSupportActionBar().setHomeAsUpIndicator(enable || mFiltersComponent.isSearchActive() ? R.drawable.ic_arrow_left_white : R.drawable.ic_toggle);
    }

    private void setMenuDrawerLocked(boolean enable) {
        menuDrawerLayout.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * The first fragment in the manager's list that implements OnBackPressedListener handles back
     * alone, even if it is hidden. Otherwise, at the root a press closes an open drawer or leaves
     * the activity, an active search is ended, and a navigation step runs in all of these cases.
     */
    @Override
    public void onBackPressed() {
        OnBackPressedListener backPressListener = null;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnBackPressedListener) {
                backPressListener = (OnBackPressedListener) fragment;
                break;
            }
        }

        if (backPressListener != null) {
            backPressListener.onBackPressed();
        } else {
            if (getFragmentsCount() == 0 && !mFiltersComponent.isSearchActive()) {
                if (menuDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    menuDrawerLayout.closeDrawer(Gravity.LEFT);
                    menuDrawerLayout.closeDrawer(Gravity.START);
                }  else {
                    super.onBackPressed();
                }

            } else if (mFiltersComponent.isSearchActive()) {
                mFiltersComponent.finishSearch();
            }
            setupCurrentNavigationOptions();
        }
    }

    /**
     * Home at the root opens the drawer, or ends an active search. With screens stacked, a tablet
     * still opens the drawer, while a phone steps back one level.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                if (getFragmentsCount() < 1 && !mFiltersComponent.isSearchActive()) {
                    AndroidUtils.hideKeyboard(menuDrawerLayout);
                    menuDrawerLayout.openDrawer(menuNavigationView);
                    return true;
                } else if (mFiltersComponent.isSearchActive() && getFragmentsCount() < 1) {
                    mFiltersComponent.finishSearch();
                    return true;
                }
                if (isTablet()) {
                    menuDrawerLayout.openDrawer(menuNavigationView);
                    return true;
                }

                setupCurrentNavigationOptions();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The central back step. With more than one entry, the first open picker or overlay in the
     * listed order is popped and nothing else runs. If none matches, the code falls through to the
     * update form check. With one or no entries, sort, details, new project and filter are closed
     * as applicable. For example, a phone with details open and a pending refresh pops the details
     * and reloads the list.
     */
    public void setupCurrentNavigationOptions() {
        int size = getFragmentsCount();
        boolean needToRefreshTasksOnMainTaskActivity = false;
        if (size > 1) {
            if(finishSelectUserIfNeeded() ||
                    finishShowSetDueDateFragment() ||
                    finishCompletionFragmentIfNeeded() ||
                    finishUpdateTitleFragmentIfNeeded() ||
                    finishSelectListIfNeeded() ||
                    finishOptionFragmentIfNeeded()) return;
        } else {
            closeSortIfNeeded();
            if (isTaskDetailsActive()) {
                finishShowTaskDetails();
                if (updateTaskHelper.isNeedRefresh()) {
                    updateTaskHelper.setNeedRefresh(false);
                    needToRefreshTasksOnMainTaskActivity = true;
                }
            }
            finishNewProjectFragmentIfNeeded();

            // This runs on every shallow back step, not only when the filter screen is open.
            mFiltersComponent.restoreFilterObject();
            closeFilterIfNeeded();
        }

        // The comment and title go into the request without closing the form, and the flag is
        // cleared so the next back step can close it.
        if (clickComment) {
            mUpdateTaskFragment.setCommentForRequest();
            mUpdateTaskFragment.setTitleTaskForRequest();
            clickComment = false;
        } else {
            finishUpdateTaskFragment();
        }
        // Each step pops at most one stacked sub-task details screen, and only while the counter
        // is positive.
        if (clickSubtaskCount > 0 && closeLastTaskDetails()) {
            clickSubtaskCount--;
        }

        if (isTasksFragmentActive() && needToRefreshTasksOnMainTaskActivity) {
            mMainTasksFragment.refreshTasks();
        }
    }

    /**
     * Looks at the name of the top back stack entry and needs at least two entries.
     * replaceFragment names entries by tag, but landscapeConfigure adds with a null name, so the
     * first details entry in the pane never matches.
     */
    private boolean closeLastTaskDetails() {
        if (getSupportFragmentManager().getBackStackEntryCount() - 1 > 0) {
            String entryName = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager()
                    .getBackStackEntryCount() - 1).getName();
            if (entryName != null && entryName.equals(TaskDetailsFragment.class.getSimpleName())) {
                closeCurrentFragment();
                return true;
            }
        }
        return false;
    }


    /**
     * This counts back stack entries, not fragments. The list added with replace has no entry, so
     * the root screen counts as 0.
     */
    private int getFragmentsCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * popBackStack only queues a pop, so the entry count doesn't fall inside the loop. With 3
     * entries, 3 pops are queued, and they run at the next executePendingTransactions.
     */
    private void clearFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Search takes over the main area. Sort, filter and the pane are closed, and the back arrow is
     * shown so home ends the search.
     */
    @Override
    public void onStartSearch() {
        closeFilterIfNeeded();
        closeSortIfNeeded();
        setBackButtonEnabled(true);
        hideTabletFragment();
    }

    // Filter fragment listener
    @Override
    public void filter(FilterObject filterObject) {
        mMainTasksFragment.filterClick(filterObject);
    }

    /**
     * Does nothing if the filter is already open. Uses currentUser, so a user must have been
     * loaded. The save click closes the filter before applying it, and the filter is added over
     * the list, which is hidden.
     */
    @Override
    public void onFilterClick() {
        if (isFilterActive()) return;
        mFilterFragment = FilterFragment.newInstance(this, currentUser.isManager());
        mSave.setOnClickListener(v -> {
            closeFilterIfNeeded();
            mFilterFragment.onFilterSave();
        });
        String tag = mFilterFragment.getClass().getSimpleName();
        // The pane is closed first: its queued pop of every back stack entry then runs before the
        // filter is added, not after.
        hideTabletFragment();
        replaceFragment(R.id.fragmentContainer, mFilterFragment, mMainTasksFragment, tag);
        setupFilterTitle();
        mTitle.setText(getText(R.string.filter));
        mSave.setVisibility(View.VISIBLE);
        setBackButtonEnabled(true);
    }

    /**
     * Popped fragments are removed from the manager, so these tag checks turn false as soon as a
     * pop has executed.
     */
    public boolean isFilterActive() {
        String tag = FilterFragment.class.getSimpleName();
        return isFragmentInFragmentManager(tag);
    }

    /**
     * Pops the top entry on the assumption that the filter is on top, then restores the default
     * title and the filter label.
     */
    public void closeFilterIfNeeded() {
        if (isFilterActive()) {
            mSave.setVisibility(View.GONE);
            closeCurrentFragment();
            setBackButtonEnabled(false);
            setupDefaultTitle();
            mFiltersComponent.updateFilterTitle();
        }
    }

    /**
     * The preselected row is the filter's current priority, or none. The list is stacked over the
     * filter with showAll false, whereas the task update paths pass true.
     */
    public void showPriorityFragment() {
        setupPriorityOrStatusTitle(R.string.prior);
        Priority selectedPriority = (Priority) mFiltersComponent.getFilterObject().
                getPriorityFilterObjectItem().getFilterValue();
        String priorityName = selectedPriority != null ? selectedPriority.getDisplayValue() : null;
        showPriorityOrStatus(priorityName, Priority.getPrioritiesArray(getApplicationContext()),
                mFilterFragment, false);
    }

    public void showPriorityOrStatus(String selectedItem,
                                     ArrayList<SelectedItemAdapterDisplayValue> selectedItemAdapterDisplayValues,
                                     Fragment visibleFragment, boolean showAll) {
        replaceIsLandscape(SelectListFragment.newInstance(selectedItem, selectedItemAdapterDisplayValues, this, showAll),
                visibleFragment, getTagSelectListFragment());
    }

    public void showStatusFragment() {
        setupPriorityOrStatusTitle(R.string.stat);
        Status selectedStatus = (Status) mFiltersComponent.getFilterObject().
                getStatusFilterObjectItem().getFilterValue();
        String statusName = selectedStatus != null ? selectedStatus.getDisplayValue() : null;
        showPriorityOrStatus(statusName, Status.getStatusesArray(getApplicationContext()),
                mFilterFragment, false);
    }

    /**
     * The details container is looked up again first. A tablet shows the form in the pane, and a
     * phone stacks it over the project browser.
     */
    private void showNewProjectFragment() {
        NewProjectFragment newProjectFragment = new NewProjectFragment();
        mDetailsLayout = findViewById(R.id.fragmentContainerDetails);
        if (isTablet()) {
            landscapeConfigure(newProjectFragment, newProjectFragment.getClass().getSimpleName());
        } else {
            replaceFragment(R.id.fragmentContainer, newProjectFragment,
                    getFragmentByTag(ProjectsWithCompaniesFragment.class.getSimpleName()),
                    newProjectFragment.getClass().getSimpleName());
        }
        setupNewProjectTitle();
    }

    /**
     * Replaces the main container without a back stack entry. This removes the task list, so
     * isTasksFragmentActive becomes false.
     */
    private void showProjectsWithCompaniesFragment() {
        ProjectsWithCompaniesFragment projectsWithCompaniesFragment = new ProjectsWithCompaniesFragment();
        replaceFragment(R.id.fragmentContainer, projectsWithCompaniesFragment,
                projectsWithCompaniesFragment.getClass().getSimpleName());
        hideTabletFragment();
        setupProjectTitle();
    }

    private TaskDetailsFragment getTaskDetailsFragment() {
        return (TaskDetailsFragment) getFragmentByTag(TaskDetailsFragment.class.getSimpleName());
    }

    /**
     * Opens only when the details fragment has loaded its task. The menu then covers the details,
     * in the pane or in the main container.
     */
    private void showOptionsFragment() {
        TaskDetailsFragment taskDetailsFragment = getTaskDetailsFragment();
        if (taskDetailsFragment != null && taskDetailsFragment.getTaskModel() != null) {
            OptionsMenuFragment optionsMenuFragment = OptionsMenuFragment.newInstance(getTaskDetailsFragment()
                    .getTaskModel(), getTaskDetailsFragment().getCurrentUser());
            replaceIsLandscape(optionsMenuFragment, getTaskDetailsFragment(), optionsMenuFragment.getClass().getSimpleName());
        }
    }

    /**
     * The BaseTaskUpdate must be set before the completion fragment is created, because that
     * fragment reads it from the helper. The later setupTitleIfTablet call overrides the title
     * text set by setupDefaultTitle.
     */
    @Override
    public void onCompletionMenuPressed() {
        TaskDetailsFragment taskDetailsFragment = getTaskDetailsFragment();
        setupBaseTaskUpdate(ActionType.ACTION_TYPE_COMPLETION.getValue(), taskDetailsFragment.getTaskModel(),
                taskDetailsFragment.getCurrentUser());
        CompletionUpdateFragment completionUpdateFragment = CompletionUpdateFragment.newInstance(updateTaskHelper);
        replaceIsLandscape(completionUpdateFragment, taskDetailsFragment,
                completionUpdateFragment.getClass().getSimpleName());
        setupDefaultTitle();
        setupTitleIfTablet(R.string.completion_title);
    }

    @Override
    public void onUpdateDetailsMenuPressed() {
        TaskDetailsFragment taskDetailsFragment = getTaskDetailsFragment();
        onUpdateTaskClick(ActionType.ACTION_TYPE_UPDATE.getValue(), taskDetailsFragment.getTaskModel(),
                taskDetailsFragment.getCurrentUser());
    }

    /**
     * The three photo and video options only forward the matching AttachHelper code to the details
     * fragment.
     */
    @Override
    public void onTakePhotoMenuPressed() {
        getTaskDetailsFragment().onClickOptionsMenu(AttachHelper.OPEN_CAMERA);
    }

    @Override
    public void onChooseExistingPhotoMenuPressed() {
        getTaskDetailsFragment().onClickOptionsMenu(AttachHelper.OPEN_IMAGE_CHOOSER);
    }

    @Override
    public void onChooseExistingVideoMenuPressed() {
        getTaskDetailsFragment().onClickOptionsMenu(AttachHelper.OPEN_VIDEO_CHOOSER);
    }

    @Override
    public void onRefreshMenuPressed() {
        refreshTaskDetails();
    }

    /**
     * The title editor is stacked over the options menu, which is hidden, and the save click is
     * bound right away. The view-created callback binds it again.
     */
    @Override
    public void onUpdateTitleMenuPressed() {
        setupBaseTaskUpdate(ActionType.ACTION_TYPE_UPDATE_TITLE.getValue(), getTaskDetailsFragment().getTaskModel(),
                getTaskDetailsFragment().getCurrentUser());
        UpdateTitleFragment fragment = UpdateTitleFragment.newInstance(updateTaskHelper, this);
        replaceIsLandscape(fragment, getFragmentByTag(OptionsMenuFragment.class.getSimpleName()),
                fragment.getClass().getSimpleName());
        setUpdateTitleToolbar(fragment);
    }

    /**
     * Tablets bind the pane's save text and phones the main one. Each tap calls updateTaskTitle on
     * this fragment instance.
     */
    private void setUpdateTitleToolbar(UpdateTitleFragment fragment) {
        setupOptionsTitle();
        if (isTablet()) {
            mToolbarSaveDetails.setVisibility(View.VISIBLE);
            mToolbarSaveDetails.setOnClickListener(view -> fragment.updateTaskTitle());
        } else {
            mSave.setVisibility(View.VISIBLE);
            mSave.setOnClickListener(view -> fragment.updateTaskTitle());
        }
    }

    /**
     * After archiving, the details close and the list reloads.
     */
    @Override
    public void onArchivedTaskMenuPressed() {
        finishShowTaskDetails();
        mMainTasksFragment.refreshTasks();
    }

    /**
     * An update-type BaseTaskUpdate is built from the details task first, so the helper's getters
     * below read that task's dates, project, priority and status.
     */
    @Override
    public void onUpdateDueDateMenuPressed() {
        prepareSetupBaseTask();
        BaseTaskUpdate baseTaskUpdate = updateTaskHelper.getBaseTaskUpdate();
        onDueDateClick(baseTaskUpdate.getDueDate(), baseTaskUpdate.getStartDate());
    }

    @Override
    public void onUpdateProjectMenuPressed() {
        prepareSetupBaseTask();
        onProjectClick(updateTaskHelper.getProjectModelForProjectClick());
    }

    @Override
    public void onUpdatePriorityMenuPressed() {
        prepareSetupBaseTask();
        onPriorityClick(updateTaskHelper.getPriorityName());
    }

    @Override
    public void onUpdateStatusMenuPressed() {
        prepareSetupBaseTask();
        onStatusClick(updateTaskHelper.getStatusName());
    }

    /**
     * The new sub-task model is built from the details task's id and parent id. The form is
     * stacked over the details.
     */
    @Override
    public void onCreateSubTask() {
        TaskDetailsFragment taskDetailsFragment = getTaskDetailsFragment();
        mMainTasksFragment.resetSelectedItem();
        showUpdateTaskFragment(ActionType.ACTION_TYPE_NEW_SUB_TASK.getValue(), new TaskModel(taskDetailsFragment
                .getTaskModel().getId(), taskDetailsFragment.getTaskModel().getParentId()), currentUser,
                getTaskDetailsFragment());
    }

    @Override
    public void closeOptionFragment() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Always uses the update action type and the task and user held by the details fragment.
     */
    private void prepareSetupBaseTask() {
        TaskDetailsFragment taskDetailsFragment = getTaskDetailsFragment();
        setupBaseTaskUpdate(ActionType.ACTION_TYPE_UPDATE.getValue(),
                taskDetailsFragment.getTaskModel(), taskDetailsFragment.getCurrentUser());
    }


    public boolean isUpdateTitleFragmentActive() {
        String tag = UpdateTitleFragment.class.getSimpleName();
        return isFragmentInFragmentManager(tag);
    }

    public boolean finishUpdateTitleFragmentIfNeeded() {
        if (isUpdateTitleFragmentActive()) {
            finishUpdateTitleFragmentSaveChanges();
            return true;
        }

        return false;
    }

    public void finishUpdateTitleFragment() {
        closeCurrentFragment();
    }

    /**
     * If the edited text equals the original title, the screen closes at once; otherwise the
     * discard dialog asks first.
     */
    public void finishUpdateTitleFragmentSaveChanges() {
        TaskModel taskModel = updateTaskHelper.getBaseTaskUpdate().getTaskModel();
        if (taskModel.getTitle().equals(((UpdateTitleFragment) getFragmentByTag
                (UpdateTitleFragment.class.getSimpleName())).getTaskTitle())) {
            finishUpdateTitleFragment();
        } else {
            saveChangesAlertDialog();
        }
    }

    /**
     * Every call saves the project id, reloads the sort parameters and builds a new list fragment
     * from the filter component's view, filter and sort. It replaces the main container without a
     * back stack entry.
     */
    private void showTasksFragment(Integer projectId, Integer dueSoonParameter, Integer favoritesParameter) {
        SharedPreferencesUtils.saveCurrentProjectID(projectId);
        mFiltersComponent.retrieveSortParameters();
        mMainTasksFragment = MainTasksFragment.newInstance(mFiltersComponent.getView(),
                mFiltersComponent.getFilterObject(), mFiltersComponent.getSortModel(),
                projectId, dueSoonParameter, favoritesParameter, this, isShowHeader());
        replaceFragment(R.id.fragmentContainer, mMainTasksFragment, mMainTasksFragment.getClass().getSimpleName());
        setupDefaultTitle();
    }

    public boolean isTasksFragmentActive() {
        return isFragmentInFragmentManager(MainTasksFragment.class.getSimpleName());
    }

    private String getStringForTaskTitle() {
        return SharedPreferencesUtils.getCurrentTaskTitle() == null
                              ? getString(R.string.task)
                              : SharedPreferencesUtils.getCurrentTaskTitle();
    }

    public String getTagSelectListFragment() {
        return SelectListFragment.class.getSimpleName();
    }

    public boolean isSelectListFragment() {
        return isFragmentInFragmentManager(getTagSelectListFragment());
    }

    public boolean finishSelectListIfNeeded() {
        if (isSelectListFragment()) {
            finishSelectList();
            return true;
        }

        return false;
    }

    private boolean finishOptionFragmentIfNeeded() {
        if (isOptionFragmentActive()){
            closeCurrentFragment();
            return true;
        }

        return false;
    }

    /**
     * When the filter is present and no update form is, the filter title comes back. The filter
     * component is shown again before the picker is popped.
     */
    public void finishSelectList() {
        if (!isUpdateTaskFragmentActive()) {
            if (isFilterActive()) {
                setupFilterTitle();
            }
        }

        mFiltersComponent.setVisibility(View.VISIBLE);
        closeCurrentFragment();
    }

    /**
     * The preselected user is the filter's current assign-to or creator value. The picker always
     * goes into the main container, stacked over the given fragment.
     */
    public void showSelectUserFragment(boolean isAssignTo, Fragment visibleFragment, boolean isFilterAssignToButton) {
        String tagSelectUserFragment = SelectUserFragment.class.getSimpleName();
        Fragment fragment = isAssignTo
                ? SelectUserFragment.selectAssignToUserFragment((UserModel) mFiltersComponent.getFilterObject()
                .getAssignToFilterObjectItem().getFilterValue(), this, isFilterAssignToButton, null)
                : SelectUserFragment.selectCreatorUserFragment((UserModel) mFiltersComponent.getFilterObject()
                .getCreatorFilterObjectItem().getFilterValue(), this);
        replaceFragment(R.id.fragmentContainer, fragment, visibleFragment, tagSelectUserFragment);

        if (isFilterActive()) {
            setupSelectUsersTitle(R.string.users);
        }
    }

    public boolean isSelectUserActive() {
        return isFragmentInFragmentManager(SelectUserFragment.class.getSimpleName());
    }

    public boolean finishSelectUserIfNeeded() {
        if (isSelectUserActive()) {
            finishSelectUser();
            return true;
        }

        return false;
    }

    /**
     * After the pop, the title is restored for a filter or new project screen, unless an update
     * form is present.
     */
    public void finishSelectUser() {
        mFiltersComponent.setVisibility(View.VISIBLE);
        closeCurrentFragment();
        setupFragmentsTitle();
    }

    private void setupFragmentsTitle() {
        if (!isUpdateTaskFragmentActive()) {
            if (isFilterActive()) {
                setupFilterTitle();
            } else if (isNewProjectFragmentActive()) {
                setupNewProjectTitle();
            }
        }
    }

    @Override
    public void search(String query) {
        mMainTasksFragment.searchClick(query);
    }

    @Override
    public void onCloseButtonClick() {
        hideTabletFragment();
    }

    @Override
    public void filterFragmentOnOpenAssignToScreen() {
        setupFilterOnOpen(true);
    }

    @Override
    public void filterFragmentOnOpenCreatorScreen() {
        setupFilterOnOpen(false);
    }

    private void setupFilterOnOpen(boolean isAssignTo) {
        showSelectUserFragment(isAssignTo, mFilterFragment, false);
    }

    @Override
    public void filterFragmentOnOpenStatusScreen() {
        showStatusFragment();
    }

    @Override
    public void filterFragmentOnOpenPriorityScreen() {
        showPriorityFragment();
    }

    @Override
    public void filterFragmentOnClickRow() {
        mFiltersComponent.updateFilterTitle();
    }


    @Override
    public void filterFragmentOnClickCheckbox() {
        mFiltersComponent.updateFilterTitle();
    }

    @Override
    public void fragmentOnSelectedItemObject(SelectedItemAdapterDisplayValue object) {
        mFiltersComponent.onSelectedItemObject(object);
        finishSelectListIfNeeded();
        mFilterFragment.updateFilterFragmentAdapter();
    }

    /**
     * When both a filter and an update form are present, the filter takes the chosen user. For the
     * form, the user id becomes the owner id of the request model. In both cases the picker is
     * then closed.
     */
    @Override
    public void selectUserFragmentListenerOnSelectUserModel(UserModel userModel, SelectUserFragment
            selectUserFragment) {
        if (isFilterActive()) {
            mFiltersComponent.updateFilterByAssignedUser(userModel, selectUserFragment.isAssignToFragment());
            mFilterFragment.updateFilterFragmentAdapter();
            mFiltersComponent.updateFilterTitle();
        } else if (isUpdateTaskFragmentActive()) {
            updateTaskHelper.getBaseTaskUpdate().setUserModel(userModel);
            updateTaskHelper.getBaseTaskUpdate().getRequestTaskModel().setOwnerId(userModel.getId());
            mUpdateTaskFragment.showAssignToName();
        }
        finishSelectUserIfNeeded();
    }

    /**
     * The picker is closed first. The ids then go to the new project form if it is present,
     * otherwise to the update form.
     */
    @Override
    public void selectedEmailUsersIds(List<UserModel> userModelList) {
        finishSelectUserIfNeeded();
        if(isNewProjectFragmentActive()) {
            ((NewProjectFragment) getFragmentByTag(NewProjectFragment.class.getSimpleName())).setEmailsIds(userModelList);
        }else {
            mUpdateTaskFragment.setEmailsIds(userModelList);
        }
    }

    /**
     * Does nothing if sort is already open. The selection, pane, search and filter are cleared
     * before the sort screen is stacked over the list.
     */
    @Override
    public void onSortClick(SortModel currentSortModel, Boolean currentSortDirection) {
        if (isSortActive()) return;
        mMainTasksFragment.resetSelectedItem();
        hideTabletFragment();
        mFiltersComponent.updateSortTitle();
        mFiltersComponent.finishSearch();
        closeFilterIfNeeded();
        final SelectSortFragment sortFragment = SelectSortFragment.newInstance(currentSortModel, currentSortDirection);
        String tag = sortFragment.getClass().getSimpleName();
        replaceFragment(R.id.fragmentContainer, sortFragment, mMainTasksFragment, tag);
        setBackButtonEnabled(true);
        setupSortTitle();
    }

    public boolean isSortActive() {
        return isFragmentInFragmentManager(SelectSortFragment.class.getSimpleName());
    }

    /**
     * Pops the top entry on the assumption that sort is on top, then restores the default title
     * and the sort label.
     */
    public void closeSortIfNeeded() {
        if (isSortActive()) {
            closeCurrentFragment();
            setBackButtonEnabled(false);
            setupDefaultTitle();
            mFiltersComponent.updateSortTitle();
        }
    }

    /**
     * An empty query makes the list search for "", and the drawer toggle comes back.
     */
    @Override
    public void onFinishSearch() {
        screenLauncher.setIsSearchActive(false);
        setBackButtonEnabled(false);
        mMainTasksFragment.searchClick("");
    }

    @Override
    public void sort(SortModel sort, boolean isAscending) {
        closeSortIfNeeded();
        mMainTasksFragment.sortClick(sort.getId(), isAscending);
    }

    public boolean isFragmentInFragmentManager(String tagFragment) {
        return getFragmentByTag(tagFragment) != null;
    }

    private Fragment getFragmentByTag(String tagFragment) {
        return getSupportFragmentManager().findFragmentByTag(tagFragment);
    }

    /**
     * Scans from the most recently added fragment and returns the first visible one, or null if
     * none is visible.
     */
    public Fragment getVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    /**
     * Does nothing when the database has no current user, so earlier values stay in place.
     */
    public void loadCurrentUserFromDbInFilter() {
        L.d("UserDataManager "+ userDataManager.hashCode());
        UserModel user = userDataManager.getCurrentUser();
        if (user != null) {
            mFiltersComponent.updateFilterByUser(user);
            currentUser = user;
            userStateController.setUserModel(currentUser);
            setupMenuHeaderViewWithCurrentUser(currentUser);
        }
    }

    private void setupMenuHeaderViewWithCurrentUser(UserModel currentUser) {
        userEmailTextView.setText(currentUser.getEmail());
        userFullNameTextView.setText(currentUser.getDisplayName());
        // The avatar loads only when a URL is set; otherwise the image view keeps its layout
        // default.
        if (currentUser.getAvatarUrl() != null) {
            Glide.with(this)
                    .load(Uri.parse(currentUser.getAvatarUrl()))
                    .into(userIconImageView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        L.d("delete on Pause");
        SharedPreferencesUtils.saveIsAppBackgroundState(true);
    }

    /**
     * Cleanup mirrors onCreate. Subscriptions are dropped and the activity unregisters from
     * EventBus, so events no longer reach onEvent.
     */
    @Override
    public void onDestroy() {
        mFiltersComponent.onDestroy();
        PushNotificationManager.IS_REFRESH_TASKS = false;
        RxUtils.unsubscribeIfNotNull(subscriptions);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any EventBusEvent closes this screen. The work is posted to the main looper because EventBus
     * calls onEvent on the thread that posted the event.
     */
    public void onEvent(EventBusEvent event) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            ErrorHandler.cancelAlertDialogError();
            RealtimeRegisterHelper.getInstance().cancel();
            deleteFileFolder();
            finish();
        });
    }

    /**
     * The full model reload runs when the push flag is set or HomeActivity has not started.
     * Setting the HomeActivity flag afterwards means the second condition triggers only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (mMainTasksFragment != null) {
            mMainTasksFragment.setIsSimpleMode(screenLauncher.isSimpleModeWithoutDrawer());
        }
        SharedPreferencesUtils.saveIsAppBackgroundState(false);
        screenLauncher.onResume();
        if(loaderUserAndSortParametersHelper != null && (PushNotificationManager.IS_REFRESH_TASKS ||
                !HomeActivity.IS_STARTED_HOME_ACTIVITY)) {
            L.d("onResume " + PushNotificationManager.IS_REFRESH_TASKS);
            loaderUserAndSortParametersHelper.updateAllModelsInDb();
            HomeActivity.IS_STARTED_HOME_ACTIVITY = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isResumed = true;
        handleIntent(intent);
    }

    /**
     * Marks that the list needs a refresh unless the push payload is a refresh action, and then
     * passes the intent to ScreenLauncher.
     */
    private void handleIntent(Intent intent) {
        if (isNeedSetRefresh(intent)) {
            updateTaskHelper.setNeedRefresh(true);
        }
        screenLauncher.handleIntent(intent);
    }

    /**
     * An intent without a "data" extra always returns true. Only a payload whose action type
     * equals REFRESH_ACTION_TYPE returns false.
     */
    private boolean isNeedSetRefresh(Intent intent) {
        if (intent.hasExtra("data")) {
            String payload = intent.getStringExtra("data");
            if (new CustomGsonParser().getRemotePushPayloadFromJSON(payload).getPayloadActionType() == ScreenLauncher.REFRESH_ACTION_TYPE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both orientations refresh any details fragments after the menu rows are resized. Any other
     * orientation value skips the refresh.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        menuAdapter.updateMenuItemsHeight(CommonUtils.getCurrentWindowSize(getWindowManager()));
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                refreshTaskDetails();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                refreshTaskDetails();
                break;
        }
    }

    @Override
    public void onTaskClick(Integer taskId, String guid, Integer projectId) {
        showTaskDetailsFragment(taskId, guid, projectId);
    }

    private void showTaskDetailsFragment(Integer taskId, String guid, Integer projectId) {
        mFiltersComponent.hideKeyboard();
        TaskDetailsFragment taskDetailsFragment = TaskDetailsFragment.newInstance(taskId,
                guid, projectId, this, currentUser, this, this,
                updateTaskHelper);
        landscapeConfigure(taskDetailsFragment, taskDetailsFragment.getClass().getSimpleName());
    }

    /**
     * On a tablet this pops the top entry first, so a new pane screen replaces the previous one.
     * It then binds the pane toolbar and replaces the pane with the fragment. On a phone only task
     * details is handled here, stacked over the list; callers route other fragments themselves.
     */
    private void landscapeConfigure(final Fragment fragment, final String nameFragment) {
        mDetailsLayout = findViewById(R.id.fragmentContainerDetails);
        if (isTablet()) {
            screenLauncher.setIsTablet(true);
            closeCurrentFragment();
            mToolbarBack = findViewById(R.id.toolbarBack);
            mToolbarSaveDetails = findViewById(R.id.toolbarSaveDetails);
            mToolbarSaveButtonDetails = findViewById(R.id.saveButtonDetails);
            mAddTaskAndProjectsImageViewDetails = findViewById(R.id.addTaskAndProjectsImageViewDetails);
            mToolbarTitleDetails = findViewById(R.id.toolbarTitleDetails);
            mToolbarBack.setVisibility(View.VISIBLE);
            mLandToolbar = findViewById(R.id.toolbarDetails);
            mLandToolbar.setVisibility(View.VISIBLE);
            if (userStateController.isActionsAvailableForActiveUser()) {
                mAddTaskAndProjectsImageViewDetails.setVisibility(View.VISIBLE);
            }
            // With one entry left, back closes the whole pane first; the navigation step then runs
            // either way.
            mToolbarBack.setOnClickListener(v -> {
                if (getFragmentsCount() == 1) {
                    hideTabletFragment();
                }
                setupCurrentNavigationOptions();
            });
            mAddTaskAndProjectsImageViewDetails.setOnClickListener(v -> {
                showOptionsFragment();
            });
            if (fragment instanceof NewProjectFragment) {
                mToolbarTitleDetails.setText(getText(R.string.new_project_title));
                mToolbarBack.setImageResource(R.drawable.ic_big_cancel);
            } else {
                mToolbarTitleDetails.setText("");
                mToolbarSaveButtonDetails.setVisibility(View.GONE);
                mToolbarBack.setImageResource(R.drawable.ic_arrow_left_white);
            }
            //Save NewProject or Task Listener
            saveNewProjectOrTask(mToolbarSaveButtonDetails);
            // This entry has a null name and is committed without immediate execution, unlike
            // replaceFragment.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(mDetailsLayout.getId(), fragment, nameFragment)
                    .addToBackStack(null)
                    .commit();
        } else if (fragment instanceof TaskDetailsFragment) {
            replaceFragment(R.id.fragmentContainer, fragment, mMainTasksFragment, nameFragment);
        }
    }

    /**
     * Empties the pane, queues a pop of every back stack entry and clears mDetailsLayout, so
     * isTablet is false until the container is looked up again. This does nothing on a phone.
     */
    public void hideTabletFragment() {
        if (isTablet()) {
            mLandToolbar.setVisibility(View.INVISIBLE);
            AndroidUtils.hideKeyboard(mDetailsLayout);
            mDetailsLayout.removeAllViews();
            mDetailsLayout = null;
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            clickSubtaskCount = 0;
        }
    }

    public boolean isTaskDetailsActive() {
        return isFragmentInFragmentManager(TaskDetailsFragment.class.getSimpleName());
    }

    public boolean isProjectsWithCompaniesActive() {
        return isFragmentInFragmentManager(ProjectsWithCompaniesFragment.class.getSimpleName());
    }

    public boolean isMainTaskFragmentActive() {
        return isFragmentInFragmentManager(MainTasksFragment.class.getSimpleName());
    }

    /**
     * The pop runs immediately. If entries remain, the revealed screen is taken to be the parent
     * task's details and is refreshed.
     */
    private void finishShowTaskDetails() {
        if (isTaskDetailsActive()) {
            mMainTasksFragment.resetSelectedItem();
            getSupportFragmentManager().popBackStackImmediate();
            if(getFragmentsCount() == 0) {
                setupDefaultTitle();
                setBackButtonEnabled(false);
            } else {
                getTaskDetailsFragment().refreshTaskDetails();
                setBackButtonEnabled(true);
            }
        }
    }

    /**
     * Updates the favorite state of the loaded part of the list, if the list and its loader exist.
     */
    @Override
    public void onUpdate(Integer taskId, Integer isFavorite) {
        if (mMainTasksFragment != null && mMainTasksFragment.getLoaderTasksHelper() != null) {
            mMainTasksFragment.getLoaderTasksHelper().updateCurrentPartTasks
                    (taskId, isFavorite);
        }
    }

    @Override
    public void projectWithCompaniesFragmentOpenMainTaskFragmentWithProject(ProjectModel projectModel) {
        loaderUserAndSortParametersHelper.loadSettingsModel();
        prepareProjectWithCompaniesFragment(projectModel);
        hideTabletFragment();
        setToolbarState();
    }

    @Override
    public void projectWithCompaniesFragmentOpenMainTaskFragmentWithCompany(CompanyModel companyModel) {
        // The company's id and name are stored before the list is rebuilt, so the title and later
        // loads use the new company.
        SharedPreferencesUtils.saveCurrentCompanyID(companyModel.getId());
        SharedPreferencesUtils.saveCurrentTaskCompanyTitle(companyModel.getName());
        // Project id 0 is stored with the new company, and the saved filter (cleared by a company
        // switch) and the user are reloaded into the filter.
        SharedPreferencesUtils.saveCurrentProjectID(0);
        mFiltersComponent.retreiveFilterParameters();
        loadCurrentUserFromDbInFilter();
        showTasksFragment(0, null, null);
        hideTabletFragment();
        setToolbarState();
    }

    /**
     * The navigation step closes the new project form before the list opens with the new project.
     */
    @Override
    public void onSuccessCreateProject(ProjectModel model) {
        setupCurrentNavigationOptions();
        prepareProjectWithCompaniesFragment(model);

        hideTabletFragment();
        setBackButtonEnabled(false);
    }

    /**
     * Saves the project id and name, then rebuilds the list for that project.
     */
    private void prepareProjectWithCompaniesFragment(ProjectModel model) {
        SharedPreferencesUtils.saveCurrentProjectID(model.getId());
        SharedPreferencesUtils.saveCurrentTaskProjectTitle(model.getName());
        showTasksFragment(model.getId(), null, null);
    }

    /**
     * The picker is preselected with the new project's email ids and stacked over its form, in the
     * pane or in the main container.
     */
    @Override
    public void newProjectFragmentOpenUsersList() {
        NewProjectFragment newProjectFragment = (NewProjectFragment) getFragmentByTag(
                NewProjectFragment.class.getSimpleName());
        String tagSelectUserFragment = SelectUserFragment.class.getSimpleName();
        Fragment fragment = SelectUserFragment.selectUsersForProject(null, this, true,
                        newProjectFragment.getEmailsIds());
        replaceFragment(isTablet() ? mDetailsLayout.getId() : R.id.fragmentContainer, fragment,
                    newProjectFragment, tagSelectUserFragment);
        setupSelectUsersTitle(R.string.users);
    }

    /**
     * Adds the new fragment over the old one, hiding it, and names the back stack entry with the
     * tag. It executes at once, so tag checks right after the call already see it. For example,
     * onFilterClick's title setup finds the filter. Nothing happens while the activity is paused.
     */
    private void replaceFragment(int layoutId, Fragment newFragment, Fragment oldFragment, String tag) {
        if(isResumed) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (oldFragment != null) {
                transaction.hide(oldFragment);
            }

            transaction.add(layoutId, newFragment, tag)
                    .addToBackStack(tag).commitAllowingStateLoss();
            // Execute the committed transaction right away, unless pending transactions are already executing
            if (!isExecutedTransactions) {
                isExecutedTransactions = true;
                getSupportFragmentManager().executePendingTransactions();
                isExecutedTransactions = false;
            }
        }
    }

    /**
     * Replaces the container without a back stack entry, so back never returns to the previous
     * root screen.
     */
    private void replaceFragment(int layoutId, Fragment newFragment, String tag) {
        if(isResumed) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(layoutId, newFragment, tag).commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onFragmentFileClick(DownloadingFilesHelper downloadingFilesHelper) {
        downloadingFilesHelper.handlingFileOpening(this);
    }

    /**
     * Realtime updates stop first. HomeActivity is then started, and the stored user info and
     * downloaded files are removed.
     */
    private void logout() {
        RealtimeRegisterHelper.getInstance().cancel();
        LogoutUtils.startHomeActivity(this);
        LogoutUtils.deleteUserInfo();
        deleteFileFolder();

    }

    @Override
    public void onUpdateTaskClick(int type, TaskModel taskModel, UserModel currentUser) {
        showUpdateTaskFragment(type, taskModel, currentUser, getTaskDetailsFragment());
    }

    @Override
    public void onFavoriteClickSuccessUpdate() {
        prepareOnFavoriteClick(true);
    }

    @Override
    public void onFavoriteClickErrorUpdate() {
        prepareOnFavoriteClick(false);
    }

    /**
     * Only acts when an update form has been created. It sets the favorite result on the form and
     * refreshes any details.
     */
    private void prepareOnFavoriteClick(boolean isSuccessUpdate) {
        if (mUpdateTaskFragment != null) {
            mUpdateTaskFragment.setFavoriteTask(isSuccessUpdate);
            refreshTaskDetails();
        }
    }

    /**
     * The counter lets back steps pop stacked sub-task screens one at a time. Each sub-task
     * details screen is stacked over the current details under the same tag.
     */
    @Override
    public void onSubTaskClick(int taskId, String guid, int projectId) {
        clickSubtaskCount++;
        TaskDetailsFragment taskDetailsFragment = TaskDetailsFragment.newInstance(taskId,
                guid, projectId, this, currentUser, this, this,
                updateTaskHelper);
                replaceIsLandscape(taskDetailsFragment, getTaskDetailsFragment(),
                        taskDetailsFragment.getClass().getSimpleName());
    }

    /**
     * The helper state is set before the form is created. The form receives the currentUser field,
     * while the parameter goes into BaseTaskUpdate. Only a new task on a tablet opens in the pane
     * through landscapeConfigure; all other cases stack over the given fragment.
     */
    private void showUpdateTaskFragment(int type, TaskModel taskModel,
                                        UserModel currentUser, Fragment visibleFragment) {
        setupBaseTaskUpdate(type, taskModel, currentUser);
        mUpdateTaskFragment = UpdateTaskFragment.newInstance(updateTaskHelper, this, this.currentUser);
        String tagUpdateTaskFragment = UpdateTaskFragment.class.getSimpleName();
        mDetailsLayout = findViewById(R.id.fragmentContainerDetails);
        if (isTablet() && updateTaskHelper.isNewTaskCreation()) {
            landscapeConfigure(mUpdateTaskFragment, tagUpdateTaskFragment);
        } else {
            replaceIsLandscape(mUpdateTaskFragment, visibleFragment, tagUpdateTaskFragment);
        }
    }

    private void setupTaskUpdateTitleOrNewTaskTitle() {
        if (updateTaskHelper.isNewTaskCreation()) {
            setupNewTaskTitle();
        } else {
            setupTaskUpdateTitle();
        }
    }

    /**
     * fillRequestTaskModel must run after the base update is set. The request model it fills is
     * what checkIsTasks later compares with the task to detect edits.
     */
    private void setupBaseTaskUpdate(int actionType, TaskModel taskModel, UserModel currentUser) {
        BaseTaskUpdate baseTaskUpdate = new BaseTaskUpdate();
        baseTaskUpdate.setType(actionType);
        baseTaskUpdate.setTaskModel(taskModel);
        baseTaskUpdate.setUserModel(currentUser);
        updateTaskHelper.setBaseTaskUpdate(baseTaskUpdate);
        updateTaskHelper.fillRequestTaskModel();
    }

    public boolean isUpdateTaskFragmentActive() {
        return isFragmentInFragmentManager(UpdateTaskFragment.class.getSimpleName());
    }

    /**
     * Nothing happens unless the helper holds both a task and a request model and the update form
     * is present.
     */
    private void finishUpdateTaskFragment() {
        if (updateTaskHelper != null && updateTaskHelper.getBaseTaskUpdate() != null &&
                updateTaskHelper.getBaseTaskUpdate().getTaskModel() != null &&
                updateTaskHelper.getBaseTaskUpdate().getRequestTaskModel() != null &&
                isUpdateTaskFragmentActive()) {
            checkIsTasks();
        }
    }

    /**
     * Skipped while a user, list or due-date picker is on top. Otherwise a nonzero compareTo
     * between task and request asks before closing, and zero closes at once.
     */
    private void checkIsTasks() {
        if (!isSelectUserActive() && !isSelectListFragment() && !isSetDueDateFragmentActive()) {
            if (updateTaskHelper.getBaseTaskUpdate().getTaskModel().compareTo(updateTaskHelper
                    .getBaseTaskUpdate().getRequestTaskModel()) != 0) {
                saveChangesAlertDialog();
            } else {
                closeFragmentAndCheckState();
            }
        }
    }

    /**
     * Pops immediately. Once the stack is empty, the default title and drawer toggle return.
     */
    private void closeFragmentAndCheckState() {
        getSupportFragmentManager().popBackStackImmediate();
        setupDefaultTitleAndMenuIcon();
    }

    private void setupDefaultTitleAndMenuIcon() {
        if (getFragmentsCount() == 0) {
            setupDefaultTitle();
            setBackButtonEnabled(false);
        }
    }

    private boolean isOptionFragmentActive() {
        return isFragmentInFragmentManager(OptionsMenuFragment.class.getSimpleName());
    }

    /**
     * Pops whatever entry is on top, immediately, whichever fragment that is. Callers check the
     * expected fragment first.
     */
    private void closeCurrentFragment() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    private boolean isNewProjectFragmentActive() {
        return isFragmentInFragmentManager(NewProjectFragment.class.getSimpleName());
    }

    private void finishNewProjectFragmentIfNeeded() {
        if (isNewProjectFragmentActive()) {
            closeCurrentFragment();
            setupProjectTitle();
            hideTabletFragment();
        }
    }

    /**
     * The directory is deleted only when the stored path is non-empty, and the stored path is
     * cleared either way.
     */
    private void deleteFileFolder() {
        if (!SharedPreferencesUtils.getPathToFileFolder().equals("")) {
            FileUtils.deleteDirectory(new File(SharedPreferencesUtils.getPathToFileFolder()));
        }
        SharedPreferencesUtils.clearPathToFileFolder();
    }

    private boolean isCompletionActive() {
        return isFragmentInFragmentManager(CompletionUpdateFragment.class.getSimpleName());
    }

    private boolean finishCompletionFragmentIfNeeded() {
        if (isCompletionActive()) {
            closeCurrentFragment();
            return true;
        }

        return false;
    }

    /**
     * On a tablet this uses the pane container, so mDetailsLayout must have been looked up
     * already.
     */
    private void replaceIsLandscape(Fragment childFragment, Fragment parentFragment, String nameTagFragment) {
        replaceFragment(isTablet() ? mDetailsLayout.getId() : R.id.fragmentContainer,
                childFragment, parentFragment, nameTagFragment);
    }

    /**
     * The assign-to picker is stacked over the update form with the current assignee preselected.
     */
    @Override
    public void onAssignToClick(UserModel userModel) {
        AndroidUtils.hideKeyboard(menuDrawerLayout);
        String tagSelectUserFragment = SelectUserFragment.class.getSimpleName();
        setupSelectUsersTitle(R.string.assign_t);
        replaceIsLandscape(SelectUserFragment.selectAssignToUserFragment(userModel, this, false, null), mUpdateTaskFragment, tagSelectUserFragment);
    }

    /**
     * This picker is opened with its email-selection flag and the given user id, and stacked over
     * the update form.
     */
    @Override
    public void onEmailClick(String userId) {
        AndroidUtils.hideKeyboard(menuDrawerLayout);
        String tagSelectUserFragment = SelectUserFragment.class.getSimpleName();
        setupSelectUsersTitle(R.string.users);
        replaceIsLandscape(SelectUserFragment.selectAssignToUserFragment(null, this, true, userId),
                mUpdateTaskFragment, tagSelectUserFragment);
    }

    @Override
    public void onCommentClick(boolean isClickComment) {
        clickComment = isClickComment;
    }

    /**
     * The picker is popped first, so the check sees what lies beneath. Without an update form, the
     * helper reports to the details fragment and sends the change at once. With a form, only the
     * form is updated.
     */
    @Override
    public void onSelectedProject(ProjectModel projectModel) {
        AndroidUtils.hideKeyboard(menuDrawerLayout);
        closeCurrentFragment();
        if(!isUpdateTaskFragmentActive()) {
            updateTaskHelper.setHelperUpdateTaskListener(getTaskDetailsFragment());
            updateTaskHelper.setSelectedProject(projectModel);
            updateTaskFromMenuOptions();
            getTaskDetailsFragment().setSelectedProject(projectModel);
        }else {
            mUpdateTaskFragment.setSelectedProject(projectModel);
        }
    }

    /**
     * The project picker reuses SelectUserFragment. It hides the update form when one is present,
     * and otherwise hides nothing.
     */
    @Override
    public void onProjectClick(ProjectModel projectModel) {
        UpdateTaskFragment visibleFragment = isUpdateTaskFragmentActive() ? mUpdateTaskFragment : null;
        replaceIsLandscape(SelectUserFragment.selectProjectFragment(projectModel, this), visibleFragment,
                SelectUserFragment.class.getSimpleName());
        AndroidUtils.hideKeyboard(menuDrawerLayout);
        setupPriorityOrStatusTitle(R.string.project);
    }

    // Updating priority or status for all fragment except filter fragment
    @Override
    public void onSelectedUpdateItemObject(SelectedItemAdapterDisplayValue object) {
        // The picker is popped first, so isUpdateTaskFragmentActive reflects the screen beneath
        // it.
        closeCurrentFragment();
        if (object instanceof Priority) {
            if(!isUpdateTaskFragmentActive()) {
                updateTaskHelper.setHelperUpdateTaskListener(getTaskDetailsFragment());
                updateTaskHelper.setPriorityValue(this, object.getDisplayValue());
                updateTaskFromMenuOptions();
            }else {
                mUpdateTaskFragment.setPriorityValue(object.getDisplayValue());
            }
        } else if (object instanceof Status) {
            if(!isUpdateTaskFragmentActive()) {
                updateTaskHelper.setStatusValue(this, object.getDisplayValue());
                updateTaskHelper.setHelperUpdateTaskListener(getTaskDetailsFragment());
                updateTaskFromMenuOptions();
            }else {
                mUpdateTaskFragment.setStatusValue(object.getDisplayValue());
            }
        }
    }

    /**
     * The helper gets the current subscriptions, and a progress dialog stays up while the update
     * request runs.
     */
    private void updateTaskFromMenuOptions() {
        updateTaskHelper.setSubscriptions(subscriptions);
        ProgressDialogUtils.showProgressDialog(this, R.string.loading);
        updateTaskHelper.updateTask(this);
    }

    /**
     * The hidden fragment is the update form if present, else the options menu, else none.
     */
    @Override
    public void onPriorityClick(String priorityValue) {
        AndroidUtils.hideKeyboard(menuDrawerLayout);
        Fragment fragment = isUpdateTaskFragmentActive() ? mUpdateTaskFragment :
                isOptionFragmentActive() ? getFragmentByTag(OptionsMenuFragment.class.getSimpleName()) : null;
        showPriorityOrStatus(priorityValue, Priority.getPrioritiesArray(getApplicationContext()),
                fragment, true);
        setupPriorityOrStatusTitle(R.string.prior);
    }

    @Override
    public void onStatusClick(String statusValue) {
        AndroidUtils.hideKeyboard(menuDrawerLayout);
        Fragment visibleFragment = isUpdateTaskFragmentActive() ? mUpdateTaskFragment :
                isOptionFragmentActive() ? getFragmentByTag(OptionsMenuFragment.class.getSimpleName()) : null;
        showPriorityOrStatus(statusValue, Status.getStatusesArray(getApplicationContext()),
                visibleFragment, true);
        setupPriorityOrStatusTitle(R.string.stat);
    }

    /**
     * The due-date picker hides the update form or options menu, chosen the same way as for
     * priority and status.
     */
    @Override
    public void onDueDateClick(String dueDate, String startDate) {
        AndroidUtils.hideKeyboard(menuDrawerLayout);
        replaceIsLandscape(SetDueDateFragment.newInstance(dueDate, startDate), isUpdateTaskFragmentActive() ?
                        mUpdateTaskFragment : isOptionFragmentActive() ?
                        getFragmentByTag(OptionsMenuFragment.class.getSimpleName()) : null,
                        SetDueDateFragment.class.getSimpleName());
    }

    // mUpdateTaskFragment updated
    @Override
    public void onUpdateSuccess(int actionType, TaskModel taskModel) {
        // A new task closes its form, reloads and deselects the list, and closes the pane. Update
        // results skip this block.
        if (actionType != (ActionType.ACTION_TYPE_UPDATE.getValue())) {
            if(actionType == (ActionType.ACTION_TYPE_NEW_TASK.getValue())) {
                closeCurrentFragment();
                setupDefaultTitle();
                updateTaskHelper.setNeedRefresh(false);
                mMainTasksFragment.resetSelectedItem();
                mMainTasksFragment.refreshTasks();
                setBackButtonEnabled(false);
                hideTabletFragment();
            }
        }

        if (getTaskDetailsFragment() != null) {
            refreshTaskDetailsAndTasks();
        }

        // For any action except a new task, this pops the top entry while an update form is
        // present.
        if (isUpdateTaskFragmentActive() && actionType != (ActionType.ACTION_TYPE_NEW_TASK.getValue())) {
            finishUpdateTitleFragment();
        }
    }

    @Override
    public void onUpdateError(Throwable error) {
        // A null error shows nothing.
        if (error != null) {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshes every details fragment, including those hidden under stacked sub-task screens.
     */
    private void refreshTaskDetails() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskDetailsFragment) {
                ((TaskDetailsFragment) fragment).refreshTaskDetails();
            }
        }
    }
    @Override
    public void onCancelUpdateClick() {
        finishUpdateTaskFragment();
    }

    @Override
    public void onCheckBoxClick(Integer taskId, Integer isFavorite) {
        getTaskDetailsFragment().onFavoriteClick(taskId, isFavorite);
    }

    public boolean isSetDueDateFragmentActive() {
        return isFragmentInFragmentManager(SetDueDateFragment.class.getSimpleName());
    }

    private boolean finishShowSetDueDateFragment() {
        if (isSetDueDateFragmentActive()) {
            closeCurrentFragment();
            return true;
        }

        return false;
    }

    /**
     * Yes pops twice when an options menu is present, then restores the title once the stack is
     * empty. No just dismisses and leaves the form open.
     */
    private void saveChangesAlertDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.want_to_exit))
                .setCancelable(false)
                .setPositiveButton(getString(android.R.string.yes), (dialog, which) -> {
                    dialog.cancel();
                    if (isOptionFragmentActive()) {
                        closeCurrentFragment();
                    }
                    closeFragmentAndCheckState();
                })
                .setNegativeButton(getString(android.R.string.no), (dialog, which) -> dialog.cancel())
                .create().show();
    }

    private void wrongDueDateAlertDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getText(R.string.wrong_due_date).toString())
                .setCancelable(false)
                .setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
                    dialog.cancel();
                })
                .create().show();
    }

    /**
     * The list reloads only on tablets, where it stays visible beside the pane.
     */
    private void refreshTaskDetailsAndTasks() {
        refreshTaskDetails();
        if (isTablet()) {
            mMainTasksFragment.refreshTasks();
        }
    }

    @Override
    public void onFinishUpdateCompletion(TaskModel taskModel) {
        finishCompletionFragmentIfNeeded();
        refreshTaskDetailsAndTasks();
    }

    @Override
    public void onSuccessUpdateTitle(TaskModel taskModel) {
        finishUpdateTitleFragment();
        refreshTaskDetailsAndTasks();
    }

    @Override
    public void onErrorUpdateTitle(Throwable error) {
        Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelClick() {
        finishUpdateTitleFragmentSaveChanges();
    }

    /**
     * One listener serves both the main and the pane save button. A new project form wins over an
     * update form when both are present.
     */
    private void saveNewProjectOrTask(Button saveButton) {
        saveButton.setOnClickListener(v -> {
            if (isNewProjectFragmentActive()) {
                ((NewProjectFragment) getFragmentByTag(NewProjectFragment.class.getSimpleName()))
                        .saveButtonPressed();
            } else if (isUpdateTaskFragmentActive()) {
                mUpdateTaskFragment.createNewTask();
            }
        });
    }

    /**
     * An invalid date shows an alert and keeps the picker open. A valid date closes the picker and
     * then goes to the update form, or sends an update for the details task. A ParseException
     * stops the update after the picker has closed.
     */
    private void saveDueDate(TextView save, SetDueDateFragment dueDateFragment) {
        save.setOnClickListener(v -> {
            if(dueDateFragment.isValidDate()) {
                finishShowSetDueDateFragment();
                try {
                    if (isUpdateTaskFragmentActive()) {
                        mUpdateTaskFragment.setDueDate(dueDateFragment.getDueDate(),
                                dueDateFragment.getStartDate());
                    } else {
                        updateTaskHelper.setHelperUpdateTaskListener(getTaskDetailsFragment());
                        updateTaskHelper.setDueDate(dueDateFragment.getDueDate(),
                                dueDateFragment.getStartDate());
                        updateTaskFromMenuOptions();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                wrongDueDateAlertDialog();
            }
        });
    }

    @Override
    public void screenLauncherLogout() {
        logout();
    }

    @Override
    public void screenLauncherRefreshTask() {
        if(mMainTasksFragment != null) {
            mMainTasksFragment.refreshTasks();
        }
    }

    /**
     * clearFragments only queues the pops. showTasksFragment executes pending transactions, so the
     * pops run before the new list and the details are added.
     */
    @Override
    public void screenLauncherOpenTaskDetails(int taskId, int parentTaskId) {
        clearFragments();
        showTasksFragment(0, null, null);
        mMainTasksFragment.setSelectedTaskId(taskId);
        showTaskDetailsFragment(taskId, null, parentTaskId);
    }
}
