/*
 * Renders one text string into a cached Bitmap, with optional stroke borders, rotation and paint
 * effects applied through FontPainter. Setters return the instance for chaining and change only
 * paints and fields. The bitmap is built on the first getBitmap call, so later changes take effect
 * only after resetBitmap. Height and text size are tied together by strenchSize and the shared
 * text-to-pixel scale.
 */
package com.obreno.wawapak.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BitmapFont {
	private float height;
	private String text;
	private Paint paint;
	private List<Paint> borderPaints;
	private boolean isBold = true;
	private float rotate;
	private Bitmap bitmap;
	private boolean debug = false;
	/**
	 * Shared by every instance: the fraction of height kept as padding in both constructors.
	 */
	public static float padRate = 0.1f;

	public BitmapFont(String text, float heightInPixel) {
		this(text, heightInPixel, true);
	}

	public BitmapFont(String text, float size, boolean inPixel) {
		super();
		// In pixel mode the height is fixed and the text size is derived from it: height 40,
		// padRate 0.1 and scale 1.0 give size 36. Otherwise the size is given, and the height is
		// the width of one glyph plus padding, e.g. 20 px becomes 22.
		if (inPixel) {
			this.text = text;
			this.height = (int) size;
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFakeBoldText(isBold);
			strenchSize();
		} else {
			this.text = text;
			paint = new Paint();
			paint.setTextSize(size);
			paint.setAntiAlias(true);
			paint.setFakeBoldText(isBold);
			this.height = (int) (paint.measureText("主") * (1f + padRate));
		}
	}

	public Bitmap getBitmap() {
		if (bitmap == null) {
			resetBitmap();
		}
		return bitmap;
	}

	public void resetBitmap() {
		recycleBitmap();
		float border = 0;
		if (borderPaints != null) {
			// Only the first border's stroke width enters the bitmap size, even when several
			// borders are added.
			border = borderPaints.get(0).getStrokeWidth();
		}
		float w = 2 * border + paint.measureText(text);
		float h = border + height;
		// The absolute values below make the box correct for any angle, negatives included.
		double radius = rotate * Math.PI / 180;

		// Bounding box of the rotated w by h rectangle: 0 degrees gives w by h, and 90 degrees
		// gives h by w.
		float fw = (float) (Math.abs(h * Math.sin(radius)) + Math.abs(w
				* Math.cos(radius)));
		float fh = (float) (Math.abs(h * Math.cos(radius)) + Math.abs(w
				* Math.sin(radius)));
		// A zero size is raised to 1 because Bitmap.createBitmap rejects zero dimensions.
		fw=fw==0?1:fw;
		fh=fh==0?1:fh;
		bitmap = Bitmap.createBitmap((int) fw, (int) fh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		Paint.FontMetrics fm = paint.getFontMetrics();
		// Drawn before the canvas is rotated, so debug marks stay axis-aligned.
		drawDebug(canvas);
		// Canvas.rotate turns clockwise for positive degrees, so negating it makes a positive
		// rotate value tilt the text counter-clockwise.
		canvas.rotate(-rotate, fw / 2f, fh / 2f);
		// center the text inside the rotated bitmap
		canvas.translate((fw - w) / 2f, (fh - h) / 2f);

		if (borderPaints != null) {
			for (Paint borderPaint : borderPaints) {
				preDrawBorder(borderPaint, paint);
				// The baseline sits one descent above the bottom of height and is shifted down by
				// half the border width; borders are drawn first, so the fill is drawn on top.
				canvas.drawText(text, border, height - fm.descent + border / 2f,
						borderPaint);
			}
		}
		canvas.drawText(text, border, height - fm.descent + border / 2f, paint);
		bitmap = Bitmap.createBitmap(bitmap);
	}

	private void preDrawBorder(Paint borderPaint, Paint paint) {
		// Copied at draw time, so font, size, bold and skew changes made after setBorder still
		// reach every border.
		borderPaint.setTypeface(paint.getTypeface());
		borderPaint.setTextSize(paint.getTextSize());
		borderPaint.setFakeBoldText(isBold);
		borderPaint.setTextSkewX(paint.getTextSkewX());
	}

	private void drawDebug(Canvas canvas) {
		if (debug) {
			Paint.FontMetrics fm = paint.getFontMetrics();
			Paint p = new Paint();
			p.setColor(Color.BLACK);
			canvas.drawARGB(255, 0, 0, 0);
			p.setColor(Color.RED);
			canvas.drawLine(0 * height, fm.ascent, height * 0.2f, fm.ascent, p);
			p.setColor(Color.GREEN);
			canvas.drawLine(height * 0.2f, fm.descent, height * 0.4f,
					fm.descent, p);
			p.setColor(Color.MAGENTA);
			canvas.drawLine(height * 0.4f, fm.bottom, height * 0.6f, fm.bottom,
					p);
			p.setColor(Color.YELLOW);
			canvas.drawLine(height * 0.6f, fm.top, height * 0.8f, fm.top, p);
			Log.i(this.getClass().getSimpleName(), "ascent=" + fm.ascent + " "
					+ paint.ascent() + " descent=" + fm.descent + " "
					+ paint.descent() + " top=" + fm.top + " bottom"
					+ fm.bottom);
		}
	}

	private void strenchSize() {
		paint.setTextSize(height * (1 - padRate)
				/ FontPainter.calculateTextSizeToPixelScale());
	}

	public BitmapFont setFont(Typeface font) {
		paint.setTypeface(font);
		return this;
	}

	public BitmapFont enableItalic() {
		// A negative skew slants the glyphs to the right, imitating italics.
		paint.setTextSkewX(-0.25f);
		return this;
	}

	public BitmapFont setFont(WawaTypeface typeface,Context context) {
		paint.setTypeface(typeface.getTypeface(context));
		return this;
	}

	public BitmapFont setText(String text) {
		this.text = text;
		return this;
	}

	public BitmapFont setBorder(int width,int color) {
		// Each call adds another border paint; existing ones are never replaced.
		if (borderPaints == null) {
			borderPaints = new ArrayList<Paint>();
		}
		Paint borderPaint = initBorderPaint();
		borderPaint.setColor(color);
		borderPaint.setStrokeWidth(width);
		borderPaints.add(borderPaint);
		return this;
	}

	public BitmapFont setBorder(int color) {
		// Default width is one sixth of the text size, truncated: size 36 gives 6.
		return setBorder((int) (paint.getTextSize() / 6f), color);
	}

	private Paint initBorderPaint() {
		Paint borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeJoin(Paint.Join.ROUND);
		borderPaint.setStrokeCap(Paint.Cap.ROUND);
		return borderPaint;
	}

	public BitmapFont disableBold() {
		paint.setFakeBoldText(false);
		// isBold also controls the border paints through preDrawBorder.
		isBold = false;
		return this;
	}

	public BitmapFont setColor(int color) {
		paint.setColor(color);
		return this;
	}
	public BitmapFont setGradient(int... colors) {
		Log.i(getClass().getSimpleName(), "colors=" + Arrays.toString(colors));
		// The gradient runs from y 0 to height, the box the text is drawn in.
		FontPainter.setGradient(paint, 0, (int) height, colors);
		return this;
	}
	public BitmapFont setShadow(int color) {
		FontPainter.setShadow(paint,color);
		return this;
	}
	public BitmapFont setIndient() {
		FontPainter.setIndent(paint,0xaaffffff);
		return this;
	}
	public BitmapFont setEmboss() {
		FontPainter.setEmboss(paint);
		return this;
	}
	public float getHeight() {
		return height;
	}


	public void setHeight(int height) {
		this.height = height;
		// Recomputes the text size so the new height keeps its padding; unlike most setters this
		// returns nothing.
		strenchSize();
	}

	public BitmapFont setRotate(float rotate) {
		this.rotate = rotate;
		return this;
	}
	public void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
	public BitmapFont enableDebug() {
		debug = true;
		return this;
	}

	public BitmapFont disableDebug() {
		debug = false;
		return this;
	}
}
