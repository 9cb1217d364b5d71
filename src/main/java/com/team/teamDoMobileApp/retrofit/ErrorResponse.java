/*
 * The nested error.data.message shape that CustomErrorHandler reads from failed responses.
 */
package com.team.teamDoMobileApp.retrofit;

public class ErrorResponse {

    Error error;

    public static class Error {

        Data data;

        public static class Data {
            String message;
        }
    }


}
