/*
 * Fills in GoogleActivity's injected repository: create or the constructor keep a provider, and
 * each injectMembers call takes one Repository from it and hands it to the static
 * injectRepository.
 */
package com.team.teamDoMobileApp.activity;

import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets GoogleActivity.repository from its provider. The field is assigned directly, so it must
 * stay non-private.
 */
public final class GoogleActivity_MembersInjector implements MembersInjector<GoogleActivity> {
  private final Provider<Repository> repositoryProvider;

  public GoogleActivity_MembersInjector(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<GoogleActivity> create(Provider<Repository> repositoryProvider) {
    return new GoogleActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(GoogleActivity instance) {
    // The provider is asked again on every injection, so whether activities get a fresh or a
    // shared Repository follows the provider's own scoping.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(GoogleActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
