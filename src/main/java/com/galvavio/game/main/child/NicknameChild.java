/*
 * Shows a player's nickname as one bold text child, and the box takes that text's size. Setting a
 * name also asks the main activity to refresh something, chosen by the seat index given to
 * setSite. Member status changes the text color and adds a border, and any alpha change removes
 * the border.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Paint;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;

/**
 * 玩家昵称
 *
 */
public class NicknameChild extends ChildBox implements ImageTools.ImageUser {
    private int site;
    protected SimpleTextChild name = new SimpleTextChild(mContext);


    public NicknameChild(Context context) {
        super(context);

        if(WaWaSystem.screenWidth / WaWaSystem.screenHeight > 1.8f||WaWaSystem.screenWidth / WaWaSystem.screenHeight < 1.55f){
            if(WaWaSystem.screenWidth<=480)
                name.getPaint().setTextSize(16*BaseGameActivity.getScaleYBase480());
            else
                name.getPaint().setTextSize(16*BaseGameActivity.getScaleYBase480());
        }else{
            name.getPaint().setTextSize(16*BaseGameActivity.getScaleYBase480());

        }
        name.getPaint().setColor(0xffffffff);
        name.getPaint().setFakeBoldText(true);


    }

    public void setPaint(Paint p) {
    }

    public void setSite(int aSite) {
        site = aSite;
    }

    @Override
    public int getWidth() {
        // The box takes its size from the text, and falls back to the superclass size only while
        // name is null.
        if (name != null) {
            return name.getWidth();
        } else {
            return super.getWidth();
        }
    }

    @Override
    public int getHeigth() {
        if (name != null) {
            return name.getHeigth();
        } else {
            return super.getHeigth();
        }
    }

    public void setName(String str) {
        name.setText(str);
        try {
            // Seat 0 refreshes the charge icon on the bottom bar, and any other seat refreshes the
            // hua position through mManManager. Both are skipped while bottomBar is null. Any
            // exception is printed and swallowed, and the text set above stays.
            if (site == 0) {
                if (GameManager.mainActivity.bottomBar != null) {
                    GameManager.mainActivity.bottomBar.updateChargeIcon();
                }
            } else {
                if (GameManager.mainActivity.bottomBar != null) {
                    GameManager.mainActivity.mManManager
                            .updateHuaPosition();
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    public void setIsMember(boolean isMember){
        if(isMember){
            name.getPaint().setColor(0xffff5cfd);
            // The border is 2 units wide on a 480-high base. Passing false changes only the color,
            // so a border added earlier stays.
            name.setBorder((int)(2*BaseGameActivity.getScaleYBase480()), 0xff46000f);
        }else{
            name.getPaint().setColor(0xffffffff);
        }

    }


    @Override
    public void addChilds() {
        addOneChild(name);
    }

    public void removeNickNameBG() {
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        if (name != null) {
            // Any alpha change clears the border, including a member border.
            name.setBorder(0, 0);
        }
    }
}
