/*
 * Sets PushNotificationManager's repository field from a Provider. create wraps the provider. Each
 * injectMembers call asks the provider for a Repository and passes it to injectRepository, which
 * writes the package-visible field directly.
 */
package com.team.teamDoMobileApp.push;

import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushNotificationManager_MembersInjector implements MembersInjector<PushNotificationManager> {
  private final Provider<Repository> repositoryProvider;

  public PushNotificationManager_MembersInjector(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<PushNotificationManager> create(
      Provider<Repository> repositoryProvider) {
    return new PushNotificationManager_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(PushNotificationManager instance) {
    // The Repository is fetched from the provider on every call.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(PushNotificationManager instance, Repository repository) {
    instance.repository = repository;
  }
}
