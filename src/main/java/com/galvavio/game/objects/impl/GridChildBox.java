/*
 * Lays items out in rows of col, left to right and then down, using list_width and list_height as
 * the placement cursor while adding. After the last item the cursor is overwritten with the whole
 * grid's width and height, computed from that last item's size.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;

import com.galvavio.game.objects.ChildObject;

public class GridChildBox extends LSListChildBox {

	private int col = 3;
	private int lanscapeSpace;

	public GridChildBox(Context context) {
		super(context);
		lanscapeSpace = 0;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public void setLanscapeSpace(int ls) {
		lanscapeSpace = ls;
	}

	public void addOne(ChildObject item) {
		item.setPosition(list_width, list_height);
		addOneChild(item);
		addItemIndex++;
		// The index is counted after placing, so with col 3 the cursor moves right after items 1
		// and 2 and drops to a new row at xStart after item 3.
		if (addItemIndex == 0 || addItemIndex % col != 0) {
			list_width += (item.getWidth() + lanscapeSpace);
		} else {
			list_height += (item.getHeigth() + LINE_SPACE);
			list_width = xStart;
		}
		if (addItemIndex == getCount()) {

			// Rows round up, e.g. 7 items with col 3 give 3 rows and a height of 3 item heights
			// plus 2 line spaces.
			int row = getCount() / col + (getCount() % col > 0 ? 1 : 0);
			list_height = row * item.getHeigth() + (row - 1) * LINE_SPACE;
			if (col > getCount()) {
				list_width = getCount() * item.getWidth() +
						(getCount() - 1) * lanscapeSpace;
			} else {
				list_width = col * item.getWidth() + (col - 1) * lanscapeSpace;
			}
		}
	}

}
