package com.galvavio.majiang.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvavio.majiang.model.MAJIANG;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The chow (5), pung (3) and kong (4) options a hand has for a discarded or drawn tile. Tiles are
 * written as their wire bytes: 11-19 wan, 21-29 tiao, 31-39 tong, 41-47 honours.
 */
public class MAJIANGAnalyzeTest {

	private static List<MAJIANG> hand(int... codes) {
		byte[] bytes = new byte[codes.length];
		for (int i = 0; i < codes.length; i++) {
			bytes[i] = (byte) codes[i];
		}
		return MAJIANGUtil.TranslateBytes2Mjs(bytes);
	}

	private static MAJIANG tile(int code) {
		return MAJIANGUtil.TranslateBytes2Mj((byte) code);
	}

	/** Each option as its wire bytes, e.g. "[13, 14, 15]". */
	private static List<String> codes(List<List<MAJIANG>> options) {
		List<String> result = new ArrayList<String>();
		for (List<MAJIANG> option : options) {
			result.add(option.toString());
		}
		return result;
	}

	@Test
	public void chowOnDiscardOffersEveryRunThatUsesIt() {
		List<MAJIANG> hand = hand(13, 14, 16, 17, 22, 41, 41);
		List<List<MAJIANG>> chows = MAJIANGAnalyze.chooseAccept(hand, tile(15), 5);
		assertEquals("[[13, 14, 15], [14, 15, 16], [15, 16, 17]]", codes(chows).toString());
		for (List<MAJIANG> chow : chows) {
			// what ActionManager.resumeGameData requires of a chow
			assertTrue(chow.contains(tile(15)));
		}
		// an edge tile has one run only
		assertEquals("[[27, 28, 29]]", codes(MAJIANGAnalyze.chooseAccept(hand(27, 28, 11), tile(29), 5)).toString());
	}

	@Test
	public void noChowWithoutNeighboursOrForHonours() {
		// the neighbours are in another suit, or there is a gap
		assertTrue(MAJIANGAnalyze.chooseAccept(hand(24, 26, 34, 36, 17), tile(15), 5).isEmpty());
		// winds never chow
		assertTrue(MAJIANGAnalyze.chooseAccept(hand(41, 42, 44), tile(43), 5).isEmpty());
		assertTrue(MAJIANGAnalyze.chooseAccept(new ArrayList<MAJIANG>(), tile(15), 5).isEmpty());
	}

	@Test
	public void pungAndKongOnDiscard() {
		List<MAJIANG> pair = hand(28, 28, 11, 12);
		assertEquals("[[28, 28, 28]]", codes(MAJIANGAnalyze.chooseAccept(pair, tile(28), 3)).toString());
		assertTrue(MAJIANGAnalyze.chooseAccept(pair, tile(28), 4).isEmpty());

		// three in hand: both pung and kong, of the discard only
		List<MAJIANG> three = hand(32, 32, 32, 45, 45);
		assertEquals("[[32, 32, 32]]", codes(MAJIANGAnalyze.chooseAccept(three, tile(32), 3)).toString());
		assertEquals("[[32, 32, 32, 32]]", codes(MAJIANGAnalyze.chooseAccept(three, tile(32), 4)).toString());

		// a single copy, or none, gives nothing
		assertTrue(MAJIANGAnalyze.chooseAccept(hand(28, 45, 45), tile(28), 3).isEmpty());
		assertTrue(MAJIANGAnalyze.chooseAccept(hand(45, 45, 45), tile(28), 4).isEmpty());
	}

	@Test
	public void concealedKongOnDrawnTile() {
		MAJIANG drawn = tile(46);
		List<MAJIANG> hand = hand(46, 46, 46, 11, 12, 13);
		assertEquals("[[46, 46, 46, 46]]", codes(MAJIANGAnalyze.chooseAccept(hand, drawn, 4)).toString());
		// the drawn tile's own group only, not the chow the hand already holds
		assertTrue(MAJIANGAnalyze.chooseAccept(hand, tile(19), 4).isEmpty());
	}

	@Test
	public void getActionsKeepsTheOptionsFoundForTheLastTile() {
		List<MAJIANG> hand = hand(16, 16, 17, 18);
		MAJIANG discard = tile(16);
		MAJIANGAnalyze.chooseAccept(hand, discard, 5);
		MAJIANGAnalyze.chooseAccept(hand, discard, 3);
		Map<Integer, List<List<MAJIANG>>> actions = MAJIANGAnalyze.getActions();
		assertEquals("{5=[[16, 17, 18]], 3=[[16, 16, 16]]}", actions.toString());

		// a new tile starts a new record
		MAJIANGAnalyze.chooseAccept(hand, tile(41), 4);
		assertEquals("{4=[]}", MAJIANGAnalyze.getActions().toString());
	}

	@Test
	public void findAllGivesAnEmptyListWhenNothingMatches() {
		assertTrue(MAJIANGAnalyze.findAll(hand(11, 15, 19), 2).isEmpty());
		assertEquals(1, MAJIANGAnalyze.findAll(hand(11, 15, 19, 19), 2).size());
	}
}
