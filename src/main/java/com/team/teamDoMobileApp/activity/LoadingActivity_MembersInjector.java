/*
 * Fills the three injected fields of LoadingActivity in one pass. injectMembers asks each provider
 * for a value and hands it to the matching static setter: the repository first, then the database,
 * then the user manager. The injector holds only the three providers fixed at construction. It
 * remembers nothing about the activities it has filled, so one instance can serve every
 * LoadingActivity created.
 */
package com.team.teamDoMobileApp.activity;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets LoadingActivity.repository, LoadingActivity.db and LoadingActivity.userDataManager from
 * their providers. onCreate starts the load right after injection, so all three must be filled
 * by then.
 */
public final class LoadingActivity_MembersInjector implements MembersInjector<LoadingActivity> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<BriteDatabase> dbProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  public LoadingActivity_MembersInjector(
      Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dbProvider = dbProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  /**
   * Factory with the same parameters as the constructor, listed in the order the setters run.
   */
  public static MembersInjector<LoadingActivity> create(
      Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    return new LoadingActivity_MembersInjector(
        repositoryProvider, dbProvider, userDataManagerProvider);
  }

  @Override
  public void injectMembers(LoadingActivity instance) {
    // The calls run in sequence. If a provider throws, the exception leaves injectMembers; fields
    // already set keep their values and the later ones stay null.
    injectRepository(instance, repositoryProvider.get());
    injectDb(instance, dbProvider.get());
    injectUserDataManager(instance, userDataManagerProvider.get());
  }

  /**
   * Static, so the fields can be set without an injector instance.
   */
  public static void injectRepository(LoadingActivity instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectDb(LoadingActivity instance, BriteDatabase db) {
    instance.db = db;
  }

  public static void injectUserDataManager(
      LoadingActivity instance, UserDataManager userDataManager) {
    instance.userDataManager = userDataManager;
  }
}
