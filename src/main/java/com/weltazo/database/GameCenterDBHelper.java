/*
 * The game centre's SQLite database: table appid (the apps that record events here) and table
 * post_data (one row per recorded event with its send status). One shared helper per process.
 */
package com.weltazo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameCenterDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "weltazo_gamecenter.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_APPID = "appid";
    public static final String TABLE_POST_DATA = "post_data";

    private static GameCenterDBHelper helper;

    private GameCenterDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized GameCenterDBHelper getInstance(Context context) {
        if (helper == null) {
            helper = new GameCenterDBHelper(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_APPID + " (appid TEXT PRIMARY KEY, channel TEXT, create_time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_POST_DATA + " (id INTEGER PRIMARY KEY AUTOINCREMENT, appid TEXT NOT NULL,"
                + " channel TEXT, data TEXT NOT NULL, send_type TEXT NOT NULL, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
