/*
 * Stores a latitude and longitude pair in GpsData; both values are fixed at construction and only
 * read afterwards.
 */
package com.obreno.wawapak.location;

/**
 * GPS定位
 */
public class GpsTask
{
	/** GPS位置 */
	public static class GpsData
	{
		private final double latitude;
		private final double longitude;

		public GpsData(double latitude, double longitude)
		{
			this.latitude = latitude;
			this.longitude = longitude;
		}

		public double getLatitude()
		{
			return latitude;
		}

		public double getLongitude()
		{
			return longitude;
		}
	}
}
