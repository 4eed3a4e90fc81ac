/*
 * Turns on location when the string resource Location is "true", creating the helper by reflection
 * and initialising it with the given activity. The created instance is kept in the static Location
 * field, and that field is returned whether or not creation succeeds.
 */
package com.obreno.wawapak.BDLocation;

import android.app.Activity;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.WaWaSystem;

import tw.com.dravonex.R;

public class LocationSDK3Util {
	public final static String AMAP = "GAODE";
	public final static String BDMAP="BAIDU";
	public static Object Location=null;
	public static int BDLocation=1;
	public static int AMAPLocation=2;
	
	 public static void LocAppSDK(Activity mActivity)
	    {
		 // The flag is read through WaWaSystem's activity, not the mActivity argument.
		 boolean isLocation= WaWaSystem.getActivity().getString(R.string.Location).equals("true");	  
	        if(isLocation)
	        {
	        	BDLocationHelp bdLocationHelp = (BDLocationHelp)LocationSDKHelp(LocationSDK3Util.BDLocation);
	        	bdLocationHelp.initLoc(mActivity);
	        }
	    }
	 /**
	  * Only type 1 is handled: it instantiates the named class, stores the instance in Location
	  * and returns it. Reflection failures are printed and fall through, like unknown types, to
	  * return whatever Location already holds, which is null unless an earlier call succeeded.
	  */
	 public static Object LocationSDKHelp(int TYPE_SDK)
	    {
	        switch (TYPE_SDK)
	        {
	            case 1:
	            	try {
	            		Location = Class.forName("com.obreno.wawapak.sdkHelp.BDLocationManager").newInstance();
						
	            		LogWawa.i("LocSDK="+Location);
	            		return Location;
	            	} catch (InstantiationException e) {
	            		e.printStackTrace();
	            	} catch (IllegalAccessException e) {
	            		e.printStackTrace();
	            	} catch (ClassNotFoundException e) {
	            		e.printStackTrace();
	            	}
	            	break;
	           
	            default:
	                break;
	        }
	        LogWawa.i("LocSDK="+Location);
	        return Location;
	    }
	 
}
