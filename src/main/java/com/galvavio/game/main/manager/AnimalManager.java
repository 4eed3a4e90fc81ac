/*
 * Drives the short-lived overlays on the game table: the trusteeship robot bar, chat bubbles,
 * floating win/loss amounts, the bottom wait banner, network-state messages, one-time tutorial
 * hints, screen shake, end-of-game buttons and toasts added to the system window. Most overlays
 * are ChildObject sprites added through the activity's dialog layer. Others are Android views
 * added to the main activity, a PopupWindow or the window manager. Each overlay schedules its own
 * removal with GameScene.postDlyRun, a Handler, or a sleeping thread. Lists of what is on screen
 * (trusteeship sprites, wait banner, score lists, tutorial sprites) and static toast fields let a
 * later call remove what an earlier call added. Game state is read through the GameManager
 * singleton and its main activity rather than passed in, so these methods expect a running game
 * with its managers in place.
 */
package com.galvavio.game.main.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.adapter.BaseChildAdapter;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.listener.WItemClickListener;
import com.galvavio.game.main.LayerConst;
import com.galvavio.game.main.adapter.NumAdapter;
import com.galvavio.game.main.child.ChatChild;
import com.galvavio.game.main.child.CircleChild;
import com.galvavio.game.main.child.ManHead;
import com.galvavio.game.main.child.RectChild;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.AnimationChild;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.objects.impl.HintChild;
import com.galvavio.game.objects.impl.LSListChildBox;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.TreasureBox;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.data.GameData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.chat.SCChatChild;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.ui.AnimationType;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tw.com.dravonex.R;

/**
 * Extends AbstractManager and implements ImageTools.ImageUser; the instance passes itself as that
 * user when it asks ImageFactory for the remaining-count popup background.
 */
public class AnimalManager extends AbstractManager implements ImageTools.ImageUser {
    public static final int T_JIAODIZHU=0;
    public static final int T_BUJIAO=1;
    public static final int T_QIANGDIZHU=2;
    public static final int T_BUQIANG=3;
    public static final int T_BUMINGPAI=4;
    public static final int T_MINGPAI=5;
    public static final int T_BUCHU=6;
    public static final int T_GUO=7;
    /**
     * Holds the TreasureBox created by the most recent showTaskWindow call; it is static, so every
     * instance shares it and each call replaces it.
     */
    public static TreasureBox boxDialog;

    /**
     * Wait types stored in currentWaitType by showWait. Only TPYE_SHOW_WAIT_FULL clears itself
     * after five seconds, and showSiteWait and the reconnect branch of showNetworkBad leave a
     * banner of that type in place.
     */
    public static int TPYE_SHOW_WAIT_FULL = 1;
    public static int TPYE_SHOW_WAIT_BAD_NET = 2;//网络不好的状态
    public static int TPYE_SHOW_WAIT_OTHER_PLAY = 3;//等待其他玩家的状态，如短线
    /**
     * Receives clicks on the three end-of-game buttons; it is set through
     * setGameOverButtonListener and may be null, in which case clicks do nothing.
     */
    private OnGameOverButtonListener mButtonListener;
    /**
     * Button list created by showGameOverButtons; clearOldGame removes it when it is not null.
     */
    public LSListChildBox list;

    /**
     * Sprites of the current bottom wait banner; showWait and egnoreWait synchronize on this list
     * while they change it, and isWaiting reports true while it holds anything.
     */
    private List<ChildObject> operateWaitChildBox = new ArrayList<ChildObject>();//等待提示的显示层
    /**
     * -1 means no banner; showWait sets it and egnoreWait resets it.
     */
    private int currentWaitType = -1;//当前的show类型

    /**
     * clearUserWaitInfo removes these children from the activity and empties the list while
     * holding the list's own lock.
     */
    private List<ChildObject> userWaitInfoBox = new ArrayList<ChildObject>();//等待用户操作的提示框

    public boolean isSkipAnimation() {
        return isSkipAnimation;
    }

    boolean isSkipAnimation=false;
    /**
     * Activity passed to the constructor; most dialog-layer sprites in this class are added to and
     * removed from it.
     */
    protected BaseGameActivity mActivity;

    /**
     * Keeps the activity as mActivity, stores its base context in mContext for building sprites,
     * and creates the trusteeship list so showTuoGuanRobot and removeTuoGuanRobot can use it at
     * once.
     */
    public AnimalManager(BasePokerActivity ctx){
        super(ctx);
        mActivity = ctx;
        mContext=ctx.getBaseContext();
        tuoGuanBox=new ArrayList<ChildObject>();
    }
    /**
     * 显示动画
     */
    public void showAnimation(List<Integer> toSites, AnimationType type){
    }

    /**
     * Read by showFanXingHint and showChatHint to choose between the background drawable's alpha
     * and View.setAlpha, which only exists from API 11.
     */
    public int currentapiVersion = android.os.Build.VERSION.SDK_INT;

    /**
     * Every result list built by showGameResult is kept here, including lists never shown, so
     * clearOldGame can remove them all.
     */
    protected List<LSListChildBox> scoreLists = new ArrayList<LSListChildBox>();
    /**
     * Background bar, robot animation and caption of the trusteeship banner, in that order;
     * showTuoGuanRobot fills it and removeTuoGuanRobot empties it.
     */
    protected List<ChildObject> tuoGuanBox;

    /**
     * Builds the trusteeship banner: a full-width bar just above the player's own tile queue, a
     * caption, and a looping two-frame robot, with caption and robot centred together. Tapping the
     * robot or the bar shows the cancel message as a wait banner, plays a click sound and calls
     * GameManager.requestSubtitute(false). Calling it twice adds a second set to tuoGuanBox;
     * removeTuoGuanRobot removes every entry.
     */
    public void showTuoGuanRobot(){
        LogWawa.i();
        AnimationChild robot=new AnimationChild(mActivity.getBaseContext());
        ChildObject bg=new ChildObject(mActivity);

        SimpleTextChild text=new SimpleTextChild(mActivity);
        // The returned room data is not kept; the caption colour depends on the static
        // RoomData.lordType and, when that is 4, also on WaWaSystem.isOverSea().
        GameManager.mainActivity.getRoomData();
        if(RoomData.lordType == 4) {
            if (WaWaSystem.isOverSea()) {
                text.getPaint().setColor(0xFF789D89);
            } else {
                text.getPaint().setColor(0xFF96B4A5);
            }
        }else {
            text.getPaint().setColor(0xFF789D89);
        }
        text.getPaint().setTypeface(WawaTypeface.getDigiFaceWide(mContext));
        text.getPaint().setTextSize(17*BasePokerActivity.getDefaultScaleX());
        text.setText(mActivity.getString(R.string.game_robot_tips));

        LogWawa.i("zhouss:tuoguan tuoGuanBox="+bg);
        LogWawa.i("zhouss:tuoguan tuoGuanBox="+robot);

        // Recorded before being added to the dialog layer, so removeTuoGuanRobot can find every
        // sprite even though the robot is added last.
        tuoGuanBox.add(bg);
        tuoGuanBox.add(robot);
        tuoGuanBox.add(text);

        bg.setAntialias(true);
        // The robot strip is cut 1 by 2 and each call takes one frame; the two frames then
        // alternate every 300 ms in a loop.
        robot.addBackground(LBitmapUtil.getBitmaps(mContext, BitmapPaths.game_bg_robot, 1, 2, 1f)[0]);
        robot.addBackground(LBitmapUtil.getBitmaps(mContext, BitmapPaths.game_bg_robot, 1, 2, 1f)[1]);
        robot.setTimeArray(new int[]{300,300});
        robot.setLoop(true);
        robot.start();
        bg.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_robot_majiang_rall), true);
        // The bar's top sits 22 base-480 units above the top of the player's own tile queue; the
        // next step scales it so its width equals the screen width whatever the bitmap width.
        bg.setPosition(0, GameManager.mainActivity.mMAJIANGManager.SelfQueue.getPostion().y - 22 * BasePokerActivity.getScaleYBase480());
        bg.scale(WaWaSystem.screenWidth / bg.getWidth(), 1);
        mActivity.addOneDialogChild(bg);
        mActivity.addOneDialogChild(text);
        // Centres caption plus robot as one group; for example a 200-pixel caption and a 60-pixel
        // robot on an 800-pixel screen give x = (800 - 260) / 2 = 270, and the robot starts at 270
        // + 200 plus a 5-unit gap.
        int allWidth = text.getWidth()+robot.getWidth();
        int x = (BasePokerActivity.screenWidth - allWidth)/2;
        text.setPosition(x, bg.getPosition().y + 19 * BasePokerActivity.getScaleYBase480());
        text.setAntialias(true);
        robot.setAntialias(true);
        robot.setPosition(x+text.getWidth()+5*BasePokerActivity.getScaleXBase800(),bg.getPosition().y - 4 * BasePokerActivity.getScaleYBase480());
        mActivity.addOneDialogChild(robot);

        // Caption and bar use layer 100 and the robot uses LayerConst.ROBOT, so the robot's draw
        // order against the bar depends on that constant.
        text.setLayerIndex(100);
        robot.setLayerIndex(LayerConst.ROBOT);
        bg.setLayerIndex(100);

        // The robot reacts on click up and runs its work through GameScene.postRun. The bar reacts
        // on click down and runs it directly. Both paths show the same message, play the same
        // sound and send the same request.
        robot.setChildChickUpListener(new WClickUpListener() {

            @Override
            public void childClickUp(ChildObject childObject) {
                GameScene.postRun(new Runnable() {
                    @Override
                    public void run() {
                        String cancelTip = GameHelp.getString(R.string.txt_prompt_cancel_trusteeship);
                        // Type 4 is none of the named wait types, so it never gets the five-second
                        // self-clear in showWait; like every showWait call it replaces any banner
                        // already up.
                        showWait(cancelTip,4);
                        SoundManager.play("sound/common/main_menu_btn_click.ogg");
                        GameManager.getInstance().requestSubtitute(false);
                    }
                });
            }
        });
        bg.setChildChickDownListener(new WClickDownListener() {
            @Override
            public void childClickDown(ChildObject childObject) {
                LogWawa.i("取消托管");
                String cancelTip = GameHelp.getString(R.string.txt_prompt_cancel_trusteeship);
                showWait(cancelTip,4);
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                GameManager.getInstance().requestSubtitute(false);
            }
        });
    }

    /**
     * Removes every trusteeship sprite from the dialog layer and empties the list, then calls
     * changeHead(0, false) on the man manager when one exists.
     */
    public void removeTuoGuanRobot() {
        LogWawa.i("zhouss:tuoguan isSubstituted");
        for (ChildObject c : tuoGuanBox) {
            LogWawa.i("zhouss:tuoguan tuoGuanBox=" + c);
            mActivity.removeOneDialogChild(c);
        }
        tuoGuanBox.clear();
        if(GameManager.mainActivity.mManManager!=null)
            GameManager.mainActivity.mManManager.changeHead(0, false);
    }

    /**
     * Shows a chat bubble for 3 seconds on a new thread. The message goes through
     * GameHelp.getPoorString, is wrapped at 10 characters per line, and sits on a nine-patch
     * bubble sized to the text plus 20 base units each way. The thread sleeps between adding and
     * removing the sprites, so each call owns its own thread, and bubbles from quick successive
     * messages overlap rather than replace each other.
     */
    public void showChat(final int site, final String message){
        new Thread(new Runnable() {
            public void run() {
                String content = GameHelp.getPoorString(message);
                final SCChatChild chatText = new SCChatChild(mContext);
                Paint p = new Paint();
                // Text size is 20 base-480 units, so a vertical scale of 1.5 gives 30 pixels.
                p.setTextSize(20 * BaseGameActivity.getScaleYBase480());
                p.setFakeBoldText(true);
                p.setColor(0xFF540000);
                chatText.setPaint(p);

                final ChildObject textBg = new ChildObject(mActivity.getBaseContext());
                textBg.setAntialias(true);
                textBg.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
                final int itemSize = 10;
                // The line length and content are both set before the text size is read for the
                // bubble below.
                chatText.setLineWordSize(itemSize);
                chatText.setContent(content);

                textBg.add9PatchRes(R.drawable.game_bg_chat_bubble_left, false);
                // Bubble size: a text of 150 by 40 pixels with both scales at 1 stretches the
                // nine-patch to 170 by 60.
                textBg.setBondaryOfNinePatch((int) (chatText.getWidth() + 20 * BaseGameActivity.getScaleXBase800()),(int)( chatText.getHeigth() + 20 * BaseGameActivity.getScaleYBase480()));
                LogWawa.d("IMMsgTest,  site = " + site +", chatTv width = " + chatText.getWidth() +", height = " + chatText.getHeigth() +", itemSize = " + itemSize);

                // Only seats 0 and 1 are placed; any other seat keeps the position the new
                // ChildObject starts with.
                ManHead manHead = GameManager.mainActivity.mManManager.getMan(site);
                switch (site) {
                    case 0:
                        if(manHead != null) {
                            // Beside the head: 5 units to its right and vertically centred on it,
                            // raised 2 units. Seat 1 uses the same rule, and each seat has its own
                            // fixed spot when no head exists.
                            textBg.setPosition(manHead.getPosition().x + manHead.getWidth() + 5 * BaseGameActivity.getScaleXBase800(), manHead.getPosition().y + (manHead.getHeigth() - textBg.getHeigth())/2 - 2 * BaseGameActivity.getScaleYBase480());
                        } else {
                            textBg.setPosition(70 * BaseGameActivity.getScaleXBase800(), 340 * BaseGameActivity.getScaleYBase480());
                        }
                        break;
                    case 1:
                        if(manHead != null) {
                            textBg.setPosition(manHead.getPosition().x + manHead.getWidth() + 5 * BaseGameActivity.getScaleXBase800(), manHead.getPosition().y + (manHead.getHeigth() - textBg.getHeigth())/2 - 2 * BaseGameActivity.getScaleYBase480());
                        } else {
                            textBg.setPosition(210 * BaseGameActivity.getScaleXBase800(), 15 * BaseGameActivity.getScaleYBase480());
                        }
                        break;
                }


                // The bubble is added before the text so the text is drawn over it, assuming the
                // dialog layer draws in insertion order.
                mActivity.addOneDialogChild(textBg);

                // The text is inset 13 by 10 units from the bubble's top-left corner, inside the
                // 20-unit padding added to the bubble size.
                chatText.setPosition(textBg.getPosition().x + 13 * BaseGameActivity.getScaleXBase800(), textBg.getPosition().y + 10 * BaseGameActivity.getScaleYBase480());

                LogWawa.d("IMMsgTest, site = " + site +", textBg.px = " + textBg.getPosition().x +", py = " + textBg.getPosition().y);
                LogWawa.d("IMMsgTest, site = " + site +", chatText.px = " + chatText.getPosition().x +", py = " + chatText.getPosition().y);

                mActivity.addOneDialogChild(chatText);

                // If the thread is interrupted, the rest of the wait is skipped and the bubble is
                // removed early instead of staying on screen.
                try {
                    Thread.sleep(3*1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mActivity.removeOneDialogChild(chatText);
                mActivity.removeOneDialogChild(textBg);
            }
        }).start();
    }

    /**
     * Posts one task that shows the floating result of each seat, from 0 up to the player count; a
     * seat is skipped whenever the main activity reports it is paused.
     */
    public void showGameResultNums(){
        LogWawa.i("银子上漂");
        postRun(new JobQueue.Task() {
            public void run() {
                int count = GameManager.getInstance().getGameContext().getPlayerCount();
                for (int site = 0; site < count; site++) {
                    if(!GameManager.mainActivity.isMainPause()) showGameResult(site);
                }
            }
        });
    }

    /**
     * 动画
     */
    protected  void showGameResult(final int site) {
        // Builds one seat's floating silver amount: the seat's silver string is parsed, a positive
        // value uses the win digit strip and a negative one the loss strip, and a zero or missing
        // value leaves the list without an adapter and never adds it. The list fades in over 2
        // seconds and, 700 ms after this call, rises by 150 base-480 units over 1.5 seconds.
        LogWawa.i();
        // Indexed by seat, so the seat number must be 0 to 3.
        int result[] = new int[4];
        GameOverCommonData gameOverData = GameManager.getInstance().getGameContext().getGameOverCommonData();
        // Negative so the move goes up the screen; with a base-480 scale of 1.5 it is -225 pixels.
        final int moveY = (int) (-150 * BaseGameActivity.getScaleYBase480());
        final LSListChildBox list = new LSListChildBox(mContext);
        list.setLayerIndex(6);
        // Kept in scoreLists even when the amount is zero, so clearOldGame also covers lists that
        // were never shown.
        scoreLists.add(list);

        if (gameOverData != null && gameOverData.getGoverFortune_silver() != null && gameOverData.getGoverFortune_silver()[site] != null) {
            // Integer.parseInt throws NumberFormatException for a non-integer string; a zero value
            // leaves result[site] at 0.
            if(Integer.parseInt(gameOverData.getGoverFortune_silver()[site]) != 0){
                result[site] = Integer.parseInt(gameOverData.getGoverFortune_silver()[site]);
            } 
            if(result[site] > 0){
                if( site == 0){
                    SoundManager.play("sound/game/win_game.ogg");
                }
                // A column count of 12 sends GameResultAdapter.getChildObject down its sign, point
                // and unit branch.
                list.setAdapter(new GameResultAdapter(mContext, result[site], GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_num_win), 12,site));
            }else if(result[site] < 0){
                if(site == 0){
                    // During the new-player guide a seat-0 loss still plays the win sound.
                    if(MainActivity.isNewPlayerGuide()){
                        SoundManager.play("sound/game/win_game.ogg");
                    } else{
                        SoundManager.play("sound/game/failure_game.ogg");
                    }
                }
                list.setAdapter(new GameResultAdapter(mContext, result[site], GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_num_lost), 12, site));
            }
        }
        list.setAlpha(255);
        // Parks the list off screen; the switch below moves seats 0 to 3, and any other seat keeps
        // this position.
        list.setPosition(-1000, 100);

        switch(site){
            case 0 :
                list.setPosition((int)(mActivity.screenWidth * 0.5f - list.getWidth() / 2), (int)(mActivity.screenHeight * 0.75f));
                break;
            case 1 :
                list.setPosition((int)(mActivity.screenWidth * 0.5 - list.getWidth() / 2), (int)(mActivity.screenHeight * 0.3f));
                break;
            case 2 :
                // Seat 2 sits at the left edge in a three-player game and near the centre
                // otherwise; seat 3 is always at the left edge, lower down.
                if(GameManager.getInstance().isThreePlayerGame()){
                    list.setPosition((int)(mActivity.screenWidth * 0.02f), (int)(mActivity.screenHeight * 0.45f));
                } else{
                    list.setPosition((int)(mActivity.screenWidth * 0.45f), (int)(mActivity.screenHeight * 0.48f));
                }
                break;
            case 3 :
                list.setPosition((int)(mActivity.screenWidth * 0.02f), (int)(mActivity.screenHeight * 0.60f));
                break;
        }

        list.setAnimationListener(new WAnimationListener() {
            public void animationStart() {
            }
            public void animationEnd() {
                // The listener removes itself first, so a later animation on this list cannot run
                // the end logic again.
                list.setAnimationListener(null);

                // 移除自身
                mActivity.removeOneDialogChild(list);
                if(site == 0){
                    // Only seat 0 continues the flow: when the game_data_1 flag is set, game-over
                    // handling is started on the main looper once the seat-0 list has finished.
                    if(GameData.getInstance().getValue("game_data_1")){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                removeOneChild(list);

                                // The game-over data is read again when the runnable runs, not
                                // taken from the start of the method.
                                GameOverCommonData gameOverData = GameManager.getInstance().getGameContext().getGameOverCommonData();
                                GameManager.getInstance().handleGameOver(gameOverData);

                            }
                        });
                    }
                }
            }
        });

        //关闭点击事件
        list.setChildChickDownListener(null);
        list.setClickMoveListener(null);
        list.setChildChickUpListener(null);
        // The list was made opaque just before, and this fade then runs from 0 to 255 over 2000
        // ms.
        list.alphaTo(0,255,2000);
        // A zero amount is never added to the dialog layer, though the fade and the delayed move
        // are still set on it.
        if(result[site] != 0){
            mActivity.addOneDialogChild(list);
        }
        // The 700 ms delay starts the rise while the fade is still running; the move reads the
        // list's position at that moment, so it starts from wherever the switch placed it.
        mActivity.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list.moveTo(list.getPosition().x, list.getPosition().y, list.getPosition().x, list.getPosition().y + moveY, 1500);
            }
        }, 700);
    }

    /**
     * 显示等待的浮层
     */
    public void showWait(String text, int type){
        // Replaces any current banner with a translucent black strip 65% of the screen wide and
        // 10% high, centred horizontally and 10 base units above the bottom, with white text
        // centred in it. On an 800 by 480 screen this is a 520 by 48 strip at x 140 with text size
        // 31.2. A null text falls back to R.string.waiting_purchase.
        LogWawa.i();
        egnoreWait();//每次执行的时候先将现在的等待提示层删除
        // Set after egnoreWait, which resets the type to -1, so the new type survives the
        // clearing.
        currentWaitType=type;
        String content = text;
        if(content == null){
            content = mActivity.getString(R.string.waiting_purchase);
        }
        int with=(int)(BasePokerActivity.screenWidth*0.65f);
        int heigh=(int) (BasePokerActivity.screenHeight * 0.1f);
        int x=BasePokerActivity.screenWidth /2-with/2;
        int y=(int)(BasePokerActivity.screenHeight - heigh - 10 * BasePokerActivity.getScaleYBase480());
        final RectChild bg = new RectChild(mContext);
        // The 0x9F alpha lets the table show through the strip.
        bg.getPaint().setColor(0x9F000000);

        bg.setRect(new RectF(x,y,x+with,y+heigh));
        mActivity.addOneDialogChild(bg);
        // Each sprite is recorded right after it is added, so an egnoreWait call removes whatever
        // part of the banner is already on screen.
        synchronized (operateWaitChildBox) {
            operateWaitChildBox.add(bg);
        }
        SimpleTextChild textChild = new SimpleTextChild(mContext);
        textChild.setText(content);
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setTextSize(heigh * 0.65f);
        p.setFakeBoldText(false);
        textChild.setPaint(p);
        // x centres the text in the strip; y adds half the text height to the strip's middle, so
        // the position given is the lower edge of the centred text.
        textChild.setPosition((x+with/2)-textChild.getWidth()/2, y+heigh/2-textChild.getHeigth()/2+textChild.getHeigth());
        mActivity.addOneDialogChild(textChild);
        synchronized (operateWaitChildBox) {
            operateWaitChildBox.add(textChild);
        }
        // Only the FULL type clears itself after 5 seconds, and only if no later showWait or
        // egnoreWait has run. Such a call either changes currentWaitType or takes this bg out of
        // the list, so the check fails and the newer banner stays.
        if(type==TPYE_SHOW_WAIT_FULL){
            GameScene.postDlyRun(new Runnable(){
                @Override
                public void run() {
                    if(currentWaitType==TPYE_SHOW_WAIT_FULL && operateWaitChildBox.contains(bg)){
                        egnoreWait();
                    }
                }

            }, 5000);
        }
    }

    /**
     * 移除等待的浮层
     */
    public void egnoreWait(){
        // Removes every recorded banner sprite from the dialog layer and empties the list under
        // its lock; with nothing shown it only resets the type, which showWait relies on each
        // time.
        currentWaitType=-1;
        synchronized (operateWaitChildBox) {
            for(ChildObject c:operateWaitChildBox){
                mActivity.removeOneDialogChild(c);
            }
            operateWaitChildBox.clear();
        }
    }
    /**
     * 显示等待某个人返回数据
     */
    public void showSiteWait(int site) {
        // Seat 0 never produces a message. For seats 1 and 2 a type OTHER_PLAY banner is shown
        // only while the game status lies strictly between SEND_POKER and GAME_OVER in enum order,
        // and not while a FULL banner is up. Other seats get no text, and any exception while
        // reading game state is printed and ignored.
        if(site != 0) {
            try {
                if (GameManager.getInstance().getGameContext().getGameStatus().ordinal() > GameStatus.SEND_POKER.ordinal() && GameManager.getInstance().getGameContext().getGameStatus().ordinal() <GameStatus.GAME_OVER.ordinal()) {
                    LogWawa.i("site:" + site);
                    String text = null;
                    if (getWaitType() != TPYE_SHOW_WAIT_FULL) {
                        switch (site) {
                            case 1:
                                text = GameManager.mainActivity.getString(R.string.network_bad_next);
                                break;
                            case 2:
                                text = GameManager.mainActivity.getString(R.string.network_bad_prov);
                                break;
                        }
                    }
                    // text stays null for seats other than 1 and 2 and while a FULL banner is
                    // showing, and then nothing is replaced.
                    if (text != null) {
                        showWait(text, AnimalManager.TPYE_SHOW_WAIT_OTHER_PLAY);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示网络断开链接
     */
    public boolean showNetworkBad() {
        try{
            // Checked first: more than 180000 ms (3 minutes) since the last received data, with no
            // disconnect notice already showing, posts the disconnect dialog to the main handler
            // and returns true. If communication is null this comparison throws, and the catch
            // below finishes the current MainActivity.
            if(System.currentTimeMillis() - WaWaSystem.communication.lastRecvTime > 180000L && !GameManager.mainActivity.isShoingNetWorkDisconnected){
                GameManager.mainActivity.mHandler.post(new Runnable() {
                    public void run() {
                        try{
                            // The current activity is checked again when the runnable runs, since
                            // it may have changed after posting.
                            if(WaWaSystem.getActivity() instanceof MainActivity){
                                ((MainActivity)WaWaSystem.getActivity()).showNetWorkDisconnected();
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                return true;
            }else{
                // From 90 to under 120 seconds without data, the slow-network banner is shown
                // once, guarded by the game_data_3 flag. Example: at 100 seconds the first call
                // shows it and returns true, and later calls set nothing and return false.
                if(WaWaSystem.communication != null && System.currentTimeMillis() - WaWaSystem.communication.lastRecvTime > 90000L && System.currentTimeMillis() - WaWaSystem.communication.lastRecvTime < 120000L && !GameData.getInstance().getValue("game_data_3")){
                    GameData.getInstance().setValue("game_data_3", true);
                    showWait(GameManager.mainActivity.getString(R.string.lord_toast_network_slow),TPYE_SHOW_WAIT_BAD_NET);
                    return true;
                }else if(WaWaSystem.communication != null && System.currentTimeMillis() - WaWaSystem.communication.lastRecvTime >= 120000L && !GameData.getInstance().getValue("game_data_4")){
                    if(getWaitType()!=TPYE_SHOW_WAIT_FULL){
                        GameData.getInstance().setValue("game_data_4", true);
                        showWait(GameManager.mainActivity.getString(R.string.lord_toast_network_reconnect),TPYE_SHOW_WAIT_BAD_NET);
                        return true;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            if(WaWaSystem.communication == null && WaWaSystem.getActivity() instanceof  MainActivity){
                WaWaSystem.getActivity().finish();
            }
        }
        // False means this call showed nothing.
        return false;
    }


    public boolean isWaiting(){
        return operateWaitChildBox.size()!=0;
    }
    public int getWaitType(){
        return currentWaitType;
    }

    /**
     * 显示任务框
     */
    public void showTaskWindow(){
        // Replaces the static boxDialog with a TreasureBox built from the room's item name and the
        // played and target counts in the game context, then shows it.
        boxDialog = new TreasureBox(mActivity,111, WaWaSystem.gameRoomInfo.getItemName(), GameManager.getInstance().getGameContext().getPlayedNum4Award(), GameManager.getInstance().getGameContext().getTaskNum4Award());
        boxDialog.show();
    }
    /**
     * The game_hint view for the rule-type hint, or null when none is on screen; the removal
     * runnables test it and then set it to null.
     */
    private View fanXingHintView;

    public void showFanXingHint(){
        // Shown once for these settings: the flag is written before anything is built, so the hint
        // does not repeat even if later steps fail.
        if (GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("SHOW_FANXING_HINT", false)) {
            return;
        }
        GameHelp.getSetting(WaWaSystem.getActivity()).edit().putBoolean("SHOW_FANXING_HINT", true).commit();
        LogWawa.i();
        // Opens the game menu through showGameMenu before the hint view is built.
        showGameMenu();
        fanXingHintView = GameManager.mainActivity.getLayoutInflater().inflate(R.layout.game_hint, null);
        TextView tipView = (TextView) fanXingHintView.findViewById(R.id.hint_textView_tip);
        int width = (int) (192 * BaseGameActivity.getScaleXBase800());
        tipView.setBackgroundDrawable(ImageFactory.getInstance().getTalkBg(null, width,(int)(58*BaseGameActivity.getScaleYBase480()),(int)(5*BaseGameActivity.getScaleYBase480()),2,(int)(25*BaseGameActivity.getScaleYBase480()),(int)(18*BaseGameActivity.getScaleYBase480()),(int)(9*BaseGameActivity.getScaleXBase800()),(int)(20*BaseGameActivity.getScaleYBase480()),1,0xFEF8F8F8,(int)(1*BaseGameActivity.getScaleYBase480()),0x66575757).getDrawable());
        // Before API 11 View.setAlpha does not exist, so the background drawable's alpha is set
        // instead.
        if(currentapiVersion<11){
            tipView.getBackground().setAlpha(230);
        }else{
            tipView.setAlpha(230);
        }
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, unlike the bubble size above, which is scaled.
        params.leftMargin = 580;
        params.topMargin = 70;
        String tipText = GameHelp.getString(R.string.txt_prompt_look_game_fanxin);
        tipView.setTextColor(0xFF453732);
        tipView.setText(tipText);
        // Views are added and removed only through WaWaSystem.mainhandler, and its delayed
        // messages run in time order after this add.
        WaWaSystem.mainhandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.mainActivity.addView(fanXingHintView, params);
            }
        });

        // At 3 seconds the hint is removed and, if it was still present, the chat hint follows.
        // Because this sets fanXingHintView to null, the runnable at 3.1 seconds then only clears
        // the field again.
        WaWaSystem.mainhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null != fanXingHintView){
                    fanXingHintView.setVisibility(View.GONE);
                    GameManager.mainActivity.removeView(fanXingHintView);
                    fanXingHintView = null;
                    showChatHint();
                }
            }
        }, 3000);

        // Backup removal; the activity check below governs only the removeView call after it,
        // while hiding the view and clearing the field happen in every case.
        WaWaSystem.mainhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((null != fanXingHintView)) {
                    fanXingHintView.setVisibility(View.GONE);
                }
                if(GameManager.mainActivity != null && !GameManager.mainActivity.isFinishing())

                if ((null != fanXingHintView)) {
                    GameManager.mainActivity.removeView(fanXingHintView);
                }
                fanXingHintView = null;
            }
        }, 3100);
    }



    /**
     * 移除番型提示View
     */
    public void removeFanXingHintView()
    {
        // Runs on WaWaSystem.mainhandler; hides and removes the view when present and always
        // clears the field.
        WaWaSystem.mainhandler.post(new Runnable() {
            @Override
            public void run() {
                if ((null != fanXingHintView)) {
                    fanXingHintView.setVisibility(View.GONE);
                    GameManager.mainActivity.removeView(fanXingHintView);
                }
                fanXingHintView = null;
            }
        });
    }
    /**
     * 移除聊天提示View
     */
    public void removeChatHintView()
    {
        // Same steps as removeFanXingHintView, applied to chatHintView.
        WaWaSystem.mainhandler.post(new Runnable() {
            @Override
            public void run() {

                if ((null != chatHintView)) {
                    chatHintView.setVisibility(View.GONE);
                    GameManager.mainActivity.removeView(chatHintView);
                }
                chatHintView = null;

            }
        });
    }
    /**
     * 宝箱提示
     */
    public void showTreasureHint(){
        // Shows an eight-characters-per-line tip bubble at 60% across and 57% down the screen for
        // 3 seconds. The bubble is at least 80 pixels wide and is stretched 1.2 times horizontally
        // for texts of 16 or more characters.
        LogWawa.i();
        int itemSize = 8;
        String content = GameHelp.getString(R.string.txt_prompt_look_baoxiang_task);
        final ChildObject hintBg = new ChildObject(mContext);
        Paint p = new Paint();
        p.setTextSize(20 * BaseGameActivity.getScaleYBase480());
        p.setFakeBoldText(true);
        p.setColor(0xFF453732);
        final ChatChild chat = new ChatChild(mContext);
        chat.setPaint(p);
        chat.setContent(content);

        hintBg.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
        int w = chat.getWidth();
        if(w < 80) w = 80;
        hintBg.addBackground(ImageFactory.getInstance().getTalkBg(null, w, (int) (65 * BaseGameActivity.getScaleYBase480()), (int) (5 * BaseGameActivity.getScaleYBase480()), 2, 50, 18, 9, 20, 2, 0xFEF8F8F8, (int) (1 * BaseGameActivity.getScaleYBase480()), 0x66575757).getBitmap(), true);
        hintBg.setAlpha(230);
        // length / 8 >= 2 means 16 or more characters: a 20-character tip gives 2.5 and is
        // stretched, a 12-character tip gives 1.5 and is not.
        if((1.0 * content.length())/itemSize >= 2) hintBg.scale((float)1.2, 1);
        hintBg.setPosition(0.6f * BaseGameActivity.screenWidth, 0.57f * BaseGameActivity.screenHeight);
        chat.setLineWordSize(itemSize);

        // Centres the text horizontally with a 0.53 factor instead of 0.5, and vertically within
        // the bubble height less a 10-unit band.
        chat.setPosition((int)(hintBg.getPosition().x + hintBg.getWidth() / 2 - chat.getWidth() * 0.53f), hintBg.getPosition().y + (hintBg.getHeigth() - 10 * BaseGameActivity.getScaleYBase480()) / 2f - chat.getHeigth() /2) ;

        hintBg.setAntialias(true);
        chat.setAntialias(true);
        GameManager.mainActivity.addOneDialogChild(hintBg);
        GameManager.mainActivity.addOneDialogChild(chat);
        // Removal of both sprites is posted through GameScene.postDlyRun with a 3-second delay.
        GameScene.postDlyRun(new Runnable() {
            public void run() {
                GameManager.mainActivity.removeOneDialogChild(hintBg);
                GameManager.mainActivity.removeOneDialogChild(chat);
            }
        }, 3000);
    }

    private void showGameMenu(){
        // Does nothing when the menu view is null; otherwise showMenu runs on the main handler.
        if(GameManager.mainActivity.gameMenuView != null){
            WaWaSystem.mainhandler.post(new Runnable() {
                @Override
                public void run() {
                    GameManager.mainActivity.gameMenuView.showMenu();
                }
            });
        }
    }

    private View chatHintView;

    /**
     * Removes a rule-type hint that is still present, then shows the trusteeship tip at margins of
     * 580 by 120 pixels for 2 seconds.
     */
    public void showChatHint(){
        if(fanXingHintView != null){
            removeFanXingHintView();
        }
        chatHintView = GameManager.mainActivity.getLayoutInflater().inflate(R.layout.game_hint, null);
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tipView = (TextView) chatHintView.findViewById(R.id.hint_textView_tip);
        int width = (int) (192 * BaseGameActivity.getScaleXBase800());
        tipView.setBackgroundDrawable(ImageFactory.getInstance().getTalkBg(null, width,(int)(58*BaseGameActivity.getScaleYBase480()),(int)(5*BaseGameActivity.getScaleYBase480()),2,(int)(25*BaseGameActivity.getScaleYBase480()),(int)(18*BaseGameActivity.getScaleYBase480()),(int)(9*BaseGameActivity.getScaleXBase800()),(int)(20*BaseGameActivity.getScaleYBase480()),1,0xFEF8F8F8,(int)(1*BaseGameActivity.getScaleYBase480()),0x66575757).getDrawable());
        if(currentapiVersion<11){
            tipView.getBackground().setAlpha(230);
        }else{
            tipView.setAlpha(230);
        }
        params.leftMargin = 580;
        params.topMargin = 120;
        String tipText = GameHelp.getString(R.string.txt_prompt_onclick_to_trusteeship);
        tipView.setTextColor(0xFF453732);
        tipView.setText(tipText);
        WaWaSystem.mainhandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.mainActivity.addView(chatHintView, params);
            }
        });
        // The 2-second runnable removes the view only while the current activity is a
        // MainActivity, but hides it and clears the field in every case.
        WaWaSystem.mainhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((null != chatHintView)) {
                chatHintView.setVisibility(View.GONE);
                }
                if(WaWaSystem.getActivity() instanceof MainActivity){
                    if ((null != chatHintView)) {
                    GameManager.mainActivity.removeView(chatHintView);
                    }
                }
                chatHintView = null;
            }
        }, 2000);
    }
    /**
     * 加倍提示
     */
    public OnHintCallback showJiaBeiHint(String content, int x,int y){
        // Shows a tip bubble near (x, y) whose text is a real TextView laid over a sprite
        // background, and returns a callback whose first handleClick removes both. The same
        // callback fires on its own after 3 seconds, so if the caller has already clicked it the
        // timeout does nothing.
        LogWawa.i("content="+content+"x="+x+",y="+y);
        final ChildObject hintBg = new ChildObject(mContext);
        // Bubbles right of 60% of the screen width use a different talk background from those on
        // the left.
        if(x > 0.6f*BasePokerActivity.screenWidth){
            hintBg.addBackground(ImageFactory.getInstance().getTalkBg(null,180,170,(int)(5*BaseGameActivity.getScaleYBase480()),3,70,18,9,20,2,0xFEF8F8F8,(int)(1*BaseGameActivity.getScaleYBase480()),0x66575757).getBitmap(), true);
        }else{
            hintBg.addBackground(ImageFactory.getInstance().getTalkBg(null, 185,170,(int)(5*BaseGameActivity.getScaleYBase480()),3,30,18,9,20,0,0xFEF8F8F8,(int)(1*BaseGameActivity.getScaleYBase480()),0x66575757).getBitmap(), true);
        }
        hintBg.setAlpha(230);
        hintBg.scale(1.2f, 1);
        LogWawa.i("\u80cc\u666f\u5bbd\u5ea6:" + hintBg.getWidth());
        LogWawa.i("\u6709\u6ca1\u6709\u8d85\u51fa\u754c\u9762:" + (hintBg.getWidth() + x) + "   content.length()=" + content.length() );
        // Three placements. If x is over 50% and at most 60% of the width and the bubble would
        // reach the last 300 units, it is pinned to the right edge. If x is beyond 60%, it sits at
        // x and is pinned when it would overflow. Otherwise it is placed right of x by its own
        // width minus 30 units. Example on an 800-pixel screen at scale 1: x 450 and a 216-pixel
        // bubble give 666 >= 500, so it is pinned at 800 - 216 + 5 = 589.
        if(hintBg.getWidth() + x >= BasePokerActivity.screenWidth - 300 * BasePokerActivity.getScaleXBase800() && (1.0f*x) / BasePokerActivity.screenWidth >0.5 && 1.0f*x / BasePokerActivity.screenWidth <= 0.6f){
            LogWawa.i();
            hintBg.setPosition((int)(BasePokerActivity.screenWidth - hintBg.getWidth() + 5 * BasePokerActivity.getScaleXBase800()), y - hintBg.getHeigth());
        } else{
            if(x > 0.6f * BasePokerActivity.screenWidth)
            {
                hintBg.setPosition(x, y - hintBg.getHeigth());
                if(hintBg.getWidth() + x >= BasePokerActivity.screenWidth - 1 * BasePokerActivity.getScaleXBase800())
                {
                    hintBg.setPosition((int)(BasePokerActivity.screenWidth - hintBg.getWidth() + 5 * BasePokerActivity.getScaleXBase800()), y - hintBg.getHeigth());
                }
            }
            else{
                hintBg.setPosition(hintBg.getWidth() + x-30*BaseGameActivity.getDefaultScaleX(),y - hintBg.getHeigth());
            }
        }
        Paint p = new Paint();
        p.setTextSize(20 * BaseGameActivity.getScaleYBase480());
        p.setFakeBoldText(true);
        p.setColor(0xFF453732);
        TextView view=new TextView(GameManager.mainActivity);
        view.setText(GameHelp.getRichString(content));
        view.setTextColor(0xFF453732);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if(params==null){
            params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // The text view is a fixed 170 by 145 box; its margins come from the sprite's pixel
        // position divided by the base scale factors.
        params.width=170;
        params.height=145;
        // Top margin is the bubble's bottom edge in base-480 units, halved.
        params.topMargin= (int) ((hintBg.getPosition().y+hintBg.getHeigth())/BaseGameActivity.getScaleYBase480()/2);
        LogWawa.i("0.45大于:" + 0.45f * BasePokerActivity.screenWidth + "   0.6大：" + 0.6f * BasePokerActivity.screenWidth + "    0.5大于:" + 0.5f*BasePokerActivity.screenWidth + "  0.53f= " + 0.53f * BasePokerActivity.screenWidth + "   0.4f=" + 0.4f * BasePokerActivity.screenWidth + "   比例=" + (1.0f*x) / BasePokerActivity.screenWidth);
        params.leftMargin=(int)(hintBg.getPosition().x/BasePokerActivity.getScaleXBase800());
        // Puts the text at the bubble centre minus 55 units, then moves it right by 8 for x at or
        // beyond 30% of the width and by another 8 at or beyond 43%.
        params.leftMargin+=hintBg.getWidth()/BasePokerActivity.getScaleXBase800()/2-55;
        if((1.0f*x) / BasePokerActivity.screenWidth>=0.3f){
            params.leftMargin+=8;
        }
        if((1.0f*x) / BasePokerActivity.screenWidth>=0.43f){
            params.leftMargin+=8;
        }
        view.setLayoutParams(params);
        GameManager.mainActivity.addView(view,params);
        view.setGravity(Gravity.CENTER_VERTICAL);
        DisplayMetrics metrics = new DisplayMetrics();
        GameManager.mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // On screens wider than 800:480 the size comes from the vertical scale, otherwise from the
        // horizontal one. Dividing by density turns pixels into the sp value setTextSize expects,
        // so a scale of 1.5 at density 1.5 gives 20 sp. A 1220 by 720 screen gets a smaller size.
        if(WaWaSystem.screenWidth/800f > WaWaSystem.screenHeight/480f){
            view.setTextSize(20*BaseGameActivity.getScaleYBase480()/metrics.density);
        }else{
            view.setTextSize(18*BaseGameActivity.getScaleXBase800()/metrics.density);
        }
        if(WaWaSystem.screenWidth == 1220 && WaWaSystem.screenHeight == 720){
            view.setTextSize(16*BaseGameActivity.getScaleYBase480()/metrics.density);
        }
        hintBg.setAntialias(true);

        GameManager.mainActivity.addOneDialogChild(hintBg);
        // The click removes the TextView on the main handler and the sprite 200 ms later, and only
        // while the current activity is a MainActivity.
        final OnHintCallback listener = new OnHintCallback() {
            @Override
            protected void onClick() {
                if(WaWaSystem.getActivity() instanceof MainActivity){
                    WaWaSystem.mainhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            GameManager.mainActivity.removeView(view);
                        }
                    });
                    GameScene.postDlyRun(new Runnable() {
                        public void run() {
                            GameManager.mainActivity.removeOneDialogChild(hintBg);
                        }
                    }, 200);
                }
            }
        };
        // Automatic dismissal after 3 seconds; OnHintCallback makes sure it removes nothing a
        // second time.
        GameScene.postDlyRun(new Runnable() {
            public void run() {
                listener.handleClick();
            }
        }, 3000);
        return listener;
    }
    /**
     * Shows the room-entry tip once per user per day; when today's key is already saved it goes
     * straight to addFanHint. Otherwise the tip view is centred in the content view, the key is
     * saved, and the tip panel slides up over one second. Three seconds after the slide ends, the
     * view is removed and addFanHint runs.
     */
    public void showEnterWushuangRoomTipRollAnim(){
        final Activity mContext = WaWaSystem.getActivity();
        int userId = WaWaSystem.sysUser.getIntValue(0);
        String lastShowDate = GameHelp.getSetting(mContext).getString("last_date_show_wushuang_room_tips"+userId, "1949-10-1");

        Date nowDate = new Date(System.currentTimeMillis());
        LogWawa.i("zhouss:show hint data lastShowDate="+lastShowDate+" ,now date="+userId+"-"+(nowDate.getYear())+"-"+(nowDate.getMonth())+"-"+(nowDate.getDate()));
        LogWawa.i("zhouss:show hint data="+lastShowDate.equals(userId+"-"+(nowDate.getYear())+"-"+nowDate.getMonth()+"-"+nowDate.getDate()));
        // Date.getYear counts from 1900 and getMonth from 0, so the saved string is not written
        // like a calendar date, but the same day always yields the same string for a user.
        if(lastShowDate.equals(userId+"-"+(nowDate.getYear())+"-"+nowDate.getMonth()+"-"+nowDate.getDate())) {
            GameManager.mainActivity.addFanHint();
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        final View view = mContext.getLayoutInflater().inflate(R.layout.enter_wushuang_room_tip, null);
        // The view is added on the main handler, while its texts are set here right away.
        WaWaSystem.mainhandler.post(new Runnable() {
            @Override
            public void run() {
                ((RelativeLayout)GameManager.mainActivity.getContentView()).addView(view, layoutParams);
            }
        });
        ((TextView)view.findViewById(R.id.wushuang_textView_tip1)).setText(GameHelp.getRichString(mContext.getString(R.string.wushuang_room_tip1)));
        ((TextView)view.findViewById(R.id.wushuang_textView_tip2)).setText(GameHelp.getRichString(mContext.getString(R.string.wushuang_room_tip2)));
        ((TextView)view.findViewById(R.id.wushuang_textView_tip3)).setText(GameHelp.getRichString(mContext.getString(R.string.wushuang_room_tip3)));

        GameHelp.getSetting(mContext).edit().putString("last_date_show_wushuang_room_tips"+userId, userId+"-"+(nowDate.getYear())+"-"+nowDate.getMonth()+"-"+nowDate.getDate()).commit();
        final View tipView = view.findViewById(R.id.tip_linear);
        final int[] location = new int[2];
        // Posted to the view so its screen location is read after layout.
        tipView.post(new Runnable() {
            @Override
            public void run() {
                tipView.getLocationOnScreen(location);
                // TranslateAnimation takes absolute pixel offsets: it starts shifted down by the
                // panel's screen y and ends 130 units above its laid-out place.
                final TranslateAnimation animation = new TranslateAnimation(0,0,location[1],-130 * BaseGameActivity.getScaleYBase480());
                // setFillAfter keeps the panel at its end offset until the view is removed.
                animation.setFillAfter(true);
                animation.setDuration(1000);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        WaWaSystem.mainhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setVisibility(View.GONE);
                                ((RelativeLayout)GameManager.mainActivity.getContentView()).removeView(view);
                                GameManager.mainActivity.addFanHint();
                            }
                        }, 3000);
                    }
                });
                tipView.startAnimation(animation);
            }
        });
    }

    /**
     * 胡牌提示
     */
    public OnHintCallback showHuHint(String content, int x,int y){
        // Like showJiaBeiHint, but the bubble always has its left edge at x and its bottom at y,
        // and the content is a format string filled with the room's MJBase value before rich-text
        // parsing. Returns a callback that removes the view and sprite at most once, with an
        // automatic call after 3 seconds.
        LogWawa.i("content = " + content );
        final ChildObject hintBg = new ChildObject(mContext);
        hintBg.addBackground(ImageFactory.getInstance().getTalkBg(null,170,106,(int)(5*BaseGameActivity.getScaleYBase480()),3,20,18,9,20,0,0xFEF8F8F8,(int)(1*BaseGameActivity.getScaleYBase480()),0x66575757).getBitmap(), true);
        hintBg.setAlpha(230);
        hintBg.scale((float)1.2, 1);
        hintBg.setPosition(x,y - hintBg.getHeigth());
        TextView view=new TextView(GameManager.mainActivity);
        view.setText(GameHelp.getRichString(String.format(content, WaWaSystem.gameRoomInfo.getMJBase())));
        view.setTextColor(0xFF453732);
        TextPaint paint = view.getPaint();
        paint.setFakeBoldText(true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if(params==null){
            params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        params.width=155;
        params.height=72;
        // The 155 by 72 text box is centred vertically in the bubble above a 20-unit band and
        // placed at the bubble centre minus 35 units horizontally; screens up to 854 pixels wide
        // move it 5 more to the left.
        params.topMargin=(int)(hintBg.getPosition().y / BaseGameActivity.getScaleYBase480() + ((hintBg.getHeigth())/BaseGameActivity.getScaleYBase480() - 20) / 2 - params.height/2);
        params.leftMargin=(int)(x / BaseGameActivity.getScaleXBase800() + hintBg.getWidth() / BaseGameActivity.getScaleXBase800() / 2 - 35);
        if(BasePokerActivity.screenWidth <= 854){
            params.leftMargin -= 5;
        }
        GameManager.mainActivity.addView(view,params);
        DisplayMetrics metrics = new DisplayMetrics();
        GameManager.mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if(WaWaSystem.screenWidth/800f > WaWaSystem.screenHeight/480f){
            view.setTextSize(18*BaseGameActivity.getScaleYBase480()/metrics.density);
        }else{
            view.setTextSize(18*BaseGameActivity.getScaleXBase800()/metrics.density);
        }
        if(WaWaSystem.screenWidth == 1220 && WaWaSystem.screenHeight == 720){
            view.setTextSize(16*BaseGameActivity.getScaleYBase480()/metrics.density);
        }
        view.setGravity(Gravity.CENTER_VERTICAL);
        hintBg.setAntialias(true);
        GameManager.mainActivity.addOneDialogChild(hintBg);
        final OnHintCallback listener = new OnHintCallback() {
            @Override
            protected void onClick() {
                if(WaWaSystem.getActivity() instanceof MainActivity){
                    WaWaSystem.mainhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            GameManager.mainActivity.removeView(view);
                        }
                    });
                    GameScene.postDlyRun(new Runnable() {
                        public void run() {
                            GameManager.mainActivity.removeOneDialogChild(hintBg);
                        }
                    }, 200);
                }
            }
        };
        GameScene.postDlyRun(new Runnable() {
            public void run() {
                listener.handleClick();
            }
        }, 3000);

        return listener;
    }
    /**
     * Points at a player's head for 3 seconds: seat 2's head unless RoomData.lordType is 4, in
     * which case seat 1's. The bubble sits 20 units right of the head's left edge and just below
     * it. It is the text width plus 20 units, at least 100 pixels, and getMan must return a head
     * for the chosen seat.
     */
    public void showManHint(){
        LogWawa.i();
        int itemSize = 8;
        String content = GameHelp.getString(R.string.txt_prompt_look_personal_info);
        final ChildObject hintBg = new ChildObject(mContext);
        hintBg.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
        Paint p = new Paint();

        p.setTextSize(20 * BaseGameActivity.getScaleYBase480());
        p.setFakeBoldText(true);
        p.setColor(0xFF453732);
        final ChatChild chat = new ChatChild(mContext);
        chat.setPaint(p);
        chat.setContent(content);
        chat.setLineWordSize(itemSize);
        int w = (int) (chat.getWidth() + 20 * BaseGameActivity.getScaleXBase800());
        if(w < 100) w = 100;
        hintBg.addBackground(ImageFactory.getInstance().getTalkBg(null,w,(int)(80*BaseGameActivity.getScaleYBase480()),(int)(5*BaseGameActivity.getScaleYBase480()),1,(int) (w * 0.2),18,9,20,0,0xFEF8F8F8,(int)(1*BaseGameActivity.getScaleYBase480()),0x66575757).getBitmap(), true);
        hintBg.setAlpha(230);
        // Texts of 16 or more characters are stretched 1.2 times, as in showTreasureHint.
        if((1.0 * content.length())/itemSize >= 2) hintBg.scale((float)1.2, 1);

        GameManager.mainActivity.getRoomData();
        if(RoomData.lordType!=4){
            hintBg.setPosition(GameManager.mainActivity.mManManager.getMan(2).getPosition().x+20 * BaseGameActivity.getScaleXBase800(),GameManager.mainActivity.mManManager.getMan(2).getPosition().y + GameManager.mainActivity.mManManager.getMan(2).getHeigth());
        }else{
            hintBg.setPosition(GameManager.mainActivity.mManManager.getMan(1).getPosition().x+20 * BaseGameActivity.getScaleXBase800(),GameManager.mainActivity.mManManager.getMan(1).getPosition().y + GameManager.mainActivity.mManManager.getMan(1).getHeigth());
        }
        // Vertical position: the bubble's middle less a 30-unit band, minus 53% of the text
        // height, then pushed down by 20 units.
        chat.setPosition((int)(hintBg.getPosition().x + hintBg.getWidth() / 2 - chat.getWidth() * 0.53f), hintBg.getPosition().y + (hintBg.getHeigth() - 30 * BaseGameActivity.getScaleYBase480()) / 2f - chat.getHeigth() * 0.53f + 20 * BaseGameActivity.getScaleYBase480()) ;

        hintBg.setAntialias(true);
        chat.setAntialias(true);
        GameManager.mainActivity.addOneDialogChild(hintBg);
        GameManager.mainActivity.addOneDialogChild(chat);
        GameScene.postDlyRun(new Runnable() {
            public void run() {
                GameManager.mainActivity.removeOneDialogChild(hintBg);
                GameManager.mainActivity.removeOneDialogChild(chat);
            }
        }, 3000);
    }
    /**
     * 任务提示
     */
    public void showMissionHint(){
        // Does nothing unless the activity has a mission sprite; the bubble is placed right of it,
        // with its bottom 35 units below the sprite's top, and removed after 3 seconds.
        LogWawa.i();
        if(GameManager.mainActivity.mission != null){
            String content = GameManager.mainActivity.getString(R.string.wushuang_newPlayer_guide_tip5);
            ChatChild chat = new ChatChild(mContext);
            int itemSize = 8;
            Paint p = new Paint();
            p.setTextSize(20 * BaseGameActivity.getScaleYBase480());
            p.setFakeBoldText(true);
            p.setColor(0xFF453732);
            chat.setPaint(p);
            chat.setContent(content);
            chat.setLineWordSize(itemSize);
            ChildObject hintBg = new ChildObject(mContext);
            hintBg.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
            int w = chat.getWidth();
            if(w < 80) w = 80;
            hintBg.addBackground(ImageFactory.getInstance().getTalkBg(null,w, (int) (70 * BaseGameActivity.getScaleYBase480()), (int) (5 * BaseGameActivity.getScaleYBase480()),3, (int) (15 * BaseGameActivity.getScaleXBase800()), 18, 9, 20,0, 0xFEF8F8F8, (int) (1 * BaseGameActivity.getScaleYBase480()), 0x66575757).getBitmap(), true);
            hintBg.setAlpha(230);
            if((1.0 * content.length())/itemSize >= 2) hintBg.scale((float)1.2, 1);

            hintBg.setPosition(GameManager.mainActivity.mission.getWidth() + 15 * BaseGameActivity.getScaleXBase800(), GameManager.mainActivity.mission.getPosition().y - hintBg.getHeigth() + 35 * BaseGameActivity.getScaleYBase480());
            chat.setPosition(hintBg.getPosition().x + hintBg.getWidth() / 2 - chat.getWidth() / 2, hintBg.getPosition().y + hintBg.getHeigth() / 2 - chat.getHeigth() / 2 + 17 * BaseGameActivity.getScaleYBase480());

            hintBg.setAntialias(true);
            chat.setAntialias(true);
            GameManager.mainActivity.addOneDialogChild(hintBg);
            GameManager.mainActivity.addOneDialogChild(chat);
            GameScene.postDlyRun(new Runnable() {
                public void run() {
                    GameManager.mainActivity.removeOneDialogChild(hintBg);
                    GameManager.mainActivity.removeOneDialogChild(chat);
                }
            }, 3000);
        }
    }

    public void showOperateHint(boolean showTipText){
        // Clears the changeplaymode setting first, so showHint stops calling this method until
        // something sets it back to true.
        GameHelp.getSetting(mContext).edit().putBoolean("changeplaymode", false).commit();
        LogWawa.i();
            // A circle effect and a two-frame hand near the bottom centre show the gesture. The
            // hand starts on frame 1 and switches to frame 0 after 500 ms. With double click on
            // (the default) it goes back to 1 at 1000 ms and to 0 at 1500 ms, and both sprites are
            // removed at 2500 ms; with it off they are removed at 1000 ms.
            final CircleChild circleChild = new CircleChild(GameManager.mainActivity);
            circleChild.setPosition(420 * BaseGameActivity.getScaleXBase800(), BaseGameActivity.screenHeight * 0.9f);
            circleChild.start();
            GameManager.mainActivity.addOneDialogChild(circleChild);

            final ClipChild finger_1 = new ClipChild(GameManager.mainActivity);
            finger_1.setRowAndCol(1, 2);
            finger_1.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_icon_hand), true);
            finger_1.setCurrentBitmapPos(1, 0);
            finger_1.setPosition(410 * BaseGameActivity.getScaleXBase800(), BaseGameActivity.screenHeight * 0.87f);
            GameManager.mainActivity.addOneDialogChild(finger_1);
            GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
                public void run() {
                    finger_1.setCurrentBitmapPos(0, 0);
                }
            }, 500);
            LogWawa.i("zhouss:doubleclick="+GameHelp.getSetting(mContext).getBoolean("doubleClick", true));
            if(GameHelp.getSetting(mContext).getBoolean("doubleClick", true)){
                LogWawa.i("zhouss");
                GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
                    public void run() {
                        LogWawa.i("zhouss");
                        finger_1.setCurrentBitmapPos(1, 0);
                    }
                }, 1000);
                GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
                    public void run() {
                        LogWawa.i("zhouss");
                        finger_1.setCurrentBitmapPos(0, 0);
                    }
                }, 1500);
                GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
                    public void run() {
                        GameManager.mainActivity.removeOneDialogChild(circleChild);
                        GameManager.mainActivity.removeOneDialogChild(finger_1);
                    }
                }, 2500);
            }else{
                GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
                    public void run() {
                        GameManager.mainActivity.removeOneDialogChild(circleChild);
                        GameManager.mainActivity.removeOneDialogChild(finger_1);
                    }
                }, 1000);
            }
            // The caption follows the same doubleClick setting, sits just above the player's tile
            // queue at 42% of the width, and is removed after 2 seconds.
            if(showTipText){
                final HintChild hint=new HintChild(mContext);
                if(showTipText){
                    if(GameHelp.getSetting(mContext).getBoolean("doubleClick", true)){
                        hint.setText(mContext.getString(R.string.ID_Operate_Move));
                    }else {
                        hint.setText(mContext.getString(R.string.ID_Operate_Click));
                    }
                }
                hint.setPosition(0.42f * BaseGameActivity.screenWidth, GameManager.mainActivity.mMAJIANGManager.SelfQueue.getPostion().y - hint.getHeigth());
                hint.setAntialias(true);
                GameManager.mainActivity.addOneDialogChild(hint);
                GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if(GameManager.mainActivity != null) GameManager.mainActivity.removeOneDialogChild(hint);
                    }
                }, 2000);
            }
    }
    /**
     * Turn for which showHint last ran; starting at -1 makes the first call always count, and a
     * repeated call in the same turn only logs.
     */
    private int lastTurn = -1;
    /**
     * Schedules tutorial hints by round and turn, only in games that were not resumed. The first
     * call in a turn may show the operate hint for seat 0. Round 1 turn 2 shows the mission hint
     * after a second, and round 2 turns 1 and 2 show the treasure and head hints. Round 3 turn 1
     * shows the rule-type hint and clears it and the chat hint at 6.1 seconds. Round 2 and 3 hints
     * are skipped during the new-player guide.
     */
    public void showHint(final int site){
        if(!GameManager.mainActivity.getRoomData().isResumeGame) {
            int round = GameManager.mainActivity.mMAJIANGManager.roundData.getRoundCount(); // 盘数
            int turn = GameManager.mainActivity.mMAJIANGManager.roundData.turn;
            LogWawa.i("round=" + round + ";turn=" + turn + ";site=" + site);
            if(lastTurn != turn){
                lastTurn = turn;
                // Needs the changeplaymode setting (true by default), a seat not under
                // substitution and a status other than TING; only seat 0 then gets the hint.
                if(GameHelp.getSetting(mContext).getBoolean("changeplaymode", true) && !GameManager.getInstance().getGameContext().isSubstituted(site)&&GameManager.getInstance().getGameContext().getGameStatus()!=GameStatus.TING){
                    if(site ==0){
                        GameManager.mainActivity.mAnimalManager.showOperateHint(true);
                    }
                }
                if (round == 1) {
                    switch (turn) {
                        case 1: {
                            break;
                        }
                        case 2: {
                            if(site == 0){
                                if(GameManager.mainActivity.mission != null){
                                    GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
                                        public void run() {
                                            GameManager.mainActivity.mAnimalManager.showMissionHint();
                                        }
                                    }, 1000);

                                }
                            }
                            break;
                        }

                        default: {
                            break;
                        }
                    }
                    return;
                }
                if (round == 2) {
                    switch (turn) {
                        case 1: {
                            // The treasure hint also needs the room to report a money box.
                            if(site == 0 &&  WaWaSystem.gameRoomInfo.hasMoneyBox() && !MainActivity.isNewPlayerGuide()){
                                GameManager.mainActivity.mAnimalManager.showTreasureHint();
                            }
                            break;
                        }
                        case 2: {
                            if(site == 0 && !MainActivity.isNewPlayerGuide()){
                                GameManager.mainActivity.mAnimalManager.showManHint();
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return;
                }
                if (round == 3) {
                    switch (turn) {
                        case 1: {
                            if(!MainActivity.isNewPlayerGuide() && site == 0){
                                GameManager.mainActivity.mAnimalManager.showFanXingHint();
                                // 6.1 seconds falls after both the 3.1-second rule-hint removal
                                // and the chat hint's removal at 5 seconds, so this only clears
                                // what may be left.
                                WaWaSystem.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        removeFanXingHintView();
                                        removeChatHintView();
                                    }
                                }, 6100);
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return;
                }
            } else{
                LogWawa.i("round=" + round + ";turn=" + turn+ ";site=" + site + "  lastTurn=" + lastTurn + "   以显示");
            }
        }
    }

    @Override
    public void initialize() {
    }

    @Override
    public void clearOldGame() {
        // Removes the button list and every stored score list; score lists go through removeEffect
        // here, while their animation end removes them as dialog children.
        if(list != null) removeOneChild(list);
        if(scoreLists!= null && !scoreLists.isEmpty()){
            for(LSListChildBox box: scoreLists){
                mActivity.removeEffect(box);
            }
            scoreLists.clear();
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    /**
     * Posted through GameScene.postRun; the list's own lock covers the removal loop and the clear.
     */
    public void clearUserWaitInfo(){
        GameScene.postRun(new Runnable() {
            @Override
            public void run() {
                synchronized (userWaitInfoBox){
                    for(ChildObject child:userWaitInfoBox){
                        mActivity.removeOneChild(child);
                    }
                    userWaitInfoBox.clear();
                }
            }
        });
    }

    /**
     * 震动方法，时间，幅度看参数
     * @param activity
     * @param time  时间
     */
    public static void shake(final BaseGameActivity activity, long time){
        // Moves the game scene every 50 ms. For time 500, count is 10, and the offset alternates
        // between 0 and 20 base units at 0, 50 and so on up to 450 ms, with a reset to 0, 0 posted
        // at 550 ms. A time under 50 gives no moves, only the reset.
        int step = 50;
        int count = (int)(time/step);
        Handler handler = new Handler(Looper.getMainLooper());
        for(int i = 0; i < count; i++){
            final int moveY = ((i%2)*(int)(20*BaseGameActivity.getScaleYBase480()));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shake(activity, 0, moveY);
                }
            }, i * step);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shake(activity, 0, 0);
            }
        }, step + time);
    }

    /**
     * 震动方法，时间，幅度看参数
     * @param activity
     * @param time  时间
     * @param directX  是否有x方向的震动
     */
    public static void shake(final BaseGameActivity activity, long time, boolean directX){
        // Same schedule as the vertical shake but along x with 10 units, scaled by the vertical
        // factor; the boolean only selects this overload.
        int step = 50;
        int count = (int)(time/step);
        Handler handler = new Handler(Looper.getMainLooper());
        for(int i = 0; i < count; i++){
            final int moveX = ((i%2)*(int)(10*BaseGameActivity.getScaleYBase480()));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shake(activity, moveX, 0);
                }
            }, i * step);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shake(activity, 0, 0);
            }
        }, step + time);
    }

    /**
     * 震动方法
     * @param activity
     * @param moveX    x方向的震动
     * @param moveY    y方向的震动
     */
    public static void shake(BaseGameActivity activity, int moveX, int moveY){
        // The game scene's layout params must be RelativeLayout.LayoutParams or the cast throws;
        // both margins are overwritten, so 0, 0 restores the scene's place only if it started with
        // zero margins.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.getGameScene().getLayoutParams();
        params.leftMargin = moveX;
        params.topMargin = moveY;
        activity.getGameScene().setLayoutParams(params);
    }

    public void setGameOverButtonListener(OnGameOverButtonListener l){
        mButtonListener = l;
    }

    /**
     * Creates a non-scrolling three-item list with 30 pixels between items, centred horizontally
     * with its top at half the screen height. Position 0 leaves, 1 shows game-over info and 2
     * continues. Each call builds a new list and replaces the list field.
     */
    public void showGameOverButtons(){
        list = new LSListChildBox(mContext);
        list.setLineSpace(30);
        list.setScroll(false);
        list.setAdapter(new GameOverButtonsAdapter());
        list.setPosition(0, 0);
        list.setPosition((mActivity.screenWidth)/2 - list.getWidth() / 2, (int)(mActivity.screenHeight * 0.5f));
        addOneChild(list);

        list.setItemClickListener(new WItemClickListener() {
            @Override
            public void itemClick(ChildObject child, int position, long id) {
                if (mButtonListener != null) {
                    switch(position){
                        case 0 : mButtonListener.leaveGame();
                            break;
                        case 1 : mButtonListener.showGameOverInfo();
                            break;
                        case 2 : mButtonListener.continueGame();
                            break;
                    }
                }

            }
        });
    }

    public interface OnGameOverButtonListener {
        void leaveGame();
        void showGameOverInfo();
        void continueGame();
    }

    private class GameOverButtonsAdapter extends BaseChildAdapter {

        /**
         * Button labels from R.array.action_button_over, indexed by position; getCount is fixed at
         * 3, so the array needs at least three entries.
         */
        final String[] arr;

        private GameOverButtonsAdapter(){
            arr = mContext.getResources().getStringArray(R.array.action_button_over);
        }
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public ChildObject getChildObject(final int position) {
            ChildBox result = new ChildBox(mContext) {
                @Override
                public void addChilds() {
                    ClipChild bgChild = new ClipChild(mContext);
                    bgChild.setRowAndCol(2, 1);
                    bgChild.setLayerIndex(10);
                    // The background strip has two frames; position 2 uses frame (0, 0) and the
                    // others (0, 1), so the third button is drawn differently.
                    if (position == 2) {
                        bgChild.setCurrentBitmapPos(0, 0);
                    } else {
                        bgChild.setCurrentBitmapPos(0, 1);
                    }
                    addOneChild(bgChild);

                    SimpleTextChild textChild = new SimpleTextChild(mContext);
                    textChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
                    textChild.setText(arr[position]);
                    textChild.getPaint().setColor(Color.WHITE);
                    textChild.getPaint().setTextSize(32 * BaseGameActivity.getScaleYBase480());
                    textChild.setBorder((int)(2 * BasePokerActivity.getScaleYBase480()), 0xFF842001);
                    // Centres the label horizontally and sets its y to 40% of the background
                    // height plus half its own height.
                    textChild.setPosition(bgChild.getWidth()/2 - textChild.getWidth()/2, (int)(bgChild.getHeigth()*0.4f) + textChild.getHeigth()/2);
                    addOneChild(textChild);
                }
            };
            result.setTag("action_list");
            return result;
        }
    }

    /**
     * Shows the text for 5 seconds with a background. The shorter display side is taken as the
     * height. The toast's top goes 61 base units plus the bottom bar's height above the bottom, or
     * at 72% of that height when there is no bar or the activity is not a MainActivity. Example:
     * height 480, scale 1 and a 60-pixel bar give 480 - 61 - 60 = 359.
     */
    public static void showToast(String text){
        WindowManager windowManager =
                WaWaSystem.getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int height = Math.min(dm.heightPixels, dm.widthPixels);
        int paramsY;
        if(WaWaSystem.getActivity() instanceof MainActivity && ((BasePokerActivity) WaWaSystem.getActivity()).bottomBar != null){
            paramsY = (int)(height - 61*BaseGameActivity.getScaleYBase480() - ((BasePokerActivity) WaWaSystem.getActivity()).bottomBar.getHeigth());
        }else{
            paramsY = (int)(height * 0.72f);
        }
        showToast(text, paramsY, 5000, true);
    }

    public static void showToast(final String text, final int paramsY, final long time, final boolean bg_visible){
        GameManager.mainActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                WindowManager windowManager = WaWaSystem.getActivity().getWindowManager();
                // Any previous toast is removed first, so a new toast replaces the old one.
                clearToast();
                toastView = LinearLayout.inflate(WaWaSystem.getActivity(), R.layout.toast_view, null);
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                TextView textView = (TextView) toastView.findViewById(R.id.toast_text);
                textView.setTextColor(Color.WHITE);
                textView.setText(GameHelp.getRichString(text));
                // Text size follows screen width: 22 * 1600 / 800 / 2 = 22 sp for a 1600-pixel
                // screen at density 2, and 44 sp at density 1.
                textView.setTextSize(22f * dm.widthPixels / 800f / dm.density);
                // The rounded background is built once and kept in the static toastBg for every
                // later toast.
                if (toastBg == null) {
                    toastBg = ImageFactory.getInstance().getRoundRectPicture(null, 600, 60, 0x9F000000, 0x9F000000, 20, 2, 0x8FFFFFFF, Color.WHITE);
                }
                if (bg_visible) textView.setBackgroundDrawable(toastBg.getDrawable());
                // Added as a TYPE_SYSTEM_ALERT window that does not take focus, centred
                // horizontally and paramsY from the top; a failed addView is logged, and the view
                // is still kept as toastView.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                WindowManager wm = (WindowManager) WaWaSystem.getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                params.y = paramsY;
                try {
                    wm.addView(toastView, params);
                } catch (Exception e) {
                    LogWawa.e("当前的getActivity有问题：" + WaWaSystem.getActivity());
                    e.printStackTrace();
                }
                // A time of 0 or less keeps the toast until the next toast replaces it. The timer
                // clears only if toastView is still the view it showed, so an old timer cannot
                // remove a newer toast.
                if (time > 0) {
                    final View shownView = toastView;
                    toastView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (toastView == shownView) clearToast();
                        }
                    }, time);
                }
            }
        });
    }

    /**
     * Toast view most recently added to the window manager; static, so all instances and
     * activities share it.
     */
    static View toastView = null;

    /**
     * 清除提示
     */
    private static void clearToast(){
        // Uses the window manager from the current activity's application context and prints any
        // error, such as the view not being attached; toastView keeps its value afterwards.
        try{
            if(toastView != null){
                WindowManager wm = (WindowManager) WaWaSystem.getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(toastView);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    static ImageTools.BasePicture toastBg = null;
    /**
     * Sprites of the new-player tile hint, kept so tryToClearFifthMajiangHint can remove them
     * early.
     */
    private List<ChildObject> fifthTipChilds = new ArrayList<ChildObject>();
    private MAJIANG fifthMajiang = null;

    /**
     * Removes every recorded hint sprite from the dialog layer, empties the list and clears the
     * stored tile.
     */
    public void tryToClearFifthMajiangHint(MAJIANG majiang){
        for(ChildObject child: fifthTipChilds){
            GameManager.mainActivity.removeOneDialogChild(child);
        }
        fifthTipChilds.clear();
        fifthMajiang = null;
    }

    /**
     * Shows a tip bubble pointing at point for 5 seconds, or until the player taps inside it; a
     * null point shows nothing. The point's quadrant picks the bubble's side: in the left half the
     * bubble extends right of the point, in the right half it extends left. In the top 30% of the
     * screen the bubble goes below the point, otherwise above it.
     */
    public void showNewPlayerFifthMajiangHint(String content, final Point point, final MAJIANG majiang){
        LogWawa.i();
        if (point != null) {
            fifthMajiang = majiang;
            ChatChild chat = new ChatChild(mContext);
            int itemSize = 8;
            Paint p = new Paint();
            p.setTextSize(20 * BaseGameActivity.getScaleYBase480());
            p.setFakeBoldText(true);
            p.setColor(0xFF453732);
            chat.setPaint(p);
            chat.setContent(content);
            chat.setLineWordSize(itemSize);

            final ChildObject hintBg = new ChildObject(mContext);
            hintBg.setChildChickDownListener(new WClickDownListener() {
                @Override
                public void childClickDown(ChildObject childObject) {
                    // Closes only when the current motion event lies inside the bubble's rect; the
                    // entries stay in fifthTipChilds until the next clear.
                    if(hintBg.getRect().contains((int)GameManager.mainActivity.getMotionEvent().getX(), (int)GameManager.mainActivity.getMotionEvent().getY())){
                        GameManager.mainActivity.removeOneDialogChild(hintBg);
                        GameManager.mainActivity.removeOneDialogChild(chat);
                    }
                }
            });
            hintBg.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
            int w = (int) (chat.getWidth() + 20 * BaseGameActivity.getScaleXBase800());
            // Bubble width is the text width plus 20 units, at least 100 pixels.
            if (w < 100) w = 100;

                if(point.x < BasePokerActivity.screenWidth / 2 ){
                    if(point.y < 0.3f * BasePokerActivity.screenHeight){
                        hintBg.addBackground(ImageFactory.getInstance().getTalkBg(null, w, (int) (90 * BaseGameActivity.getScaleYBase480()), (int) (5 * BaseGameActivity.getScaleYBase480()), 1, (50), (int)(18 * BaseGameActivity.getScaleYBase480()), 9, 20, 0, 0xFEF8F8F8, (int) (1 * BaseGameActivity.getScaleYBase480()), 0x66575757).getBitmap(), true);
                        hintBg.setPosition(point.x - 22 * BaseGameActivity.getScaleXBase800(), point.y + 20 * BaseGameActivity.getScaleYBase480());
                    } else{
                        hintBg.addBackground(ImageFactory.getInstance().getTalkBg(null, w, (int) (90 * BaseGameActivity.getScaleYBase480()), (int) (5 * BaseGameActivity.getScaleYBase480()), 3, (50), (int)(18 * BaseGameActivity.getScaleYBase480()), 9, 20, 0, 0xFEF8F8F8, (int) (1 * BaseGameActivity.getScaleYBase480()), 0x66575757).getBitmap(), true);
                        hintBg.setPosition(point.x - 32 * BaseGameActivity.getScaleXBase800(), point.y - hintBg.getHeigth() + 10 * BaseGameActivity.getScaleYBase480());
                    }
                } else{
                    if(point.y < 0.3f * BasePokerActivity.screenHeight){
                        hintBg.addBackground(ImageFactory.getInstance().getTalkBg(null, w, (int) (90 * BaseGameActivity.getScaleYBase480()), (int) (5 * BaseGameActivity.getScaleYBase480()), 1, (int) (w - 25 * BaseGameActivity.getScaleXBase800()), (int)(18 * BaseGameActivity.getScaleYBase480()), 9, 20, 2, 0xFEF8F8F8, (int) (1 * BaseGameActivity.getScaleYBase480()), 0x66575757).getBitmap(), true);
                        hintBg.setPosition(point.x  - hintBg.getWidth() + 32 * BaseGameActivity.getScaleXBase800(), point.y + 20 * BaseGameActivity.getScaleYBase480());
                    } else{
                        hintBg.addBackground(ImageFactory.getInstance().getTalkBg(null, w, (int) (90 * BaseGameActivity.getScaleYBase480()), (int) (5 * BaseGameActivity.getScaleYBase480()), 3, (int) (w - 25 * BaseGameActivity.getScaleXBase800()), (int)(18 * BaseGameActivity.getScaleYBase480()), 9, 20, 2, 0xFEF8F8F8, (int) (1 * BaseGameActivity.getScaleYBase480()), 0x66575757).getBitmap(), true);
                        hintBg.setPosition(point.x  - hintBg.getWidth() + 32 * BaseGameActivity.getScaleXBase800(), point.y - hintBg.getHeigth() + 10 * BaseGameActivity.getScaleYBase480());
                    }
                }
            hintBg.setAlpha(230);
            if((1.0 * content.length())/itemSize >= 2) hintBg.scale((float)1.2, 1);
            // The text is moved 9 units down when the bubble is below the point and 9 units up
            // when it is above, away from the side facing the point.
            if(point.y < 0.3f * BasePokerActivity.screenHeight){
                chat.setPosition(hintBg.getPosition().x + hintBg.getWidth() / 2 - chat.getWidth() / 2, hintBg.getPosition().y + hintBg.getHeigth() / 2 - chat.getHeigth() / 2 + 9 * BaseGameActivity.getScaleYBase480());
            } else{
                chat.setPosition(hintBg.getPosition().x + hintBg.getWidth() / 2 - chat.getWidth() / 2, hintBg.getPosition().y + hintBg.getHeigth() / 2 - chat.getHeigth() / 2 - 9 * BaseGameActivity.getScaleYBase480());
            }

            hintBg.setAntialias(true);
            chat.setAntialias(true);

            // Both sprites use layer 202.
            hintBg.setLayerIndex(202);
            chat.setLayerIndex(202);

            GameManager.mainActivity.addOneDialogChild(hintBg);
            GameManager.mainActivity.addOneDialogChild(chat);
            fifthTipChilds.add(hintBg);
            fifthTipChilds.add(chat);
            // The 5-second removal leaves the entries in fifthTipChilds; a later
            // tryToClearFifthMajiangHint removes them again and empties the list.
            GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
                public void run() {
                    GameManager.mainActivity.removeOneDialogChild(hintBg);
                    GameManager.mainActivity.removeOneDialogChild(chat);
                    fifthMajiang = null;
                }
            }, 5000);
        }
    }

    /**
     * Counts shows of the remaining-count popup, so a dismissal timer can tell whether it belongs
     * to the latest show.
     */
    private long lastShowTimes;
    public PopupWindow mPokerCountHintWindow;

    /**
     * A delay of 8000 marks the automatic first-time display. It is skipped once the per-user
     * SHOW_POKER_REMAIN_COUNT_HINT flag is set, and it sets that flag when the popup is first
     * built. With any delay the popup toggles: a showing popup is dismissed, and a hidden one is
     * shown 80 by 70 base units from the content view's top-left and dismissed after the delay.
     */
    public void showRemainPokerCountHint(int delayDismissTime, final Point showPosition){
        int userId = WaWaSystem.sysUser.getIntValue(0);
        if(delayDismissTime == 8000 && GameHelp.getSetting(mContext).getBoolean("SHOW_POKER_REMAIN_COUNT_HINT"+userId, false)) {
            return;
        }
        if(mPokerCountHintWindow == null){
            if(delayDismissTime == 8000){
                GameHelp.getSetting(mContext).edit().putBoolean("SHOW_POKER_REMAIN_COUNT_HINT"+userId, true).commit();
            }
            View view = GameManager.mainActivity.getLayoutInflater().inflate(R.layout.poker_remain_hint, null);
            TextView tipView = (TextView) view.findViewById(R.id.remain_textView_tip);
            Drawable bg = ImageFactory.getInstance().getTalkBg(this, 215, 130, 12, 1, 30, 30, 10, 10, 0, 0xFFF1D5B0, (int) (2 * BasePokerActivity.getScaleYBase480()), 0xFF33180D).getDrawable();
            view.setBackgroundDrawable(bg);
            tipView.setText(mContext.getString(R.string.global_majiang_wushuang_tips));
            mPokerCountHintWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // With outside touches enabled, a touch outside reaches the view as ACTION_OUTSIDE and
            // dismisses the popup; returning false leaves the event unconsumed.
            mPokerCountHintWindow.setOutsideTouchable(true);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    if(arg1.getAction() == MotionEvent.ACTION_OUTSIDE && mPokerCountHintWindow != null){
                        mPokerCountHintWindow.dismiss();
                    }
                    return false;
                }
            });
        }
        // While isPrepareFinish is true the popup is neither shown nor dismissed.
        if (GameManager.mainActivity.isPrepareFinish()) return;
        if(mPokerCountHintWindow.isShowing()){
            mPokerCountHintWindow.dismiss();
        } else {
            if(GameManager.mainActivity.isPrepareFinish() || GameManager.mainActivity.isMainDestroy()) return;
            mPokerCountHintWindow.showAtLocation(GameManager.mainActivity.getContentView(), Gravity.LEFT | Gravity.TOP, (int)(80 * BasePokerActivity.getScaleXBase800()), (int)(70 * BasePokerActivity.getScaleYBase480()));
            lastShowTimes ++;
            // Each show increments lastShowTimes, and the timer keeps the value from posting time.
            // For example: shown (1), dismissed by a tap, shown again (2); the first timer then
            // sees 1 != 2 and leaves the new popup up.
            GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
                //record the show count at post time
                long times = lastShowTimes;
                @Override
                public void run() {
                    if(times == lastShowTimes && GameManager.mainActivity != null && !GameManager.mainActivity.isPrepareFinish() && !GameManager.mainActivity.isFinishing()){
                        mPokerCountHintWindow.dismiss();
                    }
                }
            }, delayDismissTime);
        }
    }

    /**
     * Runs onClick at most once: the first handleClick calls it, and later calls only keep the
     * flag set. The hint methods depend on this so their automatic 3-second call and a caller's
     * own call do not remove anything twice.
     */
    public abstract static class OnHintCallback{
        private boolean hasClick = false;

        public final void handleClick(){
            if(!hasClick) onClick();
            hasClick = true;
        }
        protected abstract void onClick();
    }
    /**
     * Digit adapter for the floating results that adds one trailing image when the seat's total is
     * not positive; nums, negative, mNumStr, col and bmps come from NumAdapter.
     */
    public class GameResultAdapter extends NumAdapter{
    	int site=0;
    	GameContext mGameContext;
    	public GameResultAdapter(Context ctx, int num, Bitmap bmps, int col){
            super(ctx, num, bmps, col);
        }
    	public GameResultAdapter(Context ctx, int num, Bitmap bmps, int col,int site){
            super(ctx, num, bmps, col);
            this.site=site;
            mGameContext=GameManager.getInstance().getGameContext();
        }
    	
    	 public void setSite(int site){
    		 this.site=site;
    	 }
		public int getCount(){
    		 
    		// Reads getGoverTFortune_silver for the seat, a different array from the one
    		// showGameResult parses; a value of 0 or less adds one extra item at the end.
    		long winCount=Long.parseLong(GameManager.getInstance().getGameContext().getGameOverCommonData().getGoverTFortune_silver()[site]);
    		return winCount>0?super.getCount():super.getCount()+1;
    	 }
		 public ChildObject getChildObject(int position) {
			ChildObject result;
	    	
		 long winCount=Long.parseLong(GameManager.getInstance().getGameContext().getGameOverCommonData().getGoverTFortune_silver()[site]);
		 // The extra last item shows one image for seat 0 and another for other seats instead of a
		 // digit.
		 if(winCount<=0 && position>=getCount()-1){
			 result = new ChildObject(mContext);
			 result.setAntialias(true);
			 if(site==0){
				 result.addBackground( GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_no_wadow_self));
			 }else{
				 result.addBackground( GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_no_wadow_other));
			 }
		 }
		 else{
			 ClipChild child = new ClipChild(mContext);
	            child.setAntialias(true);
	            child.setRowAndCol(1, col);
	            child.addBackground(bmps);
	            // With fewer than 12 columns, each item is a digit frame from nums. With 12 or
	            // more, item 0 is the sign frame, 10 when negative and 11 otherwise. Each later
	            // character of mNumStr becomes a point image, a unit image or a digit frame; for
	            // mNumStr "-12", positions 1 and 2 give digit frames 1 and 2.
	            if(col < 12){
	                child.setCurrentBitmapPos(nums.get(position), 0);
	                result = child;
	            } else{
	                if(position == 0){
	                    if(negative){
	                        child.setCurrentBitmapPos(10, 0);
	                    } else {
	                        child.setCurrentBitmapPos(11, 0);
	                    }
	                    result = child;
	                } else{
	                    String str_wan = GameHelp.getString(R.string.txt_global_wan);
	                    String str_yi = GameHelp.getString(R.string.txt_global_billion);
	                    if(mNumStr.charAt(position) == '.'){
	                        ChildObject tmpChild = new ChildObject(mContext);
	                        tmpChild.setAntialias(true);
	                        if(negative){
	                            tmpChild.addBackgroundAssets(BitmapPaths.game_text_lost_point);
	                        } else {
	                            tmpChild.addBackgroundAssets(BitmapPaths.game_text_win_point);
	                        }
	                        result = tmpChild;
	                    } else if(mNumStr.charAt(position) == str_wan.toCharArray()[0] || mNumStr.charAt(position) == str_yi.toCharArray()[0]){
	                        ClipChild  tmpClipChild = new ClipChild(mContext);
	                        tmpClipChild.setAntialias(true);
	                        tmpClipChild.setRowAndCol(1, 2);
	                        LogWawa.d("GameResultAdapter mNumStr = " + mNumStr +", position = " + position);
	                        if(negative){
	                            tmpClipChild.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_lost_wan_yi));
	                        } else {
	                            tmpClipChild.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_win_wan_yi));
	                        }
	                        // The unit strip has two frames: frame 0 for the first character of
	                        // txt_global_wan and frame 1 for txt_global_billion.
	                        if(mNumStr.charAt(position) == str_wan.toCharArray()[0]){
	                            LogWawa.d("GameResultAdapter mNumStr = " + mNumStr +", current 0 0");
	                            tmpClipChild.setCurrentBitmapPos(0, 0);
	                        } else {
	                            LogWawa.d("GameResultAdapter mNumStr = " + mNumStr +", current 1 0");
	                            tmpClipChild.setCurrentBitmapPos(1, 0);
	                        }
	                        result = tmpClipChild;
	                    } else{
	                        int n = 0;
	                        try {
	                            // A character that is not a digit is logged and shown as frame 0.
	                            n = Integer.parseInt(mNumStr.charAt(position) + "");
	                        } catch (NumberFormatException e) {
	                            LogWawa.d("NumAdapter formatNum position = " + position +", mNumStr = " + mNumStr);
	                        }
	                        child.setCurrentBitmapPos(n, 0);
	                        result = child;
	                    }
	                }
	            }
		 }
		 return result;
		}
    }
}
