/*
 * Fetches projects with companies from the repository and passes the result or failure to a
 * listener. Each load reads the auth ticket and cguid from shared preferences at call time. It
 * applies the schedulers from RxUtils and adds the subscription to the held CompositeSubscription,
 * so the owner can cancel it by unsubscribing that container. An RxJava CompositeSubscription that
 * is already unsubscribed cancels anything added to it right away, so setSubscriptions lets a
 * fresh container be supplied before the next load.
 */
package com.team.teamDoMobileApp.helper;

import android.content.Context;

import com.team.teamDoMobileApp.listeners.ProjectWithCompaniesHelperListener;
import com.team.teamDoMobileApp.misc.BaseObserver;
import com.team.teamDoMobileApp.model.ProjectsWithCompaniesModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import rx.subscriptions.CompositeSubscription;

/**
 * class for load projects with companies
 */
public class ProjectWithCompaniesHelper {
    /**
     * Container supplied by the caller, who is responsible for unsubscribing it.
     */
    private CompositeSubscription subscriptions;
    private Repository repository;
    private ProjectWithCompaniesHelperListener projectWithCompaniesHelperListener;

    /**
     * Constructor for creating an instance
     *
     * @param subscriptions                     - subscriptions for internet
     * @param repository                        - repository for internet
     * @param projectWithCompaniesHelperListener - listener for going pack after finish this operation
     */
    public ProjectWithCompaniesHelper(CompositeSubscription subscriptions,
                                      Repository repository,
                                      ProjectWithCompaniesHelperListener projectWithCompaniesHelperListener) {
        this.subscriptions = subscriptions;
        this.repository = repository;
        this.projectWithCompaniesHelperListener = projectWithCompaniesHelperListener;
    }

    /**
     * Method for load our projects with companies
     *
     * @param context - context
     */
    public void loadProjectWithCompanies(Context context) {
        // The credentials are looked up on every call, so a load always uses the values stored at
        // that moment.
        subscriptions.add(repository.getCompanies(SharedPreferencesUtils.getAuthData("authticket"),
                SharedPreferencesUtils.getAuthData("cguid"))
                .compose(RxUtils.applyAndroidSchedulers())
                .subscribe(new BaseObserver<ProjectsWithCompaniesModel>() {
                    @Override
                    public Context context() {
                        // The context passed to this load call is given to BaseObserver.
                        return context;
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base observer's error handling runs before the listener is told of
                        // the failure.
                        super.onError(t);
                        projectWithCompaniesHelperListener.onErrorLoadProjectsWithCompanies();
                    }

                    @Override
                    public void onNext(ProjectsWithCompaniesModel projectsWithCompaniesModel) {
                        // The base handling runs first, then the listener receives the loaded
                        // model.
                        super.onNext(projectsWithCompaniesModel);
                        projectWithCompaniesHelperListener.onSuccessLoadProjectsWithCompanies(projectsWithCompaniesModel);
                    }

                })
        );
    }

    /**
     * Method for change subscriptions on initialised base helper
     *
     * @param subscriptions - new subscriptions
     */
    public void setSubscriptions(CompositeSubscription subscriptions) {
        // This affects only later loads; subscriptions already added stay in the previous
        // container.
        this.subscriptions = subscriptions;
    }
}
