package com.obreno.wawapak.party3;

import com.obreno.wawapak.scene.ChargeMenu;

/**
 * The project's side of an outside SDK: MyCard payment SDK (pay-types 33 and 34).
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface IMyCardInterface {
	String pay(ChargeMenu menu, String orderId);
	void getUrl(ChargeMenu menu, String orderId);
}
