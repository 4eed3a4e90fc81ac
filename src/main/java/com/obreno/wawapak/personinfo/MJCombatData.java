package com.obreno.wawapak.personinfo;

/**
 * 麻将战绩: a player's record in one play type, as the server's combat reply gives it.
 */
public class MJCombatData
{
	public int playType;
	public int gamePoint;
	public short gameLevel;
	public String levelName;
	public int allCount;
	public int winCount;
	public int tieCount;
	public int lossCount;
	/** 胜率, 终止率, 逃跑率 (%) */
	public byte winPercent;
	public byte terminate;
	public byte escape;
	public int maxFan;
	public short maxFanType;
	public String maxFanName;
	public byte[] openCardtype;
	public byte[] openCards;
	public byte[] closeCards;
}
