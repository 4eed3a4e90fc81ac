/*
 * Drives the on-screen tiles of a two-seat mahjong table, with seat 0 as the local player and seat
 * 1 as the opponent. It builds the hand, discard and laid-down queues at game start or resume,
 * animates the deal, and carries each discard through a large preview tile into that seat's
 * discard row. Game data is read from the MAJIANGGameContext reached through GameManager; this
 * class keeps only display state: the queues, the pending-discard map keyed by mTurnOutIndex,
 * lastSite, and the tile counts behind the fifth-tile hints. handleGameStart or handleGameResume
 * must run first, because most discard and laydown paths dereference the queues they create
 * without null checks. Discard follow-up runs through turnOutJobQueue and delayed handler posts,
 * so its effects land after turnOutBySite returns.
 */
package com.galvavio.game.main.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.Toast;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.main.child.LeftVerticalMajiangChild;
import com.galvavio.game.main.child.LelfFlankMajiangChild;
import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.main.child.MAJIANGCountChild;
import com.galvavio.game.main.child.MajiangLayerManager;
import com.galvavio.game.main.child.NewTingTalkChild;
import com.galvavio.game.main.manager.MAJIANGActionListMananger.ActionResult;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.AnimationSingleChild;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.JobQueue.Task;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.galvavio.majiang.item.TingItem;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.MyApplication;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.data.TurnOutInfo;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.fourguy.FourGuyMAJIANGGameManager;
import com.obreno.wawapak.game.lord.fourguy.sc.child.SCClockChild;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.ActionManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.game.lord.newplayerguide.NewPlayerFirstGameCheck;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tw.com.dravonex.R;

public class MAJIANGManager extends AbstractManager {
    /**
     * Per seat, the groups laid face up, one MAJIANGQueue per group in the order laid.
     * initMajiangQueues replaces the whole map, and laydown with a Point appends to it.
     */
    protected Map<Integer, List<MAJIANGQueue>> LaydownQueue;
    /**
     * Per-seat discard row. createTurnOutMajiangChild empties a row once it already holds ten
     * tiles, so the row restarts rather than growing without bound.
     */
    protected Map<Integer, MAJIANGQueue> TurnedOutQueue;
    /**
     * Opponent hands keyed by seat. initMajiangQueues creates one for every seat above 0, but only
     * key 1 is positioned and filled with tiles in this class.
     */
    public Map<Integer, MAJIANGQueue> EnemyQueue;
    /**
     * Local hand. onDestory and clearAllMajiangQueue set it to null; addOneSelfMjPost copes with
     * that by retrying, while most other methods assume it exists.
     */
    public MAJIANGQueue SelfQueue;
    /**
     * Pixel sizes cached by their getters. Each getter measures a throwaway tile on first use, and
     * a stored zero means not measured yet.
     */
    private int selfLaydownMAJIANGHeight;
    public AnimationSingleChild _indicator;
    private int flankMaJiangWidth, flankMaJiangHeight;
    private int verticalMaJiangHeight, verticalMaJiangWidth;
    private int normalMAJIANGWidth, normalMAJIANGHeight;
    private int backMAJIANGWidth, backMAJIANGHeight;
    private MAJIANGChild chooseMj;
    /**
     * Per-seat x where the next laid-down group is anchored. Seat 0 groups grow rightward from it
     * and seat 1 groups grow leftward. With four slots, a seat above 3 throws.
     */
    private int[] HandMAJIANGPosition = new int[4];
    /**
     * How many times each tile value has been counted, used to detect a fifth copy.
     * handleGameStart replaces it and clearAllMajiangQueue sets it to null; both fifth-tile checks
     * handle the null case.
     */
    protected Map<MAJIANG, Integer> MajiangRecords = new HashMap<MAJIANG, Integer>();
    public MAJIANGCountChild countChild;
    /**
     * Seat of the previous discard, or -1 before any. It tells the next discard which row the
     * still-pending earlier tile belongs to.
     */
    public int lastSite = -1;
    public MAJIANG lastTurn = null;

    /**
     * Discards waiting to leave the preview for a discard row, keyed by numbers taken from
     * mTurnOutIndex. moveMajiangToTurnOutQueue removes the key it places, so a tile is placed at
     * most once even when both a delayed job and a later discard ask for it.
     */
    protected HashMap<Integer, MAJIANG> mTurnOutMajiangMap = new HashMap<Integer, MAJIANG>();
    protected int mTurnOutIndex;//当前最新一张出牌的指针
    /**
     * Lock held while checkBig and checkBigBG are created or removed.
     */
    protected Object obj = new Object();

    /**
     * Ting popups and cancel buttons currently on screen. Each list is synchronized on itself
     * whenever it is filled or emptied.
     */
    protected List<ChildObject> TingTalks = new ArrayList<ChildObject>();
    protected List<ChildObject> CancelTings = new ArrayList<ChildObject>();
    /**
     * Chinese name of the tile last sent in a ting query; it is passed to every popup built
     * afterwards.
     */
    protected String tingCardStr = "";
    /**
     * Bumped on every handleTingQuery call, so a delayed auto-close only acts if no newer query
     * arrived in the meantime.
     */
    protected int ting_talk_id = 0;

    /**
     * Snapshot of the local laid-down groups, filled by setSelfLayedDownMjList with fresh inner
     * lists.
     */
    private List<List<MAJIANG>> selfLayedDownMjList1 = new ArrayList<List<MAJIANG>>();

    /**
     * When true, the non-direct branches of turnOutBySite leave the local hand untouched; every
     * call that reaches that else branch resets it to false.
     */
    public boolean sSelfTurnOut;//自己出牌锁
    /**
     * Set once showEnemyMajiang has shown the opponent's real tiles face up; handleGameStart and
     * handleGameResume clear it.
     */
    public boolean isShowEnemyMajiang = false;
    /**
     * Round bookkeeping; initSomeLayout fills turnSite and turn and bumps the stored round count.
     */
    public RoundData roundData = new RoundData();

    /**
     * Starts at 90% of screen width on the bottom edge; moveMajiangToTurnOutQueue moves it to 50
     * scaled units above the hand after each own discard.
     */
    public Point selfTurnOutPosition = new Point((int) (BaseGameActivity.screenWidth * 0.9f), BaseGameActivity.screenHeight);
    /**
     * Anchor for remote ting popups. requestTingQuery overwrites it with the touch point.
     */
    protected Point tingPosition = new Point(BaseGameActivity.screenWidth / 2, (int) (BaseGameActivity.screenHeight * 0.8f));
    protected ChildObject selfMjChild;//自己的摸麻将
    /**
     * big and bigBG show the opponent's discard preview; checkBig and checkBigBG show the local
     * one. moveMajiangToTurnOutQueue animates from these backgrounds, so they must exist before a
     * tile moves.
     */
    protected MAJIANGChild big;
    protected ChildObject bigBG;
    protected MAJIANGChild checkBig;
    /**
     * Face-down tile beside the dealer's hand, set by showDoorCardChild and removed once the
     * opponent discards.
     */
    protected MAJIANGChild doorCardChild;
    protected ChildObject checkBigBG;
    /**
     * Queue that runs the follow-up task of each discard. The constructor creates it and onDestory
     * destroys it.
     */
    protected JobQueue turnOutJobQueue;

    /**
     * Orders tiles by color*10+num. For example, color 1 num 3 gives 13 and color 2 num 1 gives
     * 21, so every color-1 tile sorts before color 2 as long as num stays below 10.
     */
    public static class MJNormalCompare implements Comparator<MAJIANG> {

        @Override
        public int compare(MAJIANG object1, MAJIANG object2) {
            return (object1.getColor() * 10 + object1.getNum() - (object2.getColor() * 10 + object2.getNum()));
        }

    }

    /**
     * The discard job queue is created here rather than at game start, so it lasts across games
     * until onDestory.
     */
    public MAJIANGManager(BasePokerActivity activity) {
        super(activity);
        turnOutJobQueue = JobQueue.create();
    }

    @Override
    public void onDestory() {
        // Clears and destroys the hand, then the discard job queue, then every remaining queue
        // through destoruQueue.
        super.onDestory();
        if (SelfQueue != null) {
            SelfQueue.clear();
            SelfQueue.onDestory();
        }
        // Set to null before destoruQueue runs, so destoruQueue skips the hand it has just
        // destroyed.
        SelfQueue = null;
        turnOutJobQueue.onDestroy();
        destoruQueue();
    }

    /**
     * The site argument is not used; every task goes to the same queue.
     */
    public void postTurnOut(int site, Task run) {
        turnOutJobQueue.postRun(run);
    }

    /**
     * Builds a side-view tile valued (0,1) once and caches both its width and height, so either
     * flank getter fills both fields.
     */
    public int getFlankMaJiangWidth() {
        if (flankMaJiangWidth == 0) {
            MAJIANGChild temp = new LelfFlankMajiangChild(mContext);
            temp.setValue(0, 1);
            flankMaJiangWidth = temp.getWidth();
            flankMaJiangHeight = temp.getHeigth();
        }
        return flankMaJiangWidth;
    }

    public int getFlankMaJiangHeight() {
        if (flankMaJiangHeight == 0) {
            MAJIANGChild temp = new LelfFlankMajiangChild(mContext);
            temp.setValue(0, 1);
            flankMaJiangWidth = temp.getWidth();
            flankMaJiangHeight = temp.getHeigth();
        }
        return flankMaJiangHeight;
    }

    /**
     * Each vertical getter caches only its own dimension, so the first call of each measures a
     * separate throwaway tile.
     */
    public int getVerticalMaJiangWidth() {
        if (verticalMaJiangWidth == 0) {
            MAJIANGChild temp = new LeftVerticalMajiangChild(mContext);
            temp.setValue(0, 1);
            verticalMaJiangWidth = temp.getWidth();
        }
        return verticalMaJiangWidth;
    }

    public int getVerticalMaJiangHeight() {
        if (verticalMaJiangHeight == 0) {
            MAJIANGChild temp = new LeftVerticalMajiangChild(mContext);
            temp.setValue(0, 1);
            verticalMaJiangHeight = temp.getHeigth();
        }
        return verticalMaJiangHeight;
    }

    public int getNormalMAJIANGWidth() {
        if (normalMAJIANGWidth == 0) {
            MAJIANGChild temp = new MAJIANGChild(mContext);
            temp.setValue(0, 1);
            normalMAJIANGWidth = temp.getWidth();
            normalMAJIANGHeight = temp.getHeigth();
        }
        return normalMAJIANGWidth;
    }

    public int getNormalMAJIANGHeight() {
        if (normalMAJIANGHeight == 0) {
            MAJIANGChild temp = new MAJIANGChild(mContext);
            temp.setValue(0, 1);
            normalMAJIANGWidth = temp.getWidth();
            normalMAJIANGHeight = temp.getHeigth();
        }
        return normalMAJIANGHeight;
    }

    /**
     * Measured after laydown(0), so it is the height of a flat laid tile. laydown calls use it to
     * put laid groups on the hand's bottom edge.
     */
    public int getSelfLaydownMAJIANGHeight() {
        if (selfLaydownMAJIANGHeight == 0) {
            MAJIANGChild temp = new MAJIANGChild(mContext);
            temp.setValue(0, 1);
            temp.laydown(0);
            selfLaydownMAJIANGHeight = temp.getHeigth();
        }
        return selfLaydownMAJIANGHeight;
    }

    /**
     * Size of a face-down tile. Like the flank getters, it fills width and height together.
     */
    public int getBackMAJIANGWidth() {
        if (backMAJIANGWidth == 0) {
            MAJIANGChild temp = new MAJIANGChild(mContext);
            temp.setValue(0, 1);
            temp.turnBack();
            backMAJIANGWidth = temp.getWidth();
            backMAJIANGHeight = temp.getHeigth();
        }
        return backMAJIANGWidth;
    }

    public int getBackMAJIANGHeight() {
        if (backMAJIANGHeight == 0) {
            MAJIANGChild temp = new MAJIANGChild(mContext);
            temp.setValue(0, 1);
            temp.turnBack();
            backMAJIANGWidth = temp.getWidth();
            backMAJIANGHeight = temp.getHeigth();
        }
        return backMAJIANGHeight;
    }

    /**
     * No bounds check: a seat outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public void setHandMAJIANGPostion(int site, int x) {
        HandMAJIANGPosition[site] = x;
    }

    public int getHandMAJIANGPosition(int site) {
        return HandMAJIANGPosition[site];
    }

    /**
     * Casts the shared context to MAJIANGGameContext, so any other context type throws
     * ClassCastException here and in the helpers below.
     */
    protected List<MAJIANG> getSelfMjs() {
        return ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getSelfMjs();
    }

    protected List<MAJIANG> getStartFlowers() {
        return ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getFlowers();
    }

    /**
     * 获取开局时所用来显示的麻将
     */
    protected List<MAJIANG> getStartShowMjs(boolean isResume) {
        // With flowers on a fresh deal, the flowers take the first flowers.size() slots of the
        // hand. For example, a 14-tile hand with 2 flowers shows the 2 flowers plus hand[2..13],
        // 14 tiles in all. The hand must hold at least as many tiles as there are flowers, or
        // subList throws.
        List<MAJIANG> handMjs = getSelfMjs();
        List<MAJIANG> flowers = getStartFlowers();
        List<MAJIANG> chooseMjs = new ArrayList<MAJIANG>();
        if ((flowers == null || flowers.size() == 0) || isResume) {
            chooseMjs.addAll(handMjs);
        } else {
            chooseMjs.addAll(flowers);
            chooseMjs.addAll(handMjs.subList(flowers.size(), handMjs.size()));
        }
        return chooseMjs;
    }

    /**
     * 开局时自己剩下的手牌
     */
    protected List<MAJIANG> getStartRemainHandMjs() {
        // Returns the first flowers.size() hand tiles, the ones the flowers replaced on screen;
        // initOprate adds them back once the flowers are removed. Without flowers the list is
        // empty.
        List<MAJIANG> handMjs = getSelfMjs();
        List<MAJIANG> flowers = getStartFlowers();
        List<MAJIANG> chooseMjs = new ArrayList<MAJIANG>();
        if (flowers != null && flowers.size() != 0) {
            chooseMjs.addAll(handMjs.subList(0, flowers.size()));
        }
        return chooseMjs;
    }

    public List<MAJIANG> getTingCanTurnOutMjs() {
        // The ting tiles of the current turn info; a null turn info throws here.
        return ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getTurnOutInfo().getTingCards();
    }

    /**
     * 遍历牌是否有第五张牌
     */
    private MAJIANG checkFifthMajiang(List<MAJIANG> majiangs) {
        // A value not yet recorded is stored as 1 without flagging the tile. A later tile of a
        // recorded value adds 1 only if its own flag is unset, then flags it so the same object is
        // not counted twice. Returns the last tile in the list whose count reached 5 or more. For
        // example, a value recorded at 4 plus a new unflagged tile gives 5 and is returned. With
        // no record map the loop stops and null comes back.
        MAJIANG result = null;
        for (MAJIANG majiang : majiangs) {
            int size = 1;
            if (MajiangRecords == null)
                break;
            if (MajiangRecords.get(majiang) != null) {
                size = MajiangRecords.get(majiang);
                if (!majiang.getFlag()) {
                    size += 1;
                    majiang.flag(true);
                }
            }
            LogWawa.w("majiang: " + majiang + " size:" + size);
            MajiangRecords.put(majiang, size);
            if (size >= 5) {
                result = majiang;
            }
        }
        return result;
    }

    /**
     * 判断牌是否有第五张牌
     */
    private boolean checkFifthMajiang(MAJIANG majiang) {
        // Counts the same way as the list version, but reports true only when the count is exactly
        // 5, so a sixth sighting returns false.
        boolean result = false;
        int size = 1;
        if (MajiangRecords != null) {
            if (MajiangRecords.get(majiang) != null) {
                size = MajiangRecords.get(majiang);
                if (!majiang.getFlag()) {
                    size += 1;
                    majiang.flag(true);
                }
            }
            LogWawa.w("majiang: " + majiang + " size:" + size);
            MajiangRecords.put(majiang, size);
            result = (size == 5);
        }
        return result;
    }

    public void handleGameStart() {
        // Resets discard tracking and the fifth-tile counts before anything else is built. The
        // order matters: the queues must exist before doFapaiAction animates them.
        lastSite = -1;
        lastTurn = null;
        LogWawa.i("handleGameStart");
        MajiangRecords = new HashMap<MAJIANG, Integer>();
        isShowEnemyMajiang = false;
        initializeIndicator();
        ActionManager.handleStartGame(getSelfMjs(), null);
        initMajiangQueues(false);
        doFapaiAction();
    }

    public void initializeIndicator() {
        // Created and added as an effect only once: a 1-row, 4-frame strip at 60 per frame. Every
        // call hides it again with alpha 0.
        if (_indicator == null) {
            _indicator = new AnimationSingleChild(mContext);
            _indicator.setRowAndCol(1, 4);
            _indicator.setPlayBoundary(0, 4, 0, 0);
            _indicator.setTimeArray(new int[]{60, 60, 60, 60});
            _indicator.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_WIDTH);
            _indicator.start();
            mActivity.addEffect(_indicator);
        }
        _indicator.setAlpha(0);
    }

    private void initMajiangQueues(boolean isResume) {
        // A resume builds the hand with mode byte 0, and a fresh deal uses byte 3 with the
        // flower-substituted tiles from getStartShowMjs.
        if (isResume) {
            SelfQueue = new MAJIANGQueue(mActivity, getStartShowMjs(true), (byte) 0, false, 0);
        } else {
            SelfQueue = new MAJIANGQueue(mActivity, getStartShowMjs(false), (byte) 3, false, 0);
        }
        SelfQueue.setClickable(true);
        System.out.println("NormalMJ height=" + getNormalMAJIANGHeight());
        // x is 65 units on the 800-wide scale; y puts the hand's bottom 5 units on the 480-high
        // scale above the screen bottom.
        SelfQueue.setPosition((int) (65 * BaseGameActivity.getScaleXBase800()), (int) (BaseGameActivity.screenHeight - getNormalMAJIANGHeight() - 5 * BaseGameActivity.getScaleYBase480()), false);
        EnemyQueue = new HashMap<Integer, MAJIANGQueue>();
        TurnedOutQueue = new HashMap<Integer, MAJIANGQueue>();
        LaydownQueue = new HashMap<Integer, List<MAJIANGQueue>>();
        // At least two players are needed, because EnemyQueue.get(1) is used below without a
        // check.
        int count = GameManager.getInstance().getGameContext().getPlayerCount();
        int i;
        for (i = 0; i < count; i++) {
            if (i != 0) {
                EnemyQueue.put(i, new MAJIANGQueue(mActivity, new ArrayList<MAJIANGChild>(), false, i));
            }
            // Seat 0's row gets false and every other seat's row gets true as the fourth argument.
            // Only seats 0 and 1 are given screen positions below.
            TurnedOutQueue.put(i, new MAJIANGQueue(mActivity, new ArrayList<MAJIANGChild>(), i != 0, i));
            LaydownQueue.put(i, new ArrayList<MAJIANGQueue>());
            switch (i) {
                case 0:
                    TurnedOutQueue.get(i).setPosition((int) (BaseGameActivity.screenWidth * 0.335f), (int) (BaseGameActivity.screenHeight * 0.704f), true);
                    break;
                case 1:
                    TurnedOutQueue.get(i).setPosition((int) (BaseGameActivity.screenWidth * 0.687f), (int) (BaseGameActivity.screenHeight * 0.165f), true);
                    break;
                default:
                    break;
            }
        }
        // The opponent hand starts at 36.5% of screen width, 18 units on the 480 scale from the
        // top.
        EnemyQueue.get(1).setPosition((int) (BaseGameActivity.screenWidth * 0.365f), (int) (18 * BaseGameActivity.getScaleYBase480()), false);
        // The opponent gets 13 face-down placeholders. They are transparent on a fresh deal, where
        // doFapaiAction animates them in; on a resume they are visible at once.
        for (i = 0; i < 13; i++) {
            MAJIANGChild child = new MAJIANGChild(mContext);
            child.setValue(0, 0);
            child.turnBack();
            if (!isResume) {
                child.setAlpha(0);
            }
            EnemyQueue.get(1).add(child, false);
        }
        // Seat 0 groups start at the hand's left edge. Seat 1 groups start at the right edge of
        // the opponent hand and grow leftward.
        setHandMAJIANGPostion(0, SelfQueue.getPostion().x);
        int x = EnemyQueue.get(1).getPostion().x;
        setHandMAJIANGPostion(1, EnemyQueue.get(1).getWidth() + x);
    }

    public void handleGameResume() {
        lastSite = -1;
        lastTurn = null;
        // Rebuilds the table from the context. The ActionManager is seeded with the saved
        // laid-down groups, the queues are built visible, and laid-down groups, clock, flower and
        // multiple icons are restored before resume actions run.
        isShowEnemyMajiang = false;//切换到场景中，发现还有还有未打完的局就需要将对家的牌变成背面，等到出牌他再变成正面
        initializeIndicator();
        ActionManager.handleStartGame(getSelfMjs(), getResumeLaydown());
        initMajiangQueues(true);
        resumeLaydown();
        GameManager.mainActivity.clock.showNoAnimation();
        // A clock on bitmap index 0 is moved to 1 before it is pointed at the first player's seat.
        if (GameManager.mainActivity.clock.getClockBitmapIndex() == 0) {
            GameManager.mainActivity.clock.setBitmapIndex(1);
        }
        GameManager.mainActivity.clock.changePosition(GameManager.getInstance().getGameContext().getPlayerIndex(GameManager.getInstance().getGameContext().getFirstPlayer()));
        GameManager.mainActivity.mManManager.addFlowerCount(0, GameManager.getInstance().getGameContext().getPlayers()[0].getFlowerCount());
        GameManager.mainActivity.mManManager.addFlowerCount(1, GameManager.getInstance().getGameContext().getPlayers()[1].getFlowerCount());
        if (GameManager.getInstance().getGameContext().getPlayers()[0].getMultiple() > 0) {
            GameManager.mainActivity.mManManager.showMultipleIcon(0);
            GameManager.mainActivity.mManManager.addMultipleCount(0, GameManager.getInstance().getGameContext().getPlayers()[0].getMultiple(), true);
        }
        if (GameManager.getInstance().getGameContext().getPlayers()[1].getMultiple() > 0) {
            GameManager.mainActivity.mManManager.showMultipleIcon(1);
            GameManager.mainActivity.mManManager.addMultipleCount(1, GameManager.getInstance().getGameContext().getPlayers()[1].getMultiple(), true);
        }
        // A play flag of 1 marks ting. For seat 0 it also switches the game status to TING and
        // grays the hand, so the player cannot pick tiles.
        if (GameManager.getInstance().getGameContext().getPlayers()[0].getMAJIANGPlayFlag() == 1) {
            GameManager.getInstance().getGameContext().setGameStatus(GameStatus.TING);
            setSelfTingGray();
            MAJIANGGameManager.mainActivity.mManManager.setTing(0);
        }
        if (GameManager.getInstance().getGameContext().getPlayers()[1].getMAJIANGPlayFlag() == 1) {
            MAJIANGGameManager.mainActivity.mManManager.setTing(1);
        }
        ((MAJIANGGameManager) GameManager.getInstance()).handleResumeAction();
        // The fifth-tile check runs over the restored hand, after the resume actions.
        showFifthMajiangTips(getSelfMjs(), SelfQueue, false);
        resetIfHasLayDown();
    }

    protected void resetIfHasLayDown() {
        // Handles the local seat after a resume. In ting the hand stays gray. Otherwise a
        // substitute request 0 is sent, then request 1 a second later, unless the seat is already
        // substituted.
        if (GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.TING) {
            setSelfTingGray();
        }
        if (!GameManager.getInstance().getGameContext().getPlayers()[0].isSubstituted() && GameManager.getInstance().getGameContext().getGameStatus() != GameStatus.TING) {
            MessageSender.sendSubstituteRequest(0);
            WaWaSystem.mainhandler.postDelayed(new Runnable() {
                public void run() {
                    MessageSender.sendSubstituteRequest(1);
                }
            }, 1000);
        }
        if (GameManager.getInstance().getGameContext().getGameStatus() != GameStatus.TING) {
            GameContext mGameContext = GameManager.getInstance().getGameContext();
            TurnOutInfo info = ((MAJIANGGameContext) mGameContext).getTurnOutInfo();
            // When the next turn belongs to the local user, the action list is shown. If no
            // actions are offered, the turn is played automatically and the list is cleared.
            if (info != null && info.getNextUid() == mGameContext.getSelfUserId()) {//轮到自已出牌
                if (GameManager.getInstance() instanceof FourGuyMAJIANGGameManager) {
                    ((FourGuyMAJIANGGameManager) GameManager.getInstance()).showActionList(info);
                } else {
                    ((MAJIANGGameManager) GameManager.getInstance()).showActionList(info);
                }
                if (info.getActions() == null || info.getActions().length == 0) {
                    MAJIANGGameManager.turnOutAuto(info);
                    mActivity.mActionListManager.clear();
                }
            }
        }
        // Counts each laid-down group of fewer than four tiles as 3 in chiCount, and each larger
        // group as one gang. The last hand tile is un-grayed when hand plus chiCount exceeds a
        // threshold: 13 with no gang, 10 with one, 7 with two, 4 with three. For example, one
        // gang, one 3-tile group and 8 hand tiles give 11 > 10. With four or more gangs nothing is
        // un-grayed.
        SelfQueue.sortLandscape();
        try {
            int gangCount = 0;
            int chiCount = 0;
            int myMaJCount = SelfQueue.getMjsSize();
            // The map has keys once the queues exist, so the first branch is the usual one. The
            // else branch only guards a map with no keys.
            if (!LaydownQueue.isEmpty()) {
                List<MAJIANGQueue> quene = LaydownQueue.get(0);
                for (MAJIANGQueue q : quene) {
                    if (q.getMjs().size() < 4) {
                        chiCount += 3;
                    } else {
                        gangCount++;
                    }
                }
                if (gangCount == 1) {
                    if (myMaJCount + chiCount > 10) {
                        (SelfQueue.getMjChilds().get(myMaJCount - 1)).setGray(false);
                    }
                } else if (gangCount == 2) {
                    if (myMaJCount + chiCount >= 8) {
                        (SelfQueue.getMjChilds().get(myMaJCount - 1)).setGray(false);
                    }
                } else if (gangCount == 3) {
                    if (myMaJCount + chiCount >= 5) {
                        (SelfQueue.getMjChilds().get(myMaJCount - 1)).setGray(false);
                    }
                }
                if (gangCount == 0) {
                    if (myMaJCount + chiCount > 13) {
                        (SelfQueue.getMjChilds().get(myMaJCount - 1)).setGray(false);
                    }
                }
            } else {
                if (myMaJCount + chiCount > 13) {
                    (SelfQueue.getMjChilds().get(myMaJCount - 1)).setGray(false);
                }
            }
        } catch (Exception e) {
        }
        // Reached even if the graying threw, since the catch is empty. For example, an empty hand
        // gives index -1.
        GameManager.isResuming = false;
    }

    public void handleCheckResume(List<MAJIANG> handMajiangs, List<ActionResult> results) {
        // Rebuilds only the local seat from the server's hand and action results; seat 1 queues
        // are left as they are.
        String str = GameHelp.getString(R.string.txt_prompt_toast_reconnect);
        Toast.makeText(WaWaSystem.getActivity(), str, Toast.LENGTH_SHORT).show();
        LogWawa.i("handMajiangs:" + handMajiangs + "--------results:" + results);
        clearSelfAllQueues();
        SelfQueue = new MAJIANGQueue(mActivity, handMajiangs, (byte) 0, false, 0);
        SelfQueue.setClickable(true);
        SelfQueue.setPosition((int) (65 * BaseGameActivity.getScaleXBase800()), (int) (BaseGameActivity.screenHeight - getNormalMAJIANGHeight() - 5 * BaseGameActivity.getScaleYBase480()), false);
        setHandMAJIANGPostion(0, SelfQueue.getPostion().x);
        TurnedOutQueue.put(0, new MAJIANGQueue(mActivity, new ArrayList<MAJIANGChild>(), false, 0));
        LaydownQueue.put(0, new ArrayList<MAJIANGQueue>());
        // Room types 71 and 31 place seat 0's discard row at 33.6% by 71.3% of the screen; others
        // use the 33.5% by 70.4% spot from initMajiangQueues.
        if (RoomData.lordType == 71 || RoomData.lordType == 31) {
            TurnedOutQueue.get(0).setPosition((int) (BaseGameActivity.screenWidth * 0.336f), (int) (BaseGameActivity.screenHeight * 0.713f), true);
        } else {
            TurnedOutQueue.get(0).setPosition((int) (BaseGameActivity.screenWidth * 0.335f), (int) (BaseGameActivity.screenHeight * 0.704f), true);
        }
        // Laid-down groups are replayed before the context hand is replaced, so the anchor in
        // HandMAJIANGPosition grows from the new hand's x.
        handleCheckLaydown(results);
        ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).setMjs(handMajiangs);
    }

    protected void clearSelfAllQueues() {
        // Needs all three local queues to exist; a missing one throws NullPointerException.
        TurnedOutQueue.get(0).clear();
        SelfQueue.clear();
        for (MAJIANGQueue q : LaydownQueue.get(0)) {
            q.clear();
        }
    }

    public void selfLastGotoTop() {
        SelfQueue.lastGotoTop();
    }

    public void gotoTop(MAJIANG mj) {
        SelfQueue.gotoTop(mj);
    }

    protected void handleCheckLaydown(List<ActionResult> results) {
        // Types 1 and 2 lay all cards. Types 3, 4, 5 and 14 to 21 lay the first four, and fewer
        // than four cards throws. Any other type still reaches laydown, with an empty list.
        for (ActionResult result : results) {
            List<MAJIANG> laydowns = new ArrayList<MAJIANG>();
            switch (result.action) {
                case 1:
                case 2:
                    laydowns.addAll(result.cbCards);
                    break;
                case 3:
                case 4:
                case 5:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    laydowns.addAll(result.cbCards.subList(0, 4));
                    break;
                default:
                    break;
            }
            // The y aligns laid tiles to the hand's bottom: hand top plus normal height minus laid
            // height.
            laydown(0, result.action, laydowns, new Point(getHandMAJIANGPosition(0), SelfQueue.getPostion().y + getNormalMAJIANGHeight() - getSelfLaydownMAJIANGHeight()));
        }
    }

    public void setSelfTingGray() {
        // Grays every hand tile; used whenever the local seat is in ting.
        SelfQueue.setAllGray();
    }

    public void addOneSelfMjPost(final MAJIANG majiang) {
        LogWawa.w(majiang);
        // If the hand does not exist yet, the call re-posts itself every 20 on the discard queue
        // until it does.
        if (SelfQueue == null) {
            turnOutJobQueue.postDelay(new Task() {
                @Override
                public void run() {
                    LogWawa.i();
                    addOneSelfMjPost(majiang);
                }
            }, 20);
        } else {
            // Adds the tile, animates it to the end of the hand, and plays the table sound.
            SelfQueue.add(majiang, true);
            SelfQueue.transferEnd(majiang, SelfQueue);
            SoundManager.play("sound/game/majiang_down_table.ogg");
        }

        // On the retry path the hand is still null, and the empty catch absorbs that failure of
        // the log line.
        try {
            LogWawa.i("addOneSelfMjPost手牌:" + SelfQueue.getMjs());
        } catch (Exception e) {

        }
    }

    public void addOneEnemyMajiang(MAJIANG m) {
        LogWawa.i(m);
        // Only while the opponent's hand is shown face up and the game is not resuming. The new
        // face-up tile is placed one tile width left of the queue's x and added without linking.
        if (isShowEnemyMajiang && !GameManager.getInstance().getGameContext().isGameResume()) {
            MAJIANGChild majiang = new MAJIANGChild(mContext);
            majiang.setValue(m.getColor(), m.getNum());
            majiang.showEnemy();
            majiang.setPosition(EnemyQueue.get(1).getPostion().x - majiang.getWidth(), EnemyQueue.get(1).getPostion().y);
            EnemyQueue.get(1).addNoLink(majiang);
            if (isShowEnemyMajiang) {
                showFifthMajiangTips(m, EnemyQueue.get(1));
            }
            LogWawa.i("我的手牌:" + SelfQueue.getMjs());
            LogWawa.i("我出的牌:" + TurnedOutQueue.get(0).getMjs());
            LogWawa.i("对家出的牌:" + TurnedOutQueue.get(1).getMjs());
        }
    }

    /**
     * Reads the last discard of a seat from the context, not from the pending map here.
     */
    public MAJIANG getTurnOutMj(int site) {
        return ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getLastTurnOut(site);
    }

    public List<MAJIANG> getAllTurnOut(int site) {
        return getSelfMjs();
    }

    /**
     * The cards of the context's current action result; a null result throws.
     */
    public List<MAJIANG> getLayDownMjs() {
        return ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getActionResult().cbCards;
    }

    public List<MAJIANG> getNeedToDeleteLaydownMjs(boolean isResume, int site, int type) {
        // Lists which hand tiles leave the hand when a group is laid. For seat 0 it starts from
        // the action cards. Types 4 and 14 to 21 remove only the first card, type 5 removes them
        // all, and any other type removes all but the action card. For example, cards [3,4,5] with
        // action card 5 remove 3 and 4. Seats other than 0 and 1 get an empty list.
        List<MAJIANG> result = new ArrayList<MAJIANG>();
        switch (site) {
            case 0:
                result.addAll(getLayDownMjs());
                switch (type) {
                    case 4:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                        result = result.subList(0, 1);
                        break;
                    case 5:
                        break;
                    default:
                        int index = result.indexOf(((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getActionResult().actionCard);
                        if (index >= 0) {
                            result.remove(index);
                        }
                        break;
                }
                break;
            case 1:
                // While the local seat is in ting outside a resume, the opponent's real cards are
                // matched the same way as seat 0's.
                if (GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.TING && !GameManager.getInstance().getGameContext().isGameResume()) {
                    result.addAll(getLayDownMjs());
                    switch (type) {
                        case 4:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                            result = result.subList(0, 1);
                            break;
                        case 5:
                            break;
                        default:
                            int index = result.indexOf(((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getActionResult().actionCard);
                            if (index >= 0) {
                                result.remove(index);
                            }
                            break;
                    }
                } else {
                    // Otherwise face-down placeholders are removed from the front of the opponent
                    // hand: 3 for most types. For types 4 and 14 to 21 it is 3 only on a resume
                    // and 0 during play.
                    int count = 0;
                    switch (type) {
                        case 3:
                        case 5:
                            count = 3;
                            break;
                        case 4:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                            if (isResume)
                                count = 3;
                            break;
                        default:
                            count = 3;
                            break;
                    }
                    result.addAll(EnemyQueue.get(1).getMjs().subList(0, count));
                }
                break;
        }
        LogWawa.i(result);
        return result;
    }


    public void turnOutBySite(final int site, final MAJIANG turn, boolean ignore, final boolean selfChoose, final boolean isCheck) {
        // Locked on this manager, so two discards never interleave their queue and pending-map
        // updates.
        synchronized (this) {
            LogWawa.i("site:" + site + " ,turn:" + turn + ",ignore:" + ignore + ",selfChoose:" + selfChoose + " ,isCheck=" + isCheck);
            // A discard chosen by the player hides any offered actions first.
            if (selfChoose) {
                GameManager.mainActivity.mActionListManager.clear();
            }
            // An ignored own discard returns before turn-out is disabled, so the local seat can
            // still play.
            if (site == 0 && ignore)
                return;

            (GameManager.getInstance().getGameContext()).setSelfCanTurnOut(false);
            // Direct own discard. It ends inside this branch, so the posted task below never runs
            // for it: lastTurn, the clock and the ting popups stay as they were. lastSite is set here.
            if (site == 0 && !isCheck && !GameManager.getInstance().getGameContext().isSubsStatusWait() &&
                    !GameManager.getInstance().getGameContext().isSubstituted(site)) {
                //是轮到自己的出牌
                SelfQueue.remove(turn);
                // The hand is re-sorted with its tail animation. Then the previous preview is
                // replaced, and the still-pending previous discard is flushed into lastSite's row
                // before this tile takes the next key.
                SelfQueue.resortEndMajiangAnim();
                removeEnemyBigMajiang();
                showEnemyBigMajiangCheck(turn, site);
                moveMajiangToTurnOutQueue(mTurnOutIndex, lastSite);
                // Pre-increment, so the new tile takes the key after the one just flushed.
                mTurnOutMajiangMap.put(++mTurnOutIndex, turn);
                lastSite = site;
                // Captured so the delayed job targets this tile even if later discards have moved
                // mTurnOutIndex on.
                final int selfTurnOutIndex = mTurnOutIndex;
                mActivity.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogWawa.i("moveSelfMajiangToTurnOutQueue, 111延时, site:" + site + ", turn:" + turn);
                        // Shadows the parameter. If a later discard already moved this tile, the
                        // key is gone and the newer preview stays on screen.
                        MAJIANG turn = mTurnOutMajiangMap.get(selfTurnOutIndex);
                        if (turn != null) {
                            removeCheckBigMajiang();
                        }
                        moveMajiangToTurnOutQueue(selfTurnOutIndex, site);
                    }
                }, 1000);//显示大牌1S
            } else {
                // A local discard while substituted, waiting for substitution, or in ting, outside
                // the new-player guide. It takes the same steps as the direct branch, except that
                // lastSite is left for the posted task to update.
                if (site == 0 && (GameManager.getInstance().getGameContext().isSubsStatusWait() || GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.TING || GameManager.getInstance().getGameContext().isSubstituted(site))
                        && (!MainActivity.isNewPlayerGuide())) {
                    //自己托管，出隔壁的牌
                    if (!sSelfTurnOut) {
                        // Skipped while sSelfTurnOut is set, so no tile is removed or previewed
                        // for this discard.
                        SelfQueue.remove(turn);
                        SelfQueue.sortLandscape();
                        removeEnemyBigMajiang();
                        showEnemyBigMajiangCheck(turn, site);
                        moveMajiangToTurnOutQueue(mTurnOutIndex, lastSite);
                        mTurnOutMajiangMap.put(++mTurnOutIndex, turn);
                        final int selfTurnOutIndex = mTurnOutIndex;
                        mActivity.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogWawa.i("moveSelfMajiangToTurnOutQueue, 111延时, site:" + site + ", turn:" + turn);
                                // Same guard as the direct branch: the preview is removed only if
                                // this tile is still pending.
                                MAJIANG turn = mTurnOutMajiangMap.get(selfTurnOutIndex);
                                if (turn != null) {
                                    removeCheckBigMajiang();
                                }
                                moveMajiangToTurnOutQueue(selfTurnOutIndex, site);
                            }
                        }, 1000);//显示大牌1S
                    }
                } else {//自己不是轮到出牌
                    //自己不托管,出隔壁的牌
                    if (site == 0 && !sSelfTurnOut) {
                        // A local discard outside the cases above, again skipped while
                        // sSelfTurnOut is set.
                        SelfQueue.remove(turn);
                        SelfQueue.sortLandscape();
                        removeEnemyBigMajiang();
                        showEnemyBigMajiangCheck(turn, site);
                        moveMajiangToTurnOutQueue(mTurnOutIndex, lastSite);
                        mTurnOutMajiangMap.put(++mTurnOutIndex, turn);
                        final int selfTurnOutIndex = mTurnOutIndex;
                        mActivity.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogWawa.i("moveSelfMajiangToTurnOutQueue, 111延时, site:" + site + ", turn:" + turn);
                                // Same guard as above: the preview is removed only if this tile is
                                // still pending.
                                MAJIANG turn = mTurnOutMajiangMap.get(selfTurnOutIndex);
                                if (turn != null) {
                                    removeCheckBigMajiang();
                                }
                                moveMajiangToTurnOutQueue(selfTurnOutIndex, site);
                            }
                        }, 1000);//显示大牌1S
                    }
                }
                // The hand is re-sorted and the flag reset on every path through this branch,
                // whether or not a tile was removed.
                SelfQueue.sortLandscape();
                sSelfTurnOut = false;
                // An opponent discard replaces any local preview with the opponent's preview and
                // removes the dealer's door card.
                if (site == 1) {
                    removeCheckBigMajiang();
                    showEnemyBigMajiang(turn, 1);
                    removeDoorCardChild();//移除对家的门牌
                }
                // A local discard already stored its key inside the blocks above, when they ran,
                // so only other seats allocate a key here.
                if (site != 0) {
                    mTurnOutMajiangMap.put(++mTurnOutIndex, turn);
                }
                // For seat 0 this is the key used above, or simply the newest key when
                // sSelfTurnOut skipped that block; the task below only uses it for other seats.
                final int turnOutKey = mTurnOutIndex;
                postTurnOut(site, new Task() {
                    @Override
                    public void run() {
                        GameContext gameContext = GameManager.getInstance().getGameContext();
                        // Any ting popups and cancel buttons close on every discard handled here.
                        removeTingTalks_CancelTings();
                        if (site == 0) {
                            // For a local discard the fifth-tile hint for that tile is cleared,
                            // and the ting highlight is dropped unless the seat is in ting.
                            GameManager.mainActivity.mAnimalManager.tryToClearFifthMajiangHint(turn);
                            if (gameContext.getGameStatus() != GameStatus.TING) {
                                cancelCheckTingMjs();
                            }
                        } else {
                            // When the local seat is in ting and not resuming, an opponent discard
                            // turns the opponent hand face up and moves it beside its groups.
                            if ((gameContext.getGameStatus() == GameStatus.TING) && !gameContext.isGameResume()) {
                                showEnemyMajiang(turn, site);
                                resetEnemyQueuePosition();
                            }
                        }
                        if (isCheck) {
                            // The discard's voice sound plays only for check discards, using the
                            // role of the seat that discarded.
                            SoundManager.getInstance(mContext).playGameSound(GameManager.getInstance().getGameContext().getPlayers()[site].getRole(), turn.getSoundPath());
                        }
                        // Points the clock at the other seat: 0 becomes 1 and 1 becomes 0. Seats
                        // above 1 also wrap into 0 or 1.
                        GameManager.mainActivity.clock.changePosition((site + 1) % 2);
                        // The key allocated for this discard when it was posted.
                        final int curIndex = turnOutKey;
                        if (site != 0) {
                            mActivity.mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If a newer discard has already flushed this key, the
                                    // opponent preview on screen belongs to that newer tile and is
                                    // kept.
                                    MAJIANG turn = mTurnOutMajiangMap.get(curIndex);
                                    if (turn != null) {
                                        removeEnemyBigMajiang();
                                    }
                                    moveMajiangToTurnOutQueue(curIndex, site);
                                }
                            }, 1000);//显示大牌1S
                            // Immediately moves the discard before this one into lastSite's row.
                            // lastSite is updated at the end of this task or by a direct own
                            // discard, so it still names the previous seat here.
                            moveMajiangToTurnOutQueue(curIndex - 1, lastSite);
                        }
                        // Recorded only after the row moves, so the lookup of lastSite above still
                        // sees the previous seat.
                        lastTurn = turn;
                        lastSite = site;
                        LogWawa.i("出牌  指针位置x:" + _indicator.getPosition().x + "  y=" + _indicator.getPosition().y + "   出牌座位:" + site);
                    }
                });

            }
        }
    }

    protected void moveMajiangToTurnOutQueue(int index, final int site) {
        // Takes the key out of the map. A key that is absent, already placed or never used makes
        // the call a no-op, which makes repeated requests harmless.
        final MAJIANG turn = mTurnOutMajiangMap.remove(index);
        Logs.d("TestTurnOut", "index = " + index + "site = " + site + ", turn = " + turn);
        if (turn != null) {
            // A new MAJIANG built from the tile's number and color; the delayed fifth-tile check
            // counts this object rather than the one in the hand.
            final MAJIANG curTurn = new MAJIANG(turn.getNum(), turn.getColor());
            final MAJIANGChild majiangChild = createTurnOutMajiangChild(site, turn);
            // The tile shows at alpha 50 while it flies and at full alpha once it lands.
            majiangChild.setAnimationListener(new WAnimationListener() {
                @Override
                public void animationStart() {
                    majiangChild.setAlpha(50);
                }

                @Override
                public void animationEnd() {
                    majiangChild.setAlpha(255);
                    // After game over the tile still lands, but the indicator, sound and
                    // fifth-tile check are skipped.
                    if (GameManager.getInstance().getGameContext().getGameStatus().compareTo(GameStatus.GAME_OVER) == 0) {
                        LogWawa.i("moveMajiangToTurnOutQueue二人麻将游戏已结束");
                    } else {
                        // The indicator is centered above the landed tile and kept hidden at alpha
                        // 0.
                        _indicator.setPosition(majiangChild.getPosition().x + majiangChild.getWidth() / 2 - (_indicator.getWidth() / 2), majiangChild.getPosition().y - (int) (_indicator.getHeigth() * 1.0f));
                        _indicator.setAlpha(0);

                        SoundManager.play("sound/game/majiang_down_table.ogg");
                        postDlyRun(new Task() {
                            @Override
                            public void run() {
                                // Counts only opponent discards, and only while the opponent hand
                                // is hidden. A visible hand is counted when it is revealed.
                                if (site != 0 && !isShowEnemyMajiang) {
                                    LogWawa.i("出牌");
                                    showFifthMajiangTips(curTurn, TurnedOutQueue.get(site));
                                    LogWawa.i("我的手牌:" + SelfQueue.getMjs());
                                    LogWawa.i("对家的手牌:" + EnemyQueue.get(1).getMjs());
                                    LogWawa.i("我出的牌:" + TurnedOutQueue.get(0).getMjs());
                                    LogWawa.i("对家出的牌:" + TurnedOutQueue.get(1).getMjs());
                                }
                            }
                        }, 100);
                    }
                }
            });

            // Local tiles fly from the local preview background and opponent tiles from the
            // opponent one, both with duration argument 120. That background must have been
            // created, or a NullPointerException follows.
            if (site == 0) {
                majiangChild.moveTo(checkBigBG.getPosition().x, checkBigBG.getPosition().y, majiangChild.getPosition().x, majiangChild.getPosition().y, 120);
                // x returns to 90% of width and y goes 50 scaled units above the hand.
                selfTurnOutPosition.x = (int) (BaseGameActivity.screenWidth * 0.9f);
                selfTurnOutPosition.y = (int) (SelfQueue.getPostion().y - 50 * BaseGameActivity.getScaleXBase800());
            } else {
                majiangChild.moveTo(bigBG.getPosition().x, bigBG.getPosition().y, majiangChild.getPosition().x, majiangChild.getPosition().y, 120);
                // The opponent hand is re-sorted with sortLandscapeNoChangeState after each of its
                // discards lands.
                EnemyQueue.get(site).sortLandscapeNoChangeState();
            }
        }
    }

    protected MAJIANGChild createTurnOutMajiangChild(int site, MAJIANG turn) {
        // A row already holding ten or more tiles is emptied first, so the eleventh discard starts
        // a fresh row. The tile is sized small for the row and added at its final slot, which
        // moveTo then animates toward.
        MAJIANGChild majiangChild = new MAJIANGChild(mContext);
        majiangChild.setValue(turn.getColor(), turn.getNum());
        majiangChild.laydownSmall();
        majiangChild.setAlpha(0);
        if (TurnedOutQueue.get(site).getMjsSize() >= 10) {
            TurnedOutQueue.get(site).removeAll();
        }
        TurnedOutQueue.get(site).addTurnOutMajiangChild(majiangChild, site);
        majiangChild.setAlpha(255);
        return majiangChild;
    }

    public void showEnemyBigMajiang(MAJIANG turn, int site) {
        // Removes both previews, then shows the opponent preview with its left edge at mid-screen
        // and its top at 16% of height. The site argument is not used. bigBG is reused and gets a
        // background picked by isOverSea on each call.
        removeCheckBigMajiang();
        removeEnemyBigMajiang();
        big = new MAJIANGChild(mContext);
        if (bigBG == null) {
            bigBG = new ChildObject(mContext);
        }
        if (WaWaSystem.isOverSea()) {
            bigBG.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_poker_turn));
        } else {
            bigBG.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_poker_turn_wushuang));
        }
        big.setValue(turn.getColor(), turn.getNum());
        big.enemyTurnBig();
        bigBG.setPosition(BaseGameActivity.screenWidth / 2, (int) (BaseGameActivity.screenHeight * 0.16f));
        // Centers the tile in its background, 3 units on the 480 scale higher.
        big.setPosition(bigBG.getPosition().x + (bigBG.getWidth() / 2 - big.getWidth() / 2), bigBG.getPosition().y + (bigBG.getHeigth() / 2 - big.getHeigth() / 2 - 3 * BaseGameActivity.getScaleYBase480()));
        addOneDialogChild(bigBG);
        addOneDialogChild(big);
    }

    public void showEnemyBigMajiangCheck(MAJIANG turn, int site) {
        // The local preview: both old previews are removed outside the lock, then the new one is
        // built under obj. The background is only set for room types 31, 71 and 4, so other types
        // keep whatever background checkBigBG had before. A null turn still replaces checkBig, but
        // nothing is shown.
        removeCheckBigMajiang();
        removeEnemyBigMajiang();
        synchronized (obj) {
            checkBig = new MAJIANGChild(mContext);
            if (checkBigBG == null) {
                checkBigBG = new ChildObject(mContext);
            }
            if (RoomData.lordType == 31) {
                checkBigBG.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_poker_turn));
            } else if (RoomData.lordType == 71) {
                checkBigBG.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_poker_turn));
            } else if (RoomData.lordType == 4) {
                if (WaWaSystem.isOverSea()) {
                    checkBigBG.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_poker_turn));
                } else {
                    checkBigBG.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_poker_turn_wushuang));
                }
            }
            if (turn == null) {
                LogWawa.d("addCheckBigTurnOutMajiang turn = null");
            } else {
                checkBig.setValue(turn.getColor(), turn.getNum());
                checkBig.enemyTurnBig();
                // Horizontally centered, with the top at 54% of screen height.
                checkBigBG.setPosition(BaseGameActivity.screenWidth / 2 - checkBigBG.getWidth() / 2, (float) BaseGameActivity.screenHeight * 0.54f);
                checkBig.setPosition(checkBigBG.getPosition().x + (checkBigBG.getWidth() / 2 - checkBig.getWidth() / 2), checkBigBG.getPosition().y + (checkBigBG.getHeigth() / 2 - checkBig.getHeigth() / 2 - 3 * BaseGameActivity.getScaleYBase480()));
                LogWawa.d("addCheckBigTurnOutMajiang turn = " + turn);
                addOneDialogChild(checkBigBG);
                addOneDialogChild(checkBig);
            }
        }
    }

    public void removeCheckBigMajiang() {
        // Either child may be missing; each is removed only if it exists.
        synchronized (obj) {
            if (checkBigBG != null) {
                GameManager.mainActivity.removeOneDialogChild(checkBigBG);
            }
            if (checkBig != null) {
                GameManager.mainActivity.removeOneDialogChild(checkBig);
            }
        }
    }

    public void removeEnemyBigMajiang() {
        // big is removed together with bigBG, because showEnemyBigMajiang always creates both.
        if (bigBG != null) {
            GameManager.mainActivity.removeOneDialogChild(bigBG);
            GameManager.mainActivity.removeOneDialogChild(big);
        }
    }

    public void turnOutToPosition(MAJIANGChild majiang, Point p) {
        majiang.setPosition(p.x, p.y);
    }

    public void laydown(int site, int type) {
        // Lays the context's current action cards for a seat and removes the matching tiles from
        // the hand.
        laydown(site, type, getLayDownMjs(), true);
    }

    public void laydown(int site, int type, List<MAJIANG> majiangs, boolean delete) {
        LogWawa.i("laydown  type:" + type);
        // Seat 0 loses the tiles named by getNeedToDeleteLaydownMjs and re-initializes. Types 1
        // and 2 also call splitEnd on the hand. Seat 1 removes tiles or placeholders and re-sorts
        // them. Seats other than 0 and 1 are ignored.
        switch (site) {
            case 0:
                if (delete) {
                    SelfQueue.remove(getNeedToDeleteLaydownMjs(false, 0, type));
                    SelfQueue.reInitialize(false);
                    if (type == 1 || type == 2) {
                        SelfQueue.splitEnd();
                    }
                }
                laydown(site, type, majiangs, new Point(getHandMAJIANGPosition(site), SelfQueue.getPostion().y + getNormalMAJIANGHeight() - getSelfLaydownMAJIANGHeight()));
                break;
            case 1:
                if (delete) {
                    MAJIANGQueue mq = EnemyQueue.get(1);
                    mq.remove(getNeedToDeleteLaydownMjs(false, 1, type));
                    mq.sameHeightSort();
                    int count = mq.getMjsSize();
                    // Only logs when the remaining count leaves 2 modulo 3, for example 11 tiles;
                    // nothing else changes.
                    if (count % 3 == 2) {
                        LogWawa.e("ccccccccccccccccc");
                    }
                    laydown(site, type, majiangs, new Point(getHandMAJIANGPosition(site), mq.getPostion().y));
                } else {
                    laydown(site, type, majiangs, new Point(getHandMAJIANGPosition(site), EnemyQueue.get(site).getPostion().y));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 暗杠的牌被打开
     */
    public void laydownAngangCards() {
        // Calls showAngangCards on every laid-down group of every seat.
        Set<Integer> sites = LaydownQueue.keySet();
        for (Integer integer : sites) {
            int site = integer;
            List<MAJIANGQueue> majiangQueues = LaydownQueue.get(site);
            for (MAJIANGQueue queue : majiangQueues) {
                queue.showAngangCards(site);
            }
        }
    }

    protected List<ActionResult> getResumeLaydown() {
        // Rebuilds only seat 0's groups from saved types and one tile per group. Type 1 becomes a
        // run: tile 3 of color 2 gives 3, 4 and 5 of color 2. Type 2 gives three copies, and types
        // 3, 4, 5 and 14 to 21 give four. Other types give an empty list. The tile list must hold
        // at least one entry per type.
        List<ActionResult> result = new ArrayList<ActionResult>();
        int site = 0;
        {
            byte[] types = MAJIANGGameManager.getInstance().getGameContext().getPlayers()[site].getActOpenMjsTypes();
            if (types != null) {
                LogWawa.i("site:" + site + ",types:" + Arrays.toString(types));
            }
            List<MAJIANG> allIndexs = MAJIANGGameManager.getInstance().getGameContext().getPlayers()[site].getActOpenMjs();
            if (types != null) {
                for (int i = 0; i < types.length; i++) {
                    List<MAJIANG> laydowns = new ArrayList<MAJIANG>();
                    switch (types[i]) {
                        case 1:
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum() + 1, allIndexs.get(i).getColor()));
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum() + 2, allIndexs.get(i).getColor()));
                            break;
                        case 2:
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            break;
                    }
                    // Each rebuilt group is wrapped with user id 0, the saved type, byte 1 and the
                    // saved tile as action card.
                    result.add(new ActionResult(0, types[i], (byte) 1, new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()), laydowns));
                }
            }
        }
        return result;
    }

    public void resumeLaydown() {
        // Replays saved groups for seats 0 and 1 and builds the same tile lists as
        // getResumeLaydown.
        for (int site = 0; site < 2; site++) {
            byte[] types = MAJIANGGameManager.getInstance().getGameContext().getPlayers()[site].getActOpenMjsTypes();
            if (types != null) {
                LogWawa.i("site:" + site + ",types:" + Arrays.toString(types));
            }
            List<MAJIANG> allIndexs = MAJIANGGameManager.getInstance().getGameContext().getPlayers()[site].getActOpenMjs();
            if (types != null) {
                for (int i = 0; i < types.length; i++) {
                    List<MAJIANG> laydowns = new ArrayList<MAJIANG>();
                    switch (types[i]) {
                        case 1:
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum() + 1, allIndexs.get(i).getColor()));
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum() + 2, allIndexs.get(i).getColor()));
                            break;
                        case 2:
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            laydowns.add(new MAJIANG(allIndexs.get(i).getNum(), allIndexs.get(i).getColor()));
                            break;
                    }
                    if (site == 0) {
                        laydown(site, types[i], laydowns, new Point(getHandMAJIANGPosition(site), SelfQueue.getPostion().y + getNormalMAJIANGHeight() - getSelfLaydownMAJIANGHeight()));
                    } else {
                        // Seat 1 first removes the matching placeholders with the resume rule, so
                        // types 4 and 14 to 21 take three as well. Its groups sit 10% of a
                        // back-tile height below the hand's y.
                        EnemyQueue.get(1).remove(getNeedToDeleteLaydownMjs(true, 1, types[i]));
                        EnemyQueue.get(1).sameHeightSort();
                        laydown(site, types[i], laydowns, new Point(getHandMAJIANGPosition(site), (int) (EnemyQueue.get(1).getPostion().y + getBackMAJIANGHeight() * 0.1f)));
                    }
                }
            }
        }
    }

    public void removeLastTurnOut(int site) {
        // Drops the last tile of a seat's discard row; it does nothing before the rows exist.
        if (TurnedOutQueue != null && TurnedOutQueue.get(site) != null) {
            TurnedOutQueue.get(site).removeEnd();
        }
    }

    public MAJIANG removeLastTurnOutMAJIANG() {
        // Takes the newest pending discard out of the map without touching any row. It returns
        // null if that tile was already placed.
        Logs.d("TestTurnOut", "mTurnOutIndex = " + mTurnOutIndex);
        return mTurnOutMajiangMap.remove(mTurnOutIndex);
    }

    public void removeSelfEnd() {
        SelfQueue.removeEnd();
    }

    public void laydown(int site, int type, List<MAJIANG> majiangs, Point p) {
        // For types 4 and 14 to 21, an existing group whose first tile equals the new first tile
        // is upgraded in place with gang. The method then returns without a new group or an anchor
        // change.
        LogWawa.i("##site:" + site + ",type:" + type + ",majiangs:" + majiangs);
        MAJIANGQueue queue;
        if ((type == 4 || type == 14 || type == 15 || type == 16 || type == 17
                || type == 18 || type == 19 || type == 20 || type == 21)
                && majiangs.size() > 0) {
            resetEnemyQueuePosition();

            for (MAJIANGQueue q : LaydownQueue.get(site)) {
                if (q.getMjs().get(0).equals(majiangs.get(0))) {
                    q.gang(type, site);
                    showLaydownFifth(site, q);
                    return;
                }
            }
        }
        // Types 3 and 5 build a group from all but the last card: mode byte 2 for type 5 and 1 for
        // type 3. gang(type) then applies to it.
        if (type == 5 || type == 3) {
            if (type == 5) {
                queue = new MAJIANGQueue(mActivity, majiangs.subList(0, majiangs.size() - 1), (byte) 2, false, site);
            } else {
                queue = new MAJIANGQueue(mActivity, majiangs.subList(0, majiangs.size() - 1), (byte) 1, false, site);
            }
            if (site == 0) {
                if (type == 5) {
                    queue.setPosition(p.x, p.y, true);
                } else {
                    queue.setPosition(p.x, p.y, true);
                }
                // Seat 0 groups start at the anchor, and the anchor moves right by the group width
                // plus 5% of a tile. For example, anchor 100, width 90 and tile 40 give a new
                // anchor of 192.
                setHandMAJIANGPostion(site, (int) (p.x + queue.getWidth() + getNormalMAJIANGWidth() * 0.05f));
            } else {
                // Other seats' groups end at the anchor, and the anchor moves left by 110% of the
                // width. For example, anchor 700 and width 90 put the group at 610 and the new
                // anchor at 601.
                queue.setPosition(p.x - queue.getWidth(), p.y, true);
                setHandMAJIANGPostion(site, (int) (p.x - queue.getWidth() * 1.1f));
            }
            queue.gang(type, site);
        } else if (type == 4 || type == 14 || type == 15 || type == 16 || type == 17
                || type == 18 || type == 19 || type == 20 || type == 21) {
            // New groups of types 4 and 14 to 21 also drop the last card. Types 18 to 21 use mode
            // byte 2, gang(4) is applied first, and then the actual type.
            if (type == 18 || type == 19 || type == 20 || type == 21) {
                queue = new MAJIANGQueue(mActivity, majiangs.subList(0, majiangs.size() - 1), (byte) 2, false, site);
            } else {
                queue = new MAJIANGQueue(mActivity, majiangs.subList(0, majiangs.size() - 1), (byte) 1, false, site);
            }
            if (site == 0) {
                queue.setPosition(p.x, p.y, true);
                setHandMAJIANGPostion(site, (int) (p.x + queue.getWidth() + getNormalMAJIANGWidth() * 0.05f));
            } else {
                queue.setPosition(p.x - queue.getWidth(), p.y, true);
                setHandMAJIANGPostion(site, (int) (p.x - queue.getWidth() * 1.1f));
            }
            queue.gang(4, site);
            queue.gang(type, site);
        } else {
            // Every other type lays the whole list with mode byte 1.
            queue = new MAJIANGQueue(mActivity, majiangs, (byte) 1, false, site);
            LogWawa.i("##site=" + site + " 麻将:" + majiangs);
            if (site == 0) {
                queue.setPosition(p.x, p.y, true);
                setHandMAJIANGPostion(site, (int) (p.x + queue.getWidth() + getNormalMAJIANGWidth() * 0.05f));
            } else {
                queue.setPosition(p.x - queue.getWidth(), p.y, true);
                setHandMAJIANGPostion(site, (int) (p.x - queue.getWidth() * 1.1f));
            }
        }
        LaydownQueue.get(site).add(queue);
        if (site == 0) {
            // Moves the hand so its left edge matches the new anchor. In the first example it
            // moves by 92.
            SelfQueue.move(getHandMAJIANGPosition(site) - SelfQueue.getPostion().x, 0);
        } else {
            resetEnemyQueuePosition();
            showLaydownFifth(site, queue);
        }
    }

    /**
     * 重新定位对家手牌位置
     */
    private void resetEnemyQueuePosition() {
        // Only once seat 1 has groups: the hand's right edge goes 10% of a tile width left of the
        // newest group, at the first group's y. For example, group at x 500, hand width 300 and
        // tile 40 put the hand at 196.
        int size = LaydownQueue.get(1).size();
        if (size > 0) {
            EnemyQueue.get(1).setPosition((int) (LaydownQueue.get(1).get(size - 1).getPostion().x - EnemyQueue.get(1).getWidth() - 0.1 * getNormalMAJIANGWidth()), LaydownQueue.get(1).get(0).getPostion().y, false);
        }
    }

    /**
     * 显示搬运、刻或者杠的第五张牌
     */
    private void showLaydownFifth(int site, MAJIANGQueue queue) {
        // Seat 1 only; other seats are ignored. With the hand visible, only action 18 triggers a
        // check over the whole card list, as the variant that shows the alternate tip.
        if (site == 1) {
            try {
                ActionResult result = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getActionResult();
                if (result != null) {
                    List<MAJIANG> tempMajiangs = new ArrayList<MAJIANG>();
                    if (result.cbCards != null) {
                        tempMajiangs.addAll(result.cbCards);
                    }
                    if (tempMajiangs.size() != 0) {
                        if (isShowEnemyMajiang) {
                            if (result.action == 18) {//对家在看得见牌的情况下补杠，如果牌中已经出现5张就显示提示
                                showFifthMajiangTips(tempMajiangs, queue, true);
                            }
                        } else {
                            // With the hand hidden, only the cards shown on the table are counted.
                            // Action 1 drops the action card, action 2 drops the last card, and
                            // action 3 keeps the first three (or all but the last when fewer than
                            // three). Actions 4 and 14 keep the first card, and 18 checks all
                            // cards with the alternate tip. Other actions stop.
                            switch (result.action) {
                                case 1:
                                    tempMajiangs.remove(result.actionCard);
                                    break;
                                case 2:
                                    tempMajiangs = tempMajiangs.subList(0, tempMajiangs.size() - 1);
                                    break;
                                case 3:
                                    tempMajiangs = tempMajiangs.subList(0, tempMajiangs.size() >= 3 ? 3 : tempMajiangs.size() - 1);
                                    break;
                                case 4:
                                case 14:
                                    tempMajiangs = tempMajiangs.subList(0, 1);
                                    break;
                                case 18:
                                    showFifthMajiangTips(tempMajiangs, queue, true);
                                    return;
                                default:
                                    return;
                            }
                            showFifthMajiangTips(tempMajiangs, queue, false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void tipChooseTurnOut() {
    }


    public void checkTingMjs() {
        // Highlights ting tiles and puts the cancel button at 77% of width, 120 units on the 480
        // scale above the hand.
        SelfQueue.checkTingMjs();
        showCancelTingButton((int) (BaseGameActivity.screenWidth * 0.77f), SelfQueue.getPostion().y - (int) (120 * BaseGameActivity.getScaleYBase480()));
    }

    public void cancelCheckTingMjs() {
        SelfQueue.cancelCheckTingMjs();
    }

    public void removeTingTalks_CancelTings() {
        removeTingTalks();
        removeCancelTings();
    }

    public void removeTingTalks() {
        // Each child is removed from the scene before the list is emptied, under the list's lock.
        synchronized (TingTalks) {
            for (ChildObject c : TingTalks) {
                removeOneChild(c);
            }
            TingTalks.clear();
        }
    }

    public void removeCancelTings() {
        synchronized (CancelTings) {
            for (ChildObject c : CancelTings) {
                removeOneChild(c);
            }
            CancelTings.clear();
        }
    }

    public void requestTingQuery(final MAJIANGChild majiangc, final int x, final int y) {
        LogWawa.i("发送听牌查询");
        // Only while the local seat may discard. The query itself runs later as a posted task.
        if (GameManager.getInstance().getGameContext().isSelfCanTurnOut()) {

            postRun(new Task() {
                @Override
                public void run() {

                    tingPosition.x = x;
                    tingPosition.y = y;
                    removeTingTalks();
                    List<MAJIANG> majiangs = new ArrayList<MAJIANG>();
                    if (majiangc == null) {
                        // With no tile given, the first ting card of the current turn is used; an
                        // empty list throws.
                        majiangs.add(((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getTurnOutInfo().getTingCards().get(0));
                        tingCardStr = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getTurnOutInfo().getTingCards().get(0).toChineseString();
                    } else {
                        majiangs.add(majiangc.getMAJIANG());
                        tingCardStr = majiangc.getMAJIANG().toChineseString();
                    }
                    // The query goes out as action type 6 with byte 2 from the local user id; the
                    // reply arrives through handleTingQuery.
                    ActionManager.sendAction(new ActionResult(GameManager.getInstance().getGameContext().getSelfUserId(), (byte) 6,
                            (byte) 2, majiangs.get(0), majiangs));
                }
            });

        }

    }

    public void handleTingQuery(List<TingItem> tings, boolean remote) {
        // The id changes even for a null reply, so a pending auto-close from an earlier query is
        // cancelled.
        ting_talk_id++;
        if (tings == null)
            return;
        if (!remote) {
            // A local request while popups are open toggles them off and shows nothing new.
            if (TingTalks.size() > 0) {
                removeTingTalks_CancelTings();
                return;
            } else {
                // Otherwise the popups close after 3000, unless a newer query has changed
                // ting_talk_id by then.
                postDlyRun(new Task() {
                    final int id = ting_talk_id;

                    @Override
                    public void run() {
                        if (id == ting_talk_id) {
                            removeTingTalks_CancelTings();
                        }
                    }
                }, 3000);
            }
        }
        removeTingTalks();
        addTingTalkChild(tings, remote);
    }


    protected void addTingTalkChild(List<TingItem> tings, boolean remote) {
        // Nothing is shown while the local seat is substituted.
        if (GameManager.getInstance().getGameContext().isSubstituted(0)) {
            return;
        }
        LogWawa.i("听牌查看=" + tings);
        // Four items per popup, or three on screens 854 pixels wide or less. For example, 6 items
        // on a wide screen give 4 in the first popup and 2 in a second one placed just above the
        // 60% line.
        int size = 4;
        if (BasePokerActivity.screenWidth <= 854) {
            size = 3;
        }
        NewTingTalkChild talk;
        NewTingTalkChild talk2 = null;
        if (tings.size() >= size) {
            List<TingItem> items1 = new ArrayList<TingItem>();
            List<TingItem> items2 = new ArrayList<TingItem>();
            for (int i = 0; i < size; i++) {
                items1.add(tings.get(i));
            }
            for (int i = size; i < tings.size(); i++) {
                items2.add(tings.get(i));
            }
            talk = new NewTingTalkChild(mContext, items1, tingCardStr, remote);
            if (!items2.isEmpty()) {
                talk2 = new NewTingTalkChild(mContext, items2, tingCardStr, remote);
                talk2.setPosition((BaseGameActivity.screenWidth - talk2.getWidth()) / 2, BaseGameActivity.screenHeight * 0.6f - talk2.getHeigth() - 5 * BaseGameActivity.getScaleYBase480());
                addOneDialogChild(talk2);
            }
        } else {
            talk = new NewTingTalkChild(mContext, tings, tingCardStr, remote);
        }
        // A remote reply points at the tile that was touched. A local popup is centered on the 60%
        // line and removes the cancel buttons.
        if (remote) {
            talk.setPointer(tingPosition.x - 20 * BasePokerActivity.getScaleXBase800(), BaseGameActivity.screenHeight * 0.6f);
        } else {
            removeCancelTings();
            talk.setPosition((BaseGameActivity.screenWidth - talk.getWidth()) / 2, BaseGameActivity.screenHeight * 0.6f);
        }
        addOneDialogChild(talk);
        // The popup reaches past 65% of width. A ClipChild is built only to measure the cancel
        // button size.
        if (talk.getPosition().x + talk.getWidth() > BaseGameActivity.screenWidth * 0.65) {
            LogWawa.i("addTingTalkChild");
            ClipChild ting = new ClipChild(mContext);
            ting.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_sc_list_action_text));
            ting.setRowAndCol(1, 8);
            ting.setAntialias(true);
            ting.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
            ting.setCurrentBitmapPos(0, 0);
            if (remote) {
                // If there is no room at the left for the button plus 50 scaled units, the popup
                // shifts right by 1.2 button widths. The button then sits left of the popup,
                // vertically centered.
                if (talk.getPosition().x - ting.getWidth() * 1.2 - 50 * BasePokerActivity.getScaleXBase800() <= 0) {
                    LogWawa.i();
                    talk.setPosition((BaseGameActivity.screenWidth - talk.getWidth() + ting.getWidth() * 1.2f) / 2.0f, BaseGameActivity.screenHeight * 0.6f);
                }
                showCancelTingButton((int) (talk.getPosition().x - ting.getWidth() * 1.2), talk.getPosition().y + talk.getHeigth() / 2 - ting.getHeigth() / 2);
            }
        } else {
            LogWawa.i("addTingTalkChild");
            if (remote) {
                showCancelTingButton((int) (BaseGameActivity.screenWidth * 0.77f), SelfQueue.getPostion().y - (int) (120 * BaseGameActivity.getScaleYBase480()));
            }
        }
        // The second popup is stored only when the item count reached the split size.
        synchronized (TingTalks) {
            TingTalks.add(talk);
            if (tings.size() >= size) {
                TingTalks.add(talk2);
            }
        }
    }


    protected void showCancelTingButton(int x, int y) {
        // Nothing is shown while the local seat is substituted. Any previous button is removed
        // first, so at most one exists.
        if (GameManager.getInstance().getGameContext().isSubstituted(0)) {
            return;
        }
        removeCancelTings();
        ClipChild cancel = new ClipChild(mContext);
        cancel.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(
                BitmapPaths.game_sc_list_action_text));
        cancel.setRowAndCol(1, 8);
        // Frame 6 of a 1-by-8 strip on layer 200, so it draws above the tiles.
        cancel.setCurrentBitmapPos(6, 0);
        cancel.setAntialias(true);
        cancel.setPosition(x, y);
        synchronized (CancelTings) {
            CancelTings.add(cancel);
        }
        cancel.setLayerIndex(200);
        cancel.setChildChickDownListener(new WClickDownListener() {
            @Override
            public void childClickDown(ChildObject childObject) {
                postRun(new Task() {
                    @Override
                    public void run() {
                        // On a posted task, the click takes effect only when the seat is not in
                        // ting, may discard, and is not substituted. It then returns the status to
                        // PLAYING_CARD and removes the popups and ting highlight.
                        if (GameManager.getInstance().getGameContext().getGameStatus() != GameStatus.TING &&
                                GameManager.getInstance().getGameContext().isSelfCanTurnOut() &&
                                !GameManager.getInstance().getGameContext().isSubstituted(0)) {
                            GameManager.getInstance().getGameContext().setGameStatus(GameStatus.PLAYING_CARD);
                            removeTingTalks_CancelTings();
                            removeCancelTings();
                            cancelCheckTingMjs();
                        }
                    }
                });
            }
        });
        addOneDialogChild(cancel);
    }


    @Override
    public void clearOldGame() {
        // Hides the counter, hint window, indicator, clock and dealer icon, removes previews and
        // the door card, and clears all queues and popups. The hint window is dismissed through
        // the main handler.
        if (countChild != null) {
            countChild.setAlpha(0);
            countChild.setClickable(false);
        }
        if (GameManager.mainActivity.mAnimalManager.mPokerCountHintWindow != null &&
                GameManager.mainActivity.mAnimalManager.mPokerCountHintWindow.isShowing()) {
            WaWaSystem.mainhandler.post(new Runnable() {
                @Override
                public void run() {
                    GameManager.mainActivity.mAnimalManager.mPokerCountHintWindow.dismiss();
                }
            });
        }
        if (_indicator != null) {
            _indicator.setAlpha(0);
        }
        if (selfMjChild != null) {
            removeOneChild(selfMjChild);
        }
        if (chooseMj != null) {
            setChooseMj(null);
        }
        if (GameManager.mainActivity.clock != null) {
            GameManager.mainActivity.clock.setAlpha(0);
        }
        removeEnemyBigMajiang();
        removeCheckBigMajiang();
        removeDoorCardChild();
        if (GameManager.mainActivity.zhuang != null) {
            GameManager.mainActivity.zhuang.setAlpha(0);
        }

        clearAllMajiangQueue();
        removeTingTalks_CancelTings();
    }

    protected void clearAllMajiangQueue() {
        // The hand is cleared before destoruQueue so it also loses its tiles, and the count
        // records are dropped with it.
        if (SelfQueue != null) {
            SelfQueue.clear();
        }
        destoruQueue();
        SelfQueue = null;
        MajiangRecords = null;
        if (EnemyQueue != null) {
            // Expects enemy keys to run from 1 to the map size, as initMajiangQueues creates them;
            // a missing key throws.
            for (int i = 1; i < EnemyQueue.size() + 1; i++) {
                EnemyQueue.get(i).clear();
            }
        }
        int count = GameManager.getInstance().getGameContext().getPlayerCount();
        if (TurnedOutQueue != null) {
            for (int i = 0; i < count; i++) {
                if (TurnedOutQueue.get(i) != null) {
                    TurnedOutQueue.get(i).clear();
                }
            }
        }
        // Every seat below the player count must still have a group list here.
        if (LaydownQueue != null) {
            for (int i = 0; i < count; i++) {
                for (MAJIANGQueue q : LaydownQueue.get(i)) {
                    q.clear();
                }
            }
        }
    }

    protected void destoruQueue() {
        // Destroys every queue; any exception is swallowed. The maps keep their entries for
        // clearAllMajiangQueue to clear afterwards.
        try {
            if (SelfQueue != null) {
                SelfQueue.onDestory();
            }
            if (EnemyQueue != null && !EnemyQueue.isEmpty()) {
                Iterator<MAJIANGQueue> it = EnemyQueue.values().iterator();
                while (it.hasNext()) {
                    MAJIANGQueue que = it.next();
                    que.onDestory();
                }
            }
            if (TurnedOutQueue != null && !TurnedOutQueue.isEmpty()) {
                Iterator<MAJIANGQueue> it = TurnedOutQueue.values().iterator();
                while (it.hasNext()) {
                    MAJIANGQueue que = it.next();
                    que.onDestory();
                }
            }
            if (LaydownQueue != null && !LaydownQueue.isEmpty()) {
                Iterator<Integer> it = LaydownQueue.keySet().iterator();
                while (it.hasNext()) {
                    List<MAJIANGQueue> list = LaydownQueue.get(it.next());
                    if (list != null) {
                        for (MAJIANGQueue que : list) {
                            if (que != null) {
                                que.onDestory();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void initialize() {
    }

    public void onTouch(MotionEvent event) {
        // Drag and release on the hand are forwarded only with the double-click discard setting
        // on, while the seat may discard and the hand exists.
        if (WaWaSystem.GameSetting.DoubleClickTurnOutstyle && GameManager.getInstance().getGameContext().isSelfCanTurnOut() && SelfQueue != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    SelfQueue.figgerUp(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    SelfQueue.figgerMove(event);
                    break;
                default:
                    break;
            }
        }
    }

    protected void showEnterWushuangRoomTipRollAnim() {
        LogWawa.i("显示无双玩法提示两幅牌");
    }

    /**
     * 发牌动画
     */
    public void doFapaiAction() {
        // Runs on its own thread because it sleeps between batches. Room type 5 adds a fan hint,
        // and type 4 posts the roll tip to the main handler.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                GameManager.mainActivity.getRoomData();
                if (RoomData.lordType == 5) {
                    GameManager.mainActivity.addFanHint();
                } else {
                    GameManager.mainActivity.getRoomData();
                    if (RoomData.lordType == 4) {
                        WaWaSystem.mainhandler.post(new Runnable() {
                            public void run() {
                                showEnterWushuangRoomTipRollAnim();
                            }
                        });
                    }
                }
                SelfQueue.sortRandom();
                int initSelfY = SelfQueue.getPostion().y;
                int initEnemyY = EnemyQueue.get(1).getPostion().y;
                // Every 200 ms, four local tiles rise 50 scaled units and drop back, then four
                // opponent tiles from the right end do the same. For example, with 13
                // placeholders, i=0 moves 9 to 12, i=4 moves 5 to 8, and i=8 moves 1 to 4. At i=12
                // the final batch moves tile 0 with the closing listener and the loop returns.
                for (int i = 0; ; i += 4) {
                    if (i + 4 <= SelfQueue.getMjsSize()) {
                        SelfQueue.moveYTo(i, i + 4, (int) (initSelfY - 50 * BaseGameActivity.getScaleXBase800()), initSelfY, 200, null);
                    } else {
                        SelfQueue.moveYTo(i, SelfQueue.getMjsSize(), (int) (initSelfY - 50 * BaseGameActivity.getScaleXBase800()), initSelfY, 200, null);
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (i + 4 <= EnemyQueue.get(1).getMjsSize()) {
                        // Indices are mirrored from a fixed 13, the placeholder count that
                        // initMajiangQueues creates.
                        EnemyQueue.get(1).moveYTo(13 - i - 4, 13 - i, (int) (initEnemyY - 50 * BaseGameActivity.getScaleXBase800()), initEnemyY, 200, null);
                    } else {
                        WAnimationListener animationListener = new WAnimationListener() {
                            @Override
                            public void animationStart() {

                            }

                            @Override
                            public void animationEnd() {
                                // When the last batch ends, the hand closes, pauses 500 ms and
                                // sorts, and dealing is marked finished. initSomeLayout runs from
                                // finally, so it runs even if one of these steps throws.
                                try {
                                    SelfQueue.closeDown();
                                    Thread.sleep(500);
                                    SelfQueue.sortLandscape();
                                    ((MainActivity) mActivity).setFaPaiFinished(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    initSomeLayout();
                                }
                            }

                        };
                        EnemyQueue.get(1).moveYTo(13 - EnemyQueue.get(1).getMjsSize(), 13 - i, (int) (initEnemyY - 50 * BaseGameActivity.getScaleXBase800()), initEnemyY, 200, animationListener);
                        return;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
        t.start();
    }

    protected void showClock() {
        // The dealer gets a door card and the clock points at the dealer's seat. Room type 71
        // instead switches the clock to bitmap index 0, and a bankerID of 0 or less leaves the
        // clock unpointed.
        GameStartData data = GameManager.getInstance().getGameContext().getGameStartData();
        int bankID = data.getBankerID();
        GameManager.mainActivity.clock.setBitmapIndex(1);
        GameManager.mainActivity.clock.show();
        if (bankID > 0) {
            int site = GameManager.getInstance().getGameContext().getPlayerIndex(bankID);
            Logs.d("ClockShowPosition", "site = " + site + ", bankID = " + bankID);
            showDoorCardChild(site);
            if (site >= 0) {
                if (RoomData.lordType == 71) {
                    GameManager.mainActivity.clock.setBitmapIndex(0);
                } else {
                    GameManager.mainActivity.clock.changePosition(site);
                }
            }
        }
        GameManager.mainActivity.clock.setAlpha(255);
    }

    protected void initOprate() {
        // Only under MainActivity. The flowers shown during the deal give way to the hand tiles
        // they stood in for, then the queue takes the context hand and sorts.
        if (WaWaSystem.getActivity() instanceof MainActivity) {
            LogWawa.i("initOprate:" + getStartRemainHandMjs());
            SelfQueue.remove(getStartFlowers());
            SelfQueue.addCollection(getStartRemainHandMjs(), (byte) 0, 0);
            SelfQueue.setMjs(getSelfMjs());
            SelfQueue.sortLandscape();
            GameManager.mainActivity.mManManager.addFlowerCount(0, GameManager.getInstance().getGameContext().getPlayers()[0].getFlowerCount());
            GameManager.mainActivity.mManManager.addFlowerCount(1, GameManager.getInstance().getGameContext().getPlayers()[1].getFlowerCount());
            if (GameManager.getInstance().getGameContext().isSelfCanTurnOut()) {
                // If the local seat already may discard, splitEnd is called on the hand.
                SelfQueue.splitEnd();
            }
        }
    }

    protected void initSomeLayout() {
        // Turn data, round count, the first-player hint, the clock (unless a card has already been
        // received), PLAYING_CARD status and start actions are posted with the short 100 delay.
        // initOprate follows at 1500.
        GameScene.postDlyRun(new Runnable() {
            @Override
            public void run() {
                try {
                    if (WaWaSystem.getActivity() instanceof MainActivity) {
                        GameContext mGameContext = GameManager.getInstance().getGameContext();
                        GameManager.mainActivity.mMAJIANGManager.roundData.turnSite = mGameContext.getPlayerIndex(mGameContext.getFirstPlayer());
                        GameManager.mainActivity.mMAJIANGManager.roundData.turn = 1;

                        int site = mGameContext.getPlayerIndex(mGameContext.getFirstPlayer());

                        GameManager.mainActivity.mMAJIANGManager.roundData.update();
                        GameManager.mainActivity.mAnimalManager.showHint(site);

                        if (!GameManager.getInstance().getGameContext().hasReceivedCard()) {
                            showClock();
                        }
                        GameManager.getInstance().getGameContext().setGameStatus(GameStatus.PLAYING_CARD);
                        ((MAJIANGGameManager) GameManager.getInstance()).handleStartAction();

                        showFifthMajiangTips(getSelfMjs(), SelfQueue, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);

        GameScene.postDlyRun(new Runnable() {
            @Override
            public void run() {
                try {
                    initOprate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, 1500);
    }

    private void showFifthMajiangTips(List<MAJIANG> majiangs, MAJIANGQueue queue, boolean isAnGang) {
        //新手引导教程不弹第五张牌
        if (MainActivity.isNewPlayerGuide())
            return;
        if (!NewPlayerFirstGameCheck.isShowable("FIRST_SHOW_FIFTH")) {
            return;
        }
        if (GameManager.mainActivity.mActionListManager.actions != null && GameManager.mainActivity.mActionListManager.actions.size() > 0) {
            return;//不弹提示框
        }
        LogWawa.i("检查第五张牌:" + majiangs);
        MAJIANG fifthMajiang = checkFifthMajiang(majiangs);
        if (fifthMajiang != null) {
            String tips = "";
            if (WaWaSystem.getActivity() != null) {
                // The tip text names the tile, or uses the alternate text for isAnGang. The
                // application's strings are used when no activity is current.
                tips = String.format(WaWaSystem.getActivity().getString(R.string.wushuang_newPlayer_guide_tip1), fifthMajiang.toChineseString());
                if (isAnGang) {
                    tips = WaWaSystem.getActivity().getString(R.string.wushuang_newPlayer_guide_tip6);
                }
            } else {
                tips = String.format(MyApplication.app.getString(R.string.wushuang_newPlayer_guide_tip1), fifthMajiang.toChineseString());
                if (isAnGang) {
                    tips = MyApplication.app.getString(R.string.wushuang_newPlayer_guide_tip6);
                }
            }
            Point point = queue.findMajiangPosition(fifthMajiang);
            showNewPlayerFifthsMajiangTips("FIRST_SHOW_FIFTH", point, tips, fifthMajiang);
        }
    }

    public void showFifthMajiangTips(MAJIANG majiang, MAJIANGQueue queue) {
        LogWawa.i("显示第五张牌:" + queue.getMjs());
        //新手引导教程不弹第五张牌
        if (MainActivity.isNewPlayerGuide())
            return;
        if (!NewPlayerFirstGameCheck.isShowable("FIRST_SHOW_FIFTH")) {
            return;
        }
        if (GameManager.mainActivity.mActionListManager.actions != null && GameManager.mainActivity.mActionListManager.actions.size() > 0) {
            return;//不弹提示框
        }
        // A null tile returns only after the same three checks, so it never touches the counts.
        if (majiang == null)
            return;
        boolean isFifth = checkFifthMajiang(majiang);
        if (isFifth) {
            // Unlike the list version, this one finds the tile with findFifthMajiangPosition and
            // always uses the tile-name text.
            Point point = queue.findFifthMajiangPosition(majiang);
            String tips = String.format(WaWaSystem.getActivity().getString(R.string.wushuang_newPlayer_guide_tip1), majiang.toChineseString());
            showNewPlayerFifthsMajiangTips("FIRST_SHOW_FIFTH", point, tips, majiang);
        }
    }

    public void recordShowNewplayerGuideTips(String action, ChildObject child) {
        // The child argument is not used; the action is recorded only if it is still showable.
        if (NewPlayerFirstGameCheck.isShowable(action)) {
            NewPlayerFirstGameCheck.recordToday(action);
        }
    }

    private void showNewPlayerFifthsMajiangTips(final String action, final Point p, final String tips, final MAJIANG majiang) {
        // Only room type 4 shows the hint. The action is recorded before the hint is posted to the
        // main activity's handler.
        if (RoomData.lordType != 4) {
            Logs.d("FifthsMajiangTips", "非无双出现第五张牌提示");
            return;
        }
        NewPlayerFirstGameCheck.recordToday(action);
        GameManager.mainActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.mainActivity.mAnimalManager.showNewPlayerFifthMajiangHint(tips, p, majiang);
            }
        });
    }

    public void turnOutAllOthersRemainMAJIANG() {

    }

    public void clearDialog() {
    }

    public Map<Integer, MAJIANGQueue> getEnemyQueue() {
        return EnemyQueue;
    }

    public MAJIANGQueue getSelfQueue() {
        return SelfQueue;
    }

    public void setRemainCount(int count) {
        LogWawa.i("count:" + count);
        // The first call builds the counter, horizontally centered just below a clock-sized gap: y
        // is (screen height minus clock height)/2 plus clock height plus 2 scaled units. The
        // SCClockChild is built only to measure that height.
        if (countChild == null) {
            countChild = new MAJIANGCountChild(mContext);
            ChildObject clockClild = new SCClockChild(mContext);
            countChild.setPosition((BaseGameActivity.screenWidth - countChild.getWidth()) / 2, (BaseGameActivity.screenHeight - clockClild.getHeigth()) / 2 + clockClild.getHeigth() + (float) 2 * BaseGameActivity.getScaleYBase480());
            addOneChild(countChild);
            final Point showTipPosition = new Point(countChild.getRect().centerX(), countChild.getRect().centerY());
            GameManager.mainActivity.getRoomData();
            // In room type 4 outside the guide, an 8000 hint shows once. Taps inside the counter's
            // rect show it again for 5000.
            if (RoomData.lordType == 4 && !MainActivity.isNewPlayerGuide()) {
                WaWaSystem.mainhandler.post(new Runnable() {
                    public void run() {
                        GameManager.mainActivity.mAnimalManager.showRemainPokerCountHint(8000, showTipPosition);
                    }
                });
            }

            GameManager.mainActivity.getRoomData();
            if (RoomData.lordType == 4 && !MainActivity.isNewPlayerGuide()) {
                countChild.setChildChickDownListener(new WClickDownListener() {
                    @Override
                    public void childClickDown(ChildObject childObject) {
                        if (countChild.getRect().contains((int) GameManager.mainActivity.getMotionEvent().getX(),
                                (int) GameManager.mainActivity.getMotionEvent().getY())) {

                            WaWaSystem.mainhandler.post(new Runnable() {
                                public void run() {
                                    GameManager.mainActivity.mAnimalManager.showRemainPokerCountHint(5000, showTipPosition);
                                }
                            });
                        }
                    }
                });
            }
        }
        // Later calls only update the number and show the counter again.
        countChild.setCount(count);
        countChild.setAlpha(255);
        countChild.setClickable(true);
    }

    public List<MAJIANG> getLayedDownMjs(int site) {
        List<MAJIANG> result = new ArrayList<MAJIANG>();
        LogWawa.i("LaydownQueue:" + LaydownQueue.get(site));
        // Flattens a seat's groups in the order they were laid.
        for (MAJIANGQueue q : LaydownQueue.get(site)) {
            LogWawa.i(q);
            result.addAll(q.getMjs());
        }
        return result;
    }

    public List<List<MAJIANG>> getlayedDownMjList(int site) {
        List<List<MAJIANG>> result = new ArrayList<List<MAJIANG>>();
        for (MAJIANGQueue q : LaydownQueue.get(site)) {
            result.add(q.getMjs());
        }
        return result;
    }

    public void setSelfLayedDownMjList(List<List<MAJIANG>> selfLayedDownMjList) {
        selfLayedDownMjList1.clear();
        // Copies each inner list, so later changes to the queues leave this snapshot unchanged.
        for (List<MAJIANG> majiangs : selfLayedDownMjList) {
            List<MAJIANG> item = new ArrayList<MAJIANG>();
            item.addAll(majiangs);
            selfLayedDownMjList1.add(item);
        }
    }

    public List<List<MAJIANG>> getSelfLayedDownMjList() {
        return selfLayedDownMjList1;
    }


    public void reInitialize() {
        SelfQueue.reInitialize(false);
    }

    public void showEnemyMajiang(MAJIANG turn, int site) {
        // The first call rebuilds the opponent hand face up from the context's list and runs the
        // fifth-tile check over it. Later calls only remove the discarded tile and refresh. A null
        // list leaves the hand hidden.
        if (!isShowEnemyMajiang) {
            List<MAJIANG> majiangs = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getEnemyMajiangs();
            LogWawa.i("majiang:" + majiangs);
            if (majiangs != null) {
                EnemyQueue.get(1).clear();
                final int count = majiangs.size();
                for (int i = 0; i < count; i++) {
                    MAJIANGChild child = new MAJIANGChild(mContext);
                    child.setValue(majiangs.get(i).getColor(), majiangs.get(i).getNum());
                    child.showEnemy();
                    EnemyQueue.get(1).add(child, false);
                }
                isShowEnemyMajiang = true;
                showFifthMajiangTips(majiangs, EnemyQueue.get(1), false);
            }

        } else {
            if (turn != null) {
                EnemyQueue.get(1).remove(turn);
            }
            EnemyQueue.get(1).showEnemy();
        }
    }

    public void laydownAll(final int site) {
        LogWawa.i("laydownAll self:  11111");
        // Posted as a task. Seat 0 lays its hand right after the last group, one tile width
        // further when that group has more than three tiles, or at the hand's own x with no
        // groups. Nothing happens if the hand is already laid, and the group snapshot is saved.
        postRun(new Task() {
            @Override
            public void run() {
                switch (site) {
                    case 0:
                        SelfQueue.cancelCheckTingMjs();
                        int width = 0;
                        List<MAJIANGQueue> selfLayDownQueues = LaydownQueue.get(0);
                        if (selfLayDownQueues != null && selfLayDownQueues.size() > 0) {
                            MAJIANGQueue lastQueue = selfLayDownQueues.get(selfLayDownQueues.size() - 1);
                            width = lastQueue.getPostion().x + lastQueue.getWidth();
                            if (lastQueue.getMjsSize() > 3) {
                                width = lastQueue.getPostion().x + lastQueue.getWidth() + lastQueue.getMjChilds().get(0).getWidth();
                            }
                        } else {
                            width = SelfQueue.getPostion().x;
                        }
                        LogWawa.i("laydownAll  手牌放到:" + SelfQueue.isLayDown);
                        if (!SelfQueue.isLayDown) {

                            SelfQueue.laydownAll(0);
                            SelfQueue.setPosition(width, SelfQueue.getPostion().y + getNormalMAJIANGHeight() - getSelfLaydownMAJIANGHeight(), false);
                            SelfQueue.setClickable(false);
                            LogWawa.i("laydownAll, majiangs: " + SelfQueue.getMjs());
                            GameManager.mainActivity.mMAJIANGManager.setSelfLayedDownMjList(GameManager.mainActivity.mMAJIANGManager.getlayedDownMjList(site));
                        }
                        break;
                    default:
                        // Any other seat rebuilds the opponent hand face down from the context,
                        // then lays it all.
                        List<MAJIANG> majiangs = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getEnemyMajiangs();
                        LogWawa.i("majiang:" + majiangs);
                        if (majiangs != null) {
                            EnemyQueue.get(1).clear();
                            final int count = majiangs.size();
                            for (int i = 0; i < count; i++) {
                                MAJIANGChild child = new MAJIANGChild(mContext);
                                child.setValue(majiangs.get(i).getColor(), majiangs.get(i).getNum());
                                child.turnBack();
                                EnemyQueue.get(1).add(child, false);
                            }
                            EnemyQueue.get(1).laydownAll(site);
                        }
                        break;
                }

            }
        });
    }


    /**
     * Maps action ids to a count: 14 and 18 give 5, 15 and 19 give 6, 16 and 20 give 7, 17 and 21
     * give 8, and any other id gives 4.
     */
    public static int getGangNum(int actionId) {
        int i = 0;
        switch (actionId) {
            case 14:
            case 18:
                i = 5;
                break;
            case 15:
            case 19:
                i = 6;
                break;
            case 16:
            case 20:
                i = 7;
                break;
            case 17:
            case 21:
                i = 8;
                break;
            default:
                i = 4;
                break;
        }
        return i;
    }


    public void clearTurnedMajiang() {
        // Needs a discard row for every seat below the player count.
        int count = GameManager.getInstance().getGameContext().getPlayerCount();
        for (int i = 0; i < count; i++) {
            TurnedOutQueue.get(i).clear();
        }
    }


    /**
     * 显示门牌
     *
     * @param site 哪家
     */
    public void showDoorCardChild(int site) {
        // Only for seats above 0, and only outside ting unless resuming. A face-down tile goes 5
        // scaled units left of that seat's hand, on that seat's layer.
        removeDoorCardChild();
        if ((site > 0) && ((GameManager.getInstance().getGameContext().getGameStatus() != GameStatus.TING) || GameManager.getInstance().getGameContext().isGameResume())) {
            doorCardChild = new MAJIANGChild(mContext);
            doorCardChild.turnBack();
            doorCardChild.setPosition(EnemyQueue.get(site).getPostion().x - doorCardChild.getWidth() - 5 * BaseGameActivity.getScaleXBase800(), EnemyQueue.get(site).getPostion().y);
            MajiangLayerManager.getInstance().addOneChild(doorCardChild, site);
        }
    }

    public void removeDoorCardChild() {
        if (doorCardChild != null) {
            // The seat is not stored, so the door card is removed from all four layers.
            for (int i = 0; i < 4; i++) {
                MajiangLayerManager.getInstance().removeOneChild(doorCardChild, i);
            }
        }
    }

    public void clearCountChild() {
        // Set to null so the next setRemainCount builds a new counter and listener.
        if (countChild != null) {
            removeOneChild(countChild);
        }
        countChild = null;
    }

    public void jumpEndMj() {
        // new Handler() binds to the calling thread's looper and runs the check 200 ms later.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        boolean isUp = false;
                        if (SelfQueue != null) {
                            for (int i = 0; i < SelfQueue.getMjsSize(); i++) {

                                if (SelfQueue.getMjChilds().get(i).isUp()) {
                                    isUp = true;
                                }
                            }
                            if (!SelfQueue.getMjChilds().get(SelfQueue.getMjsSize() - 1).isUp() && !isUp) {
                            }
                        }
                    }
                }, 200);
    }


    public MAJIANGChild getChooseMj() {
        return chooseMj;
    }


    public void setChooseMj(MAJIANGChild chooseMj) {
        this.chooseMj = chooseMj;
    }

    public class RoundData {
        /**
         * Round counter in private shared preferences, keyed by user value, "round_count" and room
         * type; for example user 1234 in type 4 gives "1234round_count4". The key is fixed when
         * the manager builds this object.
         */
        private SharedPreferences mPreferences = mActivity.getSharedPreferences("sava_game_info", Context.MODE_PRIVATE);
        private String key = (WaWaSystem.sysUser.getIntValue(0) + "round_count" + RoomData.lordType);
        public int turnSite;
        public int turn;

        public int getRoundCount() {
            return mPreferences.getInt(key, 0);
        }

        /**
         * Reads, increments and commits synchronously; initSomeLayout calls it once per deal.
         */
        public void update() {
            int round = mPreferences.getInt(key, 0);
            round++;
            mPreferences.edit().putInt(key, round).commit();
        }

    }

}
