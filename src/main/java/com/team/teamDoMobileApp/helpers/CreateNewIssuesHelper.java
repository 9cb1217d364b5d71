/*
 * Creates a task on the server from a TaskRequestModel, saves the new task's id in preferences and
 * passes the created TaskModel to a listener. Threading comes from RxUtils.applyAndroidSchedulers,
 * and BaseObserver provides shared handling through the overridden callbacks, which call super
 * first. The subscription goes into the caller's CompositeSubscription.
 */
package com.team.teamDoMobileApp.helpers;

import android.content.Context;

import com.team.teamDoMobileApp.listeners.CreateNewIssuesHelperListener;
import com.team.teamDoMobileApp.misc.BaseObserver;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.model.TaskRequestModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import rx.subscriptions.CompositeSubscription;

public class CreateNewIssuesHelper {

    private CompositeSubscription subscriptions;
    private Repository repository;
    private CreateNewIssuesHelperListener createNewIssuesHelperListener;

    public CreateNewIssuesHelper(CompositeSubscription subscriptions, Repository repository, CreateNewIssuesHelperListener createNewIssuesHelperListener) {
        this.subscriptions = subscriptions;
        this.repository = repository;
        this.createNewIssuesHelperListener = createNewIssuesHelperListener;
    }

    public void createNewIssues(TaskRequestModel taskRequest, Context context){
        subscriptions.add(repository.createNewIssues(SharedPreferencesUtils.getAuthData("authticket"),
                SharedPreferencesUtils.getAuthData("cguid"), taskRequest)
                .compose(RxUtils.applyAndroidSchedulers())
                .subscribe(new BaseObserver<TaskModel>() {

                    @Override
                    public Context context() {
                        return context;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs before the listener hears of the failure.
                        super.onError(e);
                        createNewIssuesHelperListener.onErrorCreateNewIssues();
                    }

                    @Override
                    public void onNext(TaskModel taskModel) {
                        super.onNext(taskModel);
                        // The id is stored before the listener is notified, so code run from the
                        // listener already finds the new id in preferences.
                        SharedPreferencesUtils.saveNewTaskId(taskModel.getId());
                        createNewIssuesHelperListener.onSuccessCreateNewIssues(taskModel);
                    }
                }));
    }
}
