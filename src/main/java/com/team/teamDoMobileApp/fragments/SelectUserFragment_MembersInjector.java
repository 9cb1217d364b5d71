/*
 * Fills a SelectUserFragment's injected fields from three providers, which are stored by the
 * constructor or create and queried only in injectMembers.
 */
package com.team.teamDoMobileApp.fragments;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectUserFragment_MembersInjector implements MembersInjector<SelectUserFragment> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<BriteDatabase> dbProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  public SelectUserFragment_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider, Provider<UserDataManager> userDataManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dbProvider = dbProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  public static MembersInjector<SelectUserFragment> create(
      Provider<Repository> repositoryProvider, Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    return new SelectUserFragment_MembersInjector(repositoryProvider, dbProvider, userDataManagerProvider);
  }

  /**
   * The fields handled by BaseFragment_MembersInjector are set first, then the fragment's own
   * repository, user data manager and database fields. Each of the three providers is asked twice,
   * once for each step, so whether the two steps share objects depends on how the providers are
   * bound.
   */
  @Override
  public void injectMembers(SelectUserFragment instance) {
    BaseFragment_MembersInjector.injectRepository(instance, repositoryProvider.get());
    BaseFragment_MembersInjector.injectDb(instance, dbProvider.get());
    BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectUserDataManager(instance, userDataManagerProvider.get());
    injectDb(instance, dbProvider.get());
  }

  /**
   * These static setters let other injection code set one field without building an injector.
   */
  public static void injectRepository(SelectUserFragment instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectUserDataManager(SelectUserFragment instance,
      UserDataManager userDataManager) {
    instance.userDataManager = userDataManager;
  }

  public static void injectDb(SelectUserFragment instance, BriteDatabase db) {
    instance.db = db;
  }
}
