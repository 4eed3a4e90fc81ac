package com.example.testanimation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.example.testanimation.animation.AnimationListener;
import com.example.testanimation.animation.BaseAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * A sprite on an SfView: a position, what it shows (its BitmapDrawable, or a small spark when it
 * has none), an alpha and a rotation about an absolute centre. It can move in a straight line over
 * a given time (moveTo) and run animations called once a frame (startAnimation).
 */
public class ChildObject {

	private static final float SPARK_SIZE = 6f;

	private final SfView view;
	private final Context context;
	private final Point position = new Point();
	private final Paint sparkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private BitmapDrawable background;
	private int alpha = 255;
	private float rotation = 0f;
	private Point rotateCenter;
	private Move move;
	private final List<BaseAnimation> animations = new ArrayList<BaseAnimation>();

	/** A straight move from one point to another over a time. */
	private static class Move {
		int fromX, fromY, toX, toY;
		long duration;
		long startTime = -1;
		AnimationListener listener;
	}

	public ChildObject(SfView view, Context context) {
		this.view = view;
		this.context = context;
		sparkPaint.setColor(0xFFFFFFE0);
	}

	public Context getContext() {
		return context;
	}

	/** The live position; its x and y are the child's centre on the view. */
	public Point getPosition() {
		return position;
	}

	public void setPosition(int x, int y) {
		position.set(x, y);
		view.invalidate();
	}

	public void setBackground(BitmapDrawable background) {
		this.background = background;
		view.invalidate();
	}

	public void setAlpha(int alpha) {
		this.alpha = Math.max(0, Math.min(255, alpha));
		view.invalidate();
	}

	/** Turns the child by the given degrees about its rotate centre. */
	public void rotate(int degrees) {
		rotation = (rotation + degrees) % 360f;
		view.invalidate();
	}

	/** The centre the child turns about, in the view's coordinates. */
	public void setAbslRotateCenter(int x, int y) {
		rotateCenter = new Point(x, y);
	}

	/**
	 * Moves in a straight line from (fromX, fromY) to (toX, toY) in duration milliseconds; the
	 * listener hears the start, every frame's step and the end.
	 */
	public void moveTo(int fromX, int fromY, int toX, int toY, int duration, AnimationListener listener) {
		Move m = new Move();
		m.fromX = fromX;
		m.fromY = fromY;
		m.toX = toX;
		m.toY = toY;
		m.duration = Math.max(1, duration);
		m.listener = listener;
		move = m;
		position.set(fromX, fromY);
		view.startFrames();
	}

	public void startAnimation(BaseAnimation animation) {
		animations.add(animation);
		view.startFrames();
	}

	boolean isAnimating() {
		return move != null || !animations.isEmpty();
	}

	/** One frame at time now (SystemClock.uptimeMillis). */
	void step(long now) {
		Move m = move;
		if (m != null) {
			if (m.startTime < 0) {
				m.startTime = now;
				if (m.listener != null) {
					m.listener.onStart();
				}
			}
			float t = Math.min(1f, (now - m.startTime) / (float) m.duration);
			position.set(Math.round(m.fromX + (m.toX - m.fromX) * t), Math.round(m.fromY + (m.toY - m.fromY) * t));
			if (m.listener != null) {
				m.listener.onStep();
			}
			if (t >= 1f) {
				if (move == m) {
					move = null;
				}
				if (m.listener != null) {
					m.listener.onEnd();
				}
			}
		}
		for (BaseAnimation a : new ArrayList<BaseAnimation>(animations)) {
			if (a.isStopped()) {
				animations.remove(a);
			} else {
				a.onEachStage();
			}
		}
	}

	void draw(Canvas canvas) {
		canvas.save();
		if (rotation != 0f) {
			Point c = rotateCenter != null ? rotateCenter : position;
			canvas.rotate(rotation, c.x, c.y);
		}
		if (background != null) {
			background.draw(canvas, position.x, position.y, alpha);
		} else {
			float r = Math.max(1f, Unit.toPixels(SPARK_SIZE) / 2f);
			sparkPaint.setAlpha(alpha);
			canvas.drawCircle(position.x, position.y, r, sparkPaint);
		}
		canvas.restore();
	}
}
