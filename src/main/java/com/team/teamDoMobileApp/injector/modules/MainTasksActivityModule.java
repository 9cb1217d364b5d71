/*
 * A Dagger module for the main tasks screen that only reuses the base activity binding.
 */
package com.team.teamDoMobileApp.injector.modules;

import android.app.Activity;

import dagger.Module;

@Module
public class MainTasksActivityModule extends BaseActivityModule {
    public MainTasksActivityModule(Activity activity) {
        super(activity);
    }
}
