/*
 * Hands the Context that AppModule.provideApplication returns to Dagger. get, provideInstance and
 * create all lead to proxyProvideApplication, which calls the module and turns a null result into
 * an exception.
 */
package com.team.teamDoMobileApp.injector;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(AppModule module) {
    return proxyProvideApplication(module);
  }

  /**
   * Like the constructor, this only keeps the module; provideApplication is not called until get.
   */
  public static AppModule_ProvideApplicationFactory create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }

  public static Context proxyProvideApplication(AppModule instance) {
    // A null from the module method throws here instead of being injected.
    return Preconditions.checkNotNull(
        instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
