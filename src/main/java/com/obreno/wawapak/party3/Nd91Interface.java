package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/**
 * The project's side of an outside SDK: 91 platform SDK (platform "91sdk").
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface Nd91Interface {
	void initApp(Activity activity);
	void charge(Activity activity, String data, ChargeMenu menu);
}
