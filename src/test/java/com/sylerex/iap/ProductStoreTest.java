/*
 * Exercises the product database through two routes, the content resolver calling ProductsProvider
 * and the ProductStore singleton, and checks that each route sees the other's writes. Each test
 * instance shares one application, resolver and store. The tests expect row ids to start at 0 and
 * to follow insertion order. tearDown releases the static database handle and the singleton after
 * every test. The helpers build products whose every field comes from the id, so expected values
 * can be written down directly.
 */
package com.sylerex.iap;

import static com.sylerex.iap.database.ProductConstant.*;
import static com.sylerex.iap.database.ProductsProvider.CONTENT_URI;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;

import com.sylerex.iap.database.Product;
import com.sylerex.iap.database.ProductStore;
import com.sylerex.iap.database.ProductsProvider;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Drives the provider that Robolectric starts from src/main/AndroidManifest.xml. */
@RunWith(RobolectricTestRunner.class)
public class ProductStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    /**
     * Fetched before any test body runs; the tests compare later getInstance results against this
     * reference.
     */
    private final ProductStore store = ProductStore.getInstance(app);

    @After
    public void tearDown() {
        // Both the database handle and the store instance are process-wide statics, so releasing
        // them here keeps one test's state out of the next.
        ProductsProvider.closeDataBase();
        ProductStore.getInstance(app).destroy();
    }

    /**
     * Arguments run name, product id, thumbnail, product type, file type, description, price,
     * version; product("a") yields "Name a", "thumb/a", "About a", price "1.99" and version "2".
     */
    private static Product product(String id) {
        return new Product("Name " + id, id, "thumb/" + id, MANAGED, IMG, "About " + id, "1.99", "2");
    }

    private void add(String... ids) {
        for (String id : ids) {
            store.addProduct(product(id));
        }
    }

    @Test
    public void providerStartsFromManifestAndCreatesTable() {
        Cursor c = cr.query(CONTENT_URI, null, null, null, null);
        assertNotNull(c);
        List<String> columns = Arrays.asList(c.getColumnNames());
        c.close();
        // KEY_ARRAY is checked apart from the id and purchase columns, which the insert test also
        // sets on their own.
        assertTrue(columns.containsAll(Arrays.asList(KEY_ARRAY)));
        assertTrue(columns.containsAll(Arrays.asList(KEY_ID, KEY_IS_PURCHASED, KEY_PURCHASED_COUNT)));
        assertTrue(app.getDatabasePath(ProductsProvider.DATABASE_NAME).exists());
    }

    @Test
    public void providerQueriesAndUpdatesBySelectionOrRow() {
        add("b", "a", "c");
        // Excluding "c" and sorting by product id turns the insert order b, a into a, b, so "a" is
        // read first.
        Cursor c = cr.query(CONTENT_URI, new String[]{KEY_PRODUCT_ID}, KEY_PRODUCT_ID + " != ?",
                new String[]{"c"}, KEY_PRODUCT_ID);
        assertEquals(2, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("a", c.getString(0));
        c.close();
        // Inserts b, a, c take rows 0, 1, 2. The selection KEY_ID = 0 would pick "b", yet only row
        // 2 ("c") comes back, so the row in the path decides.
        c = cr.query(ContentUris.withAppendedId(CONTENT_URI, 2), null, KEY_ID + " = 0", null, null);
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("c", Product.getProductFromCursor(c).getProductId());
        c.close();

        ContentValues price = new ContentValues();
        price.put(KEY_PRODUCT_PRICE, "5.00");
        assertEquals(1, cr.update(CONTENT_URI, price, KEY_PRODUCT_ID + " = ?", new String[]{"a"}));
        price.put(KEY_PRODUCT_PRICE, "7.00");
        // "1 = 1" would match every row, but the path narrows it to row 2; row 0 ("b") keeps its
        // default 1.99.
        assertEquals(1, cr.update(ContentUris.withAppendedId(CONTENT_URI, 2), price, "1 = 1", null));
        assertEquals("1.99", store.getProductAtId(0).getPrice());
        assertEquals("5.00", store.getProductAtId(1).getPrice());
        assertEquals("7.00", store.getProductAtId(2).getPrice());

        // A path outside the catalogue URI is answered with null from query and 0 from update.
        Uri other = Uri.parse("content://" + ProductsProvider.PROVIDER_NAME + "/other");
        assertNull(cr.query(other, null, null, null, null));
        assertEquals(0, cr.update(other, price, null, null));
    }

    @Test
    public void providerDeletesOneRowBySelectionOrPath() {
        add("a", "b", "c");
        // Row ids are not renumbered after a delete, so row 1 reads back as null while "c" stays
        // at row 2.
        assertEquals(1, cr.delete(ContentUris.withAppendedId(CONTENT_URI, 1), null, null));
        assertEquals("a", store.getProductAtId(0).getProductId());
        assertNull(store.getProductAtId(1));
        assertEquals("c", store.getProductAtId(2).getProductId());

        assertEquals(1, cr.delete(CONTENT_URI, KEY_PRODUCT_ID + " = ?", new String[]{"c"}));
        assertEquals(1, store.getProductCount());
    }

    @Test
    public void providerInsertsAndReadsPurchasedOnlyWhereOneIsStored() {
        ContentValues values = new ContentValues();
        for (String key : KEY_ARRAY) {
            values.put(key, "x");
        }
        values.put(KEY_ID, 5);
        // A stored purchased value of 2 reads back as not purchased; the purchase count is read as
        // stored.
        values.put(KEY_IS_PURCHASED, 2);
        values.put(KEY_PURCHASED_COUNT, 3);
        assertEquals(ContentUris.withAppendedId(CONTENT_URI, 5), cr.insert(CONTENT_URI, values));

        Product stored = store.getProductAtId(5);
        assertFalse(stored.isPruchased());
        assertEquals(3, stored.getPruchasedCount());
    }

    @Test
    public void closedDatabaseAnswersNothing() {
        add("a");
        // Once the database is closed, both routes return null or 0 instead of throwing.
        ProductsProvider.closeDataBase();
        assertNull(cr.query(CONTENT_URI, null, null, null, null));
        assertEquals(0, store.getProductCount());
        assertNull(store.getProductByProductId("a"));
        assertEquals(0, cr.delete(CONTENT_URI, null, null));
        assertNull(cr.insert(CONTENT_URI, new ContentValues()));
    }

    @Test
    public void addProductInsertsNewIdsAndUpdatesStoredOnes() {
        // addProduct returns the row id. A product id that is already stored ("a") updates row 0
        // in place, so the count stays at 2.
        assertEquals(0, store.addProduct(product("a")));
        assertEquals(1, store.addProduct(product("b")));

        Product changed = product("a");
        changed.setPrice("0.99");
        changed.setPurchased(true);
        // A fresh product has count 0, so two increments give the 2 checked below.
        changed.addPurchasedCount();
        changed.addPurchasedCount();
        assertEquals(0, store.addProduct(changed));

        assertEquals(2, store.getProductCount());
        Product stored = store.getProductAtId(0);
        assertEquals("0.99", stored.getPrice());
        assertTrue(stored.isPruchased());
        assertEquals(2, stored.getPruchasedCount());
    }

    @Test
    public void getProductByProductIdReadsEveryField() {
        Product p = product("a");
        p.setProductFile("files/a");
        p.setPurchased(true);
        p.setPurchasedCount(4);
        store.addProduct(p);

        Product got = store.getProductByProductId("a");
        assertEquals("Name a", got.getName());
        assertEquals("a", got.getProductId());
        assertEquals("thumb/a", got.getThumbnail());
        assertEquals(MANAGED, got.getProductType());
        assertEquals(IMG, got.getFileType());
        assertEquals("About a", got.getDescription());
        assertEquals("files/a", got.getProductFile());
        assertEquals("1.99", got.getPrice());
        assertEquals("2", got.getVersion());
        assertTrue(got.isPruchased());
        assertEquals(4, got.getPruchasedCount());
        assertNull(store.getProductByProductId("missing"));
    }

    @Test
    public void listsCatalogueByRow() {
        add("a", "b", "c");
        assertEquals(3, store.getProductCount());
        assertEquals("b", store.getProductAtId(1).getProductId());
        assertNull(store.getProductAtId(3));
    }

    @Test
    public void getIdOfProductFindsRowOrMinusOne() {
        assertEquals(-1, store.getIdOfProduct("a"));
        add("a", "b");
        // The Product overload looks up by its product id. Null input of either type, or an
        // unknown id, gives -1.
        assertEquals(1, store.getIdOfProduct(product("b")));
        assertEquals(0, store.getIdOfProduct("a"));
        assertEquals(-1, store.getIdOfProduct("missing"));
        assertEquals(-1, store.getIdOfProduct((String) null));
        assertEquals(-1, store.getIdOfProduct((Product) null));
    }

    @Test
    public void oneStorePerProcessUntilDestroyed() {
        // Any context wrapping the same application returns the existing instance. Only destroy
        // makes the next call build a new one.
        assertSame(store, ProductStore.getInstance(new ContextWrapper(app)));
        store.destroy();
        assertNotSame(store, ProductStore.getInstance(app));
    }
}
