/*
 * Lays out the four seat avatars of a four-seat table, together with each seat's flower counter,
 * its ting marker, a chat icon and the dealer marker. Avatars are kept in manBox by seat 0 to 3.
 * addMan places one straight at its seat, and addManWithAnim starts one near the screen centre and
 * slides it to that same seat. initializeTingZhuangHuas then reads the avatar positions to build
 * the Huas and tings arrays and the static ClockChild.S_POINTS, so every seat's head has to exist
 * first. updateHuaPosition and resetHuaTingPosition realign counters and markers after heads move,
 * and addFlowerCount queues staggered flower-fly animations that each add one to a seat's counter.
 */
package com.obreno.wawapak.game.lord.fourguy.taiwan;

import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.main.child.ClockChild;
import com.galvavio.game.main.child.HuaCountChild;
import com.galvavio.game.main.child.ManHead;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.fourguy.FourGuyManManager;
import com.obreno.wawapak.game.lord.fourguy.tw.child.TWManHead;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.sound.SoundManager;

/**
 * Overrides the base avatar manager so that seats use TWManHead and the Taiwan seat layout. Other
 * members depend on the TWManHead type, since resetHuaTingPosition casts manBox entries to it to
 * read fengBg.
 */
public class TWFourGuyManManager extends FourGuyManManager
{
    /**
     * Created on the first call to addChatIcon and reused after that. It is hidden and shown
     * through its alpha and is never removed from the scene.
     */
    private ChildObject mChatIconChild;

    public TWFourGuyManManager(BasePokerActivity activity)
    {
        super(activity);
    }

    @Override
    public void addMan(int site, int manId)
    {
        // Each head is registered in manBox under its seat number, and getMan and the hua/ting
        // code later look it up there. Adding the same seat twice replaces the map entry, but the
        // earlier head stays in the scene as a child.
        TWManHead man = new TWManHead(mContext);
        addOneChild(man);
        manBox.put(site, man);

        man.setChildChickDownListener(this);
        man.setChildChickUpListener(this);

        man.setSite(site);
        man.setAlpha(0);
        man.setPosition(0.0F, 0.0F);
        man.wakeUp();
        man.setLayerIndex(701);
        man.setAlpha(255);

        // 重新设置座位头像
        man.changeToNormalState();

        // Final seat coordinates: seat 0 low on the left edge, seat 1 near the right edge, seat 2
        // along the top, seat 3 high on the left edge. For example, on an 800x480 screen seat 1
        // lands at x = (int)(0.888*800) = 710 and y = (int)(0.322*480) = 154. Any other seat value
        // leaves the head at (0,0).
        switch (site)
        {
        case 0:
            man.setPosition((int) (10 * BaseGameActivity.getScaleXBase800()),
                (int) (0.61 * BaseGameActivity.screenHeight));
            break;
        case 1:
            man.setPosition((int) (0.888 * BaseGameActivity.screenWidth),
                (int) (0.322 * BaseGameActivity.screenHeight));
            break;
        case 2:
            man.setPosition((int) (0.193 * BaseGameActivity.screenWidth),
                (int) (10 * BaseGameActivity.getScaleYBase480()));
            break;
        case 3:
            man.setPosition((int) (10 * BaseGameActivity.getScaleXBase800()),
                (int) (0.322 * BaseGameActivity.screenHeight));
            break;
        default:
            break;
        }

    }

    @Override
    public void addManWithAnim(final int site, int manId)
    {
        final TWManHead man = new TWManHead(mContext);
        addOneChild(man);
        manBox.put(site, man);

        man.setChildChickDownListener(this);
        man.setChildChickUpListener(this);

        man.setSite(site);
        man.setAlpha(0);
        man.setPosition(0.0F, 0.0F);
        man.wakeUp();
        man.setLayerIndex(701);
        man.setAlpha(255);

        // The seat wind text is hidden both here and again inside the delayed task below, because
        // changeToNormalState runs between the two calls.
        man.hideSeatWindText();
        // Starting points are set relative to the screen centre. Seats 0 and 2 are centred
        // horizontally and pushed 80 down or 200 up, while seats 1 and 3 are centred vertically
        // and pushed 170 right or 270 left, each scaled by the default scale factors.
        switch (site)
        {
        case 0:
            man.setPosition(BaseGameActivity.screenWidth / 2 - man.getWidth() / 2,
                BaseGameActivity.screenHeight / 2 + 80 * BaseGameActivity.getDefaultScaleY());
            break;
        case 1:
            man.setPosition(BaseGameActivity.screenWidth / 2 + 170
                * BaseGameActivity.getDefaultScaleX(), BaseGameActivity.screenHeight / 2
                - man.getHeigth() / 2);
            break;
        case 2:
            man.setPosition(BaseGameActivity.screenWidth / 2 - man.getWidth() / 2,
                BaseGameActivity.screenHeight / 2 - 200 * BaseGameActivity.getDefaultScaleY());
            break;
        case 3:
            man.setPosition(BaseGameActivity.screenWidth / 2 - 270
                * BaseGameActivity.getDefaultScaleX(), BaseGameActivity.screenHeight / 2
                - man.getHeigth() / 2);
            break;

        default:
            break;
        }
        // After a 500 delay on the activity handler, the head slides from its start point to the
        // same coordinates addMan uses. The last argument of moveTo is 500 for every seat.
        mActivity.mHandler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                // 重新设置座位头像
                man.changeToNormalState();
                man.hideSeatWindText();
                switch (site)
                {
                case 0:
                    man.moveTo(man.getPosition().x, man.getPosition().y,
                        (int) (10 * BaseGameActivity.getScaleXBase800()),
                        (int) (0.61 * BaseGameActivity.screenHeight), 500);
                    break;
                case 1:
                    man.moveTo(man.getPosition().x, man.getPosition().y,
                        (int) (0.888 * BaseGameActivity.screenWidth),
                        (int) (0.322 * BaseGameActivity.screenHeight), 500);
                    break;
                case 2:
                    man.moveTo(man.getPosition().x, man.getPosition().y,
                        (int) (0.193 * BaseGameActivity.screenWidth),
                        (int) (10 * BaseGameActivity.getScaleYBase480()), 500);
                    break;
                case 3:
                    man.moveTo(man.getPosition().x, man.getPosition().y,
                        (int) (10 * BaseGameActivity.getScaleXBase800()),
                        (int) (0.322 * BaseGameActivity.screenHeight), 500);
                    break;

                default:
                    break;
                }

                man.setAnimationListener(new WAnimationListener()
                {

                    @Override
                    public void animationStart()
                    {

                    }

                    @Override
                    public void animationEnd()
                    {
                        // number is a shared counter that is not reset here, so the message is
                        // sent only on the animation end that takes it to exactly 1. Ends from
                        // later heads or later calls push it past 1 and send nothing.
                        if (++number == 1)
                        {
                            LogWawa.i("showHeadFalloffAnim");
                            ((MainActivity) mActivity).handler
                                .sendEmptyMessage(222);
                        }
                    }
                });
            }
        }, 500);
    }

    public void addChatIcon()
    {
        // The icon is built only once. Later calls skip construction and simply restore full
        // alpha, which undoes hideChatIcon.
        if (mChatIconChild == null)
        {
            mChatIconChild = new ChildObject(mContext);
            mChatIconChild.setAntialias(true);
            mChatIconChild.addBackgroundAssets(BitmapPaths.game_bg_chat_icon);
            mChatIconChild.setPosition(150 * BaseGameActivity.getScaleXBase800(),
                350 * BaseGameActivity.getScaleYBase480());
            mChatIconChild.setChildChickDownListener(new WClickDownListener()
            {

                @Override
                public void childClickDown(ChildObject childObject)
                {
                    LogWawa.d("clickChatIcon");
                    // The click work is posted to the main activity's handler, so the sound and
                    // the chat window run there instead of inside the click callback.
                    GameManager.mainActivity.mHandler.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            SoundManager.play("sound/common/main_menu_btn_click.ogg");
                            GameManager.mainActivity.showChatWindow(true);
                        }
                    });
                }
            });
            mChatIconChild.setLayerIndex(100);
            addOneChild(mChatIconChild);
        }
        mChatIconChild.setAlpha(255);
    }

    @Override
    public void initializeTingZhuangHuas()
    {
        // Both arrays and ClockChild.S_POINTS are replaced on every call. The points are a static
        // array, so ClockChild reads whatever this method wrote last.
        Huas = new HuaCountChild[4];
        tings = new ChildObject[4];

        ClockChild.S_POINTS = new Point[4];
        for (int i = 0; i < 4; i++)
        {

            // getMan(i) is dereferenced for every seat with no null check, so a missing head for
            // any of seats 0 to 3 throws here.
            ManHead head = getMan(i);
            HuaCountChild hua = null;
            ChildObject ting = new ChildObject(mContext);

            switch (i)
            {
            case 0:
                hua = new HuaCountChild(mContext);
                GameManager.mainActivity.getRoomData();
                // When RoomData.lordType is 31, the seat 0 counter goes to the right of the head,
                // 35 scaled units below its top. Otherwise it sits under the head like the other
                // seats do.
                if (RoomData.lordType == 31)
                {
                    hua.setPosition(
                        head.getPosition().x + head.getWidth(),
                        head.getPosition().y + 35 * BaseGameActivity.getScaleYBase480());
                    ting.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(
                        BitmapPaths.game_icon_ting));
                    ting.setPosition(
                        getMan(i).getPosition().x + getMan(i).getWidth(),
                        getMan(i).getPosition().y);
                    // The clock point is the horizontal centre of the ting marker at the marker's
                    // top edge.
                    ClockChild.S_POINTS[i] = new Point(ting.getPosition().x + (ting.getWidth() / 2),
                        ting.getPosition().y);
                }
                else
                {
                    hua.setPosition(
                        head.getPosition().x,
                        head.getPosition().y + head.getHeigth()
                            + (5 * BaseGameActivity.getScaleYBase480()));
                    ting.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(
                        BitmapPaths.game_icon_ting));
                    ting.setPosition(
                        getMan(i).getPosition().x + getMan(i).getWidth(),
                        getMan(i).getPosition().y);
                    ClockChild.S_POINTS[i] = new Point(ting.getPosition().x + (ting.getWidth() / 2),
                        ting.getPosition().y);
                }
                break;
            case 1:
                hua = new HuaCountChild(mContext);
                hua.setPosition(head.getPosition().x, head.getPosition().y + head.getHeigth()
                    + (5 * BaseGameActivity.getScaleYBase480()));
                ting.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(
                    BitmapPaths.game_icon_ting));
                ting.setPosition(
                    getMan(i).getPosition().x + getMan(i).getWidth(),
                    getMan(i).getPosition().y);
                ClockChild.S_POINTS[i] = new Point(ting.getPosition().x + (ting.getWidth() / 2),
                    ting.getPosition().y);
                break;
            case 2:
                hua = new HuaCountChild(mContext);
                hua.setPosition(head.getPosition().x, head.getPosition().y + head.getHeigth()
                    + (5 * BaseGameActivity.getScaleYBase480()));
                ting.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(
                    BitmapPaths.game_icon_ting));
                ting.setPosition(
                    getMan(i).getPosition().x + getMan(i).getWidth(),
                    getMan(i).getPosition().y);
                // Seat 2 is the exception: its clock point takes the marker's centre x but a fixed
                // y of 20% of screen height, for example (int)(0.2f*480) = 96.
                ClockChild.S_POINTS[i] = new Point(ting.getPosition().x + (ting.getWidth() / 2),
                    (int) (0.2f * (BaseGameActivity.screenHeight)));
                break;
            case 3:
                hua = new HuaCountChild(mContext);
                hua.setPosition(head.getPosition().x, head.getPosition().y + head.getHeigth()
                    + (5 * BaseGameActivity.getScaleYBase480()));
                ting.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(
                    BitmapPaths.game_icon_ting));
                ting.setPosition(
                    getMan(i).getPosition().x + getMan(i).getWidth(),
                    getMan(i).getPosition().y);
                ClockChild.S_POINTS[i] = new Point(ting.getPosition().x + (ting.getWidth() / 2),
                    ting.getPosition().y);
                break;
            default:
                break;
            }
            // During the new-player guide the counter is still created and stored in Huas but
            // never added to the scene, so later position, alpha and count calls still hit a real
            // object.
            if (!MainActivity.isNewPlayerGuide())
            {
                addOneChild(hua);
            }
            Huas[i] = hua;
            ting.setAlpha(255);
            addOneChild(ting);
            tings[i] = ting;
        }

    }

    @Override
    public void updateHuaPosition()
    {
        // When no counters exist yet, this falls through to resetHuaTingPosition, which makes the
        // same check and returns.
        if (Huas == null || Huas[0] == null)
        {
            resetHuaTingPosition();
            return;
        }

        // Seat 0 is skipped, so its counter keeps the position set in initializeTingZhuangHuas,
        // which may be the lordType 31 side placement. Seats 1 to 3 go back under their heads, 5
        // scaled units down.
        for (int i = 1; i < 4; i++)
        {
            ManHead head = manBox.get(i);
            Huas[i].setPosition(head.getPosition().x,
                head.getPosition().y + head.getHeigth() + (5 * BaseGameActivity.getScaleYBase480()));
            switch (i)
            {
            default:
                break;
            }
        }

        // Runs last, so seats whose heads have a fengBg end up with the lower position that
        // resetHuaTingPosition computes.
        resetHuaTingPosition();

    }

    @Override
    public void addFlowerCount(final int site, int num)
    {
        if (TWMajiangGeneralManager.getInstance().isGameOver)
        {// 游戏结束就不应该在播放花的飞行动画了。
            return;
        }
        // One task per flower, each delayed i*700. With num = 3 the flights start at 0, 700 and
        // 1400. When num is 0 or negative, nothing is queued.
        for (int i = 0; i < num; i++)
        {
            JobQueue.Task runnable = new JobQueue.Task()
            {

                @Override
                public void run()
                {
                    try
                    {
                        // The counter is bumped by one only in the completion callback, so the
                        // displayed count rises as each flight lands and not when it is queued. An
                        // exception while starting a flight is printed and that flower is not
                        // counted.
                        GameManager.mainActivity.mAnimalManager.showFlowerFly(site, Huas,
                            new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    Huas[site].addHuaNum(1);
                                }
                            });
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            };
            postDlyRun(runnable, i * 700);
        }
    }

    public void resetHuaTingPosition()
    {
        try
        {

            if (Huas == null || Huas[0] == null)
            {
                return;
            }
            // Locks on the Huas array object. This only excludes other code that synchronizes on
            // that same array, and a new array from initializeTingZhuangHuas is a different lock.
            synchronized (Huas)
            {
                for (int i = 0; i < 4; i++)
                {
                    // Every seat's head is cast to TWManHead. A missing head or a different head
                    // type raises an exception that the catch below prints, and the remaining
                    // seats are then left unmoved.
                    TWManHead head = (TWManHead) manBox.get(i);
                    // Only heads that have a fengBg get repositioned. The counter drops by the
                    // fengBg's height below the usual spot and moves 8 scaled units right, and the
                    // ting marker moves 4 scaled units further right than in
                    // initializeTingZhuangHuas.
                    if (head.fengBg != null)
                    {
                        Huas[i].setPosition(
                            head.getPosition().x + (8 * BasePokerActivity
                                .getScaleXBase800()),
                            (head.getPosition().y + head.getHeigth() + (5 * BaseGameActivity
                                .getScaleYBase480())) + head.fengBg.getHeigth());
                        tings[i].setPosition(
                            getMan(i).getPosition().x + getMan(i).getWidth()
                                + (4 * BasePokerActivity.getScaleXBase800()),
                            getMan(i).getPosition().y);

                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    // 设置庄家
    @Override
    public void setZhuang(final int site, final boolean isResume)
    {
        // A seat with no head does nothing, including skipping the delayed marker show and the
        // remaining-count text.
        if (getMan(site) != null)
        {
            getMan(site).setZhuang(true);
            // The marker is scaled right away. On a resume its alpha is left as it is, which lets
            // zhuang.show(site, isResume) handle a resumed game differently.
            GameManager.mainActivity.zhuang.scale(0.9f, 0.9f);
            if (!isResume)
            {
                GameManager.mainActivity.zhuang.setAlpha(255);
            }
            // Showing the marker at the seat and updating the remaining-count text wait 500 on the
            // activity handler, the same delay used before the avatar slide in addManWithAnim.
            mActivity.mHandler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    if (GameManager.mainActivity.zhuang != null)
                    {
                        GameManager.mainActivity.zhuang.show(site, isResume);
                    }
                    TWMajiangGeneralManager.getInstance().showRemianingCountText();
                }
            }, 500);

        }
    }

    public void hideChatIcon()
    {
        // Hides through alpha only, so addChatIcon can bring back the same object.
        if (mChatIconChild != null)
        {
            mChatIconChild.setAlpha(0);
        }
    }

    /**
     * Makes every existing counter and ting marker fully transparent without removing them or
     * clearing their counts. Null arrays and null entries are skipped.
     */
    public void hideHuaTing()
    {
        if (Huas != null)
        {
            for (int i = 0; i < 4; i++)
            {
                if (Huas[i] != null)
                {
                    Huas[i].setAlpha(0);
                }
            }
        }
        if (tings != null)
        {
            for (int i = 0; i < 4; i++)
            {
                if (tings[i] != null)
                {
                    tings[i].setAlpha(0);
                }
            }
        }
    }

}
