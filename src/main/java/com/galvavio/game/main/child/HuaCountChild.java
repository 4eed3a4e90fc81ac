/*
 * Shows a player's flower-tile count as an icon, a clipped glyph and a rolling number. addHuaNum
 * adds to the running total, briefly brightens the icon and rolls the number from the old value to
 * the new one through a fresh ScrollNumAdapter. clearHuaNum resets the count and hides everything
 * by setting alpha to 0. wakeUp records the icon position in a static array shared by all
 * instances.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.main.adapter.ScrollNumAdapter;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.objects.impl.LSListChildBox;
import com.obreno.wawapak.game.lord.logic.GameManager;

/*
 *花牌数量的显示
 *
 */
public class HuaCountChild extends ChildBox {
    ChildObject huaIcon;
    ClipChild cheng;
    LSListChildBox huaNum;
    float huaNumScale = 0.8f;
    float scale = 0.8f;
    /**
     * Shared across all instances. This class writes only slots 0 and 1, in wakeUp.
     */
    public static android.graphics.Point[] huaPositions = {new android.graphics.Point(), new android.graphics.Point(), new android.graphics.Point(), new android.graphics.Point()};// 花牌坐标点
    int huaCount;
    /**
     * The count that was last shown, used as the start value for the next roll.
     */
    int oHua;
    ColorMatrixColorFilter cf;
    ScrollNumAdapter mAdapter;

    public HuaCountChild(Context context) {
        super(context);
        ColorMatrix cm = new ColorMatrix();
        // Multiplies red, green and blue by 4 and keeps alpha, which brightens the icon during the
        // flash.
        cm.setScale(4, 4, 4, 1);
        cf = new ColorMatrixColorFilter(cm);
        huaIcon = new ChildObject(context);
        huaIcon.addBackground(GlobalSkins.getInstance(GameManager.mainActivity).getSeveralBitmaps(BitmapPaths.game_icon_flowers)[0]);
        huaIcon.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
        huaIcon.scale(0.5f, 0.5f);
        cheng = new ClipChild(context);
        cheng.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_flower_num));
        // The glyph strip has 1 row and 12 columns, and cell 10 is shown. The number adapter uses
        // the same 12-cell strip.
        cheng.setRowAndCol(1, 12);//图片截取
        cheng.setCurrentBitmapPos(10, 0);
        cheng.setAntialias(true);
        cheng.scale(scale, scale);
        huaNum = new LSListChildBox(context);
        huaNum.setLineSpace((int) (-10 * BaseGameActivity.getScaleXBase800()));
    }

    public void clearHuaNum() {
        setHuaChange(0, 0);
        huaCount = oHua = 0;
        setHuaVisible(false);
    }

    /**
     * With num 0 this only makes the widget visible and leaves the count and animation alone.
     */
    public void addHuaNum(int num) {
        setHuaVisible(true);
        if (num != 0) {
            huaCount += num;
            huaIcon.setColorFilter(cf);
            setHuaChange(oHua, huaCount);
            oHua = huaCount;
            // Removes the brightening filter 600 ms later, so each addition flashes once.
            GameScene.postDlyRun(new Runnable() {

                @Override
                public void run() {
                    huaIcon.setColorFilter(null);
                }
            }, 600);
        }
    }

    /**
     * Replaces the adapter on every call and reapplies the number scale after notifyChange.
     */
    public void setHuaChange(final int o, int n) {
        mAdapter = new ScrollNumAdapter(mContext, o, n, GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_flower_num), 12);
        huaNum.setAdapter(mAdapter);
        huaNum.notifyChange();
        huaNum.scale(huaNumScale, huaNumScale);
    }

    @Override
    public void addChilds() {
        huaIcon.setPosition(0, 0);
        addOneChild(huaIcon);
        // The glyph sits right of the icon and is centred on the icon's vertical midline. The
        // number goes right of the glyph in the same way.
        cheng.setPosition(huaIcon.getWidth(), huaIcon.getHeigth() / 2 - cheng.getHeigth() / 2);
        addOneChild(cheng);
        setHuaChange(0, 0);
        huaNum.setPosition(huaIcon.getWidth() + cheng.getWidth(), huaIcon.getHeigth() / 2 - huaNum.getHeigth() / 2);
        addOneChild(huaNum);
        huaNum.scale(huaNumScale, huaNumScale);
    }

    @Override
    public int getWidth() {
        return super.getWidth();
    }

    @Override
    public int getHeigth() {
        // Height follows the icon once it exists; super's value is used only while huaIcon is
        // still null.
        return huaIcon != null ? huaIcon.getHeigth() : super.getHeigth();
    }

    @Override
    public void wakeUp() {
        super.wakeUp();
        // An icon in the lower half of the screen fills slot 0; any other position fills slot 1.
        if (huaIcon.getPosition().y > BaseGameActivity.screenHeight / 2) {
            huaPositions[0] = huaIcon.getPosition();
        } else {
            huaPositions[1] = huaIcon.getPosition();
        }
    }

    public void setHuaVisible(final boolean v) {
        if (v) {
            huaIcon.setAlpha(255);
            cheng.setAlpha(255);
            huaNum.setAlpha(255);
        } else {
            huaIcon.setAlpha(0);
            cheng.setAlpha(0);
            huaNum.setAlpha(0);
        }

    }
}
