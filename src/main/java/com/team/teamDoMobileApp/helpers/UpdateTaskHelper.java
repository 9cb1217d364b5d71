/*
 * Keeps the pending edits for one task and sends them to the server. Setters write into the
 * request model of the current BaseTaskUpdate and raise a refresh flag, and some of them also mark
 * details as changed. updateTask posts the task id, the per-company id, the update type and the
 * request model, together with auth values from shared preferences, and passes the result or error
 * to the listener. setBaseTaskUpdate must be called before any method that reads that field, and
 * setHelperUpdateTaskListener before a response arrives, because both fields start as null. Each
 * request's subscription is added to the supplied CompositeSubscription, so the owner can
 * unsubscribe from it.
 */
package com.team.teamDoMobileApp.helpers;

import android.content.Context;

import com.team.teamDoMobileApp.listeners.HelperUpdateTaskListener;
import com.team.teamDoMobileApp.model.BaseTaskUpdate;
import com.team.teamDoMobileApp.model.FileInfoRequestModel;
import com.team.teamDoMobileApp.model.Priority;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.model.Status;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.ErrorHandler;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import java.util.List;

import retrofit.RetrofitError;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class UpdateTaskHelper {
    private CompositeSubscription subscriptions;
    private Repository repository;
    private HelperUpdateTaskListener helperUpdateTaskListener;
    private BaseTaskUpdate baseTaskUpdate;
    /**
     * Set to true by the setters that edit the request, except setProject and setFileInfo, and
     * cleared only through setNeedRefresh.
     */
    private boolean isNeedRefresh = false;
    /**
     * Static, so it is shared by every instance. Only a saving updateTask sets it, and this class
     * never resets it.
     */
    public static boolean IS_UPDATED_TASK;
    /**
     * Static holder for the task returned by the latest saving update; each later saving update
     * overwrites it.
     */
    public static TaskModel taskModel;

    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(CompositeSubscription subscriptions) {
        this.subscriptions = subscriptions;
    }

    /**
     * The listener and baseTaskUpdate are not set here and must be supplied through their setters.
     */
    public UpdateTaskHelper(CompositeSubscription subscriptions, Repository repository) {
        this.subscriptions = subscriptions;
        this.repository = repository;
    }

    public boolean isNewTaskCreation() {
        // Throws a NullPointerException if setBaseTaskUpdate has not been called yet.
        return getBaseTaskUpdate().isNewTaskCreation();
    }

    public void updateTask(Context context) {
        updateTask(context, false);
    }

    /**
     * With saveLocalResult set to true, a successful response is also stored in the static fields,
     * so it outlives this helper.
     */
    public void updateTask(Context context, boolean saveLocalResult) {
        // The auth values are read under the keys "authticket" and "cguid" when the call is made,
        // not when the helper is created.
        subscriptions.add(repository.updateTask(SharedPreferencesUtils.getAuthData("authticket"),
                SharedPreferencesUtils.getAuthData("cguid"),
                baseTaskUpdate.getTaskModel().getId(),
                baseTaskUpdate.getTaskModel().getIdPerCompany(),
                baseTaskUpdate.getType(),
                baseTaskUpdate.getRequestTaskModel())
                .compose(RxUtils.applyAndroidSchedulers())
                .subscribe(new Observer<TaskModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A RetrofitError is reported through ErrorHandler with the given context,
                        // and the listener then receives null instead of the throwable. Any other
                        // error is passed to the listener unchanged.
                        if (e instanceof RetrofitError) {
                            ErrorHandler.handlingErrorMessage((RetrofitError) e, context);
                            helperUpdateTaskListener.onUpdateTaskError(null);
                        } else {
                            helperUpdateTaskListener.onUpdateTaskError(e);
                        }
                    }

                    @Override
                    public void onNext(TaskModel taskModel) {
                        // The static fields are written before the listener runs, so the listener
                        // already sees the saved task.
                        if (saveLocalResult) {
                            IS_UPDATED_TASK = true;
                            UpdateTaskHelper.taskModel = taskModel;
                        }
                        helperUpdateTaskListener.onUpdateTaskSuccess(taskModel);
                    }
                }));
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public ProjectModel getProjectModelForProjectClick() {
        ProjectModel projectModel = new ProjectModel();
        // Returns a new ProjectModel that has only the task's project id set.
        projectModel.setId(baseTaskUpdate.getTaskModel().getProjectId());
        return projectModel;
    }

    public BaseTaskUpdate getBaseTaskUpdate() {
        return baseTaskUpdate;
    }

    public String getPriorityName() {
        // The null check looks at the stored name, but the returned name is mapped from the
        // priority id through MapperHelper.
        if (baseTaskUpdate.getRequestTaskModel().getPriorityName() == null) {
            return null;
        } else {
            return MapperHelper.getMappedPriorityValue(baseTaskUpdate
                    .getRequestTaskModel().getPriorityId());
        }
    }

    public String getStatusName() {
        if (baseTaskUpdate.getRequestTaskModel().getStatusName() == null) {
            return null;
        } else {
            // Follows the same rule as getPriorityName: a null name returns null, and otherwise
            // the name comes from the status id.
            return MapperHelper.getMappedStatusValue(baseTaskUpdate
                    .getRequestTaskModel().getStatusId());
        }
    }

    public void setBaseTaskUpdate(BaseTaskUpdate baseTaskUpdate) {
        this.baseTaskUpdate = baseTaskUpdate;
    }

    public void setFileInfo(List<FileInfoRequestModel> files) {
        baseTaskUpdate.getRequestTaskModel().setAttachedFiles(files);
    }

    public void setPriorityValue(Context context, String priorityValue) {
        baseTaskUpdate.getRequestTaskModel().setPriorityName(priorityValue);
        baseTaskUpdate.getRequestTaskModel().setIsDetailsChanged(1);
        // The id is resolved from the chosen name through Priority and the context, so the name
        // and the id stay consistent.
        baseTaskUpdate.getRequestTaskModel().setPriorityId(Priority.getPriorityId(priorityValue, context));
        setNeedRefresh(true);
    }

    public void setStatusValue(Context context, String statusValue) {
        baseTaskUpdate.getRequestTaskModel().setStatusName(statusValue);
        baseTaskUpdate.getRequestTaskModel().setIsDetailsChanged(1);
        // The status id is resolved from the name in the same way through Status.
        baseTaskUpdate.getRequestTaskModel().setStatusId(Status.getStatusId(statusValue, context));
        setNeedRefresh(true);
    }

    /**
     * Updates the request's project name and id as well as the model, and marks details as
     * changed. setProject, by contrast, replaces only the model and leaves the refresh flag
     * unchanged.
     */
    public void setSelectedProject(ProjectModel projectModel) {
        baseTaskUpdate.getRequestTaskModel().setProjectName(projectModel.getName());
        baseTaskUpdate.getRequestTaskModel().setProjectId(projectModel.getId());
        baseTaskUpdate.setProjectModel(projectModel);
        baseTaskUpdate.getRequestTaskModel().setIsDetailsChanged(1);
        setNeedRefresh(true);
    }

    public void setHelperUpdateTaskListener(HelperUpdateTaskListener helperUpdateTaskListener) {
        this.helperUpdateTaskListener = helperUpdateTaskListener;
    }

    /**
     * The parameters come in the order due date first, then start date; both are stored and
     * details are marked as changed.
     */
    public void setDueDate(String dueDate, String startDate) {
        baseTaskUpdate.getRequestTaskModel().setStartDate(startDate);
        baseTaskUpdate.getRequestTaskModel().setDueDate(dueDate);
        baseTaskUpdate.getRequestTaskModel().setIsDetailsChanged(1);
        setNeedRefresh(true);
    }

    public void setCompletion(Integer completion) {
        // Unlike the priority, status, project and date setters, completion and title do not mark
        // details as changed; they only raise the refresh flag.
        baseTaskUpdate.getRequestTaskModel().setCompletion(completion);
        setNeedRefresh(true);
    }

    public void setTitle(String title) {
        baseTaskUpdate.getRequestTaskModel().setTitle(title);
        setNeedRefresh(true);
    }

    public void setProject(ProjectModel projectModel) {
        baseTaskUpdate.setProjectModel(projectModel);
    }

    public void fillRequestTaskModel() {
        // Fills the request model from the task model held by the same BaseTaskUpdate through
        // copyTaskData.
        baseTaskUpdate.getRequestTaskModel().copyTaskData(baseTaskUpdate.getTaskModel());
    }
}
