/*
 * Builds a tip-bubble bitmap of a requested size from one source asset cut into a 5×3 grid. The
 * cells are redrawn so the corners keep their size and the rest stretches, while the arrow cell in
 * the bottom row keeps its width and slides to the left, middle or right. The constructor decodes
 * the asset, computes both grids, then draws. getBitmap recycles the source and hands back the
 * result.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.util.LBitmapUtil;

public class TingTipImage{
	private Paint paint=new Paint();
	private Bitmap bmpSrc,bmpDir;
	private int arrowSite=ARROW_MIDDLE;
	public static final int ARROW_LEFT=0,ARROW_MIDDLE=1,ARROW_RIGHT=2;
	
	public TingTipImage(Context context,int width,int height,int site){
		arrowSite=site;
		initSourceBitmap(context, width, height);
		initDrectArrs();
		drawAll();
		
	}
	
	/**
	 * Recycles the source asset first, so no drawing may follow; the isRecycled check lets repeat
	 * calls pass.
	 */
	public Bitmap getBitmap(){
		if(!bmpSrc.isRecycled()){
			bmpSrc.recycle();
		}
		return bmpDir;
	}
	
	private void initSourceBitmap(Context mContext,int width,int height){
		bmpSrc=LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_bg_ting_talk);
		bmpDir=Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
	}
	
	private int[] arrX,arrY;
	private void initDrectArrs(){
		int srcW=bmpSrc.getWidth();
		int srcH=bmpSrc.getHeight();
		int dirW=bmpDir.getWidth();
		int dirH=bmpDir.getHeight();

		arrY=new int[]{0,(int)(0.3f*srcH),(int)(0.7f*srcH),srcH};
		arrX=new int[]{0,(int)(0.2f*srcW),(int)(0.4f*srcW),(int)(0.6f*srcW),(int)(0.8f*srcW),srcW};
		// The middle default centers the arrow; left puts its cell right after the left corner,
		// and right puts it right before the right corner. With srcW 100 and dirW 300, left gives
		// 30 (cell 20–40), right gives 270 (cell 260–280) and middle gives 150.
		arrowX=dirW/2;
		switch (arrowSite) {
		case ARROW_LEFT:
			arrowX=(int)(0.2f*srcW)+(srcW/(2*5));
			break;
		case ARROW_RIGHT:
			arrowX=dirW-srcW/5-(srcW/(2*5));
			break;
		default:
			break;
		}
		// The target cuts keep the source's corner widths and row heights, and give the arrow
		// column a fixed srcW/5 width centered on arrowX.
		arrDrectX=new int[]{0,(int)(0.2f*srcW),arrowX-(srcW/(2*5)),arrowX+(srcW/(2*5)),dirW-srcW/5,dirW};
		arrDrectY=new int[]{0,(int)(0.3f*srcH),(int)(dirH-0.3f*srcH),dirH};
	}

	// copies the source grid cells into the stretched target grid
	private void drawAll(){
		copyRect(0, 2, 1, 3);
		copyRect(0, 0, 1, 1);
		copyRect(0+4, 2-2, 1+4, 3-2);
		copyRect(0+4, 2, 1+4, 3);
		copyRect(2, 2, 3, 3);
		copyRect(1, 2, 2, 3);
		copyRect(3, 2, 4, 3);
		copyRect(0, 1, 1, 2);
		copyRect(0+4, 2-1, 1+4, 3-1);
		// The top and middle rows copy columns 1–3 as one strip stretched across the gap. The
		// bottom row copies them one by one, so only the arrow cell keeps its width.
		copyRect(1, 0, 4, 1);
		copyRect(1, 1, 4, 2);
	}
	
	private void copyRect(int left,int top,int right,int bottom){
		Rect rectSrc=new Rect(arrX[left],arrY[top],arrX[right],arrY[bottom]);
		Rect rectDir=new Rect(arrDrectX[left],arrDrectY[top],arrDrectX[right],arrDrectY[bottom]);
		drawRect(rectSrc,rectDir);
	}
	
	private void drawRect(Rect src ,Rect dir){
		Canvas canvas=new Canvas(bmpDir);
		canvas.drawBitmap(bmpSrc, src, dir, paint);
	}
	
	private int[] arrDrectX,arrDrectY;
 
	private int arrowX=0;
	public int getArrowX(){
		return arrowX;
	}
}
