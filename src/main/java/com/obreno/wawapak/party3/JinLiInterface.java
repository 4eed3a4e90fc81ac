package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/**
 * The project's side of an outside SDK: JinLi payment SDK (platform "JinLi").
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface JinLiInterface {
	void initApp(Activity activity);
	void getOrderID(Activity activity, ChargeMenu menu);
	void charge(Activity activity, String data);
}
