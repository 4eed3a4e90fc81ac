/*
 * Logging helpers that prefix each message with the calling class, method and line number, pass it
 * to LogWawa.saveLog and print it to the Android log. Only e() logs whatever DEBUG is set to.
 */
package com.galvavio.game.util;

import android.util.Log;

public final class Logs {
	private static final boolean DEBUG = true;

	public static void v(String tag, String msg) {
		if (DEBUG)
			log(Log.VERBOSE, tag, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG)
			log(Log.DEBUG, tag, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG)
			log(Log.INFO, tag, msg);
	}

	public static void w(String tag, String msg) {
		if (DEBUG)
			log(Log.WARN, tag, msg);
	}

	public static void e(String tag, String msg) {
		log(Log.ERROR, tag, msg);
	}

	private static void log(int type, String tag, String msg) {
		String[] caller = getCaller();
		String className = caller[0];
		String funcName = caller[1];
		String lineNum = caller[2];
		String s = className + "." + funcName + "[" + lineNum + "] " + msg;
		LogWawa.saveLog(0, "", s, null);
		Log.println(type, tag, s);
	}

	private static String[] getCaller() {
		Throwable ex = new Throwable();
		StackTraceElement[] trace = ex.getStackTrace();
		// 3: getCaller(1), log(1), std wrapper(1)
		String[] ss;
		// Starting at index 3 skips getCaller, log and the public wrapper. Any further Logs frames
		// are also skipped, so the first caller outside this class is the one reported.
		for (int i = 3; i < trace.length; i++) {
			String className = trace[i].getClassName();
			if (Logs.class.getName().equals(className)) {
				continue;
			}
			// Keeps the simple name and cuts any inner-class suffix, so a class named com.x.Foo$1
			// becomes Foo.
			className = className.substring(className.lastIndexOf('.') + 1);
			if (className.indexOf('$') > 0) {
				className = className.substring(0, className.indexOf('$'));
			}
			ss = new String[] { className, trace[i].getMethodName(), String.valueOf(trace[i].getLineNumber()) };
			return ss;
		}

		ss = new String[] { null, null, null };
		return ss;
	}
}
