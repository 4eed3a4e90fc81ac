package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/**
 * The project's side of an outside SDK: China Telecom egame SMS payment SDK (switch ctsms_new_switc).
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface CTSMSEgameInterface {
	void initApp(Activity activity);
	void ctsmsPay(Activity activity, int fee, ChargeMenu menu, String orderId);
}
