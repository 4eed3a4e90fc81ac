/*
 * Draws the table effects for a four-seat mahjong game, with seats indexed 0 to 3. It covers
 * action banners for peng, gang, hu, zimo and fangpao, the gua feng and xia yu gang animations
 * with their voices and flying score numbers, chat bubbles, the stamp row and new-player hints.
 * Most methods build a child object, place it with a fixed per-seat switch, add it to the
 * activity's dialog layer, start it, and remove it from a frame listener or a delayed handler
 * post. Work runs through postRun tasks, the activity handler, or plain threads that sleep between
 * steps. beActionSite is written by showGangWithFlower and read and cleared by the next zimo call.
 * mHuChilds and mZimoChilds keep banners on screen until clearOldGame removes them.
 */
package com.obreno.wawapak.game.lord.fourguy.sc;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WFramePlayListener;
import com.galvavio.game.main.adapter.NumAdapter;
import com.galvavio.game.main.child.ManHead;
import com.galvavio.game.main.manager.AnimalManager;
import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.main.manager.SCNewGuiderManager;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.AnimationChild;
import com.galvavio.game.objects.impl.AnimationScaleWithFlowerChild;
import com.galvavio.game.objects.impl.LSListChildBox;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.chat.SCChatChild;
import com.obreno.wawapak.game.lord.chat.SCChatWindow;
import com.obreno.wawapak.game.lord.fourguy.FourGuyAnimalManager;
import com.obreno.wawapak.game.lord.fourguy.sc.child.SCAnimationAlphaAfterScaleClild;
import com.obreno.wawapak.game.lord.fourguy.sc.child.animtion.ChildAnimtion;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.DisplayHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tw.com.dravonex.R;

/**
 * Sichuan-style variant of the four-player animation manager. It overrides the banner, chat, hint
 * and clear methods of FourGuyAnimalManager and adds the gang, score-fly and stamp effects that
 * only this rule set uses.
 */
public class SCFourGuyAnimalManager extends FourGuyAnimalManager {

    /**
     * Wall-clock time in ms when the rain background sound last started. showXiaYu replays that
     * sound only after 3000 ms have passed, so quick successive events do not stack it. The field
     * starts at 0, so the first call always plays.
     */
    private long mLastXiaYuSoundTime;
    /**
     * Same throttle as mLastXiaYuSoundTime, with a 2000 ms window, for the wind background sound
     * in showGuaFeng.
     */
    private long mLastGuaFengSoundTime;
    /**
     * One slot per seat for the hu banner. Hu banners are shrunk and moved but never removed after
     * playing, so they are kept here for clearOldGame. A second hu for the same seat overwrites
     * the slot, and the earlier child is then no longer tracked.
     */
    public ChildObject[] mHuChilds = new ChildObject[]{null, null, null, null};
    /**
     * Per-seat zimo banners, kept for clearOldGame in the same way as mHuChilds. Both zimo paths
     * write into it.
     */
    public ChildObject[] mZimoChilds = new ChildObject[]{null, null, null, null};

    /**
     * Takes the activity that supplies mActivity, mContext and the handler used by every method
     * here.
     */
    public SCFourGuyAnimalManager(BasePokerActivity context) {
        super(context);
    }

    /**
     * Per-seat array stored by showGangWithFlower. In it, 0 marks a seat counted as not yet hu.
     * The next call of either showMAJIANGZimo counts its 0 entries in place of the hu-site record,
     * then sets it back to null. It therefore affects exactly one zimo.
     */
    private int[] beActionSite;

    /**
     * Routes a table action by its type code. 2 goes to peng, 3 and 4 go to the wind gang, 5 goes
     * to the rain gang, and any other code goes to the parent class. When animations are switched
     * off, only type 8 does anything, and it shows the static zimo image and its voice. Every
     * other type is dropped.
     */
    @Override
    public void showMAJIANGActionAnimation(int site, int type) {
        // The cast requires the current game context to be a MAJIANGGameContext. The action result
        // read here carries the gang data and the user ID of the player acted on.
        MAJIANGActionListMananger.ActionResult result = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getActionResult();
        LogWawa.i("收到吃碰操作:" + result.toString() + "   被杠玩家:" + result.mBuserID);
        LogWawa.i("是否支持播放动画:" + GameHelp.animation);
        // The static zimo path still reads and clears beActionSite, so the gang-flower count works
        // with animations on or off.
        if (!GameHelp.animation) {
            if (8 == type) {
                showMAJIANGZimo(site, false);
            }
            return;
        }
        switch (type) {
            case 2:
                showMAJIANGPeng(site);
                break;
            case 3:
                // Resolves the seat of the player named by mBuserID. The seat is passed on as
                // bySite.
                int playerIndex = GameManager.getInstance().getGameContext().getPlayerIndex(result.mBuserID);
                showGuaFeng(site, playerIndex, result);
                break;
            case 4:
                // Type 4 passes the constant 4 as bySite instead of a looked-up seat index.
                showGuaFeng(site, 4, result);
                break;
            case 5:
                showXiaYu(site, result);
                break;
            default:
                super.showMAJIANGActionAnimation(site, type);
                break;
        }
        return;
    }

    @Override
    public void showChat(final int site, final String msg) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                // The sound lookup and playback are posted to the UI handler. The worker thread
                // goes straight on to build the bubble and does not wait for them.
                mActivity.mHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        // 播放聊天语音
                        int index = Arrays.binarySearch(SCChatWindow.gScMsgs, msg);
                        // The linear scan settles the index. Any non-negative binarySearch result
                        // points at a string equal to msg, and the loop finds the first equal
                        // entry. After this, index is non-negative only when msg is one of
                        // gScMsgs, and scchats is read at that same position.
                        for (int i = 0; i < SCChatWindow.gScMsgs.length; i++) {
                            if (SCChatWindow.gScMsgs[i].equals(msg)) {
                                index = i;
                                break;
                            }
                        }
                        LogWawa.d("SCChatSound, index = " + index + ", str = " + msg);
                        // Free text that matches no preset message stays negative and plays no
                        // sound.
                        if (index >= 0) {
                            SoundManager.play(SoundManager.scchats[index]);
                        }
                    }
                });

                // Characters per line. Seats 0 and 2 wrap at 10, and seats 1 and 3 use a narrower
                // bubble that wraps at 7. The size is set before setContent so that the text
                // child's width and height reflect the wrapping.
                int itemSize = 0;
                String content = GameHelp.getPoorString(msg);
                final SCChatChild chatText = new SCChatChild(mContext);
                Paint paint = new Paint();
                // The font size is 20 units on the 480-high baseline, scaled to the real screen
                // height.
                paint.setTextSize(20 * BasePokerActivity.getScaleYBase480());
                paint.setFakeBoldText(true);
                paint.setColor(0xff540000);
                chatText.setPaint(paint);

                // The bubble background uses NO_CHANGE scaling because its size is computed here
                // in pixels from the measured text.
                final ChildObject textBg = new ChildObject(mActivity
                        .getBaseContext());
                textBg.setAntialias(true);
                textBg.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
                // Seats 0 and 2 use the left bubble, and seats 1 and 3 use a top bubble mirrored
                // by side. Any other site leaves the text empty and the bubble without a
                // background.
                switch (site) {
                    case 0:
                    case 2:
                        itemSize = 10;
                        chatText.setLineWordSize(itemSize);
                        chatText.setContent(content);
                        textBg.add9PatchRes(R.drawable.game_bg_chat_bubble_left,
                                false);
                        // Adds 20 scaled units of padding on each axis. For example, text
                        // measuring 200 by 50 at scale 1 gives a 220 by 70 bubble, and the text is
                        // later inset 13 across and 10 down.
                        textBg.setBondaryOfNinePatch(
                                (int) (chatText.getWidth() + BaseGameActivity
                                        .getScaleXBase800() * 20),
                                (int) (chatText.getHeigth() + BaseGameActivity
                                        .getScaleYBase480() * 20));
                        break;
                    case 1:
                    case 3:
                        itemSize = 7;
                        chatText.setLineWordSize(itemSize);
                        chatText.setContent(content);
                        if (site == 1)
                            textBg.add9PatchRes(
                                    R.drawable.game_bg_chat_bubble_top_right,
                                    false);
                        else
                            textBg.add9PatchRes(
                                    R.drawable.game_bg_chat_bubble_top_left,
                                    false);
                        // Adds 10 units across and 30 down. The text is placed 18 units below the
                        // bubble top, so most of the extra height sits above it.
                        textBg.setBondaryOfNinePatch(
                                (int) (chatText.getWidth() + 10 * BaseGameActivity
                                        .getScaleXBase800()),
                                (int) (chatText.getHeigth() + 30 * BaseGameActivity
                                        .getScaleYBase480()));
                        break;
                }
                LogWawa.d("IMMsgTest,  site = " + site + ", chatTv width = "
                        + chatText.getWidth() + ", height = "
                        + chatText.getHeigth() + ", itemSize = " + itemSize);
                // getMan may return null for a seat with no head shown. Each case below then falls
                // back to fixed scaled coordinates.
                ManHead man = GameManager.mainActivity.mManManager
                        .getMan(site);

                switch (site) {
                    case 0:
                        // The bubble goes 5 units right of the head and is centred on it
                        // vertically, less 2 units. For example, a head at (100,300) sized 80 by
                        // 80 with a 60-high bubble at scale 1 gives (185, 308).
                        if (man != null)
                            textBg.setPosition(
                                    man.getPosition().x
                                            + man.getWidth()
                                            + 5 * BaseGameActivity.getScaleXBase800(),
                                    man.getPosition().y
                                            + (man.getHeigth() - textBg
                                            .getHeigth()) / 2
                                            - 2
                                            * BaseGameActivity
                                            .getScaleYBase480());
                        else
                            textBg.setPosition(
                                    70 * BaseGameActivity
                                            .getScaleXBase800(),
                                    340 * BaseGameActivity
                                            .getScaleYBase480());
                        break;
                    case 1:
                        // For seat 1, the bubble's right edge lines up 2 units past the head's
                        // right edge, and the bubble sits just below the head.
                        if (man != null)
                            textBg.setPosition(
                                    man.getPosition().x
                                            + man.getWidth()
                                            + 2
                                            * BaseGameActivity
                                            .getScaleXBase800()
                                            - textBg.getWidth(),
                                    man.getPosition().y
                                            + man.getHeigth()
                                            + 2
                                            * BaseGameActivity
                                            .getScaleXBase800());
                        else
                            textBg.setPosition(
                                    BaseGameActivity.screenWidth - 15
                                            * BaseGameActivity
                                            .getScaleXBase800()
                                            - textBg.getWidth(),
                                    210 * BaseGameActivity
                                            .getScaleYBase480());
                        break;
                    case 2:
                        if (man != null)
                            textBg.setPosition(
                                    man.getPosition().x
                                            + man.getWidth()
                                            + 5 * BaseGameActivity.getScaleXBase800(),
                                    man.getPosition().y
                                            + (man.getHeigth() - textBg
                                            .getHeigth()) / 2
                                            - 2
                                            * BaseGameActivity
                                            .getScaleYBase480());
                        else
                            textBg.setPosition(
                                    210 * BaseGameActivity
                                            .getScaleXBase800(),
                                    15 * BaseGameActivity
                                            .getScaleYBase480());
                        break;
                    case 3:
                        // For seat 3, the bubble starts 2 units left of the head and sits just
                        // below it.
                        if (man != null)
                            textBg.setPosition(man.getPosition().x
                                            - 2 * BaseGameActivity.getScaleXBase800(),
                                    man.getPosition().y + man.getHeigth() + 1
                                            * BaseGameActivity.getScaleXBase800());
                        else
                            textBg.setPosition(15 * BaseGameActivity
                                    .getScaleXBase800(), 205 * BaseGameActivity
                                    .getScaleYBase480());
                        break;
                }
                // The bubble is added first. The text position below is taken from the bubble's
                // final position, so the bubble must be placed before this point.
                mActivity.addOneDialogChild(textBg);
                // Insets the text inside the bubble: 13 by 10 units for side bubbles, and 5 by 18
                // for top bubbles.
                switch (site) {
                    case 0:
                    case 2:
                        chatText.setPosition(
                                textBg.getPosition().x
                                        + 13
                                        * BaseGameActivity.getScaleXBase800(),
                                textBg.getPosition().y + 10
                                        * BaseGameActivity.getScaleYBase480());
                        break;
                    case 1:
                    case 3:

                        chatText.setPosition(
                                textBg.getPosition().x + 5
                                        * BaseGameActivity.getScaleXBase800(),
                                textBg.getPosition().y + 18
                                        * BaseGameActivity.getScaleYBase480());
                        break;
                }
                LogWawa.d("IMMsgTest, site = " + site + ", textBg.px = "
                        + textBg.getPosition().x + ", py = "
                        + textBg.getPosition().y);
                LogWawa.d("IMMsgTest, site = " + site + ", chatText.px = "
                        + chatText.getPosition().x + ", py = "
                        + chatText.getPosition().y);

                mActivity.addOneDialogChild(chatText);
                try {
                    // Keeps the bubble up for 3000 ms on this worker thread. An interrupt only
                    // shortens the wait, and both children are still removed.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Removal happens on the worker thread, text first and then its background.
                mActivity.removeOneDialogChild(chatText);
                mActivity.removeOneDialogChild(textBg);

            }
        });
        thread.start();
    }

    /**
     * Plays the gang-flower banner: a centred box holding a text image over a one-shot flower
     * animation, removed after 4000 ms. The seat array is stored before the animation check, so
     * the next zimo call sees it even when animations are switched off.
     */
    public void showGangWithFlower(int[] beActionSite) {
        LogWawa.i("showGangWithFlower");
        this.beActionSite = beActionSite;
        if (!GameHelp.animation) {
            LogWawa.i("不显示动画");
            return;
        } else {
            // Text image read from the current skin. Its size decides the size of the whole box.
            final ChildObject flowerTextChild = new ChildObject(mContext);
            flowerTextChild.addBackground(GlobalSkins.getInstance(mContext)
                    .getOneBitmap(BitmapPaths.game_sc_gang_flower_text));
            final AnimationChild flowerChild = new AnimationChild(mContext);
            flowerChild
                    .setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
            flowerChild.addImages(GlobalSkins.getInstance(mContext)
                    .getSeveralBitmaps(BitmapPaths.game_sc_gang_flower_flower));
            flowerChild.setClickable(false);
            // The flower animation plays once. Its frame listener does nothing, so removing the
            // box is left to the 4000 ms timer below.
            flowerChild.setLoop(false);
            flowerChild.setFramePlayListener(new WFramePlayListener() {

                @Override
                public void startPlay() {

                }

                @Override
                public void endPlay() {

                }
            });

            // An anonymous box whose getWidth and getHeigth are derived from the text image plus
            // margins of 40 and 60 scaled units. The centring below can therefore run before any
            // child is added.
            final ChildBox flowerBox = new ChildBox(mContext) {

                @Override
                public void addChilds() {
                    // Both children are centred across the box width. The text sits 20 units from
                    // the top and the flower 15 units, so the two overlap.
                    flowerTextChild
                            .setPosition(
                                    getWidth() / 2
                                            - flowerTextChild.getWidth() / 2,
                                    20 * BasePokerActivity.getScaleYBase480());
                    addOneChild(flowerTextChild);

                    flowerChild.setPosition(
                            getWidth() / 2 - flowerChild.getWidth() / 2,
                            15 * BasePokerActivity.getScaleYBase480());
                    addOneChild(flowerChild);
                    // The flower starts when the box lays out its children, not when the box is
                    // created.
                    flowerChild.start();

                }

                @Override
                public int getWidth() {
                    return (int) (flowerTextChild.getWidth() + 40 * BasePokerActivity
                            .getScaleXBase800());
                }

                @Override
                public int getHeigth() {
                    return (int) (flowerTextChild.getHeigth() + 60 * BasePokerActivity
                            .getScaleYBase480());
                }
            };

            // Centres the box on screen. For example, an 800 by 480 screen and a 240 by 120 box
            // give (280, 180).
            flowerBox
                    .setPosition(
                            BasePokerActivity.screenWidth / 2 - flowerBox.getWidth()
                                    / 2,
                            BasePokerActivity.screenHeight / 2 - flowerBox.getHeigth()
                                    / 2);

            addOneDialogChild(flowerBox);
            // 4000 ms is a fixed display time that does not depend on the flower's frame count.
            mActivity.mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mActivity.removeOneDialogChild(flowerBox);
                }
            }, 4000);
        }
    }

    @Override
    public void showMAJIANGHu(final int site) {
        LogWawa.i("胡牌" + site);
        SoundManager.play("hu.ogg");
        if (!GameHelp.animation) {
            showMAJIANGHu(site, false);
        } else {
            postRun(new JobQueue.Task() {

                @Override
                public void run() {
                    final AnimationChild child = new AnimationChild(mContext);
                    child.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
                    Bitmap[] images = GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_sc_anim_hu);
                    child.addImages(images);
                    // Every frame gets 120 ms, so a 10-frame strip plays for 1.2 s before endPlay
                    // fires.
                    int[] timeArray = new int[images.length];
                    for (int i = 0; i < timeArray.length; i++) {
                        timeArray[i] = 120;
                    }
                    child.setClickable(false);
                    child.setTimeArray(timeArray);
                    child.setLoop(false);
                    child.setFramePlayListener(new WFramePlayListener() {

                        @Override
                        public void startPlay() {

                        }

                        @Override
                        public void endPlay() {
                            // The 100 ms delay lets the last frame show before the shrink and move
                            // begin.
                            mActivity.mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The final scale is 0.6, or 0.8 on screens wider than 1800
                                    // pixels. The same rule sizes the static banners.
                                    float childScale = 0.6f;
                                    if (BasePokerActivity.screenWidth > 1800) {
                                        childScale = 0.8f;
                                    }
                                    child.scaleTo(1, 1, childScale, childScale, 500);
                                    switch (site) {
                                        case 0:
                                            // Seat 0 ends centred across the screen with its
                                            // bottom 15 scaled units above the screen bottom, and
                                            // moves over 1000 ms where the others take 500. For
                                            // example, on a 1280 by 720 screen with scale 1.5 and
                                            // a 400 by 200 child at 0.6: x = (1280 - 240) / 2 =
                                            // 520, y = 720 - 120 - 22.5 ≈ 577.
                                            child.moveTo(child.getPosition().x, child.getPosition().y,
                                                    (int) ((BasePokerActivity.screenWidth - child.getWidth() * childScale) / 2.0f),
                                                    (int) (BasePokerActivity.screenHeight - child.getHeigth() * childScale - 15 * BasePokerActivity
                                                            .getScaleYBase480()), 1000);
                                            break;
                                        case 1:
                                            // Seat 1 ends with its right edge 65 units in from the
                                            // screen's right and its top at 150 units.
                                            child.moveTo(child.getPosition().x, child.getPosition().y,
                                                    (int) (BasePokerActivity.screenWidth - child.getWidth() * childScale - 65 * BasePokerActivity.getScaleXBase800()),
                                                    (int) (150 * BasePokerActivity.getScaleYBase480()), 500);
                                            break;
                                        case 2:
                                            child.moveTo(child.getPosition().x, child.getPosition().y,
                                                    (int) (BasePokerActivity.screenWidth / 2 - child.getWidth() * childScale / 2.0f),
                                                    (int) (20 * BasePokerActivity.getScaleYBase480()), 500);
                                            break;
                                        case 3:
                                            child.moveTo(child.getPosition().x, child.getPosition().y,
                                                    (int) (85 * BasePokerActivity.getScaleXBase800()),
                                                    (int) (150 * BasePokerActivity.getScaleYBase480()), 500);
                                            break;
                                    }
                                }
                            }, 100);
                            // The guide tip is requested as soon as the frames end, without
                            // waiting for the delayed move.
                            SCNewGuiderManager.getInstance().showGuiderTip(6);
                        }
                    });
                    child.setLayerIndex(6);
                    // Start spots: seat 0 centred at 72% of the height, seat 1 at 72% of the width
                    // and centred vertically, seat 2 centred at 10% of the height, seat 3 at 19%
                    // of the width. The static overloads and the fangpao and zimo banners use the
                    // same table.
                    switch (site) {
                        case 0:
                            child.setPosition(BasePokerActivity.screenWidth / 2 - child.getWidth() / 2, BasePokerActivity.screenHeight * 0.72f);
                            break;
                        case 1:
                            child.setPosition(BasePokerActivity.screenWidth * 0.72f, BasePokerActivity.screenHeight / 2 - child.getHeigth() / 2);
                            break;
                        case 2:
                            child.setPosition(BasePokerActivity.screenWidth / 2 - child.getWidth() / 2, BasePokerActivity.screenHeight * 0.1f);
                            break;
                        case 3:
                            child.setPosition(BasePokerActivity.screenWidth * 0.19f, BasePokerActivity.screenHeight / 2 - child.getHeigth() / 2);
                            break;
                    }
                    child.setLayerIndex(200);
                    addOneDialogChild(child);
                    child.start();
                    // Recorded so clearOldGame can remove the banner, which no listener here ever
                    // removes.
                    mHuChilds[site] = child;
                }
            });
        }
    }

    /**
     * Static hu banner, used when animations are off. It decodes one image, applies the final
     * scale straight away and places it at the animated path's start spot, without any move. It
     * plays no sound itself, because showMAJIANGHu(int) has already played it.
     */
    public void showMAJIANGHu(final int site, boolean playAnim) {
        LogWawa.i("胡牌" + site);
        postRun(new JobQueue.Task() {

            @Override
            public void run() {
                final ChildObject child = new ChildObject(mContext);
                child.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
                child.addBackground(
                        LBitmapUtil.decodeBitmapFromAssets(
                                WaWaSystem.getActivity(),
                                BitmapPaths.game_list_hu), true);
                child.setClickable(false);
                float childScale = 0.6f;
                if (BasePokerActivity.screenWidth > 1800) {
                    childScale = 0.8f;
                }
                // The scale is applied before the switch, which reads getWidth and getHeigth to
                // place the banner.
                child.scale(childScale, childScale);
                child.setLayerIndex(6);
                switch (site) {
                    case 0:
                        child.setPosition(BasePokerActivity.screenWidth / 2 - child.getWidth() / 2, BasePokerActivity.screenHeight * 0.72f);
                        break;
                    case 1:
                        child.setPosition(BasePokerActivity.screenWidth * 0.72f, BasePokerActivity.screenHeight / 2 - child.getHeigth() / 2);
                        break;
                    case 2:
                        child.setPosition(BasePokerActivity.screenWidth / 2 - child.getWidth() / 2, BasePokerActivity.screenHeight * 0.1f);
                        break;
                    case 3:
                        child.setPosition(BasePokerActivity.screenWidth * 0.19f, BasePokerActivity.screenHeight / 2 - child.getHeigth() / 2);
                        break;
                }
                child.setLayerIndex(200);
                addOneDialogChild(child);
                mHuChilds[site] = child;
            }
        });
    }

    @Override
    public void showMAJIANGFangpao(final int site) {
        LogWawa.i();
        SoundManager.play("sound/game/anim_haogang.ogg");
        if (!GameHelp.animation) {
            return;
        } else {
            postRun(new JobQueue.Task() {

                @Override
                public void run() {
                    final AnimationChild child = new AnimationChild(mContext);
                    child.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
                    Bitmap[] images = GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_sc_anim_fangpao);
                    child.addImages(images);
                    int[] timeArray = new int[images.length];
                    for (int i = 0; i < timeArray.length; i++) {
                        timeArray[i] = 120;
                    }
                    child.setClickable(false);
                    child.setTimeArray(timeArray);
                    child.setLoop(false);
                    child.setFramePlayListener(new WFramePlayListener() {

                        @Override
                        public void startPlay() {

                        }

                        @Override
                        public void endPlay() {
                            mActivity.mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    mActivity.removeOneDialogChild(child);
                                }
                            }, 1000);
                            // Requests the same guide tip, 6, as the hu and zimo banners.
                            SCNewGuiderManager.getInstance().showGuiderTip(6);
                        }
                    });
                    child.setLayerIndex(6);
                    switch (site) {
                        case 0:
                            child.setPosition(BasePokerActivity.screenWidth / 2 - child.getWidth() / 2, BasePokerActivity.screenHeight * 0.72f);
                            break;
                        case 1:
                            child.setPosition(BasePokerActivity.screenWidth * 0.72f, BasePokerActivity.screenHeight / 2 - child.getHeigth() / 2);
                            break;
                        case 2:
                            child.setPosition(BasePokerActivity.screenWidth / 2 - child.getWidth() / 2, BasePokerActivity.screenHeight * 0.1f);
                            break;
                        case 3:
                            child.setPosition(BasePokerActivity.screenWidth * 0.19f, BasePokerActivity.screenHeight / 2 - child.getHeigth() / 2);
                            break;
                    }
                    child.setLayerIndex(200);
                    addOneDialogChild(child);
                    child.start();
                }
            });
        }
    }

    @Override
    public void showMAJIANGZimo(final int site) {
        LogWawa.i();
        int count = 0;
        for (int i = 0; i < 4; i++) {
            if (SCMajiangGameDataRecord.getInstance().getHuSite()[i] < 0 && i != site) {
                count++;
            }
        }

        // 有杠上花数据时，按其重新统计未胡玩家
        if (beActionSite != null) {
            // A pending gang-flower array replaces the count with its number of 0 entries. Unlike
            // the first loop, this one does not skip site itself.
            count = 0;
            for (int i = 0; i < 4; i++) {
                if (beActionSite[i] == 0) {
                    count++;
                }
            }
            // Clearing here makes the array apply to this one zimo only. It is cleared even if the
            // player check below fails.
            beActionSite = null;
        }

        LogWawa.d("SCZIMI, noHucount = " + count);

        Player[] players = GameManager.getInstance().getGameContext().getPlayers();
        // With no players array or no player at this seat, neither voice nor banner is shown.
        if (players != null && players[site] != null) {
            int role = players[site].getRole();
            if (count == 3) {
                // SCRolePaths is indexed by the player's role and gives the folder prefix for that
                // character's voice files.
                SoundManager.play(SoundManager.SCRolePaths[role] + "zimo.ogg");
            } else {
                SoundManager.play(SoundManager.SCRolePaths[role] + "zimo_no3.ogg");
            }
            postRun(new JobQueue.Task() {

                @Override
                public void run() {
                    final AnimationChild child = new AnimationChild(mContext);
                    child.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
                    Bitmap[] images = GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_sc_anim_zimo);
                    child.addImages(images);
                    int[] timeArray = new int[images.length];
                    for (int i = 0; i < timeArray.length; i++) {
                        timeArray[i] = 120;
                    }
                    child.setClickable(false);
                    child.setTimeArray(timeArray);
                    child.setLoop(false);
                    child.setFramePlayListener(new WFramePlayListener() {

                        @Override
                        public void startPlay() {

                        }

                        @Override
                        public void endPlay() {
                            mActivity.mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    float childScale = 0.6f;
                                    if (BasePokerActivity.screenWidth > 1800) {
                                        childScale = 0.8f;
                                    }
                                    // Same shrink-and-slide as the hu banner. Here seat 0 also
                                    // moves in 500 ms, and seat 2 ends at 10 units from the top
                                    // instead of 20.
                                    child.scaleTo(1, 1, childScale, childScale, 500);
                                    switch (site) {
                                        case 0:
                                            child.moveTo(child.getPosition().x, child.getPosition().y,
                                                    (int) ((BasePokerActivity.screenWidth - child.getWidth() * childScale) / 2.0f),
                                                    (int) (BasePokerActivity.screenHeight - child.getHeigth() * childScale - 15 * BasePokerActivity
                                                            .getScaleYBase480()), 500);
                                            break;
                                        case 1:
                                            child.moveTo(child.getPosition().x, child.getPosition().y,
                                                    (int) (BasePokerActivity.screenWidth - child.getWidth() * childScale - 65 * BasePokerActivity.getScaleXBase800()),
                                                    (int) (150 * BasePokerActivity.getScaleYBase480()), 500);
                                            break;
                                        case 2:
                                            child.moveTo(child.getPosition().x, child.getPosition().y,
                                                    (int) (BasePokerActivity.screenWidth / 2 - child.getWidth() * childScale / 2.0f),
                                                    (int) (10 * BasePokerActivity.getScaleYBase480()), 500);
                                            break;
                                        case 3:
                                            child.moveTo(child.getPosition().x, child.getPosition().y,
                                                    (int) (85 * BasePokerActivity.getScaleXBase800()),
                                                    (int) (150 * BasePokerActivity.getScaleYBase480()), 500);
                                            break;
                                    }
                                }
                            }, 100);
                            SCNewGuiderManager.getInstance().showGuiderTip(6);
                        }
                    });
                    child.setLayerIndex(6);
                    switch (site) {
                        case 0:
                            child.setPosition(BasePokerActivity.screenWidth / 2 - child.getWidth() / 2, BasePokerActivity.screenHeight * 0.72f);
                            break;
                        case 1:
                            child.setPosition(BasePokerActivity.screenWidth * 0.72f, BasePokerActivity.screenHeight / 2 - child.getHeigth() / 2);
                            break;
                        case 2:
                            child.setPosition(BasePokerActivity.screenWidth / 2 - child.getWidth() / 2, BasePokerActivity.screenHeight * 0.1f);
                            break;
                        case 3:
                            child.setPosition(BasePokerActivity.screenWidth * 0.19f, BasePokerActivity.screenHeight / 2 - child.getHeigth() / 2);
                            break;
                    }
                    child.setLayerIndex(200);
                    addOneDialogChild(child);
                    child.start();
                    // The zimo banner also stays on screen. Only clearOldGame removes it.
                    mZimoChilds[site] = child;
                }
            });
        }
    }


    //播放自摸的音效并显示静态图片
    public void showMAJIANGZimo(final int site, boolean playAnim) {
        // The playAnim argument is not read. The behaviour is fixed as the static path.
        LogWawa.i("没有动画");
        int count = 0;
        for (int i = 0; i < 4; i++) {
            if (SCMajiangGameDataRecord.getInstance().getHuSite()[i] < 0 && i != site) {
                count++;

            }
        }
        // 有杠上花数据时，按其重新统计未胡玩家
        if (beActionSite != null) {
            count = 0;
            for (int i = 0; i < 4; i++) {
                if (beActionSite[i] == 0) {
                    count++;
                }
            }
            beActionSite = null;
        }
        LogWawa.d("SCZIMI, noHucount = " + count);

        // This path reads and clears beActionSite like the animated one. The players array and the
        // entry at this seat must be non-null.
        int role = GameManager.getInstance().getGameContext().getPlayers()[site].getRole();
        if (count == 3) {
            SoundManager.play(SoundManager.SCRolePaths[role] + "zimo.ogg");
        } else {
            SoundManager.play(SoundManager.SCRolePaths[role] + "zimo_no3.ogg");
        }

        postRun(new JobQueue.Task() {

            @Override
            public void run() {
                final ChildObject child = new ChildObject(mContext);
                child.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
                child.addBackground(
                        LBitmapUtil.decodeBitmapFromAssets(
                                WaWaSystem.getActivity(),
                                BitmapPaths.game_list_zimo), true);
                child.setClickable(false);
                float childScale = 0.6f;
                if (BasePokerActivity.screenWidth > 1800) {
                    childScale = 0.8f;
                }
                child.scale(childScale, childScale);
                // The guide tip is shown as soon as the task runs, because this path has no frame
                // end to wait for.
                SCNewGuiderManager.getInstance().showGuiderTip(6);
                child.setLayerIndex(6);
                switch (site) {
                    case 0:
                        child.setPosition(BasePokerActivity.screenWidth / 2 - child.getWidth() / 2, BasePokerActivity.screenHeight * 0.72f);
                        break;
                    case 1:
                        child.setPosition(BasePokerActivity.screenWidth * 0.72f, BasePokerActivity.screenHeight / 2 - child.getHeigth() / 2);
                        break;
                    case 2:
                        child.setPosition(BasePokerActivity.screenWidth / 2 - child.getWidth() / 2, BasePokerActivity.screenHeight * 0.1f);
                        break;
                    case 3:
                        child.setPosition(BasePokerActivity.screenWidth * 0.19f, BasePokerActivity.screenHeight / 2 - child.getHeigth() / 2);
                        break;
                }
                child.setLayerIndex(200);
                // Qualified with the outer instance so that the call reaches this manager's own
                // method from inside the task.
                SCFourGuyAnimalManager.this.addOneDialogChild(child);
                mZimoChilds[site] = child;
            }
        });

    }

    /**
     * 刮风
     *
     * @param actionResult
     */
    public void showGuaFeng(final int site, int bySite, final MAJIANGActionListMananger.ActionResult actionResult) {
        LogWawa.d("GuaFengAnim, site = " + site + ", gangData = " + actionResult.gangDataRecord);

        mActivity.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Throttle example: calls at 0 ms and 1500 ms play the sound once, and a call at
                // 2100 ms plays it again and resets the mark.
                if (now - mLastGuaFengSoundTime >= 2000) {
                    SoundManager.play("sound/game/guafeng_bg.ogg");
                    mLastGuaFengSoundTime = now;
                }

                final AnimationChild child = new AnimationChild(mContext);
                child.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
                Bitmap[] images = GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_sc_list_guafeng);
                child.addImages(images);
                int[] timeArray = new int[images.length];
                for (int i = 0; i < timeArray.length; i++) {
                    timeArray[i] = 120;
                }
                child.setClickable(false);
                child.setTimeArray(timeArray);
                child.setLoop(false);
                child.setFramePlayListener(new WFramePlayListener() {

                    @Override
                    public void startPlay() {

                    }

                    @Override
                    public void endPlay() {
                        mActivity.removeOneDialogChild(child);

                        // The tip follows the action stored in the result, not the type given to
                        // showMAJIANGActionAnimation: 3 gives tip 3, and anything else gives tip
                        // 4.
                        if (actionResult.action == 3) {
                            mActivity.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    SCNewGuiderManager.getInstance().showGuiderTip(3);
                                }
                            });


                        } else {
                            mActivity.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    SCNewGuiderManager.getInstance().showGuiderTip(4);
                                }
                            });

                        }

                        mActivity.mHandler.post(new Runnable() {

                            @Override
                            public void run() {

                                // Requires a non-null players array and a player at this seat.
                                int role = GameManager.getInstance().getGameContext().getPlayers()[site].getRole();
                                SoundManager.play(SoundManager.SCRolePaths[role] + "guafeng.ogg");

                                // realBalances become the flying numbers and payBalances their pay
                                // values. Each index is a seat, and payBalances must be at least
                                // as long as realBalances.
                                showActionIconAnim(site, BitmapPaths.game_sc_action_guafeng, actionResult.gangDataRecord.realBalances, actionResult.gangDataRecord.payBalances);


                            }
                        });

                    }
                });

                // Seat placement table shared with showXiaYu and showActionIconAnim, so the icon
                // appears where the animation played. Seat 0 is centred at 300 units down, seat 1
                // at 500 units across and centred vertically, seat 2 is centred at 20 units, and
                // seat 3 is at 50 units across, 20 above centre.
                switch (site) {
                    case 0:
                        child.setPosition(
                                (BasePokerActivity.screenWidth - child.getWidth()) / 2,
                                300 * BasePokerActivity.getScaleYBase480());
                        break;
                    case 1:
                        child.setPosition(
                                500 * BasePokerActivity.getScaleXBase800(),
                                (BasePokerActivity.screenHeight - child.getHeigth()) / 2);
                        break;
                    case 2:
                        child.setPosition(
                                (BasePokerActivity.screenWidth - child.getWidth()) / 2,
                                20 * BasePokerActivity.getScaleYBase480());
                        break;
                    case 3:
                        child.setPosition(
                                50 * BasePokerActivity.getScaleXBase800(),
                                (BasePokerActivity.screenHeight - child.getHeigth()) / 2 - 20
                                        * BasePokerActivity.getScaleYBase480());
                        break;
                }
                child.setLayerIndex(200);
                mActivity.addOneDialogChild(child);
                child.start();
            }
        }, 200);
    }

    /**
     * 下雨
     * @param actionResult
     */
    public void showXiaYu(final int site, final MAJIANGActionListMananger.ActionResult actionResult) {
        LogWawa.d("XiaYuAnim, site = " + site);

        mActivity.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {


                long now = System.currentTimeMillis();
                // With a 3000 ms window, calls at 0 and 2500 ms give one background sound, and a
                // call at 3100 ms gives a second.
                if (now - mLastXiaYuSoundTime >= 3000) {
                    SoundManager.play("sound/game/xiayu_bg.ogg");
                    mLastXiaYuSoundTime = now;
                }

                final AnimationChild child = new AnimationChild(mContext);
                child.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
                Bitmap[] images = GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_sc_list_xiayu);
                child.addImages(images);
                int[] timeArray = new int[images.length];
                for (int i = 0; i < timeArray.length; i++) {
                    timeArray[i] = 120;
                }
                child.setClickable(false);
                child.setTimeArray(timeArray);
                child.setLoop(false);
                child.setFramePlayListener(new WFramePlayListener() {

                    @Override
                    public void startPlay() {

                    }

                    @Override
                    public void endPlay() {
                        mActivity.removeOneDialogChild(child);

                        mActivity.mHandler.post(new Runnable() {

                            @Override
                            public void run() {

                                // The voice, tip and icon run in one posted step, in this order.
                                int role = GameManager.getInstance().getGameContext().getPlayers()[site].getRole();
                                SoundManager.play(SoundManager.SCRolePaths[role] + "xiayu.ogg");
                                SCNewGuiderManager.getInstance().showGuiderTip(5);
                                showActionIconAnim(site, BitmapPaths.game_sc_action_xiayu, actionResult.gangDataRecord.realBalances, actionResult.gangDataRecord.payBalances);

                            }
                        });

                    }
                });

                switch (site) {
                    case 0:
                        child.setPosition(
                                (BasePokerActivity.screenWidth - child.getWidth()) / 2,
                                300 * BasePokerActivity.getScaleYBase480());
                        break;
                    case 1:
                        child.setPosition(
                                500 * BasePokerActivity.getScaleXBase800(),
                                (BasePokerActivity.screenHeight - child.getHeigth()) / 2);
                        break;
                    case 2:
                        child.setPosition(
                                (BasePokerActivity.screenWidth - child.getWidth()) / 2,
                                20 * BasePokerActivity.getScaleYBase480());
                        break;
                    case 3:
                        child.setPosition(
                                50 * BasePokerActivity.getScaleXBase800(),
                                (BasePokerActivity.screenHeight - child.getHeigth()) / 2 - 20
                                        * BasePokerActivity.getScaleYBase480());
                        break;
                }
                child.setLayerIndex(200);
                mActivity.addOneDialogChild(child);
                child.start();
            }
        }, 200);

    }

    /**
     * Shows an action icon that scales in and then fades out, at the same seat spot as the gang
     * animation. When scaling ends it flies one score per seat index, and when the fade ends it
     * removes itself.
     */
    private void showActionIconAnim(final int site, final String actionIconPath, final int[] nums, final int[] payNums) {
        postRun(new JobQueue.Task() {
            @Override
            public void run() {
                final SCAnimationAlphaAfterScaleClild child = new SCAnimationAlphaAfterScaleClild(mContext);
                child.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext,
                        actionIconPath), true);
                child.setClickable(false);
                switch (site) {
                    case 0:
                        child.setPosition(
                                (BasePokerActivity.screenWidth - child.getWidth()) / 2,
                                300 * BasePokerActivity.getScaleYBase480());
                        break;
                    case 1:
                        child.setPosition(
                                500 * BasePokerActivity.getScaleXBase800(),
                                (BasePokerActivity.screenHeight - child.getHeigth()) / 2);
                        break;
                    case 2:
                        child.setPosition(
                                (BasePokerActivity.screenWidth - child.getWidth()) / 2,
                                20 * BasePokerActivity.getScaleYBase480());
                        break;
                    case 3:
                        child.setPosition(
                                50 * BasePokerActivity.getScaleXBase800(),
                                (BasePokerActivity.screenHeight - child.getHeigth()) / 2 - 20
                                        * BasePokerActivity.getScaleYBase480());
                        break;
                }
                child.setLayerIndex(200);
                mActivity.addOneDialogChild(child);

                // Both listeners are attached before start, so neither the scale end nor the fade
                // end can be missed.
                child.setScaleListener(new SCAnimationAlphaAfterScaleClild.ScaleListener() {

                    @Override
                    public void scaleEnd() {
                        // The array index is the seat passed to showNumFly. Seats whose pay value
                        // is 0 show nothing there.
                        for (int i = 0; i < nums.length; i++) {
                            showNumFly(i, nums[i], payNums[i]);
                        }
                    }
                });

                child.setAlphaListener(new SCAnimationAlphaAfterScaleClild.AlphaListener() {

                    @Override
                    public void alphaEnd() {
                        mActivity.removeOneDialogChild(child);
                    }
                });
                child.start();
            }
        });
    }

    /**
     * *动画：一炮多响
     */
    public void showYiPaoDuoXiang() {
        postRun(new JobQueue.Task() {

            @Override
            public void run() {
                final AnimationChild child = new AnimationChild(mContext);
                child.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
                Bitmap[] images = GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_sc_list_yipaoduoxiang);
                child.addImages(images);
                int[] timeArray = new int[images.length];
                for (int i = 0; i < timeArray.length; i++) {
                    timeArray[i] = 160;
                }
                child.setClickable(false);
                child.setTimeArray(timeArray);
                child.setLoop(false);
                child.setFramePlayListener(new WFramePlayListener() {

                    @Override
                    public void startPlay() {

                    }

                    @Override
                    public void endPlay() {
                        mActivity.removeOneDialogChild(child);
                    }
                });
                child.setPosition(
                        (BasePokerActivity.screenWidth - child.getWidth()) / 2,
                        (BasePokerActivity.screenHeight - child.getHeigth()) / 2);

                mActivity.addOneDialogChild(child);
                child.start();
            }
        });

        // Scheduled separately from the animation task, so the shake does not wait for the frames.
        postDlyRun(new JobQueue.Task() {

            @Override
            public void run() {
                AnimalManager.shake(mActivity, 100);
            }
        }, 300);

    }

    /**
     * Shows one stamp image per name in fanNames, in a row at the bottom left, on a new thread.
     * Each stamp animates in over 500 ms, then the thread sleeps 500 ms and shakes the screen. All
     * stamps are held for 1500 ms, faded for 500 ms, then removed after another 500 ms. With n
     * drawn stamps the row lasts about 500n + 2500 ms, so three stamps take about 4 s.
     */
    public void showFanxinStamp(final List<String> fanNames) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                ArrayList<ChildObject> stampChilds = new ArrayList<>();
                LogWawa.d("fanNames.lenght = " + fanNames.size());
                for (int i = 0; i < fanNames.size(); i++) {
                    // 缩放时保持中心位置不变
                    ChildObject childObject = new ChildObject(mContext) {
                        @Override
                        public void scale(float xScale, float yScale) {
                            int oldW = getWidth();
                            int oldH = getHeigth();
                            super.scale(xScale, yScale);
                            int newW = getWidth();
                            int newH = getHeigth();
                            move(oldW / 2 - newW / 2, oldH / 2 - newH / 2);
                        }
                    };
                    String stampPath = DisplayHelper.getFanxinStampPath(fanNames.get(i));
                    // Names with no stamp path are skipped. The x position still uses i, so a
                    // skipped name leaves an empty slot in the row.
                    if (stampPath != null) {
                        childObject.addBackgroundAssets(stampPath);
                        // Stamps start 100 scaled units from the left and step by their own width.
                        // At scale 1 with 80-wide stamps, x is 100, 180, 260, and so on. Each
                        // stamp's bottom sits 2 units above the screen bottom.
                        childObject.setPosition(100 * BaseGameActivity.getScaleXBase800()
                                        + childObject.getWidth() * i,
                                BaseGameActivity.screenHeight - childObject.getHeigth()
                                        - 2 * BaseGameActivity.getScaleYBase480());
                        stampChilds.add(childObject);
                        childObject.setLayerIndex(201);
                        mActivity.addOneDialogChild(childObject);
                        // Starts this stamp's 500 ms scale animation, with an alpha ramp from 20
                        // to 255 over the same time.
                        ChildAnimtion animtion = new ChildAnimtion(2.0f, 1.0f, 2.0f, 1.0f, 500);
                        animtion.setAlpha(20, 255, 500);
                        animtion.startAnimation(childObject);
                        try {
                            // Sleeping for the animation length makes the stamps land one after
                            // another, with a shake as each one lands.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        AnimalManager.shake(mActivity, 100, true);
                    }
                }
                try {
                    // The hold time for the finished row before any fade starts.
                    Thread.sleep(1500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                for (ChildObject childObject : stampChilds) {
                    // Fades every stamp from 255 to 0 over 500 ms, all at once.
                    ChildAnimtion animtion = new ChildAnimtion(255, 0, 500);
                    animtion.startAlphaAnimation(childObject);
                }
                try {
                    // Waits out the fade so the stamps are only removed once invisible.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                for (ChildObject childObject : stampChilds) {
                    mActivity.removeOneDialogChild(childObject);
                }
            }
        }).start();
    }

    @Override
    public void showHint(int site) {
        if (!GameManager.mainActivity.getRoomData().isResumeGame) {
            int round = GameManager.mainActivity.mMAJIANGManager.roundData.getRoundCount();
            int turn = GameManager.mainActivity.mMAJIANGManager.roundData.turn;
            LogWawa.i("round=" + round + ";turn=" + turn + ";site=" + site);
            // The operate hint needs four things: the changeplaymode setting, which counts as true
            // when never saved; a seat that is not substituted; a status other than TING; and seat
            // 0.
            if (GameHelp.getSetting(mContext).getBoolean("changeplaymode", true)
                    && !GameManager.getInstance().getGameContext().isSubstituted(site)
                    && GameManager.getInstance().getGameContext().getGameStatus() != GameStatus.TING && site == 0) {
                GameManager.mainActivity.mAnimalManager.showOperateHint(true);
            }
            if (round == 1) {
                if (turn == 1 && site == 0) {
                    SCNewGuiderManager.getInstance().showGuiderTip(2);
                }
            } else if (round == 2) {
                // Round 2 shows the mission hint 1000 ms late, and only when a mission exists.
                if (turn == 1 && site == 0 && GameManager.mainActivity.mission != null) {
                    GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GameManager.mainActivity.mAnimalManager.showMissionHint();
                        }
                    }, 1000);
                }
            } else if (round == 3) {
                if (turn == 1) {
                    // Round 3, turn 1 needs a room with a money box and the new-player guide not
                    // running. Turn 2 shows the man hint under the same guide check.
                    if (site == 0 && WaWaSystem.gameRoomInfo.hasMoneyBox() && !MainActivity.isNewPlayerGuide()) {
                        GameManager.mainActivity.mAnimalManager.showTreasureHint();
                    }
                } else if (turn == 2 && site == 0 && !MainActivity.isNewPlayerGuide()) {
                    GameManager.mainActivity.mAnimalManager.showManHint();
                }
            } else if (round == 4 && turn == 1 && !MainActivity.isNewPlayerGuide() && site == 0) {
                GameManager.mainActivity.mAnimalManager.showFanXingHint();
                // The fan hint and the chat hint are removed together 6100 ms after the fan hint
                // appears.
                WaWaSystem.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeFanXingHintView();
                        removeChatHintView();
                    }
                }, 6100);
            }
        }
    }

    @Override
    public void showMAJIANGPeng(final int site) {
        LogWawa.i();
        postRun(new JobQueue.Task() {

            @Override
            public void run() {
                final AnimationScaleWithFlowerChild child = new AnimationScaleWithFlowerChild(
                        mActivity
                                .getBaseContext());
                switch (site) {
                    case 0:
                        // For example, on an 800 by 480 screen, seat 1 gives the point (680, 216).
                        child.setPoint(new Point(BasePokerActivity.screenWidth / 2,
                                (int) (BasePokerActivity.screenHeight * 0.75f)));
                        break;
                    case 1:
                        child.setPoint(new Point(
                                (int) (BasePokerActivity.screenWidth * 0.85f),
                                (int) (BasePokerActivity.screenHeight * 0.45f)));
                        break;
                    case 2:
                        child.setPoint(new Point(BasePokerActivity.screenWidth / 2,
                                (int) (BasePokerActivity.screenHeight * 0.25f)));
                        break;
                    case 3:
                        child.setPoint(new Point(
                                (int) (BasePokerActivity.screenWidth * 0.15f),
                                (int) (BasePokerActivity.screenHeight * 0.45f)));
                        break;
                }
                child.addBackground(LBitmapUtil.decodeBitmapFromAssets(
                        mContext, BitmapPaths.game_list_peng), true);
                child.setBaseGameActivity(mActivity);
                child.setLayerIndex(200);
                mActivity.addOneDialogChild(child);
                child.start();

                // Removal is tied to this listener's animationEnd. The listener is attached right
                // after start.
                child.setAnimationListener(new WAnimationListener() {

                    @Override
                    public void animationStart() {

                    }

                    @Override
                    public void animationEnd() {
                        mActivity.removeOneDialogChild(child);
                    }
                });
            }
        });
    }

    /**
     * Both arrays are indexed by seat, with 0 marking a flagged seat. Every winner's hu banner is
     * queued before any fangpao banner. The cast requires the activity's animation manager to be
     * this class.
     */
    public void showSCMajiangFangPaoAnim(int[] beSite, int[] huSite) {
        LogWawa.i("胡牌被操作玩家:" + Arrays.toString(beSite) + "   胡牌玩家:" + Arrays.toString(huSite));
        for (int i = 0; i < huSite.length; i++) {
            if (huSite[i] == 0) {
                ((SCFourGuyAnimalManager) GameManager.mainActivity.mAnimalManager).showMAJIANGHu(i);
            }
        }
        for (int i = 0; i < beSite.length; i++) {
            if (beSite[i] == 0) {
                ((SCFourGuyAnimalManager) GameManager.mainActivity.mAnimalManager).showMAJIANGFangpao(i);
            }
        }
    }

    @Override
    public void showMAJIANGFangpaoAnim(GameOverData gor) {
        int[] huSite = SCMajiangGameDataRecord.getInstance().getHuSite();
        // Copies the first four hu sites once, so every seat is tested against the same snapshot.
        int[] hu = new int[4];
        for (int i = 0; i < 4; i++)
            hu[i] = huSite[i];
        for (int i = 0; i < gor.getCount(); i++) {
            if (gor.getInfos()[i] == null)
                continue;

            if (hu[i] < 0) {
                LogWawa.i("showMAJIANGFangpaoAnim, result:" + (int) gor.getInfos()[i].getResult() + ", userId:" + gor.getInfos()[i].getUserid());
                if (gor.getInfos()[i].getResult() == 1) {
                    LogWawa.i("showMAJIANGFangpaoAnim, hu");
                    GameManager.mainActivity.mAnimalManager.showMAJIANGHu(i);
                } else if (gor.getInfos()[i].getResult() == 2) {
                    LogWawa.i("showMAJIANGFangpaoAnim, fangpao");
                    GameManager.mainActivity.mAnimalManager.showMAJIANGFangpao(i);
                }
            }
        }
    }


    /**
     * Named entry point for the multi-win effect. It runs showYiPaoDuoXiang unchanged.
     */
    public void showMAJIANGYiPaoDuoXiangAnim() {
        showYiPaoDuoXiang();
    }

    @Override
    public void showMAJIANGGang(final int site) {
        LogWawa.i();
        postRun(new JobQueue.Task() {

            @Override
            public void run() {
                final AnimationScaleWithFlowerChild child = new AnimationScaleWithFlowerChild(
                        mActivity
                                .getBaseContext());
                switch (site) {
                    case 0:
                        child.setPoint(new Point(BasePokerActivity.screenWidth / 2,
                                (int) (BasePokerActivity.screenHeight * 0.75f)));
                        break;
                    case 1:
                        child.setPoint(new Point(
                                (int) (BasePokerActivity.screenWidth * 0.85f),
                                (int) (BasePokerActivity.screenHeight * 0.45f)));
                        break;
                    case 2:
                        child.setPoint(new Point(BasePokerActivity.screenWidth / 2,
                                (int) (BasePokerActivity.screenHeight * 0.25f)));
                        break;
                    case 3:
                        child.setPoint(new Point(
                                (int) (BasePokerActivity.screenWidth * 0.15f),
                                (int) (BasePokerActivity.screenHeight * 0.45f)));
                        break;
                }
                child.addBackground(LBitmapUtil.decodeBitmapFromAssets(
                        mContext, BitmapPaths.game_list_gang), true);
                child.setBaseGameActivity(mActivity);
                child.setLayerIndex(200);
                mActivity.addOneDialogChild(child);
                child.start();

                child.setAnimationListener(new WAnimationListener() {

                    @Override
                    public void animationStart() {

                    }

                    @Override
                    public void animationEnd() {
                        mActivity.removeOneDialogChild(child);
                    }
                });
            }
        });
    }

    /**
     * 飞分数动画
     *
     * @param site
     * @param num
     * @param payNum
     */
    public void showNumFly(final int site, final int num, final int payNum) {
        if (payNum == 0) {
            return;
        }
        final LSListChildBox numListChild = new LSListChildBox(mContext);
        if (num > 0) {
            numListChild.setAdapter(new NumAdapter(mContext, num, GlobalSkins
                    .getInstance(mContext).getOneBitmap(
                            BitmapPaths.game_text_num_win), 12));
        } else if (num < 0) {
            if (payNum != num) {
                numListChild.setAdapter(new NumAdapter(mContext, num,
                        GlobalSkins.getInstance(mContext).getOneBitmap(
                                BitmapPaths.game_text_num_lost), 12, true,
                        true, true));
            } else {
                numListChild.setAdapter(new NumAdapter(mContext, num,
                        GlobalSkins.getInstance(mContext).getOneBitmap(
                                BitmapPaths.game_text_num_lost), 12, true,
                        true, false));
            }
        } else {
            if (payNum < 0)
                numListChild.setAdapter(new NumAdapter(mContext, num,
                        GlobalSkins.getInstance(mContext).getOneBitmap(
                                BitmapPaths.game_text_num_lost), 12, true,
                        true, true));
            else if (payNum > 0)
                numListChild.setAdapter(new NumAdapter(mContext, num,
                        GlobalSkins.getInstance(mContext).getOneBitmap(
                                BitmapPaths.game_text_num_lost), 12, true,
                        false, false));
        }

        // Seats 0, 2 and 3 sit 15 units right of the head, at fixed heights of 365, 65 and 215,
        // and need a non-null head. Seat 1 sits 70 units from the right edge at 235.
        switch (site) {
            case 0:
                numListChild.setPosition(GameManager.mainActivity.mManManager
                                .getMan(site).getPosition().x
                                + GameManager.mainActivity.mManManager
                                .getMan(site).getWidth()
                                + 15
                                * BasePokerActivity.getScaleYBase480(),
                        365 * BasePokerActivity.getScaleYBase480());
                break;
            case 1:
                numListChild.setPosition(BasePokerActivity.screenWidth
                                - numListChild.getWidth() - 70
                                * BasePokerActivity.getScaleXBase800(),
                        235 * BasePokerActivity.getScaleYBase480());
                break;
            case 2:
                numListChild.setPosition(
                        GameManager.mainActivity.mManManager.getMan(site)
                                .getPosition().x
                                + GameManager.mainActivity.mManManager
                                .getMan(site).getWidth()
                                + 15
                                * BasePokerActivity.getScaleYBase480(),
                        65 * BasePokerActivity.getScaleYBase480());
                break;
            case 3:
                numListChild.setPosition(
                        GameManager.mainActivity.mManManager.getMan(site)
                                .getPosition().x
                                + GameManager.mainActivity.mManManager
                                .getMan(site).getWidth()
                                + 15
                                * BasePokerActivity.getScaleYBase480(),
                        215 * BasePokerActivity.getScaleYBase480());
                break;
        }
        // The box removes itself on its own animationEnd. The listener is cleared first so it is
        // not called again.
        numListChild.setAnimationListener(new WAnimationListener() {

            @Override
            public void animationStart() {
            }

            @Override
            public void animationEnd() {
                numListChild.setAnimationListener(null);
                mActivity.removeOneDialogChild(numListChild);
            }
        });
        // Clears the box's touch and move listeners before it is shown.
        numListChild.setChildChickDownListener(null);
        numListChild.setClickMoveListener(null);
        numListChild.setChildChickUpListener(null);
        // The fade from 255 to 0 starts at once and takes 1000 ms. The 60-unit rise starts 500 ms
        // later and lasts 1000 ms, so the number still moves after it is fully transparent.
        numListChild.alphaTo(255, 0, 1000);
        mActivity.addOneDialogChild(numListChild);
        mActivity.mHandler.postDelayed(new Runnable() {
            public void run() {
                numListChild.moveTo(numListChild.getPosition().x,
                        numListChild.getPosition().y, numListChild
                                .getPosition().x, numListChild
                                .getPosition().y
                                - (int) (60 * BasePokerActivity
                                .getScaleYBase480()), 1000);
            }
        }, 500);
    }

    /**
     * Result-screen version of showNumFly. For negative numbers, the last flag depends on cash <=
     * 0 rather than on payNum. The fade lasts 2000 ms, and the rise covers 120 units over 2000 ms
     * after a 500 ms delay.
     */
    public void showResultNumFly(final int site, final int num, final int payNum, final long cash) {
        if (payNum == 0) {
            return;
        }
        final LSListChildBox numListChild = new LSListChildBox(mContext);
        if (num > 0) {
            numListChild.setAdapter(new NumAdapter(mContext, num, GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_num_win), 12));
        } else if (num < 0) {
            if (cash <= 0) {
                numListChild.setAdapter(new NumAdapter(mContext, num, GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_num_lost), 12, true, true, true));
            } else {
                numListChild.setAdapter(new NumAdapter(mContext, num, GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_num_lost), 12, true, true, false));
            }
        } else {
            if (payNum < 0)
                numListChild.setAdapter(new NumAdapter(mContext, num, GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_num_lost), 12, true, true, true));
            else if (payNum > 0)
                numListChild.setAdapter(new NumAdapter(mContext, num, GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_num_lost), 12, true, false, false));
        }

        switch (site) {
            case 0:
                numListChild.setPosition(GameManager.mainActivity.mManManager.getMan(site).getPosition().x + GameManager.mainActivity.mManManager.getMan(site).getWidth() +
                        15 * BasePokerActivity.getScaleYBase480(), 365 * BasePokerActivity.getScaleYBase480());
                break;
            case 1:
                numListChild.setPosition(BasePokerActivity.screenWidth - numListChild.getWidth() - 70 * BasePokerActivity.getScaleXBase800(),
                        235 * BasePokerActivity.getScaleYBase480());
                break;
            case 2:
                numListChild.setPosition(GameManager.mainActivity.mManManager.getMan(site).getPosition().x + GameManager.mainActivity.mManManager.getMan(site).getWidth() +
                        15 * BasePokerActivity.getScaleYBase480(), 65 * BasePokerActivity.getScaleYBase480());
                break;
            case 3:
                numListChild.setPosition(GameManager.mainActivity.mManManager.getMan(site).getPosition().x + GameManager.mainActivity.mManManager.getMan(site).getWidth() +
                        15 * BasePokerActivity.getScaleYBase480(), 215 * BasePokerActivity.getScaleYBase480());
                break;
        }
        numListChild.setAnimationListener(new WAnimationListener() {

            @Override
            public void animationStart() {
            }

            @Override
            public void animationEnd() {
                numListChild.setAnimationListener(null);
                mActivity.removeOneDialogChild(numListChild);
            }
        });
        numListChild.setChildChickDownListener(null);
        numListChild.setClickMoveListener(null);
        numListChild.setChildChickUpListener(null);
        // Twice the duration of showNumFly's fade, for a slower result display.
        numListChild.alphaTo(255, 0, 2000);
        mActivity.addOneDialogChild(numListChild);
        mActivity.mHandler.postDelayed(new Runnable() {
            public void run() {
                numListChild.moveTo(numListChild.getPosition().x,
                        numListChild.getPosition().y, numListChild
                                .getPosition().x, numListChild
                                .getPosition().y
                                - (int) (120 * BasePokerActivity
                                .getScaleYBase480()), 2000);
            }
        }, 500);
    }

    @Override
    public void clearOldGame() {
        super.clearOldGame();
        for (int i = 0; i < 4; i++) {
            if (mHuChilds[i] != null) {
                mActivity.removeOneDialogChild(mHuChilds[i]);
                mHuChilds[i] = null;
            }
            if (mZimoChilds[i] != null) {
                mActivity.removeOneDialogChild(mZimoChilds[i]);
                mZimoChilds[i] = null;
            }
        }
    }

}
