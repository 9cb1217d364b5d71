package com.team.teamDoMobileApp.utils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Small helpers for RxJava subscriptions and schedulers.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Work runs on the io scheduler and results arrive on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applyAndroidSchedulers() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * An unsubscribed CompositeSubscription ignores every later add() by unsubscribing it at once,
     * so a new one is handed out in its place.
     */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }

    public static void unsubscribeIfNotNull(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
