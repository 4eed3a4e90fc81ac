/*
 * Carries the outcome of a finished hand: how it ended, one PlayerGameInfo per seated player, task
 * titles and texts, and play counters. Every field is reached through plain getters and setters
 * with no checks. The nested PlayerGameInfo holds a player's tiles, fan breakdown, totals, gang
 * counts and profile text, and its init fills it with sample values for display.
 */
package com.obreno.wawapak.game.data;

import com.galvavio.game.util.LogWawa;
import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.suit.MAJIANGUtil;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.newplayerguide.NewPlayerGuider;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tw.com.dravonex.R;

public class GameOverData {

	// 1=自摸 2=放炮 3=流局 4=点错炮
	public static final int TYPE_USER_WIN_ZIMO = 1;
	public static final int TYPE_USER_WIN_FANGP = 2;
	public static final int TYPE_USER_WIN_LIUJU = 3;
	public static final int TYPE_USER_WIN_ERROR = 4;

	private byte wintype;// 1自摸 2放炮 3流局 4点错炮
	/** 注意：这里包含所有游戏玩家信息，非赢家也包括在内 */
	private byte count = 0;
	/**
	 * Stored and returned by reference; count is set separately, and nothing here keeps it equal
	 * to infos.length.
	 */
	private PlayerGameInfo[] infos;
	/**
	 * task stats
	 */
	private int countTask;
	/**
	 * Neither array is checked against countTask, so callers that read by that count must make
	 * sure both arrays are long enough.
	 */
	private String[] taskTitle;
	private String[] task;
	/**
	 * play count
	 */
	private int allPlayCount;
	/**
	 * allPlayCount and NeededPlayCount are stored independently; nothing here compares them or
	 * derives one from the other.
	 */
	private int NeededPlayCount;

	public byte getWintype() {
		return wintype;
	}

	public void setWintype(byte wintype) {
		this.wintype = wintype;
	}

	public byte getCount() {
		return count;
	}

	public void setCount(byte count) {
		this.count = count;
	}

	public PlayerGameInfo[] getInfos() {
		return infos;
	}

	public void setInfos(PlayerGameInfo[] infos) {
		this.infos = infos;
	}

	public int getCountTask() {
		return countTask;
	}

	public void setCountTask(int countTask) {
		this.countTask = countTask;
	}

	public String[] getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String[] taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String[] getTask() {
		return task;
	}

	public void setTask(String[] task) {
		this.task = task;
	}
	

	public int getAllPlayCount() {
		return allPlayCount;
	}

	public void setAllPlayCount(int allPlayCount) {
		this.allPlayCount = allPlayCount;
	}

	public int getNeededPlayCount() {
		return NeededPlayCount;
	}

	public void setNeededPlayCount(int neededPlayCount) {
		NeededPlayCount = neededPlayCount;
	}

	/**
	 * One player's result. result holds one of TYPE_WIN, TYPE_LOSE or TYPE_PING, although
	 * setResult accepts any byte.
	 */
	public static class PlayerGameInfo {
		/**
		 * 赢家游戏ID
		 */
		private int userid;
		/**
		 * 赢家编号
		 */
		public static final int TYPE_WIN = 1;
		/**
		 * 输家编号
		 */
		public static final int TYPE_LOSE = 2;

		public static final int TYPE_PING = 3;

		/**
		 * 1赢家 2输家 3平
		 */
		private byte result;

		/**
		 * init leaves this null while giving flowerCards an empty list, so readers must handle a
		 * null hand.
		 */
		private List<MAJIANG> closeCards;

		private List<MAJIANG> flowerCards;

		/**
		 * 最后的牌
		 */
		private MAJIANG lastCard;

		/**
		 * 特殊牌型判断
		 */
		private boolean is3Color;
		private boolean isNoTing;

		/**
		 * 胡的番数
		 */
		private int policyCount;

		/**
		 * 胡的番名
		 */
		private String[] FanName;

		/**
		 * Parallel to FanName: entry i is the score for the fan named at index i, and init sizes
		 * both arrays from policyCount.
		 */
		private int[] FanScore;
		/**
		 * 总分
		 */
		private int tFan;
		private int tScore;
		private int tMutil;
		private String nickName;
		private int iconId;
		private String gameLevelName;// 玩家称号

		/**
		 * The three gang counters are separate ints; descGang is a text that is not built from
		 * them here.
		 */
		private int anGang;//暗杠
		private int addGang;//加杠
		private int gang;//点杠
		private String descGang;//描述杠
		
		public int getUserid() {
			return userid;
		}

		public void setUserid(int userid) {
			this.userid = userid;
		}

		public byte getResult() {
			return result;
		}

		public void setResult(byte result) {
			this.result = result;
		}

		public List<MAJIANG> getCloseCards() {
			return closeCards;
		}

		public void setCloseCards(List<MAJIANG> closeCards) {
			this.closeCards = closeCards;
		}

		public List<MAJIANG> getFlowerCards() {
			return flowerCards;
		}

		public void setFlowerCards(List<MAJIANG> flowerCards) {
			this.flowerCards = flowerCards;
		}

		public MAJIANG getLastCard() {
			return lastCard;
		}

		public void setLastCard(MAJIANG lastCard) {
			this.lastCard = lastCard;
		}

		public boolean isIs3Color() {
			return is3Color;
		}

		public void setIs3Color(boolean is3Color) {
			this.is3Color = is3Color;
		}

		public boolean isNoTing() {
			return isNoTing;
		}

		public void setNoTing(boolean isNoTing) {
			this.isNoTing = isNoTing;
		}

		public int getPolicyCount() {
			return policyCount;
		}

		public void setPolicyCount(int policyCount) {
			this.policyCount = policyCount;
		}

		public String[] getFanName() {
			return FanName;
		}

		public void setFanName(String[] fanName) {
			FanName = fanName;
		}

		public int[] getFanScore() {
			return FanScore;
		}

		public void setFanScore(int[] fanScore) {
			FanScore = fanScore;
		}

		public int gettFan() {
			return tFan;
		}

		public void settFan(int tFan) {
			this.tFan = tFan;
		}

		public int gettScore() {
			return tScore;
		}

		public void settScore(int tScore) {
			this.tScore = tScore;
		}

		public int gettMutil() {
			return tMutil;
		}

		public void settMutil(int tMutil) {
			this.tMutil = tMutil;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public int getIconId() {
			return iconId;
		}

		public void setIconId(int iconId) {
			this.iconId = iconId;
		}

		public String getGameLevelName() {
			return gameLevelName;
		}

		public void setGameLevelName(String gameLevelName) {
			this.gameLevelName = gameLevelName;
		}

		public String getDescGang() {
			return descGang;
		}

		public void setDescGang(String descGang) {
			this.descGang = descGang;
		}

		public int getGang() {
			return gang;
		}

		public void setGang(int gang) {
			this.gang = gang;
		}

		public int getAddGang() {
			return addGang;
		}

		public void setAddGang(int addGang) {
			this.addGang = addGang;
		}

		public int getAnGang() {
			return anGang;
		}

		public void setAnGang(int anGang) {
			this.anGang = anGang;
		}

		/**
		 * 填充测试数据
		 */
		public void init() {

			// Overwrites the fields below with fixed sample data; userid, result, closeCards and
			// the gang fields keep whatever they held before.
			flowerCards = new ArrayList<>();
			// get(0) relies on the byte conversion yielding at least one tile for this single-byte
			// input.
			lastCard = MAJIANGUtil
					.TranslateBytes2Mjs(new byte[] { 0x0F }).get(0);
			is3Color = true;
			isNoTing = true;
			policyCount = 2;
			// Both arrays are sized by policyCount, so raising it means adding a name and a score
			// for each new index; otherwise those entries stay null and zero.
			FanName = new String[policyCount];
			FanScore = new int[policyCount];
			FanName[0] = GameHelp.getString(R.string.txt_global_tonggang);
			FanScore[0] = 4;
			FanName[1] = GameHelp.getString(R.string.txt_global_qingyise);
			FanScore[1] = 24;
			// The sample total equals the two fan scores added together: 4 + 24 = 28.
			tFan = 28;
			tScore = 100;
			tMutil = 8;

			// Reads the current player's name and icon from shared state, so WaWaSystem.sysUser
			// must already be set or this line throws.
			nickName = NewPlayerGuider.getNickName();
			iconId = WaWaSystem.sysUser.getIntValue(31);
			gameLevelName = GameHelp.getString(R.string.txt_global_novice);// 新手
			LogWawa.i("item.gameLevelName:" + gameLevelName);

		}

		@Override
		public String toString() {
			// Built for logging. Arrays print through Arrays.toString, so unset ones appear as
			// null, and the tile lists and the icon are left out.
			return "胡牌玩家ID：" + userid + "   result=" + result + "   addGang="
					+ addGang + "   anGang=" + anGang + "   descGang="
					+ descGang + "   gameLevelName=" + gameLevelName
					+ "   gang=" + gang + "   nickName=" + nickName + "    policyCount="
					+ policyCount + "   is3Color=" + is3Color
					+ "   isNoTing=" + isNoTing + "   总番数tFan=" + tFan
					+ "   总分tMutil= " + tMutil + "   tScore=" + tScore
					+ Arrays.toString(FanName) + "   score="
					+ Arrays.toString(FanScore);
		}
	}
}
