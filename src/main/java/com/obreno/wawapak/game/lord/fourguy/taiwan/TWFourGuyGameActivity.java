/*
 * Game screen for a four-seat majiang room that installs the TW managers and routes a few UI
 * messages through twHandler. initialize parses data, creates the game manager, then the receiver,
 * enters the house and registers the sensor. twHandler reacts to MSG_SHOW_MEN_JU, sent when the
 * dice animation ends, and to codes 333 and 444, which start the dice animation and the game.
 * TWMajiangGeneralManager is a shared singleton set up in createManagers and destroyed only when
 * the activity is finishing.
 */
package com.obreno.wawapak.game.lord.fourguy.taiwan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.main.manager.MenuManager;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.data.GameData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.fourguy.FourGuyMAJIANGActionListMananger;
import com.obreno.wawapak.game.lord.fourguy.FourGuyMagicManager;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.scene.RestartCheck;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.SensorUtil;

public class TWFourGuyGameActivity extends MainActivity {
	/**
	 * Built with the no-argument constructor during activity construction, so messages are handled
	 * on the thread that created the activity.
	 */
	public Handler twHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_MEN_JU:
				LogWawa.i("这里显示玩家头像下方风位");
				TWMajiangGeneralManager.getInstance().showPlayersMenFeng(false);
				break;
			case 333:
				mAnimalManager.showRollDice(true);
	            break;
			// Assumes the game manager singleton is a MAJIANGGameManager, or the cast fails.
			case 444:
	        	((MAJIANGGameManager) GameManager.getInstance()).handleGameStart();
	            break;
			}
		};
	};
	/**
	 * Must stay distinct from the raw codes 333 and 444 handled above.
	 */
	public static final int MSG_SHOW_MEN_JU = 12;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initializeGameManager() {
		GameManager.initTWFourGuyGameManager(RoomData.lordType, roomData.zoneWinType);
	}
	
	protected void initialize() {
		// All setup is skipped when a restart is required; the order matters because the receiver
		// and house entry rely on the game manager created just before.
		if (!RestartCheck.needRestart()) {
			GameData.getInstance().setValue("game_data_2", false);
			parserData();
			initializeGameManager();
			messageReceiver = new TWMajiangReceiver(this);
			enterHouse();
			closeMusic();
			sensorUtil = new SensorUtil(mContext);
			sensorUtil.registerListener(this);
		}
	}
	
	protected void createManagers() {
		// The base manager fields are filled with four-seat variants, and the two general-manager
		// singletons are bound to this activity last.
		mMAJIANGManager = new TWFourGuyMajiangManager(this);
		mManManager = new TWFourGuyManManager(this);
		mMagicManager = new FourGuyMagicManager(this);
		mActionListManager = new FourGuyMAJIANGActionListMananger(this);
		menuManager = new MenuManager(this);
		mAnimalManager = new TWFourGuyAnimalManager(this);
		//-----------------扫场----------------
		SCMajiangGeneralManager.getInstance().initNormalPlay(this);
		//-----------------台湾---------------
		TWMajiangGeneralManager.getInstance().init(this);
	}

	@Override
	protected void addMan() {
		// Seats are only added here when resuming a game, then all four with mode 1; a fresh game
		// adds none at this point.
		if (GameManager.mainActivity != null && GameManager.mainActivity.getRoomData() != null && GameManager.mainActivity.getRoomData().isResumeGame) {
			for (int i = 0; i < 4; i++) {
				mManManager.addMan(i, 1);
			}
		}
	}

	@Override
	protected void addGlobalChild() {
		super.addGlobalChild();
		TWMajiangGeneralManager.getInstance().addRemainingCount();
	}

	public void addClock() {
		super.addClock();
	}

	@Override
	public void refreshRoomName() {
		LogWawa.i("addRoomName:" + zonMulti);
		LogWawa.i("addRoomName:" + WaWaSystem.gameRoomInfo.getZoneMulti());
		// The label is rebuilt only when the zone multiplier changed; multipliers 1, 2, 4 and 10
		// select rows 0 to 3 of the 4-row sheet (e.g. 4 gives row 2), and any other value stays on
		// row 0.
		if (WaWaSystem.gameRoomInfo.getZoneMulti() != zonMulti) {
			removeOneChild(roomName);
			zonMulti = WaWaSystem.gameRoomInfo.getZoneMulti();
			roomName = new ClipChild(this);
			roomName.setAntialias(true);
			roomName.addBackgroundAssets(BitmapPaths.game_wushuang_list_room_name);
			roomName.setRowAndCol(4, 1);
			int currentRoomPos = 0;
			switch (zonMulti) {
			case 1:
				currentRoomPos = 0;
				break;
			case 2:
				currentRoomPos = 1;
				break;
			case 4:
				currentRoomPos = 2;
				break;
			case 10:
				currentRoomPos = 3;
				break;
			}
			roomName.setCurrentBitmapPos(0, currentRoomPos);
		}
		// Alpha is reset on every call, even when the label was not rebuilt.
		roomName.setAlpha(255);
	}
	
	public void startGame() {
		super.startGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ordinary pauses keep the singleton alive; it is torn down only when the activity is
		// really closing.
		if (isFinishing()) {
			//-----------------台湾---------------
			TWMajiangGeneralManager.getInstance().destroy();
		}
	}

}
