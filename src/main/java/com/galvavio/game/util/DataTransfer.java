package com.galvavio.game.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Number conversions for drawing numbers and parsing colours.
 */
public final class DataTransfer {

	private DataTransfer() {
	}

	/**
	 * The decimal digits of a non-negative number, most significant first: 305 gives [3, 0, 5],
	 * 0 gives [0]. A negative number is taken by its absolute value.
	 */
	public static List<Integer> splitBigNumToSingles(int num) {
		List<Integer> result = new ArrayList<Integer>();
		String digits = Long.toString(Math.abs((long) num));
		for (int i = 0; i < digits.length(); i++) {
			result.add(digits.charAt(i) - '0');
		}
		return result;
	}

	/**
	 * Parses a hexadecimal string ("ff", "FF0000", "0xFF531000" or "#FF531000"). Eight digits
	 * wrap into the int's sign bit, so "FF000000" gives 0xFF000000. Throws NumberFormatException
	 * for anything else.
	 */
	public static int String16ToInteger(String str) {
		String s = str.trim();
		if (s.startsWith("#")) {
			s = s.substring(1);
		} else if (s.startsWith("0x") || s.startsWith("0X")) {
			s = s.substring(2);
		}
		return (int) Long.parseLong(s, 16);
	}
}
