/*
 * Drives the table display for a four-seat mahjong game. It builds the hand, discard and meld
 * queues for each seat, and shows each discard as a large preview tile before animating it into
 * that seat's discard row. It adds drawn tiles to the local hand, rebuilds discards after a
 * resume, and places chat and balance icons. Discards share state: mTurnOutIndex hands out one key
 * per discard in mTurnOutMajiangMap, and lastSite and lastTurn remember the previous discarder.
 * moveMajiangToTurnOutQueue removes a key as it places the tile, so each tile is placed at most
 * once. Seat 0 is the local player; seats 1, 2 and 3 are right, top and left.
 */
package com.obreno.wawapak.game.lord.fourguy.sc;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.main.child.LeftVerticalMajiangChild;
import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.main.child.RightVerticalMajiangChild;
import com.galvavio.game.main.manager.MAJIANGQueue;
import com.galvavio.game.main.manager.SCNewGuiderManager;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.data.TurnOutInfo;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.fourguy.FourGuyMAJIANGManager;
import com.obreno.wawapak.game.lord.fourguy.MAJIANGVerticalQueue;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

public class SCFourGuyMajiangManager extends FourGuyMAJIANGManager {
    // 获取某个站点手牌的初始坐标点,当麻将未排序的时候
    private Point HandMAJIANGStartPosition[] = new Point[4];
    /**
     * Hand-area width per seat, indexed 0 to 3 and filled by setHandStartPosition; the top seat
     * gets 20 extra px at the 800-wide scale.
     */
    private int HandMAJIANGWidth[] = new int[4];
    /**
     * Hand-area height per seat; seat 0 and the side seats 1 and 3 get 20 extra scaled px, while
     * seat 2 uses the raw queue height.
     */
    private int HandMAJIANGHeight[] = new int[4];
    /**
     * Created once by addChatIcon and set back to null in clearOldGame, so the next game builds a
     * new one.
     */
    private ChildObject mChatIconChild;
    /**
     * Caption under the balance icon; it exists only when the balance icon was built.
     */
    private SimpleTextChild mBalanceTextChild;
    private ChildObject mBalanceIconChild;

    public SCFourGuyMajiangManager(BasePokerActivity activity) {
        super(activity);
    }

    /**
     * 确定定缺
     */
    public void handlerConfirmFixLack(int flag) {
        // Does nothing while the local hand queue has not been built yet; the flag is passed
        // through unchanged.
        if (SelfQueue != null) {
            SelfQueue.handleFixLack(flag);
        }
    }


    /**
     * 出牌的时候要记录前一张的打出来的麻将
     */
    @Override
    public void turnOutBySite(final int site, final MAJIANG turn, boolean ignore,
                              boolean selfChoose, final boolean isCheck) {
        // Seat 0 takes one of two routes. A plain self discard is placed directly; a checked,
        // substituted or TING discard goes through the shared path in the else branch. Every
        // non-null tile ends up under a key in mTurnOutMajiangMap and is moved into its row about
        // one second later. The previous discard is flushed into its row as soon as the next one
        // arrives.
        LogWawa.i("\u6253\u5370\u56db\u5ddd\u9ebb\u5c06~~"
                + "site:" + site
                + " ,turn:" + turn
                + ",ignore:" + ignore
                + ",selfChoose:" + selfChoose
                + " ,isCheck=" + isCheck
                + "  lastSite=" + lastSite
        );

        // An ignored self discard is dropped before the action list or the turn-out flag is
        // touched.
        if (site == 0 && ignore) {
            return;
        }

        if (selfChoose) {
            // 出牌的时候清空操作列表
            GameManager.mainActivity.mActionListManager.clear();
        }

        // For seat 0, a null tile with selfChoose stops only when the local player has already
        // won. Any other self call stops once the game is over.
        if (site == 0) {
            if (turn == null && selfChoose) {
                if (GameManager.getInstance().getGameContext().getPlayers()[0].isHu()) {
                    LogWawa.i("\u56db\u5ddd\u9ebb\u5c06\u5df2\u80e1\uff0c\u4e0d\u80fd\u64cd\u4f5c");
                    return;
                }
            } else if (GameManager.getInstance().getGameContext().getGameStatus().compareTo(GameStatus.GAME_OVER) == 0) {
                LogWawa.i("\u56db\u5ddd\u9ebb\u5c06\u6e38\u620f\u5df2\u7ed3\u675f");
                return;
            }
        }

        // Cleared for every discard that gets past the checks above, from any seat.
        GameManager.getInstance().getGameContext().setSelfCanTurnOut(false);

        // Direct self path: remove the tile from the hand and re-sort, then swap the enemy preview
        // for the check preview of this tile.
        if (site == 0 && !isCheck) {
            //自己出牌 本家出牌
            SelfQueue.remove(turn);// 列表删除
            SelfQueue.reSortLandscapeNoChangeState();
            removeEnemyBigMajiang();
            showEnemyBigMajiangCheck(turn, site);
            // The previous discard still sits under the current key. If its delayed move already
            // ran, the map gives null here and the call only logs.
            moveMajiangToTurnOutQueue(mTurnOutIndex, lastSite);    // 上一个位置的出牌行进

            // Pre-increment allocates a new key: with mTurnOutIndex at 5, this tile is stored
            // under 6.
            mTurnOutMajiangMap.put(++mTurnOutIndex, turn);
            lastSite = site;
            // The runnable captures this key, so it moves this exact tile even if more discards
            // arrive within the 1000 ms.
            final int selfTurnOutIndex = mTurnOutIndex;
            mActivity.mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    LogWawa.i("moveSelfMajiangToTurnOutQueue, 111\u5ef6\u65f6, site:" + site + ", turn:" + String.valueOf(turn));

                    // When the next discard has already flushed this key, the lookup is null, so
                    // the check preview stays and the move below only logs.
                    MAJIANG turn = mTurnOutMajiangMap.get(selfTurnOutIndex);
                    if (turn != null) {
                        removeCheckBigMajiang();
                    }

                    moveMajiangToTurnOutQueue(selfTurnOutIndex, site);
                }
            }, 1000);
        } else {
            //不是本家，托管模拟出牌，出牌

            LogWawa.i("zhouss:test turnout by site issubs=" + GameManager.getInstance().getGameContext().isSubsStatusWait());
            LogWawa.i("zhouss:test turnout by site isTing=" + GameManager.getInstance().getGameContext().getGameStatus());
            LogWawa.i("zhouss:test turnout by site issubstituted=" + GameManager.getInstance().getGameContext().isSubstituted(site));
            // Seat 0 while waiting on substitution, in TING status or substituted. The hand is
            // changed only when sSelfTurnOut is false, and lastSite is left for the task below to
            // set.
            if ((site == 0) && ((GameManager.getInstance().getGameContext().isSubsStatusWait())
                    || (GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.TING)
                    || (GameManager.getInstance().getGameContext().isSubstituted(site)))) {
                if (!sSelfTurnOut) {
                    //自己出牌 本家出牌
                    SelfQueue.remove(turn);// 列表删除
                    SelfQueue.reSortLandscapeNoChangeState();
                    removeEnemyBigMajiang();
                    showEnemyBigMajiangCheck(turn, site);
                    moveMajiangToTurnOutQueue(mTurnOutIndex, lastSite);    // 上一个位置的出牌行进

                    mTurnOutMajiangMap.put(++mTurnOutIndex, turn);

                    final int selfTurnOutIndex = mTurnOutIndex;
                    mActivity.mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            LogWawa.i("moveSelfMajiangToTurnOutQueue, 111\u5ef6\u65f6, site:" + site + ", turn:" + String.valueOf(turn));

                            MAJIANG turn = mTurnOutMajiangMap.get(selfTurnOutIndex);
                            if (turn != null) {
                                removeCheckBigMajiang();
                            }

                            moveMajiangToTurnOutQueue(selfTurnOutIndex, site);
                        }
                    }, 1000);
                }
            }else if (site == 0 && !sSelfTurnOut) {
                //自己出牌 本家出牌
                SelfQueue.remove(turn);// 列表删除
                SelfQueue.reSortLandscapeNoChangeState();
                removeEnemyBigMajiang();
                showEnemyBigMajiangCheck(turn, site);
                moveMajiangToTurnOutQueue(mTurnOutIndex, lastSite);    // 上一个位置的出牌行进

                mTurnOutMajiangMap.put(++mTurnOutIndex, turn);
                final int selfTurnOutIndex = mTurnOutIndex;
                mActivity.mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        LogWawa.i("moveSelfMajiangToTurnOutQueue, 111\u5ef6\u65f6, site:" + site + ", turn:" + String.valueOf(turn));

                        MAJIANG turn = mTurnOutMajiangMap.get(selfTurnOutIndex);
                        if (turn != null) {
                            removeCheckBigMajiang();
                        }

                        moveMajiangToTurnOutQueue(selfTurnOutIndex, site);
                    }
                }, 1000);
            }
            // Reset after every call through this branch, so a set sSelfTurnOut skips the hand
            // removal for one discard only.
            sSelfTurnOut = false;

            // Other seats get their key here; seat 0 already got one above, or reuses the previous
            // key when sSelfTurnOut skipped the allocation.
            if (site != 0) {
                //不是自己 ，
                mTurnOutMajiangMap.put(++mTurnOutIndex, turn);
            }
            final int turnOutKey = mTurnOutIndex;

            // A null tile schedules nothing, so lastTurn and lastSite keep the previous discarder.
            if (turn != null) {
                postTurnOut(site, new JobQueue.Task() {

                    @Override
                    public void run() {
                        //出牌后取消所有的听提示
                        removeTingTalks_CancelTings();
                        if (site == 0) {
                            GameManager.mainActivity.mAnimalManager.tryToClearFifthMajiangHint(turn);
                            if (GameManager.getInstance().getGameContext().getGameStatus() != GameStatus.TING) {
                                //出牌后取消显示听麻将的牌的提示
                                cancelCheckTingMjs();
                            }
                        } else if (GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.TING) {
                        }
                        // The sound uses the role of the player at this seat, so the voice matches
                        // the discarder.
                        if (isCheck) {
                            // 播放声音了
                            final int role =
                                    GameManager.getInstance().getGameContext().getPlayers()[site].getRole();
                            String path = turn.getSoundPath();

                            SoundManager.getInstance(mContext).playGameSound(role, path);
                        }
                        // Seats 1 to 3 replace the self check preview with a preview at their own
                        // seat; seat 0 keeps the preview shown earlier.
                        switch (site) {
                            case 1:
                            case 2:
                            case 3:

                                removeCheckBigMajiang();
                                showEnemyBigMajiang(turn, site);
                                break;
                        }
                        LogWawa.i("zhouss:lastTurn=" + lastTurn + " ,lastSite=" + lastSite);
                        // The key allocated for this discard when turnOutBySite was called is
                        // used, so later discards queued before this task cannot shift it.
                        final int curIndex = turnOutKey;
                        // For another seat with key 7: key 6 is placed right away at lastSite,
                        // which still holds the previous discarder because it is updated only at
                        // the end of this task. Key 7 follows one second later unless a newer
                        // discard flushes it first.
                        if (site != 0) {
                            mActivity.mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    LogWawa.i("moveMajiangToTurnOutQueue, 111\u5ef6\u65f6, site:" + site
                                            + ", turn:" + String.valueOf(turn));

                                    // Null means a newer discard already placed this tile, so the
                                    // preview it may have replaced is left alone.
                                    MAJIANG turn = mTurnOutMajiangMap.get(curIndex);
                                    if (turn != null) {
                                        removeEnemyBigMajiang();
                                    }

                                    moveMajiangToTurnOutQueue(curIndex, site);
                                }
                            }, 1000);

                            moveMajiangToTurnOutQueue(curIndex - 1, lastSite);
                        }
                        // lastTurn is updated only here; the direct self path above sets only
                        // lastSite.
                        lastTurn = turn;
                        lastSite = site;
                    }
                });
            }

            // Runs immediately for other seats, not inside the queued task.
            if (site != 0) {
                //不是自己
                removeDoorCardChild();
            }
        }
    }

    /**
     * Takes the tile under the key out of the map and creates its child in the given seat's row.
     * It then animates the child from the preview spot of lastSite to the child's own position.
     * lastSite is read when the call runs, so it can differ from site if another discard changed
     * it in between.
     */
    @Override
    protected void moveMajiangToTurnOutQueue(final int index, final int site) {
        // Removing rather than reading makes a second call for the same key, from the flush or
        // from the delayed runnable, find null and do nothing.
        final MAJIANG turn = mTurnOutMajiangMap.remove(index);
        Logs.d("TestTurnOut", "index = " + index + "site = " + site + ", turn = " + turn);
        if (turn != null) {
            final MAJIANGChild majiangChild = createTurnOutMajiangChild(site, turn);

            majiangChild.setAnimationListener(new WAnimationListener() {

                @Override
                public void animationStart() {
                    // Alpha 100 out of 255 keeps the tile half visible while it flies.
                    majiangChild.setAlpha(100);
                }

                @Override
                public void animationEnd() {
                    // After game over the tile is only made opaque; the indicator and the landing
                    // sound are skipped.
                    if (GameManager.getInstance().getGameContext().getGameStatus().compareTo(GameStatus.GAME_OVER) == 0) {
                        majiangChild.setAlpha(255);
                        LogWawa.i("moveMajiangToTurnOutQueue\u56db\u5ddd\u9ebb\u5c06\u6e38\u620f\u5df2\u7ed3\u675f");
                    } else {
                        // Re-sorts the local hand only when the last discarder, read at animation
                        // end, is seat 0.
                        if (lastSite == 0) {
                            SelfQueue.reSortLandscapeNoChangeState();
                        }

                        // The indicator is centred above the tile: with the tile at x 100 and 40
                        // wide and an indicator 20 wide, x is 100 + 20 - 10 = 110, and y is one
                        // indicator height above the tile's top.
                        _indicator.setPosition(
                                majiangChild.getPosition().x + majiangChild.getWidth() / 2
                                        - _indicator.getWidth() / 2,
                                majiangChild.getPosition().y - (int) (_indicator.getHeigth()
                                        * 1.0f));
                        _indicator.setAlpha(0);
                        _indicator.setTag(lastSite);
                        majiangChild.setAlpha(255);
                        SoundManager.play("sound/game/majiang_down_table.ogg");
                    }
                }
            });
            // Seat 0 tiles start from the check preview and other seats from the enemy preview.
            // For seat 0, selfTurnOutPosition is also moved to 90% of screen width, 50 scaled px
            // above the hand.
            switch (lastSite) {
                case 0:
                    majiangChild.moveTo(checkBigBG.getPosition().x, checkBigBG.getPosition().y,
                            majiangChild.getPosition().x, majiangChild.getPosition().y, 120);
                    selfTurnOutPosition.x = (int) (BaseGameActivity.screenWidth * 0.9f);
                    selfTurnOutPosition.y = (int) (SelfQueue.getPostion().y - 50 * BaseGameActivity
                            .getScaleXBase800());
                    break;
                case 1:
                    majiangChild.moveTo(bigBG.getPosition().x, bigBG.getPosition().y,
                            majiangChild.getPosition().x, majiangChild.getPosition().y, 120);
                    break;
                case 2:
                    majiangChild.moveTo(bigBG.getPosition().x, bigBG.getPosition().y,
                            majiangChild.getPosition().x, majiangChild.getPosition().y, 120);
                    break;
                case 3:
                    majiangChild.moveTo(bigBG.getPosition().x, bigBG.getPosition().y,
                            majiangChild.getPosition().x, majiangChild.getPosition().y, 120);
                    break;
            }
            LogWawa.i("moveMajiangToTurnOutQueue, turn:" + turn);
        } else {
            LogWawa.i("moveMajiangToTurnOutQueue, turn is null !!!!!!! site:");
        }
    }

    @Override
    public void showEnemyBigMajiang(MAJIANG turn, int site) {
        // Both previews are removed first, so at most one preview from these methods stays on
        // screen.
        removeEnemyBigMajiang();
        removeCheckBigMajiang();
        big = new MAJIANGChild(mContext);
        // The background child is reused across calls; only the tile child is new each time.
        if (bigBG == null) {
            bigBG = new ChildObject(mContext);
        }

        bigBG.addBackground(GlobalSkins.getInstance(mContext)
                .getOneBitmap(BitmapPaths.game_bg_poker_turn));

        big.setValue(turn.getColor(), turn.getNum());
        big.enemyTurnBig();

        // Any site other than 1 to 3 leaves bigBG where it was, or at the new child's default
        // position.
        switch (site) {
            case 1:
                // Right seat: on an 800-wide screen, x is (int)(800 * 0.684) = 547; y sits 42
                // scaled px above mid-height.
                bigBG.setPosition((int) (BaseGameActivity.screenWidth * 0.684f),
                        (int) (BaseGameActivity.screenHeight / 2 - 42 * BaseGameActivity.getScaleYBase480()));
                break;
            case 2:
                bigBG.setPosition(BaseGameActivity.screenWidth / 2,
                        (int) (BaseGameActivity.screenHeight * 0.25f));
                break;
            case 3:
                bigBG.setPosition((int) (BaseGameActivity.screenWidth * 0.245f),
                        (int) (BaseGameActivity.screenHeight / 2 - 60 * BaseGameActivity.getScaleYBase480()));
                break;
        }

        // The tile is centred in the background and lifted by 3 scaled px.
        big.setPosition(bigBG.getPosition().x + (bigBG.getWidth() / 2 - big.getWidth() / 2),
                bigBG.getPosition().y + (bigBG.getHeigth() / 2 - big.getHeigth() / 2 - 3 * BaseGameActivity
                        .getScaleYBase480()));

        addOneDialogChild(bigBG);
        addOneDialogChild(big);
    }

    /**
     * 如果旧的麻将队列里面拿不到麻将，先暂时缓存起来，等到queue创建好后再进行操作
     */
    @Override
    public void addOneSelfMjPost(final MAJIANG majiang) {
        LogWawa.w(majiang);
        LogWawa.d("TestSelfQueue:," + "before selfQueue = " + (SelfQueue == null ? null : SelfQueue.getMjs())
                + ", majiang = " + majiang);
        // While the hand queue is missing, the call reposts itself every 100 ms through
        // turnOutJobQueue. It keeps retrying as long as SelfQueue stays null.
        if (SelfQueue == null) {
            // noinspection Convert2Lambda
            turnOutJobQueue.postDelay(new JobQueue.Task() {
                @Override
                public void run() {
                    addOneSelfMjPost(majiang);
                    LogWawa.d("TestSelfQueue:turnOutJobQueue.postDelay(100) majiang = " + majiang);
                    try {
                        // If SelfQueue is still null after the retry reposts, getMjs throws; the
                        // catch swallows it so only the log is lost.
                        LogWawa.i("TestSelfQueue: addOneSelfMjPost\u624b\u724c:" + SelfQueue.getMjs());
                    } catch (Exception e) {

                    }
                }
            }, 100);
        } else {
            // Adds the tile to the hand, then calls transferEnd with the hand as its own target,
            // then plays the landing sound.
            SelfQueue.addSCMajiang(majiang, true);
            LogWawa.d("TestSelfQueue:addOneMjiang = " + majiang);
            SelfQueue.transferEnd(majiang, SelfQueue);
            LogWawa.d("TestSelfQueue:SelfQueue.transferEnd majiang = " + majiang);
            SoundManager.play("sound/game/majiang_down_table.ogg");
            try {
                LogWawa.i("TestSelfQueue: addOneSelfMjPost\u624b\u724c:" + SelfQueue.getMjs());
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void handleGameResume() {
        super.handleGameResume();
        LogWawa.i();
        // 掉线恢复后将麻将摆到对应的牌桌上
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogWawa.i("\u6062\u590d\u7eed\u5c40\u6570\u636e");
                // 先恢复对应位置的出牌
                for (int i = 0; i < 4; i++) {


                    // Records are read by server index i but drawn at the local seat the game
                    // context maps i to.
                    int site = GameManager.getInstance().getGameContext().getPlayerSiteByServerId(i);
                    List<MAJIANG> MAJIANGs = SCMajiangGameDataRecord.getInstance().getUserOutCardsBySite(i);
                    if (MAJIANGs == null || MAJIANGs.isEmpty()) {
                        continue;
                    }

                    // A failure while drawing one seat's discards is logged, and the loop goes on
                    // to the next seat.
                    try {
                        for (MAJIANG m : MAJIANGs) {
                            createTurnOutMajiangChild(site, m);
                        }
                    } catch (Exception e) {
                        LogWawa.e("\u6062\u590d\u7eed\u5c40\u91cd\u7f6e\u51fa\u724c");
                        e.printStackTrace();
                    }

                }
                // Both icon methods build their child only once, so calling them here and in
                // doFapaiAction adds no duplicates.
                addChatIcon();
                addBalanceIcon();
            }
        }).start();

    }


    @Override
    public void handleGameStart() {
        super.handleGameStart();

        try {
            // The fix-lack button is tried 2 s after start and, if its manager is still missing,
            // once more 2 s later; after that no further attempt is made.
            postDlyRun(new JobQueue.Task() {

                @Override
                public void run() {
                    if (SCMajiangGeneralManager.getInstance().getFixLackManager() != null) {
                        SCMajiangGeneralManager.getInstance().getFixLackManager().addFixLackBtn();
                    } else {
                        // 如果定缺方案未创建，需要延迟创建
                        postDlyRun(new JobQueue.Task() {

                            @Override
                            public void run() {
                                if (SCMajiangGeneralManager.getInstance().getFixLackManager() != null) {
                                    SCMajiangGeneralManager.getInstance().getFixLackManager().addFixLackBtn();
                                }
                            }
                        }, 2000L);
                    }

                }
            }, 2000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void doFapaiAction() {
        super.doFapaiAction();
        // Icons are added after the parent deal action runs.
        addChatIcon();
        addBalanceIcon();
    }

    /**
     * 清空旧的麻将队列
     */
    @Override
    protected void clearAllMajiangQueue() {
        // The hand is cleared and destoruQueue runs before SelfQueue is nulled. Until a new queue
        // exists, addOneSelfMjPost keeps retrying.
        if (SelfQueue != null)
            SelfQueue.clear();
        destoruQueue();
        SelfQueue = null;

        if (EnemyQueue != null) {
            // Enemy keys start at 1 because seat 0 has no enemy queue; with three opponents this
            // clears keys 1, 2 and 3.
            for (int i = 1; i < EnemyQueue.size() + 1; i++) {
                EnemyQueue.get(i).clear();
            }
        }

        if (TurnedOutQueue != null) {
            // Fixed at four seats; the null checks skip seats that were never built.
            for (int i = 0; i < 4; i++) {
                if (TurnedOutQueue.get(i) != null) {
                    TurnedOutQueue.get(i).clear();
                }
            }
        }

        // Each seat's meld queues are cleared, but the lists themselves stay in the map.
        if (LaydownQueue != null) {
            for (int i = 0; i < 4; i++) {
                if (LaydownQueue.get(i) != null) {
                    for (MAJIANGQueue q : LaydownQueue.get(i)) {
                        q.clear();
                    }
                }
            }
        }

    }

    /*
     * 初始化各个位置的麻将队列对象
     */
    @Override
    protected void init(boolean isResume) {
        // Queues are built only for seats below count. The code after the loop reads enemy queues
        // 1, 2 and 3 without checks, so it expects count to reach 4.
        int count = GameManager.getInstance().getGameContext().getPlayerCount();
        LogWawa.i("fourguy count:" + count);
        for (int i = 0; i < count; i++) {
            // 下面是初始化4个位置的出牌队列对象;

            switch (i) {
                case 0:// 玩家位置
                    // Seat 0 has no enemy queue because the local hand lives in SelfQueue; i != 0
                    // is false here and true for seat 2.
                    TurnedOutQueue.put(i, new MAJIANGQueue(mActivity, new ArrayList<MAJIANGChild>(),
                            i != 0, i));
                    LaydownQueue.put(i, new ArrayList<MAJIANGQueue>());
                    break;
                case 1:// 右边位置
                    // Side seats use vertical queues for both hand and discards; the right and
                    // left discard queues differ only in their first flag.
                    EnemyQueue.put(i, new MAJIANGVerticalQueue(mActivity,
                            new ArrayList<MAJIANGChild>(), false, true, i));
                    TurnedOutQueue.put(i, new MAJIANGVerticalQueue(mActivity,
                            new ArrayList<MAJIANGChild>(),
                            true,
                            false, i));
                    LaydownQueue.put(i, new ArrayList<MAJIANGQueue>());
                    break;
                case 2:// 上面位置
                    EnemyQueue.put(i, new MAJIANGQueue(mActivity, new ArrayList<MAJIANGChild>(),
                            false, i));
                    TurnedOutQueue.put(i, new MAJIANGQueue(mActivity, new ArrayList<MAJIANGChild>(),
                            i != 0, i));
                    LaydownQueue.put(i, new ArrayList<MAJIANGQueue>());
                    break;
                case 3:// 左边位置
                    EnemyQueue.put(i, new MAJIANGVerticalQueue(mActivity,
                            new ArrayList<MAJIANGChild>(), false, true, i));
                    TurnedOutQueue.put(i, new MAJIANGVerticalQueue(mActivity,
                            new ArrayList<MAJIANGChild>(), false, false, i));
                    LaydownQueue.put(i, new ArrayList<MAJIANGQueue>());
                    break;
            }


            // 初始化主界面的出牌队列显示位置
            switch (i) {

                // Discard rows are placed by screen fraction: on an 800x480 screen, seat 0 starts
                // at ((int) 268.8, (int) 342.24) = (268, 342).
                case 0:
                    TurnedOutQueue
                            .get(i).setPosition(
                            (int) (BaseGameActivity.screenWidth * 0.336f),
                            (int) (BaseGameActivity.screenHeight * 0.713f), true);
                    break;
                case 1:
                    TurnedOutQueue
                            .get(i).setPosition(
                            (int) (BaseGameActivity.screenWidth * 0.778f),
                            (int) (BaseGameActivity.screenHeight * 0.645f), true);
                    break;
                case 2:
                    TurnedOutQueue
                            .get(i).setPosition(
                            (int) (BaseGameActivity.screenWidth * 0.639f),
                            (int) (BaseGameActivity.screenHeight * 0.152f), true);
                    break;
                case 3:
                    TurnedOutQueue
                            .get(i).setPosition(
                            (int) (BaseGameActivity.screenWidth * 0.188f),
                            (int) (BaseGameActivity.screenHeight * 0.285f), true);
                    break;
            }
        }

        EnemyQueue
                .get(1)
                .setPosition(
                        (int) (BaseGameActivity.screenWidth * 0.867f),
                        (int) (BaseGameActivity.screenHeight * 0.168f), false);

        LogWawa.i("zhouss:this.enemyQueue x=" + EnemyQueue.get(1).getPostion().x
                + " ,y=" + EnemyQueue.get(1).getPostion().y);
        LogWawa.i("EnemyQueue:" + EnemyQueue + ";" + EnemyQueue.get(2));
        EnemyQueue
                .get(2)
                .setPosition(
                        (int) (BaseGameActivity.screenWidth * 0.352f),
                        (int) (BaseGameActivity.screenHeight * 0.035f), false);

        EnemyQueue
                .get(3)
                .setPosition(
                        (int) (BaseGameActivity.screenWidth * 0.122f),
                        (int) (BaseGameActivity.screenHeight * 0.168f), false);


        // Each opponent gets 13 face-down placeholder tiles with value (0, 0). A new game hides
        // them with alpha 0, while a resume leaves them visible.
        for (int i = 0; i < 13; i++) {
            MAJIANGChild child = new LeftVerticalMajiangChild(mContext);
            child.setValue(0, 0);
            if(!isResume) {
                child.setAlpha(0);
            }
            EnemyQueue.get(3).add(child, false);
        }

        for (int i = 0; i < 13; i++) {
            MAJIANGChild child = new RightVerticalMajiangChild(mContext);
            child.setValue(0, 0);
            if(!isResume) {
                child.setAlpha(0);
            }
            EnemyQueue.get(1).add(child, false);
        }

        for (int i = 0; i < 13; i++) {
            MAJIANGChild child = new MAJIANGChild(mContext);

            child.setValue(0, 0);
            child.turnBack();
            if(!isResume) {
                child.setAlpha(0);
            }
            EnemyQueue.get(2).add(child, false);
        }

        // Side stacks are laid out before their heights are read below.
        EnemyQueue.get(1).rangVerticalMajiang();
        EnemyQueue.get(3).rangVerticalMajiang();


        // Seat 1 gets the bottom of its stack minus one vertical tile: with y 80, height 300 and
        // tile height 20, that is 360. Seat 2 gets its right edge x, and seat 3 its top y.
        int y = EnemyQueue.get(1).getPostion().y;

        setHandMAJIANGPostion(1, y + EnemyQueue.get(1).getHeight()
                - getVerticalMaJiangHeight());
        int x = EnemyQueue.get(2).getPostion().x;
        setHandMAJIANGPostion(2, x + EnemyQueue.get(2).getWidth());
        setHandMAJIANGPostion(3, EnemyQueue.get(3).getPostion().y);

        // 获取初始手牌
        setHandStartPosition(1);
        // Seat 0 is skipped here because the local hand is filled later; initSomeLayout sets it
        // after initOprate.
        setHandStartPosition(2);
        setHandStartPosition(3);
    }

    private void setHandStartPosition(int site) {
        // For seat 0, SelfQueue must already exist, or this throws.
        if (site == 0) {
            HandMAJIANGStartPosition[site] = SelfQueue.getPostion();
            HandMAJIANGWidth[site] = SelfQueue.getWidth();
            // The local hand's height is padded with the 800-wide X scale, while the side seats
            // below use the 480-high Y scale.
            HandMAJIANGHeight[site] = (int) (SelfQueue.getHeight() + 20 * BasePokerActivity
                    .getScaleXBase800());
        } else {
            HandMAJIANGStartPosition[site] = EnemyQueue.get(site).getPostion();
            if (site == 2) {
                HandMAJIANGWidth[site] = (int) (EnemyQueue.get(site).getWidth() + 20 *
                        BasePokerActivity.getScaleXBase800());
                HandMAJIANGHeight[site] = EnemyQueue.get(site).getHeight();
            } else {
                HandMAJIANGWidth[site] = EnemyQueue.get(site).getWidth();
                HandMAJIANGHeight[site] = (int) (EnemyQueue.get(site).getHeight() + 20 *
                        BasePokerActivity.getScaleYBase480());
            }
        }
    }

    /**
     * No bounds check: a site outside 0 to 3 throws. Seat 0 stays null until
     * setHandStartPosition(0) has run.
     */
    public Point getHandMajiangStartPosition(int site) {
        return HandMAJIANGStartPosition[site];
    }

    public int getHandMajiangQueueWidth(int site) {
        return HandMAJIANGWidth[site];
    }

    public int getHandMajiangQueueHeight(int site) {
        return HandMAJIANGHeight[site];
    }

    @Override
    protected void initSomeLayout() {
        // After 500 ms, and only under MainActivity, this sets the first player's seat as the
        // turn, starts round 1 and shows the turn hint. It sets SC_MJ_DINGQUE before
        // handleStartAction. Exceptions are printed and the rest of the setup is skipped.
        GameScene.postDlyRun(new Runnable() {
            public void run() {
                try {
                    // 如果归属当前启动的activity
                    if (WaWaSystem.getActivity() instanceof MainActivity) {
                        // 设置当前玩家
                        GameContext mGameContext = GameManager.getInstance().getGameContext();
                        GameManager.mainActivity.mMAJIANGManager.roundData.turnSite = mGameContext.getPlayerIndex(mGameContext
                                .getFirstPlayer());// 转到哪个位置的小提示

                        // 指明哪一轮开始
                        GameManager.mainActivity.mMAJIANGManager.roundData.turn = 1;

                        int site = mGameContext.getPlayerIndex(mGameContext.getFirstPlayer());
                        // 显示第一轮剩余多少张纸牌
                        GameManager.mainActivity.mMAJIANGManager.roundData.update();

                        // 显示提示轮到你了
                        GameManager.mainActivity.mAnimalManager
                                .showHint(site);

                        // The countdown clock is shown at the first player's seat only when no
                        // card has been received yet.
                        if (!GameManager.getInstance().getGameContext().hasReceivedCard()) {
                            // 开时倒计时。
                            Point point = GameManager.mainActivity.clock
                                    .getClockPosition(mGameContext.getPlayerIndex(mGameContext
                                            .getFirstPlayer()));
                            GameManager.mainActivity.clock.setPosition(point.x, point.y);
                            showClock();
                        }
                        GameManager.getInstance().getGameContext()
                                .setGameStatus(GameStatus.SC_MJ_DINGQUE);

                        ((MAJIANGGameManager) GameManager.getInstance()).handleStartAction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500L);

        // At 1500 ms, later than the task above, the hand is loaded; only then is seat 0's start
        // position recorded. A failure in initOprate leaves seat 0 unset.
        GameScene.postDlyRun(new Runnable() {
            public void run() {
                try {
                    initOprate();
                    setHandStartPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1500L);
    }

    @Override
    protected void resetIfHasLayDown() {

        // TING status greys the local tiles first, before any substitute or action handling.
        if (GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.TING) {
            // 拖管，出牌，官牌变灰
            setSelfTingGray();
        }

        // When the local player is not substituted and not in TING, request 0 is sent now and
        // request 1 three seconds later.
        if (!GameManager.getInstance().getGameContext().getPlayers()[0].isSubstituted() && GameManager.getInstance().getGameContext().getGameStatus() != GameStatus.TING) {

            MessageSender.sendSubstituteRequest(0);
            WaWaSystem.mainhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessageSender.sendSubstituteRequest(1);
                }
            }, 3000);
        }

        if (GameManager.getInstance().getGameContext().getGameStatus() != GameStatus.TING) {
            // 听牌 之后不需要让他操作

            final GameContext mGameContext = GameManager.getInstance().getGameContext();
            TurnOutInfo turnInfo = ((MAJIANGGameContext) mGameContext).getTurnOutInfo();

            // Runs only when the server says the local player moves next. With no actions offered,
            // the tile is discarded automatically and the action list is cleared.
            if (turnInfo != null && turnInfo.getNextUid() == mGameContext.getSelfUserId()) {
                if (GameManager.getInstance() instanceof SCFourGuyMajiangGameManager) {
                    ((SCFourGuyMajiangGameManager) GameManager.getInstance()).showActionList(turnInfo);
                }

                if (turnInfo.getActions() == null || turnInfo.getActions().length == 0) {
                    MAJIANGGameManager.turnOutAuto(turnInfo);
                    mActivity.mActionListManager.clear();
                }
            }
        }
        SelfQueue.reSortLandscapeNoChangeState();
        try {
            // Each meld queue under four tiles adds 3 to chiCount, and each of four or more counts
            // as one kong. If the hand is empty, get(-1) throws and the catch skips un-greying.
            int gangCount = 0;
            int chiCount = 0;
            int myMajCount = SelfQueue.getMjsSize();
            if (!LaydownQueue.isEmpty()) {
                // 统计杠和碰吃的牌
                List<MAJIANGQueue> quene = LaydownQueue.get(0);

                for (MAJIANGQueue q : quene) {
                    // 少于4张算吃碰，否则算杠
                    if (q.getMjs().size() < 4) {
                        chiCount += 3;
                    } else {
                        gangCount++;
                    }
                }
                // The last hand tile is un-greyed when the hand plus 3 per pong or chow reaches 14
                // - 3 * kongs: over 13 with no kong, over 10 with one, at least 8 with two, at
                // least 5 with three. For example, one pong and 11 hand tiles with no kong give
                // 14, so the last tile is enabled.
                if (gangCount == 1) {
                    if (myMajCount + chiCount > 10) {
                        (SelfQueue.getMjChilds().get(myMajCount - 1))
                                .setGray(false);
                    }
                } else if (gangCount == 2) {
                    if (myMajCount + chiCount >= 8) {
                        (SelfQueue.getMjChilds().get(myMajCount - 1))
                                .setGray(false);
                    }
                } else if (gangCount == 3) {
                    if (myMajCount + chiCount >= 5) {
                        (SelfQueue.getMjChilds().get(myMajCount - 1))
                                .setGray(false);
                    }
                }
                // Runs after the kong checks above, and only when no kong was found.
                if (gangCount == 0) {
                    //未杠牌
                    if (myMajCount + chiCount > 13) {
                        (SelfQueue.getMjChilds().get(myMajCount - 1)).setGray(false);
                    }
                }
            } else {
                //未杠牌
                if (myMajCount + chiCount > 13) {
                    (SelfQueue.getMjChilds().get(myMajCount - 1)).setGray(false);
                }
            }
        } catch (Exception e) {
        }
        // Cleared even when the counting above threw, because the catch falls through to here.
        GameManager.isResuming = false;
    }

    @Override
    protected void initOprate() {
        // Outside MainActivity nothing is loaded, and setHandStartPosition(0) after this still
        // reads SelfQueue.
        if (WaWaSystem.getActivity() instanceof MainActivity) {
            LogWawa.i("initOprate:" + getStartRemainHandMjs());
            // Flowers are removed before the remaining start tiles are added, then the full hand
            // list is set and sorted.
            SelfQueue.remove(getStartFlowers());
            // 初始化手里的牌
            SelfQueue.addCollection(getStartRemainHandMjs(), (byte) 0, 0);
            SelfQueue.setMjs(getSelfMjs());
            SelfQueue.reSortLandscapeNoChangeState();

            // 遍历设置花牌数量
            for (int i = 0; i < 4; i++) {
                // Reads four player entries, so the game context must hold four players.
                GameManager.mainActivity.mManManager.addFlowerCount(i, GameManager.getInstance()
                        .getGameContext().getPlayers()[i].getFlowerCount());
            }
            // The end split is applied only when the local player may discard now.
            if (GameManager.getInstance().getGameContext().isSelfCanTurnOut()) {
                SelfQueue.splitEnd();
            }
        }
    }

    /**
     * 由于是显示在牌桌上面，所以当前界面可以调用
     */
    public void showWactch(final int userid, int type) {
        LogWawa.i("\u6253\u5370\u56db\u5ddd\u9ebb\u5c06~~"
                + "  \u67e5\u5927\u53eb:" + userid + "  type =" + type);

        // User ids that do not map to a seat 0 to 3 are ignored.
        int site = GameManager.getInstance().getGameContext().getPlayerIndex(userid);
        if (site < 0 || site > 3) {
            return;
        }
        SCMajiangGeneralManager.getInstance().getWatchManager().showWatch(site, type);
    }

    /**
     * Returns the map's own list, so changes to it affect the queues cleared in
     * clearAllMajiangQueue; it is null for a seat init never built.
     */
    public List<MAJIANGQueue> getLayedDownQueue(int site) {
        return LaydownQueue.get(site);
    }

    @Override
    public void setRemainCount(int count) {
        super.setRemainCount(count);
        // Only exact values trigger, after the parent update has run; a count that skips past 15
        // or 4 shows no tip.
        if (count == 15) { //到定缺了
            SCNewGuiderManager.getInstance().showGuiderTip(7);
        } else if (count == 4) { //再提示胡牌牌型按钮
            SCNewGuiderManager.getInstance().showGuiderTip(8);
        }
    }

    protected void addChatIcon() {
        // Built only once per game; clearOldGame nulls it so the next game builds it again.
        if (mChatIconChild == null) {
            mChatIconChild = new ChildObject(mContext);
            mChatIconChild.setAntialias(true);
            mChatIconChild.addBackgroundAssets(BitmapPaths.game_bg_chat_icon);
            mChatIconChild.setPosition(150 * BaseGameActivity.getScaleXBase800(), 350 * BaseGameActivity.getScaleYBase480());
            mChatIconChild.setChildChickDownListener(new WClickDownListener() {

                @Override
                public void childClickDown(ChildObject childObject) {
                    LogWawa.d("clickChatIcon");

                    // Clicks are posted to the main activity handler, which plays the click sound
                    // and opens the chat window.
                    GameManager.mainActivity.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SoundManager.play("sound/common/main_menu_btn_click.ogg");
                            GameManager.mainActivity.showChatWindow(true);
                        }
                    });
                }
            });
            mChatIconChild.setLayerIndex(100);
            addOneChild(mChatIconChild);
        }
    }

    private void addBalanceIcon() {
        // The balance icon and caption appear only for lordType 71; otherwise both stay null.
        if (RoomData.lordType == 71) {
            if (mBalanceIconChild == null) {
                mBalanceIconChild = new ChildObject(mContext);
                mBalanceIconChild.setAntialias(true);
                mBalanceIconChild.addBackgroundAssets(BitmapPaths.game_sc_bg_balance_icon);
                mBalanceIconChild.setPosition(30 * BaseGameActivity.getScaleXBase800(), 60 * BaseGameActivity.getScaleYBase480());
                mBalanceIconChild.setChildChickDownListener(new WClickDownListener() {

                    @Override
                    public void childClickDown(ChildObject childObject) {
                        GameManager.mainActivity.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                                GameManager.mainActivity.showSCBanlanceWindow();
                            }
                        });
                    }
                });
                addOneDialogChild(mBalanceIconChild);
                mBalanceIconChild.setLayerIndex(100);

                mBalanceTextChild = new SimpleTextChild(mContext);
                mBalanceTextChild.setText(mContext.getString(R.string.txt_global_shouzhi));
                Paint textPaint = new Paint();
                textPaint.setTextSize(12 * BaseGameActivity.getScaleYBase480());
                textPaint.setColor(0xffb7dcb9);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);

                textPaint.setTextAlign(Paint.Align.CENTER);
                mBalanceTextChild.setPaint(textPaint);
                // The caption is centred 5 scaled px left of the icon's middle. Subtracting the
                // negative ascent puts the text top about 2 px above the icon bottom. With scale
                // 1, icon y 60, height 40 and ascent -11, the baseline is 60 + 40 - 2 + 11 = 109.
                mBalanceTextChild.setPosition(
                        mBalanceIconChild.getPosition().x + mBalanceIconChild.getWidth() / 2 - 5 * BaseGameActivity
                                .getScaleXBase800(),
                        mBalanceIconChild.getPosition().y + mBalanceIconChild.getHeigth() - 2 * BaseGameActivity
                                .getScaleYBase480() - textPaint.ascent());

                addOneDialogChild(mBalanceTextChild);

            }
        }
    }

    @Override
    public void clearOldGame() {
        // Removes each icon that exists and nulls all three, so addChatIcon and addBalanceIcon
        // build fresh ones next game.
        super.clearOldGame();

        if (mChatIconChild != null) {
            removeOneChild(mChatIconChild);
        }
        if (mBalanceIconChild != null) {
            removeOneChild(mBalanceIconChild);
        }
        if (mBalanceTextChild != null) {
            removeOneChild(mBalanceTextChild);
        }
        mChatIconChild = null;
        mBalanceIconChild = null;
        mBalanceTextChild = null;
    }
}
