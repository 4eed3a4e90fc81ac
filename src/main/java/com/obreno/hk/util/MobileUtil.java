/*
 * Splits a string on a literal separator, without regular expressions.
 */
package com.obreno.hk.util;

import java.util.Vector;

public class MobileUtil {
	public static String[] split(String sourceStr, String regex) {
		String[] splitted = null;
		if ((sourceStr != null) && (regex != null)) {
			Vector res = new Vector();
			int prevIndex = 0;
			while (true) {
				// Empty pieces are kept, e.g. "a,,b" split on "," gives a, an empty string and b;
				// a trailing separator yields a final empty string; null arguments return null.
				int nextIndex = sourceStr.indexOf(regex, prevIndex);
				if (nextIndex < 0) {
					res.addElement(sourceStr.substring(prevIndex));
					break;
				}
				res.addElement(sourceStr.substring(prevIndex, nextIndex));
				prevIndex = nextIndex + regex.length();
			}
			splitted = new String[res.size()];
			res.copyInto(splitted);
			res.removeAllElements();
			return splitted;
		}
		return null;
	}
}
