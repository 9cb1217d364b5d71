package com.team.teamDoMobileApp.retrofit;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.TeamDoApplication;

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
            errorDescription = TeamDoApplication.get().getString(R.string.network_false);
        } else {
            if (cause.getResponse() == null) {
                errorDescription = TeamDoApplication.get().getString(R.string.network_false);
            } else {
                errorDescription = TeamDoApplication.get().getString(R.string.error_network_http_error, cause.getResponse().getStatus());

                // Prefer the server-supplied message when the body can be parsed
                try {
                    // A null error or data object throws and is swallowed, which keeps the status
                    // text. A null message keeps it too.
                    ErrorResponse errorResponse = (ErrorResponse) cause.getBodyAs(ErrorResponse.class);
                    if (errorResponse.error.data.message != null)
                        errorDescription = errorResponse.error.data.message;
                } catch (Exception e) {
                }
            }
        }
        return new Exception(errorDescription);
    }
}
