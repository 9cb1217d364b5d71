package com.team.teamDoMobileApp.retrofit;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Shared by the API, file-storage and SSO clients. The auth headers travel per call through the
 * API interfaces' @Header parameters, so no header is added here and the request goes on as
 * built.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
