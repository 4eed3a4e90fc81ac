/*
 * A loading dialog that shows a cycling progress bar and a blinking hint text while other work
 * runs. show() sets the shared run flag and starts three background loops: one steps mProcess, one
 * swaps mShowTips between a fully white hint and a version whose trailing part is transparent, and
 * one posts refresh() to the main handler so the views are updated on the UI thread. Dismissing
 * the dialog clears run, which ends all three loops. The back key is swallowed shortly after a
 * login or register starts, or shortly after a dialog was shown.
 */
package com.obreno.wawapak.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.SystemManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Locale;

import tw.com.dravonex.R;

/**
 * The views are only assigned in onCreate, so refresh() relies on the dialog having been created.
 */
public class WaitDialog extends Dialog {
	TextView mTextView;
	ProgressBar mProgressBar;
	SpannableStringBuilder mShowTips;
	SpannableStringBuilder mTips;
	SpannableStringBuilder mTipsTwinkle;
	boolean run = true;

	public WaitDialog(Context context, String waitString1, String waitString2) {
		super(context);
		setWaitString(waitString1, waitString2);
	}
	
	protected boolean setting_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutInflater.from(mContext).inflate(R.layout.loading,
				null));
		mProgressBar = (ProgressBar) findViewById(R.id.wait_dialog_progress);
		mTextView = (TextView) findViewById(R.id.tv_wait_dialog_hint);
		// 窗口背景设为透明
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// 停止刷新线程
				run = false;
			}
		});
		this.setCanceledOnTouchOutside(false);// 点击Dialog其他地方不会dismiss
	}

	/**
	 * Builds two versions of the hint: mTips is all white, and mTipsTwinkle has the second part
	 * transparent so it appears to blink. Cases: both null gives only the ID_SystemManager_0 text,
	 * only waitString2 gives that string alone, only waitString1 gives waitString1 followed by the
	 * ID_SystemManager_0 text, and both give waitString1 followed by waitString2. Fresh builders
	 * are made on each call, and the blink loop picks them up on its next pass.
	 */
	public void setWaitString(String waitString1, String waitString2) {
		mTips = new SpannableStringBuilder();
		mTipsTwinkle = new SpannableStringBuilder();
		if (waitString1 == null && waitString2 == null) {
			SpannableString temp1 = new SpannableString(Locale.get(
					WaWaSystem.getActivity(), R.string.ID_SystemManager_0));
			SpannableString temp2 = new SpannableString(Locale.get(
					WaWaSystem.getActivity(), R.string.ID_SystemManager_0));
			temp1.setSpan(
					new ForegroundColorSpan(Color.WHITE),
					0,
					Locale.get(WaWaSystem.getActivity(),
							R.string.ID_SystemManager_0).length(), 0);
			mTips.append(temp1);
			temp2.setSpan(
					new ForegroundColorSpan(Color.TRANSPARENT),
					0,
					Locale.get(WaWaSystem.getActivity(),
							R.string.ID_SystemManager_0).length(), 0);
			mTipsTwinkle.append(temp2);
		} else if (waitString1 == null && waitString2 != null) {
			SpannableString temp = new SpannableString(waitString2);
			temp.setSpan(
					new ForegroundColorSpan(Color.WHITE),
					0,
					waitString2.length(), 0);
			mTips.append(temp);
			temp.setSpan(
					new ForegroundColorSpan(Color.TRANSPARENT),
					0,
					waitString2.length(), 0);
			mTipsTwinkle.append(temp);
		} else if (waitString1 != null && waitString2 == null) {
			SpannableString waitSpannableStringString1 = new SpannableString(
					waitString1);
			SpannableString waitSpannableStringString2 = new SpannableString(
					Locale.get(WaWaSystem.getActivity(),
							R.string.ID_SystemManager_0));
			waitSpannableStringString1.setSpan(
					new ForegroundColorSpan(Color.WHITE), 0,
					waitString1.length(), 0);
			waitSpannableStringString2.setSpan(
					new ForegroundColorSpan(Color.WHITE),
					0,
					Locale.get(WaWaSystem.getActivity(),
							R.string.ID_SystemManager_0).length(), 0);
			mTips.append(waitSpannableStringString1).append(
					waitSpannableStringString2);
			waitSpannableStringString2.setSpan(
					new ForegroundColorSpan(Color.TRANSPARENT),
					0,
					Locale.get(WaWaSystem.getActivity(),
							R.string.ID_SystemManager_0).length(), 0);
			mTipsTwinkle.append(waitSpannableStringString1).append(
					waitSpannableStringString2);
		} else if (waitString1 != null && waitString2 != null) {
			SpannableString waitSpannableStringString1 = new SpannableString(
					waitString1);
			SpannableString waitSpannableStringString2 = new SpannableString(
					waitString2);
			waitSpannableStringString1.setSpan(
					new ForegroundColorSpan(Color.WHITE), 0,
					waitString1.length(), 0);
			waitSpannableStringString2.setSpan(
					new ForegroundColorSpan(Color.WHITE), 0,
					waitString2.length(), 0);
			mTips.append(waitSpannableStringString1).append(
					waitSpannableStringString2);
			waitSpannableStringString2.setSpan(new ForegroundColorSpan(
					Color.TRANSPARENT), 0, waitSpannableStringString2.length(),
					0);
			mTipsTwinkle.append(waitSpannableStringString1).append(
					waitSpannableStringString2);
		}
	}

	/**
	 * @param waitString
	 *            设置要显示的主要内容
	 */
	public void setWaitString1(String waitString) {
		// The second part falls back to the ID_SystemManager_0 text, so any earlier second string
		// is replaced.
		setWaitString(waitString, null);
	}

	/**
	 * @param waitString
	 *            设置要显示的次要内容
	 */
	public void setWaitString2(String waitString) {
		// Any earlier first string is dropped.
		setWaitString(null, waitString);
	}

	public void setType(byte t) {
	}

	/**
	 * Field initializers run after super(context) and before the constructor body, so this holds
	 * the WaWaSystem activity rather than the constructor argument; onCreate inflates with it.
	 */
	Context mContext = WaWaSystem.getActivity();

	/**
	 * 在这个方法里更新以及刷新界面
	 */
	public void refresh() {

		// Views may only be touched on the main thread, so both updates are posted to the main
		// handler instead of being made here.
		WaWaSystem.mainhandler.post(new Runnable() {
			@Override
			public void run() {
				mProgressBar.setProgress(mProcess);
				mTextView.setText(mShowTips);
			}
		});
	}

	Runnable mRefreshThread = new Runnable() {

		@Override
		public void run() {
			// Posts a refresh every 50 ms until the dismiss listener or a failed show() clears
			// run.
			while (run) {
				try {
					Thread.sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}
				WaitDialog.this.refresh();
			}
		}
	};

	@Override
	public void show() {
		try {
			// run must be true before the threads start, or their loops would exit at once.
			run = true;
			new Thread(mProcessThread).start();
			new Thread(mTipThread).start();
			new Thread(mRefreshThread).start();
			super.show();
		} catch (Exception e) {
			// If super.show() throws, clearing run stops the three loops that were already
			// started.
			run = false;
			e.printStackTrace();
		}
	}

	Runnable mProcessThread = new Runnable() {

		@Override
		public void run() {
			while (run) {
				try {
					Thread.sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Steps by 5 every 50 ms: 0, 5 … 100, 105; at 105 the test resets it to 0 and the
				// add makes 5, so one sweep takes about 21 ticks, roughly one second.
				if (mProcess > 100) {
					mProcess = 0;
				}
				mProcess += 5;
			}
		}
	};

	// 提示文字在正常与透明之间交替，形成闪烁效果
	Runnable mTipThread = new Runnable() {

		@Override
		public void run() {
			while (run) {
				try {
					// The hint is shown in full for 800 ms, then with its second part transparent
					// for 500 ms.
					mShowTips = mTips;
					Thread.sleep(800);
					mShowTips = mTipsTwinkle;
					Thread.sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	int mProcess = 0;

	class MyThread extends Thread {
		/**
		 * This flag shadows the dialog's own run flag.
		 */
		boolean run = true;

		public void startMyThread() {
			// A thread can be started only once; starting one that has already finished throws
			// IllegalThreadStateException, which is caught and printed here.
			if (!isAlive()) {
				run = true;
				if (!isAlive()) {
					try {
						start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		public void stopMyThread() {
			run = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pressed within 5 seconds of MainMenuActivity.logonTime during a login or register
		// stops communication and is consumed, so the dialog stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (WaWaSystem.isLogoning || WaWaSystem.isRegisting)
				&& (System.currentTimeMillis() - MainMenuActivity.logonTime < 5000
						)) {
			LogWawa.i("stop======login");
			WaWaSystem.isEntryHallActivity = true;
			WaWaSystem.stopCommunication();
			return true;
		}
		// Back pressed within 2 seconds of SystemManager.showDialogTime is consumed with no
		// action; otherwise Dialog's default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && System.currentTimeMillis() - (SystemManager.showDialogTime)<2000) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
