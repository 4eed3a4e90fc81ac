/*
 * Holds a list of cards. The list constructor copies the given elements into its own list, and a
 * null argument gives an empty hand. getPokers returns that internal list itself, so callers can
 * change the hand.
 */
package com.obreno.wawapak.game.lord.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一手准备打出的牌（提示出牌时选中的牌）。
 */
public class PokerHand {

	private final List<Poker> pokers = new ArrayList<Poker>();

	public PokerHand() {
	}

	public PokerHand(List<Poker> pokers) {
		if (pokers != null) {
			this.pokers.addAll(pokers);
		}
	}

	public List<Poker> getPokers() {
		return pokers;
	}

	public int size() {
		return pokers.size();
	}
}
