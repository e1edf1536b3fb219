/*
 * Keeps one token string in a private SQLite database and reads it back, always in the row whose
 * id is 1. setAutoLogin first makes sure the table exists, then updates that row or inserts it;
 * getAutoLogin reads the row's token. Each call opens and closes its own connection, so calls
 * share only the database file.
 */
package com.synonex.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class boxUserPref {


    private static String DB_NAME        = "synonex_enterprise_box_token";

    /**
     * Gives the table name "synonex_enterprise_box_token_table".
     */
    private static String DB_TABLE = DB_NAME+"_table";




    public static void createUCDB(Context context) {

        SQLiteDatabase database = null;

        try {
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);


            // IF NOT EXISTS lets this run before every write without failing once the table
            // exists.
            String tableCreation = "CREATE TABLE IF NOT EXISTS " + DB_TABLE + " (token varchar,   id INT(3));";


            database.execSQL(tableCreation);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
    }


    public static String getAutoLogin(Context context) {

        String token = null;

        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

            if (database == null) {
                return null;
            }

            // If the table does not exist yet, the query throws, the catch swallows it and null is
            // returned, as it is when no row has id 1.
            cursor = database.rawQuery("SELECT token" + " FROM " + DB_TABLE + " where id = 1", null);

            if (cursor != null && cursor.moveToFirst()) {
                token = cursor.getString(cursor.getColumnIndex("token"));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (database != null) {
                database.close();
            }
        }

        return token;
    }



    // should always be one row only
    public static void setAutoLogin(Context context, String token) {

        createUCDB(context); // make sure table exist before query

        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);



            String query = " SELECT * FROM " + DB_TABLE + " where id = 1 ";
            cursor = database.rawQuery(query, null);

            // An existing id 1 row is updated, otherwise one is inserted, so repeated writes never
            // add a second id 1 row.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ContentValues cv = new ContentValues();
                    cv.put("token", token);
                    database.update(DB_TABLE, cv, "id" + "=" + 1, null);
                }
                else {
                    // Values follow column order (token, id), so the bound token fills the first
                    // column and id is fixed at 1.
                    String addQuery = "INSERT INTO " + DB_TABLE + " Values (?," + 1 + ");";
                    database.execSQL(addQuery, new Object[]{token});
                }
            }

        }
        catch (Exception e) {
            // failures are silently ignored
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (database != null) {
                database.close();
            }
        }
    }




}
