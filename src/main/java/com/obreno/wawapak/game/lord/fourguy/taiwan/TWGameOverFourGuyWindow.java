/*
 * Shows the end-of-round result dialog for a four-player mahjong table, reading the finished round
 * from the shared GameManager game context. The outer window only creates GameOverDialog. The
 * dialog's constructor runs initData, initViews and bindViews in that order, so the winner's fan
 * total, the score rows and the four formatted balances exist before any view is filled. A win
 * type of 3 or more, or no game-over data at all, switches to a stream layout that hides the tabs
 * and balances; any other result shows a winner tab and a result tab. The close and continue
 * buttons close this window through the context's window observable, and 200 ms after construction
 * the dialog opens any pending charge, gift or notice prompts.
 */
package com.obreno.wawapak.game.lord.fourguy.taiwan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testanimation.util.LogWawa;
import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.util.MAJIANGQueueImage;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.data.ControlData;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.fourguy.tw.data.TWMajiangGameStartData;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.game.lord.window.BaseWindow;
import com.obreno.wawapak.game.lord.window.TWMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.game.lord.window.WuShuangMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

/**
 * Window wrapper that only builds the dialog; mContext, mDialog, mImageCache and mGameManager used
 * below are not declared here and come from BaseWindow's side.
 */
public class TWGameOverFourGuyWindow extends BaseWindow {
	private static final String TAG = "TWGameOverFourGuyWindow";
	private GameContext mGameContext;
	/**
	 * Formatted silver results by seat, 0 to 3, where index 0 is the value used as the local
	 * player's own total; allocated only when the win type is below 3, and read only on that same
	 * path.
	 */
	public StringBuffer[] balances ;

	/**
	 * The game context is cached before initWindow because the dialog built there reads
	 * mGameContext inside its own constructor.
	 */
	public TWGameOverFourGuyWindow(Context context) {
		super(context);
		mGameContext = GameManager.getInstance().getGameContext();
		initWindow();
	}

	@Override
	public void initWindow() {
		// The whole result screen is computed and bound inside this constructor call, so the
		// game-over data must already be in the context when the window is created.
		mDialog = new GameOverDialog(mContext, R.style.Dialog_Fullscreen);
	}

	private class GameOverDialog extends Dialog implements View.OnClickListener,
	DialogInterface.OnKeyListener {

		/**
		 * TAB_UNSELECTED is only the starting value of mCurrentTabType, so the first selectTab
		 * call always sees a change and draws the tabs.
		 */
		private static final int TAB_UNSELECTED = -1;
		private static final int TAB_WINNER_INFO = 0;
		private static final int TAB_RESULT_INFO = 1;

		private int mCurrentTabType = TAB_UNSELECTED;
		private GameOverCommonData mGameOverCommonData;

		private ImageView mBeautyGirlIv;
		private LinearLayout mGameOverTextIv;
		private ImageView mStreamIv;
		private TextView mConsumeTv;
		private TextView mContinueBtn;
		private TextView[] mPlayerFeng;
		private TextView mSelfBalanceTotalStv;
		private TextView mTextYinziStv;

		private LinearLayout mTabsLl;
		private RelativeLayout mWinnerInfoDetailsRl;
		private RelativeLayout mResultInfoDetailsRl;
		private View mWinnerInfoTabBtn;
		private TextView mWinnerInfoTabTv;
		private View mResultInfoTabBtn;
		private TextView mResultInfoTabTv;
		private StrokeTextView mWinTypeTextStv;
		private StrokeTextView mFanShuStv;
		private StrokeTextView mFanTextStv;
		private TextView mBaseFanCostTv;
		private ImageView mWinnerCardsIv;
		private ImageView mFanXinIconIv;
		private GridView mFanDetailsGv;

		private ImageView mPlayer0AvatarIv;
		private TextView mPlayer0NicknameTv;
		private TextView mPlayer0BalanceTv;
		private ImageView mPlayer1AvatarIv;
		private TextView mPlayer1NicknameTv;
		private TextView mPlayer1BalanceTv;
		private ImageView mPlayer2AvatarIv;
		private TextView mPlayer2NicknameTv;
		private TextView mPlayer2BalanceTv;
		private ImageView mPlayer3AvatarIv;
		private TextView mPlayer3NicknameTv;
		private TextView mPlayer3BalanceTv;

		/**
		 * Win type from the server data, or 5 when there is none; values of 3 and above take the
		 * stream layout, and 1 is the only value that triggers the x3 fan rules.
		 */
		private int mWinType;
		/**
		 * Starts as the winner's total from the server and is raised in getGameOverData; shown as
		 * the large number on the winner tab.
		 */
		private int mTotalFan;
		private int mTotalMutil;
		private int mPolicyCount;
		private MAJIANG mWinnerLastCard;
		/**
		 * Winner's concealed tiles; the last tile is taken out in getGameOverData and appended
		 * again when the tile image is drawn, so it ends up at the end of the row.
		 */
		private List<MAJIANG> mWinnerCloseCards = new ArrayList<MAJIANG>();
		private List<List<MAJIANG>> mWinnerLayedDownCardsList;
		private List<String> mActionNameList;
		private List<String> mActionResultList;
		private int mBaseFanCost;
		/**
		 * Bean cost from the common data, shown inside the consume line in bindViews.
		 */
		private int mBaseRoomCost;
		/**
		 * Mission multiple and multiple count of the winner; each adds a row in initAdapterData
		 * only when greater than 0.
		 */
		private int mMissionMultiple;
		private int mMultipleNum;
		/**
		 * Winner's seat index from getPlayerIndex; picks the seat text on the winner tab and the
		 * label of the countZhuang row.
		 */
		private int mWinPlayerSite;

		/**
		 * Display strings per fan row, built only on a win of type 1 when the remaining count is
		 * 0; when null, initAdapterData formats rows from mFanScores instead. Slots whose score is
		 * not positive stay null.
		 */
		public String[] mFans;
		public String[] mFanNames;
		private String mSelfBalanceTotalStr;
		private String mEnemy1BalanceTotalStr;
		private String mEnemy2BalanceTotalStr;
		private String mEnemy3BalanceTotalStr;
		/**
		 * Parallel to mFanNames; both have mPolicyCount entries plus one extra last slot when the
		 * remaining count is 0, that slot being filled by the banker rules in getGameOverData.
		 */
		public int[] mFanScores;
		/**
		 * Parsed own total; its sign picks the win, lose or even look in setGameOverType. It stays
		 * 0 on the stream path.
		 */
		private long mSelfBalanceTotal = 0;

		/**
		 * Order matters: initData fills the fields and balances that initViews and bindViews read
		 * afterwards, and the views must exist before bindViews touches them.
		 */
		public GameOverDialog(Context context, int theme) {
			super(context, theme);
			setContentView(R.layout.dialog_game_tw_game_over);
			Window window = getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			findViewById(R.id.btn_close).setBackgroundDrawable(
					mImageCache.getDrawable(R.drawable.btn_close));
			findViewById(R.id.btn_close).setOnClickListener(this);
			initData();
			initViews();
			bindViews();
			// Deferred 200 ms on the main handler so the prompts open after this dialog. A pending
			// direct-charge menu takes priority over the silver-gift prompt, and the direct menu
			// is reset after use so it opens only once.
			WaWaSystem.mainhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (WaWaSystem.directMenu != null) {
						WaWaSystem.chargeDirect(WaWaSystem.directMenu, WaWaSystem.directDialogType);
						WaWaSystem.directMenu = null;
						WaWaSystem.directDialogType = 0;
					} else {
						if (ControlData.getInstance().getGiveSilver() != null) {
							GameHelp.matchDialog(WaWaSystem.getActivity(), 99,
									ControlData.getInstance().getGiveSilver(), null, true);
						}
					}
					// Needs both content and URL, independently of the branch above; both are
					// reset to null after the prompt opens, so a later dialog does not repeat it.
					if (ControlData.getInstance().getControlContent() != null
							&& ControlData.getInstance().getControlUrl() != null) {
						GameHelp.matchDialog(WaWaSystem.getActivity(), 121,
								ControlData.getInstance().getControlContent(),
								ControlData.getInstance().getControlUrl());
						ControlData.getInstance().setControlContent(null);
						ControlData.getInstance().setControlUrl(null);
					}
				}
			}, 200);
		}

		/**
		 * mGameOverCommonData must be set before getGameOverData, which reads its bean cost. On
		 * the non-stream path the four silver strings are parsed with Long.valueOf, which throws
		 * NumberFormatException on text that is not a whole number.
		 */
		private void initData() {
			mGameOverCommonData = mGameContext.getGameOverCommonData();
			getGameOverData();
			if(mWinType>=3){
				mSelfBalanceTotal = 0;
			}else{
				//赋值
				mSelfBalanceTotalStr = mGameOverCommonData.getGoverFortune_silver()[0];
				mEnemy1BalanceTotalStr = mGameOverCommonData.getGoverFortune_silver()[1];
				mEnemy2BalanceTotalStr = mGameOverCommonData.getGoverFortune_silver()[2];
				mEnemy3BalanceTotalStr = mGameOverCommonData.getGoverFortune_silver()[3];

				mSelfBalanceTotal = Long.valueOf(mSelfBalanceTotalStr);

				LogWawa.i("我输赢银子:"+mSelfBalanceTotalStr+"   下家="+mEnemy1BalanceTotalStr
						+"   对家:"+mEnemy2BalanceTotalStr+"   上家:"+mEnemy3BalanceTotalStr);

				//按格式
				balances= new StringBuffer[4];

				for (int i = 0; i < 4; i++) {
					balances[i] = new StringBuffer();
				}

				long enemy1BalanceTotal = Long.valueOf(mEnemy1BalanceTotalStr);
				long enemy2BalanceTotal = Long.valueOf(mEnemy2BalanceTotalStr);
				long enemy3BalanceTotal = Long.valueOf(mEnemy3BalanceTotalStr);

				// Only a positive own result gets a leading plus sign; zero and negative values
				// are left entirely to getNumFormatmillion, and the other three seats never get a
				// plus sign.
				if(Long.valueOf(mSelfBalanceTotalStr)>0){
					balances[0].append("+");
				}

				balances[0].append(GameHelp.getNumFormatmillion(Long.valueOf(mSelfBalanceTotalStr)));
				balances[1].append(GameHelp.getNumFormatmillion(enemy1BalanceTotal));
				balances[2].append(GameHelp.getNumFormatmillion(enemy2BalanceTotal));
				balances[3].append(GameHelp.getNumFormatmillion(enemy3BalanceTotal));

				LogWawa.i("我输赢银子:"+balances[0]+"   下家="+balances[1]
						+"   对家:"+balances[2]+"   上家:"+balances[3]);

				// Built here, before any view exists; the adapter set later in
				// setWinnerInfoDetails only reads these lists.
				initAdapterData();
			}
		}

		/**
		 * Scans every player entry and acts only on entries with result 1, taking that entry's
		 * tiles, multiples, seat and fan data; each such entry writes the same winner fields.
		 */
		private void getGameOverData() {
			GameOverData gameOverData = ((MAJIANGGameContext) GameManager.getInstance()
					.getGameContext()).getGameOverData();
			LogWawa.i("getGameOverData 1111:" + gameOverData);
			LogWawa.i("getGameOverData 222:" + (gameOverData == null ? null : gameOverData.getWintype()));
			// No data counts as win type 5, which bindViews treats as stream, and every winner
			// field keeps its default.
			if (gameOverData == null) {
				mWinType = 5; //平局
			} else {
				mWinType = gameOverData.getWintype();

				GameStartData statrData = ((MAJIANGGameContext) GameManager.getInstance()
						.getGameContext()).getMAJIANGGameStartData();
				mBaseFanCost = statrData.getFortuneBase();
				mBaseRoomCost = mGameOverCommonData.getBeanCost();
				for (int i = 0; i < gameOverData.getCount(); i++) {
					GameOverData.PlayerGameInfo item = gameOverData.getInfos()[i];
					switch (item.getResult()) {
					case 1:
						LogWawa.i("赢牌玩家数据:" + item);
						mWinnerLayedDownCardsList = ((MAJIANGGameContext)
								mGameContext).getLayedDownMjs(mGameContext.getPlayerIndex(item
								.getUserid()));
						LogWawa.d("mWinnerLayedDownCardsList = "
								+ mWinnerLayedDownCardsList + ", i = " + i);
						mWinnerCloseCards = item.getCloseCards();
						mWinnerLastCard = item.getLastCard();
						removeLastCardFromClosedCards();
						mMissionMultiple = mGameContext.getPlayerById(item
								.getUserid()).getMissionMultiple();
						mMultipleNum = mGameContext.getPlayerById(
								item.getUserid()).getMultiple();
						mWinPlayerSite = mGameContext.getPlayerIndex(item
								.getUserid());
						mTotalFan = item.gettFan();
						mTotalMutil = item.gettMutil();
						mPolicyCount = item.getPolicyCount();
						// One extra last row is reserved when the remaining count is 0, since only
						// that branch writes a banker row into index size - 1.
						int size = mPolicyCount;
						if (TWMajiangGeneralManager.getInstance()
								.getRemainingCount() == 0) {
							size++;
						}
						mFanNames = new String[size];
						mFanScores = new int[size];

						for (int j = 0; j < mPolicyCount; j++) {
							mFanNames[j] = item.getFanName()[j];
							mFanScores[j] = item.getFanScore()[j];
						}
						// With a positive remaining count the total gains 2 per count plus 1 and
						// no x3 or banker rule applies; for example a total of 4 with a count of 2
						// becomes 4 + 5 = 9.
						if (TWMajiangGeneralManager.getInstance()
								.getRemainingCount() > 0) {
							mTotalFan += TWMajiangGeneralManager.getInstance()
									.getRemainingCount() * 2 + 1;
						} else {
							// A type 1 win triples the server total before the banker bonus: a
							// total of 4 becomes 12, then 13 when the winner is not the banker, or
							// 15 when the winner is.
							if (mWinType == 1) {
								mTotalFan = 3*mTotalFan;
								mFans = new String[size];
								for (int j = 0; j < mPolicyCount; j++) {
									if(mFanScores[j]>0){
										mFans[j] =  mFanScores[j] + mContext.getString(R.string.txt_global_tai)+ "x3";
									}
								}
							}
							// 自己不是庄家
							if (statrData.getBankerID() != item.getUserid()) {

								// 自摸
								if (mWinType == 1) {
									mTotalFan += 1;
									mFanNames[size - 1] = getContext()
											.getResources().getString(
													R.string.tw_game_over_huzhuang);
									mFanScores[size - 1] = 1;
									if (mFans != null && mFanScores[size - 1]>0) {
										mFans[size - 1] = mFanScores[size - 1]
												+mContext.getString(R.string.txt_global_tai);
									}
								} else {
									// A non-type-1 win by a non-banker earns the extra fan only
									// when the banker's entry has result 2; otherwise the reserved
									// last row keeps a null name and a score of 0.
									for (GameOverData.PlayerGameInfo p : gameOverData.getInfos()) {
										if (statrData.getBankerID() == p.getUserid()) {
											if (p.getResult() == 2) {
												mTotalFan += 1;
												mFanNames[size - 1] = getContext()
														.getResources()
														.getString(
																R.string.tw_game_over_huzhuang);
												mFanScores[size - 1] = 1;
												if (mFans != null && mFanScores[size - 1]>0) {
													mFans[size - 1] = mFanScores[size - 1] + mContext.getString(R.string.txt_global_tai);
												}
											}
										}
									}
								}
							} else {
								// 自摸
								if (mWinType == 1) {
									// Banker type 1 win adds 3 fan while its row shows a score of
									// 1 followed by x3, matching the tripled rows above.
									mTotalFan += 3;
									mFanScores[size - 1] = 1;
									mFanNames[size - 1] = getContext()
											.getResources().getString(
													R.string.tw_game_over_zhuanghu);
									if (mFans != null && mFanScores[size - 1]>0) {
										mFans[size - 1] = mFanScores[size - 1]
												+ mContext.getString(R.string.txt_global_tai)
												+ "x3";
									}

								} else {
									// Banker win of any other type adds one fan under the
									// tw_game_over_zhuang_dp label.
									mTotalFan+=1;
									mFanNames[size - 1] = getContext()
											.getResources().getString(
													R.string.tw_game_over_zhuang_dp);
									mFanScores[size - 1] = 1;
									if (mFans != null && mFanScores[size - 1]>0) {
										mFans[size - 1] = mFanScores[size - 1] + mContext.getString(R.string.txt_global_tai);
									}
								}
							}
						}
						LogWawa.i("结算总番数:" + mTotalFan);
						break;

					default:
						break;
					}
				}
			}
		}

		/**
		 * Removes only the last matching occurrence, searching from the end, so an equal tile
		 * earlier in the hand stays; when no tile equals the last card nothing is removed. The
		 * list is changed in place.
		 */
		private void removeLastCardFromClosedCards() {
			int removeIndex = -1;
			for (int i = mWinnerCloseCards.size() - 1; i >= 0; i--) {
				if (mWinnerCloseCards.get(i).equals(mWinnerLastCard)) {
					removeIndex = i;
					break;
				}
			}
			if (removeIndex > -1) {
				mWinnerCloseCards.remove(removeIndex);
			}
		}

		/**
		 * Only looks up views and sets fixed art and fonts; no round data is read here.
		 */
		private void initViews() {
			findViewById(R.id.frame_bg1).setBackgroundDrawable(
					mImageCache.getDrawable(R.drawable.game_over_frame_bg1));
			findViewById(R.id.frame_bg2).setBackgroundDrawable(
					mImageCache.getDrawable(R.drawable.game_over_tw_frame_bg2));
			findViewById(R.id.frame_bg3).setBackgroundDrawable(
					mImageCache.getDrawable(R.drawable.game_over_frame_bg3));
			mBeautyGirlIv = (ImageView) findViewById(R.id.iv_beauty_girl);
			mGameOverTextIv = (LinearLayout) findViewById(R.id.iv_game_over_text);
			mStreamIv = (ImageView) findViewById(R.id.iv_stream);
			mConsumeTv = (TextView) findViewById(R.id.tv_consume);
			mContinueBtn = (TextView) findViewById(R.id.tv_continue);
			mContinueBtn.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
			mPlayerFeng = new TextView[4];
			mPlayerFeng[0] = (TextView) findViewById(R.id.tv_player0_feng);
			mPlayerFeng[1] = (TextView) findViewById(R.id.tv_player1_feng);
			mPlayerFeng[2] = (TextView) findViewById(R.id.tv_player2_feng);
			mPlayerFeng[3] = (TextView) findViewById(R.id.tv_player3_feng);
			// Seat 0's wind label gets the first of the returned drawables and seats 1 to 3 share
			// the second.
			Drawable[] textBg = mImageCache.getDrawables(R.drawable.game_over_tw_feng_bg, 1, 2, 1.0f);
			mPlayerFeng[0].setBackgroundDrawable(textBg[0]);
			mPlayerFeng[1].setBackgroundDrawable(textBg[1]);
			mPlayerFeng[2].setBackgroundDrawable(textBg[1]);
			mPlayerFeng[3].setBackgroundDrawable(textBg[1]);

			//计算总钱
			mSelfBalanceTotalStv = (TextView) findViewById(R.id.stv_self_balance_total);
			mSelfBalanceTotalStv.setTypeface(WawaTypeface.getHanYiDLTypeface(mContext));

			mTextYinziStv=(TextView)findViewById(R.id.stv_text_yinzi);
			mTextYinziStv.setTypeface(WawaTypeface.getHanYiDLTypeface(mContext));


			mTabsLl = (LinearLayout) findViewById(R.id.ll_tabs);
			mWinnerInfoDetailsRl = (RelativeLayout) findViewById(R.id.rl_winner_info_details);
			mResultInfoDetailsRl = (RelativeLayout) findViewById(R.id.rl_result_info_details);
			mWinnerInfoTabBtn = findViewById(R.id.btn_tab_winner_info);
			mWinnerInfoTabTv = (TextView) findViewById(R.id.tv_tab_winner_info);
			mResultInfoTabBtn = findViewById(R.id.btn_tab_result_info);
			mResultInfoTabTv = (TextView) findViewById(R.id.tv_tab_result_info);
			mWinTypeTextStv = (StrokeTextView) findViewById(R.id.stv_text_win_type);
			mFanShuStv = (StrokeTextView) findViewById(R.id.stv_fanshu);
			mFanTextStv = (StrokeTextView) findViewById(R.id.stv_text_fan);
			mBaseFanCostTv = (TextView) findViewById(R.id.tv_base_fan_cost);
			mWinnerCardsIv = (ImageView) findViewById(R.id.iv_winner_cards);
			mFanXinIconIv = (ImageView) findViewById(R.id.iv_icon_fan_xin);
			mFanDetailsGv = (GridView) findViewById(R.id.gv_fan_details);
			mPlayer0AvatarIv = (ImageView) findViewById(R.id.iv_player0_avatar);
			mPlayer0NicknameTv = (TextView) findViewById(R.id.tv_player0_nickname);
			mPlayer0BalanceTv = (TextView) findViewById(R.id.tv_player0_balance);
			mPlayer1AvatarIv = (ImageView) findViewById(R.id.iv_player1_avatar);
			mPlayer1NicknameTv = (TextView) findViewById(R.id.tv_player1_nickname);
			mPlayer1BalanceTv = (TextView) findViewById(R.id.tv_player1_balance);
			mPlayer2AvatarIv = (ImageView) findViewById(R.id.iv_player2_avatar);
			mPlayer2NicknameTv = (TextView) findViewById(R.id.tv_player2_nickname);
			mPlayer2BalanceTv = (TextView) findViewById(R.id.tv_player2_balance);
			mPlayer3AvatarIv = (ImageView) findViewById(R.id.iv_player3_avatar);
			mPlayer3NicknameTv = (TextView) findViewById(R.id.tv_player3_nickname);
			mPlayer3BalanceTv = (TextView) findViewById(R.id.tv_player3_balance);
			// Starts hidden; setWinnerInfoDetails later sets it to GONE as well.
			mFanXinIconIv.setVisibility(View.INVISIBLE);
		}

		/**
		 * The consume line and continue button are set on both paths; everything else depends on
		 * the win type.
		 */
		private void bindViews() {
			mStreamIv.setImageDrawable(mImageCache.getDrawable(R.drawable.game_over_stream_text));
			mConsumeTv.setText("("
					+ mContext.getString(R.string._consume_text) + mBaseRoomCost
					+mContext.getString(R.string.yinzi_text)+ ")");
			mContinueBtn.setOnClickListener(this);
			//流局
			if(mWinType>=3){
				// Stream path never calls the methods that read balances or winner fields, which
				// initData left unset.
				setGameStream();
			}else{
				//判断自己是输是赢
				setGameOverType(mSelfBalanceTotal);
				setTypeFace();
				// Opens on the winner tab; the tab listeners below switch between the two panels.
				selectTab(TAB_WINNER_INFO);
				mFanXinIconIv.setOnClickListener(this);
				mWinnerInfoTabBtn.setOnClickListener(this);
				mResultInfoTabBtn.setOnClickListener(this);
				// Replaces the win or lose text that setGameOverType put into mWinTypeTextStv with
				// the winner seat text.
				setWinnerInfoDetails();
				setResultInfoDetails();

				//设置风
				mPlayerFeng[0].setText(TWMajiangGeneralManager.getInstance().getPlayerFeng(0));
				// Seats 0 to 3 take their wind labels from TWMajiangGeneralManager in the same
				// order as the views found in initViews.
				mPlayerFeng[1].setText(TWMajiangGeneralManager.getInstance().getPlayerFeng(1));
				mPlayerFeng[2].setText(TWMajiangGeneralManager.getInstance().getPlayerFeng(2));
				mPlayerFeng[3].setText(TWMajiangGeneralManager.getInstance().getPlayerFeng(3));
			}
		}

		/**
		 * The parameter shadows the field of the same name. A positive total shows gold text and
		 * the win art, a negative one grey text and the lose art, and exactly zero hides the
		 * amount and shows the game_over_futile_text art.
		 */
		private void setGameOverType(long mSelfBalanceTotal) {
			mSelfBalanceTotalStv.setText(balances[0].toString());
			mGameOverTextIv.setVisibility(View.VISIBLE);
			//赢
			if(mSelfBalanceTotal > 0){
				mWinTypeTextStv.setText("贏");
				mBeautyGirlIv.setImageDrawable(mImageCache.getDrawable(R.drawable.game_sc_beauty_girls0));
				mGameOverTextIv.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.game_over_win_text));

				mSelfBalanceTotalStv.setTextColor(0xFFF0C534);
				mTextYinziStv.setTextColor(0xFFF0C534);
			}else if(mSelfBalanceTotal < 0){
				//输
				mWinTypeTextStv.setText(mContext.getString(R.string.lose_text));
				mBeautyGirlIv.setImageDrawable(mImageCache.getDrawable(R.drawable.game_sc_beauty_girls2));
				mGameOverTextIv.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.game_over_lose_text));

				mSelfBalanceTotalStv.setTextColor(0xFFD1D1D1);
				mTextYinziStv.setTextColor(0xFFD1D1D1);
			}else{
				mSelfBalanceTotalStv.setVisibility(View.INVISIBLE);
				mTextYinziStv.setVisibility(View.INVISIBLE);
				mBeautyGirlIv.setImageDrawable(mImageCache.getDrawable(R.drawable.game_sc_beauty_girls1));
				//改变图标显示
				mGameOverTextIv.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.game_over_futile_text));
			}
		}

		/**
		 * Leaves the stream image as the only visible result part; tabs, balances and both detail
		 * panels become GONE so they take no space.
		 */
		private void setGameStream() {
			//改变图标显示
			mStreamIv.setVisibility(View.VISIBLE);
			//其余的隐藏
			mGameOverTextIv.setVisibility(View.GONE);
			mSelfBalanceTotalStv.setVisibility(View.GONE);
			mTextYinziStv.setVisibility(View.GONE);
			mTabsLl.setVisibility(View.GONE);
			mWinnerInfoDetailsRl.setVisibility(View.GONE);
			mResultInfoDetailsRl.setVisibility(View.GONE);
		}

		/**
		 * Does nothing when the requested tab is already current; the two cases mirror each other,
		 * swapping selected art, text colours and panel visibility. Any other value only updates
		 * mCurrentTabType.
		 */
		private void selectTab(int tabType) {
			if (tabType != mCurrentTabType) {
				mCurrentTabType = tabType;
				switch (tabType) {
				case TAB_WINNER_INFO:
					mWinnerInfoTabBtn.setBackgroundDrawable(mImageCache
							.getDrawable(R.drawable.game_over_two_tab_btn_selected));
					mResultInfoTabBtn
							.setBackgroundDrawable(mImageCache
									.getDrawable(R.drawable.game_over_tw_tab_btn_normal));
					mWinnerInfoTabTv.setTextColor(0xFF503200);
					mResultInfoTabTv.setTextColor(0xFF9AE2F1);
					mWinnerInfoDetailsRl.setVisibility(View.VISIBLE);
					mResultInfoDetailsRl.setVisibility(View.INVISIBLE);
					break;
				case TAB_RESULT_INFO:
					mResultInfoTabBtn.setBackgroundDrawable(mImageCache
							.getDrawable(R.drawable.game_over_two_tab_btn_selected));
					mWinnerInfoTabBtn
							.setBackgroundDrawable(mImageCache
									.getDrawable(R.drawable.game_over_tw_tab_btn_normal));
					mResultInfoTabTv.setTextColor(0xFF503200);
					mWinnerInfoTabTv.setTextColor(0xFF9AE2F1);
					mResultInfoDetailsRl.setVisibility(View.VISIBLE);
					mWinnerInfoDetailsRl.setVisibility(View.INVISIBLE);
					break;
				}
			}
		}

		/**
		 * Must run after initData, since it reads the winner fields and gives the adapter the
		 * lists built in initAdapterData; the base line is the literal 1台 = followed by the base
		 * cost and the silver label.
		 */
		private void setWinnerInfoDetails() {
			String playerSiteText = getWinPlayerSiteText(mWinPlayerSite);
			mWinTypeTextStv.setText(playerSiteText);
			mFanShuStv.setText(mTotalFan + "");
			mBaseFanCostTv.setText("1台 = "+
					mBaseFanCost	+ mContext.getString(R.string.yinzi_text) );
			// Called once here; getLastPokerBitmap appends the last card to mWinnerCloseCards
			// while drawing.
			mWinnerCardsIv.setImageBitmap(getLastPokerBitmap(mWinnerCloseCards,
					mWinnerLastCard, mWinnerLayedDownCardsList));

			mFanXinIconIv.setImageDrawable(mImageCache.getDrawables(
					R.drawable.game_list_menu_white, 1, 4, 1.0f, true)[0]);
			mFanXinIconIv.setVisibility(View.GONE);

			mFanDetailsGv.setAdapter(new ActionAdapter());
		}

		/**
		 * Reads mWinPlayerSite rather than its argument; the only call passes that field, so the
		 * two agree. Seats 0 to 3 give the seat text followed by win_text, and any other value
		 * gives an empty string.
		 */
		private String getWinPlayerSiteText(int site) {
			int resId = 0;
			switch (mWinPlayerSite) {
			case 0:
				resId = R.string.player_site_text_0;
				break;
			case 1:
				resId = R.string.player_site_text_1;
				break;
			case 2:
				resId = R.string.player_site_text_2;
				break;
			case 3:
				resId = R.string.player_site_text_3;
				break;
			}
			return resId == 0 ? "" : mContext.getResources().getString(resId)
					+ mContext.getResources().getString(R.string.win_text);
		}

		/**
		 * Assumes at least four players in the context. Each avatar is looked up from RemoteImage
		 * by head image id at size getImageSize(2), falling back to the default head drawable when
		 * none is returned.
		 */
		private void setResultInfoDetails() {
			Player[] players = GameManager.getInstance().getGameContext()
					.getPlayers();
			Player player0 = players[0];
			Player player1 = players[1];
			Player player2 = players[2];
			Player player3 = players[3];
			Bitmap bm0 = RemoteImage.getRemoteImage(
					String.valueOf(player0.getHeadImgId()),
					RemoteImageUtil.getImageSize(2));
			if (bm0 != null) {
				mPlayer0AvatarIv.setImageBitmap(bm0);
			} else {
				mPlayer0AvatarIv
						.setImageResource(R.drawable.game_bg_head_boy);
			}
			Bitmap bm1 = RemoteImage.getRemoteImage(
					String.valueOf(player1.getHeadImgId()),
					RemoteImageUtil.getImageSize(2));
			if (bm1 != null) {
				mPlayer1AvatarIv.setImageBitmap(bm1);
			} else {
				mPlayer1AvatarIv
						.setImageResource(R.drawable.game_bg_head_boy);
			}
			Bitmap bm2 = RemoteImage.getRemoteImage(
					String.valueOf(player2.getHeadImgId()),
					RemoteImageUtil.getImageSize(2));
			if (bm2 != null) {
				mPlayer2AvatarIv.setImageBitmap(bm2);
			} else {
				mPlayer2AvatarIv
						.setImageResource(R.drawable.game_bg_head_boy);
			}
			Bitmap bm3 = RemoteImage.getRemoteImage(
					String.valueOf(player3.getHeadImgId()),
					RemoteImageUtil.getImageSize(2));
			if (bm3 != null) {
				mPlayer3AvatarIv.setImageBitmap(bm3);
			} else {
				mPlayer3AvatarIv
						.setImageResource(R.drawable.game_bg_head_boy);
			}
			mPlayer0NicknameTv.setText(player0.getNickName());
			mPlayer1NicknameTv.setText(player1.getNickName());
			mPlayer2NicknameTv.setText(player2.getNickName());
			mPlayer3NicknameTv.setText(player3.getNickName());
			// Every balance line gets the silver icon on its left side.
			mPlayer0BalanceTv.setCompoundDrawablesWithIntrinsicBounds(
					mImageCache.getDrawable(R.drawable.icon_yinzi), null, null,
					null);
			mPlayer1BalanceTv.setCompoundDrawablesWithIntrinsicBounds(
					mImageCache.getDrawable(R.drawable.icon_yinzi), null, null,
					null);
			mPlayer2BalanceTv.setCompoundDrawablesWithIntrinsicBounds(
					mImageCache.getDrawable(R.drawable.icon_yinzi), null, null,
					null);
			mPlayer3BalanceTv.setCompoundDrawablesWithIntrinsicBounds(
					mImageCache.getDrawable(R.drawable.icon_yinzi), null, null,
					null);

			// Seat i shows balances[i], in the same order as the silver strings read in initData.
			mPlayer0BalanceTv.setText(balances[0].toString());
			mPlayer1BalanceTv.setText(balances[1].toString());
			mPlayer2BalanceTv.setText(balances[2].toString());
			mPlayer3BalanceTv.setText(balances[3].toString());

		}

		private void setTypeFace() {
			mWinTypeTextStv.setTypeface(WawaTypeface
					.getSquareGBKTypeface(mContext));
			mFanShuStv.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
			mFanTextStv
			.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		}



		/**
		 * Returns null, leaving the image empty, when there are no closed cards or the win type is
		 * 3. Otherwise the last card is appended so it is drawn after the concealed tiles, the
		 * melds and tiles are drawn by MAJIANGQueueImage, and the result is scaled to 0.6 with
		 * filtering, so a 500 by 100 image becomes 300 by 60.
		 */
		private Bitmap getLastPokerBitmap(List<MAJIANG> lastCards, MAJIANG lastCard,
				List<List<MAJIANG>> layedDownCardList) {
			Bitmap vBitmap = null;
			if (lastCards == null || mWinType==3) {
				return null;
			}
			lastCards.add(lastCard);
			vBitmap = MAJIANGQueueImage.getBitmap(mContext,
					layedDownCardList, lastCards, false);

			// Runs right after the queue image is built; the full-size bitmap is then registered
			// with the image cache, while the scaled copy is what the view receives.
			MAJIANGChild.recycleQueueMajiangFrame();

			mImageCache.register(vBitmap);
			// 缩放图片
			if (vBitmap != null) {
				float scale = 0.6f;
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				vBitmap = Bitmap.createBitmap(vBitmap, 0, 0,
						vBitmap.getWidth(), vBitmap.getHeight(), matrix, true);
			}
			return vBitmap;
		}

		/**
		 * Fills two parallel lists in this order: mission multiple, multiple count, fan rows, then
		 * the countZhuang row. Both lists must stay the same length, since the adapter indexes
		 * both by position.
		 */
		private void initAdapterData() {
			mActionNameList = new ArrayList<String>();
			mActionResultList = new ArrayList<String>();

			if (mMissionMultiple > 0) {
				String actionName = mContext
						.getString(R.string.txt_mission);
				String actionResult = mMissionMultiple + "倍";
				mActionNameList.add(actionName);
				mActionResultList.add(actionResult);
			}
			if (mMultipleNum > 0) {
				//奖励倍数
				String actionName = "加倍";
				String actionResult = mMultipleNum + "次";
				mActionNameList.add(actionName);
				mActionResultList.add(actionResult);
			}
			if (mFanNames != null) {
				for (int i = 0; i < mFanNames.length; i++) {
					String actionName = mFanNames[i];
					String actionResult = "";
					// Precomputed strings are used when present; otherwise a row gets its score
					// plus the tai label, or an empty result for a score of 0 or less.
					if(mFans!=null){
						actionResult = mFans[i];
					}else{
						if(mFanScores[i]>0){
							actionResult = mFanScores[i]
									+ mContext.getString(R.string.txt_global_tai);
						}
					}
					mActionNameList.add(actionName);
					mActionResultList.add(actionResult);
				}
			}

			// Cast to the TW start data type; a start data object of any other type would throw
			// ClassCastException here.
			TWMajiangGameStartData data = (TWMajiangGameStartData) GameManager
					.getInstance().getGameContext().getGameStartData();
			int countZhuang = data.getCountZhuang();
			// Both labels carry 2 × countZhuang + 1 tai, so a count of 2 shows 5; only the label
			// depends on whether the banker is the winner, and no row is added when the banker's
			// index is negative.
			if (countZhuang > 0) {
				String actionName;
				String actionResult;
				int bankerSite = GameManager.getInstance().getGameContext()
						.getPlayerIndex(data.getBankerID());
				if (bankerSite >= 0) {
					if (bankerSite == mWinPlayerSite) {
						actionName = "連莊" + countZhuang + "次";
						actionResult = (2 * countZhuang + 1)
								+ mContext
								.getString(R.string.txt_global_tai);

					} else {
						actionName = "閒家胡莊(" + countZhuang + "連莊)";
						actionResult = (2 * countZhuang + 1) + mContext
								.getString(R.string.txt_global_tai);
					}
					mActionNameList.add(actionName);
					mActionResultList.add(actionResult);
				}
			}
		}

		/**
		 * Plays the click sound for every view, then dispatches by id. Close and continue both
		 * close this window first; close then shows the continue or exit buttons, while continue
		 * asks the game manager to go on.
		 */
		@Override
		public void onClick(View v) {
			SoundManager.play("sound/common/main_menu_btn_click.ogg");
			switch (v.getId()) {
			case R.id.btn_close:
				mGameManager.getGameContext().getWindowObservable()
				.closeWindow(TWGameOverFourGuyWindow.this);
				SCMajiangGeneralManager.getInstance().showContinueOrExitBtn();
				break;
			case R.id.tv_continue:
				mGameManager.getGameContext().getWindowObservable()
				.closeWindow(TWGameOverFourGuyWindow.this);
				mGameManager.actionContinueGame();
				break;
			case R.id.btn_tab_winner_info:
				selectTab(TAB_WINNER_INFO);
				break;
			case R.id.btn_tab_result_info:
				selectTab(TAB_RESULT_INFO);
				break;
			case R.id.iv_icon_fan_xin:
				// isNoPrivilege is false only when lordType is 4, which opens the WuShuang window
				// with flag 0; every other type opens the TW window with flag 1.
				boolean isNoPrivilege = RoomData.lordType == 4 ? false : true;
				if (!isNoPrivilege) {

					WuShuangMAJIANGMultipleTypeWindow.getInstance(WaWaSystem.getActivity(), false, null,
							isNoPrivilege?1:0).showWindow();

				} else {
					TWMAJIANGMultipleTypeWindow.getInstance(WaWaSystem.getActivity(), false, null,
							isNoPrivilege?1:0).showWindow();
				}
				break;
			}
		}

		/**
		 * Returns true for every key, so each key delivered here is consumed; only back also shows
		 * the continue or exit buttons.
		 */
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				LogWawa.i("返回键");
				SCMajiangGeneralManager.getInstance().showContinueOrExitBtn();
			}
			return true;
		}

		/**
		 * Back release shows the continue or exit buttons too, and the dialog's default key-up
		 * handling still runs afterwards.
		 */
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				LogWawa.i("返回键  释放");
				SCMajiangGeneralManager.getInstance().showContinueOrExitBtn();
			}
			return super.onKeyUp(keyCode, event);
		}

		@Override
		public void show() {
			super.show();
		}

		/**
		 * Grid adapter over the two action lists; getItem returns null, so rows are read from the
		 * lists by position.
		 */
		private class ActionAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return mActionNameList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * Reuses recycled rows through the holder kept in the view tag; the result colour is
			 * set on every bind, so recycled rows look the same as new ones.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHodler holder;
				if (convertView == null) {
					holder = new ViewHodler();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.fan_item, parent, false);
					holder.actionNameTv = (TextView) convertView
							.findViewById(R.id.fan_name);
					holder.actionResultTv = (TextView) convertView
							.findViewById(R.id.fan_count);
					convertView.setTag(holder);
				} else {
					holder = (ViewHodler) convertView.getTag();
				}
				holder.actionNameTv.setText(mActionNameList.get(position));
				holder.actionResultTv.setTextColor(0xFFF5E66E);
				holder.actionResultTv.setText(mActionResultList.get(position));
				return convertView;
			}

			class ViewHodler {
				TextView actionNameTv;
				TextView actionResultTv;
			}
		}

	}
}
