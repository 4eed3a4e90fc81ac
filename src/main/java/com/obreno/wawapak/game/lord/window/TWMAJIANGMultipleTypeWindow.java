/*
 * Builds a full-screen Android Dialog with two tabs: a hand-type page that shows 15 rows, each a
 * tile image plus rich text, and a rule page that shows ruleText. The constructor inflates the
 * layout, creates the dialog, builds a lit and a plain title view for each tab, then wires the
 * tabs and fills the rows. One static instance is shared through getInstance and cleared on
 * dismiss, so the next getInstance call builds a fresh window. Tab clicks reach onClick, which
 * restyles the tab titles, reloads the page fields porker and desStringIds and redraws every row
 * through initCommon.
 */
package com.obreno.wawapak.game.lord.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.item.DialogTitleView;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import tw.com.dravonex.R;

/**
 * 台湾麻将番型 对话框
 */
public class TWMAJIANGMultipleTypeWindow implements View.OnClickListener {
	private Activity mActivity;
	private String ruleText;
	private boolean isHall;
	private int index;
	private ImageCache mImageCache;
	private String[] mTitleTxt;

	/**
	 * Shared instance returned by getInstance and getDialog; it is set to null on dismiss and in
	 * closeWindow.
	 */
	private static TWMAJIANGMultipleTypeWindow majiangMultipleTypeWindow;
	Dialog mDialog;
	private View mView;

	/**
	 * Tab container currently shown as selected; onClick ignores clicks on it.
	 */
	private RelativeLayout lastClickedView;
	/**
	 * Tab containers; index 0 is the hand-type tab and index 1 the rule tab, matching the tags set
	 * in initClickItem.
	 */
	private RelativeLayout[] clickViews = new RelativeLayout[2];
	private TextView[] clickView = new TextView[2];
	/**
	 * Tag of a tab: clicksChange sets it to the previous tab and clicksMove then sets it to the
	 * new one.
	 */
	private int oldClickOrder;

	private TextView desOtherViews;
	private View[] itemViews = null;
	private TextView[] desViews = null;
	private ImageView[] pokerViews = null;
	private String destTitleStr = null;
	private TextView ruleView;
	/**
	 * String ids parallel to desViews; row i shows desStringIds[i].
	 */
	private int[] desStringIds = null;
	/** 牌 */
	private byte[][] porker = null;

	/** 标题：选中与未选中两种样式 */
	private DialogTitleView[] mDialogNotImg = new DialogTitleView[2];
	/**
	 * Lit titles (showLight) go on the selected tab, and the mDialogNotImg titles go on the
	 * others.
	 */
	private DialogTitleView[] mDialogHasImg = new DialogTitleView[2];
	/** 番型图片缓存 */
	private FanxinImageCache mFanxinImageCache = new FanxinImageCache();

	/**
	 * Routes the ListenerUtil single-click callback for the tab containers into onClick.
	 */
	private ListenerUtil.OnClickListener mListener = new ListenerUtil.OnClickListener() {

		@Override
		public void onClickSingle(View v) {
			onClick(v);
		}
	};

	/**
	 * A single group of 15 rows of 17 tile codes each; initRookie uses group 0, and row i is drawn
	 * into pokerViews[i] through FanxinImageCache.
	 */
	private static final byte[][][] FANXINS = {
			{ { 0x0b, 0x0c, 0x0d, 0x0e, 0x0f, 0x10, 0x17, 0x18, 0x19, 0x18,
					0x19, 0x1a, 0x1b, 0x1b, 0x1f, 0x20, 0x21 },
					{ 0x0b, 0x0b, 0x0b, 0x10, 0x10, 0x10, 0x1c, 0x1c, 0x1c,
							0x25, 0x25, 0x25, 0x2a, 0x2a, 0x2a, 0x2b, 0x2b },
					{ 0x29, 0x29, 0x29, 0x2a, 0x2a, 0x2a, 0x2b, 0x2b, 0x2b,
							0x2d, 0x2d, 0x2d, 0x2e, 0x2e, 0x2e, 0x2f, 0x2f },
					{ 0x15, 0x15, 0x15, 0x16, 0x17, 0x18, 0x17, 0x18, 0x19,
							0x1a, 0x1b, 0x1c, 0x1c, 0x1c, 0x1d, 0x1d, 0x1d },
					{ 0x15, 0x15, 0x15, 0x16, 0x17, 0x18, 0x18, 0x19, 0x1a,
							0x1b, 0x1c, 0x1d, 0x2e, 0x2e, 0x2e, 0x2c, 0x2c },

					{ 0x0c, 0x0c, 0x0c, 0x23, 0x23, 0x23, 0x64, 0x64, 0x64,
							0x64, 0x64, 0x64, 0x64, 0x64, 0x64, 0x64, 0x64 },
					{ 0x0c, 0x0c, 0x0c, 0x18, 0x18, 0x18, 0x23, 0x23, 0x23,
							0x64, 0x64, 0x64, 0x64, 0x64, 0x64, 0x64, 0x64 },
					{ 0x0b, 0x0b, 0x0b, 0x0c, 0x0c, 0x0c, 0x23, 0x23, 0x23,
							0x18, 0x18, 0x18, 0x64, 0x64, 0x64, 0x64, 0x64 },
					{ 0x0b, 0x0b, 0x0b, 0x0c, 0x0c, 0x0c, 0x23, 0x23, 0x23,
							0x18, 0x18, 0x18, 0x19, 0x19, 0x19, 0x64, 0x64 },

					{ 0x29, 0x29, 0x29, 0x2a, 0x2a, 0x2a, 0x2b, 0x2b, 0x2b,
							0x2c, 0x2c, 0x2c, 0x64, 0x64, 0x64, 0x64, 0x64 },
					{ 0x29, 0x29, 0x29, 0x2a, 0x2a, 0x2a, 0x2b, 0x2b, 0x2b,
							0x2c, 0x2c, 0x64, 0x64, 0x64, 0x64, 0x64, 0x64 },
					{ 0x2d, 0x2d, 0x2d, 0x2e, 0x2e, 0x2e, 0x2f, 0x2f, 0x2f,
							0x64, 0x64, 0x64, 0x64, 0x64, 0x64, 0x64, 0x64 },
					{ 0x2d, 0x2d, 0x2d, 0x2e, 0x2e, 0x2e, 0x2f, 0x2f, 0x64,
							0x64, 0x64, 0x64, 0x64, 0x64, 0x64, 0x64, 0x64 },
					{ 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x64,
							0x64, 0x64, 0x64, 0x64, 0x64, 0x64, 0x64, 0x64 },
					{ 0x0b, 0x13, 0x15, 0x1d, 0x1f, 0x27, 0x16, 0x16, 0x16,
							0x29, 0x2a, 0x2b, 0x2c, 0x2d, 0x2e, 0x2f, 0x29 } },

	};

	/**
	 * Becomes true once LoadFanXinImages has passed over every row of FANXINS.
	 */
	private static boolean LOADED = false;

	/**
	 * Order matters: mImageCache must exist before initWindow paints the background, and
	 * initTitalTxt must build the title views before init adds them to the tabs.
	 */
	public TWMAJIANGMultipleTypeWindow(Activity activity, boolean isHall,
			String ruleText, int index) {
		super();
		this.mActivity = activity;
		this.ruleText = ruleText;
		this.isHall = isHall;
		this.index = index;
		mImageCache = ImageCache.create(mActivity.getBaseContext());
		mTitleTxt = new String[] {
				mActivity.getString(R.string.type_title_tw_explain),
				mActivity.getString(R.string.type_title_rule) };
		initWindow();
		initTitalTxt();
		init();

	}

	/**
	 * 番型图片是否已预加载
	 * 
	 * @return
	 */
	public static boolean hasLoaded() {
		return LOADED;
	}

	/** 预先加载番型图片 */
	public final static void LoadFanXinImages() {
		for (byte[][] fans : FANXINS) {
			for (byte[] fan : fans) {
				loadPokerBitmap(fan);
			}
		}
		LOADED = true;
	}

	/**
	 * Arguments are used only when no instance exists; otherwise the existing window is returned
	 * with its original isHall, ruleText and index.
	 */
	public static TWMAJIANGMultipleTypeWindow getInstance(Activity activity,
			boolean isHall, String ruleText, int index) {
		if (majiangMultipleTypeWindow == null) {
			majiangMultipleTypeWindow = new TWMAJIANGMultipleTypeWindow(
					activity, isHall, ruleText, index);
		}
		return majiangMultipleTypeWindow;
	}

	private void initWindow() {
		mView = mActivity.getLayoutInflater().inflate(
				R.layout.majiang_type_window_sc, null);
		mView.findViewById(R.id.feedback_relativeLayout_bg)
				.setBackgroundDrawable(
						mImageCache.getDrawable(R.drawable.bg_setting_dialog));
		mDialog = new Dialog(mActivity, R.style.Dialog_Fullscreen);
		Window mWindow = mDialog.getWindow();
		// 背景有点透明，不改变整体色彩
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
		mWindow.setWindowAnimations(R.style.animFromLeftBottom);
		mDialog.setContentView(mView);
		// Dismissing frees both title arrays and both caches and sets mImageCache to null, so a
		// dismissed instance cannot be shown again; clearing the static field makes getInstance
		// build a new one.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				for (int i = 0; i < mDialogNotImg.length; i++) {
					mDialogNotImg[i].recycle();
				}
				for (int j = 0; j < mDialogHasImg.length; j++) {
					mDialogHasImg[j].recycle();
				}
				mImageCache.recycle();
				mFanxinImageCache.recycle();
				mImageCache = null;
				MAJIANGChild.recycleQueueMajiangFrame();
				majiangMultipleTypeWindow = null;
			}

		});
	}

	/**
	 * Both arrays and mTitleTxt have length 2, so index 0 always carries the explanation title and
	 * index 1 the rule title.
	 */
	private void initTitalTxt() {

		for (int i = 0; i < mDialogNotImg.length; i++) {
			mDialogHasImg[i] = new DialogTitleView(mActivity, mTitleTxt[i],0.8f,0.8f, true);
			mDialogHasImg[i].showLight();

		}

		for (int i = 0; i < mDialogHasImg.length; i++) {
			mDialogNotImg[i] = new DialogTitleView(mActivity, mTitleTxt[i],0.8f,0.8f, true);
			mDialogNotImg[i].setTitleColor(0xFFFDC678);
		}

	}

	private void init() {
		initClickItem();
		initItemView();
	}

	/**
	 * 上方点击
	 */
	private void initClickItem() {
		// Text views inside each tab; their backgrounds are cleared so only the title view added
		// below is visible.
		int[] clickIds = new int[] { R.id.type_imageView_sc1,
				R.id.type_imageView_rule1 };
		int[] clickIds2 = new int[] { R.id.type_imageView_sc,
				R.id.type_imageView_rule };
		for (int i = 0; i < clickViews.length; i++) {
			clickViews[i] = (RelativeLayout) mView.findViewById(clickIds2[i]);
			clickView[i] = (TextView) mView.findViewById(clickIds[i]);
			// The tag is the tab index that onClick switches on and that oldClickOrder records.
			clickViews[i].setTag(i);
			clickViews[i].setOnClickListener(mListener);
			// In the hall the rule tab (1) starts selected; elsewhere the hand-type tab (0) does.
			if ((isHall && i == 1) || (!isHall && i == 0)) {
				clickView[i].setBackgroundDrawable(null);
				clickViews[i].addView(mDialogHasImg[i].getView());
			} else {
				clickView[i].setBackgroundDrawable(null);
				clickViews[i].addView(mDialogNotImg[i].getView());
			}
		}
		if (isHall) {
			lastClickedView = clickViews[1];
			oldClickOrder = (Integer) clickViews[1].getTag();
		} else {
			lastClickedView = clickViews[0];
			oldClickOrder = (Integer) clickViews[0].getTag();
		}

		ImageView back = (ImageView) mView.findViewById(R.id.type_imageView_close);
		back.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
		ChangeImageButtonStyle.setButtonStateChangeListener(back);
		back.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/click_close.ogg");
				closeWindow();
			}
		});
	}

	/**
	 * 初始化番型显示框， 并显示
	 */
	private void initItemView() {
		// 15 ids, matching the 15 rows of FANXINS[0] and the 15 ids in desStringIds; initCommon
		// indexes pokerViews by the FANXINS[0] length.
		int[] itemIds = { R.id.type_layout_one, R.id.type_layout_two,
				R.id.type_layout_three, R.id.type_layout_four,
				R.id.type_layout_five, R.id.type_layout_six,
				R.id.type_layout_seven, R.id.type_layout_eight,
				R.id.type_layout_nine, R.id.type_layout_ten,
				R.id.type_layout_eleven, R.id.type_layout_twelve,
				R.id.type_layout_thirteen, R.id.type_layout_fourteen,
				R.id.type_layout_fifteen };
		int desOtherIds = R.id.type_textView_desOther;
		itemViews = new View[itemIds.length];
		desViews = new TextView[itemIds.length];
		pokerViews = new ImageView[itemIds.length];
		Bitmap[] pokerBmps = new Bitmap[itemIds.length];
		for (int i = 0; i < itemIds.length; i++) {
			itemViews[i] = mView.findViewById(itemIds[i]);
			desViews[i] = (TextView) itemViews[i]
					.findViewById(R.id.type_textView_des);
			pokerViews[i] = (ImageView) itemViews[i]
					.findViewById(R.id.type_imageView_poker);
			itemViews[i].setVisibility(View.VISIBLE);
		}
		desOtherViews = (TextView) mView.findViewById(desOtherIds);

		// initRookie has to run before initCommon, because it sets porker and desStringIds, which
		// are null until then.
		initRookie();
		initCommon();
		for (int i = 0; i < itemIds.length; i++) {

			pokerBmps[i] = mFanxinImageCache.getFaxinBitmap(porker[i]);
		}

		ruleView = (TextView) mView.findViewById(R.id.type_textView_rule);

		// index 1 makes the hand-type tab visible.
		if (index == 1) {
			clickViews[0].setVisibility(View.VISIBLE);
		}
		// In the hall this overrides the content page that initRookie just made visible and shows
		// ruleText instead; outside the hall the rule tab is hidden, leaving only the hand-type
		// page.
		if (isHall) {
			destTitleStr = mActivity.getString(R.string.type_title_rule);
			((TextView) mView.findViewById(R.id.type_textView_des_title)).setText(destTitleStr);
			mView.findViewById(R.id.type_linear_content).setVisibility(View.GONE);
			mView.findViewById(R.id.type_scroll_rule).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.type_scroll_rule).scrollTo(0, 0);
			ruleView.setText(GameHelp.getRichString(ruleText));
		} else {
			destTitleStr = mActivity.getString(R.string.type_title_sctype_tw);
			((TextView) mView.findViewById(R.id.type_textView_des_title)).setText(destTitleStr);
			mView.findViewById(R.id.type_scroll_rule).setVisibility(View.GONE);
			clickViews[1].setVisibility(View.GONE);
			mView.findViewById(R.id.type_linear_content).setVisibility(View.VISIBLE);
		}
	}

	/** 预加载单组番型图片，目前为空实现 */
	private static void loadPokerBitmap(byte[] ids) {

	}

	/**
	 * Detaches the title views so clicksChange can add them again; Android refuses to add a View
	 * that still has a parent.
	 */
	private void removerView() {
		for (int i = 0; i < clickViews.length; i++) {
			clickViews[i].removeAllViews();
		}
	}

	/**
	 * Example: tab 0 is selected and tab 1 is clicked. Both containers are emptied, tab 1 gets its
	 * lit title and tab 0 its plain one, oldClickOrder becomes 0 and lastClickedView becomes tab
	 * 1.
	 */
	public void clicksChange(final View v) {

		SoundManager.play("sound/common/hall_tab_change.ogg");

		removerView();
		for (int i = 0; i < clickViews.length; i++) {
			if (v == clickViews[i]) {
				clickView[i].setBackgroundDrawable(null);
				clickViews[i].addView(mDialogHasImg[i].getView());
			} else {
				clickView[i].setBackgroundDrawable(null);
				clickViews[i].addView(mDialogNotImg[i].getView());
			}
		}
		oldClickOrder = (Integer) lastClickedView.getTag();
		lastClickedView = (RelativeLayout) v;
	}

	/**
	 * Replaces the previous-tab value from clicksChange with the clicked tab's tag, after printing
	 * both.
	 */
	public void clicksMove(View v) {

		int newClickOrder = (Integer) v.getTag();
		System.out.println("old=" + oldClickOrder + " new=" + newClickOrder);
		oldClickOrder = newClickOrder;

	}

	@Override
	public void onClick(final View v) {

		// A click on the tab that is already selected does nothing.
		if (lastClickedView != null && lastClickedView != v) {
			clicksChange(v);

			// Puts the row list back at the top before its content changes.
			mView.findViewById(R.id.type_scrollView).scrollTo(0, 0);

			int tag = (Integer) v.getTag();
			switch (tag) {
			case 0:
				initRookie();
				break;
			case 1:
				initRule();
			default:
				break;
			}
			clicksMove(v);
			// Runs for both tabs; on the rule tab the rows are redrawn from the porker and
			// desStringIds left by the last initRookie.
			initCommon();
		}
	}

	/**
	 * Sets each row's image from FanxinImageCache, keyed by that row's tile codes, and each row's
	 * text from desStringIds, rendered through GameHelp.getRichString.
	 */
	private void initCommon() {

		for (int i = 0; i < FANXINS[0].length; i++) {
			pokerViews[i].setImageBitmap(mFanxinImageCache
					.getFaxinBitmap(porker[i]));
		}
		for (int i = 0; i < desViews.length; i++) {
			desViews[i].setText(GameHelp.getRichString(mActivity
					.getResources().getString(desStringIds[i])));
		}
	}

	/**
	 * Only in the hall does this swap to the rule page; elsewhere it changes the heading text
	 * alone.
	 */
	private void initRule() {
		if (isHall) {
			mView.findViewById(R.id.type_linear_content).setVisibility(View.GONE);
			mView.findViewById(R.id.type_scroll_rule).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.type_scroll_rule).scrollTo(0, 0);
			ruleView.setText(GameHelp.getRichString(ruleText));
			
		}
		destTitleStr = mActivity.getString(R.string.type_title_rule);
		
		((TextView) mView.findViewById(R.id.type_textView_des_title)).setText(destTitleStr);
	}

	public static TWMAJIANGMultipleTypeWindow getDialog() {
		return majiangMultipleTypeWindow;
	}

	/**
	 * 番型说明页
	 */
	private void initRookie() {
		destTitleStr = mActivity.getString(R.string.type_title_sctype_tw);
		((TextView) mView.findViewById(R.id.type_textView_des_title)).setText(destTitleStr);
		mView.findViewById(R.id.type_scroll_rule).setVisibility(View.GONE);
		mView.findViewById(R.id.type_linear_content).setVisibility(View.VISIBLE);

		porker = FANXINS[0];
		desStringIds = new int[] { R.string.type_des_text_ph_tw,
				R.string.type_des_text_ddh_tw, R.string.type_des_text_zys_tw,
				R.string.type_des_text_qys_tw, R.string.type_des_text_cys_tw,
				R.string.type_des_text_lank_tw, R.string.type_des_text_sanank_tw,
				R.string.type_des_text_siank_tw, R.string.type_des_text_wak_tw,
				R.string.type_des_text_dsx_tw, R.string.type_des_text_xsx_tw,
				R.string.type_des_text_dsy_tw, R.string.type_des_text_xsy_tw,
				R.string.type_des_text_hh_tw, R.string.type_des_text_hsy_tw };
		// The closing note is read through WaWaSystem's activity, not mActivity.
		desOtherViews.setText(GameHelp.getRichString(WaWaSystem.getActivity()
				.getString(R.string.type_des_other_tw)));
	}

	/**
	 * Does nothing unless the dialog is showing; dismiss triggers the cleanup listener set in
	 * initWindow.
	 */
	public void closeWindow() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			majiangMultipleTypeWindow = null;
		}
	}

	/**
	 * Shows the dialog only when it is not already on screen, so repeated calls do not stack.
	 */
	public void showWindow() {
		LogWawa.i();
		if (mDialog != null && !mDialog.isShowing())
			mDialog.show();
	}

}
