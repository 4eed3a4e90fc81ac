/*
 * Builds an MLocation from a latitude and longitude, adding the first address Geocoder finds. The
 * network query reads the last network position and passes it through the same GPS lookup, so both
 * give results of the same shape.
 */
package com.obreno.wawapak.location;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * 地址查询: the address of a GPS position through the device's Geocoder, and the network's last
 * known position for the wifi query (null when the device has none).
 */
public class AddressTask extends IAddressTask
{
	private final Activity context;
	private final int postType;

	public AddressTask(Activity context, int postType)
	{
		this.context = context;
		this.postType = postType;
	}

	@Override
	public MLocation doGpsPost(double latitude, double longitude) throws Exception
	{
		MLocation l = new MLocation();
		l.Latitude = latitude;
		l.Longitude = longitude;
		// Without a Geocoder the coordinates are still returned, and Address keeps MLocation's
		// default empty string.
		if (Geocoder.isPresent())
		{
			// Asks for at most one result; a lookup failure is thrown to the caller.
			List<Address> list = new Geocoder(context).getFromLocation(latitude, longitude, 1);
			if (list != null && !list.isEmpty())
			{
				Address a = list.get(0);
				StringBuilder sb = new StringBuilder();
				// Uses <= because getMaxAddressLineIndex is the last index; -1 skips the loop, and
				// the lines are joined with no separator.
				for (int i = 0; i <= a.getMaxAddressLineIndex(); i++)
				{
					sb.append(a.getAddressLine(i));
				}
				l.Address = sb.toString();
			}
		}
		return l;
	}

	@Override
	public MLocation doWifiPost() throws Exception
	{
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A missing LocationManager is treated the same as having no last position.
		Location last = lm == null ? null : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (last == null)
		{
			return null;
		}
		return doGpsPost(last.getLatitude(), last.getLongitude());
	}
}
