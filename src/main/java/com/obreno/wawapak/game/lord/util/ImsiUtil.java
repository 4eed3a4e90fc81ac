package com.obreno.wawapak.game.lord.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.obreno.wawapak.scene.WaWaSystem;

import tw.com.dravonex.R;

/**
 * SIM卡类型及运营商代码: the kind of SIM (0 mainland China, 1 Hong Kong, 2 elsewhere; always 0 in
 * a build that is not overseas) and the operator code (OP, the SIM's MCC+MNC) sent at register
 * and logon. The OP is kept with the IMSI it was read from.
 */
public class ImsiUtil
{
	public static String gobal_imsi;
	private static final String PREFS = "imsi_op";

	private static TelephonyManager telephony(Context context)
	{
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String simOperator(Context context)
	{
		TelephonyManager tm = telephony(context);
		String op = tm == null ? null : tm.getSimOperator();
		return op == null ? "" : op;
	}

	private static String imsi(Context context)
	{
		if (gobal_imsi != null)
		{
			return gobal_imsi;
		}
		try
		{
			TelephonyManager tm = telephony(context);
			String s = tm == null ? null : tm.getSubscriberId();
			return s == null ? "" : s;
		} catch (SecurityException e)
		{
			return "";
		}
	}

	public static int getImsiType(Context context)
	{
		if (context == null || !"true".equals(context.getString(R.string.isoverseas)))
		{
			return 0;
		}
		String op = simOperator(context);
		if (op.startsWith("460"))
		{
			return 0;
		}
		if (op.startsWith("454") || op.startsWith("455"))
		{
			return 1;
		}
		return 2;
	}

	/** The OP kept for the present SIM, "0" when none. */
	public static String getLocalOP(Context context)
	{
		return String.valueOf(context.getSharedPreferences(PREFS, 0).getInt("op", 0));
	}

	/** True when an OP was kept for the present SIM. */
	public static boolean isChangeOp(Context context)
	{
		SharedPreferences p = context.getSharedPreferences(PREFS, 0);
		return p.contains("op") && p.getString("imsi", "").equals(imsi(context));
	}

	/** Reads the OP of the present SIM (0 without one), keeps it and gives it to the system. */
	public static void getOP(Context context)
	{
		int op = 0;
		String code = simOperator(context);
		if (code.matches("[0-9]{5,6}"))
		{
			op = Integer.parseInt(code);
		}
		context.getSharedPreferences(PREFS, 0).edit().putInt("op", op).putString("imsi", imsi(context)).commit();
		WaWaSystem.setOP(op);
	}
}
