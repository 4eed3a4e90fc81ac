package com.obreno.wawapak.party3;

import android.app.Activity;
import android.content.Context;

import com.obreno.wawapak.activity.BActivity;

/**
 * The project's side of an outside SDK: PinXuan (Baidu Frontia) SDK (platform "PinXuan").
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface PinXuanInterface {
	void initFrontiaApplication(Context context);
	void initSDK(Activity activity);
	void exitPinXuan(BActivity activity);
}
