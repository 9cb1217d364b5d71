/*
 * Fills the dependencies of an UpdateTitleFragment from three providers: first the repository,
 * database and user-data fields inherited from BaseFragment, then the fragment's own repository
 * field.
 */
package com.team.teamDoMobileApp.fragments;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateTitleFragment_MembersInjector implements MembersInjector<UpdateTitleFragment> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<BriteDatabase> dbProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  public UpdateTitleFragment_MembersInjector(Provider<Repository> repositoryProvider, Provider<BriteDatabase> dbProvider, Provider<UserDataManager> userDataManagerProvider) {  
    this.repositoryProvider = repositoryProvider;
    this.dbProvider = dbProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  public static MembersInjector<UpdateTitleFragment> create(Provider<Repository> repositoryProvider, Provider<BriteDatabase> dbProvider, Provider<UserDataManager> userDataManagerProvider) {  
      return new UpdateTitleFragment_MembersInjector(repositoryProvider, dbProvider, userDataManagerProvider);
  }

  /**
   * repositoryProvider.get() is called twice, once for the BaseFragment field and once for this
   * class's field, so the two refer to the same object only if that provider returns the same
   * instance.
   */
  @Override
  public void injectMembers(UpdateTitleFragment instance) {  
    BaseFragment_MembersInjector.injectRepository(instance, repositoryProvider.get());
    BaseFragment_MembersInjector.injectDb(instance, dbProvider.get());
    BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
    injectRepository(instance, repositoryProvider.get());    
  }

  /**
   * Writes the package-private field directly, which is why this class sits in the fragment's
   * package.
   */
  public static void injectRepository(UpdateTitleFragment instance, Repository repository) {  
    instance.repository = repository;
  }
}
