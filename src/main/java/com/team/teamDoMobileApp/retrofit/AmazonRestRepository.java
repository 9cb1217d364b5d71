/*
 * Lets callers upload a file by passing the auth values, the file and a FileStorageModel, whose
 * fields become the form parts. The Retrofit client is built once, in the constructor. It runs on
 * an OkHttpClient with five-minute timeouts and a HeaderInterceptor.
 */
package com.team.teamDoMobileApp.retrofit;

import com.squareup.okhttp.OkHttpClient;
import com.team.teamDoMobileApp.model.FileStorageModel;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.mime.TypedFile;

import rx.Observable;

@Singleton
public class AmazonRestRepository {

    private AmazonApi amazonApi;

    @Inject
    public AmazonRestRepository() {
        amazonApi =  new RestAdapter.Builder()
                .setEndpoint(new AmazonApiEndPoint())
                .setClient(new OkClient(getClient()))
                .build()
                .create(AmazonApi.class);
    }

    /**
     * Builds a new OkHttpClient on each call. Connect and read limits are five minutes each, so a
     * stalled upload can hold its subscription that long before it fails.
     */
    private OkHttpClient getClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(5, TimeUnit.MINUTES);
        okHttpClient.setReadTimeout(5, TimeUnit.MINUTES);
        okHttpClient.interceptors().add(new HeaderInterceptor());
        return okHttpClient;
    }

    /**
     * Copies the six FileStorageModel values into AmazonApi's parts in declaration order. A null
     * fileStorageModel throws NullPointerException here, before any Observable exists.
     */
    public Observable<Boolean> uploadFile(String authToken,
                                          String guid,
                                          TypedFile typedFile,
                                          FileStorageModel fileStorageModel) {
        return amazonApi.uploadFile(authToken,
                guid,
                fileStorageModel.getAcl(),
                fileStorageModel.getAwsAccessKeyId(),
                fileStorageModel.getKey(),
                fileStorageModel.getPolicy(),
                fileStorageModel.getSignature(),
                fileStorageModel.getSuccessActionStatus(),
                typedFile);
    }
}
