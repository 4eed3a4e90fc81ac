package com.example.testanimation.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs posted tasks one after another on a worker thread of its own, in the order they were
 * posted, so that a caller's thread never waits for them.
 */
public class AsynTaskHandler {

	private static int count = 0;

	private final HandlerThread thread;
	private final Handler handler;

	private AsynTaskHandler(String name) {
		thread = new HandlerThread(name);
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public static synchronized AsynTaskHandler create() {
		return new AsynTaskHandler("AsynTaskHandler-" + (++count));
	}

	public boolean post(Runnable r) {
		return handler.post(r);
	}

	public boolean postDelayed(Runnable r, long delayMillis) {
		return handler.postDelayed(r, delayMillis);
	}

	public void quit() {
		thread.quit();
	}
}
