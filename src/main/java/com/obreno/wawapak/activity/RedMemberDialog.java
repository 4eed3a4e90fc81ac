/*
 * Full-screen dialog showing the current user's membership card: nickname, ID, avatar,
 * platform-specific offer text, and buttons to close or to buy or renew membership. onCreate
 * creates an ImageCache and then builds the window, fills the views, starts a repeating shine
 * animation and wires the buttons, in that order, because every later step looks up views that
 * initWindow inflates. The isShine flag is shared between the UI thread and a background thread.
 * That thread keeps triggering the shine every 3 seconds until dismissal, Back or Home clears the
 * flag. Dismissal also recycles the ImageCache.
 */
package com.obreno.wawapak.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.DisplayAdapter;

import tw.com.dravonex.R;

public class RedMemberDialog extends Dialog {
	private TextView userId, nickName, getMoney, applayTxt;
	private StrokeTextView applayRedMem;
	private ImageView shine,redMemberTxt;
	private Context mContext;
	private boolean isShine;
	private ChargeMenu menu;
	/**
	 * Read once when the dialog object is constructed, so a later change in membership is not
	 * reflected while this instance exists.
	 */
	private boolean isRedMember = MemberManager.isMember();

	/**
	 * Keeps the given ChargeMenu: initView may show its name[0] as the price line, and the apply
	 * button hands it to MemberManager.buyMember. Both constructors call ignoreWait and play the
	 * open sound each time the dialog is shown.
	 */
	public RedMemberDialog(Context _context, ChargeMenu _menu) {
		super(_context, R.style.Dialog_Fullscreen);
		this.mContext = _context;
		this.menu = _menu;
        this.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				WaWaSystem.ignoreWait();
				SoundManager.play("sound/common/open_tipswindow.ogg");
			}
		});
	}

	/**
	 * Leaves menu unset (null). initView and the apply button both read menu.
	 */
	public RedMemberDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		this.mContext = context;
		this.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				WaWaSystem.ignoreWait();
				SoundManager.play("sound/common/open_tipswindow.ogg");
			}
		});
	}

	private ImageCache mImageCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cache is created before initDialog because initView and initShineAnim's callers take
		// drawables from it. It is recycled in the dismiss listener.
		mImageCache = ImageCache.create(mContext);
		initDialog();
	}

	private void initDialog() {
		// initWindow must run first: it sets the content view, which every findViewById in the
		// later steps depends on.
		initWindow();

		initView();

		this.initShineAnim();

		this.initButtonListener();
	}

	private void initWindow() {
		LayoutInflater factory = getLayoutInflater();
		View redMemberDialog = factory.inflate(R.layout.red_member_dialog, null);
		// The no-title feature is requested before setContentView, as Android requires window
		// features to be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// These max/min sizes are only written to the log.
		int width = Math.max(getWindow().getWindowManager()
				.getDefaultDisplay().getWidth(), getWindow()
				.getWindowManager().getDefaultDisplay().getHeight());
		int height = Math.min(getWindow().getWindowManager()
				.getDefaultDisplay().getWidth(), getWindow()
				.getWindowManager().getDefaultDisplay().getHeight());
		LogWawa.i ( "======width=" + width + "=====height=" + height);

		setContentView(redMemberDialog);
		new DisplayAdapter(redMemberDialog, WaWaSystem.getActivity());
		
		// Alpha 0x80 over black gives a half-transparent dark backdrop behind the dialog content.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0x00, 0x00, 0x00)));
	}
	
	/**
	 * Scale against an 854x480 base. For example, screenWidth 1708 gives 2.0 and screenHeight 720
	 * gives 1.5.
	 */
	private float getWidthScale() {
		return (WaWaSystem.screenWidth / 854.0f);
	}

	private float getHeightScale() {
		return (WaWaSystem.screenHeight / 480.0f);
	}

	private void initView() {
		getMoney = (TextView) findViewById(R.id.get_red_member_money);
		redMemberTxt = (ImageView) findViewById(R.id.red_member_txt);
		applayRedMem = (StrokeTextView) findViewById(R.id.red_member_apply);
		applayTxt = (TextView) findViewById(R.id.red_member_explain_txt);
		nickName = (TextView) findViewById(R.id.red_member_user_nickname);
		userId = (TextView) findViewById(R.id.red_member_user_id);
		
		findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
		findViewById(R.id.red_member_close).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));

		applayRedMem.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		applayRedMem.disableStroke();
		TextView split = (TextView) findViewById(R.id.txt_member_tip);
		split.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));

		// 用户昵称和ID
		String nick_name = (String) WaWaSystem.sysUser.getObjectValue(1);
		// A null nickname leaves the layout's default text in place.
		if (nick_name != null) {
			nickName.setText(nick_name);
		}
		String user_id = "" + WaWaSystem.sysUser.getIntValue(0);
		if (user_id != null) {
			userId.setText(user_id);
		}
		LogWawa.i ( "=====================WaWaSystem.getUserID()=" + WaWaSystem.getUserID());

		// 用户头像，取不到时使用默认头像
		int headID = WaWaSystem.sysUser.getIntValue(31);
		// The avatar is looked up by the id in sysUser slot 31. When the lookup returns null, the
		// default boy head drawable is used instead.
		Bitmap head = RemoteImage.getRemoteImage(String.valueOf(headID), RemoteImageUtil.getImageSize(2));
		ImageView headIv = (ImageView) findViewById(R.id.red_member_user_photo);
		if (head != null) {
			headIv.setImageBitmap(head);
		} else {
			headIv.setImageDrawable(mImageCache.getDrawable(R.drawable.game_bg_head_boy));
		}
		ImageView memberLogo = (ImageView) findViewById(R.id.red_member_logo);
		memberLogo.setImageDrawable(mImageCache.getDrawable(R.drawable.redcrystal_vip));

		// 不同平台显示不同的优惠说明
		if (WaWaSystem.hasPlatform("Admob")) {
			((TextView) findViewById(R.id.red_member_favourable_detailed)).setText(GameHelp.getRichString(mContext.getResources().getString(R.string.applay_red_member_favourable_details_admob)));
		} else if (WaWaSystem.hasPlatform("ASUS")) {
			((TextView) findViewById(R.id.red_member_favourable_detailed)).setText(GameHelp.getRichString(mContext.getResources().getString(R.string.applay_red_member_favourable_details_asus)));
		} else {
			((TextView) findViewById(R.id.red_member_favourable_detailed)).setText(GameHelp.getRichString(mContext.getResources().getString(R.string.applay_red_member_favourable_details)));
		}

		// A non-zero IMSI type replaces the price text with the first menu name. Otherwise the
		// layout's own text stays.
		if(ImsiUtil.getImsiType(mContext)!=0){
			getMoney.setText(menu.name[0]);
			System.out.println("RedMember>>menu.name------------>>"+menu.name[0]);
		}

		// Clears any bitmap so that only the background drawable set in either branch shows.
		redMemberTxt.setImageBitmap(null);
		// 根据是否是会员显示不同内容
		if (isRedMember) {
			LogWawa.i ( "now is here RedMemberDialog");
			split.setText("续订会员");
			redMemberTxt.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.red_member_txt));
			findViewById(R.id.member_status).setVisibility(View.VISIBLE);
			findViewById(R.id.red_member_status).setVisibility(View.VISIBLE);
			findViewById(R.id.just_go_txt).setVisibility(View.GONE);
			TextView tv = (TextView) findViewById(R.id.get_red_member_user_id);
		} else {
			split.setText("购买会员");
			redMemberTxt.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.red_member_txt));
			findViewById(R.id.member_status).setVisibility(View.GONE);
			findViewById(R.id.red_member_status).setVisibility(View.GONE);
			findViewById(R.id.just_go_txt).setVisibility(View.VISIBLE);
			applayRedMem.setText("立刻购买");
		}

		// 根据不同的请求显示不同的介绍文字
		if (WaWaSystem.isMineInfo || isRedMember) {
			String str_buy = GameHelp.getString(R.string.txt_global_buy_at_once);
			if (ImsiUtil.getImsiType(mContext) != 0) {
				applayTxt.setText(GameHelp.getRichString(GameHelp.getString(R.string.apply_red_member_hk)));
			} else {
				applayTxt.setText(GameHelp.getRichString(String.format(GameHelp.getString(R.string.applay_red_member), str_buy, GameHelp.getString(R.string.phone_num))));
			}
		} else {							// 其他情况需要分别处理
			String str_look_vip = "查看会员";
			String str_apply_vip = "马上申请";
			split.setText(str_look_vip);
			applayRedMem.setText(str_apply_vip);
			if (ImsiUtil.getImsiType(mContext) != 0) {
				applayTxt.setText(GameHelp.getRichString(GameHelp.getString(R.string.apply_red_member_hk)));
			} else {
				applayTxt.setText(GameHelp.getRichString(String.format(GameHelp.getString(R.string.applay_red_member), str_apply_vip, GameHelp.getString(R.string.phone_num))));
			}
		}

		// This view is only ever made visible here. When canBuyMember is false it keeps whatever
		// visibility the layout gives it.
		if (MemberManager.canBuyMember()) {
			findViewById(R.id.red_member_explain).setVisibility(View.VISIBLE);
		}
	}

	private void initButtonListener() {
		this.findViewById(R.id.red_member_close).setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View view) {
				SoundManager.play("sound/common/click_close.ogg");
				RedMemberDialog.this.dismiss();
			}
		});

		ChangeImageButtonStyle.setButtonStateChangeListener(applayRedMem);
		applayRedMem.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				// Dismissing first runs the dismiss listener, which stops the shine and recycles
				// the cache, before the purchase flag is set and buyMember is called with menu.
				RedMemberDialog.this.dismiss();
				WaWaSystem.isBuyRedMember = true;
				MemberManager.buyMember(menu);
			}
		});

		// Reached by both buttons and by cancellation. Clearing isShine makes the shine thread
		// exit after its current sleep.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				RedMemberDialog.this.isShine = false;
				mImageCache.recycle();

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home both stop the shine loop. The key is still passed to the superclass, so
		// Back keeps its default cancel behaviour.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			this.isShine = false;
			break;
		case KeyEvent.KEYCODE_BACK:
			this.isShine = false;
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initShineAnim() {
		shine = (ImageView) findViewById(R.id.red_member_shine_img);
		Bitmap blinkBitmap = LBitmapUtil.decodeBitmapFromAssets(mContext,
				BitmapPaths.game_bg_waiting_blink);
		shine.setImageBitmap(blinkBitmap);
		shine.setVisibility(View.INVISIBLE);
		isShine = true;

		// Slides the shine 30 px right and 30 px down over 500 ms without holding the end
		// position. The listener makes it visible only while the slide runs.
		Animation anim = new TranslateAnimation(0.0f, 30.0f, 0.0f, 30.0f);
		anim.setDuration(500);
		anim.setFillAfter(false);
		anim.setInterpolator(new LinearInterpolator());
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				shine.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				shine.setVisibility(View.INVISIBLE);
			}
		});

		final Animation fanim = anim;
		// Created on the thread running onCreate, so startAnimation runs on that thread's looper.
		// Only messages with what 291 are acted on.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 291) {
					shine.startAnimation(fanim);
				}
			}
		};
		// 每3秒播放一次闪光动画，直到对话框关闭
		Thread t = new Thread() {
			// The message is sent before sleeping, so the first shine plays immediately. After
			// isShine is cleared, the thread can wait up to 3 more seconds before it ends.
			public void run() {
				while (isShine) {
					handler.sendEmptyMessage(291);
					try {
						sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		t.start();
	}
}
