package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' GooglePlayServicesClient (the old Play services client API,
 * which no registry serves): a client that connects to the device's location service and reports
 * through these callbacks.
 */
public interface GooglePlayServicesClient {

	void connect();

	void disconnect();

	boolean isConnected();

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
