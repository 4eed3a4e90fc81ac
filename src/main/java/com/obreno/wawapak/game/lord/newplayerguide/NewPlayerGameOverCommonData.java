/*
 * Builds the tutorial result on the device. handleGameOver creates two player infos: self wins
 * with its current hand, and the fixed opponent loses with its fixed cards. It wraps them in a
 * self-drawn win, fills the inherited settlement arrays with +win and −win silver, and stores both
 * objects in the context. It then passes the GameOverData to the manager's normal handleGameOver.
 */
package com.obreno.wawapak.game.lord.newplayerguide;

import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.suit.MAJIANGUtil;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导局的结算：在本机代替服务器的牌局结束（0x0F0106）和总结算（0x060117），
 * 自己胡牌，对手输。
 */
public class NewPlayerGameOverCommonData extends GameOverCommonData {

	/**
	 * 生成结算数据放进牌局，再按普通牌局的流程结束这一局（摊牌、结算窗口）。
	 */
	public void handleGameOver() {
		MAJIANGGameContext context = (MAJIANGGameContext) GameManager.getInstance().getGameContext();

		GameOverData.PlayerGameInfo self = new GameOverData.PlayerGameInfo();
		self.init();
		self.setUserid(NewPlayerGuider.getSelfId());
		self.setResult((byte) GameOverData.PlayerGameInfo.TYPE_WIN);
		List<MAJIANG> selfCards = new ArrayList<MAJIANG>();
		// The hand is copied into a new list; a null hand gives empty closed cards.
		if (context.getSelfMjs() != null) {
			selfCards.addAll(context.getSelfMjs());
		}
		self.setCloseCards(selfCards);

		GameOverData.PlayerGameInfo enemy = new GameOverData.PlayerGameInfo();
		enemy.setUserid(NewPlayerGuider.ENEMY_ID);
		enemy.setResult((byte) GameOverData.PlayerGameInfo.TYPE_LOSE);
		enemy.setCloseCards(MAJIANGUtil.TranslateBytes2Mjs(NewPlayerGuider.ENEMY_CARDS));
		enemy.setFlowerCards(new ArrayList<MAJIANG>());
		enemy.setFanName(new String[0]);
		enemy.setFanScore(new int[0]);
		enemy.setNickName(NewPlayerGuider.ENEMY_NICKNAME);

		GameOverData gameOverData = new GameOverData();
		gameOverData.setWintype((byte) GameOverData.TYPE_USER_WIN_ZIMO);
		gameOverData.setCount((byte) 2);
		gameOverData.setInfos(new GameOverData.PlayerGameInfo[] { self, enemy });

		// 引导局底注为 1：赢 总番数×倍率
		long win = (long) self.gettFan() * self.gettMutil();
		setGameId(NewPlayerGuider.GAME_ID);
		// initData and initSilverData replace every array and clear hasRead, so they must run
		// before the values below are filled in.
		initData(2);
		initSilverData(2);
		// win is self's total fan times its multiplier, read after init(); nothing in this method
		// sets them. For example, fan 8 × 2 gives "16" for seat 0 and "-16" for seat 1.
		goverFortune_silver[0] = String.valueOf(win);
		goverFortune_silver[1] = String.valueOf(-win);
		goverWinFlag[0] = GameOverData.PlayerGameInfo.TYPE_WIN;
		goverWinFlag[1] = GameOverData.PlayerGameInfo.TYPE_LOSE;
		setBeanCost(0);
		// No message is parsed here, so hasRead is set directly.
		hasRead = true;

		// Both objects are stored in the context before handleGameOver, so the steps that follow
		// can read them.
		context.setGameOverCommonData(this);
		context.setGameOverData(gameOverData);
		((MAJIANGGameManager) GameManager.getInstance()).handleGameOver(gameOverData);
	}
}
