/*
 * Maps the sort table, where each SortModel is stored as a JSON string in the json column next to
 * its _id. Builder turns a SortModel into ContentValues for a write. MAP turns a SqlBrite query
 * such as GET into the list of parsed SortModel objects. DELETE_DATA maps a query to a Boolean.
 * All conversion goes through the one static CustomGsonParser, and the class itself cannot be
 * instantiated.
 */
package com.team.teamDoMobileApp.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqlbrite.SqlBrite;
import com.team.teamDoMobileApp.db.Db;
import com.team.teamDoMobileApp.gsonparser.CustomGsonParser;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.utils.CustomGsonParserUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class SortTableMeta {
    public static final String DB_ID = "_id";
    public static final String TABLE = "sort";
    public static final String GET = "SELECT * from " + TABLE;
    public static final String DELETE = "DELETE from " + SortTableMeta.TABLE;
    public static final String JSON = "json";
    private static CustomGsonParser customGsonParser = CustomGsonParserUtils.getCustomGsonParser();

    /**
     * Throws so that no instance is made, even by reflection; only the static members and the
     * nested Builder are used.
     */
    private SortTableMeta() {
        throw new IllegalStateException("No instances please");
    }

    /**
     * Reads each row's json column and parses it as a SortModel; an empty result gives an empty
     * list, and the cursor is closed in finally even on a parse error.
     */
    public static final Func1<SqlBrite.Query, List<SortModel>> MAP = query -> {
        Cursor cursor = query.run();
        try {
            List<SortModel> value = new ArrayList<>();
            while (cursor.moveToNext()) {
                String jsonGob = Db.getString(cursor, JSON);
                value.add(customGsonParser.parseFromJson(jsonGob, SortModel.class));
            }
            return value;
        } finally {
            cursor.close();
        }
    };
    /**
     * Gives true whether the cursor has rows or not, after closing it.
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

        private void putSortModel(String value) {
            values.put(JSON, value);
        }

        /**
         * Fills _id from sortModel.getId() and json from its serialised form; repeated calls
         * overwrite the same two keys.
         */
        public Builder sortModel(SortModel sortModel) {
            id(sortModel.getId());
            putSortModel(customGsonParser.toJson(sortModel));
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }
}
