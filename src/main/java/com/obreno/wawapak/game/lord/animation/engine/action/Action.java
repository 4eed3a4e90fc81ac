/*
 * Base class for per-frame animations on one tile. act adds frame time, turns it into 0-1
 * progress, passes that through the optional interpolator and hands it to update. finish forces
 * the end state and notifies the listener once. The listener's start fires on the first act.
 */
package com.obreno.wawapak.game.lord.animation.engine.action;

import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.main.child.MAJIANGChild;
import com.obreno.wawapak.game.lord.animation.engine.interpolators.Interpolator;

/**
 * 作用在一张麻将牌上的逐帧动画。MAJIANGChild.draw 每帧调用 act(帧间隔秒数)，
 * isDone 为 true 后调用 finish 并把动作移出列表。
 */
public abstract class Action {

	protected MAJIANGChild target;
	/** 动画时长，秒 */
	protected float duration;
	/** 已经过的时间，秒 */
	protected float elapsed;
	protected Interpolator interpolator;
	protected WAnimationListener animationListener;
	private boolean started = false;
	private boolean finished = false;

	public void setTarget(MAJIANGChild target) {
		this.target = target;
	}

	public MAJIANGChild getTarget() {
		return target;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setAnimationListener(WAnimationListener listener) {
		this.animationListener = listener;
	}

	/**
	 * 推进动画。
	 * 
	 * @param delta
	 *            距上一帧的时间（秒）
	 */
	public void act(float delta) {
		if (finished) {
			return;
		}
		if (!started) {
			started = true;
			if (animationListener != null) {
				animationListener.animationStart();
			}
		}
		elapsed += delta;
		// A duration of 0 or less jumps straight to 1, which also avoids dividing by zero. For
		// example, 0.15 s elapsed of 0.3 s gives 0.5.
		float progress = duration <= 0 ? 1f : Math.min(1f, elapsed / duration);
		if (interpolator != null) {
			progress = interpolator.getInterpolation(progress);
		}
		update(progress);
	}

	public boolean isDone() {
		// Uses raw elapsed time, so a duration of 0 or less is done even before the first act.
		return elapsed >= duration;
	}

	/**
	 * 动画结束：把目标放到终点并通知监听者，只执行一次。
	 */
	public void finish() {
		if (finished) {
			return;
		}
		finished = true;
		// Passes a raw 1, not an interpolated value, so the target ends exactly at its end state
		// even if the last frame stopped short.
		update(1f);
		if (interpolator != null) {
			interpolator.finished();
		}
		if (animationListener != null) {
			animationListener.animationEnd();
		}
	}

	/**
	 * @param percent
	 *            0~1 的进度（已经过插值器）
	 */
	protected abstract void update(float percent);
}
