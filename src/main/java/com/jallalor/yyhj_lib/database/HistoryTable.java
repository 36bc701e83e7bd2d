/*
 * Keeps a search history of tag strings in the history table of the shared SQLite database.
 * getInstance creates the single instance, and the WKDBService constructor hands it the WKDB
 * helper through DB(). insertData deletes rows with the same tag and trims old rows before adding,
 * so a repeated tag moves to the top and at most ten rows remain. Each method opens its own
 * database handle and closes it before returning.
 */
package com.jallalor.yyhj_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class HistoryTable extends WKDBService {
    private static final String TABLE = "history";
    private static final String searchKey = "tag";

    private HistoryTable(Context context) {
        super(context);
    }

    /**
     * Keeps the nine newest tags so the insert that follows brings the count to ten; with 12 rows,
     * indices 9 to 11 are deleted.
     */
    private void delOutTen() {
        ArrayList<String> list = selectAllData();
        int size = list.size();
        if (size >= 10) {
            for (int i = 9; i < size; i++) {
                delSearch(list.get(i));
            }
        }
    }

    private static HistoryTable table;

    public static HistoryTable getInstance(Context context) {
        if (table == null) table = new HistoryTable(context);
        return table;
    }

    /**
     * Has no initializer: DB() sets it while the superclass constructor runs, and a field
     * initializer would run afterwards and reset it.
     */
    private WKDB db;

    @Override
    public void DB(WKDB db) {
        this.db = db;
    }

    public int clearAll() {
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        int delete = sqLiteDatabase.delete(TABLE, null, null);
        sqLiteDatabase.close();
        return delete;
    }


    public int delSearch(String tag) {
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        int del = sqLiteDatabase.delete(TABLE,
                searchKey + "=?", new String[]{tag});
        sqLiteDatabase.close();
        return del;
    }

    public long insertData(String tag) {
        delSearch(tag);
        delOutTen();
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(searchKey, tag);
        long insert = sqLiteDatabase.insert(TABLE, null, cv);
        sqLiteDatabase.close();
        return insert;
    }

    /**
     * Sorting by history_id descending puts the latest insert at index 0, which delOutTen relies
     * on.
     */
    public ArrayList<String> selectAllData() {
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        ArrayList<String> list = new ArrayList<>();
        Cursor query = sqLiteDatabase.query(TABLE,
                null,
                null,
                null,
                null,
                null,
                "history_id desc");
        while (query.moveToNext()) {
            list.add(query.getString(query.getColumnIndex(searchKey)));
        }

        query.close();
        sqLiteDatabase.close();
        return list;
    }

}
