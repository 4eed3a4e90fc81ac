/*
 * Decodes a card byte whose low 4 bits hold the rank and high 4 bits the suit. The constants give
 * the rank values and the suit codes 1 to 5.
 */
package com.obreno.wawapak.util;

public class CardGameUtil {

	// 斗地主牌面值
	public static final byte R1 = 12;
	public static final byte R2 = 13;
	public static final byte R3 = 1;
	public static final byte R4 = 2;
	public static final byte R5 = 3;
	public static final byte R6 = 4;
	public static final byte R7 = 5;
	public static final byte R8 = 6;
	public static final byte R9 = 7;
	public static final byte R10 = 8;
	public static final byte RJ = 9;
	public static final byte RQ = 10;
	public static final byte RK = 11;
	public static final byte R_WA = 14;
	public static final byte R_WB = 15;
	/**
	 * 斗地主牌花色
	 */
	public static final byte TYPE_F = 1;// 方块
	public static final byte TYPE_M = 2;// 梅花
	public static final byte TYPE_H = 3;// 红心
	public static final byte TYPE_B = 4;// 黑桃
	public static final byte TYPE_W = 5;// 王

	/**
	 * 牌面值在低4位，王的低值加13
	 */
	public static int getRatio(byte card){
		// Example: 0x51 has suit 5 and rank 1, giving 14 (R_WA); 0x52 gives 15 (R_WB); 0x31 stays
		// 1 (R3), because only suit 5 is shifted.
		int ratio = (byte)(card & 0xF);
		if(ratio < 3){
			int type = card>>4 & 0xF;
			if(type == 5)
				ratio += 13;
		}
		return ratio;
	}
	
	public static byte getType(byte card){
		return (byte)(card>>4 & 0xF);
	}
}
