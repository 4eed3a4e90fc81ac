/*
 * Reveals a bitmap from left to right. A background thread started by start calls playing every
 * 120 ms, which steps index through showPercentage, and drawNormalBitmap clips the drawn width to
 * that fraction of the bitmap. Listener callbacks mark the first step and the end of the table.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.objects.ChildObject;

public class AnimationGraduallyShowChild extends ChildObject {

	protected boolean isStop = true; // 是否停止

	protected boolean isLoop = false; // 是否循环播放

	protected WAnimationListener mAnimationListener = null;

	/**
	 * The full width is reached at the seventh entry and later entries hold it; one pass takes 22
	 * ticks of 120 ms.
	 */
	protected float[] showPercentage = { 0.0f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f };

	protected int index = 0;

	public AnimationGraduallyShowChild(Context context) {
		super(context);
	}

	@Override
	public void draw(Canvas canvas) {
		if (null != canvas) {
			if (isAntialias) {
				canvas.setDrawFilter(ALIAS_DrawFilter);
			}
			/* 绘制位图 */
			synchronized (Bitmaps) {
				if (bitmapIndex < Bitmaps.size()) {
					mPaint.setColorFilter(mColorFilter);
					drawNormalBitmap(canvas);
					/** 移除 ColorFilter */
					mPaint.setColorFilter(null);
				}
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

		float bitmapWidth = Bitmaps.get(bitmapIndex).getWidth() * 1.0f;
		float bitmapHeight = Bitmaps.get(bitmapIndex).getHeight() * 1.0f;

		// The clip is set after the matrix and translation, so it is measured in the bitmap's own
		// pixels: at index 1 a 200-pixel-wide bitmap shows its left 100.
		canvas.clipRect(0f, 0f, bitmapWidth * showPercentage[index], bitmapHeight * 1.0f);
		canvas.drawBitmap(Bitmaps.get(bitmapIndex), 0, 0, mPaint); // Show Part of Bitmap
		canvas.setMatrix(null);
		canvas.restore();
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		isStop = true;
	}

	/**
	 * 开始播放
	 */
	public void start() {
		isStop = false;
		// Each call starts a new thread, which runs until isStop is set and notices stop only
		// after its current sleep.
		new Thread() {
			public void run() {
				while (!isStop) {
					playing();
					try {
						Thread.sleep(120);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	// 视情况而定选择 重写点play， 否则不要在这里写代码
	protected void play() {
	}

	/**
	 * 设置是否循环播放 true为循环播放
	 */
	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	protected void playing() {
		if (!isStop) {
			if (index == 0) {
				startPlay();
			}
			synchronized (Bitmaps) {
				// Index climbs to length-2, then jumps to the last entry. With looping on, it goes
				// back to the first entry after endPlay so the animation restarts.
				if (index < showPercentage.length - 2) {
					++index;
				} else {
					// A one-shot pass stops here with index on the last entry, so the bitmap stays
					// fully shown; calling start again goes straight to this branch and reports
					// the end again without a start.
					if (!isLoop) {
						stop();
					}
					index = showPercentage.length - 1;
					endPlay();
					if (isLoop) {
						index = 0;
					}
				}
			}
		}
	}

	@Override
	public void setAnimationListener(WAnimationListener listener) {
		mAnimationListener = listener;
	}

	protected void startPlay() {
		if (mAnimationListener != null) {
			mAnimationListener.animationStart();
		}
	}

	protected void endPlay() {
		if (mAnimationListener != null) {
			mAnimationListener.animationEnd();
		}
	}

	@Override
	public Rect getRect() {
		return super.getRect();
	}
}
