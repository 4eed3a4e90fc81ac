/*
 * Runs the charge center screen, with a silver tab and a cash tab that list charge options sent by
 * the server, and a bean tab that exchanges beans for silver. _onCreate builds the views, picks
 * the starting tab and requests that tab's top-level menu. The server's replies come back through
 * execute, which fills the static menu, sets level to FIRSTLEVEL or SECONDLEVEL and redraws the
 * grid with initGridView. A grid click either requests the chosen entry's sub-menu or starts a
 * payment according to its charge type. The back button, onKeyDown and onBackPressed use level and
 * the cached first-level menus to step back one level or close the screen.
 */
package com.obreno.wawapak.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.ChargeUtil.ChargeCenterAdapter;
import com.obreno.wawapak.ChargeUtil.ChargeMenuUtil;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.font.BitmapFont;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.billingV3.GooglePlayBilling;
import com.obreno.wawapak.item.billingV3.IabHelper;
import com.obreno.wawapak.party3.ASUSInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.CMCCInterface;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.DisplayAdapter;
import com.obreno.wawapak.util.Locale;

import tw.com.dravonex.R;

/**
 * 充值中心界面，分为充值（银子、蛙币）和蛙豆兑换两个页签
 */
public class ChargeCenterActivity extends GameActivity implements View.OnClickListener {

	/**
	 * Key passed to Party3Util.getMMIAPHelp in both activity-result handlers to fetch the
	 * third-party payment helper.
	 */
	static final int test = 28;

	public static final int NO_CHARGE_ITEM_ID = 1550;

	public static final int MMIAP_SP = 8241;

	public static final int TCLBANK_SP = 8239;

	public static String spServiceId;

	/**
	 * Menu the grid currently shows. It is static and shared, is replaced by every charge-menu
	 * reply in execute, and is swapped back to a cached first-level menu when the user goes back.
	 */
	public static ChargeMenu menu;

	public static boolean isChargeing = false;

	public static int money;

	public static int cash;

	public static String toUserID;

	public static int sp;

	public static int flag = -1;

	public static final int FIRSTLEVEL = 111;
	public static final int SECONDLEVEL = 222;
	/**
	 * FIRSTLEVEL while the grid lists the categories of a tab, SECONDLEVEL while it lists the
	 * payable items of one category. execute sets it from each menu reply and the back handlers
	 * reset it.
	 */
	public static int level = FIRSTLEVEL;// 索引级别
	/**
	 * These type codes are also the itemIDParent values of the top-level menus and the
	 * "chargeType" intent extras read in initButtons, so 12 means cash and 16 means silver
	 * throughout.
	 */
	public static final int TYPE_CASH = 12;
	public static final int TYPE_SILVER = 16;
	public static final int TYPE_BEAN = 13;

	/**
	 * Current tab. It is sent as the menu type in requests and selects the layout in initTextView;
	 * _onCreate resets it to silver before the intent extras may change it.
	 */
	public static int clickType = TYPE_SILVER;

	/** 标志位，默认是不支持的 */
	public static boolean support = false;

	/**
	 * Decoded from the chosen first-level entry's icon bytes just before its sub-menu is
	 * requested; this class only writes it.
	 */
	public static Bitmap bitmap = null;
	/**
	 * Top-level cash menu, stored only the first time one arrives, so going back restores it
	 * without a new request.
	 */
	public ChargeMenu firstLevelChargeMenu_WaBi = null;
	/**
	 * Top-level silver menu, cached and restored the same way as the cash one.
	 */
	public ChargeMenu firstLevelChargeMenu_Silver = null;
	public static ChargeMenu nd91Menu = null;
	public static ChargeMenu directMenu = null;
	/**
	 * Holds the menu last handed to handleOtherChargeMessage.
	 */
	public ChargeMenu chargeToOtherMenu = null;

	private final String Tag = this.getClass().getSimpleName();

	/**
	 * Screen size as "heightXwidth", for example "480X854", sent with every menu request.
	 */
	String iconString = "";
	/**
	 * Parent id of the last first-level menu received; it is only written in execute.
	 */
	int firstLevelID = 0;
	/**
	 * Checked by onBackPressed and cleared at the start of every execute call.
	 */
	boolean hasWaitDialog = false;
	private EditText et_wadou_num;

	/**
	 * Two tab backgrounds: index 0 marks the selected tab and index 1 the others.
	 */
	private Drawable[] mBg;
	private ImageView vDiao;
	/**
	 * Six pendant frames, of which setDiaozhui uses only index 1.
	 */
	private Drawable[] mDiaozhui;

	private void setDiaozhui() {
		vDiao.setBackgroundDrawable(mDiaozhui[1]);
	}

	/**
	 * Tab label images; initButtons uses indexes 0, 1 and 2 for the silver, cash and bean tabs.
	 */
	private Drawable[] mSrc;

	/**
	 * Cuts each sprite sheet into the frame counts given by its two grid arguments (2, 13 and 6
	 * frames). This must run before initButtons and setDiaozhui, which index these arrays.
	 */
	private void initDrawable() {
		mBg = mImageCache.getDrawables(R.drawable.charge_btn_bg, 1, 2, 1.0f, true);
		mSrc = mImageCache.getDrawables(R.drawable.btn_txt, 13, 1, 1.0f, true);
		mDiaozhui = mImageCache.getDrawables(R.drawable.chongzhi, 1, 6, 1.0f, true);
	}

	private ImageView mRightBg1;
	private ImageView mRightBg2;

	@Override
	public void _onCreate(Bundle savedInstanceState) {

		// The order below matters: initWindow sets the content view that every findViewById needs,
		// initButtons fixes imageButton_Checked before initButtonScale reads its layout, and
		// initTextView reads the clickType that initButtons chose.
		super._onCreate(savedInstanceState);

		clickType = TYPE_SILVER;

		// 初始化图片
		initDrawable();

		initWindow();
		initButtons();
		initBottomBg();
		initButtonScale();
		// 初始化各处文字
		initTextView();
		setDiaozhui();
		// 屏幕尺寸字符串，随请求一起发送
		iconString = getWindow().getWindowManager().getDefaultDisplay().getHeight() + "X" + getWindow().getWindowManager().getDefaultDisplay().getWidth();

		System.out.println("iconString=" + iconString);
		// 发送请求金额列表的消息
		AllMessage.sendRequestMoneyInfo(0, 0, this.clickType, (byte) 1, iconString);

		// 显示等待对话框
		WaWaSystem.showWait(this, null, null);

		et_wadou_num = (EditText) findViewById(R.id.et_wadou_num);
		tv_exchange_wodou1 = (TextView) findViewById(R.id.tv_exchange_wodou_num);
		tv_exchange_wodou = (TextView) findViewById(R.id.tv_exchange_wodou);

		// Keeps the exchange amount normalised and updates the preview of the silver it would
		// yield after every edit.
		et_wadou_num.addTextChangedListener(new TextWatcher() {

			/**
			 * 编辑框的内容发生改变之后的回调方法
			 */
			public void afterTextChanged(Editable text) {

				// Moves the cursor to the end, because setText inside this watcher would otherwise
				// leave it at the start.
				CharSequence cs = et_wadou_num.getText();
				if (cs instanceof Spannable) {
					Spannable spanText = (Spannable) cs;
					Selection.setSelection(spanText, cs.length());
				}
				// Collapses a run of leading zeros to "0". setText calls this watcher again, so
				// the checks below then see the new text.
				if (et_wadou_num.getText().toString().startsWith("00")) {
					et_wadou_num.setText("0");
				}
				// Strips one leading zero from a positive number, so "05" becomes "5". The parse
				// expects the field to hold only digits.
				if (et_wadou_num.getText().toString().startsWith("0") && (Long.parseLong(et_wadou_num.getText().toString()) > 0)) {
					et_wadou_num.setText(et_wadou_num.getText().toString().substring(1));
				}

				// An empty field previews 0 silver.
				if (("" + et_wadou_num.getText()) == null || ("" + et_wadou_num.getText()).equals("")) {
					tv_exchange_wodou1.setText("0");
				} else {

					// Each bean yields 100 silver, so typing 25 shows 2500, formatted by
					// getNumFormatmillion.
					long s = Long.parseLong(GameHelp.getNumReturnFormat("" + et_wadou_num.getText()));
					long after_s = s * 100;
					tv_exchange_wodou1.setText("" + GameHelp.getNumFormatmillion(after_s));

				}
			}

			/**
			 * 编辑框的内容正在发生改变时的回调方法
			 */
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			/**
			 * 编辑框的内容改变以前的回调方法
			 */
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});
	}

	DisplayAdapter adapter;

	/**
	 * requestWindowFeature has to come before setContentView, as Android requires. DisplayAdapter
	 * then scales the inflated layout against a 240 dpi, 854x480 reference, and its
	 * textSizeScalePX later sizes the bitmap-font numbers.
	 */
	public void initWindow() {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View root = getLayoutInflater().inflate(R.layout.charge_center, null);
		setContentView(root);
		adapter = new DisplayAdapter(root, this);
		adapter.setStandardDPI(240).setStandardSize(854, 480).adapt();
		vDiao = (ImageView) findViewById(R.id.diao_zhui);

	}

	/**
	 * The right-hand side and margin pieces reuse the left-hand images, mirrored.
	 */
	public void initBottomBg() {

		findViewById(R.id.bottom_bg_left).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.hall_bottom_side));

		findViewById(R.id.bottom_magin_left).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bottom_magin_bg));

		findViewById(R.id.bottom_bg_bottom).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.hall_bottom_line));

		findViewById(R.id.bottom_magin_right).setBackgroundDrawable(mImageCache.getMirrorImg(R.drawable.bottom_magin_bg));

		findViewById(R.id.bottom_bg_right).setBackgroundDrawable(mImageCache.getMirrorImg(R.drawable.hall_bottom_side));

		findViewById(R.id.diaozui_layout).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.diaozhui));
	}

	/**
	 * Sets up the back button, the charge-list button, the three tabs and the exchange confirm
	 * button, then chooses the starting tab from the intent extras.
	 */
	public void initButtons() {
		ImageButton btn_close = (ImageButton) findViewById(R.id.btn_back);
		// Four frames of using_button: frame 0 skins the back button and frame 2 the charge-list
		// button.
		Bitmap[] b_close = mImageCache.getBitmaps(R.drawable.using_button, 1, 4, 1.05f, true);
		btn_close.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), b_close[0]));
		findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.rank_bg_new));

		ChangeImageButtonStyle.setButtonStateChangeListener(btn_close);
		btn_close.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");

				// 如果是兑换页则直接返回，不用看等级
				if (clickType == TYPE_BEAN) {
					finish();
					// 过渡动画
					overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
				} else {
					// 不是兑换页则按菜单级别处理
					if (level == FIRSTLEVEL) {
						System.out.println("FirstLevel");
						finish();
						// 过渡动画
						overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
					}
					if (level == SECONDLEVEL) {
						System.out.println("SecondLevel");
						// 判断用户点了哪一个tab
						if (clickType == TYPE_SILVER) {
							menu = firstLevelChargeMenu_Silver;
						} else if (clickType == TYPE_CASH) {
							menu = firstLevelChargeMenu_WaBi;
						}

						// A one-entry first-level menu was skipped automatically by execute, so
						// going back to it would only show one entry; the screen closes instead.
						if (menu.count == 1) {
							finish();
							// 过渡动画
							overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
						} else {
							level = FIRSTLEVEL;
							initGridView();
						}
					}

				}
			}
		});

		ImageButton btn_charge_list = (ImageButton) findViewById(R.id.btn_charge_list);
		btn_charge_list.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), b_close[2]));
		ChangeImageButtonStyle.setButtonStateChangeListener(btn_charge_list);
		btn_charge_list.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				// Same request as a menu request but with 2 instead of 0 as the second argument.
				AllMessage.sendRequestMoneyInfo(0, 2, clickType, (byte) 1, iconString);
				WaWaSystem.showWait(ChargeCenterActivity.this, null, null);

			}
		});

		// 右下角的分割条 的左右和上下 的单边 背景
		findViewById(R.id.bottom_bg_right).setBackgroundDrawable(mImageCache.getMirrorImg(R.drawable.hall_bottom_side));

		findViewById(R.id.bottom_magin_right).setBackgroundDrawable(mImageCache.getMirrorImg(R.drawable.bottom_magin_bg));

		// Only the silver layout starts with the selected background; changeTab corrects all three
		// once the starting tab is known.
		imageButton_silver = (ImageView) findViewById(R.id.imageButton_silver);
		imageButton_silver.setBackgroundDrawable(mSrc[0]);
		imageButton_silver.setOnClickListener(mListener);
		mImageYinziLayout = (LinearLayout) findViewById(R.id.imageButton_silver_layout);
		mImageYinziLayout.setBackgroundDrawable(mBg[0]);

		imageButton_WaBi = (ImageView) findViewById(R.id.imageButton_WaBi);
		imageButton_WaBi.setBackgroundDrawable(mSrc[1]);
		mImageWaBiLayout = (LinearLayout) findViewById(R.id.imageButton_WaBi_layout);
		mImageWaBiLayout.setBackgroundDrawable(mBg[1]);
		imageButton_WaBi.setOnClickListener(mListener);
		imageButton_WaDou = (ImageView) findViewById(R.id.imageButton_WaDou);
		imageButton_WaDou.setBackgroundDrawable(mSrc[2]);
		mImageWaDouLayout = (LinearLayout) findViewById(R.id.imageButton_WaDou_layout);
		mImageWaDouLayout.setBackgroundDrawable(mBg[1]);
		// Hides the bean tab when user value 72 is 0.
		if (WaWaSystem.sysUser.getIntValue(72) == 0) {
			imageButton_WaDou.setVisibility(View.GONE);
			mImageWaDouLayout.setVisibility(View.INVISIBLE);
		} else {
			imageButton_WaDou.setVisibility(View.VISIBLE);
			mImageWaDouLayout.setVisibility(View.VISIBLE);
		}
		// 是否可以兑换
		if (!Boolean.parseBoolean(WaWaSystem.getActivity().getResources().getString(R.string.can_exchange))) {
			imageButton_WaDou.setVisibility(View.GONE);
			mImageWaDouLayout.setVisibility(View.INVISIBLE);
		} else {
			imageButton_WaDou.setVisibility(View.VISIBLE);
			mImageWaDouLayout.setVisibility(View.VISIBLE);
		}

		imageButton_WaDou.setOnClickListener(mListener);

		// Validates the amount typed on the bean tab and sends the exchange request; execute
		// passes the exchange reply (0x1012C) to changeText.
		findViewById(R.id.btn_charge_ok).setOnClickListener(new ListenerUtil.OnClickListener() {
			long lastClickTime = 0;

			@Override
			public void onClickSingle(View v) {
				// Ignores presses that come within 1000 ms of the last accepted one.
				if (System.currentTimeMillis() - lastClickTime >= 1000) {
					lastClickTime = System.currentTimeMillis();

					WaWaSystem.isSoundPlay = true;
					SoundManager.play("sound/common/main_menu_btn_click.ogg");

					// 输入框为空
					if (("" + et_wadou_num.getText()).equals("")) {
						GameHelp.matchDialog(mContext, 666, getResources().getString(R.string.exchange_error_for_0), null);
					} else {
						// 输入框非空
						long wadou_balance = Long.parseLong(GameHelp.getNumReturnFormat("" + et_wadou_num.getText()));
						if (wadou_balance <= 0) {
							GameHelp.matchDialog(mContext, 666, getResources().getString(R.string.exchange_error_for_0), null);
						} else {
							// An amount above the bean balance (user value 69) resets the field to
							// the balance, capped at 999999999, the largest nine-digit value, and
							// shows the exchange error.
							if (wadou_balance > WaWaSystem.sysUser.getIntValue(69)) {
								if (Long.parseLong("" + WaWaSystem.sysUser.getIntValue(69)) > 999999999) {
									et_wadou_num.setText("999999999");
								} else {
									et_wadou_num.setText("" + WaWaSystem.sysUser.getIntValue(69));
								}
								GameHelp.matchDialog(mContext, 666, getResources().getString(R.string.exchange_error), null);
							} else {
								// Sends request 39 for the user id in value 0 with the bean
								// amount.
								AllMessage.sendRequestInfo(WaWaSystem.sysUser.getIntValue(0), 39, (int) wadou_balance,
										0X03F8, true);
							}
						}

					}
				}

			}
		});

		// 根据传入的充值类型选择默认页签
		Bundle mExtras = this.getIntent().getExtras();

		if (mExtras != null) {
			// 12 selects the cash tab and 16 the silver tab, matching TYPE_CASH and TYPE_SILVER.
			int i = mExtras.getInt("chargeType");
			if (i == 12) {
				imageButton_Checked = imageButton_WaBi;// 默认选择蛙币
				clickType = TYPE_CASH;
			}
			if (i == 16) {
				clickType = TYPE_SILVER;
				imageButton_Checked = imageButton_silver;// 默认选择银子
			}
		} else {
			clickType = TYPE_SILVER;
			imageButton_Checked = imageButton_silver;// 默认选择银子
		}

		// changeTab styles the tab from imageButton_Checked, which must be set above.
		changeTab(imageButton_Checked);

	}

	/**
	 * Stores the selected tab's height and top margin as the baseline for enlargeImageButton and
	 * resumeImageButton.
	 */
	public void initButtonScale() {
		LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) imageButton_Checked.getLayoutParams();
		standardHeight = l.height;
		standardMarginTop = l.topMargin;
	}

	int standardHeight;
	int standardMarginTop;

	/**
	 * Ignores its argument and styles the tabs from imageButton_Checked, so callers must set that
	 * field first. The selected tab gets mBg[0] and the others mBg[1], the pendant is hidden only
	 * on the bean tab, and clickType follows the tab.
	 */
	public void changeTab(View v) {
		if (imageButton_Checked != null) {
			if (imageButton_Checked == imageButton_WaDou) {
				mImageWaDouLayout.setBackgroundDrawable(mBg[0]);
				mImageYinziLayout.setBackgroundDrawable(mBg[1]);
				mImageWaBiLayout.setBackgroundDrawable(mBg[1]);
				vDiao.setVisibility(View.INVISIBLE);
				findViewById(R.id.diaozui_layout).setVisibility(View.INVISIBLE);
				clickType = TYPE_BEAN;
			}
			if (imageButton_Checked == imageButton_WaBi) {
				mImageWaDouLayout.setBackgroundDrawable(mBg[1]);
				mImageYinziLayout.setBackgroundDrawable(mBg[1]);
				mImageWaBiLayout.setBackgroundDrawable(mBg[0]);
				vDiao.setVisibility(View.VISIBLE);
				findViewById(R.id.diaozui_layout).setVisibility(View.VISIBLE);
				clickType = TYPE_CASH;
			}
			if (imageButton_Checked == imageButton_silver) {
				mImageWaDouLayout.setBackgroundDrawable(mBg[1]);
				mImageYinziLayout.setBackgroundDrawable(mBg[0]);
				mImageWaBiLayout.setBackgroundDrawable(mBg[1]);
				vDiao.setVisibility(View.VISIBLE);
				findViewById(R.id.diaozui_layout).setVisibility(View.VISIBLE);
				clickType = TYPE_SILVER;
			}

		}
	}

	/**
	 * Grows the button by 10% and lifts it by 9% of the baseline height. For example, height 100
	 * and top margin 20 become height 110 and top margin 11.
	 */
	public void enlargeImageButton(ImageButton v) {
		RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) v.getLayoutParams();
		l.topMargin = (int) (standardMarginTop - standardHeight * 0.09f);
		l.height = (int) (standardHeight * 1.1f);
		v.setLayoutParams(l);

	}

	/**
	 * Restores the baseline height and top margin stored by initButtonScale.
	 */
	public void resumeImageButton(ImageButton v) {
		RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) v.getLayoutParams();

		l.topMargin = standardMarginTop;
		l.height = standardHeight;
		v.setLayoutParams(l);
	}

	/**
	 * Sends tab clicks to onClick through ListenerUtil's onClickSingle.
	 */
	private ListenerUtil.OnClickListener mListener = new ListenerUtil.OnClickListener() {

		@Override
		public void onClickSingle(View v) {
			ChargeCenterActivity.this.onClick(v);
		}
	};

	ImageView imageButton_Checked;
	ImageView imageButton_WaBi;
	ImageView imageButton_silver;
	ImageView imageButton_WaDou;
	private TextView tv_exchange_wodou1;
	LinearLayout mImageWaDouLayout;
	LinearLayout mImageYinziLayout;
	LinearLayout mImageWaBiLayout;

	GridView gView;

	/**
	 * 根据当前选择的页签显示对应的文字和控件
	 */
	public void initTextView() {
		gView = (GridView) findViewById(R.id.gv_charge_center);

		TextView txt_exchange_wadou = (TextView) findViewById(R.id.txt_exchange_wadou);

		TextView txt_exchange_wadou1 = (TextView) findViewById(R.id.txt_exchange_wadou1);

		ImageButton btn_charge_list = (ImageButton) findViewById(R.id.btn_charge_list);

		StrokeTextView btn_exchange_ok = (StrokeTextView) findViewById(R.id.btn_charge_ok);
		ChangeImageButtonStyle.setButtonStateChangeListener(btn_exchange_ok);
		btn_exchange_ok.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		btn_exchange_ok.disableStroke();

		LinearLayout layout_wadou = (LinearLayout) findViewById(R.id.layout_wadou);

		System.out.println("initTextView called");
		tv_charge_introduce = (TextView) findViewById(R.id.tv_charge_introduce);

		if (clickType == TYPE_BEAN) {
			tv_charge_introduce.setVisibility(View.GONE);
			gView.setVisibility(View.GONE);
			layout_wadou.setVisibility(View.VISIBLE);
			txt_exchange_wadou.setVisibility(View.VISIBLE);
			txt_exchange_wadou1.setVisibility(View.VISIBLE);
			btn_exchange_ok.setVisibility(View.VISIBLE);
			findViewById(R.id.bottom_magin_right).setVisibility(View.GONE);
			findViewById(R.id.bottom_bg_right).setVisibility(View.GONE);
			findViewById(R.id.btn_charge_list).setVisibility(View.GONE);

			// 显示当前蛙豆余额

			SpannableStringBuilder spanBuilder_tips = new SpannableStringBuilder();
			spanBuilder_tips.append("" + getResources().getString(R.string.txt_exchange_wodou));

			// The bean balance (user value 69) is drawn as a bitmap-font image, and the ImageSpan
			// shows that image in place of the digits.
			SpannableString bean_tips = new SpannableString(WaWaSystem.sysUser.getIntValue(69) + "");
			Bitmap beanBmpNum = new BitmapFont("" + GameHelp.getNumFormatmillion(Long.parseLong(bean_tips + "")), 32.0f * adapter.textSizeScalePX)
					.disableBold().setColor(Color.parseColor("#FF6566")).setBorder(3, Color.parseColor("#260d03")).getBitmap();
			Drawable beanDrawableCash = new BitmapDrawable(beanBmpNum);
			// The top of the bounds moves down by screenHeight*3/480, so a 960-pixel screen shifts
			// the number 6 px. The bottom is cut to 90% of the bitmap height.
			beanDrawableCash.setBounds(0, WaWaSystem.screenHeight * 3 / 480, beanBmpNum.getWidth(), (int) (beanBmpNum.getHeight() * 0.9f));
			bean_tips.setSpan(new ImageSpan(beanDrawableCash), 0, bean_tips.length(), 0);

			spanBuilder_tips.append(bean_tips);
			spanBuilder_tips.append(getResources().getString(R.string.txt_exchange_wodou1));

			tv_exchange_wodou.setText(spanBuilder_tips);

			// A balance longer than nine characters fills the field with 999999999; otherwise the
			// field gets the balance itself. This setText also runs the watcher, which updates the
			// preview.
			if ((WaWaSystem.sysUser.getIntValue(69) + "").length() > 9) {
				et_wadou_num.setText("999999999");
			} else {
				et_wadou_num.setText("" + WaWaSystem.sysUser.getIntValue(69));
			}

			// 先获取兑换的蛙豆的值
			long s = Long.parseLong(GameHelp.getNumReturnFormat("" + et_wadou_num.getText()));
			long after_s = 0;
			// 转换成兑换得到的银子
			after_s = s * 100;

			SpannableStringBuilder spanBuilder_tips1 = new SpannableStringBuilder();
			spanBuilder_tips1.append(getResources().getString(R.string.txt_exchange_wodou2));
			tv_exchange_wodou1.setText("" + GameHelp.getNumFormatmillion(Long.parseLong(after_s + "")));

			SpannableString exchange_wadou1 = new SpannableString(mContext.getString(R.string.exchange_wadou1));
			exchange_wadou1.setSpan(new ForegroundColorSpan(Color.parseColor("#6E4025")), 0, exchange_wadou1.length(), 0);

			SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
			spanBuilder.append(exchange_wadou1);

			SpannableString phoneNum = null;
			// getImsiType returning 0 picks the phone_num text; any other value picks
			// phone_num_hk.
			if (ImsiUtil.getImsiType(mContext) == 0) {
				phoneNum = new SpannableString(mContext.getString(R.string.phone_num));
			} else {
				phoneNum = new SpannableString(mContext.getString(R.string.phone_num_hk));
			}
			phoneNum.setSpan(new ForegroundColorSpan(Color.parseColor("#D85A42")), 0, phoneNum.length(), 0);
			spanBuilder.append(phoneNum);

			txt_exchange_wadou1.setText(spanBuilder);

		} else {
			// The cash and silver branches set the same visibility; only the type passed to
			// initText differs.
			if (clickType == TYPE_CASH) {
				findViewById(R.id.bottom_magin_right).setVisibility(View.VISIBLE);
				findViewById(R.id.bottom_bg_right).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_charge_list).setVisibility(View.VISIBLE);

				layout_wadou.setVisibility(View.GONE);
				txt_exchange_wadou.setVisibility(View.GONE);
				txt_exchange_wadou1.setVisibility(View.GONE);
				btn_exchange_ok.setVisibility(View.GONE);

				btn_charge_list.setVisibility(View.VISIBLE);

				tv_charge_introduce.setVisibility(View.VISIBLE);
				gView.setVisibility(View.VISIBLE);

				initText(clickType);

			} else {
				findViewById(R.id.bottom_magin_right).setVisibility(View.VISIBLE);
				findViewById(R.id.bottom_bg_right).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_charge_list).setVisibility(View.VISIBLE);

				layout_wadou.setVisibility(View.GONE);
				txt_exchange_wadou.setVisibility(View.GONE);
				txt_exchange_wadou1.setVisibility(View.GONE);
				btn_exchange_ok.setVisibility(View.GONE);

				btn_charge_list.setVisibility(View.VISIBLE);

				tv_charge_introduce.setVisibility(View.VISIBLE);
				gView.setVisibility(View.VISIBLE);
				initText(clickType);

			}

		}

	}

	/**
	 * Builds the balance line above the grid: the tip text, the balance as a red bitmap-font
	 * image, then a suffix also drawn as an image.
	 */
	private void initText(int type) {

		SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

		SpannableString spannableString = new SpannableString(String.valueOf(0));
		// Silver reads object value 58 and keeps "0" when that value is null or empty; cash reads
		// int value 49.
		if (type == TYPE_SILVER) {
			spanBuilder.append(getResources().getString(R.string.charge_silver_tips) + " ");
			if (WaWaSystem.sysUser.getObjectValue(58) != null && !(WaWaSystem.sysUser.getObjectValue(58) + "").equals("")) {
				spannableString = new SpannableString(WaWaSystem.sysUser.getObjectValue(58) + "");
			}

		} else if (type == TYPE_CASH) {

			spanBuilder.append(getResources().getString(R.string.charge_wabi_tips) + " ");

			spannableString = new SpannableString(String.valueOf(WaWaSystem.sysUser.getIntValue(49)));
		}
		// Also turns a value of only whitespace into "0" before parsing.
		if (spannableString == null || spannableString.toString().trim().equals("")) {
			spannableString = new SpannableString(String.valueOf(0));
		}

		// The balance text must parse as a long, so value 58 has to be numeric.
		Bitmap beanBmpNum = new BitmapFont("" + GameHelp.getNumFormatmillion(Long.parseLong(spannableString + "")), 24.0f * adapter.textSizeScalePX).disableBold()
				.setColor(android.graphics.Color.parseColor("#ff0000")).setBorder(2, 0xFF351B00).getBitmap();

		Drawable beanDrawableSilver = new BitmapDrawable(beanBmpNum);
		beanDrawableSilver.setBounds(0, 0, beanBmpNum.getWidth(), beanBmpNum.getHeight());
		spannableString.setSpan(new ImageSpan(beanDrawableSilver), 0, spannableString.length(), 0);

		spanBuilder.append(spannableString);

		// 取新的文案
		SpannableString tempCash;
		if (type == TYPE_CASH) {
			tempCash = new SpannableString(Locale.get(this, R.string.charge_wabi_tips1));
		} else {
			tempCash = new SpannableString(Locale.get(this, R.string.hall_liminaiton_end_yinzi));
		}

		// The leading space is drawn inside the suffix bitmap, which separates it from the number.
		Bitmap beanBmp = new BitmapFont(" " + tempCash, 24.0f * adapter.textSizeScalePX).disableBold().setColor(android.graphics.Color.parseColor("#ff0000"))
				.setBorder(2, 0xFF351B00).getBitmap();

		Drawable beanDrawable = new BitmapDrawable(beanBmp);
		beanDrawable.setBounds(0, 0, beanBmp.getWidth(), beanBmp.getHeight());
		tempCash.setSpan(new ImageSpan(beanDrawable), 0, tempCash.length(), 0);

		spanBuilder.append(tempCash);
		LogWawa.i("--spannableString---->>" + spannableString);
		LogWawa.i("--spanBuilder---->>" + spanBuilder);

		tv_charge_introduce.setText(spanBuilder);

	}

	private TextView tv_charge_introduce;

	private TextView tv_exchange_wodou;

	/**
	 * 用于初始化GridView控件
	 */
	public void initGridView() {
		gView = (GridView) findViewById(R.id.gv_charge_center);
		System.out.println("--------------level--------->>" + level);
		if (level == SECONDLEVEL) {
			gView.setAdapter(new ChargeCenterAdapter(level));
			// A sub-menu with no items after filtering means no charge option fits this SIM's
			// country or region.
			if (menu.count == 0) {
				GameHelp.basicDialog(WaWaSystem.getActivity(), "暂不支持您的手机卡的国家/地区充值");

			}
		} else {
			gView.setAdapter(new ChargeCenterAdapter(level));

		}

		// More than four items spaces the rows 10 px apart; fewer use 3 px.
		if (menu != null) {
			if (menu.count > 4) {
				gView.setVerticalSpacing(10);
			} else {
				gView.setVerticalSpacing(3);
			}
		}

		gView.setOnItemClickListener(new GridView.OnItemClickListener() {
			long lastClickTime = 0L;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
				// Ignores clicks within 2500 ms of the last accepted one.
				if (System.currentTimeMillis() - lastClickTime >= 2500L) {
					lastClickTime = System.currentTimeMillis();
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					menu.currSelect = itemPosition;
					// chargeMenuBuilder turns the clicked entry into its own menu, and the code
					// below reads it through that menu's currSelect.
					final ChargeMenu tempChargeMenu = ChargeMenuUtil.chargeMenuBuilder(menu, menu.currSelect);
					// A parent id of 12 or 16 means the entry belongs to a top-level cash or
					// silver menu, so its sub-menu is requested instead of a payment starting.
					if (tempChargeMenu.itemIDParent == 12 || tempChargeMenu.itemIDParent == 16) {// 一级菜单项，请求对应的二级菜单

						AllMessage.sendRequestMoneyInfo(0, 0, tempChargeMenu.itemID[0], (byte) 1, iconString);
						WaWaSystem.showWait(ChargeCenterActivity.this, null, null);
						// 上一级走过来的菜单是否有logo图片
						if (menu.icon[itemPosition] != null) {
							bitmap = BitmapFactory.decodeByteArray(menu.icon[itemPosition], 0, menu.icon[itemPosition].length);
						}

						return;
					} else {// 充值的直接执行最终的充值
						// The entry's charge type picks the payment path below.
						int flag = tempChargeMenu.chargeType[tempChargeMenu.currSelect];
						LogWawa.i("devlog:menu.money=" + tempChargeMenu.money[tempChargeMenu.currSelect]);
						// 买之前先设置为true
						WaWaSystem.ChargeFastForPress = true;
						switch (flag) {
						case 3: {
							ChargeMenuUtil.handleChargeCardMessage(tempChargeMenu, clickType);
						}
						break;
						case 9: {
							ChargeMenuUtil.handleCMCC2Message(tempChargeMenu);
							break;
						}
						case 5: {
							ChargeMenuUtil.handleOpenWapExplorerMessage(tempChargeMenu);
							break;
						}
						case 4: {
							// Charge type 4 needs a usable SIM card. A toUser[0] of 2 opens the
							// common dialog instead of the handleHK_THREEMessage path.
							if (!GameHelp.getSimCardState()) {
								GameHelp.basicDialog(ChargeCenterActivity.this, Locale.get(ChargeCenterActivity.this, R.string.sim_card_state_error0));
							} else {
								if (tempChargeMenu.toUser[0] == 2) {
									handleOtherChargeMessage(tempChargeMenu);
								} else {
									ChargeMenuUtil.handleHK_THREEMessage(tempChargeMenu, clickType);
								}
							}
							break;
						}
						case 12: {
							Party3Util.handleGoogleMessage(WaWaSystem.getActivity(), tempChargeMenu);
							break;
						}
						case 8: {
							handleOtherChargeMessage(tempChargeMenu);
							break;
						}
						case 11:
						case 21:
						case 30: {
							// Types 11, 21 and 30 all go through the SMS path and also need a
							// usable SIM card.
							if (!GameHelp.getSimCardState()) {
								GameHelp.basicDialog(WaWaSystem.getActivity(), Locale.get(ChargeCenterActivity.this, R.string.sim_card_state_error0));
							} else {
								ChargeMenuUtil.handleSMSMessage(tempChargeMenu);
							}

							break;
						}
						case 19: {
							GameHelp.matchDialog(WaWaSystem.getActivity(), 20, tempChargeMenu.tips[tempChargeMenu.currSelect], tempChargeMenu);
							break;
						}
						case 33: {
							ChargeMenuUtil.handleChargeMyCardMessage(tempChargeMenu, clickType, flag);
							break;
						}
						default: {

							// Confirm mode 2 shows the description dialog only the first time for
							// each user id, and stores "confim_type_<user id>" when the user
							// accepts; later clicks confirm at once. Mode 3 shows the dialog every
							// time, and any other mode confirms directly.
							if (tempChargeMenu.confim[tempChargeMenu.currSelect] == 2) {
								if (!GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("confim_type" + "_" + WaWaSystem.sysUser.getIntValue(0), false)) {
									GameHelp.matchDialog(WaWaSystem.getActivity(), 1000, tempChargeMenu.description3[tempChargeMenu.currSelect],
											new Runnable() {
												@Override
												public void run() {
													GameHelp.getSetting(WaWaSystem.getActivity()).edit()
															.putBoolean("confim_type" + "_" + WaWaSystem.sysUser.getIntValue(0), true).commit();
													ChargeMenuUtil.chargeConfim(tempChargeMenu, null);
												}
											});
								} else {
									ChargeMenuUtil.chargeConfim(menu, null);
								}
							} else if (tempChargeMenu.confim[tempChargeMenu.currSelect] == 3) {
								GameHelp.matchDialog(WaWaSystem.getActivity(), 1000, menu.description3[tempChargeMenu.currSelect], new Runnable() {
									@Override
									public void run() {
										ChargeMenuUtil.chargeConfim(tempChargeMenu, null);
									}
								});
							} else {
								ChargeMenuUtil.chargeConfim(tempChargeMenu, null);
							}
						}
							break;
						}
					}
				}
			}

		});
	}

	/**
	 * Keeps the menu in chargeToOtherMenu and opens HKChargeCommonDialog for it.
	 */
	protected void handleOtherChargeMessage(ChargeMenu tempChargeMenu) {
		chargeToOtherMenu = tempChargeMenu;
		new HKChargeCommonDialog(this, tempChargeMenu).show();
	}

	@Override
	public boolean execute(Message msg) {
		boolean result = true;
		int name = msg.what;
		BytesReader reader = (BytesReader) msg.obj;
		System.out.println(">>execute name = " + Integer.toHexString(name));
		// The charge-menu reply is the only message that leaves the wait dialog up, because its
		// handler may start another request at once.
		if (name != 0x640115)// 充值菜单返回前保持等待框
		{
			WaWaSystem.ignoreWait();
		}
		hasWaitDialog = false;
		String tips = null;
		switch (name) {
		case 0x1012C:
			System.out.println("蛙豆兑换");
			changeText(reader);
			result = true;
			break;

		case 0x640102: {
			System.out.println("旧的充值菜单项消息");
			ChargeMenuUtil.inflateOldChargeMenu(reader, clickType);
			result = true;
			break;
		}

		case 0x640104: {
			System.out.println("addMoneyList");

			// The charge query reply becomes a text shown in a basic dialog.
			tips = ChargeMenuUtil.inflateChargeQueryString(reader, clickType);
			GameHelp.basicDialog(ChargeCenterActivity.this, tips);
			result = true;
			break;
		}
		case 0x640106: {
			System.out.println("ShenZhouXingResultInfo");
			tips = ChargeMenuUtil.inflateShenZhouXingString(reader);
			GameHelp.basicDialog(WaWaSystem.getActivity(), tips);
			result = true;
			break;
		}
		case 0x640115:// 充值菜单
		{
			System.out.println("ChargeMenuInfo");
			menu = ChargeMenuUtil.inflateChargeMenu(reader);
			// In the "hk" region a text appears when the menu has no items.
			if (WaWaSystem.getRegion().equals("hk")) {
				if (menu.count <= 0) {
					((TextView) findViewById(R.id.tv_charge_center_no_charge_item)).setVisibility(View.VISIBLE);
				} else {
					((TextView) findViewById(R.id.tv_charge_center_no_charge_item)).setVisibility(View.GONE);
				}
			}

			// Only the first entry with flag 12 is handled. If IabHelper.mSubscriptionsSupported
			// is false, it starts GooglePlayBilling and queues that entry's menuData.
			for (int i = 0; i < menu.flag.length; i++) {
				if (menu.flag[i] == 12) {
					// 判断是否已经初始化GooglePlay充值接口
					if (!IabHelper.mSubscriptionsSupported) {
						GooglePlayBilling mCurrentBilling = GooglePlayBilling.getInstance();
						mCurrentBilling.googleBillingCharge(mContext);
						GooglePlayBilling.myLastOrderInfos.add(menu.menuData[i]);
					}
					break;
				}
			}

			// A parent id other than cash or silver means this reply is a sub-menu.
			if (menu.itemIDParent != TYPE_CASH && menu.itemIDParent != TYPE_SILVER) {
				WaWaSystem.ignoreWait();
				// 返回的是二级菜单
				level = SECONDLEVEL;
				// 清除不支持的充值点数
				menu.clearNonSupport();
				System.out.println(CMCCInterface.checkKey(0));
				// CMWAP联网方式下的处理
				if (APNMatchTools.isNetworkCMWAPAvailable(APNMatchTools.CMWAP)) {
					System.out.println("CMWAP方式下，不清除点数充值");
				} else {
					System.out.println("非CMWAP方式下，清除点数充值");
					menu.clearNonSupport(9);
				}

			} else {
				level = FIRSTLEVEL;
				firstLevelID = menu.itemIDParent;

				// 存储银子或者蛙币的一级菜单，返回时使用
				if (menu.itemIDParent == TYPE_CASH) {
					// Only the first top-level menu of each kind is kept, so later replies do not
					// replace the copy used for going back.
					if (firstLevelChargeMenu_WaBi == null) {
						firstLevelChargeMenu_WaBi = menu;
					}
				}

				if (menu.itemIDParent == TYPE_SILVER) {
					if (firstLevelChargeMenu_Silver == null) {
						firstLevelChargeMenu_Silver = menu;
					}
				}

				// 只有一项的时候，直接请求该项的二级菜单
				if (menu.count == 1) {

					ChargeMenu tempChargeMenu = null;
					tempChargeMenu = ChargeMenuUtil.chargeMenuBuilder(menu, 0);
					AllMessage.sendRequestMoneyInfo(0, 0, tempChargeMenu.itemID[0], (byte) 1, iconString);
					if (menu.icon[0] != null) {
						bitmap = BitmapFactory.decodeByteArray(menu.icon[0], 0, menu.icon[0].length);
					}
					return true;
				} else {

					WaWaSystem.ignoreWait();
				}
			}
			// Only reached when the grid should show this menu; the single-entry path has already
			// returned.
			initGridView();
			break;
		}

		default:
			WaWaSystem.execute(name, reader);
			result = false;
			break;
		}
		return result;
	}

	/**
	 * 当系统的返回按钮被按了之后，执行的策略是：
	 * 如果是一级菜单，则直接结束掉自身Activity 如果是二级菜单，则切换到一级菜单
	 */
	@Override
	public void onBackPressed() {
		System.out.println("********");
		System.out.println("level=" + level);

		if (!hasWaitDialog) {
			if (level == FIRSTLEVEL) {
				System.out.println("FirstLevel");
				finish();
				// 过渡动画
				overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
			}
			if (level == SECONDLEVEL) {
				System.out.println("SecondLevel");
				// 判断用户点了哪一个tab
				if (clickType == TYPE_SILVER) {
					menu = firstLevelChargeMenu_Silver;
				} else if (clickType == TYPE_CASH) {
					menu = firstLevelChargeMenu_WaBi;
				}
				initGridView();
				level = FIRSTLEVEL;
			}
		}
	}

	@Override
	public void _onActivityResult(int requestCode, int resultCode, Intent data) {
		if (WaWaSystem.hasPlatform("TWBilling")) {
			ChargeMenuUtil.myTWBillingInterface.handleTWChargeReturn(requestCode, resultCode, data, menu);
		} else if (WaWaSystem.hasPlatform("ASUS")) {
			try {
				ASUSInterface asus = (ASUSInterface) Party3Util.getMMIAPHelp(test);
				if (asus != null) {
					asus.onActivityResult(mContext, requestCode, resultCode, data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Clicking the tab that is already selected does nothing.
		if (v != imageButton_Checked) {
			SoundManager.play("sound/common/hall_tab_change.ogg");
			// imageButton_Checked is set before changeTab because changeTab reads it, and
			// initTextView runs after changeTab because it depends on the clickType that changeTab
			// sets.
			imageButton_Checked = (ImageView) v;
			changeTab(v);
			initTextView();
			// The bean tab has no server menu, so only the silver and cash tabs send a request.
			if (clickType != TYPE_BEAN) {

				AllMessage.sendRequestMoneyInfo(0, 0, clickType, (byte) 1, iconString);
				WaWaSystem.showWait(ChargeCenterActivity.this, null, null);
			}
			v.postInvalidate();
		}
	}

	@Override
	@Deprecated
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cached images only after the activity has been torn down by
		// super.onDestroy.
		if (mImageCache != null) {
			mImageCache.recycle();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("devlog:now is in ChargeCenter");

		if (WaWaSystem.getPlatform().contains("Google")) {

			GooglePlayBilling mCurrentBilling = GooglePlayBilling.getInstance();
			mCurrentBilling.activityResult(requestCode, resultCode, data);
		}
		if (WaWaSystem.hasPlatform("ASUS")) {
			try {
				ASUSInterface asus = (ASUSInterface) Party3Util.getMMIAPHelp(test);
				if (asus != null) {
					asus.onActivityResult(mContext, requestCode, resultCode, data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies a bean-exchange reply. The fields are read in a fixed order: result byte, exchange
	 * type, beans exchanged, beans left, silver gained and silver total. That order must match the
	 * sender.
	 */
	public void changeText(BytesReader reader) {

		WaWaSystem.isSoundPlay = true;

		int result = reader.readByte();
		reader.readInt();// 兑换类型
		int changeBean = reader.readInt();
		int userBean = reader.readInt();
		String gameCash = reader.readUTF();
		String userGameCash = reader.readUTF();

		LogWawa.i("devlog:兑换结果 result=" + result + ";兑换的蛙豆 :changeBean=" + changeBean + ";剩余蛙豆余额 userBean=" + userBean + ";兑换的游戏币 gameCash=" + gameCash
				+ ";游戏币余额 userGameCash=" + userGameCash);

		// A result of 0 means success; any other value leaves the balances unchanged.
		if (result == 0) {

			// 修改用户蛙豆的余额的值
			WaWaSystem.sysUser.setIntValue(69, userBean);

			// Adds the silver gained to object value 58; for example 5000 plus 2500 gives 7500.
			// Both values must parse as longs.
			WaWaSystem.sysUser.setObjectValue(58, Long.parseLong((WaWaSystem.sysUser.getObjectValue(58) + "")) + Long.parseLong(gameCash));

			String exchange_success = String.format(getString(R.string.exchange_success, GameHelp.getNumFormatmillion(Long.parseLong("" + changeBean)),
					GameHelp.getNumFormatmillion(Long.parseLong(gameCash)), GameHelp.getNumFormatmillion(Long.parseLong("" + userBean))));
			GameHelp.matchDialog(mContext, 666, exchange_success, null);

			// 刷新蛙豆余额
			SpannableStringBuilder spanBuilder_tips = new SpannableStringBuilder();
			spanBuilder_tips.append(getResources().getString(R.string.txt_exchange_wodou));
			SpannableString bean_tips = new SpannableString(WaWaSystem.sysUser.getIntValue(69) + "");

			// Redraws the balance line like initTextView but at 36 px and without its vertical
			// offset.
			Bitmap cashBmpNum = new BitmapFont("" + GameHelp.getNumFormatmillion(Long.parseLong(bean_tips + "")), 36.0f * adapter.textSizeScalePX).disableBold()
					.setColor(Color.RED).setBorder(2, 0xFF351B00).getBitmap();
			Drawable beanDrawableCash = new BitmapDrawable(cashBmpNum);
			beanDrawableCash.setBounds(0, 0, cashBmpNum.getWidth(), cashBmpNum.getHeight());
			bean_tips.setSpan(new ImageSpan(beanDrawableCash), 0, bean_tips.length(), 0);
			spanBuilder_tips.append(bean_tips);
			spanBuilder_tips.append(getResources().getString(R.string.txt_exchange_wodou1));

			tv_exchange_wodou.setText(spanBuilder_tips);

			// Refills the field with the new balance, capped at 999999999.
			if (Long.parseLong("" + WaWaSystem.sysUser.getIntValue(69)) > 999999999) {
				et_wadou_num.setText("999999999");
			} else {
				et_wadou_num.setText("" + WaWaSystem.sysUser.getIntValue(69));
			}

		} else {
			// On failure the field is reset to the current balance before the error dialog shows.
			if (Long.parseLong("" + WaWaSystem.sysUser.getIntValue(69)) > 999999999) {
				et_wadou_num.setText("999999999");
			} else {
				et_wadou_num.setText("" + WaWaSystem.sysUser.getIntValue(69));
			}
			GameHelp.matchDialog(mContext, 666, getResources().getString(R.string.exchange_error), null);
		}

	}

	/**
	 * 这儿需要处理的就是如果是在二级菜单栏，则返回一级菜单
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always handled here and returns true; any other key goes to the default
		// handling.
		boolean result = true;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			if (clickType == TYPE_BEAN) {
				finish();
				// 过渡动画
				overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
			} else {
				if (level == FIRSTLEVEL) {
					System.out.println("FirstLevel");
					finish();
					// 过渡动画
					overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
				}
				if (level == SECONDLEVEL) {
					System.out.println("SecondLevel");
					// 判断用户点了哪一个tab
					if (clickType == TYPE_SILVER) {
						menu = firstLevelChargeMenu_Silver;
					} else if (clickType == TYPE_CASH) {
						menu = firstLevelChargeMenu_WaBi;
					}

					// No cached first-level menu for the tab means there is nothing to go back to,
					// so the screen closes.
					if (menu == null) {
						finish();
						// 过渡动画
						overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
						return result;
					}

					// As with the back button, a one-entry first level closes the screen instead
					// of being shown again.
					if (menu.count == 1) {
						finish();
						// 过渡动画
						overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
					} else {
						level = FIRSTLEVEL;
						initGridView();
					}
				}

			}

			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;

	}

}
