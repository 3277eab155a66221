/*
 * Keeps a local SQLite table of purchases keyed by order id, so a caller can tell whether an order
 * was already stored. The constructor opens the database through the nested open helper, which
 * creates the table on first use. recordPurchase looks the order up, then writes the purchase's
 * current fields in either case through putRecord. close releases the helper's connection.
 */
package com.valberia.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PurchaseDatabase {
    private static final String TABLE_RECORD = "record";
    private PurchaseDbHelper helper;
    /**
     * Stays null if opening failed in the constructor, and recordPurchase then returns true
     * without storing anything.
     */
    private SQLiteDatabase database;
    /**
     * Projection for the lookup in recordPurchase; only the row count of that query is used.
     */
    private static final String[] columns = {"_id", "productId", "state", "purchaseTime"};
    
    public PurchaseDatabase (Context context) {
        helper = new PurchaseDbHelper (context);
        try {
            database = helper.getWritableDatabase ();
        }catch (Exception exception) {
            Log.e ("PurchaseDatabase", "SQLiteException: unable to open database file");
        } // try
    } // PurchaseDatabase (Context)
    public void close () {
        helper.close ();
    } // close ()
    private void putRecord (String orderId, String productId, int orderState, long orderTime) {
        ContentValues values = new ContentValues ();
        values.put ("_id", orderId);
        values.put ("productId", productId);
        values.put ("state", orderState);
        values.put ("purchaseTime", orderTime);
        // replace inserts the row, or on a clash of the _id primary key removes the old row and
        // inserts this one, so the latest state of an order wins.
        database.replace (TABLE_RECORD, null, values);
    } // putRecord
    // return true for new record
    public boolean recordPurchase (Purchase purchase) {
        if(database == null)
            return true;
        boolean result;
        String orderId = purchase.getOrderId ();
        // A count of zero means this order id has not been stored yet.
        Cursor cursor = database.query(TABLE_RECORD, columns, "_id=?", new String[]{orderId}, null, null, null, null);
        if(cursor == null || cursor.getCount () == 0) {
            result = true;
            putRecord (purchase.getOrderId (), purchase.getProductId (), purchase.getPurchaseState (), purchase.getPurchaseTime ());
            if(cursor != null)
                cursor.close ();
        }else {
            result = false;
            cursor.close ();
            // An existing order is rewritten as well, so its state and time follow the newest
            // report while the result stays false.
            putRecord (purchase.getOrderId (), purchase.getProductId (), purchase.getPurchaseState (), purchase.getPurchaseTime ());
        } // if
        return result;    
    } // recordPurchase
    private class PurchaseDbHelper extends SQLiteOpenHelper {

        public PurchaseDbHelper(Context context) {
            // Schema version 1 of purchase.db; raising this number makes the next open call
            // onUpgrade.
            super(context, "purchase.db", null, 1);
        } // PurchaseDbHelper
        @Override
        public void onCreate(SQLiteDatabase database) {
            createTable(database);
        } // onCreate
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // With version 1 fixed above this returns at once; any other target version drops the
            // table and all its rows before recreating it empty.
            if (newVersion == 1) {
                return;
            }
            Log.w("PurchaseDatabase", "Database upgrade from old: " + oldVersion + " to: " + newVersion);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORD);
            createTable(database);
        } // onUpgrade
        private void createTable(SQLiteDatabase database){
            database.execSQL("CREATE TABLE " + TABLE_RECORD + "(_id TEXT PRIMARY KEY, "
                    + "state INTEGER, productId TEXT, purchaseTime INTEGER)");
        } // createTable
    } // PurchaseDbHelper
    
} // PurchaseDatabase
