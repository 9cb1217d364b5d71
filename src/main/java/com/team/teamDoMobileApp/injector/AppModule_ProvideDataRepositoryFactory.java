package com.team.teamDoMobileApp.injector;

import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.retrofit.RestRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the Repository binding: get asks the provider for a RestRepository and passes
 * it through AppModule.provideDataRepository.
 */
public final class AppModule_ProvideDataRepositoryFactory implements Factory<Repository> {
  private final AppModule module;
  private final Provider<RestRepository> repositoryProvider;

  public AppModule_ProvideDataRepositoryFactory(
      AppModule module, Provider<RestRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Repository get() {
        // Nothing is cached in this factory; each get requests a RestRepository from the provider
        // again.
        return provideInstance(module, repositoryProvider);
  }

  public static Repository provideInstance(
      AppModule module, Provider<RestRepository> repositoryProvider) {
    return proxyProvideDataRepository(module, repositoryProvider.get());
  }

  public static AppModule_ProvideDataRepositoryFactory create(
      AppModule module, Provider<RestRepository> repositoryProvider) {
    return new AppModule_ProvideDataRepositoryFactory(module, repositoryProvider);
  }

  public static Repository proxyProvideDataRepository(
      AppModule instance, RestRepository restRepository) {
    // Throws a NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(
        instance.provideDataRepository(restRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
