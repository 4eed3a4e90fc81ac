package com.obreno.wawapak.sdkHelp;

import com.obreno.wawapak.party3.GoogleLocationInterface;

/**
 * The Google location helper that Party3Util.getMMIAPHelp(TAG_GOOGLE_LOCATION) loads by class name:
 * asks the location client for the device's position, and WaWaLocationManger reports it to the
 * server once its address is known.
 */
public class GoogleLocationHelp implements GoogleLocationInterface {

	@Override
	public void location() {
		WaWaLocationManger.location();
	}
}
