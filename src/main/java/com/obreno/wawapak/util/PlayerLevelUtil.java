/*
 * Maps a player's level name to an opaque ARGB display color for one of four play types. Four name
 * arrays are filled from string resources through GameHelp.getString when the class is first
 * initialized, and each is paired by index with a color array of the same length.
 * getPlayerLevelColor picks a pair by play type, scans the names for an exact match and returns
 * the color at that index, falling back to 0xffb46d37 when the type or the name is not found.
 */
package com.obreno.wawapak.util;

import com.obreno.wawapak.activity.GameHelp;

import tw.com.dravonex.R;

public class PlayerLevelUtil {
	/**
	 * Thirteen names, one fewer than each other table; the name at index i takes its color from
	 * taiwanAllLevelColor[i], so both arrays must keep the same length and order.
	 */
	public static String[] taiwanAllLevel = { GameHelp.getString(R.string.txt_taiwan_level1),
			GameHelp.getString(R.string.txt_taiwan_level2), GameHelp.getString(R.string.txt_taiwan_level3),
			GameHelp.getString(R.string.txt_taiwan_level4), GameHelp.getString(R.string.txt_taiwan_level5),
			GameHelp.getString(R.string.txt_taiwan_level6), GameHelp.getString(R.string.txt_taiwan_level7),
			GameHelp.getString(R.string.txt_taiwan_level8), GameHelp.getString(R.string.txt_taiwan_level9),
			GameHelp.getString(R.string.txt_taiwan_level10), GameHelp.getString(R.string.txt_taiwan_level11),
			GameHelp.getString(R.string.txt_taiwan_level12), GameHelp.getString(R.string.txt_taiwan_level13) };
	/**
	 * The color at index 0 equals the fallback from getPlayerLevelColor, so the lowest level looks
	 * the same as an unknown name.
	 */
	public static int[] taiwanAllLevelColor = { 0xffb46d37, 0xff00b4ff, 0xff00b4ff, 0xff00b4ff, 0xff00b4ff,
			0xff00b4ff, 0xff36ce00, 0xff36ce00, 0xff36ce00, 0xff36ce00,
			0xffe2e212, 0xffe2e212, 0xffe2e212 };
	/**
	 * The classic, wushuang and sichuan tables each hold fourteen names, indexed in step with the
	 * color array declared after them.
	 */
	public static String[] classicAllLevel = { GameHelp.getString(R.string.txt_classic_level1),
			GameHelp.getString(R.string.txt_classic_level2), GameHelp.getString(R.string.txt_classic_level3),
			GameHelp.getString(R.string.txt_classic_level4), GameHelp.getString(R.string.txt_classic_level5),
			GameHelp.getString(R.string.txt_classic_level6), GameHelp.getString(R.string.txt_classic_level7),
			GameHelp.getString(R.string.txt_classic_level8), GameHelp.getString(R.string.txt_classic_level9),
			GameHelp.getString(R.string.txt_classic_level10), GameHelp.getString(R.string.txt_classic_level11),
			GameHelp.getString(R.string.txt_classic_level12), GameHelp.getString(R.string.txt_classic_level13),
			GameHelp.getString(R.string.txt_classic_level14) };
	public static int[] classicAllLevelColor = { 0xffb46d37, 0xff00b4ff, 0xff00b4ff, 0xff00b4ff, 0xff00b4ff,
			0xff00b4ff, 0xff36ce00, 0xff36ce00, 0xff36ce00, 0xff36ce00,
			0xffe2e212, 0xffe2e212, 0xffe2e212, 0xffe2e212 };
	public static String[] wushuangAllLevel = { GameHelp.getString(R.string.txt_wushuang_level1),
			GameHelp.getString(R.string.txt_wushuang_level2), GameHelp.getString(R.string.txt_wushuang_level3),
			GameHelp.getString(R.string.txt_wushuang_level4), GameHelp.getString(R.string.txt_wushuang_level5),
			GameHelp.getString(R.string.txt_wushuang_level6), GameHelp.getString(R.string.txt_wushuang_level7),
			GameHelp.getString(R.string.txt_wushuang_level8), GameHelp.getString(R.string.txt_wushuang_level9),
			GameHelp.getString(R.string.txt_wushuang_level10), GameHelp.getString(R.string.txt_wushuang_level11),
			GameHelp.getString(R.string.txt_wushuang_level12), GameHelp.getString(R.string.txt_wushuang_level13),
			GameHelp.getString(R.string.txt_wushuang_level14) };
	public static int[] wushuangAllLevelColor = { 0xffb46d37, 0xff00b4ff, 0xff00b4ff, 0xff00b4ff, 0xff00b4ff,
			0xff00b4ff, 0xff36ce00, 0xff36ce00, 0xff36ce00, 0xff36ce00,
			0xffe2e212, 0xffe2e212, 0xffe2e212, 0xffe2e212 };
	public static String[] sichuanAllLevel = { GameHelp.getString(R.string.txt_sichuan_level1),
			GameHelp.getString(R.string.txt_sichuan_level2), GameHelp.getString(R.string.txt_sichuan_level3),
			GameHelp.getString(R.string.txt_sichuan_level4), GameHelp.getString(R.string.txt_sichuan_level5),
			GameHelp.getString(R.string.txt_sichuan_level6), GameHelp.getString(R.string.txt_sichuan_level7),
			GameHelp.getString(R.string.txt_sichuan_level8), GameHelp.getString(R.string.txt_sichuan_level9),
			GameHelp.getString(R.string.txt_sichuan_level10), GameHelp.getString(R.string.txt_sichuan_level11),
			GameHelp.getString(R.string.txt_sichuan_level12), GameHelp.getString(R.string.txt_sichuan_level13),
			GameHelp.getString(R.string.txt_sichuan_level14) };
	/**
	 * Unlike the other three tables, colors change every four entries: indexes 0–3, 4–7, 8–11 and
	 * 12–13 each share one value, and none of them is the fallback.
	 */
	public static int[] sichuanAllLevelColor = { 0xff4481e5, 0xff4481e5, 0xff4481e5, 0xff4481e5, 0xff21afa2,
			0xff21afa2, 0xff21afa2, 0xff21afa2, 0xffac2ad5, 0xffac2ad5,
			0xffac2ad5, 0xffac2ad5, 0xffff3535, 0xffff3535 };

	/**
	 * Returns the color paired with playerLevel in the table chosen by playtype: 1 classic, 4
	 * wushuang, 71 sichuan and 31 taiwan. String.equals makes the match case-sensitive, and the
	 * first matching index wins. For those four types, a null playerLevel throws
	 * NullPointerException at the first comparison; any other type returns the fallback without
	 * reading it. Example: playtype 4 with the eighth wushuang name matches at index 7 and returns
	 * 0xff36ce00.
	 */
	public static int getPlayerLevelColor(String playerLevel, int playtype) {
		if (playtype == 1) {
			for (int i = 0; i < classicAllLevel.length; i++) {
				if (playerLevel.equals(classicAllLevel[i])) {
					return classicAllLevelColor[i];
				}
			}
		} else if (playtype == 4) {
			for (int i = 0; i < wushuangAllLevel.length; i++) {
				if (playerLevel.equals(wushuangAllLevel[i])) {
					return wushuangAllLevelColor[i];
				}
			}
			// Same value as the final fallback; an unmatched classic or taiwan name reaches it by
			// falling out of its branch instead.
			return 0xffb46d37;
		} else if (playtype == 71) {
			for (int i = 0; i < sichuanAllLevel.length; i++) {
				if (playerLevel.equals(sichuanAllLevel[i])) {
					return sichuanAllLevelColor[i];
				}
			}
			return 0xffb46d37;
		} else if (playtype == 31) {
			for (int i = 0; i < taiwanAllLevel.length; i++) {
				if (playerLevel.equals(taiwanAllLevel[i])) {
					return taiwanAllLevelColor[i];
				}
			}
		}
		return 0xffb46d37;
	}
}
