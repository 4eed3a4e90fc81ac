/*
 * Manages the players' head portraits and the icons around them: flower counters, ready-hand
 * markers, multiplier badges, the dealer marker and a charge button. addMan creates a head per
 * seat and stores it in manBox keyed by site. Most later methods look heads up there, and several
 * loop from 0 to size-1, which assumes seats are numbered from 0 with no gaps.
 * initializeTingZhuangHuas reads head positions, so it must run after addMan, and it fills the
 * Huas and tings arrays used by setTing, addFlowerCount and hideTingZhuangHua. Clicks on heads
 * arrive through the two listener callbacks and show every head's info for the clicked seat.
 */
package com.galvavio.game.main.manager;

import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.main.child.ClockChild;
import com.galvavio.game.main.child.HuaCountChild;
import com.galvavio.game.main.child.ManHead;
import com.galvavio.game.main.child.MutipleChild;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tw.com.dravonex.R;

public class ManManager extends AbstractManager implements WClickDownListener, WClickUpListener {

    public ManManager(BasePokerActivity activity) {
        super(activity);
    }

    /**
     * Created only for seat 0 in showChargeIcon.
     */
    protected ChildObject chargeIcon;

    ClipChild vipIcon;

    /**
     * The last head pressed, so childClickUp can tell whether a release is on a different head
     * than the press.
     */
    ChildObject clickChild = null;

    /**
     * Two slots, so showMultipleIcon and addMultipleCount accept only sites 0 and 1.
     * addMultipleCount needs showMultipleIcon to have filled the slot first.
     */
    public MutipleChild[] multiples = new MutipleChild[2];
    protected HuaCountChild[] Huas;//hua的个数显示
    protected ChildObject[] tings;//听牌图标

    /**
     * While true, showInfo does nothing for any head; showWait sets it, and startGame and
     * showNickName clear it.
     */
    private boolean isShowWait = false;

    public void addMan(int site, int role) {

        ManHead man = new ManHead(mActivity.getBaseContext());
        man.setSite(site);
        man.setPosition(0f, 0f);
        man.wakeUp();

        // 701 is the layer a head normally uses; showWait drops seat 0 to 6 and startGame restores
        // 701.
        man.setLayerIndex(701);

        man.changeToNormalState();

        // Seat 0 goes at the left edge, 61% down the screen, and is the only seat given a charge
        // button. Seat 1 goes 18.5% across at the top. Other seats stay at (0, 0).
        switch (site) {
            case 0:
                man.setPosition(10 * BaseGameActivity.getScaleXBase800(), ((int) (BaseGameActivity.screenHeight * 0.61)));

                showChargeIcon(site, man);
                break;
            case 1://左上角
                man.setPosition(((int) (BaseGameActivity.screenWidth * .185)), ((int) (10 * BaseGameActivity
                        .getScaleYBase480())));
                break;
            default:
                break;
        }
        mActivity.addOneChild(man);

        manBox.put(site, man);

        man.setChildChickDownListener(this);
        man.setChildChickUpListener(this);
    }

    public Map<Integer, ManHead> manBox = new HashMap<Integer, ManHead>();

    public void startGame() {
        isShowWait = false;

        // Restores seat 0 to its normal layer after showWait lowered it.
        if (manBox.size() > 0) manBox.get(0).setLayerIndex(701);

        synchronized (manBox) {
            for (Iterator<Map.Entry<Integer, ManHead>> iterator = manBox.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<Integer, ManHead> entry = iterator.next();
                ManHead m = entry.getValue();
                m.startGame();
            }
        }
    }

    public void showWait() {
        if (manBox.size() > 0) manBox.get(0).setLayerIndex(6);
        isShowWait = true;
        hideNickName();
        // Starts at 1 so the local seat 0 keeps its normal state while the other heads enter the
        // waiting state.
        for (int i = 1; i < manBox.size(); i++) {
            manBox.get(i).continueWait();
        }
    }

    @Override
    public void initialize() {

    }

    @Override
    public void childClickDown(ChildObject childObject) {
        LogWawa.i();
        clickChild = childObject;
        showInfo(childObject);
    }

    @Override
    public void addOneChild(ChildObject obj) {
        mActivity.addOneChild(obj);
    }

    public void showInfo(ChildObject childObject) {
        synchronized (manBox) {
            ManHead man = (ManHead) childObject;
            for (Iterator<Map.Entry<Integer, ManHead>> iterator = manBox.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<Integer, ManHead> entry = iterator.next();
                ManHead m = entry.getValue();
                // The flag is checked per head, but it covers all heads at once, so while waiting
                // no head shows info.
                if (isShowWait) {
                    LogWawa.i("showInfo");
                    continue;
                }
                LogWawa.i("showInfo");
                // Every head is told which seat was clicked, not only the clicked head.
                m.showInfo(man.getSite());
            }
        }
    }

    public void clearInfos() {
        synchronized (manBox) {
            for (Iterator<Map.Entry<Integer, ManHead>> iterator = manBox.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<Integer, ManHead> entry = iterator.next();
                // Passing -1 as the site clears the info on every head.
                entry.getValue().showInfo(-1);
            }
        }
    }

    @Override
    public void clearOldGame() {
        hideTingZhuangHua();
        hideMemberIcon();
    }

    /**
     * Always returns null.
     */
    public ManHead createSmallMan(int site) {

        return null;

    }

    public ManHead getMan(int site) {
        return manBox.get(site);
    }

    public void changeHead(int site, boolean robot) {
        if (manBox != null) {
            if (manBox.get(site) != null) {
                manBox.get(site).changeRobotHead(robot);
            }
        }
    }

    public void clearAllPlayerRobot() {
        if (manBox != null) {
            int len = manBox.size();
            for (int i = 0; i < len; i++) {
                // Relies on seats being numbered 0 to size-1; a seat number outside that range
                // would be skipped.
                if (manBox.get(i) != null) {
                    manBox.get(i).changeRobotHead(false);
                }
            }
        }
    }

    @Override
    public void childClickUp(ChildObject childObject) {
        LogWawa.i();
        // A release on the head just pressed does nothing, because childClickDown already showed
        // it; a release on another head shows that head's info.
        if (clickChild != childObject) {
            clickChild = childObject;
            showInfo(childObject);
        }
    }

    public void showNickName() {
        isShowWait = false;
        for (int i = 0; i < manBox.size(); i++) {
            manBox.get(i).showNickname();
        }
    }

    public void showPlayerMemberIcon() {
        for (int i = 0; i < manBox.size(); i++) {
            manBox.get(i).setPlayerMemberIcon(i);
        }
    }

    public void hideNickName() {
        // Starts at 1 so the local seat 0 keeps its nickname visible.
        for (int i = 1; i < manBox.size(); i++) {
            manBox.get(i).hideNickName();
        }
    }

    public void hideMemberIcon() {
        // Starts at 1, so seat 0's member icon is left as is.
        for (int i = 1; i < manBox.size(); i++) {
            manBox.get(i).hideMemberIcon();
        }
    }

    public void setCash(String cash) {
        // Cash is shown only on the local seat's head.
        manBox.get(0).setCash(cash);
    }

    /**
     * Time of the last accepted charge-button press, in epoch milliseconds, used for the
     * three-second guard below.
     */
    long lastClick = 0;

    private void showChargeIcon(int site, ManHead man) {
        chargeIcon = new ChildObject(mContext);
        chargeIcon.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
        chargeIcon.addBackground(LBitmapUtil.decodeResource(mContext, R.drawable.btn_charge_hall));
        chargeIcon.setAntialias(true);
        // Places the button just right of the head's background and a scaled 30 units above the
        // coin text, so the head must already be built and positioned.
        chargeIcon.setPosition(man.headBg.getWidth() + 10 * BaseGameActivity.getScaleXBase800(),
                man.yinZiTextChild.getPosition().y - 30 * BaseGameActivity.getScaleYBase480());

        chargeIcon.setChildChickDownListener(new WClickDownListener() {
            @Override
            public void childClickDown(ChildObject childObject) {
                //3秒内不重复响应点击
                if (System.currentTimeMillis() - lastClick >= 3000) {
                    lastClick = System.currentTimeMillis();
                    LogWawa.i(((int) GameManager.mainActivity.getMotionEvent().getX()) + "," + ((int) GameManager
                            .mainActivity.getMotionEvent().getY()));

                    // Only zone types 2, 5 and 6 react, and each sends its own code. Types 5 and 6
                    // also set ChargeFastForPress. Both branches do nothing if the full-screen
                    // wait is already showing, so it is not shown twice.
                    if (GameManager.mainActivity.getRoomData().zoneWinType == 2) {
                        if (GameManager.mainActivity.mAnimalManager.getWaitType() != AnimalManager
                                .TPYE_SHOW_WAIT_FULL) {
                            GameManager.mainActivity.mAnimalManager.showWait(null,
                                    AnimalManager.TPYE_SHOW_WAIT_FULL);
                            AllMessage.sendFullChargeMoneyInfo(12);
                            WaWaSystem.is30sCharge_inGame = true;
                        }
                    } else if (GameManager.mainActivity.getRoomData().zoneWinType == 5
                            || GameManager.mainActivity.getRoomData().zoneWinType == 6) {
                        if (GameManager.mainActivity.mAnimalManager.getWaitType() != AnimalManager
                                .TPYE_SHOW_WAIT_FULL) {
                            GameManager.mainActivity.mAnimalManager.showWait(null,
                                    AnimalManager.TPYE_SHOW_WAIT_FULL);
                            AllMessage.sendFullChargeMoneyInfo(16);
                            WaWaSystem.ChargeFastForPress = true;
                            WaWaSystem.is30sCharge_inGame = true;
                        }
                    }
                }
            }
        });

    }

    /**
     * Arrays are sized by the game's player count, but only seats 0 and 1 get a flower counter and
     * a position. For higher seats hua stays null and the marker keeps its default position.
     * ClockChild.S_POINTS is replaced with a new array here, so anything holding the old array
     * stops seeing updates.
     */
    public void initializeTingZhuangHuas() {
        int count = GameManager.getInstance().getGameContext().getPlayerCount();
        Huas = new HuaCountChild[count];
        tings = new ChildObject[count];
        ClockChild.S_POINTS = new Point[count];
        for (int i = 0; i < count; i++) {
            ChildObject ting = new ChildObject(mContext);
            HuaCountChild hua = null;
            ting.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_icon_ting));
            switch (i) {
                case 0:
                    hua = new HuaCountChild(mContext);
                    // When seat 0 has a head, the counter sits under it with a scaled offset of 5
                    // across and 24 down. Otherwise it is placed from the bottom of the screen,
                    // above the tile row.
                    if (null != manBox && null != manBox.get(i)) {
                        ManHead man = manBox.get(0);
                        float w = 5;
                        float h = 24;

                        hua.setPosition(man.getPosition().x + w * BaseGameActivity.getScaleXBase800(), man
                                .getPosition().y + man.getHeigth() + (h * BaseGameActivity
                                .getScaleYBase480()));
                    } else {
                        hua.setPosition(10 * BaseGameActivity.getScaleXBase800(), BaseGameActivity.screenHeight
                                - GameManager.mainActivity.mMAJIANGManager.getNormalMAJIANGHeight() - 35
                                        * BaseGameActivity.getScaleYBase480());
                    }
                    ting.setPosition(getMan(i).getPosition().x + getMan(i).getWidth() + (BaseGameActivity.getScaleXBase800() * 29), (getMan(i).getPosition().y + (BaseGameActivity.getScaleYBase480() * 5)));
                    // The clock point is the marker's horizontal centre at its top edge; seat 1's
                    // point below uses the same x but fixes y at 20% of the screen height.
                    ClockChild.S_POINTS[i] = new Point(ting.getPosition().x + ting.getWidth() / 2, ting.getPosition().y);
                    break;
                case 1:
                    hua = new HuaCountChild(mContext);
                    if (null != manBox && null != manBox.get(i)) {
                        ManHead man = manBox.get(1);
                        float h = 2;
                        hua.setPosition(man.getPosition().x, man.getPosition().y + man.getHeigth() + (h * BaseGameActivity.getScaleYBase480()));
                    } else
                        hua.setPosition((int) (BaseGameActivity.screenWidth * 0.735f), 200);
                    ting.setPosition(getMan(i).getPosition().x + 81 * BaseGameActivity.getScaleXBase800(), getMan(i).getPosition().y);
                    ClockChild.S_POINTS[i] = new Point(ting.getPosition().x + ting.getWidth() / 2, (int) (BaseGameActivity.screenHeight * 0.2f));
                    break;
            }
            // During the new-player guide the counter is built and stored but never added to the
            // screen. Otherwise it is added hidden until addFlowerCount shows it.
            if (!MainActivity.isNewPlayerGuide()) {
                this.addOneChild(hua);
                hua.setHuaVisible(false);
            }
            Huas[i] = hua;
            // Ready-hand markers start fully transparent and are revealed one seat at a time by
            // setTing.
            ting.setAlpha(0);
            this.addOneChild(ting);
            tings[i] = ting;
        }
    }

    /**
     * Checks that slot 0 exists but moves only seat 1's counter, using a 5-unit gap where
     * initializeTingZhuangHuas used 2. Without a seat-1 head, it falls back to the same fixed
     * point as at setup.
     */
    public void updateHuaPosition() {
        if (null != Huas && null != Huas[0]) {
            if (null != manBox && null != manBox.get(1)) {
                ManHead man = manBox.get(1);
                float h = 5;
                Huas[1].setPosition(man.getPosition().x, man.getPosition().y + man.getHeigth() + (h * BaseGameActivity.getScaleYBase480()));
                return;
            } else
                Huas[1].setPosition((int) (BaseGameActivity.screenWidth * 0.735f), 200);
        }
    }

    public void showMultipleIcon(int site) {
        multiples[site] = new MutipleChild(GameManager.mainActivity);
        switch (site) {
            case 0:
                // Seat 0's badge is centred vertically near the right edge. Seat 1's badge sits
                // above it, lifted by 1.5 badge heights plus a further scaled 10 units.
                multiples[site].setPosition(BaseGameActivity.screenWidth - 120 * BaseGameActivity.getScaleXBase800(),
                        BaseGameActivity.screenHeight / 2 - multiples[site].getHeigth() / 2 * BaseGameActivity.getScaleYBase480());
                break;
            case 1:

                multiples[site].setPosition(BaseGameActivity.screenWidth - 120 * BaseGameActivity.getScaleXBase800(),
                        BaseGameActivity.screenHeight / 2 - multiples[site].getHeigth() * 1.5f * BaseGameActivity.getScaleYBase480()
                                - 10 * BaseGameActivity.getScaleYBase480());
                break;
        }
        this.addOneChild(multiples[site]);
    }

    /**
     * 地主图标
     *
     * @param site
     * @param isResume 是否是断线重连进入的地主
     */
    public void setZhuang(final int site, final boolean isResume) {
        if (getMan(site) != null) {
            getMan(site).setZhuang(true);

            // On a reconnect the marker's alpha is left unchanged. In both cases its show
            // animation runs 500 ms later through the activity's handler.
            if (!isResume) GameManager.mainActivity.zhuang.setAlpha(255);

            mActivity.mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (GameManager.mainActivity.zhuang != null)
                        GameManager.mainActivity.zhuang.show(site, isResume);
                }
            }, 500);
        }
    }

    public void setTing(int site) {
        tings[site].setAlpha(255);
    }

    public void addFlowerCount(final int site, final int count) {
        // Staggers the flights 700 ms apart. A count of 3 starts flights at 0, 700 and 1400 ms,
        // and each adds 1 to the counter only when its flight finishes. A count of 0 keeps the
        // counter hidden.
        if (count > 0) Huas[site].setHuaVisible(true);
        for (int i = 0; i < count; i++) {
            postDlyRun(new JobQueue.Task() {

                @Override
                public void run() {
                    try {
                        GameManager.mainActivity.mAnimalManager.showFlowerFly(site, Huas, new Runnable() {
                            public void run() {
                                Huas[site].addHuaNum(1);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, i * 700);
        }

    }

    public synchronized void addMultipleCount(final int site, final int count, boolean isReusme) {
        LogWawa.i("加倍次数:" + count + "  site=" + site);
        // The sound plays once per call, not once per increment, and is skipped when the count is
        // restored after a reconnect.
        if (count > 0 && !isReusme) {
            SoundManager.getInstance(mContext).playGameSound(GameManager.getInstance().getGameContext().getPlayers()
                    [site].getRole(), "jiabei.ogg");
        }
        for (int i = 0; i < count; i++) {
            mActivity.mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    LogWawa.i("加倍");
                    try {
                        multiples[site].addNum(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, i * 1000);
        }
        // A zero count still calls addNum(0) right away so the badge is updated without an
        // increment.
        if (count == 0) {
            multiples[site].addNum(0);
        }
    }

    public void hideTingZhuangHua() {
        // Returns early if initializeTingZhuangHuas has not run yet; clearOldGame relies on this
        // when called before the first deal.
        if (null == manBox || null == Huas || null == tings) return;
        for (int i = 0; i < manBox.size(); i++) {
            // Assumes seats 0 to size-1 all have heads; each one loses its dealer flag.
            manBox.get(i).setZhuang(false);
        }
        for (HuaCountChild hua : Huas) {
            hua.clearHuaNum();
        }

        for (ChildObject ting : tings) {
            ting.setAlpha(0);
        }
    }
}
