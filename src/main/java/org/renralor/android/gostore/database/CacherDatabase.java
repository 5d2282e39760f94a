/*
 * Local SQLite cache shared through one helper instance, holding a single QR code string and a
 * list of balance history entries. Neither table is created in onCreate. Saving a QR code rebuilds
 * its own table on every call. makeTableForBalanceHistory has to run before any balance history
 * rows are saved or read. Both save methods close the database after inserting, and the next
 * getWritableDatabase call opens it again.
 */
package org.renralor.android.gostore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.renralor.android.gostore.entities.BalanceHistoryItem;

public class CacherDatabase extends SQLiteOpenHelper {

	/**
	 * Set on the first getInstance call and returned from then on, so the Context passed to later
	 * calls is ignored.
	 */
	private static CacherDatabase mInstance = null;
	
	/**
	 * While false, log prints nothing.
	 */
	private boolean DEBUG = false;

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on an existing database file.
	 */
	private static final int DATABASE_VERSION = 2;

	// Database Name
	private static final String DATABASE_NAME = "cacher_database";

	public static CacherDatabase getInstance(Context ctx) {
		if (mInstance != null) {
			return mInstance;
		}
		mInstance = new CacherDatabase(ctx);
		return mInstance;
	}

	public CacherDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	
	String qrTableName = "QR_CODE";

	/**
	 * Drops any existing QR table and creates an empty one with a single text column, so every
	 * code saved earlier is lost.
	 */
	private void makeTableForQrCode() {
		getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + qrTableName);
		String CREATE_QR_TABLE = "CREATE TABLE " + qrTableName + " (qr TEXT)";

		getWritableDatabase().execSQL(CREATE_QR_TABLE);
	}

	/**
	 * The table is rebuilt before the insert, so after this call it holds exactly the one code
	 * passed in.
	 */
	public void saveQrCodeToDataBase(String qrCode) {
		makeTableForQrCode();
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("qr", qrCode);

		// Inserting Row
		db.insert(qrTableName, null, values);
		// 2nd argument is String containing nullColumnHack
		db.close(); // Closing database connection
	}

	/**
	 * Reads the first column of the first row. It returns an empty string when the table has no
	 * rows or the query fails, for example before any code was saved and the table does not exist
	 * yet.
	 */
	public String getQrCodeFromDataBase() {
		try {
			String selectQuery = "SELECT  * FROM " + qrTableName;

			SQLiteDatabase db = this.getWritableDatabase();

			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				String qr = cursor.getString(0);
				cursor.close();
				return qr;
			}
			cursor.close();

		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return "";
	}
	
	/**
	 * Drops and recreates the table named after BalanceHistoryItem, which discards all stored
	 * entries. The column order here must match the index order used in getAllBalanceHistoryItems.
	 */
	public void makeTableForBalanceHistory() {
		getWritableDatabase().execSQL(
				"DROP TABLE IF EXISTS "
						+ BalanceHistoryItem.class.getSimpleName());
		String CREATE_CONTACTS_TABLE = "CREATE TABLE "
				+ BalanceHistoryItem.class.getSimpleName()
				+ "(amount REAL,time INTEGER,currency_name TEXT,transaction_type TEXT,transaction_desc TEXT,store_name TEXT,currency_code TEXT,currency_sign TEXT,credit REAL)";

		getWritableDatabase().execSQL(CREATE_CONTACTS_TABLE);
	}

	
	/**
	 * Inserts one row per call, mapping each field to the column of the same name. Nothing checks
	 * for an entry that is already stored.
	 */
	public void saveBalanceHistoryItem(BalanceHistoryItem balanceHistoryItem) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("amount", balanceHistoryItem.amount);
		values.put("time", balanceHistoryItem.time);
		values.put("currency_name", balanceHistoryItem.currency_name);
		values.put("transaction_type", balanceHistoryItem.transaction_type);
		values.put("transaction_desc", balanceHistoryItem.transaction_desc);
		values.put("store_name", balanceHistoryItem.store_name);
		values.put("currency_code", balanceHistoryItem.currency_code);
		values.put("currency_sign", balanceHistoryItem.currency_sign);
		values.put("credit", balanceHistoryItem.credit);

		// Inserting Row
		db.insert(BalanceHistoryItem.class.getSimpleName(), null, values);
		// 2nd argument is String containing nullColumnHack
		db.close(); // Closing database connection
	}
	
	 public List<BalanceHistoryItem> getAllBalanceHistoryItems() {
		 
		 List<BalanceHistoryItem> balanceHistoryList = new ArrayList<BalanceHistoryItem>();
		 
		    // Select All Query
		    String selectQuery = "SELECT  * FROM " + BalanceHistoryItem.class.getSimpleName();
		 
		    SQLiteDatabase db = this.getWritableDatabase();
		    Cursor cursor = db.rawQuery(selectQuery, null);
		 
		    // looping through all rows and adding to list
		    if (cursor.moveToFirst()) {
		        do {
		        	BalanceHistoryItem balanceHistoryItem = new BalanceHistoryItem();
		            
		        	// SELECT * returns columns in table order, so n runs from 0 to 8 in the order
		        	// declared by makeTableForBalanceHistory. Adding or reordering a column means
		        	// changing both places.
		        	int n = 0;
		        	
		        	balanceHistoryItem.amount = cursor.getFloat(n++);
		        	balanceHistoryItem.time = cursor.getInt(n++);
		        	balanceHistoryItem.currency_name = cursor.getString(n++);
		        	balanceHistoryItem.transaction_type = cursor.getString(n++);
		        	balanceHistoryItem.transaction_desc = cursor.getString(n++);
		        	balanceHistoryItem.store_name = cursor.getString(n++);
		        	balanceHistoryItem.currency_code = cursor.getString(n++);
		        	balanceHistoryItem.currency_sign = cursor.getString(n++);
		        	balanceHistoryItem.credit = cursor.getFloat(n++);		        
		            
		            balanceHistoryList.add(balanceHistoryItem);
		        } while (cursor.moveToNext());
		    }
		    cursor.close();
		 
		    return balanceHistoryList;
		}
	 

	/**
	 * Creates no tables; they are made on demand by the makeTable methods.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		log("onCreate()");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		log("onOpen");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drop older table if existed
		log("onUpgrade");
		
		// Only the balance history table is dropped, so the QR table survives an upgrade. The
		// dropped table is not recreated until makeTableForBalanceHistory runs.
		db.execSQL("DROP TABLE IF EXISTS " + BalanceHistoryItem.class.getSimpleName());
		
		onCreate(db);
	}
	
	private void log(Object obj)
	{
		if (DEBUG)
			Log.i(getClass().getSimpleName(), obj.toString());
	}


}
