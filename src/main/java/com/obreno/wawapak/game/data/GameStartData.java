/*
 * Carries the table state for a starting or resumed round: seat-indexed arrays, the player's own
 * hand and options, task and award counters, and stake values. All of these are set through plain
 * setters and read back through getters that return the stored objects themselves. When the data
 * is built locally rather than parsed, setPlayerCount must come before init so that every seat
 * array gets that length, and setCountTask must come before initTask. A setter called later simply
 * replaces the array that init made. toString prints a short subset for logs.
 */
package com.obreno.wawapak.game.data;

import com.galvavio.majiang.model.MAJIANG;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 开局数据（开局消息和断线续局消息里的牌局信息）。按座位的数组都以服务器发来的顺序存放，
 * 长度为 playerCount。
 */
public class GameStartData {
	/** 牌局ID */
	private int gamePlayID;
	/** 首先出牌的玩家 */
	private int firstPlay;
	/** 庄家ID */
	private int bankerID;
	/** 出牌超时（秒） */
	private int playTimeOut;
	/** 自己的手牌 */
	private byte[] card;
	/** 自己的花牌 */
	private byte[] flower;
	/** 可执行的操作 */
	private byte[] actions;
	/** 可暗杠的牌 */
	private byte[] anGangCards;
	/** 可补杠的牌 */
	private byte[] addGangCards;
	/** 可听的牌 */
	private byte[] tingCard;
	/** 牌池 */
	private byte[] poolCard;
	/** 连庄次数 */
	private int countZhuang;
	/** 玩法 */
	private int playType;
	/** 剩余牌数 */
	private int remainCard;
	/** 赖子 */
	private byte laiZi;
	/** 圈风 */
	private int cricleWind;
	/** 自己的门风 */
	private int doorWind;
	/** 附加数据 */
	private String data;
	/** 玩家人数 */
	private int playerCount;
	/**
	 * These are per-seat player details. After init, each is an int array of zeros or a String
	 * array of nulls, one slot per seat, until a setter puts in real values.
	 */
	private int[] userID;
	private String[] nickName;
	private int[] gender;
	private int[] icon;
	private int[] grade;
	private int[] vip;
	private int[] cash;
	/** 每个人亮出的牌 */
	private byte[][] openCard;
	/** 亮出的牌对应的操作 */
	private byte[][] openCardType;
	/**
	 * This and the other uncommented int and String arrays below are further per-seat arrays that
	 * init sizes to playerCount.
	 */
	private int[] propDoublePower;
	/** 每个人的门风 */
	private int[] doorWinds;
	private String[] region;
	private int[] isHuFlag;
	private int[] jiFenLevel;
	/** 任务个数 */
	private int countTask;
	private String[] taskTitle;
	private String[] taskContent;
	private String[] taskDes;
	/** 底注 */
	private int fortuneBase;
	/** 房间倍数 */
	private int zoneMulti;
	private int[] magicStartShow;
	/** 每多少局奖励一次 */
	private int taskEachNumAward;
	/** 已玩局数 */
	private int currentNum4Award;
	/** 下一个奖励局 */
	private int taskNum4Award;
	/** 总番数 */
	private int totalFan;
	private int[] hallImageId;
	/** 其他玩家的花牌 */
	private List<List<MAJIANG>> otherFlower;
	/** 在线方式（手机/PC） */
	private String[] onlineType;
	/** 银子 */
	private String[] silver;
	/** 豪杠操作 */
	private byte[] haogang_actions;
	/** 豪杠的牌 */
	private byte[] haogang_majiangs;
	/** 加倍次数 */
	private byte[] jiabei_times;
	/** 会员标志 */
	private byte[] isMember;
	/** 虚拟的开局门牌 */
	private byte virsualDoorCard;
	/** 底分 */
	private int baseFan;
	/** 恢复时的牌 */
	private byte resumeActionCard;
	/** 是否断线续局 */
	private boolean resume;

	/**
	 * 按 playerCount 准备好每个座位的数组（本地生成开局数据时用，例如新手引导），
	 * 之后由各个 set 方法覆盖需要的部分。必须在 setPlayerCount 之后调用。
	 */
	public void init() {
		// The count is read once here. If setPlayerCount was never called it is 0, every seat
		// array comes out empty, and indexing any seat would then throw.
		int count = playerCount;
		userID = new int[count];
		nickName = new String[count];
		gender = new int[count];
		icon = new int[count];
		grade = new int[count];
		vip = new int[count];
		cash = new int[count];
		// Each seat gets an empty row, not null, so code that walks openCard[i] sees length 0.
		// With playerCount 4, for example, this is four zero-length rows, and openCardType gets
		// the same shape.
		openCard = new byte[count][0];
		openCardType = new byte[count][0];
		propDoublePower = new int[count];
		doorWinds = new int[count];
		region = new String[count];
		isHuFlag = new int[count];
		jiFenLevel = new int[count];
		magicStartShow = new int[count];
		hallImageId = new int[count];
		onlineType = new String[count];
		silver = new String[count];
		jiabei_times = new byte[count];
		isMember = new byte[count];
		// One empty list per seat, so otherFlower.get(seat) works for every seat below playerCount
		// before any flower is known.
		otherFlower = new ArrayList<List<MAJIANG>>();
		for (int i = 0; i < count; i++) {
			otherFlower.add(new ArrayList<MAJIANG>());
		}
		// The player's own option arrays start empty rather than null. card and flower are not
		// touched here and stay null until setCard and setFlower run; the task arrays wait for
		// initTask.
		actions = new byte[0];
		anGangCards = new byte[0];
		addGangCards = new byte[0];
		tingCard = new byte[0];
		poolCard = new byte[0];
		haogang_actions = new byte[0];
		haogang_majiangs = new byte[0];
	}

	/**
	 * 按 countTask 准备任务的标题、内容和描述数组。
	 */
	public void initTask() {
		// countTask is read at call time. With countTask 3, each array has three null slots; with
		// 0, all three are empty. Calling this before setCountTask uses whatever count was there
		// before.
		taskTitle = new String[countTask];
		taskContent = new String[countTask];
		taskDes = new String[countTask];
	}

	public int getGamePlayID() {
		return gamePlayID;
	}

	public void setGamePlayID(int gamePlayID) {
		this.gamePlayID = gamePlayID;
	}

	public int getFirstPlay() {
		return firstPlay;
	}

	public void setFirstPlay(int firstPlay) {
		this.firstPlay = firstPlay;
	}

	public int getBankerID() {
		return bankerID;
	}

	public void setBankerID(int bankerID) {
		this.bankerID = bankerID;
	}

	public int getPlayTimeOut() {
		return playTimeOut;
	}

	public void setPlayTimeOut(int playTimeOut) {
		this.playTimeOut = playTimeOut;
	}

	public byte[] getCard() {
		return card;
	}

	/**
	 * Stores the passed array itself, so a caller that later writes into it changes what getCard
	 * returns. The other array setters behave the same way.
	 */
	public void setCard(byte[] card) {
		this.card = card;
	}

	public byte[] getFlower() {
		return flower;
	}

	public void setFlower(byte[] flower) {
		this.flower = flower;
	}

	public byte[] getActions() {
		return actions;
	}

	public void setActions(byte[] actions) {
		this.actions = actions;
	}

	public byte[] getAnGangCards() {
		return anGangCards;
	}

	public void setAnGangCards(byte[] anGangCards) {
		this.anGangCards = anGangCards;
	}

	public byte[] getAddGangCards() {
		return addGangCards;
	}

	public void setAddGangCards(byte[] addGangCards) {
		this.addGangCards = addGangCards;
	}

	public byte[] getTingCard() {
		return tingCard;
	}

	public void setTingCard(byte[] tingCard) {
		this.tingCard = tingCard;
	}

	public void setPoolCard(byte[] poolCard) {
		this.poolCard = poolCard;
	}

	public int getCountZhuang() {
		return countZhuang;
	}

	public void setCountZhuang(int countZhuang) {
		this.countZhuang = countZhuang;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getRemainCard() {
		return remainCard;
	}

	public void setRemainCard(int remainCard) {
		this.remainCard = remainCard;
	}

	public void setLaiZi(byte laiZi) {
		this.laiZi = laiZi;
	}

	public int getCricleWind() {
		return cricleWind;
	}

	public void setCricleWind(int cricleWind) {
		this.cricleWind = cricleWind;
	}

	public int getDoorWind() {
		return doorWind;
	}

	public void setDoorWind(int doorWind) {
		this.doorWind = doorWind;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getPlayerCount() {
		return playerCount;
	}

	/**
	 * Only stores the count. Arrays already made keep their old length until init runs again, and
	 * init also throws away every seat value set before it.
	 */
	public void setPlayerCount(int playerCount) {
		this.playerCount = playerCount;
	}

	public int[] getUserID() {
		return userID;
	}

	/**
	 * Arrays of any length are accepted; nothing here compares them with playerCount, so readers
	 * index by whatever the sender provided.
	 */
	public void setUserID(int[] userID) {
		this.userID = userID;
	}

	public String[] getNickName() {
		return nickName;
	}

	public void setNickName(String[] nickName) {
		this.nickName = nickName;
	}

	public int[] getGender() {
		return gender;
	}

	public void setGender(int[] gender) {
		this.gender = gender;
	}

	public int[] getIcon() {
		return icon;
	}

	public void setIcon(int[] icon) {
		this.icon = icon;
	}

	public int[] getGrade() {
		return grade;
	}

	public void setGrade(int[] grade) {
		this.grade = grade;
	}

	public int[] getVip() {
		return vip;
	}

	public void setVip(int[] vip) {
		this.vip = vip;
	}

	public void setCash(int[] cash) {
		this.cash = cash;
	}

	/**
	 * The returned array is the live one, indexed by seat and then by card.
	 */
	public byte[][] getOpenCard() {
		return openCard;
	}

	public void setOpenCard(byte[][] openCard) {
		this.openCard = openCard;
	}

	public byte[][] getOpenCardType() {
		return openCardType;
	}

	public void setOpenCardType(byte[][] openCardType) {
		this.openCardType = openCardType;
	}

	public int[] getPropDoublePower() {
		return propDoublePower;
	}

	public void setPropDoublePower(int[] propDoublePower) {
		this.propDoublePower = propDoublePower;
	}

	public int[] getDoorWinds() {
		return doorWinds;
	}

	public void setDoorWinds(int[] doorWinds) {
		this.doorWinds = doorWinds;
	}

	public String[] getRegion() {
		return region;
	}

	public void setRegion(String[] region) {
		this.region = region;
	}

	public int[] getIsHuFlag() {
		return isHuFlag;
	}

	public void setIsHuFlag(int[] isHuFlag) {
		this.isHuFlag = isHuFlag;
	}

	public int[] getJiFenLevel() {
		return jiFenLevel;
	}

	public void setJiFenLevel(int[] jiFenLevel) {
		this.jiFenLevel = jiFenLevel;
	}

	public int getCountTask() {
		return countTask;
	}

	/**
	 * Like setPlayerCount, this does not resize the task arrays; initTask has to follow.
	 */
	public void setCountTask(int countTask) {
		this.countTask = countTask;
	}

	public String[] getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String[] taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String[] getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String[] taskContent) {
		this.taskContent = taskContent;
	}

	public String[] getTaskDes() {
		return taskDes;
	}

	public void setTaskDes(String[] taskDes) {
		this.taskDes = taskDes;
	}

	public int getFortuneBase() {
		return fortuneBase;
	}

	public void setFortuneBase(int fortuneBase) {
		this.fortuneBase = fortuneBase;
	}

	public int getZoneMulti() {
		return zoneMulti;
	}

	public void setZoneMulti(int zoneMulti) {
		this.zoneMulti = zoneMulti;
	}

	public int[] getMagicStartShow() {
		return magicStartShow;
	}

	public void setMagicStartShow(int[] magicStartShow) {
		this.magicStartShow = magicStartShow;
	}

	public int getTaskEachNumAward() {
		return taskEachNumAward;
	}

	public void setTaskEachNumAward(int taskEachNumAward) {
		this.taskEachNumAward = taskEachNumAward;
	}

	public int getCurrentNum4Award() {
		return currentNum4Award;
	}

	public void setCurrentNum4Award(int currentNum4Award) {
		this.currentNum4Award = currentNum4Award;
	}

	public int getTaskNum4Award() {
		return taskNum4Award;
	}

	public void setTaskNum4Award(int taskNum4Award) {
		this.taskNum4Award = taskNum4Award;
	}

	public int getTotalFan() {
		return totalFan;
	}

	public void setTotalFan(int totalFan) {
		this.totalFan = totalFan;
	}

	public void setHallImageId(int[] hallImageId) {
		this.hallImageId = hallImageId;
	}

	/**
	 * The inner lists hold MAJIANG objects, whereas the player's own flowers are kept as byte
	 * codes.
	 */
	public List<List<MAJIANG>> getOtherFlower() {
		return otherFlower;
	}

	public void setOtherFlower(List<List<MAJIANG>> otherFlower) {
		this.otherFlower = otherFlower;
	}

	public String[] getOnlineType() {
		return onlineType;
	}

	public void setOnlineType(String[] onlineType) {
		this.onlineType = onlineType;
	}

	public String[] getSilver() {
		return silver;
	}

	public void setSilver(String[] silver) {
		this.silver = silver;
	}

	public byte[] getHaogang_actions() {
		return haogang_actions;
	}

	public void setHaogang_actions(byte[] haogang_actions) {
		this.haogang_actions = haogang_actions;
	}

	public byte[] getHaogang_majiangs() {
		return haogang_majiangs;
	}

	public void setHaogang_majiangs(byte[] haogang_majiangs) {
		this.haogang_majiangs = haogang_majiangs;
	}

	public byte[] getJiabei_times() {
		return jiabei_times;
	}

	public void setJiabei_times(byte[] jiabei_times) {
		this.jiabei_times = jiabei_times;
	}

	public byte[] getIsMember() {
		return isMember;
	}

	public void setIsMember(byte[] isMember) {
		this.isMember = isMember;
	}

	public byte getVirsualDoorCard() {
		return virsualDoorCard;
	}

	public void setVirsualDoorCard(byte virsualDoorCard) {
		this.virsualDoorCard = virsualDoorCard;
	}

	public int getBaseFan() {
		return baseFan;
	}

	public void setBaseFan(int baseFan) {
		this.baseFan = baseFan;
	}

	public byte getResumeActionCard() {
		return resumeActionCard;
	}

	public void setResumeActionCard(byte resumeActionCard) {
		this.resumeActionCard = resumeActionCard;
	}

	public boolean isResume() {
		return resume;
	}

	public void setResume(boolean resume) {
		this.resume = resume;
	}

	@Override
	public String toString() {
		// Logs only a subset: names, regions, tasks, pool and open cards are left out.
		// Arrays.toString prints null for an array never set, so this works before init.
		return "GameStartData [gamePlayID=" + gamePlayID + ", firstPlay=" + firstPlay + ", bankerID=" + bankerID
				+ ", playTimeOut=" + playTimeOut + ", card=" + Arrays.toString(card) + ", flower="
				+ Arrays.toString(flower) + ", actions=" + Arrays.toString(actions) + ", countZhuang=" + countZhuang
				+ ", playType=" + playType + ", remainCard=" + remainCard + ", cricleWind=" + cricleWind
				+ ", doorWind=" + doorWind + ", playerCount=" + playerCount + ", userID=" + Arrays.toString(userID)
				+ ", doorWinds=" + Arrays.toString(doorWinds) + ", fortuneBase=" + fortuneBase + ", zoneMulti="
				+ zoneMulti + ", totalFan=" + totalFan + ", baseFan=" + baseFan + ", resume=" + resume + "]";
	}
}
