/*
 * Dagger factory that builds DbItemsProvider instances from a provider of BriteDatabase. get()
 * asks dbProvider for a database on each call and wraps it in a new DbItemsProvider. The static
 * helpers build one from a provider, or from a database already in hand, without holding a
 * factory.
 */
package com.team.teamDoMobileApp.data.providers;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DbItemsProvider_Factory implements Factory<DbItemsProvider> {
  private final Provider<BriteDatabase> dbProvider;

  public DbItemsProvider_Factory(Provider<BriteDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DbItemsProvider get() {
    return provideInstance(dbProvider);
  }

  public static DbItemsProvider provideInstance(Provider<BriteDatabase> dbProvider) {
    return new DbItemsProvider(dbProvider.get());
  }

  public static DbItemsProvider_Factory create(Provider<BriteDatabase> dbProvider) {
    return new DbItemsProvider_Factory(dbProvider);
  }

  public static DbItemsProvider newDbItemsProvider(BriteDatabase db) {
    return new DbItemsProvider(db);
  }
}
