package com.galvavio.game.listener;

import com.galvavio.game.objects.ChildObject;

/**
 * 列表项点击监听: an adapter list reports the item child hit, its position and its id.
 */
public interface WItemClickListener {

	public void itemClick(ChildObject child, int position, long id);
}
