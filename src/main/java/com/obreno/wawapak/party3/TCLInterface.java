package com.obreno.wawapak.party3;

import android.app.Activity;

/**
 * The project's side of an outside SDK: TCL bank payment (platform "TCLBank").
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface TCLInterface {
	void startTCLIntent(Activity activity, String data);
}
