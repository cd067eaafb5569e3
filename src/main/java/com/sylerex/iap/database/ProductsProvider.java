package com.sylerex.iap.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.sylerex.iap.util.BGTLOG;

public class ProductsProvider extends ContentProvider {
	private static final String TAG = "ProductsProvider";

	public static final String PROVIDER_NAME = "com.sylerex.iap";
	public static final String DATABASE_NAME = "bgtProduct.db";
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_TABLE = "products";

	/**
	 * Matches PRODUCT_ALL in sUriMatcher; appending /N addresses the row with _id N.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/products");

	private static final int PRODUCT_ALL = 1;
	private static final int PRODUCT_ID = 2;

	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static { //Static initializer block
		sUriMatcher.addURI(PROVIDER_NAME, "products", PRODUCT_ALL);
		// # matches only a segment of digits, so /products/abc matches neither pattern.
		sUriMatcher.addURI(PROVIDER_NAME, "products/#", PRODUCT_ID);
	}

	private static ProductDBHelper mDBHelper = null;
	/**
	 * Set by openDatabase and shared by all operations and instances.
	 */
	private static SQLiteDatabase mProductDB = null;

	/**
	 * Does not call openDatabase, so it returns 0 unless the connection is already open. On
	 * /products/N the _id from the path replaces the caller's selection.
	 */
	@Override
	//Called when a client deletes a specific record
	public int delete(Uri uri, String selection, String[] selectionArgs) {
	    int deleteCount = 0; 
	    if(mProductDB != null && mProductDB.isOpen()){
	        if (sUriMatcher.match(uri) == PRODUCT_ID) {
	            selection = ProductConstant.KEY_ID + " = ?";
	            selectionArgs = new String[]{uri.getLastPathSegment()};
	        }
	        deleteCount = mProductDB.delete(DATABASE_TABLE, selection, selectionArgs);
	    }
		return deleteCount;
	}
	
	@Override
	public String getType(Uri uri) {
	    // Declares no MIME type for any URI.
	    return null;
	}

	@Override
	//Called when a client inserts a new record
	public Uri insert(Uri uri, ContentValues values) {
		Uri url = null;
		if(openDatabase() && mProductDB != null && mProductDB.isOpen()){
			// Values lacking a not-null column make insert return -1 rather than throw, and the
			// URI then ends in /-1; ProductStore.getValuesFromProduct supplies every such column.
			long rowID = mProductDB.insert(DATABASE_TABLE, null, values);
			BGTLOG.log(BGTLOG.Type.D, "debg" , "insert id:" + rowID);
			url = ContentUris.withAppendedId(CONTENT_URI, rowID);
		}else{
			BGTLOG.log(BGTLOG.Type.W, "debg", "insert fail");
		}
		
		return url;
	}

	@Override
	//Called after this ContentProvider has been started by the operating system.
	public boolean onCreate() {
		// The helper is static, so only the first provider instance creates it.
		if(mDBHelper == null){
			mDBHelper = new ProductDBHelper(getContext(), DATABASE_NAME, DATABASE_TABLE, DATABASE_VERSION);
		}
		
		// The log line already opens the database; when that succeeds, the second openDatabase
		// call finds the connection open and simply returns true.
		BGTLOG.log(BGTLOG.Type.D, "debg", "provider onCreate:" + openDatabase());
		return openDatabase();
	}

	/**
	 * Returns true when the helper exists and a connection is open or can be opened. A
	 * SQLiteException from getWritableDatabase is printed and yields false, leaving any closed
	 * connection in place. Returns false once closeDataBase has cleared the helper.
	 */
	private boolean openDatabase(){
		boolean ret = false;
		if(mDBHelper != null){
			if(mProductDB == null || !mProductDB.isOpen()){
				try {
					mProductDB = mDBHelper.getWritableDatabase();
				} catch (SQLiteException e) {
					e.printStackTrace();
					return ret;
				}
			}
			ret = true;
		}
		return ret;
	}

	@Override
	//Called when a client wants to access a container.
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null; 
		if(openDatabase() && mProductDB != null && mProductDB.isOpen()){
			// A URI matching neither pattern falls through the switch and yields a null cursor.
			switch (sUriMatcher.match(uri)) {
			case PRODUCT_ALL:
				cursor = mProductDB.query(DATABASE_TABLE, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case PRODUCT_ID:
				String id = uri.getLastPathSegment();
				// The id is a segment the matcher accepted as digits, so it goes straight into the
				// where clause; the caller's selection and arguments are dropped.
				cursor = mProductDB.query(DATABASE_TABLE, projection, ProductConstant.KEY_ID + " = " + id, null, 
						null, null, sortOrder);
				break;
			}  
		}
		return cursor;
	}

	@Override
	//Called when a client wants to update a particular record
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
	    int updateCount = 0; 
	    if(openDatabase() && mProductDB != null && mProductDB.isOpen()){
            switch (sUriMatcher.match(uri)) {
            case PRODUCT_ALL:
                // Uses the caller's selection; ProductStore passes "_id = N" on the base URI, so
                // its updates take this case.
                updateCount = mProductDB.update(DATABASE_TABLE, values, selection, selectionArgs);
                break;

            case PRODUCT_ID:
                String id = uri.getLastPathSegment();
                updateCount = mProductDB.update(DATABASE_TABLE, values,
                    ProductConstant.KEY_ID + " = " + id, null);
                break;
            }  
        }
		return updateCount;
	}
	
	public static void closeDataBase(){
        // Closing the helper closes the shared connection; with the helper gone, openDatabase
        // returns false and delete finds the connection closed, so every operation returns null or
        // 0.
        if (mDBHelper != null) {
            mDBHelper.close();
            mDBHelper = null;
        }
    }
}
