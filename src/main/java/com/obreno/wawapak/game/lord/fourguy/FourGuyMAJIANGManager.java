/*
 * Lays out and animates a four-seat mahjong table. Seat 0 is the local hand in SelfQueue, seats 1
 * to 3 are opponent hands in EnemyQueue, and every seat also has a discard row in TurnedOutQueue
 * and a list of meld queues in LaydownQueue. handleGameStart and handleGameResume recreate these
 * maps and call init, then initMyMJQuene; a new game then plays the deal animation, while a resume
 * rebuilds melds from saved player data. A discard gets a growing key in mTurnOutMajiangMap, and
 * moveMajiangToTurnOutQueue later removes that key and animates the tile into its row. Each
 * laydown places a meld at a per-seat anchor kept with setHandMAJIANGPostion and then moves that
 * anchor along for the next meld.
 */
package com.obreno.wawapak.game.lord.fourguy;

import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.main.child.LeftVerticalMajiangChild;
import com.galvavio.game.main.child.LelfFlankMajiangChild;
import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.main.child.MajiangLayerManager;
import com.galvavio.game.main.child.RightFlankMajiangChild;
import com.galvavio.game.main.child.RightVerticalMajiangChild;
import com.galvavio.game.main.manager.MAJIANGManager;
import com.galvavio.game.main.manager.MAJIANGQueue;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.ActionManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FourGuyMAJIANGManager extends MAJIANGManager {

	/**
	 * Number of concealed tiles the deal animation reveals for each opponent; doFapaiAction sets
	 * it back to 13 before each enemyFaPai call.
	 */
	protected int enemyMajiangNum = 13;

	public FourGuyMAJIANGManager(BasePokerActivity activity) {
		super(activity);
	}

	@Override
	public void addOneSelfMjPost(final MAJIANG majiang) {
		LogWawa.w(majiang);

		if (SelfQueue == null) {
			turnOutJobQueue.postDelay(new JobQueue.Task() {
				@Override
				public void run() {
					addOneSelfMjPost(majiang);
				}
			}, 100);
		} else {
			SelfQueue.add(majiang, true);
			SelfQueue.transferEnd(majiang, SelfQueue);
			SoundManager.play(
					"sound/game/majiang_down_table.ogg");
		}
		// On the retry path SelfQueue can still be null here, so the log call sits in a try that
		// swallows the resulting exception.
		try {

			LogWawa.i("addOneSelfMjPost手牌:" + SelfQueue.getMjs());
		} catch (Exception e) {

		}
	}

	@Override
	public void handleGameStart() {
		removeEnemyBigMajiang();
		removeCheckBigMajiang();
		// A lastSite of -1 matches no case in the switches keyed on lastSite, so there is no
		// previous discarder yet.
		lastTurn = null;
		lastSite = -1;
		LogWawa.i("handleGameStart");
		MajiangRecords = new HashMap<>();

		isShowEnemyMajiang = false;
		initializeIndicator();
		ActionManager.handleStartGame(getSelfMjs(), null);

		// The maps must be new before init runs, because init only puts entries into them and
		// reads them back by seat.
		EnemyQueue = new HashMap<Integer, MAJIANGQueue>();
		TurnedOutQueue = new HashMap<Integer, MAJIANGQueue>();
		LaydownQueue = new HashMap<Integer, List<MAJIANGQueue>>();
		init(false);
		initMyMJQuene(false);

		// Runs on its own thread; the hand and opponent tiles created above stay hidden or
		// unsorted until it finishes.
		doFapaiAction();
	}

	@Override
	protected void initOprate() {
		if (WaWaSystem.getActivity() instanceof MainActivity)
		{
			LogWawa.i("initOprate:" + getStartRemainHandMjs());
			SelfQueue.remove(getStartFlowers());
			SelfQueue.addCollection(getStartRemainHandMjs(), (byte) 0, 0);
			SelfQueue.setMjs(getSelfMjs());
			SelfQueue.sortLandscape();

			// Pushes flower counts for exactly four player slots, unlike the resume path, which
			// loops up to getPlayerCount.
			for (int i = 0; i < 4; i++) {
				GameManager.mainActivity.mManManager.addFlowerCount(i,
						GameManager.getInstance().getGameContext()
								.getPlayers()[i].getFlowerCount());
			}
			// When the local player may discard now, splitEnd is applied so the last tile of the
			// hand is set apart.
			if (GameManager.getInstance().getGameContext()
					.isSelfCanTurnOut()) {
				SelfQueue.splitEnd();
			}
		}
	}

	@Override
	public void handleGameResume() {
		removeEnemyBigMajiang();
		removeCheckBigMajiang();
		lastTurn = null;
		lastSite = -1;

		isShowEnemyMajiang = false;
		initializeIndicator();
		ActionManager.handleStartGame(getSelfMjs(), getResumeLaydown());
		LogWawa.i("getSelfMjs:" + getSelfMjs());

		TurnedOutQueue = new HashMap<Integer, MAJIANGQueue>();
		LaydownQueue = new HashMap<Integer, List<MAJIANGQueue>>();
		EnemyQueue = new HashMap<Integer, MAJIANGQueue>();

		// init and initMyMJQuene must come before resumeLaydown, because it reads EnemyQueue,
		// SelfQueue and the hand anchors they set.
		init(true);
		initMyMJQuene(true);

		resumeLaydown();

		// The clock is shown without animation, a bitmap index of 0 is changed to 1, and the clock
		// is moved to the seat index of the first player.
		GameManager.mainActivity.clock.showNoAnimation();
		if (GameManager.mainActivity.clock.getClockBitmapIndex() == 0) {
			GameManager.mainActivity.clock.setBitmapIndex(1);
		}
		GameManager.mainActivity.clock
				.changePosition(GameManager.getInstance().getGameContext()
						.getPlayerIndex(
								GameManager.getInstance().getGameContext()
										.getFirstPlayer()));

		// Both loops run over getPlayerCount and index getPlayers() with the same i, so the
		// players array must hold at least that many entries.
		int count = GameManager.getInstance().getGameContext()
				.getPlayerCount();
		for (int i = 0; i < count; i++) {
			GameManager.mainActivity.mManManager.addFlowerCount(i,
					GameManager.getInstance().getGameContext()
							.getPlayers()[i].getFlowerCount());
		}
		for (int i = 0; i < count; i++) {
			if (GameManager.getInstance().getGameContext()
					.getPlayers()[i].getMultiple() > 0) {
				GameManager.mainActivity.mManManager
						.showMultipleIcon(i);
				GameManager.mainActivity.mManManager
						.addMultipleCount(
								i,
								GameManager
										.getInstance()
										.getGameContext()
										.getPlayers()[i]
										.getMultiple(),
								true);
			}
			// Play flag 1 is treated as ting. For seat 0 it also switches the game status to TING
			// and greys the hand; for other seats only the ting marker is shown.
			if (i == 0) {
				if (GameManager.getInstance().getGameContext()
						.getPlayers()[0].getMAJIANGPlayFlag() == 1) {
					GameManager.getInstance().getGameContext()
							.setGameStatus(GameStatus.TING);
					setSelfTingGray();
					MAJIANGGameManager.mainActivity.mManManager
					.setTing(0);
				}
			} else {
				if (GameManager.getInstance().getGameContext()
						.getPlayers()[i].getMAJIANGPlayFlag() == 1) {
					MAJIANGGameManager.mainActivity.mManManager
					.setTing(i);
				}
			}
		}
		((MAJIANGGameManager) GameManager.getInstance())
				.handleResumeAction();
		resetIfHasLayDown();
	}

	/**
	 * Creates SelfQueue and places it at x = 65 scaled units and y = screen height minus one
	 * normal tile height minus 5 scaled units, so it sits along the bottom edge.
	 */
	protected void initMyMJQuene(boolean isResume) {
		if (isResume) {
			SelfQueue = new MAJIANGQueue(mActivity, getSelfMjs(),
					(byte) 0, false, 0);
			LogWawa.i("initMyMJQuene, isResume:" + isResume
					+ ",flag:"
					+ GameManager.getInstance().getGameContext()
					.getPlayers()[0].getMAJIANGPlayFlag());

			// Only flags 0 and 2 are handled. Flag 0 makes the hand clickable, flag 2 locks it and
			// lays every tile down, and any other flag leaves the queue as constructed.
			if (GameManager.getInstance().getGameContext()
					.getPlayers()[0].getMAJIANGPlayFlag() == 0) {
				SelfQueue.setClickable(true);
			} else if (GameManager.getInstance().getGameContext()
					.getPlayers()[0].getMAJIANGPlayFlag() == 2) {
				SelfQueue.setClickable(false);
				SelfQueue.laydownAll(0);
			}

			SelfQueue.setPosition(
					(int) (65 * BaseGameActivity.getScaleXBase800()),
					(int) (BaseGameActivity.screenHeight
							- getNormalMAJIANGHeight() - 5 * BaseGameActivity
							.getScaleYBase480()), false);

			// The meld anchor is set from the width the hand would have at 14 tiles, using a float
			// division so 14 / size is not truncated. Example: screen width 800, 7 tiles 280 wide
			// gives 280 * 2 = 560, half is 280, so the anchor x is 400 - 280 = 120.
			setHandMAJIANGPostion(
					0,
					(int) (BaseGameActivity.screenWidth / 2 - SelfQueue
							.getWidth() * (14 / (float) SelfQueue.getMjsSize()) / 2));
		} else {
			// A new game builds the hand from getStartShowMjs(false) with mode byte 3, and it is
			// always clickable.
			SelfQueue = new MAJIANGQueue(mActivity, getStartShowMjs(false),
					(byte) 3, false, 0);
			SelfQueue.setClickable(true);

			System.out.println("NormalMJ height="
					+ getNormalMAJIANGHeight());
			SelfQueue.setPosition(
					(int) (65 * BaseGameActivity.getScaleXBase800()),
					(int) (BaseGameActivity.screenHeight
							- getNormalMAJIANGHeight() - 5 * BaseGameActivity
							.getScaleYBase480()), false);

			// On a new game the first meld goes where the hand currently starts.
			setHandMAJIANGPostion(0, SelfQueue.getPostion().x);
		}
	}

	/**
	 * 重对象设置坐标 重设置宽高
	 */
	protected void init(boolean isResume) {
		// Builds the opponent hand queues and every seat's discard queue and meld list,
		// positioning each as a fraction of the screen size.
		int count = GameManager.getInstance().getGameContext()
				.getPlayerCount();
		LogWawa.i("fourguy count:" + count);
		for (int i = 0; i < count; i++) {
			// Seat 0 gets no EnemyQueue entry because its hand is SelfQueue. Seats 1 and 3 use
			// MAJIANGVerticalQueue for both the hand and the discards, and seat 2 uses horizontal
			// MAJIANGQueue objects.
			switch (i) {
			case 0:
				TurnedOutQueue
						.put(i,
								new MAJIANGQueue(mActivity,
										new ArrayList<MAJIANGChild>(), i != 0, i));
				LaydownQueue.put(i, new ArrayList<MAJIANGQueue>());
				break;
			case 1:
				EnemyQueue.put(i, new MAJIANGVerticalQueue(mActivity,
						new ArrayList<MAJIANGChild>(), false, true, i));
				TurnedOutQueue.put(i, new MAJIANGVerticalQueue(mActivity,
						new ArrayList<MAJIANGChild>(), true, false, i));
				LaydownQueue.put(i, new ArrayList<MAJIANGQueue>());
				break;
			case 2:
				EnemyQueue
						.put(i,
								new MAJIANGQueue(mActivity,
										new ArrayList<MAJIANGChild>(), false, i));
				TurnedOutQueue
						.put(i,
								new MAJIANGQueue(mActivity,
										new ArrayList<MAJIANGChild>(), i != 0, i));
				LaydownQueue.put(i, new ArrayList<MAJIANGQueue>());
				break;
			case 3:
				EnemyQueue.put(i, new MAJIANGVerticalQueue(mActivity,
						new ArrayList<MAJIANGChild>(), false, true, i));
				TurnedOutQueue.put(i, new MAJIANGVerticalQueue(mActivity,
						new ArrayList<MAJIANGChild>(), false, false, i));
				LaydownQueue.put(i, new ArrayList<MAJIANGQueue>());
				break;
			}
			// Discard rows are anchored at fixed screen fractions. For example, seat 0's row
			// starts at 33.6% of the width and 71.3% of the height, which is 268, 342 on an 800 x
			// 480 screen.
			switch (i) {
			case 0:
				TurnedOutQueue
						.get(i)
						.setPosition(
								(int) (BaseGameActivity.screenWidth * 0.336f),
								(int) (BaseGameActivity.screenHeight * 0.713f),
								true);
				break;
			case 1:
				TurnedOutQueue
						.get(i)
						.setPosition(
								(int) (BaseGameActivity.screenWidth * 0.781f),
								(int) (BaseGameActivity.screenHeight * 0.645f),
								true);
				break;
			case 2:
				TurnedOutQueue
						.get(i)
						.setPosition(
								(int) (BaseGameActivity.screenWidth * 0.639f),
								(int) (BaseGameActivity.screenHeight * 0.152f),
								true);
				break;
			case 3:
				TurnedOutQueue
						.get(i)
						.setPosition(
								(int) (BaseGameActivity.screenWidth * 0.185f),
								(int) (BaseGameActivity.screenHeight * 0.285f),
								true);
				break;
			}
		}

		// These calls use seats 1, 2 and 3 whatever the player count, so the loop above must have
		// run for at least four seats or get returns null.
		EnemyQueue
				.get(1)
				.setPosition(
						(int) (BaseGameActivity.screenWidth * 0.869f),
						(int) (BaseGameActivity.screenHeight * 0.168f), false);
		LogWawa.i("zhouss:this.enemyQueue x="
				+ EnemyQueue.get(1).getPostion().x + " ,y="
				+ EnemyQueue.get(1).getPostion().y);
		LogWawa.i("EnemyQueue:" + EnemyQueue + ";" + EnemyQueue.get(2));
		EnemyQueue
				.get(2)
				.setPosition(
						(int) (BaseGameActivity.screenWidth * 0.352f),
						(int) (BaseGameActivity.screenHeight * 0.035f), false);
		EnemyQueue
				.get(3)
				.setPosition(
						(int) (BaseGameActivity.screenWidth * 0.118f),
						(int) (BaseGameActivity.screenHeight * 0.168f), false);

		// Each opponent gets 13 generic tiles of value (0, 0). On a new game they start fully
		// transparent so enemyFaPai can reveal them; on resume they are visible at once. Seat 2's
		// tiles are turned to show their backs.
		for (int i = 0; i < 13; i++) {
			MAJIANGChild majiangChild = new LeftVerticalMajiangChild(mContext);
			majiangChild.setValue(0, 0);
			if (!isResume) {
				majiangChild.setAlpha(0);
			}
			EnemyQueue.get(3).add(majiangChild, false);
		}

		for (int i = 0; i < 13; i++) {
			MAJIANGChild majiangChild = new RightVerticalMajiangChild(mContext);
			majiangChild.setValue(0, 0);
			if (!isResume) {
				majiangChild.setAlpha(0);
			}
			EnemyQueue.get(1).add(majiangChild, false);
		}

		for (int i = 0; i < 13; i++) {
			MAJIANGChild majiangChild = new MAJIANGChild(mContext);
			majiangChild.setValue(0, 0);
			majiangChild.turnBack();
			if (!isResume) {
				majiangChild.setAlpha(0);
			}

			EnemyQueue.get(2).add(majiangChild, false);
		}
		EnemyQueue.get(1).rangVerticalMajiang();
		EnemyQueue.get(3).rangVerticalMajiang();

		// Sets the meld anchors for the opponents. Seat 1's anchor is the y of the hand's bottom
		// minus one vertical tile height, and its melds stack upward. Seat 2's anchor is the
		// hand's right edge x, and its melds extend left. Seat 3's anchor is the hand's top y, and
		// its melds extend down.
		int mjY = EnemyQueue.get(1).getPostion().y;
		setHandMAJIANGPostion(1, mjY + EnemyQueue.get(1).getHeight()
				- getVerticalMaJiangHeight());
		int mjX = EnemyQueue.get(2).getPostion().x;
		setHandMAJIANGPostion(2, mjX + EnemyQueue.get(2).getWidth());// 最右边X
		setHandMAJIANGPostion(3, EnemyQueue.get(3).getPostion().y);

	}

	/**
	 * Lays down two three-tile melds of type 0 with identical tiles, one for seat 1 with removal
	 * from that hand and one for seat 0 without removal.
	 */
	protected void test() {
		List<MAJIANG> laydowns = new ArrayList<MAJIANG>();
		laydowns.add(new MAJIANG(2, 0));
		laydowns.add(new MAJIANG(2, 0));
		laydowns.add(new MAJIANG(2, 0));
		laydown(1, 0, laydowns, true);

		laydowns = new ArrayList<MAJIANG>();
		laydowns.add(new MAJIANG(2, 0));
		laydowns.add(new MAJIANG(2, 0));
		laydowns.add(new MAJIANG(2, 0));
		laydown(0, 0, laydowns, false);
	}

	@Override
	protected MAJIANGChild createTurnOutMajiangChild(int site, MAJIANG turn) {
		MAJIANGChild majiangChild = new MAJIANGChild(mContext);
		switch (site) {
		case 1:
			majiangChild = new RightFlankMajiangChild(mContext);
			break;

		case 3:
			majiangChild = new LelfFlankMajiangChild(mContext);
			break;

		}
		majiangChild.setValue(turn.getColor(), turn.getNum());
		majiangChild.laydownSmall();

		// With a seat that has no discard row, such as -1, the tile is built but not added to any
		// row.
		if (TurnedOutQueue != null && TurnedOutQueue.get(site) != null) {
			TurnedOutQueue.get(site).addTurnOutMajiangChild(majiangChild, site);
			LogWawa.i("出的牌位置:site="
					+ site
					+ "    "
					+ TurnedOutQueue.get(site).getPostion().x
					+ TurnedOutQueue.get(site).getPostion().y);
		}
		majiangChild.setAlpha(255);
		return majiangChild;
	}

	/**
	 * Fills a seat's discard row with 28 identical small tiles, using the same child type choice
	 * as createTurnOutMajiangChild. TurnedOutQueue must already hold that seat.
	 */
	public void testAddAll(int site) {
		for (int i = 0; i < 28; i++) {
			MAJIANGChild majiangChild = new MAJIANGChild(mContext);
			switch (site) {
			case 1:
				majiangChild = new RightFlankMajiangChild(mContext);
				break;

			case 3:
				majiangChild = new LelfFlankMajiangChild(mContext);
				break;

			}
			majiangChild.setValue(1, 1);
			majiangChild.laydownSmall();
			TurnedOutQueue.get(site)
					.addTurnOutMajiangChild(majiangChild, site);
			majiangChild.setAlpha(255);
		}
	}

	@Override
	public void turnOutBySite(final int site, final MAJIANG turn,
			boolean ignore, boolean selfChoose, final boolean isCheck) {
		LogWawa.i("site:" + site + " ,turn:" + turn + ",ignore:" + ignore
				+ ",selfChoose:" + selfChoose + " ,isCheck=" + isCheck
				+ "  lastSite=" + lastSite);
		// A discard by seat 0 flagged ignore is dropped without any change.
		if (site == 0 && ignore) {

		} else {
			if (selfChoose) {// 不是服务器发的指令，代表是上一步点击了出牌,清除此时的动画
				GameManager.mainActivity.mActionListManager.clear();
			}
			// Every discard handled here takes away the local player's permission to discard.
			GameManager.getInstance().getGameContext()
					.setSelfCanTurnOut(false);
			
			int selfTurnOutIndex;
			
			if (site == 0 && !isCheck)// 出牌者是自己，并且不是选听出的牌
			{
				// For a direct self discard the tile leaves the hand at once and is shown enlarged
				// at the check position before the discard row changes.
				SelfQueue.remove(turn);
				SelfQueue.sortLandscape();

				removeEnemyBigMajiang();
				showEnemyBigMajiangCheck(turn, site);
				// Moves the previous pending discard, under key mTurnOutIndex and seat lastSite,
				// into its row now. The key is removed from the map when it moves, so whichever of
				// this call and that discard's own delayed task runs first does the move, and the
				// other finds null and does nothing.
				moveMajiangToTurnOutQueue(mTurnOutIndex, lastSite);
				// Keys grow by one per discard. Example: seat 2's discard held key 5 and the
				// player discards before its 1500 ms ran out. Key 5 is moved right now, this tile
				// gets key 6, and seat 2's delayed task later finds nothing under key 5.
				mTurnOutMajiangMap.put(++mTurnOutIndex, turn);
				lastSite = site;
				selfTurnOutIndex = mTurnOutIndex;
				
				// After 1500 ms this discard is moved to the discard row unless a later discard
				// already moved it.
				mActivity.mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						LogWawa.i("moveSelfMajiangToTurnOutQueue, 111延时, site:" + site + ", turn:" + turn);
						// A tile still in the map has not been moved, so the enlarged check tile
						// still belongs to it and is removed first.
						MAJIANG removeTurn = mTurnOutMajiangMap.get(selfTurnOutIndex);
						if (removeTurn != null) {
							removeCheckBigMajiang();
						}
						moveMajiangToTurnOutQueue(selfTurnOutIndex, site);
					}
				}
				, 1500);
			} else {
				// A self discard made while waiting for substitution, in TING status, or while
				// substituted. The hand is updated here only when sSelfTurnOut is false, and
				// lastSite is left for the posted task to update.
				if (site == 0
						&& (GameManager.getInstance().getGameContext()
								.isSubsStatusWait()
								|| GameManager.getInstance().getGameContext()
										.getGameStatus() == GameStatus.TING || GameManager
								.getInstance().getGameContext()
								.isSubstituted(site))) {
					// When sSelfTurnOut is true the hand removal, enlarged view and key assignment
					// are all skipped for this discard.
					if (!sSelfTurnOut) {
						SelfQueue.remove(turn);
						SelfQueue.sortLandscape();

						removeEnemyBigMajiang();
						showEnemyBigMajiangCheck(turn, site);
						moveMajiangToTurnOutQueue(mTurnOutIndex, lastSite);
						mTurnOutMajiangMap.put(++mTurnOutIndex, turn);
						selfTurnOutIndex = mTurnOutIndex;
						
						mActivity.mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								LogWawa.i("moveSelfMajiangToTurnOutQueue, 111延时, site:" + site + ", turn:" + turn);
								MAJIANG removeTurn = mTurnOutMajiangMap.get(selfTurnOutIndex);
								if (removeTurn != null) {
									removeCheckBigMajiang();
								}
								moveMajiangToTurnOutQueue(selfTurnOutIndex, site);
							}
						}
						, 1500);
					}
				} else if (site == 0 && !sSelfTurnOut) {
					// Any other self discard goes through the same steps as the branches above,
					// but only when sSelfTurnOut is false.
					SelfQueue.remove(turn);
					SelfQueue.sortLandscape();

					removeEnemyBigMajiang();
					showEnemyBigMajiangCheck(turn, site);
					moveMajiangToTurnOutQueue(mTurnOutIndex, lastSite);
					mTurnOutMajiangMap.put(++mTurnOutIndex, turn);
					selfTurnOutIndex = mTurnOutIndex;
					
					mActivity.mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							LogWawa.i("moveSelfMajiangToTurnOutQueue, 111延时, site:" + site + ", turn:" + turn);
							MAJIANG removeTurn = mTurnOutMajiangMap.get(selfTurnOutIndex);
							if (removeTurn != null) {
								removeCheckBigMajiang();
							}
							moveMajiangToTurnOutQueue(selfTurnOutIndex, site);
						}
					}
					, 1500);
				}
				// sSelfTurnOut is cleared after each pass through this branch, so it affects only
				// one discard.
				sSelfTurnOut = false;

				// Opponent discards get their key here; self discards got theirs in the branches
				// above.
				if (site != 0) {
					mTurnOutMajiangMap.put(++mTurnOutIndex, turn);
				}
				final int turnOutKey = mTurnOutIndex;
				// The rest runs later in the seat's postTurnOut task, by which time other discards
				// may have been handled.
				postTurnOut(site, new JobQueue.Task() {

					@Override
					public void run() {
						removeTingTalks_CancelTings();
						// For seat 0 the fifth-tile hint for this tile is cleared, and pending
						// ting checks are cancelled unless the game is in TING status.
						if (site == 0) {
							GameManager.mainActivity.mAnimalManager
									.tryToClearFifthMajiangHint(turn);
							if (GameManager.getInstance().getGameContext()
									.getGameStatus() != GameStatus.TING) {
								cancelCheckTingMjs();

							}
						} else {
							if (GameManager.getInstance().getGameContext()
									.getGameStatus() == GameStatus.TING) {
							}
						}
						// The voiced tile name plays only when isCheck is set, using the
						// discarding player's role together with the tile's sound path.
						if (isCheck) {
							SoundManager.getInstance(mContext).playGameSound(
									GameManager
											.getInstance()
											.getGameContext()
											.getPlayers()[site].getRole(),
									turn.getSoundPath());
						}
						// An opponent's discard replaces both enlarged tiles with one shown near
						// that seat.
						switch (site) {
						case 1:
						case 2:
						case 3:
							removeCheckBigMajiang();
							showEnemyBigMajiang(turn, site);
							break;

						}
						LogWawa.i("zhouss:lastTurn=" + lastTurn + " ,lastSite="
								+ lastSite);
						// The key allocated for this discard when it was posted, because
						// mTurnOutIndex may have moved on by the time the tasks run.
						final int curIndex = turnOutKey;
						// For an opponent, this discard is scheduled to move after 1500 ms, and
						// the previous discard, key curIndex - 1 at seat lastSite, is moved right
						// away. Example: key 7 is scheduled and key 6 is moved now; if key 6
						// already moved, the map returns null and nothing happens.
						if (site != 0) {
							mActivity.mHandler.postDelayed(
									new Runnable() {
										
										@Override
										public void run() {
											MAJIANG removeTurn = mTurnOutMajiangMap.get(curIndex);
											if (removeTurn != null) {
												removeEnemyBigMajiang();
											}
											moveMajiangToTurnOutQueue(curIndex,
													site);
										}
									}, 1500);
							moveMajiangToTurnOutQueue(curIndex - 1, lastSite);
						}
						// lastTurn and lastSite are updated only after the move above, so that
						// move still used the previous discarder's seat.
						lastTurn = turn;
						lastSite = site;
						LogWawa.i("出牌  指针位置x:"
								+ _indicator.getPosition().x + "  y="
								+ _indicator.getPosition().y
								+ "   出牌座位:"
								+ site);

					}
				});
				// An opponent's discard removes the tile shown by showDoorCardChild.
				if (site != 0) {
					removeDoorCardChild();
				}
			}
		}
	}

	@Override
	protected void moveMajiangToTurnOutQueue(int index, int site) {

		// Removing the key first means each discard is animated at most once, however many callers
		// ask for it.
		MAJIANG turn = mTurnOutMajiangMap.remove(index);
		Logs.d("TestTurnOut", "index = " + index + "site = " + site
				+ ", turn = " + turn);
		if (turn != null) {
			final MAJIANGChild majiangChild = createTurnOutMajiangChild(site,
					turn);
			// The tile fades to alpha 50 while moving. When the move ends it becomes fully
			// visible, and unless the game is over the indicator is moved onto it and the table
			// sound plays.
			majiangChild.setAnimationListener(new WAnimationListener() {

				@Override
				public void animationStart() {
					majiangChild.setAlpha(50);
				}

				@Override
				public void animationEnd() {
					// Once the game is over the tile is only made visible; the indicator, hand
					// sort and sound are skipped.
					if (GameManager.getInstance().getGameContext()
							.getGameStatus()
							.compareTo(GameStatus.GAME_OVER) == 0) {
						majiangChild.setAlpha(255);
						LogWawa.i("moveMajiangToTurnOutQueue麻将游戏已结束");
						return;
					} else {
						// 设置指针位置
						if (lastSite == 0) {// 自己的出牌，要重新对手牌进行排序
							SelfQueue.sortLandscape();
						}

						// The indicator is centred over the tile and sits one indicator height
						// above it. Example: tile x 300 and width 40 with an indicator 20 wide
						// gives 300 + 20 - 10 = 310.
						_indicator
								.setPosition(
										majiangChild.getPosition().x
												+ majiangChild.getWidth() / 2
												- _indicator.getWidth() / 2,
										majiangChild.getPosition().y
												- (int) (_indicator.getHeigth() * 1f));
						// The indicator is placed with alpha 0 and tagged with lastSite as it
						// stands when the animation ends.
						_indicator.setAlpha(0);
						_indicator.setTag(lastSite);

						// 设置出牌牌

						majiangChild.setAlpha(255);
						SoundManager.play(
								"sound/game/majiang_down_table.ogg");
					}

				}
			});

			// The start point is picked by lastSite, not by the site argument. A self discard
			// starts from checkBigBG, an opponent discard starts from bigBG, and the move lasts
			// 120 units of moveTo's duration.
			switch (lastSite) {
			case 0:
				majiangChild.moveTo(checkBigBG.getPosition().x,
						checkBigBG.getPosition().y, majiangChild.getPosition().x,
						majiangChild.getPosition().y, 120);
				// For a self discard selfTurnOutPosition is set to 90% of the screen width and 50
				// scaled units above the hand.
				selfTurnOutPosition.x = (int) (BaseGameActivity.screenWidth * 0.9f);
				selfTurnOutPosition.y = (int) (SelfQueue.getPostion().y - 50 * BaseGameActivity
						.getScaleXBase800());

				break;
			case 1:
				majiangChild.moveTo(bigBG.getPosition().x,
						bigBG.getPosition().y, majiangChild.getPosition().x,
						majiangChild.getPosition().y, 120);
				break;
			case 2:
				majiangChild.moveTo(bigBG.getPosition().x,
						bigBG.getPosition().y, majiangChild.getPosition().x,
						majiangChild.getPosition().y, 120);
				break;
			case 3:
				majiangChild.moveTo(bigBG.getPosition().x,
						bigBG.getPosition().y, majiangChild.getPosition().x,
						majiangChild.getPosition().y, 120);
				break;
			}

		}
	}

	/**
	 * 亮出对方的手牌
	 */
	@Override
	public void showEnemyMajiang(MAJIANG turn, int site) {
		// The first successful call replaces the seat's generic tiles with face-up tiles from the
		// context's enemy list and sets isShowEnemyMajiang. If that list is null the flag stays
		// false and the next call tries again.
		if (!isShowEnemyMajiang) {
			List<MAJIANG> majiang = ((MAJIANGGameContext) GameManager
					.getInstance().getGameContext()).getEnemyMajiangs();
			LogWawa.i("majiang:" + majiang);
			if (majiang != null) {
				EnemyQueue.get(site).clear();

				int count = majiang.size();
				for (int i = 0; i < count; i++) {
					MAJIANGChild majiangChild = new MAJIANGChild(mContext);
					majiangChild.setValue(majiang.get(i).getColor(), majiang
							.get(i).getNum());
					majiangChild.showEnemy();
					EnemyQueue.get(site).add(majiangChild, false);
				}
				isShowEnemyMajiang = true;
			}
		} else {
			// Once revealed, later calls only remove the given tile from an opponent's hand and
			// show the hand again.
			if (turn != null)
				if (site != 0)
					EnemyQueue.get(site).remove(turn);
			EnemyQueue.get(site).showEnemy();
		}
	}

	/** 显示上一次的出牌 */
	@Override
	public void showEnemyBigMajiang(MAJIANG turn, int site) {
		// Removes both enlarged tiles, then builds a new large tile. bigBG is created once and
		// reused, and its background is added again on every call.
		removeEnemyBigMajiang();
		removeCheckBigMajiang();
		big = new MAJIANGChild(mContext);
		if (bigBG == null) {
			bigBG = new ChildObject(mContext);
		}
		bigBG.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(
				BitmapPaths.game_bg_poker_turn));
		big.setValue(turn.getColor(), turn.getNum());
		big.enemyTurnBig();

		// Only seats 1 to 3 have a position here; for any other seat bigBG keeps its previous
		// position.
		switch (site) {
		case 1:
			bigBG.setPosition(
					(int) (BaseGameActivity.screenWidth * 0.734f),
					(int) (BaseGameActivity.screenHeight / 2 - 42 * BaseGameActivity
							.getScaleYBase480()));
			break;
		case 2:
			bigBG.setPosition(BaseGameActivity.screenWidth / 2,
					(int) (BaseGameActivity.screenHeight * 0.16f));
			break;
		case 3:
			bigBG.setPosition(
					(int) (BaseGameActivity.screenWidth * 0.165f),
					(int) (BaseGameActivity.screenHeight / 2 - 60 * BaseGameActivity
							.getScaleYBase480()));
			break;

		}

		// Centres the large tile on its background and raises it by 3 scaled units. Example:
		// background x 500 and width 100 with a tile 60 wide gives x = 500 + 50 - 30 = 520.
		big.setPosition(bigBG.getPosition().x
				+ (bigBG.getWidth() / 2 - big.getWidth() / 2), bigBG
				.getPosition().y
				+ (bigBG.getHeigth() / 2 - big.getHeigth() / 2 - 3 * BaseGameActivity
						.getScaleYBase480()));

		addOneDialogChild(bigBG);
		addOneDialogChild(big);

	}

	@Override
	public void laydown(int site, int type, List<MAJIANG> majiangs,
			boolean delete) {
		// Places a meld for a seat at that seat's anchor. When delete is set, the meld's tiles are
		// first taken out of the hand and the hand is laid out again.
		LogWawa.i("laydown:" + type);
		switch (site) {
		case 0:
			if (delete) {
				// Types 1 and 2 are a chow and a pung, going by the labels in resumeLaydown. After
				// either one the last tile of the hand is split off.
				SelfQueue.remove(getNeedToDeleteLaydownMjs(false, 0, type));
				SelfQueue.reInitialize(false);
				if (type == 1 || type == 2) {
					SelfQueue.splitEnd();
				}
			}
			// The meld's y is chosen so its bottom lines up with the hand's bottom: hand y +
			// normal height - laydown height.
			this.laydown(
					site,
					type,
					majiangs,
					new Point(getHandMAJIANGPosition(site), SelfQueue
							.getPostion().y + getNormalMAJIANGHeight()
							- getSelfLaydownMAJIANGHeight()));
			break;
		case 1:
			if (delete) {
				EnemyQueue.get(site).remove(
						getNeedToDeleteLaydownMjs(false, site, type));
				EnemyQueue.get(site).rangVerticalMajiang();
			}
			// x = hand x - flank width + vertical width, so a flank-width meld ends where a
			// vertical tile at the hand's x ends. Example: 700 - 40 + 25 = 685.
			this.laydown(
					site,
					type,
					majiangs,
					new Point(EnemyQueue.get(site).getPostion().x
							- getFlankMaJiangWidth() + getVerticalMaJiangWidth(),
							getHandMAJIANGPosition(site)));
			break;
		case 2:
			MAJIANGQueue queue = EnemyQueue.get(site);

			int y;
			// A hand that is not closed down puts the meld 8% of a back-tile height lower.
			if (queue.isCloseDown()) {
				y = queue.getPostion().y;
			} else {
				y = (int) (queue.getPostion().y + getBackMAJIANGHeight() * 0.08f);
			}

			if (delete) {
				queue.remove(getNeedToDeleteLaydownMjs(false, site, type));
				queue.sameHeightSort();
				int count = queue.getMjsSize();
				// Once tiles are removed, a hand size of 3n + 2 hides the last tile. Example: 14 -
				// 3 = 11 and 11 % 3 = 2, so it is hidden; 13 - 3 = 10 leaves it visible.
				if (queue.getMjsSize() % 3 == 2) {
					LogWawa.e("ccccccccccccccccc");
					(queue.getMjChilds().get(count - 1)).setAlpha(0);
				}
			}

			this.laydown(site, type, majiangs,
					new Point(getHandMAJIANGPosition(site), y));
			break;
		case 3:
			if (delete) {
				EnemyQueue.get(site).remove(
						getNeedToDeleteLaydownMjs(false, site, type));
				EnemyQueue.get(site).rangVerticalMajiang();
			}
			this.laydown(site, type, majiangs,
					new Point(EnemyQueue.get(site).getPostion().x,
							getHandMAJIANGPosition(site)));
			break;
		}
	}

	/**
	 * @param p
	 *            左上角位置
	 */
	@Override
	public void laydown(final int site, final int type,
			final List<MAJIANG> majiangs, Point p) {
		// p is the meld's anchor for the seat. The method builds a MAJIANGQueue for seats 0 and 2
		// or a MAJIANGVerticalQueue for seats 1 and 3, places it, moves the seat's anchor past it,
		// records it in LaydownQueue, and shifts the hand.
		LogWawa.i("##site:" + site + ",type:" + type + ",majiangs:" + majiangs
				+ " p = " + p);
		// For type 4, a meld at this seat whose first tile equals the new first tile is turned
		// into a kong with gang and the method returns without building a new queue. Example: an
		// existing pung of one tile becomes that tile's kong.
		if (type == 4 && majiangs.size() > 0) {

			for (MAJIANGQueue other : LaydownQueue.get(site)) {
				if (other.getMjs().get(0).equals(majiangs.get(0))) {// 判断是否有碰的牌
					other.gang(type, site);
					return;
				}
			}
		}
		MAJIANGQueue queue = null;
		int height = (int) (getFlankMaJiangHeight() * 1.2f);
		// Types 5 and 3 build the queue from every tile except the last, using mode byte 2 for
		// type 5 and byte 1 for type 3, and then call gang with the type.
		if (type == 5 || type == 3) {

			if (type == 5) {
				switch (site) {
				case 0:
					queue = new MAJIANGQueue(mActivity,
							majiangs.subList(0, majiangs.size() - 1), (byte) 2,
							false, site);
					// Seat 0 melds run to the right; the anchor moves by the queue width plus 10%
					// of a tile width. Example: 100 + 120 + 4 = 224.
					queue.setPosition(p.x, p.y, true);
					setHandMAJIANGPostion(
							site,
							(int) (p.x + queue.getWidth() + getNormalMAJIANGWidth() * 0.1f));
					queue.gang(type, site);
					break;
				case 1:
					queue = new MAJIANGVerticalQueue(mActivity,
							majiangs.subList(0, majiangs.size() - 1), (byte) 2,
							true, site, false);

					int height2 = getVerticalMaJiangHeight();

					int height1 = getFlankMaJiangHeight();
					// Seat 1 drops the queue by vertical height minus flank height, and the anchor
					// moves up by the queue height less 29% of a flank tile height, so the next
					// meld goes above.
					queue.setPosition(p.x, p.y + (height2 - height1), true);

					setHandMAJIANGPostion(
							site,
							(int) (p.y - queue.getHeight() + getFlankMaJiangHeight()
									* 0.29f));

					queue.gang(type, site);
					break;
				case 2:
					queue = new MAJIANGQueue(mActivity,
							majiangs.subList(0, majiangs.size() - 1), (byte) 2,
							false, site);
					// Seat 2 melds end at p.x and run left; the anchor moves left by the width
					// plus a 10% tile gap.
					queue.setPosition(p.x - queue.getWidth(), p.y, true);
					setHandMAJIANGPostion(
							site,
							(int) (p.x - queue.getWidth() - getNormalMAJIANGWidth()
									* 0.1f));

					queue.gang(type, site);
					break;
				case 3:
					queue = new MAJIANGVerticalQueue(mActivity,
							majiangs.subList(0, majiangs.size() - 1), (byte) 2,
							false, site, false);
					queue.setPosition(p.x, p.y, true);
					// Seat 3 melds run down; the anchor moves below the queue, less 29% of a flank
					// tile height.
					setHandMAJIANGPostion(
							site,
							(int) (p.y + queue.getHeight() - getFlankMaJiangHeight()
									* 0.29f));
					queue.gang(type, site);
					break;
				}
			} else {
				switch (site) {
				case 0:
					queue = new MAJIANGQueue(mActivity,
							majiangs.subList(0, majiangs.size() - 1), (byte) 1,
							false, site);
					queue.setPosition(p.x, p.y, true);
					setHandMAJIANGPostion(
							site,
							(int) (p.x + queue.getWidth() + getNormalMAJIANGWidth() * 0.1f));
					queue.gang(type, site);
					break;
				case 1:
					queue = new MAJIANGVerticalQueue(mActivity,
							majiangs.subList(0, majiangs.size() - 1), (byte) 1,
							true, site, false);

					int height3 = getVerticalMaJiangHeight();

					int height4 = getFlankMaJiangHeight();
					queue.setPosition(p.x, p.y + (height3 - height4), true);

					setHandMAJIANGPostion(
							site,
							(int) (p.y - queue.getHeight() + getFlankMaJiangHeight()
									* 0.29f));

					queue.gang(type, site);
					break;
				case 2:
					queue = new MAJIANGQueue(mActivity,
							majiangs.subList(0, majiangs.size() - 1), (byte) 1,
							false, site);
					queue.setPosition(p.x - queue.getWidth(), p.y, true);
					setHandMAJIANGPostion(
							site,
							(int) (p.x - queue.getWidth() - getNormalMAJIANGWidth()
									* 0.1f));

					queue.gang(type, site);
					break;
				case 3:
					queue = new MAJIANGVerticalQueue(mActivity,
							majiangs.subList(0, majiangs.size() - 1), (byte) 1,
							false, site, false);
					queue.setPosition(p.x, p.y, true);
					setHandMAJIANGPostion(
							site,
							(int) (p.y + queue.getHeight() - getFlankMaJiangHeight()
									* 0.29f));
					queue.gang(type, site);
					break;
				}
			}
		} else {
			// Types 4 and 14 to 21 also build the queue from all tiles but the last, then call
			// gang(4) followed by gang(type).
			if (type == 4
					|| type == 14
					|| type == 15
					|| type == 16
					|| type == 17
					|| type == 18
					|| type == 19 || type == 20 || type == 21)
			{
				// Queues for types 18 to 21 are built without setPosition, and the seat's anchor
				// is not moved for them.
				if (type == 18 || type == 19 || type == 20 || type == 21) {

					// 这几种杠不重设位置
					switch (site) {
					case 0:
					case 2:
						queue = new MAJIANGQueue(mActivity,
								majiangs.subList(0, majiangs.size() - 1),
								(byte) 2, false, site);
						break;
					case 1:
						queue = new MAJIANGVerticalQueue(mActivity,
								majiangs.subList(0, majiangs.size() - 1),
								(byte) 2, true, site, false);
						break;
					case 3:
						queue = new MAJIANGVerticalQueue(mActivity,
								majiangs.subList(0, majiangs.size() - 1),
								(byte) 2, false, site, false);
						break;
					}
				} else {

					switch (site) {
					case 0:
						queue = new MAJIANGQueue(mActivity,
								majiangs.subList(0, majiangs.size() - 1), (byte) 1,
								false, site);
						queue.setPosition(p.x, p.y, true);
						setHandMAJIANGPostion(
								site,
								(int) (p.x + queue.getWidth() + getNormalMAJIANGWidth() * 0.1f));
						break;
					case 1:
						queue = new MAJIANGVerticalQueue(mActivity,
								majiangs.subList(0, majiangs.size() - 1), (byte) 1,
								true, site, false);

						int height5 = getVerticalMaJiangHeight();

						int height6 = getFlankMaJiangHeight();
						queue.setPosition(p.x, p.y + (height5 - height6), true);

						setHandMAJIANGPostion(
								site,
								(int) (p.y - queue.getHeight() + getFlankMaJiangHeight()
										* 0.29f));
						break;
					case 2:
						queue = new MAJIANGQueue(mActivity,
								majiangs.subList(0, majiangs.size() - 1), (byte) 1,
								false, site);
						queue.setPosition(p.x - queue.getWidth(), p.y, true);
						setHandMAJIANGPostion(
								site,
								(int) (p.x - queue.getWidth() - getNormalMAJIANGWidth()
										* 0.1f));
						break;
					case 3:
						queue = new MAJIANGVerticalQueue(mActivity,
								majiangs.subList(0, majiangs.size() - 1), (byte) 1,
								false, site, false);
						queue.setPosition(p.x, p.y, true);
						setHandMAJIANGPostion(
								site,
								(int) (p.y + queue.getHeight() - getFlankMaJiangHeight()
										* 0.29f));
						break;
					}
				}
				queue.gang(4, site);
				queue.gang(type, site);

			} else {

				// Any other type, chows and pungs included, lays down every given tile with mode
				// byte 1 at the same per-seat positions.
				switch (site) {
				case 0:
					queue = new MAJIANGQueue(mActivity, majiangs, (byte) 1,
							false, site);
					queue.setPosition(p.x, p.y, true);
					setHandMAJIANGPostion(
							site,
							(int) (p.x + queue.getWidth() + getNormalMAJIANGWidth() * 0.1f));
					break;
				case 1:
					queue = new MAJIANGVerticalQueue(mActivity, majiangs,
							(byte) 1, true, site, false);

					int height7 = getVerticalMaJiangHeight();

					int height8 = getFlankMaJiangHeight();
					queue.setPosition(p.x, p.y + (height7 - height8), true);

					setHandMAJIANGPostion(
							site,
							(int) (p.y - queue.getHeight() + getFlankMaJiangHeight()
									* 0.29f));
					break;
				case 2:
					queue = new MAJIANGQueue(mActivity, majiangs, (byte) 1,
							false, site);
					queue.setPosition(p.x - queue.getWidth(), p.y, true);
					setHandMAJIANGPostion(
							site,
							(int) (p.x - queue.getWidth() - getNormalMAJIANGWidth()
									* 0.1f));
					break;
				case 3:
					queue = new MAJIANGVerticalQueue(mActivity, majiangs,
							(byte) 1, false, site, false);
					queue.setPosition(p.x, p.y, true);
					setHandMAJIANGPostion(
							site,
							(int) (p.y + queue.getHeight() - getFlankMaJiangHeight()
									* 0.29f));
					break;
				}
			}

		}
		// queue is still null here only when site is outside 0 to 3.
		LaydownQueue.get(site).add(queue);
		// Seat 0's hand is shifted right so it starts at the new anchor.
		if (site == 0) {
			SelfQueue.move(getHandMAJIANGPosition(site) - SelfQueue.getPostion().x, 0);
		} else {
			// Seat 3's hand is shifted down to the new anchor, seat 2's is moved by zero, and seat
			// 1's hand is not moved.
			switch (site) {
			case 2:
				if (LaydownQueue.get(1).size() > 1) {
					EnemyQueue.get(site).move(getNormalMAJIANGWidth() * 0, 0);
				} else {
					EnemyQueue.get(site).move(0, 0);
				}
				break;
			case 3:
				EnemyQueue.get(site).move(0,
						getHandMAJIANGPosition(site) - EnemyQueue.get(site).getPostion().y);
				break;
			}
		}
		// The seat's tile layer is reordered after the new meld has been added.
		MajiangLayerManager.getInstance().resortMajiangChilds(site);
	}

	@Override
	public void resumeLaydown() {
		// Rebuilds every seat's open melds from saved data. Each entry in getActOpenMjsTypes pairs
		// by index with one tile in getActOpenMjs, from which the full meld is rebuilt. A seat
		// with no types is skipped.
		for (int site = 0; site < 4; site++) {
			byte[] types = MAJIANGGameManager.getInstance().getGameContext()
					.getPlayers()[site].getActOpenMjsTypes();
			if (types != null) {
				LogWawa.i("site:" + site + ",types:" + Arrays.toString(types));
			}
			List<MAJIANG> allIndexs = MAJIANGGameManager.getInstance()
					.getGameContext().getPlayers()[site].getActOpenMjs();
			if (types == null) {
				continue;
			}
			// A type without a case leaves laydowns empty, and that empty list is still passed to
			// laydown.
			for (int i = 0; i < types.length; i++) {

				List<MAJIANG> laydowns = new ArrayList<MAJIANG>();
				switch (types[i]) {
				// A chow is rebuilt as the tile and the next two numbers in the same colour.
				// Example: number 3 gives 3, 4 and 5.
				case 1:// 吃
					laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs
							.get(i).getColor()));
					laydowns.add(new MAJIANG(allIndexs.get(i).getNum() + 1, allIndexs
							.get(i).getColor()));
					laydowns.add(new MAJIANG(allIndexs.get(i).getNum() + 2, allIndexs
							.get(i).getColor()));
					break;
				case 2:// 碰
					laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs
							.get(i).getColor()));
					laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs
							.get(i).getColor()));
					laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs
							.get(i).getColor()));
					break;
				case 3:// 中间杠
				case 4:// 从手牌杠
				case 5:// 直杠
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
					laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs
							.get(i).getColor()));
					laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs
							.get(i).getColor()));
					laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs
							.get(i).getColor()));
					laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs
							.get(i).getColor()));
					break;
				default:
					break;
				}
				// Seat 0 tiles are not removed here, since the hand was already built from
				// getSelfMjs; each meld is placed bottom-aligned at the current anchor.
				switch (site) {
				case 0:
					LogWawa.i("恢复续局重置吃碰杠牌位置X:"
							+ getHandMAJIANGPosition(site));
					this.laydown(
							site,
							types[i],
							laydowns,
							new Point(
									getHandMAJIANGPosition(site),
									SelfQueue.getPostion().y
											+ getNormalMAJIANGHeight()
											- getSelfLaydownMAJIANGHeight()));
					break;
				case 1:
					// Each opponent first loses the hand tiles the meld used, counted with
					// isResume true, and is re-sorted before the meld is placed.
					EnemyQueue.get(site).remove(
							getNeedToDeleteLaydownMjs(true, site, types[i]));
					EnemyQueue.get(site).reSortMjs();
					this.laydown(
							site,
							types[i],
							laydowns,
							new Point(EnemyQueue.get(site).getPostion().x
									- getFlankMaJiangWidth()
									+ getVerticalMaJiangWidth(),
									getHandMAJIANGPosition(site)));
					break;
				case 2:
					EnemyQueue.get(site).remove(
							getNeedToDeleteLaydownMjs(true, site, types[i]));
					EnemyQueue.get(site).reSortMjs();
					// On resume, seat 2's melds go 10% of a back-tile height below the hand,
					// compared with 8% or 0 in the live laydown.
					this.laydown(
							site,
							types[i],
							laydowns,
							new Point(
									getHandMAJIANGPosition(site),
									(int) (EnemyQueue.get(site).getPostion().y + getBackMAJIANGHeight() * 0.1f)));
					break;
				case 3:
					EnemyQueue.get(site).remove(
							getNeedToDeleteLaydownMjs(true, site, types[i]));
					EnemyQueue.get(site).reSortMjs();
					this.laydown(
							site,
							types[i],
							laydowns,
							new Point(EnemyQueue.get(site).getPostion().x,
									getHandMAJIANGPosition(site)));
					break;
				}
			}
		}
	}

	/**
	 * 需要删除的手牌
	 */
	@Override
	public List<MAJIANG> getNeedToDeleteLaydownMjs(boolean isResume, int site,
			int type) {
		// Returns the hand tiles that a meld of this type removes from the seat's hand. A seat
		// outside 0 to 3 gets an empty list.
		List<MAJIANG> result = new ArrayList<MAJIANG>();

		switch (site) {
		case 0:
			// Seat 0 starts from getLayDownMjs and trims that list by meld type.
			result.addAll(getLayDownMjs());
			switch (type) {
			case 4:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
				// For the concealed and added kong types only the first tile is kept, as a view of
				// the list.
				result = result.subList(0, 1);
				break;
			case 5:// 直杠
				break;
			// Straight kong (type 5) keeps the whole list. Every other type drops one copy of the
			// action card. Example: a pung listed as three copies of one tile, with that tile as
			// the action card, leaves two.
			default:
				int index = result
						.indexOf(((MAJIANGGameContext) GameManager.getInstance()
								.getGameContext()).getActionResult().actionCard);
				if (index >= 0) {
					result.remove(index);
				}
				break;
			}
			LogWawa.i(result);
			return result;
		case 1:
		case 2:
		case 3:
			// An opponent loses the first count tiles of its queue, whatever their values. count
			// is 3 by default and for types 3 and 5; types 4 and 14 to 21 give 3 on resume but 0
			// during play.
			int count = 3;
			switch (type) {
			case 3:
				count = 3;
				break;
			case 4:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
				if (isResume) {
					count = 3;
				} else {
					count = 0;
				}
				break;
			case 5:// 直杠
				count = 3;
				break;
			}
			result.addAll(EnemyQueue.get(site).getMjs().subList(0, count));
			break;
		}
		LogWawa.i(result);
		return result;
	}

	/**
	 * 对方发牌
	 * 
	 * @param site
	 */
	protected void enemyFaPai(final int site) {
		LogWawa.i();
		// Reveals an opponent's hidden tiles on a background thread in groups of 3, pausing 600 ms
		// between groups, and stops early when an index passes the queue size.
		if (site == 1 || site == 2) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					LogWawa.i();
				for (int tablePosIndex = 0; tablePosIndex < enemyMajiangNum; tablePosIndex = tablePosIndex + 3) {
					int selfEndIndex = tablePosIndex + 3;
					if (selfEndIndex > EnemyQueue.get(site).getMjsSize()) {
						selfEndIndex = EnemyQueue.get(site).getMjsSize();
					}

					// Seats 1 and 2 reveal from the end backwards. With 13 tiles the groups are
					// indices 10 to 12, 7 to 9, 4 to 6 and 1 to 3; the last pass clips 15 to 13
					// and reveals index 0 alone.
					for (int i = enemyMajiangNum - selfEndIndex; i < enemyMajiangNum
							- tablePosIndex; i++) {
						if (i >= EnemyQueue.get(site).getMjsSize()) {
							return;
						}
						(EnemyQueue.get(site).getMjChilds()
								.get(i)).setAlpha(255);
					}
					try {
						Thread.sleep(600);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				}
			}).start();
		} else {

			new Thread(new Runnable() {

				@Override
				public void run() {
					for (int tablePosIndex = 0; tablePosIndex < enemyMajiangNum; tablePosIndex = tablePosIndex + 3) {
						int selfEndIndex = tablePosIndex + 3;
						if (selfEndIndex > EnemyQueue.get(site).getMjsSize()) {
							selfEndIndex = EnemyQueue.get(site).getMjsSize();
						}

						// Seat 3 reveals from the front: 0 to 2, 3 to 5, 6 to 8, 9 to 11, then 12
						// once 15 is clipped to 13.
						for (int i = tablePosIndex; i < selfEndIndex; i++) {
							if (i >= EnemyQueue.get(site).getMjsSize()) {
								return;
							}
							(EnemyQueue.get(site).getMjChilds()
									.get(i)).setAlpha(255);
						}
						try {
							Thread.sleep(600);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	@Override
	public void doFapaiAction() {
		// Runs the deal animation on a background thread. The three opponent reveals run on
		// threads of their own while the local hand is bounced, closed down and sorted, and the
		// finished flag is set at the end.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The local hand is shuffled for display first, and sorted again only after the
				// bounce and the close-down.
				SelfQueue.sortRandom();
				for (int i = 1; i < 4; i++) {
					enemyMajiangNum = 13;
					enemyFaPai(i);
				}

				int x = SelfQueue.getPostion().y;
				// Bounces the hand in groups of four, 0 to 3, 4 to 7, 8 to 11 and 12 to 15 clipped
				// to the hand size. Each group rises 50 scaled units and returns over 200, with
				// 300 ms between groups.
				for (int tablePosIndex = 0; tablePosIndex < 16; tablePosIndex = tablePosIndex + 4) {
					int selfEndIndex = tablePosIndex + 4;
					if (selfEndIndex > SelfQueue.getMjsSize()) {
						selfEndIndex = SelfQueue.getMjsSize();
					}
					SelfQueue
							.moveYTo(
									tablePosIndex,
									selfEndIndex,
									(int) (x - 50 * BaseGameActivity
											.getScaleXBase800()), x, 200, null);
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				SelfQueue.closeDown();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				SelfQueue.sortLandscape();

				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				((MainActivity) mActivity).setFaPaiFinished(true);
				// The cast requires mActivity to be a MainActivity; initSomeLayout follows only
				// after the deal is marked finished.
				initSomeLayout();

			}
		}).start();
	}

	@Override
	public void showDoorCardChild(int site) {
		LogWawa.i(site);
		if (site > 0) {
			removeDoorCardChild();
			int count = EnemyQueue.get(site).getMjChilds().size();
			if (count > 0) {
				MAJIANGChild lastChild = EnemyQueue.get(site).getMjChilds()
						.get(count - 1);
				switch (site) {
				case 1:
					// Seat 1 places a face-down vertical tile at the hand's x, 0.6 tile heights
					// above the first tile. Example: first tile at y 200 with height 30 gives 182.
					lastChild = EnemyQueue.get(site).getMjChilds().get(0);
					doorCardChild = new RightVerticalMajiangChild(mContext);
					doorCardChild.setValue(0, 0);
					doorCardChild.setAlpha(255);

					doorCardChild.setPosition(EnemyQueue.get(site)
							.getPostion().x, lastChild.getPosition().y
							- lastChild.getHeigth() * 0.6f);

					MajiangLayerManager.getInstance().addOneChild(doorCardChild,
							site);
					MajiangLayerManager.getInstance().resortMajiangChilds(site);
					break;
				case 2:
					doorCardChild = new MAJIANGChild(mContext);
					doorCardChild.turnBack();
					// Seat 2 places a back-facing tile just left of the hand, with a 2 scaled-unit
					// gap, on the hand's y.
					doorCardChild.setPosition(EnemyQueue.get(site).getPostion().x
							- doorCardChild.getWidth() - 2
							* BaseGameActivity.getScaleXBase800(), EnemyQueue.get(
							site).getPostion().y);

					MajiangLayerManager.getInstance().addOneChild(doorCardChild,
							site);
					break;
				case 3:
					doorCardChild = new LeftVerticalMajiangChild(mContext);
					doorCardChild.setValue(0, 0);
					doorCardChild.setAlpha(255);

					// Seat 3 places a vertical tile 0.6 tile heights below the last tile in the
					// hand.
					doorCardChild.setPosition(EnemyQueue.get(site)
							.getPostion().x, lastChild.getPosition().y
							+ lastChild.getHeigth() * 0.6f);

					MajiangLayerManager.getInstance().addOneChild(doorCardChild,
							site);
					break;
				}
			}

		}
	}

	@Override
	public void onDestory() {
		// Adds no cleanup of its own beyond the superclass teardown.
		super.onDestory();
	}
}
