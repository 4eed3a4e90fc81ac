package com.obreno.wawapak.party3;

import android.os.Handler;

import com.obreno.wawapak.scene.ChargeMenu;

/**
 * The project's side of an outside SDK: WoQin (China Unicom micro-payment) SDK (pay-type 30); reports to the handler, what 1 = retry.
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface IWoQinInterface {
	void pay(ChargeMenu menu, Handler handler, String orderId);
}
