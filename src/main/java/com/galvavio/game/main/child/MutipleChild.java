/*
 * Shows a multiplier readout: a label cell, a scrolling number, and a trailing cell taken from the
 * same two-row image. addNum adds to a running total and rolls the number from the previous total
 * to the new one through a freshly built ScrollNumAdapter. It also sets a colour filter on the
 * trailing cell and clears it again after a 600 delay. clearHuaNum resets both counters to 0 and
 * hides the readout by setting alpha to 0.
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
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.objects.impl.LSListChildBox;

public class MutipleChild extends ChildBox {
	 
	LSListChildBox multipleNum;
	ClipChild jiabei;
	ClipChild ci;
	ColorMatrixColorFilter cf;
	public MutipleChild(Context context) {
		super(context);
		// A new ColorMatrix starts as the identity matrix.
		ColorMatrix cm = new ColorMatrix();
		cf = new ColorMatrixColorFilter(cm);
		ci = new ClipChild(context);
		ci.scale(0.7f, 0.7f);
		ci.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_jiabei));
		// The image is split into two rows and one column: jiabei shows row 0 and ci shows row 1.
		ci.setRowAndCol(2, 1);
		ci.setCurrentBitmapPos(0, 1);
		ci.setAntialias(true);
		
		jiabei = new ClipChild(context);
		jiabei.scale(0.7f, 0.7f);
		jiabei.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_jiabei));
		jiabei.setRowAndCol(2, 1);
		jiabei.setCurrentBitmapPos(0, 0);
		jiabei.setAntialias(true);
		
		multipleNum = new LSListChildBox(context);
		// A negative line space, 20 units scaled by the horizontal factor, pulls the list's items
		// closer together.
		multipleNum.setLineSpace((int)(-20*BaseGameActivity.getScaleXBase800()));
	}
	
	public void clearHuaNum(){
		setHuaChange(0, 0);
		multipleCount = 0;
		oHua = 0;
		setHuaVisible(false);
	}
	
	int multipleCount;
	int oHua;
	/**
	 * The readout is shown even when num is 0, but 0 returns before the total changes. For
	 * example, with a total of 2, addNum(3) scrolls from 2 to 5 and then stores 5 in oHua.
	 */
	public void addNum(final int num){
		setHuaVisible(true);
		if(num==0)
			return ;
		multipleCount+=num;
		ci.setColorFilter(cf);
		setHuaChange(oHua,multipleCount);
		oHua = multipleCount;
		GameScene.postDlyRun(new Runnable() {
			public void run() {
				ci.setColorFilter(null);
			}
		}, 600);
	}
	ScrollNumAdapter mAdapter;
	public void setHuaChange(int oldNum,int newNum){
		// A new adapter is built on every change, so each call restarts the scroll from oldNum to
		// newNum.
		mAdapter = new ScrollNumAdapter(mContext, 
				oldNum,newNum,
				GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_number),12);
		multipleNum.setAdapter(mAdapter);
		multipleNum.notifyChange();
		multipleNum.scale(0.6f, 0.6f);
		// ci keeps its y, and its x adds the screen width minus 120 scaled units to the offset
		// that addChilds uses.
		ci.setPosition(BaseGameActivity.screenWidth-120*BaseGameActivity.getScaleXBase800()+jiabei.getWidth()+multipleNum.getWidth()+10*BaseGameActivity.getScaleXBase800(), ci.getPosition().y);
	}
	
	@Override
	public void addChilds() {
		jiabei.setPosition(0, 0);
		addOneChild(jiabei);
		multipleNum.scale(0.6f, 0.6f);
		multipleNum.setPosition(jiabei.getWidth(), 0);
		addOneChild(multipleNum);
		ci.setPosition(jiabei.getWidth()+multipleNum.getWidth()+10*BaseGameActivity.getScaleXBase800(), 0);
		addOneChild(ci);
	}
	
	@Override
	public int getHeigth() {
		if(jiabei!=null)
			return jiabei.getHeigth();
		return super.getHeigth();
	}
	
	/**
	 * Alpha 255 is fully opaque and 0 fully transparent, so the children stay attached either way.
	 */
	public void setHuaVisible(boolean show){
		if(show){
			ci.setAlpha(255);
			jiabei.setAlpha(255);
			multipleNum.setAlpha(255);
		}else{
			ci.setAlpha(0);
			jiabei.setAlpha(0);
			multipleNum.setAlpha(0);
		}
	}
	
	@Override
	public int getWidth() {
		return super.getWidth();
	}
}
