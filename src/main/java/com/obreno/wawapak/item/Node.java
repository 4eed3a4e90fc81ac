/*
 * Holds one list entry as plain fields that callers fill one by one through setters after
 * construction, with no checks on the values. The constructors set only order, name and optionally
 * resume, lower limit and money box, so every other number stays 0, every string null and every
 * flag false until set. getCanEnter reads only the zone ID, so a node counts as enterable only
 * after setGameZoneID gets a positive value. The base values and resume data are public fields
 * read and written directly.
 */
package com.obreno.wawapak.item;

import com.obreno.wawapak.util.BytesReader;

/**
 * 房间/游戏区节点: a game zone (room) of the hall's list, or an item of a local list, with its
 * entry limits (limination = the least silver, liminationTop = the most, 0 = none), base and
 * multiple, and the resume data of a game to continue.
 */
public class Node
{
	/** 房间底注 and 积分底数 */
	public int fortuneBase;
	public int pointBase;
	/** 续玩的牌局数据 (0x070117) */
	public BytesReader resumeData;
	/**
	 * Given at construction and never changed, since it has no setter.
	 */
	private int order;
	/**
	 * Also fixed at construction, with no setter.
	 */
	private String itemName;
	private int gameID;
	private int gameZoneID;
	private int gamePosition;
	private String title;
	private String roomDesc;
	private String peopleNumber;
	private int playType;
	private int zoneWinType;
	private int zoneMulti;
	private int zoneType;
	private int mode;
	private int superMatch;
	private int limination;
	private int liminationTop;
	/**
	 * Kept apart from limination and liminationTop: this class never derives it from them, so
	 * callers must keep the text and numbers in step.
	 */
	private String liminationText;
	private int MJBase;
	private int beanTax;
	private int beanVipTax;
	private int boutsNumber;
	private int matchID;
	private String matchName;
	private boolean hasGift;
	private boolean moneyBox;
	private boolean resume;

	/**
	 * Leaves the zone ID at 0, so a node built here is not enterable until a positive zone is set.
	 */
	public Node(int order, String itemName)
	{
		this.order = order;
		this.itemName = itemName;
	}

	/**
	 * Goes through the two-argument constructor so order and name are set in one place;
	 * liminationTop stays 0, meaning no upper limit.
	 */
	public Node(int order, String itemName, boolean resume, int limination, boolean hasMoneyBox)
	{
		this(order, itemName);
		this.resume = resume;
		this.limination = limination;
		this.moneyBox = hasMoneyBox;
	}

	/** A room of the server's list (it has a game zone) can be entered. */
	public boolean getCanEnter()
	{
		// Example: a zone of 0 (the constructors' default) or a negative zone gives false; 12
		// gives true.
		return gameZoneID > 0;
	}

	public int getOrder()
	{
		return order;
	}

	public String getItemName()
	{
		return itemName;
	}

	public int getGameID()
	{
		return gameID;
	}

	public void setGameID(int gameID)
	{
		this.gameID = gameID;
	}

	public int getGameZoneID()
	{
		return gameZoneID;
	}

	public void setGameZoneID(int gameZoneID)
	{
		this.gameZoneID = gameZoneID;
	}

	public void setGamePosition(int gamePosition)
	{
		this.gamePosition = gamePosition;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getRoomDesc()
	{
		return roomDesc;
	}

	public void setRoomDesc(String roomDesc)
	{
		this.roomDesc = roomDesc;
	}

	public String getPeopleNumber()
	{
		return peopleNumber;
	}

	public void setPeopleNumber(String peopleNumber)
	{
		this.peopleNumber = peopleNumber;
	}

	public int getPlayType()
	{
		return playType;
	}

	public void setPlayType(int playType)
	{
		this.playType = playType;
	}

	public int getZoneWinType()
	{
		return zoneWinType;
	}

	public void setZoneWinType(int zoneWinType)
	{
		this.zoneWinType = zoneWinType;
	}

	public int getZoneMulti()
	{
		return zoneMulti;
	}

	public void setZoneMulti(int zoneMulti)
	{
		this.zoneMulti = zoneMulti;
	}

	public void setZoneType(int zoneType)
	{
		this.zoneType = zoneType;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public int getSuperMatch()
	{
		return superMatch;
	}

	public void setSuperMatch(int superMatch)
	{
		this.superMatch = superMatch;
	}

	public int getLimination()
	{
		return limination;
	}

	public void setLimination(int limination)
	{
		this.limination = limination;
	}

	public int getLiminationTop()
	{
		return liminationTop;
	}

	public void setLiminationTop(int liminationTop)
	{
		this.liminationTop = liminationTop;
	}

	public String getLiminationText()
	{
		return liminationText;
	}

	public void setLiminationText(String liminationText)
	{
		this.liminationText = liminationText;
	}

	public int getMJBase()
	{
		return MJBase;
	}

	public void setMJBase(int MJBase)
	{
		this.MJBase = MJBase;
	}

	public int getBeanTax()
	{
		return beanTax;
	}

	public void setBeanTax(int beanTax)
	{
		this.beanTax = beanTax;
	}

	public void setBeanVipTax(int beanVipTax)
	{
		this.beanVipTax = beanVipTax;
	}

	public int getBoutsNumber()
	{
		return boutsNumber;
	}

	public void setBoutsNumber(int boutsNumber)
	{
		this.boutsNumber = boutsNumber;
	}

	public void setMatchID(int matchID)
	{
		this.matchID = matchID;
	}

	public void setMatchName(String matchName)
	{
		this.matchName = matchName;
	}

	public void setHasGift(boolean hasGift)
	{
		this.hasGift = hasGift;
	}

	public boolean hasMoneyBox()
	{
		return moneyBox;
	}

	public void setHasMoneyBox(boolean moneyBox)
	{
		this.moneyBox = moneyBox;
	}

	public boolean isResume()
	{
		return resume;
	}

	public void setResume(boolean resume)
	{
		this.resume = resume;
	}

	@Override
	public String toString()
	{
		// Leaves out title, description, people number, taxes and match fields; for example
		// "Node[x game=3 zone=12 playType=0 winType=0 multi=0 limit=1000-0]", and a null name
		// prints as "null".
		return "Node[" + itemName + " game=" + gameID + " zone=" + gameZoneID + " playType=" + playType
				+ " winType=" + zoneWinType + " multi=" + zoneMulti + " limit=" + limination + "-" + liminationTop + "]";
	}
}
