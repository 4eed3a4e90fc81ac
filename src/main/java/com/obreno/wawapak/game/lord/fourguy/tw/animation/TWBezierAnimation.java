/*
 * Moves one tile along a quadratic Bézier curve as an Action. $ builds the action with the start,
 * end and control points all at the starting point, so until moveTo is called, update keeps the
 * tile where it is. moveTo sets the real endpoints, raises the control point and resets elapsed.
 * update turns progress t into a position on the curve.
 */
package com.obreno.wawapak.game.lord.fourguy.tw.animation;

import com.galvavio.game.main.child.MAJIANGChild;
import com.obreno.wawapak.game.lord.animation.engine.action.Action;

/**
 * 摸到的牌插入手牌时的弧线动画：牌沿二次贝塞尔曲线从起点抬起、越过相邻的牌落到插入位置。
 */
public class TWBezierAnimation extends Action {

	private float startX, startY;
	private float endX, endY;
	private float controlX, controlY;

	TWBezierAnimation() {
	}

	/**
	 * @param x
	 *            起点x
	 * @param y
	 *            起点y
	 * @param timeSpan
	 *            默认时长（毫秒），moveTo 会重新指定
	 * @param target
	 *            做动画的牌
	 */
	public static TWBezierAnimation $(int x, int y, int timeSpan, MAJIANGChild target) {
		TWBezierAnimation animation = new TWBezierAnimation();
		animation.target = target;
		animation.startX = animation.endX = animation.controlX = x;
		animation.startY = animation.endY = animation.controlY = y;
		// Milliseconds become seconds, e.g. 300 becomes 0.3.
		animation.duration = timeSpan / 1000f;
		return animation;
	}

	/**
	 * 指定起止点和时长（毫秒）。控制点在两点中间、抬高一张牌的高度，牌从其他牌上方越过。
	 */
	public void moveTo(int xFrom, int yFrom, int xTo, int yTo, int timeSpan) {
		startX = xFrom;
		startY = yFrom;
		endX = xTo;
		endY = yTo;
		// Without a target there is no lift, and the control point sits level with the higher
		// endpoint.
		int lift = target != null ? target.getHeigth() : 0;
		controlX = (xFrom + xTo) / 2f;
		// A smaller y is higher on screen, so the control point sits one tile height above the
		// higher endpoint. For example, going from (100,400) to (300,400) with a tile height of 60
		// gives a control point of (200,340). At t = 0.5 the curve peaks at y = 0.25·400 + 0.5·340
		// + 0.25·400 = 370.
		controlY = Math.min(yFrom, yTo) - lift;
		duration = timeSpan / 1000f;
		// Setting elapsed back to 0 restarts the action, so the curve is run again from t = 0.
		elapsed = 0;
	}

	@Override
	protected void update(float t) {
		if (target == null) {
			return;
		}
		float u = 1 - t;
		// This is (1−t)²·start + 2(1−t)t·control + t²·end, so t = 0 gives the start point and t =
		// 1 gives the end point.
		float x = u * u * startX + 2 * u * t * controlX + t * t * endX;
		float y = u * u * startY + 2 * u * t * controlY + t * t * endY;
		target.setPosition(x, y);
	}
}
