/*
 * Builds the end-of-hand dialog for Sichuan mahjong from a layout. initData works out the silver
 * balance of each of the four seats, then bindViews picks the drawn, won, lost or even look from
 * the own balance at seat 0 and fills the details page and the players page. A balance comes from
 * the settlement message's silver strings when one is present, otherwise from the record's
 * game-over and gang rows. Close and continue both close the window through the window observable;
 * close and back bring the table's continue and exit buttons back, while continue starts the next
 * hand.
 */
package com.obreno.wawapak.game.lord.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGameDataRecord;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

/**
 * 四川麻将（血战到底）的结算窗口：一页是自己本局的结算明细（刮风、下雨、胡牌），
 * 另一页是四个玩家的输赢银子；流局只显示流局。
 */
public class SCGameOverWindow extends BaseWindow {

	/**
	 * Read once at construction for initData and bindViews; the click handlers ask the game
	 * manager again.
	 */
	private GameContext mGameContext;

	public SCGameOverWindow(Context context) {
		super(context);
		mGameContext = mGameManager.getGameContext();
		initWindow();
	}

	@Override
	public void initWindow() {
		mDialog = new GameOverDialog(mContext);
	}

	private class GameOverDialog extends Dialog implements View.OnClickListener {

		/**
		 * Values for selectTab: 0 shows the details page, 1 the players page.
		 */
		private static final int TAB_DETAILS = 0;
		private static final int TAB_RESULT = 1;

		private View mDetailsTabBtn, mResultTabBtn;
		private TextView mDetailsTabTv, mResultTabTv;
		private RelativeLayout mDetailsRl, mResultRl;

		/** 每个座位本局的输赢（银子），顺序同本地座位 */
		private final long[] mSiteBalances = new long[4];
		/**
		 * Display form of mSiteBalances, with a plus only for gains.
		 */
		private final String[] mSiteBalanceStrs = new String[4];
		/**
		 * Taken from the game-over data, or 3 when there is none; bindViews reads 3 and above as a
		 * drawn game only when the own balance is 0.
		 */
		private int mWinType;

		public GameOverDialog(Context context) {
			super(context, R.style.Dialog_Fullscreen);
			setContentView(R.layout.dialog_game_tw_game_over);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			findViewById(R.id.btn_close).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
			findViewById(R.id.btn_close).setOnClickListener(this);
			// initData must run first, because bindViews reads the balances and the win type it
			// fills.
			initData();
			bindViews();
		}

		private void initData() {
			// The cast needs a mahjong game context; any other kind throws ClassCastException
			// here.
			GameOverData overData = ((MAJIANGGameContext) mGameContext).getGameOverData();
			// No hand data counts as a drawn game.
			mWinType = overData == null ? 3 : overData.getWintype();
			GameOverCommonData common = mGameContext.getGameOverCommonData();
			// One string per seat, in local seat order; the loop reads indexes 0 to 3, so a
			// non-null array needs four entries.
			String[] silver = common.getGoverFortune_silver();
			for (int site = 0; site < 4; site++) {
				long balance;
				if (silver != null && silver[site] != null && silver[site].length() > 0) {
					// A leading minus is kept, for example "-20000" gives -20000; text that is not
					// a whole number throws NumberFormatException.
					balance = Long.parseLong(silver[site]);
				} else {
					// Without the settlement message the record's rows are summed.
					balance = sum(SCMajiangGameDataRecord.getInstance().getGameOverBalance(site))
							+ sum(SCMajiangGameDataRecord.getInstance().getGangListBalance(site));
				}
				mSiteBalances[site] = balance;
				// For example 20000 gets a plus before its formatted text, while 0 and losses get
				// none.
				mSiteBalanceStrs[site] = (balance > 0 ? "+" : "") + GameHelp.getNumFormatmillion(balance);
			}
			LogWawa.i("四川结算 winType=" + mWinType + " 自己=" + mSiteBalanceStrs[0]);
		}

		private long sum(List<BalanceDetailsAdapter.Balances> list) {
			// Sums the raw balances of the rows; an empty list gives 0.
			long total = 0;
			for (BalanceDetailsAdapter.Balances b : list) {
				total += b.balance;
			}
			return total;
		}

		private void bindViews() {
			ImageView beautyGirl = (ImageView) findViewById(R.id.iv_beauty_girl);
			LinearLayout overText = (LinearLayout) findViewById(R.id.iv_game_over_text);
			ImageView stream = (ImageView) findViewById(R.id.iv_stream);
			TextView consume = (TextView) findViewById(R.id.tv_consume);
			TextView continueBtn = (TextView) findViewById(R.id.tv_continue);
			TextView selfTotal = (TextView) findViewById(R.id.stv_self_balance_total);
			TextView yinzi = (TextView) findViewById(R.id.stv_text_yinzi);
			continueBtn.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
			selfTotal.setTypeface(WawaTypeface.getHanYiDLTypeface(mContext));
			yinzi.setTypeface(WawaTypeface.getHanYiDLTypeface(mContext));
			continueBtn.setOnClickListener(this);
			// Reads as the consume label, the cost and the silver unit inside brackets, for
			// example a cost of 500 shows 500 between them.
			consume.setText("(" + mContext.getString(R.string._consume_text)
					+ mGameContext.getGameOverCommonData().getBeanCost() + mContext.getString(R.string.yinzi_text) + ")");

			mDetailsTabBtn = findViewById(R.id.btn_tab_winner_info);
			mResultTabBtn = findViewById(R.id.btn_tab_result_info);
			mDetailsTabTv = (TextView) findViewById(R.id.tv_tab_winner_info);
			mResultTabTv = (TextView) findViewById(R.id.tv_tab_result_info);
			mDetailsRl = (RelativeLayout) findViewById(R.id.rl_winner_info_details);
			mResultRl = (RelativeLayout) findViewById(R.id.rl_result_info_details);
			// The fan-type icon is hidden for every outcome.
			findViewById(R.id.iv_icon_fan_xin).setVisibility(View.GONE);

			// A drawn game needs both a win type of 3 or more and an own balance of 0; a draw with
			// gang gains or losses takes the win, lose or even path below instead.
			if (mWinType >= 3 && mSiteBalances[0] == 0) {
				// 流局
				stream.setImageDrawable(mImageCache.getDrawable(R.drawable.game_over_stream_text));
				stream.setVisibility(View.VISIBLE);
				overText.setVisibility(View.GONE);
				selfTotal.setVisibility(View.GONE);
				yinzi.setVisibility(View.GONE);
				findViewById(R.id.ll_tabs).setVisibility(View.GONE);
				mDetailsRl.setVisibility(View.GONE);
				mResultRl.setVisibility(View.GONE);
				// Returning here leaves the tab buttons without listeners and the player views
				// unfilled, which is fine only because all of them are hidden.
				return;
			}
			selfTotal.setText(mSiteBalanceStrs[0]);
			// The sign of the own balance picks picture, banner and colour: above 0 the win look
			// in gold, below 0 the lose look in grey, exactly 0 the even look with the amount
			// hidden.
			if (mSiteBalances[0] > 0) {
				beautyGirl.setImageDrawable(mImageCache.getDrawable(R.drawable.game_sc_beauty_girls0));
				overText.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.game_over_win_text));
				selfTotal.setTextColor(0xFFF0C534);
				yinzi.setTextColor(0xFFF0C534);
			} else if (mSiteBalances[0] < 0) {
				beautyGirl.setImageDrawable(mImageCache.getDrawable(R.drawable.game_sc_beauty_girls2));
				overText.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.game_over_lose_text));
				selfTotal.setTextColor(0xFFD1D1D1);
				yinzi.setTextColor(0xFFD1D1D1);
			} else {
				beautyGirl.setImageDrawable(mImageCache.getDrawable(R.drawable.game_sc_beauty_girls1));
				overText.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.game_over_futile_text));
				// INVISIBLE keeps the space of the hidden amount, so the layout does not shift.
				selfTotal.setVisibility(View.INVISIBLE);
				yinzi.setVisibility(View.INVISIBLE);
			}

			// 结算明细：胡牌和刮风下雨
			List<BalanceDetailsAdapter.Balances> details = new ArrayList<BalanceDetailsAdapter.Balances>();
			// Own hu rows come first, then own gang rows, each in the order the record gives them.
			details.addAll(SCMajiangGameDataRecord.getInstance().getGameOverBalance(0));
			details.addAll(SCMajiangGameDataRecord.getInstance().getGangListBalance(0));
			((GridView) findViewById(R.id.gv_fan_details)).setAdapter(new BalanceDetailsAdapter(mContext, details));
			((TextView) findViewById(R.id.stv_text_win_type)).setText(mSiteBalances[0] >= 0
					? mContext.getString(R.string.win_text) : mContext.getString(R.string.lose_text));

			// The players page is filled while still hidden; selectTab then shows the details page
			// first and the tab buttons respond only after their listeners are set.
			setPlayers();
			mDetailsTabBtn.setOnClickListener(this);
			mResultTabBtn.setOnClickListener(this);
			selectTab(TAB_DETAILS);
		}

		private void setPlayers() {
			// All four id arrays are indexed by local seat, like mSiteBalanceStrs.
			int[] avatarIds = { R.id.iv_player0_avatar, R.id.iv_player1_avatar, R.id.iv_player2_avatar,
					R.id.iv_player3_avatar };
			int[] nickIds = { R.id.tv_player0_nickname, R.id.tv_player1_nickname, R.id.tv_player2_nickname,
					R.id.tv_player3_nickname };
			int[] balanceIds = { R.id.tv_player0_balance, R.id.tv_player1_balance, R.id.tv_player2_balance,
					R.id.tv_player3_balance };
			int[] fengIds = { R.id.tv_player0_feng, R.id.tv_player1_feng, R.id.tv_player2_feng,
					R.id.tv_player3_feng };
			Player[] players = mGameContext.getPlayers();
			for (int i = 0; i < 4; i++) {
				// The wind label is hidden for every seat, even one without a player.
				findViewById(fengIds[i]).setVisibility(View.GONE);
				// A missing or too short player array leaves that seat's views as the layout has
				// them.
				Player player = players != null && i < players.length ? players[i] : null;
				if (player == null) {
					continue;
				}
				// getImageSize(2) gives min(6, 3 + screen class), for example 4 on a screen 720
				// wide; without a cached head image the default boy head is shown.
				Bitmap avatar = RemoteImage.getRemoteImage(String.valueOf(player.getHeadImgId()),
						RemoteImageUtil.getImageSize(2));
				ImageView avatarIv = (ImageView) findViewById(avatarIds[i]);
				if (avatar != null) {
					avatarIv.setImageBitmap(avatar);
				} else {
					avatarIv.setImageResource(R.drawable.game_bg_head_boy);
				}
				((TextView) findViewById(nickIds[i])).setText(player.getNickName());
				TextView balanceTv = (TextView) findViewById(balanceIds[i]);
				// The silver icon sits left of the amount at its own size.
				balanceTv.setCompoundDrawablesWithIntrinsicBounds(mImageCache.getDrawable(R.drawable.icon_yinzi),
						null, null, null);
				balanceTv.setText(mSiteBalanceStrs[i]);
			}
		}

		/**
		 * Buttons, text colours and pages switch together; INVISIBLE keeps both pages' space in
		 * the layout.
		 */
		private void selectTab(int tab) {
			boolean details = tab == TAB_DETAILS;
			mDetailsTabBtn.setBackgroundDrawable(mImageCache.getDrawable(details
					? R.drawable.game_over_two_tab_btn_selected : R.drawable.game_over_tw_tab_btn_normal));
			mResultTabBtn.setBackgroundDrawable(mImageCache.getDrawable(details
					? R.drawable.game_over_tw_tab_btn_normal : R.drawable.game_over_two_tab_btn_selected));
			mDetailsTabTv.setTextColor(details ? 0xFF503200 : 0xFF9AE2F1);
			mResultTabTv.setTextColor(details ? 0xFF9AE2F1 : 0xFF503200);
			mDetailsRl.setVisibility(details ? View.VISIBLE : View.INVISIBLE);
			mResultRl.setVisibility(details ? View.INVISIBLE : View.VISIBLE);
		}

		@Override
		public void onClick(View v) {
			// The click sound plays for every button, including a tab that is already selected.
			SoundManager.play("sound/common/main_menu_btn_click.ogg");
			switch (v.getId()) {
			case R.id.btn_close:
				// Closing does not continue; the continue and exit buttons come back on the table.
				mGameManager.getGameContext().getWindowObservable().closeWindow(SCGameOverWindow.this);
				SCMajiangGeneralManager.getInstance().showContinueOrExitBtn();
				break;
			case R.id.tv_continue:
				mGameManager.getGameContext().getWindowObservable().closeWindow(SCGameOverWindow.this);
				// The window is closed before the continue action is sent.
				mGameManager.actionContinueGame();
				break;
			case R.id.btn_tab_winner_info:
				selectTab(TAB_DETAILS);
				break;
			case R.id.btn_tab_result_info:
				selectTab(TAB_RESULT);
				break;
			}
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			// Back only brings the table buttons back; super.onKeyUp then lets the dialog handle
			// back, which cancels it without the window observable.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				SCMajiangGeneralManager.getInstance().showContinueOrExitBtn();
			}
			return super.onKeyUp(keyCode, event);
		}
	}
}
