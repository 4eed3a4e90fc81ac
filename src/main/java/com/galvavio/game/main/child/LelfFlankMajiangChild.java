/*
 * A flank tile that reuses the right-flank setup but shows the tile faces turned by 90 degrees.
 * prepareBitmap registers a getter in cache slot 3 that rotates the slot-2 bitmap and fits it to
 * the right-flank frame. init uses that bitmap as a 9x5 grid, and setCurrentBitmapPos swaps the
 * grid coordinates to match the rotation.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.util.LBitmapUtil;

import java.util.Vector;

public class LelfFlankMajiangChild extends RightFlankMajiangChild{

	
	public LelfFlankMajiangChild(Context context, boolean mylist) {
		super(context, mylist);
		// Offset of one tenth of the width, screen-scaled. Example: width 60 gives 6*X_SCALE_D.
		moveX = (int)((getWidth()*0.1f)*X_SCALE_D);
	}

	public LelfFlankMajiangChild(Context context) {
		super(context);
		moveX = (int)((getWidth()*0.1f)*X_SCALE_D);
	}
	
	@Override
	protected void prepareBitmap(){
		if(frameBase==null){
			frameBase = createBitmap(mContext, BitmapPaths.game_list_majiang_frame_1);
		}
		
		MajiangFrameCache.add2Cache(3, new MajiangFrameCache.IBitmapGetter() {
			
			@Override
			public Bitmap getBitmap() {
				Bitmap bmpR = MajiangFrameCache.getBitmap(2);
				Bitmap bmp = LBitmapUtil.rotate(bmpR, 90);
				// The rotated width divided by col gives one cell's width. The scale makes that
				// cell as wide as the right-flank frame, and its two axes are then reduced to 93%
				// and 73%.
				float scale = RightFlankMajiangChild.frameBase.getWidth()*1.0f/(bmp.getWidth()/col);
				
				Bitmap rr = LBitmapUtil.getScaleBitmap(bmp,scale*0.93f , scale*0.73f);
				// The source is recycled only when scaling produced a new bitmap, since rr may be
				// the same object as bmp.
				if(bmp!=rr) bmp.recycle();
				return rr;
			}
		});
		
		
	}
	
	@Override
	protected void init(boolean nn){
		Bitmaps = new Vector<Bitmap>();
		mPoint = new Point(0, 0);
		mPaint = new Paint();
		matrix = new Matrix();
		if (ALIAS_DrawFilter == null) {
			ALIAS_DrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		}
		// Uses a 9-row by 5-column grid over the rotated cached bitmap.
		setRowAndCol(9, 5);
		prepareBitmap();
		addBackground(MajiangFrameCache.getBitmap(3));
		if(enemyFrameBack==null){
			enemyFrameBack = createBitmap(mContext, BitmapPaths.game_list_majiang_frame_3);
		}
		setSupportScreenScaleType(SupportingScreenType.DEPPENDING_WIDTH);
	}
	
	/**
	 * Maps grid coordinates onto the rotated grid: x becomes the row and y is mirrored across the
	 * columns. Example: with col 5, (2, 1) gives column 3 and row 2. LOCK makes both fields change
	 * together.
	 */
	@Override
	public void setCurrentBitmapPos(int x, int y){
		synchronized (LOCK) {
			currBpPosX = col - 1 - y;
			currBpPosY = x;
		}
	}
	
	
}
