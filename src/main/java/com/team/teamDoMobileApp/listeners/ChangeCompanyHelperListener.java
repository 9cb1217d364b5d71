/*
 * Two no-argument callbacks, one for success and one for error, so neither outcome carries data.
 */
package com.team.teamDoMobileApp.listeners;

public interface ChangeCompanyHelperListener {
    void onSuccessChangeCompany();
    void onErrorChangeCompany();
}
