/*
 * Lays out the action buttons shown to the player in the four-player mode. The number of positions
 * the actions need is reduced when the turn-out info contains a ting. Each non-ting action is
 * placed left to right with a scaled gap, and actions 7 and 8 are greyed out and disabled when hu
 * is not possible. The double-or-pass button goes right after the last action of the first line.
 * Children are added to the shared childs list under LOCK.
 */
package com.obreno.wawapak.game.lord.fourguy;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.main.child.MAJIANGActionChild;
import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.test.BasePokerActivity;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;

public class FourGuyMAJIANGActionListMananger extends MAJIANGActionListMananger{

	public FourGuyMAJIANGActionListMananger(BasePokerActivity activity) {
		super(activity);
	}
	
	/*
	 * 计算动作的位置数，出牌信息含听牌时另算
	 */
	protected int getPosCount(int number,boolean hasTigerTing){
		// With a ting in the turn-out info, counts of 2 or 3 lose one position while 1 and 4 stay
		// the same; for example, 3 gives 2 and 4 gives 4. Without a ting the count is returned
		// unchanged.
		return (((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getTurnOutInfo().isContainTing()?number>1?number==4?number:number-1 : number : number);
	}
	
	protected void addOtherNoTingChild(ChildObject actionchild ,Point actionChildPoint){
		MAJIANGActionChild actionnotingChild = (MAJIANGActionChild) actionchild;
		actionnotingChild.setPosition(actionChildPoint.x, actionChildPoint.y );
		// Advances the point by this child's width plus a 20-pixel gap scaled from an 800-wide
		// base, so the next child lands to its right. The caller's Point is changed in place.
		actionChildPoint.set((int)(actionChildPoint.x + actionnotingChild
				.getWidth() + 20.0f * BaseGameActivity.getScaleXBase800()), actionChildPoint.y);
		addOneChild(actionnotingChild);
		Action action = actionnotingChild.getAction();
		// Actions 7 and 8 are clickable only when canHu is set; every other action id always gets
		// this manager as its click listener.
		if(action.actionId == 7 || 
				action.actionId == 8){
			if(action.canHu){
				actionnotingChild.setChildChickUpListener(this);
			}else{
				// Each colour row uses the same luminance weights, which turns the image grey
				// while keeping its alpha.
				ColorFilter filter = new ColorMatrixColorFilter(
						new float[] { 
							0.213f, 0.715f, 0.072f, 0, 0, 
							0.213f, 0.715f, 0.072f, 0, 0,
							0.213f, 0.715f, 0.072f, 0, 0,  
							0, 0, 0, 1, 0 });
				actionnotingChild.setColorFilter(filter);
				actionnotingChild.setGray();
				actionnotingChild.setChildChickUpListener(null);
			}
		}else{

			actionnotingChild.setChildChickUpListener(this);
		}
		
		synchronized (LOCK) {
			childs.add(actionnotingChild);
		}
	}
	
	/**
	 * 添加加倍或过
	 * @param count
	 * @param posCount
	 * @param containsHU
	 * @param containsTING
	 */
	protected void addJiabeiOrGuoChild(int count,int posCount,boolean containsHU,boolean containsTING){
		
		ClipChild jiabei = (ClipChild) mGuoOrJiabeiChild;
		
		// Places the button one scaled gap to the right of the first line's last action. If that
		// action or its child is missing, the button's position is left unchanged.
		Action firstLineLastAction = actions.get(mFisrtLineActionCount - 1);
		if(firstLineLastAction != null){
			ChildObject lastActionChild = mActionMap.get(firstLineLastAction);
			if(lastActionChild != null){
				int left = lastActionChild.getPosition().x + (int)(lastActionChild.getWidth() + 20.0f * BaseGameActivity.getScaleXBase800());
				int top =lastActionChild.getPosition().y;
				jiabei.setPosition(left, top);
			}
		}
		
		if(containsHU 
				&& GameManager.getInstance().getGameContext().getPlayers()[0].canJiabei()){
			if(RoomData.lordType == 4){
				jiabei.setTag("");
				if((!GameManager.getInstance().getGameContext().getPlayers()[0].isMember() 
							|| GameManager.getInstance().getGameContext().getPlayers()[0].getMultiple() != 9) && 
					(!GameManager.getInstance().getGameContext().getPlayers()[0].isMember() 
							&& GameManager.getInstance().getGameContext().getPlayers()[0].getMultiple() == 2 
							&& RoomData.lordType != 1)){
					// 倍数标识暂不显示
				}
			}else{
				jiabei.setTag("");
			}
		}else{
			jiabei.setTag("");
		}
		
		jiabei.setLayerIndex(201);
		jiabei.setChildChickUpListener(this);
		addOneChild(jiabei);
		addOneChild(jiabei);
		// Adds the child under LOCK, as the other add path in this class does.
		synchronized (LOCK) {
			childs.add(jiabei);
		}
	}
}
