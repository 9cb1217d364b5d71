/*
 * Loads the server settings, the user list and the task lists, and writes them into the local
 * database and shared preferences. loadAllModels requests the settings first, and each settings
 * value starts its own preference and sort-table write. It then starts the list download as a
 * separate request and asks for the users. The users arrive on the main thread, go to
 * updateUsersInDb, and the listener and a MainTasksActivity context are told of success. Each
 * database write first clears the old rows on its own new thread and then saves the new ones, so a
 * refresh replaces the rows rather than adding to them.
 */
package com.team.teamDoMobileApp.helpers;

import android.content.Context;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.db.BriteDataBaseHelper;
import com.team.teamDoMobileApp.db.table.ListItemTableMeta;
import com.team.teamDoMobileApp.db.table.ListTableMeta;
import com.team.teamDoMobileApp.db.table.SortTableMeta;
import com.team.teamDoMobileApp.db.table.UserTableMeta;
import com.team.teamDoMobileApp.listeners.HelperLoaderUserAndSortParametersListener;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.model.ListModel;
import com.team.teamDoMobileApp.model.SettingsModel;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.ErrorHandler;
import com.team.teamDoMobileApp.utils.L;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoaderUserAndSortParametersHelper {

    private Context context;

    private BriteDataBaseHelper briteDataBaseHelper;

    private Repository repository;

    private HelperLoaderUserAndSortParametersListener loaderUserAndSortParametersListener;

    /**
     * Assigned only in loadAllModels' onNext, and only when the context passed in is a
     * MainTasksActivity.
     */
    private MainTasksActivity mainTasksActivity;

    private UserDataManager userDataManager;

    /**
     * Schedulers.newThread gives each subscribed delete-and-save chain a fresh thread, so the
     * list, user and sort writes of one refresh can run at the same time as one another.
     */
    private Scheduler deleteScheduler = Schedulers.newThread();

    /**
     * Each of these three subscription fields is overwritten on every call; within this class the
     * subscribers end themselves rather than being cancelled through these fields.
     */
    private Subscription deleteListItemSubscription;

    private Subscription deleteUserSubscription;

    private Subscription deleteSortSubscription;

    /**
     * The raw BriteDatabase is wrapped once here, and all queries and saves go through that
     * wrapper. The listener may be null, because every use of it is null-checked.
     */
    public LoaderUserAndSortParametersHelper(Repository repository, Context context, BriteDatabase db,
                                      HelperLoaderUserAndSortParametersListener
                                              loaderUserAndSortParametersListener, UserDataManager userDataManager) {
        this.repository = repository;
        this.context = context;
        this.briteDataBaseHelper = new BriteDataBaseHelper(db);
        this.loaderUserAndSortParametersListener = loaderUserAndSortParametersListener;
        this.userDataManager = userDataManager;
    }

    /**
     * Same as loadSettingsModel: both simply start the full settings, lists and users refresh.
     */
    public void updateAllModelsInDb(){
        loadAllModels();
    }

    /**
     * Runs as a subscription of its own, so its success or failure never reaches the listener.
     * Only RetrofitError failures are reported through ErrorHandler, and any other error is
     * dropped.
     */
    private void loadLists(){
        repository
                .getLists(SharedPreferencesUtils.getAuthData("authticket"),
                        SharedPreferencesUtils.getAuthData("cguid"),
                        true)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ArrayList<ListModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RetrofitError) {
                            ErrorHandler.handlingErrorMessage(((RetrofitError) e),
                                    context);
                        }
                    }

                    @Override
                    public void onNext(ArrayList<ListModel> listModels) {
                        L.out("LoaderUserAndSortParametersHelper loadedListModel");
                        // The download's io thread only starts the database chain; the delete and
                        // save then run on deleteScheduler.
                        updateListItemModelListInDb(listModels);
                    }
                });
    }

    /**
     * Replaces the stored lists: list items are deleted first, then the lists, and only after both
     * deletes are the given models saved.
     */
    public void updateListItemModelListInDb(ArrayList<ListModel> listModels) {
        deleteListItemSubscription = briteDataBaseHelper
                .getObservableDeleteListItemsQuery().take(1)
                .map(ListItemTableMeta.DELETE_DATA)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        L.out("LoaderUserAndSortParametersHelper deleteListItem");
                        return briteDataBaseHelper
                                .getObservableDeleteListsQuery().take(1)
                                .map(ListTableMeta.DELETE_DATA);
                    }
                })
                .map(aBoolean -> {
                    L.out("LoaderUserAndSortParametersHelper deleteList 1");
                    briteDataBaseHelper.saveLists(listModels);
                    return aBoolean;
                })
                .subscribeOn(deleteScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Nothing is reported here, so a failed delete or save reaches neither the
                    // caller nor the listener.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        L.out("LoaderUserAndSortParametersHelper saveList");
                        // take(1) makes the delete and save run once per call: the save's commit
                        // triggers the delete queries again on the saving thread, before this runs.
                        // This method runs on an io thread, so this may come before
                        // deleteListItemSubscription is assigned: the subscriber unsubscribes itself.
                        unsubscribe();

                    }
                });
    }

    /**
     * Replaces the stored users with the given list, keeping only one user per id.
     */
    public void updateUsersInDb(ArrayList<UserModel> userListModel) {
        // The in-memory copy is set at once, with duplicates still in it, while the database write
        // happens later on deleteScheduler.
        userDataManager.setUserModelLocally(userListModel);
        deleteUserSubscription = briteDataBaseHelper
                .getObservableDeleteUsersQuery().take(1)
                .map(UserTableMeta.DELETE_DATA)
                .map(b -> {
                    L.out("LoaderUserAndSortParametersHelper removeUserModel");
                    // Duplicates are removed only for the database write. For example, ids [4, 9,
                    // 4] store the first user 4 and user 9.
                    userDataManager.saveUserModelsInDb(removeUsersWithEqualId(userListModel));
                    return b;
                })
                .subscribeOn(deleteScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        L.out("LoaderUserAndSortParametersHelper saveUserModel");
                        // take(1) makes the delete and save run once per call, as for the lists. A
                        // later call may have replaced deleteUserSubscription, so the subscriber
                        // unsubscribes itself.
                        unsubscribe();
                    }
                });
    }

    /**
     * Saves the company and project settings to shared preferences and replaces the sort rows. It
     * is called from getSettingsModelObservable for each settings value received.
     */
    public void updateSettingModelInDb(SettingsModel settingsModel) {
        deleteSortSubscription = briteDataBaseHelper
                .getObservableDeleteSortQuery()
                .map(SortTableMeta.DELETE_DATA)
                .subscribeOn(deleteScheduler)
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Unsubscribing first keeps the writes below to once per call. This runs on
                        // another io thread, possibly before deleteSortSubscription is assigned, so
                        // the subscriber unsubscribes itself.
                        unsubscribe();
                        // The sort models are read before any preference is written, so a missing
                        // list-columns object throws before the preferences change.
                        List<SortModel> sortListModel = settingsModel.getListColumns().getSortModel();
                        SharedPreferencesUtils
                                .saveCurrentCompanyID(settingsModel.getCompanyId());
                        SharedPreferencesUtils
                                .saveSettingsDefaultProjectID(settingsModel.getDefaultProjectId());
                        SharedPreferencesUtils
                                .saveFieldsInProjects(settingsModel.getFieldsInProjectsModel());
                        SharedPreferencesUtils
                                .saveCurrentTaskCompanyTitle(settingsModel.getCompanyName());
                        // The image, video and other size limits are stored together in a single
                        // call.
                        SharedPreferencesUtils.saveMaxFileSize(settingsModel.getMaxFileSizeImagesMB(),
                                settingsModel.getMaxFileSizeVideosMB(), settingsModel.getMaxFileSizeOtherMB());

                        // The sort rows are written last, on the io thread chosen by observeOn,
                        // after the old rows were deleted on deleteScheduler.
                        briteDataBaseHelper.saveSortParameters(sortListModel);
                    }
                });
    }

    /**
     * The database write is a side effect inside map, so it starts on whatever thread emits the
     * settings and runs before the downstream flatMap sees the value.
     */
    private Observable<SettingsModel> getSettingsModelObservable() {
        return repository
                .getSettings(SharedPreferencesUtils
                                .getAuthData("authticket"),
                        SharedPreferencesUtils
                                .getAuthData("cguid"), "", true)
                .map(settingsModel -> {
                    updateSettingModelInDb(settingsModel);
                    return settingsModel;
                });
    }

    public void loadSettingsModel() {
        loadAllModels();
    }

    /**
     * Chains the settings and users requests: a settings failure ends the chain, so neither the
     * lists nor the users are requested.
     */
    public void loadAllModels() {
        getSettingsModelObservable()
                .flatMap(settingsModel -> {
                    L.out("LoaderUserAndSortParametersHelper loadSettingModel");
                    // A stored project id of -1 is replaced by 0 before the lists and users are
                    // loaded.
                    if (SharedPreferencesUtils
                            .getCurrentProjectID() == -1) {
                        SharedPreferencesUtils.saveCurrentProjectID(0);
                    }
                    // Fired without waiting: the lists may be saved before or after the users
                    // arrive.
                    loadLists();
                    return repository
                            .getUsers(SharedPreferencesUtils.getAuthData("authticket"),
                                    SharedPreferencesUtils.getAuthData("cguid"));

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<UserModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Network errors go to ErrorHandler with the context. Every other error goes
                    // to the listener, if one is set.
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RetrofitError) {
                            ErrorHandler.handlingErrorMessage(((RetrofitError) e),
                                    context);
                        } else {
                            if (loaderUserAndSortParametersListener != null) {
                                loaderUserAndSortParametersListener
                                        .helperLoaderUserAndSortParametersOnError();
                            }
                        }
                    }

                    @Override
                    public void onNext(ArrayList<UserModel> userModels) {
                        L.out("LoaderUserAndSortParametersHelper loadUserModel");
                        // The user write is only started here, so the listener and the activity
                        // are notified before the users are in the database.
                        updateUsersInDb(userModels);
                        if (loaderUserAndSortParametersListener != null) {
                            loaderUserAndSortParametersListener
                                    .helperLoaderUserAndSortParametersOnSuccess();
                        }
                        if (context instanceof MainTasksActivity) {
                            mainTasksActivity = (MainTasksActivity) context;
                            mainTasksActivity
                                    .showNewTaskAfterRefreshForActiveAndExternalUser();
                        }
                    }
                });
    }

    /**
     * Keeps the first user seen for each id and preserves the input order. Set.add returns false
     * for an id already seen, so ids [2, 5, 2, 7] give the users with ids 2, 5 and 7, with the
     * first 2 kept.
     */
    private List<UserModel> removeUsersWithEqualId(ArrayList<UserModel> userListModel) {
        List<UserModel> userModels = new ArrayList<>();
        Set<Integer> alreadyPresent = new HashSet<>();
        for (UserModel userModel : userListModel) {
            if (alreadyPresent.add(userModel.getId())) {
                userModels.add(userModel);
            }
        }
        return userModels;
    }

}
