package org.renralor.android.gostore.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Follows the device position through the platform LocationManager while started, and keeps the
 * last fix in static fields that the screens read (latitude/longitude as strings, null until the
 * first fix).
 */
public class LocationService extends Service implements LocationListener {
	
	private static final long MIN_TIME = 60000;
	private static final float MIN_DISTANCE = 50;
	
	public static String latitude = null;
	public static String longitude = null;
	public static Location mLastLocation = null;
	
	/**
	 * The running service, null while it is stopped.
	 */
	public static LocationService locServ = null;
	
	/**
	 * Set by MainActivity while it exists.
	 */
	public static boolean isInFront = false;
	
	public LocationUpdatedInterface locationUpdatedInterface;
	
	public interface LocationUpdatedInterface {
		void handleLocationUpdatedFromService();
	}
	
	private LocationManager locationManager;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		locServ = this;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Without the location permission granted nothing is followed.
		try {
			for (String provider : locationManager.getProviders(true)) {
				// The passive provider would repeat the fixes of the others.
				if (provider.equals(LocationManager.PASSIVE_PROVIDER))
					continue;
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && mLastLocation == null)
					onLocationChanged(last);
				locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		locationManager.removeUpdates(this);
		locServ = null;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		mLastLocation = location;
		latitude = Double.toString(location.getLatitude());
		longitude = Double.toString(location.getLongitude());
		if (locationUpdatedInterface != null)
			locationUpdatedInterface.handleLocationUpdatedFromService();
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	@Override
	public void onProviderEnabled(String provider) {
	}
	
	@Override
	public void onProviderDisabled(String provider) {
	}
}
