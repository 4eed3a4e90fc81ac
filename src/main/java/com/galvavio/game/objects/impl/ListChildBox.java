package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.adapter.BaseChildAdapter;
import com.galvavio.game.objects.AdapterChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.util.LogWawa;

/**
 * Vertical list filled from an adapter: setAdapter runs init, which clears the layout cursor,
 * stacks each adapter child under the previous one at xStart with LINE_SPACE gaps, then sizes the
 * box to the widest item and the stacked height. notifyChange does the same after emptying box.
 * clickDown records the touch, clickMove drags the list within the screen height and snaps and
 * blinks at either end, and clickUp treats a touch that moved no more than 10 px vertically as an
 * item click. With scrolling off the click fires on down instead.
 */
public class ListChildBox extends AdapterChildBox {

	protected int addItemIndex;
	protected int LINE_SPACE = 2;
	/**
	 * Set on clickDown and cleared by blink, so only the first edge hit per touch blinks.
	 */
	boolean isChickDown = false;
	int xStart = 2, yStart = 2;
	int list_width = 0, list_height = yStart;
	boolean scroll = true;
	protected boolean hadMoved = false;
	protected Point clickDownPoint = new Point();

	public ListChildBox(Context context) {
		super(context);
		setLayerIndex(50);
	}

	@Override
	public void setAdapter(BaseChildAdapter adapter) {
		super.setAdapter(adapter);
		init();
	}

	public void init() {
		initBoundary();
		addAll();
		setBoundary();
	}

	public void notifyChange() {
		initBoundary();
		reAddAll();
		setBoundary();
	}

	public void addAll() {
		addItemIndex = 0;
		for (int i = 0; i < getCount(); i++) {
			ChildObject item = getChildObject(i);
			addOne(item);
		}
	}

	protected void addEnd() {
	}

	public void initBoundary() {
		list_height = 0;
		list_width = 0;
		setPosition(getPosition().x, getPosition().y);
	}

	public void setBoundary() {
		setWidth(list_width);
		setHeigth(list_height);
	}

	public void reAddAll() {
		addItemIndex = 0;
		// Clearing and refilling run under box's lock, so other code that synchronizes on box
		// never sees a half-built list.
		synchronized (box) {
			box.clear();
			for (int i = 0; i < getCount(); i++) {
				ChildObject item = getChildObject(i);
				addOne(item);
			}
		}
	}

	public void addOne(ChildObject item) {
		item.setPosition(xStart, list_height);
		addOneChild(item);
		// Box width is the widest item; height grows by each item plus LINE_SPACE.
		if (item.getWidth() > list_width) {
			list_width = item.getWidth();
		}
		list_height += (item.getHeigth() + LINE_SPACE);
	}

	public void setLineSpace(int space) {
		LINE_SPACE = space;
	}

	public boolean isScroll() {
		return scroll;
	}

	public void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	@Override
	public void clickDown(int x, int y) {
		super.clickDown(x, y);
		isChickDown = true;
		clickDownPoint = new Point(x, y);
		hadMoved = false;
		if (!isScroll()) {
			itemClick(x, y);
		}
	}

	@Override
	public void clickMove(int x, int y) {

		// Moving more than 10 px vertically from the down point marks a drag, which stops clickUp
		// from firing an item click.
		if (Math.abs(y - clickDownPoint.y) > 10) {
			hadMoved = true;
		}

		if (isScroll()) {
			// Delta since the last event; e.g. list_height 1500, screen height 1280, position -100
			// and move -150 leave the bottom at 1250, so the list snaps to 1280 - 1500 = -220.
			int move = y - yDown;
			if (getPosition().y + list_height + move >= BaseGameActivity.screenHeight &&
					getPosition().y + move <= yStart) {
				move(0, move);
			}
			else if (getPosition().y + list_height + move < BaseGameActivity.screenHeight) {
				setPosition(getPosition().x, BaseGameActivity.screenHeight -
						list_height);
				blink();
			} 
			else if (getPosition().y + move > yStart) {
				setPosition(getPosition().x, yStart);
				blink();
			}
			// Kept as the last y so the next move is relative to it.
			yDown = y;
		}
	}

	@Override
	public void clickMove(ChildObject childObj) {
	}

	protected void blink() {
		if (isChickDown) {
			for (int i = 0; i < box.size(); i++) {
				final ChildObject child = box.get(i);
				child.setAlpha(100);
				// Each child dims to alpha 100 and is restored to 255 after 500 ms; new Handler()
				// needs a Looper on the calling thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							child.setAlpha(255);
						} catch (Exception e) {
							LogWawa.e("游戏已经推出，延迟代码无效！");
							e.printStackTrace();
						}
					}
				}, 500);
			}
		}
		isChickDown = false;
	}

	@Override
	public void clickUp(int x, int y) {
		super.clickUp(x, y);
		if (isScroll() && !hadMoved) {
			itemClick(x, y);
		}

	}

	@Override
	public void itemClick(int x, int y) {
		if (itemClickListener != null) {
			// Walks rows by height plus LINE_SPACE; e.g. 100 px rows with LINE_SPACE 2 and an
			// offset of 250 give index 2.
			int delta = y - getPosition().y;
			int count = 0;
			for (ChildObject child : box) {
				delta -= (child.getHeigth() + LINE_SPACE);
				if (delta < 0) {
					break;
				} else {
					count++;
					continue;
				}
			}
			// click below the last item
			if (count >= box.size()) {
				return;
			}
			int childY = box.get(count).getPosition().y;
			// A touch in the gap below the found child's bottom is ignored; otherwise the index is
			// passed as both position arguments.
			if (y > childY + box.get(count).getHeigth()) {
				return;
			}
			itemClickListener.itemClick(box.get(count), count, count);
		}
	}

	public ChildObject getItemChild(int list_pos) {
		return box.get(list_pos);
	}
}
