package com.team.teamDoMobileApp.retrofit;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Turns every RetrofitError into a plain Exception whose message is the best description
 * available.
 */
public class CustomErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError cause) {
        String errorDescription;

        // Network failures and missing responses keep their generic text. Only HTTP error
        // responses try to read the body.
        if (cause.isNetworkError()) {
            errorDescription = "ctx.getString(R.string.error_network)";
        } else {
            if (cause.getResponse() == null) {
                errorDescription = "ctx.getString(R.string.error_no_response)";
            } else {
                errorDescription = "ctx.getString(R.string.error_network_http_error, cause.getResponse().getStatus())";

                // Prefer the server-supplied message when the body can be parsed
                try {
                    // A null error or data object throws and is swallowed, which keeps the status
                    // text. A null message still replaces that text with null.
                    ErrorResponse errorResponse = (ErrorResponse) cause.getBodyAs(ErrorResponse.class);
                    errorDescription = errorResponse.error.data.message;
                } catch (Exception e) {
                }
            }
        }
        return new Exception(errorDescription);
    }
}
