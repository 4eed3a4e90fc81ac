package com.galvavio.majiang.item;

import com.galvavio.majiang.model.MAJIANG;

/**
 * 听牌项: a tile that would complete the hand, the fan it would score, and how many copies of it
 * can still come (at most 4).
 */
public class TingItem {

	public MAJIANG majiang;
	public int fan;
	public int count;

	public TingItem(MAJIANG majiang, int fan, int count) {
		this.majiang = majiang;
		this.fan = fan;
		this.count = count;
	}

	@Override
	public String toString() {
		return "#majiang:" + majiang + " #fan:" + fan + " #count:" + count;
	}
}
