/*
 * Keeps WaWaSystem.isScreenLocked in step with the device: screen-off sets it, and an unlock
 * clears it.
 */
package com.obreno.wawapak.game.lord;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obreno.wawapak.scene.WaWaSystem;

/**
 * 锁屏监听: the screen going off locks it (WaWaSystem.isScreenLocked) until the user unlocks it.
 */
public class LongPressUnlockReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action))
		{
			WaWaSystem.isScreenLocked = true;
		}
		else if (Intent.ACTION_USER_PRESENT.equals(action) || (Intent.ACTION_SCREEN_ON.equals(action)
				&& !((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()))
		{
			// Screen-on alone clears the flag only when the keyguard no longer restricts input;
			// USER_PRESENT clears it in any case.
			WaWaSystem.isScreenLocked = false;
		}
	}
}
