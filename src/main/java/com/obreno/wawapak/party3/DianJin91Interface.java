package com.obreno.wawapak.party3;

import android.app.Activity;

/**
 * The project's side of an outside SDK: 91 DianJin payment SDK (platform "DianJin91").
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface DianJin91Interface {
	void initApp(Activity activity);
	void charge(Activity activity, int money);
}
