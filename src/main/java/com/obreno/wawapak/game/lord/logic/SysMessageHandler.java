/*
 * Android Handler that runs delayed game actions for the game manager on the looper of the thread
 * that built it: auto quick start, entering play, auto-play, the x2 and clock animations, and the
 * multiplier scroll. Each message's what code, one of the constants below, picks the action. The
 * last code handled is stored so that sleep can post it again. Any exception from an action is
 * caught and printed, so one failing message does not stop later ones.
 */
package com.obreno.wawapak.game.lord.logic;

import android.os.Handler;
import android.os.Message;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.ui.AnimationType;
import com.obreno.wawapak.game.lord.util.LogUitl;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ChargeManager;

/**
 * 信息管理
 */
public class SysMessageHandler extends Handler {
    private com.obreno.wawapak.game.lord.logic.GameManager mGameManager;
    //当前消息类型
    private int currMessageType;

    public SysMessageHandler(GameManager mGameManager) {
        this.mGameManager = mGameManager;
    }

    @Override
    public void handleMessage(Message msg) {

        try {
            LogWawa.i("currMessageType" + msg.what);
            // Stored before dispatch so that sleep re-posts the message now being handled.
            currMessageType = msg.what;
            switch (currMessageType) {
                case ACTION_CONTINUE:
                    //游戏未开始时自动发送快速开始
                    if (WaWaSystem.getActivity() instanceof MainActivity &&
                            null != mGameManager &&
                            null != mGameManager.mGameContext &&
                            mGameManager.mGameContext.getGameStatus() == GameStatus.NOT_START) {
                        // A pending charge-continue dialog suppresses one auto start; the flag is
                        // then cleared in both cases.
                        if (!ChargeManager.hasChargeContinueDialog) {
                            mGameManager.handleQuickStart();
                        }
                        ChargeManager.hasChargeContinueDialog = false;
                    }
                    break;
                case ENTER_PLAYPOKER:
                    mGameManager.enterPlayingPoker();
                    break;
                case SUBSTITUTE://自己自动托管
                    LogWawa.i("当前是否托管状态:" + GameManager.getInstance().getGameContext().isSubstituted(0));
                    // Skips the request when seat 0 is already on auto-play, so repeated triggers
                    // send it only once.
                    if (!GameManager.getInstance().getGameContext().isSubstituted(0)) {
                        mGameManager.requestSubtitute(true);
                    }
                    break;
                case SHOW_X2_ANIM:
                    mGameManager.showAnim(GameContext.NULL, AnimationType.X2);
                    // Queues the multiplier scroll 500 ms after the x2 animation starts, passing
                    // the same obj along.
                    sendMessageDelayed(Message.obtain(SysMessageHandler.this, SCROLL_NUMBER, msg.obj), 500);
                    break;
                case SCROLL_NUMBER:
                    mGameManager.setScrollMultiple();
                    break;
                case SHOW_ANIM_CLOCK:
                    // obj must be an Integer seat index; any other type throws ClassCastException,
                    // which the catch below absorbs.
                    mGameManager.showAnim((Integer) msg.obj, AnimationType.CLOCK);
                    break;
            }
            LogUitl.i("SysMessageHandler", "currMessageType=" + currMessageType);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static final String TAG = "SysMessageHandler";

    // 延迟后重发当前消息
    public void sleep(long time) {
        // Removes pending messages of the last handled type first, so repeated sleep calls leave a
        // single one queued; the new message carries no obj or args.
        removeMessages(currMessageType);
        sendMessageDelayed(obtainMessage(currMessageType), time);
    }

    // 配置消息ID
    // 开始叫地主
    public final static int ENTER_CALLSCORE = 1;
    // 进入出牌
    public final static int ENTER_PLAYPOKER = 2;
    // 托管
    public final static int SUBSTITUTE = 3;
    // 时钟动画
    public final static int SHOW_ANIM_CLOCK = 4;
    // 游戏结束
    public final static int ENTER_GAME_OVER = 5;
    // 显示X2
    public final static int SHOW_X2_ANIM = 6;
    //更新倍数
    public final static int SCROLL_NUMBER = 7;
    //检测自动开始
    public final static int ACTION_CONTINUE = 8;


}
