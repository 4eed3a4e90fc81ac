package com.galvavio.game.listener;

import com.galvavio.game.objects.ChildObject;

/**
 * 按下监听: called by ChildObject.clickDown on a clickable child.
 */
public interface WClickDownListener {

	public void childClickDown(ChildObject childObject);
}
