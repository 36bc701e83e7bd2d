/*
 * Base for table classes: the constructor builds the WKDB helper for yyhj.db at version 5 and
 * passes it to DB().
 */
package com.jallalor.yyhj_lib.database;

import android.content.Context;

public abstract class WKDBService {
    private static final int VERSION = 5;
    private static final String DB_NAME = "yyhj.db";
    private WKDB db;


    public WKDBService(Context context) {
        db = new WKDB(context, DB_NAME, null, VERSION);
        DB(db);
    }

    public abstract void DB(WKDB db);

}
