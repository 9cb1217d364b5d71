/*
 * Sends a task's archive-status change to the server through the repository and reports the result
 * to a listener. The request runs on the IO scheduler and its callbacks run on the Android main
 * thread. The subscription joins the caller's CompositeSubscription, so the caller can cancel it
 * together with its other work. On failure the stack trace is printed, ErrorHandler shows a
 * message only for a RetrofitError, and onErrorArchiveTask is then called for every kind of error.
 */
package com.team.teamDoMobileApp.helpers;

import android.content.Context;

import com.team.teamDoMobileApp.listeners.ArchiveTaskHelperListener;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.ErrorHandler;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ArchiveTaskHelper{

    private Context context;

    private CompositeSubscription subscriptions;
    private Repository repository;
    private ArchiveTaskHelperListener archiveTaskHelperListener;

    public ArchiveTaskHelper(Context context,CompositeSubscription subscriptions, Repository repository,ArchiveTaskHelperListener archiveTaskHelperListener) {
        this.context = context;
        this.subscriptions = subscriptions;
        this.repository = repository;
        this.archiveTaskHelperListener = archiveTaskHelperListener;
    }

    /**
     * Both the task's id and its per-company id are sent, with typeArchive passed through
     * unchanged and auth values read from preferences on each call. Any Boolean the server
     * returns, true or false, is reported as success.
     */
    public void archiveStatusTask(TaskModel taskModel,int typeArchive){
        Subscription sub = repository.archiveStatusTask(
                SharedPreferencesUtils.getAuthData("authticket"),
                SharedPreferencesUtils.getAuthData("cguid"),
                taskModel.getId(),
                taskModel.getIdPerCompany(),
                typeArchive)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors that are not a RetrofitError skip the user message but still
                        // reach the listener below.
                        if(e instanceof RetrofitError){
                            ErrorHandler.handlingErrorMessage((RetrofitError)e,context);
                        }
                        archiveTaskHelperListener.onErrorArchiveTask();
                    }

                    @Override
                    public void onNext(Boolean result) {
                        archiveTaskHelperListener.onSuccessArchiveTask();
                    }
                });
        subscriptions.add(sub);
    }

}
