package org.renralor.android.gostore.tools;

import android.app.Activity;

/**
 * Message dialog without a title.
 */
public class ADialog {
	
	public static void show(Activity act, String message) {
		Activities.showPopUp(null, message, act);
	}
}
