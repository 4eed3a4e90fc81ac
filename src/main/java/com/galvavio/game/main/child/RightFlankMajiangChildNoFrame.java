/*
 * Draws one mahjong tile on the right flank by showing a single cell of a tile sheet over a shared
 * static frame bitmap. init loads the frame, registers a rotated and resized sheet under cache key
 * 4 and sets it as the background. setCurrentBitmapPos picks the cell, the draw methods translate
 * and clip to it, and checkState shrinks the child to 48 percent.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.util.LBitmapUtil;

import java.util.Vector;

public class RightFlankMajiangChildNoFrame extends MAJIANGChild{

	protected static Bitmap frameBase ;
	
	private static float scale = 0.48f ;
	
	public RightFlankMajiangChildNoFrame(Context context) {
		super(context);
		// Field initializers run right after super returns, so moveX must be set here in the body;
		// it shifts content left by a tenth of the width.
		moveX = (int) (-getWidth() * 0.1f * X_SCALE_D);
	}

	public RightFlankMajiangChildNoFrame(Context context,boolean isSelf) {
		super(context,isSelf);
		moveX = (int) (-getWidth() * 0.1f * X_SCALE_D);
	}
	
	protected int moveX = 0 ;
	
	@Override
	protected void drawBaseFrame(Canvas canvas, Bitmap frame) {
		canvas.setMatrix(matrix);
		canvas.drawBitmap(frameBase, mPoint.x * X_SCALE_D, mPoint.y * Y_SCALE_D,
				mPaint);
		canvas.setMatrix(null);
	}
	
	@Override
	protected void drawContentFrame(Canvas canvas, Bitmap frame) {
		if(frame != null && !frame.isRecycled()){
			// The canvas shifts by minus the cell's offset and then clips to that cell, so only
			// that cell of the sheet lands at the scaled mPoint. With cells 40 wide and currBpPosX
			// 2, the sheet moves 80 left and the clip keeps 80 to 120.
			canvas.translate(
					mPoint.x * X_SCALE_D - currBpPosX * getItemBpWith() + moveX ,
					mPoint.y * Y_SCALE_D - currBpPosY * getItemBpHeight() );
			canvas.clipRect(currBpPosX * getItemBpWith(),
					currBpPosY * getItemBpHeight(),
					(currBpPosX + 1) * getItemBpWith(),
					(currBpPosY + 1) * getItemBpHeight());
			canvas.drawBitmap(frame, 0, 0, mPaint);
		}
	}
	
	@Override
	protected void init(boolean isSelf) {
		Bitmaps = new Vector<>();
		mPoint = new Point(0, 0);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		matrix = new Matrix();
		if (ALIAS_DrawFilter == null) {
			ALIAS_DrawFilter = new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		}

		setRowAndCol(9, 5);

		prepareBitmap();
		addBackground(MajiangFrameCache.getBitmap(4));
		
		setSupportScreenScaleType(SupportingScreenType.DEPPENDING_WIDTH);
	}
	
	@Override
	protected void checkState(int state, int site) {
		super.checkState(state, site);
		scale(scale, scale);
	}
	
	protected void prepareBitmap(){
		// frameBase must be loaded first, because the cache getter below sizes the sheet from its
		// width.
		if(frameBase == null){
			frameBase = createBitmap(mContext, BitmapPaths.game_list_majiang_frame_2) ;
		}
		
		MajiangFrameCache.add2Cache(4, new MajiangFrameCache.IBitmapGetter() {
			
			@Override
			public Bitmap getBitmap() {
				Bitmap bmpSource = LBitmapUtil.rotate(MajiangFrameCache.getBitmap(2), -90);
				// One column of the rotated sheet is scaled to the frame width. A 60-wide frame
				// and a 500-wide sheet of 5 columns give 0.6, so 0.558 across and 0.438 down.
				float scale = 1.0f * frameBase.getWidth() / (bmpSource.getWidth() / col);
				Bitmap bmpResult = LBitmapUtil.getScaleBitmap(bmpSource, 0.93f * scale, 0.73f *scale);
				if(bmpSource != bmpResult){
					bmpSource.recycle();
				}
				return bmpResult;
			}
		});
	}
	
	@Override
	public void setCurrentBitmapPos(int x, int y) {
		synchronized (LOCK) {
			// the tile sheet is rotated by -90 degrees, so row and column swap
			currBpPosX = y;
			currBpPosY = row - 1 - x ;
		}
	}
	
}
