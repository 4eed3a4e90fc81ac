/*
 * Drives one four-player majiang table on the client. It resets the table views when a round
 * starts or resumes, applies each server turn-out and action result to the shared game context and
 * the views, builds the list of choices offered to the local player, and runs the end-of-round
 * sequence. Per-round wind, door and count data live in the TWMajiangGeneralManager singleton,
 * which is filled at round start and cleared at game over and when play continues. Queued
 * turn-outs and action results are released by handleDelay, and that singleton's isGameOver flag
 * makes later turn-outs and most actions be dropped. Seat index 0 is treated throughout as the
 * local player.
 */
package com.obreno.wawapak.game.lord.fourguy.taiwan;

import android.app.Activity;
import android.widget.Toast;

import com.galvavio.game.main.manager.AnimalManager;
import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.main.manager.MAJIANGManager;
import com.galvavio.game.main.manager.MAJIANGQueue;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.suit.MAJIANGAnalyze;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.data.TurnOutInfo;
import com.obreno.wawapak.game.lord.fourguy.FourGuyAnimalManager;
import com.obreno.wawapak.game.lord.fourguy.FourGuyMAJIANGGameManager;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.fourguy.sc.child.SCClockChild;
import com.obreno.wawapak.game.lord.fourguy.tw.data.TWMajiangGameStartData;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.ActionManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fields used below but not declared here, such as mGameContext, mainActivity, bujiaoCount,
 * turnOutInfoQueue, mHuMajiangMap, thread and mTWGameOverWindow, are inherited from
 * FourGuyMAJIANGGameManager.
 */
public class TWFourGuyMajiangGameManager extends FourGuyMAJIANGGameManager {

    /**
     * Puts the per-round indicators back to a blank state. It hides the ting/zhuang/hua markers,
     * passes a flower count of 0 for each of the four seats, hides the clock through alpha 0, and
     * refreshes the bottom bar with seat 0's cash and the played/task award counters.
     */
    @Override
    public void initUi() {
        // 初始化界面的信息
        ((MAJIANGGameContext) GameManager.getInstance().getGameContext())
                .getMAJIANGGameStartData();
        // 把花牌 番  厅 都置为0
        mainActivity.mManManager.hideTingZhuangHua();
        // The loop bound 4 matches the four seats, so indices 0 to 3.
        for (int i = 0; i < 4; i++) {
            mainActivity.mManManager.addFlowerCount(i, 0);
        }
        bujiaoCount = 0;
        GameManager.mainActivity.clock.setAlpha(0);
        mainActivity.setBottomBarCash(GameManager.getInstance().getGameContext()
                .getPlayers()[0].getCash());
        mainActivity.setBottomBarGameCount(mGameContext.getPlayedNum4Award(),
                mGameContext.getTaskNum4Award());
        // The round-wind animation is only replayed while the activity is not yet
        // prepare-finished. The null check covers the case where the singleton has no
        // JuFengManager yet.
        if (!GameManager.mainActivity.isPrepareFinish()) {
            if (TWMajiangGeneralManager.getInstance().getJuFengManager() != null) {
                TWMajiangGeneralManager.getInstance().getJuFengManager()
                        .showFengJuAnim(false);
            }
        }
    }

    // 续局
    @Override
    public void continueStartGame(GameStartData gsd) {
        // Rebuilds a round from GameStartData, either a fresh continued round or a reconnect when
        // gsd.isResume() is true. The singleton's round data is written first. The context is then
        // initialised from gsd, the table views are reset, the game is started on the activity and
        // on mManManager, and resumeUI finally restores the clock and choose state.
        LogWawa.i();
        // 初始化一些东西，
        TWMajiangGeneralManager.getInstance().setAllAnimationFinish(false);
        TWMajiangGeneralManager.getInstance().setCircleWind(gsd.getCricleWind());
        TWMajiangGeneralManager.getInstance().setPlayerSeatWind(
                gsd.getDoorWind());
        TWMajiangGeneralManager.getInstance().setRemainingCount(
                gsd.getCountZhuang());
        // The cast means gsd must be a TWMajiangGameStartData. Any other subclass throws
        // ClassCastException here.
        TWMajiangGeneralManager.getInstance().setDoorWinds(
                ((TWMajiangGameStartData) gsd).getOpenDoors());

        GameManager.mainActivity.clearRubbish();
        GameManager.mainActivity.mAnimalManager.egnoreWait();
        GameContext.GetTreasure = false;

        bujiaoCount = 0;
        // Without a context the round cannot be rebuilt, so the player sees a toast and the
        // activity is finished. Nothing below runs in that case.
        if (mGameContext == null) {
            LogWawa.i("数据出错");
            Toast.makeText(mainActivity, "恢复续局失败", Toast.LENGTH_SHORT).show();
            GameManager.mainActivity.finish();
        } else {

            mGameContext.initGameStartData(gsd);
            // On resume the status jumps straight to PLAYING_CARD. A fresh round stays at
            // SEND_POKER, and in handleDelay an ordinal at or below SEND_POKER holds the turn-out
            // queue until animations finish.
            if (gsd.isResume()) {
                // 掉线状态
                TWMajiangGeneralManager.getInstance().isRusming = true;
                mGameContext.setGameStatus(GameStatus.PLAYING_CARD);
                ((TWFourGuyManManager) mainActivity.mManManager)
                        .addChatIcon();

            } else {
                GameManager.mainActivity.clock.setAlpha(0);
                mGameContext.setGameStatus(GameStatus.SEND_POKER);
            }
            // 发牌并且重置一些东西
            // 把花牌 番  厅 都置为0
            mainActivity.mManManager.hideTingZhuangHua();
            GameManager.mainActivity.mManManager.showPlayerMemberIcon();
            for (int i = 0; i < 4; i++) {
                mainActivity.mManManager.addFlowerCount(i, 0);
            }

            LogWawa.i("gsd.firstPlay:" + gsd.getFirstPlay());
            // The round-wind animation plays only for a fresh round, not on reconnect.
            if (!gsd.isResume()) {
                // 显示局风
                TWMajiangGeneralManager.getInstance().getJuFengManager()
                        .showFengJuAnim(false);
            }

            if (mGameContext == null) {
                LogWawa.i("数据出错");
            }
            // firstPlay is stored as the first player. resumeUI later maps the same id to a seat
            // to decide whether the local player may act.
            mGameContext.setFirstPlayer(gsd.getFirstPlay());// 设置是否为自己出牌

            GameManager.mainActivity.clock.setAlpha(0);

            if (mGameContext.isSelfChoosing()) {
                if (!mGameContext.isSubstituted(0)) {
                }
            }
            requestPlayersInfos();
            mainActivity.startGame();
            mainActivity.mManManager.startGame();

            // handleGameResume runs before resumeUI, so the resumed board exists before the
            // remaining count and clock are restored on it.
            if (gsd.isResume()) {
                mainActivity.mMAJIANGManager.handleGameResume();
            }

            resumeUI(gsd);
            // The start sound and music are triggered here only for a resumed round.
            if (gsd.isResume()) {
                SoundManager.play("sound/game/start_game.ogg");
                mainActivity.playMusic();
            }
        }
    }

    /**
     * Restores the bottom bar, the clock and the choose state after a start or resume. bankerID is
     * the seat index of gsd's first player, and index 0 means the local player acts first. On
     * resume only the remaining card count is restored from gsd. Otherwise the clock is reset to
     * bitmap 0 with a 10000 ms total, placed at the banker's seat, and hidden.
     */
    @Override
    protected void resumeUI(GameStartData gsd) {
        // 根据续局信息，还原现在的出牌状态，显示是显示“不要”还是“要起”
        int bankerID = mGameContext.getPlayerIndex(gsd.getFirstPlay());

        mainActivity.setBottomBarCash(GameManager.getInstance().getGameContext()
                .getPlayers()[0].getCash());
        if (gsd.isResume()) {
            mainActivity.mMAJIANGManager.setRemainCount(gsd.getRemainCard());
        } else {
            if (mainActivity.clock != null) {
                // 闹钟初始化时判断是哪个子
                mainActivity.clock.setBitmapIndex(0);
                // 闹钟总时间
                ((SCClockChild) mainActivity.clock).setTime(10000, false);

                GameStartData data = GameManager.getInstance().getGameContext()
                        .getGameStartData();

                // The banker id comes from the context's stored start data, not from gsd. With
                // bankID 0 or negative, site stays -1 and the clock is not moved. A positive id
                // that maps to no seat also leaves the clock where it was.
                int bankID = data.getBankerID();
                int site = -1;
                if (bankID > 0) {
                    site = GameManager.getInstance().getGameContext()
                            .getPlayerIndex(bankID);
                    Logs.d("ClockShowPosition", "site = " + site
                            + ", bankID = " + bankID);
                    if (site >= 0)
                        GameManager.mainActivity.clock.setSite(site);
                }
            }
            mainActivity.clock.setAlpha(0);

        }

        mainActivity.setBottomBarGameCount(mGameContext.getPlayedNum4Award(),
                mGameContext.getTaskNum4Award());

        // If the first player is seat 0, the local player gets the choice state. Any other seat
        // clears selfCanTurnOut.
        if (bankerID == 0) {
            turnCanChooseState();// 显示“要起”与“不要”
        } else {
            mGameContext.setSelfCanTurnOut(false);// 不显示“要起”与“不要”
        }
        // The room's bout number is kept equal to the played-for-award count.
        WaWaSystem.gameRoomInfo.setBoutsNumber(mGameContext
                .getPlayedNum4Award());
        SCMajiangGeneralManager.getInstance().showRoomName();
    }

    /**
     * Clears the animation-finished flag before the parent start logic runs. The same wind,
     * door-wind, count and open-door data as in continueStartGame is then copied into the
     * singleton after it.
     */
    @Override
    public void startGameFirst(GameStartData gsd) {
        TWMajiangGeneralManager.getInstance().setAllAnimationFinish(false);
        super.startGameFirst(gsd);
        // SC 特殊参数
        LogWawa.i();
        GameManager.mainActivity.clock.setAlpha(0);
        TWMajiangGeneralManager.getInstance().setCircleWind(gsd.getCricleWind());
        TWMajiangGeneralManager.getInstance().setPlayerSeatWind(
                gsd.getDoorWind());
        TWMajiangGeneralManager.getInstance().setRemainingCount(
                gsd.getCountZhuang());
        TWMajiangGeneralManager.getInstance().setDoorWinds(
                ((TWMajiangGameStartData) gsd).getOpenDoors());
    }

    /**
     * Applies one turn-out message from the server. It first records the played card and draws it
     * at the acting seat. It then updates the remaining count, the turn counter, the next player's
     * hint and flower count, and the local player's state, and finally moves the clock. Once
     * isGameOver is set, every call returns at once.
     */
    @Override
    public void reallyTurnOut(TurnOutInfo turnOutInfo) {
        LogWawa.i(turnOutInfo);

        if (TWMajiangGeneralManager.getInstance().isGameOver) {
            LogWawa.i("游戏已结束");
            return;
        }
        // 交给引擎去处理出行的结果
        mGameContext.setReceivedCard(true);
        // When the local player is the one who played, the info is flagged as acted on and any
        // pending choice list is cleared.
        if (turnOutInfo.getCurrUid() == GameManager.getInstance()
                .getGameContext().getSelfUserId())
        {
            turnOutInfo.hasAct = true;
            GameManager.mainActivity.mActionListManager.clear();
        }
        mGameContext.setTurnOutInfo(turnOutInfo);
        int site = mGameContext.getPlayerIndex(turnOutInfo.getCurrUid());
        // Repeat 0 is a normal play and records the card for the seat. Repeat 1 records and draws
        // nothing, but the count, hint and clock updates below still run.
        if (turnOutInfo.getRepeat() == 0) {
            // 表示正常出牌

            mGameContext.addTurnOut(site, turnOutInfo.getPlayCard());

            // The local player's own card is first passed to ActionManager.handleAction as an
            // ActionResult built with codes 127 and 1. The card is drawn only when the result is
            // not 2. While the status is TING, the hand is greyed again after the draw.
            if (turnOutInfo.getCurrUid() == mGameContext.getSelfUserId()) {
                LogWawa.i("self card:" + mGameContext.getSelfMjs());
                MAJIANGActionListMananger.ActionResult result = new MAJIANGActionListMananger.ActionResult(
                        mGameContext.getSelfUserId(), (byte) 127,
                        (byte) 1, turnOutInfo.getPlayCard(), null);
                int actionResult = ActionManager.handleAction(result);// 验证成功，处理actionResult,开始进入下一个玩家操作
                if (actionResult == 2) {

                } else {
                    // 自己打出去的成功后，再显示自己的出的牌
                    mainActivity.mMAJIANGManager.turnOutBySite(site,
                            turnOutInfo.getPlayCard(), false, true, true);
                    if (mGameContext.getGameStatus() == GameStatus.TING) {
                        mainActivity.mMAJIANGManager.setSelfTingGray();
                    }
                }
            } else {
                // For another seat the global hasPlayedMajiangAction flag is reset and the card is
                // drawn with the fourth flag false, whereas the local player's draw passes true.
                LogWawa.i("hasPlayedMajiangAction-----false----handleTurnOut");
                WaWaSystem.hasPlayedMajiangAction = false;
                mainActivity.mMAJIANGManager.turnOutBySite(site,
                        turnOutInfo.getPlayCard(), false, false, true);
            }
        } else if (turnOutInfo.getRepeat() == 1) {
            // 表示重复出牌

        }
        mainActivity.mMAJIANGManager.setRemainCount(turnOutInfo
                .getRemainCount());
        mainActivity.mActionListManager.clear();
        int nextSite = mGameContext.getPlayerIndex(turnOutInfo.getNextUid());
        // roundData.turn counts how often the turn comes back to roundData.turnSite. For example,
        // with turnSite 2 and next seat 2 the counter goes up by one, and with any other next seat
        // it is unchanged.
        if (GameManager.mainActivity.mMAJIANGManager.roundData.turnSite == nextSite) {
            GameManager.mainActivity.mMAJIANGManager.roundData.turn++;
        }
        GameManager.mainActivity.mAnimalManager.showHint(nextSite);
        // The flower list belongs to the next player, so its size is credited to the next uid's
        // seat, not the one that just played.
        if (turnOutInfo.getFlowers() != null) {
            mainActivity.mManManager.addFlowerCount(
                    mGameContext.getPlayerIndex(turnOutInfo.getNextUid()),
                    turnOutInfo.getFlowers().size());
        }

        // If the local player is next and already in TING without a substitute on seat 0, the play
        // is automatic. Otherwise the hand is prepared for a manual choice. If the local player
        // just played, further turn-outs are blocked.
        if (mGameContext.getSelfUserId() == turnOutInfo.getNextUid()) {
            // 如果自己是处于听牌状态的，那么自动做出出牌操作
            if (mGameContext.getGameStatus() == GameStatus.TING
                    && !mGameContext.isSubstituted(0)) {
                doTingStatusAutoPlay(turnOutInfo);
            } else {
                dealSelfCardStateChangeForUserOperate(turnOutInfo);
            }
        } else if (mGameContext.getSelfUserId() == turnOutInfo.getCurrUid()) {
            mGameContext.setSelfCanTurnOut(false);
        }
        // 轮到谁出牌的的闹钟变化
        if (RoomData.lordType != 4) {
            // 重复出牌且下一个出牌的是自己时，闹钟直接转到下一个出牌的人
            if (turnOutInfo.getRepeat() == 1
                    && (GameManager.getInstance().getGameContext()
                            .getPlayerIndex(turnOutInfo.getNextUid()) == 0)) {
                // Bitmap index 0 is switched to 1 before the clock moves. Any other index is left
                // unchanged.
                if (GameManager.mainActivity.clock.getClockBitmapIndex() == 0) {
                    GameManager.mainActivity.clock.setBitmapIndex(1);
                }
                GameManager.mainActivity.clock.changePosition(GameManager
                        .getInstance().getGameContext()
                        .getPlayerIndex(turnOutInfo.getNextUid()));

            } else {

                // 闹钟走到下一个人那边
                int currentseat = GameManager.getInstance().getGameContext()
                        .getPlayerIndex(turnOutInfo.getNextUid());
                int site2 = GameManager.getInstance().getGameContext()
                        .getPlayerIndex(turnOutInfo.getCurrUid());
                // This is the seat that follows the current player, wrapping after 3. For example,
                // current seat 3 gives (3+1)%4 = 0.
                int currentSeat2Site = (site2 + 1) % 4;

                Logs.d("PostionClock", "turnOutInfo = " + turnOutInfo);

                Logs.d("PostionClock", "nextSite = " + nextSite
                        + ", currentSite = " + site2 + ", currentSiteToNextSite = "
                        + currentSeat2Site);

                // When the next seat is the local player or the direct successor, the clock uses
                // bitmap 1. When the turn skips ahead, for example current seat 1 and next seat 3,
                // it uses bitmap 0.
                if (nextSite == 0 || nextSite == currentSeat2Site) {
                    if (GameManager.mainActivity.clock.getClockBitmapIndex() == 0) {
                        GameManager.mainActivity.clock.setBitmapIndex(1);
                    }
                } else {
                    GameManager.mainActivity.clock.setBitmapIndex(0);// 显示pass或者是要不起
                }

                GameManager.mainActivity.clock.changePosition(currentseat);

            }
        }
    }

    /* 服务器动态推上来的 */
    @Override
    public void showActionList(TurnOutInfo turnoutInfo) {
        // Builds the choices the server offers the local player and hands them to
        // mActionListManager. The action bytes are copied into a list and sorted ascending, so
        // entries appear in code order. A null actions array gives an empty list. A first pass
        // only shortens the clock, and a second pass creates one or more Action entries per code.
        List<MAJIANGActionListMananger.Action> actions = new ArrayList<>();
        List<Byte> bytelist = new ArrayList<Byte>();
        if (turnoutInfo.getActions() != null) {
            for (byte act : turnoutInfo.getActions()) {
                bytelist.add(Byte.valueOf(act));
            }
        }
        Collections.sort(bytelist);
        for (Byte b : bytelist) {
            byte act = b.byteValue();
            LogWawa.i("act:showActionList" + act + ";"
                    + mGameContext.getPlayerIndex(turnoutInfo.getCurrUid()));

            // For codes 2, 3 and 7 the clock is set to half the play timeout in milliseconds, for
            // example a 20 s timeout gives 20*1000/2 = 10000 ms. This is skipped when the current
            // player is seat 3. Two such codes simply set the same value twice.
            switch (act) {
            case 2:
            case 3:
            case 7:
                if (mGameContext.getPlayerIndex(turnoutInfo.getCurrUid()) != 3)
                    GameManager.mainActivity.clock.setTime(mGameContext
                            .getPlayTimeOut() * 1000 / 2);
                break;
            default:
                break;
            }
        }
        for (Byte b : bytelist) {
            byte action = b.byteValue();

            switch (action) {
            // MAJIANGAnalyze.chooseAccept searches the read-only hand against the played card with
            // the argument 5. Each group it returns becomes its own Action, and an empty result
            // adds none.
            case 1: {

                List<List<MAJIANG>> mahjongGroups = MAJIANGAnalyze.chooseAccept(
                        ActionManager.getHandMajiangsReadOnly(),
                        turnoutInfo.getPlayCard(),
                        5);
                for (List<MAJIANG> mahjongGroup : mahjongGroups) {
                    actions.add(new MAJIANGActionListMananger.Action(action, mahjongGroup, turnoutInfo
                            .getPlayCard()));
                }

            }
                break;
            // Three fresh copies of the played card's number and color form the shown group.
            case 2: {

                List<MAJIANG> mjs1 = new ArrayList<MAJIANG>();
                mjs1.add(new MAJIANG(turnoutInfo.getPlayCard().getNum(),
                        turnoutInfo.getPlayCard().getColor()));
                mjs1.add(new MAJIANG(turnoutInfo.getPlayCard().getNum(),
                        turnoutInfo.getPlayCard().getColor()));
                mjs1.add(new MAJIANG(turnoutInfo.getPlayCard().getNum(),
                        turnoutInfo.getPlayCard().getColor()));
                actions.add(new MAJIANGActionListMananger.Action(action, mjs1, turnoutInfo.getPlayCard()));
            }
                break;
            // Four copies of the played card are shown, and selfCanTurnOut is cleared.
            case 3: {

                List<MAJIANG> mjs2 = new ArrayList<MAJIANG>();
                mjs2.add(new MAJIANG(turnoutInfo.getPlayCard().getNum(),
                        turnoutInfo.getPlayCard().getColor()));
                mjs2.add(new MAJIANG(turnoutInfo.getPlayCard().getNum(),
                        turnoutInfo.getPlayCard().getColor()));
                mjs2.add(new MAJIANG(turnoutInfo.getPlayCard().getNum(),
                        turnoutInfo.getPlayCard().getColor()));
                mjs2.add(new MAJIANG(turnoutInfo.getPlayCard().getNum(),
                        turnoutInfo.getPlayCard().getColor()));
                actions.add(new MAJIANGActionListMananger.Action(action, mjs2, turnoutInfo.getPlayCard()));

                mGameContext.setSelfCanTurnOut(false);
            }
                break;
            // One Action is added per card in getAddGangCards, each with getGangNum(action) copies
            // of that card. The list is iterated directly, so it must be non-null when code 4 is
            // present. selfCanTurnOut is set to true even when the list is empty.
            case 4:// 自己手上本来有三张的
            {

                // 判断摸的牌是不是和自己已经碰的三张一样，如果是，则亮明四张
                for (MAJIANG majiang : turnoutInfo.getAddGangCards()) {
                    List<MAJIANG> mjs3 = new ArrayList<MAJIANG>();
                    int gangNum = MAJIANGManager.getGangNum(action);
                    for (int i = 0; i < gangNum; i++) {
                        mjs3.add(new MAJIANG(majiang.getNum(), majiang
                                .getColor()));
                    }
                    actions.add(new MAJIANGActionListMananger.Action(action, mjs3, majiang));
                }
                mGameContext.setSelfCanTurnOut(true);
            }
                break;
            // This works like code 4 but uses getAnGangCards. Here selfCanTurnOut is only set
            // inside the loop, so it stays unchanged when that list is empty.
            case 5:
                for (MAJIANG majiang : turnoutInfo.getAnGangCards()) {
                    List<MAJIANG> mjs3 = new ArrayList<MAJIANG>();
                    int gangNum = MAJIANGManager.getGangNum(action);
                    for (int i = 0; i < gangNum; i++) {
                        mjs3.add(new MAJIANG(majiang.getNum(), majiang
                                .getColor()));
                    }
                    actions.add(new MAJIANGActionListMananger.Action(action, mjs3, majiang));// 也允许回去
                    mGameContext.setSelfCanTurnOut(true);
                }
                break;
            // The whole ting card list is the group, and its first element is the key card, so the
            // list must hold at least one card.
            case 6: {
                // 对自己来说听的时候的亮明顺子，需要放在最上面排列
                turnoutInfo.setContainTing(true);
                actions.add(new MAJIANGActionListMananger.Action(action, turnoutInfo.getTingCards(),
                        turnoutInfo.getTingCards().get(0)));
                mGameContext.setSelfCanTurnOut(true);// 可以回去

            }
                break;
            // Codes 7 and 8 also carry the fan and canHu values. Code 7 uses the played card and
            // code 8 uses the door card.
            case 7: {
                List<MAJIANG> mahjongGroup = new ArrayList<MAJIANG>();
                mahjongGroup.add((turnoutInfo
                        .getPlayCard()));
                actions.add(new MAJIANGActionListMananger.Action(action, mahjongGroup, turnoutInfo
                        .getPlayCard(), turnoutInfo.getFan(), turnoutInfo
                        .isCanHu()));
            }
                break;
            case 8: {
                List<MAJIANG> mahjongGroup = new ArrayList<MAJIANG>();
                mahjongGroup.add((turnoutInfo
                        .getDoorCard()));
                actions.add(new MAJIANGActionListMananger.Action(action, mahjongGroup, turnoutInfo
                        .getDoorCard(), turnoutInfo.getFan(), turnoutInfo
                        .isCanHu()));
            }
                break;

            default:
                break;
            }
        }
        LogWawa.i(actions);
        mainActivity.mActionListManager.showActionList(actions);
    }

    /**
     * Applies a confirmed action from any seat. It plays the matching animation and sound, clears
     * the choice list, stores the result in the context, and then updates the board per action
     * code. Results for a uid with no seat or an empty seat are ignored entirely.
     */
    @Override
    public void handleActionResultFinal(MAJIANGActionListMananger.ActionResult actionResult) {
        byte action = actionResult.action;
        LogWawa.i("##turn ActionResult" + actionResult);

        if (mGameContext.getPlayerIndex(actionResult.uid) != -1
                && mGameContext.getPlayers()[mGameContext
                        .getPlayerIndex(actionResult.uid)] != null) {
            // 游戏结束后只处理胡牌的结果
            if (TWMajiangGeneralManager.getInstance().isGameOver
                    && (action != 8 && action != 7)) {
                LogWawa.i("handleActionResultFinal游戏已结算");
                return;
            }
            int role = mGameContext.getPlayers()[mGameContext
                    .getPlayerIndex(actionResult.uid)].getRole();
            // Codes 7 and 8 with result 3 show the jiabei animation and sound instead of the
            // normal action animation.
            if ((action == 8 || action == 7)
                    && actionResult.result == 3) {
                mainActivity.mAnimalManager.showJiabei(role);
                SoundManager.getInstance(mainActivity).playGameSound(role,
                        "jiabei.ogg");// 加倍
            } else {
                mainActivity.mAnimalManager
                        .showMAJIANGActionAnimation(
                                mGameContext.getPlayerIndex(actionResult.uid),
                                action);
                SoundManager.getInstance(mainActivity).playGameSound(role,
                        getActionSoundPath(role, action));
            }
            mainActivity.mActionListManager.clear();

            mGameContext.setActionResult(actionResult);
            int site;
            switch (action) {
            case 2:
            case 1:
            case 3:
                // The door card child is shown for codes 1 and 2 but not for 3. All three then
                // take the last discarded card off the table.
                if (action != 3)
                    mainActivity.mMAJIANGManager
                            .showDoorCardChild(mGameContext
                                    .getPlayerIndex(actionResult.uid));
                // 先移除上一个出的牌
                mainActivity.mMAJIANGManager.removeCheckBigMajiang();// 如果还留有一张打出的最大的牌
                mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
                MAJIANG removeEnemyBigMajiang = mainActivity.mMAJIANGManager
                        .removeLastTurnOutMAJIANG();
                // The discarding seat comes from mBuserID. When that id maps to no seat,
                // getPlayerIndex gives a negative value and the manager's lastSite is used
                // instead.
                int bySite = mGameContext.getPlayerIndex(actionResult.mBuserID);
                if (bySite < 0) {
                    bySite = mainActivity.mMAJIANGManager.lastSite;
                    Logs.d("TestTurnOut", "bySite = lastSite = " + bySite);
                }
                Logs.d("TestTurnOut", "lastTurnOutMAJIANG = "
                        + removeEnemyBigMajiang + ", bySite = " + bySite
                        + ", mBuserID = " + actionResult.mBuserID);

                // When removeLastTurnOutMAJIANG found nothing, the last turn-out is removed from
                // the discarding seat's own pile instead.
                if (removeEnemyBigMajiang == null) {
                    mainActivity.mMAJIANGManager.removeLastTurnOut(bySite);
                }
                mainActivity.mMAJIANGManager.lastTurn = null;
                mainActivity.mMAJIANGManager.laydown(
                        mGameContext.getPlayerIndex(actionResult.uid), action);

                // The clock switches from bitmap 0 to 1 and moves to the acting seat. If that seat
                // is the local player, the choose state is turned on.
                if (GameManager.mainActivity.clock.getClockBitmapIndex() == 0) {
                    GameManager.mainActivity.clock.setBitmapIndex(1);
                }
                // 亮明碰的牌之后，闹钟转到操作的人那边
                site = mGameContext.getPlayerIndex(actionResult.uid);
                GameManager.mainActivity.clock.changePosition(site);

                if (actionResult.uid == mGameContext.getSelfUserId()) {
                    turnCanChooseState();
                }

                break;
            // These codes only lay down the acting seat's cards. They do not touch the discard,
            // clock or status.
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
                mainActivity.mMAJIANGManager.laydown(
                        mGameContext.getPlayerIndex(actionResult.uid), action);

                break;
            // Every seat gets the ting marker. For the local player the status becomes TING, the
            // door card is removed, the hand is reinitialised and greyed, and from then on
            // reallyTurnOut auto-plays for that player.
            case 6:
                mainActivity.mManManager.setTing(mGameContext
                        .getPlayerIndex(actionResult.uid));
                if (actionResult.uid == mGameContext.getSelfUserId()) // 听
                {
                    mGameContext.setGameStatus(GameStatus.TING);
                    mainActivity.mMAJIANGManager.removeDoorCardChild();
                    mainActivity.mMAJIANGManager.reInitialize();
                    mainActivity.mMAJIANGManager.setSelfTingGray();
                }

                break;

            // Code 7 has no break. After taking the discarded card away it runs the code 8 block
            // as well, while code 8 alone skips the discard removal.
            case 7:
                mainActivity.mMAJIANGManager.removeCheckBigMajiang();// 如果还留有一张打出的最大的牌
                mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
                MAJIANG lastTurnOutMAJIANGHu = mainActivity.mMAJIANGManager
                        .removeLastTurnOutMAJIANG();
                int bySiteHu = mGameContext.getPlayerIndex(actionResult.mBuserID);
                if (bySiteHu < 0) {
                    bySiteHu = mainActivity.mMAJIANGManager.lastSite;
                    Logs.d("TestTurnOut", "bySite = lastSite = " + bySiteHu);
                }
                Logs.d("TestTurnOut", "lastTurnOutMAJIANGHu = "
                        + lastTurnOutMAJIANGHu + ", bySiteHu = " + bySiteHu
                        + ", mBuserID = " + actionResult.mBuserID);

                if (lastTurnOutMAJIANGHu == null) {
                    mainActivity.mMAJIANGManager.removeLastTurnOut(bySiteHu);
                }
                mainActivity.mMAJIANGManager.lastTurn = null;
            // Marks the seat as hu and saves its laid-down list, which layedownOneSiteCards later
            // reads through isHu. It then shows the winning card and sets GAME_OVER.
            case 8: {
                site = mGameContext.getPlayerIndex(actionResult.uid);
                mGameContext.getPlayers()[site].setIsHu(true);
                mGameContext.setLayedDownMjs(site,
                        mainActivity.mMAJIANGManager.getlayedDownMjList(site));
                mainActivity.mMAJIANGManager.removeDoorCardChild();
                showHuOrZimoCardForQueue(actionResult, site);
                mGameContext.setGameStatus(GameStatus.GAME_OVER);
            }
                break;
            }
        }
    }

    /**
     * 点击再来一局
     */
    @Override
    public void actionContinueGame() {
        // The parent runs first, then the singleton's game-over flag and round data are reset, so
        // turn-outs and actions are processed again in the next round.
        super.actionContinueGame();
        TWMajiangGeneralManager.getInstance().isGameOver = false;
        TWMajiangGeneralManager.getInstance().clear();
        TWMajiangGeneralManager.getInstance().setRemainingCount(0);
    }

    /**
     * 点击去更高级的房间
     * 
     */
    @Override
    public void actionToHighRoom() {
        // This uses the same reset sequence as actionContinueGame, applied after the parent moves
        // to a higher room.
        super.actionToHighRoom();
        TWMajiangGeneralManager.getInstance().isGameOver = false;
        TWMajiangGeneralManager.getInstance().clear();
        TWMajiangGeneralManager.getInstance().setRemainingCount(0);
    }

    /**
     * GAME_OVER and isGameOver are set before anything else, so turn-outs, queued items and non-hu
     * actions are dropped while this waits. Until the singleton reports all animations finished,
     * the method re-posts itself every 150 ms and returns. After that it closes windows and
     * dialogs, clears the table markers and round data, and stops the music.
     */
    @Override
    public void handleGameOver(final GameOverData gameOverData) {
        // 检验所有的动画特效是否已经完成
        GameManager.getInstance().getGameContext()
                .setGameStatus(GameStatus.GAME_OVER);
        TWMajiangGeneralManager.getInstance().isGameOver = true;
        if (!TWMajiangGeneralManager.getInstance().isAllAnimationFinish()) {
            mainActivity.mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    handleGameOver(gameOverData);
                }
            }, 150);
            return;
        }

        mGameContext.getWindowObservable().closeAllWindows();
        mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
        mainActivity.mMAJIANGManager.removeCheckBigMajiang();
        mainActivity.mMAJIANGManager.removeDoorCardChild();
        // SC 还原一些数据
        TWMajiangGeneralManager.getInstance().clear();

        if (AnimalManager.boxDialog != null) {
            AnimalManager.boxDialog.dismiss();
        }
        if (mainActivity.mMAJIANGManager._indicator != null) {
            mainActivity.mMAJIANGManager._indicator.setAlpha(0);
        }
        GameManager.mainActivity.removeFanAndChatTipsView();
        GameManager.mainActivity.mMAJIANGManager.removeDoorCardChild();

        SoundManager.getInstance(GameManager.mainActivity).stopBgMusic();
        // Win type 3 shows its own animation unless the player asked to leave. It also hides and
        // disables countChild and dismisses the hint window through the main handler.
        if (gameOverData.getWintype() == 3) {
            // 流局

            if (!mGameContext.isRequestLeaveGame()) {
                GameManager.mainActivity.mAnimalManager.showMAJIANGLiuju();
            }

            if (GameManager.mainActivity.mMAJIANGManager.countChild != null) {
                GameManager.mainActivity.mMAJIANGManager.countChild.setAlpha(0);
                GameManager.mainActivity.mMAJIANGManager.countChild
                        .setClickable(false);
            }
            if (GameManager.mainActivity.mAnimalManager.mPokerCountHintWindow != null
                    && GameManager.mainActivity.mAnimalManager.mPokerCountHintWindow
                            .isShowing()) {
                WaWaSystem.mainhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GameManager.mainActivity.mAnimalManager.mPokerCountHintWindow
                                .dismiss();
                    }
                });
            }
        } else {
            // 显示胡牌或者是自摸

            laydownAll(gameOverData);

            // 显示赢家胡谁的牌 在显示的游戏结束结算动画前面.
            if (gameOverData.getWintype() == 2) {
                mainActivity.mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ((FourGuyAnimalManager) GameManager.mainActivity.mAnimalManager)
                                .showMAJIANGFangpaoAnim(gameOverData);

                    }
                }, 800);

            }
            // A background thread checks hasRead every 800 ms. Once it is true, the result numbers
            // and tips are posted for 2000 ms later. If the sleep is interrupted, they are posted
            // immediately and the loop ends.
            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (true) {

                        if (GameManager.getInstance().getGameContext()
                                .getGameOverCommonData().hasRead) {
                            GameManager.mainActivity.mHandler.postDelayed(
                                    new Runnable() {

                                        @Override
                                        public void run() {
                                            GameManager.mainActivity.mAnimalManager
                                                    .showGameResultNums();
                                            showLessToMoreTips();
                                        }

                                    }, 2000);

                            break;
                        } else {
                            try {
                                Thread.sleep(800);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                GameManager.mainActivity.mHandler
                                        .post(new Runnable() {

                                            @Override
                                            public void run() {
                                                GameManager.mainActivity.mAnimalManager
                                                        .showGameResultNums();
                                                showLessToMoreTips();
                                            }
                                        });
                                break;
                            }
                        }
                    }
                }
            });
            thread.start();
        }

        // The activity is captured now. After 3000 ms the game-over window opens only if the same
        // activity is still current, so leaving the screen in between suppresses it. The
        // recommendRoom callback closes the window, refreshes the room name and moves to the
        // higher room.
        final Activity gameActivity = WaWaSystem.getActivity();// 仅弹出一次gameoverwindow
        GameManager.mainActivity.mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                LogWawa.i("tester:isClearChargeMsg="
                        + WaWaSystem.isClearChargeMsg);
                if (WaWaSystem.getActivity() == gameActivity) {
                    mTWGameOverWindow = new TWGameOverFourGuyWindow(
                            WaWaSystem.getActivity());
                    GameManager.getInstance().handleShowWindow(
                            mTWGameOverWindow);
                    recommendRoom(new Runnable() {

                        @Override
                        public void run() {
                            mTWGameOverWindow.closeWindow();
                            GameManager.mainActivity.refreshRoomName();
                            GameManager.getInstance().actionToHighRoom();

                        }
                    });
                }
            }
        }, 3000);

    }

    /***********************
     * 1、把侦听的数据先存到队列当中
     * 2、等待当前的动画完全结束之后，再去执行队列当中的指令，如果队列是空的，但是动画依然没有结束，也要持续侦听队列当中是否有数据，一旦有则先执行队列.
     * 
     **********************************/

    @Override
    protected void handleDelay() {
        // 同步等待动画表演结束
        if (GameManager.getInstance().getGameContext().getGameStatus()
                .ordinal() <= GameStatus.SEND_POKER.ordinal()
                || GameManager.isResuming) {
            // While the status ordinal is at or below SEND_POKER, or a resume is in progress, a
            // background thread polls every 100 ms until all animations finish. It then posts
            // handleDelay again after 200 ms to re-check on the main thread. Otherwise one queued
            // item is taken per call.
            sIsPlayDelaying = true;
            new Thread(new Runnable() {

                @Override
                public void run() {

                    do {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } while (!TWMajiangGeneralManager.getInstance()
                            .isAllAnimationFinish());

                    GameManager.mainActivity.mHandler.postDelayed(
                            new Runnable() {

                                @Override
                                public void run() {
                                    LogWawa.i("handleDelayTurnOut, delay info : size : "
                                            + turnOutInfoQueue.size());
                                    handleDelay();
                                }
                            }, 200);
                }
            }).start();
        } else {
            sIsPlayDelaying = false;
            // The next call is scheduled before the current item is dispatched, so items are
            // spaced 1500 ms apart. For example, with three queued items the first runs now, the
            // second at about 1500 ms and the third at about 3000 ms. When the last one is taken,
            // sIsPlayDelaying stays false.
            if (!turnOutInfoQueue.isEmpty()) {
                Object obj = turnOutInfoQueue.firstElement();
                turnOutInfoQueue.remove(obj);
                if (turnOutInfoQueue.size() != 0) {
                    sIsPlayDelaying = true;
                    GameManager.mainActivity.mHandler.postDelayed(
                            new Runnable() {

                                @Override
                                public void run() {
                                    handleDelay();
                                }
                            }, 1500);
                }

                // Turn-outs are dropped once the game is over. Action results are dispatched
                // either way, and queued objects of any other type are discarded.
                if (obj instanceof TurnOutInfo) {
                    TurnOutInfo turnoutInfo = (TurnOutInfo) obj;
                    LogWawa.i("handleDelayTurnOut, get info : "
                            + turnoutInfo.getCurrUid());
                    if (TWMajiangGeneralManager.getInstance().isGameOver) {
                        LogWawa.i("handleDelay游戏已结算，不需要出牌");
                        return;
                    }
                    reallyTurnOut(turnoutInfo);
                } else if (obj instanceof MAJIANGActionListMananger.ActionResult) {
                    MAJIANGActionListMananger.ActionResult actionRest = (MAJIANGActionListMananger.ActionResult) obj;
                    LogWawa.i("handleDelayTurnOut, really do action : "
                            + actionRest.uid);
                    reallyActionResult(actionRest);
                }
            }
        }
    }

    /**
     * Mission data is not acted on for this table.
     */
    @Override
    public void handleGameMission(MAJIANGGameContext.GameMissionData mGameMissionData) {
    }

    /*
     * 根据位置信息,显示需要显示的牌
     */
    @Override
    public void layedownOneSiteCards(int site, GameOverData gameData) {
        // Shows one seat's hidden hand at round end. If that seat won and a winning card is
        // recorded in mHuMajiangMap, the card is appended to the closed cards and the list is
        // re-sorted with MJNormalCompare.
        LogWawa.i("layedownOneSiteCards: 翻牌 ：" + site);
        List<MAJIANG> laydownMAJIANGs = gameData.getInfos()[site]
                .getCloseCards();
        LogWawa.i("layedownOneSiteCards: 翻牌 ：" + site + ", laydownMajiangs :"
                + laydownMAJIANGs);
        boolean isHu = GameManager.getInstance().getGameContext().getPlayers()[site]
                .isHu();
        MAJIANG majiang = mHuMajiangMap.get(site);
        if (majiang != null && isHu) {
            LogWawa.i("layedownOneSiteCards: 翻牌 ：" + site + ", majiang:"
                    + majiang);
            laydownMAJIANGs.add(majiang);
            Collections.sort(laydownMAJIANGs,
                    new MAJIANGManager.MJNormalCompare());
        }
        // For seat 0 the SelfQueue lay-down flag is set before laying down, so a repeated call
        // does nothing. The queue is cleared afterwards.
        if (site == 0) {// 自己先来
            if (!mainActivity.mMAJIANGManager.SelfQueue.isLayDown()) {
                mainActivity.mMAJIANGManager.SelfQueue.setLayDown(true);
                mainActivity.mMAJIANGManager.laydown(site, 0, laydownMAJIANGs,
                        false);
                mainActivity.mMAJIANGManager.SelfQueue.clear();
            }
        } else {
            // Other seats are laid down on every call, together with laydownAngangCards, and then
            // that seat's enemy queue is emptied.
            mainActivity.mMAJIANGManager.laydown(site, 0, laydownMAJIANGs,
                    false);
            mainActivity.mMAJIANGManager.laydownAngangCards();
            (mainActivity.mMAJIANGManager.getEnemyQueue().get(site)).clear();

        }
    }

}
