/*
 * Sends a text to one number through the default SmsManager, split by divideMessage into parts
 * that each fit a single SMS. Every part gets the same broadcast PendingIntent for the sent
 * result, and any exception is logged instead of thrown.
 */
package com.obreno.wawapak.scene;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import com.galvavio.game.util.LogWawa;

/**
 * 短信验证: sends the authentication SMS the server asks for (0x010112 "active command") through
 * the device's SMS service.
 */
public class SendMessageAuth
{
	public static final String ACTION_SENT = "com.obreno.wawapak.AUTH_SMS_SENT";

	public static void sendSMSMessage(String sendTo, String content)
	{
		// An empty number or null text sends nothing.
		if (sendTo == null || sendTo.length() == 0 || content == null)
		{
			return;
		}
		try
		{
			SmsManager sms = SmsManager.getDefault();
			PendingIntent sent = PendingIntent.getBroadcast(WaWaSystem.getActivity(), 0,
					new Intent(ACTION_SENT), PendingIntent.FLAG_IMMUTABLE);
			for (String part : sms.divideMessage(content))
			{
				sms.sendTextMessage(sendTo, null, part, sent, null);
			}
		} catch (Exception e)
		{
			LogWawa.e("sendSMSMessage:" + e);
		}
	}
}
