/*
 * Fills BaseFragment's three @Inject fields from Dagger providers. injectMembers takes one value
 * from each provider, in the order repository, db, userDataManager, and assigns it through the
 * static inject methods. Subclass injectors call those same methods to fill the inherited fields.
 */
package com.team.teamDoMobileApp.fragments;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<BriteDatabase> dbProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  public BaseFragment_MembersInjector(
      Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dbProvider = dbProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    return new BaseFragment_MembersInjector(
        repositoryProvider, dbProvider, userDataManagerProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectRepository(instance, repositoryProvider.get());
    injectDb(instance, dbProvider.get());
    injectUserDataManager(instance, userDataManagerProvider.get());
  }

  /**
   * Writes the package-private field directly, which is why this class must sit in the same
   * package as BaseFragment.
   */
  public static void injectRepository(BaseFragment instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectDb(BaseFragment instance, BriteDatabase db) {
    instance.db = db;
  }

  public static void injectUserDataManager(
      BaseFragment instance, UserDataManager userDataManager) {
    instance.userDataManager = userDataManager;
  }
}
