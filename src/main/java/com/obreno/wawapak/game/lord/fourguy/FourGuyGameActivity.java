/*
 * Game screen for the four-player mode. It overrides the MainActivity hooks to create four-player
 * versions of the managers and to set up SCMajiangGeneralManager for normal play. It also
 * initializes GameManager with the lord type and the room's zone win type.
 */
package com.obreno.wawapak.game.lord.fourguy;

import android.os.Bundle;

import com.galvavio.game.main.manager.MenuManager;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.logic.GameManager;

/**四人玩法的游戏界面*/
public class FourGuyGameActivity extends MainActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void createManagers(){
		mMAJIANGManager=new FourGuyMAJIANGManager(this);
		mAnimalManager=new FourGuyAnimalManager(this);
		mManManager=new FourGuyManManager(this);
		mMagicManager = new FourGuyMagicManager(this);
		mActionListManager = new FourGuyMAJIANGActionListMananger(this);
		menuManager=new MenuManager(this);
		SCMajiangGeneralManager.getInstance().initNormalPlay(this);
	}
	
	protected void addMan(){
		if(GameManager.mainActivity.getRoomData().isResumeGame){
			// Only when a game is resumed are all four seats, 0 to 3, filled at once, each passing
			// 1 as the second argument.
			for(int i=0;i<4;i++){
				mManManager.addMan(i, 1);
			}
		}
	}
	
	@Override
	protected void initializeGameManager() {
		GameManager.initFourGuyGameManager(RoomData.lordType, roomData.zoneWinType);
	}
}
