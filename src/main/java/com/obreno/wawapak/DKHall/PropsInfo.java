package com.obreno.wawapak.DKHall;

import java.util.ArrayList;
import java.util.List;

/**
 * 大厅道具信息: the ids of the props the hall asked the game to use.
 */
public class PropsInfo
{
	private final List<String> itemIds = new ArrayList<String>();

	public List<String> getItemIds()
	{
		return itemIds;
	}

	/** Adds one prop id. */
	public void setItemIds(String itemId)
	{
		itemIds.add(itemId);
	}
}
