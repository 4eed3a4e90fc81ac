/*
 * Changes four steps of the two-player mahjong manager for the tutorial. Leaving only sets the
 * context's leave flag. Continuing hands over to NewPlayerGameActivity.continueGame. Room
 * recommendation and the less-to-more tip do nothing, so the Runnable given to recommendRoom is
 * never run.
 */
package com.obreno.wawapak.game.lord.newplayerguide;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;

/**
 * 新手引导牌局的游戏管理：和二人麻将一样出牌、操作，但牌局在本机进行，
 * 离开和继续都不找服务器，结算后也不推荐房间。
 */
public class NewPlayerGameManager extends MAJIANGGameManager {

	public NewPlayerGameManager() {
		super();
	}

	/**
	 * 引导局不通知服务器，只记下玩家要离开。
	 */
	@Override
	public void sendLeaveGame() {
		LogWawa.i("新手引导离开");
		mGameContext.setRequestLeaveGame(true);
	}

	/**
	 * 继续游戏：结束引导，进入玩家点的房间。
	 */
	@Override
	public void actionContinueGame() {
		// Continue does nothing unless the current main activity is the tutorial activity.
		if (GameManager.mainActivity instanceof NewPlayerGameActivity) {
			((NewPlayerGameActivity) GameManager.mainActivity).continueGame();
		}
	}

	/** 引导局没有高倍场推荐 */
	@Override
	protected void recommendRoom(Runnable run) {
	}

	/** 引导局的输赢不是真的银子，不提示以少胜多 */
	@Override
	protected void showLessToMoreTips() {
	}
}
