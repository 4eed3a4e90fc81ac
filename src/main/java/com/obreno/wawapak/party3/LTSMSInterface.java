package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/**
 * The project's side of an outside SDK: China Unicom SMS payment SDK (pay-type 16).
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface LTSMSInterface {
	void initSDK(Activity activity);
	void sendCTSMS(ChargeMenu menu, String data);
}
