/*
 * Keeps a client-side copy of the player's hand and laid-down melds. It also keeps a
 * first-in-first-out queue of predicted actions and checks each server action against them. check
 * applies an incoming action to the hand and laydowns, then compares it with the oldest queued
 * action. A match dequeues that action; a mismatch clears the queue and calls
 * ActionManager.resumeGameData, which hands the updated copy on for rebuilding. ActionManager
 * creates the cache and fills the queue through recordAction and clearAction.
 */
package com.obreno.wawapak.game.lord.logic.impl;

import com.galvavio.game.main.manager.MAJIANGActionListMananger.ActionResult;
import com.galvavio.game.main.manager.MAJIANGManager;
import com.galvavio.game.util.LogWawa;
import com.galvavio.majiang.model.MAJIANG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActionDataCache{	
	/**
	 * 忽略该动作
	 */
	public static final int CHECK_RESULT_IGNORE = 0;
	/**
	 * 一致的
	 */
	public static final int CHECK_RESULT_EQUEL = 1;
	/**
	 * 不一致
	 */
	public static final int CHECK_RESULT_NO_EQUEL = 2;

	/**
	 * Predicted actions, oldest first; check compares only the head and removes it on a match.
	 */
	private List<UserAction>actions;
	private List<MAJIANG> handMajiangs;
	private List<ActionResult> laydowns;

	public static class UserAction{
		private boolean check;
		private ActionResult actionResult;

		public UserAction(ActionResult actionResult) {
			super();
			this.actionResult = actionResult;
		}


		public ActionResult getActionResult() {
			return actionResult;
		}

		public boolean hasChecked(){
			return check;
		}

		public void check(){
			this.check = true;
		}
	}

	/**
	 * handCards must be non-null because addAll is called on it, while a null laydowns gives an
	 * empty list. Both are copied, so later edits to the caller's lists do not reach the cache.
	 */
	ActionDataCache(List<MAJIANG> handCards,
			List<ActionResult> laydowns) {
		actions = new ArrayList<UserAction>();
		handMajiangs = new ArrayList<MAJIANG>();
		handMajiangs.addAll(handCards);
		LogWawa.i("handMajiangs:"+handMajiangs);
		this.laydowns = new ArrayList<ActionResult>();
		if (laydowns != null) {
			this.laydowns.addAll(laydowns);
		}
	}

	public void recordAction(UserAction userAction){
		actions.add(userAction);
	}

	public void addDoorCard(MAJIANG doorCard){
		this.handMajiangs.add(doorCard);
		Collections.sort(this.handMajiangs,new MAJIANGManager.MJNormalCompare());
		LogWawa.i("handMajiangs:"+handMajiangs);
	}

	public int check(ActionResult turnOutMessage){
		LogWawa.i(turnOutMessage);
		// Codes 6, 7 and 8 change neither the hand nor the laydowns and are never compared with
		// the queue.
		if(turnOutMessage.action == 6||
				turnOutMessage.action == 7||turnOutMessage.action == 8){
			LogWawa.i("CHECK_RESULT_IGNORE");
			return CHECK_RESULT_IGNORE;
		}
		// The copy is updated before the queue is inspected, so an unpredicted or mismatched
		// action is already included in what resumeGameData reads.
		this.updateHandCard(turnOutMessage);
		this.updateLaydown(turnOutMessage);
		if(actions.size() == 0){
			LogWawa.i("CHECK_RESULT_IGNORE");
			return CHECK_RESULT_IGNORE;
		}
		if(!compare(actions.get(0).getActionResult(), turnOutMessage)){
			ActionManager.resumeGameData();
			actions.clear();
			LogWawa.i("CHECK_RESULT_NO_EQUEL");
			return CHECK_RESULT_NO_EQUEL;
		}
		actions.remove(0);
		LogWawa.i("CHECK_RESULT_EQUEL");
		return CHECK_RESULT_EQUEL;
	}

	private boolean compare(ActionResult a,ActionResult b){
		LogWawa.i("----a.cbCards:"+a.cbCards+	"----b.cbCards:"+b.cbCards+"  比较 a.action="+(int)a.action+"  b.action="+(int)b.action);
		if (a.action != b.action) {
			return false;
		}
		// For 126 and 127 only the single actionCard is compared; every other code compares
		// cbCards without regard to order, through the list overload.
		if (a.action == 126 || a.action == 127) {
			if (a.actionCard.equals(b.actionCard)) {
				return true;
			}else {
				return false;
			}
		}else{
			if (compare(a.cbCards, b.cbCards)) {
				return true;
			}else{
				return false;
			}     
		}
	}

	public List<ActionResult> getLaydowns()
	{
		return laydowns;
	}

	public List<MAJIANG> getHandMajings()
	{
		return this.handMajiangs;
	}

	static boolean needLaydown(ActionResult result)
	{
		return result.action == 1||
				result.action == 2||
				result.action == 3||
				result.action == 5||
				result.action == 4||
				result.action == 14||
				result.action == 15||
				result.action == 16||
				result.action == 17||
				result.action == 18||
				result.action == 19||
				result.action == 20||
				result.action == 21
				;  
	}

	/**
	 * Multiset equality: each element of list is paired with the first unused equal element of
	 * tempList. [A,A,B] against [A,B,A] pairs 0-0, 1-2 and 2-1, so every flag is set and the
	 * result is true. [A,A] against [A,B] leaves the second A unpaired, giving false. Two nulls
	 * are equal; one null is not.
	 */
	public static boolean compare(List<MAJIANG> list, List<MAJIANG> tempList)
	{
		boolean hasSame = true;

		if(list==null&&tempList==null){
			hasSame=true;
		}else if(list == null || tempList==null){
			hasSame=false;
		}else if(list.size()!=tempList.size()){
			hasSame=false;
		}else{
			int size=list.size();
			boolean[] hasSameToA=new boolean[size];
			boolean[] hasSameToB=new boolean[size];

			for(int i=0;i<size;i++){
				for(int j=0;j<size;j++){
					if(list.get(i).equals(tempList.get(j))){
						if(!hasSameToB[j]){
							hasSameToB[j]=true;
							hasSameToA[i]=true;
							break;
						}
					}
				}
			}

			hasSame=true;
			for(boolean b:hasSameToA)
				if(b==false){
					hasSame = false;
					break;
				}

			for(boolean b:hasSameToB)
				if(b==false){
					hasSame = false;
					break;
				}
		}
		return hasSame;
	}

	private void updateLaydown(ActionResult result) {
		if(result == null)
		{
			LogWawa.e("action is null");

		}
		ActionResult action = new ActionResult(result);
		if (action.action == 127)//出出去牌
		{
			return;
		}
		LogWawa.i(""+result);

		List<MAJIANG> cards = action.cbCards;
		// For codes 4 and 14 to 21 with cards, an existing laydown that starts with the same card
		// is replaced instead of a second entry being added.
		if ((action.action == 4||
				action.action == 14||
				action.action == 15||
				action.action == 16||
				action.action == 17||
				action.action == 18||
				action.action == 19||
				action.action == 20||
				action.action == 21)
				&&cards.size() > 0)
		{
			// Replace the existing laydown that starts with the same card
			for (ActionResult action1 : laydowns)
			{
				List<MAJIANG> stuff = action1.cbCards;
				if (stuff.get(0).equals(cards.get(0)))
				{
					// Returning right after the remove keeps the for-each loop from stepping on
					// through the changed list.
					laydowns.remove(action1);
					laydowns.add(action);
					return;
				}
			}
		}

		if (needLaydown(action))
		{
			laydowns.add(action);
		}
	}

	private void updateHandCard(ActionResult result) {
		// A turn-out removes just the played card, laydown codes remove the cards picked by
		// getNeedToDeleteLaydownMjs, and other codes leave the hand alone.
		if (result.action == 127) {
			removeHandCard(result.actionCard);        
		}else{
			if (needLaydown(result)) {
				removeHandCards(getNeedToDeleteLaydownMjs(result));        		        
			}  
		}
		LogWawa.i("handMajiangs:"+handMajiangs);
	}

	/**
	 * Removes only the first equal card; a card not in the hand is ignored.
	 */
	private void removeHandCard(MAJIANG MAJIANG) {
		int cardindex = handMajiangs.indexOf(MAJIANG);
		if(cardindex>=0){
			handMajiangs.remove(cardindex);
		}
	}

	private void removeHandCards(List<MAJIANG> cards) {
		for (MAJIANG MAJIANG : cards) {
			removeHandCard(MAJIANG);
		}
	}

	/**
	 * For 4 and 14 to 21 only the first card leaves the hand, so cbCards must be non-empty; for 5
	 * every card leaves. Other codes first drop one copy of actionCard, so cbCards [X,X,X] with
	 * actionCard X removes two X from the hand.
	 */
	private List<MAJIANG> getNeedToDeleteLaydownMjs(
			ActionResult actionResult) {
		int action =  actionResult.action;

		List<MAJIANG> laydownCards = new ArrayList<MAJIANG>();
		laydownCards.addAll(actionResult.cbCards);

		switch(action){
		case 4:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
			laydownCards=laydownCards.subList(0, 1);
			break;
		case 5:
			break;
		default:
			int index = laydownCards.indexOf(actionResult.actionCard);
			if(index >=0){
				laydownCards.remove(index);
			}
			break;
		}

		return laydownCards;
	}

	public void clearAction() {
		if (actions!=null){
			actions.clear();
		}
	}


}
