/*
 * Supplies ProjectsWithCompaniesFragment with its dependencies through Dagger's MembersInjector.
 * injectMembers first sets the three fields inherited from BaseFragment, through
 * BaseFragment_MembersInjector. It then sets the fragment's own repository, briteDatabase and
 * userDataManager fields, so each provider is called twice.
 */
package com.team.teamDoMobileApp.fragments;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProjectsWithCompaniesFragment_MembersInjector implements MembersInjector<ProjectsWithCompaniesFragment> {
  private final Provider<Repository> repositoryProvider;

  /**
   * A single BriteDatabase provider serves both the inherited db field and the fragment's own
   * briteDatabase field.
   */
  private final Provider<BriteDatabase> briteDatabaseAndDbProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  public ProjectsWithCompaniesFragment_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> briteDatabaseAndDbProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.briteDatabaseAndDbProvider = briteDatabaseAndDbProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor.
   */
  public static MembersInjector<ProjectsWithCompaniesFragment> create(
      Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> briteDatabaseAndDbProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    return new ProjectsWithCompaniesFragment_MembersInjector(repositoryProvider, briteDatabaseAndDbProvider, userDataManagerProvider);
  }

  @Override
  public void injectMembers(ProjectsWithCompaniesFragment instance) {
    com.team.teamDoMobileApp.fragments.BaseFragment_MembersInjector.injectRepository(instance, repositoryProvider.get());
    com.team.teamDoMobileApp.fragments.BaseFragment_MembersInjector.injectDb(instance, briteDatabaseAndDbProvider.get());
    com.team.teamDoMobileApp.fragments.BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
    // Each get() is a separate request, so an inherited field and its own-field counterpart hold
    // one instance only if the provider returns the same object each time.
    injectRepository(instance, repositoryProvider.get());
    injectBriteDatabase(instance, briteDatabaseAndDbProvider.get());
    injectUserDataManager(instance, userDataManagerProvider.get());
  }

  /**
   * The static per-field setters write the package-visible fields directly and store whatever
   * value they are given.
   */
  public static void injectRepository(ProjectsWithCompaniesFragment instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectBriteDatabase(ProjectsWithCompaniesFragment instance,
      BriteDatabase briteDatabase) {
    instance.briteDatabase = briteDatabase;
  }

  public static void injectUserDataManager(ProjectsWithCompaniesFragment instance,
      UserDataManager userDataManager) {
    instance.userDataManager = userDataManager;
  }
}
