/*
 * Describes the multipart POST that sends one file to the storage host. AmazonRestRepository
 * builds a Retrofit 1 client from this interface. Two values travel as headers and the rest as
 * form parts. The Observable emits the response body converted to Boolean.
 */
package com.team.teamDoMobileApp.retrofit;

import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

import rx.Observable;

public interface AmazonApi {

    @POST("/")
    @Multipart
    Observable<Boolean> uploadFile(@Header("authticket") String authticket,
                                   @Header("cguid") String cguid,
                                   @Part("acl") String acl,
                                   @Part("AWSAccessKeyId") String awsAccessKeyId,
                                   @Part("key") String key,
                                   @Part("policy") String policy,
                                   @Part("signature") String signature,
                                   @Part("success_action_status") String successActionStatus,
                                   @Part("file") TypedFile file);

}
