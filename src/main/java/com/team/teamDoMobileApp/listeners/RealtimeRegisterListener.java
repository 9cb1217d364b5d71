/*
 * Outcome of sending the installation id, and both callbacks take no arguments.
 */
package com.team.teamDoMobileApp.listeners;

public interface RealtimeRegisterListener {
    void onErrorSendInstallationId();
    void onSuccessSendInstallationId();
}
