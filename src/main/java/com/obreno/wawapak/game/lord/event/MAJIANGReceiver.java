/*
 * Decodes mahjong protocol messages from a BytesReader and passes the results to the
 * MAJIANGGameManager. handleLordGameMsg switches on the message type and calls one parser per
 * type. Each parser reads fields in a fixed wire order and builds a GameStartData, TurnOutInfo,
 * ActionResult, ting list, GameOverData or mission object for the manager. A message that arrives
 * before the game view is ready, or before dealing has finished, is re-posted to this receiver
 * after 1000 ms; start and result messages share a counter that closes the activity after too many
 * retries. Most parsers compare a game play id from the payload with the current game context and
 * drop mismatched messages, and the hasResume, hasGetStartMsg and lastTime fields carry state
 * between the start, resume, mission and game-over paths.
 */
package com.obreno.wawapak.game.lord.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.util.LogWawa;
import com.galvavio.majiang.item.TingItem;
import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.suit.MAJIANGAnalyze;
import com.galvavio.majiang.suit.MAJIANGUtil;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.communication.AbstractCommunication;
import com.obreno.wawapak.data.ControlData;
import com.obreno.wawapak.game.data.GameData;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.data.TurnOutInfo;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.game.lord.util.LogUitl;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Overrides handleLordGameMsg so the mahjong message types are handled here, while every other
 * type falls through to the MessageReceiver implementation and its return value.
 */
public class MAJIANGReceiver extends MessageReceiver{
	/**
	 * Message type codes compared with msgType in handleLordGameMsg; the game-start code takes the
	 * normal start path, and the other start case label takes the resume path.
	 */
	public static final int MAJIANG_GAME_START		= 0x000f0101;
	public static final int MAJIANG_PLAY_CARD		= 0x000f0103;
	public static final int MAJIANG_ACTION			= 0x000f0104;
	public static final int MAJIANG_GAME_OVER		= 0x000f0106;
	/**
	 * Ting query, flower notice, mission and heart-silver result messages are only parsed once
	 * dealing has finished, and a mission also waits for a start message.
	 */
	public static final int MAJIANG_Ting_Query = 0x000f0107;
	public static final int MAJIANG_OTHER_FLOWER = 0x000f0108;
	public static final int  MAJIANG_MISSION = 0x000f010a;
	public static final int  MAJIANG_WUSHUANG_HEART_SILVER = 0x000f010b;
	/****    一些麻将的游戏类型常量      ****/
	public static final int PlayType_NormalGB = 1;
	public static final int PlayType_CrazyGB = 12;
	public static final int PlayType_NormalHK = 21;
	public static final int PlayType_CrazyHK = 22;
	public static final int PlayType_NormalTW = 31;
	public static final int PlayType_CrazyTW = 32;
	
	public static final int PlayType_Blood = 13;
	
	/***** 爱国麻将  ******/
	public static final int PlayType_LoveCountry = 41;   // 爱国麻将的游戏类型是 41
	
	
	
	/**
	 * Static, so it is shared by every receiver instance. A resume sets it to the current time and
	 * a normal start sets it to 0. Example: a resume at 10000 ms and a result at 10300 ms differ
	 * by 300, so handleGameOver takes its delayed path; after a normal start the difference is the
	 * whole clock value, so the result is handled at once.
	 */
	public static long lastTime = System.currentTimeMillis();		// 为了判断  当恢复续局又收到游戏结算时，两个时间的差是否在500毫秒内。

	/**
	 * Cast once in the constructor; every handler assumes the GameManager singleton is a
	 * MAJIANGGameManager, and the constructor throws ClassCastException if it is not.
	 */
	protected MAJIANGGameManager mGameManager = null;
	
	/**
	 * Set when a resume message is processed and cleared only by a normal start, so a second
	 * resume before the next start is ignored; it is also passed to the manager with each ting
	 * query.
	 */
	protected boolean hasResume = false;
	/**
	 * One counter is shared by the start, game-over and heart-silver retry paths; each path resets
	 * it on success or after giving up, so a retry on one path can raise the count seen by
	 * another.
	 */
	protected int count = 0;//开局未生效消息计算器 
	
	/**
	 * Set by either start case once the view is ready and cleared by a handled game-over message;
	 * mission messages are held back while it is false.
	 */
	protected boolean hasGetStartMsg = false;
	
	/**
	 * Binds to the manager when the receiver is built, so the GameManager instance must already
	 * exist and be the mahjong implementation at that point.
	 */
	public MAJIANGReceiver(final MainActivity mainActivity) {
		super(mainActivity);
		mGameManager = (MAJIANGGameManager)GameManager.getInstance();
	}
	
	/****     处理麻将协议     ****/
	@Override
	protected boolean handleLordGameMsg(Message msg, BytesReader data,
			int msgType) {
		LogWawa.i("hhhhhhhhhhh"+Integer.toHexString(msg.what));
		boolean isHandle = true;
		// Clears the continue dialog reference before every message, whatever its type, including
		// types passed on to the base class.
		AllMessage.continueDlg = null;
		switch (msgType) {
		case MAJIANG_GAME_START:
		case 983305:// 开局/游戏恢复
			// Start and resume both leave match mode, clear the continue-game and delayed-play
			// flags, and hide the continue and exit buttons before checking readiness, so these
			// steps repeat on every retry.
			ControlData.getInstance().setMatchGame(false);
			mGameManager.getGameContext().setContinueGame(false);	// 已经点了继续游戏
			MAJIANGGameManager.sIsPlayDelaying = false;	// 重连之后   把延迟出牌标记 重置
			SCMajiangGeneralManager.getInstance().getChangeTableManager().hideContineExitBtn();
			// Only a ready game view can take the data; otherwise nothing is read from the reader
			// and the message is re-posted further down.
			if(mMainActivity.isHadInitLord()){
				// A start that gets through resets the retry counter, so later failures count from
				// zero.
				count = 0;
				hasGetStartMsg = true;
				if(msgType == MAJIANG_GAME_START){//正常开局--初始化游戏和界面
					// A fresh start clears the cancel-auto-play flag, lastTime and both resume
					// flags, so the next result is not delayed and a later resume message is
					// accepted again.
					GameManager.getInstance().setCancelTuoGuan(false);
					System.out.println("GameStartCommand execute");
					lastTime = 0;
					hasResume = false;
					GameManager.isResuming = false;
					GameStartData gsd = executeGameStart(msgType, data);
					LogWawa.i("开局数据:"+gsd.toString());
					// Only the first entry into the game outside the new-player guide builds the
					// table through startGameFirst; later starts and guide sessions go through
					// continueStartGame, the same call the resume path uses.
					if (mMainActivity.isFirstEnterGame(msgType) && !MainActivity.isNewPlayerGuide()) {
						mGameManager.startGameFirst(gsd);
						
					}else{
						mGameManager.continueStartGame(gsd);
					}
				}else{//恢复续局--只恢复数据,界面在初始化中根据数据显示
					// Duplicate resume messages are dropped without parsing until a normal start
					// clears hasResume.
					if(hasResume)break;
					mMainActivity.enterGameNumber = 2;

					// Records the resume time that handleGameOver compares with its own current
					// time.
					lastTime = System.currentTimeMillis();
					hasResume = true;
					GameStartData gsd = executeGameResume(msgType, data);
					LogWawa.i("恢复续局数据="+gsd.toString());
					// Resume has no deal animation, so dealing is marked finished here, which lets
					// the deferred ting, flower, mission and result messages go through.
					mMainActivity.setFaPaiFinished(true);
					mGameManager.continueStartGame(gsd);
				}
				// The treasure account is reset on both paths after the manager has taken the
				// start data, guarded against a missing game context.
				if(mGameManager.getGameContext() != null)
					mGameManager.getGameContext().setTreasureAccount(0);
				break;
			}
			// 游戏界面未初始化：延迟重发，多次失败后退出游戏
			count ++;
			if(count > 5){
				LogWawa.i("游戏无法创建成功!");
				if(WaWaSystem.getActivity() instanceof MainActivity){
					count = 0;
					MainActivity activity = (MainActivity)WaWaSystem.getActivity();
					GameData.getInstance().setValue("game_data_2", true);
					LogUitl.i("MessagerReceiver", "leave game!");
					activity.finish();
					break;
				}else {
					count = 0;
				}
			}
			// Nothing has been read from data on this path, so the same reader object is re-posted
			// with the same type and parsed in full when it comes back after one second.
			Message newmsg = new Message();
			newmsg.what = msgType;
			newmsg.obj = data;
			sendMessageDelayed(newmsg, 1000);
			break;
		case MAJIANG_PLAY_CARD:// 出麻将
			// Played-card messages are handled at once, without waiting for dealing to finish.
			handlePlayMAJIANG(msgType, data);
			break;
			
		case MAJIANG_ACTION://吃、碰、杠、和 操作
			excuteActionResult(data);
			break;
			
		case MAJIANG_GAME_OVER://游戏结束
			// A result is ignored only when speed matching is on and the player has already chosen
			// to continue. Example: speed matching true and continue true skips this whole block,
			// including the flag resets; if either is false the result is processed.
			if(!mMainActivity.isSpeedMatching() || !mGameManager.getGameContext().isContinueGame()){	// 如果已经点击继续游戏了  就可以不理会老的结算数据		
				GameContext.isContinueGame = false;//己经开启新局，使继续游戏按钮不能再点击
				System.out.println("GameOverCommand execute");
				// Clearing hasGetStartMsg makes mission messages wait until the next start has
				// been processed.
				hasGetStartMsg = false;
				// In the new-player guide the result is dropped outright and never retried.
				if (!MainActivity.isNewPlayerGuide()) {				
					// A result that arrives before dealing finishes uses the same bounded retry as
					// the start path and the same shared counter.
					if(mMainActivity.isFaPaiFinished()){//发完牌后才处理游戏结算
						count = 0;
						handleGameOver(data);
					}else{
						count++;
						if(count > 5){
							LogWawa.i("游戏已结算  无法创建成功!");
							if(WaWaSystem.getActivity() instanceof MainActivity){
								count = 0;
								MainActivity activity = (MainActivity)WaWaSystem.getActivity();
								GameData.getInstance().setValue("game_data_2", true);
								LogUitl.i("MessagerReceiver", "leave game!");
								activity.finish();
								break;
							}else {
								count = 0;
							}
						}
						Message msgDelay = new Message();
						msgDelay.what = msgType;
						msgDelay.obj = data;
						this.sendMessageDelayed(msgDelay, 1000);						
					}
				}
			}
			break;
		case MAJIANG_Ting_Query://听牌查询
			// Ting and flower messages retry every second with no limit until dealing is done or
			// the guide is active; they never increase the counter.
			if (mMainActivity.isFaPaiFinished() || MainActivity.isNewPlayerGuide()) {	// 发牌完成后才处理，否则延迟重发
				handleTingQuery(data);
			}else{
				Message msgDelay = new Message();
				msgDelay.what = msgType;
				msgDelay.obj = data;
				this.sendMessageDelayed(msgDelay, 1000);
			}
			break;
		case MAJIANG_OTHER_FLOWER://花牌通知
			if (mMainActivity.isFaPaiFinished() || MainActivity.isNewPlayerGuide()) {	// 发牌完成后才处理，否则延迟重发
				handleOtherFlower(data);
			}else{
				Message msgDelay = new Message();
				msgDelay.what = msgType;
				msgDelay.obj = data;
				this.sendMessageDelayed(msgDelay, 1000);
			}
			break;
		case MAJIANG_MISSION://任务描述
			// A mission also needs hasGetStartMsg, which a game-over clears, so a mission sent
			// between games waits for the next start.
			if ((mMainActivity.isFaPaiFinished() || MainActivity.isNewPlayerGuide()) && hasGetStartMsg) {	// 发牌完成且收到开局后才处理，否则延迟重发
				handleGameMission(data);
			}else{
				Message msgDelay = new Message();
				msgDelay.what = msgType;
				msgDelay.obj = data;
				this.sendMessageDelayed(msgDelay, 1000);
			}
			break;
		case MAJIANG_WUSHUANG_HEART_SILVER:	// 无双好财好色 游戏结束结果
			// Same bounded retry as the game-over path, but it is not gated by speed matching or
			// by the new-player guide.
			if(mMainActivity.isFaPaiFinished()){//发完牌后才处理游戏结算
				count = 0;
				handleHeartSilverOverData(data);
			}else{
				count ++;
				if(count > 5){
					LogWawa.i("游戏已结算  无法创建成功!");
					if(WaWaSystem.getActivity() instanceof MainActivity){
						count = 0;
						MainActivity activity = (MainActivity)WaWaSystem.getActivity();
						GameData.getInstance().setValue("game_data_2", true);
						LogUitl.i("MessagerReceiver", "leave game!");
						activity.finish();
						break;
					}else {
						count = 0;
					}
				}
				Message msgDelay = new Message();
				msgDelay.what = msgType;
				msgDelay.obj = data;
				this.sendMessageDelayed(msgDelay, 1000);						
			}
			break;
		default:
			// Any other type goes to the base receiver, and its result becomes this method's
			// return value.
			isHandle = super.handleLordGameMsg(msg, data, msgType);
			break;
		}
		return isHandle;
	}
	
	
	/** 准备开始新的游戏 */
	public GameStartData executeGameStart(int msgType, BytesReader reader) {
		// Fields are read in strict wire order, so reading one out of place shifts every later
		// field. The resume parser reads the same fields up to the task-award loop and then
		// follows a different layout.
		GameStartData gameStartData = new GameStartData();
		gameStartData.setGamePlayID(reader.readInt());
		LogWawa.deleteLog(gameStartData.getGamePlayID());
		gameStartData.setFirstPlay(reader.readInt());
		gameStartData.setBankerID(reader.readInt());
		// The play timeout is read as an unsigned 16-bit value, 0 to 65535.
		gameStartData.setPlayTimeOut(reader.readUnsignedShort());
		
		LogWawa.i("gsd.timeout:"+gameStartData.getPlayTimeOut());
		gameStartData.setCard(reader.readBytes());
		gameStartData.setFlower(reader.readBytes());
		gameStartData.setActions(reader.readBytes());
		gameStartData.setAnGangCards(reader.readBytes());
		gameStartData.setAddGangCards(reader.readBytes());
		gameStartData.setTingCard(reader.readBytes());
		gameStartData.setPoolCard(reader.readBytes());

		gameStartData.setCountZhuang(reader.readUnsignedShort());
		gameStartData.setPlayType(reader.readUnsignedShort());			
		gameStartData.setRemainCard(reader.readByte());
		gameStartData.setLaiZi(reader.readByte());
		gameStartData.setCricleWind(reader.read());
		gameStartData.setDoorWind(reader.read());
		
		gameStartData.setData(reader.readUTF());			

		// The player count is one read() value and sizes every per-player array below; a count of
		// 0 gives empty arrays and skips the loop.
		gameStartData.setPlayerCount(reader.read());
		int userID[] = new int[gameStartData.getPlayerCount()];
		int gender[] = new int[gameStartData.getPlayerCount()];
		int icon[] = new int[gameStartData.getPlayerCount()];
		int grade[] = new int[gameStartData.getPlayerCount()];
		int cash[] = new int[gameStartData.getPlayerCount()];
		int vip[] = new int[gameStartData.getPlayerCount()]; // 所使用的道具索引
		int propDoublePower[] = new int[gameStartData.getPlayerCount()]; // 道具翻倍特技，4慢动作，3一切为空气，2移花接木，1神灯
		int doorWinds[] = new int[gameStartData.getPlayerCount()]; // 门风
		int isHuFlag[] = new int[gameStartData.getPlayerCount()]; // 是否投降标志位
		int jiFenLevel[] = new int[gameStartData.getPlayerCount()]; // 积分段位index
		byte openCard[][] = new byte[gameStartData.getPlayerCount()][]; 	// 每个人打出去的牌
		byte openCardType[][] = new byte[gameStartData.getPlayerCount()][];	// 每张牌对应的操作(碰或者吃或者杠的哪张牌) 顺序都是对应的
		
		String nickName[] = new String[gameStartData.getPlayerCount()];
		String region[] = new String[gameStartData.getPlayerCount()];

		// Each player record is read in full before the next one starts, and the arrays are
		// indexed by read order, not by seat.
		for (int i = 0; i < gameStartData.getPlayerCount(); i++) {
			userID[i] = reader.readInt();
			nickName[i] = reader.readUTF();
			gender[i] = reader.read();
			icon[i] = reader.readInt();
			grade[i] = reader.readUnsignedShort();
			vip[i] = reader.read();
			cash[i] = reader.readInt();
			
			LogWawa.i("------gsd.userID[j]="+userID[i]+" gsd.cash[j]="+cash[i]);
			// When the record belongs to the local user, the cash value is also copied onto the
			// system user, so the game context must already know the self user id.
			if (userID[i] == mGameManager.getGameContext().getSelfUserId()) {
				WaWaSystem.sysUser.setObjectValue(58, cash[i]);
			}
			
			openCard[i] = reader.readBytes();
			openCardType[i] = reader.readBytes();
			
			propDoublePower[i] = reader.read();
			
			doorWinds[i] = reader.read();
			region[i] = WaWaSystem.getRegionName(reader.readInt());

			isHuFlag[i] = reader.read();
			jiFenLevel[i] = reader.readUnsignedShort();
		}
		gameStartData.setUserID(userID);
		gameStartData.setNickName(nickName);
		gameStartData.setGender(gender);
		gameStartData.setIcon(icon);
		gameStartData.setGrade(grade);
		gameStartData.setVip(vip);
		gameStartData.setCash(cash);
		gameStartData.setOpenCard(openCard);
		gameStartData.setOpenCardType(openCardType);
		gameStartData.setPropDoublePower(propDoublePower);
		gameStartData.setDoorWinds(doorWinds);
		gameStartData.setRegion(region);
		gameStartData.setIsHuFlag(isHuFlag);
		gameStartData.setJiFenLevel(jiFenLevel);
		
		// The unsigned task count sizes the three task string arrays; each task reads its title,
		// content and description in turn.
		gameStartData.setCountTask(reader.readUnsignedShort());
		
		String Title[] = new String[gameStartData.getCountTask()];
		String Content[] = new String[gameStartData.getCountTask()];
		String Des[] = new String[gameStartData.getCountTask()];
		
		for (int i = 0; i < gameStartData.getCountTask(); i++) {
			Title[i] = reader.readUTF();
			Content[i] = reader.readUTF();
			Des[i] = reader.readUTF();
		}
		
		gameStartData.setTaskTitle(Title);
		gameStartData.setTaskContent(Content);
		gameStartData.setTaskDes(Des);

		// 好运个人底注 
		try {
			gameStartData.setFortuneBase(reader.readUnsignedShort());
			gameStartData.setZoneMulti(reader.readUnsignedShort());
			System.out.println(" gsd.gStart_FortuneBase = "+gameStartData.getFortuneBase()+" gsd.gStart_zoneMulti = "+gameStartData.getZoneMulti());
		} catch (Exception e) {
			System.out.println("server no supply gsd.gStart_FortuneBase!");
		}
					
		int iMagicStartShow[] = new int[gameStartData.getPlayerCount()];
		reader.skip(1);					// 跳过 失去焦点提示背景图片id
		for (int j = 0; j < gameStartData.getPlayerCount(); j++) {
			// Each per-player read has its own try, so a failure leaves that entry at 0 and moves
			// on to the next player.
			try {
				iMagicStartShow[j] = reader.read();
				System.out.println(gameStartData.getUserID()[j]+" executeGameStart gsd.gStart_vsAniProp = "+iMagicStartShow[j]);
			} catch (Exception e) {

			}
		}
		gameStartData.setMagicStartShow(iMagicStartShow);
		gameStartData.setTaskEachNumAward(reader.readUnsignedShort());
		gameStartData.setCurrentNum4Award(reader.readUnsignedShort());
		
		gameStartData.setTaskNum4Award(0);// 初始化 任务奖励局 标示 
		
		// Rounds currentNum4Award up to a multiple of taskEachNumAward. Example: each 5 and
		// current 7 steps through 5 and 10 and stops at 10; current 10 also ends at 10. When each
		// is 0 the loop is skipped and the value stays 0.
		while(gameStartData.getTaskEachNumAward() > 0 && gameStartData.getTaskNum4Award() < gameStartData.getCurrentNum4Award()){
			
			gameStartData.setTaskNum4Award(gameStartData.getTaskNum4Award()+gameStartData.getTaskEachNumAward());
		}
		
		/***************************   台数名称	和番数相关   ******************************/			
		int TotalCount = Math.max(0, reader.readByte());//台数名称数量
		for (int i = 0; i < TotalCount; i++) {
			// Fan names are read only to move the reader past them and are then discarded.
			reader.readUTF();
		}
		gameStartData.setTotalFan(reader.readInt());
		
		LogWawa.i("gsd.fan:"+gameStartData.getTotalFan());
		int heaImId[] = new int[TotalCount];
		List<List<MAJIANG>> otherFlowers = new ArrayList<List<MAJIANG>>();
		// Each entry reads an image id followed by a byte array, which is converted to a MAJIANG
		// list and appended, so otherFlowers ends up with TotalCount entries in read order.
		for (int i = 0; i < TotalCount; i++) {
			heaImId[i] = reader.readInt();
			LogWawa.i("gsd.hallImageId:"+heaImId[i]);
			byte byData[] = reader.readBytes();
			otherFlowers.add(MAJIANGUtil.TranslateBytes2Mjs(byData));
			if (byData != null) {
				for (int j = 0; j < TotalCount; j++) {
					System.out.print("麻将,"+Arrays.toString(byData));
				}
			}
			System.out.println();
			
		}
		gameStartData.setHallImageId(heaImId);
		gameStartData.setOtherFlower(otherFlowers);
		String onlineType[] = new String[TotalCount];
		
		
		LogWawa.i("##other flower:"+otherFlowers);					
		for (int i = 0; i < TotalCount; i++) {
			onlineType[i] = reader.readUTF();
			LogWawa.i("##gsd.inlineType[i]:"+onlineType[i]);

		}
		String silver[] = new String[TotalCount];
		for (int i = 0; i < TotalCount; i++) {
			silver[i] = reader.readUTF();
			LogWawa.i("##gsd.silver[i]:"+silver[i]);
		}
		gameStartData.setOnlineType(onlineType);
		gameStartData.setSilver(silver);	
		
		
		
		// Start messages carry no haogang data, so empty arrays are stored, and jiabei_times keeps
		// its zero bytes at length TotalCount.
		byte haogang_actions[] = new byte[0];
		
		byte haogang_majiangs[] = new byte[0];
		
		byte jiabei_times[] = new byte[TotalCount];
		byte isMember[] = new byte[TotalCount];
		// Member flags are the last per-entry section on the start path and come after silver; the
		// resume path reads haogang and jiabei data before silver.
		for(int i=0;i<TotalCount;i++){
			isMember[i] = reader.readByte();
			LogWawa.i("##gsd.isMember[i]:"+isMember[i]);

		}
		gameStartData.setHaogang_actions(haogang_actions);
		gameStartData.setHaogang_majiangs(haogang_majiangs);
		gameStartData.setJiabei_times(jiabei_times);
		gameStartData.setIsMember(isMember);	
		
		// The virtual door card byte is the final field of a start message.
		gameStartData.setVirsualDoorCard(reader.readByte());	// 客户端 虚拟的开局门牌值
		LogWawa.i("##gsd.virsualDoorCard:"+gameStartData.getVirsualDoorCard());
		reader.printAfterRead(msgType);

		return gameStartData;
	}
	
	
	
	public GameStartData executeGameResume(int msgType, BytesReader reader) {
		// Marks the manager as resuming; only a normal start clears this flag again.
		GameManager.isResuming = true;
		// The resume-show-hu flag stays true for 1.5 seconds. The Handler built with no arguments
		// binds to the calling thread's looper, so this method must run on a thread that has a
		// Looper.
		GameManager.getInstance().getGameContext().setResumeShowHu(true);
		new Handler().postDelayed(new Runnable() {						
			@Override
			public void run() {
				GameManager.getInstance().getGameContext().setResumeShowHu(false);
			}
		}, 1500);
		GameStartData gameStartData = new GameStartData();
		gameStartData.setResume(true);
		gameStartData.setGamePlayID(reader.readInt());
		
		LogWawa.deleteLog(gameStartData.getGamePlayID());
		
		gameStartData.setFirstPlay(reader.readInt());
		gameStartData.setBankerID(reader.readInt());
		gameStartData.setPlayTimeOut(reader.readUnsignedShort());
		LogWawa.i("gsd.timeout:"+gameStartData.getPlayTimeOut());
		
		gameStartData.setCard(reader.readBytes());
		gameStartData.setFlower(reader.readBytes());
		gameStartData.setActions(reader.readBytes());
		gameStartData.setAnGangCards(reader.readBytes());
		gameStartData.setAddGangCards(reader.readBytes());
		gameStartData.setTingCard(reader.readBytes());
		
		gameStartData.setPoolCard(reader.readBytes());

		gameStartData.setCountZhuang(reader.readUnsignedShort());
		
		gameStartData.setPlayType(reader.readUnsignedShort());
		gameStartData.setRemainCard(reader.readByte());
		gameStartData.setLaiZi(reader.readByte());
		gameStartData.setCricleWind(reader.read());
		gameStartData.setDoorWind(reader.read());
		
		gameStartData.setData(reader.readUTF());
		
		gameStartData.setPlayerCount(reader.read());
		
		int userID[] = new int[gameStartData.getPlayerCount()];
		int gender[] = new int[gameStartData.getPlayerCount()];
		int icon[] = new int[gameStartData.getPlayerCount()];
		int grade[] = new int[gameStartData.getPlayerCount()];
		int cash[] = new int[gameStartData.getPlayerCount()];
		int vip[] = new int[gameStartData.getPlayerCount()]; // 所使用的道具索引     伪装
		int propDoublePower[] = new int[gameStartData.getPlayerCount()]; // 道具翻倍特技，4慢动作，3一切为空气，2移花接木，1神灯
		int doorWinds[] = new int[gameStartData.getPlayerCount()]; // 门风
		int isHuFlag[] = new int[gameStartData.getPlayerCount()]; // 是否投降标志位
		int jiFenLevel[] = new int[gameStartData.getPlayerCount()]; // 积分段位index
		byte openCard[][] = new byte[gameStartData.getPlayerCount()][]; 	// 每个人打出去的牌
		byte openCardType[][] = new byte[gameStartData.getPlayerCount()][];	// 每张牌对应的操作(碰或者吃或者杠的哪张牌) 顺序都是对应的
		
		String nickName[] = new String[gameStartData.getPlayerCount()];
		String region[] = new String[gameStartData.getPlayerCount()];

		// Same record layout as a start message, but on this path the local user's cash is not
		// copied to the system user.
		for (int i = 0; i < gameStartData.getPlayerCount(); i++) {
			userID[i] = reader.readInt();
			nickName[i] = reader.readUTF();
			gender[i] = reader.read();
			icon[i] = reader.readInt();
			grade[i] = reader.readUnsignedShort();
			vip[i] = reader.read();
			cash[i] = reader.readInt();
			
			openCard[i] = reader.readBytes();
			openCardType[i] = reader.readBytes();

			propDoublePower[i] = reader.read();
			
			doorWinds[i] = reader.read();
			region[i] = WaWaSystem.getRegionName(reader.readInt());
			isHuFlag[i] = reader.read();
			jiFenLevel[i] = reader.readUnsignedShort();
		}
		gameStartData.setUserID(userID);
		gameStartData.setNickName(nickName);
		gameStartData.setGender(gender);
		gameStartData.setIcon(icon);
		gameStartData.setGrade(grade);
		gameStartData.setVip(vip);
		gameStartData.setCash(cash);
		gameStartData.setOpenCard(openCard);
		gameStartData.setOpenCardType(openCardType);
		gameStartData.setPropDoublePower(propDoublePower);
		gameStartData.setDoorWinds(doorWinds);
		gameStartData.setRegion(region);
		gameStartData.setIsHuFlag(isHuFlag);
		gameStartData.setJiFenLevel(jiFenLevel);
		
		gameStartData.setCountTask(reader.readUnsignedShort());
		
		String Title[] = new String[gameStartData.getCountTask()];
		String Content[] = new String[gameStartData.getCountTask()];
		String Des[] = new String[gameStartData.getCountTask()];
		
		for (int i = 0; i < gameStartData.getCountTask(); i++) {
			Title[i] = reader.readUTF();
			Content[i] = reader.readUTF();
			Des[i] = reader.readUTF();
		}
		
		gameStartData.setTaskTitle(Title);
		gameStartData.setTaskContent(Content);
		gameStartData.setTaskDes(Des);
		
						
		// 好运个人底注 
		try {
			gameStartData.setFortuneBase(reader.readUnsignedShort());
			gameStartData.setZoneMulti(reader.readUnsignedShort());
			System.out.println(" gsd.gStart_FortuneBase = "+gameStartData.getFortuneBase()+" gsd.gStart_zoneMulti = "+gameStartData.getZoneMulti());
		} catch (Exception e) {
			System.out.println("server no supply gsd.gStart_FortuneBase!");
		}
		
		int iMagicStartShow[] = new int[gameStartData.getPlayerCount()];
		reader.skip(1);					// 跳过 失去焦点提示背景图片id
		for (int j = 0; j < gameStartData.getPlayerCount(); j++) {
			try {
				iMagicStartShow[j] = reader.read();
				System.out.println(gameStartData.getUserID()[j]+" executeGameStart gsd.gStart_vsAniProp = "+iMagicStartShow[j]);
			} catch (Exception e) {

			}
		}
		gameStartData.setMagicStartShow(iMagicStartShow);
		gameStartData.setTaskEachNumAward(reader.readUnsignedShort());
		gameStartData.setCurrentNum4Award(reader.readUnsignedShort());
		
		gameStartData.setTaskNum4Award(0);// 初始化 任务奖励局 标示 
		
		while(gameStartData.getTaskEachNumAward() > 0 && gameStartData.getTaskNum4Award() < gameStartData.getCurrentNum4Award()){
			
			gameStartData.setTaskNum4Award(gameStartData.getTaskNum4Award()+gameStartData.getTaskEachNumAward());
		}
		
		/********************台番基础方法和番数相关******************/			
		int TotalCount = Math.max(0, reader.readByte());//台数名称数量
		for (int i = 0; i < TotalCount; i++) {
			reader.readUTF();
		}
		gameStartData.setTotalFan(reader.readInt());//总的台数
		
		LogWawa.i("gsd.fan:"+gameStartData.getTotalFan());
		int heaImId[] = new int[TotalCount];//台数相应图片id
		List<List<MAJIANG>> otherFlowers = new ArrayList<List<MAJIANG>>();				
		for (int i = 0; i < TotalCount; i++) {
			heaImId[i] = reader.readInt();
			LogWawa.i("gsd.hallImageId:"+heaImId[i]);
			byte byData[] = reader.readBytes();
			otherFlowers.add(MAJIANGUtil.TranslateBytes2Mjs(byData));
			if (byData != null) {
				for (int j = 0; j < TotalCount; j++) {
					System.out.print(","+byData);
				}
			}
			System.out.println();
			
		}
		gameStartData.setHallImageId(heaImId);
		gameStartData.setOtherFlower(otherFlowers);
		String onlineType[] = new String[TotalCount];
		
		
		LogWawa.i("##other flower:"+otherFlowers);					
		for (int i = 0; i < TotalCount; i++) {
			onlineType[i] = reader.readUTF();
			LogWawa.i("##gsd.inlineType[i]:"+onlineType[i]);

		}
		// From here the layout differs from a start message: a haogang action array, a haogang
		// card array, one jiabei byte per entry, the silver strings, member flags, one skipped
		// byte, the base fan and the resume action card.
		gameStartData.setOnlineType(onlineType);								
		byte haogang_actions[] = new byte[TotalCount];
		// The preallocated array is replaced by whatever readBytes returns, and a null result
		// becomes an empty array, so the stored value is never null.
		haogang_actions = reader.readBytes();
		if (null == haogang_actions) 
			haogang_actions = new byte[0];
		LogWawa.i("gsd.haogang_actions:"+Arrays.toString(haogang_actions));
		
		byte haogang_majiangs[] = new byte[0] ;
		haogang_majiangs = reader.readBytes();
		if(null == haogang_majiangs) 
			haogang_majiangs = new byte[0];			
		LogWawa.i("gsd.haogang_majiangs:"+Arrays.toString(haogang_majiangs));
		
		
		// One signed jiabei byte is read per entry, so this array always has TotalCount elements.
		byte jiabei_times[] = new byte[TotalCount];
		for (int i = 0; i < TotalCount; i++) {
			jiabei_times[i] = reader.readByte();
			LogWawa.i("gsd.jiabei_times[i]"+jiabei_times[i]);

		}
		gameStartData.setHaogang_actions(haogang_actions);
		gameStartData.setHaogang_majiangs(haogang_majiangs);
		gameStartData.setJiabei_times(jiabei_times);
		
		String silver[] = new String[TotalCount];
		for (int i = 0; i < TotalCount; i++) {
			silver[i] = reader.readUTF();
			LogWawa.i("##gsd.silver[i]:"+silver[i]);
		}
		gameStartData.setSilver(silver);		
		
		byte isMember[] = new byte[TotalCount];
		for(int i=0;i<TotalCount;i++){
			isMember[i] = reader.readByte();
			LogWawa.i("##gsd.isMember[i]:"+isMember[i]);

		}
		gameStartData.setIsMember(isMember);	
		
		// 跳过一个字节
		reader.readByte();
		gameStartData.setBaseFan(reader.readInt());	// 底分
		LogWawa.i("gsd.baseFan="+gameStartData.getBaseFan());
		// The room's mahjong base is overwritten only by a positive base fan, and only when room
		// info exists.
		if(gameStartData.getBaseFan() > 0 && WaWaSystem.gameRoomInfo != null)
			WaWaSystem.gameRoomInfo.setMJBase(gameStartData.getBaseFan());
				
		gameStartData.setResumeActionCard(reader.readByte());	// 恢复时的牌 是在 麻将和牌之后  才替换成发来的牌
		LogWawa.i("gsd.resumeActionCard:"+gameStartData.getResumeActionCard());
		reader.printAfterRead(msgType);
		
		LogWawa.i("恢复续局:"+gameStartData.toString());
		
		return gameStartData;
	}


	/** 出牌 */
	protected void handlePlayMAJIANG(int msgType, BytesReader reader) {
		LogWawa.i("f:1:3");
		// The whole turn record is parsed before the game id is checked, because the id sits near
		// the end of the payload.
		TurnOutInfo turnOutInfo = new TurnOutInfo();
		turnOutInfo.setCurrUid(reader.readInt());
		turnOutInfo.setNextUid(reader.readInt());
		// The played card is one byte converted through TranslateBytes2Mjs, and the first element
		// is taken, so the conversion must return at least one card.
		turnOutInfo.setPlayCard(MAJIANGUtil.TranslateBytes2Mjs(new byte[]{reader.readByte()}).get(0));
		
		byte doorCard = reader.readByte();
		// A door card byte of 0 or below leaves the door card unset; the virtual door card further
		// down follows the same rule.
		if (doorCard > 0) {
			turnOutInfo.setDoorCard(MAJIANGUtil.TranslateBytes2Mjs(new byte[]{doorCard}).get(0));
		}
		
		// Flowers, added kongs, concealed kongs and ting cards are converted to MAJIANG lists,
		// while the action bytes are stored raw.
		turnOutInfo.setFlowers(MAJIANGUtil.TranslateBytes2Mjs(reader.readBytes()));
		turnOutInfo.setActions(reader.readBytes());
		turnOutInfo.setAddGangCards(MAJIANGUtil.TranslateBytes2Mjs(reader.readBytes()));
		turnOutInfo.setAnGangCards(MAJIANGUtil.TranslateBytes2Mjs(reader.readBytes()));
		turnOutInfo.setTingCards(MAJIANGUtil.TranslateBytes2Mjs(reader.readBytes()));
		turnOutInfo.setRemainCount(reader.readByte());
		turnOutInfo.setRepeat(reader.readByte());
		turnOutInfo.setFan(reader.readInt());

		// A negative gang count is clamped to 0, which gives an empty pair array and reads no pair
		// bytes.
		int gang_count = Math.max(0, reader.readShort());

		MAJIANGGameContext.GangPair[] action_ws_gangs = new MAJIANGGameContext.GangPair[gang_count];		// 无双 可以杠的牌和 杠方式
		// Each pair is a gang id byte followed by a card byte, and the card is converted in the
		// same way as the played card.
		for (int i = 0; i < gang_count; i++) {
			MAJIANGGameContext.GangPair pair = new MAJIANGGameContext.GangPair();
			pair.gangId = reader.readByte();
			pair.majiang = MAJIANGUtil.TranslateBytes2Mjs(new byte[]{reader.readByte()}).get(0);
			action_ws_gangs[i] = pair;
		}
		turnOutInfo.setAction_ws_gangs(action_ws_gangs);
		
		// Only the byte value 1 allows a win; any other value is stored as false.
		turnOutInfo.setCanHu(reader.readByte() == 1);	// 无双 是否可以和牌
		
		byte virsualDoor = reader.readByte();			
		if (virsualDoor > 0) {
			turnOutInfo.setVirsualDoorCard(MAJIANGUtil.TranslateBytes2Mjs(new byte[]{virsualDoor}).get(0));
		}
		int id = reader.readInt();
		 
		// Both timestamps are read only for the latency log, which subtracts the server send time
		// from the local clock.
		long clientSendMsgTime = reader.readLong();
		long serviceSendMsgTime = reader.readLong();
		LogWawa.i("zhouss:test time playCard wushuang time="+WaWaSystem.getTimeFormat(System.currentTimeMillis())+" ,Differ="+(System.currentTimeMillis() - serviceSendMsgTime));
		LogWawa.i("zhouss:test time playCard wushuang 通道ID="+AbstractCommunication.channelID+",对局ID="+id+",content内容："+"id="+id+",currUid="+turnOutInfo.getCurrUid()+",nextUid="+turnOutInfo.getNextUid()+",playCard="+turnOutInfo.getPlayCard()+",doorCard="+doorCard+",Flowers="+turnOutInfo.getFlowers()+",actions="+turnOutInfo.getActions()+",addGangCards="+turnOutInfo.getAddGangCards()+",anGangCards="+turnOutInfo.getAnGangCards()+",tingCards="+turnOutInfo.getTingCards()+",remainCount="+turnOutInfo.getRemainCount()+",repeat="+turnOutInfo.getRepeat()+",fan="+turnOutInfo.getFan()+",gang_count="+gang_count+",canHu="+turnOutInfo.isCanHu()+",clientSendMsgTime="+clientSendMsgTime+",serviceSendMsgTime="+serviceSendMsgTime);
		
		// A turn from another game is dropped after parsing, so the whole payload has been
		// consumed but the manager never sees it.
		if (id != (mGameManager.getGameContext().getGamePlayId())) {
			LogWawa.i("handlePlayMAJIANG不是同一对局当前对局="+mGameManager.getGameContext().getGamePlayId()+"对局消息="+id);
			return;
		}
		
		/**************************   游戏经典版    ******************************/

		LogWawa.i("-------------------sw  "+turnOutInfo.toString());
		((MAJIANGGameManager)(GameManager.getInstance())).handleTurnOut(turnOutInfo);
		
	}
	
	public void excuteActionResult(BytesReader reader){
		LogWawa.i();
		LogWawa.i("f:1:4吃、碰、杠、和操作");
		// Here the game id comes first, so a stale action is dropped before any other field is
		// read.
		int id = reader.readInt();
		
		if (id != mGameManager.getGameContext().getGamePlayId()) {
			LogWawa.i("excuteActionResult吃、碰、杠、和 不是同一对局  当前对局="+mGameManager.getGameContext().getGamePlayId()+"对局消息="+id);
			return;
		}
		MAJIANGActionListMananger.ActionResult result = new MAJIANGActionListMananger.ActionResult();

		result.uid = reader.readInt();
		result.action = reader.readByte();
		result.result = reader.readByte();
		// The action card byte may convert to a null or empty list, in which case actionCard stays
		// unset while the cb cards are still read.
		List<MAJIANG> majiangs = MAJIANGUtil.TranslateBytes2Mjs(new byte[]{reader.readByte()});
		if (null != majiangs && 0 != majiangs.size()) 		// 客户端容错  
			result.actionCard = majiangs.get(0);
		result.cbCards = MAJIANGUtil.TranslateBytes2Mjs(reader.readBytes());
		
		// isNew and the other user id are read to keep the reader aligned and appear only in the
		// log.
		byte isNew = reader.readByte();
		int mBeuserID = reader.readInt();
		
		
		long cilentSendMsgTime= reader.readLong();
		long serviceSendMsgTime = reader.readLong();
		LogWawa.i("zhouss:test time 吃、碰、杠  wushang time="+WaWaSystem.getTimeFormat(System.currentTimeMillis())+" ,Differ="+(System.currentTimeMillis() - serviceSendMsgTime));
		LogWawa.i("zhouss:test time 吃、碰、杠  wushang 通道ID="+AbstractCommunication.channelID+",对局ID="+id+",content内容："+"id="+id+",uid="+result.uid+",action="+result.action+",result="+result.result+",cbCards="+result.cbCards+",isNew="+isNew+",mBeuserID="+mBeuserID+" ,clientSendMsgTime="+cilentSendMsgTime+" ,serviceSendMsgTime="+serviceSendMsgTime);
		LogWawa.i("查看操作="+MAJIANGAnalyze.getActions());
		LogWawa.i("收到吃碰操作:"+result.toString());
		mGameManager.handleActionResult(result);
	}
	
	protected void handleOtherFlower(BytesReader reader) {
		LogWawa.i("f:1:8花牌通知");

		int id = reader.readInt();
		
		if (id != mGameManager.getGameContext().getGamePlayId()) {
			LogWawa.i("handleOtherFlower花牌通知 不是同一对局  当前对局="+mGameManager.getGameContext().getGamePlayId()+"对局消息="+id);
			return;
		}
		
		// The payload holds the drawing user id, that user's flower bytes and a door card byte, in
		// that order.
		int userId = reader.readInt();
		byte flowerCards[] = reader.readBytes();
		byte doorCard = reader.readByte(); //门牌值
		LogWawa.i("doorCard:"+doorCard+":userId="+userId+"   花牌:"+Arrays.toString(flowerCards));
		

		// The door card child is shown at the seat index the game context maps this user to.
		GameManager.mainActivity.mMAJIANGManager.showDoorCardChild(GameManager.getInstance().getGameContext().
				getPlayerIndex(userId));
	
		int site = GameManager.getInstance().getGameContext().getPlayerIndex(userId);
		LogWawa.i("摸牌玩家:"+site+"  指针指向:"+GameManager.mainActivity.clock.getSite());
		// When the clock points at another seat it is moved to the drawing player, and a bitmap
		// index of 0 is switched to 1 first.
		if (site != GameManager.mainActivity.clock.getSite()) {
			if (GameManager.mainActivity.clock.getClockBitmapIndex() == 0) {
				GameManager.mainActivity.clock.setBitmapIndex(1);
			}
			GameManager.mainActivity.clock.changePosition(GameManager.getInstance().getGameContext().
					getPlayerIndex(userId));
		}
		// Flowers are handed to the manager before the door card is added to the opponent's hand.
		mGameManager.handleOtherFlower(userId, flowerCards);
		
		mGameManager.addOneEnemyMajiang(doorCard);//门牌算入别人手牌
	}
	
	/** 听牌查询 */
	private void handleTingQuery(BytesReader reader) {
				
		LogWawa.i("f:1:7听牌查询");
		int id = reader.readInt();
		
		// During the new-player guide a query whose game id does not match is still processed.
		if (id != mGameManager.getGameContext().getGamePlayId() && !MainActivity.isNewPlayerGuide()) {
			LogWawa.i("handleTingQuery听牌查询 不是同一对局   当前对局="+mGameManager.getGameContext().getGamePlayId()+"对局消息="+id);
			return;
		}
		int uid = reader.readInt();

	    // Queries for any user other than the local one are ignored.
	    if (uid != mGameManager.getGameContext().getSelfUserId()) { 
	        return;
	    }
	    
	    List<TingItem> list = new ArrayList<TingItem>();
	    // This local count hides the retry counter field and is read as an unsigned 16-bit number
	    // of entries.
	    int count = reader.readUnsignedShort();

	    // Each entry is one card byte and an int fan, wrapped in a TingItem with a fixed third
	    // argument of 4.
	    for (int i = 0; i < count; ++i) { 
	        MAJIANG m = MAJIANGUtil.TranslateBytes2Mjs(new byte[]{reader.readByte()}).get(0);
	        int fan = reader.readInt();
	    	TingItem tingItem = new TingItem(m, fan,4);
	        list.add(tingItem);
	    }
	    LogWawa.i("听胡牌="+list);
	    // The manager gets the list together with hasResume.
	    mGameManager.handleTingQuery(list,hasResume);
	}

	protected void handleGameOver(BytesReader reader){
		(GameManager.getInstance()).getGameContext().setGameStatus(GameStatus.GAME_OVER);
		GameOverData gameOverData = new GameOverData();
		gameOverData.setWintype(reader.readByte());
		LogWawa.i("wintype:"+gameOverData.getWintype());
		
		byte playerCount = reader.readByte();
		// A negative player count byte becomes 0, which gives an empty result array and skips the
		// per-player loop.
		gameOverData.setCount(playerCount < 0 ? 0 : playerCount);
		// Results are stored by seat index, not by read order. A seat outside 0 to count-1 ends
		// the whole method, so nothing is saved. Example: with 4 players, an index of -1 or 4
		// returns at once.
		GameOverData.PlayerGameInfo[] mj_result = new GameOverData.PlayerGameInfo[gameOverData.getCount()];		
		for (int i = 0; i < gameOverData.getCount(); ++i) { 
	        GameOverData.PlayerGameInfo item = new GameOverData.PlayerGameInfo();
	       
	        item.setUserid(reader.readInt());
	        LogWawa.i("userid"+item.getUserid());
	        item.setResult(reader.readByte());
	        LogWawa.i("result"+item.getResult());
	        		
	        item.setCloseCards(MAJIANGUtil.TranslateBytes2Mjs(reader.readBytes()));
	        LogWawa.i("item.closeCards"+item.getCloseCards());
	        item.setFlowerCards(MAJIANGUtil.TranslateBytes2Mjs(reader.readBytes()));
	        LogWawa.i("item.flowerCards"+item.getFlowerCards());
	        // The last card is one byte whose first converted element is taken, so it must convert
	        // to at least one card.
	        item.setLastCard(MAJIANGUtil.TranslateBytes2Mjs(new byte[]{reader.readByte()}).get(0));
	        item.setIs3Color(reader.readByte() == 1);

	        item.setNoTing(reader.readByte() == 1);
	        // The unsigned policy count sizes the fan name and fan score arrays, and each name is
	        // read just before its score.
	        item.setPolicyCount(reader.readUnsignedShort());

	        String FanName[] = new String[item.getPolicyCount()];
	        int FanScore[] = new int[item.getPolicyCount()];
				
	        for(int j = 0;j < item.getPolicyCount();j ++) {
	        	FanName[j] = reader.readUTF();
	        	FanScore[j] = reader.readInt();
	        }	
	        item.setFanName(FanName);
	        item.setFanScore(FanScore);
	        item.settFan(reader.readInt());
	        item.settScore(reader.readInt());
	        item.settMutil(reader.readInt());
			
			
			item.setNickName(reader.readUTF());			// 昵称
			item.setIconId(reader.readInt());
			
			item.setGameLevelName(reader.readUTF());		// 段位名称
			LogWawa.i("item.gameLevelName:"+item.getGameLevelName());
 			item.setDescGang(reader.readUTF());
 			LogWawa.i("item.descGang:"+item.getDescGang());
			item.setGang(reader.readByte());
			LogWawa.i("item.gang"+item.getGang());
			item.setAddGang(reader.readByte());
			LogWawa.i("item.addGang:"+item.getAddGang());
	        item.setAnGang(reader.readByte());
	        
			int  pos = mGameManager.getGameContext().getPlayerIndex(item.getUserid());
			LogWawa.i("pos:"+pos+"  item="+item);
			if (pos < 0 || pos >= mj_result.length) {
				return;
			}
	        mj_result[pos] = item;
	    }
		gameOverData.setInfos(mj_result);
		
		gameOverData.setCountTask(reader.readUnsignedShort());
		String titles[] = new String[gameOverData.getCountTask()];
		String desc[] = new String[gameOverData.getCountTask()];
		
		for (int i = 0; i < gameOverData.getCountTask(); i++) {
			titles[i] = reader.readUTF();
			desc[i] = reader.readUTF();
		}
		
		gameOverData.setTaskTitle(titles);
		gameOverData.setTask(desc);
		
		gameOverData.setAllPlayCount(reader.readUnsignedShort());
		gameOverData.setNeededPlayCount(reader.readUnsignedShort());
		
		// One int per player is skipped to reach the game id that ends the message.
		for (int i = 0; i < gameOverData.getCount(); i++) {
			reader.readInt();
		}
		 
		// Only a result whose trailing game id matches the current game is stored in the context
		// and shown.
		final int _id = reader.readInt();
		if (_id == mGameManager.getGameContext().getGamePlayId()) {
			LogWawa.i(gameOverData);
			mGameManager.getGameContext().setGameOverData(gameOverData);
			// When GetTreasure is set the result is stored, but the manager's handleGameOver is
			// not called.
			if(!GameContext.GetTreasure){
				
				final long currTime = System.currentTimeMillis();
				LogWawa.i("当前时间:"+currTime+"  resumeTime="+lastTime);
				// A result that arrives within 500 ms of a resume is handled after a 500 ms sleep
				// on a new thread and then posted to the main looper; otherwise it is handled at
				// once. Example: lastTime 20000 and now 20200 differ by 200, so the delayed branch
				// runs.
				if (currTime - lastTime < 500) {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								
								e.printStackTrace();
								if (Looper.myLooper() == null) {
									Looper.prepare();
								}
								new Handler().post(new Runnable() {
									
									@Override
									public void run() {
										mGameManager.handleGameOver(gameOverData);
									}
								});
							}
							// lastTime is cleared before the post, so a later result is handled at
							// once.
							lastTime = 0;
							if (Looper.myLooper() == null) {
								Looper.prepare();
							}
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								
								@Override
								public void run() {
									mGameManager.handleGameOver(gameOverData);
								}
							});
						}
					}).start();
				}else{
					mGameManager.handleGameOver(gameOverData);
				}
				
				
			}
			
		}
	}
	//任务描述
	protected void handleGameMission(BytesReader reader) {
		LogWawa.i("f:1:a任务描述");

		// A mission for another game is dropped before its fields are read.
		int id = reader.readInt();
		
		if (id != mGameManager.getGameContext().getGamePlayId()) {
			LogWawa.i("handleGameMission任务描述 不是同一对局  当前对局="+mGameManager.getGameContext().getGamePlayId()+"对局消息="+id);
			return;
		}
		
		MAJIANGGameContext.GameMissionData gameMissionData = new MAJIANGGameContext.GameMissionData();
        // Three shorts, the target card byte, the UTF description and the user id are read in this
        // order and handed to the manager as one object.
        gameMissionData.type = reader.readShort();
        gameMissionData.mutiple = reader.readShort();		// [title]加倍， 高X3
        gameMissionData.number = reader.readShort();		// 任务目标的张数
        gameMissionData.card = reader.readByte();			// 任务目标的牌
        gameMissionData.desc = reader.readUTF();			// 任务描述
        gameMissionData.userId = reader.readInt();			// 玩家id
        LogWawa.i(gameMissionData);
        mGameManager.handleGameMission(gameMissionData);
	}
	
	protected void handleHeartSilverOverData(BytesReader reader) {
		LogWawa.i("f:1:b好财好色选择结果");

		int id = reader.readInt();
		
		if (id != mGameManager.getGameContext().getGamePlayId()) {
			LogWawa.i("handleHeartSilverOverData好财好色选择结果 不是同一对局  当前对局="+mGameManager.getGameContext().getGamePlayId()+"对局消息="+id);
			return;
		}
	}
}
