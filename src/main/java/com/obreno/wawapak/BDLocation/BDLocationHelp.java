/*
 * Contract for a location helper: initialise with a context, open, close.
 */
package com.obreno.wawapak.BDLocation;

import android.content.Context;

public interface BDLocationHelp {
	public  void initLoc(Context context);
	public  void OpenBDLocation(Context context);
	public  void CloseBDLocation();
}
