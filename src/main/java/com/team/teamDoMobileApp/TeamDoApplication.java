package com.team.teamDoMobileApp;

import android.app.Application;

import com.team.teamDoMobileApp.helpers.SettingsExternalInfoManager;
import com.team.teamDoMobileApp.injector.AppModule;
import com.team.teamDoMobileApp.injector.components.AppComponent;
import com.team.teamDoMobileApp.injector.components.DaggerAppComponent;

import javax.inject.Inject;

/**
 * Builds the application's object graph once and keeps the running instance for static lookups.
 */
public class TeamDoApplication extends Application {

    private static TeamDoApplication instance;

    private AppComponent appComponent;

    @Inject
    SettingsExternalInfoManager settingsExternalInfoManager;

    /**
     * The running application. Null until onCreate has run.
     */
    public static TeamDoApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        appComponent.inject(this);
        // The welcome video ids are fetched in the background; WelcomeVideoActivity reads them
        // from the same singleton manager later.
        settingsExternalInfoManager.loadExternalInfo();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
