/*
 * Holds one static game manager, created by whichever init factory the table needs (mahjong,
 * new-player guide, four-player, Sichuan or Taiwan subclass), which also stores the room type.
 * Server events such as substitute (auto-play) changes, game over, leaving, chat, awards and
 * speaking bans are routed into the shared GameContext and the static MainActivity's managers,
 * while player requests go out through MessageSender. The cancelTuoGuan flag links
 * requestSubtitute with handleSubstitute, and mIsMyHu gates substitute requests until a continue
 * or room change resets it. mainActivity must be set before getInstance can build a manager, and
 * most methods dereference mGameContext without a null check, so they must only run while a
 * context is attached.
 */
package com.obreno.wawapak.game.lord.logic;

import android.os.Message;
import android.util.Log;

import com.galvavio.game.main.child.MajiangLayerManager;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.data.ControlData;
import com.obreno.wawapak.game.data.GameData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.data.TurnOutInfo;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.chat.ChatInfoStore;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.fourguy.FourGuyMAJIANGGameManager;
import com.obreno.wawapak.game.lord.fourguy.sc.SCFourGuyMajiangGameManager;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.fourguy.taiwan.TWFourGuyMajiangGameManager;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.gameover.GameOverFourInfoWindow;
import com.obreno.wawapak.game.lord.gameover.GameOverFourSinglerInfoWindow;
import com.obreno.wawapak.game.lord.gameover.GameOverTwoInfoWindow;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.model.Poker;
import com.obreno.wawapak.game.lord.newplayerguide.NewPlayerGameManager;
import com.obreno.wawapak.game.lord.rule.LordKnowledge;
import com.obreno.wawapak.game.lord.ui.AnimationType;
import com.obreno.wawapak.game.lord.util.LogUitl;
import com.obreno.wawapak.game.lord.window.GameOverTwoInfoWindowNew;
import com.obreno.wawapak.game.lord.window.SCMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.game.lord.window.SimpleWindow;
import com.obreno.wawapak.game.lord.window.SimpleWindowData;
import com.obreno.wawapak.game.lord.window.WindowObserver;
import com.obreno.wawapak.hall.HallData;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Locale;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

/**
 * 游戏管理类
 * 
 * 管理牌桌的所有游戏逻辑
 */
public class GameManager {

    /**
     * Log tag passed to every LogUitl call in this class.
     */
    private static final String TAG = "GameManager";
    
    /**
     * Result windows for the various table layouts; clearGameOverDlg closes each one that is set
     * and then nulls all six.
     */
    public GameOverFourSinglerInfoWindow majiangGameOverFourWindow;
    
    public GameOverTwoInfoWindow gameOvertwoInfo;
    public GameOverFourInfoWindow gameoverFourInfo;

    public GameOverTwoInfoWindowNew majiangGameOverTwoWindowNew;
    public WindowObserver scGameOverWindow;
	public WindowObserver mTWGameOverWindow;
    
    /**
     * Read throughout this class but never given a value here; destory sets it back to null.
     */
    protected GameContext mGameContext = null;

    /**
     * Replaced by each init factory, cleared by destory, and rebuilt lazily by getInstance when it
     * is null.
     */
    private static GameManager instance = null;

    public int bujiaoCount;

    /**
     * 静态变量，主Activity
     */
    public static MainActivity mainActivity = null;

    /**
     * 游戏房间类型
     */
    private static int RoomType;

    /**
     * True from the moment a cancel request is sent until handleSubstitute receives a non-zero
     * type; while it is true, requestSubtitute drops further cancel requests.
     */
    private boolean cancelTuoGuan;
    
    public static boolean isResuming = false;

    /**
     * 系统消息队列处理
     */
    protected SysMessageHandler sysMessageHandler = null;
    
    /**
	 * 是否自己胡牌
	 */
	public boolean mIsMyHu = false;

    /**
     * Only subclasses or the init factories construct managers; if creating the handler throws,
     * the exception is printed and sysMessageHandler stays null.
     */
    protected GameManager() {
        try {
            sysMessageHandler = new SysMessageHandler(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * request change another table
     */
    public boolean mRequestChangeTable = false;

    /**
     * 初始化游戏管理器
     * 
     * @param lordType
     * @param roomType
     * @return
     */
    public static GameManager initGameManager(int lordType, int roomType) {
        // lordType is only logged; this factory always creates a MAJIANGGameManager whatever type
        // is passed.
        System.out.println("lordType=" + lordType + "; roomType=" + roomType);
        instance = new MAJIANGGameManager();
        RoomType = roomType;
        return instance;
    }
    
    public boolean isCancelTuoGuan() {
		return cancelTuoGuan;
	}

	public void setCancelTuoGuan(boolean cancelTuoGuan) {
		this.cancelTuoGuan = cancelTuoGuan;
	}

    /**
     * 初始化新手引导游戏管理器
     * 
     * @param lordType
     * @param roomType
     * @return
     */
    public static GameManager initNewPlayerGuiderGameManager(int lordType,
            int roomType) {
        System.out.println("lordType=" + lordType + "; roomType=" + roomType);
        // Same pattern as initGameManager, but installs the new-player guide manager as the shared
        // instance.
        instance = new NewPlayerGameManager();
        RoomType = roomType;
        return instance;
    }

    public static GameManager initFourGuyGameManager(int lordType, int roomType) {
        System.out.println("lordType=" + lordType + "; roomType=" + roomType);
        // Installs the four-player manager; the previous instance is simply replaced, not
        // destroyed.
        instance = new FourGuyMAJIANGGameManager();
        RoomType = roomType;
        return instance;
    }

    public static GameManager initSCFourGuyGameManager(int lordType,
            int roomType) {
    	// Sichuan variant; only the log call differs from the other factories.
    	LogWawa.i("打印四川麻将~~lordType=" + lordType + "; roomType=" + roomType);
        instance = new SCFourGuyMajiangGameManager();
        RoomType = roomType;
        return instance;
    }
    
    public static GameManager initTWFourGuyGameManager(int lordType,
            int roomType) {
    	LogWawa.i("台湾麻将lordType=" + lordType + "; roomType=" + roomType);
        // Taiwan variant of the same factory pattern.
        instance = new TWFourGuyMajiangGameManager();
        RoomType = roomType;
        return instance;
    }

    /**
     * 获取游戏管理器实例
     * 
     * @return
     */
    public static GameManager getInstance() {
        // Lazy rebuild: zoneWinType defaults to 6 and is replaced by the room's value when room
        // data exists.
        if (instance == null) {
            int zoneWinType = 6;/* 默认 */

            if (mainActivity != null && mainActivity.getRoomData() != null) {
                zoneWinType = mainActivity.getRoomData().zoneWinType;
            }

            // Without an activity there is nothing to rebuild from, so callers must handle a null
            // result.
            if (mainActivity == null) {
                return null;
            } else {
                // The rebuild always goes through initGameManager, so a lazily created instance is
                // a MAJIANGGameManager even if a guide or four-player manager was used before.
                initGameManager(RoomData.lordType, zoneWinType);
            }
        }
        return instance;
    }

    /**
     * 清楚游戏数据，所有游戏相关资源置空
     */
    public void destory() {
        // initData runs first while the context is still attached; the context and the shared
        // instance are then dropped, so the next getInstance builds a fresh manager. Calling this
        // again before a context is attached would dereference null.
        mGameContext.initData();
        mGameContext = null;
        instance = null;
    }

    /**
     * 开启宝箱，兑换启动资金提示
     */
    protected void showTreasureBoxNews() {
        if (mainActivity != null)
            mainActivity.showTeatureNews();
    }
    
    /**
     * 玩家出牌
     * 
     * @param userId
     * @param playCards
     * @param nextPlay
     */
    public void handleTurnPoker(int userId, byte[] playCards, int nextPlay) {
    	
    }
    
    /**
     * 托管的处理
     * 
     * @param userId
     * @param type 0:托管 1:取消
     */
    public void handleSubstitute(int userId, int type) {
    	
    	//取消托管时，重置取消请求的标记
    	if(type != 0) {
    		// A confirmed cancel (any non-zero type) re-enables cancel requests that
    		// requestSubtitute was blocking.
    		setCancelTuoGuan(false);
    	}
    	
    	//free user pracess
    	mainActivity.mAnimalManager.egnoreWait();
    	
    	LogUitl.i(TAG, "hasPlayedMajiangAction收到托管消息，userId = " + userId + (type == 0 ? "开始" : "取消"));
    	int site = -1;
    	// A substitute message that arrives before the players are set up makes getPlayerIndex
    	// throw; the handler then returns after only clearing the flag and the wait state.
    	try {
    		site = mGameContext.getPlayerIndex(userId);
		} catch (NullPointerException e) {
			LogUitl.e(TAG, "handleSubstitute :getPlayerIndex is null = Msg先后错误！");
			return;
		}
		// Only seat 0 (this player) changes the wait flag; a type other than 0 or 1 leaves it
		// unchanged, even though the branch below treats every non-zero type as a cancel.
		if(site == 0 && type == 0)
			mGameContext.setSubsStatusWait(true);
		else if(site == 0 && type == 1)
			mGameContext.setSubsStatusWait(false);
    	
    	if(type == 0) {        // 0:托管
    		// Starting auto-play also clears the action list, so no action buttons remain on
    		// screen while the robot plays.
    		mGameContext.setSubstituted(site, true);
    		mainActivity.mActionListManager.clear();
		} else {               // 1:取消
			mGameContext.setSubstituted(site, false);
			// The listener hears about cancels for any seat, not only this player's.
			if(mListener != null){
				LogWawa.i("hasPlayedMajiangAction---通知托管取消的事件");
				mListener.notifyCanceled();
			}
    	}
    	// The second argument is true only for type 0, so the head switches to its substitute look
    	// on start and back on cancel.
    	mainActivity.mManManager.changeHead(site, type == 0);

    	// Seat 0 also needs robot and button handling; other seats only get the head change above.
    	if(site == 0) {
    		if(type == 0) {                // 0:托管
    			mainActivity.mManManager.clearInfos();
    			mainActivity.mAnimalManager.showTuoGuanRobot();
			}
			//判断当前是否是托管的状态
			if(!mGameContext.getPlayers()[0].isSubstituted()) {
				// After a cancel the robot is removed, and if the last turn info names this player
				// as next to act, the action buttons are rebuilt; this casts the context to
				// MAJIANGGameContext, so it assumes a mahjong context.
				mainActivity.mAnimalManager.removeTuoGuanRobot();	
				
				
				//取消托管后，也需要根据操作列表显示对应的按钮
				TurnOutInfo turnOutInfo = ((MAJIANGGameContext)mGameContext).getTurnOutInfo();
				//如果这个信息正好是出牌信息，则处理玩家当前的出牌动作
				if(turnOutInfo != null && turnOutInfo.getNextUid() == mGameContext.getSelfUserId()) {
					// Skips rebuilding when the turn was already acted on or came from a resume.
					if(!turnOutInfo.hasAct && !turnOutInfo.isResume){
						//根据麻将数据做处理
						if(GameManager.getInstance() instanceof FourGuyMAJIANGGameManager) {
							((FourGuyMAJIANGGameManager)GameManager.getInstance()).showActionList(turnOutInfo);
						} else {
							((MAJIANGGameManager)GameManager.getInstance()).showActionList(turnOutInfo);
						}
					}
					LogWawa.i("取消托管  当前状态=" + mGameContext.getGameStatus());
					// In TING status with no actions left there is no choice to make, so the
					// discard is played automatically and the list cleared.
					if(mGameContext.getGameStatus() == GameStatus.TING && (turnOutInfo.getActions() == null || turnOutInfo.getActions().length == 0)) {
						//自动出牌
						MAJIANGGameManager.turnOutAuto(turnOutInfo);
						mainActivity.mActionListManager.clear();
					}
				}
			}
    		LogUitl.i(TAG, "site = " + site + "isSubstitute  " + mGameContext.isSubstituted(site));
    	}
    }

    /**
     * 请求托管
     * 
     * @param isStart true:开始托管 false:取消托管
     */
    public void requestSubtitute(boolean isStart) {
        // Defaults to 1 (cancel) and becomes 0 only for a start request.
        int type = 1;
        LogWawa.i(isStart);
        // The guide mode never sends substitute requests, and a second cancel is dropped while one
        // is already pending.
        if(GameManager.mainActivity.isNewPlayerGuide()
                || (!isStart && isCancelTuoGuan())){
            return;
        }
        
        // The flag is set only when a cancel request goes out; later cancels stay blocked until
        // handleSubstitute receives a non-zero type.
        
        LogWawa.i("hasPlayedMajiangAction---------requestSubtitute====" + WaWaSystem.hasPlayedMajiangAction);
        	
    		// Sends only when the status ordinal is strictly after SEND_POKER and at most TING,
    		// this player is not already substituted on a start, and has not won; for example,
    		// during SEND_POKER itself nothing is sent.
    		if(getInstance().getGameContext().getGameStatus().ordinal() > GameStatus.SEND_POKER.ordinal() 
    				&& getInstance().getGameContext().getGameStatus().ordinal() <= GameStatus.TING.ordinal()
    				&& !(isStart && getInstance().getGameContext().isSubstituted(0))
    				&& !mIsMyHu ) {
    			LogWawa.i("hasPlayedMajiangAction---------真正请求托管---" + (isStart ? "开始" : "取消"));
    			if(isStart)
    				type = 0;    // 0:托管
    			if(!isStart){
    				// Set only on cancel; handleSubstitute clears it once the server confirms.
    				setCancelTuoGuan(true);
    			}
    			// Local state changes right after sending, before the server confirms;
    			// handleSubstitute later applies the confirmed state again.
    			MessageSender.sendSubstituteRequest(type);
    			mGameContext.setSubstituted(0, isStart);
    			mGameContext.setIsSelfChoosing(false);
    		}
    }
   
    /**
     * 进入打牌模式
     */
    public void enterPlayingPoker() {
    }

    /**
     * 重置自己的牌，这里只重置托管机器人
     */
    public void resetSelfPoker() {
        // Only the robot is reset; the hand itself is not touched here.
        resetRobot();
    }

    /**
     * 托管状态下取消后重新进入牌局
     */
    public void resetRobot() {
        // Removing and then showing the robot again re-attaches it after the table is rebuilt;
        // nothing happens unless this player is substituted.
        if (mGameContext.isSubstituted(0)) {
            // 移除托管机器人
            mainActivity.mAnimalManager.removeTuoGuanRobot();
            // 展示托管机器人
            mainActivity.mAnimalManager.showTuoGuanRobot();
        }
    }
    
    /**
     * 结算界面处理
     * 
     * @param gameOverCommonData
     */
    public void handleGameOver(GameOverCommonData gameOverCommonData) {
    	
    	// Clears the count display before any result windows appear.
    	mainActivity.mMAJIANGManager.clearCountChild();
    	
        /* 关闭倍数window */
        if(SCMAJIANGMultipleTypeWindow.getDialog() != null) {
        	// The multiple-type window is a static dialog, so it is closed separately from the
        	// observable's windows.
        	SCMAJIANGMultipleTypeWindow.getDialog().closeWindow();
        }

        /* 关闭已经显示window */
        mGameContext.getWindowObservable().closeAllWindows();
        
        // Resets canNotAffortItem on the current activity only when it is the game activity.
        if (WaWaSystem.getActivity() instanceof MainActivity) {
            MainActivity activity = ((MainActivity) WaWaSystem.getActivity());
            ((MainActivity) WaWaSystem.getActivity()).canNotAffortItem = false;
        }
    }

    /**
     * 请求离开
     */
    public void sendLeaveGame() {
        // 回到大厅后，不进入游戏
        HallData.getInstance().setValue("is_resume_game", false);

        // The leave flag is set before the request goes out, so replies can be matched to it.
        mGameContext.setRequestLeaveGame(true);
        LogWawa.i("------WaWaSystem.getActivity()= " + WaWaSystem.getActivity());
        
        // Records the current activity as the last one before leaving.
        WaWaSystem.setLastActivity(WaWaSystem.getActivity());
        System.out.println("send request leave game &&&&&&&&&&&&&77");
        // With a connection, the leave request uses the game id from the game-over data, so that
        // data must be set; without one, a simple error window of type 8 is shown instead, and
        // only when the activity is MainActivity.
        if (WaWaSystem.getCommunication() != null) {
            MessageSender.sendLeaveGameMsg(mGameContext.getGameOverCommonData().getGameId(), 
                    mGameContext.getSelfUserId(), 0);
        }else if (WaWaSystem.getActivity() instanceof MainActivity) {
            SimpleWindowData windowData = new SimpleWindowData();
            windowData.setChangeColorText(null);
            windowData.setChangeColorTextIndex(null);
            windowData.setContent(Locale.get(WaWaSystem.getActivity(),
                    R.string.content_net_errorSession));
            windowData.setOtherData(null);
            WindowObserver window9 = new SimpleWindow(WaWaSystem.getActivity(),
                    8, 1, windowData);
            handleShowWindow(window9);
        }
    }

    /**
     * 继续游戏
     */
    public void actionContinueGame() {
        // Marks the game as a match and sets the continue flag before the context data is
        // reinitialised.
        ControlData.getInstance().setMatchGame(true);
        // 把比赛继续标示设置成true
        mGameContext.setContinueGame(true);
        // Game id and user id are read before initData runs, so the continue request uses the
        // values from the round that just ended.
        final int gameId = mGameContext.getGameId();
        final int userId = mGameContext.getSelfUserId();
        mGameContext.initData();

        LogWawa.i(WaWaSystem.getActivity());
        // The cast requires the current activity to be MainActivity.
        MainActivity mainActivity = (MainActivity) WaWaSystem.getActivity();
        
        mainActivity.showGameSpeedMatchView();

        // After the request, message 8 is posted to sysMessageHandler with a 15000 ms delay to act
        // as the continue timeout.
        MessageSender.sendContinueGame(gameId, userId);
        
        // 15秒后发送继续游戏超时消息
        sysMessageHandler.sendMessageDelayed(Message.obtain(
                sysMessageHandler, 8),
                15000L);
        
        // Old views are cleared and the waiting animation added before the game-over data is
        // dropped.
        mainActivity.clearRubbish();
        mainActivity.addWaitingChild();
        
        ((MAJIANGGameContext) mGameContext).setGameOverData(null);
        mGameContext.setGameOverCommonData(null);
		
		// Resetting the win flag lets substitute requests through again in the next round.
		mIsMyHu = false;	//继续时还原标记值
		
		SCMajiangGeneralManager.getInstance().clear();
        
        clearGameOverDlg();
        
        // The continue dialog is dismissed if present, and the static reference is always cleared.
        if(AllMessage.continueDlg != null){
    		AllMessage.continueDlg.dismiss();
    	}
        AllMessage.continueDlg = null;
        
        // 隐藏房间名
        SCMajiangGeneralManager.getInstance().hideRoomName();
    }

    /**
     * 换到高倍场
     */
    public void actionToHighRoom() {
		
		// Same reset as actionContinueGame, but it sends no continue request, schedules no timeout
		// and does not change ControlData's match flag.
		mIsMyHu = false;	//重置
		
        // 客户端初始化数据
        mGameContext.initData();

        // 把比赛继续标示设置成true
        mGameContext.setContinueGame(true);

        // 清空垃圾
        mainActivity.clearRubbish();
        // 显示等待动画
        mainActivity.addWaitingChild();

        ((MAJIANGGameContext) mGameContext).setGameOverData(null);
        mGameContext.setGameOverCommonData(null);
		SCMajiangGeneralManager.getInstance().clear();

        clearGameOverDlg();
        if(AllMessage.continueDlg != null){
    		AllMessage.continueDlg.dismiss();
    	}
        AllMessage.continueDlg = null;
        
        // 隐藏房间名
        SCMajiangGeneralManager.getInstance().hideRoomName();
    }

    /**
     * 开始游戏
     */
    public void handleQuickStart() {
        // Quick start always passes 0 and an empty string along with the current room's game and
        // zone ids.
        int userId = mGameContext.getSelfUserId();
        MessageSender.sendQuickStart(0, mainActivity.getRoomData().gameId,
                mainActivity.getRoomData().gameZoneId, "", userId);
    }

    /**
     * 是否退出游戏成功
     * 
     * @param isSuccess
     */
    public void handleLeaveGame(boolean isSuccess) {
    	// The wait state is dropped whether or not leaving succeeded; on failure nothing else
    	// changes.
    	WaWaSystem.ignoreWait();
        System.out.println("handleLeaveGame=!!!!");
        if (isSuccess) {
            // 重置
            GameData.getInstance().setValue("game_data_2", true);
            LogUitl.i(TAG, "success leave game!");
            mainActivity.finish();
            LogUitl.i("MainActivity", "finish2");
            clearGameOverDlg();
            MajiangLayerManager.getInstance().clear();
        }
    }
    
    /**
	 * 发送聊天消息
	 * 
	 * @param content
	 * @param playerIndex
	 */
	public void sendChatMsg(String content, int playerIndex) {
		// Unlike the one-argument overload, this one also shows the bubble locally at playerIndex
		// right after sending.
		int gameId = mGameContext.getGameId();
		int userId = mGameContext.getSelfUserId();
		String nickName = mGameContext.getPlayerName(0);
		// Style, receiver and font are fixed at 0, 0 and 1, the same values as in the other
		// overload.
		int speakStyle = 0;
		int receiverID = 0;
		int waFont = 1;
		LogWawa.i("content:" + content);
		MessageSender.sendChatMsg(gameId, userId, nickName, speakStyle,
				receiverID, waFont, content);
		mainActivity.mAnimalManager.showChat(playerIndex, content);
	}

    /**
     * 聊天消息发送
     * 
     * @param content
     *            消息
     */
    public void sendChatMsg(String content) {
        // Sends only; any bubble for the sender must come from elsewhere.
        int gameId = mGameContext.getGameId();
        int userId = mGameContext.getSelfUserId();
        String nickName = mGameContext.getPlayerName(0);
        int speakStyle = 0;
        int receiverID = 0;
        int waFont = 1;
        LogWawa.i("content:" + content);
        MessageSender.sendChatMsg(gameId, userId, nickName, speakStyle,
                receiverID, waFont, content);
    }
    
    /**
     * 显示魔法表情
     * 
     * @param direction
     * @param resouceID
     */
    public void showMagicFace(int direction, int resouceID) {
        // Direction and resource id are passed unchanged to the magic manager.
        mainActivity.mMagicManager.showMagic(direction, resouceID);
    }

    /**
     * 发送购买道具信息
     * 
     * @param propID
     *            道具的唯一识别
     */
    public void sendPropRequest(int propID) {
        LogWawa.i(propID);
        // Always requests one item, with propNum fixed at 0.
        int propNum = 0;
        int propCount = 1;
        int userId = mGameContext.getSelfUserId();
        MessageSender.sendPropRequest(propID, propNum, propCount, userId);
    }
    
    /**
     * 服务器广播消息（聊天消息，通知消息等 ）
     * 
     * @param gamePlayID
     * @param fromUserID
     * @param type
     * @param chatStr
     * @param userNick
     * @param toUserID
     */
    public void handleOtherChatMsg(int gamePlayID, int fromUserID, int type,
            String chatStr, String userNick, int toUserID) {
        // While the status is GAME_OVER only type 100 gets through; every other type is dropped.
        if (type != 100
                && mGameContext.getGameStatus() == GameStatus.GAME_OVER) {
            return;
        }

        Player[] players = mGameContext.getPlayers();
        if (players == null) {
            return;
        }

        // Each seat whose player id matches the sender shows the bubble at that seat index and
        // saves history.
        for (int i = 0; i < players.length; i++) {
            // 收到聊天
            if (players[i] == null) {
                continue;
            }
            if (players[i].getId() != fromUserID) {
                continue;
            }
            mainActivity.mAnimalManager.showChat(i, chatStr);

            Player mPlayer = players[i];
            if(mPlayer != null){
            	// VIP levels 1 to 3 each prefix the nickname with their own colour markup, level 5
            	// stores no history at all, and any other level uses the default colour.
            	switch (mPlayer.getVip()) {
				case 1:
					ChatInfoStore.SaveChatHistory("[meta fontColor=\"0xec00ac\" /]"+userNick+":"+"[meta fontColor=\"0xFFFFFF\" /]"+chatStr);
					break;
				case 2:
					ChatInfoStore.SaveChatHistory("[meta fontColor=\"0x336c00\" /]"+userNick+":"+"[meta fontColor=\"0xFFFFFF\" /]"+chatStr);
					break;
				case 3:
					ChatInfoStore.SaveChatHistory("[meta fontColor=\"0x7f3000\" /]"+userNick+":"+"[meta fontColor=\"0xFFFFFF\" /]"+chatStr);
					break;
				case 5:
					break;
				default:
					ChatInfoStore.SaveChatHistory("[meta fontColor=\"0xFFFFFF\" /]"+userNick+":"+"[meta fontColor=\"0xFFFFFF\" /]"+chatStr);
					break;
				}

            }
        }

        // Logged for every message that passes the status check, even when no seat matches.
        System.out.println("gamePlayID=" + gamePlayID + " fromUserID="
                + fromUserID + " type=" + type + " chatStr=" + chatStr
                + " userNick=" + userNick);
    }
    
    /**
     * 显示特殊牌型
     * 
     * @param site
     * @param animType
     */
    public void showAnim(int site, AnimationType animType) {
    	// The lord seat is the reference point: an animation from the lord seat plays at every
    	// other seat, while one from any other seat plays only at the lord seat. With three
    	// players and lord seat 1, site 1 gives [0, 2] and site 2 gives [1].
    	if(mGameContext != null){
			int myDirection = mGameContext.getLordSite();
			boolean self = (site == myDirection);// true:地主出的
			int size = getInstance().getGameContext().getPlayerCount();
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < size; i++) {
				if (self) {
					// 除了地主其他都要显示
					if (i != site) {
						list.add(i);
					}
				} else if (i == myDirection) {// 别人是只显示地主的
					list.add(i);
					// Only one seat can be the lord seat, so the loop stops once it is added.
					break;
				}
			}
			mainActivity.mAnimalManager.showAnimation(list, animType);
        }
    }

    /**
     * 显示菜单动画
     */
    public void showMenuAnim(int direction){
    }
    
    /**
	 * 显示特殊牌型
	 * 
	 * @param pokerList
	 */
	protected void showPokerTypeAnim(List<Poker> pokerList) {

		// An empty list returns early; a null list is still passed on to LordKnowledge.
		if (pokerList != null && pokerList.size() == 0) {
			return;
		}

		AnimationType anim = LordKnowledge.getPokerTypeAnim(pokerList);
		// Bomb, rocket and spring call setScrollMultiple, which is empty here and can be
		// overridden by subclasses.
		if(anim == AnimationType.BOMB || anim == AnimationType.ROCKET || anim == AnimationType.SPRING){
			setScrollMultiple();
		}
		
		if (anim != null) {
			// The animation is tied to the seat whose turn it is.
			showAnim(mGameContext.getTurnOrder(), anim);
		}

	}
	

    public void showHopperAnimation() {
        // The hopper animation is always anchored at seat 0.
        showAnim(0, AnimationType.HOPPER);
    }

    public SysMessageHandler getSysMessageHandler() {
        return sysMessageHandler;
    }
    
    public GameContext getGameContext() {
		return mGameContext;
	}

	public void setScrollMultiple(){}
    
    public void initScrollMultiple() {
    	// Zone win type 1 shows the point base; every other type shows the fortune base, each with
    	// the context's total multiple.
    	if(mainActivity.getRoomData().zoneWinType == 1){
			mainActivity.setBottomBarResult(WaWaSystem.gameRoomInfo.pointBase, mGameContext.getTotalMultiple());
		}else{
			mainActivity.setBottomBarResult(WaWaSystem.gameRoomInfo.fortuneBase, mGameContext.getTotalMultiple());
        }
    }
    /**
	 * 点击明牌闹庄
	 * 
	 * @param choose
	 */
	public void selfMingPaiChoose(boolean choose) {
		
	}
    
    public void handlePrompt(List<Poker> prompts, List<Poker> allVaildPrompts, boolean hasGreatVaildPrompt) {
    	
    }
    
    /**
     * 显示其他人信息
     */
    public void showPersonalInfo(int direction, int selfUserId, int userId, int state) {
        
    }

    /**
     * 领取奖励的处理
     */
    public void handleAwardTreasureBox(int awardObjectTypeId, int awardObjectId, String awardData, String awardName, int awardPoint, int playCount) {
    	
        int[] indexs = null;
        int size;// 游戏局数
        String type;// 宝箱名称
        String message;// 说明
        String[] infoStr;
        switch (awardObjectTypeId) {
            // Type 101 is a box earned by playing rounds: the text is formatted with the play
            // count, box name and points, and zone types 5 and 6 switch to the silver wording.
            case 101:
                size = playCount;
                type = Locale.get(WaWaSystem.getActivity(), 
                        R.string.ID_LordLayout_009);
                message = String.format(Locale.get(WaWaSystem.getActivity(),
                        R.string.lord_treasure_box_2), size,
                        type,awardPoint);
                if(mainActivity.getRoomData().zoneWinType==5
                        ||mainActivity.getRoomData().zoneWinType==6) {
                    type = Locale.get(WaWaSystem.getActivity(), 
                            R.string.lord_treasure_box_silver);
                    message = String.format(Locale.get(WaWaSystem.getActivity(),
                            R.string.lord_treasure_box_6), size,
                            type,awardPoint);
                }
                indexs = new int[3];
                // Each value is located in the formatted text; the points are searched only after
                // the box name, so with 10 rounds and 10 points the second "10" is found, not the
                // round count.
                indexs[0] = message.indexOf(size + "");
                
                indexs[1] = message.indexOf(type);
                indexs[2] = message.indexOf(awardPoint + "", 
                        indexs[1] + type.length());
                infoStr = new String[] {
                        size + "", type,
                        awardPoint + ""
                };

                LogWawa.i("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxWaWaSystem.getActivity():" + WaWaSystem.getActivity());
                // Only on the game activity: the static GetTreasure flag is set and awardData is
                // parsed as an int, which throws NumberFormatException if it is not numeric.
                if(WaWaSystem.getActivity() instanceof MainActivity){
                	GameContext.GetTreasure = true;
                	mGameContext.setTreasureAccount(Integer.parseInt(awardData));
                    mainActivity.showTreasureResult(new Object[]{Integer.parseInt(awardData), });
                }
                break;
            // Type 2501 shows a dialog only for a positive object id, and stores a non-zero point
            // value in the user's object slot 58.
            case 2501:
                Log.i("text", "awardObjectID=" + awardObjectId +" awardData3="+awardName);
                if (awardObjectId > 0) {
                    GameHelp.basicDialog(WaWaSystem.getActivity(), awardName);
                    if (awardPoint != 0)
                    WaWaSystem.sysUser.setObjectValue(50 + 8, awardPoint);
                    
                }
                break;
            default:
                break;
        }
    }

    /**
     * 领取到宝箱后，玩家可以选择开启或者放入保险柜
     */
    public void showSaveTreasureBox() {
        // The count of 7 is formatted into the message, and indexOf finds the first "7" in the
        // formatted text for highlighting.
        int tmp = 7;
        String message = String.format(
                Locale.get(WaWaSystem.getActivity(),
                        R.string.lord_treasure_box_3), tmp);
        int[] indexs = new int[1];
        indexs[0] = message.indexOf(tmp + "");
        String[] infoStr = new String[] {
            tmp + ""
        };
        
        // Shown as simple window type 9, and only when the current activity is the game activity.
        if(WaWaSystem.getActivity() instanceof MainActivity){
            SimpleWindowData windowData = new SimpleWindowData();
            windowData.setChangeColorText(infoStr);
            windowData.setChangeColorTextIndex(indexs);
            windowData.setContent(message);
            windowData.setOtherData(null);
            WindowObserver window9 = new SimpleWindow(
                    WaWaSystem.getActivity(), 9,
                    1, windowData);
            handleShowWindow(window9);
        }
    }
    
    /**
     * 游戏结束时，显示回放窗口
     */
    public void showLookBackWindow() {
	}
    
    /**
     * 开宝箱游戏币提示框
     * 
     * @param showAccount
     */
    public void showOpenTreasureBox(int showAccount) {
        // Zone types 5 and 6 use the silver label instead of the default point label.
        String point = Locale.get(WaWaSystem.getActivity(),
                R.string.ID_GOverStatistics_010);
        if(mainActivity.getRoomData().zoneWinType==5
                ||mainActivity.getRoomData().zoneWinType==6) {
            point = Locale.get(WaWaSystem.getActivity(),
                    R.string.hall_liminaiton_end_yinzi);
        }
        String message = String.format(Locale.get(WaWaSystem.getActivity(),
                R.string.lord_treasure_box_4), showAccount, point);
        int[] indexs = new int[1];
        indexs[0] = message.indexOf(showAccount + "");
        String[] infoStr = new String[] {
            showAccount + ""
        };
        // Highlights the first occurrence of showAccount and shows it as window type 10.
        if(WaWaSystem.getActivity() instanceof MainActivity){
            SimpleWindowData windowData = new SimpleWindowData();
            windowData.setChangeColorText(infoStr);
            windowData.setChangeColorTextIndex(indexs);
            windowData.setContent(message);
            windowData.setOtherData(null);
            WindowObserver window9 = new SimpleWindow(
                    WaWaSystem.getActivity(), 10,
                    1, windowData);
            handleShowWindow(window9);
        }
    }

    /**
     * 点击川麻交牌
     * 
     * @param choose
     */
    public void selfSiChuanJiaoPai(boolean choose) {
    }
    
    /**
     * 点击坎牌/跳过
     * 
     * @param choose
     */
    public void selfChooseKanPai(boolean choose) {
    }
    
    /**
     * 聊天禁言显示
     * 
     * @param useToUserID
     */
    public void handleForbidSpeadk(int useToUserID) {
        // The seat index is looked up twice, once for the mute mark and once for the display.
        mGameContext.setForbidSpeadMark(mGameContext.getPlayerIndex(useToUserID), true);
        mainActivity.showNoSpeaking(mGameContext.getPlayerIndex(useToUserID));
    }

    /** 关闭页面 */
    public void handleCloseWindow(WindowObserver window) {
        // Closes through the observable, so it only affects windows that observable shows.
        mGameContext.getWindowObservable().closeWindow(window);
    }

    /** 弹出窗口 */
    public void handleShowWindow(WindowObserver window) {
        try {
            // Windows attach to the game activity's content view; any exception, such as a
            // different activity being current, is printed and the window is not shown.
            mGameContext.getWindowObservable().showWindow(window, ((MainActivity) WaWaSystem.getActivity()).getContentView());
        } catch (Exception e) {
            e.printStackTrace();
        }		
    }
    
	/**
	 * 玩家出牌
	 * 
	 * @param userId
	 * @param playCards
	 * @param remainCards
	 * @param nextPlayUseID
	 */
	public void handleTurnPoker(int userId, byte[] playCards, byte[] remainCards, int nextPlayUseID) {
		
	}
	
	/**
	 * 三人斗地主的情况
	 * 
	 * @return
	 */
	public boolean isThreePlayerGame() {
		// True only when the lord type is not 98, 99 or 41, a context exists, and it reports
		// exactly three players.
		if (mainActivity.getRoomData().lordType != 98 && 
				mainActivity.getRoomData().lordType != 99 && 
				mainActivity.getRoomData().lordType != 41 && 
				GameManager.getInstance().getGameContext() != null && GameManager.getInstance().getGameContext().getPlayerCount() == 3) {
			return true;
		}
		return false;
	}

	/**
	 * 是否有底牌
	 * 
	 * @return
	 */
	public static boolean isHaveBottoms() {
		// Every lord type except 98 and 99 counts as having bottom cards.
		if (mainActivity.getRoomData().lordType != 98 && 
				mainActivity.getRoomData().lordType != 99) {
			return true;
		}
		return false;
	}
	
	public static boolean isLordGame() {
		// Uses the same test as isHaveBottoms.
		if (mainActivity.getRoomData().lordType != 98 && 
				mainActivity.getRoomData().lordType != 99) {
			return true;
		}
		return false;
	}
	
	/**
	 * 清空结算窗口
	 */
	public void clearGameOverDlg(){
		LogWawa.i();
		// Windows shown through the observable are closed there, while the dialog-based ones close
		// themselves; getGameContext must be non-null whenever any of the observable windows is
		// set.
		if(scGameOverWindow != null){
			getGameContext().getWindowObservable().closeWindow(scGameOverWindow);
		}
		
		if(mTWGameOverWindow != null){
			getGameContext().getWindowObservable().closeWindow(mTWGameOverWindow);
		}
		
		if(gameoverFourInfo != null)
			gameoverFourInfo.closeDialog();
		
		if(gameOvertwoInfo != null)
			gameOvertwoInfo.closeDialog();
		
		if(majiangGameOverFourWindow != null)
			majiangGameOverFourWindow.closeDialog();

		if(majiangGameOverTwoWindowNew != null)
			getGameContext().getWindowObservable().closeWindow(majiangGameOverTwoWindowNew);
		
		// All six references are nulled, so a second call does nothing.
		gameOvertwoInfo = null;
		gameoverFourInfo = null;
		majiangGameOverTwoWindowNew = null;
		majiangGameOverFourWindow = null;
		scGameOverWindow = null;
		mTWGameOverWindow = null;
	}

    /**
     * Holds one listener; each set replaces the previous one, and setting null stops cancel
     * notifications.
     */
    private  OnCancelSubstituteListener mListener;  
	
    public interface  OnCancelSubstituteListener{  
		void notifyCanceled();
	}

    public void setOnCancelSubstituteListener(OnCancelSubstituteListener l){  
    	mListener = l;
	}  

}
