/*
 * Turns app actions into HTTPS form POSTs against the shop API and maps each JSON reply onto an
 * HttpResponseObject subclass with Gson. The endpoint methods build a name/value list. Some
 * (register, login, forgotten password) then go straight through postHttpWithJsonResponse. The
 * rest go through postHttpWithLoginData, which first adds the current user's user_id and auth_code
 * and may retry once. Every failure reaches the caller as HttpPostException with a localized
 * message: no network, a non-200 status, an I/O error or a server error code. The static
 * lastDialogTime is shared by all instances, so the logout dialog is throttled across the whole
 * process. openUrl and getUrlContent are separate plain GET helpers.
 */
package org.renralor.android.gostore.remoteservices;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.renralor.android.gostore.R;
import org.renralor.android.gostore.entities.Advertisements;
import org.renralor.android.gostore.entities.Balance;
import org.renralor.android.gostore.entities.BalanceHistory;
import org.renralor.android.gostore.entities.CardNumber;
import org.renralor.android.gostore.entities.Categories;
import org.renralor.android.gostore.entities.Cities;
import org.renralor.android.gostore.entities.Interest;
import org.renralor.android.gostore.entities.Kedvezmenyek;
import org.renralor.android.gostore.entities.Login;
import org.renralor.android.gostore.entities.Payment;
import org.renralor.android.gostore.entities.PersonalData;
import org.renralor.android.gostore.entities.Register;
import org.renralor.android.gostore.entities.Stores;
import org.renralor.android.gostore.entities.UpdatePersonalData;
import org.renralor.android.gostore.entities.User;
import org.renralor.android.gostore.tools.Device;
import org.renralor.android.gostore.tools.ExitDialog;
import org.renralor.android.gostore.tools.Tools;
import org.renralor.android.gostore.util.App;

public class RemoteServices {

	/**
	 * Must be the app's App instance: several methods cast it to App, which would throw
	 * ClassCastException otherwise. It is also used to resolve every R.string message.
	 */
	private Application app;
	/**
	 * Only gates the coordinate log in uploadLocationAndGetAdvert; nothing in this class changes
	 * it.
	 */
	private boolean DEBUG = true;
	String tag = "RemoteService ";

	public RemoteServices(Application app) {
		this.app = app;
	}

	/**
	 * Utolso kijelentkezteto dialog megjelenesenek idopontja.
	 * A dialogot 5 masodpercen belul nem dobjuk fel ujra.
	 */
	private static long lastDialogTime = 0;

	/**
	 * Stamps lastDialogTime before showing, so the 5-second throttle in postHttpWithLoginData
	 * counts from the moment this dialog was requested.
	 */
	private void showExitDialog(Activity ctx, App myApp) {
		String message = "Lejárt az autentikációs kód, kérjük jelentkezzen be újra.";
		lastDialogTime = System.currentTimeMillis();
		ExitDialog.show(myApp, ctx, message);
	}

	
	/**
	 * Builds a client speaking HTTP/1.1 with UTF-8 content, plain sockets on port 80 and the
	 * default SSL socket factory on 443, behind a thread-safe connection manager. If any of that
	 * setup throws, it prints the trace and falls back to a plain DefaultHttpClient rather than
	 * failing the request.
	 */
	private static HttpClient getHttpClient() {
	    HttpClient result;
	    try {
	        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

	        HttpParams params = new BasicHttpParams();
	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

	        SchemeRegistry registry = new SchemeRegistry();
	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        registry.register(new Scheme("https", sf, 443));

	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

	        result = new DefaultHttpClient(ccm, params);
	    } catch (Exception e) {
	        e.printStackTrace();
	        result = new DefaultHttpClient();
	    }

	    return result;
	}

	/**
	 * Kivetel, a HTTP POST hivas hiba esetere. A HttpPostException#getMessage()
	 * tartalmazza a hibauzenetet.
	 *
	 * A HttpPostException#getErrors() pedig a szerver altal elkuldott hibakodokat adja vissza
	 */
	public static class HttpPostException extends Exception {
		/**
		 * Stays null for exceptions built with the message-only constructor, in which case
		 * hasError and loginRequired both return false.
		 */
		private String[] errors = null;

		public HttpPostException(String message) {
			super(message);
		}

		public HttpPostException(String message, String[] errors) {
			super(message);
			this.errors = errors;
		}

		/**
		 * Ezzel ellenorizheto, hogy valoban a login_required hibakod miatt
		 * volt-e hiba a hivasban.
		 */
		public boolean loginRequired() {
			return hasError("login_required");
		}

		/**
		 * Ezzel ellenorizheto, hogy valoban az adott hibakod-e miatt volt
		 * hiba a hivasban vagy sem.
		 */
		public boolean hasError(String error) {
			if (errors != null) {
				for (String e: errors) {
					// Matching is exact and case-sensitive against the raw codes as the server
					// sent them, so "LOGIN_REQUIRED" would not match here even though the message
					// lookup lowercases it.
					if (e.equals(error)) {
						return true;
					}
				}
			}

			return false;
		}

		/**
		 * Returns the array itself, possibly null, so callers must check before iterating.
		 */
		public String[] getErrors() {
			return errors;
		}
	}

	/**
	 * Alap http visszateres json objektuma.
	 */
	public static class HttpResponseObject {
		/** [ "hibakod", ... ] */
		public String[] errors;

		/** True ha a hivas jo volt. false a logikai return = false nyilvan */
		@SerializedName("return")
		public boolean success = true;
	}

	/**
	 * Autentikalt HTTP POST hivas: a user_id es auth_code parametereket
	 * a bejelentkezett felhasznalobol veszi.
	 *
	 * Ha az elso hivas login_required (vagy missingDataHack eseten missing_data)
	 * hibat ad, meg egyszer probalkozik. login_required eseten az act-on
	 * kijelentkezteto dialogot mutat.
	 *
	 * @param act
	 * 		A dialog megjelenitesehez, lehet null.
	 *
	 * @param url
	 * 		Hivando cim, https:// nelkul
	 *
	 * @param params
	 * 		Elkuldendo parameterek
	 *
	 * @param type
	 * 		A visszakerulo HttpResponseObject szarmazekanak osztalya
	 *
	 * @param missingDataHack
	 * 		Ha igaz, missing_data hiba eseten is ujraprobalja a hivast.
	 */
	private <T extends HttpResponseObject> T postHttpWithLoginData(Activity act,
			String url, List<NameValuePair> params, Class<T> type,
			boolean missingDataHack) throws HttpPostException {

		// The current user is read once here, and its id and code are used for both attempts of
		// the loop below.
		final App myApp = (App) app;
		User user = myApp.getCurrentUser();

		// With no logged-in user this fails at once, with no network call, and carries the
		// login_required code. Callers can test loginRequired() just as for a server reply.
		if (user == null) {
			// "login_required" legyen a hibakod.
			String[] errors = new String[] { "login_required" };

			throw new HttpPostException(app.getString(R.string.msg_login_required), errors);
		}

		// Töröljük a user_id, auth_code regi erteket.
		params.remove("user_id");
		params.remove("auth_code");

		// Beallitjuk az aktualis ertekeket.
		params.add(new BasicNameValuePair("user_id", Integer.toString(user.user_id)));
		params.add(new BasicNameValuePair("auth_code", user.auth_code));

		Log.i(tag + "url: ", url );
		// Max ketto probalkozas van.
		for (int i = 1; i <= 2; ++i) {
			try {
				// Each attempt runs the full request path, so a missing network also throws here.
				// That exception carries no error codes, so it is rethrown at once without a
				// retry.
				T result = postHttpWithJsonResponse(url, params, type);

				Log.i((tag + "returns: "), result + "");

				return result;

			}
			catch (HttpPostException ex) {

				// Csak az elso probalkozasnal, login_required (vagy missing_data) hiba eseten probalunk ujra.
				if (i != 1 || (!ex.loginRequired() && (!missingDataHack || !ex.hasError("missing_data")))) {
					throw ex;
				}

				// Ellenorizzuk, hogy beallitva volt-e a bejelentkezes.
				if (myApp.getCurrentUser() == null) {
					// Nem volt beallitva, megint kivetel.
					throw ex;
				}

				Log.i(tag, "Lejart az auth code!");

                // The dialog is tied to login_required only. A retry caused by missing_data shows
                // nothing, and a null act, as in the transfer and advert calls, skips it too.
                if (act != null && ex.loginRequired()){
                    // Posted to the activity's UI thread because Android views may only be touched
                    // there. When called off the UI thread this only queues the dialog, and the
                    // loop goes on to the second attempt at once.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Bezarodo activity-n nem mutatunk dialogot.
                            if (!act.isFinishing()){
                                // lastDialogTime is 0 only before the first dialog in the process,
                                // so the first expiry on a live activity shows one. Later ones
                                // need more than 5000 ms since the last: shown at t=10000, a
                                // second expiry at t=14000 is dropped, and one at t=15001 is
                                // shown.
                                if(lastDialogTime == 0){
                                    Log.i("showdialog1","lastDialogTime == 0");
                                    showExitDialog(act, myApp);
                                }
                                else if (lastDialogTime + 5000 < System.currentTimeMillis()){
                                    Log.i("showdialog2","lastDialogTime == " + lastDialogTime );
                                    showExitDialog(act, myApp);
                                }
                                // Logs the value after any update, so it shows the older time when
                                // the dialog was suppressed.
                                Log.i("showdialog3", "set to: " + lastDialogTime );
                            }
                            else {
                                Log.i("auth", "act is finished!");
                            }
                        }
                    });
                }
			}
		}

		throw new HttpPostException(app.getString(R.string.pop_msg_ismeretlen_hiba));
	}

	/**
	 * HTTPS POST hivas, melynek json valaszat a type osztaly objektumava alakitja.
	 *
	 * @param url
	 * @param params
	 * @param type
	 * @return
	 * @throws HttpPostException
	 */
	public <T extends HttpResponseObject> T postHttpWithJsonResponse(String url,
			List<NameValuePair> params, Class<T> type) throws HttpPostException {

		// Checks connectivity first. With no network it sends nothing and goes to the
		// pop_msg_nincs_net exception at the end.
		if (Device.isNetworkAvailable(app)) {
			Reader reader = null;
			HttpClient httpclient = null;
			try {
				String apiUrl = System.getProperty("gostore.api.url");
				String completeUrl = apiUrl != null ? apiUrl + url.substring("api.shopnet.example/api/".length()) : ("https://" + url);

				httpclient = getHttpClient();
				HttpPost httppost = new HttpPost(completeUrl);

				// Parameters go as an application/x-www-form-urlencoded body encoded in UTF-8.
				httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				HttpResponse response = httpclient.execute(httppost);

				// HTTP 200 statusz kell a siker következtében
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					// HttpException is not an IOException, so a non-200 status ends in the generic
					// catch with the unknown-error message, not the network-error one.
					throw new HttpException();
				}

				//--- Itt jon a json feldolgozas. --

				// A valaszt Gson-nal a type osztaly objektumava alakitjuk.
				Gson g = new Gson();
				reader = new InputStreamReader(response.getEntity().getContent());
				// The whole body is read into a string first, then parsed. It is not logged, as
				// it carries the auth code.
				String resp = IOUtils.toString(reader);

				// For HttpResponseObject itself, a reply without a "return" field keeps success at
				// its initializer value of true and is treated as success.
				T result = g.fromJson(resp, type);

				Log.i("RESULT boolean: ", result.success + "" );

				// Ha hiba, ezt a metodust hivo HttpPostException kapja majd el.
				if (!result.success) {

					// Maps server error codes to message resources. A TreeMap keeps one value per
					// key, so the second missing_data put below replaces the first, and
					// R.string.missing_data is the one used.
					Map<String, Integer> errorResults = new TreeMap<String, Integer>();
					errorResults.put("wrong_data", R.string.msg_wrong_data);
					errorResults.put("missing_data", R.string.msg_missing_data);
					errorResults.put("login_required", R.string.msg_login_required);
					errorResults.put("no_results", R.string.msg_no_results);
					errorResults.put("wrong_transaction_code", R.string.msg_wrong_transaction_code);
					errorResults.put("sql_error", R.string.msg_sql_error);
					errorResults.put("different_currency", R.string.msg_different_currency);
					errorResults.put("dont_have_enough_credit", R.string.msg_dont_have_enough_credit);
					errorResults.put("wrong_pin", R.string.msg_wrong_pin);
					errorResults.put("used_email", R.string.msg_used_email);
					errorResults.put("wrong_invit_code", R.string.msg_wrong_invit_code);
					errorResults.put("incorrect_length", R.string.msg_incorrect_length);

					errorResults.put("amount_under_allowed", R.string.error_amount_under_alloved);
					errorResults.put("amount_above_balance", R.string.error_amount_above_ballance);
					errorResults.put("wrong_destination_account", R.string.wrong_destination_account);
					errorResults.put("own_destination_account", R.string.own_destination_account);
					errorResults.put("wrong_currency", R.string.wrong_currency);
					errorResults.put("missing_data", R.string.missing_data);

					// Only the first code picks the message, trimmed and lowercased, so "
					// Wrong_PIN " finds wrong_pin. A null or empty errors array throws here and
					// ends in the generic catch as the unknown-error message.
					String errorCode = (result.errors[0]).trim().toLowerCase();
					Integer messageId = errorResults.get(errorCode);

					if (messageId == null) {
						// This exception carries no errors array, so hasError and loginRequired
						// return false for it.
						throw new HttpPostException("ErrorCode: " + errorCode + " => " +
								app.getString(R.string.pop_msg_ismeretlen_hiba));
					}

					String message = app.getString(messageId);

					Log.i(tag + "result error:", message );
					// The full, unaltered errors array travels with the exception.
					// postHttpWithLoginData tests that array for login_required and missing_data.
					throw new HttpPostException(message, result.errors);
				}

				return result;
			}
			catch (HttpPostException ex) {
				// Rethrown as is, so the broader Exception catch below does not replace the
				// server's message with the generic one.
				throw ex;
			}
			catch (IOException ex) {
				// Logging in android.
				ex.printStackTrace();

				// Covers failures while sending or reading, including ClientProtocolException from
				// execute, and maps them to the network-error message.
				throw new HttpPostException(app.getString(R.string.pop_msg_net_hiba));
			}
			catch (Exception ex) {
				// Logging in android.
				ex.printStackTrace();

				throw new HttpPostException(app.getString(R.string.pop_msg_ismeretlen_hiba));
			}
			finally {
				// Each call has its own connection manager, so it is shut down with the call.
				if (httpclient != null)
					httpclient.getConnectionManager().shutdown();
				// reader is still null when the call failed before the body was opened. The
				// NullPointerException from close is then swallowed by the empty catch.
				try {
					reader.close();
				}
				catch (Exception ex) {
					// Ilyen gondolom nem lesz.
				}
			}
		}
		else {
			throw new HttpPostException(app.getString(R.string.pop_msg_nincs_net));
		}
	}

	/**
	 * Unauthenticated call, so no user_id or auth_code is added and no retry happens. The returned
	 * User gets the submitted email and pin copied in, overriding whatever Gson set for those
	 * fields.
	 */
	public User register(Register data)	throws HttpPostException {

		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();
		paramsToSend.add(new BasicNameValuePair("email", data.email));
		paramsToSend.add(new BasicNameValuePair("pin", data.pin));
		paramsToSend.add(new BasicNameValuePair("invit_code", data.invit_code));

		// Names are sent only as a pair: if either is null, neither goes out.
		if (data.firstName != null && data.lastName != null){
			paramsToSend.add(new BasicNameValuePair("firstname", data.firstName));
			paramsToSend.add(new BasicNameValuePair("lastname", data.lastName));
		}

		// Logs parameter names only, not their values, so the pin does not reach the log here.
		for (int i = 0 ; i < paramsToSend.size() ; i++)
			Log.i("paramsToSendReg", paramsToSend.get(i).getName());

		User result = postHttpWithJsonResponse("api.shopnet.example/api/customerregister/", paramsToSend, User.class);

		result.email = data.email;
		result.pin = data.pin;

		return result;
	}

	/**
	 * Like register, it is sent without login data and copies the submitted email and pin into the
	 * returned User.
	 */
	public User login(Login data) throws HttpPostException {
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();
		paramsToSend.add(new BasicNameValuePair("email", data.email));
		paramsToSend.add(new BasicNameValuePair("pin", data.pin));

		Log.i(tag, "===logint probalok===>");
		Log.i(tag, "email: " + data.email);


		User result = postHttpWithJsonResponse("api.shopnet.example/api/customerlogin/", paramsToSend, User.class);

        result.email = data.email;
        result.pin = data.pin;

		Log.i(tag, "returning user: " + result.user_id);

		return result;
	}
	
	/**
	 * Passes a null activity, so an expired auth code still triggers the single retry but no
	 * logout dialog.
	 */
	public Advertisements uploadLocationAndGetAdvert(String lat, String lng)	throws HttpPostException {
		
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();
		paramsToSend.add(new BasicNameValuePair("lat", lat ));
		paramsToSend.add(new BasicNameValuePair("lng", lng ));

		if (DEBUG) Log.i("Felküldött koordináták:", "lat: " + lat + " , lng: " + lng);

		Advertisements result = postHttpWithLoginData(null, "api.shopnet.example/api/getad/", paramsToSend, Advertisements.class, false);

		return result;

	}
	
	/**
	 * Each identifier is optional and omitted when null; with both null an empty form is posted.
	 * The reply is checked only for error codes, so returning normally means the server accepted
	 * the request.
	 */
	public void elfelejtettJelszo(String email, String card_number) throws HttpPostException {

		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();
		
		if (email != null)
			paramsToSend.add(new BasicNameValuePair("email", email));
		if (card_number != null)
			paramsToSend.add(new BasicNameValuePair("card_number", card_number));

		postHttpWithJsonResponse("api.shopnet.example/api/customerforgottenpassword/", paramsToSend, HttpResponseObject.class);

		return;
	}

	/**
	 * Sends amount and destination without a pin and returns the parsed Payment. sendPayment below
	 * posts the same two fields plus the pin to a separate endpoint.
	 */
	public Payment validateTransfer(String atutalasOsszege, String kedvezmenyezett) throws HttpPostException {
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();
		paramsToSend.add(new BasicNameValuePair("amount", atutalasOsszege));
		paramsToSend.add(new BasicNameValuePair("destination_account", kedvezmenyezett));

		Payment result = postHttpWithLoginData(null, "api.shopnet.example/api/customertransfermoney/", paramsToSend, Payment.class, false);

		return result;
	}

	/**
	 * Like validateTransfer, it passes a null activity, so no logout dialog appears on
	 * login_required.
	 */
	public Payment sendPayment(String atutalasOsszege, String kedvezmenyezett, String pin) throws HttpPostException {
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();
		paramsToSend.add(new BasicNameValuePair("amount", atutalasOsszege));
		paramsToSend.add(new BasicNameValuePair("destination_account", kedvezmenyezett));
		paramsToSend.add(new BasicNameValuePair("pin", pin));

		Payment result = postHttpWithLoginData(null, "api.shopnet.example/api/customeraccepttransfermoney/", paramsToSend, Payment.class, false);

		return result;
	}

	/**
	 * The local user is only touched after the server call returns without exception, so a failure
	 * leaves the stored email unchanged.
	 */
	public void updatePersonalData(Activity ctx, UpdatePersonalData d)
			throws HttpPostException {
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();
		paramsToSend.add(new BasicNameValuePair("email", d.email));
		paramsToSend.add(new BasicNameValuePair("firstname", d.firstname));
		paramsToSend.add(new BasicNameValuePair("lastname", d.lastname));
		paramsToSend.add(new BasicNameValuePair("pin", d.pin));

		postHttpWithLoginData(ctx, "api.shopnet.example/api/editcustomerdetails/", paramsToSend,
				Kedvezmenyek.class, false);

		// Ha valtozott az email cim, beallitjuk az uj ertekre akkor is.
		App myApp = (App) app;
		User user = myApp.getCurrentUser();
		// Compares against the stored email and saves through setUser with true only when the two
		// differ, so an unchanged address causes no write.
		if (!d.email.equals(user.email)) {
			user.email = d.email;
			myApp.setUser(user, true);
		}
	}

	/**
	 * interval and the comma-separated industries string go out verbatim as ad_interval and
	 * industries.
	 */
	public Interest uploadInterests (Activity ctx, String interval, String commaSeparatedIndustries)
			throws HttpPostException {
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();
		paramsToSend.add(new BasicNameValuePair("ad_interval", interval));
		paramsToSend.add(new BasicNameValuePair("industries", commaSeparatedIndustries));

		Interest result = postHttpWithLoginData(ctx,
				"api.shopnet.example/api/setcustomerindustries/", paramsToSend, Interest.class, false);

		return result;
	}

	/**
	 * Sends only the login pair. Like the other getters below, it retries once on login_required
	 * and shows the logout dialog on ctx.
	 */
	public Interest getInterests (Activity ctx)
			throws HttpPostException {
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();

		Interest result = postHttpWithLoginData(ctx,
				"api.shopnet.example/api/getcustomerindustries/", paramsToSend, Interest.class, false);
		return result;
	}

	//getCustomerBalance
	public Balance getBalance(Activity ctx)
			throws HttpPostException {
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();

		Balance result = postHttpWithLoginData(ctx,
				"api.shopnet.example/api/getcustomerbalance/", paramsToSend,
				Balance.class, false);

		return result;
	}

	//getCustomerDetails
	public PersonalData getPersonalData(Activity ctx)
			throws HttpPostException {
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();

		PersonalData result = postHttpWithLoginData(ctx,
				"api.shopnet.example/api/getcustomerdetails/", paramsToSend,
				PersonalData.class, false);

		return result;
	}

	//getCustomerCardNumber
	public CardNumber getCardNumber(Activity ctx)
			throws HttpPostException {
		Log.i("getCardNumber", "now");
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();

		CardNumber result = postHttpWithLoginData(ctx,
				"api.shopnet.example/api/getcustomercardnumber/", paramsToSend,
				CardNumber.class, false);

		return result;
	}

	//getCustomerBalanceHistory
	public BalanceHistory getBalanceHistory(Activity ctx)
			throws HttpPostException {
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();

		BalanceHistory result = postHttpWithLoginData(ctx,
				"api.shopnet.example/api/getcustomerbalancehistory/", paramsToSend,
				BalanceHistory.class, false);

		return result;
	}

	public void updatePinCode(Activity ctx, String pin_old, String pin_new)
			throws HttpPostException {
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();
		paramsToSend.add(new BasicNameValuePair("pin", pin_old));
		paramsToSend.add(new BasicNameValuePair("new_pin", pin_new));

		postHttpWithLoginData(ctx, "api.shopnet.example/api/editcustomerpin/", paramsToSend, HttpResponseObject.class, false);

		// Ha valtozott a pin kod, beallitjuk az uj ertekre.
		App myApp = (App) app;
		User user = myApp.getCurrentUser();
		// Compares with the pin held locally and saves with setUser(user, false), unlike the email
		// update, which passes true.
		if (!user.pin.equals(pin_new)) {
			user.pin = pin_new;
			myApp.setUser(user, false);
		}
	}

	/**
	 * verification_code and action are posted as given. The reply body is discarded, so only
	 * success or an exception is reported.
	 */
	public void acceptTransaction(Activity ctx, String verification_code, String action)
			throws HttpPostException {
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();
		paramsToSend.add(new BasicNameValuePair("verification_code", verification_code));
		paramsToSend.add(new BasicNameValuePair("action", action));
		postHttpWithLoginData(ctx, "api.shopnet.example/api/acceptcustomertransaction/",paramsToSend,HttpResponseObject.class, false);
	}

	/**
	 * Passes missingDataHack true, so a missing_data reply on the first attempt is retried too, as
	 * in getCategories and getStores.
	 */
	public Cities getCities(Activity ctx) throws HttpPostException {
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();
		Cities result = postHttpWithLoginData(ctx, "api.shopnet.example/api/getcitieslist/", paramsToSend, Cities.class, true);
		return result;
	}
	
	public Categories getCategories(Activity ctx) throws HttpPostException {
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();
		Categories result = postHttpWithLoginData(ctx, "api.shopnet.example/api/getindustrieslist/", paramsToSend, Categories.class, true);
		return result;
	}
	
	public Stores getStores(Activity ctx, String city, int categoryId) throws HttpPostException {
		List<NameValuePair> paramsToSend = new LinkedList<NameValuePair>();
		
		// Filters are optional: a null city and any negative categoryId are left out. E.g.
		// getStores(ctx, null, -1) asks with no filter, while categoryId 3 adds industry=3.
		if (city != null) 
			paramsToSend.add(new BasicNameValuePair("city", city));
		
		if (categoryId >= 0)
			paramsToSend.add(new BasicNameValuePair("industry", Integer.toString(categoryId)));
		
		Stores result = postHttpWithLoginData(ctx, "api.shopnet.example/api/getstorelist/", paramsToSend, Stores.class, true);
		return result;
	}

	/**
	 * Opens a connection with 10-second connect and read timeouts and returns its stream, or null
	 * after printing the trace if anything fails. An empty Accept-Encoding asks the server for an
	 * uncompressed body. The caller owns the returned stream and must close it.
	 */
	public static InputStream openUrl(String surl, boolean disableCompression) {
		InputStream is = null;
		try {
			URL url = new URL(surl);
			URLConnection connection = url.openConnection();
			if (disableCompression) {
				connection.addRequestProperty("Accept-Encoding", "");
			}
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			is = connection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Reads the whole body with the platform default charset and joins the lines with no
	 * separator, so lines "a" and "b" come back as "ab". A null stream from openUrl makes the
	 * InputStreamReader constructor throw NullPointerException.
	 */
	public static String getUrlContent(String url) throws Exception {

		InputStream is = openUrl(url, true);

		BufferedReader r = new BufferedReader(new InputStreamReader(is));
		StringBuilder total = new StringBuilder();

		String line;
		try {
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
		} finally {
			// Closing the BufferedReader also closes the stream that openUrl returned.
			r.close();
		}
		return total.toString();
	}

	@SuppressWarnings("unused")
	private static String encodeString(String st) {
		String res = "";
		try {
			res = URLEncoder.encode(st, "UTF-8");
		} catch (Exception e) {
			res = Tools.ekezetNelkul(st);
		}
		return res;
	}

	@SuppressWarnings("unused")
	private static String decodeString(String st) {
		if (st == null)
			return "";
		String res = st;
		try {
			res = URLDecoder.decode(st, "UTF-8");
		} catch (Exception e) {
			// Dekodolasi hiba eseten az eredeti szoveg marad.
		}
		return res;
	}

}
