/*
 * Registers this device for realtime messages by fetching the Firebase instance-id token and
 * sending it to the server with device and app details. register starts the asynchronous token
 * fetch, and handleToken sends the request once the token and the stored auth data are present. An
 * empty token or a failed request schedules register again after TIME_FOR_REPEAT on the handler,
 * and cancel drops any retry still waiting. One shared instance is reached through getInstance,
 * with double-checked locking on the volatile field.
 */
package com.team.teamDoMobileApp.helpers;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.internal.LinkedTreeMap;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.TeamDoApplication;
import com.team.teamDoMobileApp.misc.Strings;
import com.team.teamDoMobileApp.model.RealtimeRequestModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.L;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RealtimeRegisterHelper {

    /**
     * The retry delay in milliseconds, which is 25 seconds.
     */
    private static final long TIME_FOR_REPEAT = 25000L;

    private final static String DEVICE_TYPE = "android";

    private static volatile RealtimeRegisterHelper instance;

    /**
     * new Handler() binds to the Looper of the thread that runs the constructor, so the first
     * getInstance call must come from a thread that has a Looper, and the retries run on that
     * thread.
     */
    private Handler handler;

    private Repository repository;

    private Context context;

    private CompositeSubscription subscriptions;

    /**
     * Retries call register again, so each attempt fetches a fresh token.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            register();
        }
    };

    public static RealtimeRegisterHelper getInstance() {
        RealtimeRegisterHelper localInstance = instance;
        if (localInstance == null) {
            synchronized (RealtimeRegisterHelper.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new RealtimeRegisterHelper();
                }
            }
        }
        return localInstance;
    }

    public RealtimeRegisterHelper() {
        handler = new Handler();
        context = TeamDoApplication.get();
    }

    /**
     * Collects the token, the device model, the Android release, the app name and the current
     * locale's language code into the registration body.
     */
    public RealtimeRequestModel getRealtimeRequestModel(String token) {
        RealtimeRequestModel realtimeRequestModel = new RealtimeRequestModel();
        realtimeRequestModel.setAppIdentifier("com.team.teamDoMobileApp");
        realtimeRequestModel.setAppName(context.getString(R.string.app_name));
        realtimeRequestModel.setAppVersion("2.14");
        realtimeRequestModel.setDeviceName(Build.MODEL);
        realtimeRequestModel.setDeviceToken(token);
        realtimeRequestModel.setDeviceType(DEVICE_TYPE);
        realtimeRequestModel.setOsVersion(Build.VERSION.RELEASE);
        realtimeRequestModel.setLocaleIdentifier(context.getResources().getConfiguration().locale.getLanguage());
        return realtimeRequestModel;
    }

    /**
     * This must be set before a token arrives with auth data, because handleToken uses the
     * repository without a check.
     */
    public void setRepository(Repository repository) {
        this.repository = repository;
    }

    public void register() {
        // Only the success path is handled, so a token fetch that fails schedules no retry.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String token = instanceIdResult.getToken();
                handleToken(token);
            }
        });
    }

    private void handleToken(String token) {
        if (Strings.isEmpty(token)) {
            //repeat register event
            handler.postDelayed(runnable, TIME_FOR_REPEAT);
        } else {
            String authTicket = SharedPreferencesUtils.getAuthData("authticket");
            String cguid = SharedPreferencesUtils.getAuthData("cguid");
            // With no auth ticket or cguid, nothing is sent and no retry is scheduled; register
            // has to be called again after login.
            if (authTicket.length() == 0 || cguid.length() == 0) {
                return;
            }
            // The subscriptions field is passed through RxUtils before each new request is added
            // to it.
            subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
            Subscription subscription = repository.getRealtimeRegistreObservable(authTicket, cguid,
                    getRealtimeRequestModel(token))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LinkedTreeMap<String, Integer>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            L.e("re register realtime");
                            // Any failure, whether network or server, retries the whole register
                            // after 25 seconds, with no limit on attempts.
                            handler.postDelayed(runnable, TIME_FOR_REPEAT);
                        }

                        @Override
                        public void onNext(LinkedTreeMap<String, Integer> stringIntegerLinkedTreeMap) {
                            L.e("realtime register complete");
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    /**
     * Removes only retries still waiting on the handler; a request already in flight keeps
     * running.
     */
    public void cancel(){
        handler.removeCallbacks(runnable);
    }
}
