/*
 * Shows a logout confirmation that cannot be cancelled. Its OK handler clears the saved pin
 * preference and the personal data, card number and user held by App. It then stops
 * LocationService and restarts at SplashScreen with the old task cleared.
 */
package org.renralor.android.gostore.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.renralor.android.gostore.activities.SplashScreen;
import org.renralor.android.gostore.util.App;
import org.renralor.android.gostore.util.LocationService;

/**
 * Logout dialog: OK logs the user out the same way MainActivity.onLogoutClick does and starts the
 * splash screen in a new task.
 */
public class ExitDialog {
	
	public static void show(final App app, final Activity act, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setMessage(message);
		// Not cancelable, so back or an outside tap cannot dismiss it; OK is its only button.
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// commit writes synchronously, so the pin is removed before the new task starts.
				PreferenceManager.getDefaultSharedPreferences(app).edit().remove("pin").commit();
				app.setPersonalData(null, false);
				app.setCardNumber(null);
				app.setUser(null, true);
				app.stopService(new Intent(app, LocationService.class));
				
				Intent intent = new Intent(act, SplashScreen.class);
				// CLEAR_TASK together with NEW_TASK removes the existing activities, so back
				// cannot return to the logged-in screens.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				act.startActivity(intent);
			}
		});
		builder.show();
	}
}
