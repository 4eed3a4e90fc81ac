/*
 * Describes one turn in a mahjong hand: who played and who moves next, the tile played and the
 * tile drawn, flowers, the actions on offer, gang and ting tile lists, the fan value and whether
 * winning is allowed. Fields are set and read through plain accessors without validation, apart
 * from the public hasAct and isResume flags, which callers change directly.
 */
package com.obreno.wawapak.game.data;

import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;

import java.util.Arrays;
import java.util.List;

public class TurnOutInfo {

	/**
	 * Both flags start false and are public, so any holder of this object can change them without
	 * going through a setter.
	 */
	public boolean hasAct = false;

	public boolean isResume = false;
	
	private int currUid;
	
	private int nextUid;
	
	private byte repeat;
	
	private byte remainCount;
	
	private MAJIANG playCard;
	
	private MAJIANG doorCard;
	
	private MAJIANG virsualDoorCard;

	private List<MAJIANG> flowers;
	
	/**
	 * Kept as the raw byte array passed in; the setter does not copy it, and toString prints it
	 * with Arrays.toString.
	 */
	private byte[] actions;
	
	private List<MAJIANG> addGangCards;
	
	private List<MAJIANG> anGangCards;
	
	private List<MAJIANG> tingCards;
	
	private boolean containTing;
	
	private int fan;


	/**
	 * Defaults to true, so a turn allows winning unless setCanHu(false) is called.
	 */
	private boolean canHu = true;

	/**
	 * Starts as an empty array so readers can loop over it before any gangs are set; passing null
	 * to the setter removes that guarantee.
	 */
	private MAJIANGGameContext.GangPair[] action_ws_gangs = new MAJIANGGameContext.GangPair[0];
	
	
	public int getCurrUid() {
		return currUid;
	}

	public void setCurrUid(int currUid) {
		this.currUid = currUid;
	}

	public int getNextUid() {
		return nextUid;
	}

	public void setNextUid(int nextUid) {
		this.nextUid = nextUid;
	}

	public MAJIANG getPlayCard() {
		return playCard;
	}

	public void setPlayCard(MAJIANG playCard) {
		this.playCard = playCard;
	}

	public MAJIANG getDoorCard() {
		return doorCard;
	}

	public void setDoorCard(MAJIANG doorCard) {
		this.doorCard = doorCard;
	}

	public List<MAJIANG> getFlowers() {
		return flowers;
	}

	public void setFlowers(List<MAJIANG> flowers) {
		this.flowers = flowers;
	}

	public byte[] getActions() {
		return actions;
	}

	public void setActions(byte[] actions) {
		this.actions = actions;
	}

	public List<MAJIANG> getAddGangCards() {
		return addGangCards;
	}

	public void setAddGangCards(List<MAJIANG> addGangCards) {
		this.addGangCards = addGangCards;
	}

	public List<MAJIANG> getAnGangCards() {
		return anGangCards;
	}

	public void setAnGangCards(List<MAJIANG> anGangCards) {
		this.anGangCards = anGangCards;
	}

	public List<MAJIANG> getTingCards() {
		return tingCards;
	}

	public void setTingCards(List<MAJIANG> tingCards) {
		this.tingCards = tingCards;
	}

	public byte getRemainCount() {
		return remainCount;
	}

	public void setRemainCount(byte remainCount) {
		this.remainCount = remainCount;
	}

	public byte getRepeat() {
		return repeat;
	}

	public void setRepeat(byte repeat) {
		this.repeat = repeat;
	}

	public boolean isContainTing() {
		return containTing;
	}

	public void setContainTing(boolean containTing) {
		this.containTing = containTing;
	}

	public int getFan() {
		return fan;
	}

	public void setFan(int fan) {
		this.fan = fan;
	}

	public boolean isCanHu() {
		return canHu;
	}

	public void setCanHu(boolean canHu) {
		this.canHu = canHu;
	}

	public MAJIANGGameContext.GangPair[] getAction_ws_gangs() {
		return action_ws_gangs;
	}

	public void setAction_ws_gangs(MAJIANGGameContext.GangPair[] action_ws_gangs) {
		this.action_ws_gangs = action_ws_gangs;
	}

	public MAJIANG getVirsualDoorCard() {
		return virsualDoorCard;
	}

	public void setVirsualDoorCard(MAJIANG virsualDoorCard) {
		this.virsualDoorCard = virsualDoorCard;
	}

	@Override
	public String toString() {
		// Log text that covers only the player ids, the played and drawn tiles, actions, ting
		// tiles and repeat; flowers, gang lists, fan and canHu are left out.
		return "turnout出牌:"
				+ "  当前出牌玩家:" +currUid 
				+"   下个出牌玩家 ："+nextUid
				+"  出牌="+ playCard
				+"  摸牌="+doorCard
				+"  actions="+Arrays.toString(actions)
				+"  听牌:"+tingCards
				+ "     repeat="+repeat;
	}

}
