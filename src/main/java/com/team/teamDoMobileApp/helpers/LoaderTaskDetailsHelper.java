/*
 * Loads one task and its details list, one page at a time, and hands the accumulated rows to a
 * listener. Each load first fetches the task, stores it in taskModel, then uses flatMap to request
 * the details page for curPage, and the results arrive on Android schedulers. curPage, isNextPage
 * and taskDetailses are shared state that persists across calls. Each successful page advances
 * them, and refreshTaskDetails resets them. Every request is added to the caller's
 * CompositeSubscription, and pageSubscription keeps the latest one so a refresh can remove it.
 */
package com.team.teamDoMobileApp.helpers;

import android.content.Context;

import com.team.teamDoMobileApp.listeners.HelperLoaderTaskDetailsListener;
import com.team.teamDoMobileApp.misc.BaseObserver;
import com.team.teamDoMobileApp.model.ActionsListModel;
import com.team.teamDoMobileApp.model.TaskDetails;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LoaderTaskDetailsHelper {

    /**
     * Rows from every page loaded since construction or the last refresh. The same list instance
     * is passed to the listener each time, so the listener sees it grow.
     */
    private List<TaskDetails> taskDetailses;
    /**
     * Copied from the server's next-page flag after each page. Once it is false, further loads
     * still send both requests, but onNext reports an error instead of appending rows.
     */
    private boolean isNextPage;

    private Repository repository;
    private CompositeSubscription subscriptions;
    private TaskModel taskModel;
    private HelperLoaderTaskDetailsListener helperLoaderTaskDetailsListener;
    private Integer idTask;
    private Integer rowsInPage;
    /**
     * Pages are 1-based and hold 10 rows each. For example, after two successful loads curPage is
     * 3.
     */
    private Integer curPage;
    private Subscription pageSubscription;

    public LoaderTaskDetailsHelper(Repository repository, CompositeSubscription subscriptions, Integer idTask, HelperLoaderTaskDetailsListener helperLoaderTaskDetailsListener) {
        this.isNextPage = true;
        this.taskDetailses = new ArrayList<>();
        this.repository = repository;
        this.subscriptions = subscriptions;
        this.helperLoaderTaskDetailsListener = helperLoaderTaskDetailsListener;
        this.idTask = idTask;
        rowsInPage = 10;
        curPage = 1;
    }

    public TaskModel getTaskModel() {
        return taskModel;
    }

    public void setTaskModel(TaskModel taskModel) {
        this.taskModel = taskModel;
    }

    private void loadTaskDetails(Context context) {
        // The task is fetched again on every page, so taskModel is replaced with fresh data each
        // time. The details request reads curPage when flatMap runs, after the task has arrived.
        subscriptions.add(pageSubscription =
                repository.getTask(SharedPreferencesUtils.getAuthData("authticket"),
                        SharedPreferencesUtils.getAuthData("cguid"),
                        idTask)
                        .flatMap(task -> {
                            setTaskModel(task);
                            return  repository.getTaskDetails(SharedPreferencesUtils.getAuthData("authticket"),
                                    SharedPreferencesUtils.getAuthData("cguid"),
                                    1,
                                    null,
                                    idTask,
                                    curPage,
                                    rowsInPage);
                                }
                          )
                        .compose(RxUtils.applyAndroidSchedulers())

                        .subscribe(new BaseObserver<ActionsListModel>() {
                            @Override
                            public Context context() {
                                return context;
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The listener hears of the failure before the base observer
                                // handles it.
                                helperLoaderTaskDetailsListener.onError();
                                super.onError(e);
                            }

                            @Override
                            public void onNext(ActionsListModel actionsListResponse) {
                                super.onNext(actionsListResponse);
                                if (isNextPage) {
                                    taskDetailses.addAll(actionsListResponse.getRows());

                                    if (taskModel.getSubIssues() != null) {
                                        // The loop variable shadows the field, so the parent is
                                        // reached through LoaderTaskDetailsHelper.this. Each
                                        // sub-issue takes the parent's id as its parentId and the
                                        // parent's own parentId as its parentBaseId.
                                        for (TaskModel taskModel: taskModel.getSubIssues()){
                                            taskModel.setParentId(LoaderTaskDetailsHelper.this.taskModel.getId());
                                            taskModel.setParentBaseId(LoaderTaskDetailsHelper.this.taskModel.getParentId());
                                        }
                                    }

                                    // Sends the whole accumulated list, not just this page's rows,
                                    // together with the task fetched by this request.
                                    helperLoaderTaskDetailsListener.onSuccess(taskDetailses, taskModel);
                                    // Advanced only on success, so a failed request leaves curPage
                                    // unchanged and the next call asks for the same page again.
                                    curPage++;
                                    isNextPage = actionsListResponse.getIsExistsNextPage();
                                } else {
                                    helperLoaderTaskDetailsListener.onError();
                                }
                            }
                        }));
    }

    /**
     * Each call appends the next page, so callers page forward by calling this repeatedly.
     */
    public void loadNextTaskDetails(Context context) {
        loadTaskDetails(context);
    }

    public void refreshTaskDetails(Context context) {
        // Reset before loading so the request asks for page 1 and its rows replace the old ones
        // instead of extending them. A page still in flight is cancelled, so it cannot land after
        // the clear.
        if (pageSubscription != null) {
            subscriptions.remove(pageSubscription);
        }
        curPage = 1;
        isNextPage = true;
        taskDetailses.clear();
        loadTaskDetails(context);
    }
}
