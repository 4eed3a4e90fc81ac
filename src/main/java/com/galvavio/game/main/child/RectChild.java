package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galvavio.game.objects.ChildObject;

/**
 * A filled rectangle in screen coordinates, drawn with this child's paint (colour and alpha are
 * set through getPaint and setAlpha). Used as a shade behind tips.
 */
public class RectChild extends ChildObject {

	private RectF mRectF = new RectF();

	public RectChild(Context context) {
		super(context);
	}

	/**
	 * The rectangle also sets the position to its top-left corner.
	 */
	public void setRect(RectF rect) {
		mRectF = new RectF(rect);
		super.setPosition(rect.left, rect.top);
	}

	/**
	 * Moves the rectangle with the child, keeping its size.
	 */
	@Override
	public void setPosition(float xPos, float yPos) {
		super.setPosition(xPos, yPos);
		if (mRectF != null) {
			mRectF.offsetTo(xPos, yPos);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (canvas != null) {
			canvas.drawRect(mRectF, mPaint);
		}
	}

	@Override
	public int getWidth() {
		return (int) mRectF.width();
	}

	@Override
	public int getHeigth() {
		return (int) mRectF.height();
	}

	@Override
	public Rect getRect() {
		mRectF.round(mRect);
		return mRect;
	}
}
