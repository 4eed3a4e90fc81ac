package com.obreno.wawapak.party3;

import android.app.PendingIntent;

/**
 * The project's side of an outside SDK: SMS sender used when the sendMes_on_off switch is "true"; arguments as SmsManager.sendTextMessage.
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface SendMessageInterface {
	void setSText(String destination, String serviceCenter, String text, PendingIntent sentIntent, PendingIntent deliveryIntent);
}
