/*
 * Holds one in-app product as a map of string fields, plus a purchased flag and a purchase count
 * kept outside the map. The map keys are the column names in ProductConstant.KEY_ARRAY.
 * getProductFromCursor fills a Product from the current row of a products cursor. ProductStore
 * reads the same keys back through getProductValue to build the values it writes, so the map keys
 * double as database column names.
 */
package com.sylerex.iap.database;

import android.database.Cursor;

import java.util.Hashtable;

import static com.sylerex.iap.database.ProductConstant.*;

public class Product {

	/**
	 * Stored in the product_is_purchased column as integer 1 or 0; only the value 1 reads back as
	 * true.
	 */
	private boolean mIsPurchased = false;
	/**
	 * Package-private; written to and read from the purchased_count column alongside the flag.
	 */
	int mPurchasedCount = 0;

	/**
	 * Hashtable rejects null values, so any setter or constructor argument of null makes put throw
	 * NullPointerException.
	 */
	private Hashtable<String, String> mDataModel;

	/**
	 * Starts every KEY_ARRAY key as the empty string, so the getters return "" rather than null
	 * until a field is set.
	 */
	public Product() {
		mDataModel = new Hashtable<String, String>();
		for(int i=0; i<KEY_ARRAY.length; i++){
			mDataModel.put(KEY_ARRAY[i], "");
		}
	}

	/**
	 * Fills each KEY_ARRAY field from the arguments, with product_file always starting empty; the
	 * purchased flag keeps its default of false.
	 */
	public Product(String name, String productId, String thumbnailUrl, String productType,
			String fileType, String description, String price, String version) {
		mDataModel = new Hashtable<String, String>();
		mDataModel.put(KEY_PRODUCT_ID, productId);
		mDataModel.put(KEY_PRODUCT_NAME, name);
		mDataModel.put(KEY_PRODUCT_THUMBNAIL, thumbnailUrl);
		mDataModel.put(KEY_PRODUCT_TYPE, productType);
		mDataModel.put(KEY_FILE_TYPE, fileType);
		mDataModel.put(KEY_PRODUCT_DESCRIPTION, description);
		mDataModel.put(KEY_PRODUCT_FILE, "");
		mDataModel.put(KEY_PRODUCT_PRICE, price);
		mDataModel.put(KEY_PRODUCT_VERSION, version);
		mPurchasedCount = 0;
	}

	public void setPurchasedCount(int purchasedCount) {
		mPurchasedCount = purchasedCount;
	}

	/**
	 * Changes only the in-memory count; storage sees it when the product is written again through
	 * ProductStore.addProduct.
	 */
	public void addPurchasedCount() {
		mPurchasedCount++;
	}

	public int getPruchasedCount() {
		return mPurchasedCount;
	}

	public void setProductName(String name) {
		mDataModel.put(KEY_PRODUCT_NAME, name);
	}

	public void setProductId(String productId) {
		mDataModel.put(KEY_PRODUCT_ID, productId);
	}

	public void setThumbnail(String thumbnailUrl) {
		mDataModel.put(KEY_PRODUCT_THUMBNAIL, thumbnailUrl);
	}

	public void setProductType(String productType) {
		mDataModel.put(KEY_PRODUCT_TYPE, productType);
	}

	public void setFileType(String fileType) {
		mDataModel.put(KEY_FILE_TYPE, fileType);
	}

	public void setDescription(String description) {
		mDataModel.put(KEY_PRODUCT_DESCRIPTION, description);
	}

	public void setPrice(String price) {
		mDataModel.put(KEY_PRODUCT_PRICE, price);
	}

	public void setProductFile(String productFile) {
		mDataModel.put(KEY_PRODUCT_FILE, productFile);
	}

	public void setVersion(String version) {
		mDataModel.put(KEY_PRODUCT_VERSION, version);
	}

	public String getName() {
		return mDataModel.get(KEY_PRODUCT_NAME);
	}

	public String getProductId() {
		return mDataModel.get(KEY_PRODUCT_ID);
	}

	public String getThumbnail() {
		return mDataModel.get(KEY_PRODUCT_THUMBNAIL);
	}

	public String getProductType() {
		return mDataModel.get(KEY_PRODUCT_TYPE);
	}

	public String getFileType() {
		return mDataModel.get(KEY_FILE_TYPE);
	}

	public String getDescription() {
		return mDataModel.get(KEY_PRODUCT_DESCRIPTION);
	}

	public String getProductFile() {
		return mDataModel.get(KEY_PRODUCT_FILE);
	}

	public String getPrice() {
		return mDataModel.get(KEY_PRODUCT_PRICE);
	}

	public String getVersion() {
		return mDataModel.get(KEY_PRODUCT_VERSION);
	}

	/**
	 * Reads the row the cursor already points at, so the caller must first move it onto a row, as
	 * ProductStore does with moveToFirst. The cursor must include every KEY_ARRAY column and both
	 * integer columns, which is why callers query with a null projection. For example,
	 * product_is_purchased 1 and purchased_count 3 give isPruchased() true and getPruchasedCount()
	 * 3.
	 */
	public static final Product getProductFromCursor(Cursor cursor) {
		Product product = new Product();
		int nIndex = 0;

		for(int i=0; i<KEY_ARRAY.length; i++){
			nIndex = cursor.getColumnIndex(KEY_ARRAY[i]);
			product.setProductValue(KEY_ARRAY[i], cursor.getString(nIndex));
		}
		nIndex = cursor.getColumnIndex(KEY_IS_PURCHASED);
		product.mIsPurchased = cursor.getInt(nIndex) == 1;

		nIndex = cursor.getColumnIndex(KEY_PURCHASED_COUNT);
		product.setPurchasedCount(cursor.getInt(nIndex));

		return product;
	}

	/**
	 * Accepts any key, not only those in KEY_ARRAY; the map is rebuilt here if absent, though both
	 * constructors already create it.
	 */
	public void setProductValue(String key, String value){
		if(mDataModel == null)
			mDataModel = new Hashtable<String, String>();

		mDataModel.put(key, value);
	}
	/**
	 * Returns null for a key never put; for a no-argument Product, KEY_ARRAY keys return "" until
	 * set.
	 */
	public String getProductValue(String key){
		return mDataModel.get(key);
	}

	public void setPurchased(boolean isPurchased) {
		mIsPurchased = isPurchased;
	}

	public boolean isPruchased() {
		return mIsPurchased;
	}

}
