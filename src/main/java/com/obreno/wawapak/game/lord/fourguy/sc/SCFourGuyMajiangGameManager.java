/*
 * Drives the client side of a four-seat Sichuan-style mahjong round on top of
 * FourGuyMAJIANGGameManager: it reacts to turn-out, action-result, substitute, fix-lack, game-over
 * and leave messages and turns them into table, clock, sound and window changes. Incoming
 * turn-outs go through reallyTurnOut, which hands the local player's turn to
 * dealSelfCardStateChangeForUserOperate and then showActionList; the buttons built there are
 * stored in SCMajiangGeneralManager so handleActionResultFinal can later decide whether to keep
 * them. Mid-round hu results go through handleGameOverData and handleGamingOverData, and the final
 * result ends in handleGameOver, which schedules animations, result numbers and the settlement
 * window on the main handler with fixed delays. Shared state lives in mGameContext, the
 * SCMajiangGameDataRecord and SCMajiangGeneralManager singletons, and the static
 * GameContext.GetTreasure flag, which holds back game-over handling until it clears.
 */
package com.obreno.wawapak.game.lord.fourguy.sc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.main.manager.AnimalManager;
import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.main.manager.MAJIANGActionListMananger.Action;
import com.galvavio.game.main.manager.MAJIANGActionListMananger.ActionResult;
import com.galvavio.game.main.manager.MAJIANGManager;
import com.galvavio.game.main.manager.MAJIANGQueue;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.suit.MAJIANGAnalyze;
import com.galvavio.majiang.suit.MAJIANGUtil;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.GameData;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.data.TurnOutInfo;
import com.obreno.wawapak.game.lord.event.MAJIANGReceiver;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.fourguy.FourGuyMAJIANGGameManager;
import com.obreno.wawapak.game.lord.fourguy.MAJIANGVerticalQueue;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGameDataRecord.GameOverActionRecord;
import com.obreno.wawapak.game.lord.fourguy.sc.data.SCMajiangGameOverData;
import com.obreno.wawapak.game.lord.fourguy.sc.data.SCMajiangGameStartData;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.ActionManager;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.util.LogUitl;
import com.obreno.wawapak.game.lord.window.BalanceDetailsAdapter;
import com.obreno.wawapak.game.lord.window.SCGameOverWindow;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.DisplayHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tw.com.dravonex.R;

/**
 * Sichuan variant of the four-player mahjong manager; every override either filters a message for
 * this rule set (lack colour, seats that already won, last-four-tiles auto hu) or adds its own
 * game-over sequence before or instead of the base behaviour.
 */
public class SCFourGuyMajiangGameManager extends FourGuyMAJIANGGameManager {

	/**
	 * Set true right after a change-table request has re-entered a game in handleLeaveGame, and
	 * reset to false by startGameFirst and continueStartGame once the new round starts.
	 */
	public boolean mIsChangingTable = false;

	@Override
	public void handleActionResult(ActionResult result) {
		super.handleActionResult(result);
	}
	
	/**
	 * Turning substitute play on is not forwarded once seat 0 has already won in this round,
	 * because a player who has won has no more moves to automate; turning it off is always
	 * forwarded.
	 */
	@Override
	public void requestSubtitute(boolean isSubs) {
		//已经胡了就不要发送托管
		if(!(SCMajiangGameDataRecord.getInstance().isThisSiteHu(0) && isSubs)){
			super.requestSubtitute(isSubs);
		}
	}

	/**
	 * Seat lookup comes first because the substitute message can arrive before the player list is
	 * filled; getPlayerIndex then throws NullPointerException and the message is dropped after
	 * logging.
	 */
	@Override
	public void handleSubstitute(final int uid, final int type) {
		int site = 0;
		try {
			site = mGameContext.getPlayerIndex(uid);
		} catch (NullPointerException e) {
			LogWawa.e("handleSubstitute :getPlayerIndex is null = Msg先后错误！");
			return;
		}
		// A type 0 substitute notice for the local seat (index 0) is ignored after that seat has
		// won, matching the filter in requestSubtitute so the robot state is not shown for a
		// finished player.
		if (site == 0 && type == 0
				&& SCMajiangGameDataRecord.getInstance().isThisSiteHu(0)) {
			return;
		}
		super.handleSubstitute(uid, type);
	}
	
	/**
	 * Prepares the local player's turn: removes ting hints, adds the drawn door tile, sets the
	 * game status, auto-sends a hu when four or fewer tiles remain, and otherwise either enables
	 * free discarding or shows the action buttons.
	 */
	@Override
	protected void dealSelfCardStateChangeForUserOperate(TurnOutInfo turnOutInfo) {
		LogWawa.i();
		mainActivity.mMAJIANGManager.removeTingTalks_CancelTings();
		if (turnOutInfo.getDoorCard() != null) {
			// The door tile is shown and discarding enabled only when addDoorCard returns 1; while
			// in TING or under substitute play the player may not choose a discard freely.
			int ret = ActionManager.addDoorCard(true, turnOutInfo.getDoorCard());
			if (ret == 1) {
				mainActivity.mMAJIANGManager.addOneSelfMjPost(turnOutInfo.getDoorCard());
				if (mGameContext.getGameStatus() != GameStatus.TING && !mGameContext.isSubstituted(0)) {
					GameManager.getInstance().getGameContext().setSelfCanTurnOut(true);
				}
			}
		}
		// 游戏进度改成打牌.如果是听牌状态，就保持原状
		if (mGameContext.getGameStatus() != GameStatus.TING || turnOutInfo.getActions() == null
				|| turnOutInfo.getActions().length <= 0
				|| turnOutInfo.getActions()[0] != 7 && turnOutInfo.getActions()[0] != 8) {
			// Taken with the outer test, the status becomes PLAYING_CARD exactly when it is not
			// TING, so a ting hand keeps its status whatever actions were offered.
			if (mGameContext.getGameStatus() != GameStatus.TING) {
				mGameContext.setGameStatus(GameStatus.PLAYING_CARD);
			}
		}
		// With four or fewer tiles left, a first action of 7 or 8 is sent at once without showing
		// buttons; for 7 the door tile is put in the card list and for 8 the played tile, and the
		// method returns so no button list appears.
		int remainCount = turnOutInfo.getRemainCount();
		//剩余最后四张牌时直接发送胡牌操作
		if(remainCount <= 4) {
			if (turnOutInfo.getActions() != null && turnOutInfo.getActions().length > 0 && (turnOutInfo.getActions()[0] == 8 || turnOutInfo.getActions()[0] == 7)) {
				List<MAJIANG> cards = new ArrayList<MAJIANG>();
				if (turnOutInfo.getActions()[0] == 7) {
					cards.add(turnOutInfo.getDoorCard());
				} else {
					cards.add(turnOutInfo.getPlayCard());
				}
				LogWawa.i("剩余四张牌——胡牌——处理");
				ActionManager.sendAction(new ActionResult(mGameContext.getSelfUserId(), turnOutInfo.getActions()[0], (byte) 1, turnOutInfo.getDoorCard(), cards));
				return;
			}
		}
		// No offered actions and an empty action_ws_gangs array means there is nothing to decide,
		// so the hand goes straight to the choose-a-discard state; otherwise the button list is
		// built.
		if (turnOutInfo.getActions() == null && turnOutInfo.getAction_ws_gangs().length == 0) {
			turnCanChooseState();
		} else {
			LogWawa.i("showActionList info = " + turnOutInfo);
			showActionList(turnOutInfo);
		}
	}

	/**
	 * 显示动作按钮
	 * 
	 * @param turnOutInfo
	 */
	@Override
	public void showActionList(TurnOutInfo turnOutInfo) {
		// Builds the action buttons for the local player. While the status ordinal is at or before
		// SC_MJ_DINGQUE (lack choosing not finished) no buttons are shown at all, since claims
		// must wait until every seat has fixed its lack colour.
		if(mGameContext.getGameStatus().ordinal() <= GameStatus.SC_MJ_DINGQUE.ordinal() ){//定缺
			LogWawa.i("正在定缺，不能显示操作按钮");
			return;
		}
		List<Action> actionList = new ArrayList<MAJIANGActionListMananger.Action>();
		List<Byte> bytelist = new ArrayList<Byte>();
		if (turnOutInfo.getActions() != null)
			for (byte act : turnOutInfo.getActions()) {
				bytelist.add(Byte.valueOf(act));
			}

		// Sorting the action codes ascending makes the buttons appear in a fixed order whatever
		// order the server sent them in; for example actions {7, 2} become buttons for 2 then 7.
		Collections.sort(bytelist);
		// First pass only shortens the clock: if any of 2, 3 or 7 is offered and the current
		// player is not at index 3, the countdown is set to half the play timeout, e.g. a timeout
		// of 20 gives 20 * 1000 / 2 = 10000 ms.
		for (byte act : bytelist) {
			LogWawa.i("act:showActionList" + act + ";"+mGameContext.getPlayerIndex(turnOutInfo.getCurrUid()));
			switch (act) {
			case 2:// 碰
			case 3:// 杠
			case 7:
				//出牌时间减半
				if(mGameContext.getPlayerIndex(turnOutInfo.getCurrUid()) != 3) {
					GameManager.mainActivity.clock.setTime((mGameContext.getPlayTimeOut() * 1000) / 2);
				}
				break;
			}
		}
		for (byte act : bytelist) {
			switch (act) {
			case 1:// 吃
			{
				// Chi options come from MAJIANGAnalyze.chooseAccept on a read-only view of the
				// hand, and each returned tile group becomes its own button.
				List<List<MAJIANG>> majiangs = MAJIANGAnalyze.chooseAccept(ActionManager.getHandMajiangsReadOnly(), turnOutInfo.getPlayCard(), 5);
				for (List<MAJIANG> ms : majiangs) {
					actionList.add(new Action(1, ms, turnOutInfo.getPlayCard()));
				}
			}
				break;
			case 2: {
				// getCofirmFixLack returns the chosen lack colour offset by one, so a tile whose
				// colour equals that value minus one belongs to the lack suit and may not be
				// claimed; e.g. a confirmed value of 2 excludes colour 1. The same test guards the
				// gang and an-gang cases below.
				if(turnOutInfo.getPlayCard().getColor() != SCMajiangGeneralManager.getInstance().getCofirmFixLack() - 1) {
					List<MAJIANG> ms = new ArrayList<MAJIANG>();
					ms.add(new MAJIANG(turnOutInfo.getPlayCard().getNum(), turnOutInfo.getPlayCard().getColor()));
					ms.add(new MAJIANG(turnOutInfo.getPlayCard().getNum(), turnOutInfo.getPlayCard().getColor()));
					ms.add(new MAJIANG(turnOutInfo.getPlayCard().getNum(), turnOutInfo.getPlayCard().getColor()));
					actionList.add(new Action(2, ms, turnOutInfo.getPlayCard()));
				}

			}
				break;
			case 3: {
				if(turnOutInfo.getPlayCard().getColor() != SCMajiangGeneralManager.getInstance().getCofirmFixLack() - 1) {
					List<MAJIANG> ms = new ArrayList<MAJIANG>();
					ms.add(new MAJIANG(turnOutInfo.getPlayCard().getNum(), turnOutInfo.getPlayCard().getColor()));
					ms.add(new MAJIANG(turnOutInfo.getPlayCard().getNum(), turnOutInfo.getPlayCard().getColor()));
					ms.add(new MAJIANG(turnOutInfo.getPlayCard().getNum(), turnOutInfo.getPlayCard().getColor()));
					ms.add(new MAJIANG(turnOutInfo.getPlayCard().getNum(), turnOutInfo.getPlayCard().getColor()));
					actionList.add(new Action(3, ms, turnOutInfo.getPlayCard()));
					// Offering a gang on another player's discard blocks free discarding until the
					// player has answered.
					mGameContext.setSelfCanTurnOut(false);
				}
			}
				break;
			case 4: {
				Action a;
				// One button is made per add-gang tile; getGangNum(act) decides how many copies of
				// the tile the shown group holds.
				for (MAJIANG card : turnOutInfo.getAddGangCards()) {
					List<MAJIANG> cards = new ArrayList<MAJIANG>();
					int gangNum = MAJIANGManager.getGangNum(act);
					for (int i = 0; i < gangNum; i++) {
						cards.add(new MAJIANG(card.getNum(), card.getColor()));
					}
					a = new Action(act, cards, card);
					actionList.add(a);
				}
				// The self-drawn gang options leave discarding enabled, because the player may
				// ignore them and just play a tile.
				mGameContext.setSelfCanTurnOut(true);
			}
				break;
			case 5: {
				LogWawa.d("TestInfoInfo info.getGaGangCards = " + turnOutInfo.getAnGangCards());
				if (turnOutInfo.getAnGangCards() != null && turnOutInfo.getAnGangCards().size() > 0) {
					Action a = null;
					for (MAJIANG card : turnOutInfo.getAnGangCards()) {
						// Hidden-gang tiles of the lack colour are skipped using the same
						// minus-one colour test, so only legal hidden gangs become buttons.
						if(card.getColor() != SCMajiangGeneralManager.getInstance().getCofirmFixLack() - 1) {
							List<MAJIANG> cards = new ArrayList<MAJIANG>();
							int gangNum = MAJIANGManager.getGangNum(act);
							for (int i = 0; i < gangNum; i++) {
								cards.add(new MAJIANG(card.getNum(), card.getColor()));
							}
							LogWawa.d("TestInfoInfo count = " + gangNum + ", item = " + cards);
							a = new Action(act, cards, card);
							actionList.add(a);
							mGameContext.setSelfCanTurnOut(true);
						}

					}
				}
			}
				break;
			case 6: {
				// The ting button is keyed on the first ting tile, so this case needs getTingCards
				// to be non-empty; marking the turn info as containing ting lets later code know
				// the option was offered.
				turnOutInfo.setContainTing(true);
				Action tingAction = new Action(6, turnOutInfo.getTingCards(), turnOutInfo.getTingCards().get(0));
				actionList.add(tingAction);
				mGameContext.setSelfCanTurnOut(true);
			}
				break;
			case 7: {
				List<MAJIANG> cards = new ArrayList<MAJIANG>();
				cards.add(turnOutInfo.getPlayCard());
				// Hu on a discard (7) carries the played tile, self-draw (8) carries the door
				// tile; both pass the fan value and the canHu flag so the button can show them.
				actionList.add(new Action(7, cards, turnOutInfo.getPlayCard(), turnOutInfo.getFan(), turnOutInfo.isCanHu()));
			}
				break;
			case 8: {
				List<MAJIANG> cards = new ArrayList<MAJIANG>();
				cards.add(turnOutInfo.getDoorCard());
				actionList.add(new Action(8, cards, turnOutInfo.getDoorCard(), turnOutInfo.getFan(), turnOutInfo.isCanHu()));
			}
				break;
			}
		}
		LogWawa.i(actionList);
		//發送之前記錄當前用戶可選的操作
		SCMajiangGeneralManager.getInstance().saveActions(actionList);
		mainActivity.mActionListManager.showActionList(actionList);
	
	}

	/**
	 * Applies an action result from any seat: records it, plays the animation or sound, clears or
	 * keeps the local buttons, and updates the table for the action code; codes 7 and 8 end in the
	 * shared hu handling.
	 */
	@Override
	public void handleActionResultFinal(ActionResult actionResult) {
		LogWawa.i("##turn ActionResult" + actionResult);
		// Results for a user who is not seated, or whose seat slot is empty, are ignored entirely,
		// since every later step indexes the players array by seat.
		if (mGameContext.getPlayerIndex(actionResult.uid) != -1 && mGameContext.getPlayers()[mGameContext.getPlayerIndex(actionResult.uid)] != null) {
			SCMajiangGeneralManager.getInstance().analyseUserAction(actionResult);
			mGameContext.setActionResult(actionResult);//设置ActionResult为当前操作
			int role = mGameContext.getPlayers()[mGameContext.getPlayerIndex(actionResult.uid)].getRole();
			// Action 7 or 8 with result 3 plays the jiabei animation and sound instead of the
			// normal action animation.
			if((actionResult.action == 7 || actionResult.action == 8) && actionResult.result == 3){
				//加倍动画和声音播放
				mainActivity.mAnimalManager.showJiabei(role);
				SoundManager.getInstance(mainActivity).playGameSound(role, "jiabei.ogg");
			}else{
				// 根据命令设置动画
				mainActivity.mAnimalManager.showMAJIANGActionAnimation(mGameContext.getPlayerIndex(actionResult.uid), actionResult.action);
				//自摸、暗杠、补杠、杠不播放声音
				if(actionResult.action != 8 && actionResult.action != 5 && actionResult.action != 4 && actionResult.action != 3){
					SoundManager.getInstance(mainActivity).playGameSound(role, getActionSoundPath(role, actionResult.action));
				}
			}

			// Saved buttons are cleared only when the local seat itself acted; another seat's
			// action leaves them in place for the check below.
			if(mGameContext.getPlayerIndex(actionResult.uid) == 0) {
				SCMajiangGeneralManager.getInstance().clearActions();
			}

			boolean hasHuAction = false;
			List<Action> actionList = SCMajiangGeneralManager.getInstance().getActions();
			if(actionList != null && !actionList.isEmpty()) {
				if (SCMajiangGeneralManager.getInstance().containsAction(actionList, 7)) {
					hasHuAction = true;
				}
			}
			// If the saved buttons include a hu (7), the list stays on screen, so another seat's
			// claim on the same discard does not take away the local player's chance to hu.
			if(!hasHuAction) {
				mainActivity.mActionListManager.clear();
			}

			final int site = mGameContext.getPlayerIndex(actionResult.uid);
			
			switch (actionResult.action) {
			case 1:
			case 2:
			case 3:	{
				// Actions 1 and 2 also show the door tile for the acting seat; action 3 does not.
				if( actionResult.action != 3 ) {
					GameManager.mainActivity.mMAJIANGManager.showDoorCardChild(mGameContext.getPlayerIndex(actionResult.uid));// 吃,碰要展示门牌
				}
				mainActivity.mMAJIANGManager.removeCheckBigMajiang();
				mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
				// The claimed discard must leave the discard pile. If removeLastTurnOutMAJIANG
				// finds nothing, the tile is removed by the source seat, taken from mBuserID, or
				// from lastSite when mBuserID is not a seated player.
				MAJIANG child = mainActivity.mMAJIANGManager.removeLastTurnOutMAJIANG();
				int bySite = mGameContext.getPlayerIndex(actionResult.mBuserID);
				if (bySite < 0) {
					bySite = mainActivity.mMAJIANGManager.lastSite;
					Logs.d("TestTurnOut", "bySite = lastSite = " + bySite);
				}
				Logs.d("TestTurnOut", "lastTurnOutMAJIANG = " + child + ", bySite = " + bySite + ", mBuserID = " + actionResult.mBuserID);
				if (child == null) {
					mainActivity.mMAJIANGManager.removeLastTurnOut(bySite);
				}
				mainActivity.mMAJIANGManager.lastTurn = null;
				// Clearing lastTurn before laying down the meld stops the claimed tile from being
				// treated as the latest discard afterwards.
				mainActivity.mMAJIANGManager.laydown(mGameContext.getPlayerIndex(actionResult.uid),actionResult.action);
				
				//挪动头像
				if( GameManager.mainActivity.clock.getClockBitmapIndex() == 0){
					// Bitmap index 0 is replaced by 1 before the clock moves to the acting seat;
					// an index already set to something else is kept.
					GameManager.mainActivity.clock.setBitmapIndex(1);
				}
				Logs.d("PostionClock", "actionSite = " + site);
				GameManager.mainActivity.clock.changePosition(site);
				// Only the local player is put into the choose-a-discard state, since after a
				// claim they must discard next.
				if (actionResult.uid == mGameContext.getSelfUserId()) {
					turnCanChooseState();
				}
				break;
			}
			case 4:
			case 5:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			{
				// These codes only lay down the meld for the acting seat and move the clock; no
				// discard is taken from the table.
				mainActivity.mMAJIANGManager.laydown(mGameContext.getPlayerIndex(actionResult.uid),actionResult.action);
				//挪动头像
				GameManager.mainActivity.clock.changePosition(site);

				break;
			}
			case 6:
				//添加听牌
				mainActivity.mManManager.setTing(mGameContext.getPlayerIndex(actionResult.uid));
				// Only the local seat switches to TING status, removes its door tile, redraws the
				// hand and greys it, which is what makes reallyTurnOut auto-play its later turns.
				if (actionResult.uid == mGameContext.getSelfUserId()){
					mGameContext.setGameStatus(GameStatus.TING);
					mainActivity.mMAJIANGManager.removeDoorCardChild();
					mainActivity.mMAJIANGManager.reInitialize();
					mainActivity.mMAJIANGManager.setSelfTingGray();
				}
				break;
			// A hu on a discard first removes that discard from the pile exactly as a claim does,
			// then falls through into the self-draw case for the common hu work.
			case 7:{
				//胡牌放在最后，以免显示牌被移除
				mainActivity.mMAJIANGManager.removeCheckBigMajiang();
				mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
				MAJIANG child = mainActivity.mMAJIANGManager.removeLastTurnOutMAJIANG();
				int bySite = mGameContext.getPlayerIndex(actionResult.mBuserID);
				if (bySite < 0) {
					bySite = mainActivity.mMAJIANGManager.lastSite;
					Logs.d("TestTurnOut", "bySiteHu = lastSite = " + bySite);
				}
				Logs.d("TestTurnOut", "lastTurnOutMAJIANGHu = " + child + ", bySiteHu = " + bySite + ", mBuserID = " + actionResult.mBuserID);
				if (child == null) {
					mainActivity.mMAJIANGManager.removeLastTurnOut(bySite);
				}
				mainActivity.mMAJIANGManager.lastTurn = null;
			}
			// 继续执行胡牌的共同处理
			case 8:{
				// Marking the player as won and saving the laid-down tiles in the context lets
				// later turns skip this seat and keep its melds on show.
				mGameContext.getPlayers()[site].setIsHu(true);
				mGameContext.setLayedDownMjs(site, mainActivity.mMAJIANGManager.getlayedDownMjList(site));

				// mIsMyHu records that the local seat has won, for code in the base class.
				if (site == 0) {
					mIsMyHu = true;
				}
				// Only when SCMajiangGeneralManager already marks the whole game as over does the
				// status move to GAME_OVER; a mid-round hu keeps the game running for the other
				// seats.
				if(SCMajiangGeneralManager.getInstance().isGameOver) {
					mGameContext.setGameStatus(GameStatus.GAME_OVER);
				}
				// Seat 1 uses a vertical queue whose position is updated for the closed-down
				// layout before the tiles are closed and for the normal layout afterwards; the
				// order matters because closedownOneSiteCards works on the queue at its
				// closed-down position.
				if(site == 1) {
					MAJIANGVerticalQueue chilenQueue = (MAJIANGVerticalQueue) mainActivity.mMAJIANGManager.getEnemyQueue().get(site);
					chilenQueue.updateClosedownQueuePosition(site);
				}
				if(site != 0) {
					mainActivity.mMAJIANGManager.removeDoorCardChild();
				}
				// The winner's hand is closed down before the hu or self-draw tile is shown,
				// otherwise the shown tile would be covered by the closing.
				closedownOneSiteCards(site);
				showHuOrZimoCardForQueue(actionResult, site);
				if(site == 1) {
					MAJIANGVerticalQueue chilenQueue = (MAJIANGVerticalQueue) mainActivity.mMAJIANGManager.getEnemyQueue().get(site);
					chilenQueue.updateVerticalQueuePosition(site);
				}
				break;
			}
			default:
				break;
			}
		}
	}
	

	@Override
	public void handleGameOver(GameOverCommonData gameOverCommonData) {
		super.handleGameOver(gameOverCommonData);
	}

	/**
	 * Final game-over flow: tears down dialogs, big tiles, indicator and music, plays the win or
	 * lose sound, lays all hands down, then branches on the win type (3 draw, 2 discard win, else
	 * self-draw) to schedule animations, the result numbers and the settlement window.
	 */
	@Override
	public void handleGameOver(GameOverData gsd) {
		if(SCMajiangGeneralManager.getInstance().getChangeTableManager() != null ) {
			SCMajiangGeneralManager.getInstance().getChangeTableManager().hideChangeTableDialog();
		}
		LogWawa.i("handleGameOver 游戏结束");
		// Any saved mid-round settlement is dropped here because the final result supersedes it.
		SCMajiangGameDataRecord.getInstance().setGamingOverData(null);
		mGameContext.getWindowObservable().closeAllWindows();
		mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
		mainActivity.mMAJIANGManager.removeCheckBigMajiang();
		if (AnimalManager.boxDialog != null) {
			AnimalManager.boxDialog.dismiss();
		}

		if (mainActivity.mMAJIANGManager._indicator != null) {
			mainActivity.mMAJIANGManager._indicator.setAlpha(0);
		}
		GameManager.mainActivity.removeFanAndChatTipsView();
		GameManager.mainActivity.mMAJIANGManager.removeDoorCardChild();
		SoundManager.getInstance(GameManager.mainActivity).stopBgMusic();
		SCMajiangGeneralManager.getInstance().getFixLackManager().clear();

		// Sound and laying down happen only if the player has not asked to leave and the general
		// manager marks the game as over.
		if (!mGameContext.isRequestLeaveGame() && SCMajiangGeneralManager.getInstance().isGameOver) {
			// The local outcome is the sum of seat 0's balances from the record; a positive total
			// plays the win sound, and zero or less plays the failure sound, e.g. balances 30 and
			// -50 give -20 and the failure sound.
			if(gsd.getWintype() != 3) {//流局不播放声音
				long result = 0l;
				List<BalanceDetailsAdapter.Balances> balances = SCMajiangGameDataRecord.getInstance().getGameOverBalance(0);
				for (int i = 0; i < balances.size(); i++) {
					result = result + balances.get(i).balance;
				}
				LogWawa.i("zhouss:test gameover result=" + result);
				if (result > 0l) {
					SoundManager.play("sound/game/win_game.ogg");
				} else {
					SoundManager.play("sound/game/failure_game.ogg");
				}
			}
			laydownAll(gsd);		
		}
		// For every win type except the draw, the hu records fill two seat arrays: hu[seat] = 0
		// for each winner and beActionSite[seat] = 0 for each seat that paid, both starting at -1.
		if (gsd.getWintype() != 3) {
			//查看一炮多响
			int huCount = 0;
			int[] hu = new int[4];
			int[] beActionSite = new int[4];
			for (int i = 0; i < beActionSite.length; i++) {
				beActionSite[i] = -1;
				hu[i] = -1;
			}
			//查看玩家是否胡牌
			List<GameOverActionRecord> records = ((SCMajiangGameOverData)gsd).getGameOverActionRecordList();
			// A record counts only if it is a hu type and its user is still in the context;
			// huCount above 1 later means several players won on one discard.
			for (GameOverActionRecord d : records) {
				LogWawa.i("handleGameOver查看玩家胡牌信息:" + d);
				Player p = mGameContext.getPlayerById(d.actionUserId);
				if (d.isHuType() && p != null) {
					p.setIsHu(true);
					hu[mGameContext.getPlayerIndex(p.getId())] = 0;
					huCount++;
					// byActionUserIds holds user ids; ids of zero or less and ids that map to no
					// seat are skipped.
					if (d.byActionUserIds != null) {
						for (int site : d.byActionUserIds) {
							if (site > 0) {
								int index = mGameContext.getPlayerIndex(site);
								if (index >= 0) {
									beActionSite[index] = 0;
								}
							}
						}
					}
				}
			}
				
			// After 1000 ms the gang-shang-hua effect runs if any winner has that fan, followed by
			// the fan stamps for the first info entry.
			mainActivity.mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (hasGskh((SCMajiangGameOverData) gsd)) {
							((SCFourGuyAnimalManager) GameManager.mainActivity.mAnimalManager).showGangWithFlower(beActionSite);
						}
						showFanxinStamp((SCMajiangGameOverData) gsd);
					}
				}, 1000);
				
				// Discard win timeline: hu animation at 200 ms, settlement window queued at 500 ms
				// (it shows 2000 ms later), result numbers at 1500 ms.
				if (gsd.getWintype() == 2) {
					final int count = huCount;
					mainActivity.mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							LogWawa.i("放炮结束：huCount = " + beActionSite);
							// With more than one winner the multi-win animation plays and each
							// winner's hu picture follows 1500 ms later; with one winner the
							// payer-to-winner animation uses the two seat arrays.
							if(count > 1) {//一炮多响
								((SCFourGuyAnimalManager) GameManager.mainActivity.mAnimalManager).showMAJIANGYiPaoDuoXiangAnim();
								for (int i = 0; i < hu.length; i++) {
									if (hu[i] >= 0) {
										final int duoHuSite = i;
										GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												SCMajiangGeneralManager.getInstance().showHuZiMoPicture((byte)27, duoHuSite);
											}
										}, 1500);
									}
	
								}
							} else {
								((SCFourGuyAnimalManager) GameManager.mainActivity.mAnimalManager).showSCMajiangFangPaoAnim(beActionSite, hu);//放炮
							}
							// Every winning seat is written into the record's hu sites, which
							// reallyTurnOut reads to skip won seats when placing the clock.
							Player[] players = mGameContext.getPlayers();
							if(players != null) {
								for (Player p : players) {
									if(p != null) {
										if(p.isHu()){
											SCMajiangGameDataRecord.getInstance().setHuSite(mGameContext.getPlayerIndex(p.getId()));
										}
									}
								}
							}
						}
					}, 200);
					mainActivity.mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showGameOverDlg();
						}
					}, 500);
					mainActivity.mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showGamingResultNums((SCMajiangGameOverData)gsd);
						}
					}, 1500);
					
				} else {//自摸  直接显示结算窗口
					// Self-draw: a background thread polls every 100 ms until the common game-over
					// data is marked read, then posts the result numbers 1500 ms later; if
					// interrupted it posts them at once. The settlement window is queued right
					// away.
					thread = new Thread(new Runnable() {
						@Override
						public void run() {
								// 等待结算数据读取完成
								while (!GameManager.getInstance().getGameContext().getGameOverCommonData().hasRead) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
										GameManager.mainActivity.mHandler.post(new Runnable() {
											@Override
											public void run() {
												showGamingResultNums((SCMajiangGameOverData)gsd);
											}
										});
										return;
									}
								}
								GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										showGamingResultNums((SCMajiangGameOverData)gsd);
									}
								}, 1500);
						}
					});
					thread.start();
					showGameOverDlg();
				}
		} else {//流局  显示结算窗口
			// Draw: the remaining-count view is hidden and made unclickable, and an open count
			// hint window is dismissed on the main handler.
			GameManager.mainActivity.mMAJIANGManager.countChild.setAlpha(0);
			GameManager.mainActivity.mMAJIANGManager.countChild.setClickable(false);
			if (GameManager.mainActivity.mAnimalManager.mPokerCountHintWindow != null
					&& GameManager.mainActivity.mAnimalManager.mPokerCountHintWindow.isShowing()) {
				WaWaSystem.mainhandler.post(new Runnable() {
					@Override
					public void run() {
						GameManager.mainActivity.mAnimalManager.mPokerCountHintWindow.dismiss();
					}
				});
			}
			if (!mGameContext.isRequestLeaveGame()) {
				GameManager.mainActivity.mAnimalManager.showMAJIANGLiuju();
			}
			// The hua-zhu and da-jiao marks appear after 800 ms, and the settlement window is
			// queued at 2000 ms, so it shows about 4000 ms after the draw.
			mainActivity.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handleAnalyHuaZhuDaJiao(gsd);
				}
			}, 800);
			mainActivity.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showGameOverDlg();
				}
			}, 2000);

		}
	}
	
	/**
	 * Lays every hand face up 100 ms later on the main handler; entries that are null or whose
	 * user is not seated are skipped.
	 */
	@Override
	public void laydownAll(final GameOverData gsd) {
		if (gsd != null) {
			WaWaSystem.mainhandler.postDelayed(new Runnable() {
				public void run() {
					for (int i = 0; i < gsd.getInfos().length; i++) {
						if (gsd.getInfos()[i] != null) {
							int site = mGameContext.getPlayerIndex(gsd.getInfos()[i].getUserid());
							if (site >= 0) {
								// The local hand uses the manager's own laydownAll, which also
								// sorts it; other seats are laid down from the game-over data.
								if (site == 0) {
									//自己手上的牌也放下并且按大小排序
									GameManager.mainActivity.mMAJIANGManager.laydownAll(0);
								} else {
									//其他人手上的牌放下去	
									layedownOneSiteCards(site, gsd);
								}
							}
						}
					}
				}
			}, 100);
		}
	}

	/**
	 * Marks draw penalties per player: mark 1 for a hand holding three colours, mark 2 for a hand
	 * without ting; the second test excludes three-colour hands, so a player gets at most one
	 * mark.
	 */
	protected void handleAnalyHuaZhuDaJiao(GameOverData gsd) {
		LogWawa.i();
		if(gsd == null || gsd.getInfos() == null) {
			return;
		}
		GameOverData.PlayerGameInfo[] infos = gsd.getInfos();
		for(GameOverData.PlayerGameInfo info : infos) {
			if(info != null) {
				if (info.isIs3Color()) {//是花猪
					((SCFourGuyMajiangManager) GameManager.mainActivity.mMAJIANGManager).showWactch(info.getUserid(), 1);
				}
				if (info.isNoTing() && !info.isIs3Color()) {//是否没叫过
					((SCFourGuyMajiangManager) GameManager.mainActivity.mMAJIANGManager).showWactch(info.getUserid(), 2);
				}
			}
		}

	}

	//只是显示结算对话框
	private void showGameOverDlg() {
		// The activity is captured now and compared 2000 ms later, so the settlement window is not
		// shown on an activity that was replaced during the delay.
		final Activity gameActivity = WaWaSystem.getActivity();
		GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LogWawa.i("zhouss:isClearChargeMsg=" + WaWaSystem.isClearChargeMsg);
				SCMajiangGeneralManager.getInstance().getWatchManager().hideAllTips();
				if(WaWaSystem.getActivity() == gameActivity) {
					scGameOverWindow = new SCGameOverWindow(WaWaSystem.getActivity());
					GameManager.getInstance().handleShowWindow(scGameOverWindow);
					// The room recommendation's callback closes the settlement window, refreshes
					// the room name and moves toward a higher room.
					recommendRoom(new Runnable() {
						@Override
						public void run() {
							GameManager.getInstance().getGameContext().getWindowObservable().closeWindow(scGameOverWindow);
							GameManager.mainActivity.refreshRoomName();
							GameManager.getInstance().actionToHighRoom();
						}
					});
				}
			}
		}, 2000);
	}
	
	/**
	 * After the base turn-out, the remaining tile count drives warnings: at 15 or fewer the
	 * hua-zhu warning is shown while the hand still holds a lack-colour tile and hidden otherwise,
	 * and at 4 or fewer the last-four-tiles hu tip is added.
	 */
	@Override
	public void handleTurnOut(TurnOutInfo info) {
		super.handleTurnOut(info);
		LogWawa.i("剩余牌:" + info.getRemainCount());
		int remainCount = info.getRemainCount();
		if(remainCount <= 15 ) {
			if(hasFixLackCard()) {//手上还有缺门的牌
				SCMajiangGeneralManager.getInstance().getWatchManager().showWillCheckHuaZhu();
			} else {
				SCMajiangGeneralManager.getInstance().getWatchManager().hideCheckHuaZhuTip();//隐藏
			}
			if(remainCount <= 4) {
				SCMajiangGeneralManager.getInstance().getWatchManager().showLastFourCardHuTip();
			}
		} 
	}
	/**
	 * Scans the local hand queue for any tile whose colour equals the confirmed lack value minus
	 * one; an empty queue returns false.
	 */
	public boolean hasFixLackCard() {
		LogWawa.i("zhouss:dique color="+ (SCMajiangGeneralManager.getInstance().getCofirmFixLack() - 1));
		for (int i = 0; i < mainActivity.mMAJIANGManager.SelfQueue.getMjChilds().size(); i++) {
			LogWawa.i("zhouss:dique color selfqueue color="+mainActivity.mMAJIANGManager.SelfQueue.getMjChilds().get(i).getMAJIANG().getColor());
			if (mainActivity.mMAJIANGManager.SelfQueue.getMjChilds().get(i).getMAJIANG().getColor() == SCMajiangGeneralManager.getInstance().getCofirmFixLack() - 1) {
				//当前手上还有缺牌
				return true;
			}
		}
		return false;
	}	
	
	
	/**
	 * 最重要的实际的TurnOut的命令处理，这一切执行完后， 就看到了自己的打掉牌
	 * 
	 * @param turnOutInfo
	 */
	@Override
	public void reallyTurnOut(TurnOutInfo turnOutInfo) {
		LogWawa.i(turnOutInfo);
		// The received-card flag is set before anything else so the context knows a turn-out has
		// arrived.
		mGameContext.setReceivedCard(true);
		// When the local player is the one who discarded, any open buttons are cleared and the
		// turn info is marked as acted on.
		if (turnOutInfo.getCurrUid() == GameManager.getInstance().getGameContext().getSelfUserId()) {
			turnOutInfo.hasAct = true;
			GameManager.mainActivity.mActionListManager.clear();
		}
		
		mGameContext.setTurnOutInfo(turnOutInfo);
		int currentIndex = mGameContext.getPlayerIndex(turnOutInfo.getCurrUid());
		// Repeat 0 is a new discard: it is recorded in the context and animated; repeat 1 is a
		// resend and changes nothing on the table.
		if (turnOutInfo.getRepeat() == 0) {
			mGameContext.addTurnOut(currentIndex, turnOutInfo.getPlayCard());
			if (turnOutInfo.getCurrUid() == mGameContext.getSelfUserId()) {
				LogWawa.i("self card:"+ mGameContext.getSelfMjs());

				// The local discard is first passed through ActionManager.handleAction with code
				// 127; when that returns 2 the tile is not animated again, otherwise it is played
				// out and a ting hand is greyed again.
				ActionResult result = new ActionResult(mGameContext.getSelfUserId(), (byte) 127, (byte) 1, turnOutInfo.getPlayCard(),null);
				if(ActionManager.handleAction(result) != 2) {
					mainActivity.mMAJIANGManager.turnOutBySite(currentIndex, turnOutInfo.getPlayCard(), false,true,true);
					if(mGameContext.getGameStatus() == GameStatus.TING){
						mainActivity.mMAJIANGManager.setSelfTingGray();
					}
				}
			} else {
				LogWawa.i("hasPlayedMajiangAction-----false----handleTurnOut");
				// Another seat's discard resets the played-action flag so the local player's next
				// action is not taken as already sent.
				WaWaSystem.hasPlayedMajiangAction = false;
				mainActivity.mMAJIANGManager.turnOutBySite(currentIndex, turnOutInfo.getPlayCard(), false,false,true);
			}
		} else if (turnOutInfo.getRepeat() == 1) {
			LogWawa.i("不操作");
		}
		
		// The remaining count and cleared buttons are updated for every turn-out, before the next
		// seat is decided.
		mainActivity.mMAJIANGManager.setRemainCount(turnOutInfo.getRemainCount());
		mainActivity.mActionListManager.clear();
		
		// 指示器，显示倒计时
		int nextSite = mGameContext.getPlayerIndex(turnOutInfo.getNextUid());
		// Turn counting: each time play reaches the round's turnSite again, roundData.turn goes up
		// by one.
		if (GameManager.mainActivity.mMAJIANGManager.roundData.turnSite == nextSite){
			GameManager.mainActivity.mMAJIANGManager.roundData.turn++;
		}
		GameManager.mainActivity.mAnimalManager.showHint(nextSite);

		if (turnOutInfo.getFlowers() != null) {
			mainActivity.mManManager.addFlowerCount(mGameContext.getPlayerIndex(turnOutInfo.getNextUid()), turnOutInfo.getFlowers().size());
		}
		
		// When the local player is next, a ting hand that is not under substitute play is
		// auto-played; otherwise the normal turn preparation runs. When the local player just
		// discarded, discarding is disabled until the next turn.
		if (mGameContext.getSelfUserId() == turnOutInfo.getNextUid()) {
			LogWawa.d("selfid == nextuid selfid = " + mGameContext.getSelfUserId() + ", nextUid = " + turnOutInfo.getNextUid());
			if (mGameContext.getGameStatus() == GameStatus.TING && !mGameContext.isSubstituted(0)) {
				doTingStatusAutoPlay(turnOutInfo);
			} else {
				LogWawa.d("selfid == nextuid selfid = dealSelfCardStateChangeForUserOperate");
				dealSelfCardStateChangeForUserOperate(turnOutInfo);
			}
		} else if (mGameContext.getSelfUserId() == turnOutInfo.getCurrUid()){
			mGameContext.setSelfCanTurnOut(false);
		}
		
		// For a resend whose next seat is the local one, the clock only moves there, switching
		// bitmap 0 to 1.
		if (turnOutInfo.getRepeat() == 1
				&& GameManager.getInstance().getGameContext().getPlayerIndex(turnOutInfo.getNextUid()) == 0) {
			if (GameManager.mainActivity.clock.getClockBitmapIndex() == 0) {
				GameManager.mainActivity.clock.setBitmapIndex(1);
			}
			GameManager.mainActivity.clock.changePosition(GameManager.getInstance().getGameContext().getPlayerIndex(turnOutInfo.getNextUid()));
		} else {
			int nexClockPosition = GameManager.getInstance().getGameContext().getPlayerIndex(turnOutInfo.getNextUid()) ;
			int curClockPosition = GameManager.getInstance().getGameContext().getPlayerIndex(turnOutInfo.getCurrUid()) ;
			// The expected next seat is the one after the current seat, skipping seats that have
			// won; e.g. current 1 with seat 2 won and seat 3 not gives 2 then 3, and the loop then
			// stays on 3. Four passes cover every seat.
			int original = (curClockPosition + 1) % 4;
			for (int i = 0; i < 4; i++) {//跳过已胡牌的玩家
				if(SCMajiangGameDataRecord.getInstance().getHuSite()[original] >= 0) {
					original = (original + 1) % 4;
				}
			}
			
			Logs.d("PostionClock", "really turnOutInfo = " + turnOutInfo);
			Logs.d("PostionClock", "really nextSite = " + nextSite + ", currentSite = " + curClockPosition +", currentSiteToNextSite = " + original);
			// Bitmap 1 is used when the next seat is the local seat or the expected seat; any
			// other next seat (play jumped, e.g. after a claim) uses bitmap 0.
			if(nextSite == 0 || nextSite == original){
				if( GameManager.mainActivity.clock.getClockBitmapIndex() == 0){
					GameManager.mainActivity.clock.setBitmapIndex(1);
				}
			} else {
				GameManager.mainActivity.clock.setBitmapIndex(0);
			}
			
			GameManager.mainActivity.clock.changePosition(nexClockPosition);		
		}
	}

	/**
	 * Clears leftover views and the round record before the base start, then resets the
	 * change-table flags after it so the new round begins with no pending change.
	 */
	@Override
	public void startGameFirst(GameStartData sgsd) {
		mainActivity.clearRubbish();
		SCMajiangGameDataRecord.getInstance().clear();
		super.startGameFirst(sgsd);
		mRequestChangeTable = false;
		mIsChangingTable = false;
	}

	/**
	 * 开始游戏
	 * 
	 */
	@Override
	public void continueStartGame(GameStartData gsd) {
		mRequestChangeTable = false;
		mIsChangingTable = false;
		try {
			// Record and leftovers are cleared before the new start data is applied, so hu sites
			// and actions from the last round cannot leak in.
			SCMajiangGameDataRecord.getInstance().clear();
			GameManager.mainActivity.clearRubbish();
			GameManager.mainActivity.mAnimalManager.egnoreWait();
			GameContext.GetTreasure = false;
			bujiaoCount = 0;
			// A resumed game goes straight to PLAYING_CARD; a new one starts in SEND_POKER, which
			// makes handleFixLack wait until dealing ends.
			if (gsd.isResume()) {
				mGameContext.setGameStatus(GameStatus.PLAYING_CARD);
			} else {
				mGameContext.setGameStatus(GameStatus.SEND_POKER);
			}
			mainActivity.mManManager.hideTingZhuangHua();
			// Flower counts for all four seats are set to zero before any turn-out adds to them.
			for (int i = 0; i < 4; i ++) {
				mainActivity.mManManager.addFlowerCount(i, 0);//初始化花数
			}
			GameHelp.vibrator();
			mGameContext.initGameStartData(gsd);
			GameManager.mainActivity.mManManager.showPlayerMemberIcon();
			LogWawa.i("gsd.firstPlay:" + gsd.getFirstPlay());
			if(!gsd.isResume()) {
				mainActivity.mAnimalManager.showRollDice(false);
			}
			mainActivity.mManManager.setZhuang(mGameContext.getPlayerIndex(gsd.getBankerID()), gsd.isResume());//显示庄家
			mGameContext.setFirstPlayer(gsd.getFirstPlay());
			GameManager.mainActivity.clock.setAlpha(0);
			if (mGameContext.isSelfChoosing()){
				if (!mGameContext.isSubstituted(0)) {
				}
			}

			requestPlayersInfos();
			mainActivity.startGame();
			mainActivity.mManManager.startGame();
			int tempIndex = 0;
			// Finds the local player's server index; it stays 0 if the local user id is not in the
			// list.
			for (int i = 0; i < gsd.getPlayerCount(); i++) {
				if (GameManager.getInstance().getGameContext().getSelfUserId() == gsd.getUserID()[i]) {
					tempIndex = i;
					break;
				}

			}
			for (int i = 0; i < gsd.getPlayerCount(); i++) {
				// Server order is turned into local seats by rotating by the local index: with the
				// local player at server index 2, server index 1 gives (1 - 2 + 4) % 4 = 3. Only
				// hu-card bytes above zero are stored.
				int temp = (i - tempIndex + 4) % 4;
				byte huCard = ((SCMajiangGameStartData) gsd).getHuCards()[i];
				if(huCard > 0) {
					MAJIANG huMajiang = MAJIANGUtil.TranslateBytes2Mj(huCard);
					mHuMajiangMap.put(temp, huMajiang);
				}
			} 
	     	Logs.d("ResumeActionRecords", "continueStartGame local huCards = " + mHuMajiangMap.toString());

	     	// Restored hu records, discards and lack colours are set up in their own try block, so
	     	// an error here still lets the start or resume of the table go on.
	     	try {
				final List<GameOverActionRecord> huList = ((SCMajiangGameStartData) gsd).getGameOverActionRecordList();
				SCMajiangGameDataRecord.getInstance().addGameOverActionRecordList(huList);
				if(((SCMajiangGameStartData) gsd).getUserOutCards() != null) {
					LogWawa.i("设置出牌");
					SCMajiangGameDataRecord.getInstance().setPlayerOutCards(((SCMajiangGameStartData) gsd).getUserOutCards());
				}
				// Lack colours are shown at once if the fix-lack manager exists, otherwise one
				// retry runs after 2000 ms and is dropped if the manager is still missing.
				final int[] lack = ((SCMajiangGameStartData) gsd).getLackCards();
				if (lack != null) {//设置缺牌信息并显示缺牌信息
					LogWawa.i("显示定缺:SCMajiangGeneralManager.getInstance().getFixLackManager()=" + SCMajiangGeneralManager.getInstance().getFixLackManager());
					if (SCMajiangGeneralManager.getInstance().getFixLackManager() != null) {
						SCMajiangGeneralManager.getInstance().getFixLackManager().showFixLack(lack);
					} else {
						mainActivity.mHandler.postDelayed(new Runnable() {
							public void run() {
								if (SCMajiangGeneralManager.getInstance().getFixLackManager() != null) {
									SCMajiangGeneralManager.getInstance().getFixLackManager().showFixLack(lack);
								}
							}
						}, 2000);

					}
				}
				// After 1500 ms each restored hu record is replayed: the winner's seat is stored
				// on the record, the player is marked as won, the win picture is chosen by action
				// type 8 or not, and the hand is closed down; seats already marked as won are
				// skipped.
				sysMessageHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (huList != null) {
							for (GameOverActionRecord r : huList) {
								if (r.isHuType()) {
									int mHuSite = mGameContext.getPlayerIndex(r.actionUserId);
									r.actionUserSite = mHuSite;
									LogWawa.i("continueStartGame恢复续局胡牌信息  重置玩家:" + r);
									if (mHuSite >= 0 && !mGameContext.getPlayers()[mHuSite].isHu()) {
										mGameContext.getPlayers()[mHuSite].setIsHu(true);
										if (r.actionType == 8) {
											SCMajiangGeneralManager.getInstance().showHuZiMoPicture((byte)27, mHuSite);
										} else {
											SCMajiangGeneralManager.getInstance().showHuZiMoPicture((byte)8, mHuSite);
										}
										SCMajiangGameDataRecord.getInstance().setHuSite(mHuSite);
										//胡了就要闭牌显示
										closedownOneSiteCards(mHuSite);
										showHuOrZimoCardForQueue(mHuSite);
										// If the local seat had won, its hand is laid down, the
										// change-table button offered, and after 500 ms its
										// laid-down melds and hand are greyed.
										if (mHuSite == 0) {//自己胡了 提示可以换桌子
											LogWawa.i("continueStartGame  我胡牌");
											GameManager.mainActivity.mMAJIANGManager.laydownAll(0);
											SCMajiangGeneralManager.getInstance().showChangeTableBtn();
											GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
												@Override
												public void run() {
													List<MAJIANGQueue> layedDownQueue =( (SCFourGuyMajiangManager) GameManager.mainActivity.mMAJIANGManager).getLayedDownQueue(0);
													if(layedDownQueue != null) {
														for(MAJIANGQueue q : layedDownQueue) {
															q.setAllGray();
														}
													}
													GameManager.mainActivity.mMAJIANGManager.SelfQueue.setAllGray();
												}
											}, 500);
										}
									}
								}
							}	
						}
					}
				}, 1500);
	     	} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Resume and new start take different table-building paths, both before resumeUI
			// applies the start data to the rest of the screen.
			if (gsd.isResume()) {
				mainActivity.mMAJIANGManager.handleGameResume();
			} else {
				mainActivity.mMAJIANGManager.handleGameStart();
			}
			resumeUI(gsd);
			// Only the local seat's bean tax is kept, and only when it is above zero; server
			// indices are mapped to seats and those with no seat are skipped.
			int[] beanTaxs = ((SCMajiangGameStartData)gsd).getBeanTaxs();
			if(beanTaxs != null) {
				for (int i = 0; i < beanTaxs.length; i++) {
					int site = GameManager.getInstance().getGameContext().getPlayerSiteByServerId(i);
					if(site != -1) {
						int beanTax = beanTaxs[i];
						if(site == 0 && beanTax > 0) {
							mainActivity.getRoomData().beanTax = beanTax;
						}

					}
				
				}
				
			}
			SoundManager.play("sound/game/start_game.ogg");
			mainActivity.playMusic();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 四川麻将才专属
	 * 
	 * @param gameOverData
	 * @param self
	 *            是不是我自己胡
	 */
	public void handleGameOverData(final SCMajiangGameOverData gameOverData, final boolean self, boolean isReceive) {
		// Gang records are cleared and a copy of the data is taken first; the copy is what a
		// waiting thread replays later, while the original is used now.
		SCMajiangGameDataRecord.getInstance().clearGangList();
		final SCMajiangGameOverData sir = gameOverData.copy();
		// While GetTreasure is set, a settlement the local player receives for their own win
		// mid-round is only saved and the method returns; the later call with isReceive false
		// clears the saved data and the flag.
		if (GameContext.GetTreasure) {
			if (isReceive) {//我收到游戏结束
				if(self && !gameOverData.isGameOver) {//保存自己收到的结算数据，等服务器后发结束消息后再做判断处理
					SCMajiangGameDataRecord.getInstance().setGamingOverData(gameOverData);
					return;
				}
				
			} else {// 服务器后到结束，设置标识
				SCMajiangGameDataRecord.getInstance().setGamingOverData(null);
				GameContext.GetTreasure = false;
			}
		}
		// Another player's mid-round settlement that arrives while GetTreasure is set is replayed
		// by a thread polling every 500 ms until the flag clears, then handled as not received.
		if (!self && GameContext.GetTreasure && !gameOverData.isGameOver) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (GameContext.GetTreasure) { // 等待夺宝结束
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					handleGameOverData(sir, false, false);
				}
			}).start();
		} else {
			// Final data is stored in the context only when both the general manager and the data
			// say the game is over.
			if (SCMajiangGeneralManager.getInstance().isGameOver && gameOverData.isGameOver) {
				mGameContext.setGameOverData(gameOverData);
			}
			// Nothing below runs while GetTreasure is still set.
			if (!GameContext.GetTreasure) {
				long currTime =  System.currentTimeMillis();
				if (!gameOverData.isGameOver) {//显示自己胡牌信息
					// Status goes back to PLAYING_CARD because the round goes on for the seats
					// that have not won.
					mGameContext.setGameStatus(GameStatus.PLAYING_CARD);		
					// Non-final data is handled on the main handler. If seat 0 has hu, self's hand is
					// laid down, the change table button appears and the tiles turn grey after 500
					// ms.
					mainActivity.mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								handleGamingOverData(gameOverData);
								if(mGameContext != null ) {
									Player[] players = mGameContext.getPlayers() ;	
									if(players != null) {
										int i = 0;
										for( Player info :  players ) {
											if(info != null) {
												if(info.isHu() && i == 0) {
													LogWawa.i();
													GameManager.mainActivity.mAnimalManager.removeTuoGuanRobot();
													LogWawa.i("handleGameOverData, CloseCards:" + gameOverData.getInfos()[0].getCloseCards() + "lastcard:" + gameOverData.getInfos()[0].getLastCard());
													layedownOneSiteCards(0, gameOverData);
													SCMajiangGeneralManager.getInstance().showChangeTableBtn();
													sysMessageHandler.postDelayed(new Runnable() {
														@Override
														public void run() {
															List<MAJIANGQueue> layedDownQueue =( (SCFourGuyMajiangManager) GameManager.mainActivity.mMAJIANGManager).getLayedDownQueue(0);
															if(layedDownQueue != null) {
																for(MAJIANGQueue q : layedDownQueue) {
																	q.setAllGray();
																}
															}
															GameManager.mainActivity.mMAJIANGManager.SelfQueue.setAllGray();
														}
													}, 500);

												}
											}

											i++;
										}
									}
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					// Final data sets GAME_OVER, hides the change-table button and records the
					// settlement actions before the game-over screen.
					mGameContext.setGameStatus(GameStatus.GAME_OVER);
					if( SCMajiangGeneralManager.getInstance().getChangeTableManager() != null ) {
						SCMajiangGeneralManager.getInstance().getChangeTableManager().hideChangeTableBtn();
					}
					handleGameOverPayMent(gameOverData);
				}
				// Only final data goes on to handleGameOver; mid-round data stops here.
				if (!gameOverData.isGameOver) {
					return;
				}
				// If the game-over arrives within 500 ms of MAJIANGReceiver.lastTime, a thread
				// waits 500 ms, resets lastTime to 0 and posts handleGameOver to the main handler;
				// otherwise it runs at once.
				if (currTime - MAJIANGReceiver.lastTime < 500) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
								if (Looper.myLooper() == null) {
									Looper.prepare();
								}
								mainActivity.mHandler.post(new Runnable() {
									@Override
									public void run() {
										handleGameOver(gameOverData);
									}
								});
							}
							MAJIANGReceiver.lastTime = 0;
							if (Looper.myLooper() == null) {
								Looper.prepare();
							}
							mainActivity.mHandler.post(new Runnable() {
								@Override
								public void run() {
									handleGameOver(gameOverData);
								}
							});
						}

					}).start();
				} else {
					handleGameOver(gameOverData);
				}
			}
		}

	}

	/**
	 * Mid-round settlement display: marks winners, plays the discard-win animations, stores hu
	 * sites, shows effects and flying numbers, updates cash, and records the actions; nothing
	 * happens once the player has asked to leave.
	 */
	private void handleGamingOverData(SCMajiangGameOverData gameOverData) {
		if (mGameContext != null && !mGameContext.isRequestLeaveGame()) {
			List<GameOverActionRecord> records = gameOverData.getGameOverActionRecordList();
			int huCount = 0;
			int[] hu = new int[4];
			int[] beActionSite = new int[4];
			for (int i = 0; i < beActionSite.length; i++) {
				beActionSite[i] = -1;
				hu[i] = -1;
			}
			
			// Seat arrays are filled exactly as in handleGameOver: hu[seat] = 0 per winner and
			// beActionSite[seat] = 0 per payer, -1 otherwise.
			for (GameOverActionRecord d : records) {
				LogWawa.i("查看玩家胡牌信息:" + d);
				Player p = mGameContext.getPlayerById(d.actionUserId);
				if (d.isHuType() && p != null) {
					p.setIsHu(true);
					// When the local player is a winner, every robot marker is cleared because
					// substitute play no longer applies.
					if(d.actionUserId == mGameContext.getSelfUserId() && GameManager.mainActivity.mManManager != null) {
						GameManager.mainActivity.mManManager.clearAllPlayerRobot();
					}
					hu[mGameContext.getPlayerIndex(p.getId())] = 0;
					huCount++;
					if (d.byActionUserIds != null) {
						for (int site : d.byActionUserIds) {
							if (site > 0) {
								int index = mGameContext.getPlayerIndex(site);
								if (index >= 0) {
									beActionSite[index] = 0;
								}
							}
						}
					}
				}
				
			}
			
			// Only win type 2 plays the discard-win animations here, with no delay, unlike the
			// final flow.
			if (gameOverData.getWintype() == 2) {
				if (huCount > 1) {//一炮多响
					((SCFourGuyAnimalManager) GameManager.mainActivity.mAnimalManager).showMAJIANGYiPaoDuoXiangAnim();
					for (int i = 0; i < hu.length; i++) {
						if (hu[i] >= 0) {
							final int duoHuSite = i;
							mainActivity.mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									SCMajiangGeneralManager.getInstance().showHuZiMoPicture((byte)27, duoHuSite);
								}
							}, 1500);
						}

					}
				} else {
					((SCFourGuyAnimalManager) GameManager.mainActivity.mAnimalManager).showSCMajiangFangPaoAnim(beActionSite, hu);//放炮
				}
			}
			Player[] players = mGameContext.getPlayers();
			if(players != null) {
				for (Player p : players) {
					if(p != null) {
						if(p.isHu()){
							SCMajiangGameDataRecord.getInstance().setHuSite(mGameContext.getPlayerIndex(p.getId()));
						}
					}
				}
			}
			if (hasGskh(gameOverData)) {
				((SCFourGuyAnimalManager) GameManager.mainActivity.mAnimalManager).showGangWithFlower(beActionSite);
			}
			// Fan stamps follow at 1000 ms and flying result numbers at 1500 ms, using the common
			// game-over data taken now.
			mainActivity.handler.postDelayed(new Runnable() {
			
				@Override
				public void run() {
					showFanxinStamp(gameOverData);					
				}
			}, 1000);
			final GameOverCommonData commGameOverData = GameManager.getInstance().getGameContext().getGameOverCommonData();
			mainActivity.handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					showGamingResultNums(gameOverData, commGameOverData);
				}
			}, 1500);
			// Cash is updated per index only where the fortune change is non-zero, using the total
			// fortune string; parseInt throws on a non-numeric string.
			int count = GameManager.getInstance().getGameContext().getPlayerCount();
			for (int i = 0; i < count; i++) {
				if (commGameOverData != null && commGameOverData.getGoverFortune_silver() != null && commGameOverData.getGoverFortune_silver()[i] != null) {
					if (players != null && players[i] != null) {
						if (Integer.parseInt(commGameOverData.getGoverFortune_silver()[i]) != 0) {
							int silver = Integer.parseInt(commGameOverData.getGoverTFortune_silver()[i]);
							com.example.testanimation.util.LogWawa.d("getGoverFortune_silver[" + i + "] = " + commGameOverData.getGoverFortune_silver()[i]);
							com.example.testanimation.util.LogWawa.d("getGoverTFortune_silver[" + i + "] = " + commGameOverData.getGoverTFortune_silver()[i]);
							com.example.testanimation.util.LogWawa.d("getGoveroriFortune_silver[" + i + "] = " + commGameOverData.getGoveroriFortune_silver()[i]);
							players[i].setCash(silver + "");
						}
					}
				}
			}
			// Recording the action list last keeps the record in step with what was just shown.
			handleGameOverPayMent(gameOverData);
		}
	}

	/**
	 * Appends the settlement's action records to the round record, which later drives
	 * getGameOverBalance and the result numbers.
	 */
	private void handleGameOverPayMent(SCMajiangGameOverData sir) {
		 SCMajiangGameDataRecord.getInstance().addGameOverActionRecordList(sir.getGameOverActionRecordList());
	}

	@Override
	public void handleLeaveGame(boolean isSuccess) {
		WaWaSystem.ignoreWait();
		System.out.println("handleLeaveGame=!!!!");
		if(isSuccess) {
			// A successful leave with a change-table request re-enters the same game and zone;
			// match is 3 only for a super match with an order longer than one character, and the
			// order is sent only in that length case.
			if(mRequestChangeTable) {
				RoomData roomData = mainActivity.getRoomData();
				int match = 0;
				if(roomData.superMatch == 1 && roomData.order != null && roomData.order.length() > 1){
					match = 3;
				}
				String order = "";
				if(roomData.order != null && roomData.order.length() > 1){
					order = roomData.order;
				}//请求进入游戏
				MessageSender.enterGame(roomData.gameId, roomData.gameZoneId, match, order);
				mIsChangingTable = true;
				mRequestChangeTable = false;
			} else {
				// A plain leave stores a flag in GameData and closes the game activity.
				GameData.getInstance().setValue("game_data_2", true);
				LogWawa.i("success leave game!");

				mainActivity.finish();

				LogUitl.i("MainActivity", "finish2");
			}
			// The settlement dialog is cleared after either kind of successful leave.
			clearGameOverDlg();
		}
	}

	/**
	 * Applies a seat's confirmed lack colour, reposting itself every 1000 ms while the status is
	 * SEND_POKER so the choice is not shown during dealing.
	 */
	public void handleFixLack(final int uid, final byte card) {
		if(getGameContext().getGameStatus().compareTo(GameStatus.SEND_POKER) == 0) {//正在发牌，不能定缺，延迟
			mainActivity.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handleFixLack(uid, card);
				}
			}, 1000);
		} else {
			// Users with no seat are ignored; if the fix-lack manager is not yet created, one
			// retry runs after 1000 ms.
			final int site = getGameContext().getPlayerIndex(uid);
			if (site >= 0) {
				try {
					if (SCMajiangGeneralManager.getInstance().getFixLackManager() != null) {
						SCMajiangGeneralManager.getInstance().getFixLackManager().handlePlayerConfirmLack(site, card);
					} else {
						mainActivity.mHandler.postDelayed(new Runnable() {
							public void run() {
								if (SCMajiangGeneralManager.getInstance().getFixLackManager() != null) {
									SCMajiangGeneralManager.getInstance().getFixLackManager().handlePlayerConfirmLack(site, card);
								}
							}
						}, 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Sums, per seat, the real and paid balances of every hu record and every action-type-4
	 * record, counting only the acting seat and seats with byActionUserSite of 0 or more, then
	 * flies the numbers using each player's current cash.
	 */
	public void showGamingResultNums(SCMajiangGameOverData sir){
		LogWawa.i("zhouss:test gameover fly showGameingResultNums");
		List<GameOverActionRecord> gameOverActionRecordList = sir.getGameOverActionRecordList();
		int[] actionBalance = new int[4];
		int[] payBalance = new int[4];
		int i = 0;
		for (int j = 0; j < 4; j++) {
			actionBalance[j] = 0;
			payBalance[j] = 0;
		}
		LogWawa.i("zhouss:test gameover fly showGameingResultNums:actionList.size()=" + gameOverActionRecordList.size());
		for (GameOverActionRecord actionRecord : gameOverActionRecordList) {
			LogWawa.i("zhouss:test gameover fly gameresult isHuType=" + actionRecord.isHuType());
			if (!actionRecord.isHuType() && actionRecord.actionType != 4) {
				continue;
			}
		
			// Example: a hu record with actor seat 2, byActionUserSite {0, -1, -1, -1} and
			// realBalances {-10, 0, 10, 0} adds 10 to seat 2 and -10 to seat 0; seats 1 and 3 are
			// left unchanged.
			actionBalance[actionRecord.actionUserSite] = actionBalance[actionRecord.actionUserSite] + actionRecord.realBalances[actionRecord.actionUserSite];
			for (i = 0; i < 4; i++) {
				if (i != actionRecord.actionUserSite && actionRecord.byActionUserSite[i] >= 0) {
					actionBalance[i] = actionBalance[i] + actionRecord.realBalances[i];
				}
			}
			
			payBalance[actionRecord.actionUserSite] = payBalance[actionRecord.actionUserSite] + actionRecord.payBalances[actionRecord.actionUserSite];
			for (i = 0; i < 4; i++) {
				if (i != actionRecord.actionUserSite && actionRecord.byActionUserSite[i] >= 0) {
					payBalance[i] = payBalance[i] + actionRecord.payBalances[i];
				}
			}
		}
		// Every seat from 0 to 3 is read, so all four players must be present with numeric cash
		// strings.
		Player[] players = GameManager.getInstance().getGameContext().getPlayers();
		for (int j = 0; j < 4; j++) {
			((SCFourGuyAnimalManager)GameManager.mainActivity.mAnimalManager).showResultNumFly(j,actionBalance[j],payBalance[j],Long.parseLong(players[j].getCash()));
		}
	}
	
		
	/**
	 * Same summing as the other overload, but the final balance for each seat comes from the
	 * common game-over data's total fortune strings instead of player cash.
	 */
	public void showGamingResultNums(SCMajiangGameOverData sir, GameOverCommonData commGameOverData){
		LogWawa.i("zhouss:test gameover fly showGameingResultNums");
		List<GameOverActionRecord> gameOverActionRecordList = sir.getGameOverActionRecordList();
		int[] actionBalance = new int[4];
		int[] payBalance = new int[4];
		int i = 0;
		for (int j = 0; j < 4; j++) {
			actionBalance[j] = 0;
			payBalance[j] = 0;
		}
		LogWawa.i("zhouss:test gameover fly showGameingResultNums:actionList.size()=" + gameOverActionRecordList.size());
		for (GameOverActionRecord actionRecord : gameOverActionRecordList) {
			LogWawa.i("zhouss:test gameover fly gameresult isHuType=" + actionRecord.isHuType());
			if (!actionRecord.isHuType() && actionRecord.actionType != 4) {
				continue;
			}
		
			actionBalance[actionRecord.actionUserSite] = actionBalance[actionRecord.actionUserSite] + actionRecord.realBalances[actionRecord.actionUserSite];
			for (i = 0; i < 4; i++) {
				if (i != actionRecord.actionUserSite && actionRecord.byActionUserSite[i] >= 0) {
					actionBalance[i] = actionBalance[i] + actionRecord.realBalances[i];
				}
			}
			
			payBalance[actionRecord.actionUserSite] = payBalance[actionRecord.actionUserSite] + actionRecord.payBalances[actionRecord.actionUserSite];
			for (i = 0; i < 4; i++) {
				if (i != actionRecord.actionUserSite && actionRecord.byActionUserSite[i] >= 0) {
					payBalance[i] = payBalance[i] + actionRecord.payBalances[i];
				}
			}
		}
		for (int j = 0; j < 4; j++) {
			((SCFourGuyAnimalManager)GameManager.mainActivity.mAnimalManager).showResultNumFly(j,actionBalance[j],payBalance[j],Long.parseLong(commGameOverData.getGoverTFortune_silver()[j]));
		}
	}
		
	/**
	 * Returns true as soon as a winning info (result 1) lists the gang-shang-hua fan name among
	 * its first getPolicyCount fan names; it compares against the localized string, so fan names
	 * must use the same resource text.
	 */
	private boolean hasGskh(SCMajiangGameOverData gsd) {
		for (int m = 0; m < gsd.getCount(); m++) {
			GameOverData.PlayerGameInfo item = gsd.getInfos()[m];
			if (item.getResult() == 1) {// 胡牌的人
				for (int n = 0; n < item.getPolicyCount(); n++) {
					if (item.getFanName()[n].equals(GameHelp.getString(R.string.txt_global_gangshanghua))) {
						return true;
					}
				}
			}
		}
		return false;

	}
	
	/**
	 * Shows fan stamps only for the first info entry and only when its result is 1; fan names with
	 * no stamp image path are left out, and no stamp is shown if none remain.
	 */
	private void showFanxinStamp(SCMajiangGameOverData gsd) {
		if(gsd.getCount() > 0) {
			GameOverData.PlayerGameInfo item = gsd.getInfos()[0];
			if(item != null) {
				if (item.getResult() == 1) {// 胡牌的人
					List<String> mZijiajishou = new ArrayList<String>();
					for (int n = 0; n < item.getPolicyCount(); n++) {
						//只收集有番型印章的番名
						if (DisplayHelper.getFanxinStampPath(item.getFanName()[n]) != null) {
							mZijiajishou.add(item.getFanName()[n]);
						}
					}
					if(mZijiajishou.size() > 0){
						((SCFourGuyAnimalManager) GameManager.mainActivity.mAnimalManager).showFanxinStamp(mZijiajishou);
					}
				}
			}
		}
	}

}
