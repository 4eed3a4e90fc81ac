/*
 * Runs the game's main menu screen. On creation it picks one of two layouts from a string resource
 * and the platform flags, slices button artwork from the image cache, and wires four menu buttons
 * plus help and exit controls. When the network is up and auto logon applies, it posts an
 * immediate logon. The static isDownloading flag drives two download-tip blink loops, one started
 * by initView and one by the third button. Lifecycle callbacks forward destroy, pause and resume
 * to the ad helper when that platform is active, and network messages go through execute to the
 * login sender and then to WaWaSystem.
 */
package com.obreno.wawapak.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.WSystem;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.data.ControlData;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.FontUtil;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.party3.GoogleLocationInterface;
import com.obreno.wawapak.party3.IAdmobInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.RestartCheck;
import com.obreno.wawapak.scene.SystemManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BytesReader;

import java.util.List;
import java.util.Timer;

import tw.com.dravonex.R;

public class MainMenuActivity extends GameActivity {

	/**
	 * Points to the most recently created instance; assigned at the start of _onCreate.
	 */
	public static MainMenuActivity mainMenuActivity;
	public static long sendLogonOutTime = 0;
	/**
	 * Wall-clock milliseconds taken in _onCreate, after the views are built and before any logon
	 * is posted.
	 */
	public static long logonTime = 0;
	public static long registerTime = 0;

	/**
	 * Static, so a new instance sees a download started by an earlier one; both blink loops stop
	 * rescheduling once it reads false.
	 */
	public static boolean isDownloading = false;
	/**
	 * Two frames from bg_more_game_down, alternated by index % 2, so index 0, 1, 2, 3 shows frames
	 * 0, 1, 0, 1.
	 */
	protected Drawable[] bg_download;
	protected ImageView downloadTips;
	boolean config_progress = false;

	/**
	 * With a true "restart" extra, game images are reloaded and true is returned without running
	 * the superclass check; the restart flag is cleared 2000 ms later on mHandler.
	 */
	@Override
	protected boolean _onCreateSafetyCheck(Bundle savedInstanceState) {
		if (getIntent() != null) {
			boolean restart = getIntent().getBooleanExtra("restart", false);
			if (restart) {
				WSystem.autoCheckGameImage(this);
				WSystem.initGameImages(this);
				mHandler.postDelayed(new Runnable() {
					public void run() {
						RestartCheck.setNeedRestart(false);
					}
				}, 2000);
				return true;
			}
		}
		return super._onCreateSafetyCheck(savedInstanceState);
	}

	/**
	 * The ad helper is fetched with key 27 and told to destroy only when the "Admob" platform is
	 * present and the helper is non-null.
	 */
	@Override
	public void _onDestroy() {
		super._onDestroy();
		LogWawa.e("ddddddddddddddddddddddddddd" + this);
		LogWawa.i("MainMenuActivity------>>onDestroy()");

		/********************* admob code *********************/
		if (WaWaSystem.hasPlatform("Admob")) {
			IAdmobInterface admob = (IAdmobInterface) Party3Util
					.getMMIAPHelp(27);
			if (admob != null) {
				admob.onDestroy();
			}
		}
	}

	protected void onPause() {
		super.onPause();
		if (WaWaSystem.hasPlatform("Admob")) {
			IAdmobInterface admob = (IAdmobInterface) Party3Util
					.getMMIAPHelp(27);
			if (admob != null) {
				admob.onPause();
			}
		}
	};

	/**
	 * Besides resuming the ad helper, every resume asks it to show an interstitial ad on
	 * WaWaSystem's current activity.
	 */
	protected void onResume() {
		super.onResume();
		if (WaWaSystem.hasPlatform("Admob")) {
			IAdmobInterface admob = (IAdmobInterface) Party3Util
					.getMMIAPHelp(27);
			if (admob != null) {
				admob.onResume();
				LogWawa.i("admob show interstitialad..");
				admob.showInterstitialAd(WaWaSystem.getActivity());
			}
		}
	};

	/**
	 * The static instance is set first. finish() on the DK hall platform only schedules the close,
	 * so the rest of setup still runs.
	 */
	@Override
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		LogWawa.e("ddddddddddddddddddddddddddd" + this);
		mainMenuActivity = this;
		if (Party3Util.isDKHallPlatform()) {
			finish();
		}

		// A preceding FlashActivity has its communication stopped and is finished, leaving the
		// menu as the active screen.
		if (WaWaSystem.getLastActivity() instanceof FlashActivity) {
			WaWaSystem.stopCommunication();
			LogWawa.i("this Activity="+WaWaSystem.getLastActivity());
			WaWaSystem.getLastActivity().finish();
		}
		// main_menu is used only when has_duoku_game_btn parses to true and the "OL" platform is
		// absent. Boolean.parseBoolean gives false for anything but "true" in any case, such as
		// "yes".
		if (Boolean.parseBoolean(mContext
				.getString(R.string.has_duoku_game_btn))
				&& !WaWaSystem.hasPlatform("OL")) {
			System.out.println("layout--->>main_menu");
			setContentView(R.layout.main_menu);
		} else {
			System.out.println("layout--->>no_duoku_main_menu");
			setContentView(R.layout.no_duoku_main_menu);
		}
		// initResource must run before initView, because initView indexes btns_btn and btns_text.
		initResource();
		initView();
		logonTime = System.currentTimeMillis();
		// With no network, dialog 4 is shown, and setLastActivity, location and auto logon are all
		// skipped.
		if (!WaWaSystem.isNetworkConnected()) {
			LogWawa.i("------!WaWaSystem.isNetworkConnected()");
			GameHelp.matchDialog(mContext, 4,
					mContext.getString(R.string.no_wifi_gprs), null);
		} else {
			// A location request is made only for a non-zero IMSI type and only when helper 22
			// exists.
			if (ImsiUtil.getImsiType(mContext) != 0) {
				GoogleLocationInterface googleLocation = (GoogleLocationInterface) Party3Util
						.getMMIAPHelp(22);
				if (googleLocation != null) {
					googleLocation.location();
				}
			}
			WaWaSystem.setLastActivity(this);
			LogWawa.i("------GameHelp.autoLogon=" + GameHelp.autoLogon);
			// Auto logon needs GameHelp.autoLogon, the "logonAgain" extra (true when absent) and
			// an IMSI type other than 1. It is posted, so it runs after _onCreate returns.
			if (GameHelp.autoLogon
					&& getIntent().getBooleanExtra("logonAgain", true)
					&& (ImsiUtil.getImsiType(WaWaSystem.getActivity()) != 1)) {
				mHandler.post(new Runnable() {
					public void run() {
						LoginSendManager.imediatelyLogon(mContext);
					}
				});
			}
			LogWawa.i("zhouss:get imsi=" + APNMatchTools.getIMSI());
		}
	}

	/**
	 * btns_text is read at indexes 0 to 3, one text image per menu button; btns_btn is read at 0
	 * and 1.
	 */
	private Drawable[] btns_text;
	private Drawable[] btns_btn;
	public Drawable[] btns_help_btn;

	private void initResource() {
		btns_text = mImageCache.getDrawables(R.drawable.main_menu_btns_text, 4,
				1, 1f, true);
		btns_btn = mImageCache.getDrawables(R.drawable.bg_main_menu_button, 2,
				1, 1f, true);
		btns_help_btn = mImageCache.getDrawables(R.drawable.using_button, 1, 4,
				1f, true);
	}

	private void initView() {

		// A download still running from an earlier instance restarts the blink here, first firing
		// 500 ms after the view is built.
		if (isDownloading) {
			bg_download = mImageCache.getDrawables(
					R.drawable.bg_more_game_down, 1, 2, 1f, true);
			downloadTips = (ImageView) findViewById(R.id.main_menu_download_tip);
			// The task reschedules itself every 500 ms on the SystemManager queue while
			// isDownloading holds. Each pass posts its view change to mHandler, and the last
			// posted pass clears the tip image.
			SystemManager.getInstance().postDelay(new JobQueue.Task() {
				int index = 0;

				@Override
				public void run() {

					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (isDownloading) {
								if (downloadTips != null) {
									downloadTips
											.setBackgroundDrawable(bg_download[index % 2]);
									index++;
								}
							} else {
								if (downloadTips != null) {
									downloadTips.setBackgroundDrawable(null);
								}
							}

						}
					});

					if (isDownloading) {
						SystemManager.getInstance().postDelay(this, 500);
					}
				}
			}, 500);

		}
		String stringV = "V";
		String ver = getResources().getString(R.string.version_name);
		// For IMSI type 0 the plain label shows "V" plus version_name, so "2.0" gives "V2.0", and
		// the extra exit image stays hidden.
		if (ImsiUtil.getImsiType(mContext) == 0) {
			TextView tv_ver = (TextView) findViewById(R.id.main_menu_version_code);
			tv_ver.setText(stringV + ver);
			tv_ver.setVisibility(View.VISIBLE);

			findViewById(R.id.main_menu_exit_hk).setVisibility(View.GONE);

		} else {
			// Other IMSI types show the alternate label, with version_sp_name after a space, and
			// an extra exit image that calls GameHelp.exitGame.
			findViewById(R.id.main_menu_version_code).setVisibility(View.GONE);
			TextView tv_version_hk = (TextView) findViewById(R.id.main_menu_version_code_hk);
			tv_version_hk.setVisibility(View.VISIBLE);
			tv_version_hk.setText(stringV + ver + " " + getString(R.string.version_sp_name));

			ImageView img_exit = (ImageView) findViewById(R.id.main_menu_exit_hk);
			img_exit.setVisibility(View.VISIBLE);
			img_exit.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_exit));
			img_exit.setOnClickListener(new ListenerUtil.OnClickListener() {

				@Override
				public void onClickSingle(View v) {
					GameHelp.exitGame(WaWaSystem.getActivity());
				}
			});
		}
		// 主页游戏logo
		ImageView gamelogo = (ImageView) findViewById(R.id.main_gamelogo);
		gamelogo.setImageDrawable(mImageCache.getDrawable(R.drawable.gamelogo));

		// logo
		ImageView view = (ImageView) findViewById(R.id.mj_logo);

		// The cast needs gamelogo's parent to be a LinearLayout; otherwise it throws
		// ClassCastException.
		LinearLayout.LayoutParams baseLp = (LinearLayout.LayoutParams) gamelogo
				.getLayoutParams();

		Point point = GameHelp.getRealWindowSize(mContext);
		int screenWidth = point.x;
		int screenHeight = point.y;

		// Only an exact 1280x800 window matches. It gets a logo bottom margin of 58 and right
		// margin of 28, and the button group's right margin of -20 pushes it 20 px past the right
		// edge.
		if (screenWidth == 1280 && screenHeight == 800) {
			baseLp.bottomMargin = 48 + 10;
			baseLp.rightMargin = 28;

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.main_menu_btns);

			if (rl != null) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
				lp.rightMargin = -20;
			}

		}

		// 帮助图标
		ImageView helpImageView = (ImageView) findViewById(R.id.main_menu_help);
		helpImageView.setBackgroundDrawable(mImageCache
				.getDrawable(R.drawable.icon_help));
		// The click sound and button-state change happen at once, and the help dialog opens 300 ms
		// later on WaWaSystem.mainhandler.
		final ListenerUtil.OnClickListener OnHelpClickListener = new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/i_clock_click.ogg");
				final HelpDialog helpDialog = new HelpDialog(
						MainMenuActivity.this);
				helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				helpDialog.getWindow().setWindowAnimations(
						R.style.DialogAnimation);
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);

				WaWaSystem.mainhandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						helpDialog.show();
					}
				}, 300);
			}
		};
		helpImageView.setOnClickListener(OnHelpClickListener);

		final TextView read_help_tips = (TextView) findViewById(R.id.read_help_tips);
		// The tip is hidden when the flag is already false. A tap hides it and clears the flag.
		if (ControlData.getInstance().isShowHelpTips() == false) {
			read_help_tips.setVisibility(View.GONE);
		}
		read_help_tips.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.read_tips_bg));
		read_help_tips.setText(mContext.getString(R.string.global_read_tips));
		read_help_tips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				read_help_tips.setVisibility(View.GONE);
				ControlData.getInstance().setShowHelpTips(false);
			}
		});
		// A shown tip hides itself after 5000 ms and clears the flag, even if it was never tapped.
		if (ControlData.getInstance().isShowHelpTips() == true) {
			mHandler.postDelayed(new Runnable() {
				public void run() {
					read_help_tips.setVisibility(View.GONE);
					ControlData.getInstance().setShowHelpTips(false);
				}
			}, 5*1000);
		}

		// IMSI type 0 hides the tip whatever the flag, yet the 5-second timer above still clears
		// the flag.
		if (ImsiUtil.getImsiType(mContext) == 0) {
			read_help_tips.setVisibility(View.GONE);
		}

		// 按钮1
		ImageView fast_enter_ImageView = (ImageView) findViewById(R.id.main_menu_fast_enter);
		findViewById(R.id.layout_menu_btn_1).setBackgroundDrawable(btns_btn[0]);
		fast_enter_ImageView.setBackgroundDrawable(btns_text[0]);

		fast_enter_ImageView.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				config_progress = true;

				LogWawa.i("WaWaSystem.isRegisting" + WaWaSystem.isRegisting
						+ "WaWaSystem.loginError" + WaWaSystem.loginError);
				// Logon is sent when no registration is running or after a login error, and the
				// error flag is reset so one retry consumes it.
				if (!WaWaSystem.isRegisting || WaWaSystem.loginError) {
					LoginSendManager.imediatelyLogon(MainMenuActivity.this);
					WaWaSystem.loginError = false;
				}

			}
		});

		// 按钮2
		ImageView logonImageView = (ImageView) findViewById(R.id.main_menu_logon);
		findViewById(R.id.layout_menu_btn_2).setBackgroundDrawable(btns_btn[1]);
		logonImageView.setBackgroundDrawable(btns_text[1]);

		logonImageView.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				new LogonDialog(MainMenuActivity.this,
						R.style.Dialog_Fullscreen).show();
			}
		});
		// The "OL" platform hides the logon button.
		if (WaWaSystem.hasPlatform("OL")) {
			logonImageView.setVisibility(View.GONE);
		}

		// add duoku code    
		if (WaWaSystem.hasPlatform("DuoKu")
				&& Boolean.parseBoolean(mContext
						.getString(R.string.has_duoku_game_btn))) {
			findViewById(R.id.imbtn_baidu_free).setVisibility(View.VISIBLE);
		}

		// 按钮3
		ImageView findImageView = (ImageView) findViewById(R.id.main_menu_findpwd);
		// The button is hidden unless has_duoku_game_btn is true, but its listener is still
		// attached.
		if(!Boolean.parseBoolean(mContext
				.getString(R.string.has_duoku_game_btn))){
		  findImageView.setVisibility(View.GONE);
		}
		// Buttons 3 and 4 both use the second background slice, [1].
		Drawable[] btns_btn_find = mImageCache.getDrawables(
				R.drawable.bg_main_menu_button, 2, 1, 1f, true);
		findViewById(R.id.layout_menu_btn_3).setBackgroundDrawable(
				btns_btn_find[1]);

		// IMSI type 0 takes text slice 2 from the common sheet; other types take slice 2 from
		// main_menu_btns_text_hk.
		if (ImsiUtil.getImsiType(mContext) == 0) {
			findImageView.setBackgroundDrawable(btns_text[2]);
		} else {
			Drawable[] btns_text1 = mImageCache.getDrawables(
					R.drawable.main_menu_btns_text_hk, 4, 1, 1f, true);
			findImageView.setBackgroundDrawable(btns_text1[2]);
		}

		// Branch order is the "DuoKu" platform first, then IMSI types 0, 1 and 2; any other type
		// does nothing beyond the sound and button state.
		findImageView.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");

				ChangeImageButtonStyle.setButtonStateChangeListener2(v);

				bg_download = mImageCache.getDrawables(R.drawable.bg_more_game_down, 1, 2, 1f, true);

				downloadTips = (ImageView) findViewById(R.id.main_menu_download_tip);

				if (WaWaSystem.hasPlatform("DuoKu")) {

					// While a download runs, only a toast appears and no new blink thread starts.
					if (isDownloading) {
						String str = getResources().getString(
								R.string.txt_prompt_toast_duoku_download);
						Toast.makeText(mContext, str, 1).show();
					} else {

						// When the package is already installed, the toast is shown and the thread
						// below still starts. Because isDownloading is false, it posts one
						// clearing pass and stops.
						if (isInstallProgram("com.duoku.gamesearch")) {

							String str = getResources()
									.getString(
											R.string.txt_prompt_toast_duoku_has_download);
							Toast.makeText(mContext, str, 1).show();

						} else {
							if (!isDownloading) {
								String str = getResources()
										.getString(
												R.string.txt_prompt_toast_duoku_download);
								Toast.makeText(mContext, str, 1).show();
								downloadTips.setBackgroundDrawable(bg_download[0]);

								// The download is started before isDownloading is set, so the
								// thread below sees true on its first pass.
								WaWaSystem
										.downApplication(
												"https://wap.example/rd/duoku_dl.jsp?type=2",
												"duoku.apk");
								isDownloading = true;
							}
						}

						// Each pass posts a frame change to mHandler and sleeps 500 ms. The loop
						// ends when the activity is finishing or the flag is false, and an
						// interrupted sleep is printed and ends it.
						new Thread(new Runnable() {
							int index = 0;

							public void run() {
								try {
									while (!isFinishing()) {
										mHandler.post(new Runnable() {
											public void run() {
												if (isDownloading) {
													if (downloadTips != null) {
														downloadTips
																.setBackgroundDrawable(bg_download[index % 2]);
														index++;
													}
												} else {
													if (downloadTips != null) {
														downloadTips
																.setBackgroundDrawable(null);
													}
												}
											}
										});
										// as initView's task: the post above clears the tip once no download runs
										if (!isDownloading) {
											break;
										}
										Thread.sleep(500);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}).start();

					}
				} else if (ImsiUtil.getImsiType(mContext) == 0) {
					// A platform string containing "Google" shows dialog 25; any other platform
					// shows the phone-number tip as a basic dialog.
					if (WaWaSystem.getPlatform().contains("Google")) {
						GameHelp.matchDialog(
								mContext,
								25,
								getString(R.string.findpass_tips_google), null);
					} else {
						String findpassTips = "";
						// Inside this branch the IMSI type is 0, so phone_num fills the
						// placeholder in findpass_tips.
						if (ImsiUtil.getImsiType(mContext) == 0) {
							findpassTips = String.format(mContext.getString(R.string.findpass_tips),
									mContext.getString(R.string.phone_num));
						} else {
							findpassTips = String.format(mContext.getString(R.string.findpass_tips),
									mContext.getString(R.string.phone_num_hk));
						}
						GameHelp.basicDialog(mContext,
								findpassTips);
					}
				} else if (ImsiUtil.getImsiType(mContext) == 1) {
					// For IMSI type 1, the wait dialog is shown, hkSdkAuth is bound to
					// WaWaSystem.handler and an auth request runs with null credentials, all
					// posted to mHandler.
					mHandler.post(new Runnable() {
						public void run() {
							WaWaSystem.showWait(
									mContext,
									null,
									MainMenuActivity.this
											.getString(R.string.ID_SystemManager_0));
							hkSdkAuth.getHKAuth(mContext, WaWaSystem.handler);
							hkSdkAuth.executeAuthReq(null, null);
							WaWaSystem.showWait(
									mContext,
									null,
									MainMenuActivity.this
											.getString(R.string.ID_SystemManager_0));
						}
					});
				} else if (ImsiUtil.getImsiType(mContext) == 2) {
					// IMSI type 2 opens GlobalRegisterActivity instead of a dialog.
					startActivity(new Intent(MainMenuActivity.this, GlobalRegisterActivity.class));
				}
			}
		});

		// 按钮4
		ImageView exitImageView = (ImageView) findViewById(R.id.main_menu_exit);
		Drawable[] btns_btn_exit = mImageCache.getDrawables(
				R.drawable.bg_main_menu_button, 2, 1, 1f, true);
		findViewById(R.id.layout_menu_btn_4).setBackgroundDrawable(
				btns_btn_exit[1]);
		if (ImsiUtil.getImsiType(mContext) == 0) {
			exitImageView.setBackgroundDrawable(btns_text[3]);
		} else {
			Drawable[] btns_text1 = mImageCache.getDrawables(
					R.drawable.main_menu_btns_text_hk, 4, 1, 1f, true);
			exitImageView.setBackgroundDrawable(btns_text1[3]);
		}
		exitImageView.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				// Only IMSI type 0 exits here. Type 1 checks the SIM state first, and type 2 opens
				// the mail-based password dialog.
				if (ImsiUtil.getImsiType(mContext) == 0) {
					GameHelp.exitGame(MainMenuActivity.this);
				} else if (ImsiUtil.getImsiType(mContext) == 1) {
					if (!GameHelp.getSimCardState()) {
						GameHelp.basicDialog(
								mContext,
								getResources().getString(
										R.string.sim_card_state_error0));
					} else {
						WaWaSystem.showWait(mContext, null, null);
						// java.util.Timer runs HKFindAccountTask 500 ms later on the timer's own
						// thread, not the UI thread, after the wait dialog is shown.
						Timer timer = new Timer();
						timer.schedule(new HKFindAccountTask(MainMenuActivity.this), 500L);

					}
				} else if (ImsiUtil.getImsiType(mContext) == 2) {
					globalFindPasswd();
				}

			}
		});

	}

	/**
	 * The tip text joins the int value at index 0 and the object value at index 7 of
	 * WaWaSystem.sysUser. Confirming dialog 119 sends the same two values to hkSdkAuth, and a null
	 * value at index 7 throws NullPointerException on toString.
	 */
	public static void hkImediatelyLogonDialog() {
		String tips = WaWaSystem.getActivity().getString(
				R.string.txt_wahao_number)
				+ WaWaSystem.sysUser.getIntValue(0)
				+ "\n"
				+ WaWaSystem.getActivity().getString(
						R.string.txt_logon_dialog_pwd)
				+ WaWaSystem.sysUser.getObjectValue(7);
		GameHelp.matchDialog(WaWaSystem.getActivity(),
				119, tips, new Runnable() {

					public void run() {
						hkSdkAuth
								.getHKAuth(WaWaSystem.getActivity(),
										WaWaSystem.handler);
						hkSdkAuth.executeAuthReq(
								""
										+ WaWaSystem.sysUser
												.getIntValue(0),
								WaWaSystem.sysUser
										.getObjectValue(7)
										.toString());

					}
				});
	}

	/***
	 * 最主要用于忘记密码获取密码用
	 */
	private void globalFindPasswd() {
		// The dialog is built by showFindPassDialogForGlobal and shown right away.
		showFindPassDialogForGlobal(this).show();
	}

	/**
	 * The dialog is returned unshown, so the caller must call show(). Its window is black at alpha
	 * 100 of 255, about 39% opaque.
	 */
	public Dialog showFindPassDialogForGlobal(
			Context mContext) {
		View view = WaWaSystem.getActivity().getLayoutInflater()
				.inflate(R.layout.find_passwd_global, null);
		final Dialog dialog = new Dialog(mContext,
				R.style.Dialog_Fullscreen);
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(100, 0, 0, 0)));

		final EditText mailText = (EditText) dialog
				.findViewById(R.id.findpass_editText_mailAddress);

		dialog.findViewById(R.id.layout_hk_back).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.bg_setting_dialog));

		TextView titleTips = (TextView) dialog.findViewById(R.id.txt_tips_tip);
		titleTips.setText("提示");
		titleTips.setTypeface(WawaTypeface
				.getSquareGBKTypeface(WaWaSystem.getActivity()));

		TextView txt = (TextView) dialog.findViewById(R.id.findpasswd_textView_tip);
		// IMSI type 2 gets global_txt_contact_hk; every other type gets txt_contact_hk.
		if (ImsiUtil.getImsiType(mContext) == 2) {
			txt.setText(WaWaSystem.getActivity().getString(R.string.global_txt_contact_hk));
		} else {
			txt.setText(WaWaSystem.getActivity().getString(
					R.string.txt_contact_hk));
		}
		// 关闭按钮
		ImageView close = (ImageView) dialog
				.findViewById(R.id.img_findpasswd_btnClose);
		close.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
		ChangeImageButtonStyle.setButtonStateChangeListener(close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		// 确定按钮
		final StrokeTextView modify = (StrokeTextView) dialog
				.findViewById(R.id.findpass_imageButton_confirm);
		modify.setBackgroundDrawable(mImageCache
				.getDrawable(R.drawable.bg_btn_deep_color));
		modify.setText(GameHelp.getString(R.string.btn_sure_confim));
		modify.getPaint().setShader(FontUtil.getBtnShader());
		modify.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		modify.disableStroke();
		ChangeImageButtonStyle.setButtonStateChangeListener(modify);
		modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows txt_find_pwd_tips_1. Non-blank input that fails
				// isNameAdressFormat shows the same toast and keeps the dialog open.
				if (!mailText.getText().toString().equals("")
						&& mailText.getText() != null) {

					if (mailText.getText() != null
							&& mailText.getText().toString().trim().length() >= 1) {
						if (!GameHelp.isNameAdressFormat(mailText.getText().toString())) {
							Toast.makeText(mContext, WaWaSystem.getActivity().getResources()
									.getString(R.string.txt_find_pwd_tips_1), Toast.LENGTH_LONG).show();
							return;
						}
					}

					// On success, the dialog closes, a wait is shown, communication is opened if
					// absent, and the request goes out with "LIM" plus the IMEI, 2, and the
					// entered text.
					dialog.dismiss();

					WaWaSystem.showWait(WaWaSystem.getActivity(), null, null);
					if (WaWaSystem.getCommunication() == null) {
						WaWaSystem.openCommunication();
					}
					AllMessage.sendRequestGlobalFindPasswd("LIM" + WaWaSystem.getIMEI(), 2, mailText.getText().toString());
				} else {
					Toast.makeText(
							mContext,
							WaWaSystem
									.getActivity()
									.getResources()
									.getString(
											R.string.txt_find_pwd_tips_1),
							Toast.LENGTH_LONG).show();

				}

			}
		});

		return dialog;
	}

	/**
	 * Back is consumed and routed to GameHelp.exitGame; every other key goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				GameHelp.exitGame(MainMenuActivity.this);
				break;
			default:
				result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Each message goes to LoginSendManager.loginsend first, then to WaWaSystem.execute with its
	 * what and reader, and the latter's result is returned. msg.obj must be a BytesReader or null,
	 * or the cast throws.
	 */
	public boolean execute(Message msg) {
		LogWawa.i(this + "recv msg :" + msg.what);
		int what = msg.what;
		BytesReader reader = (BytesReader) msg.obj;
		if (msg != null) {
			LoginSendManager.loginsend(msg);
		}

		return WaWaSystem.execute(what, reader);
	}

	/**
	 * Returns true only when an active network exists and reports itself available; no active
	 * network gives false.
	 */
	private boolean isOpenNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}

	private int getScreenHeight() {
		return WaWaSystem.screenHeight;
	}

	/** 屏幕高度相对于480的缩放比例 **/
	public float getHeightScale() {
		return (float) getScreenHeight() / 480.0F;
	}

	/**
	 * Width scale against 854, so a 1708-pixel screen width gives 2.0.
	 */
	public float getWidthScale() {
		return (float) WaWaSystem.screenWidth
				/ 854.0F;
	}

	/**
	 * 
	 * @param programName
	 *            程序的包名
	 * @return true表示 已安装，false表示 没安装
	 */
	public boolean isInstallProgram(String programName) {
		boolean has = false;
		PackageManager packageManager = mContext.getPackageManager();

		// 获取系统中安装的所有软件信息
		List<PackageInfo> packageInfos = packageManager
				.getInstalledPackages(0);
		for (PackageInfo packageInfo : packageInfos) {
			String packageName = packageInfo.packageName;
			if (packageName.equals(programName)) {
				has = true;
				break;
			}
		}
		return has;

	}

}
