/*
 * Shows a marker that pops in through a table of scale factors and then slides beside a seat's
 * player, or jumps straight there on resume. show stores the seat and arms the pop; each scaleTo
 * call applies the next factor, and after the last one showZhuangSite computes the target from the
 * player object held by GameManager.mainActivity and moves there over 500 ms. The target offset
 * depends on the room's play type and on RoomData.lordType, which also decides whether the marker
 * fades in from alpha 10.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.test.BasePokerActivity;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.logic.GameManager;

public class ZhuangChild extends ChildObject {
	private int site;

	public ZhuangChild(Context context) {
		super(context);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

	}

	@Override
	public void setAnimationListener(WAnimationListener l) {
		listener = l;
	}

	WAnimationListener listener;

	// 缩放效果
	protected float[] scale = { 0f, 0.6f, 1.2f, 1.4f, 1.2f, 1f, 0.8f };
	protected boolean scaleFlag = false; //true表示在缩放效果中
	protected int scaleIndex = 0;

	/**
	 * Captured once while the object is built, using its size at that time; each pop step places
	 * the child at this point minus half its current size, so growth spreads evenly around it.
	 */
	private Point scalePoint = new Point(BaseGameActivity.screenWidth / 2
			- getWidth() / 2, BaseGameActivity.screenHeight / 2 - getHeigth()
			/ 2);

	@Override
	public void scaleTo() {
		super.scaleTo();
		// Scaling runs only while armed and the index is inside the table.
		if (scaleFlag && scaleIndex>=0 && scaleIndex<scale.length) {
			scale(scale[scaleIndex], scale[scaleIndex]);
			setPosition(scalePoint.x - getWidth() / 2, scalePoint.y - getHeigth()
					/ 2);
			scaleIndex++;
			// The move starts exactly once, because the index then stays at the table length.
			if(scaleIndex == scale.length){
				showZhuangSite(false);  //缩放完成后，执行坐标移动
			}
		}
	}

	private void showZhuangSite(boolean isResume){
		scaleFlag = false;
		//计算庄标志位置					
		Point sitePoint = null;
		// Returns with scaleFlag already cleared, so the marker stays where it is.
		if(GameManager.mainActivity == null || GameManager.mainActivity.mManManager == null){
			return;
		}
		sitePoint = GameManager.mainActivity.mManManager.getMan(site).getPosition();
		// Play type 4 puts the marker to the right of the player, top aligned; 31 puts it at the
		// player's bottom edge; other types align its bottom with the player's.
		if(GameManager.mainActivity.getRoomData().playTypeID == 4){
			sitePoint = new Point(
					(int)(sitePoint.x + GameManager.mainActivity.mManManager.getMan(site).getWidth() + 2*BaseGameActivity.getScaleXBase800()),
					sitePoint.y
					);
		} else if (GameManager.mainActivity.getRoomData().playTypeID == 31) {
			sitePoint = new Point(
					(int)(sitePoint.x + GameManager.mainActivity.mManManager.getMan(site).getWidth() + 2*BaseGameActivity.getScaleXBase800()),
				sitePoint.y + GameManager.mainActivity.mManManager.getMan(site).getHeigth()
			);
		} else {
			sitePoint = new Point(
					(int)(sitePoint.x + GameManager.mainActivity.mManManager.getMan(site).getWidth() + 2*BaseGameActivity.getScaleXBase800()),
					sitePoint.y + GameManager.mainActivity.mManManager.getMan(site).getHeigth() - getHeigth()
					);
		}
		if (RoomData.lordType == 31) {
			// 纵向位置纠正
			sitePoint.y = (int)(sitePoint.y+3*BasePokerActivity.getScaleYBase480());
		} else {
			// 横向位置纠正
			sitePoint.x = (int)(sitePoint.x + 4*BasePokerActivity.getScaleXBase800());
		}
		if(isResume){
			setPosition(
					sitePoint.x ,
					sitePoint.y
			);
			if(RoomData.lordType == 31){
				alphaTo(10, 255, 500);
			}
		}else{
			// Slides from the current position to the target over 500 ms.
			moveTo(
					getPosition().x,
					getPosition().y,
					sitePoint.x ,
					sitePoint.y,
					500
			);				
		}				
	}
	
	public void show(int site, boolean isResume) {
		System.out.println("zhuang show");
		this.site = site;
		// A fresh show restarts the pop from its first factor.
		if (isResume == false) {
			scaleFlag = true;
			scaleIndex = 0;	
		}else{
			// Setting the index to the table length keeps scaleTo from scaling, and the marker is
			// placed directly.
			scaleIndex = scale.length;	
			showZhuangSite(true);
		}
		// With lordType 31 the marker starts nearly transparent; otherwise it is fully opaque.
		if(RoomData.lordType == 31){
			setAlpha(10);
		}else{
			setAlpha(255);
		}
		
	}

}
