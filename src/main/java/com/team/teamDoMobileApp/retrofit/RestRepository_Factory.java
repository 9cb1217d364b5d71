package com.team.teamDoMobileApp.retrofit;

import dagger.internal.Factory;

/**
 * The factory holds no state, so one shared INSTANCE serves every create() caller.
 */
public final class RestRepository_Factory implements Factory<RestRepository> {
  private static final RestRepository_Factory INSTANCE = new RestRepository_Factory();

  /**
   * Builds a new repository on every call. DaggerAppComponent keeps one through
   * AppModule_ProvideDataRepositoryFactory wrapped in DoubleCheck.
   */
  @Override
  public RestRepository get() {
    return provideInstance();
  }

  public static RestRepository provideInstance() {
    return new RestRepository();
  }

  public static RestRepository_Factory create() {
    return INSTANCE;
  }

  public static RestRepository newRestRepository() {
    return new RestRepository();
  }
}
