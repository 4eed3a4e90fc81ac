/*
 * Passes each debug, error and info message with its tag straight to Logs, adding nothing of its
 * own.
 */
package com.obreno.wawapak.game.lord.util;

import com.galvavio.game.util.Logs;

/**
 * 日志: the game's tagged log, as com.galvavio.game.util.Logs.
 */
public class LogUitl
{
	public static void d(String tag, String msg)
	{
		Logs.d(tag, msg);
	}

	public static void e(String tag, String msg)
	{
		Logs.e(tag, msg);
	}

	public static void i(String tag, String msg)
	{
		Logs.i(tag, msg);
	}
}
