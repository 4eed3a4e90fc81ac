package com.galvavio.majiang.model;

/**
 * 一张麻将牌. num and color are 0-based: color 0 wan (万), 1 tiao (条), 2 tong (筒) with num 0-8;
 * color 3 the honours with num 0-6 (east, south, west, north wind, red, green, white dragon);
 * color 4 the flowers with num 0-7. On the wire a tile is the byte (color + 1) * 10 + num + 1
 * (see MAJIANGUtil), so 11 is one wan and 47 the white dragon.
 * <p>
 * Two tiles are equal when num and color are equal; the flag is not part of equality. Tiles sort
 * by color, then num.
 */
public class MAJIANG implements Comparable<MAJIANG> {

	public static final int COLOR_WAN = 0;
	public static final int COLOR_TIAO = 1;
	public static final int COLOR_TONG = 2;
	public static final int COLOR_ZI = 3;
	public static final int COLOR_HUA = 4;

	private static final String[] NUM_NAMES = { "一", "二", "三", "四", "五", "六", "七", "八", "九" };
	private static final String[] SUIT_NAMES = { "万", "条", "筒" };
	private static final String[] ZI_NAMES = { "东风", "南风", "西风", "北风", "红中", "发财", "白板" };
	private static final String[] HUA_NAMES = { "春", "夏", "秋", "冬", "梅", "兰", "竹", "菊" };

	private static final String[] SUIT_SOUNDS = { "wan", "tiao", "tong" };
	private static final String[] ZI_SOUNDS = { "east.ogg", "south.ogg", "west.ogg", "north.ogg", "zhong.ogg",
			"fa.ogg", "bai.ogg" };
	private static final String HUA_SOUND = "buhua.ogg";

	private final int num;
	private final int color;
	/** 标记, e.g. a tile that may be played or has been counted */
	private boolean flag = false;

	public MAJIANG(int num, int color) {
		this.num = num;
		this.color = color;
	}

	public int getNum() {
		return num;
	}

	public int getColor() {
		return color;
	}

	public void flag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}

	/**
	 * Cell of this tile's face in the tile sheet: {column, row} = {num, color}.
	 */
	public int[] getCurrentBitmapIndex() {
		return new int[] { num, color };
	}

	/**
	 * The spoken name of the tile, a file under a voice folder (see SoundManager.playGameSound):
	 * "wan3.ogg", "east.ogg"; every flower says "buhua.ogg".
	 */
	public String getSoundPath() {
		if (color < COLOR_ZI) {
			return SUIT_SOUNDS[color] + (num + 1) + ".ogg";
		} else if (color == COLOR_ZI) {
			return ZI_SOUNDS[num];
		}
		return HUA_SOUND;
	}

	/**
	 * The tile's Chinese name: "三万", "九筒", "东风", "春".
	 */
	public String toChineseString() {
		if (color < COLOR_ZI) {
			return NUM_NAMES[num] + SUIT_NAMES[color];
		} else if (color == COLOR_ZI) {
			return ZI_NAMES[num];
		}
		return HUA_NAMES[num];
	}

	/**
	 * The wire code: (color + 1) * 10 + num + 1.
	 */
	public int getCode() {
		return (color + 1) * 10 + num + 1;
	}

	@Override
	public int compareTo(MAJIANG another) {
		return getCode() - another.getCode();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MAJIANG)) {
			return false;
		}
		MAJIANG other = (MAJIANG) o;
		return num == other.num && color == other.color;
	}

	@Override
	public int hashCode() {
		return getCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getCode());
	}
}
