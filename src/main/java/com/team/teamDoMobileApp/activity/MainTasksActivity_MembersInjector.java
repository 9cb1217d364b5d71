/*
 * Fills four injected fields of a MainTasksActivity through a Dagger MembersInjector. One Provider
 * is held per dependency. injectMembers takes a value from each provider and passes it to the
 * matching static inject method, which writes the activity's field directly. Each static method
 * can also be called on its own to set a single field. The providers are asked again on every
 * injectMembers call, so whether the activity gets a shared or a fresh object depends on how each
 * provider is bound.
 */
package com.team.teamDoMobileApp.activity;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.components.FiltersComponent;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainTasksActivity_MembersInjector implements MembersInjector<MainTasksActivity> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<BriteDatabase> dbProvider;

  private final Provider<FiltersComponent> mFiltersComponentProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  public MainTasksActivity_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider, Provider<FiltersComponent> mFiltersComponentProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dbProvider = dbProvider;
    this.mFiltersComponentProvider = mFiltersComponentProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  public static MembersInjector<MainTasksActivity> create(Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider, Provider<FiltersComponent> mFiltersComponentProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    return new MainTasksActivity_MembersInjector(repositoryProvider, dbProvider, mFiltersComponentProvider, userDataManagerProvider);
  }

  @Override
  public void injectMembers(MainTasksActivity instance) {
    injectRepository(instance, repositoryProvider.get());
    injectDb(instance, dbProvider.get());
    injectMFiltersComponent(instance, mFiltersComponentProvider.get());
    injectUserDataManager(instance, userDataManagerProvider.get());
  }

  /**
   * The field is assigned directly from this class, so in the activity it must be visible within
   * the package rather than private.
   */
  public static void injectRepository(MainTasksActivity instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectDb(MainTasksActivity instance, BriteDatabase db) {
    instance.db = db;
  }

  public static void injectMFiltersComponent(MainTasksActivity instance,
      FiltersComponent mFiltersComponent) {
    instance.mFiltersComponent = mFiltersComponent;
  }

  public static void injectUserDataManager(MainTasksActivity instance,
      UserDataManager userDataManager) {
    instance.userDataManager = userDataManager;
  }
}
