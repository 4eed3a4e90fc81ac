package com.galvavio.game.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The game's one-argument logger. Each line is prefixed with the calling class, method and line
 * and tagged "wawa". v, d, i and w log only while debug is on (setDebug); e always logs. While
 * debug is on every line is also appended by saveLog to the log of the current game play, kept
 * in the process's temporary directory; deleteLog drops it when a new play starts.
 */
public final class LogWawa {

	public static final String TAG = "wawa";
	/** 日志文件名 */
	static final String LOG_FILE = "wawa_game.log";

	private static boolean debug = false;
	private static long gamePlayId = 0;

	private LogWawa() {
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void i() {
		log(Log.INFO, "");
	}

	public static void i(Object msg) {
		log(Log.INFO, String.valueOf(msg));
	}

	public static void d(Object msg) {
		log(Log.DEBUG, String.valueOf(msg));
	}

	public static void w(Object msg) {
		log(Log.WARN, String.valueOf(msg));
	}

	public static void e() {
		log(Log.ERROR, "");
	}

	public static void e(Object msg) {
		log(Log.ERROR, String.valueOf(msg));
	}

	private static void log(int type, String msg) {
		if (!debug && type != Log.ERROR) {
			return;
		}
		String s = getCaller() + " " + msg;
		saveLog(type, TAG, s, null);
		Log.println(type, TAG, s);
	}

	/**
	 * Appends one line (time, level, tag, message and the stack trace of tr, if any) to the
	 * current play's log. Does nothing while debug is off; a failed write is dropped.
	 */
	public static synchronized void saveLog(int type, String tag, String msg, Throwable tr) {
		if (!debug) {
			return;
		}
		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(getLogFile(), true));
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
			out.println(time + " " + type + " " + tag + " " + msg);
			if (tr != null) {
				tr.printStackTrace(out);
			}
		} catch (IOException e) {
			// 日志写入失败时忽略
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Called at the start (or resume) of a game play: the log of any other play is deleted and
	 * the log starts again for this one. The same play id keeps its log.
	 */
	public static synchronized void deleteLog(long playId) {
		if (playId == gamePlayId) {
			return;
		}
		gamePlayId = playId;
		File file = getLogFile();
		if (file.exists()) {
			file.delete();
		}
		saveLog(Log.INFO, TAG, "gamePlayId=" + playId, null);
	}

	public static File getLogFile() {
		return new File(System.getProperty("java.io.tmpdir"), LOG_FILE);
	}

	/**
	 * "Class.method[line]" of the first stack frame outside this class. Inner and anonymous
	 * classes report as their outer class.
	 */
	private static String getCaller() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		for (StackTraceElement element : trace) {
			String className = element.getClassName();
			if (LogWawa.class.getName().equals(className)) {
				continue;
			}
			className = className.substring(className.lastIndexOf('.') + 1);
			if (className.indexOf('$') > 0) {
				className = className.substring(0, className.indexOf('$'));
			}
			return className + "." + element.getMethodName() + "[" + element.getLineNumber() + "]";
		}
		return "";
	}
}
