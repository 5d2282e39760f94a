/*
 * Caches the store list on top of SqlObjectStorage, reached through one shared instance. sync
 * pulls the full list from RemoteServices at most once an hour. It replaces every StoreBase row
 * inside one transaction and records the time in the default shared preferences. getStores then
 * filters the cached rows by city and category. A failed fetch or an empty list leaves both the
 * old rows and the timestamp in place, so the next call tries again.
 */
package org.renralor.android.gostore.database;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.renralor.android.gostore.entities.Category;
import org.renralor.android.gostore.entities.Store;
import org.renralor.android.gostore.entities.StoreBase;
import org.renralor.android.gostore.entities.Stores;
import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.Tools;
import org.renralor.android.gostore.util.App;

public class Database extends SqlObjectStorage {


	private static Database singleton = null;

	
	private String DB_TAG = "DB_TAG";
	
	private Activity act;

	/**
	 * The first call creates the instance with its Activity. Later calls return the same instance,
	 * so act stays the first Activity.
	 */
	public static Database getDatabase(Activity act) {
		if (singleton == null) {
			singleton = new Database(act);
		}
		return singleton;
	}
	
	/**
	 * Version 1 is paired with an empty upgradeDbToVersion, so there are no migration steps.
	 */
	@Override
	protected int getSupportedDbVersion() {
		return 1;
	}

	@Override
	protected void upgradeDbToVersion(int version) {
	}

	protected Database(Activity context) {
		super(context, "gostore.db");
		act = context;
	}
	
	private void log(Object o) {
		Log.i(DB_TAG, o.toString());
	}
	
	public void sync(App app) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
		// With no stored time, the default of -1 makes diff about the current epoch millis, far
		// above the timeout, so the first sync fetches.
		long lastSync = preferences.getLong("last_sync", -1);
		long diff = System.currentTimeMillis() - lastSync;
		log("Diff is: " + diff);
		// One hour in milliseconds, 60 * 60 * 1000. A call 30 minutes after the last sync gives a
		// diff of 1800000 and returns early.
		long timeout = 3600000L;
		if (diff < timeout)
		{
			log(diff + " diff was < then " + timeout + "+ so must return");
			return;
		}
		
		RemoteServices rs = new RemoteServices(app);
		Stores stores = null;
		try {
			log("getting Stores from Remote Services");
			stores = rs.getStores(act, null, -1);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (stores == null || stores.stores == null || stores.stores.length == 0) {
			log("stores was: null or stores.stores was null or stores.stores length was 0");
			return;
		}
		
		// The delete and all inserts share one transaction, so an exception part way through rolls
		// back to the previous store list.
		beginWriting();
		beginTransaction();
		log("beginTransaction");
		
		try {
			log("deleting record in db: " + StoreBase.class.getSimpleName());
			getAdapter().deleteRecordInDB(StoreBase.class.getSimpleName(), null, null);
			int count = 0;
			for (StoreBase store : stores.stores) {
				log("Inserting object to db: " + store);
				insertObject(store, StoreBase.class.getSimpleName(), StoreBase.class, false);
				count++;
			}
			if (count == 0) {
				log("count was 0 throwing exception");
				throw new Exception();
			}
			log("commiting transaction");
			commitTransaction();			
			// The timestamp is written only after the commit succeeds, so a rolled-back sync is
			// retried on the next call.
			preferences.edit().putLong("last_sync", System.currentTimeMillis()).commit();
			log("Adding last sync: " + System.currentTimeMillis());
		} catch (Exception e) {
			rollbackTransaction();
			e.printStackTrace();
		} finally {
			log("end writing");
			endWriting();			
		}
	}
	
	/**
	 * Each non-empty filter adds one clause, and the clauses are joined with AND. With a null or
	 * empty city and no categories, both where values stay null and every cached store comes back.
	 * With a city and two categories, the params are the city and then the two names three times,
	 * seven values in placeholder order.
	 */
	public List<Store> getStores(Set<Category> categories, String city) {
		
		List<String> whereParts = new LinkedList<String>();
		List<String> params = new LinkedList<String>();
		
		if (city != null && !city.isEmpty()) {
			whereParts.add("city = ?");
			params.add(city);
		}
		
		if (categories != null && !categories.isEmpty()) {
			List<String> cats = new LinkedList<String>();
			for (Category c : categories) {
				cats.add("?");
			}
			String catSet = Tools.implode(",", cats);
			whereParts.add("(industry1 IN (" + catSet +
					") OR industry2 IN (" + catSet +
					") OR industry3 IN (" + catSet + "))");
			// the category names are bound once for each of the three IN lists
			for (int i = 0; i < 3; i++) {
				for (Category c : categories) {
					params.add(String.valueOf(c.name));
				}
			}
		}
		
		String whereClause = null;
		String[] whereParams = null;
		if (!whereParts.isEmpty()) {
			whereClause = Tools.implode(" AND ", whereParts);
		}
		if (!params.isEmpty())
			whereParams = params.toArray(new String[params.size()]);
		return getObjects("StoreBase", StoreBase.class, null, Store.class, whereClause, whereParams, null, null);
	}


}
