package com.obreno.wawapak.location;

/**
 * 地址查询: turns a position into a location with its address.
 */
public abstract class IAddressTask
{
	/** GPS position */
	public static final int DO_GPS = 0;
	/** the network's (wifi, cell) position */
	public static final int DO_WIFI = 2;

	public abstract MLocation doGpsPost(double latitude, double longitude) throws Exception;

	public abstract MLocation doWifiPost() throws Exception;

	/** 位置 */
	public static class MLocation
	{
		public double Latitude;
		public double Longitude;
		public String Address = "";

		@Override
		public String toString()
		{
			return Latitude + "," + Longitude + (Address.length() > 0 ? " " + Address : "");
		}
	}
}
