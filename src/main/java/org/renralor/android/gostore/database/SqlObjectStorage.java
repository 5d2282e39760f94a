package org.renralor.android.gostore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Stores objects in SQLite tables named by the caller. A table gets one column per public field of
 * its class (String: TEXT, integers and booleans: INTEGER, float/double: REAL, anything else: TEXT
 * holding JSON) and is created when first used. A new database runs upgradeDbToVersion for every
 * version up to getSupportedDbVersion, an older one for the missing versions. Callers bracket
 * their work with begin/endReading or begin/endWriting.
 */
public abstract class SqlObjectStorage {
	
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	private Adapter adapter = new Adapter();
	private Gson gson = new Gson();
	
	protected abstract int getSupportedDbVersion();
	
	protected abstract void upgradeDbToVersion(int version);
	
	public SqlObjectStorage(Context context, String name) {
		helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, getSupportedDbVersion()) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				onUpgrade(db, 0, getSupportedDbVersion());
			}
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Lets the upgrade steps reach the database being opened.
				SqlObjectStorage.this.db = db;
				for (int v = oldVersion + 1; v <= newVersion; v++) {
					upgradeDbToVersion(v);
				}
			}
		};
	}
	
	protected synchronized SQLiteDatabase getDb() {
		if (db == null || !db.isOpen())
			db = helper.getWritableDatabase();
		return db;
	}
	
	public Adapter getAdapter() {
		return adapter;
	}
	
	public void beginWriting() {
		lock.writeLock().lock();
	}
	
	public void endWriting() {
		lock.writeLock().unlock();
	}
	
	public void beginReading() {
		lock.readLock().lock();
	}
	
	public void endReading() {
		lock.readLock().unlock();
	}
	
	public void beginTransaction() {
		getDb().beginTransaction();
	}
	
	public void commitTransaction() {
		getDb().setTransactionSuccessful();
		getDb().endTransaction();
	}
	
	public void rollbackTransaction() {
		getDb().endTransaction();
	}
	
	/**
	 * Writes the fields that cls declares (o may be a subclass) as a new row of table. With replace
	 * a row that breaks a constraint is replaced. Returns the row id, -1 on failure.
	 */
	public long insertObject(Object o, String table, Class<?> cls, boolean replace) {
		createTable(table, cls);
		ContentValues values = new ContentValues();
		try {
			for (Field f : getColumns(cls)) {
				Class<?> t = f.getType();
				Object v = f.get(o);
				String column = f.getName();
				if (v == null)
					values.putNull(column);
				else if (t == String.class)
					values.put(column, (String) v);
				else if (t == boolean.class || t == Boolean.class)
					values.put(column, (Boolean) v);
				else if (getColumnType(t).equals("INTEGER"))
					values.put(column, ((Number) v).longValue());
				else if (getColumnType(t).equals("REAL"))
					values.put(column, ((Number) v).doubleValue());
				else
					values.put(column, gson.toJson(v));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return getDb().insertWithOnConflict(table, null, values,
				replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE);
	}
	
	/**
	 * Reads the rows of table matching selection (values bound from selectionArgs) into new
	 * objectClass instances, filling the fields of tableClass. columns null reads every column.
	 */
	public <T> List<T> getObjects(String table, Class<?> tableClass, String[] columns, Class<T> objectClass,
			String selection, String[] selectionArgs, String orderBy, String limit) {
		createTable(table, tableClass);
		List<T> result = new ArrayList<T>();
		Cursor c = getDb().query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
		try {
			List<Field> fields = getColumns(tableClass);
			while (c.moveToNext()) {
				T obj = objectClass.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i))
						f.set(obj, readColumn(c, i, f));
				}
				result.add(obj);
			}
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return result;
	}
	
	private Object readColumn(Cursor c, int i, Field f) {
		Class<?> t = f.getType();
		if (t == String.class)
			return c.getString(i);
		if (t == boolean.class || t == Boolean.class)
			return c.getInt(i) != 0;
		if (t == int.class || t == Integer.class)
			return c.getInt(i);
		if (t == long.class || t == Long.class)
			return c.getLong(i);
		if (t == float.class || t == Float.class)
			return c.getFloat(i);
		if (t == double.class || t == Double.class)
			return c.getDouble(i);
		return gson.fromJson(c.getString(i), f.getGenericType());
	}
	
	private static String getColumnType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class)
			return "INTEGER";
		if (t == float.class || t == Float.class || t == double.class || t == Double.class)
			return "REAL";
		return "TEXT";
	}
	
	private static List<Field> getColumns(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : cls.getFields()) {
			if (!Modifier.isStatic(f.getModifiers()))
				fields.add(f);
		}
		return fields;
	}
	
	/**
	 * Runs on every use, so a creation undone by a rolled back transaction is repeated.
	 */
	private void createTable(String table, Class<?> cls) {
		StringBuilder sb = new StringBuilder();
		for (Field f : getColumns(cls)) {
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(f.getName()).append(' ').append(getColumnType(f.getType()));
		}
		getDb().execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + sb + ")");
	}
	
	public class Adapter {
		
		/**
		 * Deletes the matching rows (all with a null where); a table not created yet has none.
		 */
		public int deleteRecordInDB(String table, String where, String[] whereArgs) {
			if (DatabaseUtils.queryNumEntries(getDb(), "sqlite_master", "type = 'table' AND name = ?",
					new String[] { table }) == 0)
				return 0;
			return getDb().delete(table, where, whereArgs);
		}
	}
}
