/*
 * Gets the device location by several routes and turns it into place names. location() connects a
 * Play services LocationClient; onConnected requests high-accuracy updates and geocodes the last
 * known fix, and the first update stops updates, disconnects and geocodes that fix with
 * GetAddressTask, whose four-part result goes to WaWaSystem.sendLocation. do_gps uses the platform
 * LocationManager and updateWithNewLocation, which geocodes on the device and also queries the
 * Google geocode web service on its own thread. do_wifi and the private do_gps overload get text
 * from AddressTask in the background and store it in WaWaSystem.systemLocation.
 */
package com.obreno.wawapak.sdkHelp;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.location.AddressTask;
import com.obreno.wawapak.location.GpsTask;
import com.obreno.wawapak.scene.WaWaSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WaWaLocationManger{

	
	/**
	 * Markers that split an address line: text before the province marker is the province, and
	 * text between the province and city markers is the city.
	 */
	private static final String STR_CITY = "市";
	private static final String STR_PROVINCE = "省";
	private static final String STR_COUNTRY = "中国";

	
	/**
	 * Returns at once; any result arrives later through the connection callbacks and the listener
	 * below.
	 */
	public static void location() 
	{
		LogWawa.i("chen WaWaLocationManger location");
		doGoogleServiceLocation();
	}
	
	/**
	 * Shared static state. The one listener instance is passed both to requestLocationUpdates and
	 * to removeLocationUpdates, so removal matches what was registered.
	 */
	private static LocationRequest mLocationRequest = LocationRequest
			.create();
	private static MyLocationListener mLocationListener = new MyLocationListener();
	private static LocationClient mLocationClient = null;

	private static void doGoogleServiceLocation() {
		// Updates are wanted every 5000 ms, but one may be accepted as often as every 1000 ms.
		mLocationRequest.setInterval(5000);
		mLocationRequest
				.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setFastestInterval(1000);

		// Each call disconnects any previous client, then creates a new client and replaces the
		// stored reference; the listener and getGeoDetail always use the latest one.
		if (mLocationClient != null) 
		{
			mLocationClient.disconnect();
		}
		mLocationClient = new LocationClient(WaWaSystem.getActivity(),
				new MyConnectionCallbacks(),
				new MyOnConnectionFailedListener());
		mLocationClient.connect();
	}

	/**
	 * Called only from onConnected, because requestLocationUpdates and getLastLocation need a
	 * connected client.
	 */
	private static void startPeriodicUpdates() {
		try {
			mLocationClient.requestLocationUpdates(mLocationRequest,
					mLocationListener);

			// getLastLocation may still be null this early; GetAddressTask then returns null and
			// nothing is sent here, and onLocationChanged looks up the first fix. Any exception here
			// is only printed.
			getGeoDetail();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The connect() call in doGoogleServiceLocation ends in one of these callbacks, and
	 * onConnected is what starts the updates.
	 */
	public static class MyConnectionCallbacks implements GooglePlayServicesClient.ConnectionCallbacks {
		@Override
		public void onConnected(Bundle connectionHint) {
			LogWawa.d("chen==============================google play services is connected");
			startPeriodicUpdates();
		}

		@Override
		public void onDisconnected() {
			LogWawa.d("chen==============================google play services is disconnected");
		}
	}

	/**
	 * A failed connection is only logged; nothing retries, so location() must be called again.
	 */
	public static class MyOnConnectionFailedListener implements
			GooglePlayServicesClient.OnConnectionFailedListener {

		@Override
		public void onConnectionFailed(ConnectionResult result) {
			LogWawa.d("chen==============================google play services onConnectionFailed");
		}

	}

	public static class MyLocationListener implements com.google.android.gms.location.LocationListener 
	{
		@Override
		public void onLocationChanged(Location location) 
		{
			LogWawa.d("chen==============================google play services onLocationChanged");
			// Updates are removed and the client disconnected after the first fix, so these periodic
			// updates act as a one-shot request. The received location is passed to the address lookup.
			if (mLocationClient.isConnected()) 
			{
				mLocationClient.removeLocationUpdates(mLocationListener);
				mLocationClient.disconnect();
				new GetAddressTask(WaWaSystem.getActivity()).execute(location);
			}
		}
	}
	

	/**
	 * On API 9 and up with no Geocoder backend it logs and stops. Below API 9 that check is
	 * skipped and the lookup goes ahead if Play services is available.
	 */
	private static void getGeoDetail() 
	{
		// Check if the system supports the Geocoder API
		// The API is supported if the OS Version is 9 or greater AND the
		// isPresent()
		// services method returns 'true'
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
				&& !Geocoder.isPresent()) 
		{
			LogWawa.d("chen==============================google play geocoder services is unavailable");
		} 
		else 
		{
			if (servicesConnected()) 
			{
				Location currentLocation = mLocationClient.getLastLocation();
				new GetAddressTask(WaWaSystem.getActivity()).execute(currentLocation);
			}
		}
	}

	/**
	 * Check if google play services are available
	 */
	private static boolean servicesConnected() 
	{
		// Check that Google Play services is available
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(WaWaSystem.getActivity());
		// If Google Play services is available
		if (ConnectionResult.SUCCESS == resultCode) 
		{
			LogWawa.d("chen==============================google play services available");
			return true;
		} 
		else 
		{
			LogWawa.d("chen==============================google play services is unavailable");
			return false;
		}
	}

	/**
	 * Returns the text before the first province marker, or "" if there is none. For "广东省深圳市南山区",
	 * the marker is at index 2, so the result is "广东".
	 */
	private static String getProvince(String addressLine) 
	{
		String result = "";
		int indexProvince = addressLine.indexOf(STR_PROVINCE); 
		if (indexProvince != -1) 
		{
			result = addressLine.substring(0, indexProvince);
		}

		return result;
	}

	/**
	 * The city marker must come after the province marker. For "广东省深圳市", the indexes are 2 and 5,
	 * so the result is substring(3, 5) = "深圳". A line with no province marker gives "".
	 */
	private static String getCity(String addressLine) 
	{
		String result = "";
		int indexProvince = addressLine.indexOf(STR_PROVINCE);
		int indexCity = addressLine.indexOf(STR_CITY);
		if (indexProvince != -1 && indexCity != -1 && indexCity > indexProvince) 
		{
			result = addressLine.substring(indexProvince + 1, indexCity);
		}
		return result;
	}

	/**
	 * Yields the list [province, city, country, countryCode], or null when the location is null,
	 * the geocoder throws, or no address is found. Null means nothing is sent.
	 */
	public static class GetAddressTask extends AsyncTask<Location, Void, List<String>> 
	{
		Context localContext;

		public GetAddressTask(Context context) 
		{
			super();
			localContext = context;
		}

		@Override
		protected List<String> doInBackground(Location... params) 
		{
			List<String> result = new ArrayList<String>();
			// Locale.CHINA asks the geocoder for Chinese-language results, which the marker
			// parsing in getProvince and getCity relies on.
			Geocoder geocoder = new Geocoder(localContext, Locale.CHINA);
			Location loc = params[0];
			if (loc == null) 
			{
				return null;
			}
			List<Address> addresses = null;
			try 
			{
				// At most one result is requested, so only the first address is used.
				addresses = geocoder.getFromLocation(loc.getLatitude(),
						loc.getLongitude(), 1);
			} 
			catch (IOException e1) 
			{
				LogWawa.e("chen=========================IO Exception getFromLocation");
				e1.printStackTrace();
				return null;
			} 
			catch (IllegalArgumentException e2) 
			{
				// Error message to post in the log
				LogWawa.e("chen=========================illegal argument exception");
				e2.printStackTrace();
				return null;
			}
			if (addresses != null && addresses.size() > 0) 
			{
				Address address = addresses.get(0);
				String province = "";
				String city = "";
				String country = address.getCountryName();
				String countryCode = address.getCountryCode();
				// getMaxAddressLineIndex() is the index of the last line, so it is inclusive
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) 
				{
					Log.i("chen",
							"========================address.getAddressLine:"
									+ address.getAddressLine(i));
					String addressLine = address.getAddressLine(i);
					// The first non-empty province and city found across the lines win; later
					// lines never overwrite them.
					if (province == null || province.length() == 0) 
					{
						province = getProvince(addressLine);
					}
					if (city == null || city.length() == 0) 
					{
						city = getCity(addressLine);
					}
				}

				// 特殊处理台湾、香港、澳门，使国家改为中国
				if ("香港".equals(country) || "澳门".equals(country)
						|| "台湾".equals(country)) 
				{
					// For these three regions the country name becomes the province, the country
					// becomes the China string, and the city is cleared.
					province = country;
					country = "中国";
					city = "";
				}

				// The order matters: onPostExecute reads the values back by index 0 to 3.
				result.add(province);
				result.add(city);
				result.add(country);
				result.add(countryCode);

			} 
			else 
			{
				LogWawa.i("chen========================no address found");
				return null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(final List<String> addrList) 
		{
			LogWawa.i("chen =========================onPostExecute address:"
					+ addrList);
			// The diagnostic display is posted 1000 ms later on the main handler and does not
			// depend on the send below.
			WaWaSystem.mainhandler.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					if (addrList != null) {
						showDialog(addrList.toString());
					}
				}
			}, 1000);

			// The size check guards the four index reads; a null list skips sendLocation.
			if (addrList != null && addrList.size() == 4) 
			{
				String strprovince = addrList.get(0);
				String strcity = addrList.get(1);
				String strcountry = addrList.get(2);
				String strcountryCode = addrList.get(3); // 国家代码
				WaWaSystem.sendLocation(strprovince, strcity, strcountry,
						strcountryCode);
			}
		}
	}

	/**
	 * Any exception from AddressTask leaves the location null, which becomes the fallback message.
	 * That message is still stored in WaWaSystem.systemLocation in onPostExecute.
	 */
	public static void do_wifi() 
	{

		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params)
			{
				String strLocation;

				com.obreno.wawapak.location.IAddressTask.MLocation location = null;
				try
				{
					location = new AddressTask(WaWaSystem.getActivity(), 2).doWifiPost();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
				if (location != null)
				{
					strLocation = location.toString();
					LogWawa.i("location=" + location.toString());
				}
				else
				{
					strLocation = "google wifi getlocation failed";
					LogWawa.i("google wifi getlocation failed");
				}
				return strLocation ;
			}

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result)
			{
				LogWawa.i("location=" + result);
				showDialog("google location:" + result);
				WaWaSystem.systemLocation = result;
				super.onPostExecute(result);
			}

		}.execute();
	}

	/**
	 * Picks the best enabled provider for coarse, low-power criteria. If there is none, it reports
	 * null, which shows the "no information" message, and returns without registering. Otherwise
	 * it reports the last known fix at once, which may be null, and then registers for updates.
	 */
	public static void do_gps() 
	{
		LocationManager mLocationManager;
		mLocationManager = (LocationManager) WaWaSystem.getActivity().getSystemService(Context.LOCATION_SERVICE);
		
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		
		String provider = mLocationManager.getBestProvider(criteria, true);
		if (provider == null) 
		{
			updateWithNewLocation(null);
			return;
		}
		
		Location location1 = mLocationManager.getLastKnownLocation(provider);
		updateWithNewLocation(location1);
		// A minimum time of 0 ms and a minimum distance of 1000 m mean an update comes only after
		// moving about a kilometre.
		mLocationManager.requestLocationUpdates(provider, 0, 1000,locationListener);
	}

	private static final LocationListener locationListener = new LocationListener() 
	{

		@Override
		public void onLocationChanged(Location location) {
			LogWawa.i("chen==========onLocationChanged");
			updateWithNewLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			LogWawa.i("chen==========onProviderDisabled");
			// A disabled provider is reported as a null location, which shows the "no information"
			// message.
			updateWithNewLocation(null);
		}

		@Override
		public void onProviderEnabled(String provider) {
			LogWawa.i("chen==========onProviderEnabled");

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			LogWawa.i("chen==========onStatusChanged");
		}

	};

	/**
	 * Called on the caller's thread for the geocoder step, which asks for up to five addresses;
	 * the web request runs on a new thread. A null location only shows the "no information"
	 * message.
	 */
	private static void updateWithNewLocation(Location location) 
	{

		if (location != null) 
		{

			final double lat = location.getLatitude();
			final double lng = location.getLongitude();

			String loc = "纬度:" + lat + "\n经度:" + lng;
			Geocoder gc = new Geocoder(WaWaSystem.getActivity(),Locale.CHINA);
			String add = "";
			List<Address> addresses = null;
			try 
			{
				addresses = gc.getFromLocation(lat, lng, 5);
				if (addresses != null) 
				{
					for (Address ad : addresses) 
					{
						String address = ad.getCountryName() + ","
								+ ad.getCountryCode();
						add += address;
					}
					add = loc + add;
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}

			new Thread() 
			{
				@Override
				public void run() 
				{
					// The language is the default locale's string, for example "zh_CN", followed
					// by the latitude and longitude separated by a comma.
					String url = "http://maps.googleapis.com/maps/api/geocode/json?&sensor=false&language="
							+ Locale.getDefault()
							+ "&latlng="
							+ lat
							+ "," + lng;

					LogWawa.i("chen==========location url:" + url);
					String strLocation = "纬度:" + lat + "\n经度:" + lng;
					HttpGet get = new HttpGet(url);
					try 
					{
						DefaultHttpClient client = new DefaultHttpClient();
						HttpResponse response = client.execute(get);
						// Only HTTP 200 is parsed. Any other status, or any exception, leaves
						// strLocation as the coordinates alone.
						if (response.getStatusLine().getStatusCode() == 200) 
						{
							String responseTxt = EntityUtils.toString(response.getEntity());
							LogWawa.i("chen=======responseTxt:"+ responseTxt);
							JSONObject obj = new JSONObject(responseTxt);
							JSONArray results = obj.getJSONArray("results");
							String status = obj.getString("status");
							LogWawa.i("chen=======status:"+ status);
							LogWawa.i("chen=======results:"+ ((results!=null)?results.length():"null"));
							if (results != null && results.length() != 0) 
							{
								strLocation += "\n";
								for (int i = 0; i < results.length(); i++) 
								{
									JSONObject jo = (JSONObject) results.get(i);
									String formatted_address = jo.getString("formatted_address");
									LogWawa.i("chen=======formatted_address:"+ formatted_address);
									// Addresses are joined with commas and no trailing comma: the
									// results A, B and C give "A,B,C".
									if (i != results.length() - 1)
									{
										strLocation += formatted_address + ",";
									}
									else
									{
										strLocation += formatted_address;
									}
								}
							}
						} 
						else 
						{
							LogWawa.i("chen==========location url request error");
						}
					} 
					catch (ClientProtocolException e) 
					{
						e.printStackTrace();
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					} 
					finally 
					{
						// A final copy is needed because strLocation is reassigned and the
						// Runnable can only capture a final variable. Since this is in finally,
						// the text is always posted after 3000 ms, even on failure.
						final String showTips = strLocation;
						LogWawa.i("chen==========mainhandler showDialog");
						WaWaSystem.mainhandler.postDelayed(new Runnable() 
						{
							@Override
							public void run() {
								showDialog(showTips);
							}
						}, 3000);
					}
				}
			} .start();
		} else {
			String strLocation = "无法获取地理信息";
			showDialog(strLocation);
		}
	}

	/**
	 * Sends the GPS coordinates to AddressTask.doGpsPost in the background. Like do_wifi, it
	 * stores the result text, or the error text, in WaWaSystem.systemLocation.
	 */
	private static void do_gps(GpsTask.GpsData gpsdata) 
	{
		final GpsTask.GpsData gpsdata1 = gpsdata;
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params) 
			{
				String strLocation;
				com.obreno.wawapak.location.IAddressTask.MLocation location = null;
				try {
					location = new AddressTask(WaWaSystem.getActivity(), 0).doGpsPost(
							gpsdata1.getLatitude(), gpsdata1.getLongitude());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (location == null) 
				{
					LogWawa.i("gps getLocation error");
					strLocation = "google gps getLocation error" ;
					return strLocation ;
				}
				
				return location.toString() ;
			}

			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) 
			{
				LogWawa.i("location=" + result);
				WaWaSystem.systemLocation = result;
				showDialog("google location:" + result);
				super.onPostExecute(result);
			}

		}.execute();
	}

	/**
	 * Only logs the text. Callers post to it through the main handler or call it from
	 * onPostExecute, so it runs on the main thread.
	 */
	public static void showDialog(final String tips) {
		LogWawa.i("chen location info:"+tips);

	}
}
