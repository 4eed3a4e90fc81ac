package com.obreno.wawapak.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.suit.MAJIANGAnalyze;

/**
 * The rules the four-player tables rest on, as the client has them: the chows, pungs and kongs it
 * offers for a discard are the groups the hand can make with that tile (MAJIANGAnalyze.chooseAccept,
 * which the Sichuan and Taiwan managers turn into action buttons).
 */
public class TableRulesTest {

	@Test
	public void anActionIsOfferedOnlyWhenTheHandMakesTheGroup() {
		// Chows: every run of the discard's suit that two tiles of the hand complete.
		List<MAJIANG> hand = tiles(11, 12, 14, 15, 29, 41);
		assertEquals("1-2-3, 2-3-4 and 3-4-5 of characters", "[[11, 12, 13], [12, 13, 14], [13, 14, 15]]",
				codes(MAJIANGAnalyze.chooseAccept(hand, tile(13), MAJIANGAnalyze.TYPE_CHI)));
		assertEquals("no run crosses suits", "[]", codes(MAJIANGAnalyze.chooseAccept(hand, tile(21), MAJIANGAnalyze.TYPE_CHI)));
		assertEquals("winds make no run", "[]",
				codes(MAJIANGAnalyze.chooseAccept(tiles(41, 42, 44), tile(43), MAJIANGAnalyze.TYPE_CHI)));

		// Pung needs a pair of the tile in hand, kong three of it.
		List<MAJIANG> pair = tiles(25, 25, 31, 33);
		assertEquals("[[25, 25, 25]]", codes(MAJIANGAnalyze.chooseAccept(pair, tile(25), MAJIANGAnalyze.TYPE_PENG)));
		assertEquals("a pair makes no kong", "[]", codes(MAJIANGAnalyze.chooseAccept(pair, tile(25), MAJIANGAnalyze.TYPE_GANG)));
		assertEquals("one tile makes no pung", "[]", codes(MAJIANGAnalyze.chooseAccept(pair, tile(31), MAJIANGAnalyze.TYPE_PENG)));
		List<MAJIANG> three = tiles(37, 37, 37, 12);
		assertEquals("[[37, 37, 37, 37]]", codes(MAJIANGAnalyze.chooseAccept(three, tile(37), MAJIANGAnalyze.TYPE_GANG)));
		assertTrue("a pung is still offered beside the kong",
				!MAJIANGAnalyze.chooseAccept(three, tile(37), MAJIANGAnalyze.TYPE_PENG).isEmpty());
	}

	/** A tile from its wire byte, colour*10+num (both 1-based). */
	private static MAJIANG tile(int code) {
		return new MAJIANG(code % 10 - 1, code / 10 - 1);
	}

	private static List<MAJIANG> tiles(int... codes) {
		List<MAJIANG> out = new ArrayList<MAJIANG>();
		for (int c : codes) {
			out.add(tile(c));
		}
		return out;
	}

	private static String codes(List<List<MAJIANG>> groups) {
		List<List<Integer>> out = new ArrayList<List<Integer>>();
		for (List<MAJIANG> g : groups) {
			List<Integer> l = new ArrayList<Integer>();
			for (MAJIANG m : g) {
				l.add(m.getCode());
			}
			java.util.Collections.sort(l);
			out.add(l);
		}
		out.sort((a, b) -> Arrays.toString(a.toArray()).compareTo(Arrays.toString(b.toArray())));
		return out.toString();
	}
}
