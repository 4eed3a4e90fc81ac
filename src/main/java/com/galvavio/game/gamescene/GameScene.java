/*
 * Hosts a stack of layered ChildObject lists on a transparent SurfaceView, redraws them every 30
 * ms and calls their operate step every 40 ms, each on its own Timer thread. Touches go from
 * onTouchEvent to the highest-layer object under the finger, and every touch is also passed on to
 * the bound activity. surfaceCreated starts the timers, surfaceDestroyed stops only drawing, and
 * destroy stops both and clears every list. The lists are shared between the UI thread and both
 * timer threads. bindActivity must be called before touches, setBackground or addCursor_AND_cut,
 * since they use mActivity.
 */
package com.galvavio.game.gamescene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects3d.Child3D;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.logic.GameManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class GameScene extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnSurfaceChangeListener {
        void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);
    }

    /**
     * Lists are drawn and operated in this order: backgrounds, ChildObjects, effectsBox, box3ds,
     * DialogChildObjects, topBoxs. A list drawn later appears above earlier ones.
     */
    protected Vector<ChildObject> backgrounds = null;
    protected Vector<ChildObject> ChildObjects = null;
    protected Vector<ChildObject> DialogChildObjects = null;
    public Vector<ChildObject> effectsBox = null;
    protected Vector<ChildObject> topBoxs = null;
    protected Vector<ChildObject> box3ds = null;

    /**
     * Touch-tracking state. selectObject is the current hit target, and selectObject_Copy is the
     * last object that received a one-shot clickMove during this gesture.
     */
    ChildObject selectObject = null;
    ChildObject selectObject_Copy = null;
    Point startPoint = null;
    Point endPoint = null;

    private SurfaceHolder mHolder = null;
    private OnSurfaceChangeListener mSurfaceChangeListener;
    /**
     * mLoop gates drawing and is cleared when the surface goes away. doing pauses both drawing and
     * touch handling.
     */
    private boolean mLoop = true;
    private boolean doing = true;

    private BaseGameActivity mActivity;

    /**
     * Static, so each new GameScene replaces it. postRun and postDlyRun go to the Looper of the
     * thread that built the latest scene, and fail if no scene has been constructed yet.
     */
    private static Handler mHandler;
    private boolean mIsDestroyed;

    public void setSurfaceChangeListener(OnSurfaceChangeListener l) {
        mSurfaceChangeListener = l;
    }

    public static void postRun(Runnable r) {
        mHandler.post(r);
    }

    public static void postDlyRun(Runnable r, long time) {
        mHandler.postDelayed(r, time);
    }

    public GameScene(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public GameScene(Context context) {
        super(context);
        this.init(context);
    }

    public void bindActivity(BaseGameActivity activity) {
        mActivity = activity;
    }

    private void init(Context context) {
        mIsDestroyed = false;
        this.mContext = context;
        touchMoveRect = new Rect();

        backgrounds = new Vector<ChildObject>();
        ChildObjects = new Vector<ChildObject>();
        box3ds = new Vector<ChildObject>();
        DialogChildObjects = new Vector<ChildObject>();
        effectsBox = new Vector<ChildObject>();
        topBoxs = new Vector<ChildObject>();

        mHolder = this.getHolder();
        mHolder.addCallback(this);
        // The surface sits above the window and uses a translucent format, so cleared pixels let
        // the views beneath show through.
        this.setZOrderOnTop(true);
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.requestFocus();// 设置焦点

        mHandler = new Handler();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        // At this point the constructor is still running, so bindActivity has not yet set
        // mActivity.
        Game.init((BasePokerActivity) mActivity);
    }

    public void setDoing(boolean b) {
        this.doing = b;
    }

    private PaintFlagsDrawFilter drawFilter;

    public void drawAll() {
        // Drawing is skipped entirely while the main activity reports isPrepareFinish() as true.
        if (GameManager.mainActivity.isPrepareFinish()) {
            return;
        }
        if (mLoop && doing) {
            Canvas canvas = null;
            try {
                // This runs on the draw timer thread, so the surface may already be gone. Locking
                // is attempted only when the surface is valid.
                if (mHolder != null && mHolder.getSurface().isValid()) {
                    canvas = mHolder.lockCanvas(null);
                    if (canvas != null) {
                        canvas.setDrawFilter(drawFilter);
                        // The canvas is wiped to fully transparent rather than filled. Without
                        // this, the previous frame's pixels would remain on the translucent
                        // surface.
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        // The frame clock advances before the children draw, so Game.getDelaTime()
                        // during their draw calls holds the time since the previous frame.
                        Game.onDraw();
                        drawAllChild(canvas);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Unlocking happens in finally so a child throwing while drawing does not leave
                // the surface locked, which would block later frames.
                if (canvas != null) {
                    try {
                        mHolder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void drawAllChild(Canvas canvas) {
        if (canvas == null)
            return;
        // Each loop rereads size() on every pass, so a list changed by another thread mid-frame is
        // followed by index.
        for (int i = 0; i < backgrounds.size(); i++) {
            backgrounds.get(i).draw(canvas);
        }

        for (int i = 0; i < ChildObjects.size(); i++) {
            ChildObjects.get(i).draw(canvas);
        }

        for (int i = 0; i < effectsBox.size(); i++) {
            effectsBox.get(i).draw(canvas);
        }

        for (int i = 0; i < box3ds.size(); i++) {
            box3ds.get(i).draw(canvas);
        }

        for (int i = 0; i < DialogChildObjects.size(); i++) {
            DialogChildObjects.get(i).draw(canvas);
        }

        for (int i = 0; i < topBoxs.size(); i++) {
            topBoxs.get(i).draw(canvas);
        }
    }

    public void operateAll() {
        // Runs on the operate timer thread. A child throwing here is caught by the timer task, and
        // the rest of that tick is skipped.
        for (int i = 0; i < backgrounds.size(); i++) {
            backgrounds.get(i).operate();
        }

        for (int i = 0; i < ChildObjects.size(); i++) {
            ChildObjects.get(i).operate();
        }
        for (int i = 0; i < effectsBox.size(); i++) {
            effectsBox.get(i).operate();
        }
        for (int i = 0; i < box3ds.size(); i++) {
            box3ds.get(i).operate();
        }

        for (int i = 0; i < DialogChildObjects.size(); i++) {
            DialogChildObjects.get(i).operate();
        }

        for (int i = 0; i < topBoxs.size(); i++) {
            topBoxs.get(i).operate();
        }
    }

    public void setBackgroundRes(int background) {
        // Replaces every background with a single layer-0 object built from the resource.
        this.backgrounds.clear();
        ChildObject bj = new ChildObject(mContext);
        bj.setLayerIndex(0);
        bj.addBackgroundRes(background);
        backgrounds.add(bj);
    }

    public void setBackground(Bitmap bgBitmap) {
        this.backgrounds.clear();
        // The black filler is sized to the real window, so it covers the whole screen before the
        // bitmap layer draws.
        final Point point = GameHelp.getRealWindowSize(mActivity);
        ChildObject back = new ChildObject(mContext) {

            @Override
            public int getWidth() {
                return point.x;
            }

            @Override
            public int getHeigth() {
                return point.y;
            }

            @Override
            public void draw(Canvas canvas) {
                if (canvas != null)
                    canvas.drawColor(Color.BLACK);
            }

        };
        // The filler goes in first, so after setBackground, getSceneBackground returns this black
        // object, not the bitmap layer.
        backgrounds.add(back);

        ChildObject bj = new ChildObject(mContext);
        bj.setLayerIndex(0);
        bj.addBackground(bgBitmap);
        backgrounds.add(bj);
    }

    public ChildObject getSceneBackground() {
        if (backgrounds.size() == 0) {
            return null;
        }
        return backgrounds.get(0);
    }

    public void clearEffect() {
        this.effectsBox.clear();
    }

    public void addCursor_AND_cut(ChildObject cursor, ChildObject cut) {
        // topBoxs always ends up with exactly two entries, the cursor at index 0 and the cut at
        // index 1. getCursor and getCut rely on that order.
        synchronized (topBoxs) {
            topBoxs.clear();

            // A null argument is replaced by a placeholder object holding the BitmapPaths.NULL
            // skin bitmap, so both slots are always filled.
            if (cursor == null) {
                cursor = new ChildObject(mContext);
                cursor.addBackground(GlobalSkins.getInstance(mActivity)
                        .getOneBitmap(BitmapPaths.NULL));
            }
            // Both entries are set to alpha 0 on insertion.
            cursor.setAlpha(0);
            topBoxs.add(cursor);

            if (cut == null) {
                cut = new ChildObject(mContext);
                cut.addBackground(GlobalSkins.getInstance(mActivity)
                        .getOneBitmap(BitmapPaths.NULL));
            }
            cut.setAlpha(0);
            topBoxs.add(cut);

        }
    }

    public ChildObject getCursor() {
        if (topBoxs.size() > 0) {
            return topBoxs.get(0);
        }
        return null;
    }

    public ChildObject getCut() {
        if (topBoxs.size() > 1) {
            return topBoxs.get(1);
        }
        return null;
    }

    boolean isCutVisible;
    boolean isCursorVisible;

    public void setCutVisible(boolean b) {
        this.isCutVisible = b;
    }

    public void setCursorVisible(boolean b) {
        this.isCursorVisible = b;
    }

    public void addChildObject(ChildObject child) {
        // After the add, the list is re-sorted by layer index so higher layers draw later. The
        // sort holds the list's lock so timer-thread iteration does not see it half-sorted.
        ChildObjects.add(child);

        synchronized (ChildObjects) {
            resortChilds(ChildObjects);
        }
    }

    public void addEffect(ChildObject child) {
        effectsBox.add(child);

        synchronized (effectsBox) {
            resortChilds(effectsBox);
        }
    }

    public void removeEffect(ChildObject child) {
        effectsBox.remove(child);
    }

    public void add3DChild(ChildObject child) {
        box3ds.add(child);

        synchronized (box3ds) {
            resortChilds(box3ds);
        }
    }

    public void addDialogObject(ChildObject child) {
        DialogChildObjects.add(child);

        synchronized (DialogChildObjects) {
            resortChilds(DialogChildObjects);
        }
    }

    private void resortChilds(Vector<ChildObject> childs) {
        try {
            // Sorts ascending by getLayerIndex(). Collections.sort is stable, so objects with
            // equal layers keep insertion order. For example, layers 2, 0, 2 become 0, 2, 2, with
            // the first-added 2 still ahead. Any exception during the sort is printed and the
            // method simply returns.
            Collections.sort(childs, new Comparator<Object>() {

                public int compare(Object lhs, Object rhs) {
                    if (lhs instanceof ChildObject
                            && rhs instanceof ChildObject) {
                        return ((ChildObject) lhs).getLayerIndex() - ((ChildObject) rhs).getLayerIndex();
                    } else {
                        return 0;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeChildObject(ChildObject child) {
        // The child's backgrounds are cleared even if it was not in the list. removeEffect, by
        // contrast, does not clear its child.
        ChildObjects.remove(child);
        child.clearBackgroud();
    }

    public void removeChild3D(ChildObject child) {
        box3ds.remove(child);
        child.clearBackgroud();
    }

    public void removeDialogObject(ChildObject child) {
        DialogChildObjects.remove(child);
        child.clearBackgroud();
    }

    public void removeAll() {
        // Backgrounds, effects and topBoxs are left in place, and the removed objects' backgrounds
        // are not cleared.
        ChildObjects.clear();
        DialogChildObjects.clear();
        box3ds.clear();
    }

    /**
     * Cancels both timers; mIsDestroyed and mLoop also stop their tasks at the next tick.
     * surfaceCreated creates a new operate timer only when the field is null.
     */
    public void destroy() {
        mIsDestroyed = true;
        if (mChildOperateTimer != null) mChildOperateTimer.cancel();
        mChildOperateTimer = null;
        mLoop = false;
        if (mGameSceneDrawTime != null) mGameSceneDrawTime.cancel();
        int i = 0;
        // Every object releases its backgrounds through clearBackgroud before its list is emptied.
        for (i = 0; i < backgrounds.size(); i++) {
            backgrounds.get(i).clearBackgroud();
        }
        backgrounds.clear();

        for (i = 0; i < ChildObjects.size(); i++) {
            ChildObjects.get(i).clearBackgroud();
        }
        ChildObjects.clear();

        for (i = 0; i < box3ds.size(); i++) {
            box3ds.get(i).clearBackgroud();
        }
        box3ds.clear();

        for (i = 0; i < DialogChildObjects.size(); i++) {
            DialogChildObjects.get(i).clearBackgroud();
        }
        DialogChildObjects.clear();

        for (i = 0; i < effectsBox.size(); i++) {
            effectsBox.get(i).clearBackgroud();
        }
        effectsBox.clear();

        for (i = 0; i < topBoxs.size(); i++) {
            topBoxs.get(i).clearBackgroud();
        }
        topBoxs.clear();
    }

    Rect touchMoveRect;
    private Context mContext;

    public MotionEvent mEvent;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        // While paused, the event is not consumed and the activity's LTouchEvent is not called.
        if (!doing)
            return false;
        // Only plain DOWN, MOVE and UP are hit-tested. Any other action code skips straight to the
        // activity forwarding below.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_MOVE) {

            int action_code = event.getAction();
            int xPos = (int) event.getX();
            int yPos = (int) event.getY();

            mEvent = event;
            if (action_code == MotionEvent.ACTION_DOWN) {
                // startPoint and endPoint share one Point here. MOVE replaces endPoint with a new
                // Point, so startPoint is not altered.
                startPoint = new Point(xPos, yPos);
                endPoint = startPoint;

                touchMoveRect.left = xPos;
                touchMoveRect.top = yPos;

                if (selectObject == null) {
                    selectObject = findChildObjectByPoint(new Point(xPos, yPos));
                }

                if (selectObject != null) {
                    selectObject.clickDown(xPos, yPos);
                    // The selection is cleared right after clickDown, so MOVE and UP each hit-test
                    // again instead of reusing this target.
                    selectObject = null;
                }
            }

            if (action_code == MotionEvent.ACTION_MOVE) {
                {
                    endPoint = new Point(xPos, yPos);

                    if (selectObject == null) {
                        selectObject = findChildObjectByPoint(endPoint);
                        // A move target without a click-move listener is dropped, so drags pass
                        // over static objects.
                        if (selectObject != null && selectObject.getClickMoveListener() == null) {
                            selectObject = null;
                        }
                    }

                    // probe intermediate points between the last and current touch positions
                    int times = 8;
                    // Probes points from startPoint toward endPoint in steps of one eighth of the
                    // gap, using integer division, so fast drags still hit small objects. For
                    // example, x from 100 to 180 gives a step of 10 and probes 100, 110, …, 170. A
                    // gap under 8 px gives a step of 0, so every probe lands on startPoint.
                    // Probing stops once a target other than selectObject_Copy is found.
                    for (int i = 0; i < times; i++) {

                        if (selectObject != null && selectObject != selectObject_Copy) continue;
                        selectObject = findChildObjectByPoint(new Point(startPoint.x + (endPoint.x - startPoint.x) / times * i,
                                startPoint.y + (endPoint.y - startPoint.y) / times * i));
                        if (selectObject != null && selectObject.getClickMoveListener() == null) {
                            selectObject = null;
                        }
                    }

                    if (selectObject != null) {

                        // Objects of type adapter_childBox get clickMove on every move event.
                        // selectObject is also kept, so the probes above are skipped and such an
                        // object holds the drag until UP.
                        if (selectObject.getType() == "adapter_childBox")
                            selectObject.clickMove(xPos, yPos);
                        else {
                            // Other objects get one clickMove each time the finger enters a new
                            // object. selectObject_Copy remembers that object, so later moves over
                            // it trigger nothing more.
                            if (selectObject != selectObject_Copy) {
                                selectObject.clickMove(xPos, yPos);
                                selectObject_Copy = selectObject;
                                selectObject = null;
                            }
                        }
                    }
                    // The next move event probes from here, so probes cover only the newest
                    // segment of the drag.
                    startPoint = endPoint;
                }
            }

            if (action_code == MotionEvent.ACTION_UP) {
                // touchMoveRect combines the DOWN point as left/top with the UP point as
                // right/bottom. It is not normalized, so right can be less than left.
                touchMoveRect.right = xPos;
                touchMoveRect.bottom = yPos;

                // Both selection fields are reset at release, so the release point is hit-tested
                // fresh and the next gesture starts clean.
                selectObject = null;
                selectObject_Copy = null;
                if (selectObject == null) {
                    selectObject = findChildObjectByPoint(new Point(xPos, yPos));
                }

                if (selectObject != null) {
                    selectObject.clickUp(xPos, yPos);
                    selectObject = null;
                }

            }

        }

        // Forwarded for every action code, including ones not handled above.
        mActivity.LTouchEvent(event);

        return ret;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // 当SurfaceView的视图发生改变的时候，会被调用
        LogWawa.i();
        if (mSurfaceChangeListener != null) {
            mSurfaceChangeListener.onSurfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 当SurfaceView创建的时候，调用此函数
        LogWawa.i();
        mLoop = true;
        // A new draw timer is created on each surface creation, with no initial delay and a 30 ms
        // fixed-delay period. The task cancels itself once mLoop turns false.
        mGameSceneDrawTime = new Timer();
        mGameSceneDrawTime.schedule(new TimerTask() {

            @Override
            public void run() {
                if (mLoop) {
                    drawAll();
                } else {
                    cancel();
                }
            }
        }, 0, 30L);
        // The operate timer is created only once. surfaceDestroyed does not cancel it, so objects
        // keep being operated while no surface exists. Only destroy, by setting mIsDestroyed and
        // nulling the field, allows a new one.
        if (mChildOperateTimer == null) {
            mChildOperateTimer = new Timer();
            mChildOperateTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (mIsDestroyed) {
                        cancel();
                    } else {
                        try {
                            operateAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 0, 40L);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 当Surfaceview销毁的时候调用
        LogWawa.i();
        // Only drawing stops here. surfaceCreated sets mLoop true again and starts a fresh draw
        // timer.
        mLoop = false;
        if (mGameSceneDrawTime != null) mGameSceneDrawTime.cancel();
    }

    private Timer mGameSceneDrawTime;
    private Timer mChildOperateTimer;

    /**
     * Searches dialogs, children, 3D objects and effects, but not backgrounds or topBoxs, for the
     * highest layer index whose rect contains p. On equal layers the first match wins, and dialogs
     * are scanned first. For example, a dialog at layer 3 and a child at layer 5 both under p
     * return the child. Returns null when nothing contains p.
     */
    public ChildObject findChildObjectByPoint(Point p) {
        ChildObject selectObject = null;

        for (int i = 0; i < DialogChildObjects.size(); i++) {
            ChildObject cc = DialogChildObjects.get(i);

            if (cc.getRect().contains(p.x, p.y)) {
                if (selectObject == null) {
                    selectObject = cc;
                }

                if (cc.getLayerIndex() > selectObject.getLayerIndex()) {
                    selectObject = cc;
                }
            }
        }

        for (int i = 0; i < ChildObjects.size(); i++) {
            ChildObject cc = ChildObjects.get(i);

            if (cc.getRect().contains(p.x, p.y)) {
                if (selectObject == null) {
                    selectObject = cc;
                }

                if (cc.getLayerIndex() > selectObject.getLayerIndex()) {
                    selectObject = cc;
                }
            }
        }

        for (int i = 0; i < box3ds.size(); i++) {
            ChildObject cc = box3ds.get(i);

            if (cc.getRect().contains(p.x, p.y)) {
                if (selectObject == null) {
                    selectObject = cc;
                }

                if (cc.getLayerIndex() > selectObject.getLayerIndex()) {
                    selectObject = cc;
                }
            }
        }
        for (int i = 0; i < effectsBox.size(); i++) {
            ChildObject cc = effectsBox.get(i);

            if (cc.getRect().contains(p.x, p.y)) {
                if (selectObject == null) {
                    selectObject = cc;
                }

                if (cc.getLayerIndex() > selectObject.getLayerIndex()) {
                    selectObject = cc;
                }
            }
        }
        return selectObject;
    }

    public ChildObject findChildObjectByTag(Object tag) {
        // Returns the first match, searching children, then 3D objects, then dialogs, then
        // effects. Objects with a null tag are skipped, and backgrounds and topBoxs are not
        // searched.
        for (int i = 0; i < ChildObjects.size(); i++) {
            ChildObject obj = ChildObjects.get(i);
            if (obj.getTag() != null
                    && obj.getTag().equals(tag)) {
                return obj;
            }
        }

        for (int i = 0; i < box3ds.size(); i++) {
            ChildObject obj = box3ds.get(i);
            if (obj.getTag() != null
                    && obj.getTag().equals(tag)) {
                return obj;
            }
        }

        for (int i = 0; i < DialogChildObjects.size(); i++) {
            ChildObject obj = DialogChildObjects.get(i);
            if (obj.getTag() != null
                    && obj.getTag().equals(tag)) {
                return obj;
            }
        }

        for (int i = 0; i < effectsBox.size(); i++) {
            ChildObject obj = effectsBox.get(i);
            if (obj.getTag() != null
                    && obj.getTag().equals(tag)) {
                return obj;
            }
        }

        return null;
    }

    public void sort3DByDepth() {
        synchronized (box3ds) {
            // Reorders box3ds by depth instead of layer index. The next add3DChild sorts by layer
            // index again, discarding this order.
            Collections.sort(box3ds, new Child3D.DeepthCompare());
        }
    }

    public Rect getTouchMoveRect() {
        // Returns the live Rect that touch handling keeps updating, not a copy.
        return touchMoveRect;
    }

}
