/*
 * A single-frame mahjong tile drawn from one frame bitmap and scaled by room type. The
 * constructors, and checkState after every state change, reapply a scale of 0.505 in room type 31
 * and 0.595 otherwise. init sets up a 1x1 grid and loads the frame through prepareBitmap, which
 * subclasses override to use other frames.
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
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.logic.GameManager;

import java.util.Vector;

public class LeftVerticalMajiangChild extends MAJIANGChild {

    protected Bitmap frameBase;
    /**
     * Stays 0 here. Subclasses set it from their width.
     */
    protected int moveX = 0;
    protected float scale = 0.595f;
    protected float scale_taiwan = 0.505f;

    public LeftVerticalMajiangChild(Context context) {
        super(context);
        scaleMajiang();
    }

    public LeftVerticalMajiangChild(Context context, boolean nn) {
        super(context, nn);
        scaleMajiang();
    }

    /**
     * Rescales after the parent handles the state change, so the room-type scale still holds
     * afterwards.
     */
    @Override
    protected void checkState(int chairID, int old) {
        super.checkState(chairID, old);
        scaleMajiang();
    }

    /**
     * 按房间类型选择缩放比例
     */
    private void scaleMajiang() {
        GameManager.mainActivity.getRoomData();
        if (RoomData.lordType == 31) {
            scale(scale_taiwan, scale_taiwan);
        } else {
            scale(scale, scale);
        }
    }

    /**
     * Draws only frameBase through the tile's matrix, with the position converted by the screen
     * scale factors. The matrix is then reset to null so later drawing on the same canvas is not
     * transformed.
     */
    @Override
    public void draw(Canvas canvas) {
        if (canvas != null) {
            canvas.setMatrix(matrix);
            canvas.drawBitmap(frameBase, mPoint.x * X_SCALE_D, mPoint.y * Y_SCALE_D, mPaint);
            canvas.setMatrix(null);
        }
    }

    /**
     * Replaces the parent setup with a 1x1 grid and frameBase as the only background. Because
     * prepareBitmap runs here, a subclass override takes effect during construction.
     */
    @Override
    protected void init(boolean nn) {
        Bitmaps = new Vector<Bitmap>();
        mPoint = new Point(0, 0);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        matrix = new Matrix();

        if (ALIAS_DrawFilter == null) {
            ALIAS_DrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        setRowAndCol(1, 1);
        prepareBitmap();

        addBackground(frameBase);
        setSupportScreenScaleType(SupportingScreenType.DEPPENDING_WIDTH);
    }

    protected void prepareBitmap() {
        // Loaded only once per instance. Later calls keep the existing bitmap.
        if (frameBase == null) {
            frameBase = createBitmap(mContext, BitmapPaths.game_list_majiang_frame_0);
        }
    }

}
