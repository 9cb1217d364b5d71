/*
 * Supplies the fixed base URL and the name "default" that the SSO REST adapter targets.
 */
package com.team.teamDoMobileApp.retrofit;

import retrofit.Endpoint;

public class SSOApiEndPoint implements Endpoint {
  public static final String SSO_URL = "https://sso.example";

  @Override
  public String getUrl() {
    return SSO_URL;
  }

  @Override
  public String getName() {
    return "default";
  }
}
