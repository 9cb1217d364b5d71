/*
 * Maps the users table, which keeps each UserModel as JSON in a json column keyed by _id. Builder
 * builds ContentValues from a UserModel for a write. MAP parses the rows of a SqlBrite query such
 * as GET back into UserModel objects. DELETE_DATA maps a query to a Boolean. The JSON column name
 * is private here, so only this class and its Builder write or read it, through the shared static
 * CustomGsonParser.
 */
package com.team.teamDoMobileApp.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqlbrite.SqlBrite;
import com.team.teamDoMobileApp.db.Db;
import com.team.teamDoMobileApp.gsonparser.CustomGsonParser;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.utils.CustomGsonParserUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class UserTableMeta {
    public static final String DB_ID = "_id";
    public static final String TABLE = "users";
    public static final String GET = "SELECT * from " + TABLE;
    public static final String DELETE = "DELETE from " + UserTableMeta.TABLE;
    private static final String JSON = "json";
    private static CustomGsonParser customGsonParser = CustomGsonParserUtils.getCustomGsonParser();

    /**
     * Throws so that no instance is made, even by reflection; callers use only the static members
     * and Builder.
     */
    private UserTableMeta() {
        throw new IllegalStateException("No instances please");
    }

    /**
     * Parses the json column of every row into a UserModel; no rows gives an empty list, and the
     * cursor is closed in finally even if parsing throws.
     */
    public static final Func1<SqlBrite.Query, List<UserModel>> MAP = query -> {
        Cursor cursor = query.run();
        try {
            List<UserModel> value = new ArrayList<>();
            while (cursor.moveToNext()) {
                String jsonGob = Db.getString(cursor, JSON);
                value.add(customGsonParser.parseFromJson(jsonGob, UserModel.class));
            }
            return value;
        } finally {
            cursor.close();
        }
    };
    /**
     * Returns true in both the row and no-row case, closing the cursor first.
     */
    public static final Func1<SqlBrite.Query, Boolean> DELETE_DATA = query -> {
        Cursor cursor = query.run();
        try {
            while (cursor.moveToNext()) {
                return true;
            }
            return true;
        } finally {
            cursor.close();
        }
    };

    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder id(int value) {
            values.put(DB_ID, value);
            return this;
        }

        private void putUserModel(String value) {
            values.put(JSON, value);
        }

        /**
         * Stores the user's getId() as _id and its Gson JSON as json; a second call overwrites
         * both keys.
         */
        public Builder userModel(UserModel userModel) {
            id(userModel.getId());
            putUserModel(customGsonParser.toJson(userModel));
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }
}
