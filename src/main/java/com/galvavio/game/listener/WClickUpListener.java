package com.galvavio.game.listener;

import com.galvavio.game.objects.ChildObject;

/**
 * 抬起监听: called by ChildObject.clickUp on a clickable child.
 */
public interface WClickUpListener {

	public void childClickUp(ChildObject childObject);
}
