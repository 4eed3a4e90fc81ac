/*
 * Drives a four-seat mahjong table on the client. It turns each turn offer from the server into
 * on-screen action choices, applies every player's action result to the tile views, and runs the
 * start, resume and game-over sequences. Seat 0 is the local player (SelfQueue, self user id), and
 * seats 1 to 3 are drawn with their own tile view classes. mHuMajiangMap is shared between steps:
 * handleActionResultFinal stores a winning tile per seat through showHuOrZimoCardForQueue, and
 * layedownOneSiteCards reads it back when hands are revealed. At game over a worker thread waits
 * on the hasRead flag, then results, the upgrade tip and the summary window are posted to handlers
 * with fixed delays.
 */
package com.obreno.wawapak.game.lord.fourguy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.main.child.ClockChild;
import com.galvavio.game.main.child.LelfFlankMajiangChild;
import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.main.child.RightFlankMajiangChild;
import com.galvavio.game.main.manager.AnimalManager;
import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.main.manager.MAJIANGManager;
import com.galvavio.game.main.manager.MAJIANGQueue;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.suit.MAJIANGAnalyze;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.data.TurnOutInfo;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.gameover.GameOverFourSinglerInfoWindow;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.ActionManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.hall.LessToMoreTipDialog;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import tw.com.dravonex.R;

public class FourGuyMAJIANGGameManager extends MAJIANGGameManager {

    public FourGuyMAJIANGGameManager() {
        // Maps a seat index to the tile that ended that seat's hand. A put for the same seat
        // replaces the earlier tile, and nothing in this class removes entries.
        mHuMajiangMap = new HashMap<Integer, MAJIANG>();
    }

    /**
     * Registers a clock callback that declines a pending claim. When the clock fires, if the first
     * offered action is 2, 3 or 7 and the current player's seat is not 3, it sends a NO result
     * under the local user's id.
     */
    public void addClockListener(){
        ClockChild.ClockListener listener = new ClockChild.ClockListener(0){
            @Override
            public void run() {
                LogWawa.i("发送过消息");
                // The turn info is read from the shared game context when the clock fires, not
                // when the listener is registered, so it answers whatever offer is current at that
                // moment.
                TurnOutInfo tInfo = ((MAJIANGGameContext) GameManager.getInstance().getGameContext())
                    .getTurnOutInfo();
        if (tInfo != null) {
            if (tInfo.getActions() != null && tInfo.getActions().length > 0) {
                // Only actions[0] is checked, in the order the server sent the array.
                // showActionList sorts its own copy, so an offer of [7, 2] is declined here as 7
                // while the menu lists 2 first.
                int actionId = tInfo.getActions()[0];
                switch (actionId) {
                        // 碰、明杠、胡
                        case 2:
                        case 3:
                        case 7:
                                // Seat 3 is excluded here, which matches the check in
                                // showActionList that leaves the clock unchanged for that seat.
                                if (mGameContext.getPlayerIndex(tInfo.getCurrUid()) != 3) {
                                MAJIANGActionListMananger.ActionResult result = new MAJIANGActionListMananger.ActionResult();
                                result.uid = GameManager.getInstance().getGameContext().getSelfUserId();
                                result.action = tInfo.getActions()[0];
                                result.actionCard = tInfo.getPlayCard();
                                // The refusal carries the same action code and played tile that
                                // the offer listed.
                                result.result = MAJIANGActionListMananger.ActionResult.NO;
                                ActionManager.sendAction(result);
                                }
                            break;
                        default:
                            break;
                    }
                }
            }
        
    
            }
        };
        // Each call creates a new listener object and attaches it to the main activity's shared
        // clock.
        GameManager.mainActivity.clock.addClockListener(listener);

    }
    @Override
    public void showActionList(TurnOutInfo info) {
            // Builds the menu of choices for one turn offer. The action codes are copied into a
            // list and sorted ascending, so entries appear in code order whatever order the server
            // used. A null actions array gives an empty menu.
            List<MAJIANGActionListMananger.Action> actionList = new ArrayList<MAJIANGActionListMananger.Action>();

            List<Byte> bytelist = new ArrayList<Byte>();
            if (info.getActions() != null) {
                for (byte act : info.getActions()) {
                        bytelist.add(act);
                }
            }
            // Sorting also decides which setSelfCanTurnOut call wins. For example, [5, 3] runs 3
            // (false) and then 5 (true when angang tiles exist), so the player may still discard.
            Collections.sort(bytelist);

            for (byte act : bytelist) {
            LogWawa.i("act:showActionList" + act+";"+mGameContext.getPlayerIndex(info.getCurrUid()));
                switch (act) {
                    case 2:
                    case 3:
                    case 7:
                        // For codes 2, 3 and 7, unless the current player sits at seat 3, the
                        // clock is cut to half the play timeout: a timeout of 10 gives 10 * 1000 /
                        // 2 = 5000. Each matching code sets the same value again.
                        if (mGameContext.getPlayerIndex(info.getCurrUid()) != 3) {
                        GameManager.mainActivity.clock.setTime(mGameContext.getPlayTimeOut() * 1000 / 2);
                        }
                        break;
                    default:
                        break;
                }
            }


            for (byte act : bytelist) {
                switch (act) {
                    // 吃
                    case 1:
                     // Every tile combination that chooseAccept returns for the played tile
                     // becomes its own menu entry. An empty result adds nothing.
                     List<List<MAJIANG>> list = MAJIANGAnalyze.chooseAccept(
                                       ActionManager.getHandMajiangsReadOnly(), info.getPlayCard(), 5);
                                for (List<MAJIANG> item : list) {
                                    actionList.add(new MAJIANGActionListMananger.Action(1, item,
                                                    info.getPlayCard()));
                                }
                        break;
                    // 碰
                    case 2:
                        // Three new copies of the played tile, built from its number and colour,
                        // stand for the set shown in the menu. They are new objects, not tiles
                        // taken from the hand.
                        List<MAJIANG> item = new ArrayList<MAJIANG>();
                        item.add(new MAJIANG(info.getPlayCard().getNum(), info.getPlayCard().getColor()));
                        item.add(new MAJIANG(info.getPlayCard().getNum(), info.getPlayCard().getColor()));
                        item.add(new MAJIANG(info.getPlayCard().getNum(), info.getPlayCard().getColor()));
                        actionList.add(new MAJIANGActionListMananger.Action(2, item,
                                        info.getPlayCard()));
                        break;

                    // 明杠
                    case 3:
                        // Four new copies of the played tile form the set for this entry, in the
                        // same way as case 2.
                        List<MAJIANG> item2 = new ArrayList<MAJIANG>();
                        item2.add(new MAJIANG(info.getPlayCard().getNum(), info.getPlayCard().getColor()));
                        item2.add(new MAJIANG(info.getPlayCard().getNum(), info.getPlayCard().getColor()));
                        item2.add(new MAJIANG(info.getPlayCard().getNum(), info.getPlayCard().getColor()));
                        item2.add(new MAJIANG(info.getPlayCard().getNum(), info.getPlayCard().getColor()));
                        actionList.add(new MAJIANGActionListMananger.Action(3, item2,
                                        info.getPlayCard()));
                        // Choosing code 3 turns off discarding. A later code in the sorted list
                        // (4, 5 or 6) can turn it back on.
                        mGameContext.setSelfCanTurnOut(false);
                        break;
                    // 加杠
                    case 4:
                        // One entry is added per tile in getAddGangCards, and each entry holds
                        // getGangNum(act) copies of that tile, with the tile itself as the key.
                        for (MAJIANG majiangTile : info.getAddGangCards()) {
                                List<MAJIANG> alist = new ArrayList<MAJIANG>();
                                int count = MAJIANGManager.getGangNum(act);
                                for (int i = 0; i < count; i++) {
                                    alist.add(new MAJIANG(majiangTile.getNum(), majiangTile.getColor()));
                                }
                                actionList.add(new MAJIANGActionListMananger.Action(act, alist, majiangTile));
                        }
                        // The flag is set after the loop, so discarding is enabled even when the
                        // tile list is empty.
                        mGameContext.setSelfCanTurnOut(true);
                        break;
                    // 暗杠
                    case 5:
                        // Here the flag is set inside the loop, so an empty getAnGangCards list
                        // leaves the flag as earlier codes set it.
                        for (MAJIANG majiangTile : info.getAnGangCards()) {
                                List<MAJIANG> list1 = new ArrayList<MAJIANG>();
                                int count = MAJIANGManager.getGangNum(act);
                                for (int i = 0; i < count; i++) {
                                    list1.add(new MAJIANG(majiangTile.getNum(), majiangTile.getColor()));
                                }
                                actionList.add(new MAJIANGActionListMananger.Action(act, list1, majiangTile));
                                mGameContext.setSelfCanTurnOut(true);
                        }
                        break;
                    // 听
                    case 6:
                        // Marks the offer as containing ting. The entry uses the first ting tile
                        // as its key tile, so getTingCards must not be empty.
                        info.setContainTing(true);
                        actionList.add(new MAJIANGActionListMananger.Action(6, info
                                        .getTingCards(), info.getTingCards().get(0)));
                        mGameContext.setSelfCanTurnOut(true);
                        break;
                    // 胡
                    case 7:
                        // The entry carries the played tile together with the fan value and the
                        // canHu flag from the offer.
                        List<MAJIANG> hlist = new ArrayList<MAJIANG>();
                        hlist.add(info.getPlayCard());
                        actionList.add(new MAJIANGActionListMananger.Action(7, hlist, info
                                        .getPlayCard(), info.getFan(), info.isCanHu()));
                        break;
                    // 自摸
                    case 8:
                        // Same shape as case 7, but built from the door card instead of the played
                        // tile.
                        List<MAJIANG> zlist = new ArrayList<MAJIANG>();
                        zlist.add(info.getDoorCard());
                        actionList.add(new MAJIANGActionListMananger.Action(8, zlist, info
                                        .getDoorCard(), info.getFan(), info.isCanHu()));
                        break;
                    default:
                        break;
                }
            }

        LogWawa.i(actionList);
        // Hands the entries to the action list manager in sorted code order. Each combination,
        // gang tile or win choice is a separate entry.
        mainActivity.mActionListManager.showActionList(actionList);
    }

    @Override
    public void handleActionResultFinal(MAJIANGActionListMananger.ActionResult result) {
        // Applies one player's final action result to the table. It plays the animation and sound,
        // clears the pending menu, stores the result in the context, and then updates the tiles
        // according to the action code.
        System.out.println("--->>handleActionResultFinal");
        LogWawa.i("##turn ActionResult" + result);
        // A result from a uid that is not seated (index -1), or whose player slot is empty, is
        // ignored before any view changes.
        if (mGameContext.getPlayerIndex(result.uid) == -1 || mGameContext.getPlayers()[mGameContext.getPlayerIndex(result.uid)] == null)
                return;
        
            // A result value of 3 on action 7 or 8 plays the jiabei animation and sound for the
            // role. Any other combination plays the normal animation for that seat and action.
            int role = mGameContext.getPlayers()[mGameContext.getPlayerIndex(result.uid)].getRole();
            // 胡或自摸时选择加倍
            if ((result.action == 7 || result.action == 8)
                            && result.result == 3) {

                mainActivity.mAnimalManager.showJiabei(role);
                SoundManager.getInstance(mainActivity).playGameSound(role, "jiabei.ogg");
            } else {
                mainActivity.mAnimalManager.showMAJIANGActionAnimation(mGameContext.getPlayerIndex(result.uid), result.action);
                SoundManager.getInstance(mainActivity).playGameSound(role, getActionSoundPath(role, result.action));
            }

            // The menu is cleared for every player's result, not only the local player's, and then
            // the result is stored in the context.
            mainActivity.mActionListManager.clear();
            mGameContext.setActionResult(result);
            switch (result.action) {
                case 1:
                case 2:
                case 3:
                                
                // Actions 1 and 2 show the door card child for the acting seat; action 3 skips it.
                if (result.action != 3) {
                GameManager.mainActivity.mMAJIANGManager.showDoorCardChild(mGameContext.getPlayerIndex(result.uid));
                }
                        mainActivity.mMAJIANGManager.removeCheckBigMajiang();
                    
                    mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
                    // The return value decides the fallback: when removeLastTurnOutMAJIANG gives
                    // null, the tile is removed from the discarder's row by seat instead.
                    MAJIANG lastTurnOutMAJIANG = mainActivity.mMAJIANGManager.removeLastTurnOutMAJIANG();
                    
                    // The discarder's seat comes from mBuserID. An id that is not seated (index
                    // below 0) falls back to the stored lastSite, so -1 is replaced by whatever
                    // seat lastSite holds.
                    int bySite = mGameContext.getPlayerIndex(result.mBuserID);
                    if (bySite < 0) {
                        bySite = mainActivity.mMAJIANGManager.lastSite;
                        Logs.d("TestTurnOut", "bySite = lastSite = " + bySite);
                    }
                    Logs.d("TestTurnOut", "lastTurnOutMAJIANG = " + lastTurnOutMAJIANG + ", bySite = " + bySite + ", mBuserID = " + result.mBuserID);
                    if (lastTurnOutMAJIANG == null) {
                        mainActivity.mMAJIANGManager.removeLastTurnOut(bySite);
                    }
                    // lastTurn is cleared after the claimed tile has been taken off the table.
                    mainActivity.mMAJIANGManager.lastTurn = null;
                    
                    // The set is laid down only after the discarded tile is removed. Only the
                    // local player's own claim then calls turnCanChooseState.
                    mainActivity.mMAJIANGManager.laydown(mGameContext.getPlayerIndex(result.uid), result.action);
                    if (result.uid == mGameContext.getSelfUserId()) {
                            turnCanChooseState();
                    }
                    break;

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
                    // Codes 4, 5 and 14 to 21 only lay down the set for the acting seat. No
                    // discarded tile is removed and no door card is shown.
                    mainActivity.mMAJIANGManager.laydown(mGameContext.getPlayerIndex(result.uid), result.action);
                    break;
                case 7:
                    // Case 7 repeats the discard cleanup from cases 1 to 3, without laying down a
                    // set. It has no break, so it falls into case 8.
                    mainActivity.mMAJIANGManager.removeCheckBigMajiang();
                        
                        mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
                        MAJIANG lastTurnOutMAJIANGHu = mainActivity.mMAJIANGManager.removeLastTurnOutMAJIANG();
                        
                        int bySiteHu = mGameContext.getPlayerIndex(result.mBuserID);
                        if (bySiteHu < 0) {
                            bySiteHu = mainActivity.mMAJIANGManager.lastSite;
                            Logs.d("TestTurnOut", "bySiteHu = lastSite = " + bySiteHu);
                        }
                        Logs.d("TestTurnOut", "lastTurnOutMAJIANGHu = " + lastTurnOutMAJIANGHu + ", bySiteHu = " + bySiteHu + ", mBuserID = " + result.mBuserID);
                        if (lastTurnOutMAJIANGHu == null) {
                            mainActivity.mMAJIANGManager.removeLastTurnOut(bySiteHu);
                        }
                        mainActivity.mMAJIANGManager.lastTurn = null;
                case 8:
                    // This is the shared end of cases 7 and 8. The seat's laid-down tiles are
                    // copied into the context, the door card child is removed, the winning tile is
                    // shown, and the status becomes GAME_OVER.
                    int site = mGameContext.getPlayerIndex(result.uid);
                    mGameContext.setLayedDownMjs(site, mainActivity.mMAJIANGManager.getlayedDownMjList(site));
                    mainActivity.mMAJIANGManager.removeDoorCardChild();
                    showHuOrZimoCardForQueue(result,site);
                    mGameContext.setGameStatus(GameStatus.GAME_OVER);
                    break;
                case 6:
                    // Every seat gets the ting marker. Only for the local player does the status
                    // become TING and the hand get reinitialised and greyed.
                    mainActivity.mManManager.setTing(mGameContext.getPlayerIndex(result.uid));
                    if (result.uid == mGameContext.getSelfUserId()) {
                            mGameContext.setGameStatus(GameStatus.TING);
                            mainActivity.mMAJIANGManager.removeDoorCardChild();
                            mainActivity.mMAJIANGManager.reInitialize();
                        mainActivity.mMAJIANGManager.setSelfTingGray();
                    }
                    break;
                default:
                    break;
            }
    }

    protected void showHuOrZimoCardForQueue(MAJIANGActionListMananger.ActionResult result,int site) {
        // Records the result's tile as the seat's winning tile, then draws it on that seat's row.
        // Seat 0 adds it to SelfQueue except for action 8, where it is not added. Seats 1 and 2
        // insert a new view at the front of their queue, and seat 3 appends it at the end. Any
        // other seat index is only recorded.
        MAJIANG majiang = result.actionCard;
        LogWawa.i("HuMajiangMap put, site:"  + site + ", majiang:" + majiang);
        mHuMajiangMap.put(site, majiang);
        switch (site) {
            case 0:
                        if (result.action == 8) {
                            LogWawa.i("我自摸，不许加牌");
                        } else {
                mainActivity.mMAJIANGManager.SelfQueue.add(majiang, false);
                        }
                break;
            case 1: {
                // Each enemy seat uses its own view class. setValue takes the colour and then the
                // number, and laydown(site) runs before the view enters the queue.
                RightFlankMajiangChild majiangTileChild = new RightFlankMajiangChild(mainActivity);
                majiangTileChild.setValue(majiang.getColor(), majiang.getNum());
                majiangTileChild.laydown(site);
                mainActivity.mMAJIANGManager.EnemyQueue.get(site).addFirst(majiangTileChild, false);
            }
            break;
            case 2: {
                MAJIANGChild majiangTileChild = new MAJIANGChild(mainActivity);
                majiangTileChild.setValue(majiang.getColor(), majiang.getNum());
                majiangTileChild.laydown(site);
                mainActivity.mMAJIANGManager.EnemyQueue.get(site).addFirst(majiangTileChild, false);
            }
            break;
            case 3: {
                LelfFlankMajiangChild majiangTileChild = new LelfFlankMajiangChild(mainActivity);
                majiangTileChild.setValue(majiang.getColor(), majiang.getNum());
                majiangTileChild.laydown(site);
                mainActivity.mMAJIANGManager.EnemyQueue.get(site).add(majiangTileChild, false);
            }
            break;
        }
    }

    /**
     * Replays the tile stored in mHuMajiangMap for a seat. The seat must have been stored earlier:
     * a missing entry leaves majiang null, and seats 1 to 3 call getColor on it. Seat 1 puts its
     * tile first, as the overload above does.
     */
    protected void showHuOrZimoCardForQueue(int site) {
        // Unlike the overload above, seat 0 adds the stored tile whatever action ended the hand,
        // because no action result is passed in here.
        MAJIANG majiang = mHuMajiangMap.get(site);
        switch (site) {


            case 0:
                mainActivity.mMAJIANGManager.SelfQueue.add(majiang, false);
                break;
            case 1: {
                RightFlankMajiangChild majiangTileChild = new RightFlankMajiangChild(mainActivity);
                majiangTileChild.setValue(majiang.getColor(), majiang.getNum());
                majiangTileChild.laydown(site);
                mainActivity.mMAJIANGManager.EnemyQueue.get(site).addFirst(majiangTileChild, false);
            }
            break;
            case 2: {
                MAJIANGChild majiangTileChild = new MAJIANGChild(mainActivity);
                majiangTileChild.setValue(majiang.getColor(), majiang.getNum());
                majiangTileChild.laydown(site);
                mainActivity.mMAJIANGManager.EnemyQueue.get(site).addFirst(majiangTileChild, false);
            }
            break;
            case 3: {
                LelfFlankMajiangChild majiangTileChild = new LelfFlankMajiangChild(mainActivity);
                majiangTileChild.setValue(majiang.getColor(), majiang.getNum());
                majiangTileChild.laydown(site);
                mainActivity.mMAJIANGManager.EnemyQueue.get(site).add(majiangTileChild, false);
            }
            break;
        }
    }


    /**
     * 游戏结束翻未翻开的玩家牌 
     */
    @Override
    public void laydownAll(final GameOverData gameOverData) {
        // A null gameOverData does nothing. Otherwise the reveal runs 100 ms later on the main
        // handler, with one pass per entry in getInfos: index 0 goes through the manager's own
        // laydownAll, and the rest go through layedownOneSiteCards.
        if (gameOverData != null) {
            WaWaSystem.mainhandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < gameOverData.getInfos().length; i++) {
                        if (i == 0) {
                                GameManager.mainActivity.mMAJIANGManager.laydownAll(0);
                        } else {
                                layedownOneSiteCards(i,gameOverData);
                        }
                    }
                }
            }, 100);

        }
    }

    /**
     * 将一个人牌翻完
     */
    public void layedownOneSiteCards(int site, GameOverData gameOverData) {

        LogWawa.i("layedownOneSiteCards: 翻牌 ：" + site);
        // Reveals one seat's concealed tiles from the game-over data. site must be a valid index
        // into both getInfos and the players array.
        List<MAJIANG> laydownMajiangs = gameOverData.getInfos()[site].getCloseCards();
        LogWawa.i("layedownOneSiteCards: 翻牌 ：" + site + ", laydownMajiangs :" + laydownMajiangs);
        // The stored winning tile is appended to the list from getCloseCards only when the seat
        // won (isHu) and has a map entry. A seat that won with no stored tile is revealed without
        // it.
        boolean isHu = mGameContext.getPlayers()[site].isHu();
        MAJIANG huMajiang = mHuMajiangMap.get(site);
        if(huMajiang != null && isHu){
            LogWawa.i("layedownOneSiteCards: 翻牌 ：" + site + ", majiang:" + huMajiang);
            laydownMajiangs.add(huMajiang);
        }

        if (site == 0) {

            // The isLayDown flag guards seat 0: the first call lays the hand down and clears
            // SelfQueue, and later calls do nothing.
            if(!mainActivity.mMAJIANGManager.SelfQueue.isLayDown())
            {
                mainActivity.mMAJIANGManager.SelfQueue.setLayDown(true);
                mainActivity.mMAJIANGManager.laydown(site, 0, laydownMajiangs, false);

                mainActivity.mMAJIANGManager.SelfQueue.clear();
            }

        } else {

            // Other seats are laid down on every call. Then the angang cards are revealed and the
            // seat's enemy queue is cleared.
            mainActivity.mMAJIANGManager.laydown(site, 0, laydownMajiangs, false);
            mainActivity.mMAJIANGManager.laydownAngangCards();
            (mainActivity.mMAJIANGManager.getEnemyQueue().get(site)).clear();
        }
       
    }

    /**
     * 将一个玩家牌盖下
     * 
     */
    public void closedownOneSiteCards(int site) {

        // Seat 0 is left as it is; every other seat switches its queue to the closed state.
        LogWawa.i("layedownOneSiteCards: 翻牌 ：" + site);
        if (site != 0) {
            MAJIANGQueue queue = mainActivity.mMAJIANGManager.getEnemyQueue().get(site);
            queue.changeToClosedownState(site);
            // 修改麻将的位置
            if (site == 2) {
                // 获取已经打出来麻将的数量
                int size = mainActivity.mMAJIANGManager.getlayedDownMjList(site).size();
                // Seat 2's row is moved by -3 per laid-down tile horizontally and by 4.5
                // vertically, both scaled from the 800x480 base. With 6 laid-down tiles and scales
                // of 1.0, the move is (-18, 4), because the int cast truncates 4.5 to 4.
                queue.move((int) (-3.0F * BaseGameActivity.getScaleXBase800() * size), (int) (4.5 * BaseGameActivity.getScaleYBase480()));
            }

        }
    }

    /**
     * 只是用来显示进入房间显示房间的一些状态公用的
     */
    @Override
    public void startGameFirst(GameStartData gsd) {
        // Any exception in the start sequence is printed, and the remaining steps are skipped.
        try {

            GameManager.mainActivity.mAnimalManager.egnoreWait();

            GameContext.GetTreasure = false;

            // initUi and handleGameStart read this data back through getMAJIANGGameStartData, so
            // it must be stored before they run.
            mGameContext.initGameStartData(gsd);
            LogWawa.i("gsd.firstPlay:" + gsd.getFirstPlay());

            requestPlayersInfos();

            mainActivity.startGame();
            mainActivity.mManManager.startGame();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initUi() {
        // Reads the start data already held by the context, so initGameStartData must have run
        // first. A null result would fail at getBankerID.
        GameStartData gsd = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getMAJIANGGameStartData();
        mainActivity.mManManager.hideTingZhuangHua();
        // Flower counts for all four seats are reset to zero, and bujiaoCount is reset, before the
        // banker is marked.
        for (int i = 0; i < 4; i++) {
            mainActivity.mManManager.addFlowerCount(i, 0);
        }
    
        bujiaoCount = 0;

        mainActivity.mManManager.setZhuang(mGameContext.getPlayerIndex(gsd.getBankerID()), gsd.isResume());

        // 时钟
        GameManager.mainActivity.clock.setAlpha(0);
	
        mainActivity.setBottomBarCash(GameManager.getInstance().getGameContext().getPlayers()[0].getCash());
        mainActivity.mMAJIANGManager.setRemainCount(gsd.getRemainCard());
        mainActivity.setBottomBarGameCount(mGameContext.getPlayedNum4Award(), mGameContext.getTaskNum4Award());
        mainActivity.handler.sendEmptyMessage(333);
    }

    @Override
    public void handleGameStart() {
        // The big tile previews are cleared before the new hand begins.
        mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
        mainActivity.mMAJIANGManager.removeCheckBigMajiang();
	
        GameHelp.vibrator();
        GameStartData gsd = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getMAJIANGGameStartData();

        // A resumed hand goes straight to PLAYING_CARD and handleGameResume. A new hand starts at
        // SEND_POKER and uses handleGameStart.
        if (gsd.isResume()) {
                mGameContext.setGameStatus(GameStatus.PLAYING_CARD);
        } else {
                mGameContext.setGameStatus(GameStatus.SEND_POKER);
        }

        // The first player's seat is looked up from the start data. Seat 0 means the local player
        // starts and enters the choosing state; any other seat turns discarding off.
        int firstPlayerIndex = mGameContext.getPlayerIndex(gsd.getFirstPlay());
        mGameContext.setFirstPlayer(gsd.getFirstPlay());
        if (gsd.isResume()) {
                mainActivity.mMAJIANGManager.handleGameResume();
        } else {
                mainActivity.mMAJIANGManager.handleGameStart();
        }
        if (firstPlayerIndex == 0) {
                turnCanChooseState();
        } else {
                mGameContext.setSelfCanTurnOut(false);
        }

        WaWaSystem.gameRoomInfo.setBoutsNumber(mGameContext.getPlayedNum4Award());
	
        SoundManager.play("sound/game/start_game.ogg");
        mainActivity.playMusic();

    }

    /**
     * 提示升场
     */
    @Override
    protected void showLessToMoreTipsOld() {
        // Uses the same upgrade condition as showLessToMoreTips, but shows the tip as a view added
        // to the activity instead of a dialog.
        GameOverCommonData mGameOverCommonData = GameManager.getInstance().getGameContext().getGameOverCommonData();
        // goverFortune is the first silver entry, parsed as a long, plus the treasure amount:
        // "300" with 50 treasure gives 350. A non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        long goverFortune = Long.parseLong(mGameOverCommonData.getGoverFortune_silver()[0])
                        + GameManager.getInstance().getGameContext().getTreasureAccount();
        int oriFortune = mGameOverCommonData.getOriFortune()[0];
        int winFlag = mGameOverCommonData.getGoverWinFlag()[0];
        LogWawa.i(mGameContext.getPlayerIndex(WaWaSystem.sysUser.getIntValue(0)) + ";" + "goverFortune= " + goverFortune + ";oriFortune="
                        + oriFortune + ";winFlag=" + winFlag);
        // The tip shows only for zone win types 5 or 6, with win flag 1, when the original fortune
        // is above the new total. oriFortune 500 against 350 qualifies; 350 against 350 does not.
        boolean isLessToMore = ((GameManager.mainActivity.getRoomData().zoneWinType == 5 || GameManager.mainActivity
                        .getRoomData().zoneWinType == 6)
                        && winFlag == 1 && oriFortune > goverFortune);
        boolean isClearEnemy = false;
        if (isLessToMore || isClearEnemy) {
                // Turned tiles are cleared before the tip view is built and added.
                GameManager.mainActivity.mMAJIANGManager.clearTurnedMajiang();
                String number = "";
                if (isLessToMore) {
                    number = goverFortune + "";
                }
                if (isClearEnemy) {
                    number = "" + Math.abs(Long.parseLong(mGameOverCommonData.getGoverFortune_silver()[1]));
                }
                LayoutInflater inflater = LayoutInflater.from(WaWaSystem.getActivity());
                View v = inflater.inflate(R.layout.less_to_more_tip, null);
                TextView tipView1 = (TextView) v.findViewById(R.id.less_textView_tip1);
                TextView tipView2 = (TextView) v.findViewById(R.id.less_textView_tip2);
                TextView tipView3 = (TextView) v.findViewById(R.id.less_textView_tip3);
                // The first line shows the first pre-game silver value parsed as a long. The other
                // two lines are formatted with goverFortune as a string.
                long selfNumber = Long.parseLong(mGameOverCommonData.getGoveroriFortune_silver()[0]);
                tipView1.setText(GameHelp.getRichString(String.format(WaWaSystem.getActivity().getString(R.string.over_text_tips1),
                                selfNumber)));
                tipView2
                                .setText(GameHelp.getRichString(String.format(WaWaSystem.getActivity().getString(R.string.over_text_tips2),
                                                number)));
                tipView3
                                .setText(GameHelp.getRichString(String.format(WaWaSystem.getActivity().getString(R.string.over_text_tips3),
                                                number)));
                if (isClearEnemy) {
                    tipView1.setText(GameHelp.getRichString(WaWaSystem.getActivity().getString(R.string.over_text_clear_tip1)));
                    tipView2.setText(GameHelp
                                    .getRichString(String.format(WaWaSystem.getActivity().getString(R.string.over_text_clear_tip2), number)));
                    tipView3.setVisibility(View.GONE);
                }

                // The view is centred in its parent, fills the width and is as tall as its
                // content.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                GameManager.mainActivity.addView(v, layoutParams);
                // The view is removed after 4000 ms through the main handler and again at 4200 ms
                // through mHandler. Each removal is wrapped in a try, so an exception there is
                // caught and logged.
                WaWaSystem.mainhandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            GameManager.mainActivity.removeView(v);
                        } catch (Exception e) {
                            LogWawa.e();
                        }
                    }
                }, 4000);

                GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            GameManager.mainActivity.removeView(v);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 4200);

        }

    }

    @Override
    protected void showLessToMoreTips() {
        System.out.println("FourGuyMAJIANGGameManager----->>loding showLessToMoreTips2");
        // Computes the same upgrade condition as showLessToMoreTipsOld. When it holds, the three
        // tip lines are shown in a LessToMoreTipDialog.
        GameOverCommonData mGameOverCommonData = GameManager.getInstance().getGameContext().getGameOverCommonData();
        long goverFortune = Long.parseLong(mGameOverCommonData.getGoverFortune_silver()[0])
                        + GameManager.getInstance().getGameContext().getTreasureAccount();
        int oriFortune = mGameOverCommonData.getOriFortune()[0];
        int winFlag = mGameOverCommonData.getGoverWinFlag()[0];
        LogWawa.i("FourGuy" + "--" + "oriFortune" + "--" + "-" + ">>" + oriFortune);
        LogWawa.i("FourGuy" + "--" + "goverFortune" + "--" + "-" + ">>" + goverFortune);
        LogWawa.i(mGameContext.getPlayerIndex(WaWaSystem.sysUser.getIntValue(0)) + ";" + "goverFortune= " + goverFortune + ";oriFortune="
                        + oriFortune + ";winFlag=" + winFlag);
        boolean isLessToMore = ((GameManager.mainActivity.getRoomData().zoneWinType == 5 || GameManager.mainActivity
                        .getRoomData().zoneWinType == 6)
                        && winFlag == 1 && oriFortune > goverFortune);
        // 不再提示清辜恩人信息
        boolean isClearEnemy = false;
        LogWawa.i(("isLessToMore" + "--" + "-" + ">>" + isLessToMore));
        LogWawa.i(("isClearEnemy" + "--" + "-" + ">>" + isClearEnemy));
        if (isLessToMore || isClearEnemy) {
                GameManager.mainActivity.mMAJIANGManager.clearTurnedMajiang();
                String number = "";
                if (isLessToMore) {
                    number = goverFortune + "";
                }
                if (isClearEnemy) {
                    number = "" + Math.abs(Long.parseLong(mGameOverCommonData.getGoverFortune_silver()[1]));
                }
                LogWawa.i(("number" + "--" + "-" + ">>" + number));
                long selfNumber = Long.parseLong(mGameOverCommonData.getGoveroriFortune_silver()[0]);
                // Each line comes from a format string resource: tips1 takes selfNumber, a long,
                // and tips2 and tips3 take number as a string.
                String str1 = String.format(WaWaSystem.getActivity().getString(R.string.over_text_tips1), selfNumber);
                String str2 = String.format(WaWaSystem.getActivity().getString(R.string.over_text_tips2), number);
                String str3 = String.format(WaWaSystem.getActivity().getString(R.string.over_text_tips3), number);
                LogWawa.i(("str1" + "---->>" + str1));
                LogWawa.i(("str2" + "---->>" + str2));
                LogWawa.i(("str3" + "---->>" + str3));
                // The lines are joined with newlines and held in a final string for the delayed
                // runnable, which opens the dialog 1000 ms later through mHandler.
                final String result = str1 + "\n" + str2 + "\n" + str3;
                mainActivity.mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        new LessToMoreTipDialog(WaWaSystem.getActivity(), result).showWindow();
                    }
                }, 1000);

        }

    }

    @Override
    public void continueStartGame(GameStartData gsd) {

        // Starts the next hand in a room already entered. It clears leftovers, resets the per-hand
        // counters, status, flowers and banker, then runs the same context, player and view steps
        // as startGameFirst. After that come the start or resume handling and resumeUI, all inside
        // one try.
        try {
            GameManager.mainActivity.clearRubbish();
            GameManager.mainActivity.mAnimalManager.egnoreWait();

            GameContext.GetTreasure = false;

            bujiaoCount = 0;

            // The status is set here before initGameStartData runs, while handleGameStart sets it
            // after the data is stored.
            if (gsd.isResume()) {
                    mGameContext.setGameStatus(GameStatus.PLAYING_CARD);
            } else {
                    mGameContext.setGameStatus(GameStatus.SEND_POKER);
            }
            mainActivity.mManManager.hideTingZhuangHua();
            for (int i = 0; i < 4; i++) {
                mainActivity.mManManager.addFlowerCount(i, 0);
            }

            GameHelp.vibrator();
            mGameContext.initGameStartData(gsd);
            LogWawa.i("gsd.firstPlay:" + gsd.getFirstPlay());
            // The dice animation runs only for a new hand, not when resuming.
            if (!gsd.isResume()) {
                    mainActivity.mAnimalManager.showRollDice(false);
            }
            mainActivity.mManManager.setZhuang(mGameContext.getPlayerIndex(gsd.getBankerID()), gsd.isResume());

            mGameContext.setFirstPlayer(gsd.getFirstPlay());

            // 时钟
            GameManager.mainActivity.clock.setAlpha(0);

            if (mGameContext.isSelfChoosing() && !mGameContext.isSubstituted(0)) {
            }

            requestPlayersInfos();

            mainActivity.startGame();
            mainActivity.mManManager.startGame();
            // The resume and new-hand branches match handleGameStart, but this path does not make
            // its seat-0 first-turn check.
            if (gsd.isResume()) {
                    mainActivity.mMAJIANGManager.handleGameResume();
            } else {
                    mainActivity.mMAJIANGManager.handleGameStart();
            }

            resumeUI(gsd);

            // The start sound and music play only when the startup steps above succeeded.
            SoundManager.play("sound/game/start_game.ogg");
            mainActivity.playMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleGameOver(GameOverData gameOverData) {
        // Ends a hand. It closes all windows, removes previews, the box dialog, indicator and door
        // card, and stops background music. Then it branches on the win type and finally schedules
        // the summary window.
        System.out.println("FourGuyMAJIANGGameManager----->>handleGameOver");
        // 关闭所有窗口
        mGameContext.getWindowObservable().closeAllWindows();
        mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
        mainActivity.mMAJIANGManager.removeCheckBigMajiang();
        // boxDialog and _indicator are touched only when they are not null.
        if (AnimalManager.boxDialog != null) {
            AnimalManager.boxDialog.dismiss();
        }
        if (mainActivity.mMAJIANGManager._indicator != null) {
            mainActivity.mMAJIANGManager._indicator.setAlpha(0);
        }
        GameManager.mainActivity.removeFanAndChatTipsView();
        GameManager.mainActivity.mMAJIANGManager.removeDoorCardChild();
        SoundManager.getInstance(GameManager.mainActivity).stopBgMusic();

        // 流局
        if (gameOverData.getWintype() == 3) {
                if (!mGameContext.isRequestLeaveGame()) {
                        // 离开游戏房间时不要播放动画
                        GameManager.mainActivity.mAnimalManager.showMAJIANGLiuju();
                }
                // For win type 3 the count child is hidden and made unclickable. An open hint
                // window is dismissed through a post to the main handler rather than directly
                // here.
                GameManager.mainActivity.mMAJIANGManager.countChild.setAlpha(0);
                GameManager.mainActivity.mMAJIANGManager.countChild.setClickable(false);
                if (GameManager.mainActivity.mAnimalManager.mPokerCountHintWindow != null
                                && GameManager.mainActivity.mAnimalManager.mPokerCountHintWindow.isShowing()) {
		
                    WaWaSystem.mainhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            GameManager.mainActivity.mAnimalManager.mPokerCountHintWindow.dismiss();
                        }
                    });
                }
        } else {
                // Other win types reveal every hand. Win type 2 also plays the fangpao animation
                // 800 ms later, cast to FourGuyAnimalManager.
                laydownAll(gameOverData);
                // 放炮
                if (gameOverData.getWintype() == 2) {
                    mainActivity.mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((FourGuyAnimalManager) GameManager.mainActivity.mAnimalManager).showMAJIANGFangpaoAnim(gameOverData);
                    	}
                    }, 800);
                }
		
                // 要让游戏结算界面在翻牌及杠的动画结束之后才能显示
                thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                                // The worker thread checks hasRead every 800 ms. Once it is true,
                                // the result numbers and the upgrade tip are posted to mHandler
                                // 2000 ms later. If the sleep is interrupted, the same two steps
                                // are posted at once and the thread ends. The thread is stored in
                                // the inherited thread field.
                                while (!GameManager.getInstance().getGameContext().getGameOverCommonData().hasRead) {
                                    try {
                                         Thread.sleep(800);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        GameManager.mainActivity.mHandler.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                    GameManager.mainActivity.mAnimalManager.showGameResultNums();
                                                    showLessToMoreTips();
                                             }
                                        });
                                        return;
                                    }
                                }
                               GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          GameManager.mainActivity.mAnimalManager.showGameResultNums();
                                          showLessToMoreTips();
                                      }
                               }, 2000);
                            }
                 });
                thread.start();
        }
        
       // The current activity is captured now and compared 3000 ms later. If a different activity
       // is current by then, no summary window is shown.
       final Activity gameActivity = WaWaSystem.getActivity();

        GameManager.mainActivity.mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                LogWawa.i("zhouss:isClearChargeMsg=" + WaWaSystem.isClearChargeMsg);

                if (WaWaSystem.getActivity() == gameActivity) {
                    // The window is kept in majiangGameOverFourWindow so the recommendRoom
                    // callback can close it before refreshing the room name and calling
                    // actionToHighRoom.
                    majiangGameOverFourWindow = new GameOverFourSinglerInfoWindow(WaWaSystem.getActivity());
                    majiangGameOverFourWindow.showDialog();
                    System.out.println("FourGuyMAJIANGGameManager----->>台湾");
                    recommendRoom(new Runnable() {

                        @Override
                        public void run() {
                            majiangGameOverFourWindow.closeDialog();
                            GameManager.mainActivity.refreshRoomName();
                            GameManager.getInstance().actionToHighRoom();
                        }
                    });

                }

            }
        }, 3000);

    }
  
}
