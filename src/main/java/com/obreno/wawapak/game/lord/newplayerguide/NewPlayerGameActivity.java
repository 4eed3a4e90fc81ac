/*
 * Runs the tutorial table on the main activity flow. createManagers swaps in the tutorial
 * managers, and initialize installs the on-device message sender before the base initialization.
 * parserData remembers the room's real play type and forces lordType 4, and initializeGameManager
 * builds the tutorial game manager from it. enterHouse polls until the table is ready and then
 * starts the guide. continueGame later opens the activity for the remembered play type, and
 * onDestroy restores the default sender.
 */
package com.obreno.wawapak.game.lord.newplayerguide;

import android.content.Intent;
import android.widget.Toast;

import com.galvavio.game.main.manager.MAJIANGAnimalManager;
import com.galvavio.game.main.manager.MagicManager;
import com.galvavio.game.main.manager.ManManager;
import com.galvavio.game.main.manager.MenuManager;
import com.galvavio.game.main.manager.TitleBarManager;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.fourguy.FourGuyGameActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCFourGuyGameActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.fourguy.taiwan.TWFourGuyGameActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;

/**
 * 新手引导牌桌：和一个固定对手打一局二人麻将，对手的牌和“服务器”的回复都由
 * {@link NewPlayerGuider} 和 {@link NewPlayerMessageSender} 在本机生成，边打边提示。
 * 打完以后可以退出，或者进入玩家在大厅点的房间。
 */
public class NewPlayerGameActivity extends MainActivity {

	/** 引导局是二人麻将 */
	private static final int GUIDE_LORD_TYPE = 4;
	/** 等牌桌画面准备好再开局：每次等待的时间和最多等待次数 */
	private static final int START_RETRY_DELAY = 500;
	/**
	 * With a 500 ms delay, polling makes 21 checks (tries 0 to 20). It gives up and leaves about
	 * 10.5 s after enterHouse.
	 */
	private static final int START_RETRY_MAX = 20;

	/** 玩家在大厅点的房间的玩法 */
	private int mRoomPlayType;
	/**
	 * The tip currently on screen, kept so that a new tip or cleanup can cancel it.
	 */
	private Toast mToast;

	@Override
	protected void createManagers() {
		mMAJIANGManager = new NewPlayerMajiangManager(this);
		mAnimalManager = new MAJIANGAnimalManager(this);
		mManManager = new ManManager(this);
		mMagicManager = new MagicManager(this);
		mActionListManager = new NewPlayerActionListManager(this);
		menuManager = new MenuManager(this);
		titleBarManager = new TitleBarManager(this);
		SCMajiangGeneralManager.getInstance().initNormalPlay(this);
	}

	@Override
	protected void initialize() {
		// Every message the table sends is answered on the device.
		MessageSender.setSender(new NewPlayerMessageSender());
		// The sender and guider are set before super.initialize(), so anything sent during the
		// base setup already goes to the on-device sender.
		NewPlayerGuider.initialize();
		super.initialize();
	}

	@Override
	protected void parserData() {
		super.parserData();
		// The real play type is saved before it is overwritten; continueGame uses it to pick the
		// target activity and to restore lordType.
		mRoomPlayType = roomData.playTypeID;
		roomData.playTypeID = GUIDE_LORD_TYPE;
		// initializeGameManager reads this overwritten RoomData.lordType.
		RoomData.lordType = GUIDE_LORD_TYPE;
	}

	@Override
	protected void initializeGameManager() {
		GameManager.initNewPlayerGuiderGameManager(RoomData.lordType, roomData.zoneWinType);
	}

	/**
	 * 不进服务器的房间：牌桌画面准备好后直接开始引导局。
	 */
	@Override
	public void enterHouse() {
		LogWawa.i("新手引导开局");
		startGuideWhenReady(0);
	}

	private void startGuideWhenReady(final int tries) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// When isPrepareFinish() is true the poll stops, neither starting the game nor
				// leaving.
				if (isPrepareFinish()) {
					return;
				}
				// If the table is ready the guide starts. Otherwise the poll retries after another
				// delay, and it leaves once tries reaches START_RETRY_MAX.
				if (isHadInitLord()) {
					NewPlayerGuider.startGame();
				} else if (tries < START_RETRY_MAX) {
					startGuideWhenReady(tries + 1);
				} else {
					LogWawa.i("新手引导牌桌无法创建");
					leaveGame();
				}
			}
		}, START_RETRY_DELAY);
	}

	/**
	 * 显示引导提示。
	 */
	@Override
	public void showToast(MainActivity mainActivity, final String des, int delayTime) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isPrepareFinish()) {
					return;
				}
				// Any earlier tip is cancelled first, so only the newest one is on screen.
				clearToast();
				mToast = Toast.makeText(NewPlayerGameActivity.this, des, Toast.LENGTH_LONG);
				mToast.show();
			}
		}, delayTime);
	}

	public void clearToast() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

	/**
	 * 引导结束，进入玩家在大厅点的房间。
	 */
	public void continueGame() {
		clearToast();
		// Copying the current Intent carries its extras over to the next table. Play type 71 maps
		// to the SC activity, 31 to the Taiwan activity, 1 to the four-player activity, and
		// anything else to MainActivity.
		Intent intent = new Intent(getIntent());
		switch (mRoomPlayType) {
		case 71:
			intent.setClass(this, SCFourGuyGameActivity.class);
			break;
		case 31:
			intent.setClass(this, TWFourGuyGameActivity.class);
			break;
		case 1:
			intent.setClass(this, FourGuyGameActivity.class);
			break;
		default:
			intent.setClass(this, MainActivity.class);
			break;
		}
		// lordType is set back to the real play type before the next activity starts.
		RoomData.lordType = mRoomPlayType;
		WaWaSystem.isPlayedGame = true;
		WaWaSystem.isInMainActivity = true;
		startActivity(intent);
		// This closes the tutorial activity after the new one has been started.
		finish();
	}

	/**
	 * 退出引导，回到大厅。
	 */
	public void leaveGame() {
		clearToast();
		WaWaSystem.isInMainActivity = true;
		GameManager.getInstance().sendLeaveGame();
		GameManager.getInstance().handleLeaveGame(true);
	}

	@Override
	protected void onDestroy() {
		clearToast();
		// The default sender is restored, so tables opened later do not keep the on-device sender.
		MessageSender.setSender(MessageSender.DEFAULT_SENDER);
		super.onDestroy();
	}
}
