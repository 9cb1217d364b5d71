/*
 * Endpoint for the main API. Its URL comes from SharedPreferencesUtils.getApiBaseUrl, called with
 * DEFAULT_BASE_URL_RELEASE. Retrofit 1 reads getUrl for each request, so a changed stored value
 * applies to later calls.
 */
package com.team.teamDoMobileApp.retrofit;

import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import retrofit.Endpoint;

public class ApiEndPoint implements Endpoint {

    public static final String DEFAULT_BASE_URL_RELEASE = "https://api-server.example/api";
    private static final String BASE_URL = " http://dev-server.example/QA/API";

    @Override
    public String getName() {
        return "default";
    }
    @Override
    public String getUrl() {
        return SharedPreferencesUtils.getApiBaseUrl(DEFAULT_BASE_URL_RELEASE);
    }

}
