/*
 * Keeps one logged-in user in SharedPreffer under four fixed keys through a lazily created
 * singleton; cacheUser writes or clears the keys and loadUser rebuilds a User from them.
 */
package org.renralor.android.gostore.tools;

import android.content.Context;

import org.renralor.android.gostore.entities.User;

public class UserCacher {
	private String auth_code = "auth_code";
	private String email = "email";
	private String user_id = "user_id";
	private String pin = "pin";
	
	private SharedPreffer sp;
	
	private static UserCacher mInstance;
	private UserCacher (Context ctx) {
		sp = new SharedPreffer(ctx);
	}

	/**
	 * The context only counts on the first call; later calls return the existing instance.
	 */
	public static UserCacher getInstance(Context ctx) {
		if (mInstance != null)
			return mInstance;
		mInstance = new UserCacher(ctx);
		
		return mInstance;
	}
	
	public User loadUser () {
		User user = new User();
		
		user.auth_code = sp.loadPreferences(auth_code);
		user.email = sp.loadPreferences(email);
		user.pin = sp.loadPreferences(pin);
		String id =sp.loadPreferences(user_id);
		// An empty stored id, as left by cacheUser(null), makes loadUser return null instead of a
		// User.
		if (!id.equals(""))
			user.user_id = Integer.parseInt(id);
		else 
			user = null;
		
		return user;
	}
	
	public void cacheUser(User user) {
		if (user != null) {
			sp.savePreferences(auth_code, user.auth_code);
			sp.savePreferences(email, user.email);
			sp.savePreferences(user_id, user.user_id);			
			sp.savePreferences(pin, user.pin);
		} else {
			sp.savePreferences(auth_code, "");
			sp.savePreferences(email, "");
			sp.savePreferences(user_id, "");			
			sp.savePreferences(pin, "");
		}
	}
}
