/*
 * Draws a grey stroked circle at the object's position that grows by one step on each draw while
 * running, so draw frequency sets the speed. start and stop turn the growth on and off. setLoop
 * chooses between repeating and a single pass. The listener hears each pass's start and end.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.objects.ChildObject;

public class CircleChild extends ChildObject {
	protected boolean isStop = true;
	protected boolean isLoop = true;
	protected WAnimationListener mAnimationListener = null;

	public CircleChild(Context context) {
		super(context);
		
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.GRAY);
		mPaint.setStrokeWidth(5*BaseGameActivity.getScaleYBase480());
	}
	/**
	 * A pass steps index from 0 to 7, drawing radii 0 to 35 scaled to a 480-high base, then resets
	 * to 0.
	 */
	protected float radius[] = new float[]{0,5,10,15,20,25,30,35,40};
	protected int index=0;
	@Override
	public void draw(Canvas canvas) {
		if (canvas != null) {
			if (isAntialias) {
				canvas.setDrawFilter(ALIAS_DrawFilter);
			}
			canvas.drawCircle(getPosition().x, getPosition().y, radius[index]*BaseGameActivity.getScaleYBase480(), mPaint);
			try {
				// An exception from the listener is swallowed, so the draw filter is still cleared
				// below.
				playing();
			} catch (Exception e) {
			}
			if (isAntialias) {
				canvas.setDrawFilter(null);
			}
		}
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

	protected void playing() {
		if (!isStop) {
			if (index == 0) {
				startPlay();
			}
			synchronized (Bitmaps) {
				if (index < radius.length-2) {
					index++;
				} else {
					// Without looping, stop runs before the reset, so the next draw shows radius 0
					// and doesn't fire animationStart again.
					if (!isLoop) {
						stop();
					}
					index = 0;
					endPlay();
				}
			}
		}
	}

	@Override
	public void setAnimationListener(WAnimationListener animationListener) {
		mAnimationListener = animationListener;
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
