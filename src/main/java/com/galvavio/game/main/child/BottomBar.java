/*
 * Bottom strip of the screen that shows the player's cash with an icon, a treasure button and a
 * charge button. addChilds builds and places the children. setCash, updateChargeIcon and
 * setTreasureText update them afterwards, so they must run after addChilds. One click listener
 * serves both buttons: it tests the activity's current touch point against each button's
 * rectangle. closeBottomBar and openBottomBar turn that listener off and on.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Color;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.main.LayerConst;
import com.galvavio.game.main.manager.AnimalManager;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import tw.com.dravonex.R;

public class BottomBar extends ChildBox {
	/**
	 * When true, clicks are ignored; it starts false, so the bar responds until closeBottomBar is
	 * called.
	 */
	boolean closeFlag;
	TreasureIcon treasureIcon;
	ChildObject chargeIcon;//充值
	private SimpleTextChild yinZiTextChild;
	private ChildObject yinZiIconObj;
public BottomBar(Context context) {
		super(context);
	}
	public void setResult(int r1,int r2){
		n1 = r1;
		n2 = r2;
	};
	/**
	 * Last value given to setCash, stored even before the text child exists, and returned by
	 * getCash.
	 */
	String cash;
	public void notifyDataChange() {
	}
	public void setCash(String player_cash){
		LogWawa.i("setCash="+player_cash);
		cash = player_cash;
		// Before addChilds the text child is null, so only the string is stored.
		if(yinZiTextChild!=null){
			yinZiTextChild.setText(player_cash);
			// The text is re-laid out here because its width changes with the string; its right
			// edge sits at 90% of screen width, centred on the bar's bottom edge.
			yinZiTextChild.setPosition(BaseGameActivity.screenWidth*0.9f-yinZiTextChild.getWidth(), (getPosition().y + getHeigth() - yinZiTextChild.getHeigth()/2)-1*BaseGameActivity.getScaleYBase480());
			// The icon sits just left of the text, overlapping it by 8 units on an 800-wide base.
			yinZiIconObj.setPosition(yinZiTextChild.getPosition().x-yinZiIconObj.getWidth()+8*BaseGameActivity.getScaleXBase800(), (getPosition().y + getHeigth() - yinZiIconObj.getHeigth())-3*BaseGameActivity.getScaleYBase480());
		}
	}
	public void openBottomBar(){
		closeFlag = false;
	}
	public void closeBottomBar(){
		closeFlag = true;
	}

	int n1, n2;
	int oCash, oCurInning, oTotalInning;
	@Override
	public void addChilds() {	
		int i = (int) (5 * BaseGameActivity.getScaleYBase480());
		
		yinZiTextChild = new SimpleTextChild(mContext);
		yinZiTextChild.getPaint().setColor(Color.parseColor("#e18a4a"));
		yinZiTextChild.getPaint().setTextSize(20f*BaseGameActivity.getScaleYBase480());
		yinZiTextChild.setPosition(BaseGameActivity.screenWidth*0.91f-yinZiTextChild.getWidth(),this.getPosition().y + getHeigth() - yinZiTextChild.getHeigth()/2-1*BaseGameActivity.getScaleYBase480());
		this.addOneChild(yinZiTextChild);
		
		yinZiIconObj = new ChildObject(mContext);
		yinZiIconObj.setPosition(yinZiTextChild.getPosition().x-yinZiIconObj.getWidth()+5f*BaseGameActivity.getScaleXBase800(), (getPosition().y + getHeigth() - yinZiIconObj.getHeigth())-3*BaseGameActivity.getScaleYBase480());
		this.addOneChild(yinZiIconObj);
		
		treasureIcon = new TreasureIcon(mContext);
		treasureIcon.setPosition(18f*BaseGameActivity.getScaleXBase800(), getHeigth()-28f*Y_SCALE);
		// The treasure icon is always created, because the click handler and setTreasureText use
		// it, but it is added only when the room has a money box and the new-player guide is off.
		if (WaWaSystem.gameRoomInfo.hasMoneyBox() && !MainActivity.isNewPlayerGuide()) {
			addOneChild(treasureIcon);
		}
		
		// 充值
		
			chargeIcon = new ChildObject(mContext);
			chargeIcon.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
			chargeIcon.addBackground(LBitmapUtil.decodeResource(mContext, R.drawable.btn_charge_hall));
			chargeIcon.setAntialias(true);
			if (!MainActivity.isNewPlayerGuide()) {
				addOneChild(chargeIcon);
			}
			
		setLayerIndex(LayerConst.BOTTOM_BAR);

		setChildChickDownListener(new WClickDownListener() {

			// Time of the last accepted click; rejected clicks leave it unchanged.
			long lastClick = 0;

			@Override
			public void childClickDown(ChildObject childObject) {
				try {
					if(GameManager.mainActivity.isSpeedMatching()){
						return ;
					}
					if (closeFlag) {
						return;
					}

					// Clicks less than 1000 ms apart are dropped: clicks at 0 ms and 800 ms count
					// once. The sound plays for every accepted click, even outside both buttons.
					long curClick = System.currentTimeMillis();

					long diff = curClick - lastClick;

					if (diff < 1000) {
						return;
					}

					SoundManager.play("sound/common/main_menu_btn_click.ogg");

					lastClick = System.currentTimeMillis();

					getRect();
					
					
					// The charge button is tested first, so it wins where the two rectangles
					// overlap.
					if (chargeIcon.getRect().contains(
							(int) GameManager.mainActivity
									.getMotionEvent().getX(),
							(int) GameManager.mainActivity
									.getMotionEvent().getY())) {
						
						LogWawa.i((int) GameManager.mainActivity
								.getMotionEvent().getX()
								+ ","
								+ (int) GameManager.mainActivity
										.getMotionEvent().getY());
						// 用户点击了充值
						
						if(GameManager.mainActivity.getRoomData().zoneWinType == 2){
							
							if(GameManager.mainActivity.mAnimalManager.getWaitType() != AnimalManager.TPYE_SHOW_WAIT_FULL){
								
								GameManager.mainActivity.mAnimalManager.showWait(null, AnimalManager.TPYE_SHOW_WAIT_FULL);
								
								AllMessage.sendFullChargeMoneyInfo(12);
								
								WaWaSystem.is30sCharge_inGame = true;
							}
							
						}else if(GameManager.mainActivity.getRoomData().zoneWinType == 5 || GameManager.mainActivity.getRoomData().zoneWinType == 6){
							
							if(GameManager.mainActivity.mAnimalManager.getWaitType() != AnimalManager.TPYE_SHOW_WAIT_FULL){
								
								GameManager.mainActivity.mAnimalManager.showWait(null, AnimalManager.TPYE_SHOW_WAIT_FULL);
								
								AllMessage.sendFullChargeMoneyInfo(16);
								
								WaWaSystem.ChargeFastForPress = true;
								
								WaWaSystem.is30sCharge_inGame = true;
							}
							
						}
						
					} else if(treasureIcon.getRect().contains(
								(int) GameManager.mainActivity
										.getMotionEvent().getX(),
								(int) GameManager.mainActivity
										.getMotionEvent().getY())){
						
						GameManager.mainActivity.mAnimalManager.showTaskWindow();
						
					}

				} catch (Exception e) {
				e.printStackTrace();		

				}
			}

		});
	}

	@Override
	public int getWidth() {
		return BaseGameActivity.screenWidth;
	}

	@Override
	public int getHeigth() {
		// A 480-pixel-high screen gives (int) 38.4 = 38.
		return (int) (BaseGameActivity.screenHeight * 0.08f);
	}
	public void setTreasureText(String text){
		treasureIcon.setText(text);
	}
	
	public void updateChargeIcon(){
		
		// The charge button is moved flush to the right edge only once getMan(0) returns non-null.
		if(GameManager.mainActivity.mManManager.getMan(0) != null){
			
			chargeIcon.setPosition(BaseGameActivity.screenWidth-chargeIcon.getWidth(), this.getPosition().y + getHeigth()+1*Y_SCALE - chargeIcon.getHeigth());
			
		}
		
	}

	public String getCash() {
		return cash;
	}
}
