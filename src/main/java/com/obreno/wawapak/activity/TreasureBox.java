/*
 * Full-screen dialog with two layouts picked by dialogType: TYPE_SHOW draws the first box bitmap
 * with text on rounds played, and TYPE_OPEN draws the second with the reward amount. onCreate
 * builds the ImageCache, then init runs initWindow, initView, initIsMember and initListeners in
 * that order, each using views or bitmaps set by the step before. Dismissing the dialog recycles
 * the cache. Non-members may see an apply panel whose button starts a membership application once
 * the dialog has closed. Opening a box also adds WaWaSystem.contentResult to the value stored
 * under key 58 of WaWaSystem.sysUser.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import tw.com.dravonex.R;

public class TreasureBox extends Dialog{
	public LinearLayout linear_apply_member;
	public ImageView img_box,img_close;
	public TextView txt_box_content,btn_apply_member,txt_apply_member,txt_apply_member_1;
	/**
	 * TYPE_SHOW or TYPE_OPEN; any other value leaves the box image and text unset.
	 */
	public int dialogType;
	public String roomName;
	/**
	 * Read by the TYPE_SHOW text; only the Activity constructor sets them.
	 */
	public int BureauOfCount,BureauTotalCount;
	public ContextWrapper mContext;
	private ImageCache mImageCache;
	public static final int TYPE_SHOW=111;
	public static final int TYPE_OPEN=222;
	/**
	 * initIsMember draws boxes[0] for TYPE_SHOW and boxes[1] for TYPE_OPEN, so the array must hold
	 * two bitmaps.
	 */
	public Bitmap[] boxes;
	/**
	 * TYPE_OPEN passes this to Long.parseLong, so it must be a decimal long; only the
	 * ContextWrapper constructor sets it.
	 */
	public String rewardTis;
	/**
	 * Leaves roomName null and both round counts at 0.
	 */
	public TreasureBox(ContextWrapper context,int dialogType,String rewardTis) {
		super(context,R.style.Dialog_Fullscreen);
		mContext=context;
		this.dialogType=dialogType;
		this.rewardTis=rewardTis;
	}
	public TreasureBox(Activity activity,int dialogType,String roomName,int BureauOfCount,int BureauTotalCount) {
		super(activity,R.style.Dialog_Fullscreen);
		mContext=activity;
		this.dialogType=dialogType;
		String str_sichuan=GameHelp.getString(R.string.txt_global_sichuan);
		String str_wushuang=GameHelp.getString(R.string.txt_global_wushuang);
		String str_taiwan=GameHelp.getString(R.string.txt_global_taiwan);
		String str_guobiao=GameHelp.getString(R.string.txt_global_guobiao);
		
		
		// The room data's lordType picks the prefix: 4 takes the wushuang string, 71 sichuan, 31
		// taiwan and 1 guobiao. Any other value leaves roomName null, and that null is what the
		// TYPE_SHOW text receives.
		if(GameManager.mainActivity.getRoomData().lordType==4){
			this.roomName = str_wushuang+roomName;
		}else if(GameManager.mainActivity.getRoomData().lordType==71){
			this.roomName = str_sichuan+roomName;
		}else if(GameManager.mainActivity.getRoomData().lordType==31){
			this.roomName = str_taiwan+roomName;
		}else if(GameManager.mainActivity.getRoomData().lordType==1){
			this.roomName = str_guobiao+roomName;
		}
		this.BureauOfCount=BureauOfCount;
		this.BureauTotalCount=BureauTotalCount;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before init, because initView and initIsMember draw every image from it.
		mImageCache = ImageCache.create(mContext);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mImageCache.recycle();
			}
		});
		init();
	}
	
	private void init() {
		// initWindow sets the content view that initView searches, and initIsMember and
		// initListeners use the views and bitmaps that initView stores.
		initWindow();
		initView();
		initIsMember();
		initListeners();
	}
	
	public void initWindow(){
		LayoutInflater inflater = getLayoutInflater();
		Window dialogWindow = getWindow();
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Alpha 128 of 255 gives a roughly half-transparent black backdrop behind the layout.
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
		View treasure_box = inflater.inflate(R.layout.treasure_box, null);
		setContentView(treasure_box);
	}
	
	private void initView() {
		TextView treasureTitle = (TextView) findViewById(R.id.txt_treasure_tip);
		treasureTitle.setText("游戏宝箱");
		treasureTitle.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		findViewById(R.id.linear_treasure_box).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.bg_setting_dialog));
		img_box = (ImageView) findViewById(R.id.img_box);
		txt_box_content = (TextView) findViewById(R.id.txt_box_content);
		linear_apply_member = (LinearLayout) findViewById(R.id.linear_apply_member);
		txt_apply_member = (TextView) findViewById(R.id.txt_apply_member);
		txt_apply_member_1 = (TextView) findViewById(R.id.txt_apply_member_1);
		btn_apply_member = (TextView) findViewById(R.id.btn_apply_member);
		img_close = (ImageView) findViewById(R.id.img_close);
		img_close.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
		boxes = mImageCache.getBitmaps(R.drawable.treasure_box, 1,2, 1.0f, true);
	}
	
	private void initListeners(){
		img_close.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/click_close.ogg");
				dismiss();
			}
		});
		ChangeImageButtonStyle.setButtonStateChangeListener(btn_apply_member);
		btn_apply_member.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				// The click runs on the main thread, so the posted call runs only after this
				// handler returns, after dismiss.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						MemberManager.applyForMember();
					}
				});
				dismiss();
			}
		});
	}
	
	private void initIsMember() {
		switch (dialogType) {
		case TYPE_SHOW:
			img_box.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), boxes[0]));
			// Members never see the apply panel; their text is filled with roomName, the member
			// period and both round counts.
			if (MemberManager.isMember()) {
				linear_apply_member.setVisibility(View.GONE);
				String box_context = String.format(mContext.getResources().getString(R.string.txt_box_member), roomName,
						MemberManager.getMemberPeriod(),BureauOfCount,BureauTotalCount);
				txt_box_content.setText(GameHelp.getRichString(box_context));
			} else {
				// Non-members see the panel only when canBuyMember allows it.
				if (MemberManager.canBuyMember()) {
					linear_apply_member.setVisibility(View.VISIBLE);
				} else {
					linear_apply_member.setVisibility(View.GONE);
				}
				String box_context = null;
				// Rounds come in blocks of 20. With BureauOfCount 27, 27 % 20 is 7, so txt_box
				// gets 20 - 7 = 13 as the remaining count. With 40, or with 0, the remainder is 0
				// and txt_box_1 is used with no remaining count.
				if(BureauOfCount%20==0){
					box_context = String.format(mContext.getResources().getString(R.string.txt_box_1), roomName,BureauOfCount);
				}else{
					box_context = String.format(mContext.getResources().getString(R.string.txt_box), roomName,BureauOfCount,20-BureauOfCount%20);
				}
				txt_box_content.setText(GameHelp.getRichString(box_context));
				String apply_member_content = mContext.getResources().getString(R.string.txt_apply_member_box);
				txt_apply_member.setText(GameHelp.getRichString(apply_member_content));
				btn_apply_member.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_apply_now));
				String apply_member_content_1 = mContext.getResources().getString(R.string.txt_apply_member_box_1);
				txt_apply_member_1.setText(GameHelp.getRichString(apply_member_content_1));
			}
			break;
		case TYPE_OPEN:
			img_box.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), boxes[1]));
			// Both branches hide the apply panel for TYPE_OPEN, although the non-member branch
			// still fills its texts and button.
			if (MemberManager.isMember()) {
				linear_apply_member.setVisibility(View.GONE);
				String box_context = String.format(mContext.getResources().getString(R.string.txt_open_box_tips),GameHelp.getNumFormatmillion(Long.parseLong(rewardTis)));
				txt_box_content.setText(GameHelp.getRichString(box_context));
			} else {
				linear_apply_member.setVisibility(View.GONE);
				String box_context = String.format(mContext.getResources().getString(R.string.txt_open_box_tips_notmember),GameHelp.getNumFormatmillion(Long.parseLong(rewardTis)));
				txt_box_content.setText(GameHelp.getRichString(box_context));
				String apply_member_content = mContext.getResources().getString(R.string.txt_apply_member_box);
				txt_apply_member.setText(GameHelp.getRichString(apply_member_content));
				btn_apply_member.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_apply_now));
				String apply_member_content_1 = mContext.getResources().getString(R.string.txt_apply_member_box_1);
				txt_apply_member_1.setText(GameHelp.getRichString(apply_member_content_1));
			}
			// Both values are parsed as longs and summed. With contentResult "500" and a stored
			// value of 1000, key 58 becomes 1500. The stored object is turned into text first, so
			// it must print as a decimal long.
			if (WaWaSystem.contentResult != null) {
				WaWaSystem.sysUser.setObjectValue(58, 
						Long.parseLong(WaWaSystem.contentResult) + 
						Long.parseLong(WaWaSystem.sysUser.getObjectValue(58) + ""));
			}
			break;

		default:
			break;
		}
	}
}
