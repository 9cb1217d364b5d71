/*
 * Fills both injected fields of HomeActivity. injectMembers asks each provider for one value and
 * passes it to a static setter: the database first, then the user manager. Only the two providers
 * given at construction are kept between calls, so every HomeActivity that gets injected receives
 * whatever the providers return at that moment.
 */
package com.team.teamDoMobileApp.activity;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.managers.UserDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets HomeActivity.db and HomeActivity.userDataManager from their providers. The fields are
 * assigned directly, so they must stay non-private.
 */
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<BriteDatabase> dbProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  public HomeActivity_MembersInjector(Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    this.dbProvider = dbProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  public static MembersInjector<HomeActivity> create(Provider<BriteDatabase> dbProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    return new HomeActivity_MembersInjector(dbProvider, userDataManagerProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // If the database provider throws, the user manager is never requested and that field stays
    // null.
    injectDb(instance, dbProvider.get());
    injectUserDataManager(instance, userDataManagerProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance.
   */
  public static void injectDb(HomeActivity instance, BriteDatabase db) {
    instance.db = db;
  }

  /**
   * Like injectDb, this is a plain field assignment with no null check, so passing null leaves the
   * field null.
   */
  public static void injectUserDataManager(HomeActivity instance,
      UserDataManager userDataManager) {
    instance.userDataManager = userDataManager;
  }
}
