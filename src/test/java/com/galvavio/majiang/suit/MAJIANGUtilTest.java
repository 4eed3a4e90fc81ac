/*
 * Checks that tile bytes convert to MAJIANG objects and back, with their Chinese names, sound file
 * names and sort order, and that null or empty input gives null.
 */
package com.galvavio.majiang.suit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvavio.majiang.model.MAJIANG;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The wire bytes of tiles: (color + 1) * 10 + num + 1, both 1-based on the wire.
 */
public class MAJIANGUtilTest {

	@Test
	public void bytesToTilesAndBack() {
		byte[] bytes = { 11, 19, 21, 35, 41, 47, 58 };
		List<MAJIANG> tiles = MAJIANGUtil.TranslateBytes2Mjs(bytes);
		// MAJIANG takes num then color, both 0-based. Byte 35 gives color 3 - 1 = 2 and num 5 - 1
		// = 4, which is MAJIANG(4, 2).
		assertEquals(Arrays.asList(new MAJIANG(0, 0), new MAJIANG(8, 0), new MAJIANG(0, 1), new MAJIANG(4, 2),
				new MAJIANG(0, 3), new MAJIANG(6, 3), new MAJIANG(7, 4)), tiles);
		assertArrayEquals(bytes, MAJIANGUtil.TranslateMjs2Bytes(tiles));

		MAJIANG single = MAJIANGUtil.TranslateBytes2Mj((byte) 23);
		assertEquals(2, single.getNum());
		assertEquals(1, single.getColor());
		assertEquals("三条", single.toChineseString());
		assertEquals("tiao3.ogg", single.getSoundPath());
	}

	@Test
	public void tutorialHandNamesAndOrder() {
		// NewPlayerGuider's own hand: wan and honours
		List<MAJIANG> tiles = MAJIANGUtil.TranslateBytes2Mjs(new byte[] { 45, 12, 46, 19 });
		assertEquals("红中", tiles.get(0).toChineseString());
		assertEquals("发财", tiles.get(2).toChineseString());
		List<MAJIANG> sorted = new ArrayList<MAJIANG>(tiles);
		java.util.Collections.sort(sorted);
		// Sorting orders by suit before number, so wan 12 and 19 come before honours 45 and 46.
		assertArrayEquals(new byte[] { 12, 19, 45, 46 }, MAJIANGUtil.TranslateMjs2Bytes(sorted));
	}

	@Test
	public void emptyAndNullGiveNull() {
		assertNull(MAJIANGUtil.TranslateBytes2Mjs(null));
		assertNull(MAJIANGUtil.TranslateMjs2Bytes(null));
		// An empty list also gives null, not an empty array.
		assertNull(MAJIANGUtil.TranslateMjs2Bytes(new ArrayList<MAJIANG>()));
	}
}
