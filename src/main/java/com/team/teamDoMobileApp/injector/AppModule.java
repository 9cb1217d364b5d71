/*
 * Dagger module that supplies the application as the Context and binds Repository to the injected
 * RestRepository; both are singletons within the component.
 */
package com.team.teamDoMobileApp.injector;

import android.content.Context;

import com.team.teamDoMobileApp.TeamDoApplication;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.retrofit.RestRepository;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    private final TeamDoApplication app;

    public AppModule(TeamDoApplication app) {
        this.app = app;
    }

    @Provides
    @Singleton
    Context provideApplication() {
        return app;
    }

    @Provides
    @Singleton
    Repository provideDataRepository(RestRepository restRepository) {
        return restRepository;
    }

}
