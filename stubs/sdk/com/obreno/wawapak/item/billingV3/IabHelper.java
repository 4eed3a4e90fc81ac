package com.obreno.wawapak.item.billingV3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play's in-app billing service, which IabHelper reaches by binding to the Play
 * store app (not on this machine). Setup succeeds, and the store answers every purchase UNPAID: the
 * purchase flow ends cancelled and the store owns nothing. Only a test's own call to
 * {@link #payNextPurchaseForTest()} makes the next purchase end paid; that purchase carries no
 * signature, so no server check passes it.
 */
public class IabHelper {

	/** Set once setup has finished; the charge code starts a purchase only while it is set. */
	public static boolean mSubscriptionsSupported = false;

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

	/** The stand-in store's purchases not yet consumed, by product id. */
	private static final Map<String, Purchase> sOwned = new HashMap<String, Purchase>();
	private static boolean sPayNext = false;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mSetupDone = false;
	private boolean mDisposed = false;
	private int mRequestCode;
	private String mPurchasingSku;
	private String mPayload;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Test hook: the next purchase ends paid (unsigned). Nothing in the program calls it. */
	public static void payNextPurchaseForTest() {
		sPayNext = true;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mDisposed) {
					return;
				}
				mSetupDone = true;
				mSubscriptionsSupported = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	/**
	 * Starts the purchase of sku. The stand-in store has no purchase screen: its answer comes back
	 * through handleActivityResult, as the screen's result would.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (!mSetupDone || mDisposed) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
					"Billing not set up."), null);
			return;
		}
		mRequestCode = requestCode;
		mPurchasingSku = sku;
		mPayload = extraData;
		mPurchaseListener = listener;
		final Intent answer = new Intent();
		final int resultCode;
		if (sPayNext) {
			sPayNext = false;
			answer.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
			answer.putExtra(RESPONSE_INAPP_PURCHASE_DATA, purchaseJson(sku, extraData));
			answer.putExtra(RESPONSE_INAPP_SIGNATURE, "");
			resultCode = Activity.RESULT_OK;
		} else {
			answer.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
			resultCode = Activity.RESULT_CANCELED;
		}
		mHandler.post(new Runnable() {
			public void run() {
				handleActivityResult(mRequestCode, resultCode, answer);
			}
		});
	}

	/** Returns false when the result is not the purchase's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		int response = data == null ? BILLING_RESPONSE_RESULT_ERROR
				: data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK
					? BILLING_RESPONSE_RESULT_USER_CANCELED : response, "Purchase not paid."), null);
			return true;
		}
		try {
			Purchase p = new Purchase(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA),
					data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
			if (!mPurchasingSku.equals(p.getSku()) || (mPayload != null && !mPayload.equals(p.getDeveloperPayload()))) {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
						"Purchase does not match the order."), null);
				return true;
			}
			sOwned.put(p.getSku(), p);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), p);
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
					"Bad purchase data."), null);
		}
		return true;
	}

	/** Purchases of the given products that the store holds and that were not consumed yet. */
	public List<Purchase> queryPurchases(List<String> skus) {
		List<Purchase> result = new ArrayList<Purchase>();
		for (String sku : skus) {
			Purchase p = sOwned.get(sku);
			if (p != null) {
				result.add(p);
			}
		}
		return result;
	}

	public void consume(Purchase purchase) {
		sOwned.remove(purchase.getSku());
	}

	public void dispose() {
		mDisposed = true;
		mSetupDone = false;
		mPurchaseListener = null;
		mSubscriptionsSupported = false;
	}

	private String purchaseJson(String sku, String payload) {
		try {
			JSONObject o = new JSONObject();
			o.put("orderId", "standin." + System.currentTimeMillis());
			o.put("packageName", mContext.getPackageName());
			o.put("productId", sku);
			o.put("purchaseTime", System.currentTimeMillis());
			o.put("purchaseState", 0);
			o.put("developerPayload", payload == null ? "" : payload);
			o.put("purchaseToken", "standin-token." + sku);
			return o.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The store's answer: a response code and a message. */
	public static class IabResult {
		private final int mResponse;
		private final String mMessage;

		public IabResult(int response, String message) {
			mResponse = response;
			mMessage = message;
		}

		public int getResponse() {
			return mResponse;
		}

		public String getMessage() {
			return mMessage;
		}

		public boolean isSuccess() {
			return mResponse == BILLING_RESPONSE_RESULT_OK;
		}

		public boolean isFailure() {
			return !isSuccess();
		}

		@Override
		public String toString() {
			return "IabResult: " + mMessage + " (response " + mResponse + ")";
		}
	}

	/** A purchase as the store reports it: its JSON data and the store's signature of it. */
	public static class Purchase {
		private final String mOriginalJson;
		private final String mSignature;
		private final String mOrderId;
		private final String mSku;
		private final String mDeveloperPayload;
		private final String mToken;

		public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
			mOriginalJson = jsonPurchaseInfo;
			mSignature = signature;
			JSONObject o = new JSONObject(jsonPurchaseInfo);
			mOrderId = o.optString("orderId");
			mSku = o.optString("productId");
			mDeveloperPayload = o.optString("developerPayload");
			mToken = o.optString("purchaseToken");
		}

		public String getOrderId() {
			return mOrderId;
		}

		public String getSku() {
			return mSku;
		}

		public String getDeveloperPayload() {
			return mDeveloperPayload;
		}

		public String getToken() {
			return mToken;
		}

		public String getOriginalJson() {
			return mOriginalJson;
		}

		public String getSignature() {
			return mSignature;
		}
	}
}
