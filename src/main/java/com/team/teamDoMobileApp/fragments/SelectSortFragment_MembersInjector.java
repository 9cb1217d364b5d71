/*
 * Fills a SelectSortFragment's injected fields from four providers: the fragment's own repository,
 * database and filters fields, plus the fields set through BaseFragment_MembersInjector. The
 * constructor and create only store the providers. Nothing is fetched until injectMembers runs,
 * and each call there asks its provider again.
 */
package com.team.teamDoMobileApp.fragments;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.components.FiltersComponent;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectSortFragment_MembersInjector implements MembersInjector<SelectSortFragment> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<BriteDatabase> dbProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  private final Provider<FiltersComponent> mFiltersComponentProvider;

  public SelectSortFragment_MembersInjector(
      Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider,
      Provider<FiltersComponent> mFiltersComponentProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dbProvider = dbProvider;
    this.userDataManagerProvider = userDataManagerProvider;
    this.mFiltersComponentProvider = mFiltersComponentProvider;
  }

  public static MembersInjector<SelectSortFragment> create(
      Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider,
      Provider<FiltersComponent> mFiltersComponentProvider) {
    return new SelectSortFragment_MembersInjector(repositoryProvider, dbProvider, userDataManagerProvider, mFiltersComponentProvider);
  }

  /**
   * The fields handled by BaseFragment_MembersInjector are set first, then the fragment's own. The
   * repository and database providers are each asked twice, so whether both fields share one
   * object depends on how those providers are bound. The user data provider feeds only the
   * BaseFragment_MembersInjector step.
   */
  @Override
  public void injectMembers(SelectSortFragment instance) {
    BaseFragment_MembersInjector.injectRepository(instance, repositoryProvider.get());
    BaseFragment_MembersInjector.injectDb(instance, dbProvider.get());
    BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectDb(instance, dbProvider.get());
    injectMFiltersComponent(instance, mFiltersComponentProvider.get());
  }

  /**
   * These static setters let other injection code set a single field without building an injector.
   */
  public static void injectRepository(SelectSortFragment instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectDb(SelectSortFragment instance, BriteDatabase db) {
    instance.db = db;
  }

  public static void injectMFiltersComponent(SelectSortFragment instance,
      FiltersComponent mFiltersComponent) {
    instance.mFiltersComponent = mFiltersComponent;
  }
}
