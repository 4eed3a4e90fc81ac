package com.obreno.wawapak.party3;

import android.app.Activity;

/**
 * The project's side of an outside SDK: QYMP SDK (platform "QYMP").
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface QympInterface {
	void initApp(Activity activity);
}
