/*
 * Dagger factory that builds SettingsExternalInfoManager from a Repository provider. get() and
 * provideInstance create a new manager each time they are called, while
 * newSettingsExternalInfoManager takes a repository directly instead of a provider.
 */
package com.team.teamDoMobileApp.helpers;

import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsExternalInfoManager_Factory implements Factory<SettingsExternalInfoManager> {
  private final Provider<Repository> repositoryProvider;

  public SettingsExternalInfoManager_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SettingsExternalInfoManager get() {
    return provideInstance(repositoryProvider);
  }

  public static SettingsExternalInfoManager provideInstance(Provider<Repository> repositoryProvider) {
    // The repository is taken from the provider at the moment each manager is built.
    return new SettingsExternalInfoManager(repositoryProvider.get());
  }

  public static SettingsExternalInfoManager_Factory create(Provider<Repository> repositoryProvider) {
    return new SettingsExternalInfoManager_Factory(repositoryProvider);
  }

  public static SettingsExternalInfoManager newSettingsExternalInfoManager(Repository repository) {
    return new SettingsExternalInfoManager(repository);
  }
}
