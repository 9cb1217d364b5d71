/*
 * A fixed Retrofit endpoint for storage uploads: getUrl always returns AMAZON_URL, and getName
 * always returns "default".
 */
package com.team.teamDoMobileApp.retrofit;

import retrofit.Endpoint;

public class AmazonApiEndPoint implements Endpoint {

    public static final String AMAZON_URL = "https://file-storage.example";

    @Override
    public String getUrl() {
        return AMAZON_URL;
    }

    @Override
    public String getName() {
        return "default";
    }
}
