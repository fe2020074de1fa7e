/*
 * Builds the SQL for one SQLite table and the row values to insert into it. getCreateCommand's
 * statement is run by DataBaseOpenHelper.onCreate. getInsertCommand keys its ContentValues by the
 * same column constants, so inserts line up with the created columns.
 */
package com.lordanix.drinkhelper.DB;

import android.content.ContentValues;

public class CityTable {
    public static String TABLE_NAME = "test_table";
    public static String USER_ID = "userid";
    public static String USER_NAME = "username";
    public static String CREATE_TIME = "createtime";

    /**
     * Returns "create table test_table(_id integer primary key autoincrement,userid
     * integer,username text,createtime integer)".
     */
    public static String getCreateCommand() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table ").append(TABLE_NAME).append("(");
        buffer.append("_id integer primary key autoincrement,");
        buffer.append(USER_ID).append(" integer,");
        buffer.append(USER_NAME).append(" text,");
        buffer.append(CREATE_TIME).append(" integer)");
        return buffer.toString();
    }

    /**
     * _id is left out so SQLite assigns it through autoincrement.
     */
    public static ContentValues getInsertCommand(long userId, String userName, long createTime) {
        ContentValues values = new ContentValues();
        values.put(USER_ID, userId);
        values.put(USER_NAME, userName);
        values.put(CREATE_TIME, createTime);
        return values;
    }
}
