/*
 * Sets SignUpActivity's repository field through a Dagger MembersInjector. injectMembers takes a
 * Repository from the held provider and writes it into the field through injectRepository, which
 * can also be called on its own.
 */
package com.team.teamDoMobileApp.activity;

import com.team.teamDoMobileApp.retrofit.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpActivity_MembersInjector implements MembersInjector<SignUpActivity> {
  private final Provider<Repository> repositoryProvider;

  public SignUpActivity_MembersInjector(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SignUpActivity> create(Provider<Repository> repositoryProvider) {
    return new SignUpActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SignUpActivity instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(SignUpActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
