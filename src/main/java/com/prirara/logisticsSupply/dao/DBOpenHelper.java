/*
 * Creates and upgrades the local SQLite database zdc.db, which holds a single product table.
 */
package com.prirara.logisticsSupply.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DBName = "zdc.db";
    /**
     * Raising this number makes SQLite call onUpgrade the next time an older database is opened.
     */
    private static final int version = 9;
    public DBOpenHelper(Context context) {
        super(context, DBName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        //自动增加表的主键是integer
        sb.append("create table product (id integer primary key autoincrement,");
        sb.append("pid varchar(25),");
        sb.append("number int,");
        sb.append("userid varchar(255),");
        sb.append("hid varchar(25),");
        sb.append("haveHotcolds varchar(25),");
        sb.append("selected varchar(25)");
        sb.append(")");
        // Apart from id and number, every column takes text affinity in SQLite.
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any upgrade drops the product table with all its rows and rebuilds it empty, so nothing
        // is carried over.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS product");
        onCreate(sqLiteDatabase);
    }
}
