package com.obreno.wawapak.item;

/**
 * 信息变化: a screen showing the player's information, told when it changed.
 */
public interface InfoChange
{
	/** The player's information was received again: show it. */
	void notifyUpate();

	/** One item changed (e.g. type, text, result). */
	void update(Object... objects);
}
