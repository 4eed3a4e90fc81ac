/*
 * Shows a popup panel of ting items, each one a small tile with its fan count, with an optional
 * line of three text pieces under them. The constructor sets up a six-column grid, which an inner
 * adapter fills by wrapping each TingItem in a tile-plus-count child. It then scales a skin
 * background so its width fits the title image plus the grid, or the tip line if that is wider,
 * and its height grows by the tip line's height. addChilds positions these pieces against the
 * panel's final size, and setPointer places the panel beside a screen x coordinate. A click-up
 * passes the touch on to the grid and sends any tile chosen in the majiang manager as a turn-out.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.example.testanimation.util.LogWawa;
import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.WSystem;
import com.galvavio.game.adapter.BaseChildAdapter;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.GridChildBox;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.majiang.item.TingItem;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.font.FontPainter;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.ImageCache;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

public class NewTingTalkChild extends ChildBox implements WClickUpListener {
    private GridChildBox mContentGridChild;
    private TingItemAdapter mAdapter;
    /**
     * Never null after construction, because a null list passed in is replaced by an empty one; an
     * empty list makes the adapter report zero cells.
     */
    private List<TingItem> mTingItems;
    private ChildObject mTitleChild;

    private SimpleTextChild mTextChild1;
    private SimpleTextChild mTextChild2;
    private SimpleTextChild mTextChild3;
    /**
     * Horizontal gap between the title image and the grid, 5 units on an 800-wide base. Both the
     * width calculation and addChilds use it.
     */
    private float mTingTextSpace;
    /**
     * When false, the tip width and height count as 0, so the background size and the layout leave
     * out the three text children.
     */
    private boolean mNeedTips = false;

    public NewTingTalkChild(Context context, List<TingItem> items, String arg,boolean needTips) {
        super(context);

        mNeedTips = needTips;
        if (items != null) {
            mTingItems = items;
        } else {
            mTingItems = new ArrayList<TingItem>();
        }

        LogWawa.d("tingCardStr = " + arg);
        // A null argument becomes an empty string, so the middle tip text is never set to null.
        if (arg == null || arg.equals("")) {
            arg = "";
        }
        mTingTextSpace = 5 * BaseGameActivity.getScaleXBase800();
        // 内容表格
        mContentGridChild = new GridChildBox(mContext);
        // Six tiles per grid row.
        mContentGridChild.setCol(6);
        mContentGridChild.setLanscapeSpace((int) (3 * BaseGameActivity
                .getScaleXBase800()));
        mContentGridChild.setScroll(false);
        mContentGridChild
                .setLineSpace((int) (10 * BaseGameActivity.getScaleXBase800()));
        mContentGridChild
                .setLanscapeSpace((int) (10 * BaseGameActivity.getScaleXBase800()));

        // 标题标签 - 将听的牌
        mTitleChild = new ChildObject(mContext);
        mTitleChild.setAntialias(true);
        mTitleChild
                .addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(
                        BitmapPaths.game_text_ting_new));
        mTitleChild
                .setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);

        // The title, the grid and the three text children are all configured before the background
        // is scaled below, because getContentWidth and getTingTipsHeight read their sizes.
        mAdapter = new TingItemAdapter();
        mContentGridChild.setAdapter(mAdapter);
        // Click-ups on this panel's children arrive in childClickUp below.
        setChildChickUpListener(this);

        mTextChild1 = new SimpleTextChild(context);
        mTextChild1.getPaint().setColor(0xfffdc200);
        mTextChild1.getPaint().setTextSize(
                18 * BaseGameActivity.getScaleYBase480());
        mTextChild1.setText(GameHelp
                .getString(R.string.txt_global_onclick_again));

        mTextChild2 = new SimpleTextChild(context);
        mTextChild2.getPaint().setTextSize(
                18 * BaseGameActivity.getScaleYBase480());
        mTextChild2.getPaint().setColor(0xffff0ad7);
        // The caller's string is the middle piece of the tip line, between two fixed messages.
        mTextChild2.setText(arg);

        mTextChild3 = new SimpleTextChild(context);
        mTextChild3.getPaint().setTextSize(
                18 * BaseGameActivity.getScaleYBase480());
        mTextChild3.getPaint().setColor(0xfffdc200);
        mTextChild3.setText(GameHelp
                .getString(R.string.txt_global_tingpai_success));

        Bitmap bg = GlobalSkins.getInstance(mContext).getOneBitmap(
                BitmapPaths.game_bg_ting_talk);

        // Width scale is the target width (content width plus 20 units) divided by the bitmap's
        // scaled width. For example, with a scale factor of 1, a 300 px bitmap and 340 px of
        // content give (340 + 20) / 300 = 1.2.
        float scaleX = (getContentWidth() + 20 * BaseGameActivity
                .getScaleXBase800())
                / (bg.getWidth() * BaseGameActivity.getScaleXBase800());
        // Height scale keeps the bitmap's scaled height and adds the tip line, so it is exactly 1
        // when needTips is false. A 100 px bitmap at factor 1 with a 30 px tip line gives 130 /
        // 100 = 1.3.
        float scaleY = (bg.getHeight()
                * BaseGameActivity.getScaleYBase480() + getTingTipsHeight())
                / (bg.getHeight() * BaseGameActivity.getScaleYBase480());
        Bitmap newbg = ImageCache.create(mContext).getScaleBitmap(bg, scaleX,
                scaleY);
        this.addBackground(newbg);
        this.setLayerIndex(200);
    }

    /**
     * Returns the wider of two widths: the title plus gap plus grid, or the tip line. On a tie the
     * tip width is taken, which is the same value.
     */
    private float getContentWidth() {
        float contentWidth = mTitleChild.getWidth()
                + mContentGridChild.getWidth() + mTingTextSpace;
        if (!(contentWidth > getTingTipsWidth())) {
            contentWidth = getTingTipsWidth();
        }

        return contentWidth;
    }

    private float getTingTipsHeight() {

        // Text height plus a 10-unit gap on a 480-high base, or 0 when tips are off.
        return mNeedTips ?mTextChild1.getHeigth() + 10 * BaseGameActivity
                .getScaleYBase480():0;

    }

    private float getTingTipsWidth() {
        // Sum of the three text widths, because addChilds lays them side by side on one line.
        return mNeedTips ? mTextChild1.getWidth() + mTextChild2.getWidth() + mTextChild3.getWidth()
                :0;
    }

    @Override
    public void addChilds() {
        // The title's x is the left edge of the horizontally centered content block. Its y centers
        // it vertically in the height left over above the tip line.
        mTitleChild.setPosition((this.getWidth() - getContentWidth()) / 2,
                (this.getHeigth() - mTitleChild.getHeigth() - getTingTipsHeight()) / 2);
        addOneChild(mTitleChild);

        // The grid is centered vertically in the height left after the tip line, then moved down
        // by 5 units.
        float contentOffsetY = (this.getHeigth()
                - mContentGridChild.getHeigth()- getTingTipsHeight()) / 2 + 5 * BaseGameActivity.getScaleYBase480();
        // The grid's x is the title width plus the text gap plus another 10 units.
        mContentGridChild.setPosition(
                mTitleChild.getWidth() + mTingTextSpace + 10 * BaseGameActivity.getScaleXBase800(),
                contentOffsetY);
        addOneChild(mContentGridChild);

        if (mNeedTips) {

            // The tip line is centered as one block, and each piece starts where the previous
            // one's width ends.
            float tipsOffsetX = (getWidth() - getTingTipsWidth()) / 2;
            // The tips sit 5 units below the bottom of the grid. Subtracting the negative ascent
            // moves the baseline down, so the top of the text lines up with that spot.
            mTextChild1.setPosition(
                    tipsOffsetX,
                    mContentGridChild.getHeigth()
                            + contentOffsetY
                            + 5 * BaseGameActivity.getScaleYBase480()
                            - mTextChild1.getPaint().ascent());
            mTextChild2.setPosition(mTextChild1.getWidth() + tipsOffsetX,
                    mContentGridChild.getHeigth() + contentOffsetY + 5 * BaseGameActivity.getScaleYBase480()
                            - mTextChild2.getPaint().ascent());
            mTextChild3.setPosition(mTextChild1.getWidth() + tipsOffsetX
                            + mTextChild2.getWidth(),
                    mContentGridChild.getHeigth() + contentOffsetY + 5 * BaseGameActivity.getScaleYBase480()
                            - mTextChild3.getPaint().ascent());
            addOneChild(mTextChild1);
            addOneChild(mTextChild2);
            addOneChild(mTextChild3);
        }
    }

    public  void setPointer(float x, float y){
        // Past 70% of the screen width, the panel goes to the left of x with a 10-unit margin.
        // Below 30%, its left edge starts 10 units left of x, and otherwise it is centered on x.
        // On a 1000 px screen, x = 800 puts the left edge at 800 - width - 10 scaled units.
        if(x>0.7f*BaseGameActivity.screenWidth){
            setPosition(x-getWidth()- 10 * BaseGameActivity.getScaleXBase800(),y);}
        else if(x<0.3f*BaseGameActivity.screenWidth){setPosition(x- 10 * BaseGameActivity.getScaleXBase800(),y);}
        else {setPosition(x-getWidth()/2,y);}
    }


    @Override
    public void childClickUp(ChildObject childObject) {
        // The callback receives only the child, so the touch point is read from the activity's
        // current motion event and cut to int for the hit test.
        MotionEvent event = WSystem.getGameActivity().getMotionEvent();
        if (mContentGridChild.getRect().contains((int) event.getX(), (int) event.getY())) {
            mContentGridChild.clickDown((int) event.getX(), (int) event.getY());
        }

        // Whatever the click hit, a tile chosen in the majiang manager is sent as a turn-out
        // through EnemyQueue entry 1, after the game context is set to allow the self player's
        // turn-out.
        if (GameManager.mainActivity.mMAJIANGManager.getChooseMj() != null) {
            GameManager.getInstance().getGameContext().setSelfCanTurnOut(true);
            GameManager.mainActivity.mMAJIANGManager.EnemyQueue.get(1)
                    .sendTurnOut(GameManager.mainActivity.mMAJIANGManager.getChooseMj());
        }
    }

    // 适配器
    private class TingItemAdapter extends BaseChildAdapter {

        @Override
        public int getCount() {
            // Reads the shared list, so the grid's cell count follows mTingItems.
            return mTingItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mTingItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public ChildObject getChildObject(int position) {

            // A new cell child is built on every call.
            TingItemChild child = new TingItemChild(mContext,
                    mTingItems.get(position));
            return child;
        }
    }

    private class TingItemChild extends ChildBox {
        private MAJIANGChild mMajiangChild;
        private SimpleTextChild mFanShuText;
        private SimpleTextChild mFanText;

        /**
         * One grid cell: a small tile followed by the fan number and a unit label. Both texts
         * share the same gradient, typeface, 30-unit size and fake bold.
         */
        public TingItemChild(Context context, TingItem ting) {
            super(context);
            mMajiangChild = new MAJIANGChild(mContext);
            mMajiangChild.setValue(ting.majiang.getColor(), ting.majiang.getNum());
            mMajiangChild.laydownSmall3();

            mFanShuText = new SimpleTextChild(mContext);
            mFanShuText.setAntialias(true);
            mFanShuText.setText("" + ting.fan);
            FontPainter.setGradient(mFanShuText.getPaint(), 0,
                    mFanShuText.getHeigth(), 0xfffeffa1, 0xffffcc00);
            mFanShuText.getPaint().setTypeface(
                    WawaTypeface.getSquareGBKTypeface(mContext));
            mFanShuText.getPaint().setTextSize(30 * BaseGameActivity.getScaleYBase480());
            mFanShuText.getPaint().setFakeBoldText(true);

            mFanText = new SimpleTextChild(mContext);
            mFanText.setAntialias(true);
            // The label string depends on RoomData.lordType: 31 picks txt_global_tai, and any
            // other value picks txt_global_fan.
            if(RoomData.lordType == 31) {
                mFanText.setText(GameHelp.getString(R.string.txt_global_tai));
            }else {
                mFanText.setText(GameHelp.getString(R.string.txt_global_fan));
            }
            FontPainter.setGradient(mFanText.getPaint(), 0,
                    mFanText.getHeigth(), 0xfffeffa1, 0xffffcc00);
            mFanText.getPaint().setTypeface(
                    WawaTypeface.getSquareGBKTypeface(mContext));
            mFanText.getPaint().setTextSize(30 * BaseGameActivity.getScaleYBase480());
            mFanText.getPaint().setFakeBoldText(true);
        }

        @Override
        public int getWidth() {
            // Adds 4 units of padding to the widths of the tile and the two texts.
            return (int) (mMajiangChild.getWidth() + mFanShuText.getWidth()
                    + mFanText.getWidth() + 4 * BaseGameActivity
                    .getScaleXBase800());
        }

        @Override
        public int getHeigth() {
            // Height follows the tile alone, and addChilds centers the texts inside it.
            return mMajiangChild.getHeigth();
        }

        @Override
        public void addChilds() {
            mMajiangChild.setPosition(0, 0);
            // The baseline is (tile height + (-ascent - descent)) / 2, which centers the text
            // vertically on the tile. For a 60 px tile with ascent -24 and descent 6, that gives
            // (60 + 24 - 6) / 2 = 39.
            mFanShuText.setPosition(mMajiangChild.getWidth()
                            + 2 * BaseGameActivity.getScaleXBase800(),
                    (mMajiangChild.getHeigth() + (-mFanShuText.getPaint()
                            .ascent() - mFanShuText.getPaint().descent())) / 2);
            mFanText.setPosition(mMajiangChild.getWidth()
                            + mFanShuText.getWidth() + 2 * BaseGameActivity.getScaleXBase800(),
                    (mMajiangChild.getHeigth() + (-mFanText.getPaint().ascent() - mFanText
                            .getPaint().descent())) / 2);

            addOneChild(mMajiangChild);
            addOneChild(mFanShuText);
            addOneChild(mFanText);
        }
    }
}
