/*
 * Loads tasks in pages of 50 into one flat list, then regroups that list into expandable groups of
 * header and child tasks, marking recently changed tasks for highlighting. getTasks chooses the
 * endpoint: favorites if set, else the due-soon menu, else the general list with filters, sort and
 * search. Every request goes through a SerialSubscription, so a new one replaces the one before,
 * and that subscription is added to the caller's CompositeSubscription. curPage, hasLoadTasks and
 * finishLoad drive paging. refreshTasks goes back to page 1, loadNextPartTasks moves forward, and
 * a failed page steps back. FilterObject values are copied into fields that only the general
 * request reads.
 */
package com.team.teamDoMobileApp.helpers;

import android.content.Context;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.team.teamDoMobileApp.listeners.HelperLoaderTasksListener;
import com.team.teamDoMobileApp.misc.BaseObserver;
import com.team.teamDoMobileApp.misc.Formatters;
import com.team.teamDoMobileApp.model.CustomParentObject;
import com.team.teamDoMobileApp.model.FilterObject;
import com.team.teamDoMobileApp.model.ListResponseTaskModel;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;
import com.team.teamDoMobileApp.utils.TaskUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.SerialSubscription;

public class LoaderTasksHelper {

    /**
     * Page size sent with every request. A page with fewer rows than this marks the end of the
     * data.
     */
    private static final int GET_COUNT_TASKS = 50;
    private Context context;
    private Repository repository;
    private CompositeSubscription subscriptions;
    private SerialSubscription serialSubscription;
    private HelperLoaderTasksListener helperLoaderTasksListener;
    /**
     * Response date of the first page. After each regrouping it is saved as the project's new
     * last-view date.
     */
    private String currentResponseDateString;
    /**
     * Last-view date that was stored before the first page was processed. Task update times are
     * compared with it.
     */
    private String lastViewDateString;
    /**
     * True when the first page's first row has id 0, which is then treated as a header row. When
     * it is false, a synthetic "titleGroup" row is put in front instead.
     */
    private boolean hasGroup;
    private boolean hasLoadTasks = true;
    private Integer ownerId = null;
    private Integer projectId = null;
    private Integer creatorId = null;
    private Integer priorityId = null;
    private Integer statusId = null;
    private Integer assignToMe = null;
    private Integer showCompleted = null;
    private Integer managerInvolvedOnly = null;
    private Integer dueSoon = null;
    private Integer dueSoonMenu = null;
    private Integer favorites = null;
    private Boolean isArchive = null;
    private Integer listId = null;
    private Integer curPage = 1;
    private Integer sort1 = null;
    private Integer sort2 = null;
    private String searchText = "";
    /**
     * Set once loadNextPartTasks finds no further pages. It is cleared by a refresh.
     */
    private boolean finishLoad = false;

    private List<TaskModel> taskModels = new ArrayList<>();

    public LoaderTasksHelper(Repository repository,
                             CompositeSubscription subscriptions,
                             String searchText,
                             Context context,
                             HelperLoaderTasksListener helperLoaderTasksListener,
                             FilterObject filterObject,
                             Integer sort1, Integer projectId, Integer dueSoon, Integer favorites) {
        this.context = context;
        this.searchText = searchText;
        this.subscriptions = subscriptions;
        serialSubscription = new SerialSubscription();
        this.repository = repository;
        this.helperLoaderTasksListener = helperLoaderTasksListener;
        this.sort1 = sort1;
        this.projectId = projectId;
        this.dueSoon = dueSoon;
        this.favorites = favorites;
        // dueSoonMenu is always null at this point, so the filter is copied unless favorites was
        // passed.
        getFilterParameterForRequest(filterObject);
    }

    private List<TaskModel> getTaskModels() {
        return taskModels;
    }

    /**
     * Merges one page into the accumulated list. On the first page the header decision is made. On
     * later pages, if the new page opens with the same group title as the last header already
     * held, that header is removed from the list passed in so the group continues. For example,
     * held rows ending with header "A" and its tasks, followed by a page starting with header "A",
     * give one "A" group. The backward scan stops at the nearest header, whether or not it
     * matches.
     */
    private void setTaskModels(List<TaskModel> taskModels) {
        if (this.taskModels.isEmpty()) {
            if (taskModels.isEmpty()) {
                this.taskModels.add(new TaskModel("titleGroup"));
            } else {
                if (taskModels.get(0).getId() != 0) {
                    this.taskModels.add(new TaskModel("titleGroup"));
                    hasGroup = false;
                } else {
                    hasGroup = true;
                }
            }
        } else {
            if (!taskModels.isEmpty() && taskModels.get(0).getGroupTitle() != null) {
                for (int i = this.taskModels.size()-1; i >= 0; i-- ) {
                    if (this.taskModels.get(i).getGroupTitle() != null) {
                        if (taskModels.get(0).getGroupTitle().equals(this.taskModels.get(i).getGroupTitle())) {
                            taskModels.remove(0);
                        }
                        break;
                    }
                }
            }
        }
        this.taskModels.addAll(taskModels);
    }

    public void setSubscriptions(CompositeSubscription subscriptions) {
        this.subscriptions = subscriptions;
        serialSubscription = new SerialSubscription();
    }

    private ArrayList<ParentObject> getParentObjectList(List<TaskModel> taskModels) {

        ArrayList<ParentObject> parentObjects = new ArrayList<>();

        // Each task with an id becomes its own parentId before grouping.
        for (TaskModel taskModel : taskModels) {
            if (taskModel.getId() != null) {
                taskModel.setParentId(taskModel.getId());
            }
        }

        CustomParentObject parentObject = null;
        ArrayList<Object> listParents = null;
        // A header row starts a new group. Non-header rows collect as children, and a group is
        // emitted when the next header arrives or at the last row. A header with no children
        // before the next header is dropped. Rows before the first header are not reset there, so
        // they join the first group.
        for (int i = 0; i < taskModels.size(); i++) {
            if (taskModels.get(i).getGroupTitle() != null) {
                if (parentObject != null) {
                    if (listParents != null) {
                        parentObject.setChildObjectList(listParents);
                        parentObjects.add(parentObject);
                    }
                    parentObject = new CustomParentObject();
                    parentObject.setParentText(taskModels.get(i).getGroupTitle());
                    listParents = null;
                } else {
                    parentObject = new CustomParentObject();
                    parentObject.setParentText(taskModels.get(i).getGroupTitle());
                }
            } else {
                if (listParents == null) {
                    listParents = new ArrayList<>();
                    listParents.add(taskModels.get(i));
                } else {
                    listParents.add(taskModels.get(i));
                }
                if (i == taskModels.size() - 1) {
                    if (parentObject != null) {
                        parentObject.setChildObjectList(listParents);
                        parentObjects.add(parentObject);
                    }
                }
            }
        }

        // The new-task id is read and cleared, so it can cause highlighting in only one grouping
        // pass.
        int id = SharedPreferencesUtils.getNewTaskId();
        SharedPreferencesUtils.clearNewTaskId();
        Date lastUpdatedDate = null;
        Iterator<ParentObject> iterator = parentObjects.iterator();
        // The stored date was read with the first page, before it is overwritten below, so tasks on
        // every page are compared against the previous view. If it fails to parse, only the
        // new-task id can cause highlighting.
        if (lastViewDateString != null) {
            try {
                lastUpdatedDate = Formatters.SIMPLE_DATE_FORMAT_WITH_TIME.parse(lastViewDateString);
                if (lastUpdatedDate == null) {
                    lastUpdatedDate = new Date();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        while (iterator.hasNext()) {
            CustomParentObject customParentObject = (CustomParentObject) iterator.next();
            Iterator<Object> childIterator = customParentObject.getChildObjectList().iterator();
            // Stops at the first child that qualifies, so each pass marks at most one task per
            // group.
            while (childIterator.hasNext()) {
                if (isJustUpdatedObject(childIterator.next(), id, lastUpdatedDate)) {
                    break;
                }
            }
            if (customParentObject.getChildObjectList().size() == 0) {
                iterator.remove();
            }
        }
        // Runs on every regrouping, including repeats from loadNextPartTasks, so the stored date
        // moves forward to this response's date.
        SharedPreferencesUtils.saveTaskLastViewDate(currentResponseDateString, projectId);
        return parentObjects;
    }

    /**
     * Marks the task when its id equals the stored new-task id, or when its lastUpdate parses and
     * is later than the last-view date. For example, last view at 10:00 and an update at 10:05 is
     * highlighted. If lastUpdate does not parse, only the id can match. Any child that is not a
     * TaskModel is never marked.
     */
    private boolean isJustUpdatedObject(Object child, int id, Date lastUpdatedDate) {
        if (child instanceof TaskModel) {
            TaskModel taskModel = (TaskModel) child;
            Date lastUpdateDate = null;
            try {
                lastUpdateDate = Formatters.SIMPLE_DATE_FORMAT_WITH_TIME.parse(taskModel.getLastUpdate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (taskModel.getId() == id || lastUpdateDate != null && lastUpdatedDate != null && lastUpdateDate.after(lastUpdatedDate)) {
                taskModel.setShouldBeHighlighted(true);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private void getTasksRequest() {
        // The request runs on the io scheduler and delivers results on the Android main thread.
        Subscription subscription = getTasks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListResponseTaskModel>() {
                    @Override
                    public Context context() {
                        return context;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed next page steps the counter back, so the next call asks for
                        // that page again.
                        if (curPage > 1) {
                            curPage--;
                        }
                        helperLoaderTasksListener.helperLoaderTasksOnError();
                    }

                    @Override
                    public void onNext(ListResponseTaskModel listResponseTaskModel) {
                        super.onNext(listResponseTaskModel);
                        // An empty first page empties the list and rebuilds it through
                        // setTaskModels from header rows only, then stops paging.
                        if (listResponseTaskModel.getTasks().isEmpty() && curPage < 2) {
                            taskModels.clear();
                            setTaskModels(taskModels);
                            hasLoadTasks = false;
                        } else {
                            setTaskModels(listResponseTaskModel.getTasks());
                            // For example, a page of 37 rows is taken as the last page.
                            if (listResponseTaskModel.getTasks().size() < GET_COUNT_TASKS) {
                                hasLoadTasks = false;
                            }
                        }
                        // Both dates are captured only on the first page, before
                        // getParentObjectList overwrites the stored last-view date.
                        if (curPage == 1) {
                            currentResponseDateString = listResponseTaskModel.getResponseDate();
                            lastViewDateString = SharedPreferencesUtils.getTaskLastViewDate(projectId);
                        }

                        // The whole accumulated list is regrouped on every page, not only the new
                        // rows.
                        helperLoaderTasksListener.helperLoaderTasksOnSuccess(getParentObjectList(getTaskModels()), hasGroup, hasLoadTasks, curPage);
                    }
                });
        // Setting the serial subscription unsubscribes any request still running, so only the
        // latest page request can deliver.
        serialSubscription.set(subscription);
        subscriptions.add(serialSubscription);
    }

    private Observable<ListResponseTaskModel> getTasks() {
        // Favorites take precedence over the due-soon menu. Neither of these requests sends the
        // owner, status, sort or search fields.
        if (favorites != null) {
            return repository.getFavoritesTasks(SharedPreferencesUtils.getAuthData("authticket"),
                    SharedPreferencesUtils.getAuthData("cguid"),
                    projectId,
                    true,
                    favorites,
                    curPage,
                    GET_COUNT_TASKS);
        } else if (dueSoonMenu != null) {
            return repository.getDueSoonTasks(SharedPreferencesUtils.getAuthData("authticket"),
                    SharedPreferencesUtils.getAuthData("cguid"),
                    projectId,
                    true,
                    dueSoonMenu,
                    curPage,
                    GET_COUNT_TASKS);
        } else {
            return repository.getTasks(SharedPreferencesUtils.getAuthData("authticket"),
                    SharedPreferencesUtils.getAuthData("cguid"),
                    projectId,
                    ownerId,
                    creatorId,
                    priorityId,
                    statusId,
                    true,
                    assignToMe,
                    showCompleted,
                    managerInvolvedOnly,
                    dueSoon,
                    isArchive,
                    listId,
                    curPage,
                    GET_COUNT_TASKS,
                    sort1,
                    sort2,
                    searchText);
        }
    }

    /**
     * Clears the held tasks and the end-of-data flags. curPage is left to the caller.
     */
    private void resetTasksModelsAndGetTasks() {
        taskModels.clear();
        hasLoadTasks= true;
        finishLoad = false;
        getTasksRequest();
    }

    /**
     * Only changes which endpoint the next request uses. It does not start a load.
     */
    public void setLoadingParams(Integer dueSoonMenu, Integer favorites) {
        this.dueSoonMenu = dueSoonMenu;
        this.favorites = favorites;
    }

    public void refreshTasks() {
        curPage = 1;
        resetTasksModelsAndGetTasks();
     }

    /**
     * There are three outcomes. While more pages remain, it fetches the next one. The first time
     * none remain, it reports an error and sets finishLoad. After that, each call re-delivers the
     * current grouping and then reports an error again.
     */
    public void loadNextPartTasks() {
        if (!finishLoad) {
            if (hasLoadTasks) {
                // Incremented before the request, since getTasks reads curPage. A failed request
                // steps it back in onError.
                curPage++;
                getTasksRequest();
            } else {
                helperLoaderTasksListener.helperLoaderTasksOnError();
                finishLoad = true;
            }
        } else {
            helperLoaderTasksListener.helperLoaderTasksOnSuccess(getParentObjectList(getTaskModels()), hasGroup, hasLoadTasks, curPage);
            helperLoaderTasksListener.helperLoaderTasksOnError();
        }
    }

    /**
     * Scans from the end and updates only the last task with a matching id. That task is marked
     * read. isFavoritePosition 1 sets favorite to true, any other non-null value sets it to false,
     * and null leaves it unchanged. If no id matches, nothing happens and the adapter is not
     * notified.
     */
    public void updateCurrentPartTasks(Integer id, Integer isFavoritePosition) {
        int i = taskModels.size() - 1;
        while (i >= 0) {
            if (taskModels.get(i).getId() != null && taskModels.get(i).getId().equals(id)) {
                if (isFavoritePosition != null) {
                    taskModels.get(i).setIsFavorite(isFavoritePosition == 1);
                }
                taskModels.get(i).setIsRead(true);
                helperLoaderTasksListener.updateTasksListAdapter();
                break;
            }
            i--;
        }
    }

    /**
     * The filter is applied only outside favorites and due-soon mode. filterRequestParameters runs
     * on the object before its values are copied.
     */
    private void getFilterParameterForRequest(FilterObject filterObject) {
        if ((filterObject != null) && (favorites == null) && (dueSoonMenu == null)) {
            filterObject.filterRequestParameters();
            resaveFilterParameterForRequest(filterObject);
        }
    }

    /**
     * Copies only these eight fields. Project, list, archive and sort values are left unchanged.
     */
    private void resaveFilterParameterForRequest(FilterObject filterObject) {
        ownerId = filterObject.getOwnerId();
        creatorId = filterObject.getCreatorId();
        priorityId = filterObject.getPriorityId();
        statusId = filterObject.getStatusId();
        assignToMe = filterObject.getAssignToMe();
        showCompleted = filterObject.getShowCompleted();
        managerInvolvedOnly = filterObject.getManagerInvolvedOnly();
        dueSoon = filterObject.getDueSoon();
    }

    /**
     * The query feeds only the general endpoint. refreshTasks then reloads from page 1.
     */
    public void searchTasks(String query) {
        searchText = query;
        if (query.equals("")) {
            hasLoadTasks = true;
        } else {
            curPage = 1;
        }
        refreshTasks();
    }

    public void filterTasks(FilterObject filterObject) {
        getFilterParameterForRequest(filterObject);
        refreshTasks();
    }

    /**
     * Only sort1 is replaced, with the value TaskUtils derives from the field and direction. sort2
     * keeps its value.
     */
    public void sortTasks(Integer newValueSortField, Boolean isASC) {
        sort1 = null;
        sort1 = TaskUtils.sortTasks(newValueSortField, isASC);
        refreshTasks();
    }
}
