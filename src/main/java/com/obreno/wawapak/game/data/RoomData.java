/*
 * Per-room settings held as public mutable fields, with lordType static and shared by all rooms.
 */
package com.obreno.wawapak.game.data;

public class RoomData {
    public static int lordType = 1;
    
    /** 游戏底分 */
    public int fortuneBase;
    /** 游戏场等级 */
    public int gameId;
    /** 游戏类型 */
    public int gameZoneId;
    /** 是否重连 */
    public boolean isResumeGame = false;
    /** 是否发牌完毕 */
    public boolean isFaPaiFinished;
    /* 玩家所选方位 */
    public String order;

	/** 玩法id */
	public int playTypeID;

	/** 游戏税费 */
	public int beanTax;

	/** 过关类型 */
	public int zoneWinType = 6;

	/** 翻倍数 */
	public int zoneMulti = 1;
	/**
	 * 超级匹配:0, 不是；1，是
	 */
	public int superMatch = 0;

	/**
	 * For example, fortuneBase 100 with the default zoneMulti 1 gives 100, and with zoneMulti 2
	 * gives 200.
	 */
	public int getBaseFanCost() {
		return fortuneBase * zoneMulti;
	}

}
