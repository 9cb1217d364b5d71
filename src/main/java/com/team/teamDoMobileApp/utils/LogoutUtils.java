package com.team.teamDoMobileApp.utils;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.team.teamDoMobileApp.TeamDoApplication;
import com.team.teamDoMobileApp.activity.HomeActivity;
import com.team.teamDoMobileApp.db.table.ListItemTableMeta;
import com.team.teamDoMobileApp.db.table.ListTableMeta;
import com.team.teamDoMobileApp.db.table.SortTableMeta;
import com.team.teamDoMobileApp.db.table.UserTableMeta;

import java.io.File;

/**
 * Local logout: there is no logout call on the server, so logging out means forgetting the user
 * on this device and going back to the logged-out home screen.
 */
public final class LogoutUtils {

    /**
     * The file name DbOpenHelper gives the app database.
     */
    private static final String DATABASE_NAME = "teamdo.db";

    private LogoutUtils() {
    }

    /**
     * HomeActivity becomes the only activity: every screen of the logged-in user is closed.
     */
    public static void startHomeActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Removes the ticket and company guid, the per-user view state, the saved filter and sort
     * (they name another company's users and fields) and the reference tables (users, sort
     * columns, lists and list items), which the next login loads again.
     */
    public static void deleteUserInfo() {
        SharedPreferencesUtils.clearAuthorizationData();
        SharedPreferencesUtils.clearPreference();
        SharedPreferencesUtils.clearFilterParameters();
        SharedPreferencesUtils.clearSortParameters();
        deleteReferenceTables(TeamDoApplication.get());
    }

    /**
     * Uses a connection of its own, because the injected BriteDatabase is not reachable from here.
     * UserDataManager keeps its in-memory users until the next login replaces them.
     */
    private static void deleteReferenceTables(Context context) {
        File databaseFile = context.getDatabasePath(DATABASE_NAME);
        if (!databaseFile.exists()) {
            return;
        }
        SQLiteDatabase database = SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            database.beginTransaction();
            try {
                database.execSQL(UserTableMeta.DELETE);
                database.execSQL(SortTableMeta.DELETE);
                database.execSQL(ListTableMeta.DELETE);
                database.execSQL(ListItemTableMeta.DELETE);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            database.close();
        }
    }
}
