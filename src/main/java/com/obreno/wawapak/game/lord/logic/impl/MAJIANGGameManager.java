/*
 * Runs the client side of a mahjong table: it starts or resumes a game from GameStartData, turns
 * server turn-out and action-result messages into board, clock, sound and animation updates, and
 * handles game over. Incoming moves enter through handleTurnOut and handleActionResult. These
 * apply them at once through reallyTurnOut and reallyActionResult, or hold them in
 * turnOutInfoQueue until the status is past SEND_POKER and no resume is running; handleDelay then
 * applies the held moves one at a time. Shared state lives in mGameContext (status, current turn
 * info, own hand) and in the static sIsPlayDelaying flag. Player index 0 is the local seat and
 * index 1 the opponent. In TING status the local seat discards automatically through
 * doTingStatusAutoPlay and turnOutAuto, and game over lays down all hands before the result window
 * and a room recommendation appear.
 */
package com.obreno.wawapak.game.lord.logic.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.main.manager.AnimalManager;
import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.main.manager.MAJIANGManager;
import com.galvavio.game.main.manager.MAJIANGQueue;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.galvavio.majiang.item.TingItem;
import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.suit.MAJIANGAnalyze;
import com.galvavio.majiang.suit.MAJIANGUtil;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.data.TurnOutInfo;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.window.GameOverTwoInfoWindowNew;
import com.obreno.wawapak.game.lord.window.SCMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.game.lord.window.WuShuangMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.hall.HallData;
import com.obreno.wawapak.hall.LessToMoreTipDialog;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import tw.com.dravonex.R;

public class MAJIANGGameManager extends GameManager {
	/**
	 * Typed as MAJIANGGameContext; the constructor stores the same object in the base class field,
	 * so base-class code and getGameContext work on one context.
	 */
	protected MAJIANGGameContext mGameContext = null;
	/**
	 * 游戏未就绪、出牌消息在队列中等待时置位
	 */
	public static boolean sIsPlayDelaying = false;
	/**
	 * Watcher thread from the latest non-draw handleGameOver; each such game over replaces it with
	 * a new thread.
	 */
	protected Thread thread;
	protected HashMap<Integer, MAJIANG> mHuMajiangMap; 
	
	/**
	 * Holds pending TurnOutInfo and ActionResult objects in arrival order. Both kinds share one
	 * queue so turn-outs and claims stay in server order. handleDelay drops any other element type
	 * after removing it. Duplicates are rejected through contains, which uses equals.
	 */
	protected Vector<Object> turnOutInfoQueue = new Vector<Object>();
	
	/**
	 * Both this class's field and the base field must point at the new context before any other
	 * method runs, because the base class reads its own copy.
	 */
	public MAJIANGGameManager() {
		mGameContext = new MAJIANGGameContext();
		super.mGameContext = mGameContext;
	}

	@Override
	public MAJIANGGameContext getGameContext() {
		return mGameContext;
	}

	/**
	 * Starts a continued game in one pass. It resets flags, sets status, loads the start data,
	 * resets the board UI, requests player info and starts the activity and managers. It then runs
	 * the resume or start handling and applies the bottom-bar and turn state through resumeUI. Any
	 * exception is printed and swallowed, so the steps after the failing one are skipped without
	 * reaching the caller.
	 */
	public void continueStartGame(GameStartData gsd) {
		try {
			mainActivity.clearRubbish();
			mainActivity.mAnimalManager.egnoreWait();
			GameContext.GetTreasure = false;
			GameContext.isContinueGame = true;

			bujiaoCount = 0;
			// handleTurnOut and handleDelay compare this status against SEND_POKER to decide
			// whether incoming moves are applied now or held in the queue.
			if (gsd.isResume()) {
				mGameContext.setGameStatus(GameStatus.PLAYING_CARD);
			} else {
				mGameContext.setGameStatus(GameStatus.SEND_POKER);
			}
			// Runs before the player-index lookups and requestPlayersInfos below, which read
			// players and IDs from the context.
			mGameContext.initGameStartData(gsd);

			mainActivity.mManManager.hideTingZhuangHua();
			// Flower counters for both seats start from zero in each game.
			mainActivity.mManManager.addFlowerCount(0, 0);
			mainActivity.mManManager.addFlowerCount(1, 0);
			mainActivity.mManManager.showPlayerMemberIcon();
			GameHelp.vibrator();
			LogWawa.i("gsd.firstPlay:" + gsd.getFirstPlay());
			// The dice animation appears only on a fresh start and never during the new-player
			// guide.
			if (!MainActivity.isNewPlayerGuide()) {
				if (!gsd.isResume())
					mainActivity.mAnimalManager.showRollDice(false);
			}
			mainActivity.mManManager.setZhuang(
					mGameContext.getPlayerIndex(gsd.getBankerID()),
					gsd.isResume());
			mGameContext.setFirstPlayer(gsd.getFirstPlay());

			mainActivity.clock.setAlpha(0);

			// 是否托管
			if (mGameContext.isSelfChoosing()
					&& !mGameContext.isSubstituted(0)) {
			}

			// 请求玩家信息，头像，托管状态，
			requestPlayersInfos();

			// Activity and seat manager are started before the board manager handles start or
			// resume, so the board works on an initialized screen.
			mainActivity.startGame();
			mainActivity.mManManager.startGame();
			// 游戏，初始化
			if (gsd.isResume()) {
				mainActivity.mMAJIANGManager.handleGameResume();
			} else {
				mainActivity.mMAJIANGManager.handleGameStart();
			}
			
			resumeUI(gsd);
			SoundManager.play("sound/game/start_game.ogg");
			mainActivity.playMusic();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For each player, sends a head image request, a level icon request and an info request keyed
	 * by user ID and room lordType. The local player, matched by the ID of players[0], always uses
	 * request type 2 with its head image ID. Other players use type 17 with their user ID when the
	 * head image ID is 101, and type 2 with the head image ID otherwise.
	 */
	protected void requestPlayersInfos() {
		LogWawa.i();
		for (Player p : mGameContext.getPlayers()) {
			if (p.getId() == mGameContext.getPlayers()[0].getId()) {
				MessageSender.sendHeadImageRequest(2, p.getHeadImgId());
			} else {
				int headID = p.getHeadImgId();
				if (headID == 101) {
					LogWawa.i("request image type :17"
							+ ", headID:" + headID + ", userID:" + p.getId());		
					MessageSender.sendHeadImageRequest(17, p.getId());
				} else {
					LogWawa.i("request image type :2" + ", headID:"
							+ headID);
					MessageSender.sendHeadImageRequest(2, headID);
				}
			}
			MessageSender.sendLevelIconRequest(9,
					p.getJiFenLevel());
			MessageSender.sendRequestMJInfo(p.getId(),
					2,
					mainActivity.getRoomData().lordType);
		}
	}

	/**
	 * 续局时更新底栏和出牌状态
	 */
	protected void resumeUI(GameStartData gsd ) {
		// Shared tail of continueStartGame. A first-player index of 0 means the local seat moves
		// first, which enables discarding and shows the prompt; any other index disables
		// discarding.
		int firstPlayerIndex = mGameContext.getPlayerIndex(gsd.getFirstPlay());
		mainActivity
				.setBottomBarCash(GameManager.getInstance().getGameContext().getPlayers()[0].getCash());
		mainActivity.mMAJIANGManager.setRemainCount(gsd.getRemainCard());
		mainActivity.setBottomBarGameCount(mGameContext.getPlayedNum4Award(),
				mGameContext.getTaskNum4Award());

		if (firstPlayerIndex == 0) {
			// 该自己出牌了
			turnCanChooseState();
		} else {
			// 设置不能出牌
			mGameContext.setSelfCanTurnOut(false);
		}
		// The current bout count is copied into the static room info so other screens read the
		// same number.
		WaWaSystem.gameRoomInfo.setBoutsNumber(mGameContext.getPlayedNum4Award());
		
		SCMajiangGeneralManager.getInstance().showRoomName();
	}

	/**
	 * 房间开始时，发第一张牌后，处理其它逻辑
	 */
	public void handleGameStart() {
		// Start or resume handling driven by the start data already stored in the context.
		// startGameFirst or continueStartGame must have stored it first, or gsd is null here.
		// Status, first player and turn state follow the same rules as continueStartGame and
		// resumeUI.
		GameHelp.vibrator();
		GameStartData gsd = ((MAJIANGGameContext) GameManager.getInstance()
				.getGameContext()).getMAJIANGGameStartData();
		if (gsd.isResume()) {
			mGameContext.setGameStatus(GameStatus.PLAYING_CARD);
		} else {
			mGameContext.setGameStatus(GameStatus.SEND_POKER);
		}
		bujiaoCount = 0;
		LogWawa.i("gsd.firstPlay:" + gsd.getFirstPlay());
		int firstPlayerIndex = mGameContext.getPlayerIndex(gsd.getFirstPlay());
		mGameContext.setFirstPlayer(gsd.getFirstPlay());

		// 是否托管
		if (mGameContext.isSelfChoosing()
				&& !mGameContext.isSubstituted(0)) {
		}


		// 游戏，初始化
		if (gsd.isResume()) {
			mainActivity.mMAJIANGManager.handleGameResume();
		} else {
			mainActivity.mMAJIANGManager.handleGameStart();
		}

		// Index 0 is the local seat; only then may the local player choose a card.
		if (firstPlayerIndex == 0) {
			// 该自己出牌了
			turnCanChooseState();
		} else {
			// 设置不能出牌
			mGameContext.setSelfCanTurnOut(false);
		}
		WaWaSystem.gameRoomInfo.setBoutsNumber(mGameContext.getPlayedNum4Award());
		SoundManager.play("sound/game/start_game.ogg");
		mainActivity.playMusic();

		
	}

	/**
	 * Sets banker, flower counters, clock, cash, remaining count and game counters from the stored
	 * start data, then posts message 333 to the activity handler.
	 */
	public void initUi() {
		GameStartData gsd = ((MAJIANGGameContext) GameManager.getInstance()
				.getGameContext()).getMAJIANGGameStartData();
		mainActivity.mManManager.hideTingZhuangHua();
		mainActivity.mManManager.addFlowerCount(0, 0);
		mainActivity.mManManager.addFlowerCount(1, 0);
		mainActivity.mManManager.setZhuang(
				mGameContext.getPlayerIndex(gsd.getBankerID()),
				gsd.isResume());

		mainActivity.clock.setAlpha(0);

		mainActivity
				.setBottomBarCash(GameManager.getInstance().getGameContext().getPlayers()[0].getCash());
		mainActivity.mMAJIANGManager.setRemainCount(gsd.getRemainCard());
		mainActivity.setBottomBarGameCount(mGameContext.getPlayedNum4Award(),
				mGameContext.getTaskNum4Award());
		mainActivity.handler.sendEmptyMessage(333);

	}

	/**
	 * First half of a fresh start: it stores the start data and requests player info but sets no
	 * status and makes no board moves; handleGameStart and initUi read what is stored here.
	 */
	public void startGameFirst(GameStartData gsd) {
		mainActivity.mAnimalManager.egnoreWait();
		GameContext.GetTreasure = false;
		mGameContext.initGameStartData(gsd);
		// 请求玩家信息，头像，托管状态，
		requestPlayersInfos();
		mainActivity.startGame();
		mainActivity.mManManager.startGame();
	}

	/**
	 * Shows the local player's opening actions, but only when the start data carries actions and
	 * the first player is the local user. The turn info is built from the hand itself: element 0
	 * becomes the play card and element 1 the door card, so the hand must hold at least two tiles.
	 */
	public void handleStartAction() {
		GameStartData gsd = mGameContext.getMAJIANGGameStartData();
		LogWawa.i(gsd.getActions());
		LogWawa.i(mGameContext.getFirstPlayer());
		if (gsd.getActions() != null && gsd.getActions().length != 0
				&& mGameContext.getFirstPlayer() == mGameContext.getSelfUserId()) {
			LogWawa.i();
			TurnOutInfo info = new TurnOutInfo();
			info.setPlayCard(mGameContext.getSelfMjs().get(0));
			info.setDoorCard(mGameContext.getSelfMjs().get(1));
			
			info.setActions(gsd.getActions());

			// Byte arrays from the start data are turned into tile lists so showActionList can
			// build buttons from them.
			info.setAnGangCards(MAJIANGUtil.TranslateBytes2Mjs(gsd
					.getAnGangCards()));
			info.setAddGangCards(MAJIANGUtil.TranslateBytes2Mjs(gsd
					.getAddGangCards()));
			info.setTingCards(MAJIANGUtil.TranslateBytes2Mjs(gsd
					.getTingCard()));
			info.setFan(gsd.getTotalFan());
			
			// Gang IDs and tiles are parallel arrays: entry i of getHaogang_majiangs pairs with
			// action i, so it must be at least as long as the action array.
			if(gsd.getHaogang_actions() != null){
				MAJIANGGameContext.GangPair[] action_ws_gangs = new MAJIANGGameContext.GangPair[gsd.getHaogang_actions().length];
				for(int i = 0; i < gsd.getHaogang_actions().length; i++) {
					action_ws_gangs[i] = new MAJIANGGameContext.GangPair();
					action_ws_gangs[i].gangId = gsd.getHaogang_actions()[i];
					action_ws_gangs[i].majiang = MAJIANGUtil.TranslateBytes2Mj(gsd.getHaogang_majiangs()[i]);
				}
				
				info.setAction_ws_gangs(action_ws_gangs);
			}
			
			// A zero byte means no virtual door card, so none is set.
			if(gsd.getVirsualDoorCard() != 0)
				info.setVirsualDoorCard(MAJIANGUtil.TranslateBytes2Mj(gsd.getVirsualDoorCard()));
			
			// Stored before the list is shown so a later action result can mark this turn with
			// hasAct.
			mGameContext.setTurnOutInfo(info);
			showActionList(info);
			
		}
	}
	
	/**
	 * 麻将续局，扣牌后，可以做某些动作
	 */
	public void handleResumeAction() {
		// Resume variant of handleStartAction. When the local first player has actions, the action
		// card (only if positive) becomes both play and door card, and the list is shown 150 ms
		// later on the main handler. Otherwise, in TING status with a positive action card, that
		// card is discarded automatically after 500 ms.
		LogWawa.i();
		GameStartData gsd = mGameContext.getMAJIANGGameStartData();
		
		LogWawa.i("恢复续局我的操作=" + Arrays.toString(gsd.getActions()));
		LogWawa.i(mGameContext.getFirstPlayer() + "  恢复续局操作牌=" + gsd.getResumeActionCard());
		if (gsd.getActions() != null && gsd.getActions().length != 0
				&& mGameContext.getFirstPlayer() == mGameContext.getSelfUserId()) {
			LogWawa.i();
			TurnOutInfo info = new TurnOutInfo();
			info.isResume = true;
			if (gsd.getResumeActionCard() > 0) {
				MAJIANG actionCard = MAJIANGUtil.TranslateBytes2Mj(gsd.getResumeActionCard());
				info.setPlayCard(actionCard);
				info.setDoorCard(actionCard);
			}
			info.setActions(gsd.getActions());

			info.setAnGangCards(MAJIANGUtil.TranslateBytes2Mjs(gsd
					.getAnGangCards()));
			info.setAddGangCards(MAJIANGUtil.TranslateBytes2Mjs(gsd
					.getAddGangCards()));
			info.setTingCards(MAJIANGUtil.TranslateBytes2Mjs(gsd
					.getTingCard()));
			info.setFan(gsd.getTotalFan());
			
			if(gsd.getHaogang_actions() != null){
				MAJIANGGameContext.GangPair[] action_ws_gangs = new MAJIANGGameContext.GangPair[gsd.getHaogang_actions().length];
				for(int i = 0; i < gsd.getHaogang_actions().length; i++) {
					action_ws_gangs[i] = new MAJIANGGameContext.GangPair();
					action_ws_gangs[i].gangId = gsd.getHaogang_actions()[i];
					action_ws_gangs[i].majiang = MAJIANGUtil.TranslateBytes2Mj(gsd.getHaogang_majiangs()[i]);
				}
				
				info.setAction_ws_gangs(action_ws_gangs);
			}
			
			if(gsd.getVirsualDoorCard() != 0)
				info.setVirsualDoorCard(MAJIANGUtil.TranslateBytes2Mj(gsd.getVirsualDoorCard()));
			
			mGameContext.setTurnOutInfo(info);
			LogWawa.i("handleResumeAction 操作:" + info );
			// A final copy is needed for the anonymous Runnable, which runs later on the main
			// thread.
			final TurnOutInfo resumeInfo = info;
			WaWaSystem.mainhandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					showActionList(resumeInfo);
				}
			}, 150);
			
		} else {
			LogWawa.i("听出牌");
			// Only a seat already in TING resumes into an automatic discard; without a positive
			// resume card nothing is scheduled.
			if (mGameContext.getGameStatus() == GameStatus.TING && gsd.getResumeActionCard() > 0) {
				final TurnOutInfo info = new TurnOutInfo();
				info.isResume = true;
				MAJIANG actionCard = MAJIANGUtil.TranslateBytes2Mj(gsd.getResumeActionCard());
				info.setPlayCard(actionCard);
				info.setDoorCard(actionCard);
				WaWaSystem.mainhandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						turnOutAuto(info);
					}
				}, 500);
			}
		}
	}
	

	/**
	 * Once status is past SEND_POKER, no resume is running and the queue is empty, the move is applied at once.
	 * Otherwise it joins the delay queue. A null or equal duplicate message is not queued.
	 */
	public void handleTurnOut(TurnOutInfo info) {
		// The empty-queue test keeps order: a move that arrives when the game is ready still waits
		// behind held moves. For example, A is queued during SEND_POKER, then status advances and
		// B arrives; because A is still queued, B goes in behind it.
		LogWawa.i(info);
		if (GameManager.getInstance().getGameContext().getGameStatus().ordinal() > GameStatus.SEND_POKER
				.ordinal() && !isResuming && turnOutInfoQueue.isEmpty()) {
			reallyTurnOut(info);
		} else {
			// 发牌过程中， 资源加载未完毕， 走这里的时候， 播放延迟
			
			if (!(info == null || turnOutInfoQueue.contains(info))) {
				LogWawa.i("handleDelayTurnOut, add info : " + info.getCurrUid());
				turnOutInfoQueue.add(info);
			}
			
			// When sIsPlayDelaying is set, a drain is already scheduled and will reach the new
			// message. Otherwise handleDelay starts draining now.
			if (sIsPlayDelaying) {
				LogWawa.i("handleDelayTurnOut, only add info to queue " + info.getCurrUid());
			} else {
				handleDelay();
			}
		}
	}

	/**
	 * 游戏就绪后取出队列头的消息处理，队列中还有消息时3s后继续；
	 * 未就绪时200ms后重试
	 */
	protected void handleDelay() {
		// Applies at most one held message per call. The head is removed before it is applied, and
		// if more remain a follow-up call is scheduled 3000 ms later with the flag set. With A, B
		// and C queued, A is applied now, B after 3 s and C after 6 s; the call for C schedules
		// nothing, so the flag ends false.
		if (GameManager.getInstance().getGameContext().getGameStatus().ordinal() > GameStatus.SEND_POKER
				.ordinal() && !isResuming) {
			// Cleared first so that, once the queue is empty, new messages are applied directly
			// instead of only being queued.
			sIsPlayDelaying = false;
			if (!turnOutInfoQueue.isEmpty()) {
				// remove(obj) removes the first equal element, which is this head element.
				Object obj = turnOutInfoQueue.firstElement();
				turnOutInfoQueue.remove(obj);
				if (turnOutInfoQueue.size() != 0) {
					sIsPlayDelaying = true;
					GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							handleDelay();
						}
					}, 3000);
				}
				if (obj instanceof TurnOutInfo) {
					TurnOutInfo outInfo = (TurnOutInfo) obj;
					
					LogWawa.i("handleDelayTurnOut, get info : " + outInfo.getCurrUid());
					reallyTurnOut(outInfo);
				} else if (obj instanceof MAJIANGActionListMananger.ActionResult) {
					MAJIANGActionListMananger.ActionResult action = (MAJIANGActionListMananger.ActionResult) obj;
					LogWawa.i("handleDelayTurnOut, really do action : " + action.uid);
					reallyActionResult(action);
				}
			}
		} else {
			// Not ready yet: the flag blocks new drains and the check repeats every 200 ms until
			// status passes SEND_POKER and no resume is running.
			sIsPlayDelaying = true;
			GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LogWawa.i("handleDelayTurnOut, delay info : size : " + turnOutInfoQueue.size());
					handleDelay();
				}
			}, 200);
		}
	}
	
	/**
	 * Applies one turn-out. It records the discard and draws it at the discarding seat, updates
	 * remaining count, round counter, hint and flowers, and then decides the local seat's next
	 * state. For rooms with any lordType other than 4, it also moves the clock.
	 */
	public void reallyTurnOut(TurnOutInfo info) {
		
		LogWawa.i(info);
		mGameContext.setReceivedCard(true);
		if (info.getCurrUid() == GameManager.getInstance().getGameContext()
				.getSelfUserId()) {
			// The local player's own discard counts as acting on the current turn, so any open
			// action buttons are cleared.
			info.hasAct = true;
			mainActivity.mActionListManager.clear();
		}
		mGameContext.setTurnOutInfo(info);
		int currentIndex = mGameContext.getPlayerIndex(info.getCurrUid());
		// Repeat 0 records a discard in the context; repeat 1 skips the discard handling and only
		// runs the common updates below.
		if (info.getRepeat() == 0) {
			// 非续摸
			mGameContext.addTurnOut(currentIndex, info.getPlayCard());
			if (info.getCurrUid() == mGameContext.getSelfUserId()) {
				LogWawa.i("self card:" + mGameContext.getSelfMjs());
				// The local discard goes through ActionManager as action 127, result 1. A return
				// code of 2 skips drawing the discarded tile at the local seat.
				MAJIANGActionListMananger.ActionResult result = new MAJIANGActionListMananger.ActionResult(
						mGameContext.getSelfUserId(), (byte) 127,
						(byte) 1, info.getPlayCard(), null);
				int code = ActionManager.handleAction(result);
				if (code != 2) {
					mainActivity.mMAJIANGManager.turnOutBySite(currentIndex,
							info.getPlayCard(), false, true, true);
				//听牌状态下，mj置灰
					if(mGameContext.getGameStatus() == GameStatus.TING) 
						mainActivity.mMAJIANGManager.setSelfTingGray();
				}
			} else {
				LogWawa.i("hasPlayedMajiangAction-----false----handleTurnOut");
				WaWaSystem.hasPlayedMajiangAction = false;
				mainActivity.mMAJIANGManager.turnOutBySite(currentIndex,
						info.getPlayCard(), false, false, true);
			}
		} else if (info.getRepeat() == 1) {
			// 续摸
		}
		mainActivity.mMAJIANGManager.setRemainCount(info.getRemainCount());
		mainActivity.mActionListManager.clear();
		int nextSite = mGameContext.getPlayerIndex(info.getNextUid());

		// The round counter increases each time play comes back to roundData.turnSite.
		if (mainActivity.mMAJIANGManager.roundData.turnSite == nextSite) {
			mainActivity.mMAJIANGManager.roundData.turn++;
		}
		mainActivity.mAnimalManager.showHint(nextSite);
		// The flower count is added at the next player's index, by the number of flowers in the
		// list.
		if (info.getFlowers() != null) {
			mainActivity.mManManager.addFlowerCount(mGameContext
					.getPlayerIndex(info.getNextUid()), info.getFlowers()
					.size());
		}

		// If the local seat moves next, a TING seat that is not substituted discards
		// automatically, and every other case goes to the manual path. If the local seat just
		// discarded, it cannot discard again until its next turn.
		if (mGameContext.getSelfUserId() == info.getNextUid()) {
			// 轮到自己出牌了
			if ((mGameContext.getGameStatus() == GameStatus.TING)
					&& !mGameContext.isSubstituted(0)) {
				// 进行自动出牌
				doTingStatusAutoPlay(info);
			} else {
				dealSelfCardStateChangeForUserOperate(info);
			}
		} else if (mGameContext.getSelfUserId() == info.getCurrUid()) {
			// 自己出牌了， 设置不可出牌标志
			mGameContext.setSelfCanTurnOut(false);
		}
		if( RoomData.lordType != 4 )
		{
	
		// On a repeat draw for the local seat, the clock's bitmap index changes from 0 to 1 before
		// it moves to seat 0.
		if (info.getRepeat() == 1
				&& GameManager.getInstance().getGameContext().getPlayerIndex(
						info.getNextUid()) == 0) {
			// 续摸时给时钟图片一个更改
			if (mainActivity.clock.getClockBitmapIndex() == 0) {
				mainActivity.clock.setBitmapIndex(1);
			}
			mainActivity.clock.changePosition(GameManager.getInstance().getGameContext().getPlayerIndex(
					info.getNextUid()));
		} else {
			int nextClockSite = GameManager.getInstance().getGameContext().getPlayerIndex(
					info.getNextUid());
			int currentClockSite = GameManager.getInstance().getGameContext().getPlayerIndex(
					info.getCurrUid());
			// Seat that would move next in plain turn order. For example, current 1 gives 2, and
			// current 3 gives 0 through % 4.
			int currentSiteToNextSite = ((currentClockSite + 1) % 4);
			
			Logs.d("PostionClock", "turnOutInfo = " + info);
			Logs.d("PostionClock", "nextSite = " + nextSite + ", currentSite = " + currentClockSite
					+ ", currentSiteToNextSite = " + currentSiteToNextSite);
			// When play jumps to a seat other than the next in order and not seat 0, bitmap index
			// 0 is set. For example, current 1 and next 3 give 0. Otherwise index 0 becomes 1, as
			// with current 1 and next 2, or whenever the next seat is 0.
			if ((nextSite != 0) && (nextSite != currentSiteToNextSite)) {
				mainActivity.clock.setBitmapIndex(0);
			} else if (mainActivity.clock.getClockBitmapIndex() == 0) {
				mainActivity.clock.setBitmapIndex(1);
			}
			mainActivity.clock.changePosition(nextClockSite);
		}
		}
	}


	/**
	 * Manual turn for the local seat: it clears ting hints and places the drawn door card.
	 * Discarding is enabled only when ActionManager accepts the card (code 1), the seat is not in
	 * TING and it is not substituted. Then it either prompts for a discard or shows the available
	 * actions.
	 */
	protected void dealSelfCardStateChangeForUserOperate(TurnOutInfo info) {
		LogWawa.i();
		mainActivity.mMAJIANGManager.removeTingTalks_CancelTings();
		if (info.getDoorCard() != null) {
			// 将门前的牌置上
			int code = ActionManager.addDoorCard(true, info
					.getDoorCard());
			if (code == 1) {
				mainActivity.mMAJIANGManager.addOneSelfMjPost(info
						.getDoorCard());
				if (!(mGameContext.getGameStatus() == GameStatus.TING)
						&& !mGameContext.isSubstituted(0)) {
					GameManager.getInstance().getGameContext()
							.setSelfCanTurnOut(true);
				}
			}
		}

		// In effect, PLAYING_CARD is set only when status is not TING, so a TING seat keeps TING
		// whatever its actions are.
		if (!((mGameContext.getGameStatus() == GameStatus.TING)
				&& (info.getActions() != null
						&& info.getActions().length > 0 && (info.getActions()[0] == 7
						|| info.getActions()[0] == 8))) && !(mGameContext.getGameStatus() == GameStatus.TING)) {
			mGameContext.setGameStatus(GameStatus.PLAYING_CARD);
		}
		// With no regular actions and no gang pairs, the player only needs to choose a discard.
		if (info.getActions() == null
				&& info.getAction_ws_gangs().length == 0) {
			turnCanChooseState();
		} else {
			// 显示可做的操作
			showActionList(info);
		}
		GameManager.mainActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Only in TING, for a positive card byte and outside a resumed game; the single byte is
	 * converted through the list helper and passed to the tile overload.
	 */
	public void addOneEnemyMajiang(byte doorCard) {
		// 听牌过程中， 如果有牌打出， 摸一张明置的enemy牌
		if (mGameContext.getGameStatus() == GameStatus.TING
				&& doorCard > 0 && !mGameContext.isGameResume()) {
			addOneEnemyMajiang(MAJIANGUtil
					.TranslateBytes2Mjs(new byte[] { doorCard }).get(0));
		}
	}

	/**
	 * 当听牌的用户从牌堆上摸了一只牌，并且给这张牌分开了位置
	 * 
	 * @param mj
	 */
	protected void addOneEnemyMajiang(MAJIANG mj) {
		// A null tile is ignored.
		if (mj != null) {
			mainActivity.mMAJIANGManager.addOneEnemyMajiang(mj);
		}
	}
	
	

	/**
	 * Queued on the board manager's turn-out job queue. The task sleeps 800 ms before each +1, so
	 * three flowers appear at about 0.8, 1.6 and 2.4 s, and the sleeps block whatever runs the
	 * task.
	 */
	public void dealWithAddBuhua(final TurnOutInfo info) {
		mainActivity.mMAJIANGManager.postTurnOut(0,new JobQueue.Task() {
			
			@Override
			public void run() {
				for (int i = 0; i < info.getFlowers().size(); i++) {
					try {
						Thread.sleep(800);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mainActivity.mManManager.addFlowerCount(
							mGameContext.getPlayerIndex(info.getNextUid()), 1);				
				}	
			}
		});
	}
	
	/**
	 * Reads the local player's flag from player index 0.
	 */
	private boolean canJiaBei(){
		return GameManager.getInstance().getGameContext().getPlayers()[0].canJiabei();
	}

	/**
	 * Automatic handling for a TING seat, chosen only by the first action code. With 8, the
	 * actions are shown, and the action is sent as result 1 with the door card unless the player
	 * can use jiabei, in which case the auto flag is cleared and the choice is left to the user.
	 * With 7, the actions are only shown. With anything else, the door card is placed and
	 * discarded at once.
	 */
	protected void doTingStatusAutoPlay(final TurnOutInfo info) {
		LogWawa.i();
		mGameContext.setHasAutoTurnedOut(true);
		if (info.getActions() != null && info.getActions().length > 0
				&& info.getActions()[0] == 8) {
			// 听了，可以自摸
			List<MAJIANG> list = new ArrayList<MAJIANG>();
			list.add(info.getDoorCard());
			LogWawa.i("听牌——可自摸——处理");
			dealSelfCardStateChangeForUserOperate(info);
			
			// 可加倍时交给用户选择，否则直接自摸
			if (canJiaBei()) {
				mGameContext.setHasAutoTurnedOut(false);
			} else {
				ActionManager.sendAction(new MAJIANGActionListMananger.ActionResult(
						mGameContext.getSelfUserId(), info.getActions()[0],
						(byte) 1, info.getDoorCard(),
						list));
			}
			
		} else if (info.getActions() != null && info.getActions().length > 0
				&& info.getActions()[0] == 7) {
			// 不可自摸，理论上，在可胡的情况下，是肯定的点炮触发的胡
			dealSelfCardStateChangeForUserOperate(info);
		} else {
			if (info.getDoorCard() != null) {
				// 将门前的牌置上
				int code = ActionManager.addDoorCard(true, info
						.getDoorCard());
				if (code == 1) {
					mainActivity.mMAJIANGManager.addOneSelfMjPost(info
							.getDoorCard());
				}
			}
			turnOutAuto(info);
		}
	}

	/**
	 * 自动出牌
	 * 
	 * @param info
	 */
	public static void turnOutAuto(TurnOutInfo info) {
		// 听牌状态的自动出牌
		GameManager.getInstance().getGameContext().setSelfCanTurnOut(false);
		// Sends action 127, result 127 with the door card, so the automatic discard is always the
		// tile just drawn. Because the method is static, it reaches the context through
		// GameManager.getInstance.
		MAJIANGActionListMananger.ActionResult result = new MAJIANGActionListMananger.ActionResult(GameManager
				.getInstance().getGameContext().getSelfUserId(),
				(byte) 127, (byte) 127,
				info.getDoorCard(), null);
		ActionManager.sendAction(result);
	}

	/**
	 * Builds one button entry per available action and hands the list to the action list manager,
	 * even when it is empty. Codes are sorted ascending first, so buttons follow code order. Later
	 * cases override the discard flag set by earlier ones: actions {3, 4} first disable discarding
	 * and then enable it again.
	 */
	public void showActionList(TurnOutInfo info) {

		List<MAJIANGActionListMananger.Action> actionList = new ArrayList<MAJIANGActionListMananger.Action>();
		List<Byte> bytelist = new ArrayList<Byte>();
		if (info.getActions() != null) {
			for (byte act : info.getActions()) {
				bytelist.add(act);
			}
		}
		Collections.sort(bytelist);
		for (byte act : bytelist) {
			switch (act) {
			case 8:
			{
				// Action 8 is keyed to the door card, action 7 to the play card; both carry fan
				// and can-hu from the turn info.
				List<MAJIANG> list = new ArrayList<MAJIANG>();
				list.add(info.getDoorCard());
				actionList.add(new MAJIANGActionListMananger.Action(8, list, info
						.getDoorCard(), info.getFan(), info.isCanHu()));
			}
				break;
			case 7:
			{
				List<MAJIANG> list = new ArrayList<MAJIANG>();
				list.add(info.getPlayCard());
				actionList.add(new MAJIANGActionListMananger.Action(7, list, info
						.getPlayCard(), info.getFan(), info.isCanHu()));
			}
				break;
			case 1:
			{
				// One entry per combination returned by chooseAccept for the play card, so several
				// ways to use one tile show as separate buttons.
				List<List<MAJIANG>> list = MAJIANGAnalyze.chooseAccept(
						mGameContext.getSelfMjs(), info.getPlayCard(), 5);
				for (List<MAJIANG> item : list) {
					actionList.add(new MAJIANGActionListMananger.Action(1,
							item, info.getPlayCard()));
				}
			}
				break;
			case 2:
			{
				// Three copies of the play card are built as new tile objects, not shared
				// references.
				List<MAJIANG> item = new ArrayList<MAJIANG>();
				item.add(new MAJIANG(info.getPlayCard().getNum(), info
						.getPlayCard().getColor()));
				item.add(new MAJIANG(info.getPlayCard().getNum(), info
						.getPlayCard().getColor()));
				item.add(new MAJIANG(info.getPlayCard().getNum(), info
						.getPlayCard().getColor()));
				actionList.add(new MAJIANGActionListMananger.Action(2, item, info
						.getPlayCard()));
			}
				break;
			case 3:
			{
				List<MAJIANG> item = new ArrayList<MAJIANG>();
				item.add(new MAJIANG(info.getPlayCard().getNum(), info
						.getPlayCard().getColor()));
				item.add(new MAJIANG(info.getPlayCard().getNum(), info
						.getPlayCard().getColor()));
				item.add(new MAJIANG(info.getPlayCard().getNum(), info
						.getPlayCard().getColor()));
				item.add(new MAJIANG(info.getPlayCard().getNum(), info
						.getPlayCard().getColor()));
				actionList.add(new MAJIANGActionListMananger.Action(3,
						item, info.getPlayCard()));
				// 杠后不能打牌
				mGameContext.setSelfCanTurnOut(false);
			}
				break;
			case 4:
			{
				// 杠
			
				for (MAJIANG majiang : info.getAddGangCards()) {
					List<MAJIANG> item = new ArrayList<MAJIANG>();
					// The number of copies comes from getGangNum for this action code, and one
					// entry is made per add-gang card.
					int count = MAJIANGManager.getGangNum(act);
					for (int i = 0; i < count; i++) {
						item.add(new MAJIANG(majiang.getNum(),
								majiang.getColor()));
					}
					actionList
							.add(new MAJIANGActionListMananger.Action(act, item, majiang));
				}
				mGameContext.setSelfCanTurnOut(true);
			}
				break;
			case 5:
				if (info.getAnGangCards() != null) {
					// 杠
					
					for (MAJIANG majiang : info.getAnGangCards()) {
						List<MAJIANG> item = new ArrayList<MAJIANG>();
						int count = MAJIANGManager.getGangNum(act);
						for (int i = 0; i < count; i++) {
							item.add(new MAJIANG(majiang
									.getNum(), majiang.getColor()));
						}
						actionList.add(new MAJIANGActionListMananger.Action(act,
								item, majiang));
						// Discarding is enabled only when at least one an-gang card exists,
						// because the call sits inside the loop.
						mGameContext.setSelfCanTurnOut(true);
					}
				}
				break;
			case 6:
			{
				// 听
				info.setContainTing(true);
				actionList.add(new MAJIANGActionListMananger.Action(6, info
						.getTingCards(), info.getTingCards().get(0)));
				mGameContext.setSelfCanTurnOut(true);
			}
				break;

			default:
				break;
			}
		}
		
		// Gang pairs with IDs 14 to 21 each become one entry of repeated tiles; IDs outside that
		// range are skipped.
		for (MAJIANGGameContext.GangPair gw : info.getAction_ws_gangs()) {
			switch (gw.gangId ) {
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			{
				List<MAJIANG> item = new ArrayList<MAJIANG>();
				int count = MAJIANGManager.getGangNum(gw.gangId);
				for (int i = 0; i < count; i++) {
					item.add(gw.majiang);
				}
				actionList.add(new MAJIANGActionListMananger.Action(gw.gangId, item, gw.majiang));
				mGameContext.setSelfCanTurnOut(true);
			}
			break;
			}
		}		
		
		LogWawa.i("显示所有操作=" + actionList);
		mainActivity.mActionListManager.showActionList(actionList);
	}

	/**
	 * A null or empty flower array changes nothing; otherwise the seat's counter grows by the
	 * array length.
	 */
	public void handleOtherFlower(int userId, byte[] flowers) {
		if (flowers != null && flowers.length > 0) {
			mainActivity.mManManager.addFlowerCount(mGameContext
					.getPlayerIndex(userId), flowers.length);
		}
	}

	public void handleTingQuery(List<TingItem> tings, boolean isResume) {
		// The latest ting list is kept in the context before the board shows it.
		mGameContext.setLastTings(tings);
		mainActivity.mMAJIANGManager.handleTingQuery(tings, true);
	}
	
	/**
	 * Same gating and queue as handleTurnOut, so a claim never overtakes a turn-out that is still
	 * waiting.
	 */
	public void handleActionResult(MAJIANGActionListMananger.ActionResult result) {

		LogWawa.i("do action result");
		if (GameManager.getInstance().getGameContext().getGameStatus().ordinal() > GameStatus.SEND_POKER
				.ordinal() && !isResuming && turnOutInfoQueue.isEmpty()) {
			reallyActionResult(result);
		} else {
			if (!(result == null || turnOutInfoQueue.contains(result))) {
				LogWawa.i("handleDelayTurnOut, add result : " + result.uid);
				turnOutInfoQueue.add(result);
			}
			
			if (sIsPlayDelaying) {
				LogWawa.i("handleDelayTurnOut, only add result to queue " + result.uid);
			} else {
				handleDelay();
			}
		
		}
	}
	
	/**
	 * For the local player, the action first runs through ActionManager, marks the current turn as
	 * acted on, clears the buttons and cancels ting hints; then the shared display path runs for
	 * every player.
	 */
	public void reallyActionResult(MAJIANGActionListMananger.ActionResult result) {
		LogWawa.i("do action result, really");
		int code = 0;
		if (result.uid == mGameContext.getSelfUserId()) {
			ActionManager.handleAction(result);
			if (mGameContext.getTurnOutInfo() != null) {
				mGameContext.getTurnOutInfo().hasAct = true;
			}
			GameManager.mainActivity.mActionListManager.clear();
			GameManager.mainActivity.mMAJIANGManager.removeCancelTings();
		}
		if (code == 0) {
			handleActionResultFinal(result);
		}
	}

	/**
	 * Plays the animation and sound for an action from any seat, stores the result, and updates
	 * the board by action code. For 7 or 8 with result 3, the jiabei animation and sound replace
	 * the normal ones.
	 */
	public void handleActionResultFinal(MAJIANGActionListMananger.ActionResult result) {
		LogWawa.i("##turn ActionResult" + result);
		LogWawa.i("hasPlayedMajiangAction-----false----handleActionResultFinal");
        WaWaSystem.hasPlayedMajiangAction = false;
		// The role of the acting player selects the voice used for the sound file.
		int role = mGameContext.getPlayers()[mGameContext.getPlayerIndex(result.uid)].getRole();
		if ((result.action == 8 || result.action == 7)
				&& result.result == 3) {
			// 如果是可胡不胡，显示加倍动画
			mainActivity.mAnimalManager.showJiabei(
					role);
			// 注意这里如果走的是加倍动画，则播放声音的方式不同
			SoundManager.getInstance(mainActivity).playGameSound(role, "jiabei.ogg");
		} else {
			mainActivity.mAnimalManager.showMAJIANGActionAnimation(
					mGameContext.getPlayerIndex(result.uid), result.action);
			SoundManager.getInstance(mainActivity).playGameSound(role,
					getActionSoundPath(role, result.action));
		}
		LogWawa.i("actions=" + result.action);
		mainActivity.mActionListManager.clear();
		mGameContext.setActionResult(result);
	
		switch (result.action) {
		case 1:
		case 2:
		case 3:
		{
			// Only codes 1 and 2 show the door card child; 3 skips it.
			if(result.action != 3)
			GameManager.mainActivity.mMAJIANGManager.showDoorCardChild(mGameContext.getPlayerIndex(result.uid));
			// 摸牌和弹牌画面重叠， 进行了添加删除，所以要删除最后一张牌
			mainActivity.mMAJIANGManager.removeCheckBigMajiang();
			mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
			
			// Takes back the claimed tile from the discard area. If nothing is returned,
			// removeLastTurnOut is used at the discarder's site, which comes from mBuserID or
			// falls back to lastSite when that ID has no index.
			MAJIANG lastTurnOutMAJIANG = mainActivity.mMAJIANGManager.removeLastTurnOutMAJIANG(); //上一家打出的牌
			
			int bySite = mGameContext.getPlayerIndex(result.mBuserID);
			if(bySite < 0) {
				bySite = mainActivity.mMAJIANGManager.lastSite;
				Logs.d("TestTurnOut", "bySite = lastSite = " + bySite);
			}
			
			Logs.d("TestTurnOut", "lastTurnOutMAJIANG = " + lastTurnOutMAJIANG
					+ ", bySite = " + bySite
					+ ", mBuserID = " + result.mBuserID);
			if(lastTurnOutMAJIANG == null) {
				mainActivity.mMAJIANGManager.removeLastTurnOut(bySite);
			}
			
			mainActivity.mMAJIANGManager.lastTurn = null;
			mainActivity.mMAJIANGManager.laydown(mGameContext
					.getPlayerIndex(result.uid), result.action);

			// After a claim of 1, 2 or 3, the local player must discard next.
			if (result.uid == mGameContext.getSelfUserId()) {
				turnCanChooseState();
			}
			
		}
			break;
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
			if (ActionManager.gameDataCache.getLaydowns() != null) {
				for (MAJIANGActionListMananger.ActionResult laydownResult : ActionManager.gameDataCache
						.getLaydowns()) {
					if (laydownResult.cbCards != null && laydownResult.cbCards.get(0).equals(result.cbCards.get(0))) {
						break;
					}
				}
			}
			// Gang-type codes only lay the meld down; turn state is left to the following turn-out
			// message.
			mainActivity.mMAJIANGManager.laydown(mGameContext
					.getPlayerIndex(result.uid), result.action);
			break;
		case 7:
		{
			// Clears the big-tile views and the claimed discard like codes 1 to 3, then falls
			// through into the code 8 handling.
			mainActivity.mMAJIANGManager.removeCheckBigMajiang();
			mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
			
			MAJIANG lastTurnOutMAJIANGHu = mainActivity.mMAJIANGManager.removeLastTurnOutMAJIANG();
			
			int bySiteHu = mGameContext.getPlayerIndex(result.mBuserID);
			if(bySiteHu < 0) {
				bySiteHu = mainActivity.mMAJIANGManager.lastSite;
				Logs.d("TestTurnOut", "bySiteHu = lastSite = " + bySiteHu);
			}
			
			Logs.d("TestTurnOut", "lastTurnOutMAJIANGHu = " + lastTurnOutMAJIANGHu
					+ ", bySiteHu = " + bySiteHu
					+ ", mBuserID = " + result.mBuserID);
			if(lastTurnOutMAJIANGHu == null) {
				mainActivity.mMAJIANGManager.removeLastTurnOut(bySiteHu);
			}
			
			mainActivity.mMAJIANGManager.lastTurn = null;
		}
			// 继续执行与自摸相同的处理
		case 8:
			
			// Result 3 means the win was declined: the player's multiple goes up by one. The icon
			// appears only when the multiple first reaches 1, and the counter grows every time;
			// for example, a second decline gives multiple 2 and only the counter changes.
			if (result.result == 3) {
				if (result.uid == mGameContext.getSelfUserId()) {
					turnCanChooseState();
				}
				// 如果是不胡
				mGameContext.getPlayerById(result.uid).addMultiple(); // 加倍数
				if (result.uid == mGameContext.getSelfUserId()) {
					if (mGameContext.getPlayers()[0].getMultiple() == 1) {
						GameManager.mainActivity.mManManager
								.showMultipleIcon(0);
					}
					GameManager.mainActivity.mManManager.addMultipleCount(0, 1,
							false);
				} else {
					if (mGameContext.getPlayers()[1].getMultiple() == 1) {
						GameManager.mainActivity.mManManager
								.showMultipleIcon(1);
					}
					GameManager.mainActivity.mManManager.addMultipleCount(1, 1,
							false);
				}
			} else {
				// 如果是胡
				int site =  mGameContext.getPlayerIndex(result.uid);
				mGameContext.getPlayers()[site].setIsHu(true);
				if(result.action == 7 && mainActivity.mMAJIANGManager.lastTurn != null) {
					int beiHuSite = 1 - site;
					LogWawa.i("test, beihu, beiHuSite:" + beiHuSite);
					mainActivity.mMAJIANGManager.removeLastTurnOut(beiHuSite);
				}
				mGameContext.setLayedDownMjs(site, mainActivity.mMAJIANGManager.getlayedDownMjList(site));
				
				LogWawa.i("test, hu, userId:" + result.uid + ",CloseCards:" + result.cbCards + ",lastcard:" + result.actionCard);
				mGameContext.setGameStatus(GameStatus.GAME_OVER);
			}
			break;
		// Marks the seat as ting. For the local player it sets TING status, which makes
		// reallyTurnOut discard automatically from then on.
		case 6:
			mainActivity.mManManager
					.setTing(mGameContext.getPlayerIndex(result.uid));
			if (result.uid == mGameContext.getSelfUserId()) {
				mainActivity.mMAJIANGManager.removeDoorCardChild();
				
				mGameContext.setGameStatus(GameStatus.TING);

				if (!mGameContext.isGameResume()) {
					// 如果不是续局，则听牌后， 直接将敌方的牌明置
					List<MAJIANG> enemyMajiangs = result.cbCards;
					// The cards in cbCards become the opponent's open hand. A count of 14 gives 14
					// % 3 == 2, so the first tile is shown as a separate draw and the other 13 as
					// the hand; 13 cards give a remainder of 1 and are all shown as the hand.
					if (enemyMajiangs.size() % 3 == 2) {
						MAJIANG insertCard = enemyMajiangs.get(0);
						List<MAJIANG> queueCards = enemyMajiangs.subList(1,
								enemyMajiangs.size());
						mGameContext.setEnemyMajiangs(queueCards);
						mainActivity.mMAJIANGManager.showEnemyMajiang(null, 1);
						addOneEnemyMajiang(insertCard);
					} else {
						mGameContext.setEnemyMajiangs(enemyMajiangs);
						mainActivity.mMAJIANGManager.showEnemyMajiang(null, 1);
					}
					
				}
				mainActivity.mMAJIANGManager.reInitialize();
				mainActivity.mMAJIANGManager.setSelfTingGray();
			}
			break;
		default:
			LogWawa.i("handleActionResultFinal default");
			break;
		}
	}
	
	 /**
	  * Maps an action code to a sound file name. Code 5 uses angang.ogg only when lordType is 71,
	  * codes 14 to 21 share haogang.ogg, and any unlisted code returns null.
	  */
	 protected String getActionSoundPath(int role, int action) {
	        String soundPath = null;
	        switch (action) {
	            case 1:
	            	soundPath = "chi.ogg";
	            	break;
	            case 2:
	            	soundPath = "peng.ogg";
	            	break;
	            case 3:
	            case 4:
	            case 5:
	            	if(RoomData.lordType == 71 && action == 5) {
	            		soundPath= "angang.ogg";
	            	} else {
	            		soundPath = "gang.ogg";
	            	}
	            	break;
	            case 6:
	            	soundPath = "ting.ogg";
	            	break;
	            case 7:
	            	soundPath = "hu.ogg";
	            	break;
	            case 8:
	            	soundPath = "zimo.ogg";
	            	break;
	            case 14:
	            case 15:
	            case 16:
	            case 17:
	            case 18:
	            case 19:
	            case 20:
	            case 21:
	            	soundPath = "haogang.ogg";
	            	break;
	            default:
	                break;
	        }
	        return soundPath;
	    }


	/**
	 * Enables discarding for the local seat and shows the prompt; callers use it whenever the
	 * local player must choose a tile.
	 */
	public void turnCanChooseState() {
		mGameContext.setSelfCanTurnOut(true);
		mainActivity.mMAJIANGManager.tipChooseTurnOut();
	}

	/**
	 * 进入点炮状态， 直到放弃或选择后取消
	 */
	public void checkTingMjs() {
		mainActivity.mMAJIANGManager.checkTingMjs();
	}

	/**
	 * 听牌别人点炮，咱又不胡，就得取消这个状态
	 */
	public void cancelCheckTingMjs() {
		mainActivity.mMAJIANGManager.cancelCheckTingMjs();
	}

	/**
	 * 处理游戏结束，所有人的牌明置等
	 * 
	 * @param gameOverData
	 */
	public void laydownAll(final GameOverData gameOverData) {
		// Clears the opponent queue at once, then after 100 ms reveals each player's hand from the
		// game-over data. A null argument does nothing. The local hand is rebuilt from close cards
		// plus last card only if that player won, then laid down at index 0. Any other player is
		// laid down at index 1 with the last card added only for a winner, followed by the an-gang
		// cards.
		if (gameOverData != null) {

			(mainActivity.mMAJIANGManager.getEnemyQueue().get(1)).clear();

			WaWaSystem.mainhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					for (final GameOverData.PlayerGameInfo item : gameOverData.getInfos()) {
						LogWawa.i("test, laydownAll, userId:" + item.getUserid() + ",CloseCards:" + item.getCloseCards() + ",lastcard:" + item.getLastCard());
						LogWawa.i("test, laydownAll, userId:" + item.getUserid() + ",SelfQueue:" + mainActivity.mMAJIANGManager.SelfQueue.getMjs());
						if (item.getUserid() == mGameContext.getSelfUserId()) {
							
							Player player = mGameContext.getPlayerById(item.getUserid());
						    boolean isHu = false;
							if(player != null)
								isHu = player.isHu();
							if(isHu) {
								mainActivity.mMAJIANGManager.SelfQueue.clear();
								List<MAJIANG> majiangs = item.getCloseCards();
								// The last card is appended to the list returned by getCloseCards
								// before the hand is rebuilt and sorted.
								majiangs.add(item.getLastCard());
								for (MAJIANG majiang : majiangs) {
									mainActivity.mMAJIANGManager.SelfQueue.add(majiang, false);
								}
								mainActivity.mMAJIANGManager.SelfQueue.sortLandscape();
								
							}
							mainActivity.mMAJIANGManager.laydownAll(0);
						} else {
							List<MAJIANG> majiangs = item.getCloseCards();
							Player player = mGameContext.getPlayerById(item.getUserid());
							boolean isHu = false;
							if(player != null)
								isHu = player.isHu();
							if(isHu)
								majiangs.add(item.getLastCard());
							mainActivity.mMAJIANGManager.laydown(1, 0,
									majiangs, false);
									
							mainActivity.mMAJIANGManager.laydownAngangCards();
						}
					}
				}
			}, 100);
		}
	}
	

	/**
	 * Shows an overlay only when the local user is at index 0. isClearEnemy holds when the
	 * opponent's parsed value is 0 or less. isLessToMore holds in zone win types 5 or 6 with win
	 * flag 1 when oriFortune exceeds goverFortune; for example, 300 plus a treasure account of 50
	 * gives 350, and an oriFortune of 500 qualifies. If both hold, the opponent's absolute value
	 * is the number shown. Non-numeric strings make Long.parseLong throw.
	 */
	protected void showLessToMoreTipsOld() {
		GameOverCommonData mGameOverCommonData = GameManager.getInstance()
				.getGameContext().getGameOverCommonData();
		Long.parseLong(mGameOverCommonData
				.getGoverTFortune_silver()[0]);
		mGameOverCommonData.getBeanCost();
		long goverFortune = Long
				.parseLong(mGameOverCommonData.getGoverFortune_silver()[0])+mGameContext.getTreasureAccount();
		int oriFortune = mGameOverCommonData.getOriFortune()[0];

		int winFlag = mGameOverCommonData.getGoverWinFlag()[0];
		LogWawa.i((mGameContext.getPlayerIndex(
				WaWaSystem.sysUser.getIntValue(0))) + ";"
				+ "goverFortune= " + goverFortune + ";" + "oriFortune="
				+ oriFortune + ";" + "winFlag=" + winFlag);
		if (mGameContext.getPlayerIndex(
				WaWaSystem.sysUser.getIntValue(0)) == 0) {
			boolean isClearEnemy = false;
			boolean isLessToMore = false;
			// 自己赢了的时候
			if (Long
					.parseLong(mGameOverCommonData.getGoverTFortune_silver()[1]) <= 0) {
				isClearEnemy = true;
			}
			if ((GameManager.mainActivity.getRoomData().zoneWinType == 5 || GameManager.mainActivity
					.getRoomData().zoneWinType == 6)
					&& winFlag == 1
					&& oriFortune > goverFortune) {
				isLessToMore = true;
			}
			if (isLessToMore || isClearEnemy) {
				GameManager.mainActivity.mMAJIANGManager.clearTurnedMajiang();
				String number = "";
				if (isLessToMore) {
					number = goverFortune + "";
				}
				if (isClearEnemy) {
					number = Math.abs(Long.parseLong(mGameOverCommonData
							.getGoverFortune_silver()[1]))
							+ "";

				}
				LayoutInflater inflater = LayoutInflater.from(WaWaSystem
						.getActivity());
				final View v = inflater
						.inflate(R.layout.less_to_more_tip, null);
				TextView tipView1 = (TextView) v
						.findViewById(R.id.less_textView_tip1);
				TextView tipView2 = (TextView) v
						.findViewById(R.id.less_textView_tip2);
				TextView tipView3 = (TextView) v
						.findViewById(R.id.less_textView_tip3);

				int selfNumber = mGameOverCommonData.getOriFortune()[0];
				tipView1.setText(GameHelp.getRichString(String.format(
						WaWaSystem.getActivity().getString(
								R.string.over_text_tips1), selfNumber)));
				tipView2.setText(GameHelp.getRichString(String.format(
						WaWaSystem.getActivity().getString(
								R.string.over_text_tips2), number)));
				tipView3.setText(GameHelp.getRichString(String.format(
						WaWaSystem.getActivity().getString(
								R.string.over_text_tips3), number)));
				if (isClearEnemy) {
					tipView1.setText(GameHelp.getRichString(WaWaSystem
							.getActivity().getString(
									R.string.over_text_clear_tip1)));
					tipView2.setText(GameHelp.getRichString(String.format(
							WaWaSystem.getActivity().getString(
									R.string.over_text_clear_tip2), number)));
					tipView3.setVisibility(View.GONE);

				}

				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				// The view is added on the main handler and removed after 4000 ms and again after
				// 4200 ms; a failed removal is caught.
				WaWaSystem.mainhandler.post(new Runnable() {
					
					@Override
					public void run() {
						GameManager.mainActivity.addView(v, layoutParams);
					}
				});
				
				WaWaSystem.mainhandler.postDelayed(new Runnable() {								
					@Override
					public void run() {
						try {
							GameManager.mainActivity.removeView(v);
						} catch (Exception e) {
							LogWawa.e();
						}
					}
				}, 4000);
				
				GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						try {
							GameManager.mainActivity.removeView(v);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 4200);
			}
		}
	}
	
	
	/**
	 * Same conditions as showLessToMoreTipsOld. When isClearEnemy holds, a centred overlay with
	 * the opponent's absolute value is shown for 4 s. Otherwise, when only isLessToMore holds, a
	 * dialog with three formatted lines opens after 1000 ms.
	 */
	protected void showLessToMoreTips() {
		System.out.println("MAJIANGGameManager----->>loding showLessToMoreTips2");
		GameOverCommonData mGameOverCommonData = GameManager.getInstance()
				.getGameContext().getGameOverCommonData();
		// Parsed value at index 0 plus the context's treasure account; a non-numeric value throws
		// NumberFormatException.
		long goverFortune = Long
				.parseLong(mGameOverCommonData.getGoverFortune_silver()[0])+GameManager.getInstance().getGameContext().getTreasureAccount();
		int oriFortune = mGameOverCommonData.getOriFortune()[0];
		int winFlag = mGameOverCommonData.getGoverWinFlag()[0];
		LogWawa.i("无双--oriFortune--->>"+oriFortune);
		LogWawa.i("无双--goverFortune--->>"+goverFortune);
		LogWawa
				.i((mGameContext.getPlayerIndex(WaWaSystem.sysUser
						.getIntValue(0)))
						+ ";"
						+ "goverFortune= "
						+ goverFortune
						+ ";"
						+ "oriFortune="
						+ oriFortune
						+ ";"
						+ "winFlag=" + winFlag);
		if (mGameContext.getPlayerIndex(
				WaWaSystem.sysUser.getIntValue(0)) == 0) {
			boolean isClearEnemy = false;
			boolean isLessToMore = false;
			// 自己赢了的时候
			if (Long
					.parseLong(mGameOverCommonData.getGoverTFortune_silver()[1]) <= 0) {
				isClearEnemy = true;
			}
			if ((GameManager.mainActivity.getRoomData().zoneWinType == 5 || GameManager.mainActivity
					.getRoomData().zoneWinType == 6)
					&& winFlag == 1
					&& oriFortune > goverFortune) {
				isLessToMore = true;
			}
			
			System.out.println("mGameContext.getPlayerIndex--->>"+mGameContext.getPlayerIndex(
					WaWaSystem.sysUser.getIntValue(0)));
			LogWawa.i("isLessToMore--->>"+isLessToMore);
			LogWawa.i("isClearEnemy--->>"+isClearEnemy);
			
			if (isLessToMore || isClearEnemy) {
				GameManager.mainActivity.mMAJIANGManager.clearTurnedMajiang();
				String number = "";
				if (isLessToMore) {
					number = goverFortune + "";
				}
				if (isClearEnemy) {
					//面板上是按照所有金额计算，显示的数字
					number = Math.abs(Long.parseLong(mGameOverCommonData
							.getGoverFortune_silver()[1]))
							+ "";
					LayoutInflater inflater = LayoutInflater.from(WaWaSystem
							.getActivity());
					final View v = inflater.inflate(
							R.layout.less_to_more_tip, null);
					TextView tipView1 = (TextView) v
							.findViewById(R.id.less_textView_tip1);
					TextView tipView2 = (TextView) v
							.findViewById(R.id.less_textView_tip2);
					TextView tipView3 = (TextView) v
							.findViewById(R.id.less_textView_tip3);

					tipView1.setText(GameHelp.getRichString(WaWaSystem
							.getActivity().getString(
									R.string.over_text_clear_tip1)));
					tipView2.setText(GameHelp.getRichString(String.format(
							WaWaSystem.getActivity().getString(
									R.string.over_text_clear_tip2), number)));
					tipView3.setVisibility(View.GONE);

					final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					WaWaSystem.mainhandler.post(new Runnable() {
						
						@Override
						public void run() {
							GameManager.mainActivity.addView(v, layoutParams);
						}
					});
					
					WaWaSystem.mainhandler.postDelayed(new Runnable() {								
						@Override
						public void run() {
							try {
								GameManager.mainActivity.removeView(v);
							} catch (Exception e) {
								LogWawa.e();
							}
						}
					}, 4000);
				} else {
					System.out.println("number--->>"+number);
					// The first line uses the player's value from getGoveroriFortune_silver at
					// index 0; the other two lines use the parsed number and stay empty if it is
					// blank.
					long selfNumber = Long.parseLong(mGameOverCommonData.getGoveroriFortune_silver()[0]);
					String str1 = "";
					String str2 = "";
					String str3 = "";

					str1 = String.format(WaWaSystem.getActivity().getString(
							R.string.over_text_tips1), GameHelp.formatNumber(selfNumber));

					if(number != null && !number.equals("")) {
						str2 = String.format(WaWaSystem.getActivity().getString(
								R.string.over_text_tips2), GameHelp.formatNumber(Long.parseLong(number)));
						str3 = String.format(WaWaSystem.getActivity().getString(
								R.string.over_text_tips3), GameHelp.formatNumber(Long.parseLong(number)));
					}
					
					LogWawa.i("str1---->>" + str1);
					LogWawa.i("str2---->>" + str2);
					LogWawa.i("str3---->>" + str3);
					
					final String result = str1 + "\n" + str2 + "\n" + str3;
					
					mainActivity.mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							new LessToMoreTipDialog(WaWaSystem.getActivity(), result).showWindow();
						}
					}, 1000);
				}

			}
		}
	}
	

	/**
	 * 处理游戏结束的相应动作
	 * 
	 * @param gameOverData
	 */
	public void handleGameOver(GameOverData gameOverData) {
		// Tears down the table in order: it closes windows, resets lastSite to -1 and lastTurn,
		// removes big tiles and dialogs, stops music and reveals all hands. Win type 3 shows the
		// draw animation unless the player asked to leave. Any other type waits on a thread for
		// the result data. After 2 s the result window, tips and room recommendation follow.
		System.out.println("----->>game over");
		
		mainActivity.mMAJIANGManager.clearCountChild();
		
		mGameContext.getWindowObservable().closeAllWindows();
		mainActivity.mMAJIANGManager.lastSite = -1;
		mainActivity.mMAJIANGManager.lastTurn = null;
		// 摸牌和弹牌画面重叠， 进行了添加删除，所以要删除最后一张牌
		mainActivity.mMAJIANGManager.removeCheckBigMajiang();
		removeGameChilds();
		SoundManager.getInstance(mainActivity).stopBgMusic();

		laydownAll(gameOverData);
		if (gameOverData.getWintype() == 3) {
			if (!mGameContext.isRequestLeaveGame()) {
				mainActivity.mAnimalManager.showMAJIANGLiuju();
			}
			if(mainActivity.mAnimalManager.mPokerCountHintWindow != null &&
					mainActivity.mAnimalManager.mPokerCountHintWindow.isShowing()) {
				WaWaSystem.mainhandler.post(new Runnable() {
					
					@Override
					public void run() {
						mainActivity.mAnimalManager.mPokerCountHintWindow.dismiss();		
					}
				});
			}
		} else {
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Polls every 600 ms until hasRead is set, then shows the result numbers 800
					// ms later. An interrupt shows them at once and ends the thread.
					while (!GameManager.getInstance().getGameContext()
							.getGameOverCommonData().hasRead) {
						try {
							Thread.sleep(600);
						} catch (InterruptedException e) {
							e.printStackTrace();
							GameManager.mainActivity.mHandler
									.post(new Runnable() {
										@Override
										public void run() {
											mainActivity.mAnimalManager
													.showGameResultNums();
										}
									});
							return;
						}
					}
					GameManager.mainActivity.mHandler.postDelayed(
							new Runnable() {
								@Override
								public void run() {
									mainActivity.mAnimalManager
											.showGameResultNums();
								}
							}, 800);
				}
			});
			thread.start();
		}

		final Activity gameActivity = WaWaSystem.getActivity();
		WaWaSystem.mainhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs only if the same activity is still in front 2 s later, so nothing opens
				// over a screen the user has moved to.
				if (WaWaSystem.getActivity() == gameActivity) {

					LogWawa.i("####====" + Long.parseLong(WaWaSystem.sysUser.getObjectValue(58)+""));
			
						majiangGameOverTwoWindowNew = new GameOverTwoInfoWindowNew(WaWaSystem.getActivity());
						GameManager.getInstance().handleShowWindow(
								majiangGameOverTwoWindowNew);
					System.out.println("FourGuyMAJIANGGameManager----->>二人无双");
					showLessToMoreTips();
						// The callback closes the result window, refreshes the room name and moves
						// to the higher room; it runs only if recommendRoom finds a room and
						// passes the callback to the dialog.
						recommendRoom(new Runnable() {
							@Override
							public void run() {
								LogWawa.i("xin:closeDialog");
								getGameContext()
										.getWindowObservable()
										.closeWindow(majiangGameOverTwoWindowNew);
								mainActivity.refreshRoomName();
								GameManager.getInstance().actionToHighRoom();
							}
						});
				}
			}
		}, 2000);

	}

	/**
	 * 移除对局中的弹框、大牌和提示
	 */
	private void removeGameChilds() {
		// Closes dialogs and removes indicators, fan tips and big tiles so that nothing from the
		// game stays over the result screen; each static dialog is checked for null first.
		if (AnimalManager.boxDialog != null) {
			AnimalManager.boxDialog.dismiss();
		}

		if (mainActivity.mMAJIANGManager._indicator != null) {
			mainActivity.mMAJIANGManager._indicator.setAlpha(0);
		}

		if (WuShuangMAJIANGMultipleTypeWindow.getDialog() != null) {
			WuShuangMAJIANGMultipleTypeWindow.getDialog().closeWindow();
		}

		if (SCMAJIANGMultipleTypeWindow.getDialog() != null) {
			SCMAJIANGMultipleTypeWindow.getDialog().closeWindow();
		}

		if (WaWaSystem.chargeDialog != null) {
			WaWaSystem.chargeDialog.dismiss();
		}
		// 去掉番型
		mainActivity.removeFanAndChatTipsView();
		// 去除大牌
		mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
		// 去除弹框的大牌
		mainActivity.mMAJIANGManager.removeCheckBigMajiang();
		mainActivity.mMAJIANGManager.removeDoorCardChild();
		if (WaWaSystem.readMemberDialog != null) {
			WaWaSystem.readMemberDialog.dismiss();
		}
	}

	/**
	 * Finds the first room, in list order, with a higher zone multiple than the current room that
	 * is open and whose limit the player's silver covers, then opens a recommendation dialog.
	 * lordType 31 selects list 2, 4 selects list 1, and any other type selects list 0. Missing
	 * hall data, a missing list or no match returns without opening the dialog or calling run.
	 */
	protected void recommendRoom(Runnable run) {
		Node room = null;

		long silver = Long.parseLong(WaWaSystem.sysUser
				.getObjectValue(58)
				+ "");
		int index = 0;
		index = mainActivity.getRoomData().lordType;
		switch (index) {
		case 31:
			index = 2;
			break;
		case 4:
			index = 1;
			break;
		default:
			index = 0;
			break;
		}

		if (HallData.getInstance().getValue("all_datas") == null) {
			return;
		}

		List<List<Node>> list = (List<List<Node>>) HallData.getInstance()
				.getValue("all_datas");

		List<Node> currentRooms = list.get(index);
		if (currentRooms == null) {
			return;
		}

		for (int i = 0; i < currentRooms.size(); i++) {
			if (WaWaSystem.gameRoomInfo.getZoneMulti() < currentRooms.get(i)
					.getZoneMulti()
					// 判断该房间开放情况
					&& currentRooms.get(i).getCanEnter() && (silver >= currentRooms.get(i)
						.getLimination())) {
				room = currentRooms.get(i);
				LogWawa.i("xin: got the room =" + room.getTitle() + ";room.type="
						+ room.getPlayType());
				break;
			}
		}
		if (room == null) {
			return;
		}

		String tips = "";
		// 升场推荐
		tips = tips
				+ String.format(WaWaSystem.getActivity().getResources()
						.getString(R.string.recommend_high_room_tips),
						room.getTitle(), (room.fortuneBase * room.getZoneMulti())
								+ "", room.getTitle());

		// The current room info is replaced before the dialog opens, so code that reads
		// gameRoomInfo afterwards sees the recommended room and lastPlayRoom holds the previous
		// one.
		WaWaSystem.lastPlayRoom = WaWaSystem.gameRoomInfo;
		WaWaSystem.gameRoomInfo = room;
		GameHelp.recommendDialog(WaWaSystem.getActivity(), tips, room, true,
				run);

	}

	/**
	 * Returns true when the player's silver is below the current room's limit.
	 */
	protected boolean loseLeaveGame() {
		boolean leave = false;
		long silver = Long.parseLong(WaWaSystem.sysUser
				.getObjectValue(58)
				+ "");

		LogWawa.i("zhouss:silver=" + silver + " ,limination="
				+ WaWaSystem.gameRoomInfo.getLimination());

		// 判断该房间开放情况
		if ((silver < WaWaSystem.gameRoomInfo.getLimination())) {
			leave = true;
		}
		return leave;
	}

	public void handleGameMission(
			final MAJIANGGameContext.GameMissionData gameMissionData) {

		// Until the context and players exist and no resume is running, the call retries every 800
		// ms with the same data.
		if (mGameContext == null || mGameContext.getPlayers() == null
				|| isResuming) {
			WaWaSystem.mainhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handleGameMission(gameMissionData);
				}
			}, 800);
			return;
		}
		
		// Type 99 marks the mission complete on index 0 for the local user or index 1 for anyone
		// else; any other type sets the mission multiple on both seats and, in lordType 4, shows
		// the mission with its card when the card byte is non-zero.
		if (gameMissionData.type == 99) {
			// 任务完成
			if (gameMissionData.userId == GameManager.getInstance()
					.getGameContext().getSelfUserId()) {
				GameManager.getInstance().getGameContext().getPlayers()[0]
						.setMissionComplete(true);
				GameManager.mainActivity.showMissionCompleteTips(true);
			} else {
				GameManager.mainActivity.showMissionCompleteTips(false);
				GameManager.getInstance().getGameContext().getPlayers()[1]
						.setMissionComplete(true);
			}
		} else {
			if (mGameContext.getPlayers()[0] != null) {
				mGameContext.getPlayers()[0]
						.setMissionMultiple(gameMissionData.mutiple);
			}

			if (mGameContext.getPlayers()[1] != null) {
				mGameContext.getPlayers()[1]
						.setMissionMultiple(gameMissionData.mutiple);
			}
			if (mainActivity.getRoomData().lordType == 4) {
				if (gameMissionData.card != 0) {
					MAJIANG majiang =  MAJIANGUtil
							.TranslateBytes2Mj(gameMissionData.card);
					mainActivity.showMission(majiang,gameMissionData);
				}else{
					mainActivity.showMission(null,gameMissionData);
				}
			}

		}
	}
	
	public void clearTurnOutQueue() {
		// Clearing leaves sIsPlayDelaying and any scheduled handleDelay in place; that call later
		// finds the queue empty, and once the game is ready it only clears the flag.
		if (turnOutInfoQueue != null) {
			turnOutInfoQueue.clear();
		}
	}

}
