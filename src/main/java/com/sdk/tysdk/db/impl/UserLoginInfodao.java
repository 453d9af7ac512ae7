/*
 * Stores logged-in accounts in one SQLite table through a single process-wide instance, with
 * username unique. A save replaces by name: SQLite deletes the old row and inserts a new one with
 * a higher _id, so sorting by _id descending puts the latest login first. Every read goes through
 * query, which copies rows into new UserInfo objects and closes the cursor.
 */
package com.sdk.tysdk.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.tysdk.db.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的账号（SQLite），最近登录的在前
 */
public final class UserLoginInfodao {
    private static final String TABLE = "userlogininfo";
    private static UserLoginInfodao instance;
    private final SQLiteOpenHelper helper;

    private UserLoginInfodao(Context context) {
        // Version 1 with an empty onUpgrade: raising the version number would leave the existing
        // table unchanged.
        helper = new SQLiteOpenHelper(context, "tysdk_user.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " username TEXT UNIQUE NOT NULL, password TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized UserLoginInfodao getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the static instance from holding on to an Activity.
            instance = new UserLoginInfodao(context.getApplicationContext());
        }
        return instance;
    }

    /** 登录成功后保存：同名账号改为最新一条 */
    public synchronized void saveUserLoginInfo(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        // Worked order: saving a, then b, then a again gives a id 3 and b id 2, so a is listed
        // first.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 最近登录的账号，没有时为 null */
    public synchronized UserInfo getUserInfoLast() {
        // The limit "1" combined with _id DESC returns only the newest row.
        List<UserInfo> list = query("1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** 全部账号，没有时为 null（调用方改读 SD 卡文件） */
    public synchronized List<UserInfo> getUserLoginInfo() {
        List<UserInfo> list = query(null);
        // An empty result is turned into null, so callers must null-check rather than call
        // isEmpty.
        return list.isEmpty() ? null : list;
    }

    public synchronized void deleteUserLoginByName(String username) {
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
    }

    private List<UserInfo> query(String limit) {
        List<UserInfo> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"username", "password"},
                null, null, null, null, "_id DESC", limit);
        try {
            while (cursor.moveToNext()) {
                UserInfo info = new UserInfo();
                info.username = cursor.getString(0);
                info.password = cursor.getString(1);
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
