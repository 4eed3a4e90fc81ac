/*
 * Activity launched from the ongoing notification. It runs the base GameActivity setup and then
 * finishes at once. getExistActivity scans the running tasks whose base activity's package ends
 * with this app's package and logs each one. It returns the class name of the first such base
 * activity that is neither empty nor ShortCutActivity, or null when there is none.
 */
package com.obreno.wawapak.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class ShortCutActivity extends GameActivity {

	private static final String Tag = "ShortCutActivity";

	@Override
	public void _onCreate(Bundle savedInstanceState) {
		 super._onCreate(savedInstanceState);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(null);
	}

	private String getExistActivity() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// 最多获取的Task(栈)个数
		int maxNum = 1024;
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
				.getRunningTasks(maxNum);
		Iterator<ActivityManager.RunningTaskInfo> iterator = runningTaskInfo.iterator();
		String className = null;
		while (iterator.hasNext()) {
			ActivityManager.RunningTaskInfo taskInfo = iterator.next();
			if (taskInfo.baseActivity.getPackageName().endsWith(getPackageName())) {
				String info = "";
				info += "  taskInfo.numRunning:" + taskInfo.numRunning;
				info += "  taskInfo.numActivities: " + taskInfo.numActivities;
				info += "  classname" + ":" + taskInfo.baseActivity.getClassName();
				info += "  package" + "=" + ":" + taskInfo.baseActivity.getPackageName();
				info += "  topActivity:" + taskInfo.topActivity.getClassName() + " lgon= noti="
						+ ShortCutActivity.class.getName();

				Log.i(ShortCutActivity.Tag, info);
			}
		}

		// Second pass over the same list, kept separate from the logging pass. It stops at the
		// first qualifying base activity.
		iterator = runningTaskInfo.iterator();
		while (iterator.hasNext()) {
			ActivityManager.RunningTaskInfo taskInfo = iterator.next();
			if (taskInfo.baseActivity.getPackageName()
					.endsWith(getPackageName())) {
				if (!taskInfo.baseActivity.getClassName().equals("")
						&& !taskInfo.baseActivity.getClassName().equals(
								ShortCutActivity.class.getName())) {
					className = taskInfo.baseActivity.getClassName();
					break;
				}
			}
		}
		return className;
	}
}
