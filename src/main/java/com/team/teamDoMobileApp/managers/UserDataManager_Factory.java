/*
 * Supplies UserDataManager instances for dependency injection. get and provideInstance build a new
 * manager from the database the provider returns at call time, while newUserDataManager takes the
 * database directly. Every call constructs a separate manager, which starts its own user query.
 */
package com.team.teamDoMobileApp.managers;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDataManager_Factory implements Factory<UserDataManager> {
  private final Provider<BriteDatabase> dbProvider;

  public UserDataManager_Factory(Provider<BriteDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public UserDataManager get() {
    return provideInstance(dbProvider);
  }

  public static UserDataManager provideInstance(Provider<BriteDatabase> dbProvider) {
    return new UserDataManager(dbProvider.get());
  }

  public static UserDataManager_Factory create(Provider<BriteDatabase> dbProvider) {
    return new UserDataManager_Factory(dbProvider);
  }

  public static UserDataManager newUserDataManager(BriteDatabase db) {
    return new UserDataManager(db);
  }
}
