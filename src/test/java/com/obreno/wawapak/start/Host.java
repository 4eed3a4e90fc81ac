package com.obreno.wawapak.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the host's part that a device would do for the program under Robolectric: starts the
 * activities the program asks for, runs the main looper while real threads (the socket) work, and
 * reads what a screen shows. It decides nothing for the program.
 */
public class Host {
	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
	private Activity current;
	/** Prints each screen the program opens, with what it shows. */
	public boolean verbose;

	public Host() {
		// A device on Wi-Fi: Robolectric's default network has no type name.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// A device names each of its networks (Robolectric's other default ones have no name).
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			if (info.getTypeName() == null) {
				ReflectionHelpers.setField(info, "mTypeName",
						info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			}
		}
	}

	public <T extends Activity> T launch(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		controllers.add(c);
		frontTask(new android.content.ComponentName(RuntimeEnvironment.getApplication(), cls));
		c.setup();
		current = c.get();
		if (verbose) {
			System.out.println("== screen: " + cls.getSimpleName());
		}
		return c.get();
	}

	public Activity current() {
		return current;
	}

	/** Runs the main looper for the given real time, opening each activity the program starts. */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
		} while (System.currentTimeMillis() < end);
	}

	/** Runs until the screen on top is of the given class, or the time is up; returns it or null. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(Class<T> cls, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
			if (cls.isInstance(current)) {
				return (T) current;
			}
		}
		return null;
	}

	/** Runs until the condition holds or the time is up. */
	public boolean waitUntil(java.util.function.BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The user stays on the screen while the program's clock (the main looper's) moves on by the
	 * given time, so that what the program scheduled for then (e.g. a time-out) runs.
	 */
	public void stay(long clockMillis) {
		long until = android.os.SystemClock.uptimeMillis() + clockMillis;
		waitUntil(() -> android.os.SystemClock.uptimeMillis() >= until, clockMillis + 30000);
	}

	@SuppressWarnings("unchecked")
	private void step() {
		backFromFinished();
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				continue;
			}
			try {
				open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
				if (verbose) {
					System.out.println(describe(current));
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		startServices();
	}

	/**
	 * As a device does when the screen on top has finished without starting another (by the step
	 * after): it is destroyed and the screen below it (the last one opened that is not finishing)
	 * is resumed and on top.
	 */
	private void backFromFinished() {
		if (current == null || !current.isFinishing()) {
			return;
		}
		ActivityController<? extends Activity> below = null;
		for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
			if (c.get() == current) {
				controllers.remove(c);
				c.pause().stop().destroy();
			} else if (!c.get().isFinishing() && !c.get().isDestroyed()) {
				below = c;
			}
		}
		if (below != null) {
			below.pause().resume();
			current = below.get();
			frontTask(current.getComponentName());
			if (verbose) {
				System.out.println("== back to: " + current.getClass().getSimpleName());
			}
		}
	}

	private final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();
	private int serviceStartId;

	/** As a device does: creates each service the program starts once, then hands it each start. */
	@SuppressWarnings("unchecked")
	private void startServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			if (next.getComponent() == null) {
				continue;
			}
			String name = next.getComponent().getClassName();
			org.robolectric.android.controller.ServiceController<?> c = services.get(name);
			try {
				if (c == null) {
					c = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), next).create();
					services.put(name, c);
					if (verbose) {
						System.out.println("== service: " + name);
					}
				}
				c.withIntent(next).startCommand(0, ++serviceStartId);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The running service of the given class that the program started, or null. */
	@SuppressWarnings("unchecked")
	public <T extends android.app.Service> T service(Class<T> cls) {
		org.robolectric.android.controller.ServiceController<?> c = services.get(cls.getName());
		return c == null ? null : (T) c.get();
	}

	/** Opens the activity an intent names, as the launcher, a shortcut or a notification does. */
	@SuppressWarnings("unchecked")
	public Activity launch(Intent intent) {
		try {
			return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The task in front, as ActivityManager.getRunningTasks reports it on a device. */
	private static void frontTask(android.content.ComponentName top) {
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		task.baseActivity = top;
		task.numActivities = 1;
		task.numRunning = 1;
		android.app.ActivityManager am = (android.app.ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(java.util.Collections.singletonList(task));
	}

	/**
	 * The user presses Home: the device's home screen (a launcher app) comes to the front and the
	 * screen that was on top is paused and stopped.
	 */
	public void home() {
		android.content.ComponentName launcher = new android.content.ComponentName("com.android.launcher3",
				"com.android.launcher3.Launcher");
		Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = launcher.getPackageName();
		info.activityInfo.name = launcher.getClassName();
		info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = launcher.getPackageName();
		android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).removeResolveInfosForIntent(homeIntent, launcher.getPackageName());
		shadowOf(pm).addResolveInfoForIntent(homeIntent, info);
		frontTask(launcher);
		for (ActivityController<? extends Activity> c : controllers) {
			if (c.get() == current && !current.isFinishing()) {
				c.pause().stop();
			}
		}
	}

	/**
	 * The host's part for a SurfaceView: a device calls each SurfaceHolder.Callback when the
	 * view's surface is created and sized; Robolectric does not, so this does it for every
	 * SurfaceView the activity shows, at the view's laid-out size. With DeviceSurfaceView as the
	 * shadow (the test's @Config) the surface is valid and has a canvas.
	 */
	public static void surfacesReady(Activity a) {
		List<android.view.SurfaceView> views = new ArrayList<>();
		findSurfaces(a.getWindow().getDecorView(), views);
		for (android.view.SurfaceView v : views) {
			android.view.SurfaceHolder holder = v.getHolder();
			Object shadow = org.robolectric.shadow.api.Shadow.extract(v);
			java.util.Set<android.view.SurfaceHolder.Callback> callbacks = shadow instanceof DeviceSurfaceView
					? ((DeviceSurfaceView) shadow).callbacks() : shadowOf(v).getFakeSurfaceHolder().getCallbacks();
			for (android.view.SurfaceHolder.Callback cb : new ArrayList<>(callbacks)) {
				cb.surfaceCreated(holder);
				cb.surfaceChanged(holder, android.graphics.PixelFormat.TRANSLUCENT, v.getWidth(), v.getHeight());
			}
		}
	}

	private static void findSurfaces(View v, List<android.view.SurfaceView> out) {
		if (v instanceof android.view.SurfaceView) {
			out.add((android.view.SurfaceView) v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				findSurfaces(g.getChildAt(i), out);
			}
		}
	}

	/** The texts a screen shows, in view order. */
	public static String describe(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	public static String describe(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				sb.append("  [").append(t).append("]\n");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
