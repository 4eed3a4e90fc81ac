/*
 * Builds the win banner that shows how much silver a winning hand earns, with an optional second
 * row offering to double it. The constructor works out the amount from the fortune base, the fan
 * count, the room's zone multiplier and the room and win type. It then formats that amount and
 * prepares one styled text child per phrase. addChilds centres those texts over a background
 * bitmap and adds the background first, so the text is drawn over it. draw makes the background
 * pulse in size every 100 ms.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.fourguy.sc.SCFourGuyGameActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGameDataRecord;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;

import tw.com.dravonex.R;

/**
 * 胡牌提示
 */
public class HuPaiTipsChild extends ChildBox {
    /**包含银子的提示语与银子枚之间的距离 */
    private final static int YINZI_NUM_SPACE = 10;
    /**包含银子的提示语与翻倍提示语之间的距离 */
    private final static int VERTICAL_SPACE = 20;
    /**Alter动画的时间间隔 */
    private final static long mAnimtionTime = 100;

    /**
     * Background bitmap child; it sets the banner's size and is the only part that draws rescales.
     */
    private ChildObject mLightChild;

    /** 胡牌的提示语"赢取" */
    private SimpleTextChild mGetTipsTv;
    private String mGetTipsStr;

    /** 赢取的银子枚数 */
    private SimpleTextChild mYinziNumTv;
    private String mYinziNumStr;

    /** 赢得银子的提示语"枚银子" */
    private SimpleTextChild mYinziTipsTv;
    private String mYinziTipsStr;

    /** 银子可翻倍时的提示语 */
    private SimpleTextChild mDoubleTipsTv;
    private String mDoubleTipsStr;

    /** 银子可翻倍时的倍数 */
    private SimpleTextChild mDoubleTv;
    private String mDoubleStr;

    /**
     * Gap between the three first-row texts, scaled from the 800-wide base in the constructor.
     */
    private int mYinziNumSpace = 0;

    /**
     * Stays 0 unless doubling is allowed, so a banner without doubling reserves no second-row gap
     * in addChilds.
     */
    private int mVerticalSpace = 0;

    /** 当前的x轴比例 */
    private float mCurrentScaleX = 1.0f;
    /** 当前的y轴比例 */
    private float mCurrentScaleY = 1.0f;
    /** 抖动方向 */
    private int mSymbol = 1;

    /** 上次抖动时间 */
    private long mLastScaleTime = 0;

    private long mYinziNum;

    /**
     * Also decides whether mDoubleTipsTv and mDoubleTv exist; they stay null when false, and every
     * later use checks this flag first.
     */
    private boolean mCanJiaBei;

    public HuPaiTipsChild(Context context, int fortuneBase, int fan,
                          boolean canJiaBei, int HuID) {
        super(context);
        LogWawa.d("胡牌提示: fan = " + fan);
        mCanJiaBei = canJiaBei;

        mYinziNumSpace = (int) (YINZI_NUM_SPACE * BaseGameActivity
                .getScaleXBase800());
        if (canJiaBei) {
            mVerticalSpace = (int) (VERTICAL_SPACE * BaseGameActivity
                    .getScaleYBase480());
        }

        Bitmap lightBmp = GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_hupai_tips);

        // The banner takes the background bitmap's size in screen-scaled units, and addChilds
        // centres every text inside it.
        setWidth((int) (lightBmp.getWidth() * X_SCALE));
        setHeigth((int) (lightBmp.getHeight() * Y_SCALE));

        mLightChild = new ChildObject(context);
        mLightChild.addBackground(lightBmp);

        mGetTipsStr = GameHelp.getString(R.string.txt_global_about_get);
        // In room type 71, a win with HuID 8 pays once per other seat and adds one base stake on
        // top of the multiplied amount.
        if (RoomData.lordType == 71) {
            if (HuID == 8) {
                int huGorup = 0;
                // Counts seats 1 to 3 whose hu-site entry is negative; seat 0 is never checked.
                // That count multiplies the payout.
                for (int i = 1; i < 4; i++) {
                    if (SCMajiangGameDataRecord.getInstance().getHuSite()[i] < 0) {
                        huGorup++;
                    }
                }
                // Example: zone multiplier 2, fortune base 10, getMultiple(fan) returning 4 and
                // two counted seats give (2*10*4 + 2*10)*2 = 200.
                mYinziNum = (WaWaSystem.gameRoomInfo.getZoneMulti()
                        * fortuneBase
                        * SCFourGuyGameActivity.getMultiple(fan)
                        + WaWaSystem.gameRoomInfo.getZoneMulti()
                        * fortuneBase)
                        * huGorup;
            }else {
                mYinziNum = WaWaSystem.gameRoomInfo.getZoneMulti()
                        * fortuneBase
                        * SCFourGuyGameActivity.getMultiple(fan);
            }

        } else {

            // Outside room type 71, a self-drawn win in room type 1 pays three times
            // base*fan*zone. Every other case pays that product once. Example: 10*2*2*3 = 120.
            if (HuID == 8) {// 自摸
                GameManager.mainActivity.getRoomData();
                if (RoomData.lordType == 1) {
                    mYinziNum = fortuneBase * fan
                            * WaWaSystem.gameRoomInfo.getZoneMulti() * 3;
                } else {
                    mYinziNum = fortuneBase * fan
                            * WaWaSystem.gameRoomInfo.getZoneMulti();
                }
            } else {
                mYinziNum = fortuneBase * fan
                        * WaWaSystem.gameRoomInfo.getZoneMulti();
            }

        }

        mYinziTipsStr = GameHelp.getString(R.string.hall_liminaiton_end_yinzi);

        mDoubleTipsStr = GameHelp
                .getString(R.string.txt_global_double_income);

        mDoubleStr = GameHelp.getString(R.string.txt_global_double);

        // The amount is formatted once here, so it does not change after construction.
        mYinziNumStr = GameHelp.getNumFormatmillion(mYinziNum);

        LogWawa.d("胡牌提示: fan = " + fan + ", mYinziNum = " + mYinziNum);

        mGetTipsTv = new SimpleTextChild(context);
        Paint getTipsPaint = mGetTipsTv.getPaint();
        getTipsPaint.setTypeface(WawaTypeface.getStxingakTypeface(mContext));
        getTipsPaint.setTextSize(35 * BaseGameActivity.getScaleYBase480());
        getTipsPaint.setColor(Color.WHITE);

        // The border paint copies the typeface and size of the fill paint so the outline lines up
        // with the text.
        Paint getTipsBorderPaint = new Paint();
        getTipsBorderPaint.setTypeface(WawaTypeface.getStxingakTypeface(mContext));
        getTipsBorderPaint.setTextSize(35 * BaseGameActivity.getScaleYBase480());

        mGetTipsTv.setText(mGetTipsStr);
        mGetTipsTv.setBorder(2, 0xFF072234);
        mGetTipsTv.setBorderPaint(getTipsBorderPaint);

        mYinziNumTv = new SimpleTextChild(context);
        Paint yinziNumPaint = mYinziNumTv.getPaint();
        yinziNumPaint.setColor(Color.argb(255, 255, 240, 0));
        yinziNumPaint.setTextSize(40 * BaseGameActivity.getScaleYBase480());

        mYinziNumTv.setText(mYinziNumStr);
        mYinziNumTv.setBorder(2, 0xFF072234);

        mYinziTipsTv = new SimpleTextChild(context);
        Paint yinziTipsPaint = mYinziTipsTv.getPaint();
        yinziTipsPaint.setTypeface(WawaTypeface.getStxingakTypeface(mContext));
        yinziTipsPaint.setTextSize(35 * BaseGameActivity.getScaleYBase480());
        yinziTipsPaint.setColor(Color.WHITE);

        Paint yinziTipsBorderPaint = new Paint();
        yinziTipsBorderPaint.setTypeface(WawaTypeface.getStxingakTypeface(mContext));
        mYinziTipsTv.setText(mYinziTipsStr);
        mYinziTipsTv.setBorder(2, 0xFF072234);
        mYinziTipsTv.setBorderPaint(yinziTipsBorderPaint);

        // The doubling row's children are created only when doubling is allowed, which is why
        // addChilds must check mCanJiaBei before using them.
        if (canJiaBei) {
            mDoubleTipsTv = new SimpleTextChild(context);
            Paint doubleTipsPaint = mDoubleTipsTv.getPaint();
            doubleTipsPaint.setTypeface(WawaTypeface.getStxingakTypeface(mContext));
            doubleTipsPaint.setTextSize(35 * BaseGameActivity
                    .getScaleYBase480());
            doubleTipsPaint.setColor(Color.WHITE);

            Paint doubleTipsBorderPaint = new Paint();
            doubleTipsBorderPaint.setTypeface(WawaTypeface.getStxingakTypeface(mContext));
            mDoubleTipsTv.setText(mDoubleTipsStr);
            mDoubleTipsTv.setBorder(2, 0xFF072234);
            mDoubleTipsTv.setBorderPaint(doubleTipsBorderPaint);

            mDoubleTv = new SimpleTextChild(context);
            Paint doublePaint = mDoubleTv.getPaint();
            doublePaint
                    .setTypeface(WawaTypeface.getStxingakTypeface(mContext));
            doublePaint.setTextSize(35 * BaseGameActivity.getScaleYBase480());
            doublePaint.setColor(Color.argb(255, 255, 240, 0));

            Paint doubleBorderPaint = new Paint();
            doubleBorderPaint.setTypeface(WawaTypeface.getStxingakTypeface(mContext));
            mDoubleTv.setText(mDoubleStr);
            mDoubleTv.setBorder(2, 0xFF072234);
            mDoubleTv.setBorderPaint(doubleBorderPaint);

        }

    }

    /**
     * Lays out the texts and adds them as children. The background goes first, so it sits at the
     * bottom of the draw order.
     */
    @Override
    public void addChilds() {
        int doubleTvHeight = 0;
        if (mCanJiaBei) {
            doubleTvHeight = mDoubleTv.getHeigth();
        }

        // Centres the first row: the three text widths plus two gaps. Example: width 400, texts
        // 80, 100 and 90 wide, gap 10 gives (400-270-20)/2 = 55, so the texts start at 55, 145 and
        // 255.
        int offsetX1 = (getWidth() - mGetTipsTv.getWidth()
                - mYinziNumTv.getWidth() - mYinziTipsTv.getWidth() - mYinziNumSpace
                * 2) / 2;
        // Without doubling, the double-row height and the gap are both 0, so this is half the
        // banner height.
        int offsetY1 = (getHeigth() - doubleTvHeight - mVerticalSpace) / 2;

        mGetTipsTv.setPosition(offsetX1, offsetY1);
        // The number is nudged 2 scaled units lower than the words beside it.
        mYinziNumTv.setPosition(offsetX1 + mGetTipsTv.getWidth()
                + mYinziNumSpace, offsetY1
                + 2 * BaseGameActivity.getDefaultScaleY());
        mYinziTipsTv.setPosition(offsetX1 + mGetTipsTv.getWidth()
                + mYinziNumTv.getWidth() + mYinziNumSpace * 2, offsetY1);

        if (mCanJiaBei) {
            // The second row is centred on its own width, independent of the first row.
            int offsetX2 = (getWidth() - mDoubleTipsTv.getWidth() - mDoubleTv
                    .getWidth()) / 2;
            int offsetY2 = offsetY1 + mDoubleTipsTv.getHeigth()
                    + mVerticalSpace;

            mDoubleTipsTv.setPosition(offsetX2, offsetY2);
            mDoubleTv.setPosition(offsetX2 + mDoubleTipsTv.getWidth(), offsetY2);
        }

        mLightChild.setPosition(0, 0);
        addOneChild(mLightChild);

        addOneChild(mGetTipsTv);
        addOneChild(mYinziNumTv);
        addOneChild(mYinziTipsTv);

        if (mCanJiaBei) {
            addOneChild(mDoubleTipsTv);
            addOneChild(mDoubleTv);
        }

    }

    /**
     * Pulses the background: at most once per 100 ms it shrinks or grows both scales by 0.05 and
     * re-centres the background.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (System.currentTimeMillis() - mLastScaleTime > mAnimtionTime) {
            mCurrentScaleX -= 0.05 * mSymbol;
            mCurrentScaleY -= 0.05 * mSymbol;

            // The scale runs down until it falls below 0.85 and back up until it passes 1, so it
            // swings within roughly that band. The value that crossed the limit is still applied
            // on this frame.
            if (mCurrentScaleX < 0.85f || mCurrentScaleX > 1) {
                mSymbol *= -1;
            }

            mLightChild.scale(mCurrentScaleX, mCurrentScaleY);
            // Re-centres the scaled background inside the banner and adds the banner's own
            // position, because a smaller bitmap would otherwise stay pinned to the top-left
            // corner.
            mLightChild.setPosition((getWidth() - mLightChild.getWidth()) / 2
                    + getPosition().x, (getHeigth() - mLightChild.getHeigth())
                    / 2 + getPosition().y);
            mLastScaleTime = System.currentTimeMillis();
        }
    }

}
