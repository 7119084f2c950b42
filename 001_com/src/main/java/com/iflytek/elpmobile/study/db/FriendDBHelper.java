/*
 * Keeps a local SQLite table of friends, one row per userId, in a database created at version 1.
 * Each method opens the database through SQLiteOpenHelper, does one insert, delete or query, and
 * closes the database before returning, so calls share no open handle. queryFriends maps rows into
 * Friend objects using the column order of its own projection.
 */
package com.iflytek.elpmobile.study.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.iflytek.elpmobile.study.friends.Friend;

import java.util.ArrayList;

public class FriendDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "friends_list.db";
    /**
     * Raising this number triggers onUpgrade, which leaves the schema unchanged.
     */
    private static final int DATABASE_VERSION = 1;//数据库版本号

    /**
     * userId is the primary key, so a second row with the same id is rejected by SQLite.
     */
    private static final String CREATE_TABLE_SQL = "create table friends (userId text primary key,userCode text, userName text, userAvatar text, myId text)";


    public FriendDBHelper(Context mContext) {
        this(mContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private FriendDBHelper(Context mContext, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(mContext, name, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insertFriend(String id, String code, String name, String avatar, String myId) {
        Log.e("", "[FriendDB]insertData");
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userId", id);
        values.put("userCode", code);
        values.put("userName", name);
        values.put("userAvatar", avatar);
        values.put("", myId);
        // insert returns -1 instead of throwing when the row cannot be added, for example for a
        // duplicate userId.
        db.insert("friends", null, values);
        db.close();
    }


    public int deleteFriend(String userId) {
        Log.e("", "[FriendDB]deleteDate");
        SQLiteDatabase db = getWritableDatabase();
        String selection = "";
        String[] selectionArgs = {userId};
        int d = db.delete("friends", selection, selectionArgs);
        db.close();
        // Returns the number of rows removed.
        return d;
    }

    public ArrayList<Friend> queryFriends(String myId) {
        Log.e("", "[FriendDB]alterDate");
        ArrayList<Friend> friendsList = new ArrayList<Friend>();

        SQLiteDatabase db = getReadableDatabase();
        String selection = "";
        String[] selectionArgs = {myId};
        // Cursor indexes 0 to 3 follow the order of this array, and the Friend constructor call
        // below depends on it.
        String[] columns = {"userId", "userCode", "userName", "userAvatar"};
        Cursor cursor = db.query("friends", columns, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            Log.e("", "[FriendDB]userName = " + cursor.getString(0));
            // Arguments are passed as avatar, code, id, name, which are cursor indexes 3, 1, 0 and
            // 2.
            Friend friend = new Friend(cursor.getString(3), cursor.getString(1), cursor.getString(0), cursor.getString(2));
            friendsList.add(friend);
        }

        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();

        return friendsList;
    }
}
