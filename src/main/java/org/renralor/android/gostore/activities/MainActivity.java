/*
 * Hosts the app's home screen and swaps the content frame between a login form and a logged-in
 * dashboard, depending on whether a current user is set. Logging in runs LoginTask in the
 * background, which logs in, loads personal data and then the card number. While the QR code comes
 * back empty, LoginTask re-runs itself through the QrCodeIsNull callback until the static runIndex
 * limit is reached. On the dashboard, GetBalanceTask fetches the balance and the history, shows
 * them, and caches them in SharedPreffer and CacherDatabase; offline, loadCachedData shows those
 * cached values instead. A receiver registered in onCreate and unregistered in onDestroy reacts to
 * user, balance and personal-data broadcasts, and TranzakcioElfogadasTask turns QR payloads into
 * spend or collect calls.
 */
package org.renralor.android.gostore.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import hu.velvatro.gostore.views.PaymentView;

import java.text.DecimalFormat;
import java.util.List;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.database.CacherDatabase;
import org.renralor.android.gostore.entities.Balance;
import org.renralor.android.gostore.entities.BalanceHistory;
import org.renralor.android.gostore.entities.BalanceHistoryItem;
import org.renralor.android.gostore.entities.CardNumber;
import org.renralor.android.gostore.entities.Login;
import org.renralor.android.gostore.entities.PersonalData;
import org.renralor.android.gostore.entities.Store;
import org.renralor.android.gostore.entities.StoreDetails;
import org.renralor.android.gostore.entities.User;
import org.renralor.android.gostore.interfaces.QrCodeIsNull;
import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.Activities;
import org.renralor.android.gostore.tools.ProgressDialogTask;
import org.renralor.android.gostore.tools.SharedPreffer;
import org.renralor.android.gostore.util.App;
import org.renralor.android.gostore.util.LocationService;

public class MainActivity extends DrawerMenuActivity implements View.OnClickListener,QrCodeIsNull{
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to decide
	 * what a returning screen's result means.
	 */
	public static final int ACTIVITY_REGISTER = 1;
	private static final int ACTIVITY_QR_BEOLVASAS = 2;
	private static final int ACTIVITY_QR_BEMUTATAS = 3;
	
	private FrameLayout content;
	
	private EditText edit_email;
	private EditText edit_pin;
	private ViewGroup ll_prev_payments;
	private TextView tv_korabbi_vasarlasok;
	private TextView tv_legutobbi_vasarlasok;
	private TextView tv_nev;
	private TextView tv_egyenleg;
	private TextView tv_bonusz;
	private TextView tv_card_number;
	/**
	 * Groups thousands and drops the fraction, rounding half-even; for example 12345.6 is shown as
	 * "12,346", using the default locale's grouping separator.
	 */
	private DecimalFormat format = new DecimalFormat("#,###");
	private SwipeRefreshLayout swipeRefresh;
	
	private SharedPreffer sp;
	
	/**
	 * A null user means the login form is shown; LoginTask sets it from the background thread, and
	 * logout clears it.
	 */
	private User user = null;
	/**
	 * Kept across recreation only through onSaveInstanceState and onCreate, as a Gson JSON string
	 * under "storeDetails".
	 */
	private StoreDetails storeDetails = null;
	private Store  storeFromNotification;
	/**
	 * The last history downloaded; it is reset to null when a new download starts and is handed to
	 * PaymentsActivity by onKorabbiVasarlasokClick.
	 */
	private BalanceHistory balanceHistory = null;
	
	/**
	 * Set when registration returns successfully, and consumed once by LoginTask.onPostExecute to
	 * offer the profile-completion dialog.
	 */
	private boolean registeredNow = false;
	
	/**
	 * Keys under which GetBalanceTask stores the last balance, bonus and currency sign, read back
	 * by loadCachedData when offline.
	 */
	public static final String BALANCE_KEY = "balance_key";
	public static final String BONUS_KEY   = "bonus_key";
	public static final String CURRENCY_KEY= "currency_key";
	
	/**
	 * Routes each app broadcast: a user change reloads the user from App and rebuilds the screen,
	 * a balance change starts a new download, and a personal-data change refreshes only the name.
	 */
	private BroadcastReceiver eventListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("BROADCAST_USER_CHANGED")){
				App app = (App)getApplication();
				MainActivity.this.user = app.getCurrentUser();
				updateGui(true);
			}else if(intent.getAction().equals("BROADCAST_BALANCE_CHANGED")){
				tryToDownloadBalance();
			}else if(intent.getAction().equals("BROADCAST_PERSONAL_DATA_CHANGED")){
				updatePersonalData();
			}
		}
	};
	/**
	 * Default shared preferences, which remember the last successful login e-mail; logout and a
	 * successful login remove any "pin" entry from them.
	 */
	private SharedPreferences deprPref;
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag stays true until onDestroy; onPause does not clear it in this class.
		LocationService.isInFront = true;
		Log.i("isInFront-onResume", "isInFront = true");
		
		// The dashboard views that tryToDownloadBalance touches are only bound after the logged-in
		// layout is inflated, so failures while the login form is shown are caught and logged
		// here.
		try{
			tryToDownloadBalance();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	};
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocationService.isInFront = false;
		
		Log.i("isInFront-onDestroy", "isInFront = false");
		try{
			// Any failure while unregistering is ignored so that destruction always completes.
			unregisterReceiver(eventListener);
		}catch(Exception e){}
	}
	/**
	 * Points at this activity; LoginTask calls it to start a fresh login attempt when the card's
	 * QR code is empty.
	 */
	public QrCodeIsNull qrCodeIsNull; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Log.i("isInFront-onCreate","!!!!!!!!!");
		qrCodeIsNull = this;
		// Resets the shared retry counter so that a new activity instance starts with the full
		// number of QR retries.
		LoginTask.runIndex = 0;
        sp=new SharedPreffer(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_USER_CHANGED");
		intentFilter.addAction("BROADCAST_BALANCE_CHANGED");
		intentFilter.addAction("BROADCAST_PERSONAL_DATA_CHANGED");
		// Registering the receiver before the first updateGui means broadcasts sent during startup
		// are already handled.
		registerReceiver(eventListener, intentFilter);

		deprPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.getApplicationContext());
		content = (FrameLayout)findViewById(R.id.content);
		App app = (App)getApplication();
		app.initialize();

		SharedPreferences prefs = getSharedPreferences(getPackageName(), 0);

		try {
			// The "expired" preference is rewritten from getUpToDate only while App's start flag
			// is unset; the flag is then set, so later creations reuse the stored value.
			if (!app.getStartShowPopUp()) {
				app.setStartShowPopUp(true);
				SharedPreferences.Editor p = prefs.edit();
				if (!app.getUpToDate()) {
					p.putString("expired", "y");
				} else
					p.putString("expired", "n");
				p.commit();

			}

			try {
				// The update popup appears whenever the stored value is "y"; a missing value
				// defaults to "n", and any failure while showing it is swallowed.
				if (prefs.getString("expired", "n").equals("y"))
					Activities.showPopUp(
							getString(R.string.pop_tit_ujverzio),
							getString(R.string.pop_msg_ujverzio), MainActivity.this);
			} catch (Exception e) {
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (savedInstanceState != null && savedInstanceState.containsKey("storeDetails"))
			this.storeDetails = new Gson().fromJson(savedInstanceState.getString("storeDetails"), StoreDetails.class);
	
		// The first updateGui picks the login form or the dashboard and assigns the view fields
		// that later steps depend on.
		user = app.getCurrentUser(); 
		updateGui(true);
		Gson gson = new Gson();
		// A missing "uzlet" extra gives a null string, which Gson turns into null, so the store
		// detail screen opens only when a notification supplied a store.
		storeFromNotification = gson.fromJson(getIntent().getStringExtra("uzlet"), Store.class);

		if (storeFromNotification != null) {
			Intent i = new Intent(this, BoltAdatokActivity.class);
			i.putExtra("uzlet", new Gson().toJson(storeFromNotification));
			startActivity(i);
		}
		// Relies on edit_email and edit_pin having been assigned by the updateGui call above.
		prepareEditTextsAfterRegister();
	}
	
	/**
	 * Fills the login form from the "reg_email" and "reg_pass" extras and logs in straight away,
	 * but only when both are present.
	 */
	public void prepareEditTextsAfterRegister(){
		String email = getIntent().getStringExtra("reg_email");
		String pass = getIntent().getStringExtra("reg_pass");
		if(email != null && pass != null){
			edit_email.setText(email);
			edit_pin.setText(pass);
			
			
			onLoginClick(null);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case ACTIVITY_REGISTER:
				if(resultCode == RESULT_OK){
					// Marks the login that follows as coming from a new registration, so the
					// profile-completion dialog is shown after it succeeds.
					registeredNow = true;
					
					edit_email.setText(intent.getStringExtra("email"));
					edit_pin.setText(intent.getStringExtra("pin"));
					onLoginClick(null);
				}
				break;
			case ACTIVITY_QR_BEOLVASAS:
				if(resultCode == RESULT_OK){
					// The "data" extra is the scanned payload; its first letter selects spend or
					// collect in TranzakcioElfogadasTask.
					new TranzakcioElfogadasTask().execute(intent.getStringExtra("data"));
				}
				break;
			case ACTIVITY_QR_BEMUTATAS:
				if(resultCode == RESULT_OK){
					// The QR display screen can return without requesting a transaction; only a
					// true "tr_elfogadas" extra starts one.
					if(intent.getBooleanExtra("tr_elfogadas", false))
						new TranzakcioElfogadasTask().execute(intent.getStringExtra("data"));
				}
				break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if(storeDetails != null)
			outState.putString("storeDetails", new Gson().toJson(storeDetails));
	}
	
	/**
	 * Rebuilds the whole content frame on every call, so every view field afterwards refers to the
	 * newly inflated layout; the updateBalance argument is not read.
	 */
	private void updateGui(boolean updateBalance){
		if(this.user == null){
			Log.i("updateGui's user: ", "NULL");
			setMenuEnabled(false);
			View login = getLayoutInflater().inflate(R.layout.login, null);
			content.removeAllViews();
			content.addView(login);
			
			edit_email = (EditText)login.findViewById(R.id.edit_email);
			edit_pin = (EditText)login.findViewById(R.id.edit_pin);
			
			// The PIN is numeric only and masked as a password.
			edit_pin.setInputType(InputType.TYPE_CLASS_NUMBER);
	        edit_pin.setTransformationMethod(PasswordTransformationMethod.getInstance());

			edit_email.setText(deprPref.getString("email", ""));
				
			
			edit_pin.setOnEditorActionListener( new TextView.OnEditorActionListener() {
			        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			        	 // Either the hardware Enter key or the keyboard's Done action submits;
			        	 // returning false lets the default editor action still run.
			        	 if((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE){
			        		 onLoginClick(null);
			        	 }
			        	 return false;
			        }
			    });
	        
	        if(edit_email.getText().length() > 0){
	        	edit_pin.requestFocus();
	        }else{
	        	edit_email.requestFocus();
	        }
	        
			// Logs in at once, with the refresh message, when both fields already hold text;
			// otherwise the soft keyboard is forced open so the user can type.
			if(edit_email.getText().length() > 0 && edit_pin.getText().length() > 0){
				Login login1 = new Login();
				login1.email = edit_email.getText().toString();
				login1.pin = edit_pin.getText().toString();
				new LoginTask(getString(R.string.tv_adatok_frissitese), login1).execute();
			}else{
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        if(imm != null){
		        	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		        }
			}
		}else{
			// LocationService runs only while the dashboard is shown; logout stops it.
			startService();
			setMenuEnabled(true);
			View menu = getLayoutInflater().inflate(R.layout.menu, null);
			content.removeAllViews();
			content.addView(menu);
			
			ll_prev_payments = (ViewGroup)menu.findViewById(R.id.ll_prev_payments);
			tv_korabbi_vasarlasok = (TextView)menu.findViewById(R.id.tv_korabbi_vasarlasok);
			tv_legutobbi_vasarlasok = (TextView)menu.findViewById(R.id.tv_legutobbi_vasarlasok);
			tv_nev = (TextView)menu.findViewById(R.id.tv_nev);
			tv_egyenleg = (TextView)menu.findViewById(R.id.tv_egyenleg); 
			tv_bonusz = (TextView)menu.findViewById(R.id.tv_bonusz);
			
			
			tv_card_number = (TextView)menu.findViewById(R.id.tv_card_number);
			swipeRefresh = (SwipeRefreshLayout)menu.findViewById(R.id.swipeRefresh);
			
			// The balance and bonus stay blank until GetBalanceTask or the cache fills them.
			tv_bonusz.setText("");
			tv_egyenleg.setText("");
			
			swipeRefresh.setColorScheme(R.color.swipe_refresh_blue, R.color.swipe_refresh_orange, R.color.swipe_refresh_blue, R.color.swipe_refresh_orange);
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
				@Override
				public void onRefresh() {
					tryToDownloadBalance();
				}
			});
			
			App app = (App)getApplication();
			// Without a card number the label is emptied, so a label from an earlier layout is
			// never shown.
			if(app.getCardNumber() != null){
				String formattedCardNumber = App.formatCardNumber(app.getCardNumber());
				app.getQrCode();
				tv_card_number.setText(formattedCardNumber);
			}else
				tv_card_number.setText("");
			
			// The name comes from the local cache; the balance is then refreshed online or from
			// the cache.
			updatePersonalData();
			tryToDownloadBalance();
		}
	}
	
	private void stopService(){
		Log.i("MainActivity", "stopping LocationService");
		Intent locIntent = new Intent(getBaseContext(), LocationService.class);
	    stopService(locIntent);
	}
	
	private void startService(){
		Log.i("MainActivity", "starting LocationService");
		Intent locIntent = new Intent(getBaseContext(), LocationService.class);
	    startService(locIntent);
	}
	
	/**
	 * Counts a connecting network as online; getActiveNetworkInfo returns null when there is no
	 * active network, which gives false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null
				&& netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Any missing or unparsable cached value, for example when there has never been an online
	 * download, lands in the catch, leaving the views unchanged and skipping the cached history.
	 */
	private void loadCachedData() {
		
		  try{
				String balanceText = sp.loadPreferences(MainActivity.BALANCE_KEY);
				String bonusText   = sp.loadPreferences(MainActivity.BONUS_KEY);
				String currencySign= sp.loadPreferences(MainActivity.CURRENCY_KEY);
				
				Float balance =   Float.parseFloat(balanceText);
				Float bonus   =   Float.parseFloat(bonusText);
				
				
				tv_egyenleg.setVisibility(View.VISIBLE);
				tv_egyenleg.setText(format.format(balance)+" "+currencySign);
				
				// The bonus is shown as the cached value over a bold 500, for example "120/500".
				tv_bonusz.setText(Html.fromHtml(format.format(bonus)+"/<b>500</b>"));
				
				// The cached history items are converted to an array so they go through the same
				// display path as downloaded ones.
				List<BalanceHistoryItem> bList = CacherDatabase.getInstance(this).getAllBalanceHistoryItems();
				updatePrevPaymentsGui(bList.toArray(new BalanceHistoryItem[bList.size()]));

			    
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		
	}
	
	/**
	 * Clears the saved PIN and the App's personal data, card number and user before going back to
	 * SplashScreen, then finishes this screen and stops the location service.
	 */
	public void onLogoutClick(View v){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		preferences.edit().remove("pin").commit();
		
		App app = (App)getApplication();
		app.setPersonalData(null, false);
		app.setCardNumber(null);
		app.setUser(null, true);
		user = null;
		
		Intent logoutIntent = new Intent(this,SplashScreen.class);
		startActivity(logoutIntent);
		finish();
        stopService();
	}

	public void onMapClick(View v){
		Intent i = new Intent(this, MapGoStoreActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);		
	}
	@Override
	public void onClick(View v) {
	
	}
	
	/**
	 * The view argument is unused, which lets code paths call this with null; an empty e-mail or
	 * PIN shows an error popup instead of starting a task.
	 */
	public void onLoginClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_pin.getWindowToken(), 0);
		
		Login login = new Login();
		login.email = edit_email.getText().toString();
		login.pin = edit_pin.getText().toString();
		if(login.email.length() == 0 || login.pin.length() == 0)
			Activities.showPopUp(getString(R.string.pop_tit_hiba), getString(R.string.pop_msg_hianyzo_mezo), MainActivity.this);
		else
			new LoginTask(getString(R.string.pop_msg_login), login).execute();
	}
	
	public void onRegisterClick(View v) {
		setMenuOpened(false);
		Intent intent = new Intent(this, RegisztracioActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, ACTIVITY_REGISTER);
	}

	public void onSettingsClick(View v) {
		setMenuOpened(false);
		Intent intent = new Intent(this, SettingsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(intent);
	}
	
	public void onInfoClick(View v) {
		setMenuOpened(false);
		
		Intent intent = new Intent(this, InformaciokActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(intent);
	}
	
	public void onRefreshClick(View v) {
		setMenuOpened(false);
		tryToDownloadBalance();
	}
	/**
	 * Online, the spinner starts and GetBalanceTask later stops it; offline, the cached balance
	 * and history are shown and the spinner is stopped at once.
	 */
	private void tryToDownloadBalance() {
		
		if(isOnline() ){
		
		
				swipeRefresh.setRefreshing(true);
				new GetBalanceTask().execute(MainActivity.this);
					
		}else{
			loadCachedData();
			swipeRefresh.setRefreshing(false);
			
		}
	}
	
	/**
	 * Reads the name that LoginTask cached under "userName" as first name plus last name.
	 */
	private void updatePersonalData(){
		
		
		
		tv_nev.setText(sp.loadPreferences("userName"));
		
		
		
	}
	
	public void onInterestedClick(View v){
		setMenuOpened(false);
		Intent intent = new Intent(this, InterestedActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public void onAdatmodositasClick(View v){
		setMenuOpened(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] items = {getString(R.string.tv_pin_modositas), getString(R.string.tv_szemelyes_adatmodositas)};
		builder.setTitle(R.string.btn_adatmodositas);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The index follows the order of items above: 0 opens PIN change and 1 opens
				// personal-data editing.
				switch (which) {
					case 0:
						Intent intent1 = new Intent(MainActivity.this, PinModositasActivity.class);
						intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MainActivity.this.startActivity(intent1);
					break;
					case 1:
						Intent intent2 = new Intent(MainActivity.this, AdatModositasActivity.class);
						intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MainActivity.this.startActivity(intent2);
					break;
				}
			}
		});
		builder.show();
	}

	public void onBoltokClick(View v){
		// The listener is notified before the store list opens; the call is skipped when no
		// listener is set.
		if(boltokOpenedListener != null)
			boltokOpenedListener.handleBoltokOpened();
		setMenuOpened(false);
		Intent intent = new Intent(this,BoltokActivityNew.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public void onAtutalasClick(View v){
		
		setMenuOpened(false);
		Intent intent = new Intent(this, AtutalasActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	
	}
	
	/**
	 * Started for a result so that onActivityResult can run a transaction the QR screen asks for.
	 */
	public void onQrBemutatasClick(View v){
			Intent intent = new Intent(this, QRCodeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, ACTIVITY_QR_BEMUTATAS);
	}
	
	/**
	 * The balance is published as progress so it appears before the slower history request
	 * finishes; the history is the task's result.
	 */
	private class GetBalanceTask extends AsyncTask<Object, Balance, BalanceHistory>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hides the old balance and empties the history views while the new values load.
			tv_egyenleg.setVisibility(View.INVISIBLE);
			tv_bonusz.setText("");
			
			balanceHistory = null;
			updatePrevPaymentsGui(null);
		}
		@Override
		protected BalanceHistory doInBackground(Object... params) {
			RemoteServices rs = new RemoteServices(getApplication());
			// Each request has its own catch, so a failed balance request is logged and the
			// history is still requested.
			try{
				Balance b = rs.getBalance(MainActivity.this);
				publishProgress(b);
			}catch(Exception e){
				e.printStackTrace();
			}
			BalanceHistory bh = null;
			try{
				bh = rs.getBalanceHistory(MainActivity.this);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return bh;
		}
		
		@Override
		protected void onProgressUpdate(Balance... values) {
			super.onProgressUpdate(values);
			if(tv_egyenleg != null){
				Balance result = values[0];
				// A null balance leaves the hidden label as it is.
				if(result != null){
					tv_egyenleg.setVisibility(View.VISIBLE);
					tv_egyenleg.setText(format.format(result.balance)+" "+result.currency_sign);
					// The remaining credit is cast to int, so 37.9 is shown as "37/500".
					tv_bonusz.setText(Html.fromHtml((int)result.remaining_credit+"/<b>500</b>"));
					
					// These cached values are what loadCachedData parses back with
					// Float.parseFloat when offline.
					sp.savePreferences(MainActivity.BALANCE_KEY, result.balance);
					sp.savePreferences(MainActivity.CURRENCY_KEY,result.currency_sign);
					sp.savePreferences(MainActivity.BONUS_KEY, result.remaining_credit);
					
					
				}
			}
		}
		
		@Override
		protected void onPostExecute(BalanceHistory result) {
			super.onPostExecute(result);
			
			// A null result, meaning the history request failed, leaves the history views hidden
			// from onPreExecute.
			if(result != null){
				balanceHistory = result;
				
				// The table is prepared before the items are saved one by one into CacherDatabase.
				CacherDatabase.getInstance(MainActivity.this).makeTableForBalanceHistory();
				
				for (int i =0; i<balanceHistory.balance_history.length;i++)	
				{
					CacherDatabase.getInstance(MainActivity.this).saveBalanceHistoryItem(balanceHistory.balance_history[i]);
				 
				}
				
				updatePrevPaymentsGui(balanceHistory.balance_history);
			}
			// Stops the spinner whether or not the history arrived.
			swipeRefresh.setRefreshing(false);
		}
	}
	
	
	
	@Override
	public void handleQrCodeIsNull(String message, Login login) {
		Log.i("LoginTask","Calling LoginTask Again!");
		
		LoginTask lt  = new LoginTask(message, login);
		lt.execute();
		
	}
	
	
	
	
	
	/**
	 * Runs the three login requests in order and stops at the first failure, returning its
	 * message; earlier successful steps stay stored in App. A null result means success and
	 * "REPEAT" asks for another attempt.
	 */
	private class LoginTask extends ProgressDialogTask<Login, Object, String> {
		private String msg;
		private Login login;
		public LoginTask(String msg, Login login) {
			super(MainActivity.this, msg, true);
			Log.i("LoginTask","Ctr");
			this.msg = msg;
			this.login = login;			
		}
		/**
		 * Static, so it counts attempts across the task instances created by retries.
		 */
		public static int runIndex = 0;
		@Override
		protected String doInBackground(Login... params) {
			Log.i("LoginTask","doInBackground!");
			
			// Counting starts at 1 for the first attempt after onCreate's reset.
			runIndex++;
			
			String message = null;
			
			RemoteServices rs = new RemoteServices(getApplication());
			App app = (App)getApplication();
			try{
				User user = rs.login(login);
				MainActivity.this.user = user;
				// Sets the user on the activity and on App before the next two requests, which
				// depend on the logged-in session.
				app.setUser(user, false);
			}catch(Exception e){
				e.printStackTrace();
				message = e.getMessage();
				return message;
			}
			try{
				PersonalData personalData = rs.getPersonalData(MainActivity.this);
				app.setPersonalData(personalData, false);
				
				Log.i("personalData",""+personalData);
				
				sp.savePreferences("userName", personalData.firstname+" "+personalData.lastname);
				
				
				
			}catch(Exception e){
				e.printStackTrace();
				message = e.getMessage();
				return message;
			}
			try{
				CardNumber cardNumber = rs.getCardNumber(MainActivity.this);
				Log.i("LoginTask","runIndex: "+LoginTask.runIndex);
				// While the QR code is missing, ask for a new login (at most a few times)
				if(LoginTask.runIndex < 4 && (cardNumber.qr_code == null || cardNumber.qr_code.equals("null") || cardNumber.qr_code.equals("0") || cardNumber.qr_code.equals("")))
				{
					message = "REPEAT";
				}else{
					app.setCardNumber(cardNumber);
					LoginTask.runIndex = 0;
				}
				
				
			}catch(Exception e){
				e.printStackTrace();
				message = e.getMessage();
			}
			return message;
		}
		@Override
		protected void onPostExecute(String message) {
			super.onPostExecute(message);
			
			if(message != null){
				// "REPEAT" restarts the login through the callback; any other message is shown as
				// an error, the PIN field gets focus and the keyboard is forced open.
				if(message.equals("REPEAT")){
					qrCodeIsNull.handleQrCodeIsNull(msg, login);
				}else{
					Activities.showPopUp(getString(R.string.pop_tit_hiba), message, MainActivity.this);
					edit_pin.requestFocus();
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			        if(imm != null){
			        	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			        }
				}
			}else{
				SharedPreferences.Editor e = deprPref.edit();
				e.putString("email", edit_email.getText().toString());
				// The PIN is not stored here in plain text; one stored by an earlier version is removed.
				e.remove("pin");
				e.commit();
				
				// The user field is set now, so updateGui shows the dashboard instead of the login
				// form.
				updateGui(true);
				
				if(registeredNow){
					registeredNow = false;
					
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					builder.setTitle(R.string.pop_tit_profil_kitoltes);
					builder.setMessage(R.string.pop_msg_profil_kitoltes);
		
					builder.setPositiveButton(R.string.pop_btn_igen, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MainActivity.this, AdatModositasActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("fill_pin", true);
							MainActivity.this.startActivity(intent);
						}
					});
					builder.setNegativeButton(R.string.pop_btn_nem,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					// The profile-completion dialog is shown only while the activity is not
					// finishing; its Yes button opens AdatModositasActivity with "fill_pin" set.
					if(!MainActivity.this.isFinishing())
						builder.show();
				}
			}
			
		}
	}
	
	public void onKorabbiVasarlasokClick(View v) {
		App app = (App)getApplication();
		// Passes the history through App rather than the Intent; it is null if no download has
		// finished yet.
		app.activityParam = balanceHistory;
		
		Intent intent = new Intent(this, PaymentsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	private class TranzakcioElfogadasTask extends ProgressDialogTask<String, Object, String>{
		public TranzakcioElfogadasTask() {
			super(MainActivity.this, getString(R.string.pop_msg_kis_turelmet), false);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			RemoteServices rs = new RemoteServices(getApplication());
			try{
				// The first character selects the action and the rest is sent on, so "S12345"
				// becomes acceptTransaction(..., "12345", "spend"); any other first letter,
				// including an empty payload, yields the invalid-QR message.
				String qrCode = params[0];
				String action = null;
				
				if(qrCode.startsWith("S")){
					action = "spend";
				}else if(qrCode.startsWith("C")){
					action = "collect";
				}else{
					throw new Exception(getString(R.string.pop_msg_hibas_qr_kod));
				}
				rs.acceptTransaction(MainActivity.this, qrCode.substring(1), action);
			}catch(Exception e){
				e.printStackTrace();
				return e.getMessage();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String errorMsg) {
			super.onPostExecute(errorMsg);
			if(errorMsg != null){
				Activities.showPopUp(getString(R.string.pop_tit_hiba), errorMsg, MainActivity.this);
			}else{
				Toast.makeText(MainActivity.this, R.string.toast_vasarlas_kesz, Toast.LENGTH_LONG).show();
				
				// The receiver in this activity picks up this broadcast and downloads the new
				// balance.
				sendBroadcast(new Intent("BROADCAST_BALANCE_CHANGED"));
			}
		}
	}
	
	/**
	 * The views are cleared first, so they are refilled from the given items; null hides the list,
	 * its title and the more-payments link.
	 */
	private void updatePrevPaymentsGui(BalanceHistoryItem[] balances){
		ll_prev_payments.removeAllViews();
		if(balances != null)
			buildBalanceHistoryViews(balances);
		else{
			ll_prev_payments.setVisibility(View.GONE);
			tv_korabbi_vasarlasok.setVisibility(View.GONE);
			tv_legutobbi_vasarlasok.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows at most three non-null items, and nulls are neither shown nor counted. A grey divider
	 * goes between items but not before the first.
	 */
	private void buildBalanceHistoryViews(BalanceHistoryItem[] balances){
		int added = 0;
		for(BalanceHistoryItem b : balances){
			if(b != null){
				if(added < 3){
					if(added > 0){
						View v = new View(this);
						v.setBackgroundColor(0xFFF2F2F2);
						// The divider is added before its layout params are read, because adding
						// it to the container gives it default params.
						ll_prev_payments.addView(v);
						
						ViewGroup.LayoutParams lp = v.getLayoutParams();
			            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
						
			            // Converts 1 dp to pixels, for example 2 px at density 2.0.
			            lp.height = (int)(1 * getResources().getDisplayMetrics().density);
			            v.setLayoutParams(lp);
					}
					PaymentView pv = new PaymentView(this);
					pv.initView(b);
					ll_prev_payments.addView(pv);
				}else
					break;
				added++;
			}
		}
		// When no item was shown, the list and its title keep the visibility they already had.
		if(added > 0){
			ll_prev_payments.setVisibility(View.VISIBLE);
			tv_legutobbi_vasarlasok.setVisibility(View.VISIBLE);
		}
		
		// The more-payments link depends on the array length, nulls included, so four entries show
		// it even if only three are visible.
		tv_korabbi_vasarlasok.setVisibility(balances.length > 3 ? View.VISIBLE : View.GONE);
	}
	
	public void onElfelejtettJelszoClick(View v){
		// Like the other navigation handlers, this ignores its view argument and uses
		// FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is brought forward and the
		// activities above it are closed.
		Intent intent = new Intent(this, ElfelejtettJelszoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
