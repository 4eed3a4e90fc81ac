/*
 * Reveals a bitmap from the bottom up, clipping each draw to a growing fraction of its height
 * taken from showPercentage. Every draw made while started advances index one step. startPlay
 * fires at index 0 and endPlay at the wrap, and both call the optional WAnimationListener. With
 * looping off, the first completed cycle stops it.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.objects.ChildObject;

public class ArrowChild extends ChildObject {

	public ArrowChild(Context context) {
		super(context);
	}

	protected boolean isStop = true;

	protected boolean isLoop = true;

	protected WAnimationListener mAnimationListener = null;

	protected float[] showPercentage = { 0, 0.15f, 0.3f, 0.45f, 0.6f, 0.75f,
			0.9f, 1, 1, 1, 1, 1, 1 };// 显示的比例

	/**
	 * 操作显示比例的索引
	 */
	protected int index = 0;

	@Override
	public void draw(Canvas canvas) {
		if (null != canvas) {
			if (isAntialias) {
				canvas.setDrawFilter(ALIAS_DrawFilter);
			}
			// Draws only when bitmapIndex points at a loaded bitmap.
			synchronized (Bitmaps) {
				if (bitmapIndex < Bitmaps.size()) {
					mPaint.setColorFilter(mColorFilter);
					drawNormalBitmap(canvas);
					mPaint.setColorFilter(null);
				}
			}

			try {
				playing();
			} catch (Exception e) {
			}

			if (isAntialias) {
				canvas.setDrawFilter(null);
			}
		}

	}

	@Override
	protected void drawNormalBitmap(Canvas canvas) {

		canvas.save();
		canvas.setMatrix(matrix);
		canvas.translate(mPoint.x * X_SCALE_D, mPoint.y * Y_SCALE_D);
		float f=1f*Bitmaps.get(bitmapIndex).getHeight();
		// The clip top is at height × (1 − fraction). For a 200 px bitmap at 0.15, the top is 170,
		// so the lowest 30 px show.
		canvas.clipRect(0, f*(1-showPercentage[index]), 1f*Bitmaps.get(bitmapIndex).getWidth(), 1f*Bitmaps.get(bitmapIndex).getHeight());

		canvas.drawBitmap(Bitmaps.get(bitmapIndex), 0, 0, mPaint);

		canvas.setMatrix(null);
		canvas.restore();

	}

	public void stop() {
		isStop = true;
	}

	public void start() {
		isStop = false;
	}

	public void setLoop(boolean loop) {
		isLoop = loop;
	}

	/**
	 * 开始显示时的扩展点，默认不做任何事
	 */
	protected void play() {
	};

	protected void playing() {
		
		if (!isStop) {
			if (index == 0) {
				startPlay();
			}
			synchronized (Bitmaps) {
				// index climbs from 0 to 11 and then wraps, so a cycle lasts 12 draws and the
				// final entry of showPercentage is never reached.
				if (index < showPercentage.length - 2) {
					index++;
				} else {
					// After a stop, index is already 0, so a later start() fires startPlay again.
					if (!isLoop)
						stop();
					index = 0;
					endPlay();
				}
			}

		}
	}

	@Override
	public void setAnimationListener(WAnimationListener listener) {
		mAnimationListener = listener;
	}

	protected void startPlay() {
		if (null != mAnimationListener) {
			mAnimationListener.animationStart();
		}
	}

	protected void endPlay() {
		if (null != mAnimationListener) {
			mAnimationListener.animationEnd();
		}
	}

	@Override
	public Rect getRect() {

		return super.getRect();
	}

}
