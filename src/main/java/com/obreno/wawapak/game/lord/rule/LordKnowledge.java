/*
 * Integer constants for game types, options, seats, reward kinds and card ranks, plus seat
 * arithmetic. Seats are numbered from 0 and wrap around a table of three, or of four when asked.
 * isFourGuyPoker treats three of the game-type codes as four-seat games. Both getPokerTypeAnim
 * overloads return null for any input.
 */
package com.obreno.wawapak.game.lord.rule;

import com.obreno.wawapak.game.lord.model.Poker;
import com.obreno.wawapak.game.lord.ui.AnimationType;

import java.util.List;

public class LordKnowledge {

	public static final int LORD_TYPE_FOURGUY = 41; // 四人金公
	public static final int TYPE_GUANDAN = 98; // 掼蛋
	public static final int TYPE_SHUANGKOU = 99; // 双扣

	public static final int MAJIANG_TAIWAN = 31; // 台湾选项
	public static final int MAJIANG_WUSHUANG = 4; // 午双选项
	public static final int MAJIANG_FOURGUY = 1; // 四鬼过胡选项
	public static final int MAJIANG_BULLET = 5; // 枪杠
	public static final int MAJIANG_SICHUAN = 71; // 四川麻将


	public static final int LORD_TYPE_CLASSICS = 1;// 经典金公
	public static final int LORD_TYPE_HAPPY = 2;// 欢乐金公
	public static final int LORD_TYPE_LAIZI = 4;// 连子金公
	
	
	public static final int TYPE_F = 0;// 福
	public static final int TYPE_M = 1;// 禄
	public static final int TYPE_R = 2;// 寿
	public static final int TYPE_B = 3;// 喜
	public static final int TYPE_W = 4;// 财

	/**
	 * Seats are counted onward from your own seat at 0.
	 */
	public static final int SITE_SELF = 0;// 自己
	public static final int SITE_SELF_NEXT_1 = 1;// 自己下家
	public static final int SITE_SELF_NEXT_2 = 2;// 自己下家的下家
	public static final int SITE_SELF_NEXT_3 = 3;// 自己上家
	
	//海选奖励
	public static final int WIN_TYPE_GENERAL = 1;// 普通玩家
	public static final int WIN_TYPE_FORTUNE = 2;// 财主
	public static final int WIN_TYPE_SILVER = 6;// 银票财主
	public static final int WIN_TYPE_WADOU = 5;// 挖豆

	/* 牌值对应 */
	// Poker.PokerNumber 除大小怪
	public static final int P_3 = 0;
	public static final int P_4 = 1;
	public static final int P_5 = 2;
	public static final int P_6 = 3;
	public static final int P_7 = 4;
	public static final int P_8 = 5;
	public static final int P_9 = 6;
	public static final int P_10 = 7;
	public static final int P_J = 8;
	public static final int P_Q = 9;
	public static final int P_K = 10;
	public static final int P_A = 11;
	/**
	 * Values rise in card order from 3 at 0 up to 2 at 12, and the last two ranks take 13 and 14.
	 */
	public static final int P_2 = 12;
	public static final int P_SW = 13;
	public static final int P_BW = 14;
		
	public static final int DIZHU_IS_NULL = -1;

	/**
	 * With three seats, 2 wraps to 0 and any other value adds 1. There is no range check, so 5
	 * gives 6.
	 */
	private static int getNextPlayerIndex(int site) {
		return site == 2 ? 0 : site + 1;
	}

	/**
	 * With three seats, 0 wraps back to 2 and any other value subtracts 1.
	 */
	private static int getLastPlayerIndex(int site) {
		return site == 0 ? 2 : site - 1;
	}

	/**
	 * With four seats, 3 wraps to 0; otherwise the three-seat rule applies.
	 */
	public static int getNextPlayerIndex(int site, boolean four) {
		if (four) {
			return site == 3 ? 0 : site + 1;
		}
		return getNextPlayerIndex(site);
	}

	/**
	 * Always uses four seats: 0 gives 2, 1 gives 3, 2 gives 0, 3 gives 1.
	 */
	public static int getOppositePlayerIndex(int site) {
		return site == 3 ? 1 : (site == 2 ? 0 : site + 2);
	}

	public static int getLastPlayerIndex(int site, boolean four) {
		if (four) {
			return site == 0 ? 3 : site - 1;
		}
		return getLastPlayerIndex(site);
	}

	/**
	 * True only for codes 41, 99 and 98.
	 */
	public static boolean isFourGuyPoker(int pokerType) {
		return (pokerType == LORD_TYPE_FOURGUY) || (pokerType == TYPE_SHUANGKOU)||(pokerType == TYPE_GUANDAN);
	}

	/**
	 * Returns null for any list, so callers must handle null.
	 */
	public static AnimationType getPokerTypeAnim(List<Poker> list) {
		return null;
	}

	public static AnimationType getPokerTypeAnim(int pokerType, int listSize) {
		return null;
	}
	
}
