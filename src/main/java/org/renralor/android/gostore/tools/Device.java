package org.renralor.android.gostore.tools;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Device {
	
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}
	
	/**
	 * The first device account whose name is an e-mail address, or "" if there is none.
	 */
	public static String getAccountEmail(Context ctx) {
		for (Account account : AccountManager.get(ctx).getAccounts()) {
			if (Tools.isEmailValid(account.name)) {
				return account.name;
			}
		}
		return "";
	}
}
