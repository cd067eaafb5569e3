/*
 * Creates the SQLite products table the first time the database is opened. Its CREATE TABLE
 * statement is built from ProductConstant: an integer primary key _id, one not-null text column
 * per KEY_ARRAY entry, and not-null integer columns for the purchased flag and count.
 * ProductsProvider supplies the file name, table name and version.
 */
package com.sylerex.iap.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProductDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "ProductDBHelper";
    public static boolean sIsNeedToUpdateAll = false;
    private final String DATABASE_CREATE_PREFIX;
    private String mDBTable;
    private int mVersion;

    public ProductDBHelper(Context context, String name, String table, int version) {
        super(context, name, null, version);
        mDBTable = table;

        // Left open-ended; getDataBaseCreateString appends the remaining column definitions and
        // the closing parenthesis.
        DATABASE_CREATE_PREFIX = "create table " + mDBTable
                        + " ("
                        + ProductConstant.KEY_ID + " integer primary key";

        mVersion = version;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(getDataBaseCreateString());
        db.setVersion(mVersion);
    }

    /**
     * Does nothing, so raising the version leaves an existing table and its columns exactly as
     * they were.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * For table products this yields "create table products (_id integer primary key, product_name
     * text not null, ..., version text not null, product_is_purchased integer not null,
     * purchased_count integer not null);".
     */
    private String getDataBaseCreateString(){
        String string = DATABASE_CREATE_PREFIX;

        for(int i=0; i<ProductConstant.KEY_ARRAY.length; i++){
            string = string + ", " + ProductConstant.KEY_ARRAY[i] + " text not null";
        }
        string = string + ", " + ProductConstant.KEY_IS_PURCHASED + " integer not null";
        string = string + ", " + ProductConstant.KEY_PURCHASED_COUNT + " integer not null";

        string = string + ");";

        return string;
    }


}
