package com.obreno.wawapak.party3;

import android.app.Activity;

/**
 * The project's side of an outside SDK: Alipay payment SDK (pay-type 13).
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface AliPayInterface {
	void setOrderInfo(String orderInfo);
	void mobilePay(Activity activity, String data);
}
