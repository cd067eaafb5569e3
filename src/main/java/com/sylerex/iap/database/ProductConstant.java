/*
 * Names the columns of the products table, the column order used when building and copying rows,
 * and some product and file type strings.
 */
package com.sylerex.iap.database;

public class ProductConstant {

    /**
     * Integer primary key of each row; ProductStore.addProduct chooses its value itself rather
     * than letting SQLite assign one.
     */
    public static final String KEY_ID = "_id";
    public static final String KEY_PRODUCT_NAME = "product_name";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_PRODUCT_THUMBNAIL = "product_thumbnail";
    public static final String KEY_PRODUCT_TYPE = "product_type";
    public static final String KEY_FILE_TYPE = "file_type";
    public static final String KEY_PRODUCT_DESCRIPTION = "product_description";
    public static final String KEY_PRODUCT_FILE = "product_file";
    public static final String KEY_PRODUCT_PRICE = "product_price";
    /**
     * Held as integer 1 or 0, so it is kept out of KEY_ARRAY, whose entries all become text
     * columns.
     */
    public static final String KEY_IS_PURCHASED = "product_is_purchased";
    public static final String KEY_PRODUCT_VERSION = "version";
    public static final String KEY_PURCHASED_COUNT = "purchased_count";

    public static final String MANAGED = "managed";
    public static final String UNMANAGED= "unmanaged";


    public static final String IMG = "img";
    public static final String AUDIO = "audio";
    public static final String VIDEO = "video";


    /**
     * ProductDBHelper creates one not-null text column per entry. Product and ProductStore copy
     * every entry on each read and write. A key added here therefore becomes a field everywhere,
     * but a column only in a newly created table.
     */
    public static final String[] KEY_ARRAY =
        {KEY_PRODUCT_NAME, KEY_PRODUCT_ID, KEY_PRODUCT_THUMBNAIL,
            KEY_PRODUCT_TYPE, KEY_PRODUCT_PRICE,
            KEY_PRODUCT_FILE, KEY_PRODUCT_DESCRIPTION,  KEY_FILE_TYPE, KEY_PRODUCT_VERSION };


}
