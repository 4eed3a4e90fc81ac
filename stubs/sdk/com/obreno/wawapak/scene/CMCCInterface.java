package com.obreno.wawapak.scene;

import android.app.Activity;
import android.content.SharedPreferences;

import com.galvavio.game.util.LogWawa;

/**
 * Stand-in for the China Mobile (CMCC) account and point-charge service. The real interface
 * signed the device on at LOGINURL_CMCC and kept the user id and key of the session; that
 * service can't be had here, so no session is ever opened: a task started answers its listener
 * with state 0 (failed), no key is valid and no user id is known unless one was kept before.
 * Values: int 1 = action (2 login, 3 point charge, 4 balance, 6 detail query), further ints and
 * objects = the action's parameters; the answer's int 0 is 1 for done, 0 for failed.
 */
public class CMCCInterface extends Component
{
	private static final String PREFS = "cmcc";
	private static final String[] userIDs = new String[2];
	private static final String[] userKeys = new String[2];
	private static long sessionEnd;

	private final String url;
	private final Component listener;

	public CMCCInterface(Activity activity, String url, SystemManager listener)
	{
		super(activity);
		this.url = url;
		this.listener = listener;
	}

	/** The CMCC user id of the session slot; a kept id when no session is open. */
	public static String getUserID(int index)
	{
		if (userIDs[index] == null && SystemManager.getActivity() != null)
		{
			userIDs[index] = prefs().getString("userid" + index, null);
		}
		return userIDs[index];
	}

	public static String getUserKEY(int index)
	{
		return userKeys[index];
	}

	public static boolean hasCmccUserIDRecord()
	{
		return SystemManager.getActivity() != null && prefs().contains("userid0");
	}

	/** A CMCC user id is a number string. */
	public static boolean checkCmccUserID(String userID)
	{
		return userID != null && userID.length() > 0 && userID.matches("[0-9]+");
	}

	/** A key is valid while its session lasts; no session is opened here. */
	public static boolean checkKey(int index)
	{
		return userKeys[index] != null && System.currentTimeMillis() < sessionEnd;
	}

	/** Extends (or, with 0, ends) the session by the given minutes. */
	public static void delaySession(int minutes)
	{
		sessionEnd = minutes <= 0 ? 0 : System.currentTimeMillis() + minutes * 60000L;
	}

	private static SharedPreferences prefs()
	{
		return SystemManager.getActivity().getSharedPreferences(PREFS, 0);
	}

	/** Runs the action; the listener is told that it failed. */
	public void start()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				LogWawa.i("CMCC action " + getIntValue(1) + " at " + url + ": no CMCC service");
				setIntValue(0, 0);
				if (listener != null)
				{
					listener.stateChanged(CMCCInterface.this);
				}
			}
		}, "CMCCInterface").start();
	}
}
