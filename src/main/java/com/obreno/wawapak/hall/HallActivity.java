/*
 * Runs the game hall screen. It asks the server for the room lists of up to three mahjong play
 * types, falls back to copies saved on disk, and shows them as four-slot pages in a view flipper,
 * from which the player picks a room and is sent to the matching game activity. _onCreate makes
 * this activity WaWaSystem's current activity and main handler and sends the requests; replies
 * come back through execute, whose room-list branch parses them in handleAllGameDatas into
 * allDatas before initRoomDatas and initRooms draw them. The screens share allDatas (one list per
 * page), showInCenter (the page in view), isFirstPage (whether the play-type chooser is showing)
 * and WaWaSystem globals such as the sysUser values. In overseas builds three tabs appear in the
 * reverse of the allDatas order, so several methods remap showInCenter before indexing.
 */
package com.obreno.wawapak.hall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.WSystem;
import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.PictureType;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.DKHall.ActivitiesInfo;
import com.obreno.wawapak.DKHall.DKHallManger;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.PersonInfoActivity;
import com.obreno.wawapak.data.ControlData;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.fourguy.FourGuyGameActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCFourGuyGameActivity;
import com.obreno.wawapak.game.lord.fourguy.taiwan.TWFourGuyGameActivity;
import com.obreno.wawapak.game.lord.newplayerguide.NewPlayerGameActivity;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.FontUtil;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.game.lord.window.SCMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.game.lord.window.TWMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.game.lord.window.WuShuangMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.item.FrameImageView;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.item.SfmViewFlipper;
import com.obreno.wawapak.item.billingV3.GooglePlayBilling;
import com.obreno.wawapak.item.billingV3.IabHelper;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.party3.ASUSInterface;
import com.obreno.wawapak.party3.CMInterface;
import com.obreno.wawapak.party3.IAdmobInterface;
import com.obreno.wawapak.party3.JiaYouInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.UmengInterface;
import com.obreno.wawapak.scene.Component;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.RestartCheck;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;
import com.obreno.wawapak.util.PlayerLevelUtil;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tw.com.dravonex.R;

/**
 * The hall activity. It registers itself with WaWaSystem.sysUser in _onCreate, so change() is
 * called back whenever the user's data changes. Server messages reach it through execute, because
 * it installs its own mHandler as WaWaSystem.mainhandler.
 */
public class HallActivity extends GameActivity implements Component.DataChange {

	public final static String TAG = "HallActivity";
	
	/**
	 * Page indexes used for allDatas, dataReceived and initRooms. getNodeByPlayType maps play type
	 * 71 to slot 0, play type 4 to slot 1 and play type 31 to slot 2. The same numbers are stored
	 * under LASTPLAYGAME, so a restart reopens the page that was last chosen.
	 */
	public static final int PAGE_CLASSIC_LORD_INDEX = 0;
	public static final int PAGE_WUSHUANG_LORD_INDEX = 1;
	public static final int PAGE_TAIWAN_LORD_INDEX = 2;
	/**
	 * Static count of notices, written by the notice branch of execute when the user has pressed
	 * the notice button.
	 */
	public static int noticemMsgCount=0;
	/**
	 * Static, so it is shared by every hall instance. _onCreate clears it before showGameMenuView
	 * appends one node per configured play type, in config order. Without that clear, a recreated
	 * hall would keep appending and double the list. requestSignUp, showRuleDialog and the log in
	 * requestGameDatas all read it by index.
	 */
	private static ArrayList<Node> allItems = new ArrayList<Node>();

	public static String LASTPLAYGAME = "lastplaygamme";

	/**只要进行过登录操作就身份安全。*/
	private static boolean Safety_from_Logon = false;
	/**
	 * Equals 32. dataInitProgress starts at 1 and gotoOtherActivity doubles it on each call: 2, 4,
	 * 8, 16, 32. The fifth call is therefore the first to pass the finish check.
	 */
	private static final int DATA_INIT_FINISH = (int) Math.pow(2, 5);
	private View menuBar;
	private View shadow;
	private Drawable[] buttonDrawables;
	public SfmViewFlipper flipper_room;
	public SfmViewFlipper flipper_chengHao;
	private Animation enterFromRight, leaveToLeft;
	private Animation enterFromLeft, leaveToRight;
	private Animation enterfromBottom, leaveToTop;
	private Animation enterfromTop, leaveToBottom;
	private Bitmap[] menuButtonBitmaps;
	ArrayList<HashMap<String, Object>> info;
	private Resources res;
	/**
	 * Selects which formatted balance setUserMoney displays. No code in this class changes it, so
	 * slot 0, the silver balance, is always the one shown.
	 */
	private int indexCash = 0;
	private boolean playNewerMode;
	private String[] strCashs;
	private AnimationDrawable fastBgAnimation;
	private Drawable[] hallRoomBg;
	private Drawable[] mPageIndexTabBgs;
	private static Drawable drawableBg;
	private static ImageCache sImageCache;
	
	private TextView levelTextView_wushuang,levelTextView_classic,levelTextView_taiwan;
	//菜单自动消失时用于判断是否为同一次显示
	private int currentMenuShowIndex = 0;
	private  int showInCenter = 0;
	/**
	 * One flag per page index. initRoomDatas sets a flag once that page's room list has been
	 * parsed. resetRoomData hides a slot's progress bar only after this, and initRoomDate replays
	 * a cached file only while the flag is still false.
	 */
	private boolean []dataReceived = new boolean[3];
	private boolean isClickedNoticeButton = false;
	private int noticeMsgNum = 0;
	
	
	private final int TYPEWABI = 2;
	public final int KEY_House_ZoneID_Int = 3; //房间的GameZoneID
	
	/**
	 * Three slots indexed by the page constants. initGlobalDatas (or getNodeByPlayType) fills them
	 * with null, and each slot stays null until a room list for that play type is parsed. Callers
	 * must check for null before reading a slot.
	 */
	public List<List<Node>> allDatas = new ArrayList<List<Node>>(3);
	/**
	 * Cache of rule text keyed by (gameID << 8) | playType. The 393491 branch of execute writes it
	 * and showRuleDialog reads it. Both sides build the key the same way, so a rule fetched once
	 * is shown from memory after that.
	 */
	private Map<Integer, String> allRules = new HashMap<Integer, String>();
	public int matchCount = 2;

	public int countWadou = 0;

	// 以下发送请求使用
	private int[] GAME_ID = {1016};

	/**
	 * Built-in defaults. initConfig replaces GAME_ID and INTER_NAME, and overwrites the rows of
	 * INTER_TYPE, using the resource strings before any of them are used to build nodes.
	 */
	private String[][] INTER_NAME = {{ "" ,"",""}, new String[]{}};
	private int[][] INTER_TYPE = {{ 71 ,4,31}};

	/**
	 * False until the first _onPause. From then on, _onResume re-requests any room list slot that
	 * is still null.
	 */
	private boolean secondLoading = false;
	/**
	 * 无双血战，血战，台湾麻将
	 */
	private String[] roomDataSaveFile = new String[] { "wushuang.txt", "classic.txt", "taiwan.txt" };

	/**
	 * True while the first-level play-type chooser is showing instead of a room page. The return
	 * button, the back key, the menu's rule button and showRuleDialog all branch on it.
	 */
	private Boolean isFirstPage = true;
	/**用户头像上次点击时间，限制玩家频繁点击*/
	private double lastClickTime = 0;
	//Tips只显示一次
	private boolean isshowtips = false;
	//时间戳
	private long clickFastClickTime = 0;
	
	//数据初始化进度
	private int dataInitProgress = 1;
	
	//设置是否显示悬浮窗
	private boolean isShowFlow = false;

	/**
	 * Startup order matters here. Handler and data slots are set up first, then views, then
	 * requests, so any reply or cached replay finds both allDatas and the inflated layout ready.
	 * The tail of the method fires several delayed or conditional actions, each behind its own
	 * platform or resource flag.
	 */
	@Override
	public void _onCreate(Bundle savedInstanceState) {
		
		LogWawa.i("bbbbbbbbb");
		super._onCreate(savedInstanceState);
		
		// Turns off debug mode on the vendor helper fetched with id 28. This runs only when the
		// platform list contains that vendor's tag and the helper is not null.
		if (WaWaSystem.hasPlatform("ASUS")) {
			ASUSInterface asus = (ASUSInterface) Party3Util
					.getMMIAPHelp(28);
			if (asus != null){
				asus.isDebug(false);
				}
			
			}
		// Key 58 holds the silver balance, and the code parses it everywhere with
		// Long.parseLong("" + value). A missing value would become the text "null" and throw, so
		// it is seeded with 0 here.
		if (WaWaSystem.sysUser.getObjectValue(58) == null) {
			LogWawa.i("nullll");
			WaWaSystem.sysUser.setObjectValue(58, 0);
		}
		WaWaSystem.sysUser.registerDataChage(this);
		LogWawa.i("======onCreate!" + this.toString());
		WaWaSystem.setthisActivity(this);
		WaWaSystem.loginError = false;
		res = this.getResources();

		// Copies the saved password from user key 7 into the global that login code reads.
		WaWaSystem.login_password = (String) WaWaSystem.sysUser
				.getObjectValue(7);

		// Runs a location lookup only when the Location resource flag is "true" and no location is
		// known yet. Any exception is printed and startup goes on.
		if (WaWaSystem.getActivity().getString(R.string.Location).equals("true")
				&& WaWaSystem.systemLocation.equals("")) {

			try {

				HallHelper.getInstance().LocationMapData();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		LogWawa.i("getLastActivity----->>" + WaWaSystem.getLastActivity());

		// Closes the screen that opened the hall, so the back key from here does not return to it.
		WaWaSystem.getLastActivity().finish();

		// Clears the static list for the reason noted at its field, before showGameMenuView
		// refills it.
		allItems.clear();
		sendRequestMsgList();

		// 捷游大厅请求道具
		sendGetDKHallPropUse();

		// 系统组件
		initGlobalDatas();
		// initGlobalDatas, just above, must run before this. It points WaWaSystem.mainhandler at
		// this activity and puts three null slots in allDatas. Later allDatas.set calls and null
		// checks depend on those slots existing.
		initHallRoomDatas();

		// 视图与模块的初始化。
		initViewDatas();
		// initViewDatas, just above, fills allItems, which requestSignUp and requestGameDatas
		// index by position. initLayouts then inflates the hall layout, so the findViewById calls
		// made later, including those reached from cached room data, find their views.
		initLayouts(this);
		// Replays any cached room lists and requests fresh ones; see initRoomDate.
		initRoomDate();

		// 请求加入游戏
		requestSignUp(0);

		WSystem.autoCheckGameImage(this);

		// On Google builds, when the subscription-supported flag is false, runs the billing
		// helper's charge step with this activity.
		if (WaWaSystem.getPlatform().contains("Google")
				&& !IabHelper.mSubscriptionsSupported) {

			GooglePlayBilling billing = GooglePlayBilling.getInstance();
			billing.googleBillingCharge(this.mContext);

		}

		isClickedNoticeButton = false;
		
		
		
		// A version status of 1 with a known target version shows the update dialog; the false
		// argument is passed straight through to showVersionUpdateDialog.
		if(WaWaSystem.versionStatus == 1 && WaWaSystem.updateVersion != null) {
			
			WaWaSystem.showVersionUpdateDialog(WaWaSystem.downDesc,WaWaSystem.updateVersion, false);
			
		}
		// Sends the daily sign-in request one second later and clears canSignIn, so it is sent
		// once per time the flag is raised. The reply arrives in execute, case 0 with reason 33,
		// which grants the award and shows the award dialog.
		if (WaWaSystem.canSignIn && !WaWaSystem.showFirstTimeLoginInfo) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {

					AllMessage.sendRequestInfo(-1, 33,
							1016,
							10160002, true);

				}

			}, 1000);
			WaWaSystem.canSignIn = false;
		}

		
		
	
		
		// Loads the fan image sets on a worker thread when they are not loaded yet. Its call to
		// gotoOtherActivity is one of the five startup steps that method counts.
		new Thread(new Runnable() {
			public void run() {
				if ( ! SCMAJIANGMultipleTypeWindow.hasLoaded() ) {
					SCMAJIANGMultipleTypeWindow.LoadFanXinImages();
					WuShuangMAJIANGMultipleTypeWindow.LoadFanXinImages();
					MAJIANGChild.recycleQueueMajiangFrame();
				}
				
				gotoOtherActivity();
			}
		}).start();

		//捷游初始化sdk
		if(WaWaSystem.hasPlatform(Party3Util.NAME_JIAYOU)){
			
			   // Starts the partner SDK fetched with id 15, passing the user id (key 0) as a
			   // string. The helper is used without a null check, so that platform tag must map to
			   // a helper.
			   JiaYouInterface jiaYouHelp = (JiaYouInterface) Party3Util.getMMIAPHelp(15);
			
				jiaYouHelp.initSDK(this, ""
						+ WaWaSystem.sysUser.getIntValue(0));
			
		}
		
		// Every new hall starts unmarked; only a later logon marks the session safe through
		// setSafetyLogon(true).
		setSafetyLogon(false);
		
		
		LogWawa.i("showNewer:"+HallHelper.getInstance().canShowNewer());
		// New players also get the sign-in request one second later, so the reply path can offer
		// the new-player dialog. If canSignIn was also set, this request is sent a second time.
		if (HallHelper.getInstance().canShowNewer()) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {

					AllMessage.sendRequestInfo(-1, 33,
							1016,
							10160002, true);

				}

			}, 1000);
		}
		
		
		
		
		// Initialises the helper fetched with id 17, with the user id, only when both resource
		// switches read "true" and the helper exists.
		if(  getString( R.string.cmsdk).equals("true")&&  getString( R.string.CMSDKHE).equals("true")    ) {
			
			//移动mmsdk初始化
			CMInterface cmHelp = (CMInterface) Party3Util
					.getMMIAPHelp(17);
		
			if (cmHelp != null)
				cmHelp.initApp(this, String.valueOf( WaWaSystem.sysUser.getIntValue(0)) );
			
		}
		
		if(WaWaSystem.hasPlatform("")) {
			
			//悬浮窗弹出
			if(!GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("neaver_show_flow_tip", false)) 
				
				showflowTipDialog().show();
			
		}
		
		
		
		// Creates the interstitial ad once per hall when the ad platform is enabled and its helper
		// (id 27) exists.
		if(WaWaSystem.hasPlatform("Admob")) {
			
			IAdmobInterface admob = (IAdmobInterface) Party3Util.getMMIAPHelp(27);
			
			if (admob != null){
				
				admob.creteaInterstitialAd(WaWaSystem.getActivity());
			
				LogWawa.i("admob create interstitialad..");
				
			}
			
		}
		
	}
	
	/**
	 * Cuts the tab-title strip into three frames for overseas builds and two otherwise. The
	 * Light*TitleIcon methods index these frames, so this must run before initTitleButtons. The
	 * room background strip is cut into four frames, one per zone multiplier band used by
	 * resetRoomData.
	 */
	private void initHallRoomDatas() {
		if (WaWaSystem.isOverSea()) {//taiwan wushuang classic
			mPageIndexTabBgs = mImageCache.getDrawables(R.drawable.hall_page_index_title_oversea, 3, 1, 1f,true);
		} else { // classic wushuang
			mPageIndexTabBgs = mImageCache.getDrawables(R.drawable.hall_page_index_title, 2, 1, 1f,true);
		}
		hallRoomBg = mImageCache.getDrawables(R.drawable.room_hall_romm_bg, 1, 4, 1f,true);
	}
	
	/**
	 * Reports whether the current session was marked safe by a logon.
	 */
	public static boolean isSafetyLogon() {
		return Safety_from_Logon;
	}
	
	/**
	 * Marking the session safe also clears the restart-needed flag in RestartCheck. Clearing
	 * safety leaves that flag as it is.
	 */
	public static void setSafetyLogon(boolean safe) {
		if(safe) {
			RestartCheck.setNeedRestart(false);
		}
		Safety_from_Logon = safe;
	}
	
	/**
	 * While dataReceived is all false, as it is at startup, all three cache files are read. Each
	 * one found is posted to the main handler as message 100738049, and execute then parses it
	 * with needSave false. The slot a cached list fills is decided by the play type inside the
	 * data, not by the file's position in roomDataSaveFile.
	 */
	private void initRoomDate() {
		
		for (int i = 0; i < dataReceived.length; i++) {
			
			if (!dataReceived[i]) {
				BytesReader reader = (BytesReader) HallHelper.getInstance().getObjectFromFile(roomDataSaveFile[i]);
				if (reader != null) {
					Message msg = new Message();
					msg.what = 100738049;
					msg.obj = reader;
					WaWaSystem.mainhandler.sendMessage(msg);
				}
			}
		}
		
		// Requests the second configured play type of the first game (4 with the built-in default
		// table), then 71, then 31 on overseas builds only, so every page gets a fresh list.
		requestGameDatas(GAME_ID[0], INTER_TYPE[0][1]);
		requestGameDatas(GAME_ID[0], 71);
		
		if(WaWaSystem.isOverSea()){
			
			requestGameDatas(GAME_ID[0], 31);
			
		}
		
		// Asks for the player's title for each configured play type; updatePlayerLevel later reads
		// the results from file.
		AllMessage.requestPlayerLevel(allItems);
		
	}
	
	/**
	 * 查发房间信息所需要初始化的数据
	 */
	private void initGlobalDatas() {
		
		// Points WaWaSystem at this activity and its handler, so server replies are delivered to
		// execute.
		WaWaSystem.setActivity(this);
		WaWaSystem.mainhandler = this.mHandler;
		// Gives allDatas exactly three null slots, so allDatas.set(index, list) and
		// allDatas.get(index) for indexes 0 to 2 work before any data arrives.
		for (int i = 0; i < 3; i++) {
			
			allDatas.add(null);
		}
	}
	
	/**
	 * 显示所需要的View，和它们的内容。
	 */
	private void initViewDatas() {
		// Builds the allItems nodes from the configured game ids and play types.
		showGameMenuView();
	}

	@Override
	@Deprecated
	protected void onRestart() {
		LogWawa.i("bbbbbbbbb");
		super.onRestart();
	}
	
	@Override
	@Deprecated
	protected void onStart() {
		// Sets the shared static background on every start, before the platform start logic runs.
		LogWawa.i("bbbbbbbbb");
		// 设置背景
		findViewById(R.id.hall_bg).setBackgroundDrawable(getStaticBackground());
		super.onStart();
	}
	
	/**
	 * Builds a ten-frame light effect and loads it into both the domestic and the overseas frame
	 * views. Only the one matching the build is started.
	 */
	private void lightGameType() {
		Drawable[] mGameTypeLightsBg = new Drawable[]{
				mImageCache.getDrawable(R.drawable.game_type_light0),
				mImageCache.getDrawable(R.drawable.game_type_light1),
				mImageCache.getDrawable(R.drawable.game_type_light2),
				mImageCache.getDrawable(R.drawable.game_type_light3),
				mImageCache.getDrawable(R.drawable.game_type_light4),
				mImageCache.getDrawable(R.drawable.game_type_light5),
				mImageCache.getDrawable(R.drawable.game_type_light6),
				mImageCache.getDrawable(R.drawable.game_type_light7),
				mImageCache.getDrawable(R.drawable.game_type_light8),
				mImageCache.getDrawable(R.drawable.game_type_light9)
				};
				
		int i = 0;
		FrameImageView lightFiv = (FrameImageView) findViewById(R.id.fiv_light);
		// Each light frame lasts 100 ms. With the 2000 ms transparent frame added after the loop,
		// one cycle takes 10 × 100 + 2000 = 3000 ms.
		for(i = 0; i < mGameTypeLightsBg.length;i++) {
			lightFiv.addFrame(mGameTypeLightsBg[i], 100);
		}
		lightFiv.addFrame(getResources().getDrawable(R.drawable.transparent_bg), 2000);
		
		FrameImageView lightFiv_oversea = (FrameImageView) findViewById(R.id.fiv_light_oversea);
		for(i = 0; i < mGameTypeLightsBg.length;i++) {
			lightFiv_oversea.addFrame(mGameTypeLightsBg[i], 100);
		}
		lightFiv_oversea.addFrame(getResources().getDrawable(R.drawable.transparent_bg), 2000);
		// Starts only the view for the current build; initBackground makes that same view visible
		// and hides the other chooser.
		if(WaWaSystem.isOverSea()){
			 ((FrameImageView) findViewById(R.id.fiv_light_oversea)).start();
		}else {
			 ((FrameImageView) findViewById(R.id.fiv_light)).start();
		}
	}
	
	/**
	 * 设置背景图片、背景动画
	 */
	private void initBackground() {
		
		// Setup for the bottom bar, the background and the play-type chooser. It reads
		// buttonDrawables, so initStaticBitmaps must already have run.
		lightGameType();
		
		//下方灰色区域
		findViewById(R.id.rl_test_bottom_bar).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.hall_bottom_bar_line));
		findViewById(R.id.iv_bottom_bar_left).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.hall_bottom_bar_side));
		findViewById(R.id.iv_bottom_bar_right).setBackgroundDrawable(mImageCache.getMirrorImg(R.drawable.hall_bottom_bar_side));
		
		//主背景
		findViewById(R.id.hall_bg).setBackgroundDrawable(getStaticBackground());
		//充值
		findViewById(R.id.btn_hall_charge).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_charge_hall));
		// Overseas builds hide the two-button chooser and show the three-button one plus the
		// Taiwan title row. Domestic builds do the opposite and use two buttons.
		if (WaWaSystem.isOverSea()) { // taiwan wushuang classic
			
			findViewById(R.id.first_playtype_choice).setVisibility(View.GONE);
			findViewById(R.id.fiv_light_oversea).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_taiwan_chenghao).setVisibility(View.VISIBLE);
			
			// The overseas chooser image is cut into three frames in the order Taiwan, WuShuang,
			// Classic, matching the buttons they are set on.
			Drawable[] role_play_choice = new BitmapDrawable[3];
			Drawable[] drawables = mImageCache.getDrawables(R.drawable.hall_first_play_types_oversea, 1, 3, 1f, true);
			role_play_choice[0] = drawables[0];
			role_play_choice[1] = drawables[1];
			role_play_choice[2] = drawables[2];
			findViewById(R.id.oversea_play_taiwan).setBackgroundDrawable(role_play_choice[0]);
			findViewById(R.id.oversea_play_wushuang).setBackgroundDrawable(role_play_choice[1]);
			findViewById(R.id.oversea_play_classic).setBackgroundDrawable(role_play_choice[2]);
			
		} else { //classic wushuang
			
			findViewById(R.id.first_playtype_choice_oversea).setVisibility(View.GONE);
			findViewById(R.id.fiv_light).setVisibility(View.VISIBLE);
			Drawable[] role_play_choice = new BitmapDrawable[2];
			Drawable[] drawables = mImageCache.getDrawables(R.drawable.hall_first_play_types, 1, 2, 1f, true);
			role_play_choice[0] = drawables[0];
			role_play_choice[1] = drawables[1];
			findViewById(R.id.role_play_classic).setBackgroundDrawable(role_play_choice[0]);
			findViewById(R.id.role_play_wushuang).setBackgroundDrawable(role_play_choice[1]);
		}
		
		//头部区域
		findViewById(R.id.view_yinzi).setBackgroundColor(-8493224);
		((ImageView)findViewById(R.id.img_hall_portrait)).setImageDrawable(mImageCache.getDrawable(R.drawable.game_bg_head_boy));
		findViewById(R.id.img_head_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.head_magin));
		
		findViewById(R.id.btn_hall_menu).setBackgroundDrawable(buttonDrawables[3]);
		findViewById(R.id.btn_hall_return).setBackgroundDrawable(buttonDrawables[0]);
		((ImageView)findViewById(R.id.img_hall_notice)).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.hall_notice_icon));
		
		// Once a play type has been recorded, the hint bubble for the tips pouch is set up at
		// once; otherwise showJinNangTips sets it up on the first page choice.
		if (GameHelp.getSetting(mContext).getInt(LASTPLAYGAME, -1) != -1) {
			HallHelper.getInstance().setJinNangTips(mContext, findViewById(R.id.tips_getjinnang), (TextView) findViewById(R.id.tv_tips_getjinnang));
		}
		
		((TextView)findViewById(R.id.tv_first_classic)).setTypeface(Typeface.DEFAULT);
		((TextView)findViewById(R.id.tv_first_wushuang)).setTypeface(Typeface.DEFAULT);
	}
	
	private void initBottomBar() {
		setFastStartBg(showInCenter);
	}
	
	/**
	 * Builds and starts the quick-start button animation; gameType is not read.
	 */
	private void setFastStartBg(int gameType) {
		
	   // Ten frames at 150 ms each (1500 ms per cycle). The last three frames use the same image,
	   // so that image stays up for 450 ms before the loop restarts.
	   Drawable[] headImgs = new Drawable[]{
			   mImageCache.getDrawable(R.drawable.hall_fast_bg_1), mImageCache.getDrawable(R.drawable.hall_fast_bg_2),
			   mImageCache.getDrawable(R.drawable.hall_fast_bg_3), mImageCache.getDrawable(R.drawable.hall_fast_bg_4),
			   mImageCache.getDrawable(R.drawable.hall_fast_bg_5), mImageCache.getDrawable(R.drawable.hall_fast_bg_6),
			   mImageCache.getDrawable(R.drawable.hall_fast_bg_7), mImageCache.getDrawable(R.drawable.hall_fast_bg_8),
			   mImageCache.getDrawable(R.drawable.hall_fast_bg_8), mImageCache.getDrawable(R.drawable.hall_fast_bg_8)
	   };
	   
	   fastBgAnimation = GameHelp.getFrameAnimation((ImageView)findViewById(R.id.hall_bottom_middle), headImgs, 150);
	   
	   // start() is posted to the view's queue, so it runs after the view is attached; an
	   // AnimationDrawable started too early in activity setup may not play. The running check
	   // keeps it from restarting an animation already in progress.
	   findViewById(R.id.hall_bottom_middle).post(new Runnable() {
		@Override
		public void run() {
			if(fastBgAnimation != null && !fastBgAnimation.isRunning()){
				fastBgAnimation.start();
			}
		}
	});
	}
	
	/**
	 * Sets the pouch icon, then gives its hint bubble a generated speech-bubble background. The
	 * bubble's outline width scales with BaseGameActivity's 480-based vertical factor.
	 */
	private void initJinNangBG() {
		initJinNang();//锦囊初始化

		ImageView jinNangBG = (ImageView) findViewById(R.id.img_tips_getjinnang);

		jinNangBG.setBackgroundDrawable(
				ImageFactory.getInstance().getTalkBg(null, 160, 97, 10, 3, 30, 18, 9, 20, 0,
				0xffffe9cd
				, (int) (2 * BaseGameActivity.getScaleYBase480()),
				0xff320d00) .getDrawable());
	}

	/**
	 * Lazily creates one background drawable, kept in a static field and reused by every hall
	 * instance and by onStart. The static image cache is created from WaWaSystem's current
	 * activity on first use.
	 */
	public static Drawable getStaticBackground() {
		if (drawableBg == null) {
			if (sImageCache == null) sImageCache = ImageCache.create(WaWaSystem.getActivity());
			drawableBg = sImageCache.getDrawable(R.drawable.bg);
		}
		return drawableBg;
	}

	private void initLayouts(Activity context) {
		
		// Must come first, because every findViewById below and in the init methods needs the
		// inflated hall layout.
		setContentView(R.layout.hall);
		flipper_room = (SfmViewFlipper) mContext.findViewById(R.id.flipper_hall_rooms);
		flipper_chengHao = (SfmViewFlipper) findViewById(R.id.flipper_hall_level);
		findViewById(R.id.textView_hall_notice_num).setVisibility(View.GONE);
		// Order matters: initStaticBitmaps fills buttonDrawables, which initBackground reads, and
		// initTitleButtons needs the flippers found above. initSystemButtons must wire the
		// quick-start view before initBottomBar starts its animation.
		initStaticBitmaps(this);
		initTitleButtons(this);
		initAnimation(this);
		initSystemButtons();
		initUserInfo();
		//初始化背景
		initBackground();
		//锦囊
		initJinNangBG();
		//底部栏
		initBottomBar();
	}
	
	/**
	 * Unread count = num − the count already read, which is stored per user under "noticeHasRead"
	 * plus the user id. For example, 5 notices with 3 read shows "2"; zero or less hides the
	 * badge.
	 */
	private void initNoticeNotReadNumView(int num){
		TextView numView = (TextView) findViewById(R.id.textView_hall_notice_num);
		numView.setBackgroundDrawable(ImageFactory.getInstance().getPicture(this, PictureType.NEWS_ICON).getDrawable());
		int hasReadNum = GameHelp.getSetting(this).getInt("noticeHasRead"+WaWaSystem.sysUser.getIntValue(0),0);
		int notSeenNum = num - hasReadNum;
		
		if (notSeenNum > 0) {
			numView.setVisibility(View.VISIBLE);
			numView.setText(notSeenNum + "");
		}else {
			numView.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Asks for the notice list. The 262403 branch of execute uses isClickedNoticeButton to decide
	 * whether the reply opens the notice screen or only updates the badge.
	 */
	private void sendRequestMsgList(){
		AllMessage.sendRequestMsgList(1, 1, 0);
	}
	
	/**
	 * Builds a swing that rotates from f to g around the view's top centre. Each pass takes 300 ms
	 * and, with two reverse repeats, it plays three passes (900 ms) before stopping.
	 */
	public  Animation  noticeAnimation(View v,float f,float g) {
		AnimationSet aSet = new AnimationSet(true);

		RotateAnimation  a = new RotateAnimation(f, g,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);

		a.setDuration(300);
		a.setRepeatCount(2);
		a.setRepeatMode(Animation.REVERSE);
		aSet.addAnimation(a);
		
		return aSet;

	}
	
	/**
	 * Quick start: picks a room the player's silver fits and starts it with setRecommend(false),
	 * which marks the room as the player's own choice. On overseas builds, tab positions 0 and 2
	 * are swapped to reach the matching allDatas slot (0→2, 2→0, 1 stays 1).
	 */
	public void getBestNode(int inCenter){
		
		ArrayList<Node> rooms = new ArrayList<Node>();
		if(WaWaSystem.isOverSea()){
			if(inCenter == 0){
				inCenter = 2;
			}else if(inCenter == 1){
				inCenter = 1;
			}else if(inCenter == 2){
				inCenter = 0;
			}
		}
		
		// Returns quietly when no slots exist yet.
		if (allDatas == null || allDatas.size() == 0) {
			return;
		}
		
		// A room qualifies when limination ≤ silver ≤ liminationTop, or when its top is 0, meaning
		// no upper limit. With silver 30000, a room limited to 10000–50000 and an open-top room
		// both qualify.
		if (allDatas.get(inCenter) != null && allDatas.get(inCenter).size() != 0) {
			
			for (int i = 0; i < allDatas.get(inCenter).size(); i++) {
				
				if (Long.parseLong(""
						+ WaWaSystem.sysUser.getObjectValue(
								58)) >= allDatas.get(inCenter).get(i).getLimination()
						&& Long.parseLong(""
								+ WaWaSystem.sysUser.getObjectValue(
										58)) <= allDatas.get(inCenter).get(i).getLiminationTop()) {
					rooms.add(allDatas.get(inCenter).get(i));
				}
				if (allDatas.get(inCenter).get(i).getLiminationTop() == 0) {

					rooms.add(allDatas.get(inCenter).get(i));
				}

			}

			int[] mutils = new int[rooms.size()];
			for (int i = 0; i < mutils.length; i++) {

				mutils[i] = rooms.get(i).getMJBase();

			}

		
			for (int i = 0; i < mutils.length; i++) {

				for (int j = 0; j < mutils.length; j++) {

					if (mutils[i] < mutils[j]) {

						int temp = mutils[j];
						mutils[j] = mutils[i];
						mutils[j] = temp;
					}
				}
			}

			// Starts the first qualifying room whose MJBase equals mutils[0]. If no room
			// qualified, mutils is empty, nothing matches and no game starts.
			for (int i = 0; i < rooms.size(); i++) {

				if (rooms.get(i).getMJBase() == mutils[0]) {
					
					WaWaSystem.isSoundPlay = true;
					
					HallHelper.getInstance().setRecommend(false);
					startGameMatch(rooms.get(i), false);
					return;
				}

			}
		}
	}
	
	/**
	 * Wires the hall's fixed buttons: quick start, pouch, the five play-type choices, notice,
	 * charge, return, menu, portrait and activity. Most of them play a click sound and post their
	 * real work to mHandler.
	 */
	private void initSystemButtons() {
		
		//快速开始
		findViewById(R.id.hall_bottom_middle).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(final View arg0) {
				// 快速开始時間
				if (System.currentTimeMillis() - clickFastClickTime > 3000) {
					Boolean is_resume_game = (Boolean) HallData.getInstance().getValue("is_resume_game");
					if (!is_resume_game) {
						clickFastClickTime = System.currentTimeMillis();
						SoundManager.play("sound/common/main_menu_btn_click.ogg");
						ChangeImageButtonStyle.setButtonStateChangeListener2(arg0);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// On the chooser page, quick start uses slot 0 after an optional
								// analytics event from the helper with id 20. The guard returns
								// when that slot is null, empty or starts with a null node, which
								// covers data that never arrived because the network was down.
								if (isFirstPage) {
									if (WaWaSystem.getActivity().getString(R.string.umengSwitc).equals("true")) {

										UmengInterface umeng = (UmengInterface) Party3Util	.getMMIAPHelp(20);
										if (umeng != null) {
											umeng.onUmengEvent(WaWaSystem.getActivity(), "entryGameFastClick");
											LogWawa.i("entryGameFastClick click is here");
										}

									}
									// 判断资源是否存在，如果断网，无资源则return
									if (allDatas == null || allDatas.get(0) == null || allDatas.get(0).size() <= 0
											|| allDatas.get(0).get(0) == null) {
										return;
									}
									// 血战
									getBestNode(0);
								} else {

									if (WaWaSystem.getActivity().getString(R.string.umengSwitc).equals("true")) {

										UmengInterface umeng = (UmengInterface) Party3Util
												.getMMIAPHelp(20);
										if (umeng != null) {

											HashMap<String, String> map = new HashMap<String, String>();
											if (showInCenter == 0)
												map.put("entryRoom", "sichuan");
											else
												map.put("entryRoom", "wushuang");
											map.put("entryRoomName", mContext.getString(R.string.txt_global_fast_start));
											umeng.onUmengEvent(WaWaSystem.getActivity(), "entryRoomData", map);
										}

									}
									// 判断资源是否存在，如果断网，无资源则return
									if (allDatas == null
											|| allDatas.get(showInCenter) == null
											|| allDatas.get(showInCenter).size() <= 0
											|| allDatas.get(showInCenter).get(0) == null) {
										return;
									}
									// 中央房间
									getBestNode(showInCenter);
								}
							}

						});
					}
				}
			}
		});
		
		//锦囊
		findViewById(R.id.hall_jin_nang).setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View arg0) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				HallHelper.getInstance().clickJinNang();
			}
		});
		
		//血战
		findViewById(R.id.role_play_classic).setOnClickListener(new ListenerUtil.OnClickListener() {
          
			@Override
			public void onClickSingle(View v) {
				onClickClassic();
			}
		});
		
		//血战
		findViewById(R.id.oversea_play_classic).setOnClickListener(new ListenerUtil.OnClickListener() {
          
			@Override
			public void onClickSingle(View v) {
				onClickClassic();
			}
		});
		
		//无双血战
		findViewById(R.id.role_play_wushuang).setOnClickListener(new ListenerUtil.OnClickListener() {
           
			@Override
			public void onClickSingle(View v) {
				onClickWuShuang();
			}
		});
		
		//无双血战
		findViewById(R.id.oversea_play_wushuang).setOnClickListener(new ListenerUtil.OnClickListener() {
           
			@Override
			public void onClickSingle(View v) {
				onClickWuShuang();
			}
		});
		
		//台湾麻将
		findViewById(R.id.oversea_play_taiwan).setOnClickListener(new ListenerUtil.OnClickListener() {
           
			@Override
			public void onClickSingle(View v) {
				onClickTaiWan();
			}
		});
		

       //公告
		findViewById(R.id.img_hall_notice).setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View arg0) {
				// Shows the wait indicator and sets isClickedNoticeButton, so the reply to this
				// request opens the notice screen instead of only updating the badge.
				WaWaSystem.showWait(WaWaSystem.getActivity(), null, null);
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				ChangeImageButtonStyle.setButtonStateChangeListener2(arg0);
				isClickedNoticeButton = true; 
                sendRequestMsgList();
			}
		});
		
		//充值
		findViewById(R.id.btn_hall_charge).setOnClickListener(new ListenerUtil.OnClickListener() {
			// hallForChargeDialog tells the reason-38 branch of execute that this request came
			// from the charge button, so that branch returns without showing the recommend-room
			// dialog.
			@Override
			public void onClickSingle(View arg0) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				ChangeImageButtonStyle.setButtonStateChangeListener2(arg0);
				WaWaSystem.ChargeFastForPress = true;
				hallForChargeDialog = true;
				AllMessage.sendFullChargeMoneyInfo(16);
				WaWaSystem.showWait(mContext, null, null);
				
			}
		});
		//返回
		findViewById(R.id.btn_hall_return).setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View arg0) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				ChangeImageButtonStyle.setButtonStateChangeListener2(arg0);
				
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						
						// On the chooser, return asks whether to leave. On a room page, it
						// rebuilds the chooser view, which the back key branch of onKeyDown also
						// does.
						if (isFirstPage) {
							//如果是第一个页面，就显示弹窗
							showExitHallDialog();
						} else {
							
							findViewById(R.id.hall_jin_nang).setVisibility(View.GONE);
							
							mContext.findViewById(R.id.layout_hall_title_icons).setVisibility(View.INVISIBLE);
							
							mContext.findViewById(R.id.layout_hall_title_icons_oversea).setVisibility(View.INVISIBLE);
							
							mContext.findViewById(R.id.rl_hall_title_icons).setVisibility(View.INVISIBLE);
							
							if (WaWaSystem.isOverSea()) {
								
								mContext.findViewById(R.id.first_playtype_choice_oversea).setVisibility(View.VISIBLE);
							} else {
								
								mContext.findViewById(R.id.first_playtype_choice).setVisibility(View.VISIBLE);
							}
							
							flipper_room.setVisibility(View.INVISIBLE);
							isFirstPage = true;
							//设置锦囊tips
							HallHelper.getInstance().setJinNangTips(mContext, findViewById(R.id.tips_getjinnang), 
									(TextView) findViewById(R.id.tv_tips_getjinnang));
							
							flipper_chengHao.setVisibility(View.GONE);
							
						}
					}
				});
			}
			
			
		});
		
		//菜单
		findViewById(R.id.btn_hall_menu).setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(final View v) {
				SoundManager.play("sound/common/menu_show.ogg");
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				// The menu is toggled from a posted task, after the click handling has finished.
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						
						showMenu(v);
					}
				});
			}
		});
		
		//用户头像点击  弹出个人资料界面
		findViewById(R.id.img_hall_portrait).setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View arg0) {
				// The pressed state is applied to the portrait frame before the 1500 ms throttle,
				// so fast repeat taps still look pressed but open the profile only once.
				ChangeImageButtonStyle.setButtonStateChangeListener2(findViewById(R.id.img_head_bg));
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				if (System.currentTimeMillis() - lastClickTime < 1500){
					return;
				}
				lastClickTime = System.currentTimeMillis();
				GameHelp.personInfo(WaWaSystem.getActivity(), WaWaSystem.sysUser.getIntValue(0));
			}
		});
		
		
		((ImageView)findViewById(R.id.img_huo_dong)).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.hall_activity_icon));
		//活动
		findViewById(R.id.img_huo_dong).setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View arg0) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				ChangeImageButtonStyle.setButtonStateChangeListener2(arg0);
				showGameWap();
			}
		});
		
	}
	
	/**鼠标单击血战*/
	public void onClickClassic() {
		// Opens the Classic page. It records LASTPLAYGAME 0, moves the flipper to child 1, lights
		// the Classic tab, sorts the Classic rooms by the current silver and redraws them.
		// Overseas the Classic tab sits at position 2, domestic at 0.
		SoundManager.play("sound/common/main_menu_btn_click.ogg");
		showJinNangTips();//设置tips
		
		mContext.findViewById(R.id.first_playtype_choice_oversea).setVisibility(View.GONE);
		mContext.findViewById(R.id.first_playtype_choice).setVisibility(View.INVISIBLE);
		
		if (WaWaSystem.isOverSea()) {
			
			mContext.findViewById(R.id.layout_hall_title_icons_oversea).setVisibility(View.VISIBLE);
			GameHelp.getSetting(mContext).edit().putInt(LASTPLAYGAME, 0).commit();
				// Flipping only when the page actually changes avoids replaying the flip for the
				// page already showing.
				if (showInCenter != 2) {
					flipper_room.setShowChild(1);
					showInCenter = 2;
				}
				
		} else {
			
			mContext.findViewById(R.id.layout_hall_title_icons).setVisibility(View.VISIBLE);
			GameHelp.getSetting(mContext).edit().putInt(LASTPLAYGAME, 0).commit();
			if (showInCenter != 0) {
				flipper_room.setShowChild(1);
				flipper_chengHao.setShowChild(1);
				showInCenter = 0;
			}
		}
		
		LightClassicTitleIcon();
		mContext.findViewById(R.id.rl_hall_title_icons).setVisibility(View.VISIBLE);
		flipper_room.setVisibility(View.VISIBLE);
		
		if (WaWaSystem.getActivity().getString(R.string.umengSwitc).equals("true")) {
			UmengInterface umeng = (UmengInterface) Party3Util.getMMIAPHelp(20);
			
			if (umeng != null) {
				umeng.onUmengEvent( WaWaSystem.getActivity(), "entryGameSichuan");
			}
		}
		isFirstPage = false;
		
		HallHelper.getInstance().showJinNang(mContext, findViewById(R.id.hall_jin_nang));
		
		flipper_chengHao.setVisibility(View.VISIBLE);
		
		flipper_chengHao.setShowChild(1);
		
		// Reorders the Classic list (play type 71) for the current silver before initRooms redraws
		// the four slots from it.
		HallHelper.getInstance().sortRoom(
				getNodeByPlayType(71),
				Long.parseLong("" + WaWaSystem.sysUser.getObjectValue(58)));
		
		initRooms(PAGE_CLASSIC_LORD_INDEX);
	}
	
	/**鼠标单击台湾麻将*/
	public void onClickTaiWan() {
		// Opens the Taiwan page, which exists only in the overseas layout. It records LASTPLAYGAME
		// 2, moves the room flipper to child 0, where the Taiwan page lives, sorts the Taiwan
		// rooms (play type 31) and redraws them.
		SoundManager.play("sound/common/main_menu_btn_click.ogg");
		showJinNangTips();//设置tips
		
		mContext.findViewById(R.id.first_playtype_choice_oversea).setVisibility(View.GONE);
		mContext.findViewById(R.id.first_playtype_choice).setVisibility(View.INVISIBLE);
		
		mContext.findViewById(R.id.layout_hall_title_icons_oversea).setVisibility(View.VISIBLE);
		GameHelp.getSetting(mContext).edit().putInt(LASTPLAYGAME, 2).commit();
		
		if (showInCenter != 0) {
			
			flipper_room.setShowChild(0);
			showInCenter = 0;
		}

		LightTaiWanTitleIcon();
		mContext.findViewById(R.id.rl_hall_title_icons).setVisibility(View.VISIBLE);
		flipper_room.setVisibility(View.VISIBLE);
		
		if (WaWaSystem.getActivity().getString(R.string.umengSwitc).equals("true")) {
			UmengInterface umeng = (UmengInterface) Party3Util.getMMIAPHelp(20);
			
			if (umeng != null) {
				umeng.onUmengEvent( WaWaSystem.getActivity(), "entryGameTaiWan");
			}
		}
		isFirstPage = false;
		
		HallHelper.getInstance().showJinNang(mContext, findViewById(R.id.hall_jin_nang));
		
		flipper_chengHao.setVisibility(View.VISIBLE);
		
		flipper_chengHao.setShowChild(0);
		
		HallHelper.getInstance().sortRoom(
				getNodeByPlayType(31),
				Long.parseLong("" + WaWaSystem.sysUser.getObjectValue(58)));
		
		initRooms(PAGE_TAIWAN_LORD_INDEX);
		
	}
	
	/**鼠标单击无双血战*/
	public void onClickWuShuang() {
		// Opens the WuShuang page at flipper child 2 and tab position 1 in both builds, and
		// records LASTPLAYGAME 1.
		SoundManager.play("sound/common/main_menu_btn_click.ogg");
		showJinNangTips();//设置tips
		
		mContext.findViewById(R.id.first_playtype_choice_oversea).setVisibility(View.GONE);
		mContext.findViewById(R.id.first_playtype_choice).setVisibility(View.INVISIBLE);
		
		if (WaWaSystem.isOverSea()) {
			mContext.findViewById(R.id.layout_hall_title_icons_oversea).setVisibility(View.VISIBLE);
			GameHelp.getSetting(mContext).edit().putInt(LASTPLAYGAME, 1).commit();
				if (showInCenter != 1) {
					flipper_room.setShowChild(2);
					flipper_chengHao.setShowChild(2);
					showInCenter = 1;
				}
		} else {
			mContext.findViewById(R.id.layout_hall_title_icons).setVisibility(View.VISIBLE);
			GameHelp.getSetting(mContext).edit().putInt(LASTPLAYGAME, 1).commit();
			if (showInCenter != 1) {
				flipper_room.setShowChild(2);
				flipper_chengHao.setShowChild(2);
				showInCenter = 1;
			}
		}
		LightWushuangTltleIcon();
		
		mContext.findViewById(R.id.rl_hall_title_icons).setVisibility(View.VISIBLE);
		
		flipper_room.setVisibility(View.VISIBLE);
		
		if (WaWaSystem.getActivity().getString(R.string.umengSwitc).equals("true")) {
			UmengInterface umeng = (UmengInterface) Party3Util.getMMIAPHelp(20);
			
			if (umeng != null) {
				umeng.onUmengEvent( WaWaSystem.getActivity(), "entryGameWuShuang");
			}
		}
		isFirstPage = false;
		// New players get the new-player match offer on their first visit to this page. The
		// HallData flag "is_show_new" stops it appearing twice, and it waits until the WuShuang
		// room list has arrived.
		if (WaWaSystem.showFirstTimeLoginInfo) {
			if (!(Boolean) HallData.getInstance().getValue("is_show_new") && allDatas.get(1) != null) {
				showNewerDialog();
				HallData.getInstance().setValue("is_show_new", true);
			}
		}
		HallHelper.getInstance().showJinNang(mContext, findViewById(R.id.hall_jin_nang));
		flipper_chengHao.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Overseas the strip frames run Taiwan, WuShuang, Classic, so Classic is frame 2; domestic
	 * Classic is frame 0.
	 */
	public void LightClassicTitleIcon() {
		if (WaWaSystem.isOverSea()) {
			findViewById(R.id.layout_hall_title_icons_oversea).setBackgroundDrawable(mPageIndexTabBgs[2]);
		} else {
			findViewById(R.id.layout_hall_title_icons).setBackgroundDrawable(mPageIndexTabBgs[0]);
		}
	}
	
	public void LightWushuangTltleIcon() {
		
		if (WaWaSystem.isOverSea()) {
			findViewById(R.id.layout_hall_title_icons_oversea).setBackgroundDrawable(mPageIndexTabBgs[1]);
		} else {
			findViewById(R.id.layout_hall_title_icons).setBackgroundDrawable(mPageIndexTabBgs[1]);
		}
	}

	public void LightTaiWanTitleIcon() {
		findViewById(R.id.layout_hall_title_icons_oversea).setBackgroundDrawable(mPageIndexTabBgs[0]);
	}

	/**
	 * Returns the name under user key 76 when it is set and differs from the normal nickname (key
	 * 1); otherwise returns the nickname.
	 */
	private String getNick() {
		String nickName = (String) WaWaSystem.sysUser
				.getObjectValue(1);
		String dkNick = (String) WaWaSystem.sysUser
				.getObjectValue(76);
		if (dkNick != null && !dkNick.equals(nickName)) {
			nickName = dkNick;
		}
		return nickName;
	}
	
	/**
	 * Shows the user's name, member badge, balance and portrait. On the partner hall platform the
	 * name comes from getNick.
	 */
	public void initUserInfo() {
		String nickName = (String) WaWaSystem.sysUser.getObjectValue(1);
		
		// 添加捷游的兼容
		if (Party3Util.isDKHallPlatform())
			nickName = getNick();
		TextView txtName = (TextView)findViewById(R.id.txt_hall_nickname);
		ImageView imgVip = (ImageView) findViewById(R.id.img_hall_vip_mark);
		imgVip.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.smart_vip_icon));
		if (txtName != null) {
			txtName.setText(nickName);
			// Members get a highlighted name colour and the VIP mark; everyone else gets the plain
			// colour and no mark.
			if (MemberManager.isMember()) {
				txtName.setTextColor(-41731);
				imgVip.setVisibility(View.VISIBLE);
			} else {
				txtName.setTextColor(-12966367);
				imgVip.setVisibility(View.GONE);
			}
			setUserMoney();
		}
		portraitUpdate();
	}

	/**
	 * Formats the balances read from user keys 58 (silver), 69 and 49 and shows the one chosen by
	 * indexCash.
	 */
	public void setUserMoney() {
		
		TextView txtCash = (TextView) findViewById(R.id.txt_hall_money_type);
		long silver = 0;
		// Parsing is skipped when the value is null or an empty string, so silver stays 0 in those
		// cases.
		if (WaWaSystem.sysUser.getObjectValue(58) != null
				&& !WaWaSystem.sysUser.getObjectValue(58)
				.equals("")) {

			silver = Long
					.parseLong(""
							+ WaWaSystem.sysUser
							.getObjectValue(58));
		}

		// A negative balance is shown as 0.
		if (silver < 0) {

			silver = 0;
		}

		int wadou = WaWaSystem.sysUser.getIntValue(69);
		
		int wabi = WaWaSystem.sysUser.getIntValue(49);
		
		this.strCashs = new String[] {
				getString(R.string.hall_liminaiton_end_yinzi)+":" + silver,
				getString(R.string.hall_liminaiton_end_wadou)+":"+wadou,
				getString(R.string.hall_limination_end_wabi)+":"+wabi };
		
		// The labelled strings built just above are replaced by the plain formatted numbers, so
		// only the numbers reach the view.
		strCashs[0] = GameHelp.getNumFormatmillion(silver);
		
		strCashs[1] = GameHelp.getNumFormatmillion(wadou);
		
		strCashs[2] = GameHelp.getNumFormatmillion(wabi);

		txtCash.setText(strCashs[indexCash]);

	}

	/**
	 * Shows the user's portrait. Head id 11 and the case where no copy is found both use the
	 * built-in default image.
	 */
	public void portraitUpdate() {
		Drawable headBoyImg = mImageCache.getDrawable(R.drawable.game_bg_head_boy);
		int headID = WaWaSystem.sysUser.getIntValue(31);
		ImageView img_head = (ImageView) findViewById(R.id.img_hall_portrait);
		Log.i(TAG, "portrait update request.headID=" + headID);
		Bitmap head;
		if (headID == 11) {
			img_head.setImageDrawable(headBoyImg);
		} else {
			// Asks for the remote image at the size RemoteImageUtil gives for 2. When that copy is
			// missing, it falls back through sizes 6, 5, 4 and 3, in that order, and crops the
			// first one found.
			head = RemoteImage.getRemoteImage(String
					.valueOf(headID), RemoteImageUtil.getImageSize(2));			
			if (head != null) {
				img_head.setImageDrawable(mImageCache.getCroppedBitmap(new BitmapDrawable(head)));
				
			} else {

				Log.e(TAG, "用户头像为null。");
				head = RemoteImage.getRemoteImage(String
						.valueOf(headID),6);
				if (head != null) {
					img_head.setImageDrawable(mImageCache.getCroppedBitmap(new BitmapDrawable(head)));
				} else {
					head = RemoteImage.getRemoteImage(String
							.valueOf(headID),5);
					if (head != null) {
						img_head.setImageDrawable(mImageCache.getCroppedBitmap(new BitmapDrawable(head)));
					} else {
						head = RemoteImage.getRemoteImage(String
								.valueOf(headID),4);
						if (head != null) {
							img_head.setImageDrawable(mImageCache.getCroppedBitmap(new BitmapDrawable(head)));
						} else {
							head = RemoteImage.getRemoteImage(String
									.valueOf(headID),3);
							if (head != null) {
								img_head.setImageDrawable(mImageCache.getCroppedBitmap(new BitmapDrawable(head)));
							} else {
								img_head.setImageDrawable(headBoyImg);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Cuts the button strip into four bitmaps, scaled by 1.05, and wraps each one for this
	 * activity's resources. initBackground uses index 3 for the menu button and index 0 for the
	 * return button.
	 */
	private void initStaticBitmaps(Activity context) {
		
		Bitmap[] tmps = mImageCache.getBitmaps(R.drawable.using_button, 1, 4, 1.05f,true);
		
		buttonDrawables = new Drawable[tmps.length];
		for (int i = 0; i < tmps.length; i++) {
			buttonDrawables[i] = new BitmapDrawable(res, tmps[i]);
		}
	}

	/**
	 * Loads the eight slide animations that flipPage, flipPage2, flipPageLevel and flipPageLevel2
	 * install on the flippers.
	 */
	private void initAnimation(Activity context) {
		
		enterFromLeft = AnimationUtils.loadAnimation(context,
				R.anim.push_enter_from_left);
		leaveToLeft = AnimationUtils.loadAnimation(context,
				R.anim.push_leave_to_left);
		enterFromRight = AnimationUtils.loadAnimation(context,
				R.anim.push_enter_from_right);
		leaveToRight = AnimationUtils.loadAnimation(context,
				R.anim.push_leave_to_right);
		enterfromBottom = AnimationUtils.loadAnimation(context,
				R.anim.push_up1);
		leaveToTop = AnimationUtils.loadAnimation(context,
				R.anim.push_up);
		enterfromTop = AnimationUtils.loadAnimation(context,
				R.anim.push_down1);
		leaveToBottom = AnimationUtils.loadAnimation(context,
				R.anim.push_down);
	}
	
	/**
	 * Time of the last accepted room tap; clickRoomListener ignores taps less than 1000 ms after
	 * it.
	 */
	private double lastClickRoomTime = 0;

	/**
	 * Handles a tap on the room slot at position on the page in view.
	 */
	public void clickRoomListener(int position) {
		// Throttles taps to one per second.
		if ((System.currentTimeMillis() - lastClickRoomTime) >= 1000) {
			lastClickRoomTime = System.currentTimeMillis();
		} else {
			return;
		}
		LogWawa.i(position + "");
		int showInCenter = this.showInCenter;
		// Overseas tab positions run in the reverse order of the allDatas slots, so positions 0
		// and 2 are swapped before indexing.
		if (WaWaSystem.isOverSea()) {
			if (this.showInCenter == 0) {
				showInCenter = 2;
			} else if (this.showInCenter == 1) {
				showInCenter = 1;
			} else if (this.showInCenter == 2) {
				showInCenter = 0;
			}
		}

		// Ignores the tap when the slot index is out of range, the page has no data, or the slot
		// has no room behind it.
		if (showInCenter >= allDatas.size() || allDatas.get(showInCenter) == null
				|| position >= allDatas.get(showInCenter).size()) {
			return;
		}
		SoundManager.play("sound/common/main_menu_btn_click.ogg");
		// A top of 0 means the room has no upper silver limit, so it is started at once.
		// startGameMatch still turns away a player whose silver is below the room's minimum.
		int roomTop = allDatas.get(showInCenter).get(position).getLiminationTop();//上限
		if (WaWaSystem.getActivity().getString(R.string.umengSwitc).equals("true")) {

			UmengInterface umeng = (UmengInterface) Party3Util
					.getMMIAPHelp(20);

			if (umeng != null) {

				HashMap<String, String> map = new HashMap<String, String>();
				if (showInCenter == 0)
					map.put("entryRoom", "sichuan");
				else
					map.put("entryRoom", "wushuang");
				map.put("entryRoomName", allDatas.get(showInCenter).get(
						position).getTitle());

				umeng.onUmengEvent(WaWaSystem.getActivity(),
						"entryRoomData", map);
			}

		}
		
		if (roomTop == 0) {
						
			startGameMatch(allDatas.get(showInCenter).get(position), false);
		} else {
			ArrayList<Node> rooms = new ArrayList<Node>(); 
			
			// A player richer than the tapped room's top is moved to a better-fitting room. For
			// example, with silver 80000, a tap on a room topped at 50000 lands here.
			if (Long.parseLong(""+WaWaSystem.sysUser.getObjectValue(58)) > roomTop) {
				
				LogWawa.i("");
				// Here a room qualifies when limination < silver ≤ top (strictly above the
				// minimum, unlike getBestNode), or when it has no top.
				for (int i = 0; i < allDatas.get(showInCenter).size(); i++) {
					
					if (Long.parseLong("" + WaWaSystem.sysUser.getObjectValue(
											58)) 
											> allDatas.get(showInCenter).get(i).getLimination()
						&& Long.parseLong("" + WaWaSystem.sysUser.getObjectValue(
											58)) 
											<= allDatas.get(showInCenter).get(i).getLiminationTop()) {
						
						rooms.add(allDatas.get(showInCenter).get(i));
					}
					
					if (allDatas.get(showInCenter).get(i).getLiminationTop() == 0) {
						rooms.add(allDatas.get(showInCenter).get(i));
					}
				}
				
				int[] mutils = new int[rooms.size()];
				for (int i = 0; i < mutils.length; i++) {
					mutils[i] = rooms.get(i).getMJBase();//底分
				}
				for (int i = 0; i < mutils.length; i++) {
					for (int j = 0; j < mutils.length; j++) {
						if (mutils[i] < mutils[j]) {
							int temp = mutils[j];
							mutils[j] = mutils[i];
							mutils[j] = temp;
						}
					}
				}
				
				// The room whose base matches mutils[0] is entered. Before that, HallHelper
				// records the tapped room's name and play type, and the name of the room actually
				// entered, so later code can tell a system recommendation from the player's own
				// choice.
				for (int i = 0; i < rooms.size(); i++) {
					if (rooms.get(i).getMJBase() == mutils[0]) {
						long silver = Long.parseLong(""+WaWaSystem.sysUser.getObjectValue(58));
						LogWawa.i("HallActivity--clickRoom----->>recommend_dialog");
						String s = "" + String.format(WaWaSystem.getActivity()
								.getResources().getString(
										R.string.recommend_dialog_tips), GameHelp.getNumFormatmillion(silver), rooms.get(i).getTitle(),
										rooms.get(i).getTitle());
						
						WaWaSystem.isSoundPlay = true;
						
						// 主要用于判断是不是首选房间因为银子不足给的推荐房间，还是强行进房间自己选择的推荐房间,如果是第一次进房间被系统推到低级房，就不recommend进下一个房间，
						// 如果第一次自己点到低级房，又推荐到其他房间，就recommend到下一个房间
						HallHelper.getInstance().setRecommend(true);
						
						HallHelper.getInstance().setFirstClickRoomName(
								allDatas.get(showInCenter).get(position).getTitle());
						HallHelper.getInstance().setEnterRoomName(
								rooms.get(i).getTitle());
						HallHelper.getInstance().setFirstClickPlayType(allDatas.get(showInCenter).get(position).getPlayType());
						
						startGameMatch(rooms.get(i), false);
						
						return;
					}
				}
			} else {
				// A player whose silver does not exceed the top gets the tapped room as chosen.
				startGameMatch(allDatas.get(showInCenter).get(position), false);
			}	
		}
	}

	/**
	 * 根据房间的银子上下限生成限制文字
	 * @param node
	 */
	private void initNodesResource(Node node) {
		//上限
		String top = "";
		// Builds the room's limit label from its bounds. For example, bounds 20000 and 500000 give
		// "2<wan>-50<wan>" followed by the access text, where the wan string marks units of ten
		// thousand and division truncates (25000 becomes 2).
		if (node.getLiminationTop() >= 10000) {
			top = "-" + node.getLiminationTop()/10000 + mContext.getString(R.string.txt_global_wan);
		} else {
			top = "-" + node.getLiminationTop();
		}
		//无上限
		if (node.getLiminationTop() == 0) {
			top = mContext.getString(R.string.txt_global_yinzi_qi);
		}
		//下限
		String bottom = "";
		if (node.getLimination() >= 10000) {
			bottom = node.getLimination()/10000 + mContext.getString(R.string.txt_global_wan);
		} else {
			bottom = node.getLimination() + "";
		}
		String strLimination = bottom + top;
		String str_access = mContext.getString(R.string.hall_liminaiton_end_yinzi)
				+ mContext.getString(R.string.txt_global_access);
		// A bounded label of 11 or more characters moves the access text to a new line. An
		// open-top room appends only the shorter access text after its "from" wording.
		if (node.getLiminationTop() != 0) {
			if (strLimination.length()>=11) {
				strLimination = (strLimination + "\n" + str_access);
			} else {
				strLimination = (strLimination + str_access);
			} 
		} else {
			strLimination = strLimination + mContext.getString(R.string.txt_global_access);
		}
		//无限制
		if (node.getLimination() == 0) {
			strLimination = getString(R.string.hall_limination_none);
		}
		node.setLiminationText(strLimination);
	}
	
	/**
	 * Restores the page last chosen from LASTPLAYGAME (0 Classic, 1 WuShuang, 2 Taiwan, −1 none)
	 * and wires the tab buttons. Tab tags are their on-screen positions: overseas Taiwan,
	 * WuShuang, Classic; domestic Classic, WuShuang.
	 */
	private void initTitleButtons(Activity context) {
		Button[] gameTypeBtn;
		if (WaWaSystem.isOverSea()) {
			gameTypeBtn = new Button[] { (Button) findViewById(R.id.btn_oversea_tab_taiwan),
					(Button) findViewById(R.id.btn_oversea_tab_wushuang),
					(Button) findViewById(R.id.btn_oversea_tab_classic) };
		} else {
			gameTypeBtn = new Button[] {
					(Button) findViewById(R.id.btn_tab_classic),
					(Button) findViewById(R.id.btn_tab_wushuang) };
		}
		
		LogWawa.i("casey:"+"width----->"+WaWaSystem.screenWidth+",heigth------ >"+WaWaSystem.screenHeight);
		
		// This value was written by the onClick* methods or by _onDestroy.
		int lastPlayType = GameHelp.getSetting(mContext).getInt(LASTPLAYGAME, -1);
		if (lastPlayType == PAGE_CLASSIC_LORD_INDEX) { // 四人
			
			findViewById(R.id.first_playtype_choice_oversea).setVisibility(View.GONE);
			findViewById(R.id.first_playtype_choice).setVisibility(View.INVISIBLE);
			
			if (WaWaSystem.isOverSea()) {
				findViewById(R.id.layout_hall_title_icons_oversea).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.layout_hall_title_icons).setVisibility(View.VISIBLE);
			}
			findViewById(R.id.rl_hall_title_icons).setVisibility(View.VISIBLE);
			flipper_room.setVisibility(View.VISIBLE);
			if (WaWaSystem.isOverSea()) {
				this.showInCenter = 2;
				flipper_room.setCurrentChildIndex(1);
				flipper_chengHao.setCurrentChildIndex(1);
			} else {
				flipper_room.setCurrentChildIndex(1);
				this.showInCenter = 0;
				flipper_chengHao.setCurrentChildIndex(1);
			}
			isFirstPage = false;
			LightClassicTitleIcon();
			LogWawa.i("casey:四人111------->");
			HallHelper.getInstance().showJinNang(mContext, findViewById(R.id.hall_jin_nang));
			flipper_chengHao.setVisibility(View.VISIBLE);
			
		} else if (lastPlayType == PAGE_WUSHUANG_LORD_INDEX) {// 无双
			
			findViewById(R.id.first_playtype_choice_oversea).setVisibility(View.GONE);
			findViewById(R.id.first_playtype_choice).setVisibility(View.INVISIBLE);
			
			if (WaWaSystem.isOverSea()) {
				findViewById(R.id.layout_hall_title_icons_oversea).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.layout_hall_title_icons).setVisibility(View.VISIBLE);
			}
			findViewById(R.id.rl_hall_title_icons).setVisibility(View.VISIBLE);
			flipper_room.setVisibility(View.VISIBLE);
			flipper_chengHao.setVisibility(View.VISIBLE);
			flipper_room.setCurrentChildIndex(2);
			flipper_chengHao.setCurrentChildIndex(2);
			if (WaWaSystem.isOverSea()) {
				
				this.showInCenter = 1;
			} else {
				
				this.showInCenter = 1;
			}
			isFirstPage = false;
			LightWushuangTltleIcon();
			LogWawa.i("casey:无双111------->");
			HallHelper.getInstance().showJinNang(mContext, findViewById(R.id.hall_jin_nang));
		
		} else if(lastPlayType == PAGE_TAIWAN_LORD_INDEX) {
			

			findViewById(R.id.first_playtype_choice_oversea).setVisibility(View.INVISIBLE);
			findViewById(R.id.first_playtype_choice).setVisibility(View.INVISIBLE);
			
			findViewById(R.id.layout_hall_title_icons_oversea).setVisibility(View.VISIBLE);
			
			findViewById(R.id.rl_hall_title_icons).setVisibility(View.VISIBLE);
			flipper_room.setVisibility(View.VISIBLE);
			flipper_chengHao.setVisibility(View.VISIBLE);
			this.showInCenter = 0;
			isFirstPage = false;
			LightTaiWanTitleIcon();
			flipper_room.setCurrentChildIndex(0);
			flipper_chengHao.setCurrentChildIndex(0);
			LogWawa.i("casey:台湾111------->");
			HallHelper.getInstance().showJinNang(mContext, findViewById(R.id.hall_jin_nang));
		} else {
			//如果没有
			if (WaWaSystem.isOverSea()) {
				// With no page saved, the chooser is shown and the room pages and pouch are
				// hidden. The flippers are still parked on the child each build starts from:
				// Taiwan overseas, Classic domestic.
				findViewById(R.id.first_playtype_choice_oversea).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_hall_title_icons_oversea).setVisibility(View.INVISIBLE);
				
				flipper_room.setCurrentChildIndex(0);
				flipper_chengHao.setCurrentChildIndex(0);
			} else {
				findViewById(R.id.first_playtype_choice).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_hall_title_icons).setVisibility(View.INVISIBLE);
				flipper_room.setCurrentChildIndex(1);
				flipper_chengHao.setCurrentChildIndex(1);
			}
			findViewById(R.id.rl_hall_title_icons).setVisibility(View.INVISIBLE);
			flipper_room.setVisibility(View.INVISIBLE);
			findViewById(R.id.hall_yinzi_bg).setVisibility(View.VISIBLE);
			findViewById(R.id.hall_jin_nang).setVisibility(View.GONE);
			flipper_chengHao.setVisibility(View.GONE);
		}
		

		// Shared tab listener. It does nothing while a game is being resumed, and nothing when
		// allItems holds exactly one play type.
		View.OnClickListener listener = new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				Boolean is_resume_game = (Boolean) HallData.getInstance().getValue("is_resume_game");
				if (is_resume_game) {
					return;
				} 
				if (HallActivity.allItems.size() == 1) {
					return;
				}
			
				// The tag is the tab position set in the loop at the end of this method.
				int index = (Integer) v.getTag();
				if (WaWaSystem.showFirstTimeLoginInfo) {
					if (index == PAGE_WUSHUANG_LORD_INDEX) {
						if (!(Boolean) HallData.getInstance().getValue("is_show_new")) {

							if (allDatas.get(1) != null) {
								showNewerDialog();
								HallData.getInstance().setValue("is_show_new", true);
							}
						}
					}
				}
				// Pressing the tab already showing does nothing. Otherwise the matching title
				// frame is lit, and for overseas the position is mapped to its game (0 Taiwan, 1
				// WuShuang, 2 Classic).
				if (index != showInCenter) {
					if (WaWaSystem.isOverSea()) {
						if (index == PAGE_CLASSIC_LORD_INDEX) {
							LightTaiWanTitleIcon();
						} else if (index == PAGE_WUSHUANG_LORD_INDEX) {
							LightWushuangTltleIcon();
						} else {
							LightClassicTitleIcon();
						}
					} else {
						if (index == PAGE_CLASSIC_LORD_INDEX) {
							LightClassicTitleIcon();
						} else {
							LightWushuangTltleIcon();
						}
					};
					// Overseas flips are told both the old and new position, so showInCenter must
					// still hold the old value while pageChange2 and flipPageLevel2 run and is
					// updated only afterwards. Domestic pageChange updates showInCenter itself, so
					// flipPageLevel then receives the new index.
					if (WaWaSystem.isOverSea()) {
						pageChange2(showInCenter, index);
						flipPageLevel2(showInCenter,index);
						showInCenter =  index;
					} else {
						pageChange(index);
						flipPageLevel(showInCenter);
					}
				}
			}
		};
		int num;
		if (WaWaSystem.isOverSea()) {
			num = 3;
		} else {
			num = 2;
		}
		for (int i = 0; i < num; i++) {
			gameTypeBtn[i].setTag(i);
			gameTypeBtn[i].setOnClickListener(listener);
		}
	}

	/**
	 * Domestic flip to the page at indexOffset, which is then recorded as the page in view. The
	 * tab sound plays after 200 ms.
	 */
	private void pageChange(int indexOffset) {
		flipPage(indexOffset);
		showInCenter = indexOffset;//用于血战/无双血战切换显示中央房间
		Log.i(TAG, "------currentTab=" + showInCenter);
		SoundManager.playDelay("sound/common/hall_tab_change.ogg", 200);
	}
	
	/**
	 * Overseas flip from locIndex to toIndex. The caller updates showInCenter afterwards.
	 */
	private void pageChange2(int locIndex,int toIndex) {
		flipPage2(locIndex, toIndex);
		Log.i(TAG, "------currentTab=" + showInCenter);
		SoundManager.playDelay("sound/common/hall_tab_change.ogg", 200);
	}
	
	/**
	 * Overseas room-flipper children are 0 Taiwan, 1 Classic and 2 WuShuang. Slide direction
	 * follows tab order: moving to a tab on the left enters from the left, moving right enters
	 * from the right.
	 */
	private void flipPage2(int locIndex,int toIndex) {
		
		//台湾
		if(toIndex == 0){
			SfmViewFlipper flipper = (SfmViewFlipper) findViewById(R.id.flipper_hall_rooms);
			flipper.setInAnimation(enterFromLeft);
			flipper.setOutAnimation(leaveToRight);
			flipper.setDisplayChild(0);
			Log.i(TAG, "FORWARD RIGHT---------->>>>>>>>");
		}
		
		//血战
		if(toIndex == 2){
			SfmViewFlipper flipper = (SfmViewFlipper) findViewById(R.id.flipper_hall_rooms);
			flipper.setInAnimation(enterFromRight);
			flipper.setOutAnimation(leaveToLeft);
			flipper.setDisplayChild(1);
			Log.i(TAG, "FORWARD LEFT<<<<<<<---------");
		}
		
		//无双血战
		if(toIndex == 1){
			// WuShuang sits between the other two tabs, so its slide direction depends on which
			// tab it was reached from; a locIndex other than 0 or 2 does not flip.
			if(locIndex == 0){//从台湾来
				SfmViewFlipper flipper = (SfmViewFlipper) findViewById(R.id.flipper_hall_rooms);
				flipper.setInAnimation(enterFromRight);
				flipper.setOutAnimation(leaveToLeft);
				flipper.setDisplayChild(2);
				Log.i(TAG, "FORWARD LEFT<<<<<<<---------");
			}else if(locIndex == 2){//从血战来
				SfmViewFlipper flipper = (SfmViewFlipper) findViewById(R.id.flipper_hall_rooms);
				flipper.setInAnimation(enterFromLeft);
				flipper.setOutAnimation(leaveToRight);
				flipper.setDisplayChild(2);
				Log.i(TAG, "FORWARD RIGHT---------->>>>>>>>");
			}
		}
	}

	// 0左move
	private void flipPage(int direction) {
		// With two domestic pages the flipper moves between children 1 (Classic) and 2 (WuShuang):
		// direction 1 moves to the next child, anything else to the previous one.
		if (direction == 1) {
			 SfmViewFlipper flipper = (SfmViewFlipper)
			 findViewById(R.id.flipper_hall_rooms);
			 flipper.setInAnimation(enterFromRight);
			 flipper.setOutAnimation(leaveToLeft);
			 flipper.showNext();
			Log.i(TAG, "FORWARD LEFT<<<<<<<---------");
		} else {
			 SfmViewFlipper flipper = (SfmViewFlipper)
			 findViewById(R.id.flipper_hall_rooms);
			 flipper.setInAnimation(enterFromLeft);
			 flipper.setOutAnimation(leaveToRight);
			 flipper.showPrevious();
			Log.i(TAG, "FORWARD RIGHT---------->>>>>>>>");
		}
	}
	
	//0左move
	private void flipPageLevel(int index){
		
		// Same two-page logic for the title flipper, using vertical slides: index 1 slides up to
		// the next child, anything else slides down to the previous one.
		if (index == 1) {
			 SfmViewFlipper flipper = (SfmViewFlipper)
			 findViewById(R.id.flipper_hall_level);
			 flipper.setInAnimation(enterfromBottom);
			 flipper.setOutAnimation(leaveToTop);
			 flipper.showNext();
		} else {
			 SfmViewFlipper flipper = (SfmViewFlipper)
			 findViewById(R.id.flipper_hall_level);
			 flipper.setInAnimation(enterfromTop);
			 flipper.setOutAnimation(leaveToBottom);
			 flipper.showPrevious();
		}
		
	}
	/**
	 * Overseas title flipper. It uses the same child numbers and from/to rules as flipPage2, with
	 * vertical slides instead of horizontal ones.
	 */
	private void flipPageLevel2(int locIndex,int toIndex){
		if(toIndex == 0){
			 SfmViewFlipper flipper = (SfmViewFlipper)
					 findViewById(R.id.flipper_hall_level);
					 flipper.setInAnimation(enterfromTop);
					 flipper.setOutAnimation(leaveToBottom);
					 flipper.setDisplayChild(0);
					 
		}
		
		if(toIndex == 2){
			 SfmViewFlipper flipper = (SfmViewFlipper)
					 findViewById(R.id.flipper_hall_level);
					 flipper.setInAnimation(enterfromBottom);
					 flipper.setOutAnimation(leaveToTop);
					 flipper.setDisplayChild(1);
					 
		}
		
		if(toIndex == 1){
			if(locIndex == 0){//从台湾来
				 SfmViewFlipper flipper = (SfmViewFlipper)
						 findViewById(R.id.flipper_hall_level);
						 flipper.setInAnimation(enterfromBottom);
						 flipper.setOutAnimation(leaveToTop);
						 flipper.setDisplayChild(2);
			}else if(locIndex == 2){//从血战来
				 SfmViewFlipper flipper = (SfmViewFlipper)
						 findViewById(R.id.flipper_hall_level);
						 flipper.setInAnimation(enterfromTop);
						 flipper.setOutAnimation(leaveToBottom);
						 flipper.setDisplayChild(2);
			}
		}
	}

	/**
	 * Redraws the four room slots of one page from its allDatas slot, then adjusts the side
	 * padding for the number of rooms.
	 */
	private void initRooms(int index) {
		
		if (index == PAGE_CLASSIC_LORD_INDEX) {
			
			initRoomView(0, findViewById(R.id.classic_room_1), index);
			initRoomView(1, findViewById(R.id.classic_room_2), index);
			initRoomView(2, findViewById(R.id.classic_room_3), index);
			initRoomView(3, findViewById(R.id.classic_room_4), index);
		}
		
		if (index == PAGE_WUSHUANG_LORD_INDEX) {
			
			initRoomView(0, findViewById(R.id.wushuang_room_1), index);
			initRoomView(1, findViewById(R.id.wushuang_room_2), index);
			initRoomView(2, findViewById(R.id.wushuang_room_3), index);
			initRoomView(3, findViewById(R.id.wushuang_room_4), index);
		}
		
		if (index == PAGE_TAIWAN_LORD_INDEX) {
			
			initRoomView(0, findViewById(R.id.taiwan_room_1), index);
			initRoomView(1, findViewById(R.id.taiwan_room_2), index);
			initRoomView(2, findViewById(R.id.taiwan_room_3), index);
			initRoomView(3, findViewById(R.id.taiwan_room_4), index);
		}
		
		this.setGap(index);
		
	}
	
	/**
	 * Builds a fresh room view for one slot. A missing room (position past the list's end, or no
	 * data yet) still gets a view, but resetRoomData hides the slot.
	 */
	private void initRoomView( int position, View room, int index ) {
		
		Node node = null;
		if (index >= allDatas.size()) {
			return;
		}
		
		List<Node> datas = allDatas.get(index);
		
		if (datas != null && datas.size() > position) {
			
			node = datas.get(position);
			LogWawa.i("node=" + node.toString());
		}
		
		if (room != null) {
			
			View v = buildRoomView(position);
			resetRoomData((ViewHost) v.getTag(), node, index, position);
			((LinearLayout) room).removeAllViews();
			((LinearLayout) room).addView(v);
		}
	}

	/**
	 * Pads the outer slots so that two or three rooms sit centred on wide screens.
	 */
	private void setGap(int index) {

		List<Node> datas = allDatas.get(index);
		
		View rootView1 = null;
		View rootView2 = null;
		View rootView3 = null;
		View rootView4 = null;
		
		if( index == PAGE_CLASSIC_LORD_INDEX ){
			rootView1 = findViewById(R.id.classic_room_1);
			rootView2 = findViewById(R.id.classic_room_2);
			rootView3 = findViewById(R.id.classic_room_3);
			rootView4 = findViewById(R.id.classic_room_4);
		}
		else if( index == PAGE_WUSHUANG_LORD_INDEX ){
			rootView1 = findViewById(R.id.wushuang_room_1);
			rootView2 = findViewById(R.id.wushuang_room_2);
			rootView3 = findViewById(R.id.wushuang_room_3);
			rootView4 = findViewById(R.id.wushuang_room_4);
		}
		else if( index == PAGE_TAIWAN_LORD_INDEX ){
			rootView1 = findViewById(R.id.taiwan_room_1);
			rootView2 = findViewById(R.id.taiwan_room_2);
			rootView3 = findViewById(R.id.taiwan_room_3);
			rootView4 = findViewById(R.id.taiwan_room_4);
		}
				
		// Applies only when the page has data and the screen is at least 800 px wide. Two rooms
		// get 140 px of outer padding on each side and three rooms get 70 px; any other count
		// clears the padding on all four slots.
		if (datas != null && WaWaSystem.screenWidth >= 800) {
			switch (datas.size()) {
			case 2:
				rootView1.setPadding(140, 0, 0, 0);
				rootView2.setPadding(0, 0, 140, 0);
				break;
			case 3:
				rootView1.setPadding(70, 0, 0, 0);
				rootView3.setPadding(0, 0, 70, 0);
				break;
			default:
				rootView1.setPadding(0, 0, 0, 0);
				rootView2.setPadding(0, 0, 0, 0);
				rootView3.setPadding(0, 0, 0, 0);
				rootView4.setPadding(0, 0, 0, 0);
				break;
			}
		}
		
	}
	
	/**
	 * Opens the shared charge flow.
	 */
	private void showCharge() {
		GameHelp.showCharge();
	}
	
	
	
	/**
	 * 根据是否是无双、血战或者台湾血战获取房间数据
	 * 
	 * @param gameId
	 * @param playType
	 */
	private void requestGameDatas(int gameId, int playType) {
		
		// Packet order: three header bytes, a short 1, the game id as an int, the play type as a
		// short, then a zero short and a zero byte.
		BytesWriter writer = new BytesWriter(30);
		
		writer.write(new byte[] {0x06, 0x01, 0x23});
		writer.writeShort(1);
		writer.writeInt(gameId);
		writer.writeShort(playType);
		writer.writeShort(0);
		writer.writeByte(0);
		
		AllMessage.send(writer.toByteArray());
		
		LogWawa.i("========requestGameDatas().type=" + playType);
		// This log reads allItems.get(0) and get(1), so allItems must already hold at least two
		// nodes when a request is sent.
		LogWawa.i("=========allItems.size(0)=" + allItems.get(0) +
				"==allItems.size(1)=" + allItems.get(1));
	}

	/**
	 * Ratio of the screen height to a 480 px baseline; for example, 720 px gives 1.5.
	 */
	public float getScale() {
		return this.getScreenHeight() / 480f;
	}
	
	

	/**
	 * Converts a pixel size to dips, then rescales it by the real display width over WaWaSystem's
	 * logical width and divides by the density.
	 */
	public float getMaginSize(float size) {
		WindowManager windowManager = WaWaSystem.getActivity().getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		LogWawa.i("casey:密度----->"+dm.density);
		return FontUtil.px2dip(mContext, size) * (1f*dm.widthPixels/WaWaSystem.screenWidth)/dm.density;
	}
	
	/**
	 * 获取Activity的宽度比例值
	 * @return
	 */
	public float getWidthScale(){
		// Ratio of the logical screen width to an 854 px baseline; for example, 1708 px gives 2.0.
		return WaWaSystem.screenWidth/854f;
	}

	private int getScreenHeight() {
		return WaWaSystem.screenHeight;
	}

	/**
	 * Inflates one room card and stores its child views in a ViewHost tag, so resetRoomData can
	 * fill them without further lookups.
	 */
	private View buildRoomView(final int position) {
		View convertView = getLayoutInflater().inflate(R.layout.room_hall,
				null);
		ViewHost host = new ViewHost();
		host.txt_limination = (TextView) convertView
				.findViewById(R.id.txt_hall_room_limination);
		host.txt_baseFortune = (TextView) convertView
				.findViewById(R.id.txt_hall_room_base_fortune);
		host.txt_baseFortune_yinzi = (TextView) convertView.findViewById(R.id.txt_hall_room_base_fortune_yizi);
		host.img_baseFortune = (ImageView) convertView.findViewById(R.id.img_room_base_fortune);
		
		host.txt_mutiple = (TextView) convertView
				.findViewById(R.id.txt_hall_room_base_mutiple);
		host.txt_playersNumber = (TextView) convertView
				.findViewById(R.id.txt_hall_room_players_number);
		host.progress = (ProgressBar) convertView
				.findViewById(R.id.progress_hall_room);
		host.iv_room_person = (RelativeLayout) convertView
				.findViewById(R.id.iv_hall_room_person);
		host.room_content = convertView.findViewById(R.id.room_content);
		convertView.setTag(host);
		return convertView;
	}

	/**
	 * Fills one room card from node, or hides the slot when node is null. Whether the progress bar
	 * shows depends only on whether this page's data has been received.
	 */
	private void resetRoomData(ViewHost host, Node node, final int index,
			final int position) {
		if(node != null){
			//设置显示可见
		this.setGameRoomVisibility(index, position,View.VISIBLE);
		host.txt_limination.setText(node.getLiminationText());
		host.txt_mutiple.setText(node.getLiminationText());
		if(WaWaSystem.isOverSea() && index == PAGE_TAIWAN_LORD_INDEX ){
			host.txt_baseFortune.setText(mContext.getString(R.string.txt_global_yi_tai));
		}else {
			host.txt_baseFortune.setText(mContext.getString( R.string.txt_global_yi_fan));
		}
		host.txt_baseFortune_yinzi.setText(mContext.getString(R.string.hall_liminaiton_end_yinzi));
		
		// The base-fortune image is drawn from the digit strip as fortuneBase × zoneMulti. For
		// example, a base of 100 in a ×4 zone shows 400.
		Bitmap baseFortuneImg = mImageCache.decodeResource(R.drawable.hall_baseforturn_num, true);
		host.img_baseFortune.setImageBitmap(mImageCache.getNumbers( mContext, 
				baseFortuneImg, 1, 10, 1f, node.fortuneBase * node.getZoneMulti(), true));
		
		host.txt_playersNumber.setText(node.getPeopleNumber());
		host.txt_playersNumber.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		host.iv_room_person.setOnClickListener(new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						clickRoomListener(position);
					}
				});
		
		
		// Zone multipliers pick one of four background frames and text colours. The exact values
		// 1, 2, 4 and 10 map to frames 0, 1, 2 and 3.
		if (node.getZoneMulti() == 1) {
			setRoomPersonBg(host, index, 0);
			host.txt_baseFortune.setTextColor(-5580809);
			host.txt_baseFortune_yinzi.setTextColor(-5580809);
		} else if (node.getZoneMulti() == 2) {
			setRoomPersonBg(host, index, 1);
			host.txt_baseFortune.setTextColor(-3407885);
			host.txt_baseFortune_yinzi.setTextColor(-3407885);
			
		} else if (node.getZoneMulti() == 4) {
			setRoomPersonBg(host, index, 2);
			host.txt_baseFortune.setTextColor(-1321473);
			host.txt_baseFortune_yinzi.setTextColor(-1321473);
			
		} else if (node.getZoneMulti() == 10) {
			setRoomPersonBg(host, index, 3); 
			host.txt_baseFortune.setTextColor(-13401);
			host.txt_baseFortune_yinzi.setTextColor(-13401);
		} else {

			// Other multipliers fall into bands: 3 uses frame 1, 5 to 9 use frame 2, and anything
			// else, such as 0 or 20, uses frame 3.
			if (node.getZoneMulti() >= 2 && node.getZoneMulti() <= 4) {

				setRoomPersonBg(host, index, 1);

				host.txt_baseFortune.setTextColor(-3407885);
				host.txt_baseFortune_yinzi.setTextColor(-3407885);
			} else if (node.getZoneMulti() > 4 && node.getZoneMulti() < 10) {

				setRoomPersonBg(host, index, 2);

				host.txt_baseFortune.setTextColor(-1321473);
				host.txt_baseFortune_yinzi.setTextColor(-1321473);
			} else {
				setRoomPersonBg(host, index, 3);
				host.txt_baseFortune.setTextColor(-13401);
				host.txt_baseFortune_yinzi.setTextColor(-13401);
			}
		}

		// Moves the card content down by a fixed top margin depending on the screen size and on
		// whether the room description has a bracketed part.
		if (node.getRoomDesc() != null) {

			int start = node.getRoomDesc().indexOf('[');
			if (start < 0) {
				start = node.getRoomDesc().indexOf("");
			}

			start++;
			int end = node.getRoomDesc().indexOf(']');
			if (end < 0) {
				end = node.getRoomDesc().indexOf("");
			}
			
			RelativeLayout.LayoutParams baseLp = (RelativeLayout.LayoutParams) host.room_content
					.getLayoutParams();

			Point point = GameHelp.getRealWindowSize(mContext);
			
			final int screenWidth = point.x;
			final int screenHeight = point.y;

			// A real window of exactly 1280×800 uses 31 or 35 px whatever the play type. Other
			// screens use 16 or 20 px, but only for play types 4, 71 and 31.
			if (screenWidth == 1280 && screenHeight == 800) {
				if (start > 0 && end > start) {
					baseLp.topMargin = 31;
				} else {
					baseLp.topMargin = 35;
				}
			} else if (start > 0 && end > start) {

				if (node.getPlayType() == 4) {
					baseLp.topMargin = 16;
				}

				if (node.getPlayType() == 71) {
					baseLp.topMargin = 16;
				}
				if (node.getPlayType() == 31) {
					baseLp.topMargin = 16;
				}

			} else {

				if (node.getPlayType() == 4) {
					baseLp.topMargin = 20;
				}

				if (node.getPlayType() == 71) {
					baseLp.topMargin = 20;
				}
				if (node.getPlayType() == 31) {
					baseLp.topMargin = 20;
				}
			}

		}
		
		}else {
			//设置显示不可见
			GameHelp.setVisiblity(host.txt_baseFortune, false);
			GameHelp.setVisiblity(host.txt_limination, false);
			GameHelp.setVisiblity(host.txt_playersNumber, false);
			this.setGameRoomVisibility(index, position,View.GONE);
		}

		// The spinner stays visible until this page's room list has been parsed at least once.
		if (dataReceived[index]) {

			GameHelp.setVisiblity(host.progress, false);
		} else {
			GameHelp.setVisiblity(host.progress, true);
		}
	}
	/**
	 * Sets visibility on the parent of the room slot at position on the given page. position must
	 * be 0 to 3, the four slots each page has.
	 */
	private void setGameRoomVisibility(int index,int position,int visibility) {
		View classic_room_parent_1 = (View) findViewById(R.id.classic_room_1).getParent();
		View classic_room_parent_2 = (View) findViewById(R.id.classic_room_2).getParent();
		View classic_room_parent_3 = (View) findViewById(R.id.classic_room_3).getParent();
		View classic_room_parent_4 = (View) findViewById(R.id.classic_room_4).getParent();
		
		View wushuang_room_parent_1 = (View) findViewById(R.id.wushuang_room_1).getParent();
		View wushuang_room_parent_2 = (View) findViewById(R.id.wushuang_room_2).getParent();
		View wushuang_room_parent_3 = (View) findViewById(R.id.wushuang_room_3).getParent();
		View wushuang_room_parent_4 = (View) findViewById(R.id.wushuang_room_4).getParent();
		
		View taiwan_room_parent_1 = (View) findViewById(R.id.taiwan_room_1).getParent();
		View taiwan_room_parent_2 = (View) findViewById(R.id.taiwan_room_2).getParent();
		View taiwan_room_parent_3 = (View) findViewById(R.id.taiwan_room_3).getParent();
		View taiwan_room_parent_4 = (View) findViewById(R.id.taiwan_room_4).getParent();
		
		View[] classicLord = new View[] {classic_room_parent_1, classic_room_parent_2,
				classic_room_parent_3, classic_room_parent_4 };
		
		View[] wushuangLord = new View[] {wushuang_room_parent_1, wushuang_room_parent_2,
				wushuang_room_parent_3, wushuang_room_parent_4 };
		
		View[] taiwanLord = new View[] {taiwan_room_parent_1, taiwan_room_parent_2,
				taiwan_room_parent_3, taiwan_room_parent_4 };
		
		switch (index) {
		case PAGE_CLASSIC_LORD_INDEX:
			
			classicLord[position].setVisibility(visibility);
			break;
		case PAGE_WUSHUANG_LORD_INDEX:
			
			wushuangLord[position].setVisibility(visibility);
			break;
		case PAGE_TAIWAN_LORD_INDEX:
			
			taiwanLord[position].setVisibility(visibility);
			break;
		}
	}

	/**
	 * Holds the child views of one room card, so they are looked up only once.
	 */
	private static class ViewHost {
		TextView txt_limination;
		TextView txt_baseFortune;
		TextView txt_baseFortune_yinzi;
		ImageView img_baseFortune;
		TextView txt_mutiple;
		TextView txt_playersNumber;
		ProgressBar progress;
		RelativeLayout iv_room_person;
		View room_content;
	}

	/**
	 * Frame index room (0–3) comes from the multiplier bands in resetRoomData; gameType is not
	 * read.
	 */
	private void setRoomPersonBg( ViewHost host, int gameType, int room ) {
		host.iv_room_person.setBackgroundDrawable(hallRoomBg[room]);
	}

	/**菜单相应控件状态*/
	private void showMenu(View v) {
		
		// Builds the menu on first use, and on later shows hides the rule button while the chooser
		// is up. A second press while the menu is open closes it.
		if (menuBar == null) {
			menuBar = buildMenu();
			findViewById(R.id.hall_menu_bg_bar).bringToFront();
			findViewById(R.id.btn_hall_menu).bringToFront();
		} else {
			if (isFirstPage) {
				menuBar.findViewById(R.id.btn_hall_menu_d).setVisibility(View.GONE);
			} else {
				menuBar.findViewById(R.id.btn_hall_menu_d).setVisibility(View.VISIBLE);
			}
		}
		
		if (menuBar.getVisibility() == View.VISIBLE) {
			
			checkMenu();
		} else {
			if (shadow == null) {
				
				shadow = findViewById(R.id.view_hall_shadow);
				shadow.setOnClickListener(new ListenerUtil.OnClickListener() {
					
					@Override
					public void onClickSingle(View v) {
						checkMenu();
					}
				});
			}
			
			// The shadow is raised above the page and closes the menu when tapped. The menu bar
			// and button are raised above the shadow, so they stay clickable.
			shadow.bringToFront();
			shadow.setVisibility(View.VISIBLE);
			if (menuBar.getVisibility() != View.VISIBLE) {
				menuBar.setVisibility(View.VISIBLE);
				findViewById(R.id.hall_menu_bg_bar).bringToFront();
				findViewById(R.id.btn_hall_menu).bringToFront();
				Animation in = AnimationUtils.loadAnimation(this,
						R.anim.hall_menu_push_enter_from_right);
				in.setFillAfter(true);
				menuBar.startAnimation(in);

				// Each show takes a new token. The five-second auto-close acts only if no later
				// show has replaced the token. For example, a show at 0 s (token 1), a close, then
				// another show at 3 s (token 2): the timer set at 0 s fires at 5 s, sees 1 ≠ 2 and
				// leaves the menu open.
				final int thisMenuIndex = currentMenuShowIndex + 1;
				currentMenuShowIndex = thisMenuIndex;
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (thisMenuIndex == currentMenuShowIndex) {
							checkMenu();
						}
					}
				}, 5000);
			}
			
		}
	}
	
	/**
	 * Wires the eight menu buttons with bitmaps cut from one strip. Each tag 0–7 matches a case in
	 * onMenuClick.
	 */
	private View buildMenu() {
		View view = findViewById(R.id.hall_menu_bar);
		if (menuButtonBitmaps == null) {
			menuButtonBitmaps = mImageCache.getBitmaps(R.drawable.btns_shop_box, 1, 8, 1f, true);
		}
		View[] buttons = new View[8];
		buttons[0] = view.findViewById(R.id.btn_hall_menu_a);
		buttons[1] = view.findViewById(R.id.btn_hall_menu_b);
		buttons[2] = view.findViewById(R.id.btn_hall_menu_c);
		buttons[3] = view.findViewById(R.id.btn_hall_menu_d);
		buttons[4] = view.findViewById(R.id.btn_hall_menu_e);
		buttons[5] = view.findViewById(R.id.btn_hall_menu_f);
		buttons[6] = view.findViewById(R.id.btn_hall_menu_g);
		buttons[7] = view.findViewById(R.id.btn_hall_menu_h);
		// The close is posted while the action runs at once, so the menu slides away after the
		// action's first screen has started to show.
		View.OnClickListener l = new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/i_clock_click.ogg");
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						checkMenu();
					}
				});
				onMenuClick((Integer) v.getTag());
			}
		};
		buttons[0].setBackgroundDrawable(new BitmapDrawable(WaWaSystem.getActivity().getResources(), menuButtonBitmaps[0]));
		ChangeImageButtonStyle.setButtonStateChangeListener1(buttons[0]);
		buttons[0].setOnClickListener(l);
		buttons[0].setTag(0);

		buttons[1].setBackgroundDrawable(new BitmapDrawable(WaWaSystem.getActivity().getResources(), menuButtonBitmaps[1]));
		ChangeImageButtonStyle.setButtonStateChangeListener1(buttons[1]);
		buttons[1].setOnClickListener(l);
		buttons[1].setTag(1);
		
		buttons[2].setBackgroundDrawable(new BitmapDrawable(WaWaSystem.getActivity().getResources(), menuButtonBitmaps[2]));
		ChangeImageButtonStyle.setButtonStateChangeListener1(buttons[2]);
		buttons[2].setOnClickListener(l);
		buttons[2].setTag(2);
		
		buttons[3].setBackgroundDrawable(new BitmapDrawable(WaWaSystem.getActivity().getResources(), menuButtonBitmaps[3]));
		ChangeImageButtonStyle.setButtonStateChangeListener1(buttons[3]);
		buttons[3].setOnClickListener(l);
		buttons[3].setTag(3);
		// The rule button (tag 3) is hidden on the chooser page.
		if (isFirstPage) {
			buttons[3].setVisibility(View.GONE);
		} else {
			buttons[3].setVisibility(View.VISIBLE);
		}
		
		buttons[4].setBackgroundDrawable(new BitmapDrawable(WaWaSystem.getActivity().getResources(), menuButtonBitmaps[4]));
		ChangeImageButtonStyle.setButtonStateChangeListener1(buttons[4]);
		buttons[4].setOnClickListener(l);
		buttons[4].setTag(4);
		
		buttons[5].setBackgroundDrawable(new BitmapDrawable(WaWaSystem.getActivity().getResources(), menuButtonBitmaps[5]));
		ChangeImageButtonStyle.setButtonStateChangeListener1(buttons[5]);
		buttons[5].setOnClickListener(l);
		buttons[5].setTag(5);
		
		buttons[6].setBackgroundDrawable(new BitmapDrawable(WaWaSystem.getActivity().getResources(), menuButtonBitmaps[6]));
		ChangeImageButtonStyle.setButtonStateChangeListener1(buttons[6]);
		buttons[6].setOnClickListener(l);
		buttons[6].setTag(6);
		
		buttons[7].setBackgroundDrawable(new BitmapDrawable(WaWaSystem.getActivity().getResources(), menuButtonBitmaps[7]));
		ChangeImageButtonStyle.setButtonStateChangeListener1(buttons[7]);
		buttons[7].setOnClickListener(l);
		buttons[7].setTag(7);
		return view;
	}

	/**
	 * Hides the menu when it is visible, plays its slide-out and hides the shadow.
	 */
	private void checkMenu(){
		if (menuBar != null && menuBar.getVisibility() == View.VISIBLE) {
			if (menuBar != null && menuBar.getVisibility() == View.VISIBLE) {
				menuBar.setVisibility(View.GONE);
			}

			Animation out = AnimationUtils.loadAnimation(WaWaSystem.getActivity(),
					R.anim.hall_menu_push_leave_to_right);

			// The loaded slide-out is also stored in leaveToRight, the field flipPage and
			// flipPage2 use as a page's outgoing animation. After a menu close, those flips use
			// this animation.
			leaveToRight = out;
			leaveToRight.setFillAfter(true);
			menuBar.startAnimation(out);

			findViewById(R.id.view_hall_shadow).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs the action for menu tag which.
	 */
	private void onMenuClick(int which) {
		switch (which) {
		
		case 0:
			System.out.println("------WaWaSystem.LogonDayCount----->>" + WaWaSystem.LogonDayCount);
			
			// When a sign-in has already been counted today, the award calendar is shown;
			// otherwise the sign-in request is sent and its reply (case 0, reason 33) shows the
			// award.
			if (WaWaSystem.LogonDayCount > 0) {
				showAward(false, WaWaSystem.dayAwards);
			} else {
				System.out.println("sendRequestInfo----->>发送消息...");
				AllMessage.sendRequestInfo(-1, 33,
						1016,
						10160002, true);
			}
			
			
			break;
		case 1:
			GameHelp.gameSetting(this, -1);
			break;
		case 2:
			new UserFeedBackDialog(this).showWindow();
			break;
		case 3:
			showRuleDialog();
			break;
		case 4:
			showCharge();
			break;
		case 5:
			showTaskList();
			break;
		case 6:
			showShop();
			break;
		case 7:
			showRank();
			break;
		default:
			break;
		}
 
	}
	
	/**
	 * Shows the award dialog through showNewerTips, without the dismiss follow-up that the
	 * two-argument showAward adds; isNewer is not read.
	 */
	private void showAward(boolean isFirtTime, int[] dayAwards, boolean isNewer) {
		showNewerTips(isFirtTime, dayAwards);
	}

	/**显示新手教学Tips*/
	private void showNewerTips(final boolean isFirtTime, final int[] dayAwards) {
		AwardDialog awardDialog = new AwardDialog(WaWaSystem.getActivity(), isFirtTime, dayAwards);
		awardDialog.show();

	}
	
	/**
	 * Offers new players a guided match. Confirming sets playNewerMode, so startGameMatch opens
	 * the new-player activity for the first WuShuang room. It returns early if WuShuang data has
	 * not arrived.
	 */
	private void showNewerDialog() {

		if (allDatas.get(1) == null) {

			return;
		}

		GameHelp.matchDialog(WaWaSystem.getActivity(),
				1002, WaWaSystem.getActivity().getString(R.string.newPlayer_dialog_tip)
				, new Runnable() {

					@Override
					public void run() {
						
						LogWawa.i("xin: i can play");
						playNewerMode = true;
						startGameMatch(allDatas.get(1).get(0), false);
						
					}
				});
	}
	

	/**
	 * Shows the award dialog. For a first-time award to a user whose isFirstLogin is 0, it also
	 * adds follow-ups that run when the dialog is dismissed.
	 */
	private void showAward(final boolean isFirtTime, int[] dayAwards) {
		
		AwardDialog awardDialog = new AwardDialog(WaWaSystem.getActivity(), isFirtTime, dayAwards);
		awardDialog.show();
		System.out.println("wawaSystem.username="+WaWaSystem.isFirstLogin);
		if(WaWaSystem.isFirstLogin == 0 && isFirtTime){
			awardDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					
					if(HallHelper.getInstance().canShowBindEmail()){
						
						showBindEmail().show();
						
					}
					
					// On day one, the extra award is added to silver here, at dismissal. The
					// reason-33 branch of execute had subtracted it. For example, silver 1000 with
					// award 500 and extra 100 becomes 1400 there, then 1500 here.
					if (WaWaSystem.extraAwardBean > 0
							&& WaWaSystem.LogonDayCount == 1 && isFirtTime) {

						WaWaSystem.extraAwardToExchangeSilver = 1;

						WaWaSystem.sysUser.setObjectValue(
								58,
								Long.parseLong(""
										+ WaWaSystem.sysUser
												.getObjectValue(58))
										+ WaWaSystem.extraAwardBean);

						GameHelp.basicDialog(WaWaSystem.getActivity(), 
						String.format(mContext.getString(
								R.string.txt_today_award_tips), WaWaSystem.extraAwardBean, 
										WaWaSystem.sysUser.getObjectValue(58)));

						if (isFirtTime) {
						}
					} else {
						
						// With no extra award, a player who holds the currency under user key 69,
						// has user key 72 equal to 1 and whose build allows exchange is offered
						// the exchange dialog.
						if((WaWaSystem.isFirstLogin == 0 || WaWaSystem.showFirstTimeLoginInfo)
								&& WaWaSystem.sysUser.getIntValue(69) > 0
								&& WaWaSystem.sysUser.getIntValue(72) == 1&&
								Boolean.parseBoolean(WaWaSystem.getActivity().getResources().getString(R.string.can_exchange))){
							
							
							HallHelper.getInstance().exchangeDialog();
							
						}

						if (isFirtTime) {
						}
					}
				}
			});
		}

	}

	private void showShop() {
		Intent it = new Intent();
		it.setClass(this, ShopActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.scale_enter_from_right_bottom,
				R.anim.no_change);
	}

	/**
	 * Opens the treasure screen with per-page lists of zone bouts, multipliers, win-type labels,
	 * names and zone ids, under keys ending in the page index.
	 */
	private void showTaskList() {

		Intent it = new Intent();
		it.setClass(this, TreasureActivity.class);
		it.putExtra("count", allDatas.size());

		// Win-type labels are indexed by zoneWinType: only types 1, 2 and 5 have text. Types 0, 3
		// and 4 map to null, and types outside the table map to "".
		String[] types = { null, getString(R.string.treasure_room_type_power),
				getString(R.string.treasure_room_type_wadou), null, null,
				getString(R.string.treasure_room_type_wabi) };

		for (int i = 0; i < allDatas.size(); i++) {

			List<Node> nodes = allDatas.get(i);
			// Stops at the first page with no data, so later pages get no extras even though
			// "count" is always the slot count (3).
			if (nodes == null) {
				break;
			}

			ArrayList<Integer> mutipleList = new ArrayList<Integer>(nodes.size());
			ArrayList<Integer> boutList = new ArrayList<Integer>(nodes.size());
			ArrayList<String> roomType = new ArrayList<String>(nodes.size());
			ArrayList<String> roomName = new ArrayList<String>(nodes.size());
			ArrayList<Integer> gameZoneID = new ArrayList<Integer>(nodes.size());

			for (Node node : nodes) {
				// Only rooms with a bout count of zero or more are listed.
				if (node.getBoutsNumber() >= 0) {
					boutList.add(node.getBoutsNumber());
					mutipleList.add(node.getZoneMulti());
					roomName.add(node.getTitle());
					gameZoneID.add(node.getGameZoneID());
					int type = node.getZoneWinType();
					if (type >= 0 && type < types.length) {
						roomType.add(types[node.getZoneWinType()]);
					} else {
						roomType.add("");
					}
				}
			}
			
			it.putIntegerArrayListExtra("bouts" + i, boutList);
			it.putIntegerArrayListExtra("zoneMutiple" + i, mutipleList);
			it.putStringArrayListExtra("zoneWinType" + i, roomType);
			it.putStringArrayListExtra("txtMultiple" + i, roomName);
			it.putIntegerArrayListExtra("gameZoneID" + i, gameZoneID);
			Log.i(TAG,"put bout number:" + it.getIntegerArrayListExtra("bouts" + i));
		}

		startActivity(it);
		overridePendingTransition(R.anim.scale_enter_from_right_bottom,
				R.anim.no_change);
	}

	private void showGameWap() {
		WaWaSystem.openWapExplorer(WaWaSystem.getUserPageURL(10),null);
	}

	private void showRank() {
		Intent it = new Intent();
		it.setClass(this, RankActivity.class);

		startActivity(it);
		overridePendingTransition(R.anim.scale_enter_from_right_bottom,
				R.anim.no_change);
	}

	/**
	 * Sends the refresh packet: three header bytes followed by the module id.
	 */
	public void requestFresh() {
		Log.i(TAG, "requestFresh " + this);
		BytesWriter out = new BytesWriter();
		out.write(new byte[] {0x06, 0x01, 0x03}).writeInt(WaWaSystem.GAME_MODULEID);
		AllMessage.send(out.toByteArray());
	}

	/**
	 * Asks for rule text. Packet order: header, game id (int), play type (short), language (byte),
	 * type (byte), zone id (int). The wait indicator is shown unless it is already up; the 393491
	 * reply dismisses it.
	 */
	private void requestRule(int gameID, int playType, int type, int zoneID) {
		
		if(!WaWaSystem.isShowWait()){
			
			WaWaSystem.showWait(WaWaSystem.getActivity(), null, null);
		}
		
		System.out.println("requestRule " + this + "gameID=" + gameID + " playType = " + playType);
		BytesWriter out = new BytesWriter();

		out.write(new byte[] {0x06, 0x01, 0x12}).writeInt(gameID).writeShort(playType).writeByte(WaWaSystem.GAME_LANGUAGE);
		out.writeByte(type);
		out.writeInt(zoneID);
		AllMessage.send(out.toByteArray());
	}

	private static final int TYPE = 1;


	/**
	 * Creates one allItems node per configured name and play type, numbered 0, 1, 2… across all
	 * games in order. For example, one game with three names gives nodes 0, 1 and 2, with play
	 * types taken from the same positions.
	 */
	private void showGameMenuView() {
		
		initConfig();
		int num = -1;
		for (int i = 0; i < INTER_NAME.length; i++) {
			
			for (int j = 0; j < INTER_NAME[i].length; j++) {
				
				num++;
				
				Node node = new Node(num, INTER_NAME[i][j], false, 0, false);
				node.setMode(TYPE);
				node.setGameID(GAME_ID[i]);
				node.setPlayType(INTER_TYPE[i][j]);
				node.setZoneWinType(2);
				node.setGamePosition(num);
				allItems.add(node);
			}
		}
	}

	/**
	 * Reads the game list from resources. game_id is split on ",". The name and play-type strings
	 * are split into one group per game on "#", then each group on ",". The game at position i
	 * takes the i-th group of each, and the results are also published to WaWaSystem.
	 */
	private void initConfig() {
		
		String[] gameIds = getString(R.string.game_id).split(",");
		String[] names = getString(R.string.game_name_ch).split("#");
		String[] gameTypes = getString(R.string.playtype_id).split("#");
		GAME_ID = new int[gameIds.length];
		INTER_NAME = new String[gameIds.length][];
		for (int i = 0; i < gameIds.length; i++) {
			GAME_ID[i] = Integer.parseInt(gameIds[i]);
			INTER_NAME[i] = names[i].split(",");
			String[] types = gameTypes[i].split(",");
			INTER_TYPE[i] = new int[types.length];
			for (int m = 0; m < types.length; m++) {
				INTER_TYPE[i][m] = Integer.parseInt(types[m]);
			}
		}
		WaWaSystem.GameIds = GAME_ID;
		WaWaSystem.GamePlayTypes = INTER_TYPE;
	}

	/**
	 * Set by the charge button; the reason-38 branch of execute clears it.
	 */
	public static boolean hallForChargeDialog = false;
	
	/**
	 * Handles every message delivered to this activity's handler, keyed by msg.what, with msg.obj
	 * cast to BytesReader. Branches that return true consume the message. Branches that break (and
	 * unknown codes) go on to WaWaSystem.execute and return false.
	 */
	@Override
	public boolean execute(Message msg) {
		
		final int name = msg.what;
		final BytesReader reader = (BytesReader) msg.obj;
		Log.i(TAG, ">>execute name = " + Integer.toHexString(name));
		switch (name) {
		
		// Result messages: a three-byte head type, 4 skipped bytes, a result byte, a UTF data
		// string and a short reason code. Only head type 65793 with reason 33, 35 or 38 is handled
		// here; the reader is reset before the others are passed on.
		case 0:
			//领取奖励
			int headType = reader.readInt3();
			reader.skip(4);
			
			int result = reader.readByte();
			String data = reader.readUTF();
			int reasonType = reader.readShort();
			System.out.println("awrdData-------->>" + data);
			if (headType == 65793) {
				
				// Sign-in reply: data is the awarded amount. A non-numeric value is shown as a
				// message; a null value is skipped.
				if (reasonType == 33) {
					WaWaSystem.ignoreWait();
					
					LogWawa.i("------wadou data=" + data);
					int awrdData = 0;
					try {
						awrdData = (Integer.valueOf(data));
					} catch (Exception e) {
						if (data != null) {
							GameHelp.basicDialog(WaWaSystem.getActivity(), data);
						}
					}
					// A positive award counts the sign-in day. The award dialog is shown only
					// while the hall is the current activity; otherwise the day is only counted.
					if (awrdData > 0) {
						LogWawa.i("");
						
						if (WaWaSystem.getActivity() instanceof HallActivity) {
							WaWaSystem.LogonDayCount++;
							if (WaWaSystem.showFirstTimeLoginInfo) {
								showAward(true, WaWaSystem.dayAwards, true);
								
							} else {
								showAward(true, WaWaSystem.dayAwards);
							}
							SoundManager.play("sound/common/money_down.ogg");
						} else {
							WaWaSystem.LogonDayCount++;
						}
					} else {												

						// No award: a player who qualifies for the new-player offer gets the
						// guided-match dialog, once WuShuang data is present, and the saved
						// interrupted-course marker for the user is cleared. Users needing it are
						// then asked to bind an email.
						if (HallHelper.getInstance().canShowNewer()) {

							if (allDatas.get(1) != null) {
								WaWaSystem.showFirstTimeLoginInfo = true;
								showNewerDialog();
								int userId = WaWaSystem.sysUser
										.getIntValue(0);
								GameHelp.getSetting(
										WaWaSystem.getActivity())
										.edit()
										.putString(
												"newplayer_course_interrupt"
														+ userId, "").commit();
							}
						}
						
						//检查是否需要绑定邮箱
						if(HallHelper.getInstance().canShowBindEmail()){
							
							showBindEmail().show();
							
						}
					}

					// Silver becomes silver + award − extraAwardBean. The extra is stored under
					// "interrupt_extra_bean", and showAward's dismiss handler can add it back on
					// day one.
					if (awrdData != 0) {

						WaWaSystem.sysUser.setObjectValue(58,
								Long.parseLong(""
										+ WaWaSystem.sysUser
												.getObjectValue(58))
										+ awrdData - WaWaSystem.extraAwardBean);
						LogWawa.i("WaWaSystem.LogonDayCount="
								+ WaWaSystem.LogonDayCount);
						GameHelp.getSetting(WaWaSystem.getActivity()).edit()
								.putInt("interrupt_extra_bean", WaWaSystem.extraAwardBean)
								.commit();
					}
					
					return true;
				} else if (reasonType == 35) {
					
					// Reason 35 only dismisses the wait indicator.
					WaWaSystem.ignoreWait();
					if (result == 1) {
						if (data == null) {
							data = getResources().getString(R.string.rece_fail);
						}
					}
					return true;
					
				} else if (reasonType == 38) {
					
					LogWawa.i("-----data=" + data);
					// Reason 38: a non-positive value leads to a room suggestion unless the charge
					// button made the request; a positive value asks for fresh user info.
					if (Integer.valueOf(data) <= 0) {
						
						if( hallForChargeDialog ) {
							hallForChargeDialog = false;
							return true;
						}
						long silver = Long.parseLong(""
								+ WaWaSystem.sysUser.getObjectValue(
										58));
						List<Node> currentRooms = allDatas.get( showInCenter );
						
						if ( currentRooms == null || currentRooms.size() == 0 ) {
							hallForChargeDialog = false;
							return true;
						}
						
						Node room = null;
							// Takes the first room on the page in view whose range holds the
							// player's silver and offers it in the recommend dialog. Nothing is
							// shown when no room fits.
							for (int index = 0; index < allDatas.get( showInCenter ).size(); index++) {
								if (silver >= currentRooms.get(index).getLimination()
									&& silver <= currentRooms.get(index).getLiminationTop()) {
									room = currentRooms.get(index);
									break;
								}
							}
						if( room != null ) {
							String tips = ""
									+ String.format(WaWaSystem
											.getActivity().getResources()
											.getString(R.string.recommend_dialog_tips), GameHelp.getNumFormatmillion(silver), room
											.getTitle(), room.getTitle());
							LogWawa.i("HallActivity----->>recommend_dialog");
							GameHelp.recommendDialog(WaWaSystem.getActivity(), tips, room, false, null);
						}
					} else {
						AllMessage.sendUserInfoReq(35);
					}
					
					hallForChargeDialog = false;
					
					return true;
				}
			}
			reader.reset();
			break;
		// Result info: 4 skipped bytes, type, result, a description, an int parameter and an
		// optional second UTF string. A failed read of that string is printed and it stays empty.
		case 65800:
			reader.skip(4);
			int type = reader.read();
			result = reader.read();
			String description = reader.readUTF();
			int parameter = reader.readInt();
			String parameter2 = "";
			try {
				parameter2 = reader.readUTF();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogWawa.i("MsgResultInfo type=" + type + ",result=" + result
					+ ",parameter=" + parameter + " ,description="
					+ description + "  parameter2=" + parameter2);
			LogWawa.i("======type11=领银子=type=" + type);
			// Type 11 sets silver: to the string parameter when one is present, otherwise to the
			// int parameter when it lies in 0…999999999. Key 58 may therefore hold a String or an
			// Integer; readers parse it through "" + value, which handles both.
			if (type == 11) {
				if (parameter2 != null && !parameter2.equals("")) {
					WaWaSystem.sysUser.setObjectValue(58,
							parameter2);
					initUserInfo(); // 更新用户信息
				} else if (parameter <= 999999999 && parameter >= 0) {
					WaWaSystem.sysUser.setObjectValue(58,
							parameter);
					initUserInfo(); // 更新用户信息
				}
				if (description != null) {
					SoundManager.play("sound/common/money_down.ogg");
					GameHelp.matchDialog(WaWaSystem.getActivity(), 88,
							description, null, true);
				}
				
				return true;
			} 
			reader.reset();
			break;
			
		
		/**
		 * 返回用户ID对应的图片
		 */
		case 65802:
			// Profile picture reply: user id, a skipped block whose length is read as an unsigned
			// short, then the image bytes. Payloads of 100 bytes or fewer are not decoded, and a
			// null image is still passed on.
			final int UserID = reader.readInt();
			reader.skip(reader.readUnsignedShort());
			final byte[] UserImage = reader.readBytes();
			Log.i(TAG, "receve wawaShow userid=" + UserID + " Data="
					+ UserImage);
			Bitmap image = null;
			if (UserImage != null && UserImage.length > 100) {
				try {
					image = BitmapFactory.decodeByteArray(UserImage, 0,
							UserImage.length);//将byte数组转换成对应图片
				} catch (Exception e) {
					
				}
			}
			GameHelp.setWashow(image);
			Log.i(TAG, "washow=" + image);
			return true;
			
		case 65821:
			// Opens the profile screen on page 1 and hands it the reader, which it parses itself.
			// Case 65853 below does the same.
			Intent intent = new Intent();
			intent.putExtra("page", 1);
			intent.putExtra("reader", reader);
			intent.setClass(this, PersonInfoActivity.class);
			startActivity(intent);
			overridePendingTransition(
					R.anim.scale_enter_from_left_top, R.anim.no_change);
			return true;
		case 65836:
			System.out.println("");
			HallHelper.getInstance().changeText(reader);
			return true;
		case 65853:
			LogWawa.i("");
			Intent i = new Intent();
			i.putExtra("page", 1);
			i.putExtra("reader", reader);
			i.setClass(this, PersonInfoActivity.class);
			startActivity(i);
			overridePendingTransition(
					R.anim.scale_enter_from_left_top, R.anim.no_change);
			return true;
		// Re-posts the same message after one second. Because this branch handles it again, the
		// message keeps coming back once a second for as long as this activity's execute is the
		// one receiving it.
		case 131332:
			// 延迟1秒后重新派发该消息
			WaWaSystem.mainhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Message delayedMsg = new Message();
					delayedMsg.what = name;
					delayedMsg.obj = reader;
					WaWaSystem.mainhandler.sendMessage(delayedMsg);
				}
			}, 1000);
			return true;
		// Notice list reply. After a button press, a count of 0 shows the empty-notice message and
		// falls through to WaWaSystem.execute without advancing gotoOtherActivity. Otherwise the
		// reader goes to the notice screen. Without a press, only the unread badge is updated.
		case 262403:
			WaWaSystem.ignoreWait();

			if (isClickedNoticeButton) {
				
				noticemMsgCount = reader.readUnsignedShort();
				LogWawa.i("notice:num=" + noticemMsgCount);
				if (noticemMsgCount == 0) {
					GameHelp.basicDialog(WaWaSystem.getActivity(),
							WaWaSystem.getActivity().getString(R.string.none_notice_tip));
					break;
				}
				Intent intent1 = new Intent();
				intent1.putExtra("noticeReader", reader);
				intent1.setClass(this, NoticeActivity.class);
				startActivity(intent1);
				overridePendingTransition(
						R.anim.scale_enter_from_left_top,
						R.anim.no_change);
				isClickedNoticeButton = false;
			} else {
				noticeMsgNum = reader.readUnsignedShort();
				initNoticeNotReadNumView(noticeMsgNum);
			}
			
			gotoOtherActivity();
			return true;
		// Rule text reply: a description followed by Count subject/content pairs, joined and
		// stored under (GameID << 8) | PlayType. For example, game 1016 with play type 71 gives
		// 260096 | 71 = 260167. showRuleDialog is then called again and finds the entry.
		case 393491:
			try {
				int GameID = reader.readInt();
				int PlayType = reader.readShort();
				String Description = reader.readUTF();
				Log.i(TAG, "Description=" + Description);
				int Count = reader.readShort();
				String[] Subject = new String[Count];
				String[] Content = new String[Count];
				String txtStrContent = "";
				for (int i1 = 0; i1 < Count; i1++) {
					Subject[i1] = reader.readUTF();
					Content[i1] = reader.readUTF();
					Log.i(TAG, i1 + "/" + Count + ": Subject[i]=" + Subject[i1] + ",Content[i]=" + Content[i1]);
					txtStrContent = txtStrContent + Subject[i1] + "" + Content[i1] + "";
				}

				int key = (GameID << 8) | PlayType;
				allRules.put(Integer.valueOf(key), replaceColor(Description) + "" + replaceColor(txtStrContent));
				WaWaSystem.ignoreWait();
				showRuleDialog();
			} catch (ArrayIndexOutOfBoundsException e) {
				Log.e(TAG, "");
			}
			return true;
		// Match rule reply: it is read through and logged, and nothing is stored.
		case 393503: {

			int MatchID = reader.readInt();
			int GameID = reader.readInt();
			String Description = reader.readUTF();
			Log.i(TAG, "MatchID=" + MatchID + ",GameID=" + GameID
					+ ",Description=" + Description);
			int Count = reader.readShort();
			String[] Subject = new String[Count];
			String[] Content = new String[Count];
			for (int i1 = 0; i1 < Count; i1++) {
				Subject[i1] = reader.readUTF();
				Content[i1] = reader.readUTF();
				Log.i(TAG, i1 + "/" + Count + ": Subject[i]=" + Subject[i1]
						+ ",Content[i]=" + Content[i1]);
				
			}
			
			return true;
		}
		// Fresh room list from the server: parsed, cached to disk (needSave true) and drawn. The
		// reader is reset afterwards for any later reader of the same object. It also counts as a
		// startup step for gotoOtherActivity.
		case 393508:
			handleAllGameDatas(name, reader, true);
			LogWawa.i("");
			reader.reset();
			
			if (!isshowtips) {
				
				isshowtips = true;
			}
			
			gotoOtherActivity();
			
			return true;
		// Resume offer: builds a node from the reply (game, zone, play type, win type, bases,
		// multiplier, money-box flag, minimum) with resume set, and starts it straight away.
		case 393530:
			
			int gameId = reader.readInt();
			int gzId = reader.readInt();
			Node node = new Node(gzId, "");
			node.setGameID(gameId);
			node.setGameZoneID(gzId);
			reader.readInt();
			node.setPlayType(reader.readShort());
			LogWawa.i("robin:playType continueGame:"+node.getPlayType());
			node.setZoneWinType(reader.readByte());
			node.fortuneBase = reader.readInt();
			node.pointBase = reader.readInt();
			node.setZoneMulti(reader.readShort());
			node.setResume(true);
			node.setHasMoneyBox(reader.readByte() == 1);
			node.setLimination(reader.readInt());
			LogWawa.i("############gameId:" + gameId + "  node.getGameId:" + node.getGameID());
			startGameMatch(node, false);
			return true;
		// Hands resume data to the pending room when one is set. Otherwise it tries once more
		// after 5 s and drops the data if there is still no room.
		case 459031:
			LogWawa.i("enterHouse");
			if (WaWaSystem.gameRoomInfo != null)
				WaWaSystem.gameRoomInfo.resumeData = reader;
			else
				mHandler.postDelayed(new Runnable() {
					public void run() {
						LogWawa.i("enterHouse WaWaSystem.gameRoomInfo:" + WaWaSystem.gameRoomInfo);
						if (WaWaSystem.gameRoomInfo != null)
							WaWaSystem.gameRoomInfo.resumeData = reader;
					}
				}, 5000);
			return true;
		case 983305:
			LogWawa.i("AllMessage.MSG_GAME_RESUME");
			WaWaSystem.transferMessage(msg);
			return true;
			
		// An image-ready event whose first id equals the user's head id (key 31) refreshes the
		// portrait. Every such event counts as a startup step.
		case 16711681:
			int[] id = msg.getData().getIntArray("ImageIds");
			int userId = WaWaSystem.sysUser.getIntValue(31);
			if ( id != null && id.length > 0 && id[0] == userId) {
				Log.i(TAG, "Receive user portrait.");
				portraitUpdate();
			}
			gotoOtherActivity();
			return true;
			
		// Cached room data posted by initRoomDate. It is parsed without saving again, so a copy
		// read from disk is not written back.
		case 100738049:
			// 本地保存的房间数据
			LogWawa.i("------handle save roomDatas");
			handleAllGameDatas(name, reader, false);
			LogWawa.i("");
			return true;
		default:
			break;
		}
		WaWaSystem.execute(name, reader);
		return false;
	}

	/**
	 * Picks the rule window for index. Overseas indexes are tab positions (0 Taiwan, 1 WuShuang, 2
	 * Classic). Domestic callers pass 0 for WuShuang and anything else for the Sichuan window.
	 */
	private void showHelpWindow(String rule, int index) {
		if (WaWaSystem.isOverSea()) {
			// /1:台湾血战
			if (index == 0) {
				TWMAJIANGMultipleTypeWindow.getInstance(WaWaSystem.getActivity(), true,
						rule, 1).showWindow();
			}

			if (index == 1) {
				WuShuangMAJIANGMultipleTypeWindow.getInstance(WaWaSystem.getActivity(),
						true, rule, 0).showWindow();
			} else if (index == 2) {

				SCMAJIANGMultipleTypeWindow.getInstance(WaWaSystem.getActivity(),
						true, rule, 1).showWindow();
			}
		} else {

			if (index == 0) {
				WuShuangMAJIANGMultipleTypeWindow.getInstance(WaWaSystem.getActivity(),
						true, rule, index).showWindow();
			} else {
				SCMAJIANGMultipleTypeWindow.getInstance(WaWaSystem.getActivity(),
						true, rule, index).showWindow();
			}
		}

	}

	/**
	 * Serialises object into a private app file named fileName, replacing its contents. Null
	 * arguments are ignored and write errors are printed.
	 */
	private void saveObjectToFile(Object object, String fileName) {
	
		if (fileName != null && object != null) {
			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			
			try {
				fos = WaWaSystem.getActivity().openFileOutput(fileName,
						Context.MODE_PRIVATE);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(object);

			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				try {
					oos.close();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		}
	}

	/**
	 * Parses a room-list packet in five sections, filling allDatas and then drawing the page. The
	 * first section creates the nodes; the later ones patch them by position, so the server must
	 * list zones in the same order in every section.
	 */
	private void handleAllGameDatas(final int name, BytesReader reader,boolean needSave) {
		
		Log.w(TAG, "Handle all game datas.");

		int count = reader.readUnsignedShort();
		Log.i(TAG, "Game count = " + count);
		int playType = 0;
		for (int j = 0; j < count; j++) {

			final int gameId = reader.readInt();
			final int gameAcount = reader.readInt();
			// A game with no zones ends parsing here: nothing is saved, filtered or drawn.
			final int gzCount = reader.readUnsignedShort();
			Log.i(TAG, "gameid=" + gameId + " gameAcount="
					+ gameAcount + " gzCount=" + gzCount + " position=" + reader.position());

			if (gzCount == 0)
				return;
			
		List<Node> list = new ArrayList<Node>(gzCount);
			
			for (int i = 0; i < gzCount; i++) {
				final int gzId = reader.readInt();
				String gameName = reader.readUTF();
				final int zoneWin = reader.readByte();
				final int status = reader.readByte();
				final String des = reader.readUTF();
				final int acount = reader.readUnsignedShort();
				final int playerCount = reader.readUnsignedShort();
				// playType keeps the last value read. That value chooses the allDatas slot for
				// this list, for every later section, and for the cache file.
				playType = reader.readUnsignedShort();
				final int multiple = reader.readUnsignedShort();

				Log.i(TAG, gzId + " name=" + gameName + " zoneWin="
						+ zoneWin + " status=" + status + " des=" + des
						+ " acount=" + acount + " playerCount=" + playerCount
						+ " playType=" + playType + " multiple=" + multiple + " position=" + reader.position());

				final int zoneType = reader.readUnsignedShort();
				final int mask = reader.readByte();

				final int inviteable = reader.readByte();

				int fortuneBase = reader.readInt();

				int pointBase = reader.readInt();
				Log.i(TAG, "zoneType=" + zoneType + " mask=" + mask + " fortuneBase=" + fortuneBase + " pointBase=" +
						pointBase + " position=" + reader.position());
				
				// A name is cut at the first "[" or "(" that is not its first character. For
				// example, "Room A(x)" becomes "Room A".
				if (gameName != null) {
					int n = gameName.indexOf("[");
					if (n > 0) {
						gameName = gameName.substring(0, n);
					}
					
					n = gameName.indexOf("");
					if (n > 0) {
						gameName = gameName.substring(0, n);
					}
					
					 n = gameName.indexOf("(");
					if (n > 0) {
						gameName = gameName.substring(0, n);
					}
					
					n = gameName.indexOf("");
					if (n > 0) {
						gameName = gameName.substring(0, n);
					}
					
					n = gameName.indexOf("");
					if (n > 0) {
						gameName = gameName.substring(0, n);
					}
					
				}
				final Node node = new Node(gameId, gameName);
				node.setGameID(gameId);
				node.setGameZoneID(gzId);
				node.setZoneWinType(zoneWin);
				node.setRoomDesc(gameName + "" + getString(R.string.people_number) + acount + "" +
						replaceColor(des));
				node.setPeopleNumber(acount + 
						mContext.getString(R.string.txt_global_player_online));
				node.setPlayType(playType);
				node.setZoneMulti(multiple);
				node.setMode(2);
				node.setSuperMatch(inviteable);
				node.setTitle(gameName);
				node.setZoneType(zoneType);
				node.fortuneBase = fortuneBase;
				node.pointBase = pointBase;
				
				list.add(node);
				LogWawa.i(node);
			}
			
			// Play type 4 fills slot 1, 71 fills slot 0 and 31 fills slot 2; other types are not
			// stored.
			if (playType == 4 ) {
				allDatas.set(1, list);
			} else if ( playType == 71 ) {
				allDatas.set(0, list);
			} else if ( playType == 31 ) {
				allDatas.set(2, list);
			}
			
		}

		// Second section: the minimum silver, gift flag, money-box flag and bout count for each
		// zone, in order. Returns early when no list exists for playType, for example when it is
		// still 0.
		count = reader.readUnsignedShort();
		Log.i(TAG, "count=" + count);
		for (int j = 0; j < count; j++) {

			int gzCount2 = reader.readUnsignedShort();
			Log.i(TAG, "gzCount2=" + gzCount2);

			List<Node> list = getNodeByPlayType(playType);
			if (list == null || list.isEmpty()) {
				return;
			}
			
			for (int i = 0; i < gzCount2; i++) {
				
				final int fortuneMin = reader.readInt();
				final int presentBean = reader.readByte();
				final int moneyBox = reader.readByte();
				final int boutNumber = reader.readUnsignedShort();
				Log.i(TAG, "fortuneMin=" + fortuneMin + " presentBean=" + presentBean + " moneyBox=" + moneyBox + " position=" + reader.position()
						+" 本房间今天打了" + boutNumber + "");
				
				// Record i updates list position i, so gzCount2 must not exceed the zone count.
				final Node node = list.get(i);
				node.setLimination(fortuneMin);
				node.setHasGift(presentBean == 1);
				node.setHasMoneyBox(moneyBox == 1);
				if (moneyBox == 1) {

					node.setBoutsNumber(boutNumber);
				}

			}
			
			if (playType == 4) {
				allDatas.set(1, list);
			} else if ( playType == 71 ) {
				allDatas.set(0, list);
			} else if ( playType == 31 ) {
				allDatas.set(2, list);
			}
			
		}

		// Third section: the normal and VIP tax for each zone, skipped when there is no list.
		count = reader.readUnsignedShort();
		Log.i(TAG, "------count=" + count);
		for (int j = 0; j < count; j++) {

			int gzCount2 = reader.readUnsignedShort();
			Log.i(TAG, "------gzCount2=" + gzCount2);
			
			List<Node> list = getNodeByPlayType(playType);
			for (int i = 0; i < gzCount2; i++) {

				final int beanTax = reader.readInt();
				final int beanVipTax = reader.readInt();
				Log.i(TAG, beanTax + " beanVipTax=" + beanVipTax);
				
				if (list != null) {

					final Node node = list.get(i);
					if (node != null) {

						node.setBeanTax(beanTax);
						node.setBeanVipTax(beanVipTax);
					}
				}
			}
				
			if (playType == 4) {
				
				allDatas.set(1, list);
			} else if ( playType == 71 ) {
				allDatas.set(0, list);
			} else if ( playType == 31 ) {
				allDatas.set(2, list);
			}
			
		}
			
			// Fourth section: the match id and name for each zone.
			count = reader.readUnsignedShort();
			Log.i(TAG, "------count=" + count);
			for (int j = 0; j < count; j++) {
				
				int gzCount3 = reader.readUnsignedShort();
				Log.i(TAG, "------gzCount3=" + gzCount3);
				List<Node> list = getNodeByPlayType(playType);
				
				for (int i = 0; i < gzCount3; i++) {

					int matchID = reader.readInt();
					String matchName = reader.readUTF();
					Log.i(TAG, "matchID=" + matchID + " matchName=" + matchName);
					Node node = list.get(i);
					node.setMatchID(matchID);
					node.setMatchName(matchName);
				}
				if (playType == 4) {
					allDatas.set(1, list);
				} else if ( playType == 71 ) {
					allDatas.set(0, list);
				} else if ( playType == 31 ) {
					allDatas.set(2, list);
				}
				
	}

		// Fifth section: the maximum silver and MJBase. initNodesResource runs here because the
		// label needs both the minimum set in section two and this maximum.
		count = reader.readUnsignedShort();
		Log.i(TAG, "------count=" + count);
		for (int j = 0; j < count; j++) {
			
			
			int gzCount4 = reader.readUnsignedShort();
			Log.i(TAG, "------gzCount4=" + gzCount4);
			
			List<Node> list = getNodeByPlayType(playType);
			for (int i = 0; i < gzCount4; i++) {
				final int fortuneMax = reader.readInt();
				final int MJBase = reader.readInt();
				
				Log.i(TAG, "fortuneMax=" + fortuneMax + ",position=" + reader.position() + ",reader.length=" + reader.length());
				final Node node = list.get(i);
				node.setLiminationTop(fortuneMax);
				node.setMJBase(MJBase);
				initNodesResource(node);
			}
			
			if (playType == 4) {
				allDatas.set(1, list);
			} else if ( playType == 71 ) {
				allDatas.set(0, list);
			} else if ( playType == 31 ) {
				allDatas.set(2, list);
			}
			
		}
		
		// The saved copy is the whole raw packet, so an initRoomDate replay runs it through this
		// same parser. Play type 4 is saved to wushuang.txt, 71 to classic.txt and 31 to
		// taiwan.txt.
		if (needSave) {

			reader.reset();
			if (playType == 4) {
				saveObjectToFile(reader, roomDataSaveFile[0]);
			} else if ( playType == 71 ) {
				saveObjectToFile(reader, roomDataSaveFile[1]);
			} else if ( playType == 31 ) {
				saveObjectToFile(reader, roomDataSaveFile[2]);
			}
			
		}
		
		// Only zones whose win type is 6 are kept. For example, zones with types 6, 2 and 6 leave
		// two rooms. The filter runs after saving, so a cached replay is filtered again.
		for (int i = 0; i < allDatas.size(); i++) {
			if (allDatas.get(i) != null) {
				Iterator<Node> it = allDatas.get(i).iterator();
				
				while (it.hasNext()) {
					
					if (it.next().getZoneWinType() != 6) {
						it.remove();
					}
					
				}
			}
		}
			
		// Publishes the lists in HallData under "all_datas" before the page is redrawn.
		HallData.getInstance().setValue("all_datas", allDatas);
			
			initRoomDatas(playType);
	}
	
	/**
	 * Marks a page as received, records its first zone as WaWaSystem.LiminationZoneID, sorts its
	 * rooms by the current silver and redraws it. Unknown play types do nothing.
	 */
	private void initRoomDatas(int playType){
		
		LogWawa.i(playType+"");
		if (playType == 71) {
			if (allDatas.get(0).size() > 0) {

				WaWaSystem.LiminationZoneID = allDatas.get(0).get(0).getGameZoneID();
			}
			dataReceived[PAGE_CLASSIC_LORD_INDEX] = true;
			HallHelper.getInstance().sortRoom(
					getNodeByPlayType(playType),
					Long.parseLong(""
							+ WaWaSystem.sysUser.getObjectValue(58)));

			initRooms(PAGE_CLASSIC_LORD_INDEX);

		} else if (playType == 4) {
			if (allDatas.get(1).size() > 0) {

				WaWaSystem.LiminationZoneID = allDatas.get(1).get(0).getGameZoneID();
			}

			dataReceived[PAGE_WUSHUANG_LORD_INDEX] = true;
			HallHelper.getInstance().sortRoom(
					getNodeByPlayType(playType),
					Long.parseLong(""
							+ WaWaSystem.sysUser.getObjectValue(58)));

			initRooms(PAGE_WUSHUANG_LORD_INDEX);

		} else if (playType == 31) {
			if (allDatas.get(2).size() > 0) {

				WaWaSystem.LiminationZoneID = allDatas.get(2).get(0).getGameZoneID();
			}
			dataReceived[PAGE_TAIWAN_LORD_INDEX] = true;
			HallHelper.getInstance().sortRoom(
					getNodeByPlayType(playType),
					Long.parseLong(""
							+ WaWaSystem.sysUser.getObjectValue(58)));
			initRooms(PAGE_TAIWAN_LORD_INDEX);
		}
	}
	
	/**
	 * Maps a play type to its allDatas slot (4→1, 71→0, 31→2) and returns null for any other type.
	 * If allDatas is empty, it first adds the three null slots.
	 */
	private List<Node> getNodeByPlayType(int playType) {

		List<Node> list = null;
		
		if (allDatas.size() == 0) {

			for (int i = 0; i < 3; i++) {

				allDatas.add(null);
			}
		}
		
		if (playType == 4) {
			list = allDatas.get(1);
		} else if ( playType == 71 ) {
			list = allDatas.get(0);
		} else if ( playType == 31 ) {
			list = allDatas.get(2);
		}
		
		return list;
	}
	
	/**
	 * Appends "face" to the text view and replaces those four characters with the bitmap. 33 is
	 * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
	 */
	public void appendPhotoInTextView(TextView tv, Bitmap bitmap) {
		ImageSpan imageSpan = new ImageSpan(this, bitmap);
		SpannableString spannableString = new SpannableString("face");
		spannableString.setSpan(imageSpan, 0, 4, 33);
		tv.append(spannableString);
	}

	private void showRuleDialog() {
		// Shows the rule window for the page in view, asking the server first when the text is not
		// cached. Returns when allItems has no entry for that page.
		if (this.showInCenter >= allItems.size()) {
			return;
		}
		Log.i(TAG, "show rule dialog");
		
		//海外版与国内版的页面顺序不同，根据当前页面找出对应的node
		Node node = null;
		// Overseas tab positions 0 and 2 read allItems in reverse (0→2, 2→0), like allDatas.
		if (WaWaSystem.isOverSea()) {
			if (this.showInCenter == 0) {
				if (allItems.size() < 3) {
					return;
				}
				node = allItems.get(2);
			} else if (this.showInCenter == 1) {
				if (allItems.size() < 2) {
					return;
				}
				node = allItems.get(1);
			} else if (this.showInCenter == 2) {
				node = allItems.get(0);
			}
		} else {
			node = allItems.get(this.showInCenter);
		}
		
		int key = (node.getGameID() << 8) | node.getPlayType();
		
		LogWawa.i(isFirstPage + "");
		// On the chooser, no page is in view, so the key uses the default play type: 31 overseas,
		// 71 domestic.
		if (isFirstPage) {
			if (WaWaSystem.isOverSea()) {
				key = (node.getGameID() << 8) | 31;
			} else {
				key = (node.getGameID() << 8) | 71;
			}
		}
		
		String content = allRules.get(key);
		if (content == null) {
			// Cache miss: the request goes out, and its 393491 reply stores the text and calls
			// this method again.
			WaWaSystem.showWait(WaWaSystem.getActivity(), null, null);
			if(isFirstPage){
				if (WaWaSystem.isOverSea()) {
					requestRule(node.getGameID(), 31, 0, 0);
				} else {
					requestRule(node.getGameID(), 71, 0, 0);
				}
			}else {
				requestRule(node.getGameID(), node.getPlayType(), 0, 0);
			}
			
		} else {
			
			int index = this.showInCenter;
			if(isFirstPage){
				index = PAGE_CLASSIC_LORD_INDEX;
			}
				
			// Domestic pages map to window indexes in reverse: Classic (0) opens the Sichuan
			// window through index 1, and WuShuang (1) opens its own window through index 0.
			if (!WaWaSystem.isOverSea()) {
				
				if (index == 0) {
					index = 1;
				} else {
					
					index = 0;
				}
			}
			showHelpWindow(content, index);
		}
	}

	/**
	 * 开始匹配，进入游戏
	 */
	public void startGameMatch(Node node, final boolean isHelpEnter) {
	
		// With no node given, the first WuShuang room is used.
		if (node == null)
			node = allDatas.get(1).get(0);

		// Publishes the room list and the chosen room as globals; the game screen and the resume
		// branch of execute read gameRoomInfo.
		WaWaSystem.allRoomsInfo = allDatas;
		WaWaSystem.gameRoomInfo = node;
		Intent intent = new Intent();
		
		// Guided entries go to the new-player game. The first-time path clears playNewerMode, so
		// only one match is guided.
		if (isHelpEnter) {
			intent.setClass(WaWaSystem.getActivity(), NewPlayerGameActivity.class);
		} else if (WaWaSystem.showFirstTimeLoginInfo && playNewerMode) {
			
			intent.setClass(WaWaSystem.getActivity(), 
					NewPlayerGameActivity.class);
			playNewerMode = false;
			
		} else {
			
			// A player whose silver is below the room minimum gets a charge-info request and no
			// game. For example, 800 silver against a 1000 minimum stops here.
			if (Long.parseLong(WaWaSystem.sysUser.getObjectValue(58).toString()) < node.getLimination()) {
				//银子不足，显示充值
				AllMessage.sendFullChargeMoneyInfo(16);
				WaWaSystem.showWait(WaWaSystem.getActivity(), null, null);
				return;
			}
			
			// Play type 71 opens the Sichuan game, 31 the Taiwan game, 1 the four-player game, and
			// any other type the main game. isPlayedGame then switches the exit prompt away from
			// the never-played text.
			if (node.getPlayType() == 71)//四川麻将 
				intent.setClass(WaWaSystem.getActivity(), SCFourGuyGameActivity.class);
			else if (node.getPlayType() == 31)// 台湾麻将
				intent.setClass(WaWaSystem.getActivity(), TWFourGuyGameActivity.class);
			else if (node.getPlayType() == 1)
				intent.setClass(WaWaSystem.getActivity(), FourGuyGameActivity.class);
			else
				intent.setClass(WaWaSystem.getActivity(), MainActivity.class);
			WaWaSystem.isPlayedGame = true;
		}
		intent.putExtra("gameId", node.getGameID());
		intent.putExtra("gameZoneId", node.getGameZoneID());
		intent.putExtra("playType", node.getPlayType());
		intent.putExtra("zoneWinType", node.getZoneWinType());
		intent.putExtra("zoneMulti", node.getZoneMulti());
		intent.putExtra("supermatch", node.getSuperMatch());
		intent.putExtra("order", node.getOrder());
		intent.putExtra("count", allDatas.size());
		intent.putExtra("isResumeGame", node.isResume());
		intent.putExtra("fortuneBase", node.fortuneBase);
		intent.putExtra("beanTax", node.getBeanTax());
		RoomData.lordType = node.getPlayType();
		WaWaSystem.getActivity().startActivity(intent);
		LogWawa.i(""  +WaWaSystem.gameRoomInfo);
		Log.i(TAG, "enter startGame, gamezome=" + node.getItemName() +
				" gamezoneId=" + node.getGameZoneID() +
				" gameId=" + node.getGameID() +
				" playType=" + node.getPlayType() +
				" zoneType=" + node.getZoneWinType() +
				" zoneMulti=" + node.getZoneMulti() +
				" supermatch=" + node.getSuperMatch() +
				" order=" + node.getOrder());
	}
	
	/**调用此方法房间局数加一*/
	public static void addBouts() {
		
		// Adds one bout to the current room. Rooms with a negative bout count are left as they
		// are.
		final Node node = WaWaSystem.gameRoomInfo;
		
		if (null != node) {
			if (node.getBoutsNumber() >= 0 ) {
				node.setBoutsNumber(node.getBoutsNumber() + 1);
			}
		}
	}

	/**
	 * 请求加入游戏
	 * @param position 
	 */
	private void requestSignUp(int position) {
		
		// Joins the game of the allItems node at position and records its game id in GameHelp.
		Node node = allItems.get(position);
		GameHelp.gameID = node.getGameID();
		AllMessage.sendJoinGame(this, node.getGameID(), 5, "", node.getPlayType(), node.getZoneWinType());
		LogWawa.i("========node.getplayType=" + node.getPlayType());
	}

	public static String replaceColor(String str) {
		
		// Logs the text and returns it unchanged.
		LogWawa.i("----RuleContent-----》》" + str);
		return str;
	}

	
	/**更新称号,三个称号同时更新*/
	public void updatePlayerLevel(){
		// Reads the saved title for play types 4, 71 and 31 of the first game and shows each in
		// its colour, or clears the label when no title is saved. The views are looked up on the
		// first call.
		LogWawa.i("======updatePlayerLevel=称号更新!");
		
		if (levelTextView_wushuang == null) {
			levelTextView_wushuang = (TextView) findViewById(R.id.txt_hall_level_wushuang);
			levelTextView_classic = (TextView) findViewById(R.id.txt_hall_level_classic);
			levelTextView_taiwan = (TextView) findViewById(R.id.txt_hall_level_taiwan);
		}
		
		int color;
		String levelString = WaWaSystem.getPlayerLeveLFromFile(GAME_ID[0], 4);
		LogWawa.i("======" + levelString);
		if (levelString != null) {
			
			color = PlayerLevelUtil.getPlayerLevelColor(levelString, 4);
			levelTextView_wushuang.setText(levelString);
			levelTextView_wushuang.setTextColor(color);
			
		} else {
			
			levelTextView_wushuang.setText("");
		}
		
		levelString = WaWaSystem.getPlayerLeveLFromFile(GAME_ID[0], 71);
		
		if (levelString != null) {
			
			color = PlayerLevelUtil.getPlayerLevelColor(levelString, 71);
			levelTextView_classic.setText(levelString);
			levelTextView_classic.setTextColor(color);
			
		} else {
			
			levelTextView_classic.setText("");
		}
		
		levelString = WaWaSystem.getPlayerLeveLFromFile(GAME_ID[0], 31);
		if (levelString != null) {
			
			color = PlayerLevelUtil.getPlayerLevelColor(levelString, 31);
			levelTextView_taiwan.setText(levelString);
			levelTextView_taiwan.setTextColor(color);
			
		} else {
			
			levelTextView_taiwan.setText("");
		}
	}
	
	/**
	 * 判断用户点击Back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 退出游戏
		Log.i(Tag, "onkeyDown keycode=" + keyCode);
		// Back always consumes the key. On the chooser, it asks whether to exit. Otherwise it
		// first closes an open menu, then returns from a room page to the chooser.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFirstPage) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				showExitHallDialog();
			} else {
				if (menuBar != null && menuBar.isShown()) {
					checkMenu();
				} else {
					findViewById(R.id.hall_jin_nang).setVisibility(View.GONE);
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					mContext.findViewById(R.id.rl_hall_title_icons).setVisibility(View.INVISIBLE);
					if (WaWaSystem.isOverSea()) {
						findViewById(R.id.first_playtype_choice_oversea).setVisibility(View.VISIBLE);
						mContext.findViewById(R.id.layout_hall_title_icons_oversea).setVisibility(View.INVISIBLE);
					} else {
						findViewById(R.id.first_playtype_choice).setVisibility(View.VISIBLE);
						mContext.findViewById(R.id.layout_hall_title_icons).setVisibility(View.INVISIBLE);
					}
					flipper_room.setVisibility(View.INVISIBLE);
					isFirstPage = true;
					//设置锦囊tips
					HallHelper.getInstance().setJinNangTips(mContext, findViewById(R.id.tips_getjinnang), 
							(TextView) findViewById(R.id.tv_tips_getjinnang));
					flipper_chengHao.setVisibility(View.GONE);
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showExitHallDialog() {
		
		// Players who have not played a game this session see a different exit prompt.
		String tips = getString(R.string.hall_exit_prompt);
		
		if (!WaWaSystem.isPlayedGame) {
			
			tips = getString(R.string.not_played_game_exit_tip);
		}
		GameHelp.matchDialog(this, 33, tips, null);
	}

	@Override
	public void _onResume() {
		
		// Each resume makes this activity WaWaSystem's current activity and handler again, and
		// clears the HallHelper recommend state so the next room choice starts fresh.
		super._onResume();
		LogWawa.i("======onResume!");
		LogWawa.i("======onResume!" + this.toString());
		// After the first pause, a worker thread re-requests any page whose list is still null.
		// The Taiwan list is requested only overseas.
		if (secondLoading) {
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (allDatas.get(0) == null) {
						LogWawa.i("=======requestAllGameDatas(金典)");
						requestGameDatas(GAME_ID[0],
								INTER_TYPE[0][0]);
					}
					if (allDatas.get(1) == null) {
						requestGameDatas(GAME_ID[0],
								INTER_TYPE[0][1]);
						LogWawa.i("=======requestAllGameDatas(无双)");
					}
					if (allDatas.get(2) == null && WaWaSystem.isOverSea()) {
						requestGameDatas(GAME_ID[0],
								31);
						LogWawa.i("=======requestAllGameDatas(台湾)");
					}
				}
				
			}).start();
		}
		
		LogWawa.i("===WaWaSystem.getLastActivity= "+WaWaSystem.getLastActivity());
		// 如果是从游戏界面返回来的，就判断下称号情况

		new Thread(new Runnable() {

			@Override
			public void run() {
				
				// Coming back from the main game refreshes the titles. A pending notice-return
				// flag refreshes the notice list once and is then cleared.
				if (WaWaSystem.getLastActivity() instanceof MainActivity) {
					
					// check current level
					AllMessage.requestPlayerLevel(allItems);
				}
				if (ControlData.getInstance().isReturnNotice()) {
					sendRequestMsgList();
					ControlData.getInstance().setReturnNotice(false);
				}
				
			}
		}).start();
		
		WaWaSystem.setActivity(this);
		WaWaSystem.mainhandler = this.mHandler;
		
		LogWawa.i("robin:directMenu="+WaWaSystem.directMenu);
		// A charge menu queued elsewhere is opened now and then cleared, together with its dialog
		// type and the match-game flag.
		if (WaWaSystem.directMenu != null) {
			
			WaWaSystem.chargeDirect(WaWaSystem.directMenu, WaWaSystem.directDialogType);
			WaWaSystem.directMenu = null;
			WaWaSystem.directDialogType = 0;
			ControlData.getInstance().setMatchGame(false);
			
		}
		
		AllMessage.sendRequestInfo(WaWaSystem.sysUser.getIntValue(0),
				4, 3, 0, false);

		HallHelper.getInstance().setFirstClickRoomName(null);
		HallHelper.getInstance().setEnterRoomName(null);
		HallHelper.getInstance().setRecommend(false);
		HallHelper.getInstance().setFirstClickPlayType(0);
		
		// When the ad platform is enabled and no ad is currently being shown, the banner slides in
		// after 2 s and slides out after 12 s, and is hidden when the slide-out ends.
		if(WaWaSystem.hasPlatform("Admob")&&!WaWaSystem.isShowAdmob()) {
			
			final IAdmobInterface admob = (IAdmobInterface) Party3Util.getMMIAPHelp(27);
			
			if(admob != null) {
				
				admob.onResume();
				
			}
			
			//2秒后显示广告
			WaWaSystem.mainhandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (admob != null) {

						final LinearLayout layoutAdmob = (LinearLayout) findViewById(R.id.linear_admob);
						layoutAdmob.setVisibility(View.VISIBLE);
						layoutAdmob.startAnimation(AnimationUtils
								.loadAnimation(WaWaSystem.getActivity(),
										R.anim.admob_push_down_in));
						admob.createAdmob(WaWaSystem.getActivity(), layoutAdmob);

					}
				}

			}, 2000);
			
			WaWaSystem.mainhandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					
					final LinearLayout layoutAdmob = (LinearLayout) HallActivity.this
							.findViewById(R.id.linear_admob);
					final Animation up_out = AnimationUtils.loadAnimation(
							WaWaSystem.getActivity(), R.anim.admob_push_up_out);
					up_out.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							layoutAdmob.setVisibility(View.GONE);
						}
					});
					
					layoutAdmob.startAnimation(up_out);
					
				}
				
			}, 12000);
			
		}
		
	}
	

	@Override
	public void _onDestroy() {
		
		// Saves the page in view as LASTPLAYGAME, but only once a page has ever been chosen.
		// Overseas tab positions are mapped back to play-type indexes (0→2, 1→1, 2→0), so
		// onClickTaiWan's value 2 survives a restart.
		super._onDestroy();
		LogWawa.i("======onDestroy!" + this.toString());
		if (WaWaSystem.isShowWait()) {
			WaWaSystem.ignoreWait();
		}
		
		if (GameHelp.getSetting(mContext).getInt(LASTPLAYGAME, -1) != -1) {

			if (WaWaSystem.isOverSea()) {
				int playtype;
				if (showInCenter == 0) {
					playtype = 2;
				} else if(showInCenter == 1) {
					playtype = 1;
				} else {
					playtype = 0;
				}
					GameHelp.getSetting(mContext).edit().putInt(LASTPLAYGAME, playtype).commit();
			} else {
					GameHelp.getSetting(mContext).edit().putInt(LASTPLAYGAME, showInCenter).commit();
			}
		}
		//退出动画
		if (fastBgAnimation != null && fastBgAnimation.isRunning()) {
			fastBgAnimation.stop();
		}
		
		if (WaWaSystem.hasPlatform("Admob")) {
			
			IAdmobInterface admob = (IAdmobInterface) Party3Util.getMMIAPHelp(27);
			
			if(admob != null) {
				
				admob.onDestroy();
				
			}
			
		}
	}

	@Override
	public void _onPause() {
		
		super._onPause();
		LogWawa.i("======onPause!" + this.toString());
		// From here on, _onResume re-requests missing room lists.
		secondLoading = true;
		
		if (WaWaSystem.hasPlatform("Admob")) {
			
			IAdmobInterface admob = (IAdmobInterface) Party3Util.getMMIAPHelp(27);
			
			if(admob != null) {
				
				admob.onPause();
				
			}
			
		}
		
	}

	@Override
	public void change() {
		
		// Called through the DataChange registration whenever the user's data changes. It
		// refreshes the balance, may show the one-time new-player gift overlay, and re-sorts the
		// room pages.
		setUserMoney();
		final long silver = Long.parseLong(""
				+ WaWaSystem.sysUser.getObjectValue(58));
		
		// The gift overlay appears once per user: the "showNewGif_" key is set before it is shown.
		// After 3 s it removes itself and sends the sign-in request.
		if(WaWaSystem.showFirstTimeLoginInfo && silver > 0
				&&!GameHelp.getSetting(mContext).getBoolean("showNewGif_"+WaWaSystem.sysUser.getIntValue(0), false)){
			
			GameHelp.getSetting(mContext).edit()
			.putBoolean("showNewGif_"+WaWaSystem.sysUser.getIntValue(0),true).commit();
			
		
			
			final RelativeLayout rl = (RelativeLayout) findViewById(R.id.view_newer_gift);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			findViewById(R.id.view_hall_shadow).setVisibility(View.VISIBLE);
			rl.setVisibility(View.VISIBLE);
			rl.addView(getView(),lp);
			rl.setOnClickListener(new ListenerUtil.OnClickListener() {
				
				@Override
				public void onClickSingle(View v) {
		
				}
			});
			SoundManager.play("sound/common/money_down.ogg");
			rl.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					rl.removeAllViews();
					findViewById(R.id.view_hall_shadow).setVisibility(View.INVISIBLE);
					rl.setVisibility(View.GONE);
					
					 AllMessage.sendRequestInfo(-1, 33,
                             1016,
                             10160002, true);
				}
			}, 3000);
		}
		
		
		// While another screen is in front, every change re-sorts and redraws all pages. While the
		// hall is in front, only the first change does, because flashCount stops later ones.
		if ( !(WaWaSystem.getActivity() instanceof HallActivity) ) {	
			flashRoomView();
		}
		
		if (WaWaSystem.getActivity() instanceof HallActivity && flashCount < 1) {
			flashCount++;
			flashRoomView();
		}
		
	}
	
	private int flashCount;
	
	public View getView(){
		
		// Builds the gift overlay view. Silver of 10000 or more is shown in units of ten thousand
		// with truncating division (25000 shows 2); smaller amounts show in full. The background
		// starts a 30° endless swing 50 ms after the view is built.
		View view = getLayoutInflater().inflate(R.layout.gold_final_layout, null);
		final ImageView bg = (ImageView) view.findViewById(R.id.gold_final_bg);
		bg.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.gift_bg));
		 view.findViewById(R.id.gold_final_heap).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.treasue_anim_beanheap));
		TextView tv = (TextView) view.findViewById(R.id.gold_final_txt_wadou);
		
		long silver = Long.parseLong(""
				+ WaWaSystem.sysUser.getObjectValue(58));
		
		String yinzi = "";
		
		if (silver >= 10000) {
			
			yinzi = (silver / 10000) + getString(R.string.hall_liminaiton_end_wan);
			
		} else {
			
			yinzi += silver;
		}
		
		tv.setText(yinzi + getString(R.string.hall_liminaiton_end_yinzi));
		final Animation anim = new RotateAnimation(0, 30, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setDuration(300);
		anim.setRepeatCount(Animation.INFINITE);
		bg.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				bg.startAnimation(anim);
			}
		}, 50);
		return view;
	}

	/**
	 * 从新加载房间数据
	 */
	private void flashRoomView() {
		// Re-sorts the WuShuang, Classic and Taiwan lists by the current silver and redraws all
		// three pages.
		HallHelper.getInstance().sortRoom(
				getNodeByPlayType(4),
				Long.parseLong(""
						+ WaWaSystem.sysUser.getObjectValue(58)));
		HallHelper.getInstance().sortRoom(
				getNodeByPlayType(71),
				Long.parseLong(""
						+ WaWaSystem.sysUser.getObjectValue(58)));
		initRooms(PAGE_CLASSIC_LORD_INDEX);
		initRooms(PAGE_WUSHUANG_LORD_INDEX);
		HallHelper.getInstance().sortRoom(
				getNodeByPlayType(31),
				Long.parseLong(""
						+ WaWaSystem.sysUser.getObjectValue(58)));
		initRooms(PAGE_TAIWAN_LORD_INDEX);
	}
	
	/////////////////////// 锦囊相关
	/**
	 * 注释：锦囊弹窗相关
	 */
	private void initJinNang() {
		
		// Sets the pouch icon image.
		ImageView iv = (ImageView) findViewById(R.id.hall_jin_nang);
		iv.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.hall_jin_nang));
	}
	
	/**
	 * 注释：锦囊弹窗相关
	 */
	private void showJinNangTips() {
		
		// Sets up the pouch hint only when no play type has been recorded yet; initBackground
		// handles the other case.
		if (GameHelp.getSetting(mContext).getInt(LASTPLAYGAME, -1) == -1) {
			
			HallHelper.getInstance().setJinNangTips(mContext, findViewById(R.id.tips_getjinnang), 
					(TextView) findViewById(R.id.tv_tips_getjinnang));
		
		}
		
	}
	
	/**
	 * On the partner hall platform, asks for the partner's props when its intent type is "3".
	 */
	private void sendGetDKHallPropUse() {
		
		if (Party3Util.isDKHallPlatform()
				&& "3".equals(DKHallManger.getInstance().getIntentType())) {
			
			DKHallManger.getInstance().requestGetDKHallProps();
		}
	}
	
	/**
	 * 数据初始化完成后，根据捷游大厅传入的活动进行跳转
	 */
	public void gotoOtherActivity() {
		
		// Counts one startup step; the jump runs once five steps have been counted. Later calls
		// keep doubling the int, so the check stops passing once the value overflows after 31
		// doublings.
		dataInitProgress <<= 1;
		
		if (dataInitProgress >= DATA_INIT_FINISH) {
			
			if (Party3Util.isDKHallPlatform()) {
				try {
					String tiype = DKHallManger.getInstance().getIntentType();
					// 捷游
					if ("2".equals(tiype)) {
						
						ActivitiesInfo info = DKHallManger.getInstance().getActivitiesInfo();
						if (info == null) {
							return;
						}

						String url = null;
						int acitonType = Integer.valueOf(info.getActType());

						switch (acitonType) {
						case 11:// 跳转到Web页面
							url = info.getActData();
							if (!TextUtils.isEmpty(url)) {
								if (!url.contains("http://") && !url.contains("https://")) {
									url = "http://" + url;
								}
								WaWaSystem.openWapExplorer(url, null);
							}
							break;
						case 12:// 直接进入房间
							int gameZoneID = Integer.valueOf(info.getActData());
							// 循环找到该房间
							for (List<Node> nodes : allDatas) {
								for (Node node : nodes) {
									if (node.getGameZoneID() != gameZoneID)
										continue;
									this.startGameMatch(node,false);
									return;
								}
							}
							break;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					DKHallManger.getInstance().destroy();
				}
			}
			
		}
		
	}

	/**
	 * Passes activity results to the Google billing helper on Google builds and to the vendor
	 * helper with id 28 when that platform is enabled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("robin:now is in ChargeCenter");
		if (WaWaSystem.getPlatform().contains("Google")) {
			GooglePlayBilling billing = GooglePlayBilling.getInstance();
			billing.activityResult(requestCode, resultCode, data);
		}

		if (WaWaSystem.hasPlatform("ASUS")) {
			ASUSInterface asus = (ASUSInterface) Party3Util
					.getMMIAPHelp(28);
			if (asus != null) {
				asus.onActivityResult(mContext, requestCode, resultCode, data);
			}
		}

	}
	
	/**
	 * Builds the bind-email dialog and records, per user, that the prompt was shown before the
	 * dialog itself is displayed.
	 */
	public Dialog showBindEmail() {
		//记录当前是否提示了
		GameHelp.getSetting(
				WaWaSystem.getActivity()).edit()
				.putBoolean(WaWaSystem.sysUser.getIntValue(0)+"_BindEmail_isShow", true).commit();
		
		View view = WaWaSystem.getActivity().getLayoutInflater().inflate( R.layout.bind_email, null);
		final Dialog dialog = new Dialog( mContext, R.style.Dialog_Fullscreen);
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x64, 0x00, 0x00, 0x00)));
		final EditText mailText = ( EditText ) dialog.findViewById(R.id.findpass_editText_mailAddress_email);
		//内容背景
		dialog.findViewById(R.id.layout_hk_back_email).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
		TextView tv_title = ((TextView) dialog.findViewById(R.id.txt_tips_tip));
		tv_title.setText("");
		tv_title.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		TextView showTips = ((TextView) dialog.findViewById(R.id.findpasswd_textView_tip_email) );
		showTips.setText(GameHelp.getRichString(WaWaSystem.getActivity().getString(R.string.global_majiang_email_tips_2)));
		ImageView close = ((ImageView) dialog.findViewById(R.id.img_findpasswd_btnClose_email) );
		close.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
		ChangeImageButtonStyle.setButtonStateChangeListener( close );
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final StrokeTextView modify = (StrokeTextView) dialog.findViewById(R.id.findpass_imageButton_confirm_email);
		modify.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
		modify.setText("");
		modify.getPaint().setShader(FontUtil.getBtnShader());
		modify.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		modify.disableStroke();
		ChangeImageButtonStyle.setButtonStateChangeListener(modify);
		modify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An empty address, or a non-empty one that fails GameHelp's format check, gets
				// the same toast and keeps the dialog open. A valid address closes it and sends
				// the check request.
				if((mailText.getText().toString()).equals("")||mailText.getText() == null){
					
					Toast.makeText(mContext, WaWaSystem.getActivity().getResources().getString(R.string.txt_find_pwd_tips_1), Toast.LENGTH_LONG).show();
					
				}else{
					if(mailText.getText() != null && mailText.getText().toString().trim().length() >= 1
							&& !GameHelp.isNameAdressFormat(mailText.getText().toString())){
						 
						 Toast.makeText(mContext, WaWaSystem.getActivity().getResources().getString(R.string.txt_find_pwd_tips_1), Toast.LENGTH_LONG).show();
						 
					}else{
						 dialog.dismiss();
						 AllMessage.sendRequestGlobalCheckEmail(1, mailText.getText().toString());
					}
				}
			}
		});
		
		return dialog;
	}
	
	/** 悬浮框 */
	public Dialog showflowTipDialog() {
		// Builds the floating-window tip dialog. Its toggle flips isShowFlow between the two
		// frames of the choice image, and confirming with it set saves "neaver_show_flow_tip" so
		// the tip is not shown again.
		View view = WaWaSystem.getActivity().getLayoutInflater()
				.inflate(R.layout.flow_tip_dialog, null);
		final Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0x64, 0x00, 0x00, 0x00)));
		
		view.findViewById(R.id.flow_content)
				.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
		TextView txt_flow_tip = (TextView) view.findViewById(R.id.txt_flow_tip);
		txt_flow_tip.setText("");
		txt_flow_tip.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));

		((TextView) view.findViewById(R.id.tv_flow_tips))
				.setText(String.format(WaWaSystem.getActivity().getString(R.string.txt_flow_tips), WaWaSystem.getActivity().getString(R.string.appname)));
		final ImageView img_flow_btn = ((ImageView) view.findViewById(R.id.img_flow_btn));
		final Drawable[] img_btn = mImageCache.getDrawables(R.drawable.btns_choise, 1, 2, 1f,true);
		img_flow_btn.setBackgroundDrawable(img_btn[1]);
		img_flow_btn.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
			    
				if(!isShowFlow){
					isShowFlow = true;
					img_flow_btn.setBackgroundDrawable(img_btn[0]);
				}else {
					isShowFlow = false;
					img_flow_btn.setBackgroundDrawable(img_btn[1]);
				}
				
			}
		});

		final StrokeTextView btn_confirm = (StrokeTextView)  view.findViewById(R.id.btn_flow_confim);
		btn_confirm.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		btn_confirm.disableStroke();
		btn_confirm.setText("");
		btn_confirm.setOnClickListener(new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
			
						ChangeImageButtonStyle.setButtonStateChangeListener(v);
						if(isShowFlow){
							GameHelp.getSetting(WaWaSystem.getActivity())
				            .edit()
				            .putBoolean(
				                    "neaver_show_flow_tip",
				                    true).commit();
						}
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.btn_flow_close).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
		view.findViewById(R.id.btn_flow_close).setOnClickListener(new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
			              
						dialog.dismiss();
					}
				});

		return dialog;
	}

	/**
	 * Shows a dialog whose entered text is written to ImsiUtil.gobal_imsi before the charge flow
	 * opens.
	 */
	private void testDialog() {

		final View view = LayoutInflater.from(mContext).inflate(R.layout.ttt, null);

		new AlertDialog.Builder(this)

		.setTitle("")

		.setIcon(android.R.drawable.ic_dialog_info)

		.setView(view)

		.setPositiveButton("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				EditText content = (EditText) view.findViewById(R.id.et_content);

				ImsiUtil.gobal_imsi = content.getText().toString();
				showCharge();
			}
		}).show();

	}
	
	/**
	 * Collects the package names of every installed app and reports whether packageName is among
	 * them.
	 */
	public static boolean isAvilible(Context context, String packageName){
		
			List<PackageInfo> pinfo =  context.getPackageManager().getInstalledPackages(0);
			
			List<String> pName = new ArrayList<String>();
			
			if(pinfo != null){
				
				for(int i = 0; i < pinfo.size(); i++){
					
					 String pn = pinfo.get(i).packageName;
					 
					 System.out.println(""+pn);
					 
					 pName.add(pn);
					 
		           }
				
			}
	        
	         return pName.contains(packageName);//判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
	     }
	
	/**
	 * Opens this app's store page through a market: link, and falls back to the https store page
	 * when no app handles that link.
	 */
	public void turnToGooglePlay(){
		
		String appPackageName = getPackageName();
        try {
            startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
	}

	@Override
	public void _onStop() {
		
		super._onStop();
	}
}
