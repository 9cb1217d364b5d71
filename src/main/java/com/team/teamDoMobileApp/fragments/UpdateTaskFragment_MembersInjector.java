/*
 * Fills the injected fields of an UpdateTaskFragment from seven providers, held until injection.
 * injectMembers first runs the BaseFragment setters, then a static setter for each field declared
 * on this fragment, passing each a fresh get() result. The static setters write one field each and
 * can also be called on their own. The DbItemsProvider goes into listItemsProvider here, not into
 * a field named provider.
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

public final class UpdateTaskFragment_MembersInjector implements MembersInjector<UpdateTaskFragment> {
  /**
   * Only the providers are stored, so each injectMembers call fetches its values anew and nothing
   * is resolved at construction.
   */
  private final Provider<Repository> repositoryProvider;

  private final Provider<BriteDatabase> dbProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  private final Provider<AmazonRestRepository> amazonRepositoryProvider;

  /**
   * Supplies the fragment's listItemsProvider field; the setter below is named after that field.
   */
  private final Provider<DbItemsProvider> listItemsProvider;

  private final Provider<AttachHelper> mAttachHelperProvider;

  private final Provider<CommonFilesProgressManager> commonFilesProgressManagerProvider;

  public UpdateTaskFragment_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<BriteDatabase> dbProvider, Provider<UserDataManager> userDataManagerProvider,
      Provider<AmazonRestRepository> amazonRepositoryProvider,
      Provider<DbItemsProvider> listItemsProvider, Provider<AttachHelper> mAttachHelperProvider,
      Provider<CommonFilesProgressManager> commonFilesProgressManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dbProvider = dbProvider;
    this.userDataManagerProvider = userDataManagerProvider;
    this.amazonRepositoryProvider = amazonRepositoryProvider;
    this.listItemsProvider = listItemsProvider;
    this.mAttachHelperProvider = mAttachHelperProvider;
    this.commonFilesProgressManagerProvider = commonFilesProgressManagerProvider;
  }

  /**
   * Builds the same injector as the constructor with the arguments in the same order; none of them
   * is checked for null here.
   */
  public static MembersInjector<UpdateTaskFragment> create(
      Provider<Repository> repositoryProvider, Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider,
      Provider<AmazonRestRepository> amazonRepositoryProvider,
      Provider<DbItemsProvider> listItemsProvider, Provider<AttachHelper> mAttachHelperProvider,
      Provider<CommonFilesProgressManager> commonFilesProgressManagerProvider) {
    return new UpdateTaskFragment_MembersInjector(repositoryProvider, dbProvider, userDataManagerProvider, amazonRepositoryProvider, listItemsProvider, mAttachHelperProvider, commonFilesProgressManagerProvider);
  }

  @Override
  public void injectMembers(UpdateTaskFragment instance) {
    // The base-class part is filled first. Repository, db and userDataManager are then set again
    // below by this class's own setters, so those three providers are each asked twice per
    // injection.
    BaseFragment_MembersInjector.injectRepository(instance, repositoryProvider.get());
    BaseFragment_MembersInjector.injectDb(instance, dbProvider.get());
    BaseFragment_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
    // Each setter here gets a separate get() call rather than the value just given to the
    // base-class setter.
    injectRepository(instance, repositoryProvider.get());
    injectAmazonRepository(instance, amazonRepositoryProvider.get());
    injectDb(instance, dbProvider.get());
    injectListItemsProvider(instance, listItemsProvider.get());
    injectMAttachHelper(instance, mAttachHelperProvider.get());
    injectUserDataManager(instance, userDataManagerProvider.get());
    injectCommonFilesProgressManager(instance, commonFilesProgressManagerProvider.get());
  }

  /**
   * Assigns the field directly, which requires it to be non-private and reachable from this
   * package; changing its visibility or name breaks this setter.
   */
  public static void injectRepository(UpdateTaskFragment instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectAmazonRepository(UpdateTaskFragment instance,
      AmazonRestRepository amazonRepository) {
    instance.amazonRepository = amazonRepository;
  }

  public static void injectDb(UpdateTaskFragment instance, BriteDatabase db) {
    instance.db = db;
  }

  /**
   * Sets the listItemsProvider field, which is where this fragment keeps its DbItemsProvider.
   */
  public static void injectListItemsProvider(UpdateTaskFragment instance,
      DbItemsProvider listItemsProvider) {
    instance.listItemsProvider = listItemsProvider;
  }

  public static void injectMAttachHelper(UpdateTaskFragment instance, AttachHelper mAttachHelper) {
    instance.mAttachHelper = mAttachHelper;
  }

  public static void injectUserDataManager(UpdateTaskFragment instance,
      UserDataManager userDataManager) {
    instance.userDataManager = userDataManager;
  }

  /**
   * Last of the setters in injectMembers, so the progress manager is in place only after every
   * other field is set.
   */
  public static void injectCommonFilesProgressManager(UpdateTaskFragment instance,
      CommonFilesProgressManager commonFilesProgressManager) {
    instance.commonFilesProgressManager = commonFilesProgressManager;
  }
}
