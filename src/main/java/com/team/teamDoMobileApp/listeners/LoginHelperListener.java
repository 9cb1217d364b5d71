package com.team.teamDoMobileApp.listeners;

/**
 * Callback that sendEmail uses when the SSO answer is null or empty.
 */
public interface LoginHelperListener {

    void handleEmptySSO();
}
