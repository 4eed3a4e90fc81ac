/*
 * Draws a callout box above a pointer point as a translucent dark rounded rectangle outlined by a
 * gold eight-sided path. setPointer must come before setContentBorder, which builds the fill, hit
 * rectangle and outline from the pointer and content size. draw paints them in screen coordinates.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.ChildObject;

public class TingBackgroundChild extends ChildObject{

	Path border = new Path() ;
	RectF rectF = new RectF() ;
	Rect mRect = new Rect() ;
	Point pointer ; 
	int trangleHeight = 0 ;
	int trangleHalfWidth = 0 ;
	int corner = 16 ;

	public TingBackgroundChild(Context context) {
		super(context);
		mPaint.setStrokeWidth(10) ;
		// Replaces the 16 initializer with 5 scaled units, and the outline cuts its corners 3
		// smaller.
		corner = (int) (5 * BaseGameActivity.getScaleXBase800()) ;
	}
	
	public void setPointer(Point point){
		pointer = point ;
	}
	
	public void setContentBorder(int witdth,int height){
		int corner = this.corner - 3 ;
		int moveX = 0 ;
		// The box is centred on pointer.x and then shifted right if its left edge is below 0, or
		// left if its right edge passes 80 percent of the screen. pointer.x 30 with width 100
		// gives a left edge of -20, so moveX is 20 and the box spans 0 to 100.
		if(pointer.x - witdth / 2 < 0){
			moveX = 0 - (pointer.x - witdth / 2) ;
		}else if(pointer.x + witdth / 2 > BaseGameActivity.screenWidth * 0.8f){
			moveX = (int) (BaseGameActivity.screenWidth * 0.8f) - (pointer.x + witdth / 2) ;
		}
		// Integer halving drops a pixel on odd widths, so 101 gives a 100-wide box. With
		// trangleHeight still 0, the bottom sits at pointer.y plus 2.
		rectF  = new RectF(pointer.x - witdth / 2 + moveX,(int)( pointer.y - height - trangleHeight * BaseGameActivity.getScaleYBase480() + 2),
				pointer.x + witdth / 2 +moveX , (int)(pointer.y - trangleHeight * BaseGameActivity.getScaleYBase480() + 2) );
		mRect   = new Rect(pointer.x - witdth / 2 + moveX,(int)( pointer.y - height - trangleHeight * BaseGameActivity.getScaleYBase480() + 2),
				pointer.x + witdth / 2 + moveX, (int)(pointer.y - trangleHeight * BaseGameActivity.getScaleYBase480() + 2) );
		border = new Path() ;
		
		// The outline runs up the right side, across the top and down the left, cutting each
		// corner diagonally.
		border.moveTo(pointer.x + witdth / 2 - corner + moveX, (int)(pointer.y - trangleHeight * BaseGameActivity.getScaleYBase480()));
		border.lineTo(pointer.x + witdth / 2 + moveX, (int)(pointer.y - trangleHeight * BaseGameActivity.getScaleYBase480() - corner));
		border.lineTo(pointer.x + witdth / 2 + moveX, (int)(pointer.y - height - trangleHeight * BaseGameActivity.getScaleYBase480() + corner));
		border.lineTo(pointer.x + witdth / 2 - corner + moveX, (int)(pointer.y -  height - trangleHeight * BaseGameActivity.getScaleYBase480()));
		border.lineTo(pointer.x - witdth / 2 + corner + moveX, (int)(pointer.y -  height - trangleHeight * BaseGameActivity.getScaleYBase480()));
		border.lineTo(pointer.x - witdth / 2 + moveX,  (int)(pointer.y - height - trangleHeight * BaseGameActivity.getScaleYBase480()) + corner);
		border.lineTo(pointer.x - witdth / 2 + moveX, (int)(pointer.y -  trangleHeight * BaseGameActivity.getScaleYBase480()) - corner);
		border.lineTo(pointer.x - witdth / 2 + corner + moveX, (int)(pointer.y -  trangleHeight * BaseGameActivity.getScaleYBase480()));
		border.close() ;
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.setMatrix(null);
		canvas.setDrawFilter(ALIAS_DrawFilter);
		mPaint.setColor(0xfff6ca33);
		mPaint.setStyle(Paint.Style.STROKE);
		// The fill is drawn after the 10-wide stroke, so it lies over the stroke's inner half.
		canvas.drawPath(border, mPaint);
		mPaint.setColor(0xaa000000);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(rectF, corner, corner,mPaint);
		canvas.setDrawFilter(null);
	}

	@Override
	public Rect getRect() {
		// mRect stays empty until setContentBorder runs, so the rect, width and height are all
		// zero before then.
		return mRect;
	}
	
	@Override
	public int getWidth() {
		return mRect.right - mRect.left ;
	}
	
	@Override
	public int getHeigth() {
		return  mRect.bottom - mRect.top ;
	}
}
