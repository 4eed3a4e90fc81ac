package com.example.testanimation.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * What a ChildObject shows: a bitmap fitted to the screen by its SupportType, centred on the
 * child's position. Without a bitmap it is a gold coin of 24 design pixels.
 */
public class BitmapDrawable {

	private static final float COIN_SIZE = 24f;

	private final ChildObject child;
	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int width;
	private final int height;

	private BitmapDrawable(ChildObject child, Bitmap bitmap, boolean filter, Unit.SupportType type) {
		this.child = child;
		this.bitmap = bitmap;
		paint.setFilterBitmap(filter);
		float s = type == Unit.SupportType.SCALE ? Unit.scale : 1f;
		if (bitmap != null) {
			width = Math.round(bitmap.getWidth() * s);
			height = Math.round(bitmap.getHeight() * s);
		} else {
			width = height = Math.max(2, Unit.toPixels(COIN_SIZE));
		}
	}

	public static BitmapDrawable create(ChildObject child, Bitmap bitmap, boolean filter, Unit.SupportType type) {
		return new BitmapDrawable(child, bitmap, filter, type);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public ChildObject getChild() {
		return child;
	}

	/** Draws centred on (cx, cy) with the given alpha (0-255). */
	void draw(Canvas canvas, float cx, float cy, int alpha) {
		paint.setAlpha(alpha);
		RectF r = new RectF(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f);
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, null, r, paint);
		} else {
			paint.setColor(0xFFFFC125);
			paint.setAlpha(alpha);
			canvas.drawOval(r, paint);
			paint.setColor(0xFFB8860B);
			paint.setAlpha(alpha);
			r.inset(width / 5f, height / 5f);
			canvas.drawOval(r, paint);
		}
	}
}
