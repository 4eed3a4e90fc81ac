/*
 * Draws a speech bubble: a triangular tail whose tip sits on the pointer, a rounded dark box
 * resting on the tail's base, and a faint outline path around both. setPointer must run before
 * setContentBorder, because the box and outline are laid out from the stored pointer. draw strokes
 * the outline first, then fills the tail and the box over it. The reported rect and size cover
 * only the box, not the tail.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.ChildObject;

public class TalkChild extends ChildObject {

	Path trangle = new Path();
	Path border = new Path();
	RectF rectF = new RectF();
	Rect mRect = new Rect();

	/**
	 * Tail height in 480-high units, multiplied by getScaleYBase480 wherever it is used.
	 */
	int trangleHeight = 50; // 三角形高度
	/**
	 * Each base corner of the tail sits twice this value (scaled by getScaleXBase800) to either
	 * side of the tip.
	 */
	int trangleHalfWidth = 10; // 三角形宽度一半
	Point pointer;
	int corner = 16; // 圆角大小

	public TalkChild(Context context) {
		super(context);
		mPaint.setStrokeWidth(10);
		// Replaces the default with 10 scaled to screen width; this radius is used for the filled
		// box.
		corner = (int) (10 * BaseGameActivity.getScaleXBase800());
	}

	public void setPointer(Point p) {
		this.pointer = p;
		// A new Path is built on each call so an earlier tail is not kept; the tip is at p and the
		// base lies the scaled tail height above it.
		trangle = new Path();
		trangle.moveTo(p.x, p.y);
		trangle.lineTo(p.x + trangleHalfWidth * 2
				* BaseGameActivity.getScaleXBase800(), p.y - trangleHeight
				* BaseGameActivity.getScaleYBase480());
		trangle.lineTo(p.x - trangleHalfWidth * 2
				* BaseGameActivity.getScaleXBase800(), p.y - trangleHeight
				* BaseGameActivity.getScaleYBase480());
		trangle.close();
	}

	/**
	 * Centers a box of the given size horizontally on the pointer and shifts it sideways to stay
	 * on screen. Example: pointer.x 50, width 200 gives a left edge of -50, so offsetX is 50 and
	 * the box spans 0 to 200 while the tail stays at x 50.
	 */
	public void setContentBorder(int witdth, int height) {

		// 边框的折角比填充圆角略小
		int corner = this.corner - 3;
		int offsetX = 0;
		if(pointer.x-witdth/2 < 0){
			offsetX = 0-(pointer.x-witdth/2);
		}else if(pointer.x+witdth/2 > BaseGameActivity.screenWidth){
			offsetX = BaseGameActivity.screenWidth-(pointer.x + witdth / 2);
		}
		// The box bottom is 2 px below the tail's base line, so the two shapes overlap with no
		// gap.
		rectF = new RectF(pointer.x - witdth / 2+offsetX,
				(int) (pointer.y - height - trangleHeight
						* BaseGameActivity.getScaleYBase480() + 2), pointer.x
						+ witdth / 2+offsetX, (int) (pointer.y - trangleHeight
						* BaseGameActivity.getScaleYBase480() + 2));
		// Same bounds as rectF in integers, used by getRect, getWidth and getHeigth.
		mRect = new Rect(pointer.x - witdth / 2+offsetX,
				(int) (pointer.y - height - trangleHeight
						* BaseGameActivity.getScaleYBase480() + 2), pointer.x
						+ witdth / 2+offsetX, (int) (pointer.y - trangleHeight
						* BaseGameActivity.getScaleYBase480() + 2));
		// Outline goes from the tip to the right base corner, around the box with straight
		// diagonal cuts of size corner instead of arcs, back to the left base corner, then closes
		// on the tip.
		border = new Path();
		border.moveTo(pointer.x, pointer.y);
		border.lineTo(pointer.x + trangleHalfWidth * 2
				* BaseGameActivity.getScaleXBase800(), pointer.y
				- trangleHeight * BaseGameActivity.getScaleYBase480());
		border.lineTo(pointer.x + witdth / 2-corner+offsetX,
				(int) (pointer.y - trangleHeight
						* BaseGameActivity.getScaleYBase480()));
		border.lineTo(pointer.x + witdth / 2+offsetX,
				(int) (pointer.y - trangleHeight
						* BaseGameActivity.getScaleYBase480() - corner));
		border.lineTo(pointer.x + witdth / 2+offsetX,
				(int) (pointer.y - height
						- trangleHeight * BaseGameActivity.getScaleYBase480() + corner));

		border.lineTo(pointer.x + witdth / 2-corner+offsetX,
				(int) (pointer.y - height - trangleHeight
						* BaseGameActivity.getScaleYBase480()));
		border.lineTo(pointer.x - witdth / 2+corner+offsetX,
				(int) (pointer.y - height - trangleHeight
						* BaseGameActivity.getScaleYBase480()));
		border.lineTo(pointer.x - witdth / 2+offsetX,
				(int) (pointer.y - height - trangleHeight
						* BaseGameActivity.getScaleYBase480()) + corner);
		border.lineTo(pointer.x - witdth / 2+offsetX,
				(int) (pointer.y - trangleHeight
						* BaseGameActivity.getScaleYBase480()) - corner);
		border.lineTo(pointer.x - witdth / 2+corner+offsetX,
				(int) (pointer.y - trangleHeight
						* BaseGameActivity.getScaleYBase480()));
		border.lineTo(pointer.x - trangleHalfWidth * 2
				* BaseGameActivity.getScaleXBase800(), pointer.y
				- trangleHeight * BaseGameActivity.getScaleYBase480());
		border.close();
	}

	@Override
	public void draw(Canvas canvas) {
		// Clears any transform so the paths are drawn in the screen coordinates they were built
		// in.
		canvas.setMatrix(null);
		canvas.setDrawFilter(ALIAS_DrawFilter);
		// The 10 px translucent white stroke is drawn first, so the fill painted afterward covers
		// its inner half.
		mPaint.setColor(0x2FFFFFFF);
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(border, mPaint);
		mPaint.setColor(0xBF2F2F2F);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(trangle, mPaint);
		canvas.drawRoundRect(rectF, corner, corner, mPaint);
		// Removes the filter so later drawing on this canvas is unaffected.
		canvas.setDrawFilter(null);

	}

	@Override
	public Rect getRect() {
		return mRect;
	}

	@Override
	public int getWidth() {
		// Width and height come from the box alone.
		return mRect.right - mRect.left;
	}

	@Override
	public int getHeigth() {
		return mRect.bottom - mRect.top;
	}

}
