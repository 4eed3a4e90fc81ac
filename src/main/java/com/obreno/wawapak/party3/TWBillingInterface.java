package com.obreno.wawapak.party3;

import android.app.Activity;
import android.content.Intent;

import com.obreno.wawapak.scene.ChargeMenu;

/**
 * The project's side of an outside SDK: Taiwan billing (platform "TWBilling").
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface TWBillingInterface {
	void initApp(Activity activity);
	void handleTWCharge(Activity activity, ChargeMenu menu);
	void handleTWChargeReturn(int requestCode, int resultCode, Intent data, ChargeMenu menu);
}
