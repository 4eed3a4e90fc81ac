/*
 * Parses the final settlement message into per-seat arrays indexed by local seat.
 * handleGameOverCommonData reads the fields in wire order and drops messages whose gamePlayId is
 * not the current play. It resets the arrays through initData and initSilverData, and maps each
 * user id to a seat with GameContext.getPlayerIndex. It then copies task-tip counts from the
 * context and writes seat 0's new fortune back to the shared user component. initData clears
 * hasRead, and only a message read to the end sets it again, so readers can tell whether this
 * play's data is complete.
 */
package com.obreno.wawapak.game.lord.gameover;

import android.graphics.Bitmap;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.Component;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

/**
 * 游戏结算公共数据（总结算消息 0x060117）。按座位的数组都以本地座位号（0 是自己）存放。
 */
public class GameOverCommonData {

	/**
	 * This bounds every seat array and the largest player count accepted from a message.
	 */
	public static final int MAX_PLAYER = 4;

	/** 已读取到本局的结算消息 */
	public boolean hasRead = false;

	private int gameId;
	/**
	 * Set from the message. When it is non-zero it is also copied into the room's beanTax.
	 */
	public int beanCost; // 房间抽水

	private int[] goverUserID = new int[MAX_PLAYER]; // 玩家ID
	private int[] goverFortune = new int[MAX_PLAYER]; // 该局内的金币
	private int[] goverTFortune = new int[MAX_PLAYER]; // 该局后的总金币
	private int[] goverScore = new int[MAX_PLAYER]; // 该局内的点数
	private int[] goverTScore = new int[MAX_PLAYER]; // 该局后的总点数
	private int[] goverChip = new int[MAX_PLAYER]; // 该局内的筹码
	private int[] goverTChip = new int[MAX_PLAYER]; // 该局后的总筹码
	public int[] goverPoint = new int[MAX_PLAYER]; // 该局内的积分
	public int[] goverTPoint = new int[MAX_PLAYER]; // 该局后的积分
	private int[] goverPointLevel = new int[MAX_PLAYER]; // 积分等级
	private String[] goverMagic = new String[MAX_PLAYER]; // 道具
	public int[] goverWinFlag = new int[MAX_PLAYER]; // 输赢标志 1赢 2输 3平
	/**
	 * Filled by a separate section that comes after beanCost, one value per player in row order.
	 */
	private int[] oriFortune = new int[MAX_PLAYER]; // 原金币

	/**
	 * Silver amounts are kept as strings. initSilverData sets them to "0" for every seat before
	 * each read.
	 */
	public String[] goverFortune_silver = new String[MAX_PLAYER]; // 该局内的银子
	public String[] goverTFortune_silver = new String[MAX_PLAYER]; // 该局后的总银子
	public String[] goveroriFortune_silver = new String[MAX_PLAYER]; // 原银子

	/**
	 * Only the setters touch these two units in this class.
	 */
	private String gOverFortuneUnit; // 财富单位（银子/点数/筹码），null 不显示
	private String gOverJifenUnit; // 积分单位，null 不显示

	/** 宝箱任务提示：[0]已玩局数 [1]奖励所需局数 [2]每多少局奖励 [3]奖励数量 */
	private int[] taskTipsData = new int[4];
	/** 各座位的形象图片 */
	private Bitmap[] washows = new Bitmap[MAX_PLAYER];

	/**
	 * 读取总结算消息：
	 * i32 gameId, i32 gamePlayId, u16 n; n×(i32 uid, i32 fortune, i32 totalFortune, i32 score,
	 * i32 totalScore, i32 chip, i32 totalChip, i32 point, i32 totalPoint, u16 pointLevel,
	 * utf magic, u16 winFlag); i32 beanCost; n×i32 oriFortune; u16 m; m×(utf silver,
	 * utf totalSilver); m×utf oriSilver。
	 * 不是本局的消息（gamePlayId 不同）只记下 gameId。
	 */
	public void handleGameOverCommonData(BytesReader reader, GameContext game) {
		// gameId is stored before the play check, so even a message for another play changes what
		// getGameId returns.
		setGameId(reader.readInt());
		int gamePlayID = reader.readInt();
		// A message for another play returns without any reset. Earlier data and hasRead keep
		// their values, and the rest of the message stays unread in reader.
		if (game.getGamePlayId() != gamePlayID) {
			LogWawa.i("结算消息不是本局的 gamePlayID=" + gamePlayID);
			return;
		}
		// A count above MAX_PLAYER stops parsing before initData, so the previous data is kept.
		int playerCount = reader.readUnsignedShort();
		if (playerCount > MAX_PLAYER) {
			return;
		}
		initData(playerCount);
		// The row order is kept because the later oriFortune and silver sections follow it and
		// carry no user id.
		int[] curUserIds = new int[playerCount];
		for (int i = 0; i < playerCount; i++) {
			curUserIds[i] = reader.readInt();
			// Every field of a row is read before the seat check, so a skipped row still moves the
			// reader past its bytes.
			int fortune = reader.readInt();
			int tFortune = reader.readInt();
			int score = reader.readInt();
			int tScore = reader.readInt();
			int chip = reader.readInt();
			int tChip = reader.readInt();
			int point = reader.readInt();
			int tPoint = reader.readInt();
			int pointLevel = reader.readUnsignedShort();
			String magic = reader.readUTF();
			int winFlag = reader.readUnsignedShort();
			int pos = game.getPlayerIndex(curUserIds[i]);
			// A user with no seat (negative index) or a seat beyond the arrays is skipped.
			if (pos < 0 || pos >= MAX_PLAYER) {
				continue;
			}
			goverUserID[pos] = curUserIds[i];
			// initData has just zeroed these arrays, so += acts as an assignment. The only
			// exception is when one user appears twice: the per-round values then add up, while
			// the total ("T") fields keep the last row.
			goverFortune[pos] += fortune;
			goverTFortune[pos] = tFortune;
			goverScore[pos] += score;
			goverTScore[pos] = tScore;
			goverChip[pos] += chip;
			goverTChip[pos] = tChip;
			goverPoint[pos] += point;
			goverTPoint[pos] = tPoint;
			goverPointLevel[pos] = pointLevel;
			goverMagic[pos] = magic;
			goverWinFlag[pos] = winFlag;
		}
		setBeanCost(reader.readInt());
		// Only a non-zero cost overwrites beanTax, so a zero cost leaves the room's earlier tax in
		// place.
		if (beanCost != 0 && GameManager.mainActivity != null
				&& GameManager.mainActivity.getRoomData() != null) {
			GameManager.mainActivity.getRoomData().beanTax = beanCost;
		}
		for (int i = 0; i < playerCount; i++) {
			int fortune = reader.readInt();
			int pos = game.getPlayerIndex(curUserIds[i]);
			if (pos >= 0 && pos < MAX_PLAYER) {
				oriFortune[pos] = fortune;
			}
		}

		int silverCount = reader.readUnsignedShort();
		// Having more silver rows than players returns before initSilverData and
		// updateSelfFortune. In that case hasRead stays false, as initData left it.
		if (silverCount > playerCount) {
			return;
		}
		// Seats missing from the silver section keep "0", so a silverCount of 0 leaves every seat
		// at "0".
		initSilverData(silverCount);
		for (int i = 0; i < silverCount; i++) {
			String silver = reader.readUTF();
			String tSilver = reader.readUTF();
			// Silver rows pair with curUserIds by index, so they belong to the first silverCount
			// players of the row section.
			int pos = game.getPlayerIndex(curUserIds[i]);
			if (pos >= 0 && pos < MAX_PLAYER) {
				goverFortune_silver[pos] = silver;
				goverTFortune_silver[pos] = tSilver;
			}
		}
		for (int i = 0; i < silverCount; i++) {
			String oriSilver = reader.readUTF();
			int pos = game.getPlayerIndex(curUserIds[i]);
			if (pos >= 0 && pos < MAX_PLAYER) {
				goveroriFortune_silver[pos] = oriSilver;
			}
		}

		// These four task-tip values come from GameContext, not from the message.
		taskTipsData[0] = game.getPlayedNum4Award();
		taskTipsData[1] = game.getTaskNum4Award();
		taskTipsData[2] = game.getTaskEachNumAward();
		taskTipsData[3] = game.getTreasureAccount();

		// Seat 0's fortune is written back before hasRead is set, and only after all sections have
		// been read.
		updateSelfFortune(game);
		hasRead = true;
		reader.printAfterRead(0);
	}

	/**
	 * 把自己（座位0）结算后的财富写回用户数据：zoneWinType 2 金币(49)，5/6 银子(58)。
	 */
	private void updateSelfFortune(GameContext game) {
		// Without room data nothing is written back.
		if (GameManager.mainActivity == null || GameManager.mainActivity.getRoomData() == null) {
			return;
		}
		if (WaWaSystem.sysUser == null) {
			// The shared user component is created if it is missing, so the value writes below
			// have a target.
			WaWaSystem.sysUser = new Component(WaWaSystem.getActivity());
		}
		// Only zone types 2, 5 and 6 write anything. For example, type 2 with a total fortune of
		// 1000 and a treasure account of 50 stores 1050 under key 49.
		int zoneWinType = GameManager.mainActivity.getRoomData().zoneWinType;
		if (zoneWinType == 2) {
			WaWaSystem.sysUser.setIntValue(49, goverTFortune[0] + game.getTreasureAccount());
		} else if (zoneWinType == 5) {
			// Type 5 stores the same int sum as an object under key 58.
			WaWaSystem.sysUser.setObjectValue(58, goverTFortune[0] + game.getTreasureAccount());
		} else if (zoneWinType == 6) {
			// For type 6 the total-silver string is parsed with Long.parseLong, and a null string
			// counts as "0". After the treasure account is added, the sum goes to key 58 and to
			// player 0's cash. The treasure account is then set to 0, so a later call does not add
			// it again.
			long silver = Long.parseLong(goverTFortune_silver[0] == null ? "0" : goverTFortune_silver[0])
					+ game.getTreasureAccount();
			WaWaSystem.sysUser.setObjectValue(58, silver);
			if (game.getPlayers() != null && game.getPlayers()[0] != null) {
				game.getPlayers()[0].setCash(String.valueOf(silver));
			}
			game.setTreasureAccount(0);
		}
	}

	/**
	 * 按人数重置各座位的数据。
	 */
	public void initData(int playerCount) {
		// playerCount is not used: every array is replaced with a fresh MAX_PLAYER array. Arrays
		// handed out earlier by getters therefore keep their old values.
		hasRead = false;
		goverUserID = new int[MAX_PLAYER];
		goverFortune = new int[MAX_PLAYER];
		goverTFortune = new int[MAX_PLAYER];
		goverScore = new int[MAX_PLAYER];
		goverTScore = new int[MAX_PLAYER];
		goverChip = new int[MAX_PLAYER];
		goverTChip = new int[MAX_PLAYER];
		goverPoint = new int[MAX_PLAYER];
		goverTPoint = new int[MAX_PLAYER];
		goverPointLevel = new int[MAX_PLAYER];
		goverMagic = new String[MAX_PLAYER];
		goverWinFlag = new int[MAX_PLAYER];
		oriFortune = new int[MAX_PLAYER];
	}

	/**
	 * 重置银子数据，没有发来的座位记为 "0"。
	 */
	public void initSilverData(int playerCount) {
		// Replaced in the same way, and defaulted to "0", so the checks and Long.parseLong see
		// zero instead of null.
		goverFortune_silver = new String[MAX_PLAYER];
		goverTFortune_silver = new String[MAX_PLAYER];
		goveroriFortune_silver = new String[MAX_PLAYER];
		for (int i = 0; i < MAX_PLAYER; i++) {
			goverFortune_silver[i] = "0";
			goverTFortune_silver[i] = "0";
			goveroriFortune_silver[i] = "0";
		}
	}

	/** 数组里有非0的值 */
	public boolean checkChange(int[] values) {
		// Returns true at the first non-zero value. A null array or an array of all zeros gives
		// false.
		if (values == null) {
			return false;
		}
		for (int v : values) {
			if (v != 0) {
				return true;
			}
		}
		return false;
	}

	/** 银子数组里有非0的值 */
	public boolean checkChangeSilver(String[] values) {
		if (values == null) {
			return false;
		}
		// Null and empty strings are skipped, and a string that is not a number counts as a
		// change. For example, {"0","-20"} gives true.
		for (String v : values) {
			if (v != null && v.length() > 0) {
				try {
					if (Long.parseLong(v) != 0) {
						return true;
					}
				} catch (NumberFormatException e) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 座位的输赢结果：1赢 2输 3平，0 未知。
	 */
	public int getResultFlag(int site) {
		// A null array or a site outside it gives 0.
		if (goverWinFlag == null || site < 0 || site >= goverWinFlag.length) {
			return 0;
		}
		return goverWinFlag[site];
	}

	/**
	 * 游戏ID；还没收到结算时取房间的游戏ID（离开牌桌时要用）。
	 */
	public int getGameId() {
		// A gameId of 0 counts as not yet received, and the room's gameId is used instead.
		if (gameId == 0 && GameManager.mainActivity != null && GameManager.mainActivity.getRoomData() != null) {
			return GameManager.mainActivity.getRoomData().gameId;
		}
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getBeanCost() {
		return beanCost;
	}

	public void setBeanCost(int beanCost) {
		this.beanCost = beanCost;
	}

	public void setGoverUserID(int[] goverUserID) {
		this.goverUserID = goverUserID;
	}

	public void setGoverFortune(int[] goverFortune) {
		this.goverFortune = goverFortune;
	}

	public void setGoverTFortune(int[] goverTFortune) {
		this.goverTFortune = goverTFortune;
	}

	public void setGoverScore(int[] goverScore) {
		this.goverScore = goverScore;
	}

	public void setGoverTScore(int[] goverTScore) {
		this.goverTScore = goverTScore;
	}

	public void setGoverChip(int[] goverChip) {
		this.goverChip = goverChip;
	}

	public void setGoverTChip(int[] goverTChip) {
		this.goverTChip = goverTChip;
	}

	/**
	 * These getters return the live internal arrays, so callers writing into them change this
	 * data.
	 */
	public int[] getGoverPoint() {
		return goverPoint;
	}

	public void setGoverPoint(int[] goverPoint) {
		this.goverPoint = goverPoint;
	}

	public int[] getGoverTPoint() {
		return goverTPoint;
	}

	public void setGoverTPoint(int[] goverTPoint) {
		this.goverTPoint = goverTPoint;
	}

	public void setGoverPointLevel(int[] goverPointLevel) {
		this.goverPointLevel = goverPointLevel;
	}

	public void setGoverMagic(String[] goverMagic) {
		this.goverMagic = goverMagic;
	}

	public int[] getGoverWinFlag() {
		return goverWinFlag;
	}

	public void setGoverWinFlag(int[] goverWinFlag) {
		this.goverWinFlag = goverWinFlag;
	}

	public int[] getOriFortune() {
		return oriFortune;
	}

	public String[] getGoverFortune_silver() {
		return goverFortune_silver;
	}

	public void setGoverFortune_silver(String[] goverFortune_silver) {
		this.goverFortune_silver = goverFortune_silver;
	}

	public String[] getGoverTFortune_silver() {
		return goverTFortune_silver;
	}

	public void setGoverTFortune_silver(String[] goverTFortune_silver) {
		this.goverTFortune_silver = goverTFortune_silver;
	}

	public String[] getGoveroriFortune_silver() {
		return goveroriFortune_silver;
	}

	public void setGoveroriFortune_silver(String[] goveroriFortune_silver) {
		this.goveroriFortune_silver = goveroriFortune_silver;
	}

	public void setgOverFortuneUnit(String gOverFortuneUnit) {
		this.gOverFortuneUnit = gOverFortuneUnit;
	}

	public void setgOverJifenUnit(String gOverJifenUnit) {
		this.gOverJifenUnit = gOverJifenUnit;
	}

	public int[] getTaskTipsData() {
		return taskTipsData;
	}

	public Bitmap[] getWashows() {
		return washows;
	}
}
