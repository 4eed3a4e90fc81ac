/*
 * Base for game screens. onCreate fixes a landscape screen size and the scale factors, puts a
 * GameScene into an inflated layout, and registers with the global and local skin managers. It
 * then calls the subclass hooks in order: prepareResource, then localitySkins.init, then
 * setBackground. The shared handler turns messages 0 and 1 into one-time calls that add children
 * once global or local bitmaps are ready, and message 111 into spriteFighting; it ignores all
 * messages after onDestroy. Overlay views are shown as PopupWindows keyed by view, with sizes
 * given in an 800x480 design space and scaled to the screen. Most other methods delegate to the
 * GameScene or the LocalitySkins.
 */
package com.galvavio.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.HandlerWawa;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galvavio.game.data.skin.BitmapSplitParam;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.data.skin.LocalitySkins;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.layout.LayoutPort;
import com.galvavio.game.listener.WChickMoveListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.BActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.HashMap;
import java.util.Map;

import tw.com.dravonex.R;

public abstract class BaseGameActivity extends BActivity implements WClickDownListener,
        WChickMoveListener, LayoutPort, WClickUpListener {
    /*
     * -------------------------------------------------------------当前屏幕的宽高
	 */
    public static int screenWidth;
    /**
     * Screen size is static, so it is shared by every game activity; it is set by
     * setScreemBoundary or in onCreate.
     */
    public static int screenHeight;
    protected volatile boolean mCreated;
    /*-------------------------------------------------------------背景大小---------------------*/
    private static int BACKGROUND_WIDTH = 800;
    /**
     * The background design size defaults to 800x480 and is replaced only by
     * initializeBackgroundParams.
     */
    private static int BACKGROUND_HEIGHT = 480;
    /**
     * The Default scales are screen size divided by background size; the Base800/Base480 scales
     * always divide by the fixed 800x480 design size.
     */
    private static float DefaultScaleX = 1f;
    private static float DefaultScaleY = 1f;
    private static float ScaleXBase800 = 1f;
    private static float ScaleYBase480 = 1f;
    /**
     * Maps each overlay view to its popup, so addView can replace the popup for a view already
     * shown and removeView can dismiss it.
     */
    private Map<View, PopupWindow> map;
    /*
     * --------设为已销毁的自身后，mHandler 不再处理消息
	 */
    BaseGameActivity lastActivity;
    protected Context mContext;
    protected GameScene mGameScene;
    public HandlerWawa mHandler = new HandlerWawa() {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy stores this activity in lastActivity, so from then on every message is
            // dropped.
            if (lastActivity != BaseGameActivity.this) {
                switch (msg.what) {
                    case 0:
                        // The flag makes case 0 run at most once until onDestroy resets it; if two
                        // 0 messages arrive, only the first adds children and calls
                        // setCursor_And_Cut.
                        if (isGlobalEmpty) {
                            isGlobalEmpty = false;
                            addChildsWithGlobalBitmap();
                            setCursor_And_Cut();
                        }
                        break;
                    case 1:
                        // Same one-time guard as case 0, for the local bitmaps.
                        if (isLocalityEmpty) {
                            isLocalityEmpty = false;
                            addChildsWithLocalityBitmap();
                        }
                        break;
                    // Message 111 only triggers the spriteFighting hook, which is empty unless a
                    // subclass overrides it.
                    case 111:
                        spriteFighting();
                        break;
                }
            }
        }
    };
    public boolean gIsOnResume;
    RelativeLayout gameBox;
    private boolean isGlobalEmpty = true;
    private boolean isLocalityEmpty = true;

    public BaseGameActivity() {

        map = new HashMap<View, PopupWindow>();
    }

    /**
     * Reads the current screen size, so it must be called after the screen size is set. For
     * example, on a 1280x720 screen with a 1024x576 background, both scales become 1.25.
     */
    public static void initializeBackgroundParams(int bg_w, int bg_h) {
        BACKGROUND_WIDTH = bg_w;
        BACKGROUND_HEIGHT = bg_h;

        DefaultScaleX = (float) screenWidth / BACKGROUND_WIDTH;
        DefaultScaleY = (float) screenHeight / BACKGROUND_HEIGHT;
    }

    /**
     * Example: 1280x720 gives ScaleXBase800 = 1.6 and ScaleYBase480 = 1.5.
     */
    public static void setScreemBoundary(int w, int h) {
        screenWidth = w;
        screenHeight = h;
        ScaleXBase800 = ((float) screenWidth) / 800;
        ScaleYBase480 = ((float) screenHeight) / 480;
    }

    public static float getDefaultScaleX() {
        return DefaultScaleX;
    }

    public static float getScaleXBase800() {
        return ScaleXBase800;
    }

    public static float getScaleYBase480() {
        return ScaleYBase480;
    }

    public static float getDefaultScaleY() {
        return DefaultScaleY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCreated = false;

        // This activity is registered with both system helpers before the scene is built, so code
        // reached from scene setup can find it.
        WaWaSystem.setActivity(this);
        WSystem.setGameActivity(this);
        // Window flags and requestWindowFeature must come before any content is set; setGameScene,
        // which calls setContentView, runs later.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LogWawa.i();
        mContext = this.getBaseContext();
        // 得到屏幕大小，存入系统辅助类
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        GameHelp.getRealWindowSize(this);

        // A size already stored (from setScreemBoundary or an earlier activity) is kept; the
        // display is read only when either value is still zero.
        if (screenWidth == 0 || screenHeight == 0) {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        // Forces landscape order; for example, 720x1280 becomes 1280x720.
        if (screenWidth < screenHeight) {
            int temp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = temp;
        }

        // Scales are recomputed from the final, possibly swapped, size, overriding any values set
        // earlier.
        DefaultScaleX = (float) screenWidth / BACKGROUND_WIDTH;
        DefaultScaleY = (float) screenHeight / BACKGROUND_HEIGHT;

        ScaleXBase800 = ((float) screenWidth) / 800;
        ScaleYBase480 = ((float) screenHeight) / 480;

        // 场景初始化
        mGameScene = new GameScene(mContext);
        // The scene is bound to the activity before setGameScene puts it in the layout.
        mGameScene.bindActivity(this);

        setGameScene(mGameScene);

        GlobalSkins.getInstance(getApplicationContext()).registerActivity(this);

        // localitySkins must exist before prepareResource, because subclasses store their paths
        // through setBackgroundPaths and the related setters, which delegate to it; init then runs
        // on those paths.
        localitySkins = new LocalitySkins(this);

        // 设置游戏相关的资源路径数据
        prepareResource();
        localitySkins.init();
        // 设置背景，设置背景不让有背景外的操作
        setBackground();

        // Registers a cleanup that recycles all local skin bitmaps when the clear task runs.
        addClearTask(new IClearTask() {

            public void onClear() {
                LogWawa.i("clear game cache!");
                localitySkins.recycleAllBitmaps();
            }
        });
    }


    @Override
    protected void onRestart() {

        super.onRestart();

    }

    public MotionEvent getMotionEvent() {

        // Returns the last event the scene stored, which may be null before any touch.
        return mGameScene.mEvent;

    }

    /**
     * Hook run once, right after addChildsWithGlobalBitmap, from handler message 0.
     */
    protected void setCursor_And_Cut() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks this instance as destroyed for the handler, and resets both flags so the one-time
        // loads could run again.
        lastActivity = this;
        LogWawa.i(this);
        isGlobalEmpty = true;
        isLocalityEmpty = true;
    }


    public GameScene getGameScene() {
        return mGameScene;
    }

    public void setGameScene(GameScene scene) {

        // Inflates the base layout, adds mGameScene to fill it, makes it the content view, and
        // keeps it as gameBox for getContentView and addView.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gameBox = (RelativeLayout) getLayoutInflater().inflate(R.layout.base_game_layout, null);
        gameBox.addView(mGameScene, layoutParams);
        this.setContentView(gameBox);
    }

    public View getContentView() {
        return gameBox;
    }

    public int getLayoutId() {
        return R.layout.base_game_layout;
    }

    protected void spriteFighting() {
    }

    /**
     * Shows v as a PopupWindow over the game layout. Sizes and margins in params are in 800x480
     * design units and are scaled to pixels here; params is changed in place.
     */
    public void addView(final View v, final RelativeLayout.LayoutParams params) {

        LogWawa.i("父View=" + getContentView());

        // Until the layout has a root view, the call retries itself every 100 ms through mHandler.
        if (gameBox.getRootView() == null || gameBox.getRootView() == null) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    addView(v, params);

                }

            }, 100);
            return;

        }
        // The map is recreated lazily if it is null.
        if (map == null)
            map = new HashMap<View, PopupWindow>();
        synchronized (map) {
            // If the same view is already shown, it is removed from gameBox and its old popup is
            // dismissed before a new popup replaces it; errors are only printed.
            PopupWindow pop = map.get(v);
            if (pop != null) {
                try {
                    gameBox.removeView(v);
                    pop.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            final PopupWindow p = new PopupWindow(v);
            map.put(v, p);
            // MATCH_PARENT, and a value equal to the exact screen size, both become the full
            // design size of 800 or 480.
            if (params.height == RelativeLayout.LayoutParams.MATCH_PARENT) {
                params.height = 480;
            }
            if (params.width == RelativeLayout.LayoutParams.MATCH_PARENT) {
                params.width = 800;
            }
            if (params.width == BaseGameActivity.screenWidth)
                params.width = 800;
            if (params.height == BaseGameActivity.screenHeight)
                params.height = 480;
            // Example: a width of 400 on a 1280-pixel screen gives 400 * 1.6 = 640 pixels.
            p.setWidth((int) ((float) params.width * getScaleXBase800()));
            p.setHeight((int) ((float) params.height * getScaleYBase480()));

            // A wrapped size is known only after measuring, so centring margins are computed in a
            // pre-draw listener, which then moves the popup. The listener removes itself after its
            // first pass and returns true so drawing goes on.
            if (params.width == RelativeLayout.LayoutParams.WRAP_CONTENT
                    || params.height == RelativeLayout.LayoutParams.WRAP_CONTENT) {
                if (v == null)
                    return;
                ViewTreeObserver vto = v.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        int height = v.getMeasuredHeight();
                        int width = v.getMeasuredWidth();
                        // Converts measured pixels back to design units; 640 pixels on a
                        // 1280-pixel screen gives 400.
                        width = (width * 800) / screenWidth;
                        height = (height * 480) / screenHeight;

                        int[] rules = params.getRules();
                        if (rules[RelativeLayout.CENTER_IN_PARENT] == RelativeLayout.TRUE) {
                            LogWawa.i("CENTER_IN_PARENT   width=" + width + "   height=" + height);
                            // A margin that is already non-zero is kept as given and not scaled in
                            // this branch; only a computed margin is scaled.
                            if (params.leftMargin == 0) {
                                // Centring uses 854 as the design width; for example, a width of
                                // 400 gives (854 - 400) / 2 = 227, and with a scale of 1.6 that is
                                // 363 pixels.
                                params.leftMargin = (854 - width) / 2;
                                params.leftMargin = (int) (params.leftMargin * getScaleXBase800());

                            }
                            if (params.topMargin == 0) {
                                params.topMargin = (480 - height) / 2;
                                params.topMargin = (int) (params.topMargin * getScaleYBase480());
                            }
                            if (p != null)
                                p.update(params.leftMargin, params.topMargin, p.getWidth(),
                                        p.getHeight());
                        } else if (rules[RelativeLayout.CENTER_HORIZONTAL] == RelativeLayout.TRUE) {
                            LogWawa.i("CENTER_HORIZONTAL");
                            if (params.leftMargin == 0) {
                                params.leftMargin = (800 - width) / 2;
                            }
                            // Unlike the CENTER_IN_PARENT branch, this branch scales the left
                            // margin whether it was given or computed.
                            params.leftMargin = (int) (params.leftMargin * getScaleXBase800());
                            if (p != null)
                                p.update(params.leftMargin,
                                        (int) (params.topMargin * getScaleYBase480()), p.getWidth(),
                                        p.getHeight());
                        } else if (rules[RelativeLayout.CENTER_VERTICAL] == RelativeLayout.TRUE) {
                            LogWawa.i("CENTER_VERTICAL");
                            if (params.topMargin == 0) {
                                params.topMargin = (480 - height) / 2;
                            }
                            params.topMargin = (int) (params.topMargin * getScaleYBase480());
                            // Here the left margin is converted with screenWidth / 854, while the
                            // top margin was scaled just above.
                            if (p != null)
                                p.update(params.leftMargin * screenWidth / 854, params.topMargin,
                                        p.getWidth(), p.getHeight());
                        }
                        LogWawa.i("View大小" + "   MeasuredHeight:" + height + ",  MeasuredWidth="
                                + width);
                        // The listener removes itself, so the margins are computed only on the
                        // first pre-draw pass.
                        v.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
                LogWawa.i("显示");
                // Shows the popup at once at the margins as given; the left margin is treated as
                // 854-wide units, so 200 on a 1280-pixel screen gives 200 * 1280 / 854 = 299. The
                // pre-draw listener then moves it.
                p.showAtLocation(gameBox.getRootView(), Gravity.LEFT | Gravity.TOP,
                        params.leftMargin * screenWidth / 854,
                        (int) (params.topMargin * getScaleYBase480()));
                LogWawa.i("View大小:" + v.getWidth() + "  heigth=" + v.getHeight() + "   getTop="
                        + v.getTop() + "  getLeft= " + v.getLeft() + "   getRight=" + v.getRight()
                        + "   getBottom=" + v.getBottom());


            } else {
                try {
                    // Nothing is shown once the activity is finishing; failures from
                    // showAtLocation are only printed.
                    if (isFinishing()) return;
                    p.showAtLocation(gameBox.getRootView(), Gravity.LEFT | Gravity.TOP,
                            params.leftMargin * screenWidth / 854,
                            (int) (params.topMargin * getScaleYBase480()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }// end synchronized
        LogWawa.i("gameBox=" + gameBox + "  parent=" + gameBox.getParent() + "   getRootView="
                + gameBox.getRootView() + " gameScence=" + mGameScene + "   mGameScene getRootView="
                + mGameScene.getRootView() + " mGameScene parent=" + mGameScene.getParent()
                + "  ViewTree =" + mGameScene.getViewTreeObserver());

    }

    /**
     * The map entry is removed under the lock, and the dismiss is posted to the UI thread, so this
     * may be called from other threads. An unknown view finds no popup and nothing is dismissed.
     */
    public void removeView(View v) {
        synchronized (map) {
            final PopupWindow pop = map.remove(v);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (pop != null)
                        pop.dismiss();

                }
            });
        }
    }

    public void setBackground(Bitmap bitmap) {
        // Wraps the bitmap in a drawable and sets it as the scene's background.
        mGameScene.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }


    public void addOneChild(ChildObject obj) {

        // A child is added to the scene first and then woken, which every add method here follows.
        mGameScene.addChildObject(obj);

        obj.wakeUp();

    }


    public void add3DChild(ChildObject obj) {
        mGameScene.add3DChild(obj);
        obj.wakeUp();

    }


    public void addEffect(ChildObject child) {
        mGameScene.addEffect(child);
        child.wakeUp();
    }

    public void removeEffect(ChildObject child) {
        // A null child is ignored, which all remove methods here also do.
        if (child != null)
            mGameScene.removeEffect(child);
    }

    //删除3D物体
    public void remove3DChild(ChildObject obj) {
        if (obj != null)
            mGameScene.removeChild3D(obj);
    }


    /*--------------------------------------------单独为对话框添加子对象--------------------------------------------------*/

    public void addOneDialogChild(ChildObject obj) {
        mGameScene.addDialogObject(obj);
        obj.wakeUp();
    }

    /*------删除-----*/
    public void removeOneChild(ChildObject obj) {
        if (obj != null)
            mGameScene.removeChildObject(obj);
    }

    public void removeOneDialogChild(ChildObject obj) {

        if (obj != null)
            mGameScene.removeDialogObject(obj);

    }

    /*--------------------------------------------------------------------------------------------*/


    public void addCursorAndCut(ChildObject cursor, ChildObject cut) {

        mGameScene.addCursor_AND_cut(cursor, cut);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers as the current game activity on each resume, then tells both skin managers
        // so they can reload for this activity.
        gIsOnResume = true;
        WSystem.setGameActivity(this);
        GlobalSkins.getInstance(mContext).notifyActivitys();

        localitySkins.notifyActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gIsOnResume = false;
    }

    /**
     * Called from handler message 0 at most once per load; prepareResource runs in onCreate before
     * localitySkins.init, addChildsWithLocalityBitmap runs from message 1, and setBackground runs
     * after init.
     */
    protected abstract void addChildsWithGlobalBitmap();

    /*-------------------------------------------------------------------------------------------------*/

    protected abstract void prepareResource();

    /*-------------------------------------------------------------------------------------------------*/
    protected abstract void addChildsWithLocalityBitmap();

    protected abstract void setBackground();

    /**
     * The touch listener callbacks do nothing by default; subclasses override the ones they need.
     */
    public void childClickDown(ChildObject childObject) {
    }

    public void clickMove(ChildObject childObject) {
    }

    public void childClickUp(ChildObject childObject) {

    }

    public void setCursorVisble(boolean visble) {

        mGameScene.setCursorVisible(visble);

    }

    public void setCutVisible(boolean visble) {

        mGameScene.setCutVisible(visble);

    }

    public void LTouchEvent(MotionEvent event) {
    }

    /*----------------背景图片数据准备---------------*/

    LocalitySkins localitySkins;

    public void setBackgroundPaths(Object[] paths) {

        // The skin setters and getters below need localitySkins, which exists only after onCreate.
        localitySkins.setBackgroundPaths(paths);

    }

    /*----------------存入单个图片数据-----------------*/

    public void setSinglePaths(Object[] paths) {

        localitySkins.setSinglePaths(paths);

    }

    /*-----------------存入多个图片数据------------------*/
    public void setSeveralParams(BitmapSplitParam[] params) {

        localitySkins.setSeveralParams(params);

    }

    /*---------------获得背景图片-------------*/
    public Bitmap getOneBackground(Object path) {

        return localitySkins.getOneBackground(path);

    }

    /*--------------获得单个图片-------------*/
    public Bitmap getOneBitmap(Object path) {

        return localitySkins.getOneBitmap(path);

    }

    /*-----------------获得多个图片数据-----------*/
    public Bitmap[] getSeveralBitmaps(Object path) {

        return localitySkins.getSeveralBitmaps(path);
    }

    /*------------------------------------*/
    public ChildObject findChildObjectByTag(Object tag) {

        return mGameScene.findChildObjectByTag(tag);

    }

    /**
     * Asks the scene to reorder its 3D children by depth.
     */
    public void sort3DbyDepth() {
        mGameScene.sort3DByDepth();
    }

    public void setDoing(boolean doing) {
        mGameScene.setDoing(doing);
    }

    /**
     * Call this when your activity is done and should be closed. The ActivityResult is
     * propagated back to whoever launched you.
     */
    public void finish() {
        // The scene is destroyed right after the finish request, before onDestroy runs.
        super.finish();
        mGameScene.destroy();
    }
}
