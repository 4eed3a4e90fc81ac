package com.obreno.wawapak.party3;

import android.app.Activity;
import android.content.Context;

import com.obreno.wawapak.scene.ChargeMenu;

/**
 * The project's side of an outside SDK: China Mobile MM in-app purchase SDK (pay-type 14).
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface MMIAPInterface {
	void initApp(Activity activity, Context context, String appId, String appKey, String payCode, ChargeMenu menu);
	void purchase(Activity activity, String orderId, ChargeMenu menu);
}
