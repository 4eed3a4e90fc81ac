/*
 * Inherits all of its behaviour from the two-player detail window. It only adds a constructor that
 * passes the activity through.
 */
package com.obreno.wawapak.game.lord.gameover;

import android.app.Activity;

/**
 * 四人麻将的详细结算窗口（每个玩家的输赢、积分和银子）。结算窗口按本局结算数据里的人数
 * 列出玩家，和二人的详细结算是同一个窗口。
 */
public class GameOverFourInfoWindow extends GameOverTwoInfoWindow {

	public GameOverFourInfoWindow(Activity activity) {
		super(activity);
	}
}
