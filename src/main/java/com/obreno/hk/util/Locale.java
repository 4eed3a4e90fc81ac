/*
 * Looks up string resource r, returning a fixed fallback string when context is null.
 */
package com.obreno.hk.util;

import android.content.Context;

public class Locale {

	public static String get(Context context, int r) {
		if(context==null){
			return "错误一个！";
		}
		return context.getResources().getString(r);
	}
}
