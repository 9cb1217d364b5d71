/*
 * Asks the server to delete an attached file and reports the result with the same FileModel, so
 * the caller knows which file it was. No subscribeOn is applied here, so the request runs on
 * whatever scheduler the repository's Observable uses; only the callbacks are moved to the main
 * thread. The subscription is added to the caller's CompositeSubscription.
 */
package com.team.teamDoMobileApp.helpers;

import android.content.Context;

import com.team.teamDoMobileApp.listeners.HelperDeleteAttachedFileListener;
import com.team.teamDoMobileApp.model.FileModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.ErrorHandler;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import retrofit.RetrofitError;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class DeleteAttachedFileHelper {

    private CompositeSubscription subscriptions;
    private Repository repository;
    private HelperDeleteAttachedFileListener helperDeleteAttachedFileListener;

    public DeleteAttachedFileHelper(CompositeSubscription subscriptions, Repository repository, HelperDeleteAttachedFileListener helperDeleteAttachedFileListener) {
        this.subscriptions = subscriptions;
        this.repository = repository;
        this.helperDeleteAttachedFileListener = helperDeleteAttachedFileListener;
    }

    public void deleteAttachedFile(FileModel fileModel, Context context){
        subscriptions.add(repository.deleteAttachedFile(SharedPreferencesUtils.getAuthData("authticket"),
                SharedPreferencesUtils.getAuthData("cguid"), fileModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listener is told first, then the stack trace is printed and, for a
                        // RetrofitError only, a message is shown through ErrorHandler.
                        helperDeleteAttachedFileListener.onErrorDeleteAttachedFile();
                        e.printStackTrace();
                        if(e instanceof RetrofitError){
                            ErrorHandler.handlingErrorMessage((RetrofitError)e, context);
                        }
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The Boolean is ignored: any emitted value counts as success, and the
                        // FileModel given to deleteAttachedFile is handed back.
                        helperDeleteAttachedFileListener.onSuccessDeleteAttachedFile(fileModel);
                    }
                }));

    }
}
