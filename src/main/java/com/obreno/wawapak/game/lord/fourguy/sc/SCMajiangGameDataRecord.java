/*
 * Holds one round's settlement data in a lazily created singleton: hu seats, each player's
 * discards, gang records, game-over action records and common game-over data. Seat arrays use -1
 * for unset and 0 for marked. The balance getters turn each record into a display row for one seat
 * through DisplayHelper and drop null rows. clear() empties everything but keeps the instance,
 * while clearGame() also drops the instance so the next getInstance() builds fresh state.
 */
package com.obreno.wawapak.game.lord.fourguy.sc;

import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.suit.MAJIANGUtil;
import com.obreno.wawapak.game.lord.fourguy.sc.data.SCMajiangGameOverData;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.window.BalanceDetailsAdapter;
import com.obreno.wawapak.util.DisplayHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCMajiangGameDataRecord {

	private static SCMajiangGameDataRecord instance;
	/**
	 * 保存胡牌的座位
	 */
	private int[] mHuSites;
	/**
	 * Per-fan base score read by SCMJGangDataRecord.analyseScore; -1 means the room's fortuneBase
	 * has not been loaded yet.
	 */
	public static int mFortuneScore = -1;

	/**
	 * 杠的数据集合
	 */
	private List<SCMJGangDataRecord> mGangList = new ArrayList<SCMajiangGameDataRecord.SCMJGangDataRecord>();
	/**
	 * <HashMap(0-3, 牌), 玩家1<br/>
	 * 玩家2><br/>
	 * 玩家3><br/>
	 * 玩家4>>
	 * 
	 */
	Map<Integer, List<MAJIANG>> map = new HashMap<Integer, List<MAJIANG>>();
	/**
	 * Only appended by saveGameCommonData and emptied by clear; nothing here reads it.
	 */
	private List<GameOverCommonData> gameCommonOverList = new ArrayList<GameOverCommonData>();
	private SCMajiangGameOverData gameOverData;

	/**
	 * 其他人可用做显示结算明细的游戏结束特殊数据记录
	 */
	private List<GameOverActionRecord> mGameOverActionRecordList = new ArrayList<GameOverActionRecord>();
	
	
	
	
	/**
	 * After clearGame sets instance to null, the next call constructs a new record, which re-reads
	 * the fortune base and starts with empty lists.
	 */
	public static SCMajiangGameDataRecord getInstance() {
		if (instance == null) {
			instance = new SCMajiangGameDataRecord();
		}
		return instance;
	}

	private SCMajiangGameDataRecord() {
		try {
			// If room data cannot be read, the exception is swallowed and the base stays -1, to be
			// loaded later by analyseSite.
			mFortuneScore = GameManager.mainActivity.getRoomData().fortuneBase;
		} catch (Exception e) {
			mFortuneScore = -1;
		}
		// -1 marks a seat that has not won; setHuSite writes 0.
		mHuSites = new int[4];
		for (int i = 0; i < 4; i++) {
			mHuSites[i] = -1;
		}
	}

	/*
	 * =======胡牌座位======
	 */
	/**
	 * <pre>
	 * 设置已经胡牌座位
	 * </pre>
	 * @param site 
	 */
	public void setHuSite(int site) {
		// site must be 0-3, otherwise Java throws ArrayIndexOutOfBoundsException.
		mHuSites[site] = 0;
	}

	public int[] getHuSite() {
		return mHuSites;
	}

	/**
	 * 某个座位是否在之前胡牌了
	 * 
	 * @param site座位索引0-3
	 * @return
	 */
	public boolean isThisSiteHu(int site) {
		return mHuSites[site] == 0 ? true : false;
	}
	
	/**
	 * 某个玩家是否在之前胡牌了
	 * 
	 * @param userID
	 * @return
	 */
	public boolean isThisUserIDHu(int userID) {
		// A negative index means the user is not in the game context, so the answer is false.
		int site = GameManager.getInstance().getGameContext()
				.getPlayerIndex(userID);
		return site >= 0 ? isThisSiteHu(site) : false;
	}
	
	/**
	 * <pre>
	 * 设置各玩家已经打出的牌
	 * </pre>
	 * @param disCards
	 */
	public void setPlayerOutCards(byte[][] disCards) {
		LogWawa.i();
		if (disCards != null) {
			for (int i = 0; i < disCards.length; i++) {
				// The mapped seat is used only for logging; discards are stored under the server
				// index i.
				int site = GameManager.getInstance().getGameContext().getPlayerSiteByServerId(i);
				if (disCards[i] != null && disCards[i].length != 0) {
					LogWawa.i("第" + site + "个玩家出的牌：" + Arrays.toString(disCards[i]));
					// Rows that are null or empty store null, so getUserOutCardsBySite returns
					// null for that index.
					setUserOutCards(i, MAJIANGUtil.TranslateBytes2Mjs(disCards[i]));
				} else {
					setUserOutCards(i, null);
				}
			}
		}
	}

	private void setUserOutCards(int site, List<MAJIANG> mjList) {
		if (mjList != null) {
			LogWawa.i("setUserOutCards出牌个数:" + mjList.size());
		}
		map.put(site, mjList);
	}

	public List<MAJIANG> getUserOutCardsBySite(int site) {
		LogWawa.i("玩家出的牌map=:" + map.size() + "   牌：" + Arrays.toString(map.entrySet().toArray()));
		return map.get(site);
	}

	/*
	 * ======杠数据========
	 */
	public void addGangRecordData(SCMJGangDataRecord gangDataRecord) {
		LogWawa.i("addGangRecordData");
		// Recreates the list when clearGame nulled it on this same object.
		if (mGangList == null) {
			mGangList = new ArrayList<SCMajiangGameDataRecord.SCMJGangDataRecord>();
		}
		mGangList.add(gangDataRecord);
	}

	public void addGangListData(List<SCMJGangDataRecord> gangDataRecordList) {
		if (mGangList == null) {
			mGangList = new ArrayList<SCMajiangGameDataRecord.SCMJGangDataRecord>();
		}
		// The argument must be non-null, because addAll on null throws NullPointerException.
		mGangList.addAll(gangDataRecordList);
	}
	
	/**
	 * <pre>
	 * 添加其他人可用做显示的结算明细的游戏结束特殊数据
	 * </pre>
	 * @param actionRecordList 游戏结束特殊数据List
	 */
	public void addGameOverActionRecordList(List<GameOverActionRecord> actionRecordList) {
		if (actionRecordList != null) {
			mGameOverActionRecordList.addAll(actionRecordList);
		}
		
	}
	
	/**
	 * <pre>
	 * 获取其他人可用做显示的结算明细的游戏结束特殊数据
	 * </pre>
	 * @return 游戏结束显示的特殊数据集合
	 */
	public List<GameOverActionRecord> getGameOverActionRecordList() {
		return mGameOverActionRecordList;
	}
	
	/*
	 * ==============显示杠的结算========
	 */
	/**
	 * <pre>
	 * 返回显示结算的 {@link BalanceDetailsAdapter.Balances}[]结构
	 * </pre>
	 * @param site 某个座位的分数显示
	 * @return List<{@link BalanceDetailsAdapter.Balances}>
	 */
	public List<BalanceDetailsAdapter.Balances> getGangListBalance(int site) {
		List<BalanceDetailsAdapter.Balances> gangBalanceList = new ArrayList<BalanceDetailsAdapter.Balances>();
		List<SCMJGangDataRecord> gangList = getGangList();
		
		// A null gang list is treated as empty, giving an empty result.
		if (gangList == null) {
			gangList = new ArrayList<SCMajiangGameDataRecord.SCMJGangDataRecord>();
		}
		
		Logs.d("GangBalance", "gangList size = " + gangList.size());
		
		for (int i = 0; i < gangList.size(); i++) {
			Logs.d("GangBalance", "gangList["+i+"] = " + gangList.get(i));
		}
		
		for (SCMJGangDataRecord data : gangList) {
			// Records for which getBalances yields null add no row for this seat.
			BalanceDetailsAdapter.Balances balances = DisplayHelper.getBalances(site, data);
			Logs.d("GangBalance", "GangRecord site = " + site
					+ ", data = " + data + ", getBalances = " + balances);
			if (balances != null) {
				gangBalanceList.add(balances);
			}
		}
		return gangBalanceList;
	}
	
	/*
	 * ==============显示游戏结束的结算========
	 */
	/**
	 * <pre>
	 * 返回显示结算的 {@link BalanceDetailsAdapter.Balances}[]结构
	 * </pre>
	 * @param site 某个座位的分数显示
	 * @return List<{@link BalanceDetailsAdapter.Balances}>
	 */
	public List<BalanceDetailsAdapter.Balances> getGameOverBalance(int site) {
		List<BalanceDetailsAdapter.Balances> gameOverBalanceList = new ArrayList<BalanceDetailsAdapter.Balances>();
		// Unlike the gang list, this list is not null-checked.
		List<GameOverActionRecord> overRecord = getGameOverActionRecordList();
		
		Logs.d("GameOverBalance", "overRecord size = " + overRecord.size());
		
		for (int i = 0; i < overRecord.size(); i++) {
			Logs.d("GameOverBalance", "overRecord["+i+"] = " + overRecord.get(i));
		}
		
		for (GameOverActionRecord data : overRecord) {
			BalanceDetailsAdapter.Balances balances = DisplayHelper.getBalances(site, data);
			Logs.d("GameOverBalance", "ActionRecrod site = " + site
					+ ", data = " + data + ", getBalances = " + balances);
			
			if (balances != null) {
				gameOverBalanceList.add(balances);
			}
		}
		return gameOverBalanceList;
	}

	/**
	 * <pre>
	 * 获取本局杠的集合
	 * </pre>
	 * 
	 * @return List<SCMJGangDataRecord>
	 */
	public List<SCMJGangDataRecord> getGangList() {
		return mGangList;
	}

	public void saveGameCommonData(GameOverCommonData gameOverCommonData) {
		gameCommonOverList.add(gameOverCommonData);
	}

	
	
	/**
	 * 清空数据，等待下一局可以重新赋值
	 */
	public void clearGame() {
		// Empties contents and resets hu seats first, then drops the references and the singleton.
		clear();
		mFortuneScore = -1;
		mGangList = null;
		map = null;
		gameCommonOverList = null;
		mGameOverActionRecordList = null;
		instance = null;
	}

	public void clear() {
		// Keeps the instance and mFortuneScore, so the next round reuses the same object.
		for (int i = 0; i < 4; i++) {
			mHuSites[i] = -1;
		}
		if (mGangList != null) {
			mGangList.clear();
		}

		if (map != null) {
			map.clear();
		}

		if (gameCommonOverList != null) {
			gameCommonOverList.clear();
		}
		
		if (mGameOverActionRecordList != null) {
			mGameOverActionRecordList.clear();
		}
	}

	public void clearGangList() {
		if (mGangList != null) {
			mGangList.clear();
		}

	}

	public void setGamingOverData(SCMajiangGameOverData rcvMjGameOverData) {
		gameOverData = rcvMjGameOverData;
	}

	public SCMajiangGameOverData getGameOverData() {
		return gameOverData;
	}

	/**
	 * One gang payment: the acting seat, the paying seats marked 0 in mBeGangSite with matching
	 * IDs in mBeGangUserID, and a fan count that defaults to 1.
	 */
	public static class SCMJGangDataRecord {

		@Override
		public String toString() {
			return "SCMJGangDataRecord [mType_action=" + mType_action + ", mSite_action=" + mSite_action
					+ ", mBeGangSite=" + Arrays.toString(mBeGangSite) + ", mBeGangUserID="
					+ Arrays.toString(mBeGangUserID) + ", mFanNum=" + mFanNum + ", realBalances="
					+ Arrays.toString(realBalances) + ", payBalances=" + Arrays.toString(payBalances) + "]";
		}

		public static final int TYPE_FAN_GUAFENG = 1;
		public static final int TYPE_FAN_XIAYU = 2;
		public int mType_action;
		public int mSite_action;
		/**
		 * One slot per seat, starting at zero and left for callers to fill.
		 */
		public int[] realBalances = {0,0,0,0};
		public int[] payBalances = {0,0,0,0};
		public int[] mBeGangSite = new int[4];
		public int[] mBeGangUserID = new int[4];

		public int mFanNum;

		public SCMJGangDataRecord() {
			for (int i = 0; i < 4; i++) {
				mBeGangSite[i] = -1;
			}
			for (int i = 0; i < 4; i++) {
				mBeGangUserID[i] = -1;
			}
			mFanNum = 1;
		}

		/**
		 * IDs that do not map to seat 0-3 are ignored.
		 */
		public void setBeGangUserId(int beGangUserId) {
			int site = GameManager.getInstance().getGameContext()
					.getPlayerIndex(beGangUserId);
			if (site >= 0 && site < 4) {
				mBeGangUserID[site] = beGangUserId;
				mBeGangSite[site] = 0;
			}
		}

		public void setBeGangUserSite(int beGangUserSite) {
			if (beGangUserSite >= 0
					&& beGangUserSite < 4) {
				// The ID comes from the players array at that seat index.
				mBeGangUserID[beGangUserSite] = GameManager.getInstance()
						.getGameContext().getPlayers()[beGangUserSite].getId();
				mBeGangSite[beGangUserSite] = 0;
			}
		}

		/**
		 * Loads the base score if it is still -1, then re-marks seats from the stored user IDs
		 * using the current ID-to-seat mapping. Marks are only set here, never cleared.
		 */
		public void analyseSite() {
			if (mFortuneScore == -1) {
				mFortuneScore = GameManager.mainActivity.getRoomData().fortuneBase;
			}
			for (int i = 0; i < mBeGangUserID.length; i++) {
				if (mBeGangUserID[i] != -1) {
					int site = GameManager.getInstance().getGameContext()
							.getPlayerIndex(mBeGangUserID[i]);
					if (site > -1 && site < 4) {
						mBeGangSite[site] = 0;
					}
				}
			}
		}

		/**
		 * The actor gets mFanNum * mFortuneScore for each marked site other than its own, and a marked non-actor
		 * owes one share. Example: fan 2, base 100, sites 1 and 3 marked gives the actor 400 and
		 * site 1 200. With the base still -1, each share is -mFanNum.
		 */
		public long analyseScore(int site) {

			long score = 0;
			if (mSite_action == site) {
				// 收取分数,所有被摸座位摸的应该得到的分
				for (int i = 0; i < 4; i++) {
					if (i == mSite_action) {

						// The actor's own site is never counted toward its total, even when marked.
						continue;
					}
					if (mBeGangSite[i] != -1) {

						score += mFanNum * mFortuneScore;

					}
				}
			} else {
				// A non-actor seat that is not marked pays nothing.
				if (mBeGangSite[site] == -1) {

					return 0;
				}
				// 自己是被摸的分
				score += mFanNum * mFortuneScore;
			}

			return score;
		}

	}
	/**
	 * One settlement-detail line: who caused it and their seat, the action type and fan, payer
	 * seats marked 0 in byActionUserSite with IDs in byActionUserIds, and per-seat real and paid
	 * balances.
	 */
	public static class GameOverActionRecord{
		/**
		 * Action type codes; only 3, 8 and 9 count as hu in isHuType.
		 */
		public  final static int ACTION_GSKH  = 3;
		public  final static int ACTION_FANG_PAO  = 8;
		public  final static int ACTION_GANGPAO  = 4;
		public  final static int ACTION_GUAFENG  = 1;
		public  final static int ACTION_XIAYU  = 2;
		public  final static int ACTION_NOTING = 6;
		public  final static int ACTION_TUI_GANG = 7;
		public  final static int ACTION_ZIMO = 9;
		public  final static int ACTION_3COLOR = 5;
		/**
		 * 引起此结算明细的人的服务端id
		 */
		public int actionUserId;
	    /**
	     * 引起此结算明细的人的座位
	     */
	    public int actionUserSite;
	    /**
	     * 引起此操作的人的操作类型
	     */
	    public int actionType;
	    /**
	     * 引起此操作的人的操作番数
	     */
	    public int actionFan;
	    /**
	     * 引起此操作的人的赔付人id
	     */
	    public int[] byActionUserIds = new int[4];
	    /**
	     * 引起此操作的人的赔付人座位
	     */
	    public int[] byActionUserSite = new int[4];
	    
	    /**
	     * Not set or read by any method shown here apart from toString.
	     */
	    public int balance;
	    /**
	     * 引起此结算明细的番数名字
	     */
	    public String[] fanNames;
	    /**
	     * 引起此结算明细的番数名字对应的番数
	     */
	    public int[] fanScores;
	    /**
	     * 引起此操作的真实分
	     */
	    public int[] realBalances = {0,0,0,0};
	    public int[] payBalances = {0,0,0,0};
	    
	    /**
	     * All payer slots start at -1; actionUserId and actionUserSite keep Java's default 0 until
	     * a setter runs.
	     */
	    public GameOverActionRecord() {
	    	for (int i = 0; i < byActionUserIds.length; i++) {
				byActionUserIds[i] = -1;
				byActionUserSite[i] = -1;
			}
	    	
		}
	    
	    /**
		 * <pre>
		 * 通过服务id 去获取玩家位置
		 * </pre>
		 * 其他人可以给本字段赋值  位置直接通过服务器id查询获得
		 * @param userId 服务id
		 */
	    public void setActionUserId(int userId) {
			// When the ID maps outside seats 0-3, both fields stay unchanged.
			int site = GameManager.getInstance().getGameContext().getPlayerIndex(userId);
			
			LogWawa.d("ScActionUserId = " + userId + ", site = " + site);
			
			if (site >= 0 && site < 4) {
				this.actionUserId = userId;
				this.actionUserSite = site;
			}
			
		}
	    
	    /**
		 * <pre>
		 * 通过座位去获取玩家id
		 * </pre>
		 * 其他人可以给本字段赋值  id直接通过位置直接查询获得
		 * @param actionUserSite 座位
		 */
	    public void setActionUserSite(int actionUserSite) {
	    	if (actionUserSite >= 0
					&& actionUserSite < 4) {
				// The ID comes from the players array at that seat index.
				this.actionUserId = GameManager.getInstance().getGameContext().getPlayers()[actionUserSite].getId();
				this.actionUserSite = actionUserSite;
			}
	    	
	    }
	    
		/**
		 * <pre>
		 * 通过服务id 去获取玩家位置 并赋值
		 * </pre>
		 * 其他人可以给本字段赋值  位置直接通过服务器id查询获得
		 * @param userId 服务id
		 */
	    public void setByActionUserId(int userId) {
			int site = GameManager.getInstance().getGameContext().getPlayerIndex(userId);
			
			LogWawa.d("ScByActionUserId = " + userId + ", site = " + site);
			if (site >= 0 && site < 4) {
				// The payer's slot is addressed by its seat, and 0 marks it as paying.
				this.byActionUserIds[site] = userId;
				this.byActionUserSite[site] = 0;
			}
			
		}
		/**
		 * <pre>
		 * 通过座位去获取玩家id
		 * </pre>
		 * 其他人可以给本字段赋值  id直接通过位置直接查询获得
		 * @param site 座位
		 */
		   public void setByActionUserSite(int site) {
		    	if (site >= 0
						&& site < 4) {
		    		this.byActionUserSite[site] = 0;
					this.byActionUserIds[site] = GameManager.getInstance().getGameContext().getPlayers()[site].getId();
					
				}
		    	
		    }
		   
		   
		   /**
		    * Returns true only for ACTION_GSKH, ACTION_FANG_PAO and ACTION_ZIMO.
		    */
		   public boolean isHuType() {
		    	switch (actionType) {
				case ACTION_GSKH:
	    		case ACTION_FANG_PAO:
	    		case ACTION_ZIMO:
					return true;
				default:
					break;
				}
		    	return false;
		    }
		   
		   
		/**
		 * Used in the GameOverBalance log lines so every field of a record appears in the logs.
		 */
		@Override
		public String toString() {
			return "GameOverActionRecord [actionUserId=" + actionUserId + ", actionUserSite=" + actionUserSite
					+ ", actionType=" + actionType + ", actionFan=" + actionFan + ", byActionUserIds="
					+ Arrays.toString(byActionUserIds) + ", byActionUserSite=" + Arrays.toString(byActionUserSite)
					+ ", balance=" + balance + ", fanNames=" + Arrays.toString(fanNames) + ", fanScores="
					+ Arrays.toString(fanScores) + ", realBalances=" + Arrays.toString(realBalances)
					+ ", payBalances=" + Arrays.toString(payBalances) + "]";
		}
		   
		   
	}
}
