package com.obreno.wawapak.party3;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The project's side of an outside SDK: AdMob ads SDK (platform "Admob").
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface IAdmobInterface {
	void createAdmob(Activity activity, LinearLayout layout);
	void creteaInterstitialAd(Activity activity);
	void showInterstitialAd(Activity activity);
	void onResume();
	void onPause();
	void onDestroy();
}
