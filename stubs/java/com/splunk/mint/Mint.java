/*
 * Stand-in for Splunk Mint crash reporting (not served by Maven Central). Starting a session does
 * nothing; no report is sent anywhere.
 */
package com.splunk.mint;

import android.content.Context;

public class Mint {

	public static void initAndStartSession(Context context, String apiKey) {
	}
}
