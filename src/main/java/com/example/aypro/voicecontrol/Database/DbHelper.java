/*
 * Opens the VoiceControl.db SQLite database through SQLiteOpenHelper and creates both tables from
 * DbContract on first use. On any version change, up or down, it drops both tables and recreates
 * them, which discards every stored command and location.
 */
package com.example.aypro.voicecontrol.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "VoiceControl.db";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbContract.SQL_CREATE_TABLE_COMMAND);
        db.execSQL(DbContract.SQL_CREATE_TABLE_LOCATION);
    }
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DbContract.SQL_DELETE_TABLE_COMMAND);
        db.execSQL(DbContract.SQL_DELETE_TABLE_LOCATION);
        onCreate(db);
    }
    /**
     * Downgrades reuse the drop-and-recreate path, because SQLiteOpenHelper's default onDowngrade
     * throws when the stored version is newer than DATABASE_VERSION.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
