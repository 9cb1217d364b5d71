/*
 * Builds one Retrofit client for the SSO API when constructed and forwards SSO lookups to it as
 * Observables. Every request goes through an OkHttp client with five-minute connect and read
 * timeouts and a header interceptor.
 */
package com.team.teamDoMobileApp.retrofit;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

import rx.Observable;

@Singleton
public class SSORestRepository {
  private SSOApi ssoApi;

  @Inject
  public SSORestRepository() {
    ssoApi = new RestAdapter.Builder()
            .setEndpoint(new SSOApiEndPoint())
            .setClient(new OkClient(getClient()))
            .setLogLevel(RestAdapter.LogLevel.NONE).build().create(SSOApi.class);
  }

  private OkHttpClient getClient() {
    OkHttpClient client = new OkHttpClient();
    client.setConnectTimeout(5, TimeUnit.MINUTES);
    client.setReadTimeout(5, TimeUnit.MINUTES);

    client.interceptors().add(new HeaderInterceptor());
    return client;
  }

  /**
   * Passes both arguments straight to the API and returns its Observable unchanged; nothing is
   * cached or mapped here.
   */
  public Observable<String> getSSO(String companyId, String email) {
    return ssoApi.getSSO(companyId, email);
  }
}
