/*
 * A Dagger module that hands the activity given at construction to the object graph, kept as one
 * instance per activity scope.
 */
package com.team.teamDoMobileApp.injector.modules;

import android.app.Activity;

import com.team.teamDoMobileApp.injector.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class BaseActivityModule {

    private Activity mActivity;

    public BaseActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    @ActivityScope
    Activity provideActivity() {
        return mActivity;
    }
}
