package com.obreno.wawapak.party3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obreno.wawapak.scene.ChargeMenu;

/**
 * The project's side of an outside SDK: ASUS payment SDK (platform "ASUS"): initialised with the hall, charges pay-type 39 orders.
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface ASUSInterface {
	void initSDK(Activity activity);
	void isDebug(boolean debug);
	void charge(ChargeMenu menu, String orderId);
	void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
}
