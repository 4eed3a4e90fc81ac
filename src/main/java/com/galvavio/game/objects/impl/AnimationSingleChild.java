/*
 * Draws one cell of a sprite-sheet bitmap cut into row by col cells and steps the drawn column
 * from startX toward endX on a tick timer. Each nextFrameTo call advances a tick counter, and
 * isFrameChange maps that counter onto a per-cell tick table that setFrameSteps builds from
 * millisecond times. Only when the mapped cell index changes does playing move one column,
 * wrapping to startX, firing the listener and stopping if looping is off. draw offsets and clips
 * the canvas so the current cell lands at the object's position.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galvavio.game.listener.WFramePlayListener;
import com.galvavio.game.objects.ChildObject;

public class AnimationSingleChild extends ChildObject {

	/**
	 * Starts stopped, so playing moves nothing until start is called.
	 */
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
	/**
	 * Column and row of the cell being drawn; setPlayBoundary resets them to the start corner.
	 */
	protected int currBpPosX = 2, currBpPosY = 0;

	/**
	 * Ticks each cell lasts, their sum in mTotalStep, the running tick counter, and the last cell
	 * index isFrameChange reported (-1 before the first call).
	 */
	protected int[] mFrameStep = null;
	protected int mCurrentStepCount = 0;
	protected int mCurrentFrameIndex = -1;
	protected int mTotalStep;

	public AnimationSingleChild(Context context) {
		super(context);
	}

	public void setPlayBoundary(int startX, int endX, int startY, int endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		currBpPosX = startX;
		currBpPosY = startY;
		// Frame count from the boundary, e.g. startX 0, endX 4, startY equal to endY gives 4;
		// clamped to at least 1 so the table is never empty.
		int len = (endY - startY) * row + endX - startX;
		if (len <= 0) {
			len = 1;
		}
		mTimeArray = new int[len];

		for (int i = 0; i < mTimeArray.length; i++) {
			// Default 120 ms per cell, which setFrameSteps turns into 3 ticks of 40 ms.
			mTimeArray[i] = 120;
		}
		setFrameSteps(mTimeArray);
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

			// Runs after drawing, so a rebuilt default table and the bitmapIndex reset to 0 take
			// effect from the next frame; imagesChange is cleared so this happens once per change.
			if (mTimeArray == null || imagesChange) {
				synchronized (Bitmaps) {
					mTimeArray = new int[(endY - startY) * row + endX -
							startX];
				}
				for (int i = 0; i < mTimeArray.length; i++) {
					mTimeArray[i] = 120;
				}
				setFrameSteps(mTimeArray);
				bitmapIndex = 0;
				imagesChange = false;
			}

			if (isAntialias) {
				canvas.setDrawFilter(null);
			}
		}
	}

	public void setRowAndCol(int row, int col) {
		this.row = row;
		this.col = col;
	}

	protected void drawNormalBitmap(Canvas canvas) {
		canvas.save();
		canvas.setMatrix(matrix);
		// Shifts the whole sheet so the current cell's corner sits at the scaled position, then
		// clips away every other cell; e.g. a 400 px sheet with col 4 and currBpPosX 2 is shifted
		// left 200 and clipped to 200..300.
		canvas.translate(mPoint.x * X_SCALE_D - currBpPosX * getItemBpWith(),
				mPoint.y * Y_SCALE_D - currBpPosY * getItemBpHeight());
		canvas.clipRect(currBpPosX * getItemBpWith(), currBpPosY * getItemBpHeight(), (currBpPosX + 1) * getItemBpWith(), (currBpPosY + 1) * getItemBpHeight());
		canvas.drawBitmap(Bitmaps.get(bitmapIndex), 0, 0, mPaint);
		canvas.setMatrix(null);
		canvas.restore();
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
		int h = 0;
		synchronized (Bitmaps) {
			if (Bitmaps.size() > bitmapIndex && Bitmaps.get(bitmapIndex) != null) {
				h = (int) (getItemBpHeight() * Y_SCALE);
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
	 * Only the column moves; currBpPosY stays where setPlayBoundary put it. With startX 0 and endX
	 * 3 the cells go 0, 1, 2, then wrap to 0 with endPlay, and startPlay fires on the next step
	 * taken from 0.
	 */
	protected void playing() {
		if (!isStop) {
			if (currBpPosX == startX) {
				startPlay();
			}
			synchronized (Bitmaps) {
				if (currBpPosX < endX - 1) {
					currBpPosX += 1;
				} else {
					if (!isLoop) {
						stop();
					}
					// Reset even when looping is off, so a stopped animation rests on its first
					// cell.
					currBpPosX = startX;
					endPlay();
				}
			}
		}
	}

	/**
	 * The given array becomes the table itself; clearing imagesChange keeps draw from replacing it
	 * with the default.
	 */
	public void setTimeArray(int[] timeArr) {
		mTimeArray = timeArr;
		imagesChange = false;
		setFrameSteps(mTimeArray);
	}

	public void setFramePlayListener(WFramePlayListener frameListener) {
		mFramePlayListener = frameListener;
	}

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

	@Override
	public void nextFrameTo() {

		super.nextFrameTo();

		// The change is checked before the counter moves, so the first call works on step 0; the
		// counter wraps at mTotalStep, and with a total of 0 it is reset to 0 after each call.
		if (isFrameChange(mCurrentStepCount)) {
			playing();
		}

		mCurrentStepCount++;

		if (mCurrentStepCount >= mTotalStep) {
			mCurrentStepCount = 0;
		}
	}

	protected void setFrameSteps(int[] timeArr) {
		if (timeArr != null) {
			mTotalStep = 0;
			// 40 ms per tick (25 per second); e.g. 120 ms gives 3 ticks, 30 ms rounds down to 0
			// and is raised to 1, and 0 ms stays 0 so that cell gets no ticks.
			int speed = 1000 / 25;
			mFrameStep = new int[timeArr.length];
			for (int i = 0; i < timeArr.length; i++) {
				mFrameStep[i] = timeArr[i] / speed;
				if (mFrameStep[i] == 0 && timeArr[i] > 0) {
					mFrameStep[i] = 1;
				}
				mTotalStep += mFrameStep[i];
			}
		}
	}

	protected boolean isFrameChange(int step) {
		boolean result = false;
		if (mFrameStep != null) {
			int index = -1;
			int prevTotal = 0;
			int currentTotal = 0;
			// Finds the cell whose cumulative range holds the step; with ticks {3, 3}, steps 0 to
			// 2 give 0 and 3 to 5 give 1, and a step past the total leaves -1, which is stored as
			// 0.
			for (int i = 0; i < mFrameStep.length; i++) {
				if (i > 0) {
					prevTotal += mFrameStep[i - 1];
				}
				currentTotal += mFrameStep[i];
				if (step >= prevTotal && step < currentTotal) {
					index = i;
				}
			}
			if (mCurrentFrameIndex != index) {
				if (index < 0) {
					mCurrentFrameIndex = 0;
				} else {
					mCurrentFrameIndex = index;
				}
				result = true;
			}
		}
		return result;
	}
}
