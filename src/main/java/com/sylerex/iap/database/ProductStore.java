/*
 * Gives one shared access point to the products table through the content resolver and
 * ProductsProvider.CONTENT_URI. It turns Product objects into ContentValues and cursor rows back
 * into Products. addProduct looks a product up by its product_id, then either updates that row or
 * inserts a new one whose _id is the current row count. Every method goes through the instance
 * from getInstance; destroy clears it so the next getInstance builds a new one.
 */
package com.sylerex.iap.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.sylerex.iap.util.BGTLOG;

public class ProductStore {
    public static final String KEY_ID = "_id";

    private static final String TAG = "ProductStore";
    private Context mContext;
    private ContentResolver mCr;

    /**
     * Built by the first getInstance call after start or after destroy; that call's context is the
     * one kept.
     */
    private static ProductStore sInstance = null;

    private ProductStore(Context context) {
        mCr = context.getContentResolver();
        mContext = context;
    }

    /**
     * Drops the resolver as well as the instance; only getProductByProductId checks for a null
     * resolver. Callers should stop using this reference and call getInstance again.
     */
    public void destroy() {
        mContext = null;
        sInstance = null;
        mCr = null;
    }

    /**
     * Once an instance exists, the context argument is ignored until destroy runs.
     */
    public static ProductStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProductStore(context);
        }
        return sInstance;
    }

    /**
     * Returns null when no row matches, when the query gives no cursor, or when destroy has
     * cleared the resolver; with several matching rows only the first is read.
     */
    public Product getProductByProductId(String productId) {
        Product product = null;

        if(mCr == null){
            Log.e("debg", "content resolver is null");
        }else{

            Cursor cursor = mCr.query(
                    ProductsProvider.CONTENT_URI, null, ProductConstant.KEY_PRODUCT_ID + " = ?", new String[]{productId}, null);

            if (cursor != null) {
                if(cursor.moveToFirst()){
                    BGTLOG.log(BGTLOG.Type.D, "debg", "get product cursor != null");
                    product = Product.getProductFromCursor(cursor);
                }
                cursor.close();
            }else{
                BGTLOG.log(BGTLOG.Type.W, "debg", "get product cursor == null:" + productId);
            }
        }
        return product;
    }

    /*
     * first, search original product id. if has, then -> update else -> add
     * product.
     * 
     * @return index
     */
    public int addProduct(Product product) {
        ContentValues content = getValuesFromProduct(product);

        int index = getIdOfProduct(product);
        if (index != -1) {
            BGTLOG.log(BGTLOG.Type.D, "debg", "update product:" + product.getProductId());

            // Putting the found _id back into the values keeps the row's key unchanged by the
            // update.
            content.put(KEY_ID, index);
            mCr.update(ProductsProvider.CONTENT_URI, content, KEY_ID + " = " + index, null);
        } else {
            BGTLOG.log(BGTLOG.Type.D, "debg", "add product:" + product.getProductId() + " to store");

            // The new _id is the number of rows before the insert; with three rows stored, the
            // product gets _id 3.
            index = getProductCount();
            content.put(KEY_ID, index);
            mCr.insert(ProductsProvider.CONTENT_URI, content);
        }

        // Returns the row's _id in both branches, not the URI that insert produces.
        return index;
    }

    public int getIdOfProduct(Product product) {
        int id = -1;
        if (product != null) {
            String productId = product.getProductValue(ProductConstant.KEY_PRODUCT_ID);
            id = getIdOfProduct(productId);
        }
        return id;
    }

    /**
     * Skips the query and returns -1 for a null id or an empty table; otherwise gives the _id of
     * the first row with that product_id, or -1 if none matches.
     */
    public int getIdOfProduct(String product_id) {
        int id = -1;

        if (product_id != null && getProductCount() > 0) {
            Cursor cursor = mCr.query(ProductsProvider.CONTENT_URI,
                    new String[]{KEY_ID}, ProductConstant.KEY_PRODUCT_ID + " = ?",
                    new String[]{product_id}, null);

            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }

            cursor.close();
        }

        return id;
    }

    /**
     * Fills every not-null column except _id, which addProduct adds: each KEY_ARRAY field, the
     * flag as 1 or 0, and the count.
     */
    private ContentValues getValuesFromProduct(Product product) {
        ContentValues initialValues = new ContentValues();
        for(int i=0; i<ProductConstant.KEY_ARRAY.length; i++){
            initialValues.put(ProductConstant.KEY_ARRAY[i],
                    product.getProductValue(ProductConstant.KEY_ARRAY[i]));
        }
        initialValues.put(ProductConstant.KEY_IS_PURCHASED, product.isPruchased() ? 1 : 0);
        initialValues.put(ProductConstant.KEY_PURCHASED_COUNT, product.getPruchasedCount());

        return initialValues;
    }

    /**
     * Counts rows by fetching only _id. Returns 0 when the provider gives no cursor, which happens
     * when it cannot open the database.
     */
    public int getProductCount() {
        int count = 0;
        Cursor c = mCr.query(ProductsProvider.CONTENT_URI,
                new String[]{KEY_ID}, null, null,
                KEY_ID);

        if (c != null) {
            count = c.getCount();
            c.close();
            BGTLOG.log(BGTLOG.Type.D, "debg", "get product count:" + count);
        }else{
            BGTLOG.log(BGTLOG.Type.D, "debg", "get product count:" + 0);
        }
        return count;
    }

    /**
     * Looks a row up by its _id, the index addProduct returns, and gives null when none matches.
     */
    public Product getProductAtId(int index) {
        Product product = null;
        Cursor cursor = mCr.query(ProductsProvider.CONTENT_URI, null, KEY_ID + " = " + index,
                null, null);
        if (cursor != null) {
            if(cursor.moveToFirst()){
                product = Product.getProductFromCursor(cursor);
            }
            cursor.close();
        }
        return product;
    }

}
