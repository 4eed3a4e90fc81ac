package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' GooglePlayServicesUtil (not served by any registry). There is no
 * Play services app here: the stand-in location client is served by Android's LocationManager, so
 * "available" means the device has a location service.
 */
public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		if (context != null && context.getSystemService(Context.LOCATION_SERVICE) != null) {
			return ConnectionResult.SUCCESS;
		}
		return ConnectionResult.SERVICE_MISSING;
	}
}
