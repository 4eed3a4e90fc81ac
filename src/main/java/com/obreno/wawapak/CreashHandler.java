/*
 * Call getIntance().init(context) once, early: init installs the single instance as the process
 * default handler and keeps the one it replaces, and uncaughtException uses that kept context to
 * write the log and then passes the crash on to the earlier handler.
 */
package com.obreno.wawapak;

import android.content.Context;
import android.os.Build;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.SystemManager;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃处理: an exception no thread caught is written with the device's details to the private file
 * "crash.log", reported to the system, then handed to the handler that was there before.
 */
public class CreashHandler implements Thread.UncaughtExceptionHandler
{
	public static final String LOG_FILE = "crash.log";
	private static CreashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static synchronized CreashHandler getIntance()
	{
		if (instance == null)
		{
			instance = new CreashHandler();
		}
		return instance;
	}

	public void init(Context context)
	{
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check a second init would store this handler as its own predecessor, and
		// uncaughtException would then call itself without end.
		if (current != this)
		{
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println(System.currentTimeMillis() + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " thread="
				+ thread.getName());
		e.printStackTrace(pw);
		pw.flush();
		String report = sw.toString();
		LogWawa.e(report);
		try
		{
			// MODE_APPEND keeps earlier reports in the file; any failure here, including a null
			// context when init never ran, is swallowed so the later steps still run.
			FileOutputStream out = context.openFileOutput(LOG_FILE, Context.MODE_APPEND);
			out.write(report.getBytes("UTF-8"));
			out.close();
		} catch (Exception ignored)
		{
		}
		if (SystemManager.getInstance() != null)
		{
			SystemManager.getInstance().sendExceptionReport(e, report);
		}
		// Passing the crash on last means the earlier handler acts only after the report is saved
		// and sent.
		if (defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, e);
		}
	}
}
