/*
 * Draws a mahjong tile for the right flank, using MAJIANGChild's drawing steps with its own frame
 * bitmaps and a rotated cell lookup. The frame bitmaps are static, created once and shared by all
 * instances. A rotated, scaled frame is registered in MajiangFrameCache under key 4 and used as
 * the background strip. setCurrentBitmapPos turns the requested cell coordinates, and
 * drawContentFrame translates and clips the canvas to that cell, shifted by moveX. checkState
 * shrinks the tile by a factor chosen from RoomData.lordType.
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
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.logic.GameManager;

import java.util.Vector;

public class RightFlankMajiangChild extends MAJIANGChild {
    /**
     * Shared by all instances and loaded once in init; drawn when yIndex is 0.
     */
    protected static Bitmap enemyFrameBack;
    protected static Bitmap frameBase;

    protected int moveX = 0;
    private static float scale = 0.451f;
    private static float scale_taiwan = 0.385f;

    public RightFlankMajiangChild(Context context) {
        super(context);
        // Shifts content drawing left by a tenth of the width times X_SCALE_D. A width of 80 with
        // X_SCALE_D of 1 gives -8.
        moveX = (int) (-getWidth() * 0.1f * X_SCALE_D);
    }

    public RightFlankMajiangChild(Context context, boolean isLaydown) {
        super(context,isLaydown);
        moveX = (int) (-getWidth() * 0.1f * X_SCALE_D);
    }

    @Override
    protected void drawBaseFrame(Canvas canvas, Bitmap frameBase) {
        Canvas mCanvas = canvas;
        mCanvas.setMatrix(matrix);
        // yIndex 0 draws the back frame. Other values draw the static frameBase, not the argument
        // of the same name.
        if (yIndex == 0) {
            mCanvas.drawBitmap(enemyFrameBack, mPoint.x * X_SCALE_D, mPoint.y * Y_SCALE_D, mPaint);
        } else {
            mCanvas.drawBitmap(RightFlankMajiangChild.frameBase, mPoint.x * X_SCALE_D, mPoint.y * Y_SCALE_D, mPaint);
        }
        // Clearing the matrix keeps later drawing on this canvas untransformed.
        mCanvas.setMatrix(null);
    }

    @Override
    protected void drawContentFrame(Canvas canvas, Bitmap contentFrame) {
        Canvas mCanvas = canvas;
        // Translating by minus the cell offset and clipping to that cell lands only the chosen
        // cell of the strip at the tile's position. For cell (1, 2) with 40x30 items, the bitmap
        // moves by (-40, -60) and is clipped to x 40–80, y 60–90.
        mCanvas.translate(mPoint.x * X_SCALE_D - currBpPosX * getItemBpWith() + moveX, mPoint.y * Y_SCALE_D - currBpPosY * getItemBpHeight());
        mCanvas.clipRect(currBpPosX * getItemBpWith(), currBpPosY * getItemBpHeight(), (currBpPosX + 1) * getItemBpWith(), (currBpPosY + 1) * getItemBpHeight());
        if (contentFrame != null && !contentFrame.isRecycled()) {
            mCanvas.drawBitmap(contentFrame, 0, 0, mPaint);
        }
    }

    @Override
    protected void init(boolean isLaydown) {
        // The parent's init is not called, so every object the draw methods use is created here.
        Bitmaps = new Vector<Bitmap>();
        mPoint = new Point(0, 0);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        matrix = new Matrix();

        if (ALIAS_DrawFilter == null)
            ALIAS_DrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        // 9 rows by 5 columns; setCurrentBitmapPos maps into this grid.
        setRowAndCol(9, 5);
        // Must run before getBitmap(4), which reads the cache entry that prepareBitmap registers.
        prepareBitmap();
        addBackground(MajiangFrameCache.getBitmap(4));

        if (enemyFrameBack == null) {
            enemyFrameBack = createBitmap(mContext, BitmapPaths.game_list_majiang_frame_3);
        }
        setSupportScreenScaleType(SupportingScreenType.DEPPENDING_WIDTH);
    }

    @Override
    protected void checkState(int state, int mjState) {
        super.checkState(state, mjState);
        GameManager.mainActivity.getRoomData();
        // lordType 31 uses 0.385 and anything else 0.451, and scaleMajiang applies the factor
        // evenly on both axes.
        if (RoomData.lordType == 31) {
            scaleMajiang(state, scale_taiwan);
        } else {
            scaleMajiang(state, scale);
        }

    }

    private void scaleMajiang(int state, float sc) {
        if (state == 4) {
            scale(sc, sc);
        } else if (state == 2) {
            scale(sc, sc);
        } else {
            scale(sc, sc);
        }
    }

    protected void prepareBitmap() {
        if (frameBase == null) {
            frameBase = createBitmap(mContext, BitmapPaths.game_list_majiang_frame_1);
        }
        // right-side frame: rotated base frame, scaled to this frame's width
        MajiangFrameCache.add2Cache(4, new MajiangFrameCache.IBitmapGetter() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bmpSource = LBitmapUtil.rotate(MajiangFrameCache.getBitmap(2), -90);
                // Scales the rotated strip so one column is as wide as frameBase. A 50 px frame
                // and a 500 px strip with 5 columns give 50 / 100 = 0.5, so 0.465 across and 0.365
                // down.
                float scale = (1.0f * frameBase.getWidth()) / (bmpSource.getWidth() / col);
                Bitmap bmpResult = LBitmapUtil.getScaleBitmap(bmpSource, 0.93f * scale, 0.73f * scale);
                // The source is recycled only when scaling made a new bitmap, so the returned
                // bitmap stays usable.
                if (bmpSource != bmpResult)
                    bmpSource.recycle();
                return bmpResult;
            }
        });
    }

    @Override
    public void setCurrentBitmapPos(int x, int y) {
        synchronized (LOCK) {
            // Turns the lookup: the requested y becomes the column, and x counts rows up from the
            // bottom. With 9 rows, (3, 0) selects column 0, row 5. Both indices change together
            // under LOCK.
            currBpPosX = y;
            currBpPosY = row - 1 - x;
        }
    }

    @Override
    public int getHeigth() {
        // Height comes from the static base frame times Y_SCALE, so it is the same for every
        // instance.
        return (int) (frameBase.getHeight() * Y_SCALE);
    }
}
