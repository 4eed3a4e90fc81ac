/*
 * Runs the splash screen, finishes the previously recorded activity, and starts the automatic
 * login. On the DK hall platform it shows a logo and logs in at once. Otherwise it runs two fades:
 * after 300 ms the first logo fades from 1 to 0.1 over 1000 ms, then the game logo fades back to 1
 * over 2000 ms. The loading bar appears between the two fades and starts a timer that reports a
 * login error if the splash is still the current activity. Incoming messages go to
 * LoginSendManager first and fall back to WaWaSystem.execute.
 */
package com.obreno.wawapak.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.item.PercentageLayout;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

import tw.com.dravonex.R;

public class FlashActivity extends GameActivity {
	private RelativeLayout m_main_rl;
	private ImageView m_login_ll;
	private ImageView m_option_ll;
	private int btn_id;
	private boolean enableRefresh;
	private PercentageLayout main_flash;
	private Animation mAnimation;
	private Message loginMessage;
	private TextView main_ver_tv;
	private ProgressBar mProgressBar;
	private TextView mTextView;
	private RelativeLayout loading;
	int mProcess = 0;

	public static final long sendLogonOutTime = 0;
	/**
	 * Captured once when the class is loaded, not for each instance.
	 */
	public static final long sendLoginTime = System.currentTimeMillis();

	public FlashActivity() {

	}

	@Override
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		
		// Finishes the last recorded activity, so only the splash screen remains.
		if (WaWaSystem.getActivity() != null) {
			LogWawa.i("last activity is"+WaWaSystem.getLastActivity());
			if (WaWaSystem.getLastActivity()!=null) {
				WaWaSystem.getLastActivity().finish();
			}
		}


		if(Party3Util.isDKHallPlatform()){
			setContentView(R.layout.title);
			findViewById(R.id.img_launch_logo).setBackgroundDrawable(getImageCache().getDrawable(R.drawable.bg_duoku_logo));
			LoginSendManager.autoLogon(this);
			WaWaSystem.setLastActivity(this);
		}else {
			setContentView(R.layout.flash_act_first);
			initUI();
		}


	}

	@Override
	public boolean execute(Message msg) {
		// Keeps the latest message. msg.obj must be a BytesReader, because its length is logged
		// before any handler runs.
		loginMessage = msg;
		int name = msg.what;
		BytesReader reader = (BytesReader) msg.obj;
		LogWawa.i("msg++ " + msg + "name=" + name + "reader=" + reader.length());
		return LoginSendManager.loginsend(msg) ? true : WaWaSystem.execute(name, reader);
	}

	// 退出游戏对话框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean ret;
		// Back is always consumed; it exits the game only on the DK platform and is otherwise
		// ignored during the splash.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(Party3Util.isDKHallPlatform()){
				GameHelp.exitGame(this);
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	private void initUI() {
		m_login_ll = (ImageView) findViewById(R.id.wawalogo);
		// The CTOL platform shows its own loading icon instead of the default logo.
		if (WaWaSystem.hasPlatform("CTOL")) {
			m_login_ll.setImageDrawable(mImageCache.getDrawable(R.drawable.loading_tianyi_icon));
		}else{
			m_login_ll.setImageDrawable(mImageCache.getDrawable(R.drawable.wawalogo));
		}
		m_option_ll = (ImageView) findViewById(R.id.gamelogo);
		m_main_rl = (RelativeLayout) findViewById(R.id.flash);
		main_flash = (PercentageLayout) findViewById(R.id.flash_first);
		main_ver_tv = (TextView) findViewById(R.id.ver_flash_tv);
		loading = (RelativeLayout) findViewById(R.id.progressBar);
		mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
		mTextView = (TextView) findViewById(R.id.progress_tv);
		flash();

	}

	private void flash() {
		// The version label is "V" followed by the version_name resource.
		String gamename = "V";
		String vername = getResources().getString(R.string.version_name);
		main_ver_tv.setText(gamename + vername);
		mTextView.setText(GameHelp.getString(R.string.txt_prompt_loading));

		enableRefresh = true;
		Handler mHandler = new Handler();
		// The loading bar stays hidden until the first fade ends.
		loading.setVisibility(View.GONE);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Setting btn_id to the first logo lets flashHit start the opening fade.
				btn_id = R.id.wawalogo;
				System.out.println("btn_id is tag2 "+btn_id);
				flashHit();
			}
		}, 300);

		LogWawa.i("this time is 1");
		System.out.println("btn_id is tag3 "+ btn_id);
	}

	/**
	 * Acts only while btn_id is the first logo; once the first fade ends, btn_id changes, so later
	 * calls do nothing.
	 */
	protected void flashHit() {
		if (btn_id == R.id.wawalogo) {

			initStartAnimation();
			if (mAnimation != null) {
				m_main_rl.startAnimation(mAnimation);
			}

		}
	}

	private void initStartAnimation() {
		AlphaAnimation alpha = getAlphaAnimation(1, 0.1f, 1000);

		alpha.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// setHint runs while btn_id still names the first logo, so the game logo is shown
				// before btn_id changes.
				setHint();
				setProgressShow();
				enableRefresh = false;
				btn_id = R.id.gamelogo;
				// mAnimation is replaced by the second fade before it is started on the same
				// layout.
				initEndAnimation();
				m_main_rl.startAnimation(mAnimation);
			}
		});
		mAnimation = alpha;

	}

	private void initEndAnimation() {
		AlphaAnimation alpha = getAlphaAnimation(0.1f, 1, 2000);
		alpha.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// For IMSI type 1 nothing happens. Otherwise it logs in, then either opens the
				// hall (if isFlashRecive was already set and the hall is not yet entered) or marks
				// isFlashEnd.
				if (ImsiUtil.getImsiType(WaWaSystem.getActivity()) == 1) {
				} else {
					logon();

					if (WaWaSystem.isFlashRecive) {

						WaWaSystem.isFlashRecive = false;
						if (!WaWaSystem.isEntryHallActivity) {
							HallActivity.setSafetyLogon(true);
							Intent intent2 = new Intent();
							LogWawa.e("mmmmmmmmmmmmmmmmmmmm");
							intent2.setClass(WaWaSystem.getActivity(), HallActivity.class);
							WaWaSystem.getActivity().startActivity(intent2);
						}else {
							WaWaSystem.isEntryHallActivity = false;
						}

					} else {
						WaWaSystem.isFlashEnd = true;
					}
				}
			}
		});
		mAnimation = alpha;
	}

	private void logon() {
		LoginSendManager.autoLogon(this);
		WaWaSystem.setLastActivity(this);
	}

	/**
	 * The loading bar fades in over 500 ms. The timeout is 15000 ms unless the IMSI type is 1,
	 * where it is 1000 ms. On expiry, only if the splash is still the current activity, it sets
	 * loginError and reports the error.
	 */
	public void setProgressShow() {
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(500);
		loading.setVisibility(View.VISIBLE);
		loading.setAnimation(aa);
		if (ImsiUtil.getImsiType(WaWaSystem.getActivity()) != 1) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (WaWaSystem.getActivity() instanceof FlashActivity) {
						WaWaSystem.loginError = true;
						LoginSendManager.LoginSendError(FlashActivity.this);
					}
				}
			}, 15000);
		} else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (WaWaSystem.getActivity() instanceof FlashActivity) {
						WaWaSystem.loginError = true;
						LoginSendManager.LoginSendError(FlashActivity.this);
					}
				}
			}, 1000);
		}
	}

	/**
	 * Hides both logos, then shows the game logo and hides mj_logo while btn_id is still the first
	 * logo.
	 */
	public void setHint() {

		m_login_ll.setVisibility(View.GONE);
		m_option_ll.setVisibility(View.GONE);

		if (btn_id == R.id.wawalogo) {// logo
			m_option_ll.setVisibility(View.VISIBLE);
			findViewById(R.id.mj_logo).setVisibility(View.GONE);
		}

	}

	public Handler mHandler = new Handler();

	/**
	 * Builds a fade from alpha f to alpha t that lasts time milliseconds.
	 */
	public AlphaAnimation getAlphaAnimation(float f, float t, long time) {
		AlphaAnimation mAlphaAnimation = new AlphaAnimation(f, t);
		if (mAlphaAnimation != null)
			mAlphaAnimation.setDuration(time);
		return mAlphaAnimation;
	}



}
