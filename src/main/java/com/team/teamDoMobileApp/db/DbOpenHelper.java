/*
 * Creates and upgrades the app's SQLite file, which holds four tables: sort, users, list and
 * list_item. Each table stores its rows as an integer _id and a json text column. On a fresh
 * install onCreate builds all four tables. On upgrade, onUpgrade runs every migration step whose
 * threshold is above the old version, each in its own transaction, and any failure falls back to
 * dropping and recreating every table. The migrations only drop and recreate tables, so rows in
 * the affected tables are discarded.
 */
package com.team.teamDoMobileApp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.team.teamDoMobileApp.utils.L;

final class DbOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes Android call onUpgrade with the stored version as oldVersion the
     * next time the database opens.
     */
    private static final int VERSION = 11;

    public DbOpenHelper(Context context) {
        // A null CursorFactory selects the default cursor.
        super(context, "teamdo.db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SORT);
        db.execSQL(CREATE_USERS);
        db.execSQL(CREATE_LISTS);
        db.execSQL(CREATE_ITEMS);
    }

    /**
     * Every table has this shape: the whole model is stored as a json string keyed by _id, so
     * changes to model fields do not change the table columns.
     */
    private static final String CREATE_SORT =
            "CREATE TABLE sort("
                    + "_id INTEGER NOT NULL PRIMARY KEY,"
                    + "json TEXT"
                    + ")";

    private static final String CREATE_USERS =
            "CREATE TABLE users("
                    + "_id INTEGER NOT NULL PRIMARY KEY,"
                    + "json TEXT"
                    + ")";

    private static final String CREATE_LISTS =
            "CREATE TABLE list("
                    + "_id INTEGER NOT NULL PRIMARY KEY,"
                    + "json TEXT"
                    + ")";

    private static final String CREATE_ITEMS =
            "CREATE TABLE list_item("
                    + "_id INTEGER NOT NULL PRIMARY KEY,"
                    + "json TEXT"
                    + ")";

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step is checked on its own, so one upgrade can run several. For example, oldVersion
        // 9 runs migrateToDB11 and migrateToDB10 but not 9 or 3, while oldVersion 2 runs all four
        // in the order written.
        try {
            if (oldVersion < 3) {
                migrateToDB3(db);
            }
            if (oldVersion < 11) {
                L.d("migrate to 11", String.valueOf(oldVersion));
                migrateToDB11(db);
            }
            if (oldVersion < 10) {
                L.d("migrate to 10", String.valueOf(oldVersion));
                migrateToDB10(db);
            }
            if (oldVersion < 9) {
                migrateToDB9(db);
            }
        } catch (Throwable ignored) {
            // Any Throwable from any step triggers a full reset, which leaves all four tables
            // recreated and empty.
            setupCleanDatabase(db);
        }
    }

    /**
     * Rebuilds list and list_item from scratch inside one transaction, so a failure undoes both
     * drops before onUpgrade's reset runs.
     */
    private void migrateToDB10(SQLiteDatabase db) {
        db.beginTransaction();

        try {
            db.execSQL("DROP TABLE IF EXISTS list;");
            db.execSQL("DROP TABLE IF EXISTS list_item;");
            db.execSQL(CREATE_LISTS);
            db.execSQL(CREATE_ITEMS);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void migrateToDB9(SQLiteDatabase db) {
        db.beginTransaction();

        try {
            db.execSQL("DROP TABLE IF EXISTS sort;");
            db.execSQL(CREATE_SORT);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Discards cached users by dropping and recreating the users table.
     */
    private void migrateToDB11(SQLiteDatabase db) {
        db.beginTransaction();

        try {
            db.execSQL("DROP TABLE IF EXISTS users;");
            db.execSQL(CREATE_USERS);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds the list tables to databases older than version 3. It uses plain CREATE TABLE, so it
     * throws if either table already exists, and that sends onUpgrade to the full reset.
     */
    private void migrateToDB3(SQLiteDatabase db) {
        db.beginTransaction();

        try {
            db.execSQL(CREATE_LISTS);
            db.execSQL(CREATE_ITEMS);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Drops all four tables outside any transaction, then recreates them through onCreate; every
     * cached row is lost.
     */
    private void setupCleanDatabase(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS users;");
        db.execSQL("DROP TABLE IF EXISTS list_item;");
        db.execSQL("DROP TABLE IF EXISTS list;");
        db.execSQL("DROP TABLE IF EXISTS sort;");
        onCreate(db);
    }
}
