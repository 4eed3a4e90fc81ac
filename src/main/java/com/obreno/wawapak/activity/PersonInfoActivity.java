/*
 * Shows one player's profile, either the signed-in player's own or another player's, with a
 * base-info tab and a game-info tab, and lets the owner edit and save a few fields. _onCreate
 * loads the images and calls init, which reads the intent extras, parses any reply already passed
 * in, and asks the server for the profile. Replies come back through execute, keyed by msg.what,
 * and are routed to the parsers (handleInfo, handleMJInfo, handleMJCombat) or to the region and
 * head-image handlers, which fill instance fields and refresh views. The static userID, compared
 * with WaWaSystem.sysUser.getIntValue(0), decides throughout whether editing controls are shown.
 * SavePersonInfoManager keeps the loaded and the edited values side by side, so leave can offer to
 * send the changes before closing.
 */
package com.obreno.wawapak.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.FontUtil;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.game.lord.window.FanxinImageCache;
import com.obreno.wawapak.hall.ShopActivity;
import com.obreno.wawapak.item.InfoChange;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.billingV3.GooglePlayBilling;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.personinfo.AchievementInfo;
import com.obreno.wawapak.personinfo.ChinaDateTransfer;
import com.obreno.wawapak.personinfo.DateTransfer;
import com.obreno.wawapak.personinfo.GameInfo;
import com.obreno.wawapak.personinfo.MJCombatData;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.SystemManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BindPhone;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.Locale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import tw.com.dravonex.R;

/**
 * Besides the screen logic, implements InfoChange, whose update receives results tagged with a
 * reason code. Profile data is kept in instance fields filled by the reply parsers and read when
 * the base-info view is first built, so those parsers should run before getBaseInfoView for the
 * view to show real values.
 */
public class PersonInfoActivity extends GameActivity implements InfoChange {
	/**
	 * execute matches this same literal in its switch, and update posts RECEIVECODE to
	 * WaWaSystem.mainhandler after a successful code request, so changing either value means
	 * changing those places too.
	 */
	public static int BINDPHONEOK = 6636321;// 收到绑定手机号成功返回
	public static int RECEIVECODE = 1193046;// 收到绑定手机验证码成功返回
	private static final String Tag = "PersonInfoActivity";

	/**
	 * Decimal text of the profile owner's id. It is set from sysUser in _onCreate, replaced from
	 * the intent in init, and replaced again by handleInfo or handleMJInfo from the reply. Every
	 * use parses it with Integer.parseInt, so it must stay a numeric string. Because it is static,
	 * a second instance of this activity overwrites the value seen by the first.
	 */
	public static String userID;
	private String NickName;
	private int Province;
	private String ProvinceCity;
	private int city;
	private String RegTime;
	private String LastTime;
	private String Signature;
	private String Hobby;

	private int Power;// 体力
	private int Longevity;// 寿命
	private int Lucky;// 运气

	private String BloodType;
	private int VIP;
	/**
	 * The female chooser in the base view stores 2, and the display code treats any value other
	 * than 1 as female.
	 */
	private int gender;// 1:男
	private int tongId;
	private String tongName;
	private String honor; // 称号
	private String trueName;
	private String introduce;
	private int loverId;// 配偶id
	private String loverName;// 配偶名字
	private String phone;
	private int cash;
	private int Bean;
	private String netWorkName;
	/**
	 * These three values come only from handleInfo and are switched on by getOtherPlayerOnlineType
	 * to build the other player's status text.
	 */
	private int otherPlayerGameId;
	private int otherPlayerPlayType;
	private int OnlineType;// 在线状态
	private int memberIdentity;
	private int memeberExp;
	/**
	 * Kept as text because handleMJInfo reads a long and stores its decimal form. Both parsers
	 * replace null or empty with "0", and the base view passes it to Long.parseLong, so it must
	 * hold digits only.
	 */
	private String gameCash;

	/**
	 * Every per-game array below is re-created by handleInfo with exactly this many slots, and
	 * slot i of each array belongs to the same game record.
	 */
	private int PlayGameCount;
	private int[] GameID;
	private int[] PlayType;
	private int[] Point;
	private int[] GameGrade;
	private String Title[];
	private int[] Win;
	private int[] Play;
	private int[] Broken;
	private String Mail;
	private int iconId;
	/**
	 * A new cache is created each time the game-info tab is chosen. leave recycles whichever one
	 * is current.
	 */
	public FanxinImageCache fanxinImage = null;

	private EditText nicknameText;
	private EditText hobbyText;
	private EditText moodText;
	private EditText introduceText;
	private TextView wabi;// 娃币
	private TextView wadou;// 娃豆
	private TextView redcrystalVipTips;
	private TextView yearTv, monthTv, dayTv;// 年月日
	private TextView cityTextView;
	private ImageView userHead;
	private ImageView img_red;
	private Drawable publicHead;
	private TextView age, constellation, animal;
	private ImageButton save;// 保存资料按钮
	private int loverHeadId;
	public AchievementInfo achievementView;
	public GameInfo gameInfo;
	// 战绩Map
	public Map<Integer, MJCombatData> mCombatMap = new HashMap<Integer, MJCombatData>();
	private String birthday;
	public static String newps;
	private Drawable mDiaozhui[];
	private Drawable vipImg;
	private Bitmap btn_save_back[];
	private Drawable checkBtnBg;// 基础信息选中图片
	public Drawable unCheckBtnBg;// 基础信息未选中图片
	public Drawable[] gameInfoBg;// 游戏信息背景
	public Drawable lineImg;
	public Drawable listBg;

	/**
	 * The two tab title views. setMagin walks this array, so each id here must have LinearLayout
	 * parameters.
	 */
	private int[] btnIds = { R.id.person_imageView_baseInfo,
			R.id.person_imageView_gameInfo };
	/**
	 * Holds the inflated base-info view. getBaseInfoView builds it once and returns it from then
	 * on, so its texts and listeners reflect the data present at that first build. updateMemberExp
	 * also reads it directly when the player is not a member.
	 */
	private View mBaseView;
	private Drawable splitLineImg;
	private SavePersonInfoManager mSaveManager;
	private boolean isFromShop = false;
	public static int gameID;
	public static int playType;

	/**
	 * Parallel arrays filled by the region reply in execute: RegionName[k] is the name for
	 * RegionID[k]. getCityPosition searches RegionID, so it needs that reply to have arrived
	 * first.
	 */
	public static int[] RegionID;
	public static String[] RegionName;
	private String regionString = "";
	private String CurrTime;
	private String state; // 绑定邮箱状态
	public Bitmap maxFanBitmap;

	public static final int GradeD_Country = 0;// 国家
	public static final int GradeD_Province = 1;// 省
	public static final int GradeD_City = 2;// 市
	public static final int GradeD_County = 3;// 县
	/**
	 * 1 while the base-info tab is shown and 3 while the game-info tab is shown. The tab listeners
	 * ignore a click on the tab that is already selected. itemStatePosition is set to 1 by
	 * initCommonView, and execute forwards messages to achievementView only when it is 2.
	 */
	int statePosition = 0;
	int itemStatePosition = 0;
	private boolean isCheckMate = false;// 是不是点击配对名字查看当前信息
	/**
	 * A System.currentTimeMillis value stored as a double. The password button ignores clicks that
	 * come within 1000 ms of the last accepted one.
	 */
	private double lastModifClickTime = 0;// 上次点击修改按钮时间
	/**
	 * Set by the first 0x10127 reply so later copies of that reply are not parsed again. init
	 * clears it for each fresh load.
	 */
	private boolean sendFlag = false;

	// 根据生日更新年龄、生肖和星座
	private Handler changeDateHandler = new Handler() {
		// Recomputes age, zodiac animal and star sign from the year, month and day text views
		// whenever any message arrives. The message content is ignored. Each of the three texts
		// must parse as an int, or Integer.parseInt throws NumberFormatException. Element 0 of the
		// array from ChinaDateTransfer.calElement is what goes to DateTransfer.sxiao, and only
		// month and day go to DateTransfer.star.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			age.setText(DateTransfer.age(
					Integer.parseInt(yearTv.getText().toString()),
					Integer.parseInt(monthTv.getText().toString()),
					Integer.parseInt(dayTv.getText().toString())).toString());
			long[] chinaDate = ChinaDateTransfer.calElement(
					Integer.parseInt(yearTv.getText().toString()),
					Integer.parseInt(monthTv.getText().toString()),
					Integer.parseInt(dayTv.getText().toString()));
			animal.setText(DateTransfer.sxiao((int) chinaDate[0]));
			constellation.setText(DateTransfer.star(
					Integer.parseInt(monthTv.getText().toString()),
					Integer.parseInt(dayTv.getText().toString())));
		}
	};

	/**
	 * Order matters here. initDrawable fills mDiaozhui, checkBtnBg and the VIP image that
	 * setDiaozhui, initTitleView and updateMemberExp read. setGlobalBackground sets splitLineImg
	 * before init can reach getBaseInfoView through handleMJInfo. The userID taken from sysUser is
	 * only a starting value that init replaces with the intent's value.
	 */
	@Override
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		LogWawa.i(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before content is set, so this has to
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_info_new);
		userID = WaWaSystem.sysUser.getIntValue(0)
				+ "";
		initDrawable();
		initGameInfoImg();
		setGlobalBackground();
		init();
		initBottomBg();
		setDiaozhui();
	}

	private boolean hasEnterChargeCenter = false;

	/**
	 * When hasEnterChargeCenter is set, the shop or a charge button was used, so both balance
	 * texts are reloaded from sysUser and the flag is cleared. portraitUpdate runs on every resume
	 * so a head changed elsewhere is picked up.
	 */
	@Override
	public void _onResume() {
		super._onResume();
		LogWawa.i(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 如果从配对档案进来回退到游戏档案界面
		if (isCheckMate) {
			init();
		}

		if (hasEnterChargeCenter) {
			wadou.setText(GameHelp.getNumFormatmillion(Long
					.parseLong(WaWaSystem.sysUser
							.getObjectValue(58) + "")));
			wabi.setText(GameHelp.getNumFormatmillion(Long
					.parseLong(WaWaSystem.sysUser
							.getIntValue(49) + "")));
			hasEnterChargeCenter = false;
		}
		if (isFromShop) {

			isFromShop = false;
		}
		portraitUpdate();
	}

	/**
	 * Picks the head id first: the viewer's own head value from sysUser for their own profile,
	 * otherwise iconId, replaced by loverHeadId when userID equals loverId. It then asks
	 * RemoteImage for that id at getImageSize(2) and falls back to sizes 6, 5, 4 and 3 in that
	 * order. The first non-null bitmap is shown. If all five are null, the view keeps its current
	 * image.
	 */
	public void portraitUpdate() {
		int headId;
		if (Integer.parseInt(userID) == WaWaSystem.sysUser
				.getIntValue(0)) {
			headId = WaWaSystem.sysUser.getIntValue(31);
		} else {
			headId = iconId;
			if (Integer.parseInt(userID) == loverId) {
				headId = loverHeadId;
			}
		}
		Bitmap head = null;
		head = RemoteImage.getRemoteImage(String.valueOf(headId),
				RemoteImageUtil.getImageSize(2));
		if (head != null) {
			userHead.setImageBitmap(head);
		} else {
			head = RemoteImage.getRemoteImage(String.valueOf(headId), 6);
			if (head != null) {
				userHead.setImageBitmap(head);
			} else {
				head = RemoteImage.getRemoteImage(String.valueOf(headId), 5);
				if (head != null) {
					userHead.setImageBitmap(head);
				} else {
					head = RemoteImage.getRemoteImage(String.valueOf(headId), 4);
					if (head != null) {
						userHead.setImageBitmap(head);
					} else {
						head = RemoteImage.getRemoteImage(String.valueOf(headId), 3);
						if (head != null) {
							userHead.setImageBitmap(head);
						}
					}
				}
			}
		}
	}

	/**
	 * Screen height relative to a 480-pixel baseline. For example, a 720-pixel-high screen gives
	 * 1.5.
	 */
	public float getScale() {
		return ((float) WaWaSystem.screenHeight / 480f);
	}

	/**
	 * Gives each tab in btnIds a bottom margin of 10 times getScale, for example (int)(10 * 1.5) =
	 * 15 px on a 720-pixel-high screen. The cast means each tab's parent must be a LinearLayout.
	 */
	private void setMagin(int id) {
		for (int i = 0; i < btnIds.length; i++) {
			if (id == btnIds[i]) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(btnIds[i])
						.getLayoutParams();
				lp.bottomMargin = (int) (10 * getScale());
			} else {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(btnIds[i])
						.getLayoutParams();
				lp.bottomMargin = (int) (10 * getScale());
			}
		}
	}

	/**
	 * Uses element 5 of mDiaozhui, so initDrawable must have produced at least six drawables
	 * before this runs.
	 */
	private void setDiaozhui() {
		ImageView vDiao = (ImageView) findViewById(R.id.person_info_image);
		vDiao.setBackgroundDrawable(mDiaozhui[5]);
	}

	/**
	 * The right-hand edge and corner pieces are mirrored copies of the left-hand images from
	 * mImageCache.getMirrorImg, so the bottom bar is symmetric from one set of assets.
	 */
	public void initBottomBg() {
		findViewById(R.id.bottom_bg_left).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.hall_bottom_side));// 横版底部
		findViewById(R.id.bottom_magin_left).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.bottom_magin_bg));// 竖版边缘左
		findViewById(R.id.bottom_bg_bottom).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.hall_bottom_line));// 底部横线拉伸
		findViewById(R.id.bottom_magin_right).setBackgroundDrawable(
				mImageCache.getMirrorImg(R.drawable.bottom_magin_bg));// 边缘的倒影右
		findViewById(R.id.bottom_bg_right).setBackgroundDrawable(
				mImageCache.getMirrorImg(R.drawable.hall_bottom_side));// 底部的倒影右
		findViewById(R.id.diaozui_layout).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.diaozhui));// 吊坠合集-左
		findViewById(R.id.bg_content1).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.person_info_bg));
	}

	/**
	 * Overseas builds load a different game-info strip with different slicing counts from domestic
	 * builds. maxFanBitmap must be loaded here before getImageBitmap is used.
	 */
	private void initGameInfoImg() {
		if (WaWaSystem.isOverSea()) {
			gameInfoBg = mImageCache.getDrawables(
					R.drawable.game_info_change_oversea, 6, 1, 1f, true);
		} else {
			gameInfoBg = mImageCache.getDrawables(R.drawable.game_info_change,
					4, 1, 1f, true);
		}

		lineImg = mImageCache.getDrawable(R.drawable.setting_line);
		maxFanBitmap = mImageCache
				.decodeResource(R.drawable.max_fan_num, true);
	}

	/**
	 * Renders bitmapNum as an image through mImageCache.getNumbers using the maxFanBitmap strip,
	 * so initGameInfoImg must have run first.
	 */
	public Bitmap getImageBitmap(int bitmapNum) {
		Bitmap bitmap = mImageCache.getNumbers(WaWaSystem.getActivity(),
				maxFanBitmap, 1, 10, 1.0f, bitmapNum, true);
		return bitmap;
	}

	/**
	 * checkBtnBg and unCheckBtnBg are the selected and unselected tab backgrounds that
	 * initTitleView swaps between.
	 */
	private void initDrawable() {
		mDiaozhui = mImageCache.getDrawables(R.drawable.chongzhi, 1, 6, 1f,
				true);
		vipImg = mImageCache.getDrawable(R.drawable.redcrystal_vip);
		checkBtnBg = mImageCache.getDrawable(R.drawable.charge_btn_bg_person_2);// 基础信息选中图片获取
		unCheckBtnBg = mImageCache.getDrawable(R.drawable.charge_btn_bg_person_1);// 基础信息未选中图片底
		listBg = mImageCache.getDrawable(R.drawable.base_info_bg);
	}

	/**
	 * getExtras() must be non-null, because every extra is read from it without a check. A missing
	 * "userID" extra reads as 0, which skips the server request and builds the tab view at once.
	 * When a serialized reader is passed, handleMJInfo parses it first and overwrites userID from
	 * the reply. A non-zero id then triggers GameHelp.personInfo, whose reply comes back through
	 * execute.
	 */
	private void init() {
		isCheckMate = false;
		sendFlag = false;
		iconId = getIntent().getExtras().getInt("iconId");
		regionString = getIntent().getExtras().getString("region");
		userID = getIntent().getExtras().getInt("userID") + "";
		BytesReader reader = (BytesReader) getIntent().getExtras().getSerializable("reader");
		LogWawa.i("reader=" + reader + "   userID=" + userID);
		if (reader != null) {
			handleMJInfo(reader);
		}
		if (userID != null
				&& Integer.parseInt(userID) != 0) {
			WaWaSystem.showWait(mContext, null, null);
			GameHelp.personInfo(WaWaSystem.getActivity(),
					Integer.parseInt(userID));
		} else {
			initTitleView();
		}
		// The head request goes out whether or not the profile request was sent. Its reply arrives
		// in execute under 0xFF0001.
		LogWawa.i("头像ID=" + iconId);
		sendRequestMedia(iconId);
		sendRequestForAchievement();
		initCommonView();
		SoundManager.playDelay("sound/common/hall_tab_change.ogg", 300);

		// Another player's profile gets a zoom-in entry animation, and leave plays the matching
		// exit animation.
		if (Integer.parseInt(userID) != WaWaSystem.sysUser
				.getIntValue(0)) {// 查看别人档案动画
			overridePendingTransition(R.anim.scale_enter_from_left_top,
					R.anim.no_change);
		}
		WaWaSystem.ignoreWait();
	}
	/**
	 * Parses the base-info reply field by field in a fixed order that must match the sender's
	 * layout. Reads whose results are discarded still consume their field so later fields stay
	 * aligned. Province values below 1001 are raised to 1001, a negative Bean becomes 0, and a
	 * null blood type becomes "X", for which getBloodPosition returns -1.
	 */
	private void handleInfo(BytesReader reader) {
		userID = reader.readInt() + "";
		if (userID != null) {
			if (Integer.parseInt(userID) == WaWaSystem.sysUser.getIntValue(0)) {
				// Only the viewer's own profile gets a save manager. leave and the save button
				// both skip change tracking when it is null.
				mSaveManager = new SavePersonInfoManager();
				WaWaSystem.isMineInfo = true;
			} else {
				WaWaSystem.isMineInfo = false;
			}
		}

		NickName = reader.readUTF();
		reader.readUTF();
		reader.readUTF();
		reader.readUTF();
		reader.readUTF();
		this.VIP = reader.readByte();
		gender = reader.readByte();

		Province = reader.readInt();
		if(Province < 1001) {
			Province = 1001;
		}
		reader.readInt();
		cash = reader.readInt();
		Bean = reader.readInt();
		if(Bean < 0) {
			Bean = 0;
		}
		reader.readUnsignedShort();

		Power = reader.readInt();
		Longevity = reader.readInt();
		Lucky = reader.readInt();
		BloodType = reader.readUTF();
		if (BloodType == null) {
			BloodType = "X";
		}
		Hobby = reader.readUTF();

		Signature = reader.readUTF();
		reader.readUTF();

		RegTime = reader.readUTF();

		LastTime = reader.readUTF();

		// Each game record is read in this order: id, play type, point, grade, title, wins, plays
		// and broken count. The parallel arrays are sized to the count first so index i always
		// refers to the same record.
		PlayGameCount = reader.readUnsignedShort();

		GameID = new int[PlayGameCount];
		PlayType = new int[PlayGameCount];
		Point = new int[PlayGameCount];
		GameGrade = new int[PlayGameCount];
		Title = new String[PlayGameCount];
		Win = new int[PlayGameCount];
		Play = new int[PlayGameCount];
		Broken = new int[PlayGameCount];
		for (int i = 0; i < PlayGameCount; i++) {
			GameID[i] = reader.readInt();
			PlayType[i] = reader.readUnsignedShort();
			Point[i] = reader.readInt();
			GameGrade[i] = reader.readUnsignedShort();
			Title[i] = reader.readUTF();
			Win[i] = reader.readInt();
			Play[i] = reader.readInt();
			Broken[i] = reader.readInt();
		}
		OnlineType = reader.readByte();
		reader.readInt();
		Mail = reader.readUTF();
		loverId = reader.readInt();
		loverName = reader.readUTF();
		tongId = reader.readInt();
		tongName = reader.readUTF();
		phone = reader.readUTF();
		birthday = reader.readUTF();
		reader.readByte();
		reader.readByte();
		honor = reader.readUTF();
		trueName = reader.readUTF();
		introduce = reader.readUTF();
		loverHeadId = reader.readInt();
		netWorkName = reader.readUTF();
		otherPlayerGameId = reader.readInt();
		otherPlayerPlayType = reader.readShort();
		reader.readInt();
		memberIdentity = reader.readByte();
		memeberExp = reader.readUnsignedShort();
		gameCash = reader.readUTF();

		if (gameCash == null || gameCash.equals("")) {
			gameCash = "0";
		}
		System.out.println("tester:gameCash=" + gameCash);
		LogWawa.i("marker112233" + Hobby);
		// Source and destination are set from the same freshly parsed values, so isInfoUpdated
		// reports no change until the user edits something. A null birthday gives empty month and
		// day strings.
		if (mSaveManager != null) {
			mSaveManager.onInitSrcPageBasic(NickName);
			mSaveManager.onInitSrcPageSocial(gender,
					mSaveManager.getMonthStr(birthday),
					mSaveManager.getDayStr(birthday), Hobby, Signature,
					introduce);
			mSaveManager.onInitDesPageBasic(NickName);
			mSaveManager.onInitDesPageSocial(gender,
					mSaveManager.getMonthStr(birthday),
					mSaveManager.getDayStr(birthday), Hobby, Signature,
					introduce);
		}
				LogWawa.i("userid=" + userID + " ;nich=" + NickName
						+ ";Signature=" + Signature + ";hobby=" + Hobby
						+ ";vip=" + VIP + ";gender=" + gender
						+ " ;BloodType=" + BloodType + " ;province="
						+ Province + " ;city=" + city + " ;cash=" + cash
						+ " bean=" + Bean + " ;power=" + Power + " ;exp="
						+ Longevity + " ;lucky=" + Lucky + " ;RegTime="
						+ RegTime + " ;LastTime=" + LastTime + " mail=" + Mail
						+ ";loverId=" + loverId + ";loverName=" + loverName
						+ ";tongId=" + tongId + ";tongName=" + tongName
						+ ";phone=" + phone + ";birthday=" + birthday
						+ ";honor=" + honor + ";trueName=" + trueName
						+ ";introduce=" + introduce + "；配偶头像id="
						+ loverHeadId + "运营商=" + netWorkName + "游戏ID="
						+ otherPlayerGameId + "游戏type=" + otherPlayerPlayType
						+ "在线状态=" + OnlineType + "是不是会员" + memberIdentity
						+ "会员期限" + memeberExp);

		// The default game is the last entry of GameHelp.getGameID, and the default play type is
		// GamePlayTypes[0][0]. A game count of zero would index -1 and throw.
		int gameCount = GameHelp.getGameCount(mContext);
		gameID = Integer.parseInt(GameHelp.getGameID(mContext)[gameCount - 1]);
		playType = WaWaSystem.GamePlayTypes[0][0];

		// For the viewer's own profile, the trimmed nickname is written back into sysUser, so a
		// rename done elsewhere shows up here.
		if (Integer.parseInt(userID) == WaWaSystem.sysUser.getIntValue(0)) {
			WaWaSystem.sysUser.setObjectValue(1, NickName.trim());
		}
	}

	/**
	 * Parses the other reply layout, where cash comes before a long game balance and the member
	 * flag equals the VIP byte. Mail and CurrTime are read inside a try, so a reply that ends
	 * early keeps all fields parsed before them. province and city here are local strings, and the
	 * int field city is left as it was. After parsing, this sends a follow-up request with a
	 * different third argument for overseas (31) and domestic (71) builds, then rebuilds the title
	 * view and refreshes the membership, balance and nickname views.
	 */
	private void handleMJInfo(BytesReader reader) {
		userID = reader.readInt() + "";
		if (userID != null) {
			if (Integer.parseInt(userID) == WaWaSystem.sysUser.getIntValue(0)) {
				mSaveManager = new SavePersonInfoManager();
				WaWaSystem.isMineInfo = true;
			} else {
				WaWaSystem.isMineInfo = false;
			}
		}
		cash = reader.readInt();
		gameCash = reader.readLong() + "";
		NickName = reader.readUTF();
		gender = reader.readByte();
		VIP = reader.readByte();
		memberIdentity = VIP;
		memeberExp = reader.readShort();
		netWorkName = reader.readUTF();
		String province = reader.readUTF();
		String city = reader.readUTF();
		RegTime = reader.readUTF();
		LastTime = reader.readUTF();
		try {
			CurrTime = reader.readUTF();
			Mail = reader.readUTF();
			// 邮箱字段格式为 "状态,地址"
			if (!TextUtils.isEmpty(Mail)) {
				// A mail field such as "1,x@y" splits into state "1" and Mail "x@y". Text with no
				// comma keeps Mail as the whole string and leaves state unset.
				String[] str = Mail.split(",");
				if (str != null && str.length >= 2) {
					state = str[0];
					Mail = str[1];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts from the localized default region name, then uses the province, the city, or both
		// joined with no separator, whichever of them the reply supplied.
		ProvinceCity = getResources().getString(R.string.txt_global_china);
		if (province != null) {
			ProvinceCity = province;
			if (city != null) {
				ProvinceCity = province + city;
			}
		} else if (city != null) {
			ProvinceCity = city;
		}
		if (gameCash == null || gameCash.equals("")) {
			gameCash = "0";
		}
		System.out.println("tester:gameCash=" + gameCash);
		if (mSaveManager != null) {
			mSaveManager.onInitSrcPageBasic(NickName);
			mSaveManager.onInitSrcPageSocial(gender,
					mSaveManager.getMonthStr(birthday),
					mSaveManager.getDayStr(birthday), Hobby, Signature,
					introduce);
			mSaveManager.onInitDesPageBasic(NickName);
			mSaveManager.onInitDesPageSocial(gender,
					mSaveManager.getMonthStr(birthday),
					mSaveManager.getDayStr(birthday), Hobby, Signature,
					introduce);
		}
		LogWawa.i("userid=" + userID + " ;nich=" + NickName
				+ ";Signature=" + Signature + ";hobby=" + Hobby
				+ ";vip=" + VIP + ";gender=" + gender
				+ " ;BloodType=" + BloodType + " ;province="
				+ Province + " ;city=" + city + " ;cash=" + cash
				+ " bean=" + Bean + " ;exp=" + Longevity + " ;lucky="
				+ Lucky + " ;RegTime=" + RegTime + " ;LastTime="
				+ LastTime + " mail=" + Mail + ";loverId=" + loverId
				+ ";loverName=" + loverName + ";tongId=" + tongId
				+ ";tongName=" + tongName + ";phone=" + phone
				+ ";ProvinceCity=" + ProvinceCity + ";honor=" + honor
				+ ";trueName=" + trueName + ";introduce=" + introduce
				+ "；配偶头像id=" + loverHeadId + " 运营商=" + netWorkName
				+ " 游戏ID=" + otherPlayerGameId + " 游戏type="
				+ otherPlayerPlayType + " 在线状态=" + OnlineType
				+ " 是不是会员" + memberIdentity + "   会员期限" + memeberExp);

		int gameCount = GameHelp.getGameCount(mContext);
		gameID = Integer.parseInt(GameHelp.getGameID(mContext)[gameCount - 1]);
		playType = WaWaSystem.GamePlayTypes[0][0];
		if (WaWaSystem.isOverSea()) {
			AllMessage.sendRequestMJInfo(Integer.parseInt(userID), 1, 31);
		} else {
			AllMessage.sendRequestMJInfo(Integer.parseInt(userID), 1, 71);
		}

		if (Integer.parseInt(userID) == WaWaSystem.sysUser.getIntValue(0)) {
			WaWaSystem.sysUser.setObjectValue(1, NickName.trim());
		}
		initTitleView();
		updateMemberExp();
		updateWadou();
		updateNickName(NickName);
	}

	/**
	 * The head image view is also the change-head button. It is disabled for other players'
	 * profiles, and for the owner it opens ShopActivity. hasEnterChargeCenter is set so that
	 * _onResume reloads the balances afterwards. Frame 0 of the button strip is used for back and
	 * frame 1 for save.
	 */
	private void initCommonView() {
		itemStatePosition = 1;
		ImageView changeHead = (ImageView) findViewById(R.id.person_imageView_head);
		userHead = (ImageView) findViewById(R.id.person_imageView_head);
		if (Integer.parseInt(userID) != WaWaSystem.sysUser
				.getIntValue(0)) {
			changeHead.setEnabled(false);
		}
		publicHead = mImageCache.getDrawable(R.drawable.game_bg_head_boy,
				null);
		userHead.setImageDrawable(publicHead);
		LinearLayout infoChoice = (LinearLayout) findViewById(R.id.person_linear_infoChoice);
		infoChoice.setVisibility(View.VISIBLE);
		findViewById(R.id.info_content).setVisibility(View.VISIBLE);

		btn_save_back = mImageCache.getBitmaps(R.drawable.using_button, 1, 4,
				1.05f, true);
		ImageButton back = (ImageButton) findViewById(R.id.person_imageButton_back);
		back.setBackgroundDrawable(new BitmapDrawable(mContext
				.getResources(), btn_save_back[0]));
		ChangeImageButtonStyle.setButtonStateChangeListener(back);
		save = (ImageButton) findViewById(R.id.person_imageButton_save);
		ChangeImageButtonStyle.setButtonStateChangeListener(save);
		save.setBackgroundDrawable(new BitmapDrawable(mContext
				.getResources(), btn_save_back[1]));
		changeHead.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				hasEnterChargeCenter = true;
				Intent intent = new Intent(PersonInfoActivity.this,
						ShopActivity.class);
				startActivity(intent);
			}
		});
		back.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				leave();
			}
		});

	}

	/**
	 * Copies the current edit fields into the save manager's destination values. If they differ
	 * from the source values, it asks through a confirm dialog whether to send them. Otherwise it
	 * finishes with the exit animation. The social fields are copied only after
	 * setSocialPageInited has been called, and nicknameText must already exist whenever a save
	 * manager does.
	 */
	private void leave() {
		SoundManager.play("sound/common/main_menu_btn_click.ogg");
		if (fanxinImage != null) {
			fanxinImage.recycle();
		}
		if (mSaveManager != null) {
			mSaveManager.onInitDesPageBasic(nicknameText.getText()
					.toString().trim());
			if (mSaveManager.isSocialPageInited()) {
				mSaveManager.onInitDesPageSocial(gender,
						monthTv.getText().toString(), dayTv.getText()
								.toString(), hobbyText.getText()
								.toString().trim(), moodText.getText()
								.toString().trim(), introduceText
								.getText().toString()
								.trim());
			}
			if (mSaveManager.isInfoUpdated()) {
				GameHelp.matchDialog(
						mContext,
						123,
						getString(R.string.tip_save_person_info),
						new Runnable() {
							@Override
							public void run() {
								WaWaSystem.showWait(mContext, null, null);
								// The year comes from the originally loaded birthday, while month
								// and day are the edited values. For example, loaded digits
								// yyyyMMdd with desMonth MM and desDayth dd produce "yyyy-MM-dd".
								String birthdayTime = mSaveManager
										.getYearStr(birthday)
										+ "-"
										+ mSaveManager.desMonth
										+ "-"
										+ mSaveManager.desDayth;
								AllMessage
										.sendUpdateInfo(
												null,
												mSaveManager.desNickName,
												mSaveManager.desGender,
												-1,
												-1,
												null,
												-1, -1, -1,
												mSaveManager.desMood,
												-1,
												-1,
												-1,
												null,
												mSaveManager.desHobby,
												null, null, birthdayTime,
												mSaveManager.desIntroduce);
							}
						});
			} else {
				finish();
				overridePendingTransition(R.anim.no_change,
						R.anim.leave_to_left_top);
			}
		} else {
			finish();
			overridePendingTransition(R.anim.no_change,
					R.anim.leave_to_left_top);
		}
	}

	/**
	 * Sends the back key through leave, so it gets the same save prompt and exit animation as the
	 * back button.
	 */
	@Override
	public void onBackPressed() {
		leave();
	}

	/**
	 * splitLineImg is read by getBaseInfoView for every divider, so this has to run before the
	 * base view is first built.
	 */
	private void setGlobalBackground() {
		splitLineImg = mImageCache.getDrawable(R.drawable.setting_line);
		findViewById(R.id.info_content).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.base_info_bg));

		findViewById(R.id.bottom_bg_right).setBackgroundDrawable(
				mImageCache.getMirrorImg(R.drawable.hall_bottom_side));
		findViewById(R.id.bottom_magin_right).setBackgroundDrawable(
				mImageCache.getMirrorImg(R.drawable.bottom_magin_bg));
	}

	/**
	 * Drops the cached head bitmap for iconId unless it is the same Bitmap object as the viewer's
	 * own head at that size. The comparison is by reference, so the viewer's own avatar stays
	 * cached. isMineInfo is restored to true on exit.
	 */
	@Override
	public void _onDestroy() {
		super._onDestroy();
		gameInfo = null;
		achievementView = null;
		mCombatMap.clear();
		Bitmap head = null;
		head = RemoteImage.getRemoteImage(String.valueOf(iconId),
				RemoteImageUtil.getImageSize(2));
		LogWawa.i("head:" + head);
		Bitmap selfHead = null;
		selfHead = RemoteImage.getRemoteImage(
				String.valueOf(WaWaSystem.sysUser
						.getIntValue(31)),
				RemoteImageUtil.getImageSize(2));
		if (head != null && head != selfHead) {
			RemoteImage.removeRemoteImage(String.valueOf(iconId),
					RemoteImageUtil.getImageSize(2));
		}
		WaWaSystem.isMineInfo = true;
	}

	/**
	 * Resets to the base-info tab, puts the cached base view into the content area, and wires both
	 * tab buttons. For another player's profile, the game tab is relabelled. The head panel and
	 * change tip get partly transparent backgrounds, at alpha 150 and 130 out of 255.
	 */
	private void initTitleView() {
		statePosition = 1;
		final RelativeLayout include = (RelativeLayout) findViewById(R.id.info_content);
		// 移除所有已存在的widget
		include.removeAllViews();
		include.addView(getBaseInfoView());

		final TextView baseInfoView = (TextView) findViewById(R.id.person_imageView_baseInfo);
		final LinearLayout baseInfoLayout = (LinearLayout) findViewById(R.id.person_imageView_baseInfo_layout);
		final TextView gameInfoView = (TextView) findViewById(R.id.person_imageView_gameInfo);
		final LinearLayout gameInfoLayout = (LinearLayout) findViewById(R.id.person_imageView_gameInfo_layout);

		if (WaWaSystem.sysUser.getIntValue(0) != Integer
				.parseInt(userID)) {

			gameInfoView.setText(getResources().getString(
					R.string.txt_global_his_record));
		}
		baseInfoLayout.setBackgroundDrawable(checkBtnBg);
		gameInfoLayout.setBackgroundDrawable(unCheckBtnBg);
		baseInfoView.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		gameInfoView.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));

		findViewById(R.id.person_linear_head).getBackground().setAlpha(150);
		findViewById(R.id.txt_change_tip).getBackground().setAlpha(130);
		((TextView) findViewById(R.id.tv_user_id)).setText("ID:" + userID);

		baseInfoView.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {

				// A repeated click on the tab already shown does nothing, which avoids re-adding
				// the same view and replaying the tab sound.
				if (statePosition != 1) {
					SoundManager.play("sound/common/hall_tab_change.ogg");
					statePosition = 1;
					if (Integer.parseInt(userID) == WaWaSystem.sysUser
							.getIntValue(0)) {
						save.setVisibility(View.VISIBLE);
						findViewById(R.id.bottom_magin_right).setVisibility(
								View.VISIBLE);
						findViewById(R.id.bottom_bg_right).setVisibility(
								View.VISIBLE);
					} else {
						save.setVisibility(View.GONE);
						findViewById(R.id.bottom_magin_right).setVisibility(
								View.GONE);
						findViewById(R.id.bottom_bg_right).setVisibility(
								View.GONE);
					}

					baseInfoLayout.setBackgroundDrawable(checkBtnBg);
					gameInfoLayout.setBackgroundDrawable(unCheckBtnBg);
					setMagin(v.getId());
					// 移除所有已存在的widget
					include.removeAllViews();
					include.addView(getBaseInfoView());

				}
			}
		});
		gameInfoView.setOnClickListener(new ListenerUtil.OnClickListener() {// 游戏信息点击

			@Override
			public void onClickSingle(View v) {
				// Each switch to the game tab makes a new FanxinImageCache, but GameInfo is
				// created only once and its view is re-added. notifyUpate asks it to redraw from
				// mCombatMap. gameID and playType go back to the same defaults that the reply
				// parsers set.
				if (statePosition != 3) {
					SoundManager.play("sound/common/hall_tab_change.ogg");

					fanxinImage = new FanxinImageCache();
					if (gameInfo == null) {
						gameInfo = new GameInfo(PersonInfoActivity.this);
					}
					statePosition = 3;
					save.setVisibility(View.GONE);
					findViewById(R.id.bottom_magin_right).setVisibility(
							View.GONE);
					findViewById(R.id.bottom_bg_right)
							.setVisibility(View.GONE);
					baseInfoLayout.setBackgroundDrawable(unCheckBtnBg);
					gameInfoLayout.setBackgroundDrawable(checkBtnBg);

					setMagin(v.getId());
					// 移除所有已存在的widget
					include.removeAllViews();
					include.addView(gameInfo.getView());
					gameInfo.setViewBg(gameInfo.statePosion);
					notifyUpate();

					int gameCount = GameHelp.getGameCount(mContext);
					gameID = Integer.parseInt(GameHelp
							.getGameID(mContext)[gameCount - 1]);
					playType = WaWaSystem.GamePlayTypes[0][0];
				}
			}
		});

	}

	/**
	 * Inflates and fills the base-info layout on the first call only, then caches it in mBaseView.
	 * Later calls return the cached view untouched, so values that change afterwards must be
	 * pushed through updateWadou, updateMemberExp or updateNickName.
	 */
	private View getBaseInfoView() {
		View view;

		if (mBaseView != null) {
			view = mBaseView;
		} else {
			LayoutInflater inflater = LayoutInflater.from(this);
			view = inflater.inflate(R.layout.base_info, null);

			mBaseView = view;
			// The label array must have at least as many entries as baseItemIds, which has 11, or
			// the loop below throws ArrayIndexOutOfBoundsException. The own-profile and
			// other-profile arrays are used with the same ids.
			String[] baseItemTexts = getResources().getStringArray(R.array.array_person_base_info_self);
			if (Integer.parseInt(userID) != WaWaSystem.sysUser
					.getIntValue(0)) {
				baseItemTexts = getResources().getStringArray(R.array.array_person_base_info_other);
			}
			int[] baseItemIds = { R.id.person_textView_nicknameHint,
					R.id.person_textView_serviceHint,
					R.id.person_textView_wabiHint,
					R.id.person_textView_wadouHint,
					R.id.person_textView_regtimeHint,
					R.id.person_textView_lastLoginTimeHint,
					R.id.person_textView_accountSafetyHint,
					R.id.person_textView_genderHint,
					R.id.person_textView_regionHint,
					R.id.person_textView_onTypeHint,
					R.id.person_textView_bindEmailHint, };
			int i = 0;
			for (i = 0; i < baseItemIds.length; i++) {
				((TextView) view.findViewById(baseItemIds[i])).setText(baseItemTexts[i]);
			}
			int[] baseLineIds = { R.id.person_line_nick,
					R.id.person_line_service, R.id.person_line_wabi,
					R.id.person_line_wadou, R.id.person_line_sexLine,
					R.id.person_line_lastLoginTime, R.id.person_line_safety,
					R.id.person_line_onType, R.id.person_line_region,R.id.person_line_bindEmail };
			for (i = 0; i < baseLineIds.length; i++) {
				view.findViewById(baseLineIds[i]).setBackgroundDrawable(splitLineImg);
			}

			nicknameText = ((EditText) view.findViewById(R.id.person_editText_nickname));
			nicknameText.setText(NickName);
			TextWatcher tw = getTextWatcher(nicknameText);
			nicknameText.addTextChangedListener(tw);

			redcrystalVipTips = ((TextView) view
					.findViewById(R.id.redcrystalvip_textView_tips));//服务

			img_red = (ImageView) view
					.findViewById(R.id.img_person_RedCrystalVip);
			System.out.println("vip类型" + VIP);

			// Must come after mBaseView, redcrystalVipTips and img_red are assigned just above,
			// because updateMemberExp reads all three.
			updateMemberExp();

			TextView wabiCharge = (TextView) view
					.findViewById(R.id.person_imageView_wabiCharge);
			wabiCharge.setBackgroundDrawable(mImageCache
					.getDrawable(R.drawable.btn_person));
			wabi = (TextView) view.findViewById(R.id.person_textView_wabiNumber);
			wadou = (TextView) view
					.findViewById(R.id.person_textView_wadouNumber);
			TextView wadouCharge = (TextView) view
					.findViewById(R.id.person_imageView_wadouCharge);
			wadouCharge.setBackgroundDrawable(mImageCache
					.getDrawable(R.drawable.btn_person));
			// 设置娃币数量
			wabi.setText(GameHelp.getNumFormatmillion(Long
					.parseLong(WaWaSystem.sysUser
							.getIntValue(49)
							+ "")));
			// The balance starts from the viewer's own sysUser value and is replaced by the parsed
			// cash when someone else's profile is shown.
			if (Integer.parseInt(userID) != WaWaSystem.sysUser
					.getIntValue(0)) {
				wabi.setText(GameHelp.getNumFormatmillion(Long
						.parseLong(cash + "")));
			}
			ChangeImageButtonStyle
					.setButtonStateChangeListener1(wabiCharge);
			wabiCharge.setOnClickListener(new ListenerUtil.OnClickListener() {
				@Override
				public void onClickSingle(View v) {
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					hasEnterChargeCenter = true;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Both charge buttons open ChargeCenterActivity and differ only in chargeType,
					// 12 here and 16 for the second button. Setting hasEnterChargeCenter makes
					// _onResume reload both balances on return.
					bundle.putInt("chargeType", 12);
					intent.putExtras(bundle);
					intent.setClass(WaWaSystem.getActivity(),
							ChargeCenterActivity.class);
					WaWaSystem.getActivity().startActivity(intent);
				}
			});
			// 设置娃豆数量
			if(gameCash!=null){
				// Long.parseLong throws NumberFormatException if gameCash holds anything other
				// than digits and an optional sign.
				wadou.setText(GameHelp.getNumFormatmillion(Long.parseLong(gameCash)));
			}else{
				wadou.setText("0");
			}
			ChangeImageButtonStyle
					.setButtonStateChangeListener1(wadouCharge);
			wadouCharge.setOnClickListener(new ListenerUtil.OnClickListener() {
				@Override
				public void onClickSingle(View v) {
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					hasEnterChargeCenter = true;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("chargeType", 16);
					intent.putExtras(bundle);
					intent.setClass(WaWaSystem.getActivity(),
							ChargeCenterActivity.class);
					WaWaSystem.getActivity().startActivity(
							intent);
				}
			});
			TextView sex = (TextView) view
					.findViewById(R.id.social_textView_mateGender);
			// A read-only gender label is shown for other players, while the owner gets the two
			// choice images below instead.
			if (gender == 1) {
				sex.setText(getString(R.string.txt_global_gender_male));
			} else {
				sex.setText(getString(R.string.txt_global_gender_female));
			}
			if (WaWaSystem.sysUser.getIntValue(0) != Integer
					.parseInt(userID)) {
				sex.setVisibility(View.VISIBLE);
				view.findViewById(R.id.social_linear_userGender).setVisibility(
						View.GONE);
			} else {
				sex.setVisibility(View.GONE);
				view.findViewById(R.id.social_linear_userGender)
						.setVisibility(View.VISIBLE);
			}

			// Frame 0 marks the chosen gender and frame 1 the other one. Each click swaps them.
			final Drawable[] sexDrawable = mImageCache.getDrawables(
					R.drawable.frame_gender, 1, 2, 1f, true);
			final ImageView femaleChoice = (ImageView) view
					.findViewById(R.id.person_imageView_female_choice);
			final ImageView maleChoice = (ImageView) view
					.findViewById(R.id.person_imageView_male_choice);
			if (gender == 1) {
				maleChoice.setBackgroundDrawable(sexDrawable[0]);
				femaleChoice.setBackgroundDrawable(sexDrawable[1]);
			} else {
				femaleChoice.setBackgroundDrawable(sexDrawable[0]);
				maleChoice.setBackgroundDrawable(sexDrawable[1]);
			}
			maleChoice.setOnClickListener(new ListenerUtil.OnClickListener() { // 选择性别男

						@Override
						public void onClickSingle(View v) {
							// Only the gender field changes here. Nothing is sent until the save
							// button or leave passes it to sendUpdateInfo.
							gender = 1;
							maleChoice.setBackgroundDrawable(sexDrawable[0]);
							femaleChoice.setBackgroundDrawable(sexDrawable[1]);
						}
					});
			femaleChoice.setOnClickListener(new ListenerUtil.OnClickListener() {// 选择性别女

						@Override
						public void onClickSingle(View v) {
							gender = 2;
							femaleChoice.setBackgroundDrawable(sexDrawable[0]);
							maleChoice.setBackgroundDrawable(sexDrawable[1]);
						}
					});

			TextView onType = (TextView) view
					.findViewById(R.id.person_textView_onType);
			// The operator row and its divider are hidden when netWorkName is null or empty.
			if (netWorkName != null && !netWorkName.equals("")) {
				onType.setText(netWorkName + "");
			} else {
				view.findViewById(R.id.pesron_linear_onType).setVisibility(
						View.GONE);
				view.findViewById(R.id.person_line_onType).setVisibility(
						View.GONE);
			}

			TextView region = (TextView) view
					.findViewById(R.id.person_textView_region);
			// 查看自己的档案
			if (WaWaSystem.sysUser.getIntValue(0) == Integer
					.parseInt(userID)) {
				// The owner's region comes from WaWaSystem.systemLocation, and another player's
				// from the "region" intent extra. Either one being empty hides the region row and
				// its divider.
				if (WaWaSystem.systemLocation == null
						|| WaWaSystem.systemLocation.equals("")) {
					view.findViewById(R.id.pesron_linear_region).setVisibility(
							View.GONE);
					view.findViewById(R.id.person_line_region).setVisibility(
							View.GONE);
				} else {
					region.setText(WaWaSystem.systemLocation);
				}
			} else {// 查看别人的
				if (regionString == null || regionString.equals("")) {
					view.findViewById(R.id.pesron_linear_region).setVisibility(
							View.GONE);
					view.findViewById(R.id.person_line_region).setVisibility(
							View.GONE);
				} else {
					region.setText(regionString);
				}
			}

			TextView regTime = (TextView) view
					.findViewById(R.id.person_textView_regtime);
			// Needs more than 10 characters. The first 10 are shown as the registration date,
			// followed by the age text from getWaWaAge, which reads fixed character positions from
			// the same string.
			if (RegTime != null && !RegTime.equals("") && RegTime.length() > 10) {
				regTime.setText(RegTime.substring(0, 10)
						+ getResources()
								.getString(R.string.person_wawa_age)
						+ getWaWaAge() + ")");
			}

			TextView lastLogonTime = (TextView) view
					.findViewById(R.id.person_textView_lastLoginTime);
			lastLogonTime.setText(LastTime);

			TextView modifyPasswd = (TextView) view
					.findViewById(R.id.person_button_modifyPasswd);
			modifyPasswd.setBackgroundDrawable(mImageCache
					.getDrawable(R.drawable.btn_person));
			ChangeImageButtonStyle
					.setButtonStateChangeListener1(modifyPasswd);
			modifyPasswd.setOnClickListener(new ListenerUtil.OnClickListener() {// 修改密码
						@Override
						public void onClickSingle(View v) {
							SoundManager
									.play("sound/common/main_menu_btn_click.ogg");
							// Clicks within one second of the last accepted click are ignored, so
							// the dialog cannot open twice.
							if (System.currentTimeMillis()
									- lastModifClickTime < 1000) {
								return;
							}
							lastModifClickTime = System.currentTimeMillis();
							// Reads the stored int under "PasswordModified_" followed by the
							// viewer's id, defaulting to 0. GameHelp.isPWC turns it into the flag
							// that decides whether the dialog shows an old-password field.
							int userId = GameHelp
									.getSetting(PersonInfoActivity.this)
									.getInt(
											"PasswordModified_"
													+ WaWaSystem.sysUser
															.getIntValue(0),
											0);
							boolean showOldPasswd = GameHelp
									.isPWC(userId);
							GameHelp.showModifyPassDialog(
									PersonInfoActivity.this,
									showOldPasswd, Signature, Hobby,
									trueName, introduce).show();
						}
					});

			// The save button is rebound here, and its listener keeps its own lastClick, so a
			// second tap within 3000 ms sends nothing.
			btn_save_back = mImageCache.getBitmaps(
					R.drawable.using_button, 1, 4, 1.05f,
					true);
			save = (ImageButton) findViewById(R.id.person_imageButton_save);
			ChangeImageButtonStyle.setButtonStateChangeListener(save);

			save.setBackgroundDrawable(new BitmapDrawable(mContext
					.getResources(), btn_save_back[1]));
			save.setVisibility(View.VISIBLE);
			findViewById(R.id.bottom_magin_right).setVisibility(View.VISIBLE);
			findViewById(R.id.bottom_bg_right).setVisibility(View.VISIBLE);
			save.setOnClickListener(new ListenerUtil.OnClickListener() {// 保存资料
				long lastClick = 0;

				@Override
				public void onClickSingle(View v) {
					// 防止双击发送2次请求
					if (System.currentTimeMillis() - lastClick < 3000)
						return;
					lastClick = System.currentTimeMillis();
					SoundManager
							.play("sound/common/main_menu_btn_click.ogg");
					WaWaSystem.showWait(mContext, null, null);
					LogWawa.i("tester:nicknameText="
							+ nicknameText.getText());
					// Sends the trimmed nickname and gender with the stored Signature, Hobby,
					// trueName and introduce values, passing -1 or null for the other positions.
					AllMessage
							.sendUpdateInfo(
									null,
									nicknameText.getText().toString()
											.trim(),
									gender, -1, -1,
									null,
									-1, -1, -1,
									Signature, -1, -1,
									-1, null,
									Hobby,
									null,
									trueName,
									null,
									introduce);

					// An empty nickname box is refilled after sending, with the loaded NickName
					// or, if that is null, the viewer's id as text.
					if (nicknameText.getText().toString().trim() == null
							|| nicknameText.getText().toString().trim()
									.equals("")) {
						if (NickName != null) {
							nicknameText.setText(NickName);
						} else {
							nicknameText.setText(WaWaSystem.sysUser.getIntValue(0)
									+ "");
						}

					}
					// After sending, the edited values become the new source values through
					// onInfoSaved, so a later leave finds nothing changed and does not prompt
					// again.
					if (mSaveManager != null) {
						mSaveManager
								.onInitDesPageBasic(nicknameText
										.getText().toString().trim());
						if (mSaveManager.isSocialPageInited()) {
							mSaveManager.onInitDesPageSocial(gender,
									monthTv.getText().toString(),
									dayTv.getText().toString(),
									hobbyText.getText().toString()
											.trim(), moodText.getText()
											.toString().trim(),
									introduceText.getText()
											.toString().trim());

						}
						mSaveManager.onInfoSaved();
					}

				}
			});
			// The email row is shown only for the owner's profile and only when
			// ImsiUtil.getImsiType returns 2. The button label depends on sysUser.getIntValue(81)
			// and on whether Mail is known: 1 gives the change label, otherwise a known Mail gives
			// the check label and a null Mail gives the bind label.
			if (ImsiUtil.getImsiType(mContext) == 2
					&& Integer.parseInt(userID) == WaWaSystem.sysUser
							.getIntValue(0)) {
				view.findViewById(R.id.person_line_bindEmail).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.pesron_linear_bindEmail).setVisibility(
						View.VISIBLE);
				final TextView tv_bindEmail = (TextView) view
						.findViewById(R.id.person_textView_bindEmail);
				final TextView btn_bindEmail = (TextView) view
						.findViewById(R.id.person_button_bindEmail);
				btn_bindEmail.setBackgroundDrawable(mImageCache
						.getDrawable(R.drawable.btn_person));
				ChangeImageButtonStyle
						.setButtonStateChangeListener1(btn_bindEmail);
				if (WaWaSystem.sysUser
						.getIntValue(81) == 1) {
					tv_bindEmail.setVisibility(View.VISIBLE);
					tv_bindEmail.setText(Mail + "");
					btn_bindEmail
							.setText(GameHelp
									.getString(R.string.txt_global_change_email));

				} else {
					if (Mail != null) {
						tv_bindEmail.setVisibility(View.VISIBLE);
						tv_bindEmail.setText(Mail + "");
						btn_bindEmail
								.setText(GameHelp
										.getString(R.string.txt_global_check_email));
					} else {
						tv_bindEmail.setVisibility(View.GONE);
						btn_bindEmail
								.setText(GameHelp
										.getString(R.string.txt_global_binding_email));

					}
				}
				// With no Mail, opens the bind dialog. With a Mail and sysUser.getIntValue(81)
				// equal to 0, validates the shown address through checkMail. Otherwise sends the
				// stored address with mode 2.
				btn_bindEmail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Mail == null) {
							SoundManager
									.play("sound/common/open_tipswindow.ogg");
							showBindEmailDialog(
									btn_bindEmail.getText()
											.toString()).show();
						} else {
							SoundManager
									.play("sound/common/main_menu_btn_click.ogg");
							if (WaWaSystem.sysUser
									.getIntValue(81) == 0) {
								checkMail(tv_bindEmail, true);
							} else {
								String s = Mail;
								AllMessage
								.sendRequestGlobalCheckEmail(
										2,
										Mail);
							}
						}
					}
				});
			}
			// For another player's profile, every editing and charging control, the safety row and
			// the save button are hidden, and the nickname appears as plain text.
			if (Integer.parseInt(userID) != WaWaSystem.sysUser.getIntValue(0)) {
				findViewById(R.id.txt_change_tip).setVisibility(View.GONE);
				TextView mateNick = (TextView) view
						.findViewById(R.id.person_textView_mateNick);
				mateNick.setVisibility(View.VISIBLE);
				mateNick.setText(NickName);
				nicknameText.setVisibility(View.GONE);
				wadouCharge.setVisibility(View.GONE);
				wabiCharge.setVisibility(View.GONE);
				view.findViewById(R.id.person_linear_safety).setVisibility(
						View.GONE);
				view.findViewById(R.id.person_line_sexLine).setVisibility(
						View.GONE);
				save.setVisibility(View.GONE);
				findViewById(R.id.bottom_magin_right)
						.setVisibility(View.GONE);
				findViewById(R.id.bottom_bg_right).setVisibility(View.GONE);

				TextView accountSafety = (TextView) view
						.findViewById(R.id.person_textView_accountSafety);
				accountSafety.setText(getResources().getString(
						R.string.personInfo_account_safety));
				getOtherPlayerOnlineType();

			}
			// On these platforms, or when cmsdk is "true" and CMSDKHE is "false", the
			// account-safety label, the password button and its row are hidden.
			if (WaWaSystem.hasPlatform("91sdk")
					|| WaWaSystem.hasPlatform("LeDou")
					|| WaWaSystem.hasPlatform("DuoKu")
					|| Party3Util.isDKHallPlatform()
					|| WaWaSystem.hasPlatform("Happy_MJ")
					|| (WaWaSystem.getActivity().getString(R.string.cmsdk)
							.equals("true") && WaWaSystem.getActivity()
							.getString(R.string.CMSDKHE).equals("false"))) {
				view.findViewById(R.id.person_textView_accountSafetyHint)
						.setVisibility(View.GONE);
				modifyPasswd.setVisibility(View.GONE);
				view.findViewById(R.id.person_linear_safety).setVisibility(
						View.GONE);
				view.findViewById(R.id.person_line_sexLine).setVisibility(
						View.GONE);
			}

			invisibleViewForDKHall(view);
		}
		return view;
	}

	/**
	 * On the DK hall platform, shows the nickname read-only, hides registration, last-login
	 * divider and save, and forces the safety divider visible. This runs after the other
	 * visibility rules, so its settings take effect over theirs.
	 */
	private void invisibleViewForDKHall(View view) {
		if (Party3Util.isDKHallPlatform()) {
			TextView mateNick = (TextView) view
					.findViewById(R.id.person_textView_mateNick);
			mateNick.setVisibility(View.VISIBLE);
			mateNick.setText(NickName);
			nicknameText.setVisibility(View.GONE);
			view.findViewById(R.id.pesron_linear_reg).setVisibility(View.GONE);
			view.findViewById(R.id.person_line_lastLoginTime).setVisibility(
					View.GONE);
			view.findViewById(R.id.person_line_safety).setVisibility(
					View.VISIBLE);
			save.setVisibility(View.GONE);
			findViewById(R.id.bottom_magin_right).setVisibility(View.GONE);
			findViewById(R.id.bottom_bg_right).setVisibility(View.GONE);
			return;
		}
	}

	// 玩家的在线状态
	private void getOtherPlayerOnlineType() {
		// Builds a status text from OnlineType. For 1, the text depends on otherPlayerGameId and,
		// for some games, otherPlayerPlayType. For 2 and 4 it is the online text. For 0, 3, any
		// other value, or an unmatched game id, it stays the offline text it starts with.
		String type = getResources().getString(
				R.string.player_game_state_offline);
		switch (OnlineType) {
		case 1: // 在线玩家
			switch (otherPlayerGameId) {
			case 1001:
				if (otherPlayerPlayType == 2) {
					type = getResources().getString(
							R.string.online_game_name_lord);
				} else if (otherPlayerPlayType == 4) {
					type = getResources().getString(
							R.string.online_game_name_laizi);
				}
				;
				break;
			case 1012:
				type = getResources().getString(R.string.online_game_chess);
				break;
			case 1016: {
				// Play types for this game are matched against GamePlayTypes[0][0] and [0][1]. Any
				// other play type keeps the offline text.
				if (otherPlayerPlayType == WaWaSystem.GamePlayTypes[0][0]) {
					type = getResources().getString(
							R.string.online_game_majiang_wushuang);
				} else if (otherPlayerPlayType == WaWaSystem.GamePlayTypes[0][1]) {
					type = getResources().getString(
							R.string.online_game_majiang_classic);
				}
			}
				break;

			case 1081:
				type = getResources().getString(
						R.string.online_game_lian_lian_kan);
				break;

			case 1082:
				type = getResources().getString(
						R.string.online_game_dui_dui_peng);
				break;
			
			case 1069:
				type = getResources().getString(R.string.online_game_jinhua);
				break;
			}
			break;

		case 2:
		case 4: // 在线玩家
			type = getResources().getString(R.string.player_game_state_online);
			break;
		case 0: // 离线
		case 3:
			type = getResources().getString(
					R.string.player_game_state_offline);
			break;
		default:
			break;
		}
	}

	/**
	 * Updates only when the base view exists and the profile is the viewer's own, because both
	 * numbers come from sysUser rather than from the parsed reply.
	 */
	public void updateWadou() {
		LogWawa.i("updateWadou");
		if (wabi != null && wadou != null) {
			if (Integer.parseInt(userID) == WaWaSystem.sysUser
					.getIntValue(0)) {
				wabi.setText(GameHelp.getNumFormatmillion(Long
						.parseLong(WaWaSystem.sysUser
								.getIntValue(49)
								+ "")));
				wadou.setText(GameHelp.getNumFormatmillion(Long
						.parseLong(WaWaSystem.sysUser
								.getObjectValue(58)
								+ "")));

			}
		}
	}

	/**
	 * For the owner, the tip first gets the period from MemberManager.getMemberPeriod. When
	 * memberIdentity is non-zero, that text is then replaced with memeberExp, so members always
	 * end up with the parsed value. The non-member branch reads redcrystalVipTips, img_red and
	 * mBaseView without null checks, so the base view must already exist.
	 */
	public void updateMemberExp() { 
		if (redcrystalVipTips != null) {
			if (Integer.parseInt(userID) == WaWaSystem.sysUser
					.getIntValue(0)) {
				String vip_day_tv = String.format(getResources()
						.getString(R.string.treasure_vip_day),
						MemberManager.getMemberPeriod());
				redcrystalVipTips.setText(vip_day_tv);
			}
		}
		if (memberIdentity == 0) {// 当前不是会员，不显示服务
			redcrystalVipTips.setVisibility(View.GONE);
			img_red.setVisibility(View.GONE);
			mBaseView.findViewById(R.id.person_linearLayout_service)
					.setVisibility(View.GONE);
			mBaseView.findViewById(R.id.person_line_service).setVisibility(
					View.GONE);
		} else {
			String lessTip = String.format(getResources().getString(
					R.string.treasure_vip_day), memeberExp);
			redcrystalVipTips.setText(lessTip);
			img_red.setBackgroundDrawable(vipImg);
			img_red.setOnClickListener(new ListenerUtil.OnClickListener() {
				long lastClickTime = 0;

				@Override
				public void onClickSingle(View v) {
					if (System.currentTimeMillis() - lastClickTime < 1500)
						return;
					lastClickTime = System.currentTimeMillis();
					SoundManager
							.play("sound/common/main_menu_btn_click.ogg");
					// If MemberManager.canBuyMember() is false, shows RedMemberDialog. Otherwise
					// it shows the wait indicator and calls MemberManager.applyForMember. A 1500
					// ms guard drops repeated taps.
					if (!MemberManager.canBuyMember()) {
						RedMemberDialog dialog = new RedMemberDialog(mContext);
						dialog.show();
					} else {
						WaWaSystem.showWait(mContext, null, null);
						MemberManager.applyForMember();
					}

				}
			});
		}
	}

	/**
	 * Does nothing until the base view has created nicknameText.
	 */
	public void updateNickName(String nickName) {
		if (nicknameText != null) {
			nicknameText.setText(nickName);
		}
	}

	private void sendRequestForAchievement() {
	}

	/**
	 * Asks RemoteImage for the head at getImageSize(2). The reply comes back in execute as message
	 * 0xFF0001, carrying the ids in the "ImageIds" bundle array.
	 */
	private void sendRequestMedia(int headID) {
		LogWawa.i();
		RemoteImage.sendImageRequest(2, headID,
				RemoteImageUtil.getImageSize(2));
	}

	/**
	 * Returns true for the message codes handled here and otherwise passes the message to
	 * WaWaSystem.execute and returns false. msg.obj is cast to BytesReader before the switch, so
	 * every message routed here must carry a BytesReader or null.
	 */
	@Override
	public boolean execute(Message msg) {
		if (sendFlag && itemStatePosition == 2) {
			achievementView.execute(msg);
		}
		int name = msg.what;
		BytesReader reader = (BytesReader) msg.obj;
		System.out.println(">>execute name = " + Integer.toHexString(name));
		switch (name) {
		case 0x10114:// requestRegion
		{
			// One leading byte and the region type are read only to advance the reader. The list
			// of region id and name pairs follows.
			reader.read();
			int Region_Type = reader.readInt();
			int Count = reader.readUnsignedShort();
			RegionName = new String[Count];
			RegionID = new int[Count];
			for (int k = 0; k < Count; k++) {
				RegionID[k] = reader.readInt();
				RegionName[k] = reader.readUTF();
				Log.i("PersonInfoActivity", "region=" + RegionID[k] + " Name="
						+ RegionName[k]);
			}
			Log.i("PersonInfoActivity", "city=" + city + " Province="
					+ Province);
			// The position is the decimal text of city from index 4 onward. For example, city
			// 10010003 gives "0003", which is 3, so RegionName[2] is shown. city needs more than
			// four digits and a position of at least 1 for this indexing to work. A position
			// beyond the list shows the first name instead.
			int position = Integer.parseInt(String.valueOf(city).substring(4));
			Log.i("PersonInfoActivity", "city=" + city + " Province="
					+ Province + " city - Province * 100-1="
					+ (city - Province * 100 - 1) + " posi=" + position);
			if (position <= RegionName.length) {
				cityTextView.setText(RegionName[position - 1]);
			} else {
				cityTextView.setText(RegionName[0]);
			}
			SystemManager.ignoreWait();
		}
			return true;
		case 0x1011D:// request base info // 查看个人档案
		{
			// When isCheckMate is set, the reply is handed to a new PersonInfoActivity through the
			// "reader" extra, which init reads back with getSerializable. Otherwise this screen
			// parses it itself.
			if (isCheckMate) {
				Intent intent = new Intent();
				intent.putExtra("page", 1);
				intent.putExtra("reader", reader);
				intent.setClass(this, PersonInfoActivity.class);
				startActivity(intent);
			} else {
				handleInfo(reader);
			}
			WaWaSystem.ignoreWait();
			return true;
		}
		// Parsed once per load, guarded by sendFlag. Each honor entry holds an id, a flag byte and
		// two strings. Ids that appear in filter are dropped, and the rest are kept with their
		// flags in matching positions.
		case 0x10127:
			if (!sendFlag) {
				sendFlag = true;
				int userID = reader.readInt();
				int count = reader.readInt();
				int packCount = reader.readUnsignedShort();
				int allHonorCount = reader.readUnsignedShort();
				int[] honorId = new int[allHonorCount];
				int[] flag = new int[allHonorCount];
				// 棋牌data
				ArrayList<Integer> majiangHonorId = new ArrayList<Integer>();
				ArrayList<Integer> majiangFlag = new ArrayList<Integer>();
				for (int i = 0; i < allHonorCount; i++) {
					honorId[i] = reader.readInt();
					flag[i] = reader.readByte();
					reader.readUTF();
					reader.readUTF();
				}
				int[] filter = { 321112001, 321112002, 321112003,
						321122001, 321122002, 322112001, 322112002,
						322112003, 322122001, 322122002, 300111001,
						300111002, 300111003, 300111004, 300111005,
						500111001, 500111002, 500111003, 500111004,
						500111005, 531112002, 531112003, 531112004,
						531122001, 531122002, 532112002, 532112003,
						532112004, 532122001, 532122002, 534112002,
						534112003, 534112004, 534122001, 534122002,
						539112002, 539112003, 539112004, 539122001,
						539122002, };
				boolean got = false;
				// got is reset after each matched id so the next id starts unmatched. For example,
				// an id equal to filter[0] is skipped and the next id is tested against the whole
				// filter again.
				for (int i = 0; i < honorId.length; i++) {
					for (int j = 0; j < filter.length; j++) {
						if (filter[j] == honorId[i]) {
							got = true;
							break;
						}
					}
					if (got) {
						got = false;
						continue;
					} else {
						majiangHonorId.add(honorId[i]);
						majiangFlag.add(flag[i]);
					}
				}
				// The trailing count and integers are read so the reader passes over the whole
				// record.
				int totalhonorCount = reader.readUnsignedShort();
				int[] achieveData = new int[totalhonorCount];
				for (int i = 0; i < totalhonorCount; i++) {
					achieveData[i] = reader.readInt();
				}
			}
			WaWaSystem.ignoreWait();
			return true;
		case 0x1013D:
			LogWawa.i("查看个人档案个人信息");
			handleMJInfo(reader);
			WaWaSystem.ignoreWait();
			return true;
		case 0x1013E:
			// 战绩
			LogWawa.i("战绩");
			handleMJCombat(reader);
			return true;
		case 6636321:// 绑定成功
			LogWawa.i("bindphone===ok");
			return true;
		// Only the first id is checked. The iconId bitmap is fetched first and replaced by the
		// loverHeadId bitmap when that id matches. A missing bitmap falls back to the default boy
		// head drawable.
		case 0xFF0001: {
			// 头像图片返回
			int[] id = msg.getData().getIntArray("ImageIds");
			if (id != null && id.length > 0
					&& (id[0] == iconId || id[0] == loverHeadId)) {
				// 将图片设置到 ImageView
				Bitmap head = null;
				head = RemoteImage.getRemoteImage(String.valueOf(iconId),
						RemoteImageUtil.getImageSize(2));
				if (id[0] == loverHeadId) {
					head = RemoteImage.getRemoteImage(
							String.valueOf(loverHeadId),
							RemoteImageUtil
									.getImageSize(2));
				}
				LogWawa.i("头像图片返回head" + head);
				if (head == null) {
					userHead.setImageDrawable(publicHead);
				} else {
					userHead.setImageBitmap(head);
				}
			}
		}
			return true;
		default:
			WaWaSystem.execute(name, reader);
			return false;
		}
	}

	/**
	 * Reads one combat record in fixed order. The tail, from max-fan type to the card lists, is
	 * read inside a try, so a shorter record keeps its earlier fields. The record is stored in
	 * mCombatMap under its play type, replacing any earlier one for that type, and notifyUpate
	 * tells the game tab to redraw.
	 */
	private void handleMJCombat(BytesReader reader) {

		MJCombatData data = new MJCombatData();
		reader.readInt();// 用户id
		int playType = reader.readShort();
		int point = reader.readInt();// 总积分
		data.gameLevel = reader.readShort();// 等级枚举
		data.levelName = reader.readUTF();
		data.allCount = reader.readInt();// 总场次
		data.winCount = reader.readInt();// 胜场
		data.tieCount = reader.readInt();// 平场
		data.lossCount = reader.readInt();// 负场

		data.winPercent = reader.readByte();// 胜率
		data.terminate = reader.readByte();// 终止
		data.escape = reader.readByte();// 逃跑
		data.maxFan = reader.readInt();// 最高番
		try {
			data.maxFanType = reader.readShort();// 最高番 番型枚举
			data.maxFanName = reader.readUTF();// 最高番 番型名字
			data.openCardtype = reader.readBytes(); // 开牌 牌型枚举列表
			data.openCards = reader.readBytes(); // 开牌 牌枚列表
			data.closeCards = reader.readBytes(); // 盖牌 牌枚列表

			LogWawa.i("玩家信息 最大番型信息  openCardtypes="
					+ Arrays.toString(data.openCardtype) + "   openCards="
					+ Arrays.toString(data.openCards) + "   closeCards="
					+ Arrays.toString(data.closeCards));
		} catch (Exception e) {
			e.printStackTrace();
		}
		data.playType = playType;
		data.gamePoint = point;
		mCombatMap.put(playType, data);
		notifyUpate();
	}

	/**
	 * Re-requests the viewer's own profile through the current activity. The reply reaches
	 * whichever activity's execute handles it.
	 */
	public static void sendUpdatePersonInfo() {

		GameHelp.personInfo(WaWaSystem.getActivity(), WaWaSystem.sysUser
				.getIntValue(0));
		WaWaSystem.ignoreWait();

	}

	/**
	 * Limits the nickname to 16 units, where a char above 255 counts 2 and any other counts 1.
	 * Text of 8 chars or fewer is accepted without counting, and more than 16 chars is always cut.
	 * For example, 9 chars with 4 wide ones count 4*2+5 = 13 and pass, while 10 wide chars count
	 * 20 and are cut.
	 */
	private TextWatcher getTextWatcher(final EditText nicknameText2) {
		return (new TextWatcher() {
			private CharSequence temp;
			private boolean isShow = false;
			private int editStart;
			private int editEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = nicknameText2.getSelectionStart();
				editEnd = nicknameText2.getSelectionEnd();
				int count = 0;

				if (temp.length() > 8) {
					if (temp.length() > 16) {

					} else {
						for (int i = 0; i < temp.length(); i++) {
							if (temp.charAt(i) > 255) {
								count += 2;
							} else {
								count++;
							}
						}
						if (count <= 16) {
							return;
						}
					}

					// isShow is never reset, so the over-limit toast appears at most once for each
					// watcher.
					if (!isShow) {
						isShow = true;
						String str = getResources().getString(
								R.string.txt_prompt_toast_over_limit);
						Toast.makeText(mContext, str, Toast.LENGTH_SHORT)
								.show();
					}

					// This removes the char just before the cursor. The text is then set again,
					// which re-enters this watcher, and the cursor is placed where the removed char was.
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart - 1;
					nicknameText2.setText(s);
					nicknameText2.setSelection(tempSelection);
				}
			}
		});
	}

	/**
	 * Holds two copies of the editable fields: src, as loaded from the server or as last saved,
	 * and des, as currently on screen. Null inputs become "", so the equals comparisons in
	 * isInfoUpdated never meet null. PAGE_BASIC and PAGE_SOCIAL label the two pages whose
	 * initialization is tracked separately.
	 */
	class SavePersonInfoManager {
		/** 档案保存功能标识字段 **/
		public static final int PAGE_BASIC = 0;
		public static final int PAGE_SOCIAL = 1;
		String desDayth;
		int desGender;
		String desHobby;
		String desIntroduce;
		String desMonth;
		String desMood;
		String desNickName;
		private boolean isDesBasicInited;
		private boolean isDesSocialInited;
		private boolean isSocialPageInited;
		private boolean isSrcBasicInited;
		private boolean isSrcSocialInited;
		String srcDayth;
		int srcGender;
		String srcHobby;
		String srcIntroduce;
		String srcMonth;
		String srcMood;
		String srcNickName;

		public void setSocialPageInited() {
			isSocialPageInited = true;
		}

		public boolean isSocialPageInited() {
			return isSocialPageInited;
		}

		/**
		 * Makes the just-sent values the new baseline, so isInfoUpdated returns false until a
		 * further edit.
		 */
		public void onInfoSaved() {
			srcNickName = desNickName;
			srcGender = desGender;
			srcMonth = desMonth;
			srcDayth = desDayth;
			srcHobby = desHobby;
			srcMood = desMood;
			srcIntroduce = desIntroduce;
		}

		/**
		 * Each init method sets its own flag. isInfoUpdated stays false until all four flags are
		 * set.
		 */
		public void onInitSrcPageBasic(String srcNickName) {
			this.srcNickName = srcNickName == null ? "" : srcNickName;
			isSrcBasicInited = true;
		}

		public void onInitSrcPageSocial(int srcGender, String srcMonth,
				String srcDayth, String srcHobby, String srcMood,
				String srcIntroduce) {
			this.srcGender = srcGender;
			this.srcMonth = srcMonth == null ? "" : srcMonth;
			this.srcDayth = srcDayth == null ? "" : srcDayth;
			this.srcHobby = srcHobby == null ? "" : srcHobby;
			this.srcMood = srcMood == null ? "" : srcMood;
			this.srcIntroduce = srcIntroduce == null ? "" : srcIntroduce;
			this.isSrcSocialInited = true;
		}

		public void onInitDesPageBasic(String desNickName) {
			this.desNickName = desNickName == null ? "" : desNickName;
			isDesBasicInited = true;
		}

		public void onInitDesPageSocial(int desGender, String desMonth,
				String desDayth, String desHobby, String desMood,
				String desIntroduce) {
			this.desGender = desGender;
			this.desMonth = desMonth == null ? "" : desMonth;
			this.desDayth = desDayth == null ? "" : desDayth;
			this.desHobby = desHobby == null ? "" : desHobby;
			this.desMood = desMood == null ? "" : desMood;
			this.desIntroduce = desIntroduce == null ? "" : desIntroduce;
			this.isDesSocialInited = true;
		}

		/**
		 * Stops at the first field that differs, comparing nickname, gender, month, day, hobby,
		 * mood and introduce in that order. Gender is compared as an int and the rest with
		 * String.equals. The log line is written only when a change is found.
		 */
		public boolean isInfoUpdated() {
			boolean isUpdated = false;
			boolean isChanged = false;
			// 当且仅当源数据与目标数据都已初始化时，才开启比较
			if (this.isSrcBasicInited && this.isSrcSocialInited
					&& this.isDesBasicInited && this.isDesSocialInited) {
				// 修改过昵称
				if (!this.srcNickName.equals(this.desNickName)) {
					isChanged = true;
				} else if (this.srcGender != this.desGender) {
					isChanged = true;
				} else if (!this.srcMonth.equals(this.desMonth)) {
					isChanged = true;
				} else if (!this.srcDayth.equals(this.desDayth)) {
					isChanged = true;
				} else if (!this.srcHobby.equals(this.desHobby)) {
					isChanged = true;
				} else if (!this.srcMood.equals(this.desMood)) {
					isChanged = true;
				} else if (!this.srcIntroduce.equals(this.desIntroduce)) {
					isChanged = true;
				}
				// 只有当源数据与目标数据都已初始化，且确实有修改过信息的时候，才返回true
				if (isChanged) {
					isUpdated = true;
					LogWawa.i("isInfoUpdated--------" + this.srcNickName
							+ "_" + this.desNickName + "_" + this.srcGender
							+ "_" + this.desGender + "_" + this.srcMonth
							+ "_" + this.desMonth + "_" + this.srcDayth + "_"
							+ this.desDayth + "_" + this.srcHobby + "_"
							+ this.desHobby + "_" + this.srcMood + "_"
							+ this.desMood + "_" + this.srcIntroduce + "_"
							+ this.desIntroduce + "_");

				}
			}
			return isUpdated;
		}

		/**
		 * Keeps only the digits of birthday and takes the first four. Fewer than four digits makes
		 * substring throw StringIndexOutOfBoundsException.
		 */
		public String getYearStr(String birthday) {
			String yearStr = "";
			if (birthday != null) {
				String s = formatBirthyday(birthday);
				yearStr = new StringBuilder(s).substring(0, 4);
			}
			return yearStr;
		}

		/**
		 * From the digits only, takes characters 4 and 5, so a yyyyMMdd digit string yields MM. At
		 * least six digits are needed.
		 */
		public String getMonthStr(String birthday) {
			String monthStr = "";
			if (birthday != null) {
				String s = formatBirthyday(birthday);
				monthStr = new StringBuilder(s).substring(4, 6);
			}
			return monthStr;
		}

		/**
		 * Everything from digit index 6 onward, so yyyyMMdd yields dd, and any extra digits stay
		 * attached.
		 */
		public String getDayStr(String birthday) {
			String dayStr = "";
			if (birthday != null) {
				String s = formatBirthyday(birthday);
				dayStr = new StringBuilder(s).substring(6);
			}
			return dayStr;
		}

	}

	/**
	 * Deletes every non-digit character, so "yyyy-MM-dd" becomes "yyyyMMdd" for the fixed-offset
	 * substrings above.
	 */
	private String formatBirthyday(String birth) {
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(birth).replaceAll("").trim();
	}

	/**
	 * Maps "O", "A", "B" and "AB" to 0 through 3. Anything else, including null and the "X" that
	 * handleInfo uses as a default, gives -1.
	 */
	public static int getBloodPosition(String bloodType) {
		int position = -1;
		if (bloodType != null) {
			if (bloodType.equals("O")) {
				position = 0;
			} else if (bloodType.equals("A")) {
				position = 1;
			} else if (bloodType.equals("B")) {
				position = 2;
			} else if (bloodType.equals("AB")) {
				position = 3;
			}
		}
		return position;
	}

	/**
	 * Returns the first index whose id equals city, or 0 when none does, which is the same result
	 * as a match at index 0. RegionID must already be filled by the region reply.
	 */
	public static int getCityPosition(int city) {
		int position = 0;
		for (int i = 0; i < RegionID.length; i++) {
			if (city == RegionID[i]) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * Reads year, month and day from fixed positions 0-4, 5-7 and 8-10 of RegTime, so it needs a
	 * "yyyy-MM-dd..." layout. The current date comes from CurrTime in the same layout when
	 * present, otherwise from the device calendar, adding 1 because Calendar.MONTH starts at 0.
	 */
	private String getWaWaAge() {
		String monthText = getString(R.string.person_wawaage_month);
		String waWaAge = "";
		int regYear = Integer.parseInt(RegTime.substring(0, 4));
		int regMonth = Integer.parseInt(RegTime.substring(5, 7));
		int regDay = Integer.parseInt(RegTime.substring(8, 10));
		LogWawa.i(regYear + "==" + regMonth + "==" + regDay);
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);// 月中的某一天
		if (CurrTime != null && !CurrTime.equals("")) {
			year = Integer.parseInt(CurrTime.substring(0, 4));
			month = Integer.parseInt(CurrTime.substring(5, 7));
			day = Integer.parseInt(CurrTime.substring(8, 10));
		}
		// Day 31 is clamped to 30, so every month counts as 30 days in the arithmetic below.
		if (day == 31) {
			day = 30;
		}
		if (day == 31) {
			day = 30;
		}
		// 同年同月
		if (year == regYear && month == regMonth) {
			// Both ends count, so registering and viewing on the same day gives 1.
			waWaAge = day - regDay + 1 + "天";
		}
		// 不同月隔一月
		else if (year == regYear && (month - regMonth) == 1
				&& (30 - regDay + day) < 30) {
			// For example, registered on day 20 and viewed on day 10 of the next month gives
			// 30-20+10 = 20 days. Viewed on day 25 instead gives 35, which is not below 30, so the
			// next branch reports 1 month.
			waWaAge = 30 - regDay + day + "天";
		}
		// 同年不同月且相差大于一个月
		else if (year == regYear && (month - regMonth) >= 1) {
			waWaAge = (month - regMonth) + monthText;
		}
		// 跨年同月
		else if (year > regYear && month == regMonth) {
			waWaAge = (year - regYear) + "年";
		} 
		// 跨年不同月
		else if ((year - regYear) >= 2 && month > regMonth) {
			waWaAge = (year - regYear) + "年"
					+ (month - regMonth) + monthText;
		}
		// 跨年不同月 注册月份大于当前月份
		else if ((year - regYear) >= 2 && month < regMonth) {
			waWaAge = (year - regYear - 1) + "年"
					+ (12 - regMonth + month) + monthText;
		}
		// 跨年不同月
		else if ((year - regYear) == 1 && month > regMonth) {
			waWaAge = (year - regYear) + "年" + (month - regMonth)
					+ monthText;
		}
		// 跨年不同月
		else if ((year - regYear) == 1 && month < regMonth) {
			waWaAge = (12 - regMonth + month) + monthText;
		}
		// Same-year cases where the current month is earlier than the registration month match no
		// branch and return "". For year differences of 1, a current month 3 with registration
		// month 10 gives 12-10+3 = 5 months.
		return waWaAge;
	}

	/**
	 * Expects objects[0] to be an Integer reason, objects[1] a String and objects[2] an Integer
	 * result. Reason 31 passes the data to achievementView, which must be non-null. Reason 32 is
	 * the phone-code result: 0 shows the code dialog and posts RECEIVECODE only while this
	 * activity is current, and any other value shows the text in a basic dialog.
	 * BindPhone.hasRequestCode is cleared in both cases.
	 */
	@Override
	public void update(Object... objects) {
		int reasonType = (Integer) objects[0];
		String data = (String) objects[1];
		int result = (Integer) objects[2];
		if (reasonType == 31) {
			achievementView.setData(data);
			achievementView.mHandler.sendEmptyMessage(0);
		} else if (reasonType == 32) {
			if (result == 0) { // 成功
				BindPhone.showDialog(data);
				if ((WaWaSystem.getActivity() instanceof PersonInfoActivity)) {
					WaWaSystem.mainhandler.sendEmptyMessage(RECEIVECODE);
					WaWaSystem.ignoreWait();
				}
			} else { // 失败弹出对话框给出信息描述
				GameHelp.basicDialog(this, data);
			}
			BindPhone.hasRequestCode = false;
		}

	}

	/**
	 * Signals GameInfo's handler to redraw. It does nothing until the game tab has been opened
	 * once.
	 */
	@Override
	public void notifyUpate() {
		if (gameInfo != null) {
			gameInfo.mHandler.sendEmptyMessage(0);
		}

	}
	
	//Google世界版调用
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Passes activity results to the GooglePlayBilling singleton when the platform string
			// contains "Google". On other platforms, only the superclass sees them.
			super.onActivityResult(requestCode, resultCode, data);
			System.out.println("tester:now is in ChargeCenter");
			if(WaWaSystem.getPlatform().contains("Google")){
				GooglePlayBilling billing=GooglePlayBilling.getInstance();
				billing.activityResult(requestCode, resultCode, data);
			}
		}
	

	/**
	 * Builds a full-screen dialog with a translucent black window background, alpha 100 of 255.
	 * The caller must call show() on the returned dialog.
	 */
	public Dialog showBindEmailDialog(String titleTips) {
		View view = WaWaSystem.getActivity().getLayoutInflater()
				.inflate(R.layout.bind_email, null);
		final Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(100, 0, 0, 0)));
		final EditText mailText = (EditText) dialog
				.findViewById(R.id.findpass_editText_mailAddress_email);
		dialog.findViewById(R.id.layout_hk_back_email).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.bg_setting_dialog));
		TextView showTips = (TextView) dialog
				.findViewById(R.id.findpasswd_textView_tip_email);
		showTips.setText(GameHelp.getRichString(WaWaSystem.getActivity()
				.getString(R.string.global_majiang_email_tips_2)));
		ImageView close = (ImageView) dialog
				.findViewById(R.id.img_findpasswd_btnClose_email);
		close.setBackgroundDrawable(mImageCache
				.getDrawable(R.drawable.btn_close));// 关闭按钮
		ChangeImageButtonStyle.setButtonStateChangeListener(close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		StrokeTextView modify = (StrokeTextView) dialog
				.findViewById(R.id.findpass_imageButton_confirm_email);
		modify.setBackgroundDrawable(mImageCache
				.getDrawable(R.drawable.bg_btn_deep_color));
		modify.setText("确认");
		modify.getPaint().setShader(FontUtil.getBtnShader());
		modify.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		modify.disableStroke();
		ChangeImageButtonStyle.setButtonStateChangeListener(modify);
		// Like the row button, checks the typed address through checkMail when
		// sysUser.getIntValue(81) is 0, and otherwise sends the stored Mail with mode 2.
		modify.setOnClickListener(new View.OnClickListener() { // 确认按钮
					@Override
					public void onClick(View v) {
						SoundManager
								.play("sound/common/main_menu_btn_click.ogg");
						LogWawa.i("tester:email_state="
								+ WaWaSystem.sysUser
										.getIntValue(81));
						if (WaWaSystem.sysUser
								.getIntValue(81) == 0) {
							checkMail(mailText, true);
						} else {
							AllMessage.sendRequestGlobalCheckEmail(
									2, Mail);
						}
						// The dialog closes after every confirm, including when checkMail has only
						// shown an error dialog.
						dialog.dismiss();
					}
				});
		return dialog;
	}

	/**
	 * Empty text and addresses rejected by GameHelp.isNameAdressFormat each show their own error
	 * dialog. A valid address leads to a request only when isForCheck is true: mode 0 if it equals
	 * the stored Mail, mode 1 if no Mail is stored, and a tip dialog for any other address.
	 */
	private void checkMail(TextView mailText, boolean isForCheck) {
		String mail = mailText.getText().toString();
		if (mail == null || mail.equals("")) {
			GameHelp.basicDialog(mContext, mContext
					.getString(R.string.label_mailaddress_erro1));
		} else if (mail != null && mail.length() >= 1
				&& GameHelp.isNameAdressFormat(mail) == false) {
			GameHelp.basicDialog(mContext, Locale.get(mContext,
					R.string.lable_mail_address));
		} else if (mail != null && GameHelp.isNameAdressFormat(mail) && isForCheck) {
			LogWawa.i("tester:email=" + Mail + " ,isYanZ=" + (Mail != null
							&& Mail.equals(mail)));
			// 已验证
			if (Mail != null && Mail.equals(mail)) {
				// Mode 0 is used only when the entered address exactly equals the stored Mail, by
				// String.equals with no trimming or case folding.
				AllMessage.sendRequestGlobalCheckEmail(
						0, mail);
			} else if (Mail == null) { // 走绑定流程
				AllMessage.sendRequestGlobalCheckEmail(
						1, mail);
			} else {
				GameHelp.basicDialog(
						mContext,
						String.format(mContext
								.getString(R.string.global_majiang_email_tips_4)));
			}

		}
	}

}
