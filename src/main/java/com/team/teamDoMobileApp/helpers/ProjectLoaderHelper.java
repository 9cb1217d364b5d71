/*
 * Requests the project list with the stored auth ticket and cguid, and passes the result or the
 * failure to a listener on the main thread. The subscription is added to the CompositeSubscription
 * passed in, so whoever owns that composite can cancel the request. If the composite is already
 * unsubscribed, RxJava unsubscribes the new request at once.
 */
package com.team.teamDoMobileApp.helpers;

import android.content.Context;

import com.team.teamDoMobileApp.listeners.ProjectLoaderHelperListener;
import com.team.teamDoMobileApp.misc.BaseObserver;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ProjectLoaderHelper {

    private Context context;

    private CompositeSubscription subscriptions;

    private Repository repository;

    private ProjectLoaderHelperListener projectLoaderHelperListener;

    /**
     * All four arguments are kept as given. The listener is called without a null check, so it
     * must not be null.
     */
    public ProjectLoaderHelper(Context context, CompositeSubscription subscriptions, Repository repository, ProjectLoaderHelperListener projectLoaderHelperListener) {
        this.context = context;
        this.subscriptions = subscriptions;
        this.repository = repository;
        this.projectLoaderHelperListener = projectLoaderHelperListener;
    }

    public void loadProjects() {
        subscriptions.add(repository
                .getProjects(SharedPreferencesUtils.getAuthData(
                        "authticket"),
                        SharedPreferencesUtils.getAuthData(
                                "cguid"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ProjectModel>>(){

                    // BaseObserver takes its context from this method.
                    @Override
                    public android.content.Context context() {
                        return context;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseObserver's own error handling runs first, and only then is the
                        // listener told.
                        super.onError(e);
                        projectLoaderHelperListener.onErrorLoadingProject();
                    }

                    @Override
                    public void onNext(List<ProjectModel> projectModels) {
                        // BaseObserver's handling of the result runs before the projects are
                        // passed to the listener.
                        super.onNext(projectModels);
                        projectLoaderHelperListener.onSuccessLoadingProject(projectModels);
                    }
                }));
    }
}
