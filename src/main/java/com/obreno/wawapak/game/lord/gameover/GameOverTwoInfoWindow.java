/*
 * Shows the end-of-round settlement for a two-player mahjong game in a full-screen dialog. The
 * constructor reads the round result from the game context and its shared game-over data, then
 * builds two Player records keyed 0 and 1. After that it inflates the layout, fills the views and
 * wires the buttons, in that order, because the adapters read the fields that the data step fills.
 * The winner's hand image, the fan grid and the two player rows are all drawn from those fields,
 * and a round win type of 3 swaps the hand section for the mLiuju image. One isClicked flag lets
 * only the first of continue, leave or the back key act. Dismissing the dialog resets the treasure
 * account and recycles the image cache.
 */
package com.obreno.wawapak.game.lord.gameover;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.util.MAJIANGQueueImage;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.FontUtil;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import tw.com.dravonex.R;

/**
 * Button clicks reach onClick through mListener, whose onClickSingle forwards to it.
 */
public class GameOverTwoInfoWindow implements View.OnClickListener {
	/** 玩家结算信息 **/
	private class Player {
		int userid;
		/**
		 * Holds this player's own getResult() value, not the round's win type.
		 */
		int winType;
		int icon;
		String name;
		/**
		 * Both silver values stay strings and are parsed with Long.parseLong when a row is drawn,
		 * so a non-numeric value throws at render time.
		 */
		String yinzi;
		String totalYinzi;
		int jifen;
		int totalJifen;

		public int getUserid() {
			return userid;
		}

		public void setUserid(int userid) {
			this.userid = userid;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getYinzi() {
			return yinzi;
		}

		public void setYinzi(String yinzi) {
			this.yinzi = yinzi;
		}

		public String getTotalYinzi() {
			return totalYinzi;
		}

		public void setTotalYinzi(String totalYinzi) {
			this.totalYinzi = totalYinzi;
		}

		public int getJifen() {
			return jifen;
		}

		public void setJifen(int jifen) {
			this.jifen = jifen;
		}

		public int getTotalJifen() {
			return totalJifen;
		}

		public void setTotalJifen(int totalJifen) {
			this.totalJifen = totalJifen;
		}

		public int getWinType() {
			return winType;
		}

		public void setWinType(int winType) {
			this.winType = winType;
		}
	}
	/**
	 * These hold indexes into the game-over infos array, and -1 means unset. PlayerAdapter
	 * compares them with list positions to decide where the result marker shows.
	 */
	private int mHu = -1;
	private int mZimo = -1;
	private int mQiang = -1;

	/**
	 * The activity execute.
	 */
	protected Activity mActivity;
	/**
	 * The dialog window.
	 */
	protected Dialog mDialog;
	/**
	 * The view.
	 */
	protected View mView;
	/** 赢胡的一家牌 **/
	private MAJIANG lastCard;
	/** 赢胡牌的牌组 **/
	private List<MAJIANG> closeCards = new ArrayList<MAJIANG>();
	/** 胡牌玩家的落地牌组 **/
	private List<List<MAJIANG>> layedDownCardsList = new ArrayList<List<MAJIANG>>();
	/**
	 * Taken from the start data's fortune base and shown as the base value.
	 */
	private int baseFanCost;
	private int baseRoomCost;
	private LayoutInflater mInflater;
	private StrokeTextView mXiaohao;
	private int policyCount;
	/**
	 * FanScore and FanName are parallel arrays of length policyCount. They are filled only when
	 * some player has result 1, and otherwise stay null, which gives MyAdapter zero items.
	 */
	public int[] FanScore;// 番得分
	public String[] FanName;// 番名
	/**
	 * Values 1 and 2 choose between mZimo and mHu/mQiang. A value of 3 hides the hand image, the
	 * fan grid and the bottom section, and shows mLiuju.
	 */
	private int winType;// 胡法
	/** 番数量 **/
	private int tFan;
	/** 倍 率 **/
	private int tMutil;
	/** context **/
	private GameContext mGameContext;
	private GameOverCommonData gameOverCommonData;
	/**
	 * nickName, userIDs and iconId are sized by the game-over count, and index i matches infos[i]
	 * and the player list position.
	 */
	private String[] nickName = null;
	private int[] userIDs = null;
	private int[] iconId = null;
	private GridView mFanlist;
	private StrokeTextView mYifanTxt;
	private StrokeTextView mYifanValue;
	private StrokeTextView mYinziTxt;
	private StrokeTextView mHejiTxt;
	private StrokeTextView mHejiValue;
	private StrokeTextView mHejizi;
	private StrokeTextView mToContiun;
	private StrokeTextView mToLeave;
	/** VIP 的颜色值 **/
	final int vipColor = 0xffff5cfd;
	/** 刚刚赢的牌 **/
	private ImageView mLastParker;
	/** 按钮单击处理 **/
	private boolean isClicked = false;
	/** the ImageView showing the title */
	private ImageView mTitleImage;
	/**
	 * Bitmaps registered here (the hand image) are recycled when the dialog is dismissed.
	 */
	private ImageCache mImageCache;
	private ListView mPlayerList;
	/**
	 * Keys 0 and 1 equal the list positions; PlayerAdapter looks players up by position.
	 */
	Map<Integer, Player> players = new HashMap<Integer, Player>();
	private ImageView mLiuju;
	private LinearLayout mComm;

	/**
	 * Default Constructor.
	 */
	public GameOverTwoInfoWindow(Activity pActivity) {
		mActivity = pActivity;
		mInflater = LayoutInflater.from(mActivity);
		mImageCache = ImageCache.create(mActivity.getBaseContext());
		mGameContext = GameManager.getInstance().getGameContext();
		gameOverCommonData = mGameContext.getGameOverCommonData();
		// This must run before setView, because setView and both adapters read winType, the cards,
		// the fan arrays and players.
		getGameOverData();
		initWindow();
		initView();
		setView();
		setListener();
		// 清除商城弹出时机
		WaWaSystem.isClearChargeMsg = false;
		// 切换局的时候清除“取消排队等待”操作标记
		WaWaSystem.isClickCancelWait = false;
	}

	/*
	 * 点击事件处理
	 */
	private ListenerUtil.OnClickListener mListener = new ListenerUtil.OnClickListener() {

		@Override
		public void onClickSingle(View v) {
			onClick(v);
		}
	};

	/**
	 * Init the window.
	 */
	protected void initWindow() {
		mView = mActivity.getLayoutInflater().inflate(
				R.layout.majiang_game_over_info, null);
		mDialog = new Dialog(mActivity, R.style.Dialog_Fullscreen);
		Window mWindow = mDialog.getWindow();
		// Half-transparent black (alpha 0x80) behind the content.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0, 0,
				0)));
		// Android requires window features to be requested before setContentView.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mView);

		// Dismiss dialog listener.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			public void onDismiss(DialogInterface dialog) {
				if (mGameContext != null) {
					mGameContext.setTreasureAccount(0);
				}
				// The cache is nulled after recycling, so nothing registers into it after
				// dismissal.
				mImageCache.recycle();
				mImageCache = null;
			}
		});

		// 按返回键离开游戏
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			// Acts only on the key-up of back, and only if no button has acted yet. It returns
			// false, so the event is left unconsumed and the dialog's default back handling still
			// runs.
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// 按到back key
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP && !isClicked) {
					isClicked = true;
					leaveGame();
				}
				return false;
			}
		});
	}

	/** Init the views. */

	private void initView() {

		// Tite Img
		mTitleImage = (ImageView) mView.findViewById(R.id.game_over_title_icon);

		mPlayerList = (ListView) mView
				.findViewById(R.id.game_over_two_player_list);

		mLastParker = (ImageView) mView.findViewById(R.id.game_over_win_paker);

		mFanlist = (GridView) mView.findViewById(R.id.game_over_fan_list);
		mYifanTxt = (StrokeTextView) mView.findViewById(R.id.game_over_fan_txt);
		mYifanValue = (StrokeTextView) mView
				.findViewById(R.id.game_over_fan_value);
		mYinziTxt = (StrokeTextView) mView
				.findViewById(R.id.game_over_fan_yinzi);
		mHejiTxt = (StrokeTextView) mView
				.findViewById(R.id.game_over_fan_num_total);
		mHejiValue = (StrokeTextView) mView
				.findViewById(R.id.game_over_fan_num_value);
		mHejizi = (StrokeTextView) mView.findViewById(R.id.game_over_fan_num_txt);
		mToContiun = (StrokeTextView) mView.findViewById(R.id.game_over_continue);
		mToLeave = (StrokeTextView) mView.findViewById(R.id.game_over_leave);
		mXiaohao = (StrokeTextView) mView.findViewById(R.id.game_over_xiaohao);
		mXiaohao.setTextColor(Color.parseColor("#148ad0"));

		// INVISIBLE rather than GONE, so the hidden list keeps its layout space.
		mView.findViewById(R.id.game_over_player_list).setVisibility(
				View.INVISIBLE);
		mLiuju = (ImageView) mView.findViewById(R.id.liuju_img);
		mComm = (LinearLayout) mView.findViewById(R.id.game_over_c_bottom);

	}

	private Typeface typeFace;

	private void setView() {
		setTextType();
		mView.findViewById(R.id.game_over_content).setBackgroundColor(
				Color.parseColor("#041a27"));

		PlayerAdapter playerAdapter = new PlayerAdapter();
		mPlayerList.setAdapter(playerAdapter);

		// 获取胡牌玩家的牌图
		Bitmap lastCardBit = getLastPokerBitmap(closeCards, lastCard,
				layedDownCardsList);
		// The total is fan count times multiplier, for example 5 fan at multiplier 2 shows 10.
		mYifanValue.setText("" + baseFanCost);
		mHejiValue.setText("" + tFan * tMutil);
		if (lastCardBit != null) {
			Matrix matrix = new Matrix();
			// Scales both sides by 0.8, so a 200x100 image becomes 160x80.
			matrix.postScale((float) 0.8, (float) 0.8);
			Bitmap resizeBmp = Bitmap.createBitmap(lastCardBit, 0, 0,
					lastCardBit.getWidth(), lastCardBit.getHeight(), matrix,
					true);
			mLastParker.setImageBitmap(resizeBmp);
		}
		// With win type 3 no fan adapter is set, so the grid stays empty.
		if (this.winType != 3) {
			MyAdapter mAdapter = new MyAdapter();
			mFanlist.setAdapter(mAdapter);
		}

		String cost = mActivity.getResources().getString(R.string.over_txt_cost);
		cost = String.format(cost, baseRoomCost);
		// The formatted room cost has its line breaks removed so it shows on one line.
		mXiaohao.setText(cost.replace("\n", ""));

		// 拦截移动事件，禁止玩家列表滚动
		mPlayerList.setOnTouchListener(new View.OnTouchListener() {

			// Returning true only for ACTION_MOVE consumes drags so the list cannot scroll, while
			// taps still pass through.
			public boolean onTouch(View view, MotionEvent event) {
				// 用户操作状态
				return MotionEvent.ACTION_MOVE == event.getAction();
			}
		});

		if (winType == 3) {
			mLiuju.setVisibility(View.VISIBLE);
			mComm.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取流局或者胡牌的pokerBitmap
	 * 
	 * @param lastCards
	 * @param lastCard
	 * @param layedDownCardList
	 * @return
	 */
	private Bitmap getLastPokerBitmap(List<MAJIANG> lastCards,
			MAJIANG lastCard, List<List<MAJIANG>> layedDownCardList) {
		// Returns null when there are no closed cards or the win type is 3, and setView checks for
		// that. The image is built from the laid-down groups plus the closed cards.
		Bitmap vBitmap = null;
		if (lastCards != null && winType != 3) {
			vBitmap = MAJIANGQueueImage.getBitmap(mActivity,
					layedDownCardList, lastCards, false);
			MAJIANGChild.recycleQueueMajiangFrame();
			// Registering the bitmap ties its lifetime to the dialog; it is recycled on dismiss.
			mImageCache.register(vBitmap);
		}
		return vBitmap;
	}

	private void setTextType() {
		// Kept in a field because PlayerAdapter reuses it for each row's silver text.
		typeFace = WawaTypeface.getSquareGBKTypeface(mActivity);
		mYinziTxt.setTypeface(typeFace);
		mYifanValue.setTypeface(typeFace);
		mYinziTxt.setTypeface(typeFace);
		mHejiTxt.setTypeface(typeFace);
		mHejiValue.setTypeface(typeFace);
		mHejizi.setTypeface(typeFace);
		mToContiun.setTypeface(typeFace);
		mToLeave.setTypeface(typeFace);
		mYifanTxt.setTypeface(typeFace);

	}

	/**
	 * Set the listeners.
	 */
	private void setListener() {
		// These ids match the cases in onClick's switch.
		mView.findViewById(R.id.game_over_continue1).setOnClickListener(
				mListener);
		mView.findViewById(R.id.game_over_leave1).setOnClickListener(mListener);
	}

	/**
	 * 读取本局结算数据
	 */
	private void getGameOverData() {
		// 获取gameOverDate数据
		GameOverData gameOverData = ((MAJIANGGameContext) GameManager
				.getInstance().getGameContext()).getGameOverData();
		// If there is no game-over data, nothing is filled: the arrays stay null, players stays
		// empty and the player list shows no rows.
		if (gameOverData != null) {
			winType = gameOverData.getWintype();
			nickName = new String[gameOverData.getCount()];
			userIDs = new int[gameOverData.getCount()];
			iconId = new int[gameOverData.getCount()];

			GameStartData statrData = ((MAJIANGGameContext) GameManager
					.getInstance().getGameContext()).getMAJIANGGameStartData();

			// 底分
			baseFanCost = statrData.getFortuneBase();
			// 每局台费
			baseRoomCost = gameOverCommonData.beanCost;

			// The player with result 1 is taken as the winner, and their laid-down cards, closed
			// cards, fan count, multiplier and fan names are copied. If several had result 1, the
			// last one's values remain.
			for (int i = 0; i < gameOverData.getCount(); i++) {
				GameOverData.PlayerGameInfo item = gameOverData.getInfos()[i];
				if (item.getResult() == 1) {
					layedDownCardsList = ((MAJIANGGameContext) mGameContext)
							.getLayedDownMjs(mGameContext.getPlayerIndex(item
									.getUserid()));
					closeCards = item.getCloseCards();
					lastCard = item.getLastCard();
					// 番数量
					tFan = item.gettFan();
					// 底倍率
					tMutil = item.gettMutil();
					// 番类型数量
					policyCount = item.getPolicyCount();
					FanName = new String[policyCount];
					FanScore = new int[policyCount];
					// Copies the first policyCount entries, so the source arrays must be at least
					// that long.
					for (int j = 0; j < policyCount; j++) {
						FanName[j] = item.getFanName()[j];
						FanScore[j] = item.getFanScore()[j];
					}
					// Win type 1 records the winner as mZimo and win type 2 as mHu. With win type
					// 2, the else branch records each non-winner as mQiang.
					if (winType == 1) {
						// 自模
						mZimo = i;
					} else if (winType == 2) {
						// 点炮
						mHu = i;
					}
				} else if (winType == 2) {
					// 被抢杠
					mQiang = i;
				}

				nickName[i] = item.getNickName();
				userIDs[i] = item.getUserid();
				iconId[i] = item.getIconId();
			}

			// Indexes 0 and 1 are read directly, so the data must hold at least two players.
			Player selfPlayer = new Player();
			Player emPlayer = new Player();
			// 设置icon
			selfPlayer.setIcon(iconId[0]);
			emPlayer.setIcon(iconId[1]);
			// 设置用户ID
			selfPlayer.setUserid(userIDs[0]);
			emPlayer.setUserid(userIDs[1]);
			// 设置积分
			selfPlayer.setJifen(gameOverCommonData.goverPoint[0]);
			emPlayer.setJifen(gameOverCommonData.goverPoint[1]);

			selfPlayer.setName(nickName[0]);
			emPlayer.setName(nickName[1]);

			// 设置总积分
			selfPlayer.setTotalJifen(gameOverCommonData.goverTPoint[0]);
			emPlayer.setTotalJifen(gameOverCommonData.goverTPoint[1]);
			// 设置总银子
			selfPlayer.setTotalYinzi(String.valueOf(Long
					.parseLong(gameOverCommonData.goverTFortune_silver[0])
					+ mGameContext.getTreasureAccount()));
			emPlayer.setTotalYinzi(gameOverCommonData.goverTFortune_silver[1]);

			selfPlayer.setWinType(gameOverData.getInfos()[0].getResult());
			emPlayer.setWinType(gameOverData.getInfos()[1].getResult());
			// 设置银子
			selfPlayer.setYinzi(gameOverCommonData.goverFortune_silver[0]);
			emPlayer.setYinzi(gameOverCommonData.goverFortune_silver[1]);

			players.put(0, selfPlayer);
			players.put(1, emPlayer);
		}
	}

	/**
	 * Show the window.
	 */
	public void showDialog() {
		// Shows only when the dialog exists and is hidden, but registers this window with
		// GameManager in every case.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		GameManager.getInstance().gameOvertwoInfo = this;
	}

	/**
	 * Close dialog.
	 */
	public void closeDialog() {
		// Nulling mDialog makes repeated calls no-ops, and showDialog after a close shows nothing.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	private void playBombSound() {
		final String sn = "sound/common/main_menu_btn_click.ogg";
		SoundManager.play(sn);
	}

	/**
	 * Sends the continue action and then closes. leaveGame below only sends the leave request and
	 * leaves the dialog open.
	 */
	protected void continueGame() {

		GameManager.getInstance().actionContinueGame();
		closeDialog();

	}

	protected void leaveGame() {
		GameManager.getInstance().sendLeaveGame();
	}

	@Override
	public void onClick(View v) {
		// 切换按钮状态
		ChangeImageButtonStyle.setButtonStateChangeListener2(v);
		// isClicked is set before the action and never reset, so each window acts at most once
		// across both buttons and the back key.
		switch (v.getId()) {
		case R.id.game_over_continue1:
			if (!isClicked) {
				playBombSound();
				isClicked = true;
				continueGame();
			}
			break;
		case R.id.game_over_leave1:
			if (!isClicked) {
				playBombSound();
				isClicked = true;
				leaveGame();
			}
			break;
		default:
			break;
		}
	}

	private Bitmap getHead(int userId, int headId) {

		Bitmap head = RemoteImage.getRemoteImage(String.valueOf(headId),
				RemoteImageUtil.getImageSize(2));
		// Falls back to the bundled default head when no remote image is returned.
		if (head == null) {
			head = mImageCache.decodeResource(R.drawable.game_bg_head_boy, true);
		}
		return head;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return FanName != null ? FanName.length : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int posntion, View conView, ViewGroup arg2) {
			ViewHodler vH;
			if (conView == null) {
				vH = new ViewHodler();
				conView = mInflater.inflate(R.layout.fan_item, null);
				vH.name = (TextView) conView.findViewById(R.id.fan_name);
				vH.count = (TextView) conView.findViewById(R.id.fan_count);
				conView.setTag(vH);
			} else {
				vH = (ViewHodler) conView.getTag();
			}
			String fanNa = FanName[posntion];
			// Fan names longer than three characters are cut, so a five-character name shows its
			// first three.
			if (fanNa.length() > 3) {
				fanNa = fanNa.substring(0, 3);
			}
			vH.name.setText(fanNa);
			vH.count.setText(FanScore[posntion] + "番");
			return conView;
		}

		class ViewHodler {
			TextView name;
			TextView count;
		}
	}

	private class PlayerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return players.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int postion, View conView, ViewGroup arg2) {
			// The position is used directly as the players map key, 0 or 1.
			Player player = players.get(postion);
			ViewHo vH;
			if (conView == null) {
				vH = new ViewHo();
				conView = mInflater.inflate(
						R.layout.game_over_two_player_item, null);
				vH.icon = (ImageView) conView.findViewById(R.id.user_icon);
				vH.name = (StrokeTextView) conView.findViewById(R.id.player_name);
				vH.totalJifen = (StrokeTextView) conView
						.findViewById(R.id.player_total_jifen);
				vH.totalYinzi = (StrokeTextView) conView
						.findViewById(R.id.player_total_yinzi);
				vH.jifen = (StrokeTextView) conView
						.findViewById(R.id.player_jiesuan_jifen);
				vH.yinzi = (StrokeTextView) conView
						.findViewById(R.id.player_jiesuan_yinzi);
				vH.winType = (ImageView) conView.findViewById(R.id.player_result);
				// 结算银子字体
				vH.yinzi.setTypeface(typeFace);
				vH.yinzi.setStrokeWidth(2);

				conView.setTag(vH);
			} else {
				vH = (ViewHo) conView.getTag();
			}

			vH.icon.setImageBitmap(getHead(player.getUserid(), player.getIcon()));

			// 名字
			String pName = player.getName();
			// The class also contains commas. Names made only of digits, Latin letters and commas
			// are shown in full, while other names over four characters are cut to four plus "…",
			// so "abcdefgh" stays whole but a six-character Chinese name shows four.
			Pattern pattern = Pattern.compile("[0-9,a-z,A-Z]*");
			boolean isNum = pattern.matcher(pName).matches();
			if (pName.length() > 4 && !isNum) {
				pName = pName.substring(0, 4) + "…";
			}
			vH.name.setText(pName);
			// Looks up the player by userIDs[postion], whose order matches the players keys, and
			// colours members in vipColor.
			if (mGameContext.getPlayers()[mGameContext
					.getPlayerIndex(userIDs[postion])].isMember()) {
				vH.name.setTextColor(vipColor);
			} else {
				vH.name.setTextColor(Color.parseColor("#e0e1e0"));
			}

			// 总积分
			vH.totalJifen.setText(GameHelp
					.getString(R.string.over_txt_total_jifen)
					+ player.getTotalJifen());
			// 总银子
			vH.totalYinzi.setText(GameHelp
					.getString(R.string.over_txt_total_yinzi)
					+ GameHelp.getNumFormatmillion(Long.parseLong(player
							.getTotalYinzi())));

			// A positive score gets " +" and gold text. Zero or negative scores show in white,
			// with the minus sign coming from the number itself.
			int jifenL = player.getJifen();
			if (jifenL > 0) {
				vH.jifen.setText(GameHelp.getString(R.string.over_txt_jifen)
						+ " +" + jifenL);
				vH.jifen.setTextColor(Color.parseColor("#fec100"));
			} else {
				vH.jifen.setText(GameHelp.getString(R.string.over_txt_jifen)
						+ jifenL);
				vH.jifen.setTextColor(Color.parseColor("#ffffff"));
			}

			// 结算银子
			Long yinzL = Long.parseLong(player.getYinzi());
			// 添加符号
			if (yinzL > 0) {
				vH.yinzi.setText("+"
						+ GameHelp.getNumFormatmillion(yinzL)
						+ GameHelp
								.getString(R.string.hall_liminaiton_end_yinzi));
				vH.yinzi.disableStroke();
				vH.yinzi.getPaint().setShader(FontUtil.getHuangJieSuanShader());
			} else {
				vH.yinzi.setText(GameHelp.getNumFormatmillion(yinzL)
						+ GameHelp
								.getString(R.string.hall_liminaiton_end_yinzi));
				vH.yinzi.disableStroke();
				vH.yinzi.getPaint().setShader(
						FontUtil.getHeibaiJieSuanShader());
			}

			// Without a self-draw, the marker is made visible at the mHu and mQiang positions, and
			// other rows keep whatever visibility they had. With a self-draw, only the mZimo row
			// shows it.
			if (mZimo == -1) {
				if (mHu == postion) {
					vH.winType.setVisibility(View.VISIBLE);
				}
				if (mQiang == postion) {
					vH.winType.setVisibility(View.VISIBLE);
				}
			} else {
				if (mZimo == postion) {
					vH.winType.setVisibility(View.VISIBLE);
				} else {
					vH.winType.setVisibility(View.INVISIBLE);
				}
			}
			// Win type 3 hides the marker on every row, overriding the choice above.
			if (winType == 3) {
				vH.winType.setVisibility(View.INVISIBLE);
			}
			return conView;
		}

		class ViewHo {
			ImageView icon;
			StrokeTextView name;
			StrokeTextView totalJifen;
			StrokeTextView totalYinzi;
			StrokeTextView jifen;
			StrokeTextView yinzi;
			ImageView winType;
		}

	}

}
