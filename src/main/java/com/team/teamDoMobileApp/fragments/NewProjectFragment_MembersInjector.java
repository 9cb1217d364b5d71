/*
 * Sets NewProjectFragment's injected fields from three providers. injectMembers first hands values
 * to BaseFragment_MembersInjector for the base class, and then sets this class's own repository,
 * userDataManager and db fields. The static inject methods let each field be set on its own, while
 * create simply wraps the constructor.
 */
package com.team.teamDoMobileApp.fragments;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewProjectFragment_MembersInjector implements MembersInjector<NewProjectFragment> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<BriteDatabase> dbProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  public NewProjectFragment_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider, Provider<UserDataManager> userDataManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dbProvider = dbProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  public static MembersInjector<NewProjectFragment> create(
      Provider<Repository> repositoryProvider, Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    return new NewProjectFragment_MembersInjector(repositoryProvider, dbProvider, userDataManagerProvider);
  }

  @Override
  public void injectMembers(NewProjectFragment instance) {
    // Each provider is asked once here and once more below, so the base-class assignment and the
    // subclass assignment each get a separate get result.
    BaseFragment_MembersInjector.injectRepository(instance, repositoryProvider.get());
    BaseFragment_MembersInjector.injectDb(instance, dbProvider.get());
    BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectUserDataManager(instance, userDataManagerProvider.get());
    injectDb(instance, dbProvider.get());
  }

  public static void injectRepository(NewProjectFragment instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectUserDataManager(NewProjectFragment instance,
      UserDataManager userDataManager) {
    instance.userDataManager = userDataManager;
  }

  public static void injectDb(NewProjectFragment instance, BriteDatabase db) {
    instance.db = db;
  }
}
