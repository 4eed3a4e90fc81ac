/*
 * Runs one mahjong game room. initialize reads the room settings from the launching Intent into
 * RoomData, builds the GameManager for the resulting lordType, installs a MAJIANGReceiver as
 * WaWaSystem.mainhandler, and then either enters the room or replays stored resume data. The inner
 * handler carries out UI steps by message code: adding views, dice and deal animations. The
 * lifecycle callbacks keep the pause, destroy and finish flags, background music and the shake
 * sensor in step, and onResume reopens the game-over window that fits lordType. Most setup and
 * teardown is skipped while RestartCheck.needRestart() is true, so the activity then stays mostly
 * uninitialised.
 */
package com.obreno.wawapak.game.lord;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galvavio.game.WSystem;
import com.galvavio.game.main.child.MajiangFrameCache;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.GameData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.event.MAJIANGReceiver;
import com.obreno.wawapak.game.lord.event.MessageReceiver;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.fourguy.FourGuyMAJIANGGameManager;
import com.obreno.wawapak.game.lord.fourguy.taiwan.TWGameOverFourGuyWindow;
import com.obreno.wawapak.game.lord.gameover.GameOverFourSinglerInfoWindow;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.game.lord.newplayerguide.NewPlayerGameActivity;
import com.obreno.wawapak.game.lord.util.LogUitl;
import com.obreno.wawapak.game.lord.window.GameOverTwoInfoWindowNew;
import com.obreno.wawapak.game.lord.window.SCGameOverWindow;
import com.obreno.wawapak.game.lord.window.SimpleWindow;
import com.obreno.wawapak.game.lord.window.SimpleWindowData;
import com.obreno.wawapak.item.billingV3.GooglePlayBilling;
import com.obreno.wawapak.party3.ASUSInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.RestartCheck;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.SensorChangeListener;
import com.obreno.wawapak.util.SensorUtil;

import tw.com.dravonex.R;

/**
 * Also listens to the shake sensor through SensorChangeListener; each accepted shake flips the
 * day/night mode.
 */
public class MainActivity extends BasePokerActivity implements SensorChangeListener {

	private static final String TAG = "MainActivity";
	
	/**
	 * What values are sent to handler; the switch there reacts to 111, 222, 333 and 444.
	 */
	public static final int MESSAGE_CODE_SHOW_HEAD_ANIM = 111;
	public static final int MESSAGE_CODE_ADD_VIEW = 222;
	public static final int MESSAGE_CODE_SHOW_ROLL_DICE_ANIM = 333;
	public static final int MESSAGE_CODE_SHOW_FAPAI_ANIM = 444;
	public static final int MESSAGE_CODE_SHOW_FENG_JU = 555;
	
	protected SensorUtil sensorUtil;
	
	/**
	 * Static flags shared with other game classes; they outlive this activity instance, so any
	 * code that sets them must also reset them.
	 */
	public static boolean canNotAffortItem =  false;
	public static boolean treasureShowing = false;
	private boolean isOverWindowShowing = false;
	private boolean hadInitLord = false;
	public static boolean isUnClick = false;//是否不可以出牌

	protected MessageReceiver messageReceiver = null;
	private boolean prepareFinish = false;
	private boolean isMainDestroy = false;
	private boolean isMainPause = false;
	
	/**
	 * Filled by parserData and set to null in onDestroy, so the accessors near the end of the
	 * class check for null.
	 */
	protected RoomData roomData = new RoomData();
	private boolean isAddedView = false;
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			LogWawa.i("MainActivity handleMessage: msg:" + msg.what);
			switch (msg.what) {	
			case MESSAGE_CODE_SHOW_HEAD_ANIM:
				LogWawa.e("xxxxxxxxxxxxxxxxxx");
				mAnimalManager.showHeadFalloffAnim();
				break;
			case MESSAGE_CODE_ADD_VIEW:
				// Global children are added only once; isAddedView becomes true inside
				// addGlobalChild, and only when no restart is pending.
				if (!isAddedView) {
					addGlobalChild();
					LogWawa.i("麻将类型:"+RoomData.lordType);
	                // Type 1 is the four-player game whose manager is a FourGuyMAJIANGGameManager,
	                // so this cast holds only for that type.
	                if(RoomData.lordType == 1){
	                    ((FourGuyMAJIANGGameManager) GameManager.getInstance()).addClockListener();
                    }				
				}				
				// The UI is initialised on every ADD_VIEW message until finish() sets
				// prepareFinish.
				if(!GameManager.mainActivity.isPrepareFinish()){
					((MAJIANGGameManager)GameManager.getInstance()).initUi();
				}
				break;	
			case MESSAGE_CODE_SHOW_ROLL_DICE_ANIM:
				mAnimalManager.showRollDice(true);
				break;
			case MESSAGE_CODE_SHOW_FAPAI_ANIM:
				((MAJIANGGameManager)GameManager.getInstance()).handleGameStart();
				break;	
			}
		}
		
	};

	private LongPressUnlockReceiver mBroadcastReceiver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Resource checking and the default sender are set up before super.onCreate.
		WSystem.autoCheckGameImage(this);//检查游戏资源
		MessageSender.setSender(MessageSender.DEFAULT_SENDER);		
		super.onCreate(savedInstanceState);
		WaWaSystem.isInMainActivity = false;
		// Registers this instance as the game's current activity before the restart check, so the
		// static reference exists even when the rest of setup is skipped.
		GameManager.mainActivity = this;
		
		if(!RestartCheck.needRestart()){
			
			GameHelp.loadSetting(this);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			isOverWindowShowing = false;
			WaWaSystem.setthisActivity(this);
			ChargeManager.hasChargeContinueDialog = false;//初始化为false
			mBroadcastReceiver = new LongPressUnlockReceiver();
			Log.e(TAG, "onCreate");
			// Listens for screen-off broadcasts; onDestroy unregisters the receiver on the same
			// non-restart path.
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			registerReceiver(mBroadcastReceiver, intentFilter );
			initWaWaSystemStaticGameVariable();
		}
	}
	
    private void initWaWaSystemStaticGameVariable(){
		WaWaSystem.isClearChargeMsg = false;
		WaWaSystem.isClickCancelWait = false;
    }
	
	@Override
	protected void initialize() {
		if(!RestartCheck.needRestart()){
			super.initialize();
			// The game_data_2 flag stays false while a game runs, and onDestroy sets it back to
			// true.
			GameData.getInstance().setValue("game_data_2", false);
			// Order matters: parserData sets RoomData.lordType and zoneWinType, which
			// initializeGameManager reads. The receiver must exist before enterHouse, which may
			// post resume data to WaWaSystem.mainhandler.
			parserData();//解析数据
			initializeGameManager();
			messageReceiver = new MAJIANGReceiver(this);//初始化消息处理的msgReceiver	
			WaWaSystem.mainhandler = messageReceiver;
			
			//进入房间消息
			enterHouse();	
			closeMusic();
			sensorUtil = new SensorUtil(mContext);
			sensorUtil.registerListener(this);
		}	
	}

	public MessageReceiver getMessageReceiver() {
		return messageReceiver;
	}
	/** 初始化GameManager */
	protected void initializeGameManager(){
		// lordType picks the manager variant; the handler and onResume later cast or branch on
		// that same value.
		GameManager.initGameManager(RoomData.lordType,roomData.zoneWinType);
	}

	@Override
	protected void addGlobalChild() {
		if(!RestartCheck.needRestart()){
			isAddedView = true;
			super.addGlobalChild();
		}
	}

	@Override
	public void addChildsWithGlobalBitmap() {
		if(!RestartCheck.needRestart()){
			hadInitLord = true;
			super.addChildsWithGlobalBitmap();		
		}	
	}

	/** 解析Intent中的房间数据*/
	protected void parserData(){
		if(roomData == null){
			roomData = new RoomData();
		}
		Intent intent = getIntent();//获取Intent
		
		// Defaults apply when an extra is missing. An empty Intent gives playType 71, game 1016,
		// zone 0, win type 6, multiplier 1 and fortune base 100.
		roomData.playTypeID = intent.getIntExtra("playType", 71);
		roomData.gameId = intent.getIntExtra("gameId", 1016);
		roomData.gameZoneId = intent.getIntExtra("gameZoneId", 0);
		roomData.zoneWinType = intent.getIntExtra("zoneWinType", 6);
		LogWawa.i("zoneWinType:"+roomData.zoneWinType);
		roomData.zoneMulti = intent.getIntExtra("zoneMulti", 1);
		roomData.superMatch =intent.getIntExtra("supermatch", 0);
		roomData.order =intent.getStringExtra("order");
		roomData.fortuneBase = intent.getIntExtra("fortuneBase", 100);
		roomData.isResumeGame = intent.getBooleanExtra("isResumeGame", false);
		roomData.beanTax = intent.getIntExtra("beanTax", 0);
		// Any multiplier of 0 or less becomes 1.
		if(roomData.zoneMulti < 1){
			//倍数小于1则设为1
			roomData.zoneMulti = 1;
		}
		// Works out the static lordType. Game 1010 with play type 1 gives 99, game 1017 gives 98,
		// and any other game uses the play type. With the defaults, 1016 and 71 give 71.
		if(roomData.gameId == 1010 &&
				roomData.playTypeID == 1){
			RoomData.lordType = 99;
		}else if(roomData.gameId == 1017){
          RoomData.lordType = 98;
		}else{
			RoomData.lordType = roomData.playTypeID;
		}
		int gameid = roomData.gameId;
		int gameZoneId = roomData.gameZoneId;
		int zoneWinType = roomData.zoneWinType;
		
		LogWawa.i("###############gameid:"+gameid + " ,gameZoneId:"+gameZoneId
				+ " ,zoneWinType:"+zoneWinType+"  lordType="+RoomData.lordType 
				+ "   roomData.fortuneBase="+roomData.fortuneBase);
		
	}
	
	/**
	 *  进入房间
	 */
	public void requestEnterHouse() {
		int roomType = 0;
		// Room type 3 needs both supermatch == 1 and an order string longer than one character; a
		// one-character order counts as having none.
		if (roomData.superMatch == 1 && roomData.order != null && roomData.order.length() > 1) {
			roomType =  3;
		}
		String order = "";
		if(roomData.order != null && roomData.order.length() > 1){
			order = roomData.order;
		}
		// The zone id comes from WaWaSystem.gameRoomInfo, not from the gameZoneId parsed out of
		// the Intent.
		MessageSender.enterGame(roomData.gameId, WaWaSystem.gameRoomInfo.getGameZoneID(), roomType, order);
	}

	public void enterHouse() {
		LogWawa.i("zhouss:isResume="+(WaWaSystem.gameRoomInfo != null && WaWaSystem.gameRoomInfo.isResume()));
		// A null room info or a resume request skips the normal entry. The stored resume data is
		// posted to the main handler only when both the room info and the data are non-null;
		// otherwise nothing is sent.
		if (WaWaSystem.gameRoomInfo == null || WaWaSystem.gameRoomInfo.isResume()) {
			// 直接重连
			if (WaWaSystem.gameRoomInfo != null && WaWaSystem.gameRoomInfo.resumeData != null) {
				Message newMsg = new Message();
				newMsg.what = 983305;
				newMsg.obj = WaWaSystem.gameRoomInfo.resumeData;
				WaWaSystem.mainhandler.sendMessage(newMsg);
			}
		} else {
			LogWawa.i("normal enter House !");
			// 1000 * 3600 ms is one hour. The sent flag is reset once that much time has passed
			// since the last enter-game message.
			if (System.currentTimeMillis() - WaWaSystem.time_send611 > 1000 * 3600) {
				WaWaSystem.isSend611 = false;
			}

			// The first entry within the hour sends the enter-game message and then requests the
			// room 200 ms later, but only if a MainActivity is still the current activity. Later
			// entries request the room at once.
			if (!WaWaSystem.isSend611) {
				AllMessage.sendEnterGame(roomData.gameId, 5, "",
						WaWaSystem.gameRoomInfo.getPlayType(),
						WaWaSystem.gameRoomInfo.getZoneWinType());
				WaWaSystem.isSend611 = true;
				WaWaSystem.time_send611 = System.currentTimeMillis();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (WaWaSystem.getActivity() instanceof MainActivity) {
							requestEnterHouse();
						}
					}
				}, 200);
			} else {
				requestEnterHouse();
			}

		}
	}

	public void playMusic() {
		// Music plays only while the activity is resumed, the sound setting is on, and the game is
		// not in GAME_OVER; a missing game context also allows playback.
		if (gIsOnResume) {
			GameContext mGameContext = GameManager.getInstance().getGameContext();
			if(mGameContext != null){
				Logs.d("TestMusicPlay", "gameContext = "+mGameContext+", gameStatus = "+mGameContext.getGameStatus());
			}
			boolean isEnable = GameHelp.setting.getBoolean("soundandmusic", true);
			if (isEnable && (mGameContext == null || mGameContext.getGameStatus() != GameStatus.GAME_OVER)) {
				WaWaSystem.setMustStopMusic(false);
				// The track follows lordType: 4 and 71 each have their own music, and every other
				// type uses the common one.
				if(RoomData.lordType == 4){  //无双麻将
					SoundManager.getInstance(WaWaSystem.getActivity()).playBgMusic(R.raw.opposites_game_wushuang);
				}
				else if(RoomData.lordType == 71)
				{
					SoundManager.getInstance(WaWaSystem.getActivity()).playBgMusic(R.raw.opposites_game_sc);
				}
				else{
					SoundManager.getInstance(WaWaSystem.getActivity()).playBgMusic(R.raw.opposites_game);
				}
			}
		}
	}

	public void pauseMusic() {
		// Marks music as forced off before pausing it; onKeyDown and playMusic clear the mark
		// again.
		WaWaSystem.setMustStopMusic(true);
		SoundManager.getInstance(getApplicationContext()).pauseBgMusic();
	}
	
	public void closeMusic() {
		SoundManager.getInstance(getApplicationContext()).stopBgMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// An open simple window is closed through the manager when the activity pauses.
		if (simpleWindow != null && isSimpleWindow) {
			GameManager.getInstance().handleCloseWindow(simpleWindow);
			isSimpleWindow = false;
		}

		setMainPause(true);
		pauseMusic();
		// This restart check has an empty body, so the pause steps above run whether or not a
		// restart is pending.
		if (RestartCheck.needRestart()) {
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogWawa.i();
		isMainDestroy = true;		
		if(!RestartCheck.needRestart()){
			
			// Manager teardown runs only if finish() has already set prepareFinish. A destroy
			// without finish keeps the manager and the music.
			if(GameManager.mainActivity.isPrepareFinish()){
				GameManager.getInstance().destory();
				closeMusic();	
				GameData.getInstance().setValue("game_data_2", true);
				WaWaSystem.ignoreWait();
			}
			
			roomData = null;
			messageReceiver = null;
			// The sensor unregister is wrapped so that an exception from it cannot stop the
			// receiver unregister and cache clearing below.
			try{
				sensorUtil.unregisterListener();
			}catch(Exception e){
				//防止因为某种原因导致后续代码未执行
			}
			unregisterReceiver(mBroadcastReceiver);
			MajiangFrameCache.clear4Result();
		}
	}
	
	/**
	 * 比赛等待
	 */
	public void showGameSpeedMatchView() {
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// For the back key: with no treasure shown, the exit window opens. With a treasure shown
		// and the over-window flag set, the player leaves the game. Otherwise the key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!treasureShowing) {
				showExitWindow();
				return false;
			} else if (!treasureShowing
					&& !isOverWindowShowing) {
				showExitWindow();
				return false;
			} else if (isOverWindowShowing) {
				GameManager.getInstance().sendLeaveGame();
				GameManager.getInstance().handleLeaveGame(false);
				return false;
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	public boolean isHadInitLord() {
		return hadInitLord;
	}
	public boolean isShoingNetWorkDisconnected = false;
	public void showNetWorkDisconnected() {
		// The disconnect window is shown at most once, because nothing in this class resets
		// isShoingNetWorkDisconnected.
		if (!isShoingNetWorkDisconnected) {
			SimpleWindowData data = new SimpleWindowData();
			data.setChangeColorText(null);
			data.setChangeColorTextIndex(null);
			data.setContent(Locale.get(this, R.string.content_net_errorSession));
			data.setOtherData(null);
			SimpleWindow simpleWindow = new SimpleWindow(WaWaSystem
					.getActivity(), 8,
					1, data);
			GameManager.getInstance().handleShowWindow(simpleWindow);
			isShoingNetWorkDisconnected = true;
			LogUitl.d(TAG, "showNetWorkDisconnected");		
		}
	}
	
	public void showNetWorkBadTip(){
		// The slow-network toast shows only while game_data_3 is false, then sets that flag so it
		// does not repeat.
		if(!GameData.getInstance().getValue("game_data_3")){
			Toast.makeText(this, R.string.lord_toast_network_slow, Toast.LENGTH_LONG).show();
			GameData.getInstance().setValue("game_data_3", true);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogWawa.i();
		mCreated = true;
		setMainPause(false);
		// With a restart pending, the activity is only marked created and unpaused; the handlers
		// and sensor are not reattached.
		if (RestartCheck.needRestart()) {
			return;
		}
		WaWaSystem.setActivity(this);
		WaWaSystem.mainhandler = messageReceiver;
		
		sensorUtil.register();
		try{
			//游戏已开始，不能点击
			int gamestatus = GameManager.getInstance().getGameContext().getGameStatus().ordinal();
			if (gamestatus >= GameStatus.SEND_POKER.ordinal() 
					&& gamestatus < GameStatus.GAME_OVER.ordinal()) {
				isUnClick = true;
				closeMusic();
				playMusic();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// After game over, the result window is rebuilt by lordType: 71, 4 and 31 only when their
		// window field is null, while type 1 opens a new window each time.
		if (GameManager.getInstance().getGameContext() != null
				&& GameManager.getInstance().getGameContext().getGameStatus().compareTo(GameStatus.GAME_OVER) == 0) {
			if (RoomData.lordType  == 71 
					&& GameManager.getInstance().scGameOverWindow == null) {
				GameManager.getInstance().scGameOverWindow = new SCGameOverWindow(WaWaSystem.getActivity());
				GameManager.getInstance().handleShowWindow(GameManager.getInstance().scGameOverWindow);
			} else if(RoomData.lordType == 1){
				GameOverFourSinglerInfoWindow majiangGameOverWindow = new GameOverFourSinglerInfoWindow(WaWaSystem.getActivity());
				majiangGameOverWindow.showDialog();
			}else if(RoomData.lordType == 4 
					&& GameManager.getInstance().majiangGameOverTwoWindowNew == null){
				GameManager.getInstance().majiangGameOverTwoWindowNew = new GameOverTwoInfoWindowNew(WaWaSystem.getActivity());
				GameManager.getInstance().handleShowWindow(GameManager.getInstance().majiangGameOverTwoWindowNew);
			} else  if(RoomData.lordType == 31 
					&& GameManager.getInstance().mTWGameOverWindow == null){
				GameManager.getInstance().mTWGameOverWindow = new TWGameOverFourGuyWindow(WaWaSystem.getActivity());
				GameManager.getInstance().handleShowWindow(GameManager.getInstance().mTWGameOverWindow);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass handles the volume keys. If the activity is not loading or paused, the
		// saved music volume is applied and sound is switched back on in the settings. The key is
		// reported as not consumed.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			super.onKeyDown(keyCode, event);
			if (!isLoading && !isMainPause()) {
				SoundManager.getInstance(this).setBgMusicVolume(GameHelp.setting.getInt("musicVolume", 30));
				GameHelp.setting.edit().putBoolean("soundandmusic", true)
				.commit();			
				WaWaSystem.setMustStopMusic(false);
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showTeatureNews() {
	}

	@Override
	public void sensorChange() {
		// A shake toggles day mode only when the isShakeChange resource string parses as "true".
		if (Boolean.parseBoolean(mContext.getString(R.string.isShakeChange))) {
				LogWawa.i("#################传感器，没事吧你！！！！！！！！！！！！-----------------------");
				isDay = !isDay;
				checkIsDayTime();
		}
	}
	private boolean isDay = true;
	public boolean isDay() {
		return isDay;
	}
	@Override
	public void finish() {
		LogWawa.i(this);
		// Set before super.finish() so that onDestroy sees it and tears down the manager. Pending
		// tasks are then cleared so none run after finishing.
		prepareFinish = true;//准备完毕
		super.finish();
		clearHandlerTask();
		
	}
	
	@Override
	public void startActivity(Intent intent) {
		//判断Intent的标记，如果是FLAG_ACTIVITY_CLEAR_TOP则移除MainActivity所有没执行的任务
		if((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0){
			clearHandlerTask();
		}
		super.startActivity(intent);
		
	}

	private void clearHandlerTask(){
		if(messageReceiver != null){
			messageReceiver.clear();
		}
		if(mHandler != null){
			mHandler.clear();
		}
	}
	
	public boolean isPrepareFinish() {
		return prepareFinish;
	}

	public boolean isMainDestroy() {
		return isMainDestroy;
	}

	public boolean isMainPause() {
		return isMainPause;
	}

	public void setMainPause(boolean isMainPause) {
		this.isMainPause = isMainPause;
	}
	
	/**
	 * True only when the registered activity is the new-player-guide subclass.
	 */
	public static boolean isNewPlayerGuide(){
		LogWawa.i(GameManager.mainActivity);
		return GameManager.mainActivity instanceof NewPlayerGameActivity;
	}
	
	public void setFaPaiFinished(boolean isFaPai){
		if(roomData != null){
			roomData.isFaPaiFinished = isFaPai;
		}
	}
	
	public boolean isFaPaiFinished(){
		// Reads false once roomData has been set to null in onDestroy.
		return roomData != null ? roomData.isFaPaiFinished : false;
	}
	
	public void showToast(MainActivity mainActivity, String des, int delayTime){
		
	}
	
	public RoomData getRoomData(){
		return roomData;
	}
	
	/**移除喊话跟番型提示*/
	public void removeFanAndChatTipsView(){
		mAnimalManager.removeChatHintView();
		mAnimalManager.removeFanXingHintView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("zhouss:now is in ChargeCenter");
		
		// The billing result goes to Google Play billing when the platform name contains "Google";
		// otherwise it goes to the ASUS helper, if one exists, with any exception from that helper
		// caught and printed.
		if (WaWaSystem.getPlatform().contains("Google")) {
			// Forward the result to Google Play billing
			GooglePlayBilling playBilling = GooglePlayBilling.getInstance();
			playBilling.activityResult(requestCode,resultCode,data);
		} else if (WaWaSystem.hasPlatform("ASUS")) {
			// Forward the result to the ASUS payment helper
			System.out.println("----->>now is in ASUSChargeCenter");
			try {
				ASUSInterface helper = (ASUSInterface) Party3Util.getMMIAPHelp(28);
				if (helper != null) {
					helper.onActivityResult(mContext, requestCode, resultCode,
							data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
