package org.renralor.android.gostore.util;

import android.content.Intent;

import com.belvelor.core.CoreApplication;

import java.io.File;

import org.renralor.android.gostore.database.CacherDatabase;
import org.renralor.android.gostore.entities.CardNumber;
import org.renralor.android.gostore.entities.PersonalData;
import org.renralor.android.gostore.entities.User;
import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.Device;
import org.renralor.android.gostore.tools.SharedPreffer;
import org.renralor.android.gostore.tools.UserCacher;

/**
 * State shared by the older screens: the logged-in user (cached by UserCacher), personal data,
 * card number and QR code (cached in SharedPreffer and CacherDatabase), and one-shot parameters
 * between screens in activityParam.
 */
public class App extends CoreApplication {
	
	private static final String CARD_NUMBER_KEY = "card_number";
	
	/**
	 * One screen leaves a value here for the next one, which reads and clears it.
	 */
	public Object activityParam;
	
	public File externalStorageDir;
	
	private User user;
	private PersonalData personalData;
	private String cardNumber;
	private String qrCode;
	
	private boolean startShowPopUp = false;
	private boolean versionChecked = false;
	private volatile boolean upToDate = true;
	private int tempFileCounter = 0;
	
	/**
	 * Loads the cached user and card number. The first call also starts the version check.
	 */
	public void initialize() {
		externalStorageDir = getExternalFilesDir(null);
		if (externalStorageDir == null)
			externalStorageDir = getFilesDir();
		
		user = UserCacher.getInstance(this).loadUser();
		String cn = new SharedPreffer(this).loadPreferences(CARD_NUMBER_KEY);
		cardNumber = cn.equals("") ? null : cn;
		
		if (!versionChecked) {
			versionChecked = true;
			checkVersion();
		}
	}
	
	/**
	 * Config.mobilapp_verzio holds the newest version code; any failure leaves upToDate true.
	 */
	private void checkVersion() {
		if (!Device.isNetworkAvailable(this))
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					int newest = Integer.parseInt(RemoteServices.getUrlContent(Config.mobilapp_verzio).trim());
					upToDate = newest <= getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public boolean getUpToDate() {
		return upToDate;
	}
	
	public boolean getStartShowPopUp() {
		return startShowPopUp;
	}
	
	public void setStartShowPopUp(boolean startShowPopUp) {
		this.startShowPopUp = startShowPopUp;
	}
	
	public User getCurrentUser() {
		return user;
	}
	
	/**
	 * The user is always cached; sendBroadcast also tells the open screens (BROADCAST_USER_CHANGED).
	 */
	public void setUser(User user, boolean sendBroadcast) {
		this.user = user;
		UserCacher.getInstance(this).cacheUser(user);
		if (sendBroadcast)
			sendBroadcast(new Intent("BROADCAST_USER_CHANGED"));
	}
	
	public PersonalData getPersonalData() {
		return personalData;
	}
	
	/**
	 * The name is stored as "userName", which the dashboard shows.
	 */
	public void setPersonalData(PersonalData personalData, boolean sendBroadcast) {
		this.personalData = personalData;
		if (personalData != null)
			new SharedPreffer(this).savePreferences("userName", personalData.firstname + " " + personalData.lastname);
		if (sendBroadcast)
			sendBroadcast(new Intent("BROADCAST_PERSONAL_DATA_CHANGED"));
	}
	
	public String getCardNumber() {
		return cardNumber;
	}
	
	/**
	 * Null clears the stored card number and QR code.
	 */
	public void setCardNumber(CardNumber cn) {
		cardNumber = cn != null ? cn.card_number : null;
		qrCode = cn != null ? cn.qr_code : null;
		new SharedPreffer(this).savePreferences(CARD_NUMBER_KEY, cardNumber != null ? cardNumber : "");
		CacherDatabase.getInstance(this).saveQrCodeToDataBase(qrCode);
	}
	
	/**
	 * Read from CacherDatabase when not yet in memory; null if there is none.
	 */
	public String getQrCode() {
		if (qrCode == null) {
			String qr = CacherDatabase.getInstance(this).getQrCodeFromDataBase();
			qrCode = qr == null || qr.equals("") ? null : qr;
		}
		return qrCode;
	}
	
	/**
	 * Groups of four: "1234567890123456" gives "1234 5678 9012 3456".
	 */
	public static String formatCardNumber(String cardNumber) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cardNumber.length(); i++) {
			if (i > 0 && i % 4 == 0)
				sb.append(' ');
			sb.append(cardNumber.charAt(i));
		}
		return sb.toString();
	}
	
	/**
	 * A new, not yet existing file in externalStorageDir, so it can be renamed into the image cache.
	 */
	public synchronized File getTempFile(String extension) {
		return new File(externalStorageDir, "temp_" + System.currentTimeMillis() + "_" + (tempFileCounter++) + "." + extension);
	}
}
