package com.obreno.wawapak.party3;

import android.app.Activity;

/**
 * The project's side of an outside SDK: JiaYou SDK (platform "JiaYou"), initialised with the hall.
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface JiaYouInterface {
	void initSDK(Activity activity, String userId);
}
