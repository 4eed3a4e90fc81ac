package com.galvavio.game.layout;

import com.galvavio.game.objects.ChildObject;

/**
 * A container that LayoutParser can fill with children: the game activity or a ChildBox.
 */
public interface LayoutPort {

	public void addOneChild(ChildObject child);

	public void removeOneChild(ChildObject child);
}
