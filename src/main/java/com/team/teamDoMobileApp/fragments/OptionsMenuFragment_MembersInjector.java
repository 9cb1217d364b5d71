/*
 * Fills the injectable fields of an OptionsMenuFragment through Dagger's MembersInjector contract.
 * Three providers are held. injectMembers takes one value from each to set the fields inherited
 * from BaseFragment, through BaseFragment_MembersInjector. It then sets the fragment's own
 * repository field.
 */
package com.team.teamDoMobileApp.fragments;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionsMenuFragment_MembersInjector implements MembersInjector<OptionsMenuFragment> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<BriteDatabase> dbProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  public OptionsMenuFragment_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider, Provider<UserDataManager> userDataManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dbProvider = dbProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  public static MembersInjector<OptionsMenuFragment> create(
      Provider<Repository> repositoryProvider, Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    return new OptionsMenuFragment_MembersInjector(repositoryProvider, dbProvider, userDataManagerProvider);
  }

  @Override
  public void injectMembers(OptionsMenuFragment instance) {
    com.team.teamDoMobileApp.fragments.BaseFragment_MembersInjector.injectRepository(instance, repositoryProvider.get());
    com.team.teamDoMobileApp.fragments.BaseFragment_MembersInjector.injectDb(instance, dbProvider.get());
    com.team.teamDoMobileApp.fragments.BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
    // repositoryProvider.get() is called a second time here. The BaseFragment field and the
    // fragment's own repository field therefore share an instance only if the provider returns the
    // same object on each call.
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Static setter for the fragment's package-visible repository field; any value passed, null
   * included, is stored as is.
   */
  public static void injectRepository(OptionsMenuFragment instance, Repository repository) {
    instance.repository = repository;
  }
}
