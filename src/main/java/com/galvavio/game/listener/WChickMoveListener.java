package com.galvavio.game.listener;

import com.galvavio.game.objects.ChildObject;

/**
 * 拖动监听: called by ChildObject.clickMove while the finger moves over a clickable child.
 */
public interface WChickMoveListener {

	public void clickMove(ChildObject childObject);
}
