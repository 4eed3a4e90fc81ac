/*
 * Builds and shows the end-of-round result dialog for a two-player mahjong game, reading the
 * finished round from the shared game context. The dialog constructor runs a fixed sequence:
 * initData copies the winner's tiles, multipliers, fan list and the local silver change into
 * fields; initViews looks up the widgets; bindViews fills them from those fields. A non-zero
 * silver change, or the new-player guide, gets a two-tab layout (winner's hand and fan list, or
 * both players' balances); a zero change outside the guide collapses to a single image. The
 * buttons either continue the game or close the dialog and bring back the table's continue/exit
 * buttons, with separate paths for the new-player guide.
 */
package com.obreno.wawapak.game.lord.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.newplayerguide.NewPlayerGameActivity;
import com.obreno.wawapak.game.lord.newplayerguide.NewPlayerMajiangManager;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

public class GameOverTwoInfoWindowNew extends BaseWindow {
	
	private static final String TAG = "GameOverTwoInfoWindowNew";
	/**
	 * Set before initWindow runs, because the dialog built there reads the game-over data from
	 * this context during construction.
	 */
	private GameContext mGameContext;

	public GameOverTwoInfoWindowNew(Context context) {
		super(context);
		mGameContext = GameManager.getInstance().getGameContext();
		initWindow();
	}

	@Override
	public void initWindow() {
		mDialog = new GameOverDialog(mContext, R.style.Dialog_Fullscreen);
	}

	/**
	 * Holds every view and all values derived for display. Its fields are filled only by the
	 * constructor's initData, initViews and bindViews calls, which must run in that order because
	 * each step reads what the one before it set.
	 */
	private class GameOverDialog extends Dialog implements View.OnClickListener {

		private static final int TAB_UNSELECTED = -1;
		private static final int TAB_WINNER_INFO = 0;
		private static final int TAB_RESULT_INFO = 1;

		/**
		 * Starts as a value no tab uses, so the first selectTab call always applies its styling
		 * instead of being skipped as a repeat.
		 */
		private int mCurrentTabType = TAB_UNSELECTED;

		private RelativeLayout mResultInfoDetailsRl;
		private RelativeLayout mWinnerInfoDetailsRl;
		private LinearLayout mGameOverTextIv;
		private View mResultInfoTabBtn;
		private TextView mResultInfoTabTv;
		private View mWinnerInfoTabBtn;
		private TextView mWinnerInfoTabTv;
		private StrokeTextView mFanShuStv;
		private StrokeTextView mFanTextStv;
		private TextView mSelfBalanceTotalStv;
		private TextView mTextYinziStv;
		private TextView mBaseFanCostTv;
		private ImageView mWinnerCardsIv;
		private ImageView mStreamIv;
		private ImageView mFanXinIconIv;
		private GridView mFanDetailsGv;
		private TextView mContinueBtn;
		private StrokeTextView mWinTypeTextStv;
		private ImageView mBeautyGirlIv;
		private LinearLayout mTabsLl;
		private TextView mConsumeTv;

		private ImageView mPlayer0AvatarIv;
		private TextView mPlayer0NicknameTv;
		private TextView mPlayer0BalanceTv;
		private ImageView mPlayer1AvatarIv;
		private TextView mPlayer1NicknameTv;
		private TextView mPlayer1BalanceTv;

		private GameOverCommonData mGameOverCommonData;
		/**
		 * Round outcome code from the game-over data, or 5 when there is none; any value of 3 or
		 * more skips the balance calculation unless the new-player guide is active.
		 */
		private int mWinType;

		private int mBaseFanCost;
		private MAJIANG mWinnerLastCard;
		/**
		 * Starts as an empty list so removeLastCardFromClosedCards can run even when no player is
		 * marked as the winner.
		 */
		private List<MAJIANG> mWinnerCloseCards = new ArrayList<MAJIANG>();
		private List<List<MAJIANG>> mWinnerLayedDownCardsList;
		public String[] mFanNames;
		public int[] mFanScores;
		private int mMissionMultiple;
		private int mMultipleNum;
		private int mTotalFan;
		private int mTotalMutil;

		/**
		 * Signed silver change for the local player; positive, negative or zero picks the win,
		 * lose or single-image layout in setGameOverType.
		 */
		private long mSelfBalanceTotal = 0;
		private int mBaseRoomCost;
		/**
		 * Both strings stay null when initData skips the balance calculation; in that case only
		 * mSelfBalanceTotalStr is read, by setGameOverType.
		 */
		private String mSelfBalanceTotalStr;
		private String mEnemyBalanceTotalStr;

		private Drawable mTabBtnNormalBg;
		private Drawable mTabBtnSelectedBg;
		private List<String> mActionNameList;
		private List<String> mActionResultList;
		private int mPolicyCount;

		public GameOverDialog(Context context, int theme) {
			super(context, theme);
			setContentView(R.layout.dialog_game_two_game_over);

			final Window window = this.getWindow();
			// A fully transparent background, so only the layout's own frame images are drawn.
			window.setBackgroundDrawable(new ColorDrawable(0));

			findViewById(R.id.btn_close).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
			findViewById(R.id.btn_close).setOnClickListener(this);

			initData();
			initViews();
			bindViews();

			// Runs 200 ms after construction. A pending charge menu is opened once and its static
			// fields are cleared so later dialogs don't reopen it; only if none is pending does a
			// gift-silver dialog appear, and only when gift data exists.
			WaWaSystem.mainhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (WaWaSystem.directMenu != null) {
						WaWaSystem.chargeDirect(WaWaSystem.directMenu, WaWaSystem.directDialogType);
						WaWaSystem.directMenu = null;
						WaWaSystem.directDialogType = 0;
					} else {
						if (ControlData.getInstance().getGiveSilver() != null) {
							GameHelp.matchDialog(WaWaSystem.getActivity(), 99, ControlData.getInstance()
									.getGiveSilver(), null, true);
						}
					}
				}
			}, 200);

		}

		private void initData() {
			mGameOverCommonData = mGameContext.getGameOverCommonData();
			getGameOverData();

			// Here the balance is forced to zero and the adapter lists are never built. bindViews
			// then takes the single-image path, which never reads those lists.
			if (mWinType >= 3 && !MainActivity.isNewPlayerGuide()) {
				mSelfBalanceTotal = 0;
			} else {
				mSelfBalanceTotalStr = mGameOverCommonData.getGoverFortune_silver()[0];

				// The first entry of the silver array is parsed as the local player's change; a
				// non-numeric string makes Long.parseLong throw a NumberFormatException.
				mSelfBalanceTotal = Long.parseLong(mSelfBalanceTotalStr);
				// The opponent's text is always the mirror of the local one. For example "500"
				// gives "+" plus the formatted 500 for self and "-" plus the same text for the
				// opponent; "-500" reverses the signs.
				if (mSelfBalanceTotal > 0) {
					String tenThousandAfterStr = GameHelp.getNumFormatmillion(mSelfBalanceTotal);
					mSelfBalanceTotalStr = "+" + tenThousandAfterStr;
					mEnemyBalanceTotalStr = "-" + tenThousandAfterStr;
				} else {
					String tenThousandAfterStr = GameHelp.getNumFormatmillion(-mSelfBalanceTotal);
					// In the new-player guide a loss or zero is still shown as a gain, so the
					// guide always presents the player as the winner.
					if (MainActivity.isNewPlayerGuide()) {
						mSelfBalanceTotalStr = "+" + tenThousandAfterStr;
						mEnemyBalanceTotalStr = "-" + tenThousandAfterStr;
					} else {
						mSelfBalanceTotalStr = "-" + tenThousandAfterStr;
						mEnemyBalanceTotalStr = "+" + tenThousandAfterStr;
					}
				}

				initAdapterData();
			}

		}

		private void getGameOverData() {
			GameOverData gameOverData = ((MAJIANGGameContext) GameManager.getInstance().getGameContext())
					.getGameOverData();
			// With no game-over data the outcome is set to 5. All winner fields keep their
			// defaults: an empty tile list, a null last tile and null fan arrays.
			if (gameOverData == null) {
				mWinType = 5;
			} else {
				mWinType = gameOverData.getWintype();
				GameStartData statrData = ((MAJIANGGameContext) GameManager.getInstance().getGameContext())
						.getMAJIANGGameStartData();
				mBaseFanCost = statrData.getFortuneBase();
				mBaseRoomCost = mGameOverCommonData.getBeanCost();

				// Every player with result 1 overwrites the winner fields, so if more than one
				// matches, the last one in the array is shown.
				for (int i = 0; i < gameOverData.getCount(); i++) {
					GameOverData.PlayerGameInfo item = gameOverData.getInfos()[i];
					if (item.getResult() == 1) {
						mWinnerLayedDownCardsList = ((MAJIANGGameContext) mGameContext).getLayedDownMjs(mGameContext
								.getPlayerIndex(item.getUserid()));
						LogWawa.d("mWinnerLayedDownCardsList = " + mWinnerLayedDownCardsList + ", i = " + i);
						mWinnerCloseCards = item.getCloseCards();
						mWinnerLastCard = item.getLastCard();

						// Must come after both the closed tiles and the last tile are read, since
						// it searches the one for the other.
						removeLastCardFromClosedCards();

						mMissionMultiple = mGameContext.getPlayerById(item.getUserid()).getMissionMultiple();
						mMultipleNum = mGameContext.getPlayerById(item.getUserid()).getMultiple();
						mTotalFan = item.gettFan();
						mTotalMutil = item.gettMutil();

						mPolicyCount = item.getPolicyCount();
						// Only the first mPolicyCount names and scores are copied, so both arrays
						// from the item must hold at least that many entries or the loop throws an
						// index exception.
						mFanNames = new String[mPolicyCount];
						mFanScores = new int[mPolicyCount];
						for (int j = 0; j < mPolicyCount; j++) {
							mFanNames[j] = item.getFanName()[j];
							mFanScores[j] = item.getFanScore()[j];
						}

					}
				}
			}

		}

		/**
		 * Removes only the last occurrence of the winning tile from the closed tiles, matched with
		 * equals. For example [A, B, A] with last tile A becomes [A, B]. If nothing matches, the
		 * list is unchanged. getLastPokerBitmap appends the tile again later, so this keeps it
		 * from being drawn twice.
		 */
		private void removeLastCardFromClosedCards() {
			int pos = -1;
			LogWawa.i("mWinnerCloseCards : " + mWinnerCloseCards);
			LogWawa.i("mWinnerCloseCards mWinnerLastCard : " + mWinnerLastCard);
			for (int i = mWinnerCloseCards.size() - 1; i >= 0; i--) {
				if (mWinnerCloseCards.get(i).equals(mWinnerLastCard)) {
					pos = i;
					break;
				}
			}
			if (pos > -1) {
				mWinnerCloseCards.remove(pos);
			}
		}

		private void initViews() {
			findViewById(R.id.frame_bg1).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.game_over_frame_bg1));
			findViewById(R.id.frame_bg2).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.game_over_frame_bg2));
			findViewById(R.id.frame_bg3).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.game_over_frame_bg3));

			mBeautyGirlIv = (ImageView) findViewById(R.id.iv_beauty_girl);
			mGameOverTextIv = (LinearLayout) findViewById(R.id.iv_game_over_text);
			mStreamIv = (ImageView) findViewById(R.id.iv_stream);
			mConsumeTv = (TextView) findViewById(R.id.tv_consume);
			mContinueBtn = (TextView) findViewById(R.id.tv_continue);
			mContinueBtn.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
			// The guide replaces the continue button's label with a fixed text of its own.
			if (MainActivity.isNewPlayerGuide()) {
				mContinueBtn.setText("开始游戏");
			}
			mSelfBalanceTotalStv = (TextView) findViewById(R.id.stv_self_balance_total);
			mSelfBalanceTotalStv.setTypeface(WawaTypeface.getHanYiDLTypeface(mContext));
			mTextYinziStv = (TextView) findViewById(R.id.stv_text_yinzi);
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

			mTabBtnNormalBg = mImageCache.getDrawable(R.drawable.game_over_two_tab_btn_normal);
			mTabBtnSelectedBg = mImageCache.getDrawable(R.drawable.game_over_two_tab_btn_selected);
			
			// Starts hidden. Nothing in this class shows it again, although bindViews still gives
			// it a click listener.
			mFanXinIconIv.setVisibility(View.INVISIBLE);

		}

		private void bindViews() {
			mStreamIv.setImageDrawable(mImageCache.getDrawable(R.drawable.game_over_stream_text));

			// The room cost note is shown only outside the guide; INVISIBLE keeps its space in the
			// layout.
			if (!MainActivity.isNewPlayerGuide()) {
				mConsumeTv.setText("(" + mContext.getString(R.string._consume_text)
						+ GameHelp.getNumFormatmillion(mBaseRoomCost) + mContext.getString(R.string.yinzi_text) + ")");
			} else {
				mConsumeTv.setVisibility(View.INVISIBLE);
			}
			mContinueBtn.setOnClickListener(this);
			setGameOverType(mSelfBalanceTotal);

			// Both of these conditions mean initData's balance branch ran and built the adapter
			// lists. Tabs, listeners and details are therefore set up only when their data exists.
			if (mSelfBalanceTotal != 0 || MainActivity.isNewPlayerGuide()) {
				setTypeFace();
				selectTab(TAB_WINNER_INFO);
				mFanXinIconIv.setOnClickListener(this);
				mWinnerInfoTabBtn.setOnClickListener(this);
				mResultInfoTabBtn.setOnClickListener(this);
				setWinnerInfoDetails();
				setResultInfoDetails();
			}
		}

		/**
		 * Picks one of three looks from the sign of the balance. Zero with the guide active counts
		 * as a win; zero without the guide switches to setGameStream.
		 */
		private void setGameOverType(long selfBalanceTotal) {
			mSelfBalanceTotalStv.setText(mSelfBalanceTotalStr);
			if (selfBalanceTotal > 0) {
				mWinTypeTextStv.setText("赢");
				mBeautyGirlIv.setImageDrawable(mImageCache.getDrawable(R.drawable.game_sc_beauty_girls0));
				mGameOverTextIv.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.game_over_win_text));

				mSelfBalanceTotalStv.setTextColor(0xFFF0C534);
				mTextYinziStv.setTextColor(0xFFF0C534);
			} else if (selfBalanceTotal < 0) {
				mWinTypeTextStv.setText(mContext.getString(R.string.lose_text));
				mBeautyGirlIv.setImageDrawable(mImageCache.getDrawable(R.drawable.game_sc_beauty_girls2));
				mGameOverTextIv.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.game_over_lose_text));

				mSelfBalanceTotalStv.setTextColor(0xFFD1D1D1);
				mTextYinziStv.setTextColor(0xFFD1D1D1);
			} else {
				if (MainActivity.isNewPlayerGuide()) {
					mWinTypeTextStv.setText(mContext.getString(R.string.win_text));
					mBeautyGirlIv.setImageDrawable(mImageCache.getDrawable(R.drawable.game_sc_beauty_girls0));
					mGameOverTextIv.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.game_over_win_text));

					mSelfBalanceTotalStv.setTextColor(0xFFF0C534);
					mTextYinziStv.setTextColor(0xFFF0C534);
				} else {
					mBeautyGirlIv.setImageDrawable(mImageCache.getDrawable(R.drawable.game_sc_beauty_girls1));
					setGameStream();
				}
			}
		}

		/**
		 * Replaces the result headline, amount, tabs and both detail panels with the stream image.
		 * GONE is used rather than INVISIBLE so those views give up their space.
		 */
		private void setGameStream() {
			mStreamIv.setVisibility(View.VISIBLE);

			mGameOverTextIv.setVisibility(View.GONE);
			mSelfBalanceTotalStv.setVisibility(View.GONE);
			mTextYinziStv.setVisibility(View.GONE);
			mTabsLl.setVisibility(View.GONE);
			mWinnerInfoDetailsRl.setVisibility(View.GONE);
			mResultInfoDetailsRl.setVisibility(View.GONE);
		}

		/**
		 * Selecting the tab that is already current does nothing. Otherwise the chosen tab gets
		 * the selected background and dark text, and the other gets the normal background and
		 * light text. The hidden panel uses INVISIBLE, so switching tabs does not shift the
		 * layout.
		 */
		private void selectTab(int selected) {
			if (selected != mCurrentTabType) {
				mCurrentTabType = selected;

				switch (selected) {
				case TAB_WINNER_INFO:
					mWinnerInfoTabBtn.setBackgroundDrawable(mTabBtnSelectedBg);
					mResultInfoTabBtn.setBackgroundDrawable(mTabBtnNormalBg);
					mWinnerInfoTabTv.setTextColor(0xFF503200);
					mResultInfoTabTv.setTextColor(0xFF9AE2F1);
					mWinnerInfoDetailsRl.setVisibility(View.VISIBLE);
					mResultInfoDetailsRl.setVisibility(View.INVISIBLE);
					break;
				case TAB_RESULT_INFO:
					mResultInfoTabBtn.setBackgroundDrawable(mTabBtnSelectedBg);
					mWinnerInfoTabBtn.setBackgroundDrawable(mTabBtnNormalBg);
					mResultInfoTabTv.setTextColor(0xFF503200);
					mWinnerInfoTabTv.setTextColor(0xFF9AE2F1);
					mResultInfoDetailsRl.setVisibility(View.VISIBLE);
					mWinnerInfoDetailsRl.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			}
		}

		private void setWinnerInfoDetails() {
			// The total shown is the fan count times the multiplier, for example 3 fan and a
			// multiplier of 2 show "6".
			mFanShuStv.setText((mTotalFan * mTotalMutil) + "");

			if (!MainActivity.isNewPlayerGuide()) {
				mBaseFanCostTv.setText("1番 = " + GameHelp.getNumFormatmillion(mBaseFanCost)
						+ mContext.getString(R.string.yinzi_text));
			} else {
				mBaseFanCostTv.setVisibility(View.INVISIBLE);
			}

			mWinnerCardsIv.setImageBitmap(getLastPokerBitmap(mWinnerCloseCards, mWinnerLastCard,
					mWinnerLayedDownCardsList));
			// getDrawables returns an array, and only its first drawable is used for the icon.
			mFanXinIconIv.setImageDrawable(mImageCache.getDrawables(R.drawable.game_list_menu_white, 1, 4, 1f,
					true)[0]);
			mFanDetailsGv.setAdapter(new ActionAdapter());
		}

		/**
		 * Shows one row per entry of mActionNameList and mActionResultList, which initAdapterData
		 * fills in parallel, so an index means the same row in both.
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

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHodler viewHodler;
				// Inflates a row only when no recycled view is offered; recycled rows get their
				// holder back from the tag, which skips repeated findViewById calls.
				if (convertView == null) {
					viewHodler = new ViewHodler();

					convertView = LayoutInflater.from(mContext).inflate(R.layout.fan_item, parent, false);
					viewHodler.actionNameTv = (TextView) convertView.findViewById(R.id.fan_name);
					viewHodler.actionResultTv = (TextView) convertView.findViewById(R.id.fan_count);

					convertView.setTag(viewHodler);
				} else {
					viewHodler = (ViewHodler) convertView.getTag();
				}

				viewHodler.actionNameTv.setText(mActionNameList.get(position));
				viewHodler.actionResultTv.setTextColor(0xFFF5E66E);
				viewHodler.actionResultTv.setText(mActionResultList.get(position));
				return convertView;
			}

			class ViewHodler {
				TextView actionNameTv;
				TextView actionResultTv;
			}
		}

		private void setResultInfoDetails() {
			// The first player slot is paired with the local balance text and the second with the
			// mirrored opponent text.
			Player player0 = GameManager.getInstance().getGameContext().getPlayers()[0];
			Player player1 = GameManager.getInstance().getGameContext().getPlayers()[1];

			Bitmap bitmap0 = RemoteImage.getRemoteImage(String.valueOf(player0.getHeadImgId()),
					RemoteImageUtil.getImageSize(2));
			// When no remote avatar bitmap is returned, a bundled default head image is shown
			// instead.
			if (bitmap0 != null) {
				mPlayer0AvatarIv.setImageBitmap(bitmap0);
			} else {
				mPlayer0AvatarIv.setImageResource(R.drawable.game_bg_head_boy);
			}

			Bitmap bitmap1 = RemoteImage.getRemoteImage(String.valueOf(player1.getHeadImgId()),
					RemoteImageUtil.getImageSize(2));
			if (bitmap1 != null) {
				mPlayer1AvatarIv.setImageBitmap(bitmap1);
			} else {
				mPlayer1AvatarIv.setImageResource(R.drawable.game_bg_head_boy);
			}

			mPlayer0NicknameTv.setText(player0.getNickName());
			mPlayer1NicknameTv.setText(player1.getNickName());

			mPlayer0BalanceTv.setCompoundDrawablesWithIntrinsicBounds(mImageCache.getDrawable(R.drawable.icon_yinzi),
					null, null, null);
			mPlayer1BalanceTv.setCompoundDrawablesWithIntrinsicBounds(mImageCache.getDrawable(R.drawable.icon_yinzi),
					null, null, null);
			mPlayer0BalanceTv.setText(mSelfBalanceTotalStr);
			mPlayer1BalanceTv.setText(mEnemyBalanceTotalStr);
		}

		private void setTypeFace() {
			mWinTypeTextStv.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
			mFanShuStv.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
			mFanTextStv.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		}

		/**
		 * Returns null when there are no closed tiles or the outcome is 3. Otherwise the last tile
		 * is appended to the end of the list, which modifies the caller's list. Laid-down sets and
		 * closed tiles are rendered into one bitmap, the cached bitmap is registered, and a copy
		 * scaled to 0.6 is returned; for example 500x100 becomes 300x60.
		 */
		private Bitmap getLastPokerBitmap(List<MAJIANG> closedCards, MAJIANG lastPoker,
				List<List<MAJIANG>> layedDownMjCardsList) {
			if (closedCards == null || mWinType == 3) {
				return null;
			}
			closedCards.add(lastPoker);
			Bitmap result = MAJIANGQueueImage.getBitmap(mContext, layedDownMjCardsList, closedCards, false);
			MAJIANGChild.recycleQueueMajiangFrame();

			mImageCache.register(result);

			if (result != null) {
				Matrix matrix = new Matrix();
				float scale = 0.6f;
				matrix.postScale(scale, scale);
				// createBitmap with the filter flag set smooths the downscaled tiles.
				result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
			}
			return result;
		}

		/**
		 * Builds the fan rows in a fixed order: the mission multiplier if above zero, then the
		 * double count if above zero, then every fan name with its score. Each value is given its
		 * unit suffix here.
		 */
		private void initAdapterData() {
			mActionNameList = new ArrayList<String>();
			mActionResultList = new ArrayList<String>();

			String name;
			String multi;
			if (mMissionMultiple > 0) {
				name = mContext.getString(R.string.txt_mission);
				multi = mMissionMultiple + "倍";
				mActionNameList.add(name);
				mActionResultList.add(multi);
			}
			if (mMultipleNum > 0) {
				name = "加倍";
				multi = mMultipleNum + "次";
				mActionNameList.add(name);
				mActionResultList.add(multi);
			}
			if (mFanNames != null) {
				for (int i = 0; i < mFanNames.length; i++) {
					name = mFanNames[i];
					multi = mFanScores[i] + "番";
					mActionNameList.add(name);
					mActionResultList.add(multi);
				}
			}
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_continue:
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				if (!MainActivity.isNewPlayerGuide()) {
					mGameManager.actionContinueGame();
				} else {
					// In the guide, the window is closed before the guide activity continues;
					// outside the guide, the game manager handles continuing.
					mGameManager.getGameContext().getWindowObservable().closeWindow(GameOverTwoInfoWindowNew.this);
					((NewPlayerGameActivity) GameManager.mainActivity).continueGame();
				}
				break;
			case R.id.btn_tab_winner_info:
				selectTab(TAB_WINNER_INFO);
				break;
			case R.id.btn_tab_result_info:
				selectTab(TAB_RESULT_INFO);
				break;
			case R.id.iv_icon_fan_xin:
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				// Room type 4 opens one multiplier window (type 0); every other room type opens
				// the other window (type 1).
				int type = (RoomData.lordType==4?0:1);
				if (type == 0) {
					WuShuangMAJIANGMultipleTypeWindow.getInstance(WaWaSystem.getActivity(), false, null,type)
					.showWindow();
				}else {
					SCMAJIANGMultipleTypeWindow.getInstance(WaWaSystem.getActivity(), false, null,type)
					.showWindow();
				}
				break;
			case R.id.btn_close:
				SoundManager.play("sound/common/click_close.ogg");
				// After closing, the table's start/continue and exit buttons are shown again,
				// through the guide manager or the general manager depending on the mode.
				mGameManager.getGameContext().getWindowObservable().closeWindow(GameOverTwoInfoWindowNew.this);
				if (!MainActivity.isNewPlayerGuide()) {
					SCMajiangGeneralManager.getInstance().showContinueOrExitBtn();
				} else {
					((NewPlayerMajiangManager)GameManager.mainActivity.mMAJIANGManager).showStartOrExitBtn();
				}
				break;
			}
		}
		
		@Override
		public void onBackPressed() {
			// The default back handling runs first. The same buttons are then restored as on the
			// close button, so leaving with back does not strand the player without controls.
			super.onBackPressed();
			if (!MainActivity.isNewPlayerGuide()) {
				SCMajiangGeneralManager.getInstance().showContinueOrExitBtn();
			} else {
				((NewPlayerMajiangManager)GameManager.mainActivity.mMAJIANGManager).showStartOrExitBtn();
			}
		}

	}
}
