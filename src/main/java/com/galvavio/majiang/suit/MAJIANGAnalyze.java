package com.galvavio.majiang.suit;

import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.model.MAJIANGTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 麻将分析: which groups a hand can form, built on the searches of MAJIANGSearch. Types are those
 * of MAJIANGSearch.findAll: 1 to 3 for that many equal tiles (2 a pair, 3 a pung), 4 for four equal
 * tiles (a kong) and 5 for a run of three in one suit (a chow).
 */
public class MAJIANGAnalyze {

	/** 吃 */
	public static final int TYPE_CHI = 5;
	/** 碰 */
	public static final int TYPE_PENG = 3;
	/** 杠 */
	public static final int TYPE_GANG = 4;

	/** The tile last analysed by chooseAccept, and the groups found for it by type. */
	private static MAJIANG lastCard;
	private static final Map<Integer, List<List<MAJIANG>>> lastActions = new LinkedHashMap<Integer, List<List<MAJIANG>>>();

	/**
	 * Every group of the given type in the hand; an empty list when there is none.
	 */
	public static List<MAJIANGTable> findAll(List<MAJIANG> majiangs, int type) {
		List<MAJIANGTable> result = new MAJIANGSearch().findAll(new MAJIANGTable(majiangs), type);
		if (result == null) {
			result = new ArrayList<MAJIANGTable>();
		}
		return result;
	}

	/**
	 * The groups of the given type that the hand can make with card, each of which uses card: for
	 * a discard, type 5 gives the chows, 3 the pung and 4 the kong the hand may claim; for a tile
	 * just drawn (not yet in hand), 4 gives the concealed kong. Each group lists its tiles in
	 * order and includes card. An empty list when the hand has none. The result is also kept for
	 * getActions.
	 */
	public static synchronized List<List<MAJIANG>> chooseAccept(List<MAJIANG> hand, MAJIANG card, int type) {
		List<MAJIANG> all = new ArrayList<MAJIANG>();
		if (hand != null) {
			all.addAll(hand);
		}
		all.add(card);

		List<List<MAJIANG>> result = new ArrayList<List<MAJIANG>>();
		for (MAJIANGTable table : findAll(all, type)) {
			if (table.getList().contains(card)) {
				result.add(new ArrayList<MAJIANG>(table.getList()));
			}
		}

		if (lastCard != card) {
			lastActions.clear();
			lastCard = card;
		}
		lastActions.put(type, result);
		return result;
	}

	/**
	 * The groups found by chooseAccept for the tile object it last analysed (a new tile object
	 * starts a new record), by type; each type holds the result of its latest call for that tile.
	 */
	public static synchronized Map<Integer, List<List<MAJIANG>>> getActions() {
		return new LinkedHashMap<Integer, List<List<MAJIANG>>>(lastActions);
	}
}
