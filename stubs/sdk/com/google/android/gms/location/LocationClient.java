/*
 * Serves the location client from Android's LocationManager: connect() posts to the main thread,
 * then reports connected, or failed when there is no location service, and the other calls throw
 * until then.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' LocationClient (the old fused-location client, which no registry
 * serves). It is fed by Android's own LocationManager: the last location is the newest last-known
 * fix of the device's providers, and updates are the providers' updates. Like the real client,
 * connect() answers later, on the main thread.
 */
public class LocationClient implements GooglePlayServicesClient {

	private final Context context;
	private final ConnectionCallbacks connectionCallbacks;
	private final OnConnectionFailedListener failedListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();
	private LocationManager locationManager;
	private boolean connected;

	public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
			OnConnectionFailedListener failedListener) {
		this.context = context;
		this.connectionCallbacks = connectionCallbacks;
		this.failedListener = failedListener;
	}

	@Override
	public void connect() {
		handler.post(new Runnable() {
			public void run() {
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				if (locationManager == null) {
					failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
					return;
				}
				connected = true;
				connectionCallbacks.onConnected(null);
			}
		});
	}

	@Override
	public void disconnect() {
		if (connected) {
			for (android.location.LocationListener l : listeners.values()) {
				locationManager.removeUpdates(l);
			}
			listeners.clear();
			connected = false;
			connectionCallbacks.onDisconnected();
		}
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	/** The newest last-known fix of all providers, or null when there is none. */
	public Location getLastLocation() {
		checkConnected();
		Location best = null;
		for (String provider : locationManager.getAllProviders()) {
			Location l;
			try {
				l = locationManager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				continue;
			}
			if (l != null && (best == null || l.getTime() > best.getTime())) {
				best = l;
			}
		}
		return best;
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		checkConnected();
		removeLocationUpdates(listener);
		android.location.LocationListener forward = new android.location.LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		// Unlike the fused client, this stub asks each enabled provider on its own, so one
		// listener can get fixes from several providers; it uses GPS only at high accuracy and
		// ignores the fastest interval.
		List<String> providers = locationManager.getProviders(true);
		for (String provider : providers) {
			if (request.getPriority() != LocationRequest.PRIORITY_HIGH_ACCURACY
					&& LocationManager.GPS_PROVIDER.equals(provider)) {
				continue;
			}
			try {
				locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, forward,
						Looper.getMainLooper());
			} catch (RuntimeException e) {
				// a provider that refuses (no permission, gone) is skipped
			}
		}
		listeners.put(listener, forward);
	}

	public void removeLocationUpdates(LocationListener listener) {
		checkConnected();
		android.location.LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}

	private void checkConnected() {
		if (!connected) {
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
		}
	}
}
