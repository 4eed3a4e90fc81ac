package com.obreno.wawapak.party3;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * The project's side of an outside SDK: Hong Kong operator sign-in SDK (SIM type 1): authenticates the player and posts to the operator's web service.
 * Its helper is loaded by class name in GameActivity (com.obreno.wawapak.sdkHelp.HKSdkHelp).
 */
public interface HKSdkInterface {
	void getHKAuth(Activity activity, Handler handler);
	void executeAuthReq(String account, String password);
	void doHKAuth(String data);
	void doMessageObj(Activity activity, Message msg);
	String httpRequestPost(String url, String params);
}
