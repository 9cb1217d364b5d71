/*
 * Builds and holds the app-wide object graph and fills the injected fields of activities,
 * fragments and the application. Builder.build checks that an AppModule was supplied, falls back
 * to a default DbModule, and then calls the private constructor, whose initialize step wires every
 * provider. Each provider is wrapped in DoubleCheck, so its first get() creates the object and
 * every later get() returns that same object for the life of this component. The public inject
 * overloads pass the target to private helpers, which hand provider values to each type's
 * members-injector calls. plus() opens an inner per-activity component that reuses these providers
 * and adds its own.
 */
package com.team.teamDoMobileApp.injector.components;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;
import com.team.teamDoMobileApp.TeamDoApplication;
import com.team.teamDoMobileApp.TeamDoApplication_MembersInjector;
import com.team.teamDoMobileApp.activity.GoogleActivity;
import com.team.teamDoMobileApp.activity.GoogleActivity_MembersInjector;
import com.team.teamDoMobileApp.activity.HomeActivity;
import com.team.teamDoMobileApp.activity.HomeActivity_MembersInjector;
import com.team.teamDoMobileApp.activity.LoadingActivity;
import com.team.teamDoMobileApp.activity.LoadingActivity_MembersInjector;
import com.team.teamDoMobileApp.activity.LoginActivity;
import com.team.teamDoMobileApp.activity.LoginActivity_MembersInjector;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.activity.MainTasksActivity_MembersInjector;
import com.team.teamDoMobileApp.activity.SignUpActivity;
import com.team.teamDoMobileApp.activity.SignUpActivity_MembersInjector;
import com.team.teamDoMobileApp.activity.WelcomeVideoActivity;
import com.team.teamDoMobileApp.activity.WelcomeVideoActivity_MembersInjector;
import com.team.teamDoMobileApp.components.FiltersComponent;
import com.team.teamDoMobileApp.components.FiltersComponent_Factory;
import com.team.teamDoMobileApp.data.providers.DbItemsProvider;
import com.team.teamDoMobileApp.data.providers.DbItemsProvider_Factory;
import com.team.teamDoMobileApp.db.DbModule;
import com.team.teamDoMobileApp.db.DbModule_ProvideDatabaseFactory;
import com.team.teamDoMobileApp.db.DbModule_ProvideOpenHelperFactory;
import com.team.teamDoMobileApp.db.DbModule_ProvideSqlBriteFactory;
import com.team.teamDoMobileApp.fragments.BaseFragment_MembersInjector;
import com.team.teamDoMobileApp.fragments.CompletionUpdateFragment;
import com.team.teamDoMobileApp.fragments.CompletionUpdateFragment_MembersInjector;
import com.team.teamDoMobileApp.fragments.FilterFragment;
import com.team.teamDoMobileApp.fragments.FilterFragment_MembersInjector;
import com.team.teamDoMobileApp.fragments.MainTasksFragment;
import com.team.teamDoMobileApp.fragments.MainTasksFragment_MembersInjector;
import com.team.teamDoMobileApp.fragments.NewProjectFragment;
import com.team.teamDoMobileApp.fragments.NewProjectFragment_MembersInjector;
import com.team.teamDoMobileApp.fragments.OptionsMenuFragment;
import com.team.teamDoMobileApp.fragments.OptionsMenuFragment_MembersInjector;
import com.team.teamDoMobileApp.fragments.ProjectsWithCompaniesFragment;
import com.team.teamDoMobileApp.fragments.ProjectsWithCompaniesFragment_MembersInjector;
import com.team.teamDoMobileApp.fragments.SelectSortFragment;
import com.team.teamDoMobileApp.fragments.SelectSortFragment_MembersInjector;
import com.team.teamDoMobileApp.fragments.SelectUserFragment;
import com.team.teamDoMobileApp.fragments.SelectUserFragment_MembersInjector;
import com.team.teamDoMobileApp.fragments.TaskDetailsFragment;
import com.team.teamDoMobileApp.fragments.TaskDetailsFragment_MembersInjector;
import com.team.teamDoMobileApp.fragments.UpdateTaskFragment;
import com.team.teamDoMobileApp.fragments.UpdateTaskFragment_MembersInjector;
import com.team.teamDoMobileApp.fragments.UpdateTitleFragment;
import com.team.teamDoMobileApp.fragments.UpdateTitleFragment_MembersInjector;
import com.team.teamDoMobileApp.helper.AttachHelper;
import com.team.teamDoMobileApp.helper.AttachHelper_Factory;
import com.team.teamDoMobileApp.helpers.SettingsExternalInfoManager;
import com.team.teamDoMobileApp.helpers.SettingsExternalInfoManager_Factory;
import com.team.teamDoMobileApp.injector.AppModule;
import com.team.teamDoMobileApp.injector.AppModule_ProvideApplicationFactory;
import com.team.teamDoMobileApp.injector.AppModule_ProvideDataRepositoryFactory;
import com.team.teamDoMobileApp.injector.modules.BaseActivityModule_ProvideActivityFactory;
import com.team.teamDoMobileApp.injector.modules.MainTasksActivityModule;
import com.team.teamDoMobileApp.managers.CommonFilesProgressManager_Factory;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.managers.UserDataManager_Factory;
import com.team.teamDoMobileApp.retrofit.AmazonRestRepository;
import com.team.teamDoMobileApp.retrofit.AmazonRestRepository_Factory;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.retrofit.RestRepository_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements AppComponent; the provider fields below are also read directly by the inner
 * MainTasksActivityComponentImpl, so both levels share the same database, repository and manager
 * objects.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Every provider field is null until initialize runs, and is assigned exactly once there.
     */
    private Provider<SQLiteOpenHelper> provideOpenHelperProvider;

    private Provider<BriteDatabase> provideDatabaseProvider;

    private Provider<UserDataManager> userDataManagerProvider;

    private Provider<DbItemsProvider> dbItemsProvider;

    private Provider<SettingsExternalInfoManager> settingsExternalInfoManagerProvider;

    private Provider<AmazonRestRepository> amazonRestRepositoryProvider;

    private Provider<Repository> provideDataRepositoryProvider;

    private Provider<SqlBrite> provideSqlBriteProvider;

    /**
     * Feeds the open helper below and, through the inner component, each FiltersComponent, so both
     * receive the same Context.
     */
    private Provider<Context> provideApplicationProvider;

    /**
     * Only reachable through Builder.build, which guarantees appModule is non-null and dbModule is
     * set before initialize reads them.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order matters because factories capture the provider objects passed to them:
     * provideApplicationProvider must exist before the open helper provider, and the SqlBrite and
     * open helper providers before provideDatabaseProvider, which then feeds the user data manager
     * and items provider. Passing a provider before it is assigned would hand the factory a null.
     */
    private void initialize(final Builder builder) {
        // The repository comes from AppModule, given a factory for the REST repository; the
        // settings manager below depends on this provider, so it has to be created first.
        this.provideDataRepositoryProvider =
            DoubleCheck.provider(
                AppModule_ProvideDataRepositoryFactory.create(
                    builder.appModule, RestRepository_Factory.create()));
        this.provideSqlBriteProvider =
            DoubleCheck.provider(DbModule_ProvideSqlBriteFactory.create(builder.dbModule));
        this.provideApplicationProvider =
            DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
        // Opening the database needs the application Context, which is why this step follows
        // provideApplicationProvider.
        this.provideOpenHelperProvider =
            DoubleCheck.provider(
                DbModule_ProvideOpenHelperFactory.create(
                    builder.dbModule, provideApplicationProvider));
        // One BriteDatabase, built from the SqlBrite instance and the open helper, is shared by
        // every target that receives a db field.
        this.provideDatabaseProvider =
            DoubleCheck.provider(
                DbModule_ProvideDatabaseFactory.create(
                    builder.dbModule, provideSqlBriteProvider, provideOpenHelperProvider));
        // Both managers read through the shared BriteDatabase provider, so neither can be created
        // before the database provider exists.
        this.userDataManagerProvider =
            DoubleCheck.provider(UserDataManager_Factory.create(provideDatabaseProvider));
        this.dbItemsProvider =
            DoubleCheck.provider(DbItemsProvider_Factory.create(provideDatabaseProvider));

        this.settingsExternalInfoManagerProvider =
            DoubleCheck.provider(
                SettingsExternalInfoManager_Factory.create(provideDataRepositoryProvider));
        // Has no dependencies here and is read only by the fragments injected through the inner
        // component.
        this.amazonRestRepositoryProvider =
            DoubleCheck.provider(AmazonRestRepository_Factory.create());
    }

    /**
     * Each overload is chosen by the static type of its argument and simply delegates to the
     * matching private helper, ignoring the returned instance.
     */
    @Override
    public void inject(LoginActivity loginActivity) {
        injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(SignUpActivity signUpActivity) {
        injectSignUpActivity(signUpActivity);
    }

    @Override
    public void inject(GoogleActivity googleActivity) {
        injectGoogleActivity(googleActivity);
    }

    @Override
    public void inject(MainTasksFragment mainTasksFragment) {
        injectMainTasksFragment(mainTasksFragment);
    }

    @Override
    public void inject(WelcomeVideoActivity welcomeVideoActivity) {
        injectWelcomeVideoActivity(welcomeVideoActivity);
    }

    @Override
    public void inject(SelectUserFragment selectUserFragment) {
        injectSelectUserFragment(selectUserFragment);
    }

    @Override
    public void inject(LoadingActivity loadingActivity) {
        injectLoadingActivity(loadingActivity);
    }

    @Override
    public void inject(TeamDoApplication teamDoApplication) {
        injectTeamDoApplication(teamDoApplication);
    }

    @Override
    public void inject(ProjectsWithCompaniesFragment projectsWithCompaniesFragment) {
        injectProjectsWithCompaniesFragment(projectsWithCompaniesFragment);
    }

    @Override
    public void inject(NewProjectFragment newProjectFragment) {
        injectNewProjectFragment(newProjectFragment);
    }

    @Override
    public void inject(CompletionUpdateFragment completionUpdateFragment) {
        injectCompletionUpdateFragment(completionUpdateFragment);
    }

    @Override
    public void inject(UpdateTitleFragment updateTitleFragment) {
        injectUpdateTitleFragment(updateTitleFragment);
    }

    @Override
    public void inject(OptionsMenuFragment optionsMenuFragment) {
        injectOptionsMenuFragment(optionsMenuFragment);
    }

    @Override
    public void inject(HomeActivity homeActivity) {
        injectHomeActivity(homeActivity);
    }

    /**
     * Each call creates a separate inner component with its own FiltersComponent and Activity
     * providers, while still sharing this component's singletons. A null module is rejected by the
     * checkNotNull in the inner initialize.
     */
    @Override
    public MainTasksActivityComponent plus(MainTasksActivityModule mainTasksActivityModule) {
        return new MainTasksActivityComponentImpl(mainTasksActivityModule);
    }

    /**
     * The helpers return the instance they were given; the public inject methods ignore that
     * return value.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
        LoginActivity_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        return instance;
    }

    private SignUpActivity injectSignUpActivity(SignUpActivity instance) {
        SignUpActivity_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        return instance;
    }

    private GoogleActivity injectGoogleActivity(GoogleActivity instance) {
        GoogleActivity_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        return instance;
    }

    /**
     * Fields declared on the fragment base type are injected first, then the fragment's own
     * fields. The repository is passed twice, but both calls get the same object because the
     * provider is double-checked.
     */
    private MainTasksFragment injectMainTasksFragment(MainTasksFragment instance) {
        BaseFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        BaseFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
        BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
        MainTasksFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        MainTasksFragment_MembersInjector.injectListItemsProvider(instance, dbItemsProvider.get());
        return instance;
    }

    /**
     * Receives only the settings manager; the first get() anywhere also forces creation of the
     * repository it depends on.
     */
    private WelcomeVideoActivity injectWelcomeVideoActivity(WelcomeVideoActivity instance) {
        WelcomeVideoActivity_MembersInjector.injectSettingsExternalInfoManager(
                instance, settingsExternalInfoManagerProvider.get());
        return instance;
    }

    /**
     * The same three shared objects are given both to the base-type fields and again to this
     * fragment's own repository, user data manager and db fields.
     */
    private SelectUserFragment injectSelectUserFragment(SelectUserFragment instance) {
        BaseFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        BaseFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
        BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
        SelectUserFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        SelectUserFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
        SelectUserFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
        return instance;
    }

    private LoadingActivity injectLoadingActivity(LoadingActivity instance) {
        LoadingActivity_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        LoadingActivity_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
        LoadingActivity_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
        return instance;
    }

    /**
     * The application gets the same settings manager instance as WelcomeVideoActivity, whichever
     * of the two is injected first.
     */
    private TeamDoApplication injectTeamDoApplication(TeamDoApplication instance) {
        TeamDoApplication_MembersInjector.injectSettingsExternalInfoManager(
                instance, settingsExternalInfoManagerProvider.get());
        return instance;
    }

    /**
     * Receives the database through injectBriteDatabase as well as the base db field; both refer
     * to the one BriteDatabase instance.
     */
    private ProjectsWithCompaniesFragment injectProjectsWithCompaniesFragment(
            ProjectsWithCompaniesFragment instance) {
        BaseFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        BaseFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
        BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
        ProjectsWithCompaniesFragment_MembersInjector.injectRepository(
                instance, provideDataRepositoryProvider.get());
        ProjectsWithCompaniesFragment_MembersInjector.injectBriteDatabase(instance, provideDatabaseProvider.get());
        ProjectsWithCompaniesFragment_MembersInjector.injectUserDataManager(
                instance, userDataManagerProvider.get());
        return instance;
    }

    /**
     * Same pattern as the other fragments: base fields first, then this fragment's repository,
     * user data manager and db.
     */
    private NewProjectFragment injectNewProjectFragment(NewProjectFragment instance) {
        BaseFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        BaseFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
        BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
        NewProjectFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        NewProjectFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
        NewProjectFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
        return instance;
    }

    /**
     * Only the repository is added on top of the base fields.
     */
    private CompletionUpdateFragment injectCompletionUpdateFragment(CompletionUpdateFragment instance) {
        BaseFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        BaseFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
        BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
        CompletionUpdateFragment_MembersInjector.injectRepository(
                instance, provideDataRepositoryProvider.get());
        return instance;
    }

    private UpdateTitleFragment injectUpdateTitleFragment(UpdateTitleFragment instance) {
        BaseFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        BaseFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
        BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
        UpdateTitleFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        return instance;
    }

    private OptionsMenuFragment injectOptionsMenuFragment(OptionsMenuFragment instance) {
        BaseFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
        BaseFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
        BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
        OptionsMenuFragment_MembersInjector.injectRepository(
                instance, provideDataRepositoryProvider.get());
        return instance;
    }

    /**
     * Receives the database and user data manager but no repository.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
        HomeActivity_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
        HomeActivity_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
        return instance;
    }

    /**
     * Collects the modules for build(); appModule is required, while dbModule is optional.
     */
    public static final class Builder {
        private AppModule appModule;

        private DbModule dbModule;

        private Builder() {}

        /**
         * Throws IllegalStateException when appModule was never set, and creates a default
         * DbModule when none was given. Calling build twice yields two independent components,
         * each with its own singletons, although they share the same module objects.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (dbModule == null) {
                this.dbModule = new DbModule();
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Preconditions.checkNotNull rejects a null module at this call rather than deferring the
         * failure to build().
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Overrides the default DbModule that build() would otherwise create.
         */
        public Builder dbModule(DbModule dbModule) {
            this.dbModule = Preconditions.checkNotNull(dbModule);
            return this;
        }
    }

    /**
     * Non-static inner class, so it reads the outer component's providers through
     * DaggerAppComponent.this and shares their single instances.
     */
    private final class MainTasksActivityComponentImpl implements MainTasksActivityComponent {
        /**
         * Scoped to this inner instance, so targets injected through one instance share a
         * FiltersComponent, while another instance from plus() gets a different one.
         */
        private Provider<FiltersComponent> filtersComponentProvider;

        private Provider<Activity> provideActivityProvider;

        /**
         * Kept so the Activity provider can be created from it after the null check.
         */
        private MainTasksActivityModule mainTasksActivityModule;

        private MainTasksActivityComponentImpl(MainTasksActivityModule mainTasksActivityModule) {
            initialize(mainTasksActivityModule);
        }

        /**
         * Not cached: every call creates a fresh AttachHelper, although each one is given the same
         * Activity from the double-checked provider.
         */
        private AttachHelper getAttachHelper() {
            return AttachHelper_Factory.newAttachHelper(provideActivityProvider.get());
        }

        /**
         * The module is null-checked before the Activity provider is built from it; the filters
         * provider uses only the outer application Context.
         */
        private void initialize(final MainTasksActivityModule mainTasksActivityModule) {
            this.filtersComponentProvider =
                    DoubleCheck.provider(FiltersComponent_Factory.create(DaggerAppComponent.this.provideApplicationProvider));
            this.mainTasksActivityModule = Preconditions.checkNotNull(mainTasksActivityModule);
            this.provideActivityProvider =
                    DoubleCheck.provider(BaseActivityModule_ProvideActivityFactory.create(this.mainTasksActivityModule));
        }

        @Override
        public void inject(MainTasksActivity mainTasksActivity) {
            injectMainTasksActivity(mainTasksActivity);
        }

        @Override
        public void inject(UpdateTaskFragment updateTaskFragment) {
            injectUpdateTaskFragment(updateTaskFragment);
        }

        @Override
        public void inject(TaskDetailsFragment taskDetailsFragment) {
            injectTaskDetailsFragment(taskDetailsFragment);
        }

        @Override
        public void inject(SelectSortFragment selectSortFragment) {
            injectSelectSortFragment(selectSortFragment);
        }

        @Override
        public void inject(FilterFragment filterFragment) {
            injectFilterFragment(filterFragment);
        }

        /**
         * Mixes the outer singletons with this inner component's FiltersComponent.
         */
        private MainTasksActivity injectMainTasksActivity(MainTasksActivity instance) {
            MainTasksActivity_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
            MainTasksActivity_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
            MainTasksActivity_MembersInjector.injectMFiltersComponent(instance, filtersComponentProvider.get());
            MainTasksActivity_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
            return instance;
        }

        /**
         * Each injection receives its own AttachHelper and its own CommonFilesProgressManager,
         * since neither is kept in a provider.
         */
        private UpdateTaskFragment injectUpdateTaskFragment(UpdateTaskFragment instance) {
            BaseFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
            BaseFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
            BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
            UpdateTaskFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
            UpdateTaskFragment_MembersInjector.injectAmazonRepository(instance, amazonRestRepositoryProvider.get());
            UpdateTaskFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
            UpdateTaskFragment_MembersInjector.injectListItemsProvider(instance, dbItemsProvider.get());
            UpdateTaskFragment_MembersInjector.injectMAttachHelper(instance, getAttachHelper());
            UpdateTaskFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
            UpdateTaskFragment_MembersInjector.injectCommonFilesProgressManager(
                    instance, CommonFilesProgressManager_Factory.newCommonFilesProgressManager());
            return instance;
        }

        /**
         * Same pattern as UpdateTaskFragment, except the items provider goes through
         * injectProvider.
         */
        private TaskDetailsFragment injectTaskDetailsFragment(TaskDetailsFragment instance) {
            BaseFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
            BaseFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
            BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
            TaskDetailsFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
            TaskDetailsFragment_MembersInjector.injectAmazonRepository(instance, amazonRestRepositoryProvider.get());
            TaskDetailsFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
            TaskDetailsFragment_MembersInjector.injectProvider(instance, dbItemsProvider.get());
            TaskDetailsFragment_MembersInjector.injectMAttachHelper(instance, getAttachHelper());
            TaskDetailsFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
            TaskDetailsFragment_MembersInjector.injectCommonFilesProgressManager(
                    instance, CommonFilesProgressManager_Factory.newCommonFilesProgressManager());
            return instance;
        }

        /**
         * Shares the FiltersComponent with MainTasksActivity and FilterFragment when they are
         * injected through the same inner instance.
         */
        private SelectSortFragment injectSelectSortFragment(SelectSortFragment instance) {
            BaseFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
            BaseFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
            BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
            SelectSortFragment_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
            SelectSortFragment_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
            SelectSortFragment_MembersInjector.injectMFiltersComponent(instance, filtersComponentProvider.get());
            return instance;
        }

        /**
         * Receives only the scoped FiltersComponent.
         */
        private FilterFragment injectFilterFragment(FilterFragment instance) {
            FilterFragment_MembersInjector.injectMFiltersComponent(instance, filtersComponentProvider.get());
            return instance;
        }
    }
}
