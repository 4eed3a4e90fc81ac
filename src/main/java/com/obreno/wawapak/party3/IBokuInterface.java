package com.obreno.wawapak.party3;

import com.obreno.wawapak.scene.ChargeMenu;

/**
 * The project's side of an outside SDK: Boku payment SDK (pay-type 37).
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface IBokuInterface {
	void charge(ChargeMenu menu, String orderId);
}
