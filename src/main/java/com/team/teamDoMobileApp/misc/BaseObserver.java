package com.team.teamDoMobileApp.misc;

import android.content.Context;

import com.team.teamDoMobileApp.utils.ErrorHandler;

import retrofit.RetrofitError;

import rx.Observer;

/**
 * Observer whose failures are shown to the user through ErrorHandler in the context the subclass
 * gives. Subclasses call super.onError and super.onNext before their own handling.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * The screen that shows the error dialog; ErrorHandler needs an Activity here.
     */
    public abstract Context context();

    @Override
    public void onCompleted() {

    }

    /**
     * A RetrofitError shows the server's message (with the 401/403 logout handling); any other
     * error goes to ErrorHandler's general handling.
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof RetrofitError) {
            ErrorHandler.handlingErrorMessage((RetrofitError) e, context());
        } else {
            ErrorHandler.handlingErrorMessage(e, context());
        }
    }

    @Override
    public void onNext(T t) {

    }
}
