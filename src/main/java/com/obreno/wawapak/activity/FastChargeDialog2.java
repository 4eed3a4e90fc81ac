/*
 * Shows a full-screen, half-transparent prompt that offers a quick purchase and then either starts
 * that purchase or sends a close request. The constructor builds the dialog from a layout, sets up
 * cleanup on dismiss, and then calls initView and initListener in that order. initView chooses
 * images and texts from static flags in WaWaSystem and from ISJINNANG, and splits the tips string
 * across two text views. The button and key handlers choose between a service request, a saved
 * date, or charge(), which takes a ChargeMenu from the constructor's Object argument and routes it
 * by flag and confirm type. ISJINNANG is static shared state that is read when the dialog is built
 * and set back to false on every dismiss.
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
import com.obreno.wawapak.font.StrokeTextView;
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

public class FastChargeDialog2{
	private ContextWrapper mContext;
	private Dialog dialog;
	private ImageCache mImageCache;
	private String tips;
	/**
	 * Holds either a Bundle with a serialized ChargeMenu under "menu" or the ChargeMenu itself; it
	 * is read only in charge().
	 */
	private Object object;
	/**
	 * Static mode switch read by initView and by every listener; the dismiss listener sets it back
	 * to false, so a caller must set it again before building each dialog that needs it.
	 */
	public static boolean ISJINNANG = false;
	/**
	 * Filled only when the constructor's object is a Bundle; it is passed with menu to
	 * ChargeMenuUtil.chargeConfim.
	 */
	Bundle bundle;
	ChargeMenu menu;

	public FastChargeDialog2(ContextWrapper context, String temp_tips, Object o) {
		LogWawa.i("#####tips="+temp_tips);
		WaWaSystem.ignoreWait();
		mContext = context;
		tips = temp_tips;
		object=o;
		// The dialog owns this cache: every background in initView comes from it, and the dismiss
		// listener recycles it.
		mImageCache = ImageCache.create(context);
		View view = WaWaSystem.getActivity().getLayoutInflater().inflate(R.layout.dialog_fast_charge2, null);
		dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));// 阴影
		dialog.setContentView(view);
		// Recycles the cache once and nulls it, so a second dismiss callback skips the recycle,
		// and clears the jin nang mode for the next dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mImageCache != null) {
					mImageCache.recycle();
					mImageCache = null;
				}
				ISJINNANG = false;
			}
		});

        // Both steps call findViewById on the dialog, so they must run after setContentView.
        initView();
        initListener();
	}

	/**
	 * Exposes the underlying Dialog so callers can attach their own listeners or check its state.
	 */
	public Dialog getValue() {
		return dialog;
	}

	private void initView() {
		dialog.findViewById(R.id.img_get_silver).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.get_more_silver));
		dialog.findViewById(R.id.btn_close).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
		TextView button = (TextView) dialog.findViewById(R.id.btn_sure);
        button.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
        button.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		TextView cancle = (TextView) dialog.findViewById(R.id.btn_cancle);
		// The cancel button starts hidden; its listener below acts the same as the close button.
		cancle.setVisibility(View.GONE);
		cancle.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
		cancle.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		dialog.findViewById(R.id.img_fast_charge_icon).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.charge_packs));
		dialog.findViewById(R.id.fast_charge_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
		TextView chargeTitle = (TextView) dialog.findViewById(R.id.txt_charge_tips_tip);
		chargeTitle.setText("\u63d0\u793a");
		chargeTitle.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		
		TextView myTips = (TextView) dialog.findViewById(R.id.tv_my_tips);
		// In press mode the silver image is kept only when the current activity is the hall, and
		// the balance tip is hidden.
		if (WaWaSystem.ChargeFastForPress) {
			if (!(WaWaSystem.getActivity() instanceof HallActivity)) {
				dialog.findViewById(R.id.img_get_silver).setVisibility(View.GONE);
			}
			myTips.setVisibility(View.GONE);
			WaWaSystem.ChargeFastForPress = false;// the flag only applies to one dialog
		}else{
			dialog.findViewById(R.id.img_get_silver).setVisibility(View.GONE);
			// With no room info there is no limit to show, so the balance tip is hidden.
			if (WaWaSystem.gameRoomInfo==null) {
				myTips.setVisibility(View.GONE);
			} else {
				int limination = WaWaSystem.gameRoomInfo.getLimination();
				String liminationStr = "";
				// The limit is shown only in whole ten-thousands with a suffix string, and integer
				// division truncates: 25000 gives "2", 15999 gives "1". Below 10000 the string
				// stays empty.
				if (limination>=10000) {
					liminationStr = (limination / 10000) +WaWaSystem.getActivity().getString(R.string.hall_liminaiton_end_wan);
				}
				// User value 58 goes through a string to a long before it is formatted; the format
				// string takes that number and the limit text.
				myTips.setText(GameHelp.getRichString(String.format(mContext.getString(R.string.charge_my_bean_tips), GameHelp.getNumFormatmillion(Long.parseLong(""+ WaWaSystem.sysUser.getObjectValue(58))), liminationStr)));
			}
		}
		// Jin nang mode runs after the branch above and overrides it, forcing the tip visible with
		// the third jin nang description and swapping the icon.
		if (ISJINNANG) {
			dialog.findViewById(R.id.img_get_silver).setVisibility(View.GONE);
			myTips.setText(GameHelp.getRichString(WaWaSystem.jinNangDesc[2]));
			myTips.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.img_fast_charge_icon).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.icon_fast_charge_5fen));
		}else{
			dialog.findViewById(R.id.img_fast_charge_icon).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.charge_packs));
		}

		StrokeTextView tvChargeContent_1 = (StrokeTextView) dialog.findViewById(R.id.tv_bean_charge_content_1);
		TextView tvChargeContent_2 = (TextView) dialog.findViewById(R.id.tv_bean_charge_content_2);

        try {
            // Splits the tips at the first '[': the text before it goes to the upper view, and the
            // text after it goes to the lower view without the final character. For example, "Buy
            // now[100 coins]" gives "Buy now" and "100 coins". Without a '[', neither view is set.
            if(tips!=null && tips.contains("[")){
                String temp_upString, temp_downString;
                temp_upString = tips.substring(0, tips.indexOf("["));
                temp_downString = tips.substring(tips.indexOf("[") +1, tips.length() -1);

                tvChargeContent_1.setText(temp_upString);
                tvChargeContent_2.setText(temp_downString);
            }
        }catch(ArrayIndexOutOfBoundsException e){
            String str;
            // IMSI type 0 selects the phone_num string; any other type uses the hk variant.
            if(ImsiUtil.getImsiType(mContext) == 0){
                str = String.format(mContext.getString(R.string.txt_prompt_toast_unknow_error), mContext.getString(R.string.phone_num));
            }else{
                str = String.format(mContext.getString(R.string.txt_prompt_toast_unknow_error), mContext.getString(R.string.phone_num_hk));
            }
            Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
        }

	}

	private void initListener() {
		// Returns true for every key, so the dialog consumes all key events. Back clears the hall
		// flag, sends request 38/1016 unless in jin nang mode, and dismisses.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            	if (keyCode == KeyEvent.KEYCODE_BACK) {
                    HallActivity.hallForChargeDialog = false;
					if(!ISJINNANG){
						AllMessage.sendRequestInfo(-1, 38,
								1016, 0, false);
					}
                    FastChargeDialog2.this.dismiss();
                }
                return true;
            }
        });
		// Outside jin nang mode, closing sends request 38/1016; in jin nang mode it clears the
		// hall flag instead.
		dialog.findViewById(R.id.btn_close).setOnClickListener(new ListenerUtil.OnClickListener(){

			@Override
			public void onClickSingle(View v) {
                SoundManager.play("sound/common/click_close.ogg");
				if(!ISJINNANG){
					AllMessage.sendRequestInfo(-1, 38,
							1016, 0, false);
				}else{
					HallActivity.hallForChargeDialog = false;
				}
				FastChargeDialog2.this.dismiss();
			}
			
		});
		dialog.findViewById(R.id.btn_cancle).setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
                SoundManager.play("sound/common/click_close.ogg");
				if(!ISJINNANG){
					AllMessage.sendRequestInfo(-1, 38,
							1016, 0, false);
				}else{
					HallActivity.hallForChargeDialog = false;
				}
                FastChargeDialog2.this.dismiss();
			}
		});
		// Confirm always clears the hall flag and dismisses. In jin nang mode it acts only for a
		// mobile operator with YHChargeFor5 non-zero: it sends request 40 with the service id,
		// stores today's date under the jin nang key plus the user id, and refreshes the hall's
		// jin nang view when the hall is showing. Otherwise it calls charge.
		dialog.findViewById(R.id.btn_sure).setOnClickListener(new ListenerUtil.OnClickListener(){

			@Override
			public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                HallActivity.hallForChargeDialog = false;
                if(ISJINNANG){
					if(APNMatchTools.isYDOperator()) {
						if (WaWaSystem.YHChargeFor5 != 0) {
							LogWawa.i("cmCpserviceId");
							AllMessage.sendRequestInfo(40, WaWaSystem.cmCpServiceId);
						}

						if (WaWaSystem.YHChargeFor5 != 0) {
							// The date is kept as yyyy-MM-dd text; java.sql.Date extends
							// java.util.Date, so format accepts it.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							String current = sdf.format(new Date(System.currentTimeMillis()));
							GameHelp.getSetting(mContext).edit().putString(HallHelper.JIN_NANG_SEND_MSG + WaWaSystem.sysUser.getIntValue(0), current).commit();
							if (WaWaSystem.getActivity() instanceof HallActivity) {
								HallHelper.getInstance().showJinNang(WaWaSystem.getActivity(), WaWaSystem.getActivity().findViewById(R.id.hall_jin_nang));
							}
						}
					}
                }else {
					charge(v);
				}
				FastChargeDialog2.this.dismiss();
			}
			
		});
		// Opens the general charge screen in place of this prompt.
		dialog.findViewById(R.id.img_get_silver).setOnClickListener(new ListenerUtil.OnClickListener(){

			@Override
			public void onClickSingle(View v) {
				GameHelp.showCharge();
				FastChargeDialog2.this.dismiss();
			}
			
		});
	}
	
	private void charge(View v) {
		// Takes the menu from either argument shape; a Bundle must hold it under "menu".
		if (object instanceof Bundle) {
	        bundle=(Bundle) object;
	        menu = (ChargeMenu) bundle.getSerializable("menu");
        }else{
        	menu = (ChargeMenu) object;
        }
		LogWawa.i("dev2：menu="+menu);
		// Buys directly when handleChargeItem returns false, the IMSI is not "01", or is30sCharge
		// is false. Otherwise it shows the charge-again dialog with the menu. is30sCharge is
		// cleared on the direct path.
		if(!WaWaSystem.handleChargeItem(menu) || !(APNMatchTools.getIMSI().equals("01")) || WaWaSystem.is30sCharge == false){
			WaWaSystem.is30sCharge =false;
	        SoundManager.play("sound/common/main_menu_btn_click.ogg");
	
			// Disables the pressed button so repeated taps cannot start a second purchase before
			// the dialog closes.
			v.setEnabled(false);
			
			// Only single-item menus are charged here; other counts are only logged.
			if(null != menu && menu.count == 1){
				LogWawa.i("dev1:flag= "+menu.flag[0]);
				// Flag 9 needs a ready SIM card; showWaitContinueDialog is set true only when the
				// cmcc2 charge is started.
				switch (menu.flag[0]) {
	    		    case 9:
	    		        if( ! GameHelp.getSimCardState()){
	    		            GameHelp.basicDialog(mContext, Locale.get(mContext, R.string.sim_card_state_error0));
	    		            ChargeManager.showWaitContinueDialog = false;
	    		        }
	    		        else{
	                		ChargeManager.cmcc2Charge(menu, WaWaSystem.getActivity());
	                        ChargeManager.showWaitContinueDialog = true;
	    		        }
	    		        break;
	    		    default:
					LogWawa.i("dev1:confim= "+ menu.confim[menu.currSelect]);
	                    // Confirm type 2 asks once per user and remembers the answer in
	                    // "confim_type_<userId>"; type 3 asks every time; any other value charges
	                    // at once.
	                    if(menu.confim[menu.currSelect] == 2){
	                        if( ! GameHelp.getSetting(mContext).getBoolean("confim_type_"+WaWaSystem.sysUser.getIntValue(0), false)){
	                            GameHelp.matchDialog(mContext, 1000, menu.description3[menu.currSelect], new Runnable() {
	                                @Override
	                                public void run() {
	                                    GameHelp.getSetting(mContext).edit().putBoolean("confim_type_"+WaWaSystem.sysUser.getIntValue(0), true).commit();
	                                    ChargeMenuUtil.chargeConfim(menu,bundle);
	                                }
	                            });
	                        }
	                        else{
	                            ChargeMenuUtil.chargeConfim(menu,bundle);
	                        }
	                    }
	                    else if(menu.confim[menu.currSelect] == 3){
	                        GameHelp.matchDialog(mContext, 1000, menu.description3[menu.currSelect], new Runnable() {
	                            @Override
	                            public void run() {
	                                ChargeMenuUtil.chargeConfim(menu,bundle);
	                            }
	                        });
	                    }
	                    else{
	                        ChargeMenuUtil.chargeConfim(menu,bundle);
	                    }
	                    break;
	                }
				
				dismiss();
			}else{
				LogWawa.i("dev2:aaaa="+menu.count);
			}
		}else{
			GameHelp.matchDialog(WaWaSystem.getActivity(), 666, Locale.get(WaWaSystem.getActivity(), R.string.txt_charge_again_tips), menu);
			dismiss();
		}
	}
	
	/**
	 * Guards against a null dialog; both show and dismiss go through such checks.
	 */
	private void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

}
