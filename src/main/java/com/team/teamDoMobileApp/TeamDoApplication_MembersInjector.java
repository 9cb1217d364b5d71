/*
 * Member injector for TeamDoApplication. It keeps one provider from construction. Each call to
 * injectMembers asks that provider for a value and writes it straight into the application's
 * field. The static setter does the same assignment with a value the caller already has. It keeps
 * no other state, so one injector can fill any number of instances.
 */
package com.team.teamDoMobileApp;

import com.team.teamDoMobileApp.helpers.SettingsExternalInfoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets TeamDoApplication.settingsExternalInfoManager from its provider. onCreate calls
 * loadExternalInfo on that field right after injection.
 */
public final class TeamDoApplication_MembersInjector implements MembersInjector<TeamDoApplication> {
  private final Provider<SettingsExternalInfoManager> settingsExternalInfoManagerProvider;

  public TeamDoApplication_MembersInjector(
      Provider<SettingsExternalInfoManager> settingsExternalInfoManagerProvider) {
    this.settingsExternalInfoManagerProvider = settingsExternalInfoManagerProvider;
  }

  public static MembersInjector<TeamDoApplication> create(
      Provider<SettingsExternalInfoManager> settingsExternalInfoManagerProvider) {
    return new TeamDoApplication_MembersInjector(settingsExternalInfoManagerProvider);
  }

  @Override
  public void injectMembers(TeamDoApplication instance) {
    // The provider is asked once per injection. Whether that gives a new manager or a shared one
    // depends on the provider, not on this class.
    injectSettingsExternalInfoManager(instance, settingsExternalInfoManagerProvider.get());
  }

  /**
   * Static, so the field can be set directly without an injector instance.
   */
  public static void injectSettingsExternalInfoManager(TeamDoApplication instance,
      SettingsExternalInfoManager settingsExternalInfoManager) {
    instance.settingsExternalInfoManager = settingsExternalInfoManager;
  }
}
