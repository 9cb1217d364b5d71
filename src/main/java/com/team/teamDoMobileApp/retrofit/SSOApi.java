package com.team.teamDoMobileApp.retrofit;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

/**
 * SSO lookup on the fixed SSO host. The answer is a JSON string: the address of the company's web
 * login page, or "" when the user signs in with a password.
 */
public interface SSOApi {

    @GET("/sso")
    Observable<String> getSSO(@Query("companyId") String companyId, @Query("email") String email);
}
