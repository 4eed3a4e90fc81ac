/*
 * Singleton registry of open activities, each added at most once and removed by identity. exit()
 * finishes every registered activity that is not already finishing, then stops the system manager
 * when one exists.
 */
package com.obreno.wawapak.util;

import android.app.Activity;

import com.obreno.wawapak.scene.SystemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出应用: keeps the open activities; exit() finishes them all and stops the system.
 */
public class ExitApplication
{
	private static ExitApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ExitApplication getInstance()
	{
		if (instance == null)
		{
			instance = new ExitApplication();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity)
	{
		if (!activities.contains(activity))
		{
			activities.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity)
	{
		activities.remove(activity);
	}

	public void exit()
	{
		List<Activity> open;
		// The list is copied and cleared under the lock and finished outside it, so a
		// removeActivity call made while finishing cannot alter the list being walked.
		synchronized (this)
		{
			open = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity a : open)
		{
			// Activities already finishing are skipped.
			if (!a.isFinishing())
			{
				a.finish();
			}
		}
		if (SystemManager.getInstance() != null)
		{
			SystemManager.getInstance().exit();
		}
	}
}
