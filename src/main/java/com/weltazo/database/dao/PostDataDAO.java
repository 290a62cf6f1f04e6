/*
 * Reads and writes table post_data, the recorded game-centre events and their send status. Values
 * always go in as SQL parameters.
 */
package com.weltazo.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltazo.database.GameCenterDBHelper;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.SendType;

import java.util.ArrayList;

/**
 * All public methods are static synchronized on this class, so inserts, status updates and reads
 * through it run one at a time.
 */
public class PostDataDAO {

    /**
     * query reads the cursor by index, so its reads depend on this column order.
     */
    private static final String[] COLUMNS = { "id", "appid", "channel", "data", "send_type", "create_time" };

    /** Stores a new event and gives it its row id. */
    public static synchronized long insert(Context context, PostDateTable item) {
        SQLiteDatabase db = GameCenterDBHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("appid", item.getAppid());
        values.put("channel", item.getChannel());
        values.put("data", item.getData());
        // The status is stored as the SendType constant's name, and query turns it back with
        // SendType.valueOf.
        values.put("send_type", item.getSendType().name());
        values.put("create_time", item.getCreateTime());
        // SQLiteDatabase.insert gives -1 when the row cannot be stored, and that value is still
        // set on the item and returned.
        long id = db.insert(GameCenterDBHelper.TABLE_POST_DATA, null, values);
        item.setId(id);
        return id;
    }

    /** The app's events whose status is one of sendTypes, oldest first. */
    public static synchronized ArrayList<PostDateTable> getAllByAppIDAndSendStatus(Context context, String appid,
            SendType... sendTypes) {
        StringBuilder selection = new StringBuilder("appid = ?");
        // There is one slot for the appid and one per status: two statuses give three args and the
        // selection "appid = ? AND send_type IN (?, ?)".
        String[] args = new String[sendTypes.length + 1];
        args[0] = appid;
        // With no statuses the IN clause is left out, so every event of the app is returned.
        if (sendTypes.length > 0) {
            selection.append(" AND send_type IN (");
            for (int i = 0; i < sendTypes.length; i++) {
                selection.append(i == 0 ? "?" : ", ?");
                args[i + 1] = sendTypes[i].name();
            }
            selection.append(")");
        }
        return query(context, selection.toString(), args);
    }

    /**
     * Only send_type is written, matched by id, so the item must carry the id that insert gave it.
     */
    public static synchronized void updateSendStatus(Context context, PostDateTable item) {
        SQLiteDatabase db = GameCenterDBHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("send_type", item.getSendType().name());
        db.update(GameCenterDBHelper.TABLE_POST_DATA, values, "id = ?", new String[] { String.valueOf(item.getId()) });
    }

    private static ArrayList<PostDateTable> query(Context context, String selection, String[] args) {
        ArrayList<PostDateTable> list = new ArrayList<PostDateTable>();
        SQLiteDatabase db = GameCenterDBHelper.getInstance(context).getReadableDatabase();
        // Sorting by the autoincrement id puts the oldest stored event first.
        Cursor cursor = db.query(GameCenterDBHelper.TABLE_POST_DATA, COLUMNS, selection, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                list.add(new PostDateTable(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), SendType.valueOf(cursor.getString(4)), cursor.getLong(5)));
            }
        } finally {
            // The cursor is closed in finally even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
