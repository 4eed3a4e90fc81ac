package com.obreno.wawapak.party3;

import android.app.Activity;

/**
 * The project's side of an outside SDK: China Mobile MM/game SDK, used when the CMSDKHE switch is "true".
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface CMInterface {
	void initApp(Activity activity, String userId);
	void setmUserId(String userId);
	void setmKey(String key);
	void charge(Activity activity, String orderId, String payCode);
	void exitGame(Activity activity);
}
