/*
 * Writes server responses into the local tables and hands out delete queries for them. Each save
 * method locks on the shared BriteDatabase and runs its inserts inside a single transaction
 * wrapped by executeSilently. It commits only if every insert completes, and SqlBrite then
 * notifies the query observers of that table, such as DbItemsProvider. Exceptions are not passed
 * back to the caller: the batch rolls back and the tables stay as they were.
 */
package com.team.teamDoMobileApp.db;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;
import com.team.teamDoMobileApp.db.table.ListItemTableMeta;
import com.team.teamDoMobileApp.db.table.ListTableMeta;
import com.team.teamDoMobileApp.db.table.SortTableMeta;
import com.team.teamDoMobileApp.db.table.UserTableMeta;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.model.ListModel;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.utils.L;

import java.util.List;

import rx.Observable;

/**
 * Helper class to help save responses to database.
 */
public class BriteDataBaseHelper {

    /**
     * Also serves as the lock object: the save methods synchronize on it, so saves made through
     * these methods run one after another.
     */
    private final BriteDatabase db;

    public BriteDataBaseHelper(BriteDatabase db) {
        this.db = db;
    }

    /**
     * Inserts one row per sort model. Because they share one transaction, an exception on any
     * insert undoes the earlier inserts of the batch. A null list throws inside the job, and
     * executeSilently swallows the exception.
     */
    public void saveSortParameters(List<SortModel> sorts) {
        synchronized (db) {
            executeSilently(() -> {
                db.beginTransaction();
                try {

                    for (SortModel sort : sorts) {
                        db.insert(SortTableMeta.TABLE, new SortTableMeta.Builder()
                                .sortModel(sort)
                                .build());
                    }

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            });
        }
    }

    /**
     * Runs job and swallows any Exception it throws, then tries to end a transaction the job may
     * have left open. If none is open, the IllegalStateException from endTransaction is ignored.
     * Errors that are not Exceptions still propagate.
     */
    public void executeSilently(Runnable job) {
        try {
            job.run();
        } catch (Exception e) {
            try {
                db.endTransaction();
            } catch (IllegalStateException ignored) { }
        }
    }

    /**
     * Inserts each list row followed by all of its item rows in one transaction, so lists and
     * their items are committed together. Any Throwable inside is printed and not rethrown. Since
     * setTransactionSuccessful is then skipped, endTransaction rolls back the whole batch.
     */
    public void saveLists(List<ListModel> items) {
        L.d("save lists");
        synchronized (db) {
            executeSilently(() -> {
                db.beginTransaction();
                try {

                    for (ListModel item : items) {
                        db.insert(ListTableMeta.TABLE, new ListTableMeta.Builder()
                                .listModel(item)
                                .build());

                        for (ListItem listItem : item.getItems()) {
                            db.insert(ListItemTableMeta.TABLE, new ListItemTableMeta.Builder()
                                    .listItemModel(listItem)
                                    .build());
                        }
                    }

                    db.setTransactionSuccessful();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            });
        }
    }

    /**
     * Saves users to database
     *
     * @param users list of users
     */
    public void saveUsers(List<UserModel> users) {
        // All users go in one transaction, so a failing insert leaves none of the batch saved; the
        // exception then ends in executeSilently.
        synchronized (db) {
            executeSilently(() -> {
                db.beginTransaction();
                try {

                    for (UserModel user : users) {
                        db.insert(UserTableMeta.TABLE, new UserTableMeta.Builder()
                                .userModel(user)
                                .build());
                    }

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            });
        }
    }

    /**
     * Each delete getter wraps the table's DELETE statement in a SqlBrite query bound to that
     * table and returns it; nothing runs until the observable is subscribed.
     */
    public Observable<SqlBrite.Query> getObservableDeleteSortQuery() {
        return db.createQuery(SortTableMeta.TABLE, SortTableMeta.DELETE);
    }

    public Observable<SqlBrite.Query> getObservableDeleteUsersQuery() {
        return db.createQuery(UserTableMeta.TABLE, UserTableMeta.DELETE);
    }

    public Observable<SqlBrite.Query> getObservableDeleteListsQuery() {
        return db.createQuery(ListTableMeta.TABLE, ListTableMeta.DELETE);
    }

    public Observable<SqlBrite.Query> getObservableDeleteListItemsQuery() {
        return db.createQuery(ListItemTableMeta.TABLE, ListItemTableMeta.DELETE);
    }
}
