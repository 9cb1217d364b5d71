package com.team.teamDoMobileApp.db;

import android.database.Cursor;

/** Utilities for dealing with SQLite cursors. */
public final class Db {

    /** Equivalent to calling {@code cursor.getString(cursor.getColumnIndexOrThrow(column))}. */
    public static String getString(Cursor cursor, String column) {
        // Throws IllegalArgumentException when the column is absent, instead of reading index -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private Db() {
        throw new AssertionError("No instances.");
    }
}
