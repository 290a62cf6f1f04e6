/*
 * Reads and writes table appid. Values always go in as SQL parameters.
 */
package com.weltazo.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltazo.database.GameCenterDBHelper;
import com.weltazo.database.table.AppIdTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Both methods are static synchronized, so they lock on this class, and one save's
 * update-then-insert cannot interleave with another call through it.
 */
public class AppIdDAO {

    /** Adds the app, or updates its channel when it is already there. */
    public static synchronized void save(Context context, String appid, String channel) {
        SQLiteDatabase db = GameCenterDBHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("channel", channel);
        // Updating first means a repeat save changes only the channel and keeps the row's first
        // create_time.
        int updated = db.update(GameCenterDBHelper.TABLE_APPID, values, "appid = ?", new String[] { appid });
        if (updated == 0) {
            // Only a new row gets appid and create_time, added to the same values that already
            // carry the channel.
            values.put("appid", appid);
            values.put("create_time", System.currentTimeMillis());
            db.insert(GameCenterDBHelper.TABLE_APPID, null, values);
        }
    }

    public static synchronized List<AppIdTable> getAll(Context context) {
        List<AppIdTable> list = new ArrayList<AppIdTable>();
        SQLiteDatabase db = GameCenterDBHelper.getInstance(context).getReadableDatabase();
        // Rows come back in create_time order, first saved first; an empty table gives an empty
        // list.
        Cursor cursor = db.query(GameCenterDBHelper.TABLE_APPID, new String[] { "appid", "channel", "create_time" },
                null, null, null, null, "create_time");
        try {
            while (cursor.moveToNext()) {
                // These column indexes follow the order of the projection above.
                list.add(new AppIdTable(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
