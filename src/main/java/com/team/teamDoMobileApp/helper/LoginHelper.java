/*
 * Runs two sign-in flows for an activity over RxJava. login shows a progress dialog, logs in,
 * stores the returned authorization data and uses its ticket and cguid to fetch users. It then
 * opens LoadingActivity for the user flagged as current and finishes the activity. sendEmail asks
 * for an SSO address for the stored home company and the given email, and opens a web view with it
 * or hands an empty answer to the listener. Both add their subscriptions to the caller's
 * CompositeSubscription, which unsubscribe cancels.
 */
package com.team.teamDoMobileApp.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.activity.LoadingActivity;
import com.team.teamDoMobileApp.activity.LoginWebViewActivity;
import com.team.teamDoMobileApp.listeners.LoginHelperListener;
import com.team.teamDoMobileApp.misc.BaseObserver;
import com.team.teamDoMobileApp.model.LoginModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.retrofit.SSORestRepository;
import com.team.teamDoMobileApp.utils.ProgressDialogUtils;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginHelper {
    private Activity activity;
    private Repository repository;
    /**
     * Shared with the caller; it collects both requests so one unsubscribe call cancels whatever
     * is still pending.
     */
    private CompositeSubscription subscriptions;
    private SSORestRepository ssoRestRepository;
    private LoginHelperListener loginHelperListener;

    public LoginHelper(Activity activity, CompositeSubscription subscriptions, Repository repository, SSORestRepository ssoRestRepository,
                       LoginHelperListener loginHelperListener) {
        this.activity = activity;
        this.subscriptions = subscriptions;
        this.repository = repository;
        this.ssoRestRepository = ssoRestRepository;
        this.loginHelperListener = loginHelperListener;
    }

    public void login(String email, String password) {
        ProgressDialogUtils.showProgressDialog(activity, R.string.loading);

        Subscription subscription = repository.login(new LoginModel(email, password))
                .flatMap(authenticationOutModel -> {

                    // Saved inside flatMap, so the data is stored even if the user request that
                    // follows fails.
                    SharedPreferencesUtils.saveAuthorizationData(authenticationOutModel);
                    return repository.getUsers(authenticationOutModel.getAuthticket(), authenticationOutModel.getCguid());
                })
                .compose(RxUtils.applyAndroidSchedulers())
                .subscribe(new BaseObserver<ArrayList<UserModel>>() {
                    @Override
                    public Context context() {
                        return activity;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the dialog before the base observer's error handling.
                        ProgressDialogUtils.hideProgressDialog();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ArrayList<UserModel> users) {
                        super.onNext(users);
                        ProgressDialogUtils.hideProgressDialog();

                        // Acts on the first user marked current only. If none is marked, the
                        // dialog closes and the activity stays open.
                        for (int i = 0; i < users.size(); i++) {
                            if (users.get(i).isCurrent()) {
                                Intent intent = new Intent(activity, LoadingActivity.class);
                                intent.putExtra("name", users.get(i).getDisplayName());
                                activity.startActivity(intent);
                                // The login and registration flags are saved only after a current
                                // user is found.
                                SharedPreferencesUtils.saveIsUserLoginState(true);
                                SharedPreferencesUtils.saveParseRegisterSatate(true);
                                // Finishing after starting LoadingActivity removes this activity
                                // from the back stack.
                                activity.finish();
                                break;
                            }
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    public void sendEmail(String email) {
        ProgressDialogUtils.showProgressDialog(activity, R.string.loading);
        // Uses the stored home company id together with the typed email.
        Subscription subscription = ssoRestRepository.getSSO(SharedPreferencesUtils.getHomeCompanyId(), email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public Context context() {
                        return activity;
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.hideProgressDialog();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String sso) {
                        super.onNext(sso);
                        ProgressDialogUtils.hideProgressDialog();
                        // A null or empty answer goes to handleEmptySSO instead of opening the web
                        // view.
                        if (sso != null && !sso.isEmpty()) {
                            Intent intent = new Intent(activity, LoginWebViewActivity.class);
                            intent.putExtra("urlLogin", sso);
                            activity.startActivity(intent);
                        } else {

                            loginHelperListener.handleEmptySSO();
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Cancels every subscription added by login and sendEmail.
     */
    public void unsubscribe() {
        RxUtils.unsubscribeIfNotNull(subscriptions);
    }
}
