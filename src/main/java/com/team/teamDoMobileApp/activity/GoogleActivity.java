package com.team.teamDoMobileApp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.helpers.LanguageManager;
import com.team.teamDoMobileApp.misc.BaseObserver;
import com.team.teamDoMobileApp.model.SocialSignUpModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.ProgressDialogUtils;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Google sign-up: signs in with the device's Google account, gets an auth ticket for it from the
 * server (creating the account when it is new), then goes on as sign-up does. The screen has no
 * views of its own; it finishes when done, and ErrorHandler finishes it after an error dialog.
 */
public class GoogleActivity extends BaseAuthActivity {

    @Inject
    Repository repository;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * From the auth answer; only a new account is asked for its company info on the main screen.
     */
    private boolean isNewUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationComponent().inject(this);

        signUp(GoogleSignIn.signIn(this));
    }

    private void signUp(GoogleSignInAccount account) {
        // Language code as in SignUpActivity: 1 for English, 2 otherwise.
        int languageCode = LanguageManager.getInstance().currentLanguageIs("en") ? 1 : 2;

        SocialSignUpModel socialSignUpModel = new SocialSignUpModel(account.getEmail(),
                account.getDisplayName(), account.getIdToken(), SignUpActivity.SOURCE_ID, languageCode);

        ProgressDialogUtils.showProgressDialog(this, R.string.loading);

        subscriptions.add(
                repository.signUpSocial(socialSignUpModel)
                        .flatMap(authenticationModel -> {
                            SharedPreferencesUtils.saveAuthorizationData(authenticationModel);
                            isNewUser = authenticationModel.isNewUser();

                            return repository.getUsers(authenticationModel.getAuthticket(), authenticationModel.getCguid());
                        })
                        .compose(RxUtils.applyAndroidSchedulers())
                        .subscribe(new BaseObserver<ArrayList<UserModel>>() {

                            @Override
                            public Context context() {
                                return GoogleActivity.this;
                            }

                            @Override
                            public void onError(final Throwable error) {
                                ProgressDialogUtils.hideProgressDialog();
                                super.onError(error);
                            }

                            @Override
                            public void onNext(final ArrayList<UserModel> response) {
                                super.onNext(response);
                                ProgressDialogUtils.hideProgressDialog();

                                // As in SignUpActivity, the first user marked current is used.
                                for (int i = 0; i < response.size(); i++) {
                                    if (response.get(i).isCurrent()) {
                                        if (isNewUser) {
                                            SharedPreferencesUtils.saveNeedToSendSignUpCompanyInfoFlag();
                                        }

                                        Intent loading = new Intent(GoogleActivity.this, LoadingActivity.class);
                                        loading.putExtra("name", response.get(i).getFirstName() + " " + response.get(i).getLastName());

                                        SharedPreferencesUtils.saveIsUserLoginState(true);
                                        SharedPreferencesUtils.saveParseRegisterSatate(true);

                                        startActivity(loading);
                                        break;
                                    }
                                }
                                finish();
                            }
                        })
        );
    }

    @Override
    protected void onDestroy() {
        // A request still running is cancelled, and its onNext and onError do not run.
        RxUtils.unsubscribeIfNotNull(subscriptions);
        super.onDestroy();
    }
}
