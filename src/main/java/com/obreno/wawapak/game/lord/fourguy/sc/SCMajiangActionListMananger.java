/*
 * Lays out this variant's action buttons by overriding base-manager hooks. The slot count passes
 * through unchanged. Extra non-ting buttons are placed left to right along a shared point, and the
 * guo/jiabei button goes right of the last first-line action. Each child is added for display and
 * appended to childs under LOCK.
 */
package com.obreno.wawapak.game.lord.fourguy.sc;

import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.main.child.MAJIANGActionChild;
import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.test.BasePokerActivity;

public class SCMajiangActionListMananger extends MAJIANGActionListMananger {

	public SCMajiangActionListMananger(BasePokerActivity main) {
		super(main);
	}
	@Override
	protected   int getPosCount( int posCount, boolean containsTING) {
		return posCount;
	}
	
	@Override
	protected void addOtherNoTingChild(ChildObject child, Point point) {
		MAJIANGActionChild gangChild = (MAJIANGActionChild) child;
		gangChild.setPosition(point.x, point.y);
		// The caller's point is advanced so the next child lands after this one; e.g. x 100, width
		// 80, scale 1 gives the next x 200.
		point.set((int)(point.x + child.getWidth() + 20 * BaseGameActivity.getScaleXBase800()), point.y);
		
		addOneChild(gangChild);
		gangChild.setChildChickUpListener(this);
		
		synchronized (LOCK) {
			childs.add(gangChild);
		}
		
	}
	
	@Override
	 protected void addJiabeiOrGuoChild(int i, int posCount,  boolean containsHu,
			boolean containsTing) {
		ClipChild clipChildObject = (ClipChild) mGuoOrJiabeiChild;
		
		// Index mFisrtLineActionCount - 1 is the last first-line action; when it or its child is
		// null, the guo/jiabei child keeps its previous position.
		Action action = actions.get(mFisrtLineActionCount - 1);
		if (action != null) {
			ChildObject actionchild =  mActionMap.get(action);
			
			if (actionchild != null) {
				int x = actionchild.getPosition().x 
						+ (int) (actionchild.getWidth()  + 20 * BaseGameActivity.getScaleXBase800());
				int y = actionchild.getPosition().y;
					
				clipChildObject.setPosition(x, y);
			}
			
		}
		this.addOneChild(clipChildObject);
		
		synchronized (LOCK) {
			childs.add(clipChildObject);
		}
		
	}
}
