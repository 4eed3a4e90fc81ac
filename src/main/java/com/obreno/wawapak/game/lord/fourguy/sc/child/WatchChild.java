/*
 * Acts as a magnifier over one seat's tiles. The box holds a background image and a 70×70
 * translucent oval that marks the watch area. The overridden moveTo calls onMoveStep at each step,
 * which fetches the seat's tiles from MajiangLayerManager. A tile whose unmagnified bounds lie
 * wholly inside the oval is enlarged by 1.2 around its centre and tagged. A tagged tile that
 * leaves the oval is shrunk back and returned to its saved position. The string tag marks tiles
 * that are enlarged, and mRestoreMajiangPoints holds their positions from before enlargement;
 * watchMajiangQueue applies the same check to a tile queue.
 */
package com.obreno.wawapak.game.lord.fourguy.sc.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.main.child.MajiangLayerManager;
import com.galvavio.game.main.manager.MAJIANGQueue;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;

import java.util.HashMap;
import java.util.List;

public class WatchChild extends ChildBox {
    private ChildObject mBgChild;
    private ChildObject mWatchChild;
    private Rect mWatchArea = null;
    private int START_lEVEL = 100;
    private static final float SCALE_X = 1.2f;
    private static final float SCALE_Y = 1.2f;
    /**
     * Position of each tile just before it was enlarged. Entries are overwritten on the next
     * enlargement and removed only by release().
     */
    private HashMap<MAJIANGChild, Point> mRestoreMajiangPoints = new HashMap<MAJIANGChild, Point>();
    /**
     * Tag value marking a tile as currently enlarged; a tile whose tag is any other value or
     * object counts as not watched.
     */
    private static final String WATCHED_TAG = "has_watched";
    private Canvas mCanvas;
    private int mSite;

    public WatchChild(Context context, int site) {
        super(context);
        mSite = site;
        init();
    }

    private void init() {
        mBgChild = new ChildObject(mContext);
        mBgChild.addBackgroundAssets(BitmapPaths.game_sc_fangdajing);
        mWatchChild = new ChildObject(mContext);
        Bitmap circlBitmap = ImageFactory.getInstance().getOval(null, 70, 70,
                0x77FF0000, 0x88FFFF00, 0, 0).getBitmap();
        mWatchChild.addBackground(circlBitmap);

    }

    @Override
    public void addChilds() {
        addOneChild(mBgChild);
        addOneChild(mWatchChild);
    }

    public Rect getWatchArea() {
        // Re-reads the oval's rect on every call, so the area follows the magnifier as it moves.
        mWatchArea = mWatchChild.getRect();
        return mWatchArea;
    }

    private void getBitmap() {
        mCanvas.save(Canvas.CLIP_SAVE_FLAG);

        Bitmap bit = Bitmap.createBitmap(getRect().width(), getRect().height(),
                Bitmap.Config.ARGB_8888);

        mCanvas.setBitmap(bit);

        mCanvas.clipRect(getWatchArea());

        Matrix matrix = new Matrix();

        matrix.postScale(START_lEVEL, SCALE_Y);

        mCanvas.drawBitmap(bit, matrix, null);

        mCanvas.restore();

    }

    /**
     * 放大镜展示麻将牌队列
     */
    public void watchMajiangQueue(MAJIANGQueue queue) {
        try {
            List<MAJIANGChild> majiangs = queue.getMjChilds();
            // Each tile is decided on its own; one that throws stops the loop for the rest, and
            // the exception is printed.
            for (MAJIANGChild mc : majiangs) {
                LogWawa.i("watchMajiangQueue : " + mc.getMAJIANG());
                if (checkInWatchArea(mc)) {
                    watchMajiangChild(mc);
                } else {
                    restoreMajiangChild(mc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void watchMajiangs() {
        try {
            // Tiles come from the seat fixed in the constructor.
            List<MAJIANGChild> majiangs = MajiangLayerManager.getInstance()
                    .getMajiangs(mSite);
            for (MAJIANGChild mc : majiangs) {
                if (checkInWatchArea(mc)) {
                    watchMajiangChild(mc);
                } else {
                    restoreMajiangChild(mc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkInWatchArea(MAJIANGChild mc) {
        Rect mRect = getOriginalRect(mc);
        // Rect.contains(Rect) needs full containment, so a tile only partly under the oval is
        // restored rather than enlarged.
        if (getWatchArea().contains(mRect)) {
            return true;
        }

        return false;
    }

    public void watchMajiangChild(MAJIANGChild mc) {
        // The tag check stops a second enlargement of the same tile; without it, scale would grow
        // 1.0 → 1.2 → 1.44 on successive steps.
        if (!checkIsWatching(mc)) {
            // The position is saved before scaling so restore can put the tile back exactly.
            mRestoreMajiangPoints.put(mc, new Point(mc.getPosition()));
            // 标记麻将牌
            mc.setTag(WATCHED_TAG);

            Rect cRect = mc.getRect();
            int cX = cRect.centerX();
            int cY = cRect.centerY();
            float scaleX = mc.getCurrentScaleX();
            float scaleY = mc.getCurrentScaleY();
            float scaleSX = scaleX * SCALE_X;
            float scaleSY = scaleY * SCALE_Y;
            mc.scale(scaleSX, scaleSY);
            // Re-centres the tile on the centre measured before scaling, so it grows evenly in
            // place.
            mc.setPosition(cX - mc.getWidth() / 2, cY - mc.getHeigth() / 2);
        }
    }

    public void restoreMajiangChild(MAJIANGChild mc) {
        if (mc != null && checkIsWatching(mc)) {
            try {
                LogWawa.i("restoreMajiangChild : " + mc.getMAJIANG());
                // 清除标记
                mc.setTag(null);

                Rect cRect = mc.getRect();
                int cX = cRect.centerX();
                int cY = cRect.centerY();
                float scaleX = mc.getCurrentScaleX();
                float scaleY = mc.getCurrentScaleY();
                // Dividing by the same factor undoes the enlargement, for example 1.2 back to 1.0.
                float scaleSX = scaleX / SCALE_X;
                float scaleSY = scaleY / SCALE_Y;
                mc.scale(scaleSX, scaleSY);

                Point point = mRestoreMajiangPoints.get(mc);
                // 设置到原来的位置
                mc.setPosition(point.x, point.y);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean checkIsWatching(MAJIANGChild mc) {
        if (mc.getTag() != null && mc.getTag() instanceof String) {
            String tag = (String) mc.getTag();
            if (WATCHED_TAG.equals(tag)) {
                return true;
            }
        }

        return false;
    }

    private Rect getOriginalRect(MAJIANGChild mc) {
        Rect mRect;

        if (checkIsWatching(mc)) {
            Rect cRect = mc.getRect();
            int cX = cRect.centerX();
            int cY = cRect.centerY();
            // Shrinks the current rect about its centre by 1/1.2 to recover the unmagnified
            // bounds. A 120-wide rect centred at 200 gives a half-width of 60×0.833 = 50, so
            // 150..250. The halving is integer division before scaling.
            mRect = new Rect((int) (cX - (cRect.width() / 2) * (1 / SCALE_X)),
                    (int) (cY - (cRect.height() / 2) * (1 / SCALE_Y)),
                    (int) (cX + (cRect.width() / 2) * (1 / SCALE_X)),
                    (int) (cY + (cRect.height() / 2) * (1 / SCALE_Y)));
        } else {
            mRect = new Rect(mc.getRect());
        }

        return mRect;
    }

    @Override
    public void moveTo() {
        synchronized (moveData) {
            if (moveData.stepMove > 0) {
                // On the first step, the box fires animationStart and snaps to the start point
                // before any relative movement.
                if (moveData.stepMove == moveData.countMove) {
                    animationStart(this);
                    setPosition(moveData.xFrom, moveData.yFrom);
                }
                move(moveData.xDistance / moveData.countMove,
                        moveData.yDistance / moveData.countMove);

                // Tiles are re-checked after each step, so they grow and shrink as the oval passes
                // over them.
                onMoveStep();

                if (!isMoveAble) {
                    // Turning off movement forces stepMove to -2 after the decrement, which ends
                    // the move at once and snaps to the target.
                    moveData.stepMove = -1;
                }
                moveData.stepMove--;
                if (moveData.stepMove <= 0) {
                    // The last step snaps to the exact target, so rounding in the per-step moves
                    // does not leave the box off its end point.
                    setPosition(moveData.xTo, moveData.yTo);
                    animationEnd(this);
                }
            }

        }
    }

    /**
     * 每次移动步循环监听
     */
    public void onMoveStep() {
        watchMajiangs();
    }

    @Override
    public void setAlpha(int al) {
        super.setAlpha(al);
    }

    public void release() {
        // Drops the saved positions; restoring a tile still tagged after this finds no point, and
        // the exception is caught and printed.
        mRestoreMajiangPoints.clear();
    }
}
