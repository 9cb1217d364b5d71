/*
 * Dagger factory that supplies the BriteDatabase by handing a SqlBrite instance and a
 * SQLiteOpenHelper to DbModule.provideDatabase. Each get() pulls fresh values from both providers
 * and calls the module again. Whether the app shares one instance depends on the Dagger scope of
 * the binding, not on this class. proxyProvideDatabase does not let the module method yield null;
 * it throws a NullPointerException with a fixed message instead.
 */
package com.team.teamDoMobileApp.db;

import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideDatabaseFactory implements Factory<BriteDatabase> {
  /**
   * The module whose provideDatabase builds the database; it is kept so get() can call it on
   * demand.
   */
  private final DbModule module;
  private final Provider<SqlBrite> sqlBriteProvider;
  private final Provider<SQLiteOpenHelper> helperProvider;

  public DbModule_ProvideDatabaseFactory(
      DbModule module,
      Provider<SqlBrite> sqlBriteProvider,
      Provider<SQLiteOpenHelper> helperProvider) {
    this.module = module;
    this.sqlBriteProvider = sqlBriteProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public BriteDatabase get() {
    return provideInstance(module, sqlBriteProvider, helperProvider);
  }

  /**
   * Static path for callers that hold providers but no factory; it resolves both providers before
   * calling the module.
   */
  public static BriteDatabase provideInstance(
      DbModule module,
      Provider<SqlBrite> sqlBriteProvider,
      Provider<SQLiteOpenHelper> helperProvider) {
    return proxyProvideDatabase(module, sqlBriteProvider.get(), helperProvider.get());
  }

  public static DbModule_ProvideDatabaseFactory create(
      DbModule module,
      Provider<SqlBrite> sqlBriteProvider,
      Provider<SQLiteOpenHelper> helperProvider) {
    return new DbModule_ProvideDatabaseFactory(module, sqlBriteProvider, helperProvider);
  }

  public static BriteDatabase proxyProvideDatabase(
      DbModule instance,
      SqlBrite sqlBrite,
      SQLiteOpenHelper helper) {
    // Preconditions.checkNotNull returns the value unchanged, or throws NullPointerException with
    // this message if the module returned null.
    return Preconditions.checkNotNull(instance.provideDatabase(sqlBrite, helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
