package com.galvavio.game.util;

import android.graphics.Paint;

/**
 * Text measures of a Paint, used to lay text out line by line.
 */
public final class PaintUtil {

	private PaintUtil() {
	}

	/**
	 * Line height: ascent to descent, rounded up.
	 */
	public static float getFontHeigth(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (float) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * Width of one full-width (Chinese) character.
	 */
	public static float getFontWidth(Paint paint) {
		return paint.measureText("中");
	}

	public static int getStringWidth(String str, Paint paint) {
		if (str == null) {
			return 0;
		}
		return (int) Math.ceil(paint.measureText(str));
	}
}
