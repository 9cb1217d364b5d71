/*
 * Dagger factory for the SqlBrite instance, which needs nothing beyond DbModule itself. get() and
 * provideInstance both reach proxyProvideSqlBrite, which calls the module and turns a null result
 * into a NullPointerException.
 */
package com.team.teamDoMobileApp.db;

import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DbModule_ProvideSqlBriteFactory implements Factory<SqlBrite> {
  private final DbModule module;

  public DbModule_ProvideSqlBriteFactory(DbModule module) {
    this.module = module;
  }

  @Override
  public SqlBrite get() {
    return provideInstance(module);
  }

  public static SqlBrite provideInstance(DbModule module) {
    return proxyProvideSqlBrite(module);
  }

  public static DbModule_ProvideSqlBriteFactory create(DbModule module) {
    return new DbModule_ProvideSqlBriteFactory(module);
  }

  public static SqlBrite proxyProvideSqlBrite(DbModule instance) {
    return Preconditions.checkNotNull(instance.provideSqlBrite(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
