/*
 * Builds a full-screen quick-charge prompt dialog over the current game activity and fills up to
 * four text rows from an '@'-separated tip string or, when ISJINNANG is set, from
 * WaWaSystem.jinNangDesc. The constructor inflates the layout and attaches a dismiss listener that
 * frees the image cache and clears ISJINNANG. It then runs initView and initListener, in that
 * order, and callers open the dialog with show(). The confirm button runs either the ISJINNANG
 * flow or charge(), which takes a ChargeMenu from the constructor's object and hands it to
 * ChargeManager or ChargeMenuUtil. ISJINNANG is static shared state and must be set before
 * construction, because initView reads it.
 */
package com.obreno.wawapak.activity;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.ChargeUtil.ChargeMenuUtil;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.hall.HallHelper;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.Locale;

import java.sql.Date;
import java.text.SimpleDateFormat;

import tw.com.dravonex.R;

public class FastChargeDialog {
	/**
	 * Set by callers before construction and read by initView and every listener; onDismiss resets
	 * it to false, so each new dialog needs it set again.
	 */
	public static boolean ISJINNANG = false;
	private ContextWrapper mContext;
	private String tips;
	/**
	 * Either a Bundle holding a Serializable under "menu" or a ChargeMenu itself; only charge()
	 * unpacks it.
	 */
	private Object object;
	/**
	 * Assigned only when object is a Bundle; otherwise it stays null when passed to
	 * ChargeMenuUtil.chargeConfim.
	 */
	Bundle bundle;
	private Dialog dialog;
	private ImageCache mImageCache;
	ChargeMenu menu;

	public FastChargeDialog(final ContextWrapper context, String tips,
			Object object) {
		LogWawa.i("#####tips=" + tips);
		WaWaSystem.ignoreWait();
		mContext = context;
		this.tips = tips;
		this.object = object;
		// Each dialog owns its own cache; every drawable in initView comes from it, and onDismiss
		// recycles it.
		mImageCache = ImageCache.create(context);
		final View layout = WaWaSystem.getActivity().getLayoutInflater()
				.inflate(R.layout.dialog_fast_charge, null);
		dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Alpha 128 of 255 dims the screen behind the dialog to about half.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(128, 0, 0, 0)));
		dialog.setContentView(layout);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// The null check and reset keep a second dismiss from recycling the cache twice.
				if (mImageCache != null) {
					mImageCache.recycle();
					mImageCache = null;
				}
				ISJINNANG = false;
			}
		});
		initView();
		initListener();
	}

	public Dialog getValue() {
		return dialog;
	}

	private void initView() {
		dialog.findViewById(R.id.img_get_silver)
				.setBackgroundDrawable(mImageCache
						.getDrawable(R.drawable.get_more_silver));
		dialog.findViewById(R.id.btn_close)
				.setBackgroundDrawable(mImageCache
						.getDrawable(R.drawable.btn_close));
		TextView sure = (TextView) dialog.findViewById(R.id.btn_sure);
		sure.setBackgroundDrawable(mImageCache
				.getDrawable(R.drawable.bg_btn_deep_color));
		sure.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		TextView btnCancle = (TextView) dialog.findViewById(R.id.btn_cancle);
		// The cancel button is hidden here, yet initListener still gives it the same behaviour as
		// the close button.
		btnCancle.setVisibility(View.GONE);
		btnCancle.setBackgroundDrawable(mImageCache
				.getDrawable(R.drawable.bg_btn_deep_color));
		btnCancle.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		dialog.findViewById(R.id.img_fast_charge_icon)
				.setBackgroundDrawable(mImageCache
						.getDrawable(R.drawable.charge_packs));
		dialog.findViewById(R.id.fast_charge_bg)
				.setBackgroundDrawable(mImageCache
						.getDrawable(R.drawable.bg_setting_dialog));
		TextView chargeTitle = (TextView) dialog.findViewById(R.id.txt_charge_tips_tip);
		chargeTitle.setText("提示");
		chargeTitle.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		TextView myTips = (TextView) dialog.findViewById(R.id.tv_my_tips);
		// One-shot flag that is cleared here once read. When it is set, the get-silver image stays
		// only in HallActivity and the bean tip is hidden. Otherwise the image is hidden and the
		// tip shows the user's beans and the room limit.
		if(WaWaSystem.ChargeFastForPress){
			if(!(WaWaSystem.getActivity() instanceof HallActivity)){
				dialog.findViewById(R.id.img_get_silver).setVisibility(View.GONE);
			}
			myTips.setVisibility(View.GONE);
			WaWaSystem.ChargeFastForPress = false;
		}else{
			dialog.findViewById(R.id.img_get_silver).setVisibility(View.GONE);
			if(WaWaSystem.gameRoomInfo == null){
				myTips.setVisibility(View.GONE);
			}else{
				// Limits of 10000 or more are shown as whole wan units through integer division:
				// 25000 gives "2" plus the suffix, and 19999 gives "1". Below 10000 the string
				// stays empty.
				int limination = WaWaSystem.gameRoomInfo.getLimination();
				String liminationStr = "";
				if(limination >= 10000){
					liminationStr = limination / 10000 + WaWaSystem.getActivity().getString(R.string.hall_liminaiton_end_wan);
				}
				// Object value 58 is parsed through its string form; a non-numeric value throws
				// NumberFormatException, which the catch below does not handle.
				myTips.setText(GameHelp.getRichString(String.format(mContext.getString(R.string.charge_my_bean_tips), GameHelp.getNumFormatmillion(Long.parseLong(WaWaSystem.sysUser.getObjectValue(58) + "")), liminationStr)));
			}
		}
		// Jin nang mode overrides the choices above: it hides get-silver, shows jinNangDesc[2] as
		// the tip and swaps the icon.
		if(ISJINNANG){
			dialog.findViewById(R.id.img_get_silver).setVisibility(View.GONE);
			myTips.setText(GameHelp.getRichString(WaWaSystem.jinNangDesc[2]));
			myTips.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.img_fast_charge_icon)
			.setBackgroundDrawable(mImageCache
					.getDrawable(R.drawable.icon_fast_charge_5fen));
		}else{
			dialog.findViewById(R.id.img_fast_charge_icon)
			.setBackgroundDrawable(mImageCache
					.getDrawable(R.drawable.charge_packs));
		}
		
		TextView introduce = (TextView) dialog
				.findViewById(R.id.txt_bottom_introduce);
		TextView tvChargeContent_1 = (TextView) dialog
				.findViewById(R.id.tv_bean_charge_content_1);
		TextView tvChargeContent_2 = (TextView) dialog
				.findViewById(R.id.tv_bean_charge_content_2);
		TextView tvChargeContent_3 = (TextView) dialog
				.findViewById(R.id.tv_bean_charge_content_3);
		// Parts of the split text go to these rows in this order: three content rows, then the
		// bottom introduction.
		TextView tv[] = { tvChargeContent_1, tvChargeContent_2,
				tvChargeContent_3, introduce };
		// the text is split on '@' into one part per content line
		try {
			if (ISJINNANG) {
				// Without an '@' the rows keep their layout text. A leading '@' makes split return
				// an empty first element, so parts are read from index 1: "@a@b@c@d" gives ["",
				// "a", "b", "c", "d"], which fills a, b, c and the introduction with d.
				if(WaWaSystem.jinNangDesc[0] != null && WaWaSystem.jinNangDesc[0].contains("@")){
				String[] textStrings = WaWaSystem.jinNangDesc[0].split("@");
				LogWawa.i("robin:锦囊内容--------->" + WaWaSystem.jinNangDesc[0]);
				for (int i = 0; i < tv.length; i++) {
					if (WaWaSystem.jinNangDesc[0].startsWith("@")) {
						if (i < tv.length) {
							if (textStrings[i + 1] != null
									&& !textStrings[i + 1].equals("")) {
								tv[i].setText(GameHelp
										.getRichString(textStrings[i + 1]));

							} else {
								tv[i].setVisibility(View.GONE);
							}
						} else {
							tv[i].setVisibility(View.GONE);
						}
					} else {
						// With no leading '@', only the three content rows take parts 0 to 2, and
						// the introduction row (i = 3) is always hidden.
						if (i + 1 < tv.length) {
							if (textStrings[i] != null
									&& !textStrings[i].equals("")) {
								tv[i].setText(GameHelp
										.getRichString(textStrings[i]));
							} else {
								tv[i].setVisibility(View.GONE);
							}
						} else {
							tv[i].setVisibility(View.GONE);
						}
					}
				}
				}
			} else {
				// A leading '@' with at most 5 parts shifts by one; with more parts it shifts by
				// two. For example "@x@a@b@c@d" splits into 6 parts, and the rows get a, b, c, d.
				// Without a leading '@', up to 4 parts map directly, and with more the first part
				// is skipped.
				if (tips != null && tips.contains("@")) {
					String[] content = tips.split("@");
					LogWawa.i("内容---------->" + tips);
					for (int i = 0; i < tv.length; i++) {
						if (tips.startsWith("@")) {
							if (content.length <= 5) {
								if (content[i+1] != null
										&& !content[i+1].equals("")) {
									tv[i]
											.setText(GameHelp
													.getRichString(content[i+1]));
								} else {
									tv[i].setVisibility(View.GONE);
								}
							} else {
								if (content[i + 2] != null
										&& !content[i + 2].equals("")) {
									tv[i]
											.setText(GameHelp
													.getRichString(content[i + 2]));
								} else {
									tv[i].setVisibility(View.GONE);
								}
							}
						} else {
							if (content.length <= 4) {
								if (content[i] != null
										&& !content[i].equals("")) {
									tv[i]
											.setText(GameHelp
													.getRichString(content[i]));
								} else {
									tv[i].setVisibility(View.GONE);
								}
							} else {
								if (content[i + 1] != null
										&& !content[i + 1].equals("")) {
									tv[i]
											.setText(GameHelp
													.getRichString(content[i + 1]));
								} else {
									tv[i].setVisibility(View.GONE);
								}
							}

						}
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// This runs when split yields too few parts, for instance because split drops trailing
			// empty strings. Rows filled before the overflow keep their text, and the toast's
			// phone number depends on whether the IMSI type is 0.
			String message;
			if (ImsiUtil.getImsiType(mContext) == 0) {
				message = String.format(mContext.getString(R.string.txt_prompt_toast_unknow_error), mContext.getString(R.string.phone_num));
			} else {
				message = String.format(mContext.getString(R.string.txt_prompt_toast_unknow_error), mContext.getString(R.string.phone_num_hk));
			}
			Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
		}
	}

	private void initListener() {
		// Returning true consumes every key, not only back. On back, the ISJINNANG check runs
		// before dismiss(), whose listener clears that flag.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					HallActivity.hallForChargeDialog = false;
					if (!ISJINNANG) {
						AllMessage.sendRequestInfo(-1,
								38, 1016, 0, false);
					}
					dismiss();
				}
				return true;
			}
		});
		// Unlike back, close clears hallForChargeDialog only in jin nang mode; otherwise it sends
		// the same 38/1016 request.
		dialog.findViewById(R.id.btn_close).setOnClickListener(
				new ListenerUtil.OnClickListener() {

					@Override
					public void onClickSingle(View v) {
						SoundManager
								.play("sound/common/click_close.ogg");
						if (!ISJINNANG) {
							AllMessage.sendRequestInfo(-1,
									38, 1016, 0,
									false);
						}else{
							HallActivity.hallForChargeDialog = false;
						}
						dismiss();

					}
				});
		dialog.findViewById(R.id.btn_cancle).setOnClickListener(
				new ListenerUtil.OnClickListener() {

					@Override
					public void onClickSingle(View v) {
						SoundManager
								.play("sound/common/click_close.ogg");
						if (!ISJINNANG) {
							AllMessage.sendRequestInfo(-1,
									38, 1016, 0,
									false);
						}else{
							HallActivity.hallForChargeDialog = false;
						}
						dismiss();

					}
				});
		// In jin nang mode nothing is sent unless the operator check passes and YHChargeFor5 is
		// non-zero. In every case the dialog is dismissed afterwards.
		dialog.findViewById(R.id.btn_sure).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				HallActivity.hallForChargeDialog = false;
				if (ISJINNANG) {
					if (APNMatchTools.isYDOperator()) {
						if(WaWaSystem.YHChargeFor5 != 0){
							LogWawa.i("cmCpserviceId");
							AllMessage.sendRequestInfo(40, WaWaSystem.cmCpServiceId);
						}
						if (WaWaSystem.YHChargeFor5 != 0) {
							// Stores today's date as yyyy-MM-dd under a key suffixed with the
							// user's int value 0, then refreshes the hall's jin nang view when the
							// hall is on screen.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							String current = sdf.format(new Date(System.currentTimeMillis()));
							GameHelp.getSetting(mContext).edit().putString(HallHelper.JIN_NANG_SEND_MSG + WaWaSystem.sysUser.getIntValue(0), current).commit();
							if(WaWaSystem.getActivity() instanceof HallActivity){
								HallHelper.getInstance().showJinNang(WaWaSystem.getActivity(), WaWaSystem.getActivity().findViewById(R.id.hall_jin_nang));
							}
						}
					}

				} else {
					charge(v);
				}
				dismiss();
			}
		});
		// Opens the general charge screen and closes this prompt.
		dialog.findViewById(R.id.img_get_silver).setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				GameHelp.showCharge();
				dismiss();
			}
		});
	}

	/**
	 * Resolves the menu from object and then takes one of two routes. It asks for a re-charge
	 * confirmation (type 666) when handleChargeItem accepts the menu, the IMSI is "01" and
	 * is30sCharge is set. Otherwise it dispatches single-item menus.
	 */
	private void charge(View v) {
		if (object instanceof Bundle) {
			bundle = (Bundle) object;
			menu = (ChargeMenu) bundle.getSerializable("menu");
		} else
			menu = (ChargeMenu) object;
		LogWawa.i("kai：menu=" + menu);
		// handleChargeItem always runs first; the IMSI and 30-second checks are evaluated only
		// when it returns true.
		if (WaWaSystem.handleChargeItem(menu)
				&& APNMatchTools.getIMSI().equals("01")
				&& WaWaSystem.is30sCharge) {
			GameHelp
					.matchDialog(
							WaWaSystem.getActivity(),
							666,
							Locale
									.get(
											WaWaSystem.getActivity(),
											R.string.txt_charge_again_tips),
							menu);
			dismiss();
		} else {
			WaWaSystem.is30sCharge = false;
			SoundManager.play("sound/common/main_menu_btn_click.ogg");
			// Disabling the button blocks repeat presses. When the menu is null or holds more than
			// one item, only a log line follows and the dialog stays open.
			v.setEnabled(false);
			if (menu != null && menu.count == 1) {
				LogWawa.i("lee:flag= " + menu.flag[0]);
				// Flag 9 needs a ready SIM. Without one it shows an error dialog and leaves
				// showWaitContinueDialog false; with one it starts cmcc2Charge and then sets
				// showWaitContinueDialog to true.
				switch (menu.flag[0]) {
				case 9:{
					if(!GameHelp.getSimCardState())
					{
					String info = Locale.get(mContext, R.string.sim_card_state_error0);
					GameHelp.basicDialog(mContext, info
							);
					ChargeManager.showWaitContinueDialog = false ;
					break;
					}
					ChargeManager.cmcc2Charge(menu, WaWaSystem
							.getActivity());
					ChargeManager.showWaitContinueDialog = true ;
					break;
				}
				default: {
					LogWawa
							.i("lee:confim= " + menu.confim[menu.currSelect]);
					// Confirm type 2 asks only once per user: accepting stores true under
					// "confim_type_<id>", so later presses go straight to chargeConfim. Type 3
					// asks every time, and any other type charges directly.
					if (menu.confim[menu.currSelect] == 2) {
						if (!GameHelp.getSetting(mContext).getBoolean(
								"confim_type_" + WaWaSystem.sysUser.getIntValue(0),
								false)) {
							final int type = 1000;
							GameHelp.matchDialog(mContext, type,
									menu.description3[menu.currSelect],
									new Runnable() {
										public void run() {
											GameHelp.getSetting(mContext)
													.edit()
													.putBoolean(
															"confim_type_"
																	+ WaWaSystem.sysUser.getIntValue(0), true)
													.commit();
											ChargeMenuUtil.chargeConfim(menu,
													bundle);
										}
									});
							break;
						} else{
							ChargeMenuUtil.chargeConfim(menu, bundle);
							break;
						}
					}
					if (menu.confim[menu.currSelect] == 3) {
						final int type = 1000;
						GameHelp.matchDialog(mContext, type,
								menu.description3[menu.currSelect],
								new Runnable() {
									public void run() {
										ChargeMenuUtil.chargeConfim(menu,
												bundle);
									}
								});
						break;
					}

					ChargeMenuUtil.chargeConfim(menu, bundle);
				}
					break;
				}

				// This prompt closes even while a confirmation dialog opened above is still
				// waiting for the user.
				dismiss();
			} else {
				LogWawa.i("kai:aaaa=" + (menu == null ? "null" : String.valueOf(menu.count)));
			}
		}
	}

	/**
	 * The null check makes dismiss() a no-op when no dialog exists.
	 */
	private void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	public void show() {
		if (dialog != null)
			dialog.show();
	}
}
