package com.example.testanimation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that draws ChildObjects in the order they were added and runs their moves and animations
 * a frame every FRAME_MILLIS while any of them is busy. Its drawing runs on the UI thread, so the
 * "draw thread" that work is submitted to is that thread's queue: submitted work runs between
 * frames and may touch views.
 */
public class SfView extends View {

	public static final int FRAME_MILLIS = 30;

	private final List<ChildObject> children = new ArrayList<ChildObject>();
	private final Handler drawHandler = new Handler(Looper.getMainLooper());
	private boolean framing = false;
	private boolean detached = false;

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			boolean busy = false;
			for (ChildObject c : new ArrayList<ChildObject>(children)) {
				c.step(now);
				busy |= c.isAnimating();
			}
			invalidate();
			if (busy && !detached) {
				drawHandler.postDelayed(this, FRAME_MILLIS);
			} else {
				framing = false;
			}
		}
	};

	public SfView(Context context) {
		super(context);
	}

	/** Adds a child centred on (x, y). */
	public void addChild(ChildObject child, int x, int y) {
		child.getPosition().set(x, y);
		if (!children.contains(child)) {
			children.add(child);
		}
		invalidate();
	}

	public void removeChild(ChildObject child) {
		children.remove(child);
		invalidate();
	}

	public List<ChildObject> getChildren() {
		return new ArrayList<ChildObject>(children);
	}

	public void submit2drawThread(Runnable r) {
		drawHandler.post(r);
	}

	public void submit2drawThreadDelayed(Runnable r, int delayMillis) {
		drawHandler.postDelayed(r, delayMillis);
	}

	void startFrames() {
		if (!framing && !detached) {
			framing = true;
			drawHandler.postDelayed(frame, FRAME_MILLIS);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (ChildObject c : children) {
			c.draw(canvas);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		detached = false;
		for (ChildObject c : children) {
			if (c.isAnimating()) {
				startFrames();
				break;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
		drawHandler.removeCallbacks(frame);
		framing = false;
	}
}
