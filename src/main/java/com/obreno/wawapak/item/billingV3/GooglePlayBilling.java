package com.obreno.wawapak.item.billingV3;

import android.app.Activity;
import android.content.Intent;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

/**
 * Google Play billing as the hall, shop and charge screens use it. googleBillingCharge connects to
 * the store (IabHelper) and reports purchases left from before; buy starts the purchase of the
 * product that ChargeManager.googleCharge chose (produceId) for the order the server gave (orderId);
 * a paid purchase goes to the game server with its signed data (AllMessage.sendRequestAfterCharge),
 * which checks it and credits the player. Here the store is IabHelper's stand-in, which answers
 * unpaid.
 */
public class GooglePlayBilling {

	/** Request code of the purchase flow; activityResult hands results back to the helper. */
	static final int RC_REQUEST = 10001;
	/** Charge type of Google Play in the charge messages. */
	private static final int CHARGE_TYPE_GOOGLE = ChargeMenu.FLAG_GoogleV3;
	/** The "type" a successful third-party charge is reported with (ChargeTask: 29 success). */
	private static final int AFTER_CHARGE_SUCCESS = 29;

	public static String produceId = "";
	public static String orderId = "";
	/** Products of the charge menu whose purchases may still wait to be reported. */
	public static List<String> myLastOrderInfos = new ArrayList<String>();

	private static GooglePlayBilling instance;
	private static IabHelper mHelper;
	private ChargeMenu mMenu;

	public static GooglePlayBilling getInstance() {
		if (instance == null) {
			instance = new GooglePlayBilling();
		}
		return instance;
	}

	/** Connects to the store once; IabHelper.mSubscriptionsSupported is set when it is ready. */
	public void googleBillingCharge(Activity activity) {
		if (mHelper != null) {
			return;
		}
		mHelper = new IabHelper(activity);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabHelper.IabResult result) {
				LogWawa.i("google billing setup: " + result);
				if (result.isFailure() || mHelper == null) {
					mHelper = null;
					return;
				}
				for (IabHelper.Purchase p : mHelper.queryPurchases(myLastOrderInfos)) {
					reportPurchase(p, null);
				}
			}
		});
	}

	public void buy(Activity activity, ChargeMenu menu) {
		if (mHelper == null || !IabHelper.mSubscriptionsSupported) {
			GameHelp.basicDialog(activity, GameHelp.getString(R.string.txt_prompt_dialog_fail_to_init));
			return;
		}
		mMenu = menu;
		LogWawa.i("google billing buy " + produceId + " order " + orderId);
		mHelper.launchPurchaseFlow(activity, produceId, RC_REQUEST, mPurchaseFinishedListener, orderId);
	}

	public void activityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper != null) {
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public void billingDestory() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabHelper.IabResult result, IabHelper.Purchase purchase) {
			LogWawa.i("google billing purchase finished: " + result);
			WaWaSystem.ignoreWait();
			if (result.isFailure() || purchase == null) {
				GameHelp.basicDialog(WaWaSystem.getActivity(), GameHelp.getString(R.string.charge_fail));
				return;
			}
			reportPurchase(purchase, mMenu);
		}
	};

	/**
	 * Sends the purchase's data and signature to the server, which checks them before it credits
	 * anything, then consumes it so that the product can be bought again.
	 */
	private void reportPurchase(IabHelper.Purchase purchase, ChargeMenu menu) {
		int moneyType = 2;
		int money = ChargeCenterActivity.money;
		int moneyFen = money * 100;
		if (menu != null) {
			// spid, spServiceId, moneyYuan, region, moneyFen
			String[] info = Party3Util.getInfoToCharge(menu);
			moneyType = Integer.parseInt(info[3]);
			money = Integer.parseInt(info[2]);
			moneyFen = Integer.parseInt(info[4]);
		}
		AllMessage.sendRequestAfterCharge(money,
				ChargeCenterActivity.sp, ChargeCenterActivity.spServiceId,
				moneyType, AFTER_CHARGE_SUCCESS,
				purchase.getOriginalJson(), purchase.getSignature(),
				CHARGE_TYPE_GOOGLE, "3", null, moneyFen);
		mHelper.consume(purchase);
	}
}
