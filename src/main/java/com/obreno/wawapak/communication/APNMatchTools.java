package com.obreno.wawapak.communication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.obreno.hk.util.APNTools;
import com.obreno.wawapak.scene.WaWaSystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 网络接入点及运营商: the kind of connection (wifi, cmwap, cmnet), the SIM's operator from its
 * IMSI (MNC 00/02/07 China Mobile, 01/06 China Unicom, 03/05/11 China Telecom) and the
 * device's addresses.
 */
public class APNMatchTools
{
	public static final String CMWAP = APNTools.CMWAP;
	public static final String CMNET = APNTools.CMNET;

	private static Context context()
	{
		return WaWaSystem.getActivity();
	}

	private static TelephonyManager telephony()
	{
		Context c = context();
		return c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** "wifi", "cmwap", "cmnet" or "" when not connected. */
	public static String checkNetState()
	{
		Context c = context();
		return c == null ? "" : APNTools.checkNetState(c);
	}

	public static boolean isNetworkCMWAPAvailable(String apn)
	{
		Context c = context();
		return c != null && APNTools.isNetworkCMWAPAvailable(c, apn);
	}

	public static boolean isMobileConnected()
	{
		Context c = context();
		if (c == null)
		{
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** The connection's name: "wifi", the mobile APN, or "" when not connected. */
	public static String getNetworkName()
	{
		Context c = context();
		if (c == null)
		{
			return "";
		}
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
		{
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
		{
			return "wifi";
		}
		String apn = info.getExtraInfo();
		return apn == null ? info.getTypeName().toLowerCase() : apn.toLowerCase();
	}

	/** China Telecom's APN: "ctwap" or "ctnet". */
	public static String getCTApnType(Context c)
	{
		String name = getNetworkName();
		return name.contains("wap") ? "ctwap" : "ctnet";
	}

	/** The IMSI of the SIM, "" without one. */
	private static String getIMSIFull()
	{
		TelephonyManager tm = telephony();
		String imsi = null;
		try
		{
			imsi = tm == null ? null : tm.getSubscriberId();
		} catch (SecurityException e)
		{
		}
		return imsi == null ? "" : imsi;
	}

	/** The operator code (MNC, 2 digits) of the SIM, "" without one. */
	public static String getIMSI()
	{
		String imsi = getIMSIFull();
		return imsi.length() >= 5 ? imsi.substring(3, 5) : "";
	}

	/** The MNC as a number string, "0" without a SIM. */
	public static String gIMSI()
	{
		String mnc = getIMSI();
		return mnc.length() == 0 ? "0" : mnc;
	}

	public static boolean isYDOperator()
	{
		String mnc = getIMSI();
		return mnc.equals("00") || mnc.equals("02") || mnc.equals("07");
	}

	public static boolean isLTOperator()
	{
		String mnc = getIMSI();
		return mnc.equals("01") || mnc.equals("06");
	}

	public static boolean isDXOperator()
	{
		String mnc = getIMSI();
		return mnc.equals("03") || mnc.equals("05") || mnc.equals("11");
	}

	/** TelephonyManager's SIM state (5 = ready), 0 when unknown. */
	public static int getSimCard()
	{
		TelephonyManager tm = telephony();
		return tm == null ? 0 : tm.getSimState();
	}

	public static String getIMEI()
	{
		TelephonyManager tm = telephony();
		String imei = null;
		try
		{
			imei = tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e)
		{
		}
		return imei == null ? "" : imei;
	}

	/** The first IPv4 address that is not the loopback, "" when none. */
	public static String getIpAddress()
	{
		try
		{
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
					&& en.hasMoreElements();)
			{
				for (Enumeration<InetAddress> ad = en.nextElement().getInetAddresses(); ad.hasMoreElements();)
				{
					InetAddress a = ad.nextElement();
					if (!a.isLoopbackAddress() && a instanceof Inet4Address)
					{
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e)
		{
		}
		return "";
	}

	/** The wifi MAC address, "" when it is not known. */
	public static String getMacAddress2()
	{
		Context c = context();
		if (c == null)
		{
			return "";
		}
		WifiManager wm = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/** The text of an asset file, "" when it can not be read. */
	public static String getFromAssets(String fileName)
	{
		Context c = context();
		if (c == null)
		{
			return "";
		}
		InputStream in = null;
		try
		{
			in = c.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;)
			{
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e)
		{
			return "";
		} finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} catch (IOException e)
				{
				}
			}
		}
	}
}
