/*
 * Sets WelcomeVideoActivity's settingsExternalInfoManager field through a Dagger MembersInjector.
 * It holds one provider, and injectMembers takes a value from it and writes it into the activity's
 * public field through injectSettingsExternalInfoManager. The activity reads that field right
 * after injection to get its video id, so injection has to run before that read.
 */
package com.team.teamDoMobileApp.activity;

import com.team.teamDoMobileApp.helpers.SettingsExternalInfoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeVideoActivity_MembersInjector implements MembersInjector<WelcomeVideoActivity> {
  private final Provider<SettingsExternalInfoManager> settingsExternalInfoManagerProvider;

  public WelcomeVideoActivity_MembersInjector(
      Provider<SettingsExternalInfoManager> settingsExternalInfoManagerProvider) {
    this.settingsExternalInfoManagerProvider = settingsExternalInfoManagerProvider;
  }

  public static MembersInjector<WelcomeVideoActivity> create(
      Provider<SettingsExternalInfoManager> settingsExternalInfoManagerProvider) {
    return new WelcomeVideoActivity_MembersInjector(settingsExternalInfoManagerProvider);
  }

  @Override
  public void injectMembers(WelcomeVideoActivity instance) {
    injectSettingsExternalInfoManager(instance, settingsExternalInfoManagerProvider.get());
  }

  public static void injectSettingsExternalInfoManager(WelcomeVideoActivity instance,
      SettingsExternalInfoManager settingsExternalInfoManager) {
    instance.settingsExternalInfoManager = settingsExternalInfoManager;
  }
}
