/*
 * Builds a simpler head box for one seat: an invisible 75×75 frame, a default portrait scaled to
 * 95% of the frame and centred in it, and a nickname below. The frame is never shown, but it sets
 * the box's height and hit rect. showNickname can be called again to restyle the same nickname
 * child.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.main.LayerConst;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.model.Player;

import tw.com.dravonex.R;

public class ManHeadBox extends ChildBox {
	
	public static final String TAG = "TestSprite";
	private ChildObject headBg;
	private ChildObject headChild;
	
	private float BG_SCALE = 1f;
	private float HEAD_SCALE = 0.95f;
	
	private int site;
	private Player mPlayer;

	public NicknameChild nickname;

	public ManHeadBox(Context context, int site) {
		super(context);
		
		this.site = site;
		
		// Ratio of the height scale to the width scale. Example: a Y scale of 1.5 and an X scale
		// of 1.0 give 1.5, which is applied to the frame in both directions.
		BG_SCALE = BaseGameActivity.getScaleYBase480()/BaseGameActivity.getScaleXBase800();
		
		setTag(TAG);
		setLayerIndex(LayerConst.MAN_HEAD);

		setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
		
		headBg = new ChildObject(mContext);
		headBg.scale(BG_SCALE, BG_SCALE);
		headBg.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
		// A plain 75×75 frame drawn by ImageFactory with a 1-unit white border; it is only used
		// for sizing.
		headBg.addBackground(ImageFactory.getInstance().getFramePicture(null, 75, 75, 1, Color.WHITE).getBitmap(), true);
	}
	
	@Override
	public void clickDown(int x, int y) {
		super.clickDown(x, y);
	}

	@Override
	public void addChilds() {
		headBg.setAntialias(true);
		headBg.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
		
		headChild = new ChildObject(mContext);
		headChild.addBackgroundRes(R.drawable.game_bg_head_boy);
		
		headChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
		// Target size over current size, times 0.95. Example: a 100-pixel frame and a 50-pixel
		// portrait give 100 / 50 × 0.95 = 1.9.
		headChild.scale(headBg.getWidth() * 1.0f / headChild.getWidth() *HEAD_SCALE , headBg.getHeigth() * 1.0f / headChild.getHeigth() * HEAD_SCALE);
		headChild.setPosition(headBg.getWidth()/2 - headChild.getWidth()/2, headBg.getHeigth()/2 - headChild.getHeigth()/2);
		
		// Hidden but still added, so its size drives the layout, getHeigth and getRect.
		headBg.setAlpha(0);
		addOneChild(headBg);
		addOneChild(headChild);
		
		showNickname(site);
	}
	
	public void showNickname(int site) {
		
		String name = "我是谁";
		boolean isMember = false;
		LogWawa.i("GameContext():"+GameManager.getInstance().getGameContext()); 
		LogWawa.i("Players():"+(GameManager.getInstance().getGameContext() != null ? GameManager.getInstance().getGameContext().getPlayers() : null)); 
		if(GameManager.getInstance().getGameContext() != null&&GameManager.getInstance().getGameContext().getPlayers() != null) {
			mPlayer = GameManager.getInstance().getGameContext().getPlayers()[site];
			mPlayer.getCash();
			name = mPlayer.getNickName();
			isMember = mPlayer.isMember();
		}

		// Created and positioned only on the first call, 19 scaled units below the frame; later
		// calls only restyle it.
		if(nickname == null) {
			nickname = new NicknameChild(mContext);
			nickname.setPosition(0, headBg.getHeigth() + 19 * BaseGameActivity.getScaleYBase480());
			addOneChild(nickname);
		}
		
		Paint paint_Vip = new Paint();
		paint_Vip.setFakeBoldText(true);
		int textSize_V = (int) (17* BaseGameActivity.getScaleYBase480());
		if (mPlayer!=null) {
			// Same colour rules as ManHead: levels 1 to 3 get their own colours, level 5 keeps the
			// default, other levels are white.
			switch(mPlayer.getVip()) {
			case 1:
				paint_Vip.setColor(0xFFFF94E2);
				break;
			case 2:
				paint_Vip.setColor(0xFF75FF72);
				break;
			case 3:
				paint_Vip.setColor(0xFFF9A078);
				break;
			case 5:
				break;
			default:
				paint_Vip.setColor(0xFFFFFFFF);
				break;
			}
		}
		
		paint_Vip.setTextSize(textSize_V);
		nickname.setPaint(paint_Vip);
		nickname.setAlpha(0xFF);
		nickname.setSite(site);
		nickname.setName(name);
		nickname.setIsMember(isMember);
	}

	@Override
	public int getHeigth() {
		return headBg != null ? headBg.getHeigth() : super.getHeigth();
	}

	@Override
	public Rect getRect() {
		return headBg != null ? headBg.getRect() : super.getRect();
	}
}
