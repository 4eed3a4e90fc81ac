package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.ChildObject;

/**
 * A horizontal (landscape) list: items are placed left to right with LINE_SPACE between them, the
 * box is as high as its highest item. Scrolling runs along x.
 */
public class LSListChildBox extends ListChildBox {

	public LSListChildBox(Context context) {
		super(context);
	}

	/**
	 * list_width is the next item's x and list_height the highest item. For example, widths 30
	 * and 30 with a space of 2 place items at 0 and 32, ending at 64.
	 */
	@Override
	public void addOne(ChildObject item) {
		item.setPosition(list_width, yStart);
		addOneChild(item);
		addItemIndex++;
		list_width += (item.getWidth() + LINE_SPACE);
		if (item.getHeigth() > list_height) {
			list_height = item.getHeigth();
		}
	}

	@Override
	public void clickMove(int x, int y) {
		if (Math.abs(x - clickDownPoint.x) > 10) {
			hadMoved = true;
		}

		if (isScroll()) {
			// Same rule as the vertical list, along x: the row may move while it still reaches
			// the right edge of the screen and its left end stays at or left of xStart.
			int move = x - xDown;
			if (getPosition().x + list_width + move >= BaseGameActivity.screenWidth
					&& getPosition().x + move <= xStart) {
				move(move, 0);
			} else if (getPosition().x + list_width + move < BaseGameActivity.screenWidth) {
				setPosition(BaseGameActivity.screenWidth - list_width, getPosition().y);
				blink();
			} else if (getPosition().x + move > xStart) {
				setPosition(xStart, getPosition().y);
				blink();
			}
			xDown = x;
		}
	}

	/**
	 * Reports the item whose area holds the point, so it also serves the rows of GridChildBox.
	 * A point between items reports nothing.
	 */
	@Override
	public void itemClick(int x, int y) {
		if (itemClickListener != null) {
			synchronized (box) {
				for (int i = 0; i < box.size(); i++) {
					ChildObject child = box.get(i);
					Point p = child.getPosition();
					if (x >= p.x && x <= p.x + child.getWidth() && y >= p.y && y <= p.y + child.getHeigth()) {
						itemClickListener.itemClick(child, i, i);
						return;
					}
				}
			}
		}
	}
}
