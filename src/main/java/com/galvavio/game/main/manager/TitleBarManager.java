/*
 * Manages the top status bar that shows time, battery and network signal. The constructor makes
 * the battery and network children; showTime makes the time child, which the bar's addChilds
 * dereferences, so showTime has to run first. registerBatteryAndNetWorkReceiver hooks battery and
 * Wi-Fi signal broadcasts plus a phone signal-strength listener, and the static flags record what
 * is registered. removeTitleBarChilds, also reached from onDestory, undoes the registrations and
 * takes the bar off the screen.
 */
package com.galvavio.game.main.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.main.child.BatteryChild;
import com.galvavio.game.main.child.PhoneNetWorkStateChild;
import com.galvavio.game.main.child.TimeChild;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.WaWaSystem;

/**
 * 标题栏管理类
 * 
 **/
public class TitleBarManager extends AbstractManager {

	public TitleBarManager(BasePokerActivity activity) {
		super(activity);
		initialize();
	}
	/**手机状态改变监听*/
	private PhoneNetWorkStateChild.MyPhoneStateListener phoneStateListener;
	/**
	 * True while the matching receiver is registered; being static, the flags are shared across
	 * instances and reset by initialize without unregistering anything.
	 */
	public static boolean mBatterChange = false;
	public static boolean mWifiChange = false;
	/** 电池表 */
	private BatteryChild batteryChild;
	/** 网络表 */
	private PhoneNetWorkStateChild netWorkStateChild;
	/**
	 * Static, so shared by every instance; removeTitleBarChilds unregisters them and then sets
	 * them to null.
	 */
	public static PhoneNetWorkStateChild.WiFiNetWorkChangeReceiver wiFiNetWorkChangeReceiver = null;
	public static BatteryChild.BatterChangerReceiver batterChangerReceiver = null;
	/** 顶部装饰条（时间和网络电池表的容器） */
	private ChildBox titleBarChild;
	// 标题栏背景
	private ChildObject titleBarBg;
	
	@Override
	public void initialize() {
		mBatterChange = false;
		mWifiChange = false;
		netWorkStateChild = new PhoneNetWorkStateChild(mContext);
		batteryChild = new BatteryChild(mContext);
	}

	@Override
	public void clearOldGame() {
		
	}

	/**
	 * Unregisters each non-null receiver, stops the phone listener and removes both bar parts,
	 * then nulls the fields so the next add rebuilds the bar and the next register makes new
	 * receivers.
	 */
	public void removeTitleBarChilds() {
		if (batterChangerReceiver != null) {
			mActivity.unregisterReceiver(batterChangerReceiver);
			mBatterChange = false;
		}
		if (wiFiNetWorkChangeReceiver != null) {
			mActivity.unregisterReceiver(wiFiNetWorkChangeReceiver);
			mWifiChange = false;
		}
		
		TelephonyManager mTelephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		// LISTEN_NONE stops all callbacks to this listener.
		mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		if (titleBarChild != null) {
			removeOneChild(titleBarChild);
		}
		if (titleBarBg != null) {
			removeOneChild(titleBarBg);
		}
		batterChangerReceiver = null;
		wiFiNetWorkChangeReceiver = null;
		
		titleBarBg = null;
		titleBarChild = null;
	}
	
	public void addTitleBarChilds() {

		// Calling again while the bar exists adds nothing until removeTitleBarChilds clears it.
		if (titleBarChild == null) {

			// 放置时间、电池装饰条
			titleBarChild = new ChildBox(mContext) {

				@Override
				public void addChilds() {

					// Offsets are in 800x480 base units times the scale factors; with scale 1 and
					// a time width of 60, the battery sits at x = 60 + 20 = 80, and with a battery
					// width of 40 the network sits at 80 + 40 + 15 = 135.
					timeChild.setPosition(12 * BaseGameActivity.getScaleXBase800(), 1 * BaseGameActivity.getScaleYBase480());
					batteryChild.setPosition(timeChild.getWidth() + 20 * BaseGameActivity.getScaleXBase800(), -1 * BaseGameActivity.getScaleYBase480());
					netWorkStateChild.setPosition(batteryChild.getPosition().x + batteryChild.getWidth() + 15 * BaseGameActivity.getScaleXBase800(), -4 * BaseGameActivity.getScaleYBase480());
					
					addOneChild(timeChild);
					addOneChild(batteryChild);
					addOneChild(netWorkStateChild);
				}
			};

			titleBarChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			titleBarChild.setPosition(5 * BaseGameActivity.getScaleXBase800(), 5 * BaseGameActivity.getScaleYBase480());

			if (titleBarBg == null) {
				titleBarBg = new ChildObject(mActivity);

				// Play type 4 picks the plain image overseas and the blue one otherwise; every
				// other play type uses the plain image.
				if (WaWaSystem.gameRoomInfo.getPlayType() == 4) {
					if (WaWaSystem.isOverSea()) {
						titleBarBg.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_bg_time_battery));
					} else {
						titleBarBg.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_bg_time_battery_blue));
					}
				} else {
					titleBarBg.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_bg_time_battery));
				}

				// The scale type is NO_CHANGE while the position is set, then DEPPENDING_BOTH for
				// the 1.2 by 1.1 scale.
				titleBarBg.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
				titleBarBg.setPosition(14 * BaseGameActivity.getScaleXBase800(), -3 * BaseGameActivity.getScaleYBase480());
				titleBarBg.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_BOTH);
				titleBarBg.scale(1.2f, 1.1f);
			}

			// 放置时间、电池装饰条背景
			addOneChild(titleBarBg);
			addOneChild(titleBarChild);
		}
	}

	/** 时间图片 */
	TimeChild timeChild;
	/**
	 * The first call creates the time child; later calls update it and call notifyChange so it
	 * redraws.
	 */
	public void showTime(int hour, int minute){
		if(timeChild == null){
			timeChild = new TimeChild(mContext);
			timeChild.setTime(hour, minute);
		}else{
			timeChild.setTime(hour, minute);
			timeChild.notifyChange();
		}
	}
	/**
	 * A receiver is created only while its flag is false, so a registered one is not replaced. If
	 * registering throws, the receiver is unregistered and registered once more, and a second
	 * failure propagates.
	 */
	public void registerBatteryAndNetWorkReceiver(){
		if (!mBatterChange)
			batterChangerReceiver = batteryChild.new BatterChangerReceiver();
		if (!mWifiChange)
			wiFiNetWorkChangeReceiver = netWorkStateChild.new WiFiNetWorkChangeReceiver();
		if (!mBatterChange) {
			try {
				mActivity.registerReceiver(batterChangerReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				mBatterChange = true;
			} catch (Exception e) {
				LogWawa.i("battery notRegister");
				if (batterChangerReceiver != null)
					mActivity.unregisterReceiver(batterChangerReceiver);
				mActivity.registerReceiver(batterChangerReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				mBatterChange = true;
			}
		}
		
		if (!mWifiChange) {
			try {
				mActivity.registerReceiver(wiFiNetWorkChangeReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));

				mWifiChange = true;
			} catch (Exception e) {
				if (wiFiNetWorkChangeReceiver != null)
					mActivity.unregisterReceiver(wiFiNetWorkChangeReceiver);
				mActivity.registerReceiver(wiFiNetWorkChangeReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
				mWifiChange = true;
			}
		}
		
		// Any earlier phone listener is stopped before a new one listens for signal strengths, so
		// this manager keeps at most one registered.
		TelephonyManager mTelephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		if (phoneStateListener != null)
			mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		phoneStateListener = netWorkStateChild.new MyPhoneStateListener();
		mTelephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

	}
	
	/**
	 * Runs the base teardown first, then unregisters the receivers and removes the bar.
	 */
	@Override
	public void onDestory() {
		super.onDestory();
		removeTitleBarChilds();
	}
	
}
