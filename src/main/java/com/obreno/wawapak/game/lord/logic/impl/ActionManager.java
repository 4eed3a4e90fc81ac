/*
 * Static entry point that ties the local game flow to one shared ActionDataCache and to outgoing
 * network messages. handleStartGame must run first to create the cache. sendAction queues
 * predictions of the player's own moves before sending them, while handleAction and addDoorCard
 * pass server events to the cache's check. When check finds a mismatch it calls back into
 * resumeGameData, which passes the cache's hand and laydowns to the main manager's
 * handleCheckResume.
 */
package com.obreno.wawapak.game.lord.logic.impl;

import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.main.manager.MAJIANGActionListMananger.ActionResult;
import com.galvavio.game.util.LogWawa;
import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.suit.MAJIANGUtil;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.util.BytesWriter;

import java.util.ArrayList;
import java.util.List;

public class ActionManager {

    /**
     * Results of addDoorCard: GOT, NO_GOT and GOT_ERROR map from the cache's EQUEL, IGNORE and
     * NO_EQUEL, and TRY is returned when a client-side draw is only queued.
     */
    public static final int DOORCARD_GOT = 0;
    public static final int DOORCARD_NO_GOT = 1;
    public static final int DOORCARD_GOT_ERROR = 2;
    public static final int DOORCARD_TRY = 3;
    /**
     * Methods that dereference this fail until handleStartGame has created it; each call to
     * handleStartGame replaces it along with any queued predictions.
     */
    public static ActionDataCache gameDataCache;


    public static void handleStartGame(List<MAJIANG> cards, List<ActionResult> laydowns) {
        gameDataCache = new ActionDataCache(cards, laydowns);
    }

    public static void sendAction(ActionResult action) {
        LogWawa.i("" + GameManager.getInstance().getGameContext().getGameStatus() + "" + action);
        // Only accepted actions touch the queue. A 6 is recorded as a 127 turn-out of the same
        // card by this user, a 127 is recorded as it is, and any other accepted action clears the
        // pending predictions.
        if (action.result == ActionResult.YES) {
            if(action.action == 6){
                ActionResult turnOutAction = new ActionResult(GameManager.getInstance().getGameContext().getSelfUserId(), (byte) 127, (byte) 1, action.actionCard, null);
                gameDataCache.recordAction(new ActionDataCache.UserAction(turnOutAction));
            }else if(action.action == 127){
                gameDataCache.recordAction(new ActionDataCache.UserAction(action));
            }else{
                gameDataCache.clearAction();
            }
        }
        sendMajiangMessageToRemote(action);
    }

    private static void sendMajiangMessageToRemote(ActionResult action) {
        // Turn-outs use their own message carrying one card byte and reset turnOutInfo; other
        // actions go through sendActionRequest and mark an existing turnOutInfo as acted on.
        if (action.action == 127) {
            List<MAJIANG> cards = new ArrayList<MAJIANG>();
            cards.add(action.actionCard);
            MessageSender.sendTurnOut(MAJIANGUtil.TranslateMjs2Bytes(cards)[0]);
            ((MAJIANGGameManager)GameManager.getInstance()).getGameContext().setTurnOutInfo(null);
        } else {
            sendActionRequest(action);
            if (((MAJIANGGameManager)GameManager.getInstance()).getGameContext().getTurnOutInfo() != null) {
                ((MAJIANGGameManager)GameManager.getInstance()).getGameContext().getTurnOutInfo().hasAct = true;
            }
        }
    }

    public static void handleLocalPlayMajiangAction(ActionResult actionResult) {
        if (actionResult.result != ActionResult.YES) {
            return;
        }
        // Only accepted laydown codes, as listed in needLaydown, are passed on, as a new
        // ActionResult built from the argument.
        if (ActionDataCache.needLaydown(actionResult)) {
            ((MAJIANGGameManager)GameManager.getInstance()).handleActionResultFinal(new MAJIANGActionListMananger.ActionResult(actionResult));
        }
    }

    public static int handleAction(MAJIANGActionListMananger.ActionResult actionResult) {
        return gameDataCache.check(actionResult);
    }

    public static int addDoorCard(boolean server, MAJIANG doorCard) {
        // The drawn card joins the hand before check, so a mismatch that triggers resumeGameData
        // already includes it. User id 0 has no effect because compare looks only at action and
        // actionCard for 126.
        if (server) {
            gameDataCache.addDoorCard(doorCard);
            ActionResult result = new ActionResult(0, (byte) 126, (byte) 1, doorCard, null);
            int check = gameDataCache.check(result);
            switch (check){
                case ActionDataCache.CHECK_RESULT_EQUEL:
                    return DOORCARD_GOT;
                case ActionDataCache.CHECK_RESULT_NO_EQUEL:
                    return DOORCARD_GOT_ERROR;
                case ActionDataCache.CHECK_RESULT_IGNORE:
                    return DOORCARD_NO_GOT;
                default:
                    return DOORCARD_TRY;
            }
        } else {
            // A client-side draw only queues the predicted 126; the hand does not change until the
            // server path above adds the card.
            gameDataCache.recordAction(new ActionDataCache.UserAction(new ActionResult(0, (byte) 126, (byte) 1, doorCard, null)));
            return DOORCARD_TRY;
        }
    }

    static void resumeGameData() {
        List<MAJIANG> MAJIANGs = new ArrayList<MAJIANG>();
        MAJIANGs.addAll(gameDataCache.getHandMajings());

        List<ActionResult> laydowns = new ArrayList<ActionResult>();
        List<ActionResult> tempLaydowns = gameDataCache.getLaydowns();
        // Code 1 or 2 entries whose cbCards lack their own actionCard are logged and left out;
        // every other laydown is passed on as a new ActionResult.
        for (ActionResult actionResult : tempLaydowns) {
            if (actionResult.action == 1 && !actionResult.cbCards.contains(actionResult.actionCard)) {
                LogWawa.i("" + actionResult);
                continue;
            }
            if (actionResult.action == 2 && !actionResult.cbCards.contains(actionResult.actionCard)) {
                LogWawa.i("" + actionResult);
                continue;
            }
            laydowns.add(new ActionResult(actionResult));
        }

        GameManager.mainActivity.mMAJIANGManager.handleCheckResume(MAJIANGs, laydowns);
    }

    /**
     * Returns a new list, so adding or removing elements does not change the cache, although the
     * MAJIANG objects themselves are shared.
     */
    public static List<MAJIANG> getHandMajiangsReadOnly(){
        List<MAJIANG> MAJIANGs = new ArrayList<MAJIANG>();
        MAJIANGs.addAll(gameDataCache.getHandMajings());

        return MAJIANGs;
    }

    private static void sendActionRequest(ActionResult action) {
        LogWawa.i(action);
        // Code 22 while getFixLackManager reports all fixed sends nothing.
        if ((action.action == 22 && SCMajiangGeneralManager.getInstance().getFixLackManager().isAllFix())) {
        } else {
            // Body after the header: action byte, then result byte, then one byte for actionCard
            // (0 when nothing translates). Next come the cbCards bytes, or null for codes 6 to 8
            // and the no-card case, then a 0 byte, a 0 int and the current time in milliseconds.
            MessageSender.BaseGameBytesWriter bbw = new MessageSender.BaseGameBytesWriter(50, new byte[] {0x0F, 0x01, 0x04});

            BytesWriter bw = bbw.getWriter();

            bw.writeByte(action.action);

            bw.writeByte(action.result);
            List<MAJIANG> cards = new ArrayList<MAJIANG>();
            if (action.actionCard != null) {
                cards.add(action.actionCard);
            }
            if (MAJIANGUtil.TranslateMjs2Bytes(cards) != null) {
                bw.writeByte(MAJIANGUtil.TranslateMjs2Bytes(cards)[0]);

                if (action.action != 6
                        && action.action != 7
                        && action.action != 8) {
                    bw.writeBytes(MAJIANGUtil.TranslateMjs2Bytes(action.cbCards));
                } else {
                    bw.writeBytes(null);// 牌的id字节数组
                }
            } else {
                bw.writeByte(0);
                bw.writeBytes(null);
            }

            // YES and JIA_BEI clear the context flag that lets this player turn out a card.
            if (action.result == ActionResult.YES||action.result == ActionResult.JIA_BEI) {
                GameManager.getInstance().getGameContext().setSelfCanTurnOut(false);
            }
            bw.writeByte(0);
            bw.writeInt(0);
            bw.writeLong(System.currentTimeMillis());
            MessageSender.sendRemoteMessage(bw.toByteArray());
        }
    }

    /**
     * Sends a two-byte body, 26 then 1, with the same header as action requests, but through
     * AllMessage.send instead of MessageSender.sendRemoteMessage.
     */
    public static void sendResetRobot() {
        LogWawa.i("sendResetRobot time now");
        MessageSender.BaseGameBytesWriter bbw = new MessageSender.BaseGameBytesWriter(20, new byte[] {0x0F, 0x01, 0x04});
        BytesWriter out = bbw.getWriter();
        out.writeByte(26);
        out.writeByte(1);
        AllMessage.send(out.toByteArray());
    }
}
