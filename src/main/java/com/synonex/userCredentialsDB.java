package com.synonex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stored login (one row: user name, password, user id, status). Status "valid" (a password
 * is stored) lets StartUpLogo log in automatically; storing an empty password ends that.
 */
public class userCredentialsDB extends SQLiteOpenHelper {

    private static final String TABLE = "user_credentials";

    private userCredentialsDB(Context context) {
        super(context.getApplicationContext(), "synonex_user_credentials", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (username TEXT, password TEXT, userid TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void inserUserInfo(String userName, String password, String userId, Context context) {
        userCredentialsDB helper = new userCredentialsDB(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("username", userName);
        row.put("password", password);
        row.put("userid", userId);
        row.put("status", password.equals("") ? "invalid" : "valid");
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            db.insert(TABLE, null, row);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            helper.close();
        }
    }

    /** {user name, password, user id}, or null when nothing is stored. */
    public static String[] getUserInfo(Context context) {
        String[] row = read(context);
        return row == null ? null : new String[]{row[0], row[1], row[2]};
    }

    /** "valid" when auto-login may use the stored login, "invalid" when not, null when nothing is stored. */
    public static String getAutoLogin(Context context) {
        String[] row = read(context);
        return row == null ? null : row[3];
    }

    private static String[] read(Context context) {
        userCredentialsDB helper = new userCredentialsDB(context);
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"username", "password", "userid", "status"},
                null, null, null, null, null);
        try {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)} : null;
        } finally {
            c.close();
            helper.close();
        }
    }
}
