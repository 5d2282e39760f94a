package org.renralor.android.gostore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.splunk.mint.Mint;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.entities.Store;
import org.renralor.android.gostore.entities.User;
import org.renralor.android.gostore.util.App;

public class SplashScreen extends BaseActivity implements View.OnClickListener {
	private Button loginBtn, registerBtn;
	private Store storeFromNotification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");

		Gson gson = new Gson();
		App app = (App) getApplication();
		app.initialize();
		User user = app.getCurrentUser();

		// A stored user skips straight to MainActivity, taking along a store from a notification.
		// finish() does not end onCreate; the code below still runs.
		if (user != null) {
			Intent loginIntent = new Intent(this, MainActivity.class);
			loginIntent.putExtra("uzlet", getIntent().getStringExtra("uzlet"));
			startActivity(loginIntent);
			finish();
		}

		// "uzlet" holds a Store as JSON from a notification. Gson returns null for a missing
		// extra, so this branch runs only when one is present and no stored user took it above.
		storeFromNotification = gson.fromJson(getIntent().getStringExtra("uzlet"), Store.class);
		if (user == null && storeFromNotification != null) {
			Intent intent = new Intent(this, MainActivity.class);
			// Re-serialized and forwarded to MainActivity under the same key.
			intent.putExtra("uzlet", new Gson().toJson(storeFromNotification));
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();

		}

		loginBtn = (Button) findViewById(R.id.loginBtnSplash);
		loginBtn.setOnClickListener(this);
		registerBtn = (Button) findViewById(R.id.registerBtnSplash);
		registerBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Login finishes the splash, but registration keeps it, so Back from the first
		// registration screen returns here.
		if (v.equals(loginBtn)) {
			Intent loginIntent = new Intent(this, MainActivity.class);
			startActivity(loginIntent);
			finish();
		} else if (v.equals(registerBtn)) {
			Intent registerIntent = new Intent(this, RegActivityOne.class);
			startActivity(registerIntent);
		}
	}
}
