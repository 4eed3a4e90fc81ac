/*
 * Plays a drop-in entrance with a flash and a screen jolt. Every 120 ms, a thread started by start
 * reads the scale, pathY, bright, increament and shake entries at index, then scales and positions
 * the child and sets a colour matrix on the paint. When the shake value changes, it posts a
 * game-scene top-margin change to the main thread, then calls playing to advance index. playing
 * counts index up to ANIM_MAX_INDEX and then ends the pass.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.util.Logs;

public class AnimationShinnyShakeChild extends ChildObject {

	protected BaseGameActivity activity;

	protected boolean isStop = true; // 是否停止

	protected boolean isLoop = false; // 是否循环播放

	protected WAnimationListener mAnimationListener = null;

	/**
	 * index never exceeds this, so only the first nine entries of each table are read.
	 */
	private static final int ANIM_MAX_INDEX = 8;
	/**
	 * Vertical offsets, multiplied by Y_SCALE, from the rest point: the child starts 100 above it,
	 * rises to 200, then comes back down to 0 by the sixth entry.
	 */
	protected int[] pathY = { -100, -200, -150, -100, -50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Together with increament, entries 3 and 4 multiply each colour channel by 0 and add 256,
	 * turning the bitmap white; entry 5 halves the channels and adds 128; the other entries leave
	 * colours unchanged.
	 */
	protected float[] bright = { 1f, 1f, 1f, 0f, 0f, 0.5f, 1f, 1f, 1f, 1f, 1f, 1f, 1f };
	protected float[] increament = { 0, 0, 0, 256, 256, 128, 0, 0, 0, 0, 0, 0, 0 };
	protected float[] scale = { 0.60f, 0.60f, 0.70f, 0.80f, 0.90f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f };
	protected int[] shake = { 0, 0, 0, 0, 6, 3, 0, 0, 0, 0, 0,0,0,0 };

	protected int index = 0;

	/**
	 * Defaults to the screen centre, offset by half the child's size at construction; setPoint
	 * replaces it.
	 */
	private Point orgPoint = new Point(BaseGameActivity.screenWidth / 2 - getWidth() / 2, BaseGameActivity.screenHeight / 2 - getHeigth() / 2);

	public AnimationShinnyShakeChild(Context context) {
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
					drawNormalBitmap(canvas);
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
		canvas.drawBitmap(Bitmaps.get(bitmapIndex), 0, 0, mPaint);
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
		new Thread() {
			public void run() {
				while (!isStop) {
					scale(scale[index], scale[index]);
					setPosition(orgPoint.x - getWidth() / 2, orgPoint.y - getHeigth() / 2 + pathY[index] * Y_SCALE);
					// The rows scale red, green and blue by bright[index] and add
					// increament[index], keeping alpha. The filter stays on mPaint after the pass;
					// the last one applied, at index 8, leaves colours as they are.
					mColorFilter = new ColorMatrixColorFilter(new float[] {

					bright[index], 0f, 0f, 0f, increament[index],

					0f, bright[index], 0f, 0f, increament[index],

					0f, 0f, bright[index], 0f, increament[index],

					0f, 0f, 0f, 1f, 0f });
					mPaint.setColorFilter(mColorFilter);

					// Posting only on a change sets the margin to 6, then 3, then 0 at indexes 4,
					// 5 and 6; index 0 never posts. activity must be set before start.
					if (index > 0 && shake[index] != shake[index - 1]) {
						final int shakeOffset = shake[index];
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.getGameScene().getLayoutParams();
								params.topMargin = (int) (shakeOffset * Y_SCALE);
								activity.getGameScene().setLayoutParams(params);
							}
						});
					}

					Logs.d("TestAnimationShake", "isStop = " + isStop + ", index = " + index);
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

	public void setBaseGameActivity(BaseGameActivity activity) {
		this.activity = activity;
	}

	Handler mHandler = new Handler(Looper.getMainLooper());

	protected void playing() {
		if (!isStop) {
			if (index == 0) {
				startPlay();
			}
			synchronized (Bitmaps) {
				if (index < ANIM_MAX_INDEX) {
					++index;
				} else {
					if (!isLoop) {
						stop();
					}
					// A loop restarts at 1 so startPlay fires only on the first pass; a finished
					// one-shot goes back to 0 so a replay starts over.
					index = isLoop ? 1 : 0;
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

	public void setPoint(Point point) {
		this.orgPoint = point;
	}

}
