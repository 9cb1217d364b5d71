/*
 * Fills the injected fields of a TaskDetailsFragment from seven providers. The constructor, or
 * create, stores the providers, and injectMembers calls each provider and passes the result to a
 * static setter that writes one field. The setters for the BaseFragment part run before the ones
 * declared here. The static setters can also be called on their own to set a single field.
 */
package com.team.teamDoMobileApp.fragments;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.data.providers.DbItemsProvider;
import com.team.teamDoMobileApp.helper.AttachHelper;
import com.team.teamDoMobileApp.managers.CommonFilesProgressManager;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.retrofit.AmazonRestRepository;
import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskDetailsFragment_MembersInjector implements MembersInjector<TaskDetailsFragment> {
  /**
   * Providers are held rather than their values, and get() is called only inside injectMembers, so
   * nothing is fetched until a fragment is injected.
   */
  private final Provider<Repository> repositoryProvider;

  private final Provider<BriteDatabase> dbProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  private final Provider<AmazonRestRepository> amazonRepositoryProvider;

  /**
   * Supplies the DbItemsProvider that is written to the fragment's provider field.
   */
  private final Provider<DbItemsProvider> providerProvider;

  private final Provider<AttachHelper> mAttachHelperProvider;

  private final Provider<CommonFilesProgressManager> commonFilesProgressManagerProvider;

  public TaskDetailsFragment_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider, Provider<UserDataManager> userDataManagerProvider,
      Provider<AmazonRestRepository> amazonRepositoryProvider,
      Provider<DbItemsProvider> providerProvider, Provider<AttachHelper> mAttachHelperProvider,
      Provider<CommonFilesProgressManager> commonFilesProgressManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dbProvider = dbProvider;
    this.userDataManagerProvider = userDataManagerProvider;
    this.amazonRepositoryProvider = amazonRepositoryProvider;
    this.providerProvider = providerProvider;
    this.mAttachHelperProvider = mAttachHelperProvider;
    this.commonFilesProgressManagerProvider = commonFilesProgressManagerProvider;
  }

  /**
   * Does the same as the constructor with the same argument order; no argument is checked for null
   * here.
   */
  public static MembersInjector<TaskDetailsFragment> create(
      Provider<Repository> repositoryProvider, Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider,
      Provider<AmazonRestRepository> amazonRepositoryProvider,
      Provider<DbItemsProvider> providerProvider, Provider<AttachHelper> mAttachHelperProvider,
      Provider<CommonFilesProgressManager> commonFilesProgressManagerProvider) {
    return new TaskDetailsFragment_MembersInjector(repositoryProvider, dbProvider, userDataManagerProvider, amazonRepositoryProvider, providerProvider, mAttachHelperProvider, commonFilesProgressManagerProvider);
  }

  @Override
  public void injectMembers(TaskDetailsFragment instance) {
    // Base-class fields are set first through BaseFragment_MembersInjector. Repository, db and
    // userDataManager are then written again by this class's own setters below, so the get() of
    // those three providers runs twice for each injection.
    BaseFragment_MembersInjector.injectRepository(instance, repositoryProvider.get());
    BaseFragment_MembersInjector.injectDb(instance, dbProvider.get());
    BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
    // Each of these calls takes its own get() result rather than reusing the one passed to the
    // base-class setter above.
    injectRepository(instance, repositoryProvider.get());
    injectAmazonRepository(instance, amazonRepositoryProvider.get());
    injectDb(instance, dbProvider.get());
    injectProvider(instance, providerProvider.get());
    injectMAttachHelper(instance, mAttachHelperProvider.get());
    injectUserDataManager(instance, userDataManagerProvider.get());
    injectCommonFilesProgressManager(instance, commonFilesProgressManagerProvider.get());
  }

  /**
   * Writes the field directly, so the field must be non-private and visible from this package;
   * renaming or hiding it on the fragment breaks this setter.
   */
  public static void injectRepository(TaskDetailsFragment instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectAmazonRepository(TaskDetailsFragment instance,
      AmazonRestRepository amazonRepository) {
    instance.amazonRepository = amazonRepository;
  }

  public static void injectDb(TaskDetailsFragment instance, BriteDatabase db) {
    instance.db = db;
  }

  /**
   * Sets the fragment's field named provider; the name differs from the type, DbItemsProvider.
   */
  public static void injectProvider(TaskDetailsFragment instance, DbItemsProvider provider) {
    instance.provider = provider;
  }

  public static void injectMAttachHelper(TaskDetailsFragment instance, AttachHelper mAttachHelper) {
    instance.mAttachHelper = mAttachHelper;
  }

  public static void injectUserDataManager(TaskDetailsFragment instance,
      UserDataManager userDataManager) {
    instance.userDataManager = userDataManager;
  }

  public static void injectCommonFilesProgressManager(TaskDetailsFragment instance,
      CommonFilesProgressManager commonFilesProgressManager) {
    instance.commonFilesProgressManager = commonFilesProgressManager;
  }
}
