/*
 * Runs the lack-choice phase of a four-seat mahjong table. It shows three choice buttons to the
 * local player (seat 0), sends the chosen type, and animates each seat's reported choice into a
 * small icon beside that seat's man child. Reported choices enter through handlePlayerConfirmLack,
 * which keeps them in fixSite until all four seats are known. Seat 0 is animated at once; seats 1
 * to 3 are animated only after all four are in and the game status has reached SC_MJ_DINGQUE.
 * showFixLack instead places the icons directly from an array indexed by server id. clear() resets
 * per-round state, while clearOldGame() tears down every child and the image cache.
 */
package com.obreno.wawapak.game.lord.fourguy.sc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.main.child.RectChild;
import com.galvavio.game.main.manager.AbstractManager;
import com.galvavio.game.main.manager.SCNewGuiderManager;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.fourguy.sc.child.SCClockChild;
import com.obreno.wawapak.game.lord.fourguy.sc.child.SCFixLackChild;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BytesWriter;

import java.util.Arrays;

import tw.com.dravonex.R;

/**
 * All icon arrays share the index order of the big-button bitmaps: index 0 is tiao, 1 is tong and
 * 2 is wan. So type WAN (1) maps to index 2, TIAO (2) to index 0, and TONG (3) to index 1
 * throughout.
 */
public class SCFixLackManager extends AbstractManager implements WClickDownListener, WClickUpListener, ImageTools.ImageUser {

    /**
     * Translucent backdrop behind the tip text. resetFixLackBtn creates it only when it is null,
     * and clearBtn nulls it, so each new button set gets a fresh one.
     */
    private RectChild bg;

    /**
     * Lack type codes used in the outgoing request and in per-seat reports; showFixLack treats 0
     * as no choice yet, and any value other than 1 or 2 falls into the tong branches.
     */
    public static class SCMJLackZhuang {
        public static final int TYPE_SC_LACK_WAN = 1;
        public static final int TYPE_SC_LACK_TIAO = 2;
        public static final int TYPE_SC_LACK_TONG = 3;
    }

    /**
     * Set once seat 0's choice has been applied in handleConfirmLack; it blocks further requests
     * and the 13000 substitute request, and only clear() resets it.
     */
    protected boolean hasFix;
    /**
     * Reported lack type per seat 0 to 3, with -1 meaning not reported yet; isAllFix depends on
     * that sentinel.
     */
    private int[] fixSite = new int[4];
    /**
     * Time of the last accepted button click, used for the 2000 ms debounce in childClickUp.
     */
    private long clickTime = 0;
    private ImageCache mImageCache;
    Bitmap mLackBmp;
    Bitmap[] mLackBigBmps;
    Bitmap[] mLackBmps;
    SCFixLackChild mBtnLackTong;
    SCFixLackChild mBtnLackTiao;
    SCFixLackChild mBtnLackWan;
    SimpleTextChild mTextTips;
    /**
     * Waiting text for seats 1 to 3, indexed by seat minus one.
     */
    ChildObject[] otherFixLakText;
    /**
     * Big icons that fly from a waiting text to a seat, indexed [seat - 1][icon index].
     */
    SCFixLackChild[][] otherLacks;
    /**
     * Small resting icons beside each seat, indexed [seat][icon index] for seats 0 to 3.
     */
    ChildObject[][] mSmallLacks;


    public SCFixLackManager(BasePokerActivity activity) {
        super(activity);
        // The cache must exist before initialize runs, because initialize loads every bitmap
        // through it.
        mImageCache = ImageCache.create(mActivity);
        initialize();
    }

    /**
     * Builds all the icons and texts that persist across rounds; the three choice buttons are
     * built later, by resetFixLackBtn.
     */
    @Override
    public void initialize() {
        mLackBigBmps = mImageCache.getBitmaps(BitmapPaths.game_sc_lack_big, 1, 3, 1f);
        mLackBmps = mImageCache.getBitmaps(BitmapPaths.game_sc_lack, 1, 3, 1f);
        mLackBmp = mImageCache.decodeResource(R.drawable.game_sc_fix_lack);
        for (int i = 0; i < fixSite.length; i++) {
            fixSite[i] = -1;
        }
        otherLacks = new SCFixLackChild[3][3];
        otherFixLakText = new ChildObject[3];
        // One set of three big icons and one waiting text for each of seats 1 to 3; seat 0 uses
        // the buttons instead.
        for (int i = 0; i < 3; i++) {
            otherLacks[i][0] = new SCFixLackChild(mActivity);
            otherLacks[i][0].addBackground(mLackBigBmps[0]);
            otherLacks[i][1] = new SCFixLackChild(mActivity);
            otherLacks[i][1].addBackground(mLackBigBmps[1]);
            otherLacks[i][2] = new SCFixLackChild(mActivity);
            otherLacks[i][2].addBackground(mLackBigBmps[2]);
            // 0.4 is the starting scale that handleOtherPlayerLack animates from.
            otherLacks[i][0].scale(0.4f, 0.4f);
            otherLacks[i][1].scale(0.4f, 0.4f);
            otherLacks[i][2].scale(0.4f, 0.4f);
            mActivity.addOneChild(otherLacks[i][0]);
            mActivity.addOneChild(otherLacks[i][1]);
            mActivity.addOneChild(otherLacks[i][2]);

            //将定缺文字
            otherFixLakText[i] = new ChildObject(mActivity);
            otherFixLakText[i].addBackground(mLackBmp);
            // Kept invisible until addFixLackBtn decides which seats are still waiting.
            otherFixLakText[i].setAlpha(0);
            mActivity.addOneChild(otherFixLakText[i]);
        }
        // Placement reads the text widths, so it must run after the background bitmap is added.
        initFixLakTextPos();
        // Small icons for all four seats start hidden; only one per seat is made opaque, once that
        // seat's choice is known.
        mSmallLacks = new ChildObject[4][3];
        for (int i = 0; i < 4; i++) {
            mSmallLacks[i][0] = new ChildObject(mActivity);
            mSmallLacks[i][0].addBackground(mLackBmps[0]);
            mSmallLacks[i][1] = new ChildObject(mActivity);
            mSmallLacks[i][1].addBackground(mLackBmps[1]);
            mSmallLacks[i][2] = new ChildObject(mActivity);
            mSmallLacks[i][2].addBackground(mLackBmps[2]);
            mSmallLacks[i][2].setAlpha(0);
            mSmallLacks[i][1].setAlpha(0);
            mSmallLacks[i][0].setAlpha(0);
            mSmallLacks[i][0].setAntialias(true);
            mSmallLacks[i][1].setAntialias(true);
            mSmallLacks[i][2].setAntialias(true);
            mActivity.addOneDialogChild(mSmallLacks[i][0]);
            mActivity.addOneDialogChild(mSmallLacks[i][1]);
            mActivity.addOneDialogChild(mSmallLacks[i][2]);
        }
    }

    /**
     * 初始化定缺文字
     */
    private void initFixLakTextPos() {
        // Through the seat-minus-one index, seat 1's text sits near the right edge, seat 2's at
        // the top center and seat 3's near the left edge. The x offsets are scaled by
        // getScaleXBase800.
        otherFixLakText[0].setPosition(WaWaSystem.screenWidth - 250f * BaseGameActivity.getScaleXBase800(), WaWaSystem.screenHeight / 2 - otherFixLakText[0].getWidth() / 2);
        otherFixLakText[1].setPosition(WaWaSystem.screenWidth / 2 - otherFixLakText[1].getWidth() / 2, 100f * BaseGameActivity.getScaleXBase800());
        // Reads index 0's width, which equals index 2's, because all three texts use the same
        // mLackBmp.
        otherFixLakText[2].setPosition(150f * BaseGameActivity.getScaleXBase800(), WaWaSystem.screenHeight / 2 - otherFixLakText[0].getWidth() / 2);
    }

    /**
     * Runs on every resetFixLackBtn call, so the buttons are registered again each time they are
     * reset.
     */
    private void initListener() {
        mBtnLackTong.setChildChickUpListener(this);
        mBtnLackTiao.setChildChickUpListener(this);
        mBtnLackWan.setChildChickUpListener(this);

    }

    /**
     * 数据还原
     * 添加定缺按钮
     */
    public void addFixLackBtn() {

        SCMajiangGeneralManager.getInstance().moveRoomNameAndIconUp();
        // The clock gets 12000, and the substitute check below fires at 13000, one step after it.
        if (GameManager.mainActivity != null && GameManager.mainActivity.clock != null) {
            ((SCClockChild) GameManager.mainActivity.clock).setTime(12000,true);
            GameManager.mainActivity.clock.setBitmapIndex(0);
        }

        // hideAllLackChild ends in clearBtn, which removes and nulls the buttons, the tip and bg,
        // so resetFixLackBtn below builds a new set.
        hideAllLackChild();
        resetFixLackBtn();

        initFixLakTextPos();
        for (int i = 0; i < 3; i++) {

            // A seat shows its waiting text only while none of its three small icons is fully
            // opaque, that is, while its choice is not yet displayed.
            if (mSmallLacks[i + 1][0].getAlpha() != 255 && mSmallLacks[i + 1][1].getAlpha() != 255 && mSmallLacks[i + 1][2].getAlpha() != 255) {
                otherFixLakText[i].setAlpha(255);
            } else {
                otherFixLakText[i].setAlpha(0);
            }
        }
        if (GameManager.mainActivity != null && GameManager.mainActivity.clock != null)
            GameManager.mainActivity.clock.setSite(0);

        showGuider();
        // If seat 0 still has not chosen when this runs, a substitute request is made.
        postDlyRun(new JobQueue.Task() {
            @Override
            public void run() {
                if (!hasFix) {
                    GameManager.getInstance().requestSubtitute(true);
                }
            }
        }, 13000);
    }

    private void showGuider() {
        SCNewGuiderManager.getInstance().showGuiderTip(1);
    }

    /**
     * Called from addFixLackBtn and from handleConfirmLack. It creates any missing button and tip,
     * then always re-adds, rescales, shows and repositions them.
     */
    private void resetFixLackBtn() {
        if (mBtnLackTiao == null) {
            mBtnLackTiao = new SCFixLackChild(mActivity);
            mBtnLackTiao.setTag("tiao");
            mBtnLackTiao.addBackground(mLackBigBmps[0]);
        }
        if (mBtnLackTong == null) {
            mBtnLackTong = new SCFixLackChild(mActivity);
            mBtnLackTong.setTag("tong");
            mBtnLackTong.addBackground(mLackBigBmps[1]);
        }

        if (mBtnLackWan == null) {
            mBtnLackWan = new SCFixLackChild(mActivity);
            mBtnLackWan.setTag("wan");
            mBtnLackWan.addBackground(mLackBigBmps[2]);
        }

        if (mTextTips == null) {
            mTextTips = new SimpleTextChild(mActivity);
            mTextTips.setText(mContext.getString(R.string.txt_global_dingque));
            mTextTips.setAlpha(0);
            // The tip font is 4% of screen height: for example 720 gives fontHeight 72 and a text
            // size of 28.8.
            int fontHeight = (int) (BaseGameActivity.screenHeight * 0.1f);
            Paint p = new Paint();
            p.setColor(Color.WHITE);
            p.setTextSize(fontHeight * 0.4f);
            p.setFakeBoldText(false);
            mTextTips.setPaint(p);
        }
        initListener();
        // Adding happens on every call, not only when a child was just created.
        mActivity.addOneDialogChild(mBtnLackTiao);
        mActivity.addOneDialogChild(mBtnLackWan);
        mActivity.addOneDialogChild(mBtnLackTong);
        // 0.8 is also the scale that handleConfirmLack's pulse starts from.
        mBtnLackWan.scale(0.8f, 0.8f);
        mBtnLackTong.scale(0.8f, 0.8f);
        mBtnLackTiao.scale(0.8f, 0.8f);


        mBtnLackWan.setAlpha(255);
        mBtnLackTong.setAlpha(255);
        mBtnLackTiao.setAlpha(255);
        mTextTips.setAlpha(255);
        mBtnLackTong.setLayerIndex(201);
        mBtnLackWan.setLayerIndex(201);
        mBtnLackTiao.setLayerIndex(201);

        // The row's top is 115 scaled units plus one button width above the bottom edge.
        int top = (int) (BaseGameActivity.screenHeight - 115f * BaseGameActivity.getScaleYBase480() - mBtnLackWan.getWidth());
        mBtnLackWan.setPosition(WaWaSystem.screenWidth / 2 - mBtnLackWan.getWidth() / 2, top);
        // Wan is centered, with tiao 110 scaled units to its left and tong 110 to its right.
        mBtnLackTiao.setPosition(mBtnLackWan.getPosition().x - 110 * BaseGameActivity.getScaleXBase800(), top);
        mBtnLackTong.setPosition(mBtnLackWan.getPosition().x + 110 * BaseGameActivity.getScaleXBase800(), top);

        // The tip sits 25 scaled units below the bottom of the button row.
        mTextTips.setPosition(WaWaSystem.screenWidth / 2 - mTextTips.getWidth() / 2, mBtnLackWan.getHeigth() + top + 25f * BaseGameActivity.getScaleXBase800());
        if (bg == null) {
            int widthRect = (int) (BaseGameActivity.screenWidth * 0.55f);
            int heightRect = (int) (BaseGameActivity.screenHeight * 0.1f);
            bg = new RectChild(mContext);
            bg.getPaint().setColor(0x66000000);
            // The rect pads the tip by 5% of 55% of the screen width on each side, and spans from
            // half of 10% of the height above the text's y to a fifth of it below. On 1280x720
            // that gives 35.2 px of side padding, 36 px above and 14.4 px below.
            bg.setRect(new RectF(mTextTips.getPosition().x - widthRect * 0.05f, mTextTips.getPosition().y - heightRect * 0.5f, mTextTips.getPosition().x
                    + mTextTips.getWidth() + widthRect * 0.05f, mTextTips.getPosition().y + heightRect * 0.2f));

            mActivity.addOneDialogChild(bg);
            mActivity.addOneDialogChild(mTextTips);
        }

        // A reused bg may have been hidden by hideAllLackChild or handleConfirmLack, so it is made
        // visible again.
        if (bg.getAlpha() == 0)
            bg.setAlpha(255);
    }

    @Override
    public void childClickDown(ChildObject childObject) {

    }

    /**
     * Handles a tap on one of the three buttons, identified by its tag.
     */
    @Override
    public void childClickUp(ChildObject childObject) {
        // Clicks within 2000 ms of the last accepted one are dropped. clickTime is updated before
        // the visibility check, so a tap on a hidden button still starts the window.
        if (System.currentTimeMillis() - clickTime > 2000) {
            clickTime = System.currentTimeMillis();
        } else {
            return;
        }
        LogWawa.i("定缺点击:" + childObject.getTag());
        // Hidden (alpha 0) buttons do not send anything.
        if (childObject.getAlpha() == 0) {
            return;

        }
        SoundManager.play("sound/common/main_menu_btn_click.ogg");

        // String.valueOf turns a null tag into "null", which matches no branch, so nothing is
        // sent.
        if (String.valueOf(childObject.getTag()).equals("tong")) {
            sendRequestConfirmLack(SCMJLackZhuang.TYPE_SC_LACK_TONG);
        } else if (String.valueOf(childObject.getTag()).equals("tiao")) {
            sendRequestConfirmLack(SCMJLackZhuang.TYPE_SC_LACK_TIAO);
        } else if (String.valueOf(childObject.getTag()).equals("wan")) {
            sendRequestConfirmLack(SCMJLackZhuang.TYPE_SC_LACK_WAN);
        }
    }

    /**
     * Applies seat 0's choice: marks hasFix, then animates the chosen button down to a small icon
     * beside the local man child while the other two fade out.
     */
    private void handleConfirmLack(int confirmType) {
        hasFix = true;
        // Re-running the reset makes sure all three buttons exist at scale 0.8 and at their row
        // positions before the animations start from them.
        resetFixLackBtn();
        ChildObject child = GameManager.mainActivity.mManManager.getMan(0);
        Point point = child.getPosition();
        final Point p = new Point();
        // Target point is the man child's position shifted 4 scaled units right; the icon ends one
        // child width to the right of it.
        p.x = (int) (point.x + 4 * BasePokerActivity.getScaleXBase800());
        p.y = point.y;
        // Clears the buttons before the new animation sequences are queued.
        mBtnLackTiao.clear();
        mBtnLackWan.clear();
        mBtnLackTong.clear();
        for (int i = 0; i < 3; i++) {
            mSmallLacks[0][i].setAlpha(0);
        }
        mTextTips.setAlpha(0);
        if (bg != null) {
            bg.setAlpha(0);
        }
        // 1 animates wan and shows small icon index 2; 2 animates tiao and shows index 0; anything
        // else animates tong and shows index 1.
        if (confirmType == 1) {
            mBtnLackTiao.alphaTo(200, 0, 800);
            mBtnLackTong.alphaTo(200, 0, 800);
            mBtnLackWan.setAnimationListener(new WAnimationListener() {

                @Override
                public void animationStart() {

                }

                @Override
                public void animationEnd() {
                    LogWawa.i("定缺动画结束");
                    // The resting icon goes 2 scaled units further right than the button's flight
                    // target.
                    mSmallLacks[0][2].setPosition(p.x + child.getWidth() + 2 * BasePokerActivity.getScaleXBase800(), p.y);
                    mSmallLacks[0][2].setAlpha(255);
                    // The buttons are removed only after the flight ends, so they stay visible
                    // during the animation.
                    clearBtn();
                }
            });
            // Timeline: grow to 1.1 for 300, shrink back over 200 from 300, then shrink to 0.3 and
            // move for 800 from 500, fading over 500 from 800; everything ends at 1300.
            mBtnLackWan.scaleTo(0.8f, 0.8f, 1.1f, 1.1f, 300, 0);
            mBtnLackWan.scaleTo(1.1f, 1.1f, 0.8f, 0.8f, 200, 300);
            mBtnLackWan.scaleTo(0.8f, 0.8f, 0.3f, 0.3f, 800, 500);
            mBtnLackWan.moveTo(mBtnLackWan.getPosition().x, mBtnLackWan.getPosition().y, p.x + child.getWidth(),
                    p.y, 800, 500);
            mBtnLackWan.alphaTo(255, 0, 500, 800);
            mBtnLackWan.start();
        } else if (confirmType == 2) {
            mBtnLackWan.alphaTo(200, 0, 800);
            mBtnLackTong.alphaTo(200, 0, 800);
            mBtnLackTiao.scaleTo(0.8f, 0.8f, 1.1f, 1.1f, 300, 0);
            mBtnLackTiao.scaleTo(1.1f, 1.1f, 0.8f, 0.8f, 200, 300);
            mBtnLackTiao.scaleTo(0.8f, 0.8f, 0.3f, 0.3f, 800, 500);
            mBtnLackTiao.moveTo(mBtnLackTiao.getPosition().x, mBtnLackTiao.getPosition().y, p.x + child.getWidth(),
                    p.y, 800, 500);
            mBtnLackTiao.alphaTo(255, 0, 500, 800);
            mBtnLackTiao.setAnimationListener(new WAnimationListener() {

                @Override
                public void animationStart() {

                }

                @Override
                public void animationEnd() {
                    LogWawa.i("定缺动画结束");
                    mSmallLacks[0][0].setPosition(p.x + child.getWidth() + 2 * BasePokerActivity.getScaleXBase800(), p.y);
                    mSmallLacks[0][0].setAlpha(255);
                    clearBtn();
                }
            });
            mBtnLackTiao.start();
        } else {
            mBtnLackWan.alphaTo(200, 0, 800);
            mBtnLackTiao.alphaTo(200, 0, 800);
            mBtnLackTong.scaleTo(0.8f, 0.8f, 1.1f, 1.1f, 300, 0);
            mBtnLackTong.scaleTo(1.1f, 1.1f, 0.8f, 0.8f, 200, 300);
            mBtnLackTong.scaleTo(0.8f, 0.8f, 0.3f, 0.3f, 800, 500);
            mBtnLackTong.moveTo(mBtnLackTong.getPosition().x, mBtnLackTong.getPosition().y, p.x + child.getWidth(),
                    p.y, 800, 500);
            mBtnLackTong.alphaTo(255, 0, 500, 800);
            mBtnLackTong.setAnimationListener(new WAnimationListener() {

                @Override
                public void animationStart() {

                }

                @Override
                public void animationEnd() {
                    LogWawa.i("定缺动画结束");
                    mSmallLacks[0][1].setPosition(p.x + child.getWidth() + 2 * BasePokerActivity.getScaleXBase800(), p.y);
                    mSmallLacks[0][1].setAlpha(255);
                    clearBtn();
                }
            });
            mBtnLackTong.start();
        }

    }

    /**
     * Removes the buttons, tip and bg from the dialog layer and nulls them. Later calls to
     * resetFixLackBtn therefore build a new set.
     */
    private void clearBtn() {
        if (mBtnLackTiao != null)
            mActivity.removeOneDialogChild(mBtnLackTiao);
        if (mBtnLackWan != null)
            mActivity.removeOneDialogChild(mBtnLackWan);
        if (mBtnLackTong != null)
            mActivity.removeOneDialogChild(mBtnLackTong);
        if (mTextTips != null)
            mActivity.removeOneDialogChild(mTextTips);
        if (bg != null)
            mActivity.removeOneDialogChild(bg);
        mTextTips = null;
        mBtnLackWan = null;
        mBtnLackTiao = null;
        mBtnLackTong = null;
        bg = null;
    }

    /**
     * 处理玩家定缺
     */
    public void handlePlayerConfirmLack(final int site, final int type) {
        LogWawa.i("定缺玩家座位:" + site + "  类型 ：" + type);
        if (!isAllFix()) {
            saveHandleFixType(site, type);
        } else {
            //等待数据还原完成通知后再处理
            if(GameManager.getInstance().getGameContext().getGameStatus().ordinal() < GameStatus.SC_MJ_DINGQUE.ordinal()) {
                postDlyRun(new JobQueue.Task() {
                    @Override
                    public void run() {
                        handlePlayerConfirmLack(site,type);
                    }
                }, 1500);

            }else {
                // Seat 0 is ignored here because saveHandleFixType already animated it when its
                // choice was recorded.
                switch (site) {
                    case 1:
                    case 2:
                    case 3:
                        handleOtherPlayerLack(site, type);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * True only when no seat still holds -1.
     */
    public boolean isAllFix() {
        LogWawa.i();
        for (int i = 0; i < 4; i++) {
            if (fixSite[i] == -1) {
                return false;
            }
        }
        LogWawa.i("isAllFix=" + Arrays.toString(fixSite));
        return true;
    }

    /**
     * Animates one other seat's choice: its waiting text fades, and the big icon grows, shrinks
     * and flies to the seat, then is replaced by the small icon.
     */
    private void handleOtherPlayerLack(final int site, int type) {
        LogWawa.i();
        // Runs exactly once, for index site - 1, clearing only this seat's three big icons.
        for (int i = site - 1; i < site; i++) {
            for (int j = 0; j < 3; j++) {
                if (otherLacks[i][j] != null) {
                    otherLacks[i][j].clear();
                }
            }
        }
        final ChildObject child = GameManager.mainActivity.mManManager.getMan(site);
        Point point = child.getPosition();
        final Point p = new Point();
        p.x = (int) (point.x + 4 * BasePokerActivity.getScaleXBase800());
        // Unlike seat 0, the target is also lowered 5 scaled units.
        p.y = (int) (point.y + 5 * BasePokerActivity.getScaleYBase480());

        // The waiting text dims to 50 over 300 while the icon plays; animationEnd hides it fully.
        otherFixLakText[site - 1].alphaTo(255, 50, 300);

        // Timeline: fade in to 200 and grow 0.4 to 0.6 over 300 from 200, shrink to 0.3 over 300
        // from 500, then fade out and fly for 300 from 800. The icon starts horizontally centered
        // on the waiting text.
        if (type == SCMJLackZhuang.TYPE_SC_LACK_WAN) {
            otherLacks[site - 1][2].setPosition(otherFixLakText[site - 1].getPosition().x + otherFixLakText[site - 1].getWidth() / 2 - otherLacks[site - 1][2].getWidth() / 2, otherFixLakText[site - 1].getPosition().y);
            otherLacks[site - 1][2].alphaTo(100, 200, 300, 200);
            otherLacks[site - 1][2].scaleTo(0.4f, 0.4f, 0.6f, 0.6f, 300, 200);
            otherLacks[site - 1][2].scaleTo(0.6f, 0.6f, 0.3f, 0.3f, 300, 500);
            otherLacks[site - 1][2].alphaTo(200, 0, 300, 800);
            otherLacks[site - 1][2].moveTo(otherFixLakText[site - 1].getPosition().x, otherFixLakText[site - 1].getPosition().y, child
                    .getWidth() + p.x, p.y, 300, 800);
            otherLacks[site - 1][2].setAnimationListener(new WAnimationListener() {

                @Override
                public void animationStart() {
                }

                @Override
                public void animationEnd() {
                    // The small icon rests 2 scaled units right of the flight target, using the
                    // same index mapping as the buttons.
                    mSmallLacks[site][2].setPosition(child.getWidth() + 2 * BasePokerActivity.getScaleXBase800() + p.x,
                            p.y);
                    mSmallLacks[site][2].setAlpha(255);
                    otherFixLakText[site - 1].setAlpha(0);

                }
            });
            otherLacks[site - 1][2].start();
        } else if (type == SCMJLackZhuang.TYPE_SC_LACK_TIAO) {
            otherLacks[site - 1][0].setPosition(otherFixLakText[site - 1].getPosition().x + otherFixLakText[site - 1].getWidth() / 2 - otherLacks[site - 1][0].getWidth() / 2, otherFixLakText[site - 1].getPosition().y);
            otherLacks[site - 1][0].alphaTo(100, 200, 300, 200);
            otherLacks[site - 1][0].scaleTo(0.4f, 0.4f, 0.6f, 0.6f, 300, 200);
            otherLacks[site - 1][0].scaleTo(0.6f, 0.6f, 0.3f, 0.3f, 300, 500);
            otherLacks[site - 1][0].alphaTo(200, 0, 300, 800);
            otherLacks[site - 1][0].moveTo(otherFixLakText[site - 1].getPosition().x, otherFixLakText[site - 1].getPosition().y, child
                    .getWidth() + p.x, p.y, 300, 800);
            otherLacks[site - 1][0].setAnimationListener(new WAnimationListener() {

                @Override
                public void animationStart() {

                }

                @Override
                public void animationEnd() {
                    mSmallLacks[site][0].setPosition(child.getWidth() + 2 * BasePokerActivity.getScaleXBase800() + p.x,
                            p.y);
                    mSmallLacks[site][0].setAlpha(255);
                    otherFixLakText[site - 1].setAlpha(0);

                }
            });
            otherLacks[site - 1][0].start();
        } else {
            otherLacks[site - 1][1].setPosition(otherFixLakText[site - 1].getPosition().x + otherFixLakText[site - 1].getWidth() / 2 - otherLacks[site - 1][1].getWidth() / 2, otherFixLakText[site - 1].getPosition().y);
            otherLacks[site - 1][1].alphaTo(100, 200, 300, 200);
            otherLacks[site - 1][1].scaleTo(0.4f, 0.4f, 0.6f, 0.6f, 300, 200);
            otherLacks[site - 1][1].scaleTo(0.6f, 0.6f, 0.3f, 0.3f, 300, 500);
            otherLacks[site - 1][1].alphaTo(200, 0, 300, 800);
            otherLacks[site - 1][1].moveTo(otherFixLakText[site - 1].getPosition().x, otherFixLakText[site - 1].getPosition().y, child
                    .getWidth() + p.x, p.y, 300, 800);
            otherLacks[site - 1][1].setAnimationListener(new WAnimationListener() {

                @Override
                public void animationStart() {

                }

                @Override
                public void animationEnd() {
                    mSmallLacks[site][1].setPosition(child.getWidth() + 2 * BasePokerActivity.getScaleXBase800() + p.x,
                            p.y);
                    mSmallLacks[site][1].setAlpha(255);
                    otherFixLakText[site - 1].setAlpha(0);

                }
            });
            otherLacks[site - 1][1].start();
        }
    }

    /**
     * 发送玩家定缺
     */
    private void sendRequestConfirmLack(int type) {
        if (!hasFix && !SCMajiangGeneralManager.getInstance().getFixLackManager().isAllFix()) {
            BytesWriter out = new MessageSender.BaseGameBytesWriter(20, new byte[]{0x0F, 0x01, 0x04}).getWriter();
            out.writeByte(22);
            out.writeByte(1);
            out.writeByte(type);
            out.writeBytes(null);
            AllMessage.send(out.toByteArray());
        }

    }

    @Override
    public void clearOldGame() {

        // Runs as a queued task. Afterwards fixSite, the arrays and mImageCache are null, so
        // initialize, clear, isAllFix and addFixLackBtn can no longer be used on this instance.
        postRun(new JobQueue.Task() {
            @Override
            public void run() {
                if (mBtnLackTiao != null)
                    mActivity.removeOneDialogChild(mBtnLackTiao);
                if (mBtnLackWan != null)
                    mActivity.removeOneDialogChild(mBtnLackWan);
                if (mBtnLackTong != null)
                    mActivity.removeOneDialogChild(mBtnLackTong);
                if (mTextTips != null)
                    mActivity.removeOneDialogChild(mTextTips);
                if (bg != null)
                    mActivity.removeOneDialogChild(bg);
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        if (otherLacks[i][j] != null) {
                            mActivity.removeOneChild(otherLacks[i][j]);
                            otherLacks[i][j].clearBackgroud();
                        }
                    }
                }
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 3; j++) {
                        if (mSmallLacks[i][j] != null) {
                            mActivity.removeOneDialogChild(mSmallLacks[i][j]);
                            mSmallLacks[i][j].clearBackgroud();
                        }
                    }
                }

                for (int i = 0; i < 3; i++) {
                    if (otherFixLakText[i] != null) {
                        mActivity.removeOneChild(otherFixLakText[i]);
                        otherFixLakText[i].clearBackgroud();
                    }
                }

                otherFixLakText = null;
                mBtnLackTiao = null;
                mBtnLackWan = null;
                mBtnLackTong = null;
                otherLacks = null;
                mSmallLacks = null;
                mTextTips = null;
                bg = null;
                fixSite = null;
                mImageCache.recycle();
                mImageCache = null;
            }
        });
    }

    /**
     * Hides every big and small icon, waiting text and button, and removes the buttons through
     * hideFixLackChild.
     */
    public void hideAllLackChild() {
        if (otherLacks != null)
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    if (otherLacks[i][j] != null) {
                        otherLacks[i][j].setAlpha(0);
                    }
                }
            }
        hideFixLackChild();
        if (bg != null) {
            bg.setAlpha(0);
        }
    }

    /**
     * Shows already-known choices without animation. lackCards is indexed by server id and holds 0
     * for seats that have not chosen.
     */
    public void showFixLack(final int[] lackCards) {
        LogWawa.i();
        hideAllLackChild();

        LogWawa.i(Arrays.toString(lackCards));
        // Applied after a 1000 delay; the hiding above happens immediately.
        postDlyRun(new JobQueue.Task() {
            @Override
            public void run() {
                for (int i = 0; i < lackCards.length; i++) {
                    // Server ids with no seat (-1) are skipped.
                    int site = GameManager.getInstance().getGameContext().getPlayerSiteByServerId(i);
                    if(site == -1){
                        continue;
                    }
                    int type = lackCards[i];
                    // Seat 0's type is forwarded even when it is 0, before the skip below.
                    if (site == 0) {
                        SCMajiangGeneralManager.getInstance().setCofirmFixLack(type);
                        ((SCFourGuyMajiangManager) GameManager.mainActivity.mMAJIANGManager).handlerConfirmFixLack(type);
                    }
                    if (type == 0) {
                        LogWawa.i("未定缺");
                        continue;
                    }
                    // Icons are placed beside the head child here, rather than beside the man
                    // child used by the animations.
                    ChildObject child = GameManager.mainActivity.mManManager.getMan(site).headChild;

                    Point p = child.getPosition();
                    if (type == SCMJLackZhuang.TYPE_SC_LACK_WAN) {
                        mSmallLacks[site][2].setAlpha(255);
                        mSmallLacks[site][2].setPosition(child.getWidth() + p.x
                                + 2 * BasePokerActivity.getScaleXBase800(), p.y);
                    } else if (type == SCMJLackZhuang.TYPE_SC_LACK_TIAO) {
                        mSmallLacks[site][0].setAlpha(255);
                        mSmallLacks[site][0].setPosition(child.getWidth() + p.x
                                + 2 * BasePokerActivity.getScaleXBase800(), p.y);
                    } else {
                        mSmallLacks[site][1].setAlpha(255);

                        mSmallLacks[site][1].setPosition(child.getWidth() + p.x
                                + 2 * BasePokerActivity.getScaleXBase800(), p.y);
                    }
                }
            }
        }, 1000);
    }

    /**
     * Hides all waiting texts, small icons and buttons. Its final clearBtn also detaches the
     * buttons, tip and bg and sets them to null.
     */
    public void hideFixLackChild() {

        if (otherFixLakText != null) {
            for (int i = 0; i < 3; i++) {
                // Assumes all three waiting texts exist whenever the array does.
                otherFixLakText[i].setAlpha(0);
            }
        }
        if (mSmallLacks != null)
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 3; j++) {
                    if (mSmallLacks[i][j] != null) {
                        mSmallLacks[i][j].setAlpha(0);
                    }
                }
            }
        if (mBtnLackTiao != null) {
            mBtnLackTiao.setAlpha(0);
        }
        if (mBtnLackWan != null) {
            mBtnLackWan.setAlpha(0);
        }
        if (mBtnLackTong != null) {
            mBtnLackTong.setAlpha(0);
        }
        if (mTextTips != null) {
            mTextTips.setAlpha(0);
        }
        if (bg != null) {
            bg.setAlpha(0);
        }
        clearBtn();
    }


    /**
     * Records a seat's choice. Seat 0's choice is applied and animated at once. When the fourth
     * seat arrives, every seat is replayed through handlePlayerConfirmLack and the clock moves to
     * the banker's seat.
     */
    private void saveHandleFixType(int site, int type) {
        // site must be 0 to 3, otherwise the array index throws.
        fixSite[site] = type;
        if (site == 0) {
            SCMajiangGeneralManager.getInstance().setCofirmFixLack(type);
            ((SCFourGuyMajiangManager) GameManager.mainActivity.mMAJIANGManager).handlerConfirmFixLack(type);
            // Any exception while restarting the clock with the play timeout is swallowed, so the
            // confirmation animation still runs.
            try {
                mActivity.clock.setTime(GameManager.getInstance().getGameContext().getPlayTimeOut() * 1000);
            } catch (Exception e) {
            }
            handleConfirmLack(type);
        }
        if (isAllFix()) {
            // isAllFix is now true, so each replayed call animates or waits rather than coming
            // back here, which avoids a loop.
            for (int i = 0; i < fixSite.length; i++) {
                handlePlayerConfirmLack(i, fixSite[i]);
            }
            try {
                int bankID = GameManager.getInstance().getGameContext().getGameStartData().getBankerID();
                int bankSite = GameManager.getInstance().getGameContext().getPlayerIndex(bankID);
                if (bankSite >= 0) {
                    // Bitmap index 0, set by addFixLackBtn, is switched to 1 before the clock
                    // moves to the banker's seat; a negative banker seat leaves the clock as it
                    // is.
                    if(GameManager.mainActivity.clock.getClockBitmapIndex()==0){
                        GameManager.mainActivity.clock.setBitmapIndex(1);
                    }
                    GameManager.mainActivity.clock.changePosition(bankSite);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Per-round reset: every seat goes back to -1 and the request guard reopens. The icons
     * themselves are hidden by hideAllLackChild, not here.
     */
    public void clear() {
        for (int i = 0; i < fixSite.length; i++) {
            fixSite[i] = -1;
        }
        hasFix = false;
    }

}
