/*
 * Plays a pop-in scale animation with an optional screen shake. A thread started by start applies
 * scale[index] to both axes every 25 ms, keeps the child centred on orgPoint, then calls playing.
 * playing advances index and posts a top-margin change for the game scene, taken from the shake
 * array, to the main thread.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.objects.ChildObject;
import com.obreno.wawapak.scene.WaWaSystem;

public class AnimationScaleWithFlowerChild extends ChildObject {

	protected BaseGameActivity activity;

	protected boolean isStop = true; // 是否停止

	protected boolean isLoop = false; // 是否循环播放

	protected WAnimationListener mAnimationListener = null;

	/**
	 * Grows from nothing to 1.2, eases down to 0.7 and settles at 1.0.
	 */
	protected float[] scale = {

	0.000f, 0.300f, 0.600f, 0.900f, 1.200f, 1.200f, 1.130f, 1.050f, 0.950f, 0.850f, 0.770f, 0.700f, 0.770f, 0.850f, 1.000f, 1.000f, 1.000f, 1.000f, 1.000f, 1.000f, 1.000f, 1.000f, 1.000f, 1.000f, 1.000f,

	};

	/**
	 * Top-margin offsets per index, multiplied by Y_SCALE; null by default, in which case the
	 * scene is not moved.
	 */
	protected int[] shake;

	protected int index = 0;

	/**
	 * Defaults to the horizontal centre at 45% of the screen height, offset by half the child's
	 * size at construction.
	 */
	private Point orgPoint = new Point(BaseGameActivity.screenWidth / 2 - getWidth() / 2, (int) (BaseGameActivity.screenHeight * 0.45f) - getHeigth() / 2);

	public AnimationScaleWithFlowerChild(Context context) {
		super(context);
	}

	@Override
	public void scaleTo() {
		super.scaleTo();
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
				while (!isStop && index >= 0 && index < scale.length) {
					scale(scale[index], scale[index]);
					// Subtracting half the current size makes the bitmap grow and shrink around
					// orgPoint rather than around its top-left corner.
					setPosition(orgPoint.x - getWidth() / 2, orgPoint.y - getHeigth() / 2);
					try {
						sleep(25);
						playing();
					} catch (Exception e) {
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

	protected void playing() {
		if (!isStop) {
			if (index == 0) {
				startPlay();
			}
			synchronized (Bitmaps) {
				if (index < scale.length - 1) {
					++index;
					shake();
				} else {
					if (!isLoop) {
						stop();
					}
					// The restart goes to index 1, so when looping, the zero-scale entry and
					// startPlay are skipped after the first pass.
					index = 1;
					endPlay();
				}
			}
		}
	}

	public void shake() {
		WaWaSystem.mainhandler.post(new Runnable() {

			@Override
			public void run() {
				// Reads index when the main thread runs this, not when it was posted. When a shake
				// array is set, activity must be given through setBaseGameActivity before start.
				if (shake != null && index < shake.length) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.getGameScene().getLayoutParams();
					params.topMargin = (int) (shake[index] * Y_SCALE);
					activity.getGameScene().setLayoutParams(params);
				}
			}
		});
	}

	public void setShakeArray(int[] array) {
		shake = array;
	}

	public void setScaleArray(float[] array) {
		if (array != null) {
			scale = array;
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
