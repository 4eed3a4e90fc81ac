package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/**
 * The project's side of an outside SDK: China Unicom phone-bill payment (pay-type 17).
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface LinkInterface {
	void charge(Activity activity, int userId, ChargeMenu menu);
}
