package org.renralor.android.gostore.tools;

import android.app.Activity;
import android.app.AlertDialog;

public class Activities {
	
	/**
	 * Message dialog with an OK button. A null or empty title is left out.
	 */
	public static void showPopUp(String title, String message, Activity act) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		if (title != null && title.length() > 0)
			builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.show();
	}
}
