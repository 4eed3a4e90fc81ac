/*
 * Draws a full-screen translucent black layer with an oval hole cut at a set position and size,
 * over the box's own children. The hole is placed with setShadowPosition and setShadowSize. Any
 * click-up on the box removes it from the main activity's dialog children.
 */
package com.obreno.wawapak.game.lord.fourguy.sc.child;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;

/**
 * 游戏入门提示语
 * 
 */
public class SCGameGuideChild extends ChildBox {
	/**
	 * Top-left corner of the oval hole; with mWidth and mHeight it gives the ellipse's bounding
	 * box.
	 */
	int m_X;
	int m_Y;
	private int mWidth;
	private int mHeight;
	Path path = new Path();
	Paint paint = new Paint();
	RectF rect = null;

	public SCGameGuideChild(Context context) {
		super(context);
		paint.setAntiAlias(true);
		// The dimmed area is fixed to the screen size known when the object is built.
		rect = new RectF(0, 0, WaWaSystem.screenWidth, WaWaSystem.screenHeight);
		
		setChildChickUpListener(new WClickUpListener() {
			
			@Override
			public void childClickUp(ChildObject childObject) {
				// Any click-up closes the guide, whether it lands on the hole or on the dim area.
				GameManager.mainActivity.removeOneDialogChild(SCGameGuideChild.this);
			}
		});
	}

	@Override
	public void addChilds() {
		
	}

	@Override
	public void draw(Canvas canvas) {
		if(null == canvas){
			return;
		}
		if(getAlpha()!=0){
			canvas.save();
			path.reset();
			paint.setColor(0xBB000000);
			// Scales the 0xBB base opacity by the box alpha: alpha 255 gives 187, and alpha 128
			// gives 187*128/255 = 93.
			paint.setAlpha(0xBB * getAlpha() / 255);
			// EVEN_ODD makes the area covered by both the oval and the screen rectangle unfilled,
			// which leaves a clear hole.
			path.setFillType(Path.FillType.EVEN_ODD);
			path.addOval(new RectF(m_X, m_Y, m_X+mWidth, m_Y+mHeight), Path.Direction.CCW);
			path.addRect(rect, Path.Direction.CCW);
			canvas.drawPath(path, paint);
			canvas.restore();
		}
		super.draw(canvas);
	}
	
	@Override
	public void setAlpha(int al) {
		super.setAlpha(al);
	}
	
	public void setShadowPosition(int x, int y){
		m_X = x;
		m_Y = y;
	}
	
	public void setShadowSize(int width, int height){
		mWidth = width;
		mHeight = height;
	}
	@Override
	public int getWidth() {
		return mWidth;
	}
	@Override
	public int getHeigth() {
		return mHeight;
	}
}
