package com.galvavio.game.objects.touchcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.ChildObject;

/**
 * A screen-sized layer that takes every touch below the children above it, so the table under a
 * dialog cannot be clicked. When visible it also dims the screen.
 */
public class TouchBox extends ChildObject {

	/** 半透明黑色遮罩 */
	private static final int MASK_COLOR = 0x88000000;

	private boolean visible = false;

	public TouchBox(Context context) {
		super(context);
		mPaint.setColor(MASK_COLOR);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public void draw(Canvas canvas) {
		if (canvas != null && visible) {
			canvas.drawRect(getRect(), mPaint);
		}
	}

	@Override
	public int getWidth() {
		return BaseGameActivity.screenWidth;
	}

	@Override
	public int getHeigth() {
		return BaseGameActivity.screenHeight;
	}

	@Override
	public Rect getRect() {
		mRect.set(mPoint.x, mPoint.y, mPoint.x + getWidth(), mPoint.y + getHeigth());
		return mRect;
	}
}
