/*
 * Adds one array, openDoors, to the inherited start data. The getter and setter pass the same
 * array reference in and out without copying.
 */
package com.obreno.wawapak.game.lord.fourguy.tw.data;

import com.obreno.wawapak.game.lord.fourguy.sc.data.SCMajiangGameStartData;

/**
 * 台湾麻将的开局数据：在四人麻将开局数据（出牌、定缺、胡牌、结算记录）之外，
 * 还带每个座位的开门风。
 */
public class TWMajiangGameStartData extends SCMajiangGameStartData {

	/** 每个座位的开门（门风），顺序同 getUserID() */
	private int[] openDoors;

	public int[] getOpenDoors() {
		return openDoors;
	}

	public void setOpenDoors(int[] openDoors) {
		this.openDoors = openDoors;
	}
}
