/*
 * Fills MainTasksFragment's injected fields from four providers. injectMembers first runs the
 * three BaseFragment_MembersInjector setters, then sets this class's repository and
 * listItemsProvider fields. Each static inject method assigns one field and can be called with a
 * ready object.
 */
package com.team.teamDoMobileApp.fragments;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.data.providers.DbItemsProvider;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainTasksFragment_MembersInjector implements MembersInjector<MainTasksFragment> {
    private final Provider<Repository> repositoryProvider;
    private final Provider<DbItemsProvider> listItemsProvider;
    private final Provider<BriteDatabase> dbProvider;
    private final Provider<UserDataManager> userDataManagerProvider;

    /**
     * The parameters come in a different order from the field declarations. create passes them
     * through in this same order, so callers must follow the parameter list.
     */
    public MainTasksFragment_MembersInjector(Provider<Repository> repositoryProvider, Provider<BriteDatabase> dbProvider, Provider<UserDataManager> userDataManagerProvider, Provider<DbItemsProvider> listItemsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.dbProvider = dbProvider;
        this.userDataManagerProvider = userDataManagerProvider;
        this.listItemsProvider = listItemsProvider;
    }

    public static MembersInjector<MainTasksFragment> create(Provider<Repository> repositoryProvider, Provider<BriteDatabase> dbProvider, Provider<UserDataManager> userDataManagerProvider, Provider<DbItemsProvider> listItemsProvider) {
        return new MainTasksFragment_MembersInjector(repositoryProvider, dbProvider, userDataManagerProvider, listItemsProvider);
    }

    @Override
    public void injectMembers(MainTasksFragment instance) {
        // repository is fetched twice, once for the base class and once for this class's own
        // field. The two are the same object only if the provider returns a single instance.
        BaseFragment_MembersInjector.injectRepository(instance, repositoryProvider.get());
        BaseFragment_MembersInjector.injectDb(instance, dbProvider.get());
        BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
        injectRepository(instance, repositoryProvider.get());
        injectListItemsProvider(instance, listItemsProvider.get());
    }

    public static void injectRepository(MainTasksFragment instance, Repository repository) {
        instance.repository = repository;
    }

    public static void injectListItemsProvider(MainTasksFragment instance, DbItemsProvider listItemsProvider) {
        instance.listItemsProvider = listItemsProvider;
    }
}
