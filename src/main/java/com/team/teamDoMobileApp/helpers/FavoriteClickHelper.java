/*
 * Posts a task's favorite value to the server and reports the result to a listener. The request
 * runs on the IO scheduler and its callbacks on the main thread. Its subscription goes into
 * whatever CompositeSubscription the field holds at that moment: after setSubscriptions, later
 * posts join the new composite while earlier ones stay in the old one.
 */
package com.team.teamDoMobileApp.helpers;

import com.team.teamDoMobileApp.listeners.HelperFavoriteClickListener;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FavoriteClickHelper {

    private HelperFavoriteClickListener helperFavoriteClickListener;
    private CompositeSubscription subscriptions;
    private Repository repository;

    public FavoriteClickHelper(HelperFavoriteClickListener helperFavoriteClickListener, CompositeSubscription subscriptions, Repository repository) {
        this.helperFavoriteClickListener = helperFavoriteClickListener;
        this.subscriptions = subscriptions;
        this.repository = repository;
    }

    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(CompositeSubscription subscriptions) {
        this.subscriptions = subscriptions;
    }



    /**
     * Both the task id and the favorite value go to the repository, with auth values read from
     * preferences on each call.
     */
    public void favoriteClickPost(Integer taskId, Integer favoriteValue){
        // Any emitted Boolean, including false, reports success.
        Subscription sub = repository.setFavorite(SharedPreferencesUtils.getAuthData("authticket"),
                SharedPreferencesUtils.getAuthData("cguid"), taskId, favoriteValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed and passed on; unlike the archive and delete
                        // helpers, no ErrorHandler message is shown.
                        e.printStackTrace();
                        helperFavoriteClickListener.onFavoriteClickError();
                    }

                    @Override
                    public void onNext(Boolean result) {
                        helperFavoriteClickListener.onFavoriteClickSuccess();
                    }
                });
        subscriptions.add(sub);
    }




}
