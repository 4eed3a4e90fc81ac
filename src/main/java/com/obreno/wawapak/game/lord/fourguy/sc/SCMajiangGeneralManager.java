/*
 * A lazily created singleton that ties one table activity to its helper managers and per-round
 * state. init wires the fix-lack, watch and button managers for the Sichuan table, while
 * initNormalPlay keeps only the button manager; the other methods check for null managers or
 * activity, so either setup works. It also stores the player's own options for the turn under a
 * lock, books gang payouts into SCMajiangGameDataRecord, and builds and positions the room name
 * and play icon. clear resets for the next round while keeping this wiring; destroy tears the
 * managers down and drops the activity.
 */
package com.obreno.wawapak.game.lord.fourguy.sc;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.TWBitmapPaths;
import com.galvavio.game.main.manager.MAJIANGActionListMananger.Action;
import com.galvavio.game.main.manager.MAJIANGActionListMananger.ActionResult;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * 四人麻将牌桌的通用管理（惰性单例）。四川麻将用 init 创建定缺、查叫和换桌按钮管理；
 * 其他牌桌用 initNormalPlay，只有继续/退出/换桌按钮。还管理房间名和玩法图标、
 * 胡牌/自摸图片、本轮可选操作和自己定缺的花色。
 */
public class SCMajiangGeneralManager {

	/** 胡牌图片（点炮胡） */
	public static final byte PICTURE_HU = 27;
	/** 自摸图片 */
	public static final byte PICTURE_ZIMO = 8;

	private static SCMajiangGeneralManager instance;

	private BasePokerActivity mActivity;
	private SCFixLackManager fixLackManager;// 定缺
	private SCChangeTableBtnManager changeTableBtnManager;// 继续、退出、换桌按钮
	private SCMajiangWatchManager watchManager;// 查花猪、查大叫

	/** 本局是否已结束（血战到底：自己胡了以后牌局还在进行） */
	public boolean isGameOver = false;
	/** 自己定缺的花色，1万 2条 3筒，0 未定 */
	private int cofirmFixLack = 0;
	/** 自己本轮可选的操作 */
	private List<Action> actions = new ArrayList<Action>();

	private ChildObject roomIcon;
	private boolean roomNameUp = false;

	public static SCMajiangGeneralManager getInstance() {
		if (instance == null) {
			instance = new SCMajiangGeneralManager();
		}
		return instance;
	}

	/**
	 * 四川麻将牌桌
	 */
	public void init(SCFourGuyGameActivity activity) {
		mActivity = activity;
		fixLackManager = new SCFixLackManager(activity);
		changeTableBtnManager = new SCChangeTableBtnManager(activity);
		watchManager = new SCMajiangWatchManager(activity);
	}

	/**
	 * 其他牌桌：只有继续、退出、换桌按钮，没有定缺和查叫。
	 */
	public void initNormalPlay(BasePokerActivity activity) {
		mActivity = activity;
		// Left null on purpose, so the fix-lack and watch calls in clear, clearLastGameView and
		// destroy are skipped on these tables.
		fixLackManager = null;
		watchManager = null;
		changeTableBtnManager = new SCChangeTableBtnManager(activity);
	}

	public SCFixLackManager getFixLackManager() {
		return fixLackManager;
	}

	public SCChangeTableBtnManager getChangeTableManager() {
		return changeTableBtnManager;
	}

	public SCMajiangWatchManager getWatchManager() {
		return watchManager;
	}

	public int getCofirmFixLack() {
		return cofirmFixLack;
	}

	public void setCofirmFixLack(int type) {
		LogWawa.i("自己定缺:" + type);
		cofirmFixLack = type;
	}

	public void showContinueOrExitBtn() {
		if (changeTableBtnManager != null) {
			changeTableBtnManager.showContinueExitBtn();
		}
	}

	/**
	 * 自己胡了以后可以换桌
	 */
	public void showChangeTableBtn() {
		if (changeTableBtnManager != null) {
			changeTableBtnManager.showChangeTableBtn();
		}
	}

	/**
	 * 在座位上显示胡牌（{@link #PICTURE_HU}）或自摸（{@link #PICTURE_ZIMO}）的静态图片，
	 * 已经显示过的座位不再显示。
	 */
	public void showHuZiMoPicture(byte type, int site) {
		// Only seats 0 to 3 are accepted, and only when the table's animal manager is the
		// four-player Sichuan one.
		if (mActivity == null || site < 0 || site > 3
				|| !(mActivity.mAnimalManager instanceof SCFourGuyAnimalManager)) {
			return;
		}
		SCFourGuyAnimalManager animalManager = (SCFourGuyAnimalManager) mActivity.mAnimalManager;
		// A seat already showing either picture is skipped, so a later zimo cannot replace a hu or
		// the reverse.
		if (animalManager.mHuChilds[site] != null || animalManager.mZimoChilds[site] != null) {
			return;
		}
		// Any type other than PICTURE_ZIMO shows the hu picture.
		if (type == PICTURE_ZIMO) {
			animalManager.showMAJIANGZimo(site, false);
		} else {
			animalManager.showMAJIANGHu(site, false);
		}
	}

	// ---------------- 本轮可选操作 ----------------

	/** 记录自己本轮可选的操作（显示操作按钮之前） */
	public void saveActions(List<Action> actionList) {
		// Every access to the list locks on the list itself, since saving, reading and pruning may
		// come from different threads.
		synchronized (actions) {
			actions.clear();
			if (actionList != null) {
				actions.addAll(actionList);
			}
		}
	}

	public List<Action> getActions() {
		synchronized (actions) {
			// Returns a copy, so callers can iterate without holding the lock while saveActions or
			// clearActions run.
			return new ArrayList<Action>(actions);
		}
	}

	public void clearActions() {
		synchronized (actions) {
			actions.clear();
		}
	}

	/**
	 * Checks the list passed in, not the saved one.
	 */
	public boolean containsAction(List<Action> actionList, int actionId) {
		if (actionList == null) {
			return false;
		}
		for (Action action : actionList) {
			if (action != null && action.actionId == actionId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 别人的操作生效后，自己这张牌上的吃、碰、杠就没有了，只有胡（一炮多响、抢杠胡）还能选。
	 */
	public void analyseUserAction(ActionResult actionResult) {
		if (actionResult == null) {
			return;
		}
		int site = GameManager.getInstance().getGameContext().getPlayerIndex(actionResult.uid);
		// Gang results (actions 3 to 5) are booked once, whatever the result value; the null check
		// on gangDataRecord stops a repeated call for the same result from booking twice.
		if (site >= 0 && actionResult.action >= 3 && actionResult.action <= 5 && actionResult.gangDataRecord == null) {
			actionResult.gangDataRecord = gangRecord(site, actionResult);
			SCMajiangGameDataRecord.getInstance().addGangRecordData(actionResult.gangDataRecord);
		}
		// Pruning happens only for seats 1 and above with a result other than NO or IGNORE. Seat 0
		// and an unknown uid (-1) leave the saved options untouched.
		if (site <= 0 || actionResult.result == ActionResult.NO
				|| actionResult.result == ActionResult.IGNORE) {
			return;
		}
		synchronized (actions) {
			// Only options with id 7 survive; everything else is dropped.
			List<Action> remain = new ArrayList<Action>();
			for (Action action : actions) {
				if (action != null && action.actionId == 7) {
					remain.add(action);
				}
			}
			actions.clear();
			actions.addAll(remain);
		}
	}

	/**
	 * 杠的输赢（刮风：明杠、补杠；下雨：暗杠）：明杠由放杠的人付，补杠、暗杠由还没胡的其他人付，
	 * 每家付 番数 x 底分，杠的人收。
	 */
	private SCMajiangGameDataRecord.SCMJGangDataRecord gangRecord(int site, ActionResult actionResult) {
		SCMajiangGameDataRecord.SCMJGangDataRecord record = new SCMajiangGameDataRecord.SCMJGangDataRecord();
		record.mSite_action = site;
		record.mType_action = actionResult.action;
		// Action 3 has a single payer, named by mBuserID. The other gang types mark every other
		// seat that has not yet won.
		if (actionResult.action == 3) {
			record.setBeGangUserId(actionResult.mBuserID);
		} else {
			for (int i = 0; i < 4; i++) {
				if (i != site && !SCMajiangGameDataRecord.getInstance().isThisSiteHu(i)) {
					record.setBeGangUserSite(i);
				}
			}
		}
		record.analyseSite();
		// For example, with mFanNum 2 and mFortuneScore 100 the share is 200. Each paying seat is
		// set to -200, and with two payers the gang seat gains 400 in both balances. Payers are
		// the seats whose mBeGangSite entry is non-negative after analyseSite.
		int share = record.mFanNum * SCMajiangGameDataRecord.mFortuneScore;
		for (int i = 0; i < 4; i++) {
			if (i != site && record.mBeGangSite[i] >= 0) {
				record.realBalances[i] = record.payBalances[i] = -share;
				record.realBalances[site] += share;
				record.payBalances[site] += share;
			}
		}
		return record;
	}

	// ---------------- 房间名和玩法图标 ----------------

	/**
	 * 房间名（按房间倍数取图）和玩法图标，放在牌桌中间。
	 */
	public void addRoomNameAndIcon() {
		if (mActivity == null) {
			return;
		}
		// Falls back to multiple 1 when no room info is loaded.
		int zoneMulti = WaWaSystem.gameRoomInfo != null ? WaWaSystem.gameRoomInfo.getZoneMulti() : 1;
		// The old children are removed first, so repeated calls do not stack copies on the table.
		if (mActivity.roomName != null) {
			mActivity.removeOneChild(mActivity.roomName);
		}
		if (roomIcon != null) {
			mActivity.removeOneChild(roomIcon);
		}
		ClipChild name = new ClipChild(mActivity);
		name.setAntialias(true);
		int pos = getRoomPos(zoneMulti);
		// Type 31 uses a one-column strip of four names. The other types use a 2x2 sheet picked by
		// (pos % 2, pos / 2); for example, pos 3 gives (1, 1).
		if (RoomData.lordType == 31) {
			name.addBackgroundAssets(TWBitmapPaths.game_tw_list_room_name);
			name.setRowAndCol(4, 1);
			name.setCurrentBitmapPos(0, pos);
		} else {
			name.addBackgroundAssets(RoomData.lordType == 4 ? BitmapPaths.game_sc_list_room_name_blue
					: BitmapPaths.game_sc_list_room_name);
			name.setRowAndCol(2, 2);
			name.setCurrentBitmapPos(pos % 2, pos / 2);
		}
		mActivity.roomName = name;
		mActivity.zonMulti = zoneMulti;

		roomIcon = new ChildObject(mActivity);
		roomIcon.setClickable(false);
		roomIcon.addBackgroundAssets(getRoomIconPath());

		mActivity.addOneChild(roomIcon);
		mActivity.addOneChild(name);
		roomIcon.setLayerIndex(2);
		name.setLayerIndex(2);
		layoutRoomName();
	}

	private String getRoomIconPath() {
		switch (RoomData.lordType) {
		case 31:
			return BitmapPaths.game_play_icon_tw;
		case 4:
			return WaWaSystem.isOverSea() ? BitmapPaths.game_play_icon_ws : BitmapPaths.game_play_icon_ws_blue;
		default:
			return BitmapPaths.game_play_icon_sc;
		}
	}

	/** 房间倍数 1、2、4、10 对应图上的第 0~3 个房间名 */
	private int getRoomPos(int zoneMulti) {
		// Any other multiple, such as 3, falls back to the first name.
		switch (zoneMulti) {
		case 2:
			return 1;
		case 4:
			return 2;
		case 10:
			return 3;
		default:
			return 0;
		}
	}

	/** 图标在上、房间名在下，水平居中；上移时（定缺按钮占了中间）放到牌桌上部。 */
	private void layoutRoomName() {
		if (mActivity == null || mActivity.roomName == null || roomIcon == null) {
			return;
		}
		ClipChild name = mActivity.roomName;
		// On an 800-pixel-high screen the centre is at 200 when moved up and at 336 otherwise. The
		// icon sits on that line and the name starts 4 scaled pixels below it.
		float centerY = BaseGameActivity.screenHeight * (roomNameUp ? 0.25f : 0.42f);
		roomIcon.setPosition(BaseGameActivity.screenWidth / 2 - roomIcon.getWidth() / 2,
				centerY - roomIcon.getHeigth());
		name.setPosition(BaseGameActivity.screenWidth / 2 - name.getWidth() / 2,
				centerY + 4 * BaseGameActivity.getScaleYBase480());
	}

	public void showRoomName() {
		if (mActivity == null) {
			return;
		}
		// Builds the pair first if it does not exist yet, for example after destroy and a new
		// init.
		if (mActivity.roomName == null || roomIcon == null) {
			addRoomNameAndIcon();
		}
		if (mActivity.roomName != null) {
			mActivity.roomName.setAlpha(255);
		}
		if (roomIcon != null) {
			roomIcon.setAlpha(255);
		}
	}

	public void hideRoomName() {
		if (mActivity == null) {
			return;
		}
		// Hiding only sets alpha to 0; the children stay on the table, and showRoomName makes them
		// visible again.
		if (mActivity.roomName != null) {
			mActivity.roomName.setAlpha(0);
		}
		if (roomIcon != null) {
			roomIcon.setAlpha(0);
		}
	}

	public void moveRoomNameAndIconUp() {
		roomNameUp = true;
		layoutRoomName();
	}

	/**
	 * 牌桌中间的提示：房间名和玩法图标。
	 */
	public void showMiddleTip() {
		// The position is reset before rebuilding, so the pair returns to the lower spot.
		roomNameUp = false;
		addRoomNameAndIcon();
		showRoomName();
	}

	// ---------------- 清理 ----------------

	/**
	 * 自己胡了以后中途换桌：清掉上一局留在牌桌上的东西。
	 */
	public void clearLastGameView() {
		if (mActivity == null) {
			return;
		}
		if (changeTableBtnManager != null) {
			changeTableBtnManager.hideChangeTableBtn();
		}
		if (watchManager != null) {
			watchManager.hideAllTips();
		}
		if (fixLackManager != null) {
			fixLackManager.hideAllLackChild();
		}
		// The activity's own cleanup runs after the managers have hidden their pieces.
		mActivity.clearRubbish();
	}

	/**
	 * 一局结束后为下一局重置。
	 */
	public void clear() {
		// Resets only per-round state. The activity and managers stay wired, so the next round
		// needs no new init.
		isGameOver = false;
		cofirmFixLack = 0;
		clearActions();
		roomNameUp = false;
		if (fixLackManager != null) {
			fixLackManager.clear();
			fixLackManager.hideFixLackChild();
		}
		if (watchManager != null) {
			watchManager.clear();
		}
		if (changeTableBtnManager != null) {
			changeTableBtnManager.clear();
			changeTableBtnManager.hideChangeTableBtn();
		}
		// roomNameUp is already false here, so the pair moves back to the lower spot.
		layoutRoomName();
	}

	/**
	 * 牌桌关闭时释放。
	 */
	public void destroy() {
		if (fixLackManager != null) {
			// Each manager clears its game state before onDestory, and its field is then nulled so
			// that later calls skip it.
			fixLackManager.clearOldGame();
			fixLackManager.onDestory();
			fixLackManager = null;
		}
		if (changeTableBtnManager != null) {
			changeTableBtnManager.clearOldGame();
			changeTableBtnManager.onDestory();
			changeTableBtnManager = null;
		}
		if (watchManager != null) {
			watchManager.clearOldGame();
			watchManager.onDestory();
			watchManager = null;
		}
		clearActions();
		isGameOver = false;
		cofirmFixLack = 0;
		roomIcon = null;
		// The singleton itself stays; with mActivity null, the view methods return early until
		// init or initNormalPlay runs again.
		mActivity = null;
	}
}
