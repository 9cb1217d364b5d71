/*
 * Injects CompletionUpdateFragment. It first fills the three fields inherited from BaseFragment
 * through BaseFragment_MembersInjector's static methods, then fills the subclass's own repository
 * field. The repository provider is asked twice, so the two repository fields hold the same object
 * only if that provider returns a shared instance.
 */
package com.team.teamDoMobileApp.fragments;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompletionUpdateFragment_MembersInjector
    implements MembersInjector<CompletionUpdateFragment> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<BriteDatabase> dbProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  public CompletionUpdateFragment_MembersInjector(
      Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dbProvider = dbProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  public static MembersInjector<CompletionUpdateFragment> create(
      Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    return new CompletionUpdateFragment_MembersInjector(
        repositoryProvider, dbProvider, userDataManagerProvider);
  }

  @Override
  public void injectMembers(CompletionUpdateFragment instance) {
    BaseFragment_MembersInjector.injectRepository(instance, repositoryProvider.get());
    BaseFragment_MembersInjector.injectDb(instance, dbProvider.get());
    BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Assigns the subclass's field, which hides BaseFragment.repository rather than replacing it.
   */
  public static void injectRepository(CompletionUpdateFragment instance, Repository repository) {
    instance.repository = repository;
  }
}
