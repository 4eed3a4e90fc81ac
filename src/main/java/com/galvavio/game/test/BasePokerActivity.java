/*
 * Runs one table-game screen as an activity: it builds the game desk, the title bar and a set of
 * per-table managers, and covers the loading or waiting state between hands. It starts and ends
 * each game, and opens the table's dialogs and windows through GameManager.handleShowWindow. The
 * flags isLoading and isWaitContinue track whether a loading view or a wait for the next hand is
 * showing, and several methods check them. Most managers are constructed with this activity, so
 * they share its fields and its scene. Children added for one game go into gameChildList so that
 * clearOldGameChilds can sweep them later, and teardown runs through a clear task registered in
 * onCreate. During play, touch events are forwarded to the MAJIANGManager, with an extra tap check
 * while the game is in the TING state.
 */
package com.galvavio.game.test;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.BitmapSplitParam;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.data.skin.TWBitmapPaths;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WItemClickListener;
import com.galvavio.game.main.LayerConst;
import com.galvavio.game.main.child.BottomBar;
import com.galvavio.game.main.child.ClockChild;
import com.galvavio.game.main.child.GameMenuView;
import com.galvavio.game.main.child.MissionChild;
import com.galvavio.game.main.child.MissionCompleteChild;
import com.galvavio.game.main.child.ScoreBoard;
import com.galvavio.game.main.child.TreasureChild;
import com.galvavio.game.main.child.TreasureIcon;
import com.galvavio.game.main.child.TreasureValueBox;
import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.main.manager.MAJIANGAnimalManager;
import com.galvavio.game.main.manager.MAJIANGManager;
import com.galvavio.game.main.manager.MagicManager;
import com.galvavio.game.main.manager.ManManager;
import com.galvavio.game.main.manager.MenuManager;
import com.galvavio.game.main.manager.TitleBarManager;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.objects.impl.LSListChildBox;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.objects.impl.ZhuangChild;
import com.galvavio.game.objects.touchcontrol.TouchBox;
import com.galvavio.game.util.LogWawa;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.activity.BActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.data.ControlData;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.chat.ChatInfoStore;
import com.obreno.wawapak.game.lord.chat.SCChatWindow;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.fourguy.sc.child.SCClockChild;
import com.obreno.wawapak.game.lord.fourguy.sc.view.SCLoadingWindow;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.newplayerguide.NewPlayerFirstGameCheck;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.game.lord.window.PersonalInfoWindow;
import com.obreno.wawapak.game.lord.window.PropsWindow;
import com.obreno.wawapak.game.lord.window.SCBanlanceWindow;
import com.obreno.wawapak.game.lord.window.SCGameOverWindow;
import com.obreno.wawapak.game.lord.window.SimpleWindow;
import com.obreno.wawapak.game.lord.window.SimpleWindowData;
import com.obreno.wawapak.game.lord.window.WindowObserver;
import com.obreno.wawapak.hall.HallHelper;
import com.obreno.wawapak.scene.RestartCheck;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.Locale;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tw.com.dravonex.R;

/**
 * Game activity that also listens for list-item clicks and for surface changes on its own
 * GameScene; onCreate registers it as that scene's surface listener.
 */
public class BasePokerActivity extends BaseGameActivity implements WItemClickListener,
        GameScene.OnSurfaceChangeListener {
    static int role = 0;

    /**
     * Holds the bitmap most recently returned by getBmpBackground, which fetches it again from
     * GlobalSkins on every call.
     */
    private Bitmap bmpBackground;
    public BottomBar bottomBar;
    public ClockChild clock;

    public MAJIANGActionListMananger mActionListManager;

    public MAJIANGAnimalManager mAnimalManager;

    public MAJIANGManager mMAJIANGManager;
    public MagicManager mMagicManager;
    public ManManager mManManager;

    public ClipChild roomName;

    public View menuView;
    public GameMenuView gameMenuView;

    /**
     * Touch box created lazily by showDialogTouchBox at layer 200 and then reused; it is added and
     * removed only through GameScene.postRun.
     */
    TouchBox gameDialogTouchBox;

    ChildObject guandanScoreBoardLeftIcon;
    ChildObject guandanScoreBoardRightIcon;

    ScoreBoard sb;

    /**
     * Set to true once showExitWindow has shown a window; no code in this class sets it back to
     * false.
     */
    public boolean isSimpleWindow;
    /**
     * The window opened most recently by showExitWindow, kept so the next exit window or
     * removeLoadingView can close it.
     */
    public SimpleWindow simpleWindow;
    public TreasureIcon treasureBox;
    public ZhuangChild zhuang;

    public MenuManager menuManager;
    public TitleBarManager titleBarManager;
    private SCLoadingWindow mLoadingWindow;


    public MissionChild mission;

    public int site = 0;

    /**
     * Children that belong to one game, such as the no-speaking icons; clearOldGameChilds removes
     * each of them from both the normal and the dialog layer, then empties the list.
     */
    List<ChildObject> gameChildList = new ArrayList<ChildObject>();

    /**
     * True while the loading window is up. It starts true, removeLoadingView sets it to false, and
     * it also picks the exit-window text and is what isSpeedMatching returns.
     */
    protected boolean isLoading = true;
    /**
     * True from addWaitingChild until startGame, meaning the table is waiting for the next hand;
     * isWaitContinue exposes it.
     */
    protected boolean isWaitContinue = false;
    protected boolean isEnterHouse = true;
    /**
     * Reset to false at every startGame and read through hasShowLaiziMachine.
     */
    protected boolean hasShowLaiMachine = false;

    /**
     * Asset path for the table background, chosen by prepareResource and read by getBmpBackground.
     */
    String backgroundString = "";


    /**
     * The value -1 means "not parsed yet"; checkIsDayTime reads both thresholds from string
     * resources the first time it needs them and keeps them after that.
     */
    int changeDayTime = -1;
    int changeNightTime = -1;

    /**
     * Only written to the log by refreshRoomName.
     */
    public int zonMulti = -1;
    /**
     * Info icon that addMjaingCountChild creates anew at each startGame; endGame removes only the
     * one referenced here.
     */
    private ChildObject infoChild = null;

    /**
     * Initial setup happens only when RestartCheck, after tryToRestartGame, reports that no
     * restart is needed. Otherwise no managers, desk or clear task are set up in this call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image cache is created before anything else because addMenu later hands it to
        // GameMenuView.
        mImageCache = ImageCache.create(this.getBaseContext());
        getGameScene().setSurfaceChangeListener(this);
        RestartCheck.tryToRestartGame(this);
        if (!RestartCheck.needRestart()) {
            // Receivers are registered before createManagers, on the titleBarManager whose
            // children the title bar shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            isEnterHouse = true;
            // This call must come before initGameDesk: it creates titleBarManager when missing,
            // and initGameDesk calls showTime and addTitleBarChild, both of which dereference
            // titleBarManager without a null check.
            registerBatteryAndNetWorkReceiver();
            initialize();
            createManagers();
            // The loading flag is set and setDoing is switched off while the desk is built;
            // initGameDesk switches it back on after it starts the loading thread.
            isLoading = true;
            setDoing(false);
            initGameDesk();
            // Teardown hook run by BActivity. Each manager is null-checked because it may never
            // have been created. A single catch covers the whole body, so an exception in one step
            // skips every step after it.
            addClearTask(new BActivity.IClearTask() {
                @Override
                public void onClear() {
                    LogWawa.i("clear game childs");
                    try {
                        // Clearing mCreated first means the polling thread started in initGameDesk
                        // no longer sees the scene as created and will not post the loading view.
                        mCreated = false;
                        if (clock != null) {
                            clock.kill();
                        }
                        // This removes the title bar children and also unregisters the static
                        // battery and Wi-Fi receivers.
                        removeTitleBarChild();
                        if (mActionListManager != null) {
                            mActionListManager.onDestory();
                        }
                        if (mAnimalManager != null) {
                            mAnimalManager.onDestory();
                        }
                        if (mMAJIANGManager != null) {
                            mMAJIANGManager.onDestory();
                        }
                        removeMenu();

                        if (mManManager != null) {
                            mManManager.onDestory();
                        }
                        if (mLoadingWindow != null) {
                            mLoadingWindow.onActvitiyDestroy();
                        }

                        if (titleBarManager != null) {
                            titleBarManager.onDestory();
                        }
                        if (menuManager != null) {
                            LogWawa.i("menuManager.destory");
                            menuManager.onDestory();
                        }
                        // Pairs with initNormalPlay(this) in createManagers, which hands this
                        // activity to the shared singleton.
                        SCMajiangGeneralManager.getInstance().destroy();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Sets the table background from backgroundString and creates the loading window. It starts a
     * thread that shows the loading view once the scene exists, then adds the title bar, the clock
     * time and the treasure icon synchronously.
     */
    private void initGameDesk() {
        setBackground(getBmpBackground());
        mLoadingWindow = new SCLoadingWindow(this);
        // wait until the scene is created, then show the loading view on the UI thread
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The thread waits 150 ms, then checks mCreated every 100 ms until it is true
                    // or the activity is finishing. For example, if mCreated becomes true 320 ms
                    // after start, the checks at 150 and 250 ms fail and the one at 350 ms posts
                    // the view.
                    Thread.sleep(150);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                while (!isFinishing()) {
                    LogWawa.i("View 睡眠");
                    if (mCreated) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // Type 1 skips clearRubbish and blanks the loading window's
                                // background.
                                showLoadingView(1);
                            }
                        });


                        break;
                    } else {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }).start();

        setDoing(true);
        // The clock first shows 0:00; checkIsDayTime below replaces that with the current hour and
        // minute.
        showTime(0, 0);
        addTitleBarChild();
        initTreasureIcon();

        checkIsDayTime();

    }

    /**
     * Returns whether the current time falls strictly between the day and night thresholds. As a
     * side effect it refreshes the title bar clock. The resource strings must parse as integers,
     * or Integer.parseInt throws NumberFormatException.
     */
    public boolean checkIsDayTime() {
        if (changeDayTime == -1) {
            changeDayTime = Integer.parseInt(mContext.getString(R.string.backgroundChangeDayTime));
        }
        if (changeNightTime == -1) {
            changeNightTime = Integer.parseInt(mContext.getString(R.string.backgroundChangeNightTime));
        }

        Time t = new Time();
        t.setToNow(); // 取得系統時間。
        int hour = t.hour; // 0-23
        int minute = t.minute;
        // Encodes the time as HHMM in a single int, so 14:05 becomes 1405 and 00:07 becomes 7,
        // which lets it be compared numerically with the thresholds.
        int currentTime = hour * 100 + minute;

        // Any failure while updating the title bar time is swallowed, so the day check still
        // returns a result.
        try {
            showTime(hour, minute);
        } catch (Exception e) {

        }
        // Both comparisons are strict. With thresholds of 600 and 1800, for example, 06:00 (600)
        // gives false, 06:01 gives true and 18:00 gives false.
        if (currentTime > changeDayTime && currentTime < changeNightTime) {
            return true;
        }
        return false;
    }

    /**
     * Shows the recommendation dialog only when HallHelper has its recommend flag set, the room is
     * not a resumed game, and the room's play type equals the first-clicked play type. The dialog
     * text is filled with the first-clicked room name and the entered room name.
     */
    public void showRecommonDialog() {
        if (HallHelper.getInstance().isRecommend() && !GameManager.mainActivity.getRoomData().isResumeGame
                && GameManager.mainActivity.getRoomData().playTypeID == HallHelper.getInstance()
                        .getFirstClickPlayType()) {
            GameHelp.matchDialog(
                    WaWaSystem.getActivity(),
                    117,
                    String.format(WaWaSystem.getActivity().getString(R.string.recommond_tip), HallHelper.getInstance()
                            .getFirstClickRoomName(), HallHelper.getInstance().getEnterRoomName()), null);
        }
        // These resets run whether or not the dialog was shown, so one recommendation produces at
        // most one dialog.
        HallHelper.getInstance().setFirstClickRoomName(null);
        HallHelper.getInstance().setEnterRoomName(null);
        HallHelper.getInstance().setRecommend(false);
        HallHelper.getInstance().setFirstClickPlayType(0);
    }

    /**
     * Reuses an existing TitleBarManager, so repeated calls register receivers on the same
     * instance.
     */
    private void registerBatteryAndNetWorkReceiver() {
        if (titleBarManager == null) {
            titleBarManager = new TitleBarManager(this);
        }
        titleBarManager.registerBatteryAndNetWorkReceiver();

    }

    /**
     * Every manager is built with this activity, and any instances from an earlier call are
     * replaced without calling their onDestory. The shared SCMajiangGeneralManager is bound to
     * this activity here.
     */
    protected void createManagers() {
        LogWawa.i("最先");
        mMAJIANGManager = new MAJIANGManager(this);
        mAnimalManager = new MAJIANGAnimalManager(this);
        mManManager = new ManManager(this);
        mMagicManager = new MagicManager(this);
        mActionListManager = new MAJIANGActionListMananger(this);
        menuManager = new MenuManager(this);
        SCMajiangGeneralManager.getInstance().initNormalPlay(this);
        LogWawa.i("menuManager=" + (menuManager == null));

    }

    /**
     * Hook for subclasses that runs after receiver registration and before createManagers; it does
     * nothing here.
     */
    protected void initialize() {

    }


    /**
     * Picks the background asset from the room's play type: 4, 71 and 31 each map to their own
     * path, and any other type, a null gameRoomInfo or an overseas build uses
     * game_sc_bg_table_fourguy. Both setSeveralParams calls pass empty arrays.
     */
    @Override
    protected void prepareResource() {
        BitmapSplitParam[] tables = {};
        setSeveralParams(tables);
        if (WaWaSystem.gameRoomInfo != null) {
            if (WaWaSystem.gameRoomInfo.getPlayType() == 4) {
                backgroundString = BitmapPaths.game_bg_wushuang;
            } else if (WaWaSystem.gameRoomInfo.getPlayType() == 71) {
                backgroundString = BitmapPaths.game_sc_bg_table_fourguy;
            } else if (WaWaSystem.gameRoomInfo.getPlayType() == 31) {
                backgroundString = TWBitmapPaths.game_bg_table_fourguy;
            } else {
                backgroundString = BitmapPaths.game_sc_bg_table_fourguy;
            }
        } else {
            backgroundString = BitmapPaths.game_sc_bg_table_fourguy;
        }

        // The overseas check runs last, so it replaces any choice made above. Play type 31
        // overseas, for example, first gets the TW path and then the default.
        if (WaWaSystem.isOverSea()) {
            backgroundString = BitmapPaths.game_sc_bg_table_fourguy;
        }

        BitmapSplitParam[] params = {};
        setSeveralParams(params);
    }

    /**
     * Does nothing; the background is actually set in initGameDesk through setBackground(Bitmap).
     */
    @Override
    public void setBackground() {

    }

    @Override
    protected void setCursor_And_Cut() {

    }

    public void addRoomName() {
        SCMajiangGeneralManager.getInstance().addRoomNameAndIcon();
    }

    /**
     * Resets the table before a loading view of any type other than 1. It hides the clock, adds
     * the menu's wait touch box, clears the tile counters, empties and drops the self queue, and
     * then calls clearManager.
     */
    public void clearRubbish() {
        LogWawa.i("Manager " + "menuManager=" + (menuManager == null) + "  mMAJIANGManager=" + (mMAJIANGManager == null)
                + "  mManManager=" + (mManManager == null));
        if (clock != null) {
            clock.setAlpha(0);
        }
        if (menuManager != null) {
            menuManager.addWaitTouchBox();
        }
        if (mMAJIANGManager != null) {
            mMAJIANGManager.clearCountChild();
            if (mMAJIANGManager.SelfQueue != null) {
                // The list is emptied before its field is set to null, so any other holder of the
                // same list also sees it empty.
                mMAJIANGManager.SelfQueue.clear();
            }
            mMAJIANGManager.SelfQueue = null;

        }
        clearManager();
    }

    /**
     * Clears per-game state in each manager, then in the shared singleton, and finally in the
     * turn-out queue.
     */
    private void clearManager() {
        LogWawa.i();
        if (mMAJIANGManager != null) {
            mMAJIANGManager.clearOldGame();
        }
        if (mManManager != null) {
            mManManager.clearOldGame();
        }

        if (mAnimalManager != null) {
            mAnimalManager.removeTuoGuanRobot();
            mAnimalManager.clearOldGame();
            mAnimalManager.egnoreWait();
        }

        if (mActionListManager != null) {
            mActionListManager.clear();
        }
        SCMajiangGeneralManager.getInstance().clear();

        ((MAJIANGGameManager) GameManager.getInstance()).clearTurnOutQueue();
    }

    /**
     * Moves the table into the wait-for-next-hand state. mManManager is used without a null check,
     * so this must run after createManagers.
     */
    public void addWaitingChild() {
        clearGameDialogs();
        isWaitContinue = true;
        isLoading = true;
        isEnterHouse = false;
        // The first pass, at 150 ms, clears the game-over dialog and shows the loading view
        // without clearing managers. The second pass, at 300 ms, removes any game-over dialog
        // added after the first pass.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().clearGameOverDlg();
                showLoadingView(1);
            }
        }, 150);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().clearGameOverDlg();
            }
        }, 300);
        mManManager.showWait();
    }
    
    
    /**
     * Builds the remaining-tiles info icon at 10% of screen width and height on layer 200. It is
     * added to the dialog layer only when lordType is 4, although its click listener is always
     * set.
     */
    private void addMjaingCountChild() {

        infoChild = new ChildObject(mContext);
        infoChild.setAntialias(true);
        infoChild.addBackgroundAssets(BitmapPaths.game_text_icon_info);
        infoChild.setPosition(screenWidth * 0.1f, screenHeight * 0.1f);
        infoChild.setLayerIndex(200);
        if (GameManager.mainActivity.getRoomData().lordType == 4) {
            addOneDialogChild(infoChild);
        }
        infoChild.setClickable(true);
        // The tip anchor is the icon's center at creation time and stays fixed; clicks post a 3000
        // ms hint at that point through the main handler.
        final Point showTipPosition = new Point(infoChild.getRect().centerX(), infoChild.getRect().centerY());
        infoChild.setChildChickDownListener(new WClickDownListener() {

            @Override
            public void childClickDown(ChildObject childObject) {
                WaWaSystem.mainhandler.post(new Runnable() {

                    @Override
                    public void run() {
                        GameManager.mainActivity.mAnimalManager.showRemainPokerCountHint(3000,showTipPosition);
                    }
                });
 
            }
        });
    }

    /**
     * Starts a hand. The recommendation dialog runs first, then the flags reset and the loading
     * view is removed, which sets isLoading to false. After that come the start animation and
     * removal of waiting children, chat history and robot, followed by the menu, treasure icon,
     * room name, control data and info icon.
     */
    public void startGame() {
        showRecommonDialog();
        LogWawa.i();
        isWaitContinue = false;
        hasShowLaiMachine = false;
        removeLoadingView();

        doGameStartAnim();
        clearOldWaitingChilds();
        ChatInfoStore.clearHistory();
        if (mAnimalManager != null) {
            mAnimalManager.removeTuoGuanRobot();
        }
        addMenu();
        // addMenu on the line above guarantees gameMenuView is non-null here.
        gameMenuView.setVisible(true);
        initTreasureIcon();
        refreshRoomName();
        initControlUrlData();
        addMjaingCountChild();
        SCMajiangGeneralManager.getInstance().showRoomName();

        if (getString(R.string.only_one_game).equals("wushuang")) {
        }

    }

    /**
     * Clears both control fields at every game start, so nothing carries over from the previous
     * hand.
     */
    private void initControlUrlData() {
        ControlData.getInstance().setControlContent(null);
        ControlData.getInstance().setControlUrl(null);
    }

    /**
     * Both log lines read gameRoomInfo, so WaWaSystem.gameRoomInfo must be non-null when this is
     * called.
     */
    public void refreshRoomName() {

        LogWawa.i("addRoomName:" + zonMulti);
        LogWawa.i("addRoomName:" + WaWaSystem.gameRoomInfo.getZoneMulti());

        SCMajiangGeneralManager.getInstance().addRoomNameAndIcon();
    }

    public Bitmap getBmpBackground() {
        bmpBackground = GlobalSkins.getInstance(mContext).getOneBitmap(backgroundString);
        return bmpBackground;
    }

    public boolean hasShowLaiziMachine() {
        return hasShowLaiMachine;
    }

    /**
     * Creates the touch box once and reuses it. The remove and add are posted through
     * GameScene.postRun rather than run on the caller's thread.
     */
    public void showDialogTouchBox() {
        if (gameDialogTouchBox == null) {
            gameDialogTouchBox = new TouchBox(mContext);
            gameDialogTouchBox.setVisible(true);
            gameDialogTouchBox.setLayerIndex(200);
        }
        GameScene.postRun(new Runnable() {

            @Override
            public void run() {
                removeOneChild(gameDialogTouchBox);
                addOneChild(gameDialogTouchBox);
            }
        });
    }

    public void addOtherNoClickTouchBox() {

    }



    public void removeDialogTouchBox() {
        // A null box means showDialogTouchBox was never called, so there is nothing to remove.
        if (gameDialogTouchBox == null) {
            LogWawa.i();
            return;
        }
        GameScene.postRun(new Runnable() {

            @Override
            public void run() {
                removeOneChild(gameDialogTouchBox);
            }
        });

    }

    /**
     * Ends a hand. The status is set to GAME_OVER first, then hand-only children are hidden or
     * removed. It reads GameManager.mainActivity.mManManager.multiples without null checks, so
     * mainActivity and mManManager must exist and multiples needs at least two slots.
     */
    public void endGame() {
        LogWawa.i();
        GameManager.getInstance().getGameContext().setGameStatus(GameStatus.GAME_OVER);
        if (clock != null) {
            clock.setAlpha(0);
        }

        if (mAnimalManager != null) {
            mAnimalManager.removeTuoGuanRobot();
        }

        if (mission != null) {
            GameManager.mainActivity.removeOneChild(mission);
        }


        if (missionCompleteChild != null) {
            GameManager.mainActivity.removeOneChild(missionCompleteChild);
        }

        if (GameManager.mainActivity.mManManager.multiples[0] != null) {
            removeOneChild(GameManager.mainActivity.mManManager.multiples[0]);
        }

        if (GameManager.mainActivity.mManManager.multiples[1] != null) {
            removeOneChild(GameManager.mainActivity.mManManager.multiples[1]);
        }

        if (bottomBar != null) {
            bottomBar.closeBottomBar();
        }

        clearGameDialogs();

        if (mManManager != null) {
            mManManager.clearAllPlayerRobot();
        }

        if (infoChild != null) {
            removeOneDialogChild(infoChild);
        }


    }

    /**
     * Clears each manager's dialogs immediately; clearOldGameChilds then runs its removals later
     * on the scene's post queue.
     */
    public void clearGameDialogs() {
        if (mManManager != null) {
            mManManager.clearInfos();
        }
        if (mMAJIANGManager != null) {
            mMAJIANGManager.clearDialog();
        }
        if (mMagicManager != null) {
            mMagicManager.clearDialog();
        }
        clearOldGameChilds();

    }

    /**
     * Type 1 keeps the manager state and blanks the window's background; any other type runs
     * clearRubbish first. The window is rebuilt here if removeLoadingView has dropped it.
     */
    public void showLoadingView(int type) {
        if (type != 1) {
            clearRubbish();
        }

        if (mLoadingWindow == null) {
            mLoadingWindow = new SCLoadingWindow(this);
        }
        if (type == 1) {
            mLoadingWindow.setBackGroundNull();
        }

        isLoading = true;
        mLoadingWindow.show();

        // The treasure icon is removed and nulled, so initTreasureIcon creates a fresh one when
        // the next game starts.
        if (treasureBox != null) {
            removeOneChild(treasureBox);
            treasureBox = null;
        }

        if (gameMenuView != null) {
            gameMenuView.setVisible(false);
            gameMenuView.dissmisMenu();
        }

    }

    /**
     * Only updates text on an icon that already exists; setBottomBarGameCount passes in the number
     * of remaining innings.
     */
    public void addTreasureTaskIcon(String st) {
        if (treasureBox != null) {
            treasureBox.setText(st);
        }
    }

    public void clearOldGameChilds() {
        // Each child is removed from both the normal and the dialog layer because either layer may
        // hold it. The list is cleared only after the loop, on the scene's post queue.
        GameScene.postRun(new Runnable() {
            @Override
            public void run() {
                for (ChildObject c : gameChildList) {
                    removeOneChild(c);
                    removeOneDialogChild(c);
                }
                gameChildList.clear();
            }
        });
    }

    public void clearOldWaitingChilds() {
        if (menuManager != null) {
            menuManager.clearWaitChilds();
        }
    }

    /**
     * Clears isLoading before dismissing the window. Nulling mLoadingWindow makes the next
     * showLoadingView build a new one. Any open exit window is closed, although simpleWindow keeps
     * its reference.
     */
    public void removeLoadingView() {
        LogWawa.i();
        isLoading = false;

        if (mLoadingWindow != null) {
            mLoadingWindow.dismiss();
            mLoadingWindow = null;
        }

        if (menuManager != null) {
            menuManager.removeTouchBox();
        }

        if (simpleWindow != null) {
            simpleWindow.closeWindow();
        }
    }

    /**
     * Passing -1 only reads the entry counter without incrementing it. Message 111 is sent only on
     * the first entry and only outside the new-player guide.
     */
    protected void doGameStartAnim() {
        if (isFirstEnterGame(-1)) {
            if (!MainActivity.isNewPlayerGuide()) {
                GameManager.mainActivity.handler.sendEmptyMessage(111);
            }
        }
    }

    public boolean isSpeedMatching() {
        return isLoading;
    }

    /**
     * Global children are added only during the new-player guide or in a resumed game; the room
     * name is added whenever no restart is needed.
     */
    @Override
    public void addChildsWithGlobalBitmap() {
        if (!RestartCheck.needRestart()) {
            LogWawa.i("最先");
            LogWawa.i();
            if (MainActivity.isNewPlayerGuide() || GameManager.mainActivity.getRoomData().isResumeGame) {
                addGlobalChild();
            }

            addRoomName();
        }
    }

    public int enterGameNumber;

    /**
     * Only status 983297 increments the counter, and the method returns true only while the count
     * is exactly 1. Two calls with 983297 give true and then false; calls with any other value
     * just report the current state.
     */
    public boolean isFirstEnterGame(int status) {
        if (status == 983297) {
            enterGameNumber++;
        }
        return (enterGameNumber == 1);
    }

    /**
     * Builds the table for a hand. The bottom bar is created first because openBottomBar is called
     * on it at the end. For lordType 98 the score-board hooks run with ranges 10–22 and 22–33.
     */
    protected void addGlobalChild() {
        if (!RestartCheck.needRestart()) {
            initializeBottomBar();
            addOtherNoClickTouchBox();
            if (GameManager.mainActivity.getRoomData().lordType == 98) {
                showGuandanRightScoreBoard(10, 22);
                showGuandanLeftScoreBoard(22, 33);
            }


            addMan();




            addClock();

            showMiddleTip();
            addZhuang();
            setCursorVisble(false);
            setCutVisible(false);
            mManManager.initializeTingZhuangHuas();
            // In the new-player guide the man manager's startGame is not called here.
            if (!MainActivity.isNewPlayerGuide()) {
                mManManager.startGame();
            }
            bottomBar.openBottomBar();
        }
    }

    /**
     * Creates the treasure icon only when the only_one_game resource equals "false" and no icon
     * exists yet. It is placed at 90.4% of screen width and 56.6% of screen height.
     */
    private void initTreasureIcon() {
        if (getString(R.string.only_one_game).equals("false")) {
            if (treasureBox == null) {
                treasureBox = new TreasureIcon(mContext);
                treasureBox.setPosition(screenWidth * 0.904f, screenHeight * 0.566f);
                treasureBox.setChildChickDownListener(new WClickDownListener() {
                    @Override
                    public void childClickDown(ChildObject childObject) {
                        // Uses the enum's declaration order: the task window opens only when the
                        // status is declared after SEND_POKER.
                        if (GameManager.getInstance().getGameContext().getGameStatus().ordinal() > GameStatus.SEND_POKER
                                .ordinal()) {
                            SoundManager.play("sound/common/main_menu_btn_click.ogg");

                            GameManager.mainActivity.mAnimalManager.showTaskWindow();
                        }

                    }
                });
                addOneChild(treasureBox);
            }
        }
    }

    /**
     * Creates the menu view once; removeMenu recycles it and clears the field so a later call
     * builds a new one.
     */
    private void addMenu() {
        if (gameMenuView == null) {
            gameMenuView = new GameMenuView(this, mImageCache);
        }
    }

    private void removeMenu() {
        if (gameMenuView != null) {
            gameMenuView.recycle();
            gameMenuView = null;
        }
    }

    /**
     * Only applies when lordType is 4. It places two bold text lines at 1.5% of screen width, the
     * first at 20% of screen height and the second at the first one's y plus its height.
     */
    private void addWuShuangRommTip() {
        if (GameManager.mainActivity.getRoomData().lordType == 4) {
            SimpleTextChild child = new SimpleTextChild(mContext);
            child.getPaint().setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
            child.setText(GameHelp.getString(R.string.txt_global_liangfu_pai));
            child.getPaint().setTextSize(22 * BaseGameActivity.getScaleYBase480());
            child.getPaint().setColor(0xFFDD7212);
            child.getPaint().setFakeBoldText(true);
            child.setPosition((int) (BaseGameActivity.screenWidth * 0.015f),
                    (int) (BaseGameActivity.screenHeight * 0.2f));
            addOneChild(child);

            SimpleTextChild child2 = new SimpleTextChild(mContext);
            child.setText(GameHelp.getString(R.string.txt_global_only_wan));
            child2.getPaint().setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
            child2.getPaint().setTextSize(22 * BaseGameActivity.getScaleYBase480());
            child2.getPaint().setColor(0xFFDD7212);
            child2.getPaint().setFakeBoldText(true);
            child2.setPosition((int) (BaseGameActivity.screenWidth * 0.015f), child.getPosition().y + child.getHeigth());
            addOneChild(child2);
        }
    }

    /**
     * Adds seats 1 and then 0 through the man manager; subclasses can override this to add other
     * seats.
     */
    protected void addMan() {
        mManManager.addMan(1, 1);
        mManManager.addMan(0, 1);

    }

    /**
     * titleBarManager must already exist, as onCreate ensures through
     * registerBatteryAndNetWorkReceiver.
     */
    public void showTime(int hour, int minute) {
        titleBarManager.showTime(hour, minute);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The title bar receivers stay registered across ordinary pauses and are dropped only when
        // the activity is finishing.
        if (isFinishing()) {

            removeTitleBarChild();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void addTitleBarChild() {
        titleBarManager.addTitleBarChilds();
    }

    public void showGuandanLeftScoreBoard(int from, int to) {

    }

    public void showGuandanRightScoreBoard(int from, int to) {

    }

    /**
     * Places the table in the bottom-right corner using its own width and height, on the TABLE
     * layer and tagged "table".
     */
    public void addTable() {
        ChildObject table = new ChildObject(mContext);
        table.setAntialias(true);
        table.setLayerIndex(LayerConst.TABLE);
        table.setTag("table");
        table.setChildChickDownListener(new WClickDownListener() {
            long lastTime = 0;

            @Override
            public void childClickDown(ChildObject childObject) {

            }
        });
        table.setPosition(screenWidth - table.getWidth(), screenHeight - table.getHeigth());
        addOneChild(table);

        ChildObject tableCloth = new ChildObject(mContext);

        tableCloth.setPosition(screenWidth / 2 - tableCloth.getWidth() / 2, screenHeight / 2 - tableCloth.getHeigth()
                / 2);

    }

    public void addMAJIANGTest() {

    }

    /**
     * Built only once. The second setPosition replaces the first, aligning the bar's bottom edge
     * with the bottom of the screen.
     */
    public void initializeBottomBar() {
        if (bottomBar == null) {
            bottomBar = new BottomBar(mContext);
            bottomBar.setResult(87878, 78787);
            bottomBar.setPosition(0.0f, 0.0f);
            bottomBar.setPosition(0.0f, BaseGameActivity.screenHeight - bottomBar.getHeigth());
        }
    }

    /**
     * Returns 93.2% of screen height, truncated; a 720-pixel-high screen gives 671. LTouchEvent
     * uses it as the lower edge of the area where a tap triggers a ting query.
     */
    public int getGameBottomLine() {
        return (int) (BaseGameActivity.screenHeight * 0.932);
    }

    /**
     * Overwrites the room's bout count only when it is already positive. The treasure text shows
     * the innings left, so curInning 3 of totalInning 8 shows "5".
     */
    public void setBottomBarGameCount(int curInning, int totalInning) {

        if (WaWaSystem.gameRoomInfo.getBoutsNumber() > 0) {
            WaWaSystem.gameRoomInfo.setBoutsNumber(curInning);
        }
        if (getString(R.string.only_one_game).equals("false")) {
            addTreasureTaskIcon("" + (totalInning - curInning));
        }
    }

    /**
     * The cash string must parse as a long, or Long.parseLong throws; the formatted value goes to
     * the man manager, not to bottomBar.
     */
    public void setBottomBarCash(String cash) {
        mManManager.setCash(GameHelp.getNumFormatmillion(Long.parseLong(cash)));
    }

    public void setBottomBarResult(int first, int second) {
        bottomBar.setResult(first, second);
        bottomBar.notifyDataChange();
    }

    /**
     * Each call creates a new 30000 ms clock, adds it as an effect on the CLOCK layer and hides it
     * with alpha 0; clearRubbish and endGame hide it the same way.
     */
    public void addClock() {
        LogWawa.i("添加闹钟");
        clock = new SCClockChild(mContext);
        clock.setAntialias(true);
        clock.setTime(30000);
        clock.setTag("clock");
        clock.setLayerIndex(LayerConst.CLOCK);
        addEffect(clock);
        clock.setAlpha(0);

    }

    public void showMiddleTip() {
        SCMajiangGeneralManager.getInstance().showMiddleTip();
    }

    /**
     * With an MJBase of 0 the hint is delayed by 2000 ms; any other value shows it immediately.
     */
    public void addFanHint() {
        if (WaWaSystem.gameRoomInfo.getMJBase() == 0) {
            GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _addFanHint();
                }
            }, 2000);
        } else {
            _addFanHint();
        }
    }

    /**
     * Shows the base-fan hint centered horizontally and 100 pixels above the screen's center, then
     * removes it after 4000 ms. The new-player guide always shows 60.
     */
    private void _addFanHint() {
        final SimpleTextChild fanHint;
        fanHint = new SimpleTextChild(GameManager.mainActivity);
        fanHint.setAntialias(true);
        fanHint.getPaint().setFakeBoldText(true);
        fanHint.getPaint().setColor(0xFFBA10);
        fanHint.getPaint().setTextSize(35 * BaseGameActivity.getScaleYBase480());
        if (MainActivity.isNewPlayerGuide()) {
            fanHint.setText(String.format(GameHelp.getString(R.string.txt_global_room_qihu_fan), 60));
        } else {
            fanHint.setText(String.format(GameHelp.getString(R.string.txt_global_room_qihu_fan), WaWaSystem.gameRoomInfo.getMJBase()));
        }
        fanHint.setAlpha(255);
        fanHint.setPosition(BaseGameActivity.screenWidth / 2 - fanHint.getWidth() / 2, BaseGameActivity.screenHeight
                / 2 - 100);
        addOneChild(fanHint);
        GameManager.mainActivity.mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                removeOneChild(fanHint);
            }
        }, 4000);
    }

    public MissionCompleteChild missionCompleteChild;

    /**
     * mission is dereferenced, so showMission must have run first. The tip's left edge sits at the
     * mission's horizontal center, and it rises above the mission by its own height minus 12
     * scaled pixels.
     */
    public void showMissionCompleteTips(boolean isSelfComplete) {
        missionCompleteChild = new MissionCompleteChild(mContext);

        missionCompleteChild.setTips(isSelfComplete);
        missionCompleteChild.setPosition(mission.getPosition().x + (mission.getWidth() / 2),
                mission.getPosition().y - missionCompleteChild.getHeigth() + (12 * BaseGameActivity.getScaleYBase480()));
        addOneChild(missionCompleteChild);
    }

    /**
     * Places a new mission card at 15 scaled units from the left and 27% of screen height. Outside
     * the new-player guide, showMissionHint follows after 1000 ms.
     */
    public void showMission(MAJIANG mj, MAJIANGGameContext.GameMissionData missionData) {
        LogWawa.i();
        mission = new MissionChild(mContext, mj);
        mission.setAntialias(true);
        mission.setPosition(BaseGameActivity.getScaleXBase800() * 15, (float) (BaseGameActivity.screenHeight * 0.27));
        mission.setMissionType(mj, missionData);
        mission.setMutiple(String.valueOf(missionData.mutiple));
        mission.setAlpha(255);
        mission.moveTo(mission.getPosition().x, mission.getPosition().y, (int) (BaseGameActivity.getScaleXBase800() * 15),
                (int) (BaseGameActivity.screenHeight * 0.27), 500);

        addOneChild(mission);

        if (!MainActivity.isNewPlayerGuide()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMissionHint();
                }
            }, 1000);
        }

    }

    /**
     * The hint shows only while NewPlayerFirstGameCheck allows the FIRST_SHOW_TASK key; the
     * display is recorded against that key before the hint appears.
     */
    private void showMissionHint() {
        if (NewPlayerFirstGameCheck.isShowable("FIRST_SHOW_TASK"))
        {
            mMAJIANGManager.recordShowNewplayerGuideTips("FIRST_SHOW_TASK",
                    mission);
            mAnimalManager.showMissionHint();
        }
    }

    /**
     * For playTypeID 4 the blue dealer icon is used, except overseas where the normal icon is
     * used. The icon is centered on screen and added hidden with alpha 0.
     */
    public void addZhuang() {
        zhuang = new ZhuangChild(mContext);
        if (GameManager.mainActivity.getRoomData().playTypeID == 4) {
            if (WaWaSystem.isOverSea()) {
                zhuang.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_icon_zhuang));
            } else {
                zhuang.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_icon_zhuang_blue));
            }
        } else {
            zhuang.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_icon_zhuang));
        }

        zhuang.setAntialias(true);
        zhuang.setPosition(BaseGameActivity.screenWidth / 2 - zhuang.getWidth() / 2, BaseGameActivity.screenHeight
                / 2 - zhuang.getHeigth() / 2);
        zhuang.scale(1f, 1f);
        addOneChild(zhuang);
        zhuang.setAlpha(0);
    }

    public void showLaiziMachine(final int laizi, final Runnable runnable) {

    }

    /**
     * Both board values start at the room's zoneMulti, and the board is centered at the top edge.
     */
    public void addScoreBoard() {
        sb = new ScoreBoard(mContext);
        sb.setResult(GameManager.mainActivity.getRoomData().zoneMulti, GameManager.mainActivity.getRoomData().zoneMulti);
        sb.setPosition(screenWidth / 2 - sb.getWidth() / 2, 0.0f);
        addOneChild(sb);
    }

    /**
     * Does nothing before addScoreBoard has created the board.
     */
    public void setScoreValue(int first, int second) {
        if (sb != null) {
            sb.setResult(first, second);
            sb.notifyDataChange();
        }
    }

    /**
     * Sets the static treasureShowing flag to true; showTreasureResult sets it back to false.
     */
    public void addTreasureBox(Object[] value) {
        LogWawa.i();
        MainActivity.treasureShowing = true;

        TreasureChild treasureChild = new TreasureChild(mContext);
        treasureChild.setValue(value);
        treasureChild.setPosition((int) (screenWidth * 0.1), (int) (screenHeight * 0.1));
        addOneDialogChild(treasureChild);

    }

    /**
     * value[0] must be a Long, because of the cast. The sum is computed before the string is
     * built, so a cash of "1200" and a value[0] of 300L pass "1500" on. The value box appears 1000
     * ms later on the TREASURE_BOX layer.
     */
    public void showTreasureResult(final Object[] value) {
        LogWawa.i("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");

        MainActivity.treasureShowing = false;

        if (bottomBar != null && bottomBar.getCash() != null) {
            if (value[0] != null) {
                setBottomBarCash(Long.parseLong(bottomBar.getCash()) + (Long) value[0] + "");
            }
        }
        WaWaSystem.mainhandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                TreasureValueBox treasureChild = new TreasureValueBox(mContext);
                treasureChild.setValue(value);
                treasureChild.setPosition((int) (screenWidth * 0.1), (int) (screenHeight * 0.1));
                LogWawa.i("开宝箱位置:" + treasureChild.getPosition().x + "   y=" + treasureChild.getPosition().y);

                treasureChild.setLayerIndex(LayerConst.TREASURE_BOX);
                addOneDialogChild(treasureChild);
            }
        }, 1000);
    }

    /**
     * The icon's start point and slide depend on the seat. Sites 0, 3 and seat 2 in three-player
     * games slide to x 0, and site 1 slides to the right edge minus half its width. Every icon
     * shrinks from scale 2.0 to 0.5 in 1000 ms and is tracked in gameChildList.
     */
    public void showNoSpeaking(int site) {
        ChildObject child = new ChildObject(this);
        child.addBackground(GlobalSkins.getInstance(this).getOneBitmap(BitmapPaths.game_icon_nospeak));
        child.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_WIDTH);
        float smallScale = 0.5f;
        switch (site) {
            case 0:
                child.setPosition((int) (BaseGameActivity.screenWidth * 0.05f),
                        (int) (BaseGameActivity.screenHeight * 0.5f));
                child.moveTo(child.getPosition().x, child.getPosition().y, 0, child.getPosition().y, 1500);
                break;
            case 1:
                child.setPosition((int) (BaseGameActivity.screenWidth * 0.85f),
                        (int) (BaseGameActivity.screenHeight * 0.15f));
                child.moveTo(child.getPosition().x, child.getPosition().y,
                        (int) (BaseGameActivity.screenWidth - child.getWidth() * smallScale), child.getPosition().y,
                        1500);
                break;
            case 2:
                if (GameManager.getInstance().isThreePlayerGame()) {
                    child.setPosition((int) (BaseGameActivity.screenWidth * 0.05f),
                            (int) (BaseGameActivity.screenHeight * 0.15f));

                    child.moveTo(child.getPosition().x, child.getPosition().y, 0, child.getPosition().y, 1500);
                } else {
                    child.setPosition((int) (BaseGameActivity.screenWidth * 0.5f),
                            (int) (BaseGameActivity.screenHeight * 0.02f));

                    child.moveTo(child.getPosition().x, child.getPosition().y, 0, child.getPosition().y, 1500);
                }

                break;
            case 3:
                child.setPosition((int) (BaseGameActivity.screenWidth * 0.05f),
                        (int) (BaseGameActivity.screenHeight * 0.15f));
                child.moveTo(child.getPosition().x, child.getPosition().y, 0, child.getPosition().y, 1500);
                break;
        }

        child.scaleTo(2.0f, 2.0f, smallScale, smallScale, 1000);
        gameChildList.add(child);
        addOneChild(child);
    }

    @Override
    public void childClickDown(ChildObject childObject) {
        // Only logs the tag of the clicked child.
        LogWawa.i(childObject.getTag());
    }

    @Override
    public void childClickUp(ChildObject childObject) {
        super.childClickUp(childObject);
    }

    @Override
    public void clickMove(ChildObject childObject) {

    }

    @Override
    protected void addChildsWithLocalityBitmap() {
        if (RestartCheck.needRestart()) {

        }
    }

    @Override
    public void itemClick(ChildObject child, final int position, long id) {
        // Logs the tag; a "menu_List" tag is recognized but triggers no action.
        Object tag = child.getTag();
        LogWawa.i(tag);
        if (tag != null) {

            if (tag.equals("menu_List")) {

            }
        }

    }

    /**
     * Grows a bubble on the clicked item from scale 1 to s, the ratio of item width to bubble
     * width, over 400 ms. When that ends, the bubble is replaced by two half-size bubbles sliding
     * to the list's left and right edges.
     */
    public void showListItemClickEffect(LSListChildBox ls, int position) {
        Point p = ls.getItemChild(position).getPosition();
        ChildObject bubble = new ChildObject(mContext);
        bubble.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap("images/bubble.png"));
        bubble.setPosition(p.x, p.y);
        final float s = ls.getItemChild(position).getWidth() * 1.0f / bubble.getWidth();
        addOneChild(bubble);
        bubble.setAnimationListener(new WAnimationListener() {
            @Override
            public void animationStart() {

            }

            @Override
            public void animationEnd() {
                removeOneChild(bubble);
                final ChildObject b1 = new ChildObject(mContext);
                b1.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap("images/bubble.png"));
                b1.setPosition(p.x, p.y);
                b1.scale(s / 2, s / 2);
                addOneChild(b1);
                b1.setAnimationListener(new WAnimationListener() {
                    @Override
                    public void animationStart() {

                    }

                    @Override
                    public void animationEnd() {
                        removeOneChild(b1);
                    }
                });
                // The duration is 3 × distance ÷ default X scale. With p.x at 300, a list x of 100
                // and a scale of 1, the left bubble takes 600 ms.
                b1.moveTo(p.x, p.y + ls.getHeigth() / 2 - b1.getHeigth() / 2, ls.getPosition().x, p.y + ls.getHeigth()
                        / 2 - b1.getHeigth() / 2, (int) ((p.x - ls.getPosition().x) * 3 / BaseGameActivity
                        .getDefaultScaleX()));

                final ChildObject b2 = new ChildObject(mContext);
                b2.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap("images/bubble.png"));
                b2.setPosition(p.x, p.y);
                b2.scale(s / 2, s / 2);
                addOneChild(b2);
                b2.setAnimationListener(new WAnimationListener() {
                    @Override
                    public void animationStart() {

                    }

                    @Override
                    public void animationEnd() {
                        removeOneChild(b2);
                    }
                });
                // For a list 500 wide at x 100, the right edge is 600, so a bubble starting at 300
                // travels 300 pixels and takes 900 ms.
                b2.moveTo(p.x, p.y + ls.getHeigth() / 2 - b2.getHeigth() / 2, ls.getPosition().x + ls.getWidth(), p.y
                        + ls.getHeigth() / 2 - b2.getHeigth() / 2,
                        (int) ((ls.getPosition().x + ls.getWidth() - p.x) * 3 / BaseGameActivity.getDefaultScaleX()));

            }
        });
        bubble.scaleTo(1.0f, 1.0f, s, s, 400);
    }

    public void showChatWindow(boolean isChat) {
        showSCChatWindow(isChat);
    }

    /**
     * Every window here is shown through GameManager.handleShowWindow rather than directly.
     */
    public void showSCChatWindow(boolean isChat) {
        SCChatWindow window = new SCChatWindow(WaWaSystem.getActivity());
        GameManager.getInstance().handleShowWindow(window);
    }

    public void showPersonalInfoWindow(Player player) {
        PersonalInfoWindow window = new PersonalInfoWindow(WaWaSystem.getActivity(), player);
        GameManager.getInstance().handleShowWindow(window);
    }

    public void showSCBanlanceWindow() {
        SCBanlanceWindow window = new SCBanlanceWindow(WaWaSystem.getActivity());
        GameManager.getInstance().handleShowWindow(window);
    }

    public void showSCGameOverWindow() {
        SCGameOverWindow window = new SCGameOverWindow(WaWaSystem.getActivity());
        GameManager.getInstance().handleShowWindow(window);
    }


	/**
	 * Confirming finishes the activity. When first-login info is flagged, it stores a per-user
	 * interrupt marker built from java.util.Date getters, where getYear counts from 1900 and
	 * getMonth is zero-based.
	 */
	public void showNewPlayerCourseExitWindow() {
		String str = GameHelp.getString(R.string.txt_prompt_dialog_isable_play);
		GameHelp.matchDialog(WaWaSystem.getActivity(), 1003, str, new Runnable() {
			@Override
			public void run() {
				WaWaSystem.getActivity().finish();
				if (WaWaSystem.showFirstTimeLoginInfo) {
					final int userId = WaWaSystem.sysUser.getIntValue(0);
					final Date nowDate = new Date(System.currentTimeMillis());
					GameHelp.getSetting(mContext)
							.edit()
							.putString("newplayer_course_interrupt" + userId,
									"true" + userId + "-"
											+ nowDate.getYear() + "-" + nowDate.getMonth() + "-" + nowDate.getDate())
							.commit();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// After 500 ms, adds extraAwardBean to the user's value 58, which is
							// parsed as a long. It shows the award dialog only for a positive
							// bonus and then resets the bonus to 0, so the bonus is added once.
							WaWaSystem.sysUser.setObjectValue(58, Long.parseLong(""
									+ WaWaSystem.sysUser.getObjectValue(58))
									+ WaWaSystem.extraAwardBean);
							if (WaWaSystem.extraAwardBean > 0) {
								GameHelp.extraAwardDialog(
										WaWaSystem.getActivity(),
										""
												+ String.format(mContext.getString(R.string.newPlayer_extra_yinzi_tip),
														WaWaSystem.extraAwardBean), null);
							}
							WaWaSystem.extraAwardBean = 0;
						}
					}, 500);

				}
			}
		});

	}

    public void showExitWindow() {
        SimpleWindowData windowData = new SimpleWindowData();
        windowData.setChangeColorText(null);
        windowData.setChangeColorTextIndex(null);
        windowData.setWidthScale(0.555f, 0.65f);
        windowData.setHeidhtScale(0.67f, 0.75f);
        String tips = GameHelp.getString(R.string.hall_exit_prompt);
        String tips1 = GameHelp.getString(R.string.txt_prompt_dialog_exit_confirm);
        String text;
        // While loading, the confirm-exit text is used; otherwise the text depends on whether the
        // static lordType is 71.
        if (isLoading) {
            text = String.format(Locale.get(WaWaSystem.getActivity(), R.string.ID_GameMenu_27), tips1);
        } else {
            if (RoomData.lordType == 71) {
                text = String.format(Locale.get(WaWaSystem.getActivity(), R.string.ID_GameMenu_26_SC), tips);
            } else {
                text = String.format(Locale.get(WaWaSystem.getActivity(), R.string.ID_GameMenu_26), tips);
            }
        }
        int[] indexs = new int[1];
        SimpleWindow window;
        if (isLoading) {
            // The highlighted span starts where the inserted tip appears in the formatted text;
            // indexOf returns -1 if the format string does not contain it.
            indexs[0] = text.indexOf(tips1);
            String[] vars = {
                tips1
            };
            windowData.setChangeColorText(vars);
            windowData.setChangeColorTextIndex(indexs);
            windowData.setContent(text);
            windowData.setOtherData(null);
            window = new SimpleWindow(WaWaSystem.getActivity(), 7, 1, windowData);
        } else {
            indexs[0] = text.indexOf(tips);
            String[] vars = {
                tips
            };
            windowData.setChangeColorText(vars);
            windowData.setChangeColorTextIndex(indexs);
            windowData.setContent(text);
            windowData.setOtherData(null);
            window = new SimpleWindow(WaWaSystem.getActivity(), 7,
                    2, windowData);
        }
        // Any previous exit window is closed before the new one is shown and stored, so at most
        // one is tracked.
        if (simpleWindow != null) {
            simpleWindow.closeWindow();
        }
        GameManager.getInstance().handleShowWindow(window);

        simpleWindow = window;
        isSimpleWindow = true;
    }

    public void showPropWindow() {
        WindowObserver window = new PropsWindow(this);
        GameManager.getInstance().handleShowWindow(window);
    }

    @Override
    public void addOneChild(ChildObject obj) {
        super.addOneChild(obj);
    }

    /**
     * The receivers are static on TitleBarManager. Nulling them after unregistering means a second
     * call, from onPause and then the clear task, skips unregistering.
     */
    private void removeTitleBarChild() {
        if (titleBarManager != null) {
            titleBarManager.removeTitleBarChilds();
        }
        if (TitleBarManager.batterChangerReceiver != null) {
            unregisterReceiver(TitleBarManager.batterChangerReceiver);
            TitleBarManager.batterChangerReceiver = null;
            TitleBarManager.mBatterChange = false;
        }
        if (TitleBarManager.wiFiNetWorkChangeReceiver != null) {
            unregisterReceiver(TitleBarManager.wiFiNetWorkChangeReceiver);
            TitleBarManager.wiFiNetWorkChangeReceiver = null;
            TitleBarManager.mWifiChange = false;
        }

    }

    public boolean isWaitContinue() {
        return isWaitContinue;
    }

    private long lastSendChat_MagicFaceTime = 0;

    /**
     * The base handler always runs first. Touches are forwarded only when a game context exists
     * and its status is declared at or after PLAYING_CARD.
     */
    @Override
    public void LTouchEvent(MotionEvent event) {
        super.LTouchEvent(event);
        if (GameManager.getInstance().getGameContext() == null) {
            return;
        }

        if (GameManager.getInstance().getGameContext().getGameStatus().ordinal() >= GameStatus.PLAYING_CARD.ordinal()) {
            if (mMAJIANGManager != null) {
                mMAJIANGManager.onTouch(event);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.TING) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // A tap counts when it is below the self queue, above getGameBottomLine and
                    // left of 80% of the screen width. On a 1280×720 screen with the queue at y
                    // 600, a tap at (500, 650) runs the ting query.
                    if (y > mMAJIANGManager.getSelfQueue().getPostion().y
                            && (y < getGameBottomLine() && x < BaseGameActivity.screenWidth * 0.8f)) {
                        mMAJIANGManager.handleTingQuery(((MAJIANGGameContext) GameManager.getInstance()
                                .getGameContext()).getLastTings(), false);
                    }
                }
            }



        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
}
