/*
 * Runs a scripted two-player mahjong tutorial against a fixed opponent, with no real opponent
 * behind it. initialize installs MsgCatcher as NewPlayerMessageSender's catcher, and startGame
 * hands the game manager a hand-built GameStartData. It then queues three timed steps: a
 * listening-hand mission, a clock reset and the opponent's first discard. After that, MsgCatcher
 * answers each of the player's discards and action results with a canned opponent reply and a hint
 * toast. The script moves forward by action id and ends with
 * NewPlayerGameOverCommonData.handleGameOver. The catcher must be set before the player acts, or
 * no replies are scripted.
 */
package com.obreno.wawapak.game.lord.newplayerguide;

import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.scene.SystemManager;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

public class NewPlayerGuider {

	public static int GAME_ID = 1016;
	public static int ENEMY_ID = 101010;
	public static String ENEMY_NICKNAME ="我是奥特曼";
	public static byte[] ENEMY_CARDS = new byte[] { 11, 11, 12, 12, 15, 16,
		16, 17, 18, 19,41, 42, 43};

	public static byte[] SELF_CARDS = new byte[] { 12, 12, 13, 13, 15, 15,
		16, 16, 17, 18,19, 45, 46};
	public static int getSelfId() {
		return WaWaSystem.sysUser.getIntValue(0);
	}

	public static String getNickName() {
		return (String) WaWaSystem.sysUser.getObjectValue(1);
	}
	public static void initialize() {
		NewPlayerMessageSender.setMessageCatcher(new MsgCatcher());
	}

	/**
	 * Builds the start data locally instead of receiving it. The player is seat 0 and the
	 * opponent, who is also banker, is seat 1. The game id 1016 is the same value as GAME_ID, and
	 * 40 cards are left in the wall.
	 */
	private static GameStartData executeGameStart()
	{
		GameStartData gsd = new GameStartData();
		gsd.setGamePlayID(1016);
		gsd.setFirstPlay(getSelfId());
		gsd.setBankerID(ENEMY_ID);
		gsd.setPlayTimeOut(30);
		gsd.setCard(SELF_CARDS);
		gsd.setFlower(new byte[] {});

		gsd.setCountZhuang(0);
		gsd.setPlayType(0);
		
		
		
		gsd.setRemainCard(40);
		gsd.setLaiZi((byte) 0);
		gsd.setCricleWind(0);
		gsd.setDoorWind(0);
		gsd.setData("");
		
		// setPlayerCount must come before the per-player arrays below, because each of them is
		// sized from getPlayerCount().
		gsd.setPlayerCount(2);
		gsd.init();
		
		
		int[] userID = new int[gsd.getPlayerCount()];
		userID[0] = getSelfId();
		userID[1] = ENEMY_ID;
		gsd.setUserID(userID);

		String[] nickName = new String[gsd.getPlayerCount()];
		nickName[0] = getNickName();
		nickName[1] = ENEMY_NICKNAME;

		gsd.setNickName(nickName);

		int[] gender = new int[gsd.getPlayerCount()];
		gender[0] = 0;
		gender[1] = 0;
		gsd.setGender(gender);

		String[] region = new String[gsd.getPlayerCount()];
		region[0] = GameHelp.getString(R.string.txt_global_china);
		region[1] = GameHelp.getString(R.string.txt_global_china);
		gsd.setRegion(region);
		gsd.initTask();
		gsd.setCountTask(0);
		// Any exception from the fortune or zone setters is caught and only printed, so the start
		// data is still returned with whatever these fields hold.
		try {
			gsd.setFortuneBase(1);
			gsd.setZoneMulti(1);
			System.out.println(" gsd.gStart_FortuneBase = "
					+ gsd.getFortuneBase() + " gsd.gStart_zoneMulti = "
					+ gsd.getZoneMulti());
		} catch (Exception e) {
			System.out.println("server no supply gsd.gStart_FortuneBase!");
		}

		gsd.setTaskEachNumAward(20);

		gsd.setCurrentNum4Award(0);

		gsd.setTaskNum4Award(0);

		// Raises TaskNum4Award in steps of TaskEachNumAward until it is no longer below
		// CurrentNum4Award, so a current count of 45 with step 20 gives 60. With the current count
		// at 0 here, the loop never runs and the value stays 0.
		while (gsd.getTaskEachNumAward() > 0 && gsd.getTaskNum4Award() < gsd.getCurrentNum4Award()) {
			gsd.setTaskNum4Award(gsd.getTaskNum4Award() + gsd.getTaskEachNumAward());
		}

		// Matches the two seats set above and sizes the remaining per-seat arrays and lists.
		int count = 2;
		gsd.setTotalFan(0);
		LogWawa.i("gsd.fan:" + gsd.getTotalFan());
		int[] hallImageId = new int[count];
		gsd.setHallImageId(hallImageId);
		String[] onlineType = new String[count];
		List<List<MAJIANG>> otherFlower = new ArrayList<List<MAJIANG>>();
		
		otherFlower.add(new ArrayList());
		otherFlower.add(new ArrayList());
		LogWawa.i("##other flower:" + otherFlower);

		// 网络类型(指是手机还是PC在线)
		for (int i = 0; i < count; i++) {
			onlineType[i] = "";
			LogWawa.i("##gsd.inlineType[i]:" + onlineType[i]);
		}

		
		gsd.setOtherFlower(otherFlower);
		gsd.setOnlineType(onlineType);
		String[] silver = new String[count];
		// The player's silver is whatever user value 58 holds, turned into text, while the
		// opponent's is a fixed string.
		silver[0] = "" + WaWaSystem.sysUser.getObjectValue(58);
		silver[1] = "888888";
		LogWawa.i("新手我的银子=" + WaWaSystem.sysUser.getObjectValue(58));
		
		byte[] haogang_actions = new byte[]{};
		byte[] haogang_majiangs = new byte[]{};
		byte[] jiabei_times = new byte[count];
		byte[] isMember = new byte[count];
		
		gsd.setSilver(silver);
		// /////////////////////////////////豪杠信息///////////////////////////////
		gsd.setHaogang_actions(haogang_actions);
		gsd.setHaogang_majiangs(haogang_majiangs);
		gsd.setJiabei_times(jiabei_times);
		gsd.setIsMember(isMember);
		// /////////////////////////////////未开门///////////////////////////////
		gsd.setVirsualDoorCard((byte) 0); 

		// 门牌 无意义 但是必须
		LogWawa.i("##gsd.virsualDoorCard:" + gsd.getVirsualDoorCard());
		return gsd;
	}
	
	/**
	 * Starts the table, then schedules steps 3, 6 and 9 seconds after this call. Each delay counts
	 * from now, not from the previous step. Every step goes through postDelayed, so it is dropped
	 * if the activity reports isPrepareFinish() when it fires.
	 */
	public static void startGame() {
		((MAJIANGGameManager) MAJIANGGameManager.getInstance()).continueStartGame(executeGameStart());

		postDelayed(GameManager.mainActivity, new JobQueue.Task() {
			@Override
			public void run() {
				handleGameMission();
			}
		}, 3000);

		postDelayed(GameManager.mainActivity, new JobQueue.Task() {
			@Override
			public void run() {
			
				// Resets the clock to 30, the same play timeout given in the start data, and makes
				// it fully opaque.
				GameManager.mainActivity.clock.setTime(30);
				if (GameManager.mainActivity.clock.getClockBitmapIndex() == 0) {
					GameManager.mainActivity.clock.setBitmapIndex(1);
				}
				GameManager.mainActivity.clock.changePosition(1);
				GameManager.mainActivity.clock.setAlpha(255);
				
				
			}
		}, 6000);

		postDelayed(GameManager.mainActivity, new JobQueue.Task() {
			@Override
			public void run() {
				// Scripts the opponent discarding tile 13 with action byte 2 offered to the
				// player, together with the pong hint.
				NewPlayerMessageSender.callbackEnemyPlayCard(13, 0, new byte[] { 2 },null,null,null, 0, 0,null,null,0,0);
				showToast(GameHelp.getString(R.string.txt_prompt_toast_peng));
				
			}
		}, 9000);
	}

	/**
	 * Mission type 3 with multiple 2 for the player, described by the listening-hand text. It is
	 * shown 3 seconds into the game.
	 */
	private static void handleGameMission() {
		MAJIANGGameContext.GameMissionData gameMissionData = new MAJIANGGameContext.GameMissionData();
		gameMissionData.type = 3;
		gameMissionData.mutiple = 2;
		gameMissionData.number = 0;
		gameMissionData.card = 0;
		gameMissionData.desc = GameHelp.getString(R.string.txt_global_tingpai);
		gameMissionData.userId = getSelfId();
		((MAJIANGGameManager) MAJIANGGameManager.getInstance()).handleGameMission(gameMissionData);
	}

	/**
	 * Wraps the task so that it runs only while activity.isPrepareFinish() is false at fire time.
	 * Any exception is logged and swallowed, so a failing step never reaches SystemManager's
	 * queue.
	 */
	public static void postDelayed(final MainActivity activity, final JobQueue.Task task, int delayMillis) {
		SystemManager.getInstance().postDelay(new JobQueue.Task() {
			@Override
			public void run() {
				try {
					if (!activity.isPrepareFinish()) {
						task.run();
					}
				} catch (Exception e) {
					LogWawa.e();
				}
			}
		}, delayMillis);
	}

	/**
	 * Matches handleGameMission except for type 99. It is sent once the player's tile 45 is played
	 * in action 6.
	 */
	private static void showGameMissionComplete() {
		MAJIANGGameContext.GameMissionData gameMissionData = new MAJIANGGameContext.GameMissionData();
		gameMissionData.type = 99;
		gameMissionData.mutiple = 2;
		gameMissionData.number = 0;
		gameMissionData.card = 0;

		gameMissionData.desc = GameHelp.getString(R.string.txt_global_tingpai);
		gameMissionData.userId = getSelfId();
		((MAJIANGGameManager) MAJIANGGameManager.getInstance()).handleGameMission(gameMissionData);
	}
	/**
	 * Uses 100 as the default duration, in whatever unit MainActivity.showToast expects.
	 */
	public static void showToast(String des){
		GameManager.mainActivity.showToast(GameManager.mainActivity, des, 100);
	}
	public static void showToast(String des,int time){
		GameManager.mainActivity.showToast(GameManager.mainActivity, des, time);
	}
	/**
	 * Receives the player's moves from NewPlayerMessageSender and answers with fixed scripted
	 * steps. Moves by any other user id are ignored.
	 */
	public static class MsgCatcher implements NewPlayerMessageSender.IMessageCatcher
	{
		/**
		 * Counts this catcher's echoed self discards. Only the first one triggers a scripted
		 * reply.
		 */
		private int selfOutIndex = 0;
		@Override
		public void handlePlayCard(int userId, int card) {
			if (userId == getSelfId()) {
				// The discard is echoed back before counting, so the player's tile leaves the hand
				// even on later discards that get no reply.
				NewPlayerMessageSender.responseSelfPlayCard(card, 0);
				selfOutIndex++;
				LogWawa.i("userId = " + userId + " card = " + card+"  selfOutIndex:"+selfOutIndex);
				switch (selfOutIndex) {
				case 1:
					// On the first discard, the opponent replies with tile 41 and offers action
					// byte 4 on tile 13, with the kong hint.
					NewPlayerMessageSender.responseEnemyCardPostDelay(41, 13, new byte[] { 4 },new byte[] { 13 },null,null,0,0,null,null,0,0);

					showToast(GameHelp.getString(R.string.txt_prompt_toast_gang));

					break;

				default:
					break;
				}
			}
		}

		@Override
		public void handleActionResult(int userId, int actionId, int actionResult, int actionCard, byte[] cbCards) {
			
			LogWawa.i("userId:" + userId + "actionId:" + actionId+ " actionCard:"+actionCard+"  actionResult="+actionResult);
			
			// Each case answers one action id from the player with the next opponent reply. Action
			// results from other users only get logged.
			if (userId == getSelfId()) {
				switch (actionId) {
				
				case 2:
				{
					showToast(WaWaSystem.getActivity().getString(R.string.newPlayer_course_toast_tip3));
					break;
				}
				case 4:
				{
					LogWawa.i("callbackEnemyPlayCard");
					NewPlayerMessageSender.responseEnemyCardPostDelay(41, 13, null,null,null,null,1,0,new byte[] { 14 },new byte[] { 13,13,13,13,13 },0,0);
					showToast(WaWaSystem.getActivity().getString(R.string.newPlayer_course_toast_tip4),1000);
					break;
				}
				case 14: 
				{
					LogWawa.i("callbackEnemyPlayCard");
					NewPlayerMessageSender.responseEnemyCardPostDelay(41, 12, new byte[] { 6 },null,null,new byte[] { 45 },1,0,null,null,0,0);
					showToast(WaWaSystem.getActivity().getString(R.string.newPlayer_course_toast_tip5),1000);
					break;
				}
				case 6: {
					
					
					// A result of 2 sends the 15/16 and 56/56 arrays with hint 6. Any other result
					// plays tile 45 for the player, shows the completed mission, and 3 seconds
					// later scripts the opponent's tile-15 reply.
					if (actionResult == 2) {
						LogWawa.i();
						NewPlayerMessageSender.responsePostDelay(new byte[]{15,16},new byte[]{56,56});
						showToast(WaWaSystem.getActivity().getString(R.string.newPlayer_course_toast_tip6),200);
					}else{
						NewPlayerMessageSender.responseSelfPlayCard(45, 0);
						showGameMissionComplete();
						showToast(WaWaSystem.getActivity().getString(R.string.newPlayer_course_toast_tip7),0);
						GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								NewPlayerMessageSender.responseEnemyCardPostDelay(15,0,new byte[]{7},new byte[]{15},null,null,0,56, null,null,0,0);
							showToast(WaWaSystem.getActivity().getString(R.string.newPlayer_course_toast_tip8),1500);
							}
						}, 3000);
						
					}

					break;
				}
				case 7:
				{
					// A result of 3 continues with tile 16 and action byte 8. Any other result
					// ends the tutorial after a 1 second delay on WaWaSystem.mainhandler.
					if(actionResult == 3){
						NewPlayerMessageSender.responseEnemyCardPostDelay(15,16,new byte[]{8},new byte[]{16},null,null,1,112, null,null,1,0);
						
						showToast(WaWaSystem.getActivity().getString(R.string.newPlayer_course_toast_tip9),1500);
						
					}else{
						WaWaSystem.mainhandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								NewPlayerGameOverCommonData md = new NewPlayerGameOverCommonData();
								md.handleGameOver();
								
							}
						}, 1000);
					}
					
					break;
				}
				case 8:
				{
					// A result of 3 plays tile 16 for the player and loops back to the tile-15
					// reply with action byte 7. Any other result ends the tutorial at once, with
					// no delay, unlike case 7.
					if(actionResult == 3){
						NewPlayerMessageSender.responseSelfPlayCard(16, 0);
						NewPlayerMessageSender.responseEnemyCardPostDelay(15,0,new byte[]{7},new byte[]{15},null,null,0,224, null,null,1,0);
						showToast(WaWaSystem.getActivity().getString(R.string.newPlayer_course_toast_tip10),1500);
					}else{
						NewPlayerGameOverCommonData sm = new NewPlayerGameOverCommonData();
						sm.handleGameOver();
					}
					
					break;
				}
				default:
					break;

				}

			}

		}

	}

}
