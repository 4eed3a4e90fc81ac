package com.obreno.wawapak.party3;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import com.obreno.wawapak.activity.BActivity;

/**
 * The project's side of an outside SDK: Umeng analytics SDK (switch umengSwitc).
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface UmengInterface {
	void onUmengInit(Activity activity);
	void onUmengResume(BActivity activity);
	void onUmengPause(BActivity activity);
	void onUmengEvent(Context context, String eventId);
	void onUmengEvent(Context context, String eventId, HashMap<String, String> map);
	void onExitUmeng(BActivity activity);
}
