/*
 * Observes a Boolean result on behalf of a MainTasksActivity, which also serves as the context
 * given to BaseObserver. Both outcomes hide the progress dialog. On each value, whether true or
 * false, it clears the saved sign-up company-info flag and opens WelcomeVideoActivity.
 */
package com.team.teamDoMobileApp.activity;

import android.content.Context;
import android.content.Intent;

import com.team.teamDoMobileApp.misc.BaseObserver;
import com.team.teamDoMobileApp.utils.ProgressDialogUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

class WelcomeVideoObserver extends BaseObserver<Boolean> {
    private final MainTasksActivity activity;

    WelcomeVideoObserver(final MainTasksActivity activity) {
        this.activity = activity;
    }

    @Override
    public Context context() {
        return activity;
    }

    @Override
    public void onError(final Throwable error) {
        ProgressDialogUtils.hideProgressDialog();

        super.onError(error);
    }

    @Override
    public void onNext(final Boolean response) {
        super.onNext(response);

        ProgressDialogUtils.hideProgressDialog();

        // This clears the flag that SignUpActivity saves after a successful sign-up.
        SharedPreferencesUtils.clearNeedToSendSignUpCompanyInfoFlag();

        activity.startActivity(new Intent(activity, WelcomeVideoActivity.class));
    }
}
