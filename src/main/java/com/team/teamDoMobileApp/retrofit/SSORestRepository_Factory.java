/*
 * Provides SSORestRepository instances for dependency injection: create returns one shared factory
 * held in a lazily loaded holder class, and each get or newInstance call builds a new repository.
 */
package com.team.teamDoMobileApp.retrofit;

import dagger.internal.Factory;

public final class SSORestRepository_Factory implements Factory<SSORestRepository> {
  @Override
  public SSORestRepository get() {
    return newInstance();
  }

  public static SSORestRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SSORestRepository newInstance() {
    return new SSORestRepository();
  }

  private static final class InstanceHolder {
    private static final SSORestRepository_Factory INSTANCE = new SSORestRepository_Factory();
  }
}
