/*
 * Opens the "commonUtils.db" SQLite file, at version 1 by default, and creates CityTable's table
 * on first open. On a version change it drops that table and recreates it, so its stored rows are
 * lost on upgrade.
 */
package com.lordanix.drinkhelper.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseOpenHelper extends SQLiteOpenHelper {
    private final static int version = 1;
    private final static String DBNAME = "commonUtils.db";

    /**
     * The file opened is always DBNAME, whatever name is passed; the caller's version is used.
     */
    public DataBaseOpenHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DBNAME, factory, version);

    }

    public DataBaseOpenHelper(Context context) {
        super(context, DBNAME, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建用户信息数据表
        db.execSQL(CityTable.getCreateCommand());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop must come first, since onCreate's "create table" fails if the table already
        // exists.
        db.execSQL("drop table if exists " + CityTable.TABLE_NAME);
        onCreate(db);
    }
}
