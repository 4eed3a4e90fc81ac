/*
 * Lays out and animates the tile queues of a four-seat table. Start and resume each build the
 * local hand, three opponent hand rows, discard rows and laid-down groups from screen-relative
 * positions. Start then runs the opening reveal animation on background threads; resume restores
 * laid-down groups, clock, flower counts, multiples and listening state. Each discard gets a
 * number from mTurnOutIndex and is kept in mTurnOutMajiangMap until moveMajiangToTurnOutQueue is
 * called with that number and a seat; lastSite records whose row the previous number goes to.
 * TWMajiangGeneralManager's all-animation-finished flag is set by initSomeLayout and
 * turnOutBySite, and laydownAll for seat 0 waits on it.
 */
package com.obreno.wawapak.game.lord.fourguy.taiwan;

import android.widget.Toast;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.data.skin.TWBitmapPaths;
import com.galvavio.game.main.child.LeftVerticalMajiangChild;
import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.main.child.NewTingTalkChild;
import com.galvavio.game.main.child.RightVerticalMajiangChild;
import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.main.manager.MAJIANGQueue;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.galvavio.majiang.item.TingItem;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.fourguy.FourGuyMAJIANGManager;
import com.obreno.wawapak.game.lord.fourguy.MAJIANGVerticalQueue;
import com.obreno.wawapak.game.lord.fourguy.sc.child.SCClockChild;
import com.obreno.wawapak.game.lord.fourguy.tw.child.TWMAJIANGCountChild;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.ActionManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tw.com.dravonex.R;

/**
 * Works on the inherited seat-keyed maps EnemyQueue, TurnedOutQueue and LaydownQueue and on
 * SelfQueue. Seat 0 is the local player: it has a discard row and laid-down list but no EnemyQueue
 * entry, because its hand lives in SelfQueue.
 */
public class TWFourGuyMajiangManager extends FourGuyMAJIANGManager {

    public TWFourGuyMajiangManager(BasePokerActivity activity) {
        super(activity);
    }


    /**
     * Fills the three seat maps for every seat up to the context's player count and positions each
     * discard row and opponent hand row. It then puts 16 placeholder tiles into each opponent row
     * and passes hand anchor coordinates to setHandMAJIANGPostion. The caller must install empty
     * maps first, as handleGameStart and handleGameResume do, because put() here adds to whatever
     * maps are current.
     */
    @Override
    protected void init(boolean isResume) {
        MAJIANGQueue turnOuts;
        int count = GameManager.getInstance().getGameContext().getPlayerCount();
        LogWawa.i("fourguy count:" + count);
        for (int i = 0; i < count; i++) {
            // Seats 1 and 3 get vertical queues for the side columns. Seats 0 and 2 get horizontal
            // MAJIANGQueue rows. For seat 0 the ternary gives false, and for seat 2 it gives true.
            switch (i) {
                case 0:
                    TurnedOutQueue.put(i, new MAJIANGQueue(mActivity, new ArrayList<MAJIANGChild>(), i == 0 ? false : true, i));
                    LaydownQueue.put(i, new ArrayList<MAJIANGQueue>());
                    break;
                case 1:
                    EnemyQueue.put(i, new MAJIANGVerticalQueue(mActivity, new ArrayList<MAJIANGChild>(), false, true, i));
                    TurnedOutQueue.put(i, new MAJIANGVerticalQueue(mActivity, new ArrayList<MAJIANGChild>(), true, false, i));
                    LaydownQueue.put(i, new ArrayList<MAJIANGQueue>());
                    break;
                case 2:
                    EnemyQueue.put(i, new MAJIANGQueue(mActivity, new ArrayList<MAJIANGChild>(), false, i));
                    TurnedOutQueue.put(i, new MAJIANGQueue(mActivity, new ArrayList<MAJIANGChild>(), i == 0 ? false : true, i));
                    LaydownQueue.put(i, new ArrayList<MAJIANGQueue>());
                    break;
                case 3:
                    EnemyQueue.put(i, new MAJIANGVerticalQueue(mActivity, new ArrayList<MAJIANGChild>(), false, true, i));
                    TurnedOutQueue.put(i, new MAJIANGVerticalQueue(mActivity, new ArrayList<MAJIANGChild>(), false, false, i));
                    LaydownQueue.put(i, new ArrayList<MAJIANGQueue>());
                    break;
            }

            // Discard row origins are fractions of the screen size. On a 1280×720 screen, seat 0's
            // row starts at (int)(1280*0.336)=430 and (int)(720*0.713)=513.
            switch (i) {
                case 0:
                    turnOuts = TurnedOutQueue.get(i);
                    turnOuts.setPosition((int) (BaseGameActivity.screenWidth * 0.336f),
                            (int) (BaseGameActivity.screenHeight * 0.713f), true);
                    break;
                case 1:
                    turnOuts = TurnedOutQueue.get(i);
                    turnOuts.setPosition((int) (BaseGameActivity.screenWidth * 0.77f),
                            (int) (BaseGameActivity.screenHeight * 0.605f), true);
                    break;
                case 2:
                    turnOuts = TurnedOutQueue.get(i);
                    turnOuts.setPosition((int) (BaseGameActivity.screenWidth * 0.639f),
                            (int) (BaseGameActivity.screenHeight * 0.152f), true);
                    break;
                case 3:
                    turnOuts = TurnedOutQueue.get(i);
                    turnOuts.setPosition((int) (BaseGameActivity.screenWidth * 0.195f),
                            (int) (BaseGameActivity.screenHeight * 0.305f), true);
                    break;

            }
        }
        // Seats 1, 2 and 3 are fetched directly, so this step needs a player count of at least 4.
        // With fewer seats the loop never created those entries and get() returns null.
        EnemyQueue.get(1).setPosition((int) (BaseGameActivity.screenWidth * 0.852f),
                (int) (BaseGameActivity.screenHeight  * 0.195f), false);
        LogWawa.i("EnemyQueue:" + EnemyQueue + ";" + EnemyQueue.get(2));
        EnemyQueue.get(2).setPosition((int) (BaseGameActivity.screenWidth * 0.342f),
                (int) (BaseGameActivity.screenHeight  * 0.035f), false);
        EnemyQueue.get(3).setPosition((int) (BaseGameActivity.screenWidth  * 0.128f),
                (int) (BaseGameActivity.screenHeight * 0.136f), false);

        // Each opponent gets 16 blank tiles, set with setValue(0, 0). On a fresh start they are
        // made fully transparent so enemyFaPai can reveal them in batches by setting alpha 255. On
        // resume they stay visible at once.
        for (int i = 0; i < 16; i++) {
            LeftVerticalMajiangChild leftVerticalMajiangChild = new LeftVerticalMajiangChild(mContext);
            leftVerticalMajiangChild.setValue(0, 0);
            if (!isResume) {
                leftVerticalMajiangChild.setAlpha(0);
            }
            EnemyQueue.get(3).add(leftVerticalMajiangChild, false);
        }
        for (int i = 0; i < 16; i++) {
            RightVerticalMajiangChild rightVerticalMajiangChild = new RightVerticalMajiangChild(mContext);
            rightVerticalMajiangChild.setValue(0, 0);
            if (!isResume) {
                rightVerticalMajiangChild.setAlpha(0);
            }
            EnemyQueue.get(1).add(rightVerticalMajiangChild, false);
        }
        // The seat across the table uses ordinary tiles turned face down, while the side seats use
        // their own vertical child classes.
        for (int i = 0; i < 16; i++) {
            MAJIANGChild majiangChild = new MAJIANGChild(mContext);
            majiangChild.setValue(0, 0);
            majiangChild.turnBack();
            if (!isResume) {
                majiangChild.setAlpha(0);
            }
            EnemyQueue.get(2).add(majiangChild, false);
        }

        LogWawa.i("下家手牌个数:" + EnemyQueue.get(1).getMjsSize());
        LogWawa.i("对家手牌个数:" + EnemyQueue.get(2).getMjsSize());
        LogWawa.i("上家手牌个数:" + EnemyQueue.get(3).getMjsSize());

        // Vertical rows are arranged before their height is read, so the anchors below use the
        // arranged size.
        EnemyQueue.get(1).rangVerticalMajiang();
        EnemyQueue.get(3).rangVerticalMajiang();
        int y = EnemyQueue.get(1).getPostion().y;

        // The anchor for seat 1 is the top of the lowest tile in its column: the row's y plus its
        // height minus one vertical tile's height. Seat 2 uses its row's right edge, and seat 3
        // the top of its column.
        setHandMAJIANGPostion(1, y + EnemyQueue.get(1).getHeight() - getVerticalMaJiangHeight());

        int x = EnemyQueue.get(2).getPostion().x;
        setHandMAJIANGPostion(2, x + EnemyQueue.get(2).getWidth());
        setHandMAJIANGPostion(3, EnemyQueue.get(3).getPostion().y);

    }

    /**
     * Builds SelfQueue. On resume it comes from getSelfMjs(); on a fresh start it comes from
     * getStartShowMjs(false). Either way it sits 5 scaled units above the bottom edge and, in most
     * cases, is centred horizontally. The resumed hand is centred only when the player has no open
     * flower types. Otherwise it stays at the left offset of 5 scaled units.
     */
    @Override
    protected void initMyMJQuene(boolean isResume) {
        GameStartData gsd;
        int posCenter;
        int w = -1;
        if (isResume) {
            SelfQueue = new MAJIANGQueue(mActivity, getSelfMjs(), (byte) 0, false, 0);
            LogWawa.i("initMyMJQuene, isResume:" + isResume + ",flag:" + GameManager.getInstance().getGameContext().getPlayers()[0].getMAJIANGPlayFlag());
            // A play flag of 0 makes the hand clickable. A flag of 2 makes it unclickable and lays
            // all tiles down. Any other value, including 1, leaves the queue's clickable state as
            // the constructor set it.
            if (GameManager.getInstance().getGameContext().getPlayers()[0].getMAJIANGPlayFlag() == 0) {
                SelfQueue.setClickable(true);
            } else if (GameManager.getInstance().getGameContext().getPlayers()[0].getMAJIANGPlayFlag() == 2) {
                SelfQueue.setClickable(false);
                SelfQueue.laydownAll(0);
            }

            SelfQueue.setPosition((int) (5 * BaseGameActivity.getScaleXBase800()), (int) (BaseGameActivity.screenHeight - getNormalMAJIANGHeight() - 5 * BaseGameActivity.getScaleYBase480()), false);
            byte[] flowers = MAJIANGGameManager.getInstance().getGameContext().getPlayers()[0].getActOpenMjsTypes();
            if (flowers == null || flowers.length == 0) {
                // The centring width counts one extra tile slot, which is removed again when the
                // local user is the banker. Worked example at scale 1 on an 800-wide screen:
                // posCenter = 800 - 10 = 790. A 600-wide hand for a non-banker with 40-wide tiles
                // gives w = 640, so x = (790 - 640) / 2 = 75.
                w = SelfQueue.getWidth() + getNormalMAJIANGWidth();
                gsd = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getGameStartData();
                if (gsd.getBankerID() == ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getSelfUserId()) {
                    w -= getNormalMAJIANGWidth();
                }
                posCenter = (int) (BasePokerActivity.screenWidth - (10 * BasePokerActivity.getScaleXBase800()));
                SelfQueue.setPosition((posCenter - w) / 2, SelfQueue.getPostion().y, false);
            }

            // The self hand anchor is always the fixed left offset, whether or not the queue was
            // recentred.
            setHandMAJIANGPostion(0, (int) (5 * BaseGameActivity.getScaleXBase800()));
        } else {
            SelfQueue = new MAJIANGQueue(mActivity, getStartShowMjs(false), (byte) 3, false, 0);
            SelfQueue.setClickable(true);
            System.out.println("NormalMJ height=" + getNormalMAJIANGHeight());
            SelfQueue.setPosition((int) (5 * BaseGameActivity.getScaleXBase800()), (int) (BaseGameActivity.screenHeight - getNormalMAJIANGHeight() - 5 * BaseGameActivity.getScaleYBase480()), false);
            w = SelfQueue.getWidth() + getNormalMAJIANGWidth();
            gsd = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getGameStartData();
            if (gsd.getBankerID() == ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getSelfUserId()) {
                w -= getNormalMAJIANGWidth();
            }
            posCenter = (int) (BasePokerActivity.screenWidth - (10 * BasePokerActivity.getScaleXBase800()));
            SelfQueue.setPosition((posCenter - w) / 2, SelfQueue.getPostion().y, false);

            setHandMAJIANGPostion(0, (int) (5 * BaseGameActivity.getScaleXBase800()));
        }
    }

    /**
     * Rebuilds the local hand and seat 0's discard row and laid-down list after a reconnect check.
     * It then replays the laid-down results and finally stores handMajiangs as the context's hand.
     * The context is updated last, so handleCheckLaydown runs while the context still holds the
     * previous hand.
     */
    @Override
    public void handleCheckResume(List<MAJIANG> handMajiangs, List<MAJIANGActionListMananger.ActionResult> results) {
        String tip = GameHelp.getString(R.string.txt_prompt_toast_reconnect);
        Toast.makeText(WaWaSystem.getActivity(), tip, Toast.LENGTH_SHORT).show();
        MAJIANGQueue turnOuts;
        int w;
        int posCenter;
        LogWawa.i("handMajiangs:" + handMajiangs + "--------results:" + results);
        // The old self queues are cleared before the new ones replace them. The new hand is
        // centred the same way as in initMyMJQuene, including the banker adjustment.
        clearSelfAllQueues();
        SelfQueue = new MAJIANGQueue(mActivity, handMajiangs, (byte) 0, false, 0);
        SelfQueue.setClickable(true);
        w = SelfQueue.getWidth() + getNormalMAJIANGWidth();
        GameStartData gsd = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getGameStartData();
        if (gsd.getBankerID() == ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getSelfUserId()) {
            w -= getNormalMAJIANGWidth();
        }
        posCenter = (int) (BasePokerActivity.screenWidth - (10 * BasePokerActivity.getScaleXBase800()));
        SelfQueue.setPosition((posCenter - w) / 2, (int) (BaseGameActivity.screenHeight - getNormalMAJIANGHeight() - (5 * BaseGameActivity.getScaleYBase480())), false);
        setHandMAJIANGPostion(0, (int) (5 * BaseGameActivity.getScaleXBase800()));
        // 重新创建自己的出牌队列和倒牌队列
        TurnedOutQueue.put(0, new MAJIANGQueue(mActivity, new ArrayList<MAJIANGChild>(), false, 0));
        LaydownQueue.put(0, new ArrayList<MAJIANGQueue>());
        // Seat 0's discard row origin depends on RoomData.lordType: it is (0.336, 0.713) of the
        // screen for types 71 and 31, and (0.335, 0.704) otherwise.
        if( RoomData.lordType == 71 || RoomData.lordType == 31){
            turnOuts = TurnedOutQueue.get(0);
            turnOuts.setPosition((int) (BaseGameActivity.screenWidth * 0.336f),
                    (int) (BaseGameActivity.screenHeight * 0.713F), true);
        }else {
            turnOuts = TurnedOutQueue.get(0);
            turnOuts.setPosition((int) (BaseGameActivity.screenWidth * 0.335f),
                    (int) (0.704F * BaseGameActivity.screenHeight), true);
        }
        handleCheckLaydown(results);
        ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).setMjs(handMajiangs);
    }

    /**
     * Handles one discard by any seat. The tile is recorded under a new number in
     * mTurnOutMajiangMap. Before that, the previous number is flushed to lastSite's row. The tile
     * is shown as an enlarged preview, and a 1000 ms delayed runnable moves it into the seat's
     * discard row. Calls after the game-over flag is set do nothing. A seat 0 call with ignore set
     * returns before any state changes. If selfChoose is true, pending action choices are cleared
     * first.
     */
    @Override
    public void turnOutBySite(final int site, final MAJIANG turn, final boolean ignore, boolean selfChoose, final boolean isCheck) {
        LogWawa.i();
        if(TWMajiangGeneralManager.getInstance().isGameOver){
            return;
        }
        TWMajiangGeneralManager.getInstance().setAllAnimationFinish(true);
        LogWawa.i("site:" + site + " ,turn:" + turn + ",ignore:" + ignore + ",selfChoose:" + selfChoose + " ,isCheck="+isCheck+"  lastSite="+lastSite);
        if (site == 0 && ignore) {
            return;
        }
        //如果自己选择过，清除事件
        if (selfChoose) {
            GameManager.mainActivity.mActionListManager.clear();
        }
        // A seat 0 discard that is not a check is handled fully here. The tile is removed with
        // animation and the previous discard is flushed. The new tile takes the next number,
        // lastSite becomes 0 right away, and the delayed move uses the captured number so a later
        // discard cannot redirect it. Example: with mTurnOutIndex 5 and lastSite 2, number 5 moves
        // to seat 2 now, the tile is stored as 6, and 6 moves to seat 0 after one second.
        if (site == 0 && !isCheck) {
            SelfQueue.remove(turn, true);
            SelfQueue.resortEndMajiangAnim();
            removeEnemyBigMajiang();
            showEnemyBigMajiangCheck(turn, site);
            moveMajiangToTurnOutQueue(mTurnOutIndex, lastSite);
            mTurnOutMajiangMap.put(++mTurnOutIndex, turn);
            lastSite = site;
            final int selfTurnOutIndex = mTurnOutIndex;
            mActivity.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogWawa.i("moveSelfMajiangToTurnOutQueue, 111延时, site:" + site + ", turn:" + String.valueOf(turn));
                    MAJIANG majiang = mTurnOutMajiangMap.get(selfTurnOutIndex);
                    // The preview is removed only while the tile's number is still in the map, so
                    // a number already handled elsewhere does not remove a newer preview.
                    if (majiang != null) {
                        removeCheckBigMajiang();
                    }
                    moveMajiangToTurnOutQueue(selfTurnOutIndex, site);
                }
            }, 1000);
            SelfQueue.clearDoorCard();
        } else {
            // 托管或者自己听牌时，删除单个
            if (site == 0 &&
                    (GameManager.getInstance().getGameContext().isSubsStatusWait()
                            || GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.TING
                            || (GameManager.getInstance().getGameContext().isSubstituted(site)))) {
                // When sSelfTurnOut is set, this tile was already handled for the local hand, so
                // nothing is removed or numbered again. The flag is cleared further down, so it
                // covers a single discard only. While listening, the hand is re-sorted only if no
                // animation is running.
                if (!sSelfTurnOut) {
                    SelfQueue.remove(turn, false);
                    if (GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.TING) {
                        if (!SelfQueue.hasAnimation()) {
                            SelfQueue.sortLandscape();
                        }
                    } else {
                        SelfQueue.resortEndMajiangAnim();
                    }
                    SelfQueue.clearDoorCard();     // 托管时，清除门口的牌子

                    removeEnemyBigMajiang();       // 移除对家大牌
                    showEnemyBigMajiangCheck(turn, site);
                    moveMajiangToTurnOutQueue(mTurnOutIndex, lastSite);
                    mTurnOutMajiangMap.put(++mTurnOutIndex, turn);

                    final int selfTurnOutIndex = mTurnOutIndex;
                    mActivity.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogWawa.i("moveSelfMajiangToTurnOutQueue, 111延时, site:" + site + ", turn:" + String.valueOf(turn));
                            MAJIANG majiang = mTurnOutMajiangMap.get(selfTurnOutIndex);
                            if (majiang != null) {
                                removeCheckBigMajiang();
                            }
                            moveMajiangToTurnOutQueue(selfTurnOutIndex, site);
                        }
                    }, 1000);
                }
            } else {
                // 否则重新排序
                if (site == 0 && !sSelfTurnOut) {
                    SelfQueue.remove(turn);
                    SelfQueue.reSortLandscapeNoChangeState();
                    removeEnemyBigMajiang();       // 移除对家大牌
                    showEnemyBigMajiangCheck(turn, site);
                    moveMajiangToTurnOutQueue(mTurnOutIndex, lastSite);
                    mTurnOutMajiangMap.put(++mTurnOutIndex, turn);

                    final int selfTurnOutIndex = mTurnOutIndex;
                    mActivity.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogWawa.i("moveSelfMajiangToTurnOutQueue, 111延时, site:" + site + ", turn:" + String.valueOf(turn));
                            MAJIANG majiang = mTurnOutMajiangMap.get(selfTurnOutIndex);
                            if (majiang != null) {
                                removeCheckBigMajiang();
                            }
                            moveMajiangToTurnOutQueue(selfTurnOutIndex, site);
                        }
                    }, 1000);
                }
            }

            // A seat 0 discard outside substitute wait, listening and substitution ends with a
            // full sort. The two substituted branches above choose their own sort.
            if (site == 0 && (!GameManager.getInstance().getGameContext().isSubsStatusWait()
                    && GameManager.getInstance().getGameContext().getGameStatus() != GameStatus.TING
                    && !(GameManager.getInstance().getGameContext().isSubstituted(site)))) {
                SelfQueue.sortLandscape();
            }

            sSelfTurnOut = false;

            // Opponent discards are numbered here, before the posted task runs. That way the task
            // can rely on turnOutIndex - 1 being the previous discard.
            if (site != 0) {
                mTurnOutMajiangMap.put(++mTurnOutIndex, turn);
            }
            ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).setActionResult(null);

            // The task posted through postTurnOut does the visible part. It removes listening
            // hints. For seat 0 it clears the fifth-tile hint and, when not listening, the
            // listening checks. When isCheck is set, it plays the tile's sound for the seat's
            // role. It also moves opponent tiles through the preview.
            final int turnOutIndex = mTurnOutIndex;
            postTurnOut(site, new JobQueue.Task() {
                @Override
                public void run() {

                    removeTingTalks_CancelTings();

                    if (site == 0) {
                        GameManager.mainActivity.mAnimalManager.tryToClearFifthMajiangHint(turn);
                        if (GameManager.getInstance().getGameContext().getGameStatus() != GameStatus.TING) {
                            cancelCheckTingMjs();
                        }
                    } else {
                        if (GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.TING) {
                        }
                    }
                    // Seats below 0 skip sound, preview and row moves, and they do not update
                    // lastTurn or lastSite. Their tile still keeps the number assigned above.
                    if (site >= 0) {
                        if (isCheck) {
                            SoundManager.getInstance(mContext).playGameSound(GameManager.getInstance().getGameContext().getPlayers()[site].getRole(), turn.getSoundPath());
                        }

                        switch(site) {
                            case 0:
                                break;
                            case 1:
                            case 2:
                            case 3:
                                removeCheckBigMajiang();
                                showEnemyBigMajiang(turn, site);
                                break;
                        }

                        LogWawa.i("tracer:lastTurn=" + lastTurn + " ,lastSite=" + lastSite);
                        // Uses the index this discard received when it was queued. The one before
                        // it (curIndex - 1) belongs to lastSite.
                        final int curIndex = turnOutIndex;
                        if (site == 0) {
                        } else {
                            // For an opponent, the earlier discard (curIndex - 1) moves to
                            // lastSite's row at once. This discard follows after one second.
                            // Example: seat 3 discards as number 9 after seat 2's number 8; number
                            // 8 goes to seat 2 now and number 9 to seat 3 after the delay.
                            mActivity.mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MAJIANG majiang = mTurnOutMajiangMap.get(curIndex);
                                    if (majiang != null) {
                                        removeEnemyBigMajiang();
                                        if (site == 0) {
                                            removeCheckBigMajiang();
                                        }
                                    }
                                    moveMajiangToTurnOutQueue(curIndex, site);
                                }
                            }, 1000);
                            moveMajiangToTurnOutQueue(curIndex - 1, lastSite);

                        }
                        // lastSite is updated only after curIndex - 1 has been sent to the old
                        // value, so the order of these two statements matters.
                        lastTurn = turn;
                        lastSite = site;
                    }
                }
            });

            // Any opponent discard removes the door card display.
            if (site != 0) {
                removeDoorCardChild();
            }
        }
    }



    /**
     * Creates the remaining-count display on first use, then updates its number, opacity and
     * clickability on every call. Its x is half the screen width minus its own width minus 5
     * scaled units, so its right edge sits just left of the centre.
     */
    @Override
    public void setRemainCount(int count) {
        LogWawa.i("count:" + count);
        if (countChild == null) {
            countChild = new TWMAJIANGCountChild(mContext);
            countChild.addBackgroundAssets(TWBitmapPaths.game_card_last_bg);
            TWMajiangGeneralManager.getInstance().getJuFengManager().resetFengJuPosition();

            // With a clock present, the count sits 1 scaled unit below the clock's bottom edge.
            // Without one, a throwaway SCClockChild is created only for its height, and the clock
            // is taken to be vertically centred. Example: screen height 480 and clock height 80
            // give y = (480 - 80) / 2 + 80 + 1 = 281 at scale 1.
            if (GameManager.mainActivity.clock != null){
                ChildObject clockClild = GameManager.mainActivity.clock;
                countChild.setPosition(BaseGameActivity.screenWidth / 2 - countChild.getWidth() - (5 * BasePokerActivity.getScaleXBase800()),
                        clockClild.getPosition().y + clockClild.getHeigth() + (1 * BaseGameActivity.getScaleYBase480()));

            }else {
                ChildObject clockClild = new SCClockChild(mContext);
                countChild.setPosition(BaseGameActivity.screenWidth / 2 - countChild.getWidth() - (5 * BasePokerActivity.getScaleXBase800()),
                        (BaseGameActivity.screenHeight - clockClild.getHeigth()) / 2 + clockClild.getHeigth() + (1 * BaseGameActivity.getScaleYBase480()));
            }
            addOneDialogChild(countChild);
        }
        countChild.setCount(count);
        countChild.setAlpha(255);
        countChild.setClickable(true);
    }

    /**
     * Starts a new hand in a fixed order. It drops previews and the last-discard state, installs
     * new record and seat maps (init fills them), builds the opponent rows and local hand, starts
     * the reveal animation, and shows the remaining count. Any exception is printed and swallowed,
     * so a failure part-way leaves whatever was built by then.
     */
    @Override
    public void handleGameStart() {
        try {
            removeEnemyBigMajiang();
            removeCheckBigMajiang();
            lastTurn = null;
            lastSite = -1;
            LogWawa.i("handleGameStart");

            MajiangRecords = new HashMap<MAJIANG, Integer>();
            isShowEnemyMajiang = false;
            initializeIndicator();
            ActionManager.handleStartGame(getSelfMjs(), null);
            EnemyQueue = new HashMap<Integer, MAJIANGQueue>();
            TurnedOutQueue = new HashMap<Integer, MAJIANGQueue>();
            LaydownQueue = new HashMap<Integer, List<MAJIANGQueue>>();

            ((TWFourGuyManManager)GameManager.mainActivity.mManManager).addChatIcon();
            init(false);
            initMyMJQuene(false);
            doFapaiAction();
            mActivity.mMAJIANGManager.setRemainCount(((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getGameStartData().getRemainCard());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the table for a resumed game in the same order as a start, with the resume variants
     * of init and initMyMJQuene, and skips the deal animation. It then restores laid-down groups,
     * the clock on the first player's seat, and each seat's flower count, multiple and listening
     * mark. Unlike handleGameStart, exceptions here are not caught.
     */
    @Override
    public void handleGameResume() {
        removeEnemyBigMajiang();
        removeCheckBigMajiang();
        lastTurn = null;
        lastSite = -1;
        isShowEnemyMajiang = false;
        initializeIndicator();
        ActionManager.handleStartGame(getSelfMjs(), getResumeLaydown());
        LogWawa.i("getSelfMjs:" + getSelfMjs());
        TurnedOutQueue = new HashMap<Integer, MAJIANGQueue>();
        LaydownQueue = new HashMap<Integer, List<MAJIANGQueue>>();
        EnemyQueue = new HashMap<Integer, MAJIANGQueue>();

        init(true);
        initMyMJQuene(true);

        resumeLaydown();
        GameManager.mainActivity.clock.showNoAnimation();
        // A clock bitmap index of 0 is replaced with 1, the same index initSomeLayout sets after a
        // fresh start.
        if (GameManager.mainActivity.clock.getClockBitmapIndex() == 0) {
            GameManager.mainActivity.clock.setBitmapIndex(1);
        }
        GameManager.mainActivity.clock.changePosition(GameManager.getInstance().getGameContext().getPlayerIndex(GameManager.getInstance().getGameContext().getFirstPlayer()));
        int count = GameManager.getInstance().getGameContext().getPlayerCount();
        //设置花数
        for (int i = 0; i < count; i++) {
            GameManager.mainActivity.mManManager.addFlowerCount(i, GameManager.getInstance().getGameContext().getPlayers()[i].getFlowerCount());
        }
        //设置倍数及听牌
        for (int i = 0; i < count; i++) {
            if (GameManager.getInstance().getGameContext().getPlayers()[i].getMultiple() > 0) {
                GameManager.mainActivity.mManManager.showMultipleIcon(i);
                GameManager.mainActivity.mManManager.addMultipleCount(i, GameManager.getInstance().getGameContext().getPlayers()[i].getMultiple(), true);
            }
            // Play flag 1 marks a listening seat. For seat 0 it also switches the game status to
            // TING and greys the hand, which turnOutBySite later checks to choose its sorting
            // path.
            if (i == 0) {
                if (GameManager.getInstance().getGameContext().getPlayers()[0].getMAJIANGPlayFlag() == 1) {
                    GameManager.getInstance().getGameContext().setGameStatus(GameStatus.TING);
                    setSelfTingGray();
                    MAJIANGGameManager.mainActivity.mManManager.setTing(0);
                }
            } else {
                if (GameManager.getInstance().getGameContext().getPlayers()[i].getMAJIANGPlayFlag() == 1) {
                    MAJIANGGameManager.mainActivity.mManManager.setTing(i);
                }
            }
        }

        ((MAJIANGGameManager) GameManager.getInstance()).handleResumeAction();
        resetIfHasLayDown();
        TWMajiangGeneralManager.getInstance().handleResumeGame();
	
    }

    /**
     * Runs the opening animation on one background thread. It starts each opponent's reveal
     * thread, each with enemyMajiangNum reset to 16, and then bounces the local hand in batches of
     * four, 300 ms apart. It then closes the hand, sorts it 500 ms later, waits 600 ms more, marks
     * the deal finished and calls initSomeLayout. The opponent reveals run on their own threads,
     * so they overlap the local animation instead of preceding it.
     */
    @Override
    public void doFapaiAction() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 1; i < 4; i++) {
                        enemyMajiangNum = 16;
                        enemyFaPai(i);
                    }
                    int y0 = SelfQueue.getPostion().y;
                    // j takes the values 0, 4, 8, 12 and 16, and end is capped at the hand size.
                    // With a 17-tile hand the last batch covers index 16 only; with 16 tiles it
                    // gives an empty range.
                    for (int j = 0; j < 18; j += 4) {
                        int end = j + 4;
                        if (end > SelfQueue.getMjsSize()) {
                            end = SelfQueue.getMjsSize();
                        }
                        SelfQueue.moveYTo(j, end, (int) (y0 - 50 * BaseGameActivity.getScaleXBase800()), y0, 200, null);
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                    if (SelfQueue != null) {
                        SelfQueue.closeDown();
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (SelfQueue != null) {
                        SelfQueue.sortLandscape();
                    }
                    try {
                        Thread.sleep(600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ((MainActivity) mActivity).setFaPaiFinished(true);
                    initSomeLayout();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reveals one opponent's placeholder tiles three at a time, 600 ms apart, by raising their
     * opacity to 255. It does nothing once the game is over. Seats 1 and 2 reveal from the end of
     * the row backwards; seat 3 reveals from the start forwards.
     */
    @Override
    protected void enemyFaPai(final int site) {
        LogWawa.i();
        if(TWMajiangGeneralManager.getInstance().isGameOver){
            LogWawa.i("游戏结束，不用发其他玩家牌");
            return;
        }
        if (site == 1 || site == 2) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogWawa.i();
                    // Worked example for 16 tiles: j = 0 gives end = 3 and reveals indices 13 to
                    // 15. The last step, j = 15, caps end at 16 and reveals only index 0. That
                    // makes six batches in all.
                    for (int j = 0; j < enemyMajiangNum; j += 3) {
                        int end = j + 3;
                        if (end > EnemyQueue.get(site).getMjsSize()) {
                            end = EnemyQueue.get(site).getMjsSize();
                        }
                        for (int i = enemyMajiangNum - end; i < enemyMajiangNum - j; i++) {
                            // An index past the row's current size ends the thread, which covers a
                            // row that shrank while the animation ran.
                            if (i >= EnemyQueue.get(site).getMjsSize()) {
                                return;
                            }
                            MAJIANGChild majiangChild = EnemyQueue.get(site).getMjChilds().get(i);
                            majiangChild.setAlpha(255);
                        }

                        try {
                            Thread.sleep(600);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int j = 0; j < enemyMajiangNum; j += 3) {
                        int end = j + 3;
                        if (end > EnemyQueue.get(site).getMjsSize()) {
                            end = EnemyQueue.get(site).getMjsSize();
                        }
                        for (int i = j; i < end; i++) {
                            if (i >= EnemyQueue.get(site).getMjsSize()) {
                                return;
                            }
                            MAJIANGChild majiangChild = EnemyQueue.get(site).getMjChilds().get(i);
                            majiangChild.setAlpha(255);
                        }
                        try {
                            Thread.sleep(600);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }).start();
        }
    }

    /**
     * Besides the inherited layout, this sets the clock image and raises the
     * all-animation-finished flag, which releases a laydownAll call waiting for the deal to end.
     */
    @Override
    protected void initSomeLayout() {
        super.initSomeLayout();
        GameManager.mainActivity.clock.setBitmapIndex(1);
        TWMajiangGeneralManager.getInstance().setAllAnimationFinish(true);
    }

    /**
     * When the banker id is positive, the door card is shown for the banker's seat and the clock
     * is moved there. For lordType 71 the clock always goes to seat 0, and lordType 31 first sends
     * a robot reset. showDoorCardChild is called even for a negative seat; only the clock move
     * checks for site >= 0.
     */
    @Override
    protected void showClock(){
        GameStartData gsd = GameManager.getInstance().getGameContext().getGameStartData();
        int bankID = gsd.getBankerID();
        //添加庄家标识
        if (bankID > 0) {
            int site = GameManager.getInstance().getGameContext().getPlayerIndex(bankID);
            if(RoomData.lordType == 31 ){
                ActionManager.sendResetRobot();
            }
            Logs.d("ClockShowPosition", "site = " + site + ", bankID = " + bankID);
            showDoorCardChild(site);
            if (site >= 0 ) {
                if( RoomData.lordType == 71 ){
                    GameManager.mainActivity.clock.changePosition(0);
                }else {
                    GameManager.mainActivity.clock.changePosition(site);
                }
            }
        }
        super.showClock();
    }


    @Override
    protected void initOprate() {
        if(TWMajiangGeneralManager.getInstance().isGameOver){
            LogWawa.i("initOprate游戏已结束");
            return;
        }
        try {
            if (WaWaSystem.getActivity() instanceof MainActivity) {
                LogWawa.i("initOprate:" + getStartRemainHandMjs());
                if (SelfQueue != null) {
                    // Starting flower tiles are swapped for the hand tiles the row lacks, and the
                    // queue is then synced to the context's hand. Play may have begun since the
                    // deal's end (a claim can take a tile a flower stands for), so the hand is the
                    // one ActionManager has kept through it.
                    SelfQueue.remove(getStartFlowers());
                    // The hand is copied from ActionManager into the list getSelfMjs() returns,
                    // which is then also handed to SelfQueue. Tiles to add are that hand minus the
                    // tiles already shown: each shown child removes one equal element from the
                    // copy, so duplicates are counted. Example: hand [A, A, B] with one A shown
                    // adds [A, B].
                    getSelfMjs().clear();
                    getSelfMjs().addAll(ActionManager.getHandMajiangsReadOnly());
                    List<MAJIANG> remain = new ArrayList<MAJIANG>(getSelfMjs());
                    for (MAJIANGChild shown : SelfQueue.getMjChilds()) {
                        remain.remove(shown.getMAJIANG());
                    }
                    SelfQueue.addCollection(remain, (byte) 0, 0);
                    SelfQueue.setMjs(getSelfMjs());
                    SelfQueue.sortLandscape();
                    // When the local seat may discard, the last tile is split off from the rest of
                    // the sorted hand.
                    if (GameManager.getInstance().getGameContext().isSelfCanTurnOut()) {
                        if (SelfQueue != null) {
                            SelfQueue.splitEnd();
                        }
                    }
                }
                // Flower counts are refreshed for seats 0 to 3, so this also assumes four players.
                for (int i = 0; i < 4; i++) {
                    GameManager.mainActivity.mManManager.addFlowerCount(i, GameManager.getInstance().getGameContext().getPlayers()[i].getFlowerCount());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays down a seat's whole hand inside a posted task. For seat 0 it retries every 100 ms until
     * SelfQueue exists. It then lays the tiles down right after the last laid-down group, aligned
     * to the bottom of the normal hand, and makes them unclickable. A hand that is already laid
     * down is left alone.
     */
    @Override
    public void laydownAll(final int site) {
        LogWawa.i("laydownAll self:  11111");
        postRun(new JobQueue.Task() {
            @Override
            public void run() {

                MAJIANGQueue lastQueue;
                switch (site) {
                    case 0:
                        if (SelfQueue == null) {
                            postDlyRun(new JobQueue.Task() {

                                @Override
                                public void run() {
                                    laydownAll(0);
                                }
                            }, 100);
                            break;
                        }
                        SelfQueue.cancelCheckTingMjs();
                        int w;
                        List<MAJIANGQueue> queues = LaydownQueue.get(0);
                        // The start x is the right edge of the last laid-down group. A group of
                        // more than three tiles adds one more tile width. Example: a four-tile
                        // group at x 300 with width 150 and tiles 40 wide gives w = 490. With no
                        // groups the hand keeps its own x.
                        if (queues != null && queues.size() > 0) {
                            lastQueue = queues.get(queues.size() - 1);
                            w = lastQueue.getPostion().x + lastQueue.getWidth();
                            if (lastQueue.getMjsSize() > 3) {
                                w = lastQueue.getPostion().x + lastQueue.getWidth() + lastQueue.getMjChilds().get(0).getWidth();
                            }
                        } else {
                            w = SelfQueue.getPostion().x;
                        }
                        final int w1 = w;
                        LogWawa.i("laydownAll  手牌放到:" + SelfQueue.isLayDown + "   发牌动画是否结束=" + TWMajiangGeneralManager.getInstance().isAllAnimationFinish());
                        if (!SelfQueue.isLayDown) {
                            // While the deal animation is still running, a separate thread polls
                            // the finished flag every 500 ms and then posts the laydown. This
                            // keeps the animation's sorting from overwriting the laid-down layout.
                            // The flag is set by initSomeLayout and turnOutBySite.
                            if (!TWMajiangGeneralManager.getInstance().isAllAnimationFinish()) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (!TWMajiangGeneralManager.getInstance().isAllAnimationFinish()) {
                                            try {
                                                Thread.sleep(500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        postRun(new JobQueue.Task() {
                                            @Override
                                            public void run() {
                                                LogWawa.i();
                                                SelfQueue.sortLandscape();
                                                SelfQueue.laydownAll(0);
                                                // Moving down by the normal tile height minus the
                                                // laid-down tile height keeps the bottom edge where
                                                // the upright hand's was.
                                                SelfQueue.setPosition(w1, SelfQueue.getPostion().y + getNormalMAJIANGHeight() - getSelfLaydownMAJIANGHeight(), false);
                                                SelfQueue.setClickable(false);
                                                LogWawa.i("laydownAll延时, majiangs: " + SelfQueue.getMjs());
                                                GameManager.mainActivity.mMAJIANGManager.setSelfLayedDownMjList(GameManager.mainActivity.mMAJIANGManager.getlayedDownMjList(site));
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                SelfQueue.sortLandscape();
                                SelfQueue.laydownAll(0);
                                SelfQueue.setPosition(w, SelfQueue.getPostion().y + getNormalMAJIANGHeight() - getSelfLaydownMAJIANGHeight(), false);

                                SelfQueue.setClickable(false);
                                LogWawa.i("laydownAll, majiangs: " + SelfQueue.getMjs());
                                GameManager.mainActivity.mMAJIANGManager.setSelfLayedDownMjList(GameManager.mainActivity.mMAJIANGManager.getlayedDownMjList(site));
                            }
                        }
                        break;
                    // For other seats, the row is rebuilt from the context's enemy tile list, with
                    // each tile given its colour and number and turned face down, and then laid
                    // down. A null list leaves the row unchanged.
                    default:
                        List<MAJIANG> majiang = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getEnemyMajiangs();
                        LogWawa.i("majiang:" + majiang);
                        if (majiang != null) {
                            EnemyQueue.get(site).clear();
                            int count = majiang.size();
                            for (int i = 0; i < count; i++) {
                                MAJIANGChild majiangChild = new MAJIANGChild(mContext);
                                majiangChild.setValue(majiang.get(i).getColor(), majiang.get(i).getNum());
                                majiangChild.turnBack();
                                EnemyQueue.get(site).add(majiangChild, false);
                            }
                            EnemyQueue.get(site).laydownAll(site);
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void laydown(int site, int type) {
        super.laydown(site, type);
    }

    /**
     * Shows the listening hints for the local player unless seat 0 is substituted. The hints are
     * split into a left box for the first four items and a right box for the rest. The right box
     * is created only when there are more than four. Each box is recorded in TingTalks for later
     * removal.
     */
    @Override
    protected void addTingTalkChild(List<TingItem> tings, boolean remote) {

        if (!GameManager.getInstance().getGameContext().isSubstituted(0)) {
            LogWawa.i("听牌查看=" + tings);
            // While the remaining count is positive, every item's fan is raised in place by
            // count*2 + 1. A count of 2 adds 5, so the callers' items keep the raised value.
            if (TWMajiangGeneralManager.getInstance().getRemainingCount() > 0) {
                for (TingItem ting : tings) {
                    ting.fan += TWMajiangGeneralManager.getInstance().getRemainingCount() * 2 + 1;
                }
            }
            NewTingTalkChild leftChild = null;
            NewTingTalkChild rightChild = null;

            if (tings.size() >= 4) {
                List<TingItem> leftTings = new ArrayList<TingItem>();
                List<TingItem> rightTings = new ArrayList<TingItem>();
                for (int i = 0; i < 4; i++) {
                    leftTings.add(tings.get(i));
                }
                for (int i = 4; i < tings.size(); i++) {
                    rightTings.add(tings.get(i));
                }

                leftChild = new NewTingTalkChild(mContext, leftTings, tingCardStr, remote);
                if(!rightTings.isEmpty()){
                    rightChild = new NewTingTalkChild(mContext, rightTings, tingCardStr, remote);
                    // The right box is centred horizontally, with its bottom edge 5 scaled units
                    // above 0.6 of the screen height, where the left box's top sits when it is
                    // centred.
                    rightChild.setPosition((BaseGameActivity.screenWidth - rightChild.getWidth()) / 2, BaseGameActivity.screenHeight * 0.6F - rightChild.getHeigth() - 5 * BaseGameActivity.getScaleYBase480());
                    addOneDialogChild(rightChild);
                }
            } else {
                leftChild = new NewTingTalkChild(mContext, tings, tingCardStr, remote);
            }


            // A remote box points at the stored listening position, shifted left 20 scaled units.
            // A local box first removes any cancel buttons and is then centred with its top at 0.6
            // of the screen height.
            if (remote) {
                leftChild.setPointer(tingPosition.x - 20 * BasePokerActivity.getScaleXBase800(), BaseGameActivity.screenHeight * 0.6F);

            } else {
                removeCancelTings();
                leftChild.setPosition((BaseGameActivity.screenWidth - leftChild.getWidth()) / 2, BaseGameActivity.screenHeight * 0.6F);
            }

            addOneDialogChild(leftChild);
            // 听牌框右边超出屏幕 0.65 宽度时，按「听牌」文字的尺寸放置取消按钮
            if (leftChild.getPosition().x + leftChild.getWidth() > BaseGameActivity.screenWidth * 0.65) {
                LogWawa.i("addTingTalkChild");
                ClipChild lis = new ClipChild(mContext);
                lis.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_sc_list_action_text));
                lis.setRowAndCol(1, 8);
                lis.setAntialias(true);
                lis.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
                lis.setCurrentBitmapPos(0, 0);
                if (remote) {
                    showCancelTingButton((int) (leftChild.getPosition().x - lis.getWidth() * 1.2), leftChild.getPosition().y + leftChild.getHeigth() / 2 - lis.getHeigth() / 2);
                }
            } else {
                LogWawa.i("addTingTalkChild");
                if (remote) {
                    showCancelTingButton((int) (BaseGameActivity.screenWidth * 0.77f), SelfQueue.getPostion().y - (int) (120 * BaseGameActivity.getScaleYBase480()));
                }
            }

            // Both boxes are added while holding the TingTalks lock, so other code locking the
            // same list sees them added together.
            synchronized (TingTalks) {
                TingTalks.add(leftChild);
                if (rightChild != null) {
                    TingTalks.add(rightChild);
                }
            }
        }
    }

}
