/*
 * SQLite open helper that creates the history table with an autoincrement id and a required tag
 * text column.
 */
package com.jallalor.yyhj_lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WKDB extends SQLiteOpenHelper {
    public WKDB(Context context,
                String name,
                SQLiteDatabase.CursorFactory factory,
                int version) {
        super(context, name, factory, version);
    }

    private String historyTbale = "create table history(" +
            "history_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "tag TEXT NOT NULL)";


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(historyTbale);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creates the table when upgrading from a version below 5, for example from 4 to 5;
        // upgrades that start at 5 or above do nothing.
        if (newVersion > oldVersion && oldVersion < 5) {
            db.execSQL(historyTbale);
        }
    }
}
