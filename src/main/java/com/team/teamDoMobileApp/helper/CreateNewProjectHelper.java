/*
 * Creates a project on the server and reports the result to a listener. Each call reads the auth
 * ticket and cguid from preferences, adds the subscription to the caller's composite, and passes
 * the server's returned ProjectModel on success. Any error goes to onErrorCreateNewProject after
 * BaseObserver has handled it.
 */
package com.team.teamDoMobileApp.helper;

import android.content.Context;

import com.team.teamDoMobileApp.listeners.CreateNewProjectHelperListener;
import com.team.teamDoMobileApp.misc.BaseObserver;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class CreateNewProjectHelper {

    /**
     * Belongs to the caller, who decides when the pending request is dropped.
     */
    private CompositeSubscription subscriptions;
    private Repository repository;
    private CreateNewProjectHelperListener createNewProjectHelperListener;

    public CreateNewProjectHelper(CompositeSubscription subscriptions, Repository repository,
                                  CreateNewProjectHelperListener createNewProjectHelperListener) {
        this.subscriptions = subscriptions;
        this.repository = repository;
        this.createNewProjectHelperListener = createNewProjectHelperListener;
    }

    /**
     * The context is given per call, not stored on the helper, and only this request's observer
     * uses it.
     */
    public void createNewProject(ProjectModel request, Context context) {
        // The auth values are read when this runs, so a company switch made earlier is reflected
        // in the request.
        Observable<ProjectModel> createNewProjectObservable = repository.getCreateNewProjectObservable(
                SharedPreferencesUtils.getAuthData("authticket"),
                SharedPreferencesUtils.getAuthData("cguid"),
                request);

        subscriptions.add(createNewProjectObservable
                .compose(RxUtils.applyAndroidSchedulers())
                .subscribe(new BaseObserver<ProjectModel>() {
                    @Override
                    public Context context() {
                        return context;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // BaseObserver's error handling runs first; the listener is told second.
                        createNewProjectHelperListener.onErrorCreateNewProject();
                    }

                    @Override
                    public void onNext(ProjectModel projectModel) {
                        super.onNext(projectModel);
                        // Passes the project as returned by the server, not the request object.
                        createNewProjectHelperListener.onSuccessCreateNewProject(projectModel);
                    }
                }));
    }
}
