/*
 * Shows a full-screen mahjong scoring-pattern dialog with five tabs: four scoring categories and a
 * rules page. Each category pairs up to 25 example tile rows with description strings. One
 * instance lives in a static field: getInstance builds it, the constructor inflates the layout,
 * builds the tab title views and selects a starting tab, and the dismiss listener releases the
 * images and clears the field so the next getInstance builds a fresh window. A tab click runs
 * onClick, which swaps the highlighted title and calls the matching category init to set porker,
 * desStringIds and destTitleStr; initCommon then draws tiles and texts from those shared fields.
 */
package com.obreno.wawapak.game.lord.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.main.child.MAJIANGChild;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.item.DialogTitleView;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import tw.com.dravonex.R;

/**
 * Receives tab clicks indirectly: each tab container's listener is mListener, which forwards to
 * onClick here.
 */
public class MAJIANGMultipleTypeWindow implements View.OnClickListener {

		/**
		 * The one live window; set by getInstance, cleared by closeWindow and by the dismiss
		 * listener, and returned by getDialog.
		 */
		private static MAJIANGMultipleTypeWindow majiangMultipleTypeWindow;
		
		private Activity mActivity;
		private View mView;
		private Dialog mDialog;
		/**
		 * Given at creation; 1 hides the tab tagged 0 and the new-player guide block, and other
		 * values change nothing in this class.
		 */
		private int index = 0;
		/**
		 * When true the rules tab (tag 4) starts selected and the rules text shows first; when
		 * false the rookie tab (tag 3) starts selected and the rules tab is hidden.
		 */
		private boolean isHall ;

		/**
		 * One extra-note text per item slot; its length of 25 sets how far initCommon and the
		 * category init methods loop, so porker and desStringIds need at least 25 entries.
		 */
		private TextView[] desOtherViews = new TextView[25];
		/**
		 * Item slot roots, filled by initItemView; index i here lines up with desViews[i],
		 * pokerViews[i] and desOtherViews[i].
		 */
		private View[] itemViews = null;
		private TextView[] desViews = null;
		private ImageView[] pokerViews = null;
		
		/**
		 * Tag of the selected tab after a click: clicksChange first stores the previous tag, then
		 * clicksMove overwrites it with the new one.
		 */
		private int oldClickOrder;
		/**
		 * Currently selected tab container; onClick compares the clicked view with it so that
		 * clicking the selected tab does nothing.
		 */
		private RelativeLayout lastClickedView;
		/**
		 * Tab containers in tag order 0 wushuang, 1 high, 2 advance, 3 rookie, 4 rule; each holds
		 * exactly one DialogTitleView at a time.
		 */
		private RelativeLayout[] clickViews = new RelativeLayout[5];
		/**
		 * Label views per tab, in the same tag order; the selected tab's label gets titleBg as
		 * background and the others get none.
		 */
		private TextView[] clickView = new TextView[5];
		private TextView ruleView;
		private String[] titleStr;
		/**
		 * Raw rules markup, passed through GameHelp.getRichString whenever the rules page is
		 * shown.
		 */
		private String ruleText ;
		private Drawable titleBg = null;
		
		//底部描述随着点击变化而变化的
		private String destTitleStr = null;
		/**
		 * Description string id per item slot for the current category; -1 leaves that slot's
		 * description blank.
		 */
		private int[] desStringIds = null;
		/**
		 * Tile rows of the current category, pointing into FANXINS; initCommon turns row i into
		 * the image of slot i.
		 */
		private byte[][] porker = null;
		
		/**
		 * Plain title views per tab index, used for unselected tabs.
		 */
		private DialogTitleView[] mDialogNotImg = new DialogTitleView[5];
		/**
		 * Highlighted title views per tab index (showLight), used for the selected tab.
		 */
		private DialogTitleView[] mDialogHasImg = new DialogTitleView[5];
		// 从cache中取图片
		private ImageCache mImageCache;
		/**
		 * Turns a tile row into the bitmap shown in an item slot; recycled in the dismiss
		 * listener.
		 */
		private FanxinImageCache mFanxinImageCache = new FanxinImageCache();
		private Resources res;
		/**
		 * Tab labels in tag order 0..4, so entry i names tab i and feeds title views i.
		 */
		private String[] mTitleTxt;

		// Example tile sets per category: [0] rookie, [1] advance, [2] high, [3] wushuang
		static final private byte[][][] FANXINS = { 
			{
				{31, 32, 33, 14, 15, 16, 27, 28, 29, 27, 28, 29, 32, 32},
				{33, 34, 35, 39, 39, 39, 24, 25, 26, 29, 29, 29, 33, 33},
				{11, 12, 13, 31, 32, 33, 21, 22, 23, 24, 25, 26, 17, 17},
				{17, 17, 17, 39, 39, 39, 29, 29, 29, 18, 18, 18, 19, 19},
				{13, 13, 13, 16, 16, 16, 41, 41, 41, 42, 42, 42, 45, 45},
				{13, 14, 15, 16, 16, 16, 42, 42, 42, 45, 45, 45, 44, 44},
				{13, 14, 15, 34, 35, 36, 25, 26, 27, 15, 15, 15, 35, 35},
				{11, 12, 13, 31, 32, 33, 27, 28, 29, 46, 46, 46, 44, 44},
				{13, 14, 15, 46, 46, 46, 46, 41, 41, 41, 43, 43, 43, 45, 45},
				{13, 14, 15, 43, 43, 43, 45, 45, 45, 45, 46, 46, 46, 46, 44, 44},
				{11, 12, 13, 15, 16, 17, 45, 45, 45, 47, 47, 47, 12, 12},
				{11, 12, 13, 11, 12, 13, 17, 18, 19, 17, 18, 19, 44, 44},
				{12, 12, 12, 13, 14, 15, 16, 16, 16, 45, 45, 45, 44, 44},
				{11, 11, 11, 17, 18, 19, 41, 41, 41, 45, 45, 46, 46, 45},
				{11, 12, 13, 13, 14, 15, 15, 16, 17, 17, 18, 19, 16, 16},
				{11, 12, 13, 12, 12, 12, 17, 18, 19, 41, 41, 41, 45, 45},
				{12, 13, 14, 12, 13, 14, 43, 43, 43, 44, 44, 44, 45, 45},
				{11, 11, 11, 11, 17, 18, 19, 42, 42, 42, 43, 43, 43, 44, 44},
				{11, 12, 13, 17, 18, 19, 41, 41, 41, 45, 45, 45, 46, 46},
				{11, 11, 11, 15, 16, 17, 17, 18, 19, 41, 41, 41, 45, 45},
				new byte[0], 
				new byte[0],
				new byte[0],new byte[0],new byte[0]
			},
			{
				{11, 12, 13, 11, 12, 13, 11, 12, 13, 11, 12, 13, 100, 100},
				{11, 11, 11, 12, 12, 12, 13, 13, 13, 14, 14, 14, 100, 100},
				{11, 12, 13, 13, 14, 15, 15, 16, 17, 17, 18, 19, 100, 100},
				{12, 12, 12, 12, 43, 43, 43, 43, 45, 45, 45, 45, 13, 14, 15, 100, 100},
				{11, 11, 11, 19, 19, 19, 44, 44, 44, 45, 45, 45, 46, 46},
				{12, 12, 13, 13, 17, 17, 41, 41, 10, 10, 45, 45, 46, 46},
				{11, 14, 22, 28, 33, 36, 39, 41, 42, 43, 44, 45, 46, 47},
				{32, 32, 32, 38, 38, 38, 26, 26, 26, 28, 28, 28, 24, 24},
				{11, 12, 13, 14, 14, 14, 15, 16, 17, 18, 18, 18, 19, 19},
				{11, 12, 13, 15, 16, 17, 15, 16, 17, 15, 16, 17, 100, 100},
				{11, 12, 13, 15, 15, 15, 16, 16, 16, 17, 17, 17, 100, 100},
				{17, 18, 19, 37, 38, 39, 27, 28, 29, 17, 18, 19, 39, 39},
				{34, 34, 34, 25, 25, 25, 16, 16, 16, 24, 24, 24, 36, 36},
				{31, 32, 33, 31, 32, 33, 31, 32, 33, 31, 32, 33, 11, 11},
				{11, 12, 13, 14, 15, 16, 17, 18, 19, 100, 100, 100, 100, 100},
				{27, 28, 29, 17, 18, 19, 11, 12, 13, 21, 22, 23, 35, 35},
				{11, 12, 13, 13, 14, 15, 15, 16, 17, 45, 45, 45, 100, 100},
				{13, 13, 13, 17, 18, 19, 43, 43, 43, 45, 45, 45, 100, 100},
				{14, 14, 14, 34, 34, 34, 24, 24, 24, 26, 26, 26, 16, 16},
				{14, 15, 16, 34, 35, 36, 24, 25, 26, 24, 25, 26, 15, 15},
				{31, 34, 37, 22, 25, 28, 13, 16, 19, 42, 43, 44, 45, 47},
				{16, 17, 18, 16, 17, 18, 17, 18, 19, 17, 18, 19, 16, 16},
				{11, 12, 13, 11, 12, 13, 12, 13, 14, 12, 13, 14, 11, 11},
				{11, 12, 13, 41, 41, 41, 43, 43, 43, 44, 44, 44, 100, 100},
				{11, 14, 17, 22, 25, 28, 33, 36, 39, 16, 17, 18, 39, 39}
			},
			{
				{41, 41, 41, 42, 42, 42, 43, 43, 43, 44, 44, 44, 100, 100},
				{100, 100, 100, 45, 45, 45, 46, 46, 46, 47, 47, 47, 100, 100},
				{22, 23, 24, 24, 24, 24, 26, 26, 26, 45, 45, 45, 28, 28},
				{11, 11, 11, 12, 13, 14, 15, 16, 17, 18, 19, 19, 19, 100},
				{18, 18, 18, 18, 45, 45, 45, 45, 46, 46, 46, 46, 41, 41, 41, 41, 100, 100},
				{11, 11, 12, 12, 13, 13, 14, 14, 15, 15, 16, 16, 17, 17},
				{11, 19, 31, 39, 21, 29, 41, 42, 43, 44, 45, 46, 47, 47},
				{11, 11, 11, 31, 31, 31, 19, 19, 19, 29, 29, 29, 21, 21},
				{100, 100, 100, 41, 41, 41, 42, 42, 42, 43, 43, 43, 44, 44},
				{100, 100, 100, 100, 100, 100, 45, 45, 45, 46, 46, 46, 47, 47},
				{41, 41, 41, 42, 42, 42, 45, 45, 45, 46, 46, 46, 44, 44},
				{12, 12, 12, 43, 43, 43, 45, 45, 45, 46, 46, 46, 44, 44},
				{11, 12, 13, 11, 12, 13, 17, 18, 19, 17, 18, 19, 15, 15},
				new byte[0], new byte[0], new byte[0],
				new byte[0], new byte[0], new byte[0], new byte[0], new byte[0],
				new byte[0], new byte[0], new byte[0], new byte[0]
			},
			{
				{11, 11, 11, 11, 11, 11, 11, 11, 19, 19, 19, 19, 19, 19},
				{41, 41, 42, 42, 43, 43, 44, 44, 45, 45, 46, 46, 47, 47},
				{45, 45, 45, 46, 46, 46, 47, 47, 47, 45, 45, 45, 46, 46},
				{11, 11, 11, 11, 11, 12, 12, 12, 12, 12, 12, 13, 13, 13},
				{41, 41, 41, 42, 42, 42, 43, 43, 43, 44, 44, 44, 43, 43},
				{14, 14, 14, 15, 15, 15, 16, 16, 16, 14, 14, 14, 15, 15},
				{17, 17, 17, 18, 18, 18, 19, 19, 19, 17, 17, 17, 18, 18},
				{100, 100, 100, 13, 14, 100, 100, 16, 17, 100, 16, 17, 100, 100},
				{15, 15, 15, 13, 14, 15, 15, 16, 17, 14, 15, 16, 15, 15},
				{12, 12, 12, 14, 14, 14, 16, 16, 16, 18, 18, 18, 12, 12},
				{11, 11, 11, 13, 13, 13, 15, 15, 17, 17, 19, 19, 19, 17},
				{100, 100, 100, 13, 14, 100, 17, 17, 17, 100, 16, 17, 100, 100},
				{100, 100, 100, 13, 14, 100, 16, 16, 16, 17, 17, 17, 100, 100},
				{100, 100, 100, 11, 11, 11, 12, 13, 14, 17, 17, 17, 100, 100},
				new byte[0], new byte[0], new byte[0],
				new byte[0], new byte[0], new byte[0], new byte[0], new byte[0],
				new byte[0], new byte[0], new byte[0]
			}
		};

		/**
		 * Becomes true once LoadFanXinImages has walked every tile row; hasLoaded only reports it.
		 */
		private static boolean LOADED = false;

		static public boolean hasLoaded() {
			return LOADED;
		}

		/**
		 * Passes every row of all four categories, the zero-length padding rows included, to
		 * loadPokerBitmap, then sets LOADED. It reads only static data, so it can run before any
		 * window exists.
		 */
		static public final void LoadFanXinImages() {
			for (byte[][] fans : FANXINS) {
				for (byte[] fan : fans) {
					loadPokerBitmap(fan);
				}
			}

			LOADED = true;
		}

		static private void loadPokerBitmap(byte[] ids) {

		}

		/**
		 * A live instance is returned as is, so the activity, isHall, ruleText and index of later
		 * calls are ignored until closeWindow or a dismissal clears the field. For example, a call
		 * with isHall true followed, before dismissal, by one with false still yields the
		 * rules-first window.
		 */
		static public MAJIANGMultipleTypeWindow getInstance(Activity activity,
				boolean isHall, String ruleText, int index) {
			if (majiangMultipleTypeWindow == null) {
				majiangMultipleTypeWindow = new MAJIANGMultipleTypeWindow(activity,
						isHall, ruleText, index);
			}
			return majiangMultipleTypeWindow;
		}

		/**
		 * Order matters: resources and mImageCache must exist before initWindow sets the
		 * background, and initTitalTxt must build the title views before init, because
		 * initClickItem adds them to the tab containers.
		 */
		private MAJIANGMultipleTypeWindow(Activity activity, boolean isHall,
				String ruleText, int index) {
			mActivity = activity;
			this.ruleText = ruleText;
			this.isHall = isHall;
			res = mActivity.getResources();
			this.index = index;
			mImageCache = ImageCache.create(mActivity.getBaseContext());
			// Kept in tag order, wushuang first and rule last, to match the tags 0..4 that
			// initClickItem assigns.
			mTitleTxt = new String[] {
					mActivity.getString(R.string.type_title_wushuang),
					mActivity.getString(R.string.type_title_high),
					mActivity.getString(R.string.type_title_advance),
					mActivity.getString(R.string.type_title_rookie),
					mActivity.getString(R.string.type_title_rule) };
			initWindow();
			initTitalTxt();
			init();
		}

		private void initWindow() {
			mView = mActivity.getLayoutInflater().inflate(
					R.layout.majiang_type_window, null);
			mView.findViewById(R.id.feedback_relativeLayout_bg)
					.setBackgroundDrawable(
							mImageCache.getDrawable(R.drawable.bg_setting_dialog));
			// The layout sits in a full-screen dialog whose window background is black at alpha
			// 128 of 255, so the screen behind is half dimmed.
			mDialog = new Dialog(mActivity, R.style.Dialog_Fullscreen);
			Window mWindow = mDialog.getWindow();
			mWindow.setBackgroundDrawable(new ColorDrawable(Color
					.argb(128, 0, 0, 0)));
			mWindow.setWindowAnimations(R.style.animFromLeftBottom);
			mDialog.setContentView(mView);
			// Dismissal frees the title views and both image caches, nulls mImageCache and clears
			// the static instance. This object must not draw again afterwards; callers get a new
			// window through getInstance.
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
		 * Both loops run five times because both arrays have length 5. Every tab gets a lit title
		 * for its selected state and a title tinted 0xFFFDC678 for its unselected state, and both
		 * read the same label from mTitleTxt.
		 */
		private void initTitalTxt() {
			for (int i = 0; i < mDialogNotImg.length; i++) {
				mDialogHasImg[i] = new DialogTitleView(mActivity, mTitleTxt[i],
						0.8f, 0.8f, true);
				mDialogHasImg[i].showLight();
			}
			for (int i = 0; i < mDialogHasImg.length; i++) {
				mDialogNotImg[i] = new DialogTitleView(mActivity, mTitleTxt[i],
						0.8f, 0.8f, true);
				mDialogNotImg[i].setTitleColor(0xFFFDC678);
			}
		}

		/**
		 * initClickItem runs before initItemView because the latter hides entries of clickViews
		 * that the former fills.
		 */
		private void init() {
			initDrawable();
			initClickItem();
			initItemView();
			intNewPlayerGuide();
		}

		/**
		 * One shared listener for all five tab containers; onClickSingle forwards the clicked
		 * container, whose tag picks the category.
		 */
		private ListenerUtil.OnClickListener mListener = new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				MAJIANGMultipleTypeWindow.this.onClick(v);
			}
		};

		/**
		 * The guide block stays only when the current activity is a HallActivity and index is not
		 * 1; its images and click handler are set up either way.
		 */
		private void intNewPlayerGuide() {
			if (!(WaWaSystem.getActivity() instanceof HallActivity) || index == 1) {
				mView.findViewById(R.id.type_relative_newPlayer_guide_root)
						.setVisibility(View.GONE);
			}

			mView.findViewById(R.id.type_textView_newPlayer_guide)
					.setBackgroundDrawable(
							mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
			mView.findViewById(R.id.type_imageView_girl).setBackgroundDrawable(
					mImageCache.getDrawable(R.drawable.hall_person_junior));
			mView.findViewById(R.id.type_relative_newPlayer_guide)
					.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_roll));

			// Guide button: closes this window and shows a wait indicator. After 2000 ms it checks
			// the current activity again, since it may have changed meanwhile: a HallActivity
			// starts a match, and anything else just clears the wait.
			mView.findViewById(R.id.type_textView_newPlayer_guide)
					.setOnClickListener(new ListenerUtil.OnClickListener() {

						@Override
						public void onClickSingle(View v) {
							closeWindow();
							WaWaSystem.showWait(WaWaSystem.getActivity(), null, null);
							new Handler(Looper.getMainLooper())
									.postDelayed(new Runnable() {

										@Override
										public void run() {
											if (WaWaSystem.getActivity() instanceof HallActivity)
												((HallActivity) WaWaSystem.getActivity())
														.startGameMatch(null, true);
											else
												WaWaSystem.ignoreWait();
										}
									}, 2000L);
						}
					});
		}

		private void initDrawable() {
		}

		/**
		 * Wires the five tab containers with tags 0..4 and the shared listener, gives the starting
		 * tab the highlighted title and the rest plain ones, and records the starting tab as
		 * lastClickedView.
		 */
		private void initClickItem() {
			int[] clickIds = { R.id.type_imageView_wushuang1,
					R.id.type_imageView_high1, R.id.type_imageView_advance1,
					R.id.type_imageView_rookie1, R.id.type_imageView_rule1 };
			int[] clickIds2 = { R.id.type_imageView_wushuang,
					R.id.type_imageView_high, R.id.type_imageView_advance,
					R.id.type_imageView_rookie, R.id.type_imageView_rule };
			titleStr = new String[] {
					res.getString(R.string.type_title_wushuang),
					res.getString(R.string.type_title_high),
					res.getString(R.string.type_title_advance),
					res.getString(R.string.type_title_rookie),
					res.getString(R.string.type_title_rule) };

			for (int i = 0; i < clickViews.length; i++) {
				clickViews[i] = (RelativeLayout) mView.findViewById(clickIds2[i]);
				clickView[i] = (TextView) mView.findViewById(clickIds[i]);
				clickViews[i].setTag(i);
				clickViews[i].setOnClickListener(mListener);

				// The starting tab is 4 in hall mode and 3 otherwise; for example isHall false
				// puts the lit title on the rookie tab only.
				if ((isHall && i == 4) || (!isHall && i == 3)) {
					clickView[i].setBackgroundDrawable(titleBg);
					clickViews[i].addView(mDialogHasImg[i].getView());
				} else {
					clickView[i].setBackgroundDrawable(null);
					clickViews[i].addView(mDialogNotImg[i].getView());
				}

			}

			// oldClickOrder starts at the starting tab's tag, 4 or 3, so the first click logs it
			// as the old value.
			if (isHall) {
				lastClickedView = clickViews[4];
				oldClickOrder = (Integer) clickViews[4].getTag();
			} else {
				lastClickedView = clickViews[3];
				oldClickOrder = (Integer) clickViews[3].getTag();
			}

			final ImageView back = (ImageView) mView
					.findViewById(R.id.type_imageView_close);
			back.setBackgroundDrawable(mImageCache
					.getDrawable(R.drawable.btn_close));
			ChangeImageButtonStyle.setButtonStateChangeListener(back);
			// Close button plays the close sound and then dismisses through closeWindow, which
			// also triggers the dismiss cleanup.
			back.setOnClickListener(new ListenerUtil.OnClickListener() {

				@Override
				public void onClickSingle(View v) {
					SoundManager.play("sound/common/click_close.ogg");
					closeWindow();

				}
			});

		}

		/**
		 * Selected labels get #82e4ce and others #fdc678, the same colour as the 0xFFFDC678 tint
		 * given to plain titles in initTitalTxt.
		 */
		private void setTitleColor(TextView view, String str, boolean isClick) {
			int color = Color.parseColor("#fdc678");
			if (isClick)
				color = Color.parseColor("#82e4ce");
			view.setTextColor(color);
			view.setText(str);
		}

		/**
		 * Looks up the 25 item slots, then loads rookie content whatever the starting tab, so
		 * porker and desStringIds are set before initCommon reads them. In hall mode it then hides
		 * the tile list and shows the rules page; otherwise rookie stays visible, matching the
		 * selected tab 3.
		 */
		private void initItemView() {

			destTitleStr = mActivity.getString(R.string.type_title_rookie);
			((TextView) mView.findViewById(R.id.type_textView_des_title))
					.setText(destTitleStr);

			int[] itemIds = { R.id.type_layout_one, R.id.type_layout_two,
					R.id.type_layout_three, R.id.type_layout_four,
					R.id.type_layout_five, R.id.type_layout_six,
					R.id.type_layout_seven, R.id.type_layout_eight,
					R.id.type_layout_nine, R.id.type_layout_ten,
					R.id.type_layout_eleven, R.id.type_layout_twelve,
					R.id.type_layout_thirteen, R.id.type_layout_fourteen,
					R.id.type_layout_fifteen, R.id.type_layout_sixteen,
					R.id.type_layout_seventeen, R.id.type_layout_eighteen,
					R.id.type_layout_nineteen, R.id.type_layout_twenty,
					R.id.type_layout_21, R.id.type_layout_22,
					R.id.type_layout_23, R.id.type_layout_24,
					R.id.type_layout_25 };

			int[] desOtherIds = { R.id.type_textView_desOther_one,
					R.id.type_textView_desOther_two,
					R.id.type_textView_desOther_three,
					R.id.type_textView_desOther_four,
					R.id.type_textView_desOther_five,
					R.id.type_textView_desOther_six,
					R.id.type_textView_desOther_seven,
					R.id.type_textView_desOther_eight,
					R.id.type_textView_desOther_nine,
					R.id.type_textView_desOther_ten,
					R.id.type_textView_desOther_eleven,
					R.id.type_textView_desOther_twelve,
					R.id.type_textView_desOther_thirteen,
					R.id.type_textView_desOther_fourteen,
					R.id.type_textView_desOther_fifteen,
					R.id.type_textView_desOther_sixteen,
					R.id.type_textView_desOther_seventeen,
					R.id.type_textView_desOther_eighteen,
					R.id.type_textView_desOther_nineteen,
					R.id.type_textView_desOther_twenty,
					R.id.type_textView_desOther_21, R.id.type_textView_desOther_22,
					R.id.type_textView_desOther_23, R.id.type_textView_desOther_24,
					R.id.type_textView_desOther_25 };

			// Sized from itemIds, 25 entries, the same length as desOtherViews, so index i
			// addresses one slot across all four arrays.
			itemViews = new View[itemIds.length];
			desViews = new TextView[itemIds.length];
			pokerViews = new ImageView[itemIds.length];
			Bitmap[] pokerBmps = new Bitmap[itemIds.length];

			for (int i = 0; i < itemIds.length; i++) {
				desOtherViews[i] = (TextView) mView
						.findViewById(desOtherIds[i]);

				itemViews[i] = mView.findViewById(itemIds[i]);
				desViews[i] = (TextView) itemViews[i]
						.findViewById(R.id.type_textView_des);
				pokerViews[i] = (ImageView) itemViews[i]
						.findViewById(R.id.type_imageView_poker);
			}

			// initRookie must come first: initCommon dereferences porker and desStringIds, which
			// are null until a category init sets them.
			initRookie();
			initCommon();
			for (int i = 0; i < itemIds.length; i++) {
				pokerBmps[i] = mFanxinImageCache.getFaxinBitmap(porker[i]);
			}

			this.ruleView = (TextView) mView
					.findViewById(R.id.type_textView_rule);

			// With index 1 both the container and the label of tab 0 are hidden, so that tab
			// cannot be clicked.
			if (index == 1) {
				clickViews[0].setVisibility(View.GONE);
				clickView[0].setVisibility(View.GONE);

			}
			// Hall mode opens on the rules page scrolled to the top; otherwise the rules page is
			// hidden, along with tab 4, which leads to it.
			if (isHall) {
				mView.findViewById(R.id.type_linear_content)
						.setVisibility(View.GONE);
				mView.findViewById(R.id.type_scroll_rule).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.type_scroll_rule).scrollTo(0, 0);

				this.ruleView.setText(GameHelp.getRichString(ruleText));
			} else {
				mView.findViewById(R.id.type_scroll_rule).setVisibility(View.GONE);
				clickViews[4].setVisibility(View.GONE);
				mView.findViewById(R.id.type_linear_content).setVisibility(
						View.VISIBLE);
			}

		}

		/**
		 * Only a showing dialog is dismissed; the dismiss listener then runs the cleanup, and the
		 * static field is cleared here as well.
		 */
		public void closeWindow() {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				majiangMultipleTypeWindow = null;
			}
		}

		/**
		 * Shows the dialog only when it is not already on screen, so repeated calls don't stack.
		 */
		public void showWindow() {
			if (mDialog != null && !mDialog.isShowing())
				mDialog.show();
		}

		/**
		 * Empties each tab container so clicksChange can add back exactly one title view per tab.
		 */
		private void removerView() {
			for (int i = 0; i < clickViews.length; i++) {
				clickViews[i].removeAllViews();
			}
		}

		/**
		 * Rebuilds every tab's title: the clicked one gets the lit view, the rest plain ones.
		 * Example: with tab 3 selected and tab 1 clicked, tab 1 shows mDialogHasImg[1],
		 * oldClickOrder becomes 3 and lastClickedView becomes tab 1.
		 */
		public void clicksChange(View v) {
			SoundManager.play("sound/common/hall_tab_change.ogg");
			removerView();
			for (int i = 0; i < clickViews.length; i++) {
				if (v == clickViews[i]) {
					clickView[i].setBackgroundDrawable(titleBg);
					clickViews[i].addView(mDialogHasImg[i].getView());
				} else {
					clickView[i].setBackgroundDrawable(null);
					clickViews[i].addView(mDialogNotImg[i].getView());
				}
			}

			// The old tag must be read before lastClickedView is reassigned, or it would hold the
			// new tab's tag.
			oldClickOrder = (Integer) lastClickedView.getTag();
			lastClickedView = (RelativeLayout) v;
		}

		/**
		 * Logs the previous and new tags, for example "old=3 new=1", then keeps the new tag as
		 * oldClickOrder.
		 */
		public void clicksMove(View v) {
			int newClickOrder = (Integer) v.getTag();
			System.out.println("old=" + oldClickOrder + " new=" + newClickOrder);
			oldClickOrder = newClickOrder;
		}

		/**
		 * Clicking the already selected tab does nothing. Otherwise the steps run in order: swap
		 * titles, scroll the list to the top, let the category init set porker, desStringIds and
		 * destTitleStr, set the header, then redraw through initCommon. Tab 4 changes none of
		 * those three fields, so the header keeps the previous category's title and initCommon
		 * redraws that category into the hidden list.
		 */
		@Override
		public void onClick(View v) {

			if (lastClickedView != null && lastClickedView != v) {
				clicksChange(v);
				mView.findViewById(R.id.type_scrollView).scrollTo(0, 0);

				int tag = (Integer) v.getTag();
				switch (tag) {
				case 0:
					initWuShuang();
					break;
				case 1:
					initHigh();
					break;
				case 2:
					initAdvance();
					break;
				case 3:
					initRookie();
					break;
				case 4:
					initRule();
					break;

				default:

					break;
				}
				((TextView) mView.findViewById(R.id.type_textView_des_title))
				.setText(destTitleStr);

				clicksMove(v);

				initCommon();
			}
		}

		/**
		 * Fills all 25 slots from the current porker and desStringIds; padding slots get an image
		 * built from a zero-length row and blank text. Which slots are visible is left to the
		 * category init methods.
		 */
		private void initCommon() {
			for (int i = 0; i < desOtherViews.length; i++) {
				pokerViews[i].setImageBitmap(mFanxinImageCache
						.getFaxinBitmap(porker[i]));

				if (desStringIds[i] == -1) {
					desViews[i].setText("");
				} else {
					desViews[i].setText(GameHelp.getRichString(mActivity
							.getResources().getString(desStringIds[i])));
				}
			}
		}

		/**
		 * Only hall mode has a rules page; otherwise tab 4 is hidden, and this branch is skipped.
		 */
		private void initRule() {

			if (isHall) {
				mView.findViewById(R.id.type_linear_content)
						.setVisibility(View.GONE);
				mView.findViewById(R.id.type_scroll_rule).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.type_scroll_rule).scrollTo(0, 0);

				this.ruleView.setText(GameHelp.getRichString(ruleText));
			}
		}

		/**
		 * Wushuang, tab 0, reads FANXINS[3], whose first 14 rows hold tiles and whose last 11 are
		 * empty padding.
		 */
		private void initWuShuang() {
			destTitleStr = mActivity.getString(R.string.type_title_wushuang);
			mView.findViewById(R.id.type_scroll_rule).setVisibility(View.GONE);
			mView.findViewById(R.id.type_linear_content)
					.setVisibility(View.VISIBLE);

			porker = FANXINS[3];

			// 14 description ids, then eleven -1 entries for the hidden padding slots, giving the
			// 25 that initCommon reads.
			desStringIds = new int[] { R.string.type_des188_wushuang_hyj,
					R.string.type_des168_wushuang_qxcbd,
					R.string.type_des128_wushuang_hsy,
					R.string.type_des128_wushuang_hx,
					R.string.type_des128_wushuang_hsx,
					R.string.type_des128_wushuang_hz,
					R.string.type_des128_wushuang_hd,
					R.string.type_des128_wushuang_wfq,
					R.string.type_des88_wushuang_bgy,
					R.string.type_des64_wushuang_hs,
					R.string.type_des64_wushuang_hd,
					R.string.type_des32_wushuang_qgy,
					R.string.type_des16_wushuang_lgy,
					R.string.type_des6_wushuang_wgy,

					-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1

			};

			for (int i = 0; i < desOtherViews.length; i++) {
				// Slots 0..13 match the 14 non-empty rows; slots 14..24 are hidden.
				if (i < 14) {
					itemViews[i].setVisibility(View.VISIBLE);
				} else {
					itemViews[i].setVisibility(View.GONE);

				}
				// Extra notes show only under slots 8, 10, 11, 12 and 13; every other note is
				// hidden so text from an earlier category does not linger.
				switch (i) {
				case 8:
					desOtherViews[i].setVisibility(View.VISIBLE);
					desOtherViews[i].setText(GameHelp.getRichString(mActivity
							.getResources().getString(
									R.string.type_des88_wushuang_other)));
					break;
				case 10:
					desOtherViews[i].setVisibility(View.VISIBLE);
					desOtherViews[i].setText(GameHelp.getRichString(mActivity
							.getResources().getString(
									R.string.type_des64_wushuang_other)));
					break;
				case 11:
					desOtherViews[i].setVisibility(View.VISIBLE);
					desOtherViews[i].setText(GameHelp.getRichString(mActivity
							.getResources().getString(
									R.string.type_des32_wushuang_other)));
					break;
				case 12:
					desOtherViews[i].setVisibility(View.VISIBLE);
					desOtherViews[i].setText(GameHelp.getRichString(mActivity
							.getResources().getString(
									R.string.type_des16_wushuang_other)));
					break;
				case 13:
					desOtherViews[i].setVisibility(View.VISIBLE);
					desOtherViews[i].setText(GameHelp.getRichString(mActivity
							.getResources().getString(
									R.string.type_des6_wushuang_other)));
					break;
				default:
					desOtherViews[i].setVisibility(View.GONE);
					break;
				}

			}

		}

		/**
		 * High, tab 1, reads FANXINS[2], 13 tile rows followed by 12 empty ones. Its 13
		 * description ids cover the visible slots, and the trailing -1 entries blank the rest;
		 * loops stop at 25.
		 */
		private void initHigh() {
			destTitleStr = mActivity.getString(R.string.type_title_high);
			mView.findViewById(R.id.type_scroll_rule).setVisibility(View.GONE);
			mView.findViewById(R.id.type_linear_content)
					.setVisibility(View.VISIBLE);

			porker = FANXINS[2];

			desStringIds = new int[] { R.string.type_des88_text_dsx,
					R.string.type_des88_text_dsy, R.string.type_des88_text_lys,
					R.string.type_des88_text_jlbd, R.string.type_des88_text_sg,
					R.string.type_des88_text_lqd, R.string.type_des88_text_ssy,

					R.string.type_des64_text_qxj, R.string.type_des64_text_xsx,
					R.string.type_des64_text_xsy, R.string.type_des64_text_zys,
					R.string.type_des64_text_sak, R.string.type_des64_text_ysslh,

					-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

			// High shows the first 13 items, with no extra notes.
			for (int i = 0; i < desOtherViews.length; i++) {
				if (i < 13) {
					itemViews[i].setVisibility(View.VISIBLE);
				} else {
					itemViews[i].setVisibility(View.GONE);
				}
				desOtherViews[i].setVisibility(View.GONE);
			}
		}

		/**
		 * Advance, tab 2, reads FANXINS[1], which has 25 non-empty rows and 25 description ids, so
		 * every slot is shown and no extra notes appear.
		 */
		private void initAdvance() {

			destTitleStr = mActivity.getString(R.string.type_title_advance);
			mView.findViewById(R.id.type_scroll_rule).setVisibility(View.GONE);
			mView.findViewById(R.id.type_linear_content)
					.setVisibility(View.VISIBLE);

			porker = FANXINS[1];

			desStringIds = new int[] { R.string.type_des48_text_yssts,
					R.string.type_des48_text_yssjg, R.string.type_des32_text_yssbg,
					R.string.type_des32_text_sg, R.string.type_des32_text_xyj,

					R.string.type_des24_text_qd, R.string.type_des24_text_qxbk,
					R.string.type_des24_text_qsk, R.string.type_des24_text_qys,
					R.string.type_des24_text_yssts, R.string.type_des24_text_yssjg,
					R.string.type_des24_text_quanda, R.string.type_des24_text_qz,
					R.string.type_des24_text_qx, R.string.type_des16_text_ql,
					R.string.type_des16_text_ssslh, R.string.type_des16_text_yssbg,
					R.string.type_des16_text_sak, R.string.type_des16_text_stk,

					R.string.type_des16_text_qdw, R.string.type_des12_text_qbk,
					R.string.type_des12_text_dyw, R.string.type_des12_text_xyw,
					R.string.type_des12_text_sfk, R.string.type_des12_text_zhl

			};

			for (int i = 0; i < desOtherViews.length; i++) {

				itemViews[i].setVisibility(View.VISIBLE);
				desOtherViews[i].setVisibility(View.GONE);
			}
		}

		/**
		 * Returns the live window, or null after closeWindow or a dismissal, without creating one.
		 */
		public static MAJIANGMultipleTypeWindow getDialog() {
			return majiangMultipleTypeWindow;
		}

		/**
		 * Rookie, tab 3, reads FANXINS[0]: 20 tile rows and 5 empty ones. Slots 20..24 are hidden,
		 * and extra notes show under slots 3, 11, 12, 15, 16 and 19. desStringIds is assigned
		 * after the loop; that is enough, because initCommon reads it only after this method
		 * returns.
		 */
		private void initRookie() {

			destTitleStr = mActivity.getString(R.string.type_title_rookie);
			mView.findViewById(R.id.type_scroll_rule).setVisibility(View.GONE);
			mView.findViewById(R.id.type_linear_content)
					.setVisibility(View.VISIBLE);

			porker = FANXINS[0];

			for (int i = 0; i < desOtherViews.length; i++) {

				itemViews[i].setVisibility(View.VISIBLE);

				switch (i) {
				case 3:
					desOtherViews[i].setVisibility(View.VISIBLE);
					desOtherViews[i].setText(GameHelp.getRichString(mActivity
							.getResources().getString(
									R.string.type_des8_text_other)));
					break;
				case 11:
					desOtherViews[i].setVisibility(View.VISIBLE);
					desOtherViews[i].setText(GameHelp.getRichString(mActivity
							.getResources().getString(
									R.string.type_des4_text_other)));
					break;
				case 12:
					desOtherViews[i].setVisibility(View.VISIBLE);
					desOtherViews[i].setText(GameHelp.getRichString(mActivity
							.getResources().getString(
									R.string.type_des2_text_other_one)));
					break;

				case 15:
					desOtherViews[i].setVisibility(View.VISIBLE);
					desOtherViews[i].setText(GameHelp.getRichString(mActivity
							.getResources().getString(
									R.string.type_des2_text_other_two)));
					break;

				case 16:
					desOtherViews[i].setVisibility(View.VISIBLE);
					desOtherViews[i].setText(GameHelp.getRichString(mActivity
							.getResources().getString(
									R.string.type_des1_text_other_one)));
					break;
				case 19:
					desOtherViews[i].setVisibility(View.VISIBLE);
					desOtherViews[i].setText(GameHelp.getRichString(mActivity
							.getResources().getString(
									R.string.type_des1_text_other_two)));
					break;

				default:
					desOtherViews[i].setVisibility(View.GONE);
					break;
				}

				// Cases 20 to 23 fall through to 24, so all five padding slots are hidden after
				// the first switch made them visible.
				switch (i) {
				case 20:
				case 21:
				case 22:
				case 23:

				case 24:
					itemViews[i].setVisibility(View.GONE);
					break;
				default:
					break;
				}

			}

			// 20 description ids, one per tile row, then five -1 entries for the hidden padding
			// slots, 25 in all.
			desStringIds = new int[] { R.string.type_des8_text_hl,
					R.string.type_des8_text_tbd, R.string.type_des8_text_sssts,
					R.string.type_des8_text_sssjg,

					R.string.type_des6_text_pph, R.string.type_des6_text_hys,
					R.string.type_des6_text_sssbg, R.string.type_des6_text_wmq,
					R.string.type_des6_text_qqr, R.string.type_des6_text_ag,
					R.string.type_des6_text_sjk,

					R.string.type_des4_text_qdy,

					R.string.type_des2_text_jk, R.string.type_des2_text_mqq,
					R.string.type_des2_text_ph, R.string.type_des2_text_sgy,

					R.string.type_des1_text_ybg, R.string.type_des1_text_ll,
					R.string.type_des1_text_lsf, R.string.type_des1_text_xjk,

					-1, -1, -1, -1, -1 };
		}
	}
