/*
 * Argument-free success and error callbacks for loading user and sort parameters.
 */
package com.team.teamDoMobileApp.listeners;

public interface HelperLoaderUserAndSortParametersListener {
    void helperLoaderUserAndSortParametersOnSuccess();
    void helperLoaderUserAndSortParametersOnError();
}
