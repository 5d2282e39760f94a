package org.renralor.android.gostore.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store in the "saveFile" preferences file. Every value is kept as a string, so
 * loadPreferences reads back what any saver wrote; a missing key reads as "".
 */
public class SharedPreffer {
	private static final String FILE_NAME = "saveFile";
	
	private SharedPreferences prefs;
	
	public SharedPreffer(Context ctx) {
		prefs = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}
	
	public String loadPreferences(String key) {
		return prefs.getString(key, "");
	}
	
	public void savePreferences(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
	
	public void savePreferences(String key, int value) {
		savePreferences(key, Integer.toString(value));
	}
	
	public void savePreferences(String key, float value) {
		savePreferences(key, Float.toString(value));
	}
}
