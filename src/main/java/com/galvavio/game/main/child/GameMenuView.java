/*
 * Builds a menu button in the top-right corner of the game screen and a dropdown panel of menu
 * items that slides out from it. Tapping the button (only once the game status is past SEND_POKER)
 * toggles the panel: showMenu slides it down from above while fading it in over 300 ms, and
 * dissmisMenu slides it back up and fades it out. The two animation listeners and the dismiss
 * timer share mIsInAnimation and mIsMenuShowed, which keep animations from overlapping. After the
 * show animation ends, a 5-second timer dismisses the panel automatically. Tapping an item flashes
 * its color, runs onMenuClick through the main activity's handler, and dismisses the panel 500 ms
 * later.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.main.LayerConst;
import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.game.lord.window.SCMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.game.lord.window.TWMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.game.lord.window.WuShuangMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

/**
 * 游戏主界面的菜单界面
 */
public class GameMenuView implements ImageTools.ImageUser {

    /**
     * Each item stores its position as its tag, and mMenuClickListener reads that tag back for
     * onMenuClick's switch, so these values must stay distinct.
     */
    private static final int MENU_POSITION_FANXIN = 1;
    private static final int MENU_POSITION_TALK = 2;
    private static final int MENU_POSITION_TUOGUAN = 3;
    private static final int MENU_POSITION_SETTTIN = 4;
    private static final int MENU_POSITION_LEAVE = 5;

    /**
     * Rounded-rectangle background of the dropdown panel; it also sets the panel's size, which
     * drives the button scale and the slide distance.
     */
    private Bitmap mMenuBg;

    /**
     * Dropdown panel. It becomes null after a dismiss animation finishes, and showMenu then builds
     * a fresh one.
     */
    private ChildBox mMenuChildBox;

    /**
     * The menu button that stays on screen. Tapping it opens or closes the panel.
     */
    private ChildObject mMenuChild;

    private Bitmap mMenuChildBg;

    /**
     * Backgrounds for the menu items. MenuBox reads indices 0 to 4, so the array must hold at
     * least five bitmaps.
     */
    private Bitmap[] mChildBgArray;

    /**
     * True only from the end of the show animation until the end of the dismiss animation.
     */
    private boolean mIsMenuShowed;

    private ColorFilter mFilterSelected;
    private ColorFilter mFilterNotSelected;
    private Handler mHandler = new Handler();
    /**
     * Set while either animation runs. Button taps and dismissal are ignored while it is true.
     */
    private boolean mIsInAnimation;

    private ImageCache mImageChache;
    private Context mContext;

    /**
     * When the show animation ends, the menu is marked as shown and the auto-dismiss timer is
     * armed. Removing any pending callback first keeps only one timer queued.
     */
    private WAnimationListener mShowListener = new WAnimationListener() {

        @Override
        public void animationStart() {
            mIsInAnimation = true;
        }

        @Override
        public void animationEnd() {
            mIsInAnimation = false;
            mIsMenuShowed = true;
            mHandler.removeCallbacks(mDismissRunnable);
            mHandler.postDelayed(mDismissRunnable, 5_000);

        }
    };

    /**
     * The order matters: initMenuChild builds a MenuBox, which reads mChildBgArray and mMenuBg, so
     * the bitmaps must be loaded first.
     */
    public GameMenuView(Context context, ImageCache ic) {
        this.mContext = context;
        this.mImageChache = ic;

        initColorFilters();
        initBitmaps();
        initMenuChild();
    }

    /**
     * These two filters are applied in turn by changeMenuItemBg to flash a pressed item.
     */
    private void initColorFilters() {
        mFilterSelected = new ColorMatrixColorFilter(ChangeImageButtonStyle.BT_SELECTED);
        mFilterNotSelected = new ColorMatrixColorFilter(ChangeImageButtonStyle.BT_NOT_SELECTED);
    }

    /**
     * 初始化bitmap resource。
     */
    private void initBitmaps() {
        // Play type 4 picks one of two button images depending on isOverSea. Every other play type
        // uses icon_menu_new.
        if (GameManager.mainActivity.getRoomData().playTypeID == 4) {
            if (WaWaSystem.isOverSea()) {
                mMenuChildBg = mImageChache.decodeResource(R.drawable.icon_menu_new, true);
            } else {
                mMenuChildBg = mImageChache.decodeResource(R.drawable.icon_menu_new_blue, true);
            }
        } else {
            mMenuChildBg = mImageChache.decodeResource(R.drawable.icon_menu_new, true);
        }
        mChildBgArray = mImageChache.getBitmaps(R.drawable.game_list_menu, 1, 5, 1.0f, true);

        // With lordType 4 the panel is 360 tall to fit the extra talk item that addChilds adds
        // only for that type. Otherwise it is 310 tall. The colors also vary with isOverSea.
        if (RoomData.lordType == 4) {
            if (WaWaSystem.isOverSea()) {
                mMenuBg = ImageFactory.getInstance().getRoundRectPicture(this, 57, 360, 0xCC072719, 0xCC072719, 10, 2, 0xCC2CA06F, 0xFFFFFFFF).getBitmap();
            } else {
                mMenuBg = ImageFactory.getInstance().getRoundRectPicture(this, 57, 360, 0xCC031D3B, 0xCC031D3B, 10, 2, 0xCC2B7098, 0xFFFFFFFF).getBitmap();
            }
        } else {
            mMenuBg = ImageFactory.getInstance().getRoundRectPicture(this, 57, 310, 0xCC072719, 0xCC072719, 10, 2, 0xCC2CA06F, 0xFFFFFFFF).getBitmap();
        }

    }

    /**
     * 控制这个child的显示或隐藏。
     *
     * @param isShow
     */
    public void setVisible(boolean isShow) {
        // Hiding sets alpha to 0 and makes the button unclickable, so it stays in the dialog
        // layer. Before initMenuChild has run this does nothing.
        if (mMenuChild != null) {
            if (isShow) {
                mMenuChild.setAlpha(255);
                mMenuChild.setClickable(true);
            } else {
                mMenuChild.setAlpha(0);
                mMenuChild.setClickable(false);
            }
        }
    }

    /**
     * 生成菜单按钮
     */
    private void initMenuChild() {
        // The panel is built here only so its width is known for scaling the button. It is not
        // added to the screen until showMenu.
        mMenuChildBox = new MenuBox(mContext);
        mMenuChildBox.addBackground(mMenuBg);

        mMenuChild = new ChildObject(mContext);
        mMenuChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
        mMenuChild.addBackground(mMenuChildBg);
        mMenuChild.setLayerIndex(LayerConst.MENU_VIEW);

        // Scales the button so its width matches the panel's. For example, a 57-pixel panel and a
        // 76-pixel icon give a scale of 0.75.
        float scale = mMenuChildBox.getWidth() * 1.0f / mMenuChild.getWidth();
        mMenuChild.scale(scale, scale);
        mMenuChild.setPosition(MainActivity.screenWidth - mMenuChild.getWidth(), 0);
        ((BaseGameActivity) mContext).addOneDialogChild(mMenuChild);
        mMenuChild.setChildChickUpListener(new WClickUpListener() {

            @Override
            public void childClickUp(ChildObject child) {
                // Taps count only when the game status comes after SEND_POKER in enum order.
                if (GameManager.getInstance().getGameContext().getGameStatus().ordinal() > GameStatus.SEND_POKER.ordinal()) {
                    if (mIsInAnimation) return;// 动画执行过程中，对点击事件不响应。
                    SoundManager.play("sound/common/main_menu_btn_click.ogg");
                    // showMenu acts as a toggle: it opens a closed panel and starts dismissing an
                    // open one.
                    showMenu();
                    List<MAJIANGActionListMananger.Action> actionList = new ArrayList<MAJIANGActionListMananger.Action>();
                    List<MAJIANG> majiangList = new ArrayList<MAJIANG>();
                    majiangList.add(new MAJIANG(1, 1));
                    majiangList.add(new MAJIANG(2, 1));
                    majiangList.add(new MAJIANG(3, 1));
                    actionList.add(new MAJIANGActionListMananger.Action(1, majiangList, new MAJIANG(1, 1)));

                    List<MAJIANG> majiangList1 = new ArrayList<MAJIANG>();
                    majiangList1.add(new MAJIANG(1, 1));
                    majiangList1.add(new MAJIANG(2, 1));
                    majiangList1.add(new MAJIANG(3, 1));
                    actionList.add(new MAJIANGActionListMananger.Action(1, majiangList1, new MAJIANG(1, 1)));
                }
            }
        });
    }

    /**
     * After the dismiss animation, the panel is removed from the dialog layer along with the fan
     * and chat tip views. The reference is then cleared so the next showMenu builds a new panel.
     */
    private WAnimationListener mDissmisListener = new WAnimationListener() {

        @Override
        public void animationStart() {
            mIsInAnimation = true;
        }

        @Override
        public void animationEnd() {
            mIsInAnimation = false;
            mIsMenuShowed = false;
            GameManager.mainActivity.removeOneDialogChild(mMenuChildBox);
            GameManager.mainActivity.removeFanAndChatTipsView();
            mMenuChildBox = null;
        }
    };

    /**
     * 显示菜单列表
     */
    public void showMenu() {
        // A second tap on the button closes the menu instead of reopening it.
        if (mIsMenuShowed) {
            dissmisMenu();

        } else {
            // Rebuilds the panel after a previous dismiss cleared it.
            if (mMenuChildBox == null) {
                mMenuChildBox = new MenuBox(mContext);
                mMenuChildBox.addBackground(mMenuBg);
            }
            mMenuChildBox.setLayerIndex(201);
            // The start is one panel height above the final top, so the panel slides down into
            // place. With a base-480 scale of 1.0 and a height of 360, startY = 20 - 360 = -340
            // and endY = 20.
            int startY = (int) (20f * MainActivity.getScaleYBase480() - mMenuChildBox.getHeigth());
            int endY = (int) (20f * MainActivity.getScaleYBase480());

            GameManager.mainActivity.addOneDialogChild(mMenuChildBox);
            mMenuChildBox.setPosition(MainActivity.screenWidth - mMenuChildBox.getWidth(), startY);

            mMenuChildBox.setAnimationListener(mShowListener);

            mMenuChildBox.moveTo(mMenuChildBox.getPosition().x, mMenuChildBox.getPosition().y,
                    mMenuChildBox.getPosition().x, endY, 300);

            // The fade runs for the same 300 ms as the slide, so both finish together.
            mMenuChildBox.alphaTo(0, 255, 300);
        }
    }

    public void dissmisMenu() {
        // Does nothing while an animation runs or while the menu is hidden. This stops repeated
        // taps, the timer and the delayed item dismissal from starting a second dismiss.
        if (mIsMenuShowed && (!mIsInAnimation)) {

            mMenuChildBox.setAnimationListener(mDissmisListener);
            // Slides the panel up by its own height from where it is now, reversing the show
            // movement.
            mMenuChildBox.moveTo(mMenuChildBox.getPosition().x, mMenuChildBox.getPosition().y,
                    mMenuChildBox.getPosition().x, mMenuChildBox.getPosition().y - mMenuChildBox.getHeigth(), 300);
            mMenuChildBox.alphaTo(255, 0, 300);
        }
    }

    private WClickUpListener mMenuClickListener = new WClickUpListener() {

        @Override
        public void childClickUp(ChildObject child) {
            // Only the menu items carry Integer tags, so taps anywhere else in the panel are
            // ignored.
            if (child.getTag() instanceof Integer) {
                // 点击之后变色
                changeMenuItemBg(child);
                final int position = (Integer) child.getTag();
                // The action is posted to the main activity's handler, so it runs on a later turn
                // of the message loop, after the color flash has started.
                GameManager.mainActivity.mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        onMenuClick(position);
                    }
                });
                // The 500 ms delay leaves time for the 250 ms press flash to be seen before the
                // panel leaves.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dissmisMenu();
                    }
                }, 500);
            }
        }
    };

    /**
     * Body of the auto-dismiss timer. It rechecks the state because the menu may have closed or
     * started animating during the 5 seconds.
     */
    private Runnable mDismissRunnable = new Runnable() {

        @Override
        public void run() {
            if ((!mIsInAnimation) && mIsMenuShowed) {
                dissmisMenu();
            }
        }
    };

    /**
     * Panel holding the menu items. It passes taps on to mMenuClickListener by hit-testing its
     * children.
     */
    private class MenuBox extends ChildBox {

        private ChildObject fanxingChild = new ChildObject(mContext);
        private ChildObject talkChild;
        private ChildObject settingChild;
        private ChildObject tuoguanChild;
        private ChildObject leaveChild;

        /**
         * The background index does not follow the tag order. Talk (tag 2) uses index 4, tuoguan
         * index 1, setting index 2 and leave index 3.
         */
        public MenuBox(Context context) {
            super(context);

            fanxingChild.setTag(MENU_POSITION_FANXIN);
            fanxingChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
            fanxingChild.addBackground(mChildBgArray[0]);

            talkChild = new ChildObject(mContext);
            talkChild.setTag(MENU_POSITION_TALK);
            talkChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
            talkChild.addBackground(mChildBgArray[4]);

            tuoguanChild = new ChildObject(mContext);
            tuoguanChild.setTag(MENU_POSITION_TUOGUAN);
            tuoguanChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
            tuoguanChild.addBackground(mChildBgArray[1]);

            settingChild = new ChildObject(mContext);
            settingChild.setTag(MENU_POSITION_SETTTIN);
            settingChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
            settingChild.addBackground(mChildBgArray[2]);

            leaveChild = new ChildObject(mContext);
            leaveChild.setTag(MENU_POSITION_LEAVE);
            leaveChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
            leaveChild.addBackground(mChildBgArray[3]);
        }

        @Override
        public void clickUp(int x, int y) {
            // After the base handling, only the first child whose rect contains the point receives
            // the click.
            super.clickUp(x, y);
            List<ChildObject> childObjects = getAllChildObject();
            for (ChildObject child : childObjects) {
                if (child.getRect().contains(x, y)) {
                    mMenuClickListener.childClickUp(child);
                    break;
                }
            }
        }

        @Override
        public void addChilds() {
            //上下按钮间距。
            float spaceUpDown = 18f * MainActivity.getScaleYBase480() - getPosition().y;

            // Items are centred horizontally. The first one sits 35 base-480 units below the
            // panel's top.
            fanxingChild.setPosition((getWidth() - fanxingChild.getWidth()) / 2, 35 * MainActivity.getScaleYBase480());
            addOneChild(fanxingChild);

            // Each item after the first is placed below the previous one's bottom edge, plus the
            // gap.
            tuoguanChild.setPosition((getWidth() - tuoguanChild.getWidth()) / 2,
                    fanxingChild.getPosition().y + fanxingChild.getHeigth() + spaceUpDown);
            addOneChild(tuoguanChild);

            GameManager.mainActivity.getRoomData();
            // For lordType 4 the order is fanxing, tuoguan, talk, setting, leave. Otherwise talk
            // is left out and setting comes directly below tuoguan.
            if (RoomData.lordType == 4) {
                talkChild.setPosition((getWidth() - talkChild.getWidth()) / 2,
                        tuoguanChild.getPosition().y + tuoguanChild.getHeigth() + spaceUpDown);
                addOneChild(talkChild);
            }

            if (RoomData.lordType == 4) {

                settingChild.setPosition((getWidth() - settingChild.getWidth()) / 2,
                        talkChild.getPosition().y + talkChild.getHeigth() + spaceUpDown);
                addOneChild(settingChild);
            } else {

                settingChild.setPosition((getWidth() - settingChild.getWidth()) / 2,
                        tuoguanChild.getPosition().y + tuoguanChild.getHeigth() + spaceUpDown);
                addOneChild(settingChild);
            }
            // Leave is always the last item, placed below setting.
            leaveChild.setPosition((getWidth() - leaveChild.getWidth()) / 2,
                    settingChild.getPosition().y + settingChild.getHeigth() + spaceUpDown);
            addOneChild(leaveChild);
        }
    }

    /**
     * 菜单项的按钮按下效果
     *
     * @param child
     */
    private void changeMenuItemBg(final ChildObject child) {
        // The selected filter is applied at once and swapped back to the unselected filter after
        // 250 ms.
        child.setColorFilter(mFilterSelected);
        GameManager.mainActivity.mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                child.setColorFilter(mFilterNotSelected);
            }
        }, 250);
    }

    /**
     * 点击菜单
     *
     * @param position 点击的项 position
     */
    private void onMenuClick(final int position) {
        // The status ordinal is read once, before the switch, and the chat and tuoguan cases use
        // it.
        int statu = GameManager.getInstance().getGameContext().getGameStatus().ordinal();
        SoundManager.play("sound/common/open_tipswindow.ogg");

        switch (position) {
            case MENU_POSITION_FANXIN://番型
            {
                // lordType 4 maps to type 0 and the WuShuang window, and 31 maps to type 2 and the
                // TW window. Every other value keeps type 1 and opens the SC window.
                int type = 1;
                GameManager.mainActivity.getRoomData();
                if (RoomData.lordType == 4) {
                    type = 0;
                }
                if (RoomData.lordType == 31) {
                    type = 2;
                }
                if (type == 0) {
                    WuShuangMAJIANGMultipleTypeWindow.getInstance(
                            WaWaSystem.getActivity(),
                            false, null,
                            type).showWindow();
                } else if (type == 2) {
                    TWMAJIANGMultipleTypeWindow.getInstance(
                            WaWaSystem.getActivity(),
                            false, null,
                            type).showWindow();
                } else {
                    SCMAJIANGMultipleTypeWindow.getInstance(
                            WaWaSystem.getActivity(),
                            false, null,
                            type).showWindow();
                }
            }
            break;

            case MENU_POSITION_TALK://聊天
            {
                // During the new-player guide, chat does nothing. The return skips the rest of the
                // method.
                if (MainActivity.isNewPlayerGuide())
                    return;
                // Chat opens only while a game is in progress, meaning the status is neither
                // GAME_OVER nor NOT_START.
                if ((statu != GameStatus.GAME_OVER.ordinal()) &&
                        (statu != GameStatus.NOT_START.ordinal())) {

                    GameManager.mainActivity.showChatWindow(true);
                }
            }
            break;

            case MENU_POSITION_SETTTIN://游戏设置
            {
                GameHelp.gameSetting(mContext, -1);
            }
            break;

            case MENU_POSITION_TUOGUAN://进入托管
            {
                if (MainActivity.isNewPlayerGuide())
                    return;
                // Substitution is requested only when the status is not GAME_OVER, NOT_START or
                // CONTINUE_WAIT, and index 0 is not already substituted. In that case a waiting
                // prompt is shown first.
                if (GameManager.getInstance().getGameContext().getGameStatus().compareTo(GameStatus.GAME_OVER) != 0
                        && GameManager.getInstance().getGameContext().getGameStatus().compareTo(GameStatus.NOT_START) != 0
                        && GameManager.getInstance().getGameContext().getGameStatus().compareTo(GameStatus.CONTINUE_WAIT) != 0
                        && !GameManager.getInstance().getGameContext().isSubstituted(0)
                        && statu != GameStatus.GAME_OVER.ordinal()
                        && statu != GameStatus.NOT_START.ordinal()) {
                    GameManager.mainActivity.mAnimalManager.showWait(mContext.getResources().getString(R.string.txt_prompt_waitting), 4);
                    GameManager.getInstance().requestSubtitute(true);
                }
            }
            break;
            case MENU_POSITION_LEAVE: {
                // During the new-player guide, leaving shows the course exit window instead of the
                // normal exit window.
                if (MainActivity.isNewPlayerGuide()) {
                    GameManager.mainActivity.showNewPlayerCourseExitWindow();
                    return;
                }
                GameManager.mainActivity.showExitWindow();
            }
            break;

        }

    }

    /**
     * Releases the cached bitmaps and notifies ImageFactory that this image user is destroyed. The
     * menu should not be shown again after this.
     */
    public void recycle() {
        mImageChache.recycle();
        ImageFactory.notifyDestroy(this);
    }
}
