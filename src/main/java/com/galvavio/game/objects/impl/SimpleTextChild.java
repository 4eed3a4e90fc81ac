/*
 * Draws one line of text at the object's position, optionally outlined by first drawing it eight
 * times in borderPaint, shifted by borderWidth in each straight and diagonal direction, then once
 * in mPaint on top. Width is the measured text and is 0 when the text is empty, and height is the
 * paint's font height. The color and alpha setters apply to both paints.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.util.PaintUtil;

public class SimpleTextChild extends ChildObject {

	protected int borderWidth;
	protected int borderColor;
	protected String content = "";
	protected Paint borderPaint = new Paint();

	public SimpleTextChild(Context context) {
		super(context);
		// Text is not rescaled for screen size, and antialiasing is on.
		setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
		setAntialias(true);
	}

	@Override
	public void draw(final Canvas canvas) {
		if (canvas == null	|| TextUtils.isEmpty(content)) {
			return;
		}

		// The antialias filter is set whether or not isAntialias is, and cleared at the end.
		canvas.setDrawFilter(ALIAS_DrawFilter);
		canvas.setMatrix(matrix);
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			// Border alpha follows the text alpha, e.g. an opaque border with paint alpha 128
			// gives 255 * 128 / 255 = 128.
			borderPaint.setAlpha(Color.alpha(borderColor) * mPaint.getAlpha() / 255);
			borderPaint.setTextSize(mPaint.getTextSize());
			borderPaint.setStrokeWidth(mPaint.getStrokeWidth());
			float px = mPoint.x * X_SCALE_D;
			float py = mPoint.y * Y_SCALE_D;
			canvas.drawText(content, px - borderWidth, py, borderPaint);
			canvas.drawText(content, px + borderWidth, py, borderPaint);
			canvas.drawText(content, px, py - borderWidth, borderPaint);
			canvas.drawText(content, px, py + borderWidth, borderPaint);
			canvas.drawText(content, px + borderWidth, py + borderWidth, borderPaint);
			canvas.drawText(content, px - borderWidth, py - borderWidth, borderPaint);
			canvas.drawText(content, px + borderWidth, py - borderWidth, borderPaint);
			canvas.drawText(content, px - borderWidth, py + borderWidth, borderPaint);
		}
		// The y value is the baseline, as drawText uses it.
		canvas.drawText(content, mPoint.x * X_SCALE_D, mPoint.y * Y_SCALE_D, mPaint);
		canvas.setMatrix(null);
		canvas.setDrawFilter(null);
	}

	public void setBorder(int borderWidth, int borderColor) {
		this.borderWidth = borderWidth;
		this.borderColor = borderColor;
	}

	public void setBorderPaint(Paint p) {
		this.borderPaint = p;
	}

	public Paint getBorderPaint() {
		return borderPaint;
	}

	public void setText(String text) {
		content = text;
	}

	public String getText() {
		return content;
	}

	public void setPaint(Paint p) {
		// The new paint gets the current color filter.
		this.mPaint = p;
		mPaint.setColorFilter(mColorFilter);
	}

	public void setColor(int color) {
		this.mPaint.setColor(color);
		// When a border is drawn, draw resets borderPaint's color from borderColor, so setBorder's
		// color still decides the outline.
		this.borderPaint.setColor(color);
	}

	public void setAlpha(int alpha) {
		this.mPaint.setAlpha(alpha);
		this.borderPaint.setAlpha(alpha);
	}

	@Override
	public int getWidth() {
		if (TextUtils.isEmpty(content)) {
			return 0;
		} else {
			return PaintUtil.getStringWidth(content, getPaint());
		}
	}

	@Override
	public int getHeigth() {
		return (int) PaintUtil.getFontHeigth(getPaint());
	}
}
