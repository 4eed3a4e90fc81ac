package com.obreno.wawapak.scene;

import android.app.Activity;
import android.content.Intent;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.LaunchActivity;

/**
 * 重启检查: a screen opened again by the device after the process was killed finds the system
 * not set up (no activity, no system instance); the game then starts over from LaunchActivity.
 * The flag stays set until the main menu or a safe logon clears it.
 */
public class RestartCheck
{
	private static boolean needRestart = false;

	public static boolean needRestart()
	{
		return needRestart;
	}

	public static void setNeedRestart(boolean need)
	{
		needRestart = need;
	}

	public static void tryToRestartGame(Activity activity)
	{
		if (SystemManager.getInstance() != null && SystemManager.getActivity() != null)
		{
			return;
		}
		LogWawa.i("restart game from " + activity);
		needRestart = true;
		Intent intent = new Intent(activity, LaunchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
