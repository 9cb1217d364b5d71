/*
 * Dagger factory for the SQLiteOpenHelper, which DbModule.provideOpenHelper builds from an Android
 * Context taken from contextProvider. get(), provideInstance and proxyProvideOpenHelper form one
 * chain: the provider lookup, then the module call, then a null check that throws
 * NullPointerException if the module returns null.
 */
package com.team.teamDoMobileApp.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideOpenHelperFactory implements Factory<SQLiteOpenHelper> {
  private final DbModule module;
  private final Provider<Context> contextProvider;

  public DbModule_ProvideOpenHelperFactory(
      DbModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SQLiteOpenHelper get() {
    return provideInstance(module, contextProvider);
  }

  public static SQLiteOpenHelper provideInstance(
      DbModule module,
      Provider<Context> contextProvider) {
    // The Context is fetched on every call, so the module is asked for a new helper each time
    // get() runs.
    return proxyProvideOpenHelper(module, contextProvider.get());
  }

  public static DbModule_ProvideOpenHelperFactory create(
      DbModule module,
      Provider<Context> contextProvider) {
    return new DbModule_ProvideOpenHelperFactory(module, contextProvider);
  }

  public static SQLiteOpenHelper proxyProvideOpenHelper(DbModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideOpenHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
