/*
 * Decodes and dispatches game messages for the in-game screen: a server message carries its type
 * in msg.what and a BytesReader payload in msg.obj. handleMessage drops everything once the
 * activity is finishing or the game_data_2 flag is set. It then decodes generic replies and two
 * player-info layouts that update the matching Player. Any other type goes to WaWaSystem.execute
 * first, and handleLordGameMsg only gets it when that declines. Game-over handling is a chain: the
 * common game-over payload is parsed into the context's GameOverCommonData, which the later
 * animation, result-number and treasure-box steps read back. GameOverTask feeds delayed local
 * types back into this same handler.
 */
package com.obreno.wawapak.game.lord.event;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.HandlerWawa;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galvavio.game.main.manager.AnimalManager;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.communication.AbstractCommunication;
import com.obreno.wawapak.game.data.GameData;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.ui.AnimationType;
import com.obreno.wawapak.game.lord.util.LogUitl;
import com.obreno.wawapak.game.lord.window.PropsWindow;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tw.com.dravonex.R;

/**
 * 接收斗地主游戏消息
 * 
 * 
 */
public class MessageReceiver extends HandlerWawa {

	/**
	 * Outer type for wrapped replies; the real reply type is read from the payload and switched on
	 * in handleMessage, so MSG_LEAVEGAME_BACK is compared against that inner type, never against
	 * msg.what.
	 */
	public static final int MSG_GENERIC = 0x00000000;
	public static final int MSG_STARTGAME_FAIL = 0x60104;

	public static final int MSG_LEAVEGAME_BACK = 0x60102;
	/// 宝箱物品奖励
	public static final int MSG_GET_TREASURE_BOX = 0x60114;

	public static final int MSG_MJ_GAME_USER_INFO = 0x1013F;
	/** 使用道具接收消息--显示动画或者窗口在该消息下处理 **/
	public static final int PROP_USETOINFORES = 0x110305;

	/**
	 * Values 2 to 5 are local types this handler sends to itself (GameOverTask is created with 5),
	 * sharing the msg.what space with the large server types.
	 */
	protected static final int MSG_SHOW_GAMEOVER_WINDOW = 2;

	
	protected static final String TAG = "MessagerReceiver";

	protected static final int MSG_START_GAME_SHUANG_KOU = 0x290101;


	protected static final int MSG_PLAY_CARD_SHUANG_KOU = 0x290102;

	protected static final int MSG_SHUANGKOU_GAMEOVER = 0x290103;

	public static final int MSG_GUANDAN_START = 0x280101;

	public static final int MSG_TRIBUTE = 0x280102;

	public static final int MSG_PLAY_CARD_GUANDAN = 0x280103;

	public static final int MSG_GUANDAN_GAMEOVER = 0x280104;

	
	protected static final int MSG_SHOW_GAMEOVER_ANIM = 3;
	protected static final int MSG_SHOW_NUMBERFLOW_ANIM = 4;
	/** 显示宝箱消息 */
	protected static final int MSG_SHOW_TREASURE_BOX = 5;


	protected static final int MSG_SUBSTITUTE = 0x6010F;



	/**
	 * 接收Washow数据
	 */
	public static final int MSG_GET_WASHOW = 0x1010A;

	public static final int MSG_COMMON_GAMEOVER = 0x60117;


	

	/**
	 * Captured once from the singleton in the constructor; other code here still reaches
	 * GameManager.getInstance() and the static GameManager.mainActivity directly.
	 */
	protected GameManager mGameManager = null;
	public MainActivity mMainActivity;

	protected int tmpMsgType;
	protected BytesReader tmpReader;

	public List<Message> cacheMessage = new ArrayList<Message>();
	


	/**
	 * Only a subclass or a class in this package can build a receiver; it keeps the activity for
	 * UI calls and for the finishing check done on each message.
	 */
	protected MessageReceiver(MainActivity main) {
		mGameManager = GameManager.getInstance();
		mMainActivity = main;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(Message msg) {
		// Runs for every message, including ones dropped by the checks below.
		mMainActivity.checkIsDayTime();
		LogWawa.i("hhhhhhhhhhh"+Integer.toHexString(msg.what));
		try {
			// Once the activity is finishing, messages are dropped so no UI work targets it.
			if (mMainActivity == null || mMainActivity.isFinishing()) {
				return;
			}

		
			// While game_data_2 is true every message is ignored; otherwise game_data_3 and
			// game_data_4 are cleared before any decoding happens.
			if(GameData.getInstance().getValue("game_data_2") == true) {

			}else {
				GameData.getInstance().setValue("game_data_3", false);
				GameData.getInstance().setValue("game_data_4", false);

				/**网络差时中断等待**/
				if(GameManager.mainActivity.mAnimalManager.getWaitType() == AnimalManager.TPYE_SHOW_WAIT_BAD_NET){
					mMainActivity.mAnimalManager.egnoreWait();
				}
				int msgType = msg.what;
				// Unchecked cast; the local timer messages carry a null obj, and their cases in
				// handleLordGameMsg never touch the reader.
				BytesReader reader = (BytesReader) msg.obj;

				if (msgType == MSG_GENERIC) {
					// Rewinds so the inner type is read from the first byte even if the reader was
					// read before; later branches then continue from the position left here.
					reader.reset();

					int mType = reader.readInt3();

					// Four bytes between the inner type and the result code are not used.
					reader.skip(4);

					int result = reader.read();
					String data = reader.readUTF();
					// A missing string becomes empty so the log line and a Toast never receive
					// null.
					if (data == null) {
						data = "";
					}
					System.out.println("MSG_GENERIC:mType="
							+ mType + "; result=" + result
							+ "; data=" + data);


					switch (mType) {
					
					
					case MSG_LEAVEGAME_BACK:
						/*
						 * 离开游戏返回
						 */
						if (GameManager.getInstance().mRequestChangeTable == true) {
							if (result == 0) {
								mGameManager.handleLeaveGame(true);
							} else {
								mGameManager.handleLeaveGame(false);
							}
						}
						break;

					
					
					// Shows the server text, then finishes whatever activity WaWaSystem holds,
					// which need not be mMainActivity.
					case 0x6010B:
                      
                        Toast.makeText(WaWaSystem.getActivity(), data, Toast.LENGTH_SHORT).show();
                        WaWaSystem.getActivity().finish();

                        break;
						
					default:
						break;

					}
				}

				/** 玩家信息 */
				if (mGameManager.getGameContext().getPlayers() != null && msgType == 0x1010C) {
					int userID = reader.readInt();
					String pictureId = reader.readUTF();
					int gameID = reader.readInt();
					String messageName = reader.readUTF();
					int vip = reader.read();
					int face = reader.readUnsignedShort();
					int pk = reader.readInt();
					int sex = reader.read();
					int corner = reader.readInt();
					int totalCorner = reader.readInt();
					String regionName = reader.readUTF();
					String copyright = reader.readUTF();
					String tag = reader.readUTF();
					String nickName = reader.readUTF();
					String remark = reader.readUTF();
					int  Height = reader.readInt();
					String SystemVersion = reader.readUTF();
					String HardWare = reader.readUTF();
					int serverType = reader.readInt();
					int regionType = reader.readInt();
					int allGame = reader.readInt();
					int vincent = reader.read();
					int terminate = reader.read();
					int escape = reader.read();
					int gamePoint = reader.readInt();
					int gameLevel = reader.readUnsignedShort();
					String gameLevelName = reader.readUTF();
					int winGame = reader.readInt();
					String signature = reader.readUTF();
					int accessLevel = reader.readInt();
					int SSCount = reader.readShort();
					// Each entry is one int and two strings; a count of zero or below reads
					// nothing.
					for (int i = 0; i < SSCount; i++) {
						int systemID = reader.readInt();
						String userclentID = reader.readUTF();
						String accessCode = reader.readUTF();
					}
					// An unnamed string read only to move past it.
					reader.readUTF();
					int MJFan = reader.readInt();
					String userName = reader.readUTF();

					int modifyNumber = reader.readShort();
					int  propLen = reader.readShort();
					int attrLen = reader.readInt();
					int  contrPo = reader.readShort();
					
					 LogWawa.i("玩家信息userID="+userID+"; gender="+sex+"; escape="+escape+";terminate="+terminate+" cash="+pk);

					Player[] players = mGameManager.getGameContext()
							.getPlayers();
					// The first player whose id matches is updated and handleMessage returns at
					// once, so this type never reaches WaWaSystem.execute or the member and wadou
					// refresh.
					for (Player p : players) {
						if (p.getId() == userID) {
							
							// 设置掉线率
							p.setEscape(terminate);
							System.out.println("p.getId()="+p.getId()+"; Escape="+p.getEscape());
							p.setGender(sex);
							p.setWinPercent(vincent);
							p.setVip(vip);
							p.setgamePoints("" + gamePoint);
							p.setwinCount(winGame);
							p.setoffRate(terminate);
							p.setplayCount(allGame);
							p.setLevelName(gameLevelName);
							p.setMJFan(MJFan);
							return;
						}
					}
					return;
				}


				/** 麻将显示玩家的详细信息的消息 */ 
				if (mGameManager.getGameContext().getPlayers() != null && msgType == MSG_MJ_GAME_USER_INFO) {
					int userID = reader.readInt();
					reader.readShort();
					long cash = reader.readLong();
					String username = reader.readUTF();
					int sex = reader.readByte();
					String useLauchN = reader.readUTF();
					String parProvince = reader.readUTF();
					String province = reader.readUTF();
					int score = reader.readInt();
					int levelCode = reader.readShort();
					String levelName = reader.readUTF();
					int allCount = reader.readInt();
					int winCount = reader.readInt();
					int tieCount = reader.readInt();
					int lossCount = reader.readInt();
					int vincent = reader.readByte();
					int offRate = reader.readByte();
					int escape = reader.readByte();
					int maxFan = reader.readInt();
					
					LogWawa.i("玩家详细信息userID:"+userID+"   cash="+cash+"   gender="+sex+"   netWork="+useLauchN+"   province="+parProvince+"   city="+province+"   gamePoint="+score+"   gameLevel="+levelCode+"   levelName="+levelName+"    allCount="+allCount+"   winCount="+winCount+"   tieCount="+tieCount+"   lossCount="+lossCount+"   winPercent="+vincent+"   断线率="+offRate+"   maxFan="+maxFan);
					Player[] palyers = mGameManager.getGameContext()
							.getPlayers();
					int site = mGameManager.getGameContext().getPlayerIndex(userID);
					if (site >= 0) {
							Player p=palyers[site];
							// 设置掉线率
							p.setLevelName(levelName);	

							p.setEscape(escape);
							p.setNetWork(useLauchN);
							System.out.println("p.getId()="+p.getId()+"; Escape="+p.getEscape());
							p.setGender(sex);
							// Region joins the two names when they differ: "A" and "B" give "AB",
							// "A" and "A" give "A", and a null first name falls back to the second
							// alone.
							if (parProvince!=null) {
								p.setRegion(parProvince);
								if (province!=null&&!province.equals(parProvince)) {
									parProvince+=province;
									p.setRegion(parProvince);
								}
							}else {
								if (province!=null) {
									p.setRegion(province);
								}
							}
							p.setWinPercent(vincent);
							p.setwinCount( winCount);
							p.setoffRate(offRate);
							p.setplayCount(allCount);
							p.setLossCount(lossCount);
							p.setTieCount(tieCount);
							p.setMJFan(maxFan);
						
					}
					// Returns in every case, so this type also skips dispatch and the refreshes
					// below.
					return;
				}

				
				// WaWaSystem gets the first chance; the boolean from handleLordGameMsg is not
				// used.
				if (!WaWaSystem.execute(msgType, reader)) {
					handleLordGameMsg(msg, reader, msgType);
				}

				// Type 26 additionally pops a basic dialog with fixed text, whatever dispatch did
				// with it.
				if (msg.what == 26) {
					LogWawa.i("##游戏中 msg.what == WaWaSystem.TYPE_NO_WADOU##");
					GameHelp.basicDialog(WaWaSystem.getActivity(),
							"##游戏中 msg.what == WaWaSystem.TYPE_NO_WADOU##");

				}

				/** 玩家信息，瓦豆更新 */
				GameReceiverUtil.getInstance().updateMember(mMainActivity);
				// Both refreshes run for every message that got past the player-info branches,
				// generic replies and local timer messages included.
				GameReceiverUtil.getInstance().updateWadou(mMainActivity);
				
			}
			
		
		} catch (Exception e) {
			// A short or malformed payload throws from the reader and lands here; the message is
			// dropped, but any Player fields already set stay set.
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the type was recognised here, false otherwise.
	 */
	protected boolean handleLordGameMsg(Message msg, BytesReader reader,
			int msgType) {
		switch (msgType) {
		// Shows the GameOverCommonData already stored in the context, so it depends on
		// MSG_COMMON_GAMEOVER having filled it first.
		case MSG_SHOW_GAMEOVER_WINDOW:
			System.out.println(
					"handler game over!!!!!!!!!!!!!!!!!!!!!!!!!");
			GameOverCommonData commonGameOverData = mGameManager.getGameContext()
					.getGameOverCommonData();
			mGameManager.handleGameOver(commonGameOverData);
			return true;
		case MSG_GET_WASHOW:
			System.out.println(
					"handler get washow!!!!!!!!!!!!!!!!!!!!!!!!!");
			handleWashow(reader);
			return true;
	
	
		// Ends the game first, then parses the payload into the context's existing
		// GameOverCommonData and stores it back for the animation and treasure-box steps; the
		// wadou refresh is skipped during the new-player guide.
		case MSG_COMMON_GAMEOVER:
			/**结算**/
			System.out.println("handle common game over**********");
			mMainActivity.endGame();
			GameOverCommonData commonData = mGameManager.getGameContext().getGameOverCommonData();
			commonData.handleGameOverCommonData(reader, mGameManager.getGameContext());
			mGameManager.getGameContext().setGameOverCommonData(commonData);




			if(!MainActivity.isNewPlayerGuide()){
				GameReceiverUtil.getInstance().updateWadou(mMainActivity);
			}

			
			return true;
			
		case MSG_SHOW_GAMEOVER_ANIM:
			
			LogWawa.i("MSG_SHOW_GAMEOVER_ANIM");
			
			SoundManager.getInstance(mMainActivity).stopBgMusic();			
			
			GameOverCommonData gameOverData = mGameManager.getGameContext().getGameOverCommonData();
			// Flag 1 plays the win animation, 2 the lose animation and 3 the tie animation; any
			// other value plays none, but the result numbers still follow.
			int resultFlag = gameOverData.getResultFlag(0);
		
			if(resultFlag == 1){
				mGameManager.showAnim(-5, AnimationType.WIN);
			}else if(resultFlag == 2){
				mGameManager.showAnim(-5, AnimationType.LOSE);
			}else if(resultFlag == 3){
				mGameManager.showAnim(-5, AnimationType.TIE);
			}
			
			
			
			// 显示结算界面
			
			mMainActivity.mHandler.postDelayed(new Runnable(){

				@Override
				public void run() {
					try {
						// Runs 3000 ms later on the activity handler; by then the activity or its
						// animal manager may be gone, hence the null checks.
						if (mMainActivity == null || mMainActivity.mAnimalManager == null) {
							return;
						}
						mMainActivity.mAnimalManager.showGameResultNums();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
			}, 3000L);
			//--显示结算界面
			
			 final Timer timer2 = new Timer();
			 // Records whether timer2 got a task so that an unused timer can be cancelled at the
			 // end.
			 boolean boxScheduled = false;
			 GameData instance = GameData.getInstance();
			 // game_data_1 is set true here and cleared only on the fortune path when the task
			 // total read below is zero or positive.
			 GameData.getInstance().setValue("game_data_1", true);
			 if(mGameManager.getGameContext().isFortune() && !mGameManager.getGameContext().isFortuneLie()){
					
					MainActivity act =  GameManager.mainActivity;
					// These room combinations skip the box: lordType 1, zoneWinType 3 and
					// zoneMulti 2 match the first test, so nothing is scheduled and game_data_1
					// stays true.
					if(act.getRoomData().lordType == 1 && ((act.getRoomData().zoneWinType != 5 && act.getRoomData().zoneMulti == 2)
							|| (act.getRoomData().zoneWinType == 5 && act.getRoomData().zoneMulti == 3))
							|| (act.getRoomData().lordType == 2 && act.getRoomData().zoneWinType == 5 && act.getRoomData().zoneMulti == 10)
							|| (act.getRoomData().lordType == 71 && act.getRoomData().zoneWinType != 5 && act.getRoomData().zoneMulti == 2)){
						
					}else{
					 // A positive task total schedules GameOverTask(5), which after 5000 ms posts
					 // MSG_SHOW_TREASURE_BOX and then cancels timer2 so its thread ends.
					 if(gameOverData.getTaskTipsData()[1] > 0){
						 
						 timer2.schedule(new GameOverTask(5){
							 @Override
							 public void run() {
								 super.run();
								 timer2.cancel();
							 }
						 },5000);
						 boxScheduled = true;
						 
						 instance.setValue("game_data_1", false);
					 
					 }else if(gameOverData.getTaskTipsData()[1] == 0){
						 
						 instance.setValue("game_data_1", false);	 
					 }
				  }
			 }
			 // Without this cancel an unscheduled Timer would keep its thread alive.
			 if (!boxScheduled) {
				 timer2.cancel();
			 }
			return true;
				
		
		case MSG_SHOW_TREASURE_BOX:
			
			GameOverCommonData gameOverDa= mGameManager.getGameContext().getGameOverCommonData();
			// Task tips slots 0, 1 and 3 supply the completed count, the total and the award
			// amount.
			int taskCount = gameOverDa.getTaskTipsData()[0];
			int taskTotal = gameOverDa.getTaskTipsData()[1];
			int awardAmount = gameOverDa.getTaskTipsData()[3];
			String awardUnit = Locale.get(WaWaSystem.getActivity(),R.string.ID_LordLayout_009);
			// Default text shows the count, the total, the unit and the amount; rooms with
			// zoneWinType 5 use another template with a silver unit and no amount.
			String text =String.format(Locale.get(WaWaSystem.getActivity(),R.string.lord_treasure_box_1), taskCount, taskTotal,awardUnit,awardAmount);
			
			if(GameManager.mainActivity.getRoomData().zoneWinType == 5 ){
				awardUnit = Locale.get(WaWaSystem.getActivity(),R.string.lord_treasure_box_silver);
				text =String.format(Locale.get(WaWaSystem.getActivity(),R.string.lord_treasure_box_5), taskCount, taskTotal,awardUnit);
			}
			
			// Each number is searched for after the previous match: with count 2 and total 2 the
			// second search starts one past the first "2", so it finds the second occurrence.
			int [] indexs =new int [4];
			indexs[0] =text.indexOf(taskCount + "");
			indexs[1] =text.indexOf(taskTotal + "",indexs[0]+(taskCount + "").length());
			indexs[2] =text.indexOf(awardAmount + "",indexs[1]+(taskTotal + "").length());
			indexs[3] =text.indexOf(awardUnit);
			
			String [] ss =new String[indexs.length];
			ss[0] = taskCount + "";
			ss[1] = taskTotal + "";
			ss[2] = awardAmount + "";
			ss[3] = awardUnit ;
			
			 // Only when the current activity is a MainActivity: 4000 ms later the context is cast
			 // to MAJIANGGameContext and its GameOverData handed to a new MAJIANGGameManager, with
			 // any exception caught inside the runnable.
			 if (WaWaSystem.getActivity() instanceof MainActivity) {
				 mMainActivity.mHandler.postDelayed(new Runnable(){

						@Override
						public void run() {
							try {
								GameOverData mData  = ((MAJIANGGameContext)GameManager.getInstance().getGameContext()).getGameOverData();
								MAJIANGGameManager mGameManager1 = new MAJIANGGameManager();
								mGameManager1.handleGameOver( mData);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						
					}, 1000*4);
			        }
			 
			
			
			return true;
			
		case MSG_GET_TREASURE_BOX:
			// Fields must be read in this order; awardData2 and awardShowTime are only logged.
			int awardObjectType = reader.readShort();
			int awardObjectID = reader.readInt(); 
			String awardData1 = reader.readUTF();
			String awardData2 = reader.readUTF();
			String awardData3 = reader.readUTF();
			int Luckypoint = reader.readInt(); 
			int playCount = reader.readShort(); 
			int awardShowTime = reader.readShort(); 
			
			System.out.println("awardObjectType = " +awardObjectType + " , awardData1 = " + awardData1 + " , awardData2 = "
			+ awardData2+" , awardData3 = "+ awardData3+" , awardShowTime = "+ awardShowTime);
			mGameManager.handleAwardTreasureBox(awardObjectType, awardObjectID, awardData1, awardData3, 
					Luckypoint, playCount);
			
			
			return true;
		
		// Prop-use replies are parsed by GameReceiverUtil.
		case 0x110302:
			/*道具使用消息*/
			GameReceiverUtil.getInstance().handlePropResponse(reader);
			return true;
		case PROP_USETOINFORES:
			/********添加使用动画或者窗口**********/
			int gamePlayID= reader.readInt();
			int propID =reader.readInt();
			int fromUserID =reader.readInt();
			int useToUserID =reader.readInt();
			Log.d("ss","---------------prop back ------------------gamePlayID="+gamePlayID+
					"--propID="+propID+"--fromUserID="+fromUserID+"--useToUserID="+useToUserID);
			// Props 605 and 606 go to handlePropsUserToInfo, prop 3 does nothing, and every other
			// prop plays a magic face animation.
			if(propID == 605 || propID == 606){//查看底牌
			handlePropsUserToInfo(propID, useToUserID);
			}else if (propID == 3) {
			}else{
			handleMagicFaceAnimation(gamePlayID,propID,fromUserID);
			}
			return true;
		case MSG_SUBSTITUTE:
			/**接收托管消息后再处理托管逻辑和界面状态**/
			LogWawa.i("托管消息返回");

			int gameID = reader.readInt();
			int zoneID = reader.readInt();
			int id = reader.readInt();
			// 要比较判断一下
			if (id != mGameManager.getGameContext().getGamePlayId()) {
				return true;
			}

			int userID = reader.readInt();
			int type = reader.read();

			//服务器 发送消息的时间 ,通道ID,
			long serviceSendMsgTime = reader.readLong();
			// 打印一下时间
			String time = WaWaSystem.getTimeFormat(System
					.currentTimeMillis());
			// The difference is local time minus the server send time in milliseconds, so it also
			// includes any clock offset between the two.
			LogWawa.i("alice:test time substitute time="
					+ time
					+ " ,Differ="
					+ (System.currentTimeMillis() - serviceSendMsgTime));

			LogWawa.i("alice:test time substitute 通道ID="
					+ AbstractCommunication.channelID + ",对局ID=" + id
					+ ",content内容：id=" + id + ",gameID=" + gameID
					+ ",gameZoneID=" + zoneID + ",userID=" + userID + ",type="
					+ type + ",serviceSendMsgTime=" + serviceSendMsgTime);


			mGameManager.handleSubstitute(userID, type);

			LogUitl.i(TAG, "MSG_SUBSTITUTE");
			return true;
		case 0x6010E:
			// Reuses locals declared in earlier cases of the same switch; they are assigned afresh
			// here.
			gamePlayID = reader.readInt();
			fromUserID = reader.readInt();
			type = reader.read();
			String chatStr = reader.readUTF();
			String userNick = reader.readUTF();
			int toUserID = reader.readInt();
			LogWawa.i("#chat content:"+chatStr);
			mGameManager.handleOtherChatMsg(gamePlayID, fromUserID, type,
					chatStr, userNick, toUserID);
			return true;
		
		case MSG_PLAY_CARD_SHUANG_KOU:
			LogUitl.i(TAG, "Play Card:"
					+ MobileUtil.byte2hex(reader.buffer()));
			// Four leading bytes before the player id are skipped.
			reader.skip(4);
			
			int playCardUserId = reader.readInt();	
			
			byte[] playCards = reader.readBytes();

			int nextPlayerId = reader.readInt();

			LogUitl.e(TAG, "userId" + playCardUserId + "playCards "
					+ playCards + "nextPlay " + nextPlayerId);

			// A card array whose first byte is 0 is passed on as null.
			if (playCards != null && playCards[0] == 0) {
				playCards = null;
			}
			// When bytes remain after the next player id, the turn is applied only if the room's
			// lordType is not 4; without trailing bytes it is always applied.
			if(reader.position() < reader.length()){
				if(GameManager.mainActivity.getRoomData().lordType != 4) {
					mGameManager.handleTurnPoker(playCardUserId, playCards, nextPlayerId);  
				}
			}else{
				mGameManager.handleTurnPoker(playCardUserId, playCards, nextPlayerId);  
			}
			

			LogUitl.i(TAG, "MSG_PLAY_CARD");
			return true;
		

		default:
			break;
		}
		return false;
	}
	/*******************道具管理*********************/ 


    protected void handlePropsUserToInfo(int propID, int useToUserID) {
		// 605 opens the look-back window only when the target is PropsWindow.userID; 606 forbids
		// the target from speaking.
		if(propID == 605){//查看底牌
	    	if(PropsWindow.userID == useToUserID){
	    		GameManager.getInstance().showLookBackWindow();
	    	}
	    }else if(propID == 606){//禁止发言
	    	  mGameManager.handleForbidSpeadk(useToUserID);

	    }
	}

	

	/**
	 * Stores a decoded portrait in the game-over washows slot of the sender's seat.
	 */
	protected void handleWashow(BytesReader reader) {
		int userId = reader.readInt();
		int index = mGameManager.getGameContext().getPlayerIndex(userId);
		// Unseated users return before the rest of the payload is read.
		if(index == -1) {
			return;
		}
		String pictureId = reader.readUTF();
		byte[] userImage = reader.readBytes();	
		Bitmap image = null;
		System.out.println("userId="+userId+"; userImage="+userImage);
		// Images of 100 bytes or fewer are not decoded; a failed decode leaves the slot unchanged.
		if (userImage != null && userImage.length > 100) {
			try {
				image = BitmapFactory.decodeByteArray(userImage, 0,
						userImage.length);
				
				System.out.println("image="+image);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(image != null) {
		Bitmap[] washows = mGameManager.getGameContext().getGameOverCommonData().getWashows();
		washows[index] = image;
		}
	}

	protected void handleMagicFaceAnimation(int gamePlayID,int propsID,int userId) {
		// Props sent by the local user play no animation here.
		if(userId != mGameManager.getGameContext().getSelfUserId()) {
			mGameManager.showMagicFace(mGameManager.getGameContext().getPlayerIndex(userId),propsID);
		}
			
		
	}
	/**
	 * Runs on the Timer thread and only posts a message, so the actual handling happens back in
	 * handleMessage on this handler's thread.
	 */
	protected class GameOverTask extends TimerTask {
		
		
		protected int msgType;
		
		public GameOverTask(int what) {
			 this.msgType = what;
			
		}
		/**
		 * Timertask间隔一定时间执行run（）方法
		 */
		@Override
		public void run() {
		
			// The posted message carries no obj, only the stored type.
			Message msg = obtainMessage();
			msg.what = this.msgType;
			sendMessage(msg);
		}

	}

}
