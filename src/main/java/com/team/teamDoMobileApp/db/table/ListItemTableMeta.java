/*
 * Maps the list_item table, which keeps each ListItem as a JSON string beside its _id, to and from
 * Rx query results. Builder turns a ListItem into ContentValues holding _id and json for a write.
 * MAP runs a SqlBrite query such as GET_ITEMS and parses the json column of each row back into a
 * ListItem. DELETE_DATA is a Boolean mapper for a query. Serialising and parsing share the one
 * static CustomGsonParser.
 */
package com.team.teamDoMobileApp.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqlbrite.SqlBrite;
import com.team.teamDoMobileApp.db.Db;
import com.team.teamDoMobileApp.gsonparser.CustomGsonParser;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.utils.CustomGsonParserUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class ListItemTableMeta {
    public static final String DB_ID = "_id";
    public static final String TABLE = "list_item";
    public static final String GET_ITEMS = "SELECT * from " + TABLE;
    public static final String DELETE = "DELETE from " + ListItemTableMeta.TABLE;
    public static final String JSON = "json";
    private static CustomGsonParser customGsonParser = CustomGsonParserUtils.getCustomGsonParser();

    /**
     * Walks every row of the cursor, parsing its json column into a ListItem; an empty table gives
     * an empty list, and finally closes the cursor even when parsing throws.
     */
    public static final Func1<SqlBrite.Query, List<ListItem>> MAP = query -> {
        Cursor cursor = query.run();
        try {
            List<ListItem> value = new ArrayList<>();
            while (cursor.moveToNext()) {
                String jsonGob = Db.getString(cursor, JSON);
                value.add(customGsonParser.parseFromJson(jsonGob, ListItem.class));
            }
            return value;
        } finally {
            cursor.close();
        }
    };
    /**
     * Yields true whether or not the cursor has rows, after closing it.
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

        private void putListItemModel(String value) {
            values.put(JSON, value);
        }

        /**
         * Sets _id from listItem.getId() and json from the serialised item; a second call on the
         * same Builder overwrites both keys.
         */
        public Builder listItemModel(ListItem listItem) {
            id(listItem.getId());
            putListItemModel(customGsonParser.toJson(listItem));
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }
}
