/*
 * Creates FiltersComponent instances for Dagger. get fetches the Context from the provider on each
 * call and builds a new component from it, and newFiltersComponent builds one directly from a
 * Context.
 */
package com.team.teamDoMobileApp.components;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FiltersComponent_Factory implements Factory<FiltersComponent> {
  private final Provider<Context> contextProvider;

  public FiltersComponent_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FiltersComponent get() {
    return provideInstance(contextProvider);
  }

  public static FiltersComponent provideInstance(Provider<Context> contextProvider) {
    return new FiltersComponent(contextProvider.get());
  }

  public static FiltersComponent_Factory create(Provider<Context> contextProvider) {
    return new FiltersComponent_Factory(contextProvider);
  }

  public static FiltersComponent newFiltersComponent(Context context) {
    return new FiltersComponent(context);
  }
}
