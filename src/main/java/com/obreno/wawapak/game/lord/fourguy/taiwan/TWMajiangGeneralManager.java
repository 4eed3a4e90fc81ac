/*
 * A single shared holder for the Taiwan table's round state: circle wind, seat wind, per-player
 * door winds, dealer-repeat count and an animation-finished flag. It also owns the table-button,
 * wind-announcement and remaining-count managers created in init. showPlayersMenFeng builds a
 * label per seat from start data and door winds and posts it to the player heads. clear resets
 * per-round state and hides table widgets, while destroy releases the managers. init must run
 * first, because clear and the label lookups dereference mActivity.
 */
package com.obreno.wawapak.game.lord.fourguy.taiwan;

import com.galvavio.game.main.child.ManHead;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.lord.fourguy.sc.SCChangeTableBtnManager;
import com.obreno.wawapak.game.lord.fourguy.sc.child.SCClockChild;
import com.obreno.wawapak.game.lord.fourguy.tw.child.TWManHead;
import com.obreno.wawapak.game.lord.logic.GameManager;

import java.util.Iterator;
import java.util.Map;

import tw.com.dravonex.R;

public class TWMajiangGeneralManager {
	private BasePokerActivity mActivity;

	// 圈风
	public static final int TYPE_FENG_DONG = 1, TYPE_FENG_XI = 3,TYPE_FENG_NAN = 2,TYPE_FENG_BEI = 4;
	/**
	 * Defaults to TYPE_FENG_DONG. clear sets both winds to −1, which every lookup treats as the
	 * fallback branch.
	 */
	private int fengDirection = TYPE_FENG_DONG;
	private int juDirection = TYPE_FENG_DONG;
	/**
	 * Created lazily on first call. destroy nulls the members but leaves this instance in place.
	 */
	private static TWMajiangGeneralManager instance;
	private SCChangeTableBtnManager changeTableBtnManager;// 选桌 指令 等按钮
	private TWJuFengManager mJuFengManager;
	/**
	 * Indexed by player order in the start data, not by seat. Set through setDoorWinds and null
	 * again after clear.
	 */
	private int[] doorWinds;// 四个人的门风
	/**
	 * Indexed by seat. Entries for seats that got no player stay null.
	 */
	private String[] playerFeng;// 每个人的座位风和门风
	private boolean mAnimationFinish = false;
	private TWRemainingCountManager mRemainingCountManager;
	private int remainingCount;// 连庄的次数
	public boolean isRusming=false;
	public static TWMajiangGeneralManager getInstance() {
		if (instance == null) {
			instance = new TWMajiangGeneralManager();
		}
		return instance;
	}

	public void init(BasePokerActivity activity) {
		mActivity = activity;
		changeTableBtnManager = new SCChangeTableBtnManager(activity);
		mJuFengManager = new TWJuFengManager(activity);
		mRemainingCountManager = new TWRemainingCountManager(activity);
	}

	/**
	 * 获取选桌 指令 等按钮
	 */
	public SCChangeTableBtnManager getChangeTableManager() {
		return changeTableBtnManager;
	}

	public TWJuFengManager getJuFengManager() {
		return mJuFengManager;
	}

	public void showContinueOrExitBtn() {
		if (changeTableBtnManager != null) {
			changeTableBtnManager.showContinueExitBtn();
		}
	}

	/**
	 * Each manager runs clearOldGame before onDestory. The remaining-count manager is only
	 * dropped.
	 */
	public void destroy() {
		if (mJuFengManager != null) {
			mJuFengManager.clearOldGame();
			mJuFengManager.onDestory();
			mJuFengManager = null;
		}
		if (changeTableBtnManager != null) {
			changeTableBtnManager.clearOldGame();
			changeTableBtnManager.onDestory();
			changeTableBtnManager = null;
		}
		mAnimationFinish = false;
		mRemainingCountManager = null;
		mActivity = null;
	}

	public void setCircleWind(int fengDirection) {
		this.fengDirection = fengDirection;
	}

	public void setPlayerSeatWind(int juDirection) {
		this.juDirection = juDirection;
	}

	public int getCircleWind() {
		return fengDirection;
	}

	public int getSeatWind() {
		return juDirection;
	}

	public int[] getDoorWinds() {
		return doorWinds;
	}
	/**
	 * New door winds begin a round, so the cached labels and the game-over flag are reset with
	 * them.
	 */
	public void setDoorWinds(int[] s) {
		 playerFeng = null;
		 isGameOver=false;
		 doorWinds=s;
	}

	public boolean isGameOver;
	public void showPlayersMenFeng(final boolean isRum) {
		LogWawa.i("显示玩家座位风");
		try {
			final Map<Integer, ManHead> mans = GameManager.mainActivity.mManManager.manBox;
			LogWawa.i("玩家个数:" + mans.size());
			final GameStartData startData = GameManager.getInstance().getGameContext().getGameStartData();
			// Pre-filling with "" means that when doorWinds is null the label becomes the seat
			// text alone, instead of the seat text followed by "null".
			String[] doorFeng = new String[4];
			String[] seatFeng = new String[4];
			playerFeng = new String[4];
			for (int i = 0; i < doorFeng.length; i++) {
				doorFeng[i] = "";
			}
			if (startData != null && startData.getUserID() != null) {
				for (int i = 0; i < startData.getPlayerCount(); i++) {
					// i is the player's order and site is the seat. If player 2 sits at seat 0,
					// playerFeng[0] is the seat text from the start data's door winds[2] plus the
					// door text from doorWinds[2].
					int site = GameManager.getInstance().getGameContext().getPlayerIndex(startData.getUserID()[i]);
					if (site >= 0) {
						seatFeng[site] = getPlayerSeatFeng(startData.getDoorWinds()[i]);
						if(doorWinds!=null){
							doorFeng[site] = getPlayerMenFeng(doorWinds[i]);
						}
						playerFeng[site] = seatFeng[site] + doorFeng[site];
					}
				}
			}
			
			// After 500 ms, each head gets its label by map key. The key indexes the four-slot
			// playerFeng, and the banker's seat is marked.
			GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
				// 设置玩家信息
				@Override
				public void run() {
					Iterator<Integer> iterator = mans.keySet().iterator();
					while (iterator.hasNext()) {
						int key = iterator.next();
						LogWawa.i("玩家座位号:" + key);
						((TWManHead) mans.get(key)).setWhoJuText(playerFeng[key],isRum);
					}
					if (startData != null) {
						((TWFourGuyManManager) GameManager.mainActivity.mManManager).setZhuang(GameManager.getInstance()
								.getGameContext().getPlayerIndex(startData.getBankerID()), true);
					}
				}
			}, 500);
			// Also delayed 500 ms. Message 444 is sent only outside the resume path.
			GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					((TWFourGuyManManager) GameManager.mainActivity.mManManager).resetHuaTingPosition();
					if (!isRum && mActivity != null) {
						((TWFourGuyGameActivity) mActivity).twHandler.sendEmptyMessage(444);
					}
				}
			}, 500);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void clear() {
		if (changeTableBtnManager != null) {
			changeTableBtnManager.clear();
		}
		if (mJuFengManager != null) {
			mJuFengManager.clear();
		}
		if (mRemainingCountManager != null) {
			mRemainingCountManager.clear();
		}
		clearPlayerSeatWind();
		if (mActivity.mMAJIANGManager != null) {
			mActivity.mMAJIANGManager.clearCountChild();
		}
		mActivity.zhuang.setAlpha(0);
		// −1 matches no wind constant, so the lookups fall through to their last branch.
		fengDirection = -1;
		juDirection = -1;
		isRusming=false;
		doorWinds=null;
		if (mActivity.mManManager != null) {
			((TWFourGuyManManager) mActivity.mManManager).hideChatIcon();
			((TWFourGuyManManager) mActivity.mManManager).hideHuaTing();
		}
		if (mActivity.clock != null) {
			mActivity.clock.setBitmapIndex(0);
			((SCClockChild) mActivity.clock).setTime(20000, false);
			GameManager.mainActivity.clock.setAlpha(0);
		}

	}

	/**
	 * Any exception, such as a missing manager or a head that is not a TWManHead, is only printed.
	 */
	public void clearPlayerSeatWind() {
		try {
		Map<Integer, ManHead> mans = GameManager.mainActivity.mManManager.manBox;
		Iterator<Integer> iterator = mans.keySet().iterator();
		while (iterator.hasNext()) {
			int key = iterator.next();
			((TWManHead) mans.get(key)).hideSeatWindText();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getPlayerMenFengText(int whichFeng) {
		String menfengText = "";
		if (whichFeng == TYPE_FENG_DONG) {
			menfengText = GameHelp.getString(R.string.txt_global_dong);
		} else if (whichFeng == TYPE_FENG_XI) {
			menfengText = GameHelp.getString(R.string.txt_global_xi);
		} else if (whichFeng == TYPE_FENG_NAN) {
			menfengText = GameHelp.getString(R.string.txt_global_nan);
		} else {
			menfengText = GameHelp.getString(R.string.txt_global_bei);
		}
		return menfengText;
	}

	/**
	 * Maps 1, 3 and 2 to their texts. Every other value, including −1 after clear, gets the last
	 * text.
	 */
	public String getPlayerSeatFeng(int whichFeng) {
		String seatFeng = "";
		if (whichFeng == TYPE_FENG_DONG) {
			seatFeng =mActivity.getApplicationContext().getResources().getString(R.string.tw_text_dongjia);
		} else if (whichFeng == TYPE_FENG_XI) {
			seatFeng =mActivity.getApplicationContext().getResources().getString(R.string.tw_text_xijia);
		} else if (whichFeng == TYPE_FENG_NAN) {
			seatFeng =mActivity.getApplicationContext().getResources().getString(R.string.tw_text_nanjia);
		} else {
			seatFeng =mActivity.getApplicationContext().getResources().getString(R.string.tw_text_beijia);
		}
		return seatFeng;
	}

	/**
	 * Uses the same mapping as getPlayerSeatFeng, but with the door-wind strings.
	 */
	public String getPlayerMenFeng(int whichFeng) {
		String menfeng = "";
		if (whichFeng == TYPE_FENG_DONG) {
			menfeng =mActivity.getApplicationContext().getResources().getString(R.string.tw_text_east);
		} else if (whichFeng == TYPE_FENG_XI) {
			menfeng =mActivity.getApplicationContext().getResources().getString(R.string.tw_text_west);
		} else if (whichFeng == TYPE_FENG_NAN) {
			menfeng =mActivity.getApplicationContext().getResources().getString(R.string.tw_text_south);
		} else {
			menfeng =mActivity.getApplicationContext().getResources().getString(R.string.tw_text_north);
		}
		return menfeng;
	}
	
	/**
	 * Only stored here; showRemianingCountText passes it on to the remaining-count manager.
	 */
	public void setRemainingCount(int countZhuang){
		LogWawa.i("连庄:"+countZhuang);
		remainingCount=countZhuang;
	}
	public int getRemainingCount() {
		return remainingCount;
	}
	
	public void addRemainingCount(){
		if(mRemainingCountManager!=null){
			mRemainingCountManager.addRemainingCountText();
		}
	}
	public void showRemianingCountText(){
		if(mRemainingCountManager!=null){
			mRemainingCountManager.showRemainingCount(remainingCount);
		}
	}

	/**
	 * Passing true suppresses message 444. The clock switches to bitmap index 1 and the indicator
	 * is shown without the announcement animation.
	 */
	public void handleResumeGame() {
		showPlayersMenFeng(true);
		GameManager.mainActivity.clock.setBitmapIndex(1);
		mJuFengManager.showMidFengJuText();
		isRusming=false;
	}

	public void setAllAnimationFinish(boolean b) {
		LogWawa.i("设置动画是否结束:"+b);
		mAnimationFinish=b;
	}
	public boolean isAllAnimationFinish(){
		return mAnimationFinish;
	}
	/**
	 * Uses iterator.remove so that heads can be dropped from manBox while it is being iterated.
	 */
	public void clearNewGamePlayers() {
		// 清除所有玩家头像
		try {
			if (mActivity != null && mActivity.mManManager != null) {
				Map<Integer, ManHead> mans = mActivity.mManManager.manBox;
				Iterator<Integer> iterator = mans.keySet().iterator();
				while (iterator.hasNext()) {
					int key = iterator.next();
					ManHead man = mans.get(key);
					mActivity.removeOneChild(man);
					iterator.remove();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns "" before any labels are built. index must be between 0 and 3.
	 */
	public String getPlayerFeng(int index){
		return playerFeng==null?"":playerFeng[index];
	}
}
