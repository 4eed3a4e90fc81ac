package com.obreno.wawapak.misc;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The host's geocoder: a device's Geocoder asks the phone maker's geocoding web service, which can't
 * be reached here; this answers in its place, for every position, with the addresses a test puts in
 * (none until then, as a geocoder that knows no address). Use with @Config(shadows = DeviceGeocoder.class).
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
	private static final List<Address> addresses = new ArrayList<Address>();

	/** The addresses the geocoding service answers from now on. */
	public static synchronized void answer(Address... found) {
		addresses.clear();
		for (Address a : found) {
			addresses.add(a);
		}
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	/** The service's answer takes a web round trip. */
	private static final long ROUND_TRIP_MS = 1500;

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		try {
			Thread.sleep(ROUND_TRIP_MS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		synchronized (DeviceGeocoder.class) {
			return new ArrayList<Address>(addresses.subList(0, Math.min(maxResults, addresses.size())));
		}
	}

	@Resetter
	public static synchronized void reset() {
		addresses.clear();
	}
}
