/*
 * Shows one-time newcomer tips for mahjong actions as a full-screen overlay holding a panda image
 * and a text line. A lazily built singleton inflates the overlay once; showGuiderTip checks a
 * per-type preference flag, marks it, then on the main activity's handler attaches the overlay if
 * needed, sets the tip text and schedules a close after 5000 ms. Tapping the overlay or the timer
 * calls dissmiss, and mIsViewAdded keeps adding and removing the view paired.
 */
package com.galvavio.game.main.manager;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.HashMap;

import tw.com.dravonex.R;

public class SCNewGuiderManager {
	
	/**
	 * Tip type keys, used both in the preference key "newPlayer_tipType=" + type and as mTipMap
	 * keys.
	 */
	public static final int TIP_DING_QUE = 1;   //定缺
	public static final int TIP_TURN_MAJIANG = 2;   //翻牌
	public static final int TIP_MING_GANG_1 = 3;   //明杠提示1
	public static final int TIP_MING_GANG_2 = 4;   //明杠提示2
	public static final int TIP_AN_GANG = 5;   //暗杠
	public static final int TIP_HU = 6;   //胡牌
	public static final int TIP_CHA_HUA_ZHU = 7;   //查花猪
	public static final int TIP_CHA_DA_JIAO = 8;   //查大叫
	
	private static SCNewGuiderManager mGuiderManager;
	private TextView mTvNewerTip;
	private boolean mIsViewAdded;
	private HashMap<Integer, Integer> mTipMap;
	private View rootView;
	private Runnable mDismissRunnable;
	
	/**
	 * Not synchronized; the first call inflates views, so GameManager.mainActivity and the
	 * WaWaSystem activity must already be set.
	 */
	public static SCNewGuiderManager getInstance(){
		if(mGuiderManager==null){
			mGuiderManager = new SCNewGuiderManager();
		}
		return mGuiderManager;
	}

	private SCNewGuiderManager() {
		ImageCache imageCache = ImageCache.create(WaWaSystem.getActivity());
		initData();
		rootView = GameManager.mainActivity.getLayoutInflater().inflate(R.layout.sc_new_guider, null);
		// The decoded panda bitmap is copied as a mutable ARGB_8888 bitmap before
		// imageCache.recycle() runs, and the view gets the copy.
		Bitmap tipBitmap = imageCache.decodeResource(R.drawable.game_sc_tip_panda, true).copy(Bitmap.Config.ARGB_8888, true);
		imageCache.recycle();
		ImageView pandaView = (ImageView) rootView.findViewById(R.id.sc_new_guider_panda);
		pandaView.setImageBitmap(tipBitmap);
		mTvNewerTip = (TextView)rootView.findViewById(R.id.sc_new_guider_text);
		// A tap anywhere on the overlay closes it.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissmiss();
			}
		});
	}
	
	/**
	 * Maps each TIP_ constant to its string resource.
	 */
	private void initData() {
		mTipMap = new HashMap<Integer, Integer>();
		mTipMap.put(TIP_DING_QUE, R.string.sc_newer_tip_ding_que);
		mTipMap.put(TIP_TURN_MAJIANG, R.string.sc_newer_tip_turn_majiang);
		mTipMap.put(TIP_MING_GANG_1, R.string.sc_newer_tip_ming_gang_1);
		mTipMap.put(TIP_MING_GANG_2, R.string.sc_newer_tip_ming_gang_2);
		mTipMap.put(TIP_AN_GANG, R.string.sc_newer_tip_an_gang);
		mTipMap.put(TIP_HU, R.string.sc_newer_tip_hu);
		mTipMap.put(TIP_CHA_HUA_ZHU, R.string.sc_newer_tip_cha_hua_zhu);
		mTipMap.put(TIP_CHA_DA_JIAO, R.string.sc_newer_tip_cha_da_jiao);
		
	}
	int index = 1;
	public void showGuiderTip(final int tipType){
		LogWawa.i("showGuiderTip, tipType:"+tipType);
		// The flag is written before the resume and round checks, so a tip skipped for a resumed
		// game or another round is still marked shown and is not offered again.
		if(!GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("newPlayer_tipType="+tipType, false)){
			GameHelp.getSetting(WaWaSystem.getActivity()).edit().putBoolean("newPlayer_tipType="+tipType, true).commit();
			LogWawa.i("showGuiderTip,1111111111111");
			if(GameManager.mainActivity.getRoomData().isResumeGame){
				return;
			}
			int round = GameManager.mainActivity.mMAJIANGManager.roundData.getRoundCount();
			// && binds before ||: shown for TIP_DING_QUE in round 0, or for any tip in round 1;
			// e.g. TIP_HU in round 0, or any tip in round 2, shows nothing.
			if(round==0 && tipType==TIP_DING_QUE || round==1){
				LogWawa.i("showGuiderTip,222222222222");
				GameManager.mainActivity.mHandler.post(new Runnable(){
	                @Override
	                public void run() {
	                	// The overlay is attached once at full screen size; later tips reuse it
	                	// and only the text changes.
	                	if(!mIsViewAdded){
	                		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BaseGameActivity.screenWidth,BaseGameActivity.screenHeight);
		    				GameManager.mainActivity.addView(rootView, params);
		                	mIsViewAdded = true;
	                	}
	                	int resId = findTipText(tipType);
	                	if(resId > 0)
	                		mTvNewerTip.setText(findTipText(tipType));
	                	// Every shown tip posts its own 5000 ms close; only the latest one closes.
	                	// dissmiss does nothing once the view is already removed.
	                	mDismissRunnable = new Runnable() {
	                		
	                		@Override
	                		public void run() {
	                			if(mDismissRunnable == this)
	                				dissmiss();
	                		}
	                	};
	                	GameManager.mainActivity.mHandler.postDelayed(mDismissRunnable, 5000);
	                }
	            });
			}
		}
	}
	
	/**
	 * The map value is unboxed, so a type missing from mTipMap throws a NullPointerException
	 * rather than returning 0.
	 */
	private int findTipText(int type){
		return mTipMap.get(type);
	}
	
	/**
	 * Does nothing when the overlay is not attached, so tap and timer can both call it.
	 */
	public void dissmiss(){
		if(mIsViewAdded){
			GameManager.mainActivity.removeView(rootView);
			mIsViewAdded = false;
		}
	}

}
