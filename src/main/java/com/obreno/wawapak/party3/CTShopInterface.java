package com.obreno.wawapak.party3;

import android.app.Activity;
import android.content.Intent;

import com.obreno.wawapak.scene.ChargeMenu;

/**
 * The project's side of an outside SDK: China Telecom shop payment SDK (platform "CTShop").
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface CTShopInterface {
	void charge(Activity activity, ChargeMenu menu, String requestId);
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
