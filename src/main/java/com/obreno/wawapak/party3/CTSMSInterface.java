package com.obreno.wawapak.party3;

import android.app.Activity;

/**
 * The project's side of an outside SDK: China Telecom SMS payment SDK (pay-type 15).
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface CTSMSInterface {
	void initApp(Activity activity);
	void sendCTSMS(int ctGameUserId, int fee);
}
