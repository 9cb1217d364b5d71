/*
 * Keeps an in-memory list of users mirrored from the user table and answers lookups over it with
 * linear scans. The constructor starts a SQLBrite query whose rows are mapped on the io scheduler
 * and delivered on the main thread, where a non-empty result replaces the list.
 * setUserModelLocally can replace the list directly, and saveUserModelsInDb writes users through
 * BriteDataBaseHelper. Single-user lookups return a new empty UserModel when nothing matches, and
 * list lookups return an empty list.
 */
package com.team.teamDoMobileApp.managers;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.db.BriteDataBaseHelper;
import com.team.teamDoMobileApp.db.table.UserTableMeta;
import com.team.teamDoMobileApp.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@Singleton
public class UserDataManager {


    /**
     * Empty until the first non-empty query result or a local set, so lookups made earlier find no
     * users.
     */
    private List<UserModel> userModelList;
    private BriteDatabase db;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private BriteDataBaseHelper briteDataBaseHelper;

    @Inject
    public UserDataManager(final BriteDatabase db) {
        this.userModelList = new ArrayList<>();
        this.db = db;
        briteDataBaseHelper = new BriteDataBaseHelper(db);
        getUserModels();

    }

    public List<UserModel> getUserModelList() {
        return userModelList;
    }

    private void getUserModels() {
        subscriptions.add(db.createQuery(UserTableMeta.TABLE, UserTableMeta.GET)
                .map(UserTableMeta.MAP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userModelList -> {
                    // An empty result leaves the previous list in place, so clearing the table
                    // does not clear the users held in memory.
                    if (!userModelList.isEmpty()) {
                        this.userModelList = userModelList;
                    }
                }));

    }

    public void saveUserModelsInDb(List<UserModel> userModels) {
        briteDataBaseHelper.saveUsers(userModels);
    }

    public void setUserModelLocally(List<UserModel> userModelList) {
        this.userModelList = userModelList;
    }


    /**
     * Returns the first user flagged as current, or a fresh UserModel when none is flagged.
     */
    public UserModel getCurrentUser() {
        UserModel user = new UserModel();
        for (int i = 0; i < userModelList.size(); i++) {
            UserModel userModel = userModelList.get(i);
            if (userModel.isCurrent()) {
                user = userModelList.get(i);
                break;
            }
        }
        return user;
    }

    /**
     * Users are added once per matching id, so ids [3, 3] return user 3 twice when that user can
     * get e-mail; intValue makes the comparison numeric rather than by reference.
     */
    public List<UserModel> getUsersByIdsCanGetEmail(List<Integer> ids) {
        List<UserModel> assignedUsers = new ArrayList<>();

        for (int i = 0; i < userModelList.size(); i++) {
            UserModel userModel = userModelList.get(i);
            for (int j = 0; j < ids.size(); j++) {
                if (userModel.getCanGetEmail() && userModel.getId() == ids.get(j).intValue()) {
                    assignedUsers.add(userModel);
                }
            }
        }

        return assignedUsers;
    }

    public UserModel getUserById(int id) {
        UserModel user = new UserModel();
        for (int i = 0; i < userModelList.size(); i++) {
            UserModel userModel = userModelList.get(i);
            if (userModel.getId()==id) {
                user = userModelList.get(i);
                break;
            }
        }
        return user;
    }

    /**
     * The break stops at the first match, so the list holds at most one user.
     */
    public List<UserModel> getUsersById(int userId){
        List<UserModel> users= new ArrayList<>();
        for (int i = 0; i < userModelList.size(); i++) {
            UserModel userModel = userModelList.get(i);
            if (userModel.getId()==userId) {
                users.add(userModel);
                break;
            }
        }
        return users;
    }

    /**
     * A user who is both current and a manager is added only once, because the test is a single
     * OR.
     */
    public List<UserModel> getUsersIsCurrentOrManager() {
        List<UserModel> users = new ArrayList<>();
        for (int i = 0; i < userModelList.size(); i++) {
            UserModel userModel = userModelList.get(i);
            if (userModel.isCurrent() || userModel.isManager()) {
                users.add(userModelList.get(i));
            }
        }
        return users;
    }

    public List<UserModel> getUsersIsActiveAndCanGetEmail() {
        List<UserModel> users = new ArrayList<>();
        for (int i = 0; i < userModelList.size(); i++) {
            UserModel userModel = userModelList.get(i);
            if (userModel.isActive() && userModel.getCanGetEmail()) {
                users.add(userModelList.get(i));
            }
        }
        return users;
    }

    public List<UserModel> getUsersIsActive() {
        List<UserModel> users = new ArrayList<>();
        for (int i = 0; i < userModelList.size(); i++) {
            UserModel userModel = userModelList.get(i);
            if (userModel.isActive()) {
                users.add(userModelList.get(i));
            }
        }
        return users;
    }
}
