/*
 * Fills in LoginActivity's injected repository: create or the constructor keep a provider, and
 * each injectMembers call takes one Repository from it and passes it to the static
 * injectRepository.
 */
package com.team.teamDoMobileApp.activity;

import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets LoginActivity.repository from its provider. The field is assigned directly, so it must
 * stay non-private.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<Repository> repositoryProvider;

  public LoginActivity_MembersInjector(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<Repository> repositoryProvider) {
    return new LoginActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The provider is asked again on every injection, so whether screens get a fresh or a shared
    // Repository follows the provider's own scoping.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(LoginActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
