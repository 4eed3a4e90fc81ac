/*
 * Game activity for the four-player SC mahjong variant: it installs the SC-specific managers and
 * message receiver, then runs the shared startup steps.
 */
package com.obreno.wawapak.game.lord.fourguy.sc;

import android.os.Bundle;

import com.galvavio.game.main.manager.MenuManager;
import com.obreno.wawapak.game.data.GameData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.fourguy.FourGuyManManager;
import com.obreno.wawapak.game.lord.fourguy.sc.msg.SCMajiangReceiver;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.RestartCheck;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.SensorUtil;

public class SCFourGuyGameActivity extends MainActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createManagers() {
		mMAJIANGManager = new SCFourGuyMajiangManager(this);
		mAnimalManager = new SCFourGuyAnimalManager(this);
		mManManager = new FourGuyManManager(this);
		mMagicManager = new SCFourGuyMagicManager(this);
		mActionListManager = new SCMajiangActionListMananger(this);
		menuManager = new MenuManager(this);
		
		// The general manager singleton is bound to this activity once the other managers exist.
		SCMajiangGeneralManager.getInstance().init(this);
	}

	@Override
	protected void initialize() {
		// Setup runs only when no restart is needed. initializeGameManager runs before the
		// receiver is created and installed as the main handler.
		if (!RestartCheck.needRestart()) {
			GameData.getInstance().setValue(
					"game_data_2", false);
			parserData();
			
			initializeGameManager();

			messageReceiver = new SCMajiangReceiver(this);
			WaWaSystem.mainhandler = messageReceiver; // 主消息处理队列

			enterHouse(); // 进入房间
			closeMusic();
			sensorUtil = new SensorUtil(mContext);
			sensorUtil.registerListener(this);
		}
	}

	@Override
	protected void addMan() {
		// Players are added here only when resuming a dropped game, one for each of seats 0 to 3.
		if (GameManager.mainActivity.getRoomData().isResumeGame) {// 断线续局
			for (int i = 0; i < 4; i++) {
				mManManager.addMan(i, 1);
			}
		} // 添加玩家
	}

	@Override
	protected void initializeGameManager() {
		GameManager.initSCFourGuyGameManager(RoomData.lordType,roomData.zoneWinType);
	}

	@Override
	public void addRoomName() {
		SCMajiangGeneralManager.getInstance().addRoomNameAndIcon();
	}

	/**
	 * Doubles per level: multiple 1 gives 1 and 3 gives 4; 0 gives 0.5, which truncates to 0.
	 */
	public static int getMultiple(int multiple) {
		return (int) Math.pow(2, multiple - 1);
	}

}
