/*
 * Draws one chosen cell of a sprite-sheet bitmap cut into row by col cells, with no timer of its
 * own: the caller picks the cell with setCurrentBitmapPos and draw shifts and clips the canvas so
 * only that cell shows at the object's position. Cell size is the current bitmap divided by col
 * and row, and getWidth and getHeigth report it scaled. Play flags, a time array and a listener
 * are stored, and startPlay and endPlay relay to the listener, but none of this class's methods
 * moves the cell.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galvavio.game.listener.WFramePlayListener;
import com.galvavio.game.objects.ChildObject;

public class ClipChild extends ChildObject {

	protected boolean isStop = true;
	protected boolean isLoop = true;

	protected WFramePlayListener mFramePlayListener = null;

	protected int startX;
	protected int endX;
	protected int startY;
	protected int endY;

	protected long currentTime = 0;
	protected long lastTime = 0;
	protected int[] mTimeArray;

	protected boolean imagesChange = false;
	protected int row = 1, col = 1;
	protected int currBpPosX = 2, currBpPosY = 0;

	public ClipChild(Context context) {
		super(context);
	}

	/**
	 * Zero-based column then row; e.g. cell (1, 0) of a 300 px sheet with col 3 is clipped to
	 * 100..200.
	 */
	public void setCurrentBitmapPos(int bpPosX, int bpPosY) {
		this.currBpPosX = bpPosX;
		this.currBpPosY = bpPosY;
	}

	public void draw(Canvas canvas) {

		if (canvas != null) {
			if (isAntialias) {
				canvas.setDrawFilter(ALIAS_DrawFilter);
			}
			synchronized (Bitmaps) {
				if (bitmapIndex < Bitmaps.size()) {
					mPaint.setColorFilter(mColorFilter);
					drawNormalBitmap(canvas);
					mPaint.setColorFilter(null);
				}
			}
			// The draw filter is cleared after drawing whether or not antialiasing was set.
			canvas.setDrawFilter(null);
		}
	}

	public void setRowAndCol(int row, int col) {
		this.row = row;
		this.col = col;
		// Also stores row into endX and col into endY.
		this.endX = row;
		this.endY = col;
	}

	protected void drawNormalBitmap(Canvas canvas) {
		// A recycled bitmap is skipped because Android's Canvas throws when asked to draw one.
		if (!Bitmaps.get(bitmapIndex).isRecycled()) {
			canvas.save();
			canvas.setMatrix(matrix);
			// Shifts the sheet so the chosen cell's corner lands at the scaled position; clipRect
			// then hides the other cells.
			canvas.translate(mPoint.x * X_SCALE_D - currBpPosX
					* getItemBpWith(), mPoint.y * Y_SCALE_D - currBpPosY
					* getItemBpHeight());

			canvas.clipRect(currBpPosX * getItemBpWith(), currBpPosY
					* getItemBpHeight(), (currBpPosX + 1) * getItemBpWith(),
					(currBpPosY + 1) * getItemBpHeight());
			canvas.drawBitmap(Bitmaps.get(bitmapIndex), 0, 0, mPaint);
			canvas.setMatrix(null);
			canvas.restore();
		}
	}

	protected float getItemBpWith() {
		return Bitmaps.get(bitmapIndex).getWidth() * 1f / col;
	}

	protected float getItemBpHeight() {
		return Bitmaps.get(bitmapIndex).getHeight() * 1f / row;
	}

	@Override
	public int getWidth() {
		int w = 0;
		synchronized (Bitmaps) {
			// Reports 0 while no bitmap exists at bitmapIndex.
			if (Bitmaps.size() > bitmapIndex && Bitmaps.get(bitmapIndex) != null) {
				w = (int) (getItemBpWith() * X_SCALE);
			}
		}
		return w;
	}

	@Override
	public int getHeigth() {
		int h;
		synchronized (Bitmaps) {
			if (Bitmaps.size() > bitmapIndex && Bitmaps.get(bitmapIndex) != null) {
				h = (int) (getItemBpHeight() * Y_SCALE);
			} else {
				h = 0;
			}
		}
		return h;
	}

	public void stop() {
		isStop = true;
	}

	public void start() {
		isStop = false;
	}

	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	protected void play() {
	}

	/**
	 * Only stores the array; no tick table is built from it here.
	 */
	public void setTimeArray(int[] timeArr) {
		mTimeArray = timeArr;
		imagesChange = false;
	}

	public void setFramePlayListener(WFramePlayListener frameListener) {
		mFramePlayListener = frameListener;
	}

	/**
	 * Both relays do nothing while no listener is set.
	 */
	protected void startPlay() {
		if (null != mFramePlayListener) {
			mFramePlayListener.startPlay();
		}
	}

	protected void endPlay() {
		if (null != mFramePlayListener) {
			mFramePlayListener.endPlay();
		}
	}

	public Rect getRect() {
		return super.getRect();
	}

}
