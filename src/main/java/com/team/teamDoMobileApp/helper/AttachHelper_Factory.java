/*
 * Dagger factory for AttachHelper that takes the Activity from a provider and builds a new helper
 * on each request.
 */
package com.team.teamDoMobileApp.helper;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachHelper_Factory implements Factory<AttachHelper> {
  private final Provider<Activity> activityProvider;

  public AttachHelper_Factory(Provider<Activity> activityProvider) {  
    this.activityProvider = activityProvider;
  }

  @Override
  public AttachHelper get() {  
    // Calls the provider each time, so every get returns a new AttachHelper.
    return provideInstance(activityProvider);
  }

  public static AttachHelper provideInstance(Provider<Activity> activityProvider) {
    return new AttachHelper(activityProvider.get());
  }

  public static AttachHelper_Factory create(Provider<Activity> activityProvider) {  
    return new AttachHelper_Factory(activityProvider);
  }

  /**
   * Builds a helper directly from a given Activity, with no provider.
   */
  public static AttachHelper newAttachHelper(Activity activity) {  
    return new AttachHelper(activity);
  }
}
