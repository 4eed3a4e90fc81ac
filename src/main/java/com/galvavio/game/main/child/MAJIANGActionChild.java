/*
 * Shows one selectable mahjong action entry: a background frame cut from a sprite strip, optional
 * tile images and, for win actions, a red score label. setAction must be called before addChilds,
 * because addChilds reads the action's cards, id and fan value. The score is built from the
 * action's fan, the local player's multiplier and mission state, and extra points for room type
 * 31. setGray recolours the score labels after they have been built.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Color;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.main.LayerConst;
import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.util.LogWawa;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.fourguy.taiwan.TWMajiangGeneralManager;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.model.Player;

import java.util.List;

import tw.com.dravonex.R;

public class MAJIANGActionChild extends ChildBox {

	/**
	 * Background sprite; it starts as a strip of 1 row by 8 columns, and a column is chosen per
	 * action in setAction.
	 */
	protected ClipChild bg;
	/**
	 * Unit label, created only when the score is above 9999; it stays null otherwise, which
	 * setGray checks.
	 */
	protected SimpleTextChild fanChild;
	
	protected MAJIANGActionListMananger.Action action;
	/**
	 * Score label, created only in addChilds for action ids 7 and 8.
	 */
	protected SimpleTextChild fangTextChild;

	/**
	 * Scale applied to the score labels when they are created; it defaults to 1.
	 */
	protected float scale = 1f;

	public MAJIANGActionChild(Context context) {
		super(context);
		initBg();
	}
	
	protected void initBg(){
		ClipChild bg = new ClipChild(mContext);
		bg.addBackground(GlobalSkins.getInstance(mContext)
				.getOneBitmap(BitmapPaths.game_sc_list_action_text));
		bg.setRowAndCol(1, 8);
		bg.setAntialias(true);
		bg.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
		this.setLayerIndex(LayerConst.MAJIANG_ACTION);
		this.bg = bg;
	}

	/**
	 * Id 1 swaps the strip for a single-frame bitmap at cell (0, 0). Every other id keeps the
	 * 8-column strip and picks column getTitle(id), so id 2 shows column 2.
	 */
	public void setAction(MAJIANGActionListMananger.Action action) {
		this.action = action;
		if (this.action.actionId == 1) {
			bg.setRowAndCol(1, 1);
			bg.clearBackgroud();
			bg.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_list_action_chi));
			bg.setCurrentBitmapPos(0, 0);
		} else {
			bg.setCurrentBitmapPos(getTitle(this.action.actionId), 0);
		}
	}
	
	public MAJIANGActionListMananger.Action getAction(){
		return action;
	}

	/**
	 * Maps an action id to a column of the background strip: 1 maps to 4, 2 to 2, ids 3, 4, 5 and
	 * 14 through 21 map to 1, and 7 and 8 map to 0. Any other id, including 6, falls to 3.
	 */
	public int getTitle(int action) {
		int r = 3;
		switch (action) {
		case 1:
			r = 4;
			break;
		case 2:
			r = 2;
			break;
		case 3:// 碰
		case 4:// 暗杠
		case 5:// 明杠
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
			r = 1;
			break;
		case 7:// 自摸
		case 8:// 抓炮

			r = 0;
			break;
		default:
			r = 3;
			break;
		}
		return r;
	}

	@Override
	public void addChilds() {
		addOneChild(bg);
		// Tiles are drawn only when the action carries three or more cards. Id 1 lays out every
		// card in a row starting 70 base pixels from the left, each shifted by one tile width.
		// Other ids show only the first card, at the same start.
		if (action.cbCard.size() >= 3) {
			if(action.actionId==1){
				List<MAJIANG> majiangs=action.cbCard;
				for(int i=0;i<majiangs.size();i++){
					MAJIANGChild majiang=new MAJIANGChild(mContext);
					majiang.setValue(majiangs.get(i).getColor(), majiangs.get(i).getNum());
					majiang.laydownSmall2();
					majiang.setPosition(70 *  BaseGameActivity.getScaleXBase800()+ majiang.getWidth()*i,
							bg.getHeigth() / 2 - majiang.getHeigth() / 2);
					addOneChild(majiang);
				}
			}else{
				MAJIANGChild majiang = new MAJIANGChild(mContext);
				majiang.setValue(action.cbCard.get(0).getColor(), action.cbCard.get(0).getNum());
				majiang.laydownSmall2();
				majiang.setPosition(70 *  BaseGameActivity.getScaleXBase800(),
						bg.getHeigth() / 2 - majiang.getHeigth() / 2);
				addOneChild(majiang);
			}
			
		}
		// Only the win actions 7 and 8 get a score label.
		if (action.actionId==7||action.actionId==8) {
			LogWawa.i("addChilds, add hu.........");
			int maxFan = action.fan;
			Player selfPlayer = GameManager.getInstance().getGameContext()
					.getPlayers()[0];
			// A multiple of n scales the fan by 2^n, so fan 3 with multiple 2 becomes 12; the
			// mission multiple is then applied on top.
			if(selfPlayer.getMultiple()>0){
				maxFan *= (int) Math.pow(2, selfPlayer.getMultiple());
			}
			if(selfPlayer.getMissionComplete()){
				maxFan = maxFan * selfPlayer.getMissionMultiple();
			}
			// 台湾游戏不同家胡加番处理
			if (RoomData.lordType == 31) {
				if (action.actionId == 8) {// 不同家胡牌
					if (GameManager.getInstance().getGameContext()
							.getGameStartData().getBankerID() != GameManager
							.getInstance().getGameContext().getSelfUserId()) {
						// 非庄家
						maxFan++;
					} else {
						if (TWMajiangGeneralManager.getInstance()
								.getRemainingCount() > 0) {
							maxFan += (TWMajiangGeneralManager.getInstance()
									.getRemainingCount() * 2 + 1);
							LogWawa.i("台湾听胡牌按钮番数:" + maxFan);
						}
					}
				} else {
					if (TWMajiangGeneralManager.getInstance()
							.getRemainingCount() > 0) {
						maxFan += (TWMajiangGeneralManager.getInstance()
								.getRemainingCount() * 2 + 1);
						LogWawa.i("台湾听胡牌按钮番数:" + maxFan);
					}
				}
			}
			// During the new-player guide, all the bonuses above are discarded and the raw fan is
			// shown.
			if (MainActivity.isNewPlayerGuide()) {
				maxFan = action.fan;
			}
			// Above 9999, the number and its unit are split into two labels. The number is
			// stretched to 1.1 horizontally, and the unit is placed after the number's scaled
			// width plus a 2 base-pixel gap.
			if(maxFan>9999){
				fangTextChild = new SimpleTextChild(mContext);
				fanChild=new SimpleTextChild(mContext);
				
				fangTextChild.scale(scale, scale);
				fanChild.scale(scale, scale);
				
				fangTextChild.setText(maxFan + " ");
				fangTextChild.scale(1.1f, scale);
				if (RoomData.lordType == 31) {
					fanChild.setText(GameHelp.getString(R.string.txt_global_tai));
				} else {
					fanChild.setText(GameHelp.getString(R.string.txt_global_fan));
				}
				fangTextChild.getPaint().setColor(Color.RED);
				fanChild.getPaint().setColor(Color.RED);
				fangTextChild.setBorder((int)(BaseGameActivity.getScaleYBase480() * 1),Color.YELLOW);
				fanChild.setBorder((int)(BaseGameActivity.getScaleYBase480() * 1),Color.YELLOW);
				fanChild.getPaint().setTextSize(
						20 * BaseGameActivity.getScaleYBase480());
				fangTextChild.getPaint().setTextSize(
						22 * BaseGameActivity.getScaleYBase480());
				fangTextChild.setPosition(65 * BaseGameActivity.getScaleXBase800(), bg.getHeigth()
						/ 2 + fangTextChild.getHeigth() / 2);
				fanChild.setPosition(fangTextChild.getPosition().x
						+ fangTextChild.getWidth() * 1.1f + 2
						* BaseGameActivity.getScaleXBase800(), bg.getHeigth() / 2
						+ fanChild.getHeigth() / 2);
				addOneChild(fangTextChild);
				addOneChild(fanChild);
			}else{
				fangTextChild = new SimpleTextChild(mContext);
				
				fangTextChild.scale(scale, scale);
				
				if (RoomData.lordType == 31) {
					fangTextChild.setText(maxFan + GameHelp.getString(R.string.txt_global_tai));
				} else {
					fangTextChild.setText(maxFan + GameHelp.getString(R.string.txt_global_fan));
				}
				fangTextChild.getPaint().setColor(Color.RED);
				fangTextChild.setBorder((int)(BaseGameActivity.getScaleYBase480() * 1),Color.YELLOW);
				fangTextChild.getPaint().setTextSize(
						22 * BaseGameActivity.getScaleYBase480());
				fangTextChild.setPosition(70 * BaseGameActivity.getScaleXBase800(), bg.getHeigth()
						/ 2 + fangTextChild.getHeigth() / 2);
				addOneChild(fangTextChild);
			}
			
			
		}
	}

	/**
	 * Needs fangTextChild, so it only works after addChilds has run for action id 7 or 8; fanChild
	 * is recoloured only when it was created.
	 */
	public void setGray() {
		fangTextChild.getPaint().setColor(Color.GRAY);
		fangTextChild.setBorder((int)(BaseGameActivity.getScaleYBase480() * 1), 0xffbbbbbb);
		if(fanChild!=null){
			fanChild.getPaint().setColor(Color.GRAY);
			fanChild.setBorder((int)(BaseGameActivity.getScaleYBase480() * 1), 0xffbbbbbb);
		}
	}
	
	/**
	 * The entry's size is the background's size, so the tiles and labels do not change it.
	 */
	@Override
	public int getWidth() {
		return bg.getWidth();
	}

	@Override
	public int getHeigth() {
		return bg.getHeigth();
	}

}
