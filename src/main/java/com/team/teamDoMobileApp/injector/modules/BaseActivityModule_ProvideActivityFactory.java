/*
 * Hands the Activity that a BaseActivityModule returns to Dagger. Each get goes through
 * provideInstance to proxyProvideActivity, so the module method is asked again on every request;
 * this factory keeps no copy of the result.
 */
package com.team.teamDoMobileApp.injector.modules;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Also serves MainTasksActivityModule, which inherits provideActivity from BaseActivityModule.
 */
public final class BaseActivityModule_ProvideActivityFactory implements Factory<Activity> {
  /**
   * The module whose provideActivity runs on each get; it is fixed once the factory is built.
   */
  private final BaseActivityModule module;

  public BaseActivityModule_ProvideActivityFactory(BaseActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideInstance(module);
  }

  public static Activity provideInstance(BaseActivityModule module) {
    return proxyProvideActivity(module);
  }

  public static BaseActivityModule_ProvideActivityFactory create(BaseActivityModule module) {
    return new BaseActivityModule_ProvideActivityFactory(module);
  }

  public static Activity proxyProvideActivity(BaseActivityModule instance) {
    // A null from the module method throws here instead of being injected.
    return Preconditions.checkNotNull(
        instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
