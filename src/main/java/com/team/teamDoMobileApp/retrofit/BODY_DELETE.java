/*
 * Retrofit 1 method annotation for an HTTP DELETE that sends a request body. value() holds the
 * relative path, as with @DELETE.
 */
package com.team.teamDoMobileApp.retrofit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import retrofit.http.RestMethod;

@RestMethod(value = "DELETE", hasBody = true)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BODY_DELETE {
    String value();
}
